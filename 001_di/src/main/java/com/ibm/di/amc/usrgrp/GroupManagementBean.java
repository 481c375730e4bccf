package com.ibm.di.amc.usrgrp;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.exceptions.EntityNotFoundException;
import com.ibm.di.amc.interfaces.GroupManagerInterface;
import com.ibm.di.amc.util.AMCGroup;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.DBGroupManager;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.ColumnFilterDescriptor;
import com.ibm.ui.framework.ColumnSortDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TableSearchDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.io.File;
import java.util.Locale;
import java.util.Vector;

/**
 * Bean for the group list table. It also handles the table's context menu: Item1 edits, Item2 adds
 * and Item3 deletes a group.
 */
public class GroupManagementBean implements DataBean , TaskActionListener{
    
    // private member variables that hold information for the Group table
    private ItemDescriptor[][] m_idGroupTable;
    private ColumnDescriptor[] m_cdGroupTableStructure;
    private int[] m_iGroupTableSelection;
    private Vector m_vGroupList = null;
    private UserTaskManager m_utm = null;
    private UserContext m_uc = null;
    private ColumnFilterDescriptor[] m_cfdGroupTable;
    private TableSearchDescriptor  m_tsdGroupTable;
    private ColumnSortDescriptor[] m_csdGroupTable;    
    private String m_authType;
    
    public void setGroupTableSortCriteria(ColumnSortDescriptor[] criteria) {
        m_csdGroupTable = criteria;
    }
    
    public ColumnSortDescriptor[] getGroupTableSortCriteria() {
        return m_csdGroupTable;
    }
    
    public void setGroupTableSearchCriteria(TableSearchDescriptor criteria) {
        m_tsdGroupTable = criteria;
    }
    
    public int getGroupTableNextSearchResult(int startIndex, boolean searchForward) {
        // Perform searching function here
        return -1;
    }
    
    public void setGroupTableFilterCriteria(ColumnFilterDescriptor[] criteria) {
        m_cfdGroupTable = criteria;
    }
    
    public ColumnFilterDescriptor[] getGroupTableFilterCriteria() {
        return m_cfdGroupTable;
    }
    
    public int getGroupTableFilteredRowCount() {
        // Perform filtering function here
        int numRows = 0;
        return numRows;
    }
    
    public void setGroupTableSelection(int[] selected) throws IllegalUserDataException {
        m_iGroupTableSelection = selected;
    }
    
    public int[] getGroupTableSelection() {
        return m_iGroupTableSelection;
    }
    
