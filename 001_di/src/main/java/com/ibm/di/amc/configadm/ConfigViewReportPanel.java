/*
 * Builds the config view report task and shows it. One ConfigViewReportBean is wired into a
 * UserTaskManager for panel "Panel1", with help properties that point at the eclipse help plugin.
 * The bean is loaded before the panel is shown. Any exception during setup is logged as SEVERE
 * with the bean's class name, and the panel is then not shown.
 */
package com.ibm.di.amc.configadm;

import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.AMCWebApplicationAdapter;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Shows the config view report panel, with a single ConfigViewReportBean as its only data bean.
 */
public class ConfigViewReportPanel extends AMCWebApplicationAdapter {
	private static final Logger logger = Logger.getLogger(ConfigViewReportPanel.class.getName());

	@Override
	public void render(String mode) {
		initUser(getUserContext());
		try {
			ConfigViewReportBean bean = new ConfigViewReportBean();
			Properties myProperties = new Properties();
			myProperties.put("@Panel1", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);
			UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.configadm.ConfigViewReport", myProperties, "Panel1", new DataBean[] { bean }, null, m_userContext);
			// The bean gets the manager and the context before load(), and it listens for actions
			// before the panel opens. invoke() comes last, so the panel opens with the data
			// already loaded.
			utm.addTaskActionListener(bean);
			bean.setUTM(utm);
			bean.setUserContext(m_userContext);
			bean.load();
			utm.invoke();
		} catch (Exception ex) {
			logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN", new String[] { ex.getMessage(), ConfigViewReportBean.class.getName() }), ex);
		}
	}
}
