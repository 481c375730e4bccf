/*
 * Backs a panel that grants a role on one config view to a user who does not yet have access to
 * it. load asks AMCConfigManager for the users without access to m_SelectedConfigViewID, caches
 * them in m_UserVector and disables Button4 and Button1 when none are left; getUserIDList turns
 * that cache into the choices offered. Both the Button4 action and verifyChanges go through
 * storeUserRole, which pulls the UserID and RoleGroup elements into the bean, checks them, maps
 * the chosen button to a role code and stores it. The task manager, user context and view ID are
 * expected to be set before load, because load and storeUserRole use all three.
 */
package com.ibm.di.amc.configadm;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.Vector;

public class AddUserACLBean implements DataBean, TaskActionListener {

    /**
     * Selected user ID, written through setUserID; storeUserRole reads it right after storing the
     * UserID element.
     */
    private String m_sUserID;
    /**
     * Rebuilt from m_UserVector on every getUserIDList call, so it never outlives the current
     * cache.
     */
    private ValueDescriptor[] m_vdUserID;
    /**
     * Only the first entry is used when mapping to a role; reset to null after a successful grant
     * from Button4.
     */
    private String[] m_sRoleSelection;

    private UserTaskManager m_utm;
    private UserTaskManager m_parentUTM;
    private UserContext m_userContext;

    /**
     * Config view whose access list is edited; stays 0 until setSelectedConfigView is called.
     */
    private int m_SelectedConfigViewID;

    /**
     * Users lacking access to the selected view, filled by load; storeUserRole treats an empty
     * vector as "no user selected".
     */
    private Vector m_UserVector;

    /**
     * Returns the users that can be selected.
     */
    public ValueDescriptor[] getUserIDList() {
        // Before load the cache is null and an empty array is returned; each ID serves as both
        // value and label, so "u1" becomes ValueDescriptor("u1", "u1").
        int size = m_UserVector == null ? 0 : m_UserVector.size();

        m_vdUserID = new ValueDescriptor[size];
        String userID = null;

        for (int i = 0; i < size; i++) {
            userID = (String) m_UserVector.elementAt(i);
            m_vdUserID[i] = new ValueDescriptor(userID, userID);

        }
        return m_vdUserID;
    }

    public void setUserID(String s) throws IllegalUserDataException {
        m_sUserID = s;
    }

    public String getUserID() {
        return m_sUserID;
    }

    public void setRoleSelection(String[] selected) throws IllegalUserDataException {
        m_sRoleSelection = selected;
    }

    public String[] getRoleSelection() {
        return m_sRoleSelection;
    }

    /**
     * Implementation of the function load of DataBean interface
     */
    public void load() {
        m_UserVector = AMCConfigManager.getInstance().getUsersWithoutAccessToConfigView(m_SelectedConfigViewID);
        // With no candidate users both buttons are disabled so no grant can be started; nothing
        // here turns them back on.
        if (m_UserVector == null || m_UserVector.size() <= 0) {
            m_utm.setEnabled("Button4", false);
            m_utm.setEnabled("Button1", false);
        }

    }

    /**
     * Implementation of the function verifyChanges of DataBean interface
     */
    public void verifyChanges() throws IllegalUserDataException {
        // Problems are reported through message panels rather than by throwing, so this never
        // raises IllegalUserDataException itself.
        storeUserRole(false);
    }

    /**
     * Implementation of the function save of DataBean interface
     */
    public void save() {
    }

    /**
     * Implementation of the function getCapabilities of DataBean interface
     */
    public Capabilities getCapabilities() {
        return null;
    }

    /**
     * Implementation of the function actionPerformed of TaskActionListener interface
     */
    public void actionPerformed(TaskActionEvent arg0) {
        String command = arg0.getActionCommand();

        // After a grant the user list is re-queried and every element redrawn, so the choices
        // reflect the access list as it now stands.
        if (command.equals("Button4")) {
            // Assigns the selected role to the selected user
            storeUserRole(true);
            load();
            m_utm.refreshAllElements();

        }

    }

