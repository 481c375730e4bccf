/*
 * Drives a log file cleanup task page defined by an AUIML panel. Each render runs init, which sets
 * up the user from the stored context and creates a fresh LogFileCleanupBean. It then wraps the
 * bean in a UserTaskManager with help properties and registers the bean as the manager's action,
 * cancel and completion listener. Finally it loads the bean and invokes the manager. The hosting
 * framework supplies the user context and application parameters through the setters, and the
 * context has to be set before render, because init hands userCtx to the manager and the bean.
 */
package com.ibm.di.amc.log;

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

public class LogFileCleanupPanel extends AMCWebApplicationAdapter implements TaskActionListener {

    private final static Logger logger = Logger.getLogger(LogFileCleanupPanel.class.getName());
    
    private final static String AUIML_FILE_NAME = "com.ibm.di.amc.log.LogFileCleanup";
	private final static String AUIML_MAIN_PANEL = "Panel1";

    private UserTaskManager m_utm = null;
    private Hashtable paramHashtable = null;
    private UserContext userCtx = null;
    private LogFileCleanupBean cBean;
    
    public LogFileCleanupPanel() {
        super();
    }
    
    /**
     * Each render builds a new bean and task manager, so nothing from an earlier render is reused.
     */
    public void render(String mode){
        init();
    }
        
    public void init() {
        initUser(getUserContext());
        try {
			cBean = new LogFileCleanupBean();
            // set up property for help
            Properties myProperties = new Properties();
            // The key is the main panel name prefixed with @, which attaches eclipse-style help
            // from the AMC help plugin to that panel.
            myProperties.put("@" + AUIML_MAIN_PANEL, "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);
            // The bean is the only data bean given to the manager, and userCtx is passed as it
            // stands, so it is null if setUserContext was never called.
            m_utm =  new UserTaskManager(AUIML_FILE_NAME, myProperties, AUIML_MAIN_PANEL, new DataBean[]{cBean},null,userCtx);
            m_utm.addTaskActionListener(cBean);
            m_utm.addCancelListener(cBean);
            m_utm.addTaskNotifyCompleteListener(cBean, "ConfigViews");
            cBean.setUTM(m_utm);
            cBean.setUserContext(userCtx);
            // load runs only after the bean holds the manager and the context, and invoke comes
            // last, once the data is loaded.
            cBean.load();
            m_utm.invoke();
        } catch (Exception ex) {
            // Any setup failure is logged with the exception message and the bean class name, then
            // destroy is called; nothing is rethrown to the caller.
            logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",
                    new String[] { ex.getMessage(), LogFileCleanupBean.class.getName() }), ex);
            destroy();
        }
    }
       
    public void actionPerformed(TaskActionEvent event){
        String actionCommand = event.getActionCommand();
        // compareTo returns 0 only on an exact, case-sensitive match, and any command other than
        // CANCEL or COMPLETE is ignored.
        if (actionCommand.compareTo("CANCEL") == 0) {
            destroy();
            return;
        } else if (actionCommand.compareTo("COMPLETE") == 0) {
            destroy();
            return;
        }
    }
    
    public UserContext getUserContext() {
        return userCtx;
    }
    
    public void setUserContext(UserContext userContext) {
        userCtx = userContext;
    }
    
    public void setApplicationParms(Hashtable params) {
        paramHashtable = params;
    }
    
    public Hashtable getApplicationParms() {
        return paramHashtable;
    }
    
    public synchronized void destroy() {
        return;
    }
}
