/*
 * Shows the Change Password panel by building a UserTaskManager from the AUIML definition, with a
 * single ChangePasswordBean as its data bean. render calls init, which creates the bean and the
 * task manager, gives the bean the context and task manager, and then invokes the task manager.
 * Both CANCEL and COMPLETE in actionPerformed call destroy, which is empty here.
 */
package com.ibm.di.amc.userpref;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCWebApplicationAdapter;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;
import java.util.Properties;

/**
 * Creates the Change Password panel.
 * This class opens the Auiml for this panel.
 * It also stores the user context.
 */
public class ChangePasswordPanel extends AMCWebApplicationAdapter implements TaskActionListener {

  private static final String AUIML_FILE_NAME = "com.ibm.di.amc.userpref.ChangePassword";
  private static final String AUIML_MAIN_PANEL = "Panel1";

  private UserTaskManager m_utm = null;
  private Hashtable paramHashtable = null;
  private UserContext userCtx = null;

  private ChangePasswordBean cBean;
  
  @Override
  public void render( String mode ) {
    init();
  }
  
  /**
   * Initializes the panel and its beans.
   */
  public void init() {
	  initUser( getUserContext() );
	  
    try{
    	cBean = new ChangePasswordBean();

      Properties myProperties = new Properties();
	    // The key "@Panel1" attaches Eclipse help settings, naming the help plugin, to the main
	    // panel.
	    myProperties.put("@"+AUIML_MAIN_PANEL, "HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);

    	// cBean must exist before this call because it goes into the data bean array.
    	m_utm = new UserTaskManager(AUIML_FILE_NAME, myProperties, AUIML_MAIN_PANEL, new DataBean[] { cBean }, null, userCtx);
    	
    	// Both are set before invoke because verifyChanges reads the context and reports through
    	// the task manager.
    	cBean.setUserContext(userCtx);
    	cBean.setUTM(m_utm);

      m_utm.invoke();

    } catch (Exception ex) {
      // Any failure while building or invoking only prints the stack trace before destroy is
      // called.
      ex.printStackTrace();

    	destroy();
    }
  }


  /**
   * Implementation of TaskActionListener interface
   */
  public void actionPerformed (TaskActionEvent event) {
    String actionCommand = event.getActionCommand();


    // compareTo returning 0 means an exact, case-sensitive match, so "cancel" would fall through
    // both branches.
    if (actionCommand.compareTo("CANCEL") == 0) {
      destroy();
    }
    
    else if (actionCommand.compareTo("COMPLETE") == 0) {
      destroy();
    }
  }


  /**
   * Returns the user context held by this panel.
   */
  @Override
  public UserContext getUserContext() {
    return userCtx;
  }

  @Override
  public void setUserContext(UserContext uc) {
    userCtx = uc;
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
