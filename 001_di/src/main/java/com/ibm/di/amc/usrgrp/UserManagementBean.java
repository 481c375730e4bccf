/*
 * Backs the user table of the user management panel. load() fetches every user from DBUserManager
 * into m_vUserList, and the framework reads rows through getm_userListRowCount and
 * getm_userListRowAt, which build three cells per user from that list. Context menu commands reach
 * actionPerformed and go to the add, edit or delete handlers. Each handler reloads the list and
 * refreshes "Table1" when it finishes, so table indexes keep matching the Vector. setUserContext
 * and setUTM must be called before any menu action, because the handlers use both for locale,
 * messages and refresh.
 */
package com.ibm.di.amc.usrgrp;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.exceptions.EntityNotFoundException;
import com.ibm.di.amc.interfaces.UserManagerInterface;
import com.ibm.di.amc.util.AMCUser;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.DBUserManager;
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

public class UserManagementBean implements DataBean, TaskActionListener {

	/**
	 * Row cells written by the framework through setm_userListRowAt, indexed by row; load() resets
	 * it to an empty array.
	 */
	private ItemDescriptor[][] m_idm_userList;
	private ColumnDescriptor[] m_cdm_userListStructure;
	/**
	 * Indexes of the selected table rows; edit and delete read only the first entry.
	 */
	private int[] m_im_userListSelection;
	private ColumnFilterDescriptor[] m_cfdm_userList;
	private TableSearchDescriptor m_tsdm_userList;
	private ColumnSortDescriptor[] m_csdm_userList;
	/**
	 * AMCUser objects in table row order; null until load() runs, so row count and row reads need
	 * load() first.
	 */
	private Vector m_vUserList = null;
	private UserTaskManager m_utm = null;
	private UserContext m_uc = null;
	private String m_authType;

	
	public void setm_userListSortCriteria(ColumnSortDescriptor[] criteria)  {		
		m_csdm_userList = criteria;
	}


	public ColumnSortDescriptor[] getm_userListSortCriteria()  {
		return m_csdm_userList;
	}


	public void setm_userListSearchCriteria(TableSearchDescriptor criteria)  {
		m_tsdm_userList = criteria;
	}


	public int getm_userListNextSearchResult(int startIndex, boolean searchForward)  {
		return -1;
	}


	public void setm_userListFilterCriteria(ColumnFilterDescriptor[] criteria)  {
		m_cfdm_userList = criteria;
	}


	public ColumnFilterDescriptor[] getm_userListFilterCriteria()  {
		return m_cfdm_userList;
	}


	public int getm_userListFilteredRowCount()  {
		return 0;
	}


	public void setm_userListSelection(int[] selected) throws IllegalUserDataException {
		m_im_userListSelection = selected;
	}


	public int[] getm_userListSelection()  {
		return m_im_userListSelection;
	}


	public void setm_userListRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
		
