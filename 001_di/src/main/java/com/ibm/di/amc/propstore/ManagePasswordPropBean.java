/*
 * Backs a one-column table of password-store property keys for a single config view, and handles
 * its add, edit and delete context-menu actions. setUserContext, setUTM and setSelectedConfigView
 * supply the state that load and every action read, so they must be called before load. load
 * checks the user's role for the view, may disable the three actions, looks up the store name and
 * fetches its properties into vProperties. The row getters read vProperties directly. Each action
 * opens a panel or a confirmation dialog, then calls load again and refreshes the table so that
 * the rows match the store.
 */
package com.ibm.di.amc.propstore;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.console.UserManagement.User;
import com.ibm.di.console.UserManagement.UserManagement;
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

public class ManagePasswordPropBean implements DataBean, TaskActionListener 
{
	private ItemDescriptor[][] m_idPropertyList;
	private ColumnDescriptor[] m_cdPropertyListStructure;
	private int[] m_iPropertyListSelection;
	private ColumnFilterDescriptor[] m_cfdPropertyList;
	private TableSearchDescriptor m_tsdPropertyList;
	private ColumnSortDescriptor[] m_csdPropertyList;
	private UserContext m_userCtx = null;
	private UserTaskManager m_utm = null;
	private String m_SelectedConfigViewID = null;
	/**
	 * Holds the TDIPropertyHolder entries in table order, so a row index is also an index into
	 * this vector; load replaces it.
	 */
	private Vector vProperties = null;
	/**
	 * Set by load and passed on to the add and edit panels and to deletion, so actions only work
	 * on the store that load resolved.
	 */
	private String m_PasswordStoreName = null;

		public void setPropertyListSortCriteria(ColumnSortDescriptor[] sort)
		{
			m_csdPropertyList = sort;
		}
	
		public ColumnSortDescriptor[] getPropertyListSortCriteria()
		{
			return m_csdPropertyList;
		}
	
		public void setPropertyListSearchCriteria(TableSearchDescriptor search)
		{
			m_tsdPropertyList = search;
		}
	
		/**
		 * Always returns -1, so table search never reports a match.
		 */
		public int getPropertyListNextSearchResult(int startRowIndex, boolean forward)
		{
			return -1;
		}
	
		public void setPropertyListFilterCriteria(ColumnFilterDescriptor[] filter)
		{
			m_cfdPropertyList = filter;
		}
	
		public ColumnFilterDescriptor[] getPropertyListFilterCriteria()
		{
			return m_cfdPropertyList;
		}
	
		public int getPropertyListFilteredRowCount()
		{
			return 0;
		}
	
		public void setPropertyListSelection(int[] sel) throws IllegalUserDataException
		{
			m_iPropertyListSelection = sel;
		}
	
		public int[] getPropertyListSelection()
		{
			return m_iPropertyListSelection;
		}
	
		public void setPropertyListRowAt(int idx, ItemDescriptor[] item)  throws IllegalUserDataException
		{
			m_idPropertyList[idx] = item;
		}
	
		/**
		 * Each row has one cell, the property key, with the item id "PS_" plus the row index (row
		 * 2 gives "PS_2"); a null holder leaves the cell null.
		 */
		public ItemDescriptor[] getPropertyListRowAt(int idx)
		{
			ItemDescriptor[] id = new ItemDescriptor[1];
			TDIPropertyHolder propHolder = (TDIPropertyHolder)vProperties.get(idx);
			
			if(propHolder != null) {
				id[0] = new ItemDescriptor( "PS_" + idx, propHolder.getPropKey());
			}
			return id;
		}
	
		public int getPropertyListRowCount()
		{ 
			// Stays zero until a load with a config view set has filled vProperties.
			if(vProperties == null) {
				return 0; 
			} else {
				return vProperties.size();
			}
		}
	
		public int getPropertyListRowStatus()
		{
			return 3;
		}
	
		public ColumnDescriptor[] getPropertyListRowStructure()
		{
			return m_cdPropertyListStructure;
		}

		/**
		 * Does nothing with the store unless a config view id is set. In that case only the two
		 * structure arrays are reset.
		 */
		public void load()
		{		
			if(m_SelectedConfigViewID != null) {
				UserManagement userMgmt = (UserManagement)m_userCtx.getUserObject();
				User user = (User)userMgmt.getObject("User");
				String m_userID = user.getUserName();
				
				// Disable the buttons if the user has READ or EXEC access
				String effectiveRole = AMCUtils.getUserRoleForCV(new Integer(m_SelectedConfigViewID), m_userID);
				// Only disables the actions; nothing in this class enables them again, so they
				// stay off for this bean once a READ or EXEC role has been seen.
				if (effectiveRole.equals("READ") || effectiveRole.equals("EXEC")) {

					m_utm.setEnabled("Password.ContextMenu3.Item1", false);
					m_utm.setEnabled("Password.ContextMenu3.Item2", false);
					m_utm.setEnabled("Password.ContextMenu3.Item3", false);
					
				}
				
				// get properties for this config view
				vProperties = new Vector();
				
					TDIPropertiesManager propManager = new TDIPropertiesManager();
					// The store name is looked up first because getProperties needs it together
					// with the view id.
					m_PasswordStoreName = propManager.getPasswordStoreName(m_SelectedConfigViewID);
					vProperties = propManager.getProperties(m_SelectedConfigViewID, m_PasswordStoreName);
			}
		
			
			// Runs on every load whether or not a view is selected, so the column structure is
			// always empty and earlier cached rows are dropped.
			m_cdPropertyListStructure = new ColumnDescriptor[0];
			m_idPropertyList = new ItemDescriptor[0][0];
		}
	
