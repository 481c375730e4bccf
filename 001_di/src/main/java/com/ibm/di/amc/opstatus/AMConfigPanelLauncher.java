/*
 * Builds and shows the configuration panel. render delegates to init, which sets up the user,
 * creates an AMConfigBean, wires it into a UserTaskManager over the AUIML panel definition, loads
 * the bean and then invokes the manager. The bean and the manager refer to each other: the bean is
 * the panel's data bean and the listener for task actions, cancel and completion of "ConfigViews",
 * and it is handed the manager and the user context. An exception anywhere in setup is logged at
 * SEVERE and then leads to destroy().
 */
package com.ibm.di.amc.opstatus;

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

public class AMConfigPanelLauncher extends AMCWebApplicationAdapter implements TaskActionListener{
	
	private static final Logger logger = Logger.getLogger(AMConfigPanelLauncher.class.getName());

	private static final String AUIML_FILE_NAME = "com.ibm.di.amc.opstatus.FOSPanels_dev";
	private static final String AUIML_MAIN_PANEL = "Panel1";
	private UserTaskManager m_utm = null;
	private Hashtable paramHashtable = null;
	private AMConfigBean bean;

	@Override
	public void render( String mode ) {
		init();
	}

	public void init() {
		initUser( getUserContext() );
		try {
			bean = new AMConfigBean();
			// help settings for the main panel
			Properties myProperties = new Properties();
			// The "@Panel1" key addresses the main panel named by AUIML_MAIN_PANEL and points its
			// help at the Eclipse help plugin from AMCConstants.
			myProperties.put( "@Panel1", "HELPTYPE:eclipse;HELPPLUGIN:"+ AMCConstants.AMC_HELP_PLUGIN_NAME);

			// Create the UserTaskManager
			m_utm = new UserTaskManager( AUIML_FILE_NAME, myProperties, AUIML_MAIN_PANEL, new DataBean [] { bean }, null, m_userContext );
			m_utm.addTaskActionListener(bean);
			m_utm.addCancelListener(bean);
			m_utm.addTaskNotifyCompleteListener(bean, "ConfigViews");

			bean.setUTM(m_utm);
			bean.setUserContext(this.m_userContext);
			// load() runs after setUTM and setUserContext and before invoke(), so the bean already
			// holds the manager and the context when it loads.
			bean.load();

			m_utm.invoke();

		} catch ( Exception ex ) {
			logger.log( Level.SEVERE,AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",new String[]{ex.getMessage(),AMConfigBean.class.getName()}), ex);
			destroy();
		}
	}

	public void actionPerformed(TaskActionEvent event) {
		String actionCommand = event.getActionCommand();

		// compareTo(...) == 0 is an exact, case-sensitive match; CANCEL and COMPLETE both lead to
		// destroy(), and any other command is ignored.
		if ( actionCommand.compareTo("CANCEL") == 0 ) {
			destroy();
		} else if ( actionCommand.compareTo("COMPLETE") == 0 ) {
			destroy();
		}
	}

	@Override
	public synchronized void destroy()
	{
	}

	public void setApplicationParms(Hashtable objHashtable)
	{
		// Stores the caller's table itself, so later changes the caller makes to it are seen
		// through getApplicationParms.
		paramHashtable = objHashtable; 
	}

	public Hashtable getApplicationParms()
	{
		return paramHashtable;
	}
}
