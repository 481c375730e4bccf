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
 * Panel that shows the monitor status.
 */
public class ViewMonitorPanel extends AMCWebApplicationAdapter implements
		TaskActionListener {

	private final static Logger logger = Logger.getLogger(ViewMonitorPanel.class
			.getName());

	private final static String AUIML_FILE_NAME = "com.ibm.di.amc.opstatus.ViewMonitor";
	private final static String AUIML_MAIN_PANEL = "MonitorStatus";

	private UserTaskManager m_utm = null;
	private Hashtable paramHashtable = null;
	private UserContext userCtx = null;
	private ViewMonitorBean cBean;

	@Override
	public void render(String mode) {
		// Every render runs init again, so each render builds a new bean and task manager.
		this.init();
	}

	/**
	 * setUserContext must be called before render, because initUser and the task manager both take
	 * the stored context.
	 */
	public void init() {
		this.initUser(this.getUserContext());

		try {
			// create the beans
			cBean = new ViewMonitorBean();

			Properties myProperties = new Properties();
			// The key is the main panel name prefixed with "@", so the help settings follow
			// AUIML_MAIN_PANEL if it is renamed.
			myProperties.put("@" + AUIML_MAIN_PANEL, "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);			
			m_utm = new UserTaskManager(AUIML_FILE_NAME, myProperties,
					AUIML_MAIN_PANEL, new DataBean[] { cBean }, null, userCtx);

			// The bean listens for both task actions and cancel, so it receives OK and Cancel
			// itself.
			m_utm.addTaskActionListener(cBean);
			m_utm.addCancelListener(cBean);

			cBean.setUTM(m_utm);
			cBean.setUserContext(this.userCtx);
			// load runs after the task manager and user context are handed to the bean and before
			// invoke shows the panel.
			cBean.load();
			
			/*
			 * invoke() shows the user interface as specified by the AUIML file
			 * passed into the UserTaskManager when instantiated.
			 */
			
			m_utm.invoke();

		} catch (Exception ex) {
			// Any setup failure is logged with the exception message and the bean class name, and
			// no panel is shown.
			logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",
					new String[] { ex.getMessage(), ViewMonitorBean.class.getName() }), ex);
			this.destroy();
		}
	}


	public void actionPerformed(TaskActionEvent event) {

		String actionCommand = event.getActionCommand();

		// Commands match exactly and by case; any other command is ignored.
		if (actionCommand.compareTo("CANCEL") == 0) {
			this.destroy();
			return;
		}

		if (actionCommand.compareTo("COMPLETE") == 0) {

			// All work from the OK button is done by the cBean

			this.destroy();
			return;
		}

	}
	/**
	 * Returns the userContext.
	 * 
	 * @return UserContext
	 */
	@Override
	public UserContext getUserContext() {
		return userCtx;
	}

	/**
	 * Sets the userContext.
	 * 
	 * @param uc
	 *            The userContext to set
	 */
	@Override
	public void setUserContext(UserContext uc) {
		userCtx = uc;
	}

//	 List of Application interface parameters
	public void setApplicationParms(Hashtable objHashtable) {
		paramHashtable = objHashtable;
	}

	public Hashtable getApplicationParms() {
		return paramHashtable;
	}
	
	 @Override
	 public synchronized void destroy()
	    {   
	    	
	    }

	
}
