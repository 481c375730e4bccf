package com.ibm.di.amc.configadm;

import com.ibm.di.amc.consoleadm.ManageTDISrvBean;
import com.ibm.di.amc.opstatus.ViewMonitorBean;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.AMCWebApplicationAdapter;
import com.ibm.di.amc.util.ConfigValueHolder;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.remote.ConfigInstance;
import com.ibm.di.api.remote.Session;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Inspects the local TDI Server to check if CIs are loaded.
 * 
 * Following are the conditions verified while inspecting the localserver:
 * 
 * Scenario a - When number of config instance loaded on the server is one; 
 *          cv to be created: 
 *              |configViewName: Same as ConfigInstance name 
 *              |configViewDescription: null
 *              |quickCreateOption: "I"
 *              |exposeAllProperties: false
 *              |exposeAllUserProperties: true
 *              |exposeAllALs: True
 * 
 *      View Monitor panel to be loaded with SolutionView name being polled
 *      and the status of the SolutionView creation.
 * 
 * Scenario b - Any other number of config instances
 *      Load QuickCreate panel.
 * 
 * If the verification fails, the ManageTDISrv page is loaded with an error set.
 */
public class InspectLocalTDIServer extends AMCWebApplicationAdapter{

	private static Logger AMC_LOGGER = 
	    Logger.getLogger("com.ibm.di.amc");
	/**
	 * QuickCreateBean Instance
	 */
	private QuickCreateBean  cBeanQuickCreate = null;
	/**
	 * ViewMonitorBean Instance
	 */
	private ViewMonitorBean cBeanMonitorStatus = null;
	/**
	 * ConfigInstances loaded on the local TDI Server.
	 */
	ConfigInstance[] loadedConfigInstances = null;

	/**
	 * The name of the DataBeans panel identifier from this JSP page known to
	 * the AUIML file for ViewMonitor.auiml.
	 */
	private static final String AUIML_MAIN_PANEL_MONITOER_STATUS = "MonitorStatus";

	/**
	 * The AU IML file for ViewMonitor bean.
	 */
	private static final String AUIML_FILE_NAME_MONITOR_STATUS = "com.ibm.di.amc.opstatus.ViewMonitor";

	/**
	 * The AU IML file for QuickCreate bean.
	 */
	private static final String AUIML_FILE_NAME_QUICK_CREATE = "com.ibm.di.amc.configadm.QuickCreate";
	
	/**
	 * The AU IML File for ManageTDISrv.
	 */
	private static final String AUIML_FILE_NAME_MANAGE_TDI_SRV = "com.ibm.di.amc.consoleadm.ManageTDISrv";

	/**
	 * The name of the DataBeans panel identifier for Quick Create
	 */
	private static final String AUIML_MAIN_PANEL_QUICK_CREATE = "QuickCreatePanel";
	
	/**
	 * The name of the DataBeans panel identifier for ManTDISrv.
	 */
	private static final String AUIML_MAIN_PANEL_MANAGE_TDI_SRV = "ManTDISrvs";
	
	/** The {@link UserTaskManager} to be used by this bean */
	UserTaskManager m_utm = null;

	/**
	 * Execute the logic for verifying if configviews can be poulled from the
	 * local TDI Server.
	 *
	 * @param operation - Operation to be performed on this jsp
	 */
	@Override
	public void render(String operation)
	{
		//Verify the configs loaded on the local server
		boolean status = verifyLocalServer();
		// A true result means verifyLocalServer has already navigated to a panel, so only the
		// failure path redirects here.
		if(!status){
			//Load ManageTDISrv if any errors are observed.
			redirectToManageTDIServerPanel();
		}
	}

