/*
 * Backs a panel that lists the property stores of a selected config view and shows the properties
 * of one store as a four-column table. The caller sets the user context, task manager and config
 * view ID, then calls load, which reads the store names and the chosen store's properties through
 * a TDIPropertiesManager and enables or disables the three context menu items according to the
 * user's role. The table getters build each row on demand from the cached property list. Add, edit
 * and delete actions open a panel or remove a key, then call load again and refresh the table so
 * it shows the stored state.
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
import com.ibm.ui.framework.ValueDescriptor;

import java.util.Locale;
import java.util.Vector;

public class ManageUserStoresBean implements DataBean, TaskActionListener
{

//	BEGIN: Data members representing the panel		
//		BEGIN: Store List		
		private String m_sStoreList;
		/**
		 * Rebuilt on every getStoreListList call, with each store name used as both value and
		 * label.
		 */
		private ValueDescriptor[] m_vdStoreList;
//		END: Store List		

//		BEGIN: Property List		
		private ItemDescriptor[][] m_idPropertyList;
		private ColumnDescriptor[] m_cdPropertyListStructure;
		private int[] m_iPropertyListSelection;
		private ColumnFilterDescriptor[] m_cfdPropertyList;
		private ColumnSortDescriptor[] m_csdPropertyList;
//		END: Property List
//	END: Data members representing the panel		

//	BEGIN: Other data members		
		private UserContext m_userCtx;
		private UserTaskManager m_utm;
		private String m_SelectedConfigViewID;
		/**
		 * Store names from the last load; null until load has run with a config view set.
		 */
		private Vector vUserStores ;
		/**
		 * TDIPropertyHolder objects of the current store, in the same order as the table rows, so
		 * a selected row index is also an index into this list.
		 */
		private Vector vProperties = null;
		/**
		 * Created in load; setStoreList uses it, so load must run before a store is chosen.
		 */
		private TDIPropertiesManager m_TDIManager = null;
//	END: Other data members		

public ValueDescriptor[] getStoreListList()
{
	// When no store list has been read, the array from the previous call is returned, which is
	// null until one has been built.
	if ( vUserStores != null ) {
		m_vdStoreList = new ValueDescriptor[vUserStores.size()];
		for(int i=0 ; i < vUserStores.size();i++){
			m_vdStoreList[i] = new ValueDescriptor((String) vUserStores.get(i), (String)vUserStores.get(i));
		}
	}

	return m_vdStoreList;
}

public String getStoreList()
{
	return m_sStoreList;
}

public int getPropertyListFilteredRowCount()
{
	return 0;
}

public ColumnFilterDescriptor[] getPropertyListFilterCriteria()
{
	return m_cfdPropertyList;
}

public int getPropertyListNextSearchResult(int startIndex, boolean searchForward)
{
	return -1;
}

public int getPropertyListRowCount()
{
	// Before load, or when no store was read, the table shows no rows.
	if (vProperties == null)
		return 0;
	return vProperties.size();
}

public int getPropertyListRowStatus()
{
	return 3;
}

public ColumnDescriptor[] getPropertyListRowStructure()
{
	return m_cdPropertyListStructure;
}

public ColumnSortDescriptor[] getPropertyListSortCriteria()
{
	return m_csdPropertyList;
}

public int[] getPropertyListSelection()
{
	return m_iPropertyListSelection;
}

public void setPropertyListRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException
{
	m_idPropertyList[index] = items;
}

/**
 * Builds a table row of key, value, protected flag and enabled flag.
 * Values of protected properties are masked.
 */
public ItemDescriptor[] getPropertyListRowAt(int index)
{
	// Cell IDs carry the row index, so for row 2 they are US_K_2, US_V_2, US_isP_2 and US_isE_2.
	// If the holder is null, all four cells stay null.
	ItemDescriptor[] row = new ItemDescriptor[4];
	TDIPropertyHolder propHolder = (TDIPropertyHolder) vProperties.get(index);
	if (propHolder != null) {
		row[0] = new ItemDescriptor("US_K_" + index, propHolder.getPropKey());
		if (propHolder.isProtected()) {
			row[1] = new ItemDescriptor("US_V_" + index, "*********");
		} else {
			row[1] = new ItemDescriptor("US_V_" + index, propHolder.getPropValue());
		}
		// Both flag columns show localized true/false labels rather than raw booleans.
		Locale l_Locale = m_userCtx.getLocale();
		String status = null;
		if (propHolder.isProtected()) {
			status = AMCUtils.getTMSLabel("BOOLEAN_TRUE", l_Locale);
		} else {
			status = AMCUtils.getTMSLabel("BOOLEAN_FALSE", l_Locale);
		}
		row[2] = new ItemDescriptor("US_isP_" + index, status);
		if (propHolder.isEnabled()) {
			status = AMCUtils.getTMSLabel("BOOLEAN_TRUE", l_Locale);
		} else {
			status = AMCUtils.getTMSLabel("BOOLEAN_FALSE", l_Locale);
		}
		row[3] = new ItemDescriptor("US_isE_" + index, status);
	}
	return row;
}

