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
 * 
 * This panel shows a table containing list of configuration instances and their status. 
 * 
 *	The function of the panel is enabling the user to start,stop and reload configuration instances  
 */
public class LoadReloadPanel extends AMCWebApplicationAdapter implements TaskActionListener
{
    private static final Logger logger = Logger.getLogger(LoadReloadPanel.class.getName());	
	private static final String AUIML_FILE_NAME = "com.ibm.di.amc.configadm.LoadReload";	
	private static final String AUIML_MAIN_PANEL = "Load_Reload_Panel";	
	private UserTaskManager m_utm = null; 
	private Hashtable paramHashtable = null;
	private LoadReloadBean cBean;  
	
	/**
	 * Renders the panel.
	 */
	@Override
	public void render(String mode) {
		// Every render builds a new bean and task manager, replacing those from the previous
		// render.
		init();
	}	
				
	/**
	 * Creates the bean and the task manager and shows the main panel.
	 */
	public void init(){		
    	// initUser runs before the task manager is built, because the constructor below takes
    	// m_userContext.
    	initUser(this.getUserContext());
		try
		 {
			 cBean = new LoadReloadBean();
			 Properties myProperties = new Properties();
			 myProperties.put( "@" + AUIML_MAIN_PANEL, "HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME );
			 m_utm = new UserTaskManager(AUIML_FILE_NAME, myProperties,AUIML_MAIN_PANEL, new DataBean[]{cBean}, null, m_userContext);
			 // The bean must get the task manager and user context before load(), which reads
			 // both. invoke comes last so the panel opens with the data already loaded.
			 m_utm.addTaskActionListener(cBean);
			 cBean.setUTM(m_utm);
			 cBean.setUserContext(m_userContext);
			 cBean.load();
			 m_utm.invoke();				 
		 }		 
		 catch (Exception ex) 
		 {           
	            logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN", new String[] {ex.getMessage(), LoadReloadBean.class.getName()}), ex);
				destroy();   
		 }
	}

	/**
	 * 
	 * @param obtu
	 */
	public void actionPerformed(TaskActionEvent obtu){   		
		String command   = obtu.getActionCommand();				
		// Only the exact commands "CANCEL" and "COMPLETE" are handled here. Context menu commands
		// go to the bean, which is the listener registered in init.
		if(command.compareTo("CANCEL") == 0) {					
			destroy();
			return;
		}
		//On Task Button Complete
		else if(command.compareTo("COMPLETE")	== 0){			
			destroy();
			return;
		}				
						
	}
	
	/**
	 * destroy
	 */
	@Override
	public synchronized void destroy(){
	}
	
	/**
	 * 
	 * @param objHashtable
	 */
	
	public void setApplicationParms(Hashtable objHashtable){
		paramHashtable = objHashtable;
	}
	
	public Hashtable getApplicationParms(){
		return paramHashtable;
	}
}
