package com.ibm.di.amc.usrgrp;

import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCWebApplicationAdapter;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;
import java.util.Properties;

/**
 * Top-level user management panel. It builds the user table UTM and wires up its bean, which
 * handles the add, edit and delete menu.
 */
public class UserManagementPanel extends AMCWebApplicationAdapter implements TaskActionListener {

	
	// The following AUIML parameters must be supplied with the name
	//  of an AUIML input file and the name of the main panel in that
	//  file for this type of control panel.
	private static final String AUIML_FILE_NAME = "com.ibm.di.amc.usrgrp.UserManagement";
	private static final String AUIML_MAIN_PANEL = "ManageUsers";

	// This will contain a reference to the application UTM
	private UserTaskManager m_utm = null;
	
	// This will contain the Application's parameters
	private Hashtable paramHashtable = null;
	
        // This is the AUI DataBean
        private UserManagementBean cBean;
	
	@Override
	public void render(String mode) {
		init();
	}

	public void init() {
		// UserContext is initialized
		initUser(getUserContext());
		
		
        // The user context is set up before this point because the UTM and bean below are given
        // m_userContext.
        try{

                // constructor for the main component-bean.
                cBean = new UserManagementBean();

                // Defines a new UserTaskManager

        		Properties myProperties = new Properties();
        		myProperties.put("@ManageUsers", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);		
        		
  
                // Created with the user context rather than a parent UTM. The edit dialog, by
                // contrast, is built as a child of this UTM.
                m_utm = new UserTaskManager (AUIML_FILE_NAME, myProperties, AUIML_MAIN_PANEL,
                		new DataBean[]{cBean}, null,this.m_userContext );    // this is the bean to associate with this
                                                                       //  WebApplication class object
                cBean.setUserContext(m_userContext);//to allow for correct locale setting
                // The bean needs this UTM to read the selection, show messages and refresh the
                // table from its menu handlers.
                cBean.setUTM(m_utm); 
                

                // Registered so context menu commands reach the bean's actionPerformed.
                m_utm.addTaskActionListener(cBean);
                	
                
                // Set up the state of the DataBean
      
                cBean.load();

                // Cause the UTM to start up and display the UI for the component
                
                m_utm.invoke();  

			
		} catch (Exception ex) {
		 	// Any setup failure ends in destroy.
		 	ex.printStackTrace();
		 	destroy();
		}		

	}

	/**
	 * Called by the UTM to deliver events to the application
	 * @param event The task action event
	 */
	public void actionPerformed(TaskActionEvent event) {
		String actionCommand = event.getActionCommand();

		if ( actionCommand.compareTo("CANCEL") == 0 ) {
			this.destroy();
			return;

		} else if ( actionCommand.compareTo("COMPLETE") == 0 ) {
			this.destroy();
			return;
		}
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
	
	@Override
	public synchronized void destroy() {
	}


	
}
