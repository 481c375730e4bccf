package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.AMCWebApplicationAdapter;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Panel showing the FOS configuration table.
 */

public class FOSConfigPanel extends AMCWebApplicationAdapter
	implements TaskActionListener
{
	private static final Logger logger = Logger.getLogger(FOSConfigPanel.class.getName());
	/**
	 * The AUIML resource name and the main panel ID must match the panel definition that
	 * UserTaskManager loads.
	 */
	private static final String AUIML_FILE_NAME = "com.ibm.di.amc.opstatus.FOSPanels_dev";
	private static final String AUIML_MAIN_PANEL = "Panel1";
	
	private UserTaskManager m_utm = null; 
	
	private Hashtable paramHashtable = null;
	
	private UserContext userCtx = null;
	private FOSConfigBean cBean;
	
/*****************************************************************************
 * Renders the UI depending on the high level view type(which is the parameter 
 * here)
 * 
 * @param viewType
 ****************************************************************************/

	public void render(String viewType )
	{
		// viewType is ignored; every view type renders the same panel.
		init();
	}

	/*****************************************************************************
	 * Displays Initialized UI 
	 * 
	 ****************************************************************************/

	public void init()
	{
		// The user context must be set through setUserContext before render, because both initUser
		// and the UserTaskManager take it.
		initUser(getUserContext());  
		
		// Building the bean and the UserTaskManager and invoking the panel all happen inside this
		// try, so a failure in any step takes the same error path.
		try
		{
			/**
			* Construct the main panel data bean.
			*/
			
			cBean = new FOSConfigBean();
		
			Properties myProperties = new Properties();

			/**
			* Put the help information in the Properties
			*/
			// Help settings are keyed by "@" plus the panel name, here "@Panel1".
			myProperties.put("@"+AUIML_MAIN_PANEL,"HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);
			
			/**
			* Construct the User Task Manager, specifying the names of the
			* main panel and the panel data beans.
			*/

			m_utm = new UserTaskManager(AUIML_FILE_NAME, myProperties, AUIML_MAIN_PANEL, new DataBean[] { cBean,},
					null, getUserContext());

			/**
			* Display the main panel.
			*/

			m_utm.invoke();

		}
		catch (Exception ex)
		{
			// The failure is logged with the bean's class name, and then destroy() is called.
			logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",
					new String[] { ex.getMessage(), FOSConfigBean.class.getName() }), ex);
			
			/**
			* We're in trouble, terminate the session.
			*/

			destroy();
		}


	}

	/*****************************************************************************
	 * Capture the changes to the UI task
	 ****************************************************************************/

	public void actionPerformed(TaskActionEvent event)
	{
		String actionCommand = event.getActionCommand();

		// CANCEL and COMPLETE both just call destroy(); this panel saves nothing itself.
		if (actionCommand.compareTo("CANCEL") == 0)
		{
			destroy();
		} else if (actionCommand.compareTo("COMPLETE") == 0)
		{
			destroy();
		}

	}
	
	public UserContext getUserContext() {
		return this.userCtx;
	}
	

	public void setUserContext(UserContext uc) {
		this.userCtx = uc;
	}
	
	public void setApplicationParms(Hashtable objHashtable)
	{
		paramHashtable = objHashtable;

	}
		
	public Hashtable getApplicationParms()
	{
		return paramHashtable;

	}

	  
	public synchronized void destroy()
	{

	}

	
}
