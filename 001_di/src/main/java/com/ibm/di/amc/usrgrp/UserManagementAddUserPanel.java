package com.ibm.di.amc.usrgrp;

import com.ibm.di.amc.util.AMCConstants;
import com.ibm.ui.application.WebApplicationAdapter;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;
import java.util.Properties;

/**
 * Top level entry point object for this panel.
 * 
 */
public class UserManagementAddUserPanel extends WebApplicationAdapter implements TaskActionListener {

	/**
	 * AUI ML file name reference associated with this object.
	 */
	private static final String AUIML_FILE_NAME = "com.ibm.di.amc.usrgrp.UserManagement";

	/**
	 * AUI ML file name reference for the main panel.
	 */
	private static final String AUIML_MAIN_PANEL = "NewUserPanel";

	/**
	 * UserTaskManager for this panel.
	 */
	private UserTaskManager m_utm = null;

	private Hashtable       paramHashtable = null;
	
	private UserTaskManager parentUTM = null;

	private UserManagementAddUserBean cBean;

	/**
	 * Render method; initializes and displays this panel.
	 */
	public void render(String haLinkString) {

		this.init();

	}

	/**
	 * Initialization method for this class. If an exception is encountered the
	 * destroy method will be invoked to destroy this application and release
	 * resources.
	 * 
	 */
	public void init() {

		try {

			/**
			 * Create CustomBean for this Object and load it with data.
			 */
			cBean = new UserManagementAddUserBean();
			
			Properties myProperties = new Properties();
			
			myProperties.put("@"+AUIML_MAIN_PANEL, "HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);

			/**
			 * Create UserTaskManager instance for this panel.
			 */
			if (parentUTM != null) {

				// With a parent UTM the panel opens as its child. Otherwise it is a top-level task
				// built from the user context.
				m_utm = new UserTaskManager(AUIML_FILE_NAME,myProperties, AUIML_MAIN_PANEL,
						new DataBean[] { cBean }, null, parentUTM);
			}else {
				m_utm = new UserTaskManager(AUIML_FILE_NAME,myProperties, AUIML_MAIN_PANEL,
						new DataBean[] { cBean }, null, m_userContext);
			}

			// Both must be set before cBean.load, which uses the UTM and the locale for the LDAP
			// check and its message.
			cBean.setUTM(m_utm);
			cBean.setUserContext(m_userContext);
			/**
			 * Initialize the data for this bean.
			 */
			cBean.load();

			/**
			 * Invoke the UserTaskManager to complete the initialization of this
			 * panel and to have it displayed.
			 */
			m_utm.invoke();
			
		} 
			
		catch (Exception ex) {
	        // The failure goes to standard error, not to a logger, before the application is
	        // destroyed.
	        ex.printStackTrace();	
			// destroy this application because it can't continue.
			this.destroy();
		}
	}

	/**
	 * Called by the UserTaskManager to notify listeners of events that occur.
	 */
	public void actionPerformed(TaskActionEvent event) {

		String actionCommand = event.getActionCommand();

		// CANCEL and COMPLETE both end the application. Other commands are ignored.
		if (actionCommand.compareTo("CANCEL") == 0) {
			destroy();
			return;

		}

		else if (actionCommand.compareTo("COMPLETE") == 0) {
			destroy();
			return;
		}
	}
	public void setApplicationParms(Hashtable objHashtable)
	{
	    paramHashtable = objHashtable;
	}

	public Hashtable getApplicationParms() 
	{
	    return paramHashtable;
	}
	
	@Override
	public synchronized void destroy() {
	}
	
	public void setParentUTM(UserTaskManager utm) {
		this.parentUTM = utm;
	}
}