		public void verifyChanges() throws IllegalUserDataException
		{
		}
	
		public void save()
		{
		}

		public Capabilities getCapabilities()
		{
			return null;
		}

		/**
		 * Command strings that match none of the three menu items are ignored.
		 */
		public void actionPerformed(TaskActionEvent arg0) {
			String actionStr = arg0.getActionCommand();
			
			if(actionStr.equals("Password.ContextMenu3.Item1")){
				launchAddPasswordPanel();
			}
			else if(actionStr.equals("Password.ContextMenu3.Item2")) {
				launchEditPasswordPanel();
			}
			else if(actionStr.equals("Password.ContextMenu3.Item3")) {
				deleteProperty();
			}
		}

		private void launchAddPasswordPanel() {
			AddGlobalPropPanel addPanel = new AddGlobalPropPanel();
			addPanel.setParentUTM(m_utm);
			addPanel.setUserContext(m_userCtx);
			addPanel.setSelectedConfigViewId(m_SelectedConfigViewID);
			addPanel.setStore(m_PasswordStoreName);
			addPanel.init();
			// After the panel's init returns, load re-reads the properties so the refreshed table
			// shows any addition.
			load();
			m_utm.refreshElement("Password.PropertyListTable");
		}
		
		private void launchEditPasswordPanel() {
			
			// Called before m_iPropertyListSelection is read; setPropertyListSelection is the only
			// place in this class that writes it.
			m_utm.storeElement("Password.PropertyListTable");
			
			if(m_iPropertyListSelection.length <= 0) {
				
				String errorMsg = AMCUtils.getTMSMessage("PS_EDIT_PASSWORD_PROP_SELECT_NONE", m_userCtx.getLocale());
				AMCUtils.showErrorMessage(errorMsg, m_utm, m_userCtx.getLocale());
			
			} else {
				
				// Only the first selected row is used, so with rows 3 and 5 selected only row 3 is
				// edited.
				int selectedIndex = m_iPropertyListSelection[0];
				TDIPropertyHolder propHolder = (TDIPropertyHolder)vProperties.elementAt(selectedIndex);
				
				EditGlobalPropPanel editPanel = new EditGlobalPropPanel();
				editPanel.setParentUTM(m_utm);
				editPanel.setUserContext(m_userCtx);
				editPanel.setSelectedConfigViewId(m_SelectedConfigViewID);
				editPanel.setStore(m_PasswordStoreName);
				editPanel.setSelectedProperty(propHolder);
				editPanel.init();
				load();
				m_utm.refreshElement("Password.PropertyListTable");
			}
		}
		
		private void deleteProperty() {

			Locale l_Locale = m_userCtx.getLocale();
			m_utm.storeElement("Password.PropertyListTable");
			
			if(m_iPropertyListSelection.length <= 0) {
				
				String errorMsg = AMCUtils.getTMSMessage("PS_DEL_PASSWORD_PROP_SELECT_NONE", m_userCtx.getLocale());
				AMCUtils.showErrorMessage(errorMsg, m_utm, m_userCtx.getLocale());
			
			} else {
			
				int selectedIndex = m_iPropertyListSelection[0];
				// The key is read before the dialog so that the confirmation message and the
				// delete call name the same property.
				String selectedProperty = ((TDIPropertyHolder)vProperties.elementAt(selectedIndex)).getPropKey();
				
				// Show confirmation warning dialog
				if(AMCUtils.getConfirmationWarning(AMCUtils.getTMSLabel("OK", l_Locale), AMCUtils.getTMSLabel("CANCEL", l_Locale),
							  AMCUtils.getTMSMessage("PS_DEL_PASSWORD_PROP_CONFIRM", selectedProperty, m_userCtx.getLocale()), m_utm, l_Locale)) {
					TDIPropertiesManager tdipManager = new TDIPropertiesManager();
					tdipManager.deleteTDIProperty(selectedProperty, m_PasswordStoreName, m_SelectedConfigViewID);
					load();
					m_utm.refreshElement("Password.PropertyListTable");
				}
			}
		}


	public void setUserContext(UserContext userCtx) {
		m_userCtx = userCtx;
	}

	public void setUTM(UserTaskManager utm) {
		m_utm = utm;
	}

	public void setSelectedConfigView(String cvID) {
		m_SelectedConfigViewID = cvID;
	}
}
