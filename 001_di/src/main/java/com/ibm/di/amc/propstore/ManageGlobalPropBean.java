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

/**
 * Table bean for the global properties of one config view. Rows are read straight from
 * vProperties, which load() fills from the "Global-Properties" store.
 */
public class ManageGlobalPropBean implements DataBean, TaskActionListener
{
	// Properties for the Property List Table
	private ItemDescriptor[][] 				m_idPropertyListTable;
	private ColumnDescriptor[] 				m_cdPropertyListTableStructure;
	private int[] 							m_iPropertyListTableSelection;
	private ColumnFilterDescriptor[] 		m_cfdPropertyListTable;
	private ColumnSortDescriptor[] 			m_csdPropertyListTable;
	private UserContext 					m_userCtx;
    private UserTaskManager 				m_utm;
    private String m_SelectedConfigViewID;
    private Vector vProperties = null;
    private String userRole = null;
	private TableSearchDescriptor			m_tsdPropertyListTable;
	/**
	 * Define sorting of PropertyListTable
	 */
	public void setPropertyListTableSortCriteria(ColumnSortDescriptor[] criteria) {
		m_csdPropertyListTable = criteria;
	}

	public ColumnSortDescriptor[] getPropertyListTableSortCriteria() {
		return m_csdPropertyListTable;
	}

	/**
	 * Define search criteria for PropertyListTable
	 */
	public void setPropertyListTableSearchCriteria(TableSearchDescriptor criteria) {
		m_tsdPropertyListTable = criteria;
	}

	/**
	 * Always returns -1. The stored search criteria are never consulted.
	 */
	public int getPropertyListTableNextSearchResult(int startIndex, boolean searchForward) {
		return -1;
	}

	/**
	 * Define filtering of PropertyListTable
	 */
	public void setPropertyListTableFilterCriteria(ColumnFilterDescriptor[] criteria){
		m_cfdPropertyListTable = criteria;
	}

	public ColumnFilterDescriptor[] getPropertyListTableFilterCriteria() {
		return m_cfdPropertyListTable;
	}

	/**
	 * Always returns 0, whatever filter criteria are stored.
	 */
	public int getPropertyListTableFilteredRowCount() {
		return 0;
	}

	/**
	 * Define selection of PropertyListTable
	 */
	public void setPropertyListTableSelection(int[] selected)throws IllegalUserDataException {
		m_iPropertyListTableSelection = selected;
	}

	public int[] getPropertyListTableSelection() {
		return m_iPropertyListTableSelection;
	}