    private void storeUserRole(boolean showStatusMessage) {
        // Both elements are stored first so the checks below read the values now on screen rather
        // than earlier ones.
        m_utm.storeElement("UserID");

        m_utm.storeElement("RoleGroup");

        String userID = getUserID();
        // A null or blank ID, the "[Empty]" placeholder, or an empty candidate list all count as
        // no user selected.
        if (userID == null || userID.trim().length() <= 0 || userID.equals("[Empty]") || m_UserVector.size() <= 0) {
            AMCUtils.showErrorMessage(
                    AMCUtils.getTMSMessage("USER_NOT_SELECTED_ACL", m_userContext.getLocale()),
                    m_utm, m_userContext.getLocale());
            return;
        }
        if (m_sRoleSelection == null || m_sRoleSelection.length <= 0) {
            AMCUtils.showErrorMessage(
                    AMCUtils.getTMSMessage("ROLE_NOT_SELECTED_USER_ACL", m_userContext.getLocale()),
                    m_utm, m_userContext.getLocale());
            return;
        }

        String role = null;

        // Only the first selection decides the role: "ReadRoleButton" gives "READ",
        // "AdminRoleButton" gives "ADM"; any other value leaves role null and it is passed on as
        // null.
        if (m_sRoleSelection[0].equals("ReadRoleButton"))
            role = "READ";
        else if (m_sRoleSelection[0].equals("ExecuteRoleButton"))
            role = "EXEC";
        else if (m_sRoleSelection[0].equals("AdminRoleButton"))
            role = "ADM";
        else if (m_sRoleSelection[0].equals("ConfigAdminRoleButton"))
            role = "C_ADM";

        // A false result from storeRole shows an error naming the user; nothing in the bean is
        // reset in that case.
        if (!AMCConfigManager.getInstance().storeRole(m_SelectedConfigViewID, userID, role, false)) {
            AMCUtils.showErrorMessage(
                    AMCUtils.getTMSMessage("ERR_USER_ROLE_ACL", userID, m_userContext.getLocale()),
                    m_utm, m_userContext.getLocale());
        }
        else {
            // The Button4 path shows a status message and clears the role choice so the form is
            // ready for another grant; the verifyChanges path shows a message panel instead.
            if (showStatusMessage) {
                AMCUtils.showStatusMessage(
                        AMCUtils.getTMSLabel("SUCCESS_TITLE", m_userContext.getLocale()),
                        AMCUtils.getTMSMessage("USER_ROLE_ACL_SUCCESS", userID, m_userContext.getLocale()),
                        m_utm);
                setRoleSelection(null);
                m_utm.refreshElement("UserID");
                m_utm.refreshElement("RoleGroup");
            } else
                AMCUtils.showMessagePanel(
                        AMCUtils.getTMSMessage("USER_ROLE_ACL_SUCCESS", userID, m_userContext.getLocale()),
                        AMCUtils.getTMSLabel("SUCCESS_TITLE", m_userContext.getLocale()),
                        m_utm, m_userContext.getLocale());
        }
    }

    /**
     * Sets the UserTaskManager object.
     * 
     * @param utm the UserTaskManager object.
     */
    public void setUTM(UserTaskManager utm) {
        m_utm = utm;
    }

    /**
     * Sets the UserTaskManager object of the parent.
     * 
     * @param utm the UserTaskManager object of the parent.
     */
    public void setParentUTM(UserTaskManager utm) {
        m_parentUTM = utm;
    }

    /**
     * Sets the UserContext object.
     * 
     * @param context the UserContext object.
     */
    public void setUserContext(UserContext context) {
        m_userContext = context;
    }

    public void setSelectedConfigView(int configViewID) {
        m_SelectedConfigViewID = configViewID;
    }
}
