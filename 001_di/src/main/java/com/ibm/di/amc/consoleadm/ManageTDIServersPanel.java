/*
 * Opens the panel that lists the registered servers. init creates a ManageTDISrvBean and a
 * UserTaskManager for the ManTDISrvs panel of the same ManageTDISrv definition, and registers the
 * bean as the action listener. It then gives the bean the task manager and user context, loads it,
 * and invokes the panel only after the load succeeds. Menu actions are handled by the bean; this
 * class reacts only to CANCEL and COMPLETE, through destroy.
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

public class ManageTDIServersPanel extends AMCWebApplicationAdapter implements TaskActionListener {
    private static final Logger logger = Logger.getLogger(ManageTDIServersPanel.class.getName());
	private static final String AUIML_FILE_NAME = "com.ibm.di.amc.consoleadm.ManageTDISrv";
    private static final String AUIML_MAIN_PANEL = "ManTDISrvs";
    private UserTaskManager m_utm = null;
    private java.util.Hashtable paramHashtable = null;
    private ManageTDISrvBean cBean;

    public void render(String mode) {
        init();
        
    }
    
	/**
	 * Initialize the class
	 */
	public void init() {
		Properties myProperties = null;
		// initUser is given getUserContext() from the adapter, while the task manager and bean
		// below read the inherited m_userContext field directly.
		initUser(this.getUserContext());
		try {		
			cBean = new ManageTDISrvBean();
			/* add the help key to properties */
			myProperties = new Properties();
			myProperties.put("@" + AUIML_MAIN_PANEL, "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);
           // The last constructor argument here is the user context, where the edit panel passes a
           // parent task manager.
           m_utm = new UserTaskManager(AUIML_FILE_NAME, myProperties, AUIML_MAIN_PANEL, new DataBean[] { cBean }, null, m_userContext);
			m_utm.addTaskActionListener(cBean);
			
            // The task manager and user context are set on the bean before load, so the bean has
            // both when it fills the table and sets up its menu.
            cBean.setUTM(m_utm);
            cBean.setUserContext(m_userContext);
            // If loading the server list fails, the task manager is disposed and the panel is
            // never shown. This failure never reaches the outer handler, so it is logged here.
            try{
            cBean.load();
            }catch(Exception e){
            	logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",new String[]{e.getMessage(),ManageTDISrvBean.class.getName()}),e);
            	m_utm.dispose();
    			return;
            }
	        // Reached only when load returned normally.
	        m_utm.invoke();
		} catch (Exception ex) {
	      // Failures from building the task manager, registering the listener or invoking the
	      // panel are logged here with the bean's class name before destroy runs.
	      logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",new String[]{ex.getMessage(),ManageTDISrvBean.class.getName()}),ex);       
          destroy();
        }
	}
    /* (non-Javadoc)
     * @see com.ibm.ui.framework.TaskActionListener#actionPerformed(com.ibm.ui.framework.TaskActionEvent)
     */
    public void actionPerformed(TaskActionEvent event) {
        String actionCommand = event.getActionCommand();
        // compareTo returning 0 is an exact, case-sensitive match. Any other command falls through
        // with no effect in this class.
        if (actionCommand.compareTo("CANCEL") == 0) {
            destroy();
            return;
        }
        if (actionCommand.compareTo("COMPLETE") == 0) {
            destroy();
            return;
        }
    }	
	
    /* (non-Javadoc)
     * @see com.ibm.di.amc.util.AMCWebApplicationAdapter#destroy()
     */
    public synchronized void destroy() {
        
    }
    public void setApplicationParms(Hashtable objHashtable) {
        this.paramHashtable = objHashtable;
    }
    public Hashtable getApplicationParms() {
        return paramHashtable;        
    }
    
}
