/*
 * Opens the add-server task: render calls init, which creates an AddTDIServerBean, builds a
 * UserTaskManager over it from the ManageTDISrv definition with AddPanel as its main panel, and
 * shows it with invoke. The bean gets the user context, the manager and its default values before
 * invoke, since its handlers read the locale and enable fields through the manager. Any failure
 * during setup is logged and followed by destroy.
 */
package com.ibm.di.amc.consoleadm;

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
 * AddTDIServerPanel is the AUI Toolkit view where a new TDI server is added.
 */
public class AddTDIServerPanel extends AMCWebApplicationAdapter implements TaskActionListener {

	private static final Logger logger = Logger.getLogger(AddTDIServerPanel.class.getName());

	private static final String AUIML_FILE_NAME = "com.ibm.di.amc.consoleadm.ManageTDISrv";

	private static final String AUIML_MAIN_PANEL = "AddPanel";

	private UserTaskManager m_utm = null;
	private UserContext userCtx = null;
	private AddTDIServerBean cBean = null;
	private UserTaskManager parentUTM = null;

	@Override
	public void render(String target) {
		init();
	}
	
	public void init() {
		// getUserContext returns the userCtx field, so setUserContext must run before render for
		// the bean below to get a context.
		initUser(getUserContext());

		try {
			cBean = new AddTDIServerBean();

			Properties myProperties = new Properties();
			myProperties.put("@AddPanel", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);
			// parentUTM stays null unless setParentUTM ran before init; the property ties AddPanel
			// to the help plugin.
			m_utm = new UserTaskManager(AUIML_FILE_NAME, myProperties, AUIML_MAIN_PANEL, new DataBean[] { cBean }, null, parentUTM);

			m_utm.addTaskActionListener(cBean);
			cBean.setUserContext(userCtx);
			cBean.setUTM(m_utm);
			// load puts localhost and 1099 into the bean before invoke shows them.
			cBean.load();
			m_utm.invoke();
		} catch (Exception ex) {
			logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN", new String[] { ex.getMessage(), AddTDIServerBean.class.getName() }), ex);
			destroy();
		}

	}



	public void actionPerformed(TaskActionEvent event) {
		String actionCommand = event.getActionCommand();
		// CANCEL and COMPLETE both end the task through destroy; other commands are ignored.
		if (actionCommand.compareTo("CANCEL") == 0) {
			destroy();
			return;
		} else if (actionCommand.compareTo("COMPLETE") == 0) {
			destroy();
			return;
		}
	}

	@Override
	public UserContext getUserContext() {
		return userCtx;
	}

	@Override
	public void setUserContext(UserContext uc) {
		this.userCtx = uc;
	}

	public void setParentUTM(UserTaskManager utm) {
		parentUTM = utm;
	}

	public void setApplicationParms(Hashtable objHashtable) {

	}

	public Hashtable getApplicationParms() {
		return null;
	}

	@Override
	public synchronized void destroy() {

	}

}
