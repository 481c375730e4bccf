/*
 * Opens the Add_Members panel for the group given through setGroupToEdit. init builds and loads
 * the members bean first, so the non-member list is fetched before the UserTaskManager exists. It
 * then creates the manager, as a child of parentUTM when one is set or over the stored user
 * context otherwise. The caption is set to a label carrying the group ID, the manager is handed to
 * the bean, and invoke comes last. The user context lives in the userCtx field through the
 * overridden getUserContext and setUserContext, so callers must set it before init.
 */
package com.ibm.di.amc.usrgrp;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCGroup;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.ui.application.WebApplicationAdapter;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GroupManagementAddMembersPanel  extends WebApplicationAdapter implements TaskActionListener {
	private final static Logger logger = Logger.getLogger("com.ibm.di.amc");
	private static final String AUIML_FILE_NAME = "com.ibm.di.amc.usrgrp.GroupManagement";
	private static final String AUIML_MAIN_PANEL = "Add_Members";
	private UserTaskManager m_utm = null;
    private Hashtable paramHashtable = null;
    /**
     * Holds the context given to setUserContext; every locale lookup and the bean's context come
     * from here.
     */
    private UserContext userCtx = null;
    private GroupManagementAddMembersBean cBean;
    private UserTaskManager parentUTM = null;
    private AMCGroup m_AMCGroup = null;

    /**
     * Render the applet.
     */
    public void render(java.lang.String mode)  {
        init();
    }
    
    /**
     * Method init.
     */
    public void init() {
        try {
            cBean = new GroupManagementAddMembersBean();
            // The group must be set before the bean's load, which reads its ID; a null group
            // throws inside this try and ends up logged below.
            cBean.setGroupToEdit(m_AMCGroup);
			cBean.load();
            Properties myProperties = new Properties();
            myProperties.put("@Add_Members","HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);
            // Both branches give the bean the same userCtx; only what the manager is attached to
            // differs.
            if (parentUTM != null) {
            	m_utm = new com.ibm.ui.framework.UserTaskManager(AUIML_FILE_NAME, myProperties, AUIML_MAIN_PANEL, new DataBean[] {cBean}, null, parentUTM);
                cBean.setM_UserContext(userCtx);
            } else {
            	m_utm = new com.ibm.ui.framework.UserTaskManager(AUIML_FILE_NAME, myProperties, AUIML_MAIN_PANEL, new DataBean[] {cBean}, null, userCtx);
                cBean.setM_UserContext(userCtx);
            }
            // Needs both the group and userCtx to be non-null, since the caption is built from the
            // group ID in the user's locale.
            m_utm.setCaptionText(AUIML_MAIN_PANEL, AMCUtils.getTMSLabel("ADD_MEMBERS_TO_GROUP_CAPTION", new String[] {m_AMCGroup.getGroupID()}, userCtx.getLocale()));
            // The bean shows its error messages through this manager, so it gets the manager
            // before invoke.
            cBean.setUTM(m_utm);
            m_utm.invoke();
        }
        catch (Exception ex) {
            // Any setup failure is logged as a warning with an empty message, and destroy is
            // called.
            logger.log(Level.WARNING, "", ex);
            destroy();
        }
    }
    
    /**
     * Method actionPerformed.
     * @param event
     */
    public void actionPerformed(TaskActionEvent event) {
        String actionCommand = event.getActionCommand();
        // CANCEL and COMPLETE are handled the same way; any other command is ignored.
        if (actionCommand.compareTo("CANCEL") == 0) {
            destroy();
            return;            
        } else if (actionCommand.compareTo("COMPLETE") == 0) {
            destroy();
            return;            
        } 
    }
    
    @Override
    public UserContext getUserContext() {
        return userCtx;
    }
    
    @Override
    public void setUserContext(UserContext uc) {
        this.userCtx = uc;
    }
    
    /**
     * This method is called to set the applet parameters from an AppTask
     */
    public void setApplicationParms(Hashtable objHashtable) {
        paramHashtable = objHashtable;
    }
    
    /**
     * This method returns the applet parameters
     */
    public Hashtable getApplicationParms() {
        return paramHashtable;
    }
    
    /**
     * destroy.
     */
    @Override
    public synchronized void destroy() {
    }
    
    /**
     * Must be called before init to have any effect, because init reads parentUTM only once.
     */
    public void setParentUTM(UserTaskManager utm) {
        parentUTM = utm;
    }

	public void setGroupToEdit(AMCGroup group) {
		m_AMCGroup = group;
	}
	
}
