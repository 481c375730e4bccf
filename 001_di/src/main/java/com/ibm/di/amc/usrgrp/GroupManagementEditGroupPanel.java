package com.ibm.di.amc.usrgrp;

import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCGroup;
import com.ibm.di.amc.util.AMCUtils;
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
 * Top level entry point object for the edit details panel.
 * 
 */
public class GroupManagementEditGroupPanel extends WebApplicationAdapter implements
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
	private static final String AUIML_MAIN_PANEL = "GroupDetails";

	/**
	 * UserTaskManager for this panel.
	 */
	private UserTaskManager m_utm = null;
	private Hashtable paramHashtable = null;

	private UserTaskManager parentUTM = null;

	private AMCGroup m_AMCGroup = null;

	private GroupManagementEditGroupBean cBean;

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
			
			cBean = new GroupManagementEditGroupBean();
	

			// The group must be set before cBean.load, which reads it. setSelectedGroup therefore
			// has to run before render or init.
			cBean.setGroupToEdit(m_AMCGroup);
			
			Properties myProperties = new Properties();
			
			// The help property key is "@" plus the panel name, here "@GroupDetails".
			myProperties.put("@"+AUIML_MAIN_PANEL, "HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);

			// Without a parent UTM the panel is never shown; only a warning is logged.
			if (parentUTM != null) {
				/**
				 * Create UserTaskManager instance for mainPanel.
				 */

				m_utm = new UserTaskManager(AUIML_FILE_NAME,myProperties,
						AUIML_MAIN_PANEL, new DataBean[] { cBean }, null,
						parentUTM);

				// Context, parent and UTM are assigned before load and before the bean is
				// registered for events, because load and the bean's action handlers use them.
				cBean.setUserContext(m_userContext);
				cBean.setParentUTM(parentUTM);
				cBean.setUTM(m_utm);

				/**
				 * Set the dynamic caption text on this panel.
				 */

				m_utm.setCaptionText(AUIML_MAIN_PANEL, AMCUtils
						.getTMSLabel("EDIT_GROUP_CAPTION", new String[] { m_AMCGroup
								.getGroupID()}, m_userContext.getLocale()));

				/**
				 * Add the bean as a listener to task action events.
				 */
				m_utm.addTaskActionListener(cBean);

				/**
				 * Initialize the data for this bean.
				 */
				cBean.load();

				/**
				 * Invoke the UserTaskManager to complete the initialization of
				 * this panel and to have it displayed.
				 */
				m_utm.invoke();
			} else {
				logger.log(Level.WARNING, AMCUtils.getTMSMessage("PARENT_UTM_NULL", m_userContext.getLocale()));
			}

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

	public void setParentUTM(UserTaskManager utm) {
		this.parentUTM = utm;
	}

	public void setSelectedGroup(AMCGroup amcGroup) {
		m_AMCGroup = amcGroup;
	}

}