public void load()
{
	// Without a config view only the table structure arrays below are reset, and the store and
	// property lists keep their earlier values.
	if (m_SelectedConfigViewID != null) {
		UserManagement userMgmt = (UserManagement) m_userCtx.getUserObject();
		User user = (User) userMgmt.getObject("User");
		String m_userID = user.getUserName();
		// The config view ID must be numeric, since it is converted to an Integer for the role
		// lookup.
		String effectiveRole = AMCUtils.getUserRoleForCV(new Integer(m_SelectedConfigViewID),m_userID);
		m_TDIManager = new TDIPropertiesManager();
		vUserStores = m_TDIManager.getPropertyStoreList(m_SelectedConfigViewID,m_userCtx);
		if (vUserStores != null && vUserStores.size() > 0) {
			// The chosen store's properties are loaded again, by default the first store's.
			String storeName = vUserStores.contains(m_sStoreList) ? m_sStoreList : (String) vUserStores.get(0);
			vProperties = m_TDIManager.getProperties(m_SelectedConfigViewID, storeName);
			// Only admins and users with more than read/execute rights may modify properties
			if (m_utm != null) {				
				// An admin, or any role other than READ, EXEC or NONE, enables add, edit and
				// delete. A non-admin with READ gets all three disabled.
				if (user.isAdmin() || (!effectiveRole.equals("READ") && !effectiveRole.equals("EXEC") && !effectiveRole.equals("NONE"))
					) {				
					m_utm.setEnabled("User_Property_Stores.ContextMenu6.Item1", true);
					m_utm.setEnabled("User_Property_Stores.ContextMenu6.Item2", true);
					m_utm.setEnabled("User_Property_Stores.ContextMenu6.Item3", true);					
				} else {
					m_utm.setEnabled("User_Property_Stores.ContextMenu6.Item1", false);															
					m_utm.setEnabled("User_Property_Stores.ContextMenu6.Item2", false);
					m_utm.setEnabled("User_Property_Stores.ContextMenu6.Item3", false);
				}
				
			}
		}
		else {
			// A config view with no stores leaves nothing to act on, so all three menu items are
			// disabled.
			if (m_utm != null) {
				m_utm.setEnabled("User_Property_Stores.ContextMenu6.Item1", false);													
				m_utm.setEnabled("User_Property_Stores.ContextMenu6.Item2", false);									
				m_utm.setEnabled("User_Property_Stores.ContextMenu6.Item3", false);
			}			
		}
	}

//	BEGIN: Initialization of m_cdPropertyListStructure		
	m_cdPropertyListStructure = new ColumnDescriptor[0];
//	END: Initialization of m_cdPropertyListStructure		

//	BEGIN: Initialization of m_idPropertyList		
	m_idPropertyList = new ItemDescriptor[0][0];
//	END: Initialization of m_idPropertyList		
}

public void setPropertyListSearchCriteria(TableSearchDescriptor criteria)
{
}

public void setPropertyListFilterCriteria(ColumnFilterDescriptor[] criteria)
{
	m_cfdPropertyList = criteria;
}

public void setStoreList(String storeName)  throws IllegalUserDataException
{
	m_sStoreList = storeName;
	// Switching stores reloads that store's properties and redraws every element, so the table
	// matches the new choice.
	vProperties = m_TDIManager.getProperties(m_SelectedConfigViewID, storeName);
	m_utm.refreshAllElements();
}

public Capabilities getCapabilities()
{
	return null;
}

public void save()
{
}

public void setPropertyListSortCriteria(ColumnSortDescriptor[] criteria)
{
	m_csdPropertyList = criteria;
}

public void setPropertyListSelection(int[] iSelection) throws IllegalUserDataException
{
	m_iPropertyListSelection = iSelection;
}