		// Replaces a whole row in m_idm_userList, which load() leaves at length zero, so any index
		// fails until the array is replaced.
		this.m_idm_userList[index] = items;
	}


	public ItemDescriptor[] getm_userListRowAt(int index)  {
		ItemDescriptor[] idRow = new ItemDescriptor[3];

		// The index is a position in m_vUserList, so an index at or past its size makes Vector.get
		// throw.
		AMCUser user = (AMCUser) m_vUserList.get(index);
		
		// A null list entry gives back an array of three null cells rather than throwing.
		if (user != null)
		{
			// Cell ids carry the row index, e.g. row 4 gives "u_4", "d_4" and "e_4".
			idRow[0] = new ItemDescriptor("u_"+index, user.getUserID());
			String path = System.getProperty("amc.resources.image.path")+"/amc_images/user_icon.gif" ;
			File image = new File(path);
			// The icon is set only when the GIF exists under the configured resource directory;
			// the cell gets the web-relative path, not the file path.
			if (image.exists()) idRow[0].setImageSrc("/amc_images/user_icon.gif");
			idRow[1] = new ItemDescriptor("d_"+index, user.getDescription());
			idRow[2] = new ItemDescriptor("e_"+index, user.getEmail());
		}
		return idRow;

	}


	public int getm_userListRowCount()  {
		// Row count comes straight from the loaded Vector, so it changes only after load() runs
		// again.
		return m_vUserList.size();
	}


	public int getm_userListRowStatus()  {
		return 3;
	}


	public ColumnDescriptor[] getm_userListRowStructure()  {
		return m_cdm_userListStructure;
	}


	/* (non-Javadoc)
	 * @see com.ibm.ui.framework.DataBean#getCapabilities()
	 */
	public Capabilities getCapabilities()  {
		return null;
	}


	/* (non-Javadoc)
	 * @see com.ibm.ui.framework.DataBean#verifyChanges()
	 */
	public void verifyChanges() throws IllegalUserDataException {
		//Do nothing

	}


	/* (non-Javadoc)
	 * @see com.ibm.ui.framework.DataBean#load()
	 */
	public void load()  {
		// Clears all table view state (rows, columns, selection, filter, search, sort) before the
		// user list is fetched again.
		m_idm_userList = new ItemDescriptor[0][0];

		
		m_cdm_userListStructure = new ColumnDescriptor[ 0];
		

		
		m_im_userListSelection = new int[0];

		m_cfdm_userList = new ColumnFilterDescriptor[0];
		
		m_tsdm_userList = null;
		
		m_csdm_userList = new ColumnSortDescriptor[0];
	
		m_authType = System.getProperty("AMC.auth.type.LDAP");
		UserManagerInterface userManager = null;
		userManager = new DBUserManager();

		// Replaces the whole list, so positions held from before the reload no longer refer to the
		// same users.
		m_vUserList = userManager.getAllUsers();
		
	}
	


	/* (non-Javadoc)
	 * @see com.ibm.ui.framework.DataBean#save()
	 */
	public void save()  {

	}


	/* (non-Javadoc)
	 * @see com.ibm.ui.framework.TaskActionListener#actionPerformed(com.ibm.ui.framework.TaskActionEvent)
	 */
	public void actionPerformed(TaskActionEvent e) {
		// Triggered by the context menu
               
		String uCmd = e.getActionCommand();
		
        // Commands are matched exactly; any other command is ignored.
        if (uCmd.compareTo("ContextMenu1.Item1") == 0) {
    		
      	    // 'Add User' Selected
        	
        	launchAddUserPanel();
        }
        else if (uCmd.compareTo("ContextMenu1.Item2") == 0) {
    		
        	// 'Edit' Selected
        	launchEditUserPanel();

        }
        else if (uCmd.compareTo("ContextMenu1.Item3") == 0) {
    		
        	// 'Delete' Selected
        	deleteUsers();


        }

             
	}


	private void launchAddUserPanel() {
			
		UserManagementAddUserPanel addUserPanel = new UserManagementAddUserPanel();
		
		addUserPanel.setParentUTM(this.getUTM());
		addUserPanel.setUserContext(this.getUserContext());
		
		addUserPanel.init();
		
		// Runs after the add panel's init() returns, so the table reload happens once that call is
		// done.
		this.load();
		
		m_utm.refreshElement("Table1");

	}


	private void launchEditUserPanel() {

		// Stored before the selection check below, so the check works on the table's current
		// state.
		m_utm.storeElement("Table1");
		
		// Check for Selection
		if(this.m_im_userListSelection.length <= 0)
		{
			AMCUtils.showErrorMessage(
					AMCUtils.getTMSMessage("UM_EDIT_USER_SELECT_NONE", m_uc.getLocale()),  m_utm, m_uc.getLocale());
		}
		else
		{	
			// Only the first selected row is edited, e.g. selection {2, 5} edits the user at index
			// 2.
			int	selectedIndex = m_im_userListSelection[0];
			AMCUser amcUser = (AMCUser) m_vUserList.elementAt(selectedIndex);
			
			UserManagementEditUserPanel editUserPanel = new UserManagementEditUserPanel();
			
			editUserPanel.setParentUTM(this.getUTM());
			editUserPanel.setUserContext(this.getUserContext());
			editUserPanel.setSelectedUser(amcUser);
			
			editUserPanel.init();
			
			this.load();
			m_utm.refreshElement("Table1");
			
		}
		
	}

	private void deleteUsers() {
		Locale l_Locale = m_uc.getLocale();
		m_utm.storeElement("Table1");
		// Check for Selection
		if(this.m_im_userListSelection.length <= 0)
		{	
			AMCUtils.showErrorMessage(
					AMCUtils.getTMSMessage("UM_DELETE_USER_SELECT_NONE", m_uc.getLocale()),  m_utm, m_uc.getLocale());
		}
		else
		{	
			int	selectedIndex = m_im_userListSelection[0];
			// The user ID is taken before the confirmation prompt, so the message and the deletion
			// name the same user.
			String selectedUserID = ((AMCUser) m_vUserList.elementAt(selectedIndex)).getUserID();
			
			// Prompt the user for confirmation
			if (AMCUtils.getConfirmationWarning(AMCUtils.getTMSLabel("OK", l_Locale), 
					                     AMCUtils.getTMSLabel("CANCEL", l_Locale), 
					                     AMCUtils.getTMSMessage("DELETE_USER_CONFIRM", 
					                     selectedUserID, m_uc.getLocale()), m_utm, l_Locale))
			{
						UserManagerInterface userManager = new DBUserManager();

							try {
							
								// On EntityNotFoundException the list is neither reloaded nor
								// refreshed, and only the error message is shown.
								userManager.deleteUser(selectedUserID);
								this.load();
								m_utm.refreshElement("Table1");

								} catch (EntityNotFoundException exx) {
									AMCUtils.showErrorMessage(
											AMCUtils.getTMSMessage("DEL_USER_FAIL_USER_NOT_FOUND", selectedUserID, m_uc.getLocale()),
											m_utm, m_uc.getLocale() );
							}
			}
		
		}
	}
	

	public UserContext getUserContext() {
		return m_uc;
	}

	public void setUserContext(UserContext m_uc) {
		this.m_uc = m_uc;
	}

	public UserTaskManager getUTM() {
		return m_utm;
	}

	public void setUTM(UserTaskManager utm) {
		this.m_utm = utm;
	}

}
