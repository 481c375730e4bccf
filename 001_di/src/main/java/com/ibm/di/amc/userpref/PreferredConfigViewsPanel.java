/*
 * Shows the preferred config views panel. init creates a PreferredConfigViewsBean and builds a
 * UserTaskManager over it from the AUIML definition. It registers the bean both as data bean and
 * as task action listener, so context menu actions reach the bean. The order matters: the bean
 * needs the task manager and user context before load, because load reads the user and the rows
 * use the task manager's locale. load must finish before invoke shows the table. Failures are
 * logged at SEVERE, and then destroy, which is empty here, is called.
 */
package com.ibm.di.amc.userpref;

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
 * Creates the panel.
 * This class opens the Auiml for this panel.
 * It also stores the user context.
 */
public class PreferredConfigViewsPanel extends AMCWebApplicationAdapter 
  implements TaskActionListener {
	
	private static final Logger logger = Logger.getLogger( PreferredConfigViewsPanel.class.getName() );

  private static final String AUIML_FILE_NAME = "com.ibm.di.amc.userpref.PreferredConfigViews";
  private static final String AUIML_MAIN_PANEL = "Panel1";

  private UserTaskManager m_utm = null;
  private Hashtable paramHashtable = null;
  private PreferredConfigViewsBean cBean;
  
  @Override
  public void render( String mode ) {
    init();
  }
  
  /**
   * Initializes the panel and its beans.
   */
  public void init() {
	  //Get the UserContext from the framework
	  initUser( getUserContext() );

	  try {

		  cBean = new PreferredConfigViewsBean();
        
		  Properties myProperties = new Properties();
		  myProperties.put("@"+AUIML_MAIN_PANEL, "HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);

		  // m_userContext is not declared in this class; initUser runs above before it is read.
		  m_utm = new UserTaskManager(AUIML_FILE_NAME, myProperties, AUIML_MAIN_PANEL, new DataBean[] { cBean }, null, m_userContext );

		  cBean.setUTM( m_utm );
		  cBean.setUserContext( m_userContext );
		  // Routes the task actions, including the context menu enable and disable, to the bean's
		  // actionPerformed.
		  m_utm.addTaskActionListener( cBean );

		  // Runs before invoke so the table rows exist when the panel is shown.
		  cBean.load();
		  m_utm.invoke();

	  } catch ( Exception ex )
	  {
		  // The message takes two arguments: the exception text and the bean's class name.
		  logger.log( Level.SEVERE, AMCUtils.getTMSLogMessage(
				  "CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",
				  new String[] { ex.getMessage(),
						  PreferredConfigViewsBean.class.getName() } ), ex );
		  destroy();
	  }
  }
  
  /**
   * Implementation of TaskActionListener interface
   */
  public void actionPerformed (TaskActionEvent event) {
    String actionCommand = event.getActionCommand();


    // CANCEL and COMPLETE both end in destroy; any other command is ignored here.
    if (actionCommand.compareTo("CANCEL") == 0) {
      destroy();
    }
    
    else if (actionCommand.compareTo("COMPLETE") == 0) {
      destroy();
    }
  }


  /**
   * Kept as passed; nothing in this class reads it.
   */
  public void setApplicationParms(Hashtable objHashtable) {
      paramHashtable = objHashtable;
  }

  public Hashtable getApplicationParms() {
      return paramHashtable;
  }


  @Override
  public synchronized void destroy() {
  }
}
