/*
 * Backs the edit-group panel: it holds one group, its description and its member list, and serves
 * the members table to the UI framework row by row. Callers set the group, user context and task
 * manager, then call load(), which reads the description and fetches members through a
 * DBGroupManager. verifyChanges writes an edited description back with updateGroup. The Add and
 * Remove menu commands arrive in actionPerformed, which stores the table selection, changes
 * membership, then reloads and refreshes the table. vGroupMembers is the source for row counts and
 * rows, and m_iMembersTableSelection holds row indexes into it.
 */
package com.ibm.di.amc.usrgrp;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.exceptions.EntityNotFoundException;
import com.ibm.di.amc.interfaces.GroupManagerInterface;
import com.ibm.di.amc.util.AMCGroup;
import com.ibm.di.amc.util.AMCUser;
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

import java.util.Locale;
import java.util.Vector;
import java.util.logging.Logger;

public class GroupManagementEditGroupBean implements DataBean, TaskActionListener {

	// Add private fields member variables that are not launch parameters
	private String m_sGroupDescription;
	/**
	 * load resets this to an empty array each time; rows handed to the table are built from
	 * vGroupMembers, not read from here.
	 */
	private ItemDescriptor[][] m_idMembersTable;
	/**
	 * load resets this to an empty array.
	 */
	private ColumnDescriptor[] m_cdMembersTableStructure;
	/**
	 * Row indexes chosen in the members table; deleteMembers uses each one as a position in
	 * vGroupMembers.
	 */
	private int[] m_iMembersTableSelection;
	private ColumnFilterDescriptor[] m_cfdMembersTable;
	private TableSearchDescriptor m_tsdMembersTable;
	private ColumnSortDescriptor[] m_csdMembersTable;
	
	private UserContext m_UserContext = null;
	private UserTaskManager m_ParentUTM = null;
	private AMCGroup m_AMCGroup = null;
	
	/**
	 * AMCUser objects returned by getMembers; null until a load finds the group, so row count and
	 * row lookups treat null as no members.
	 */
	private Vector vGroupMembers = null ;
	
	/**
	 *  UserTaskManager for this panel.
	 */
	private UserTaskManager m_utm = null;
	private String        m_authType;
	
	private static final Logger logger = Logger.getLogger("com.ibm.di.amc");
	
	/**
	 * @param sGroupDescription
	 *            The sGroupDescription to set.
	 * @throws IllegalUserDataException
	 */
	public void setGroupDescription(String sGroupDescription)
			throws IllegalUserDataException {
		
		m_sGroupDescription = sGroupDescription;
	}
	
	/**
	 * @return Returns the sGroupDescription.
	 */
	public String getGroupDescription() {
		
		return m_sGroupDescription;
	}
	
	/**
	 * @param csdMembersTable
	 *            The csdMembersTable to set.
	 */
	public void setMembersTableSortCriteria(
			ColumnSortDescriptor[] csdMembersTable) {
		
		m_csdMembersTable = csdMembersTable;
	}
	
	/**
	 * @return Returns the csdMembersTable.
	 */
	public ColumnSortDescriptor[] getMembersTableSortCriteria() {
		
		return m_csdMembersTable;
	}
	
	/**
	 * @param tsdMembersTable
	 *            The tsdMembersTable to set.
	 */
	public void setMembersTableSearchCriteria(
			TableSearchDescriptor tsdMembersTable) {
		
		m_tsdMembersTable = tsdMembersTable;
	}
	
	public int getMembersTableNextSearchResult(int iStartRowIndex,
			boolean bSearchForward) {

		int iFoundMatch = -1;

		return iFoundMatch;
	}
	
	/**
	 * @param cfdMembersTable
	 *            The cfdMembersTable to set.
	 */
	public void setMembersTableFilterCriteria(
			ColumnFilterDescriptor[] cfdMembersTable) {
		
		m_cfdMembersTable = cfdMembersTable;
	}
	
	/**
	 * @return Returns the cfdMembersTable.
	 */
	public ColumnFilterDescriptor[] getMembersTableFilterCriteria() {
		
		return m_cfdMembersTable;
	}
	
	public int getMembersTableFilteredRowCount() {
		
		int iFilteredRowCount = 0;
		
		return iFilteredRowCount;
	}
	
	/**
	 * @param iMembersTableSelection
	 *            The iMembersTableSelection to set.
	 * @throws IllegalUserDataException
	 */
	public void setMembersTableSelection(int[] iMembersTableSelection)
			throws IllegalUserDataException {
		
		m_iMembersTableSelection = iMembersTableSelection;
	}
	
	/**
	 * @return Returns the iMembersTableSelection.
	 */
	public int[] getMembersTableSelection() {
		
		return m_iMembersTableSelection;
	}
	
