package com.ibm.di.amc.usrgrp;

import com.ibm.di.amc.util.AMCConstants;
import com.ibm.ui.application.WebApplicationAdapter;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Top level entry point object for this panel.
 * 
 */
public class GroupManagementPanel  extends WebApplicationAdapter implements
		TaskActionListener {

	private static final Logger logger = Logger
			.getLogger("com.ibm.di.amc");
	
	/**
	 * AUI ML file name reference associated with this object.
	 */
	private static final String AUIML_FILE_NAME = "com.ibm.di.amc.usrgrp.GroupManagement";

	/**
	 * AUI ML file name reference for the main panel.
	 */
	private static final String AUIML_MAIN_PANEL = "ManageGroup";

	/**
	 * UserTaskManager for this panel.
	 */
	private UserTaskManager m_utm = null;
	private Hashtable paramHashtable = null;

	private GroupManagementBean cBean;

	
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
			cBean = new GroupManagementBean();

			Properties myProperties = new Properties();
						
			// The help property key is "@" plus the panel name, here "@ManageGroup".
			myProperties.put("@"+AUIML_MAIN_PANEL, "HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);

			// This is a top-level task built from the user context, with no parent UTM.
			m_utm = new UserTaskManager(AUIML_FILE_NAME,myProperties,
					AUIML_MAIN_PANEL, new DataBean[] { cBean }, null,
					m_userContext);

			/**
			 * Add the bean as a listener to task action events.
			 */
			m_utm.addTaskActionListener(cBean);
			
			// The UTM and user context must be set before cBean.load runs.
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
			// Any failure during setup is logged and ends the application through destroy.
			logger.log(Level.WARNING, "", ex);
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

	public void setApplicationParms(Hashtable objHashtable) {
		paramHashtable = objHashtable;
	}

	public Hashtable getApplicationParms() {
		return paramHashtable;
	}

	@Override
	public synchronized void destroy() {
	}

}
