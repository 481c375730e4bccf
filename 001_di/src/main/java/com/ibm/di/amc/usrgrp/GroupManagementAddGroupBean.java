package com.ibm.di.amc.usrgrp;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.exceptions.EntityAlreadyExistsException;
import com.ibm.di.amc.interfaces.GroupManagerInterface;
import com.ibm.di.amc.util.AMCGroup;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.DBGroupManager;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.UserTaskManager;

/**
 * Data bean for the Add_Group panel. The group is written in verifyChanges, not in save, so a bad
 * name or a duplicate is reported as IllegalUserDataException while the panel is still in use.
 */
public class GroupManagementAddGroupBean implements DataBean {
	private String m_sGroupName;
	private String m_sGroupDescription;
    private UserContext m_UserContext = null;
    private UserTaskManager m_utm;
    private String m_authType;
    
	/**
	 * Requires m_UserContext and m_utm to be set, because the error path reads both. A null
	 * groupName throws NullPointerException.
	 */
	public void setGroupName(String groupName) throws IllegalUserDataException {
        // Check for single quote in groupName and produce error message if one is found.
        if (groupName.indexOf("\'") >= 0) {
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("ILLEGAL_CHAR_IN_GROUP_NAME", m_UserContext.getLocale()), m_utm, m_UserContext.getLocale());
            throw new IllegalUserDataException();		
        } else
	        m_sGroupName = groupName;
	}

	public String getGroupName() {
		return m_sGroupName;
	}

	public void setGroupDescription(String description) throws IllegalUserDataException {
		m_sGroupDescription = description;
	}

	public String getGroupDescription() {
		return m_sGroupDescription;
	}

	public void load() {
		// This method gets invoked immediately before the panel is displayed
        m_authType = System.getProperty("AMC.auth.type.LDAP");
        // Only the exact, case-sensitive string "true" counts as LDAP mode. Any other value, or no
        // property, leaves the add button enabled.
        if ((m_authType != null) && (m_authType.equals("true"))) {
            // If using LDAP, display message
            m_utm.setEnabled("Button1", false);
            AMCUtils.showMessage(AMCUtils.getTMSMessage("LDAP_ADD_DELETE_MODIFY_NOT_ALLOWED", m_UserContext.getLocale()), m_utm, m_UserContext.getLocale());
        }
	}

	public void verifyChanges() throws IllegalUserDataException {
		// This method gets invoked when any button is pressed on the panel
		// Create an AMCGroup object for passing to the GroupManagerInterface
		AMCGroup amcGroup = new AMCGroup();
		// Name and description are used as last set. Either is null if its setter was never
		// called.
		amcGroup.setGroupID(m_sGroupName);
		amcGroup.setDescription(m_sGroupDescription);
		// Add the new group
		GroupManagerInterface groupManager = new DBGroupManager();
		try {
			groupManager.addGroup(amcGroup);        
		}
		catch (EntityAlreadyExistsException aee) {
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("GROUP_ALREADY_EXISTS", m_sGroupName, m_UserContext.getLocale()), m_utm, m_UserContext.getLocale());
			throw new IllegalUserDataException();
		}
		catch (Exception e) {
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("GROUP_ADD_FAILED", m_UserContext.getLocale()), m_utm, m_UserContext.getLocale());
			throw new IllegalUserDataException();
		}
	}

	public void save() {
		// This method gets invoked by the UTM when finish/exit/save/done is called on the panel.
		// Nothing to save for this panel.
	}

	public Capabilities getCapabilities() {
		// This method gets invoked to return information about this DataBean's capabilities.
		// We will return null.
		return null;
	}

    public UserContext getM_UserContext() {
        return m_UserContext;
    }

    public void setM_UserContext(UserContext userContext) {
        m_UserContext = userContext;
    }

    public void setUTM(UserTaskManager utm) {
        m_utm = utm;
    }

}
