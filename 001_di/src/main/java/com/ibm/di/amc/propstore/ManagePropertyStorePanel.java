package com.ibm.di.amc.propstore;

import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.AMCWebApplicationAdapter;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.remote.Session;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The ManagePropertyStorePanel class is the main panel for administrating the
 * property stores. Underneath this, panes are provided for each type of
 * property store.
 * 
 */
public class ManagePropertyStorePanel extends AMCWebApplicationAdapter implements TaskActionListener {

	/** Logger for logging messages */
	private static final Logger logger = Logger
			.getLogger(ManagePropertyStorePanel.class.getName());

	/** The name of the AUIML File for the panel */
	private static final String AUIML_FILE_NAME = "com.ibm.di.amc.propstore.PropertyStoresManage";
	/** The main panel where user makes selections */
	private static final String AUIML_MAIN_PANEL = "PropertySheet2";

	/** The main UserTaskManager for the manage property store panel */
	private UserTaskManager m_utm = null;
	/** The parent's user task manager if there is one */
	private UserTaskManager m_ParentUTM = null;
	/** The parameters needed by the panel */
	private Hashtable paramHashtable = null;

	/** The select ConfigView bean */
	private SelectConfigViewBean selectConfigBean;
	/** The solution property sheet bean */
	private ManageSolutionPropBean solutionBean;
	/** The global property sheet bean */
	private ManageGlobalPropBean globalBean;
	/** The Java property sheet bean */
	private ManageJavaPropBean javaBean;
	/** The system property sheet bean */
	private ManageSystemPropBean systemBean;
	/** The password property sheet bean */
	private ManagePasswordPropBean passwordBean;
	/** The user property store sheet bean */
	private ManageUserStoresBean userStoreBean;

	/** The Selected ConfigView ID from the parent Window */
	private String m_ParentSelectedCVID = null;
	/** The Selected ConfigViews name from the parent window */
	private String m_ParentSelectedCVName;

	/**
	 * Default constructor
	 * 
	 */
	public ManagePropertyStorePanel() {
		super();
	}

	@Override
	/**
     * Overridden render to initialize a user task manager for this class
     * 
     * @param v
     *            The render data for the task specifying rendering information
     */
	public void render(String v) {
		init();
	}

