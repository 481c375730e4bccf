/*
 * Renders the AM status panel. It builds an AMStatusBean and a UserTaskManager for the AUIML
 * resource com.ibm.di.amc.consoleadm.AMStatus, then wires them together before showing the panel.
 * Any exception during setup is logged and shown to the user as an error message.
 */
package com.ibm.di.amc.consoleadm;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.AMCWebApplicationAdapter;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AMStatusPanel extends AMCWebApplicationAdapter 
{
    private static String CLASSNAME= 
		AMStatusPanel.class.getName();

    private static Logger logger = Logger.getLogger(CLASSNAME);
    
    private AMStatusBean bean= null;
    
    private static final String AUIML_FILE_NAME= "com.ibm.di.amc.consoleadm.AMStatus";

    private UserTaskManager m_utm = null;
    private UserContext     m_userCtx = null;

    /**
     * Initializes the user and renders the AM Status panel,
     * showing an error message if the panel could not be loaded.
     * 
     * @param name The name of the panel if this panel is under a generic panel
     */
    @Override
    public void render(String name) {
                    initUser(getUserContext());
                    // The context is stored before rendering, so the catch block below can use its
                    // locale.
                    m_userCtx = getUserContext();
                    try {
                        renderAMStatusPanel();
                       } catch (Exception ex) {
                                logger.log(
                                    Level.SEVERE,
                                    AMCUtils.getTMSLogMessage(
                                        "ERROR_WHILE_LOADING_THE_AMSTATUS_BEAN",
                                        ex.getMessage()),
                                    ex);
                                AMCUtils.showErrorMessage(
                                    AMCUtils.getTMSMessage(
                                        "ERROR_WHILE_LOADING_THE_AMSTATUS_BEAN",m_userCtx.getLocale()),
                                        m_utm,m_userCtx.getLocale());
                       
                      }
    }

    private void renderAMStatusPanel() throws Exception {
        bean = new AMStatusBean();
        Properties myProperties = new Properties();
        // Sets the help options for the AMStatus panel: eclipse-style help from the AMC help
        // plug-in.
        myProperties.put(
            "@AMStatus",
            "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);
        m_utm =
            new UserTaskManager(
                AUIML_FILE_NAME,
                myProperties,
                "AMStatus",
                new DataBean[] { bean },
                null,
                m_userContext);
        // Order matters: the bean needs the task manager and user context before load, which uses
        // both to set the status label and report errors. invoke comes last, so the panel is shown
        // only after load has run.
        m_utm.addTaskActionListener(bean);
        bean.setUtm(m_utm); // Store Task Manager
        bean.setUserCtx(m_userCtx);
        bean.load();
        m_utm.invoke();
        
    }
}