	/**
	 * Navigate to ManageTDISrv page.
	 */
	@SuppressWarnings("unchecked")
	private void redirectToManageTDIServerPanel() {

		ManageTDISrvBean cBean = null;

		//Try to instantiate and initialize ManageTDISrvBean.
		try {
			cBean = new ManageTDISrvBean();
			Properties myProperties = new Properties();

			// Included below, the help value that gets feed straight to the web help system
			// so that we link to the right topic. This syntax of the key is very important,
			// notice the begining @ symbol.
			String strHELP_PLUGIN = "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME;

			// The @MyMainPanel id value must match the helptag variable in the auiml file
			myProperties.put("@" + AUIML_MAIN_PANEL_MANAGE_TDI_SRV, strHELP_PLUGIN);

			// m_utm is replaced by each redirect, so the field always refers to the task manager
			// of the panel built last.
			this.m_utm = new UserTaskManager(AUIML_FILE_NAME_MANAGE_TDI_SRV, // The name of the AU IML file
					myProperties, // The Properties
					AUIML_MAIN_PANEL_MANAGE_TDI_SRV, // The name of the DataBeans panel identifier
					new DataBean[] {cBean}, // Array of Data Beans to be managed by this UTM
					null, // The previous UTM, used by the TDI Console
					m_userContext
			);

			//Attach the DataBean to the ActionListener of the UTM
            m_utm.addTaskActionListener(cBean);
            //Set UTM inside the DataBean
		    cBean.setUTM(m_utm);
		    
		    //Set UserContext inside the DataBean
		    cBean.setUserContext(m_userContext);
		    // Marks the page as shown because inspecting the local server failed, as described for
		    // this class.
		    cBean.setError(true);
		    try{
		    	//Load the bean.
		    	cBean.load();
		    }catch(Exception ex){
		    	//If failed to load, dispose the utm and return from the method.
		    	m_utm.dispose();
		    	// The page is not invoked after a failed load; the failure is logged.
		    	AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("INSPECTLOCALTDISERVER.ERROR_INITIALIZING_MANAGETDISRV_BEAN",ex.getMessage()),ex);
		    	return;
		    }
		    //Navigate to ManageTDISrv page.
		    this.m_utm.invoke();

		}
		catch (Exception ex)
		{
			// Logged only: this is already the fallback page, so there is nowhere further to
			// redirect.
			AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("INSPECTLOCALTDISERVER.ERROR_INITIALIZING_MANAGETDISRV_BEAN",ex.getMessage()),ex);
			
		}

	}

	/**
	 * Verify the local server and navigates to appropriate panel.
	 * @return true if verification succeeds, false otherwise.
	 */
	public boolean verifyLocalServer(){
		initUser(getUserContext());
		//Server id of the local server
		String serverId = null;
		//Obtain the config view name.
		String configViewId = null;
		
		Session session = null;
				
		ConfigInstance cInstance = null;
		//boolean to check config view creation status.
		boolean success=false;
		ConfigValueHolder configVal = null;
		//Obtain the Session for localhost
		session = TDISessionFactory.getInstance().getSession(AMCConstants.TDI_SERVER_ON_LOCALHOST, AMCConstants.TDI_SERVER_PORT_ON_LOCALHOST);
		
		// With no local session, render redirects to ManageTDISrv.
		if(session==null)//Couldn't get session for local. 
			return false;
		
		//Obtain the loaded config on the server
		try{
			loadedConfigInstances = session.getConfigInstances();
		}catch(Exception ex){
			//process exception and return
			AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("INSPECT_LOCAL_SERVER_UNABLE_TO_OBTAIN_CONFIGS"),ex);
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("INSPECT_LOCAL_SERVER_UNABLE_TO_OBTAIN_CONFIGS",m_userContext.getLocale()),
					m_utm,m_userContext.getLocale());
			
			// Returning false lets render redirect to ManageTDISrv after the error message is
			// shown.
			return false;
		}
		try{
			// Only exactly one loaded config instance leads to automatic view creation. A null
			// array, an empty array or more than one instance all go to the QuickCreate panel
			// instead.
			if(loadedConfigInstances!=null&&loadedConfigInstances.length==1){
				//Obtain the config instance
				cInstance = loadedConfigInstances[0];
				//Obtain the solutionView name - same as instance name
				configViewId = cInstance.getConfigId();
				
				//Obtain server id.
				serverId = AMCUtils.getServerID(AMCConstants.TDI_SERVER_ON_LOCALHOST, AMCConstants.TDI_SERVER_PORT_ON_LOCALHOST);

				//Create solution view with defaults.
				configVal = new ConfigValueHolder();
				configVal.setConfigID(configViewId);
				configVal.setConfigInstance(cInstance);
				configVal.setConfigViewDesc(null);
				// The view name and config ID both come from the instance's config ID, so the
				// panel can poll for the view by that name.
				configVal.setConfigViewName(configViewId);
				// These defaults follow scenario a in the class description: all AssemblyLines and
				// user properties are exposed, and other properties are not.
				configVal.setExposeAllAssemblyLines(true);
				configVal.setExposeAllProperties(false);
				configVal.setExposeALLUserProperties(true);
				configVal.setServerId(serverId);
				// False makes this a new view rather than an update.
				configVal.setUpdate(false);
				// Quick-create option "I", as listed for scenario a.
				configVal.setQuickCreateOption("I");
				
				// The result is handed to the monitor panel rather than checked here. A failed
				// creation still returns true from this method; only an exception leads to false.
				success = AMCConfigManager.getInstance().createConfigViewQuickDefaults(configVal);
				//Navigate to the ViewMonitor Status panel.
				//The creation status is passed on to the panel instead of being checked here.
				redirectToMonitorStatusPanel(configViewId,success);
			}else{
				// Also reached when the config array is null or empty.
				redirectToCreateSolutionViewPanel();
			}
			// True means a panel was chosen, not that a view was created.
			return true;
		}catch(Exception ex){
			AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("INSPECTLOCALTDISERVER.ERROR_VERIFYING_LOCAL_SERVER",ex.getMessage()),ex);
			
			//Clean up this page.
			this.destroy();
			
			// The page has been destroyed at this point, so render shows ManageTDISrv instead.
			return false;
		}
	}	

	/**
	 * Redirect to the ViewMonitor Status Form
	 * 
	 */
	@SuppressWarnings("unchecked")
	private void redirectToMonitorStatusPanel(String configViewId,boolean success) throws Exception{
		try {
			cBeanMonitorStatus = new ViewMonitorBean();
			Properties myProperties = new Properties();

			// Included below, the help value that gets feed straight to the web help system
			// so that we link to the right topic. This syntax of the key is very important,
			// notice the begining @ symbol.
			String strHELP_PLUGIN = "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME;

			// The @MyMainPanel id value must match the helptag variable in the auiml file
			myProperties.put("@" + AUIML_MAIN_PANEL_MONITOER_STATUS, strHELP_PLUGIN);

			this.m_utm = new UserTaskManager(AUIML_FILE_NAME_MONITOR_STATUS, // The name of the AU IML file
					myProperties, // The Properties
					AUIML_MAIN_PANEL_MONITOER_STATUS, // The name of the DataBeans panel identifier
					new DataBean[] {cBeanMonitorStatus}, // Array of Data Beans to be managed by this UTM
					null, // The previous UTM, used by the TDI Console
					this.m_userContext
			);

			// Only this panel also registers its bean as a cancel listener.
			m_utm.addTaskActionListener(cBeanMonitorStatus);
			m_utm.addCancelListener(cBeanMonitorStatus);
		    cBeanMonitorStatus.setUTM(m_utm);
		    cBeanMonitorStatus.setUserContext(m_userContext);
		    //Set this boolean flag to true for additional functionality to come into play.
		    cBeanMonitorStatus.setFromInspectLocalTDIServer(true);
		    //Set the status of the Create CV operation.
		    cBeanMonitorStatus.setConfigViewCreationSuccessful(success);
		    //Set the name of solution view we are polling.
		    cBeanMonitorStatus.setInspectLocalServerCVName(configViewId);
		    
		    //Load the bean.
		    cBeanMonitorStatus.load();
		    //Navigate to the ViewMonitor Panel.
		    this.m_utm.invoke();

		}
		catch (Exception ex)
		{
			AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("INSPECTLOCALSERVER.ERROR_INITIALIZING_VIEWMONITOR_BEAN",ex.getMessage()),ex);
			// Rethrown so verifyLocalServer catches it, destroys this page and returns false,
			// which makes render fall back to the ManageTDISrv page.
			throw new Exception(ex);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void redirectToCreateSolutionViewPanel() {

		QuickCreateBean  cBean = null;

		//Instantiate and initialize the quickCreate bean.
		try {
			cBean = new QuickCreateBean ();
			Properties myProperties = new Properties();

			// Included below, the help value that gets feed straight to the web help system
			// so that we link to the right topic. This syntax of the key is very important,
			// notice the begining @ symbol.
			String strHELP_PLUGIN = "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME;

			// The @MyMainPanel id value must match the helptag variable in the auiml file
			myProperties.put("@" + AUIML_MAIN_PANEL_QUICK_CREATE, strHELP_PLUGIN);

			this.m_utm = new UserTaskManager(AUIML_FILE_NAME_QUICK_CREATE, // The name of the AU IML file
					myProperties, // The Properties
					AUIML_MAIN_PANEL_QUICK_CREATE, // The name of the DataBeans panel identifier
					new DataBean[] {cBean}, // Array of Data Beans to be managed by this UTM
					null, // The previous UTM, used by the TDI Console
					this.m_userContext
			);

            m_utm.addTaskActionListener(cBean);
		    	cBean.setM_utm(m_utm);
		    	cBean.setM_userContext(m_userContext);
		    	cBean.load();
		    	this.m_utm.invoke();

		}
		catch (Exception ex)
		{
			// Failures here are logged, the task manager is disposed and the ManageTDISrv page is
			// shown instead.
			AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("INSPECTLOCALTDISERVER.ERROR_INITIALIZING_QUICKCREATE_BEAN"),ex);
			if (m_utm != null)
				m_utm.dispose();
			redirectToManageTDIServerPanel();
		}

	}


}