	/**
	 * Initializes the panel by creating the user task manager and setting the
	 * UserContext for it. The panel is initialized with the values passed in
	 * from the parent panel if one was specified.
	 * 
	 */
	public void init() {
		initUser( getUserContext() );

		String beanName = null;
		try {
			// Create the model data beans

			if (selectConfigBean == null) {
				// All seven beans are created together, so a null selectConfigBean means none
				// exist yet; setSelectedConfigView may already have created them.
				setUPStoreBeans();

			}

			 // context sensitive help
			    java.util.Properties myProperties = new java.util.Properties();
			    // Help is attached per pane, for example "@PropertySheet2.Global_Properties" for
			    // the global properties pane.
			    myProperties.put ("@"+AUIML_MAIN_PANEL+".Select_Config", "HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);
			    myProperties.put ("@"+AUIML_MAIN_PANEL+".Global_Properties","HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);
			    myProperties.put ("@"+AUIML_MAIN_PANEL+".Java_Properties","HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);
			    myProperties.put ("@"+AUIML_MAIN_PANEL+".Password","HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);
			    myProperties.put ("@"+AUIML_MAIN_PANEL+".Solution_Properties", "HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);
			    myProperties.put ("@"+AUIML_MAIN_PANEL+".System_Properties","HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);
			    myProperties.put ("@"+AUIML_MAIN_PANEL+".User_Property_Stores","HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);
			
			
			// check is this is parented.
			if (m_ParentUTM == null) {
				// Without a parent the task manager belongs to the user context, otherwise it is
				// nested under the parent; the bean order is the same in both.
				m_utm =  new UserTaskManager( AUIML_FILE_NAME, myProperties, AUIML_MAIN_PANEL, 
						 new DataBean[] {selectConfigBean, solutionBean,
								globalBean, javaBean, systemBean, passwordBean, userStoreBean}, null, m_userContext);
			} else {
				m_utm = new UserTaskManager( AUIML_FILE_NAME, myProperties, AUIML_MAIN_PANEL,
								new DataBean[] {selectConfigBean, solutionBean,
										globalBean, javaBean, systemBean, passwordBean, userStoreBean}, null, m_ParentUTM);
			}			

			// Set the DataBean back pointer to the UTM
			selectConfigBean.setUTM(m_utm);
			m_utm.addTaskActionListener(selectConfigBean);

			// beanName is updated before each bean is wired so the log in the catch names the bean
			// being set up; it is still null if the failure comes before this point.
			beanName = solutionBean.getClass().getName();
			solutionBean.setUserContext(m_userContext);
			solutionBean.setUTM(m_utm);
			m_utm.addTaskActionListener(solutionBean);

			beanName = globalBean.getClass().getName();
			globalBean.setUserContext(m_userContext);
			globalBean.setUTM(m_utm);		
			m_utm.addTaskActionListener(globalBean);

			beanName = javaBean.getClass().getName();
			javaBean.setUserContext(m_userContext);
			javaBean.setUTM(m_utm);		
			m_utm.addTaskActionListener(javaBean);

			beanName = systemBean.getClass().getName();
			systemBean.setUserContext(m_userContext);
			systemBean.setUTM(m_utm);			
			m_utm.addTaskActionListener(systemBean);

			beanName = passwordBean.getClass().getName();
			passwordBean.setUserContext(m_userContext);
			passwordBean.setUTM(m_utm);		
			m_utm.addTaskActionListener(passwordBean);

			beanName = userStoreBean.getClass().getName();
			userStoreBean.setUserContext(m_userContext);
			userStoreBean.setUTM(m_utm);		
			m_utm.addTaskActionListener(userStoreBean);

			
			// Set the caption text 
			m_utm.setCaptionText("PropertySheet2",
					AMCUtils.getTMSLabel(
									"MANAGE_PROPERTY_STORE_TITLE", m_userContext
											.getLocale()));			
			
			if (m_ParentSelectedCVID != null) {			
				// With a config view from the parent, the default caption is replaced by one
				// naming that view, and its stores are loaded at once.
				m_utm.setCaptionText("PropertySheet2", AMCUtils.getTMSLabel("PROPERTY_STORE_PANEL_TITLE", new String[] {
						m_ParentSelectedCVName }, m_userContext.getLocale()));
				setSelectedConfigView(m_ParentSelectedCVID);			
			} else {
				// No config view yet, so every add, edit and delete option stays disabled until
				// one is chosen; m_utm already exists at this point.
				menuButtonsEnable(false);
			}

			// Invoked last so the captions, menu states and loaded data are in place when the
			// sheet is shown.
			m_utm.invoke();

		} catch (TaskManagerException ex) {

			// Only TaskManagerException is caught here; any other exception leaves init to the
			// caller.
			logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage(
							"CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",
							new String[] { ex.getMessage(),
									beanName }), ex);

			this.destroy();
		}
	}
	
	/**
     * Sets the buttons enable and disable
     * 
     * 
     */
	private void menuButtonsEnable(boolean enableFlag){
		 
			// Global Properties context
		    m_utm.setEnabled("Global_Properties.ContextMenu1.AddMenuOption", enableFlag);
		    m_utm.setEnabled("Global_Properties.ContextMenu1.EditMenuOption", enableFlag);
		    m_utm.setEnabled("Global_Properties.ContextMenu1.DeleteMenuOption", enableFlag);

		    // Java Properties context
		    m_utm.setEnabled("Java_Properties.ContextMenu2.AddMenuOption", enableFlag);
		    m_utm.setEnabled("Java_Properties.ContextMenu2.EditMenuOption", enableFlag);
		    m_utm.setEnabled("Java_Properties.ContextMenu2.DeleteMenuOption", enableFlag);

		    // Password context
		    m_utm.setEnabled("Password.ContextMenu3.Item1", enableFlag);
		    // The Password and User Property Stores menus name their options Item1 to Item3 rather
		    // than Add, Edit and Delete.
		    m_utm.setEnabled("Password.ContextMenu3.Item2", enableFlag);
		    m_utm.setEnabled("Password.ContextMenu3.Item3", enableFlag);

		    // Solution Properties context
		    m_utm.setEnabled("Solution_Properties.ContextMenu4.AddMenuOption", enableFlag);
		    m_utm.setEnabled("Solution_Properties.ContextMenu4.EditMenuOption", enableFlag);
		    m_utm.setEnabled("Solution_Properties.ContextMenu4.DeleteMenuOption", enableFlag);

		    // System Properties context
		    m_utm.setEnabled("System_Properties.ContextMenu5.AddMenuOption", enableFlag);
		    m_utm.setEnabled("System_Properties.ContextMenu5.EditMenuOption", enableFlag);
		    m_utm.setEnabled("System_Properties.ContextMenu5.DeleteMenuOption", enableFlag);

		    // User Property Stores context
		    m_utm.setEnabled("User_Property_Stores.ContextMenu6.Item1", enableFlag);
		    m_utm.setEnabled("User_Property_Stores.ContextMenu6.Item2", enableFlag);
		    m_utm.setEnabled("User_Property_Stores.ContextMenu6.Item3", enableFlag);
	}

	/**
     * Action performed method for TaskActionListener
     * 
     * @param event
     *            The TaskActionEvent
     */
	public void actionPerformed(TaskActionEvent event) {
		String actionCommand = event.getActionCommand();

		// Only the exact commands CANCEL and COMPLETE are handled; other commands are ignored.
		if (actionCommand.compareTo("CANCEL") == 0) {
			// Cancel interface
			// Destroy the application
			this.destroy();
			return;
		}

		if (actionCommand.compareTo("COMPLETE") == 0) {
			// Complete has been pressed.

			// Destroy the application
			this.destroy();
			return;
		}

	}

	/**
     * Sets the parameters that the panel needs.
     * 
     */
	public void setApplicationParms(Hashtable parms) {
		paramHashtable = parms;
	}

	/**
     * gets the parameters that the panel needs
     * 
     * @return the parameters of the panel
     */
	public Hashtable getApplicationParms() {
		return paramHashtable;
	}

	
	@Override
	/**
     * Nothing to clean up.
     */
	public synchronized void destroy() {
	}

	/**
     * Sets the selected config view for the panel and loads its property
     * stores. For a 6.0 server the menu buttons are disabled instead.
     */
	public void setSelectedConfigView(String cvID) {

		// the session factory looks the session up by the config view id
		Session sessionTDI = TDISessionFactory.getInstance()
				.getSessionForConfigView(cvID);
		// The version string is compared exactly: only "6.0" disables the menus, and then the
		// beans are neither given the config view nor reloaded.
		String version = TDISessionFactory.getInstance().getServerVersion(
				sessionTDI);
		
		// only disable the menus for a 6.0 server
 		if (version.equals("6.0")) {
			if (m_utm != null) {
				menuButtonsEnable(false);
			}
		} else {
			// This can run before init, so the beans are created here if missing.
			if (selectConfigBean == null) {
				setUPStoreBeans();
			}
			solutionBean.setSelectedConfigView(cvID);
			globalBean.setSelectedConfigView(cvID);
			javaBean.setSelectedConfigView(cvID);
			systemBean.setSelectedConfigView(cvID);
			passwordBean.setSelectedConfigView(cvID);
			userStoreBean.setSelectedConfigView(cvID);
			// m_utm is null until init builds it; these guards let the config view be set before
			// any menus exist.
			if (m_utm != null) {
				menuButtonsEnable(true);
			}
		
			// Each bean reloads only after all have the new config view id, and the sheet is
			// refreshed after the last load.
			solutionBean.load();
			globalBean.load();
			javaBean.load();
			systemBean.load();
			passwordBean.load();
			userStoreBean.load();
					
			if (m_utm != null) {
				m_utm.refreshAllElements();
			}
		}
	}
	
   /**
    * set up the beans for the property store user interface layout
    * 
    */
	public void setUPStoreBeans(){
		selectConfigBean = new SelectConfigViewBean();
		solutionBean = new ManageSolutionPropBean();
		globalBean = new ManageGlobalPropBean();
		javaBean = new ManageJavaPropBean();
		systemBean = new ManageSystemPropBean();
		passwordBean = new ManagePasswordPropBean();
		userStoreBean = new ManageUserStoresBean();

		
		// Only the select bean gets the user context before its first load; the other six receive
		// theirs in init, after this load.
		selectConfigBean.setUserContext(m_userContext);
		
		selectConfigBean.load();
		solutionBean.load();
		globalBean.load();
		javaBean.load();
		systemBean.load();
		passwordBean.load();
		userStoreBean.load();

		// lets the select CV bean call back into this panel
		selectConfigBean.setLauncher(this);
	}

	/**
	 * Sets the parent UserTaskManager and the config view id
	 * to view property stores for.
	 * 
	 */
	public void setParentUTM(UserTaskManager utm, String id, String cvname) {
		// Call before render: init uses id to choose the caption and preselect the config view,
		// and utm to nest the task manager.
		m_ParentUTM = utm;
		m_ParentSelectedCVID = id;
		m_ParentSelectedCVName = cvname;	
	}

}