	/**
	 * @param idMembersTable
	 *            The idMembersTable to set.
	 * @throws IllegalUserDataException
	 */
	public void setMembersTableRowAt(int iRowIndex,
			ItemDescriptor[] idMembersTable) throws IllegalUserDataException {
		
		m_idMembersTable[iRowIndex] = idMembersTable;
	}
	
	public ItemDescriptor[] getMembersTableRowAt(int iRowIndex) {
		
		// The row always has two cells; an index past the end of the list, or a null user, leaves
		// both cells null.
		ItemDescriptor[] idRow = new ItemDescriptor[2];
		
		if ( vGroupMembers != null &&  vGroupMembers.size() > iRowIndex) {
			AMCUser user = (AMCUser)vGroupMembers.get(iRowIndex);
			if (user != null) {
				// Item names carry the row index, so row 3 yields "ux_3" and "dx_3" and each row's
				// items stay distinct.
				idRow[0] = new ItemDescriptor("ux_" + iRowIndex,user.getUserID() );
				idRow[1] = new ItemDescriptor("dx_" + iRowIndex,user.getDescription() );
			}
		    return idRow;
		}
		
		return idRow;
	}
	
	public int getMembersTableRowCount() {
		
		// Zero rows before load, or when the first lookup failed to find the group.
		if (vGroupMembers == null) return 0;
		
		return vGroupMembers.size();
	}

	public int getMembersTableRowStatus() {

		return 3;

	}
	
	public ColumnDescriptor[] getMembersTableRowStructure() {
		
		return m_cdMembersTableStructure;
	}
	
	/**
	 * This method is required by the interface DataBean and is called to
	 * determine if the user has authority to perform various operations with
	 * this table.
	 */
	public Capabilities getCapabilities() {
		
		return null;
	}
	
	public void verifyChanges() throws IllegalUserDataException {
		
		// A stored non-null description triggers an update only when the text differs, so stored
		// "Admins" and entered "Admins" skip the database call; a null stored description is
		// always overwritten.
		if (m_AMCGroup.getDescription() != null) {
			if (!m_AMCGroup.getDescription().equals(m_sGroupDescription)) {
				// The in-memory group takes the new text before updateGroup runs, so it keeps that
				// text even if the update throws.
				m_AMCGroup.setDescription(m_sGroupDescription);
				GroupManagerInterface groupManager = new DBGroupManager();
				try {
					groupManager.updateGroup(m_AMCGroup.getGroupID(), m_AMCGroup);
				} catch (EntityNotFoundException enf) {
					// A missing group shows a localized message naming the group ID, then throws
					// IllegalUserDataException to report the failed edit.
					AMCUtils.showErrorMessage (AMCUtils.getTMSMessage("UPDATE_FAIL_GROUP_NOT_FOUND", m_AMCGroup.getGroupID(), m_UserContext.getLocale()), m_utm, m_UserContext.getLocale());
			        throw new IllegalUserDataException();
				}
			}

		} else {
			m_AMCGroup.setDescription(m_sGroupDescription);
			GroupManagerInterface groupManager = new DBGroupManager();
			try {
				groupManager.updateGroup(m_AMCGroup.getGroupID(), m_AMCGroup);
			} catch (EntityNotFoundException enf) {
				// Same handling as the branch above: localized message with the group ID, then
				// IllegalUserDataException.
				AMCUtils.showErrorMessage (AMCUtils.getTMSMessage("UPDATE_FAIL_GROUP_NOT_FOUND", m_AMCGroup.getGroupID(), m_UserContext.getLocale()), m_utm, m_UserContext.getLocale());
		        throw new IllegalUserDataException();
			 }
		}

	}
	
	/**
	 * Loads the group description and the group members from the group
	 * manager.
	 */
	public void load() {
		
		m_sGroupDescription = "";
		m_sGroupDescription = m_AMCGroup.getDescription();
		
		GroupManagerInterface groupManager = null;
		
		m_authType = System.getProperty( "AMC.auth.type.LDAP");

		groupManager = new DBGroupManager();

		try {
			// If the group is not found, only a warning is logged and vGroupMembers keeps its
			// previous contents.
			vGroupMembers = groupManager.getMembers(m_AMCGroup.getGroupID());
		} catch (EntityNotFoundException ee) {
			logger.warning(AMCUtils.getTMSLogMessage("USER_GRP_MANAGEMENT.UNABLE_TO_FIND_GROUP", m_AMCGroup.getGroupID()));
		}
		
		// Both table arrays are replaced on every load, discarding any earlier contents.
		m_cdMembersTableStructure = new ColumnDescriptor[0];
		
		m_idMembersTable = new ItemDescriptor[0][0];
	}
	
