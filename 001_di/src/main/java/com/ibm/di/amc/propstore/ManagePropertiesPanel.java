package com.ibm.di.amc.propstore;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.AMCWebApplicationAdapter;
import com.ibm.di.api.remote.Session;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The ManagePropertiesPanel class shows the properties panel backed by a
 * ManagePropertiesBean.
 * 
 */
public class ManagePropertiesPanel extends AMCWebApplicationAdapter implements TaskActionListener {

	/** Logger for logging messages */
	private static final Logger logger = Logger
			.getLogger(ManagePropertiesPanel.class.getName());

	/** The name of the AUIML File for the panel */
	private static final String AUIML_FILE_NAME = "com.ibm.di.amc.propstore.PropertyStoresManage";
	/** The main panel where user makes selections */
	private static final String AUIML_MAIN_PANEL = "Manage_Properties";

	/** The parent's user task manager if there is one */
	private UserTaskManager m_ParentUTM = null;
	/** The properties panel's user context */
	private UserContext userCtx = null;
	/** The Selected ConfigView ID from the parent Window */
	private String m_ParentSelectedConfigViewID = null;
	/** The Selected ConfigViews name from the parent window */
	private String m_ParentSelectedCVName = null;

	/** The config instance ID from the parent window */
	private String m_ParentConfigInstanceId = null;
	/** The session handed to the properties bean */
	Session session = null;
	/**
     * Gets parent user task manager
     * 
     * @return UserTaskManager for parent panel
     */
	public UserTaskManager getParentUTM() {
		return m_ParentUTM;
	}
	/**
	 * Default constructor
	 * 
	 */
	public ManagePropertiesPanel() {
		super();
	}

	/**
     * Action performed method for TaskActionListener
     * 
     * @param event
     *            The TaskActionEvent
     */
	public void actionPerformed(TaskActionEvent event) {
		String actionCommand = event.getActionCommand();

		// Only the exact, case-sensitive commands CANCEL and COMPLETE are handled, both the same
		// way; any other command is ignored.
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
	 * UserContext for it.
	 * 
	 */
	public void init() {
		initUser( getUserContext() );
		ManagePropertiesBean bean = null;

		try {
			bean = new ManagePropertiesBean();
			// context sensitive help
			java.util.Properties myProperties = new java.util.Properties();
			// Help is attached by panel name, giving the key "@Manage_Properties".
			myProperties.put ("@"+AUIML_MAIN_PANEL,"HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);
			UserTaskManager utm;

			// check if this is parented.
			if (getParentUTM() != null) {
				// When a parent task manager was set, the panel is built under it and the bean
				// gets the parent's config view, config instance and session; otherwise the bean
				// gets none of these.
				utm = new UserTaskManager(AUIML_FILE_NAME, myProperties, AUIML_MAIN_PANEL,
						new DataBean[] { bean }, null, m_ParentUTM);
				bean.setConfigInstanceID(m_ParentConfigInstanceId);
				bean.setSelectedConfigView(m_ParentSelectedConfigViewID);
				bean.setM_sSelectConfigView(m_ParentSelectedCVName);
				bean.setSession(session);
			} else {
				utm = new UserTaskManager(AUIML_FILE_NAME, myProperties, AUIML_MAIN_PANEL,
						new DataBean[] { bean }, null, userCtx);
				
			}
			
			bean.setUTM(utm);
			bean.setUserContext( userCtx );
			utm.addTaskActionListener(bean);
			// The caption locale is read from userCtx, so setUserContext must be called before
			// render.
			utm.setCaptionText("Manage_Properties", AMCUtils.getTMSLabel(
							"MANAGE_PROPERTIES_PANEL", userCtx.getLocale()));			
			
			
			// Load runs after every setter above so the bean sees its config view, session and
			// user context, and before invoke so the data is ready when the panel is shown.
			bean.load();

			utm.invoke();

		} catch (Exception ex) {

			// Any failure from bean construction through invoke ends here and is logged with the
			// bean's class name.
			logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage(
							"CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",
							new String[] { ex.getMessage(),
									ManagePropertiesBean.class.getName() }), ex);

			this.destroy();
		}
	}

	@Override
	/**
	 * Nothing to clean up.
	 */
	public synchronized void destroy() {

	}

	  
    /**
	 * Sets the parent UserTaskManager and the selected config view details.
	 * 
	 * @param utm the parent UserTaskManager
	 * @param id the selected config view ID
	 * @param cvname the selected config view name
	 * @param configInstanceId the config instance ID
	 */
	public void setParentUTM(UserTaskManager utm, String id, String cvname, String configInstanceId) {
		// Call before render: init takes the parented path only when utm is not null.
		m_ParentUTM = utm;
		m_ParentSelectedConfigViewID = id;
		m_ParentSelectedCVName = cvname;
		m_ParentConfigInstanceId = configInstanceId;
	}
	
	@Override
	public UserContext getUserContext() {
		return userCtx;
	}

	@Override
	public void setUserContext(UserContext arg0) {
		userCtx = arg0;
		
	}
	/**
     * Sets the session that is handed to the properties bean.
     * 
     * @param newSession the Session to be used.
     */
	public void setSession(Session newSession) {
		// The session reaches the bean only on the parented path in init.
		this.session = newSession;
	}

}
