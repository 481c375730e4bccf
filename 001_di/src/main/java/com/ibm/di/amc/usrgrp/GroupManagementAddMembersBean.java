/*
 * Supplies the Add_Members table, which lists the users who are not yet in one group, and adds the
 * selected users to that group. setGroupToEdit must be called before load, which fetches the
 * non-member vector from DBGroupManager and resets the table arrays and the selection. Row count
 * and row contents are read from that vector, so they follow whatever load fetched last.
 * verifyChanges turns the selected row indexes back into user IDs and calls addMembers. It reports
 * errors through the user context and task manager, so setM_UserContext and setUTM are needed
 * before it runs.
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
import com.ibm.ui.framework.UserTaskManager;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GroupManagementAddMembersBean implements DataBean {
	private ItemDescriptor[][] m_idNonMembersTable;
	private ColumnDescriptor[] m_cdNonMembersTableStructure;
	private int[] m_iNonMembersTableSelection;
	private AMCGroup m_AMCGroup = null;
    private UserContext m_UserContext = null;
	/**
	 * Holds AMCUser entries in the order rows are shown; a table row index is an index into this
	 * vector.
	 */
	private Vector m_vNonMembers = null;

	private ColumnFilterDescriptor[] m_cfdNonMembersTable;
	private TableSearchDescriptor  m_tsdNonMembersTable;
	private ColumnSortDescriptor[] m_csdNonMembersTable;

	private UserTaskManager m_utm = null;

	/**
	 * The sort, search and filter criteria are only stored and returned here and never change
	 * which rows are shown.
	 */
	public void setNonMembersTableSortCriteria(ColumnSortDescriptor[] criteria) {
		m_csdNonMembersTable = criteria;
	}

	public ColumnSortDescriptor[] getNonMembersTableSortCriteria() {
		return m_csdNonMembersTable;
	}

	public void setNonMembersTableSearchCriteria(TableSearchDescriptor criteria) {
		m_tsdNonMembersTable = criteria;
	}

	/**
	 * Returns -1 whatever the arguments, so no row is ever reported as a search hit.
	 */
	public int getNonMembersTableNextSearchResult(int startIndex, boolean searchForward) {
		// Perform searching function here
		return -1;
	}

	public void setNonMembersTableFilterCriteria(ColumnFilterDescriptor[] criteria) {
		m_cfdNonMembersTable = criteria;
	}

	public ColumnFilterDescriptor[] getNonMembersTableFilterCriteria() {
		return m_cfdNonMembersTable;
	}

	/**
	 * Always reports zero filtered rows; the row count instead comes from the vector size.
	 */
	public int getNonMembersTableFilteredRowCount() {
		// Perform filtering function here
		int numRows = 0;
		return numRows;
	}

	/**
	 * The selection holds row indexes into m_vNonMembers and is read later by verifyChanges.
	 */
	public void setNonMembersTableSelection(int[] selected) throws IllegalUserDataException {
		m_iNonMembersTableSelection = selected;
	}

	public int[] getNonMembersTableSelection() {
		return m_iNonMembersTableSelection;
	}

	public void setNonMembersTableRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
		m_idNonMembersTable[index] = items;
	}

	/**
	 * Builds each row on request from the vector instead of from m_idNonMembersTable.
	 */
	public ItemDescriptor[] getNonMembersTableRowAt(int index) {
		// This method returns the data for each Table
		ItemDescriptor idRow[] = new ItemDescriptor[2];
		// Needs load to have run first, since m_vNonMembers is null until then; an index at or
		// past the vector size makes Vector.get throw.
		AMCUser user = (AMCUser)m_vNonMembers.get(index);
		if (user != null) {
			// Item IDs carry the row index, so row 2 gets "u_2" for the user ID cell and "d_2" for
			// the description cell.
			idRow[0] = new ItemDescriptor("u_" + index, user.getUserID());
			idRow[1] = new ItemDescriptor("d_" + index, user.getDescription());
		}
		// A null vector entry gives a row whose two items are both null.
		return idRow;
	}

	public int getNonMembersTableRowCount() {
		return m_vNonMembers.size();
	}

	public int getNonMembersTableRowStatus() {
		return 3;	
	}

	public ColumnDescriptor[] getNonMembersTableRowStructure() {
		return m_cdNonMembersTableStructure;
	}

	public Capabilities getCapabilities() {
		// This method gets invoked to return information about this DataBean's capabilities.
		// We will return null.
		return null;
	}

	public void verifyChanges() throws IllegalUserDataException {
		// This method gets invoked when any button is pressed on the panel
		if (m_iNonMembersTableSelection.length <= 0) {
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("MEMBERS_NOT_SELECTED", m_UserContext.getLocale()), m_utm, m_UserContext.getLocale());
			throw new IllegalUserDataException();
		} else {
			// Add all selected users to the selected group
			String[] selectedUsers = new String[m_iNonMembersTableSelection.length];
			AMCUser user = null;
			// Selection indexes map back to vector entries: with non-members [u1, u2, u3] and
			// selection {0, 2}, selectedUsers becomes {"u1", "u3"}.
			for (int i = 0; i < m_iNonMembersTableSelection.length; i++) {
				user = (AMCUser)m_vNonMembers.get(m_iNonMembersTableSelection[i]);
				selectedUsers[i] = user.getUserID();			
			}
			// All selected users go to the group in one addMembers call with the group's ID.
			GroupManagerInterface groupManager = new DBGroupManager();
			try {
				groupManager.addMembers(m_AMCGroup.getGroupID(), selectedUsers);
			}
			catch (EntityNotFoundException enf) {
				// A group that no longer exists yields an error message naming it, and the thrown
				// exception tells the framework the input was rejected.
				AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("ADD_FAIL_GROUP_NOT_FOUND", m_AMCGroup.getGroupID(), m_UserContext.getLocale()), m_utm, m_UserContext.getLocale());
				throw new IllegalUserDataException();
			}
		}
	}
	
	public void load() {
		// This method gets invoked immediately before the panel is displayed
		m_idNonMembersTable = new ItemDescriptor[0][0];
		m_cdNonMembersTableStructure = new ColumnDescriptor[0];
		m_iNonMembersTableSelection = new int [0];
		// Build a list of the users NOT in the selected group
		GroupManagerInterface groupManager = new DBGroupManager();
		try {
			// Throws a NullPointerException when setGroupToEdit was not called first, because the
			// group's ID is read here.
			m_vNonMembers = groupManager.getNonMembers(m_AMCGroup.getGroupID());
		}
		catch (EntityNotFoundException ene) {
			// A missing group is only logged; the empty vector that follows makes the table show
			// no rows instead of failing.
			Logger.getLogger("com.ibm.di.amc").log(Level.WARNING, AMCUtils.getTMSLogMessage("UNABLE_TO_FIND_GROUP", new String[] {m_AMCGroup.getGroupID()}), ene);
			m_vNonMembers = new Vector();
		}
	}
	
	public void save() {
		// This method gets invoked by the UTM when finish/exit/save/done is called on the panel.
		// Nothing to save for this panel.
	}

	public void setGroupToEdit(AMCGroup group) {
		m_AMCGroup = group;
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