public void verifyChanges() throws IllegalUserDataException
{
}
	/**
	 * Action processor called when any task action is received by this bean
	 * from the UI. Based on the elementID and action ID, the appropriate
	 * actions can be performed on this bean.
	 */
	public void actionPerformed(TaskActionEvent event)
	{

		String actionStr = event.getActionCommand();

		// Storing the store list element first makes m_sStoreList hold the UI's current choice.
		// The add, edit and delete paths read it through getStoreList.
		m_utm.storeElement("User_Property_Stores.PropertyStoreList");
						
		
		// These commands are the same menu item IDs that load enables or disables.
		if (actionStr.equals("User_Property_Stores.ContextMenu6.Item1"))
		{	
			launchAddUserPropPanel();

		}
		else if (actionStr.equals("User_Property_Stores.ContextMenu6.Item2"))
		{
			launchEditUserPropPanel();
		}
		else if (actionStr.equals("User_Property_Stores.ContextMenu6.Item3"))
		{
			deleteProperty();
			
		}

	}
	
	
private void launchAddUserPropPanel()
	{
			// Once the panel's init returns, load re-reads the stores and properties so the table
			// shows any change the panel made.
			AddGlobalPropPanel addPanel = new AddGlobalPropPanel();
			addPanel.setParentUTM(m_utm);
			addPanel.setUserContext(m_userCtx);
			addPanel.setSelectedConfigViewId(m_SelectedConfigViewID);		
			addPanel.setStore(this.getStoreList());		
			addPanel.init();
			this.load();
			m_utm.refreshElement("User_Property_Stores.PropertyListTable");		
}
	
	
private void launchEditUserPropPanel()
	{
		// Storing the table element copies the UI's current row selection into
		// m_iPropertyListSelection before it is checked.
		m_utm.storeElement("User_Property_Stores.PropertyListTable");
		if (m_iPropertyListSelection.length <= 0)
		{
			AMCUtils.showErrorMessage(
				AMCUtils.getTMSMessage("PS_EDIT_USER_PROP_SELECT_NONE",m_userCtx.getLocale()),
				m_utm,
				m_userCtx.getLocale());
		}
		else
		{
			
			// Only the first selected row is edited, even when several rows are selected.
			int selectedIndex = m_iPropertyListSelection[0];
			TDIPropertyHolder propHolder =(TDIPropertyHolder) vProperties.elementAt(selectedIndex);
			EditGlobalPropPanel editPanel = new EditGlobalPropPanel();
			editPanel.setParentUTM(m_utm);
			editPanel.setUserContext(m_userCtx);
			editPanel.setSelectedConfigViewId(m_SelectedConfigViewID);		
			editPanel.setStore(this.getStoreList());		
			editPanel.setSelectedProperty(propHolder);
			editPanel.init();
			this.load();
			m_utm.refreshElement("User_Property_Stores.PropertyListTable");		
		}
}
	
private void deleteProperty(){
		Locale l_Locale = m_userCtx.getLocale();
		m_utm.storeElement("User_Property_Stores.PropertyListTable");
		if (m_iPropertyListSelection.length <= 0)
		{
			AMCUtils.showErrorMessage(
				AMCUtils.getTMSMessage("PS_DEL_USER_PROP_SELECT_NONE",m_userCtx.getLocale()),
				m_utm,
				m_userCtx.getLocale());
		}
		else
		{
			int selectedIndex = m_iPropertyListSelection[0];
			// The key is read before asking for confirmation so that the message can name the
			// property being deleted.
			String selectedProperty = ((TDIPropertyHolder) vProperties.elementAt(selectedIndex)).getPropKey();
			
			 if (AMCUtils.getConfirmationWarning(
									AMCUtils.getTMSLabel("OK",l_Locale),
									AMCUtils.getTMSLabel("CANCEL",l_Locale),
									AMCUtils.getTMSMessage("PS_DEL_USER_PROP_CONFIRM",selectedProperty,m_userCtx.getLocale()),
									m_utm,l_Locale
								)
					)
			{

				// After the delete, load rebuilds both lists, so the removed key drops out of the
				// refreshed table.
				TDIPropertiesManager tdipManager = new TDIPropertiesManager();
				tdipManager.deleteTDIProperty(selectedProperty,getStoreList(),m_SelectedConfigViewID);
				
				this.load();
				m_utm.refreshElement("User_Property_Stores.PropertyListTable");
			}
			
			
		}
}

	
/**
 * @param userCtx com.ibm.aui.UserContext
 */
public void setUserContext(UserContext userCtx)
{
	m_userCtx = userCtx;
}
/**
 * @param utm com.ibm.ui.framework.UserTaskManager
 */
public void setUTM(UserTaskManager utm)
{
	m_utm = utm;
}

	/**
	 * @param cvID The ID of the selected config view to set.
	 */
	public void setSelectedConfigView(String cvID) {
		m_SelectedConfigViewID = cvID;
	}
}
