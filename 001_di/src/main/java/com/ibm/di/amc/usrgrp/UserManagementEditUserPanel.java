package com.ibm.di.amc.usrgrp;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUser;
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
 * Dialog for editing one user. setSelectedUser, setUserContext and setParentUTM must all be called
 * before init. Without a parent UTM, only a warning is logged and nothing is shown.
 */
public class UserManagementEditUserPanel extends WebApplicationAdapter
                                    implements TaskActionListener {

	private static final Logger logger = Logger.getLogger("com.ibm.di.amc");
	
	// The following AUIML parameters must be supplied with the name
	//  of an AUIML input file and the name of the main panel in that
	//  file for this type of control panel.
	private static final String AUIML_FILE_NAME = "com.ibm.di.amc.usrgrp.UserManagement";
	private static final String AUIML_MAIN_PANEL = "Edit_User";

	// This will contain a reference to the application UTM
	private UserTaskManager m_utm = null;
	
	// This will contain the Application's parameters
	private Hashtable paramHashtable = null;
	
	// This will contain a reference to a parent UTM
	private UserTaskManager parentUTM = null;
	
	// The user being edited
	private AMCUser m_AMCUser = null;
	
	// This is the AUI DataBean
	private UserManagementEditUserBean cBean;
	
        // This is the UserContext object.
	private UserContext userCtx = null;

	
	//-- WebApplicationAdapter overrides
	/**
	 * Renders the panel by initializing it.
	 * 
	 * @param mode
	 */
	public void render(String mode) {
		init();
	}

	public void init() {
		try{

		// constructor for the main component-bean.
		cBean = new UserManagementEditUserBean();
		// The bean gets the user before load, which reads the user's description, email and
		// password.
		cBean.setUserToEdit(m_AMCUser);

		Properties myProperties = new Properties();
		// Help settings are keyed by the main panel name with an @ prefix.
		myProperties.put("@Edit_User", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);		
		
		if(parentUTM != null)
		{
			// Defines a new UserTaskManager
			m_utm = new UserTaskManager (AUIML_FILE_NAME, myProperties, AUIML_MAIN_PANEL,
										 new DataBean [] { cBean }, null, parentUTM); // this is the bean to associate with this
			// WebApplication class object
			cBean.setUserContext(userCtx);
			

			
			// The user ID appears both in the field label and in the panel caption.
			m_utm.setValue(
					"UserID", 
					AMCUtils.getTMSLabel("USER_ID_CAPTION",
							             new String[] {m_AMCUser.getUserID()},
							             userCtx.getLocale() ));

			m_utm.setCaptionText(AUIML_MAIN_PANEL,
									AMCUtils.getTMSLabel("EDIT_USER_CAPTION",
									new String[] {m_AMCUser.getUserID()},
									userCtx.getLocale())
			);
                
			// Set up the state of the DataBean
			cBean.setUTM(m_utm);
			// The UTM is handed to the bean before load and invoke, because the bean's checks
			// report errors through it.
			cBean.load();
			
			// Cause the UTM to start up and display the UI for the component
			m_utm.invoke();
			

		}
		else
		{
			logger.log(Level.WARNING,
					AMCUtils.getTMSMessage("PARENT_UTM_NULL", userCtx.getLocale()));
		}

			
		} catch (Exception ex) {
		// Any failure during setup is logged and the panel is destroyed.
		logger.log(Level.WARNING,"", ex);
		destroy();
		}
	}

	/**
	 * Called by the UTM to deliver events to the application
	 * 
	 * @param event
	 *            The task action event
	 */
	public void actionPerformed(TaskActionEvent event) {
		String actionCommand = event.getActionCommand();

		// Cancel and complete both close the dialog; the change itself is written by the bean's
		// verifyChanges, not here. Other commands are ignored.
		if (actionCommand.compareTo("CANCEL") == 0) {
			this.destroy();
			return;

		} else if (actionCommand.compareTo("COMPLETE") == 0) {
			// All set. Get rid of this application
			this.destroy();
			return;
		}
	}

	// Implementation of the getUserContext method
	public UserContext getUserContext() {
		return userCtx;
	}

	// Implementation of the setUserContext method
	public void setUserContext(UserContext uc) {
		userCtx = uc;
	}
	
	// Allows invoker to set application parameters
	public void setApplicationParms(Hashtable objHashtable)
	{
		paramHashtable = objHashtable;
	}
	
	// Allows caller to retrieve application parameters
	public Hashtable getApplicationParms()
	{
		return paramHashtable;
	}
	
	public synchronized void destroy() {
	}


	public void setParentUTM(UserTaskManager utm) {

		this.parentUTM = utm;
		
	}


	public void setSelectedUser(AMCUser amcUser) {
		this.m_AMCUser = amcUser;
		
	}

}
