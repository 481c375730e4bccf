package com.ibm.di.amc.configadm;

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
 * Panel that displays the list of configuration views.
 */
public class ManageConfigViewsPanel extends AMCWebApplicationAdapter implements TaskActionListener {
	private static final Logger logger = Logger.getLogger(LoadReloadPanel.class.getName());
	/**
	 * AUI ML file to be used for display
	 */
	private static final String AUIML_FILE_NAME = "com.ibm.di.amc.configadm.ManageConfigView";
	/**
	 * Main panel to be displayed on the UI
	 */
	private static final String AUIML_MAIN_PANEL = "Config_View_List";

	private UserTaskManager m_utm = null;

	/** The hashtable the holds the input parms. */
	private Hashtable paramHashtable = null;

	private ManageConfigViewBean cBean;

	/**
	 * Initializes the panel by rendering the UI.
	 */
	@Override
	public void render(String mode) {
		// Initialize the panel
		this.init();
	}

	/**
	 * Reinitialize the panel.
	 */
	public void init() {
		this.initUser(this.getUserContext());

		// Order matters here: the bean gets its UTM and user context before load() builds the
		// table data, and invoke() runs last so the table is filled when it is displayed.
		try {
			// Create the config view bean
			cBean = new ManageConfigViewBean();

			// Create a properties object
			Properties myProperties = new Properties();
			// The key is the main panel name prefixed with "@", here "@Config_View_List", so the
			// help settings apply to that panel.
			myProperties.put("@" + AUIML_MAIN_PANEL, "HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME); 

			// Create a new UserTaskManager to use for the table display
			m_utm = new UserTaskManager(AUIML_FILE_NAME, myProperties, AUIML_MAIN_PANEL, new DataBean[] {
				cBean
			}, null, m_userContext);

			// Add as an action listener to this bean
			m_utm.addTaskActionListener(cBean);

			// Set a Handle to UTM in bean
			cBean.setUTM(m_utm);

			// Set a Handle to UserContext in bean
			cBean.setUserContext(m_userContext);

			// Load the data to build the table structure.
			cBean.load();

			// Invoke the UserTaskManager to display the table
			m_utm.invoke();

		} catch (Exception ex) {
			// Any exception from bean setup, load or invoke ends up here. It is logged with its
			// message and the bean class name, so the panel may not be displayed.
			logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN", new String[] {
				ex.getMessage(),
				ManageConfigViewBean.class.getName()
			}), ex);
			this.destroy();
		}
	}

	/**
	 * This method is called by the UTM when an action is taken by the user
	 * when interacting with the page provided by the UTM.
	 *
	 * @param event		The object that defines the action.
	 */
	public void actionPerformed(TaskActionEvent event) {

		// All action commands are defined in the control tags in the AuiML
		// if the bean object needs to perform an action for a specific event.
		// The action command event is attached to the control tag from the
		// AuiML.
		String actionCommand = event.getActionCommand();

		// Determine the action to take based on the value of the action
		// command.
		if (actionCommand.compareTo("CANCEL") == 0) {
			// If the user hits cancel button...
			this.destroy();
		}
		// Determine the action to take based on the value of the action
		// command.
		else if (actionCommand.compareTo("COMPLETE") == 0) {
			// If the user hits finish button...
			this.destroy();
		}
	}

	/**
	 * Stores the given table reference as is; null is accepted and returned later by
	 * getApplicationParms.
	 */
	public void setApplicationParms(Hashtable parms) {
		this.paramHashtable = parms;
	}

	/**
	 * getApplicationParms.
	 * @return Hashtable containing application parms.
	 */
	public Hashtable getApplicationParms() {
		return this.paramHashtable;
	}

	@Override
	public synchronized void destroy() {

	}

}
