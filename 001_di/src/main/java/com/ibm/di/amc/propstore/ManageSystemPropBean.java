/*
 * Lists, adds, edits and deletes the system properties of one configuration view. setUserContext,
 * setUTM and setSelectedConfigView must be called first; load then looks up the user's role for
 * the view, may switch off menu options, and fills vProperties from the "System-Properties" store.
 * The table framework reads row count and rows from vProperties, and actionPerformed routes menu
 * commands to panels or to deletion. Each change path reloads and refreshes, so table positions
 * always match vProperties.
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

public class ManageSystemPropBean implements DataBean, TaskActionListener
{
	/**
	 * Item array set row by row through setPropertyListRowAt; load resets it to a 0 by 0 array.
	 */
	private ItemDescriptor[][] m_idPropertyList;
	private ColumnDescriptor[] m_cdPropertyListStructure;
	/**
	 * Indices of the selected table rows; only the first entry is acted on.
	 */
	private int[] m_iPropertyListSelection;
	private ColumnFilterDescriptor[] m_cfdPropertyList;
	private TableSearchDescriptor m_tsdPropertyList;
	private ColumnSortDescriptor[] m_csdPropertyList;
	private UserContext m_userCtx;
	private UserTaskManager m_utm;
	
	/**
	 * Selected view ID as a string; null means load leaves vProperties untouched.
	 */
	private String m_SelectedConfigViewID = null;
	/**
	 * Holders returned for the view, in table order; null before the first load with a view set.
	 */
	private Vector 	vProperties = null;
	
	public ManageSystemPropBean()
	{
		super();
	}
	
	
	public void setPropertyListSortCriteria(ColumnSortDescriptor[] criteria)
	{
		m_csdPropertyList = criteria;

	}


	public ColumnSortDescriptor[] getPropertyListSortCriteria()
	{

		return m_csdPropertyList;
	}


	public void setPropertyListSearchCriteria(TableSearchDescriptor criteria)
	{
		m_tsdPropertyList = criteria;

	}


	public int getPropertyListNextSearchResult(int startIndex, boolean searchForward)
	{

		return -1;
	}


	public void setPropertyListFilterCriteria(ColumnFilterDescriptor[] criteria)
	{
		m_cfdPropertyList = criteria;

	}


	public ColumnFilterDescriptor[] getPropertyListFilterCriteria()
	{

		return m_cfdPropertyList;
	}


	public int getPropertyListFilteredRowCount()
	{

		return 0;
	}


	public void setPropertyListSelection(int[] selected) throws IllegalUserDataException
	{
		m_iPropertyListSelection = selected;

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
	 * Two-column row of key and value for the holder at this position, with item IDs such as SYK_2
	 * and SYV_2 for row 2. A null holder leaves both cells null; an index outside vProperties
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public ItemDescriptor[] getPropertyListRowAt(int index)
	{
		ItemDescriptor[] row = new ItemDescriptor[2];
		
		TDIPropertyHolder propHolder = (TDIPropertyHolder) vProperties.get(index);
		if (propHolder != null)
		{
			row[0] = new ItemDescriptor("SYK_" + index, propHolder.getPropKey());
			row[1] = new ItemDescriptor("SYV_" + index, propHolder.getPropValue());
		}
		return row;
	}



	/**
	 * A null list counts as zero rows, which covers the table being drawn before load or with no
	 * view set.
	 */
	public int getPropertyListRowCount() {
		
		if( vProperties == null)
			return 0;
		
		return vProperties.size();
	}


	
	public int getPropertyListRowStatus() {
		
		return 3;
	}


	
	public ColumnDescriptor[] getPropertyListRowStructure() {
		
		return m_cdPropertyListStructure;
	}


	

	/**
	 * Called at setup and after each add, edit or delete to rebuild the list from the store.
	 */
	public void load() 
	{
		if (m_SelectedConfigViewID != null)
		{
			UserManagement userMgmt = (UserManagement)m_userCtx.getUserObject();
			User user  = (User)userMgmt.getObject("User");
			String m_userID = user.getUserName();
			
			// The view ID must be a decimal integer string, or the Integer constructor throws
			// NumberFormatException.
			String effectiveRole = AMCUtils.getUserRoleForCV(new Integer(m_SelectedConfigViewID), m_userID);
			
			// Admins keep every menu option. Other users lose Add, Edit and Delete when their role
			// for this view is READ, EXEC or NONE.
			if(!user.isAdmin())
			{
				if(effectiveRole.equals("READ") || effectiveRole.equals("EXEC") || effectiveRole.equals("NONE"))
				{
					m_utm.setEnabled("System_Properties.ContextMenu5.AddMenuOption", false);
					m_utm.setEnabled("System_Properties.ContextMenu5.EditMenuOption", false);
					m_utm.setEnabled("System_Properties.ContextMenu5.DeleteMenuOption", false);
				}
			}
			
			vProperties = new Vector();
			TDIPropertiesManager propManager = new TDIPropertiesManager();
			vProperties = propManager.getProperties(m_SelectedConfigViewID, "System-Properties");
			
		}
		
		// Reached on both branches, so column structure and item array are always emptied here.
		m_cdPropertyListStructure = new ColumnDescriptor[0];
		m_idPropertyList = new ItemDescriptor[0][0];
	}


	
	public void verifyChanges() throws IllegalUserDataException 
	{
		
	}


	
	public void save() {

	}


	
	public Capabilities getCapabilities() {
		return null;
	}


	/**
	 * Commands not matching one of the three option IDs fall through with no effect.
	 */
	public void actionPerformed(TaskActionEvent arg0) 
	{
		String actionStr = arg0.getActionCommand();
		if(actionStr.equals("System_Properties.ContextMenu5.AddMenuOption"))
		{
			
			launchAddSystemPanel();
			
			
		}
		else if(actionStr.equals("System_Properties.ContextMenu5.EditMenuOption"))
		{
			launchEditSystemPanel();
		}
		
		else if(actionStr.equals("System_Properties.ContextMenu5.DeleteMenuOption"))
		{
			deleteProperty();
		}

	}
	
	/**
	 * Configures the add panel for this view and the System-Properties store, then reloads so a
	 * new key shows up in the table.
	 */
	private void launchAddSystemPanel()
	{
		AddGlobalPropPanel addPanel  = new AddGlobalPropPanel();
		addPanel.setParentUTM(m_utm);
		addPanel.setUserContext(m_userCtx);
		addPanel.setSelectedConfigViewId(m_SelectedConfigViewID);
		addPanel.setStore("System-Properties");
		addPanel.init();
		
		load();
		m_utm.refreshElement("System_Properties.PropertyListTable");
	}
	
	private void launchEditSystemPanel()
	{
		// With no row selected the edit stops after showing the PS_EDIT_SYSTEM_PROP_SELECT_NONE
		// message.
		m_utm.storeElement("System_Properties.PropertyListTable");
		
		if (m_iPropertyListSelection.length <= 0)
		{
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("PS_EDIT_SYSTEM_PROP_SELECT_NONE",m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
			return;
		}
		else
		{
			// For a selection of {0, 3}, the holder at position 0 is the one edited.
			int selectedIndex = m_iPropertyListSelection[0];
			TDIPropertyHolder propHolder = (TDIPropertyHolder) vProperties.elementAt(selectedIndex);
			EditGlobalPropPanel editPanel  = new EditGlobalPropPanel();
			editPanel.setParentUTM(m_utm);
			editPanel.setUserContext(m_userCtx);
			editPanel.setSelectedConfigViewId(m_SelectedConfigViewID);
			editPanel.setStore("System-Properties");
			editPanel.setSelectedProperty(propHolder);
			editPanel.init();
			
			load();
			m_utm.refreshElement("System_Properties.PropertyListTable");
		}
	}
	
	/**
	 * Takes the key of the first selected row, asks for confirmation with that key in the message,
	 * and only on OK removes it from this view's System-Properties store and reloads. Cancel
	 * leaves store and table as they were.
	 */
	private void deleteProperty()
	{
		Locale l_Locale = m_userCtx.getLocale();
		m_utm.storeElement("System_Properties.PropertyListTable");
		
		if (m_iPropertyListSelection.length <= 0)
		{
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("PS_DEL_SYSTEM_PROP_SELECT_NONE",m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
			return;
		}
		else
		{
			int selectedIndex = m_iPropertyListSelection[0];
			
			String selectedProperty = ((TDIPropertyHolder) vProperties.elementAt(selectedIndex)).getPropKey();
			
			if (AMCUtils.getConfirmationWarning(AMCUtils.getTMSLabel("OK",l_Locale), AMCUtils.getTMSLabel("CANCEL",l_Locale), AMCUtils.getTMSMessage("PS_DEL_SYSTEM_PROP_CONFIRM",selectedProperty,m_userCtx.getLocale()),m_utm,l_Locale))
			{
				TDIPropertiesManager tdipManager = new TDIPropertiesManager();
				tdipManager.deleteTDIProperty(selectedProperty, "System-Properties", m_SelectedConfigViewID);
				load();
				m_utm.refreshElement("System_Properties.PropertyListTable");
			}
			else
			{
				return;
			}
		}
	}
	
	/**
	 * Must be set before load, which reads the user from this context.
	 */
	public void setUserContext(UserContext userCtx)
	{
		this.m_userCtx = userCtx;
	}
	public void setUTM(UserTaskManager utm)
	{
		this.m_utm = utm;
	}
	
	public void setSelectedConfigView(String cvID)
	{
		this.m_SelectedConfigViewID = cvID;
	}
}