    public void setGroupTableRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
        m_idGroupTable[index] = items;
    }
    
    /**
     * Item ids carry the row index, e.g. "g_2" and "d_2". An index past the end, or a list that
     * was never loaded, yields two nulls instead of throwing.
     */
    public ItemDescriptor[] getGroupTableRowAt(int index) {
        ItemDescriptor idRow[] = new ItemDescriptor[2];
        
        // This method returns the data for each Table
        if (m_vGroupList!=null && m_vGroupList.size() > index) {
                AMCGroup group = (AMCGroup)m_vGroupList.get(index);
                if (group != null) {
                    idRow[0] = new ItemDescriptor("g_" + index, group.getGroupID());
        
                    // Only show the icon when the image directory is installed
                    String path = System.getProperty("amc.resources.image.path") + "/amc_images/user_icon.gif";
                    File image = new File(path);
                    if(image.exists())
                    {
                        idRow[0].setImageSrc("/amc_images/group_icon.gif");
                    }
                    
                    idRow[1] = new ItemDescriptor("d_" + index, group.getDescription());
                }
            return idRow;
        }
        else
            return idRow; 
    }
    
    /**
     * Returns 0 until load has run.
     */
    public int getGroupTableRowCount() {

        if (m_vGroupList==null)
                return 0;
        else
                return m_vGroupList.size();
    }
    
    public int getGroupTableRowStatus() {
        return 3;
    }
    
    public ColumnDescriptor[] getGroupTableRowStructure() {
        return m_cdGroupTableStructure;
    }
    
    
    /**
     * Reads every group again. It is called after each edit, add or delete so the table matches
     * the stored groups.
     */
    public void load() {
        GroupManagerInterface groupManager = null;

        m_authType = System.getProperty("AMC.auth.type.LDAP");
        groupManager = new DBGroupManager();
        m_vGroupList = groupManager.getAllGroups();
        
        m_cdGroupTableStructure = new ColumnDescriptor[0];
        m_idGroupTable = new ItemDescriptor[0][0];             
    }
    
    public void verifyChanges() throws IllegalUserDataException {
        // This method gets invoked when any button is pressed on the panel
        // We will not provide any verifications for this panel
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
    
    /**
     * This method acts as the contextMenuListener for this Panel.
     * Based on the screen action selected, the appropriate method is 
     * invoked.
     * 
    */
    public void actionPerformed(TaskActionEvent e) {
        String uCmd = e.getActionCommand();
        if (uCmd.compareTo("ContextMenu1.Item1") == 0) {
            launchEditGroupPanel();
        } else if (uCmd.compareTo("ContextMenu1.Item2") == 0) {
            launchAddGroupPanel();
        } else if (uCmd.compareTo("ContextMenu1.Item3") == 0) {
            deleteGroup();
        } 
    }
    
    /**
     * This method launches the editor dialog pane for editing group
     */
    private void launchEditGroupPanel() {
        // Table1 is stored before the selection field is read, so the check below sees the current
        // selection.
        m_utm.storeElement("Table1");
        /* 
         * A group must be selected before the sub panel can be shown. 
         * 
         */
        
        if (m_iGroupTableSelection == null || m_iGroupTableSelection.length <= 0) {
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("GM_EDIT_GROUP_SELECT_NONE", m_uc.getLocale()), m_utm, m_uc.getLocale());
        } else {
            /*
             * Launch the sub panel directly
             */
            int selectedIndex = (int)m_iGroupTableSelection[0];
            AMCGroup amcGroup = (AMCGroup)m_vGroupList.elementAt(selectedIndex);
            GroupManagementEditGroupPanel editGroupPanel = new GroupManagementEditGroupPanel();
            editGroupPanel.setParentUTM(getUTM());
            editGroupPanel.setUserContext(getUserContext());
            editGroupPanel.setSelectedGroup(amcGroup);
            // The reload and refresh run after init returns, so the table shows the group list as
            // it stands after the editor call.
            editGroupPanel.init();
            // Reload the Group list after editing group information
            load();
            m_utm.refreshElement("Table1");
        }
    }
    
    /**
     * This method launches the editor dialog pane for adding group
     */
    private void launchAddGroupPanel() {
        // Unlike edit and delete, adding needs no selection.
        GroupManagementAddGroupPanel addGroupPanel = new GroupManagementAddGroupPanel();
        addGroupPanel.setParentUTM(getUTM());
        addGroupPanel.setUserContext(getUserContext());
        addGroupPanel.init();
        // Reload the Group list after adding a group
        load();
        m_utm.refreshElement("Table1");
    }
    
    /**
     * This method deletes the first selected group
     */
    private void deleteGroup() {
        Locale l_locale = m_uc.getLocale();
        m_utm.storeElement("Table1");
        // Requires a non-null selection after storeElement. An empty selection shows
        // GM_DELETE_GROUP_SELECT_NONE.
        if (m_iGroupTableSelection.length <= 0) {
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("GM_DELETE_GROUP_SELECT_NONE", m_uc.getLocale()), m_utm, m_uc.getLocale());
        } else {
            // Get the group ID from the first row
            int selectedIndex = (int)m_iGroupTableSelection[0];
            // Only the first selected group is deleted. Its ID is read before the confirmation so
            // the message can name it.
            String selectedGroupID = ((AMCGroup)m_vGroupList.elementAt(selectedIndex)).getGroupID();

            // If OK is selected delete the selected group
			if (AMCUtils.getConfirmationWarning(AMCUtils.getTMSLabel("OK", l_locale), AMCUtils.getTMSLabel("CANCEL", l_locale), 
					AMCUtils.getTMSMessage("DELETE_GROUP_CONFIRM", selectedGroupID, m_uc.getLocale()), 
					m_utm, l_locale)) {
                // Reached only when the user confirms with OK. Cancel leaves the groups unchanged.
                GroupManagerInterface groupManager = new DBGroupManager();
                try {
                    // The list is reloaded only after a successful delete. A not-found error
                    // leaves the table as it was and shows a message.
                    groupManager.deleteGroup(selectedGroupID);       
                    // Reload the Group list after deleting the group
                    load();
                    m_utm.refreshElement("Table1");
                }
                catch (EntityNotFoundException exx) {
                    AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("DEL_FAIL_GROUP_NOT_FOUND", selectedGroupID, m_uc.getLocale()), m_utm, m_uc.getLocale());
                }
            }
        }
        
    }
    

    /**
     * Returns the m_utm.
     * @return UserTaskManager
     */
    public UserTaskManager getUTM() {
        return m_utm;
    }

    /**
     * Sets the m_utm.
     * @param utm The m_utm to set
     */
    public void setUTM(UserTaskManager utm) {
        this.m_utm = utm;
    }

    /**
     * @return Returns the m_uc.
     */
    public UserContext getUserContext() {
        return m_uc;
    }
    /**
     * @param m_uc The m_uc to set.
     */
    public void setUserContext(UserContext m_uc) {
        this.m_uc = m_uc;
    }
}
