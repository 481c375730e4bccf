/*
 * Opens the Add_Group panel for creating a group. init builds a fresh GroupManagementAddGroupBean
 * and a UserTaskManager over it, passes the bean its user context and manager, runs the bean's
 * load and finally invokes the manager. The manager is tied to a parent task manager when
 * setParentUTM was called before init, otherwise to the inherited user context. render only
 * delegates to init, and actionPerformed answers both CANCEL and COMPLETE by calling destroy.
 */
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

public class GroupManagementAddGroupPanel extends WebApplicationAdapter implements TaskActionListener {
	private final static Logger logger = Logger.getLogger("com.ibm.di.amc");
	private static final String AUIML_FILE_NAME = "com.ibm.di.amc.usrgrp.GroupManagement";
	private static final String AUIML_MAIN_PANEL = "Add_Group";
	private UserTaskManager m_utm = null;
    private Hashtable paramHashtable = null;
    private GroupManagementAddGroupBean cBean;
    private UserTaskManager parentUTM = null;

	/**
	 * Render the applet.
	 */
	public void render(java.lang.String mode)  {
		init();
	}

	/**
	 * Method init.
	 */
	public void init() {
		try {
			// A new bean is made on each init, so a reopened panel never carries the previous
			// group name or description.
			cBean = new GroupManagementAddGroupBean();
			Properties myProperties = new Properties();
			// The key is the main panel name prefixed with "@", so the help settings attach to the
			// Add_Group panel.
			myProperties.put("@Add_Group","HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);
			// setParentUTM has to run before init for the panel to be built as a child of the
			// calling task manager.
			if (parentUTM != null) {
				m_utm = new com.ibm.ui.framework.UserTaskManager(AUIML_FILE_NAME, myProperties, AUIML_MAIN_PANEL, new DataBean[] {cBean}, null, parentUTM);
			} else {
				m_utm = new com.ibm.ui.framework.UserTaskManager(AUIML_FILE_NAME, myProperties, AUIML_MAIN_PANEL, new DataBean[] {cBean}, null, m_userContext);
			}
			// Context and manager must reach the bean before load, because the bean's load reads
			// the locale and disables a button through them when the LDAP property is "true".
			cBean.setM_UserContext(m_userContext);
			cBean.setUTM(m_utm);
			cBean.load();
			m_utm.invoke();
		}
		catch (Exception ex) {
			// Any setup failure, including a null user context, is logged with an empty message
			// and the stack trace, then destroy is called.
			logger.log(Level.WARNING, "", ex);
			destroy();
		}
	}

	/**
	 * Method actionPerformed.
	 * @param event
	 */
	public void actionPerformed(TaskActionEvent event) {
 		String actionCommand = event.getActionCommand();
		// The exact command string is compared, so differently cased commands are ignored.
		if (actionCommand.compareTo("CANCEL") == 0) {
			destroy();
			return;			
		} else if (actionCommand.compareTo("COMPLETE") == 0) {
			destroy();
			return;			
		} 
	}

    /**
     * This method is called to set the applet parameters from an AppTask
     */
    public void setApplicationParms(Hashtable objHashtable) {
        paramHashtable = objHashtable;
    }

    /**
     * This method returns the applet parameters
     */
    public Hashtable getApplicationParms() {
        return paramHashtable;
    }

	/**
	 * Method destroy.
	 */
	@Override
	public synchronized void destroy() {
	}
	
	public void setParentUTM(UserTaskManager utm) {
		parentUTM = utm;
	}

}
