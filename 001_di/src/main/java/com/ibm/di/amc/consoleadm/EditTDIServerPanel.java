/*
 * Opens the edit dialog for one registered server. A caller supplies the server record, the parent
 * task manager and the user context through the setters, then calls init; render simply delegates
 * to init. init creates an EditTDIServerBean and a UserTaskManager for the EditPanel of the
 * ManageTDISrv definition. It hands the bean the server record, the task manager and the user
 * context, then loads the bean and invokes the panel. Button actions reach the bean, which is
 * registered as a listener, while this class's actionPerformed answers CANCEL and COMPLETE by
 * calling destroy.
 */
package com.ibm.di.amc.consoleadm;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.configadm.TDIServerInfoHolder;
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

public class EditTDIServerPanel extends AMCWebApplicationAdapter implements TaskActionListener{
    private static final Logger logger = Logger.getLogger(EditTDIServerPanel.class.getName());
	private static final String AUIML_FILE_NAME = "com.ibm.di.amc.consoleadm.ManageTDISrv";
    private static final String AUIML_MAIN_PANEL = "EditPanel";
    private UserTaskManager m_utm = null;
    private Hashtable paramHashtable = null;
    private UserContext userCtx = null;
    private UserTaskManager parentUTM = null;
    private EditTDIServerBean cBean;
    TDIServerInfoHolder tdiServerInfoHolder;

    public void render(String mode) {
        init();
    }
    
    public void setServerObject(TDIServerInfoHolder serverObject) {
    	this.tdiServerInfoHolder = serverObject;
    }
    
	/**
	 * Initialize the class
	 */
	public void init() {
		Properties myProperties = null;
		initUser(this.getUserContext());
		try {		
			cBean = new EditTDIServerBean();
			/* add the help key to properties */
			myProperties = new Properties();
			// The key is the panel name prefixed with "@"; its value selects Eclipse-style help
			// from the AMC help plugin for that panel.
			myProperties.put("@" + AUIML_MAIN_PANEL, "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);
			// parentUTM is passed as the owning task manager, so setParentUTM must be called
			// before init; the bean is the only data bean.
			m_utm = new UserTaskManager(AUIML_FILE_NAME, myProperties, AUIML_MAIN_PANEL, new DataBean[] { cBean }, null, parentUTM);
			m_utm.addTaskActionListener(cBean);
			
	        // All three values are set before load and invoke, so the bean already holds them when
	        // its data is loaded and the panel is shown.
	        cBean.setServerObject(this.tdiServerInfoHolder);
	        cBean.setUTM(m_utm);
	        cBean.setUserContext(this.userCtx);
	        cBean.load();
	        m_utm.invoke();
		} catch (Exception ex) {
            // A failure at any setup step lands here and is logged with the bean's class name. A
            // task manager that was already built is disposed and cleared.
            logger.log(Level.SEVERE,AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",new String[]{ex.getMessage(), EditTDIServerBean.class.getName()}),ex);
            if (m_utm != null) {
                m_utm.dispose();
                m_utm = null;
            }
            destroy();
        }
	}
    public void actionPerformed(TaskActionEvent event) {
        String actionCommand = event.getActionCommand();
        if (actionCommand.compareTo("CANCEL") == 0) {
            destroy();
            return;
        }
        if (actionCommand.compareTo("COMPLETE") == 0) {
            destroy();
            return;
        }
    }
    
    public synchronized void destroy() {
        
    }
    public UserContext getUserContext() {
        return this.userCtx;
    }
	
    public void setUserContext(UserContext uc) {
        this.userCtx = uc;
    }
    
    public void setParentUTM(UserTaskManager utm){
        this.parentUTM = utm;
    }
    
    public void setApplicationParms(Hashtable objHashtable) {
        this.paramHashtable = objHashtable;
    }
    
    public Hashtable getApplicationParms() {
        return paramHashtable;        
    }
}