	/**
	 * Get/Set of records for PropertyListTable
	 */
	public void setPropertyListTableRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
		// Writes into m_idPropertyListTable, which load() resets to an empty array.
		m_idPropertyListTable[index] = items;
	}

	/**
	 * index is a position in vProperties and must be below getPropertyListTableRowCount(). Item
	 * IDs carry the index, so row 2 yields GK_2, GV_2, GP_2 and GE_2.
	 */
	public ItemDescriptor[] getPropertyListTableRowAt(int index) {
		ItemDescriptor[] row = new ItemDescriptor[4];

		Locale l_Locale = m_userCtx.getLocale();

		TDIPropertyHolder propHolder = (TDIPropertyHolder)vProperties.get(index);
		row[0] = new ItemDescriptor("GK_"+index, propHolder.getPropKey());
		//If the property is a protected one then just send the value as *'s.
		if(propHolder.isProtected())
			row[1] = new ItemDescriptor("GV_"+index, "********");
		else
			row[1] = new ItemDescriptor("GV_"+index, propHolder.getPropValue());
		//The flag which says if the property is protected or not.
		String status = null;
		// The protected and enabled columns show localized BOOLEAN_TRUE/BOOLEAN_FALSE labels
		// rather than raw booleans.
		if (propHolder.isProtected()){
			status = AMCUtils.getTMSLabel("BOOLEAN_TRUE", l_Locale);
		}
		else{
			status = AMCUtils.getTMSLabel("BOOLEAN_FALSE", l_Locale);
		}
		row[2] = new ItemDescriptor("GP_"+index, status);
		//The flag which says if the property is enabled or not.
		if (propHolder.isEnabled()) {
			status = AMCUtils.getTMSLabel("BOOLEAN_TRUE", l_Locale);
		}else {
			status = AMCUtils.getTMSLabel("BOOLEAN_FALSE", l_Locale);
		}
		row[3] = new ItemDescriptor("GE_"+index, status);

		return row;
	}

	public int getPropertyListTableRowCount() {
		// Before the first load with a config view set, the table is empty.
		if (vProperties == null)
			return 0;
		else
			return vProperties.size();

	}

	public int getPropertyListTableRowStatus() {
		return 3;
	}

	public ColumnDescriptor[] getPropertyListTableRowStructure(){
		return m_cdPropertyListTableStructure;
	}

	/**
	* This method is used to load and refresh the contents of the bean.
	*/
	public void load() {

		// With no config view selected, vProperties keeps whatever it held before and no role
		// check runs.
		if( m_SelectedConfigViewID != null ) {

			UserManagement userMgmt = (UserManagement) m_userCtx.getUserObject();
			User user = (User) userMgmt.getObject("User");

			String m_userID = user.getUserName();
			userRole = user.getUserRole();


			String effectiveRole = null;
			// Admins get "C_ADM" without a lookup, so the READ/EXEC check below never disables
			// their menu items. Only non-admins need an integer-parsable config view ID.
			if (user.isAdmin())
			{
				effectiveRole = "C_ADM";
			}
			else effectiveRole = AMCUtils.getUserRoleForCV(new Integer(m_SelectedConfigViewID),
												   m_userID );



			// READ and EXEC users lose Add, Edit and Delete. These IDs must match the commands
			// handled in actionPerformed.
			if(effectiveRole.equals("READ") || effectiveRole.equals("EXEC")){
				m_utm.setEnabled("Global_Properties.ContextMenu1.AddMenuOption", false);
				m_utm.setEnabled( "Global_Properties.ContextMenu1.EditMenuOption", false );
				m_utm.setEnabled("Global_Properties.ContextMenu1.DeleteMenuOption",false);
			}

			vProperties = new Vector();

			TDIPropertiesManager propManager = new TDIPropertiesManager();

			vProperties = propManager.getProperties(m_SelectedConfigViewID,"Global-Properties");

		}
		// Column structure and row cache are reset on every load. Rows come from vProperties
		// through getPropertyListTableRowAt.
		m_cdPropertyListTableStructure		= new ColumnDescriptor[0];
		m_idPropertyListTable				= new ItemDescriptor[0][0];

	}

    public void verifyChanges() throws IllegalUserDataException {
        // do nothing to satisfy the interface implementation.
    }

	/**
	* This method is used to commit the changes of the bean.
	*/
	public void save() {
	}

	/**
	* This method is used to return the capabilities of this bean.
	*/

	public Capabilities getCapabilities() {
		return null;
	}

	/**
	* This method is used when user has taken some action on the
	* event like Key Press, Link Click, mouse down, mouse up etc.
	* All the actions has the commands defined which are handled here
	*/
	public void actionPerformed(TaskActionEvent arg0)
	{
		// Commands other than the three menu options are ignored.
		String actionStr=	arg0.getActionCommand();

		if(actionStr.equals("Global_Properties.ContextMenu1.AddMenuOption"))
			launchAddGlobalPanel();
		else
			if(actionStr.equals("Global_Properties.ContextMenu1.EditMenuOption")){
				launchEditGlobalPanel();

			}else if(actionStr.equals("Global_Properties.ContextMenu1.DeleteMenuOption")){
			   deleteProperty();
			}

	}

	private void deleteProperty()
	{

		Locale l_Locale = m_userCtx.getLocale();

		// The table state is stored before the selection is read below.
		m_utm.storeElement("Global_Properties.PropertyListTable");

		// An empty selection only shows an error. With several rows selected, only the first is
		// deleted.
		if( m_iPropertyListTableSelection.length <= 0)
			AMCUtils.showErrorMessage(
			AMCUtils.getTMSMessage("PS_DEL_GLOBAL_PROP_SELECT_NONE", m_userCtx.getLocale()) ,
			m_utm,
			m_userCtx.getLocale());
		else {

			int selectedIndex = m_iPropertyListTableSelection[0];
			String selectedProperty = ((TDIPropertyHolder)vProperties.elementAt(selectedIndex)).getPropKey();

			boolean result = AMCUtils.getConfirmationWarning(AMCUtils.getTMSLabel("OK", l_Locale),
				AMCUtils.getTMSLabel("CANCEL", l_Locale),
			AMCUtils.getTMSMessage("PS_DEL_GLOBAL_PROP_CONFIRM", selectedProperty, m_userCtx.getLocale()),
			m_utm,
			l_Locale);

			// The property is removed by key, and only after confirmation. The bean is then
			// reloaded before the table refresh so the view matches the store.
			if (result){
				TDIPropertiesManager tdipManager = new TDIPropertiesManager();
				tdipManager.deleteTDIProperty(selectedProperty,"Global-Properties",m_SelectedConfigViewID);
				load();
				m_utm.refreshElement("Global_Properties.PropertyListTable");
			}
		}
	}
	private void launchEditGlobalPanel() {
		m_utm.storeElement("Global_Properties.PropertyListTable");
		if( m_iPropertyListTableSelection.length <= 0)
			AMCUtils.showErrorMessage(
			AMCUtils.getTMSMessage("PS_EDIT_GLOBAL_PROP_SELECT_NONE", m_userCtx.getLocale()) ,
			m_utm,
			m_userCtx.getLocale());
		else {
			//Ok change the property. here.
			//1.Get the property key and value
			int selectedIndex = m_iPropertyListTableSelection[0];
			TDIPropertyHolder propHolder = (TDIPropertyHolder)vProperties.elementAt(selectedIndex);

			EditGlobalPropPanel editPanel = new EditGlobalPropPanel();
			editPanel.setParentUTM(m_utm);
			editPanel.setUserContext(m_userCtx);
			editPanel.setSelectedConfigViewId(m_SelectedConfigViewID);
			editPanel.setStore("Global-Properties");
			editPanel.setSelectedProperty(propHolder);
			editPanel.init();
			// The list is reloaded and the table refreshed after the panel's init() returns.
			load();
			m_utm.refreshElement("Global_Properties.PropertyListTable");
		}
	}

	private void launchAddGlobalPanel() {
		AddGlobalPropPanel addPanel = new AddGlobalPropPanel();
		addPanel.setParentUTM(m_utm);
		addPanel.setUserContext(m_userCtx);
		addPanel.setSelectedConfigViewId(m_SelectedConfigViewID);
		addPanel.setStore("Global-Properties");
		addPanel.init();
		load();
		m_utm.refreshElement("Global_Properties.PropertyListTable");


	}

	/**
	* This method is called by the framework to set the UserContext object.
	* This object has User related information.
	*/
	public void setUserContext(UserContext userCtx){
		m_userCtx = userCtx;
	}

	/**
	* This method is called by the framework to set the UserTaskManager object.
	* This object can be used to access and update ui elements
	*/
	public void setUTM(UserTaskManager utm){
		m_utm = utm;
	}

	public void setSelectedConfigView(String cvID){
		m_SelectedConfigViewID = cvID;
	}
}