	/**
	 * This method is invoked for a saveAs or a save action. The implementation
	 * is empty.
	 */
	public void save() {
		
	}
	
	/**
	 * @return Returns m_UserContext the user context for this bean
	 */
	public UserContext getUserContext() {
		return this.m_UserContext;
	}
	
	/**
	 * @param userCtx
	 *            used to assign a value to m_UserContext
	 */
	public void setUserContext(UserContext userCtx) {
		this.m_UserContext = userCtx;
	}
	
	
	/**
	 * @return Returns m_ParentUTM the parent user task manager
	 */
	public UserTaskManager getParentUTM() {
		return this.m_ParentUTM;
	}
	
	/**
	 * @param utmParent
	 *            used to assign a value to m_ParentUTM
	 */
	public void setParentUTM(UserTaskManager utmParent) {
		this.m_ParentUTM = utmParent;
	}
	
	
	/**
	 * @param amcGroup
	 *            the group to edit
	 */
	public  void setGroupToEdit(AMCGroup amcGroup) {
		m_AMCGroup = amcGroup;
	}
	
	public void actionPerformed(TaskActionEvent event) {

		// This runs before the command is handled, so deleteMembers reads the selection stored
		// from the MembersTable element.
		m_utm.storeElement("MembersTable");
		String uCmd = event.getActionCommand();

		// Commands other than these two are ignored.
		if (uCmd.equals("MembersMenu.AddOption")) {
			launchAddMemberPanel();
		} else if (uCmd.equals("MembersMenu.RemoveOption")) {
			deleteMembers();
		}

	}
	
	private void deleteMembers() {	
		Locale l_locale = m_UserContext.getLocale();
        // A null or empty selection skips the confirmation and shows a "nothing selected" message
        // instead.
        if ( m_iMembersTableSelection != null &&  m_iMembersTableSelection.length > 0) {
             // Choosing Cancel in the confirmation returns with the group unchanged.
             if(!AMCUtils.getConfirmationWarning(AMCUtils.getTMSLabel("OK",l_locale),AMCUtils.getTMSLabel("CANCEL",l_locale),AMCUtils.getTMSMessage("GM_REMOVE_MEMBERS_CONFIRM", m_UserContext.getLocale()), m_utm, l_locale )){
                return;
            }

		
			String usersToRemove [] = new String [m_iMembersTableSelection.length];
			
			AMCUser user = null;
			for (int i= 0; i < m_iMembersTableSelection.length; i++) {
				// Each selected index picks a user from the loaded list, so selection {0, 2}
				// collects the IDs of the first and third members.
				user = (AMCUser)vGroupMembers.get(m_iMembersTableSelection[i]);
				usersToRemove[i] = user.getUserID();
			}
				GroupManagerInterface groupManager = new DBGroupManager();
				try {
					// All selected IDs go to the database in one removeMembers call.
					groupManager.removeMembers(m_AMCGroup.getGroupID(),usersToRemove);
				} catch (EntityNotFoundException exx) {
					// A missing group shows a message but does not return, so the reload and
					// refresh below still run.
					AMCUtils.showErrorMessage (AMCUtils.getTMSMessage("DEL_MEMBERS_FAIL_GROUP_NOT_FOUND", m_AMCGroup.getGroupID(), m_UserContext.getLocale()), m_utm, m_UserContext.getLocale());
				}
				
				// Reloading before refreshing makes the table show the members as the database now
				// holds them.
				load();
				
				m_utm.refreshElement("MembersTable");
				
		} else {
				AMCUtils.showErrorMessage (AMCUtils.getTMSMessage("MEMBERS_NOT_SELECTED_FOR_DELETE", m_UserContext.getLocale()), m_utm, m_UserContext.getLocale());
			}
	}

	private void launchAddMemberPanel() {
		// The add panel receives this bean's task manager as its parent, plus the same user
		// context and group; the reload and refresh run once its init returns.
		GroupManagementAddMembersPanel addMembersPanel = new GroupManagementAddMembersPanel();
		addMembersPanel.setParentUTM(this.getUTM());
		addMembersPanel.setUserContext(this.getUserContext());
		addMembersPanel.setGroupToEdit(m_AMCGroup);
		addMembersPanel.init();
		
		load();
		
		m_utm.refreshElement("MembersTable");
		
	}

	/**
	 * Must be set before load or any menu action, since deleteMembers, launchAddMemberPanel and
	 * actionPerformed all call methods on m_utm.
	 */
	public void setUTM(UserTaskManager utm) {

		this.m_utm = utm;

	}
	
	public UserTaskManager getUTM() {

		return m_utm;

	}
	
}
