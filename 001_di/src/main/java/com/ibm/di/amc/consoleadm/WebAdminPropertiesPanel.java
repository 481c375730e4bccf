/*
 * Shows the console properties sheet. init creates the bean, attaches help anchors to the sheet's
 * pages, and builds a UserTaskManager bound to the bean. It gives the bean the task manager and
 * user context, registers the bean as the Apply listener, then loads the bean and invokes the task
 * manager. The setters must precede load, because load reads both the task manager and the user
 * context. Any failure during setup is logged and followed by destroy, which is empty here.
 */
package com.ibm.di.amc.consoleadm;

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

public class WebAdminPropertiesPanel extends AMCWebApplicationAdapter implements TaskActionListener
{

    private static final Logger logger = Logger.getLogger(WebAdminPropertiesPanel.class.getName());
    private static final String AUIML_FILE_NAME = "com.ibm.di.amc.consoleadm.WebAdminProperties";
    private static final String AUIML_MAIN_PANEL = "PropertySheet1";
    private UserTaskManager m_utm = null;
    private Hashtable paramHashtable = null;
    private WebAdminPropertiesBean cBean;

    @Override
    public void render(String mode)
    {
        // Each call to render builds a new bean and task manager.
        init();
    }
    
    public void init()
    {
        initUser(getUserContext());
        // create the properties bean
        try
        {
            this.cBean = new WebAdminPropertiesBean();

            // setup the porperty endpoints (anchors) to resolve to the
            // apropriate help topic
           
            Properties myProperties = new Properties();
          
          //HELP
            myProperties.put("@PropertySheet1.General", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);
            // Each page anchor points the sheet's help at the Eclipse help plugin named in
            // AMCConstants.
            myProperties.put("@PropertySheet1.LDAP_Properties", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);
            myProperties.put("@PropertySheet1.Misc", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);
            myProperties.put("@PropertySheet1.SSL", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);
                                      
            // get the user task manager
            this.m_utm = new UserTaskManager(WebAdminPropertiesPanel.AUIML_FILE_NAME, myProperties, WebAdminPropertiesPanel.AUIML_MAIN_PANEL,
                    new DataBean[] { this.cBean }, null, this.m_userContext);
            // attach the bean to the UTM
            this.cBean.setUserTaskManager(this.m_utm);

            // The bean receives the sheet's button events, including Apply.
            this.m_utm.addTaskActionListener(this.cBean);
            this.cBean.setUserContext(this.m_userContext);
            
            // load bean data
            this.cBean.load();
            // invoke the UTM and start processing the caller
            this.m_utm.invoke();
        }
        catch (Exception ex)
        {
            // The log message carries the exception text and the bean's class name.
            logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN", new String[]
                {
                ex.getMessage(), WebAdminPropertiesBean.class.getName() }), ex);
            this.destroy();
        }
    }

    public void actionPerformed(TaskActionEvent event)
    {
        String actionCommand = event.getActionCommand();

        // Commands are matched exactly and case-sensitively; both CANCEL and COMPLETE end in
        // destroy, and any other command is ignored.
        if (actionCommand.compareTo("CANCEL") == 0)
        {
            this.destroy();
            return;
        }

        if (actionCommand.compareTo("COMPLETE") == 0)
        {
            this.destroy();
            return;
        }
    }
    
    public void setApplicationParms(Hashtable objHashtable)
    {
        paramHashtable = objHashtable;
    }

    public Hashtable getApplicationParms()
    {
        return paramHashtable;
    }

    /**
     * Has no body, so the calls to destroy in this class have no effect.
     */
    @Override
    public synchronized void destroy()
    {  
    }
     
}
