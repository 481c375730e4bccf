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
 * Table bean for the Java properties of one config view. Rows come from the "Java-Properties"
 * store.
 */
public class ManageJavaPropBean implements DataBean,TaskActionListener
{
	// Properties for the Property List Table
	private ItemDescriptor[][] 				m_idPropertyList;
	private ColumnDescriptor[] 				m_cdPropertyListStructure;
	private int[] 							m_iPropertyListSelection;
	private ColumnFilterDescriptor[] 		m_cfdPropertyList;
	private TableSearchDescriptor 			m_tsdPropertyList;
	private ColumnSortDescriptor[] 			m_csdPropertyList;
	private UserContext 					m_userCtx;
    private UserTaskManager 				m_utm;
    private String m_SelectedConfigViewID;
    private Vector vProperties = null;



	/**
	 * Define sorting of PropertyList
	 */
	public void setPropertyListSortCriteria(ColumnSortDescriptor[] criteria) {
		m_csdPropertyList = criteria;
	}

	public ColumnSortDescriptor[] getPropertyListSortCriteria() {
		return m_csdPropertyList;
	}

	/**
	 * Define search criteria for PropertyList
	 */
	public void setPropertyListSearchCriteria(TableSearchDescriptor criteria) {
		m_tsdPropertyList = criteria;
	}

	/**
	 * Always returns -1. The stored search criteria are not used.
	 */
	public int getPropertyListNextSearchResult(int startIndex, boolean searchForward) {
		return -1;
	}

	/**
	 * Define filtering of PropertyList
	 */
	public void setPropertyListFilterCriteria(ColumnFilterDescriptor[] criteria){
		m_cfdPropertyList = criteria;
	}

	public ColumnFilterDescriptor[] getPropertyListFilterCriteria() {
		return m_cfdPropertyList;
	}

	/**
	 * Always returns 0, regardless of the stored filter criteria.
	 */
	public int getPropertyListFilteredRowCount() {
		return 0;
	}

	/**
	 * Define selection of PropertyList
	 */
	public void setPropertyListSelection(int[] selected)throws IllegalUserDataException {
		m_iPropertyListSelection = selected;
	}

	public int[] getPropertyListSelection() {
		return m_iPropertyListSelection;
	}

	/**
	 * Get/Set of records for PropertyList
	 */
	public void setPropertyListRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException{
		m_idPropertyList[index] = items;
	}

	/**
	 * index must be below getPropertyListRowCount(). A null holder leaves both cells null. Row 4
	 * yields IDs JK_4 and JV_4.
	 */
	public ItemDescriptor[] getPropertyListRowAt(int index) {
		ItemDescriptor[] row = new ItemDescriptor[2];
		TDIPropertyHolder propHolder = (TDIPropertyHolder)vProperties.get(index);
		if( propHolder != null ){
			row[0] = new ItemDescriptor("JK_"+index, propHolder.getPropKey());
			row[1] = new ItemDescriptor("JV_"+index, propHolder.getPropValue());
		}
		return row;
	}

	public int getPropertyListRowCount() {
		if (vProperties == null)
			return 0;
		else
			return vProperties.size();
	}

	public int getPropertyListRowStatus() {
		return 3;
	}

	public ColumnDescriptor[] getPropertyListRowStructure(){
		return m_cdPropertyListStructure;
	}

	/**
	* This method is used to load and refresh the contents of the bean.
	*/
	public void load() {
		// Without a config view, vProperties keeps its previous contents.
		if( m_SelectedConfigViewID != null ) {
			UserManagement userMgmt = (UserManagement) m_userCtx.getUserObject();
			User user = (User) userMgmt.getObject("User");

			String m_userID = user.getUserName();

			// Runs for admins too, so the config view ID must always parse as an integer here.
			String effectiveRole = AMCUtils.getUserRoleForCV(new Integer(m_SelectedConfigViewID),
												   m_userID );

			//Disable the Add, Edit and Delete menu items based on the user role.

			if(!user.isAdmin()){
				//admin check....
				if(effectiveRole.equals("READ") || effectiveRole.equals("EXEC")){
					m_utm.setEnabled("Java_Properties.ContextMenu2.AddMenuOption", false);
					m_utm.setEnabled( "Java_Properties.ContextMenu2.EditMenuOption", false );
					m_utm.setEnabled("Java_Properties.ContextMenu2.DeleteMenuOption",false);
				}
			}
			vProperties = new Vector();
			TDIPropertiesManager propManager = new TDIPropertiesManager();

			vProperties = propManager.getProperties(m_SelectedConfigViewID,"Java-Properties");
		}

		// Column structure and row cache are emptied on each load. Rows are served from
		// vProperties instead.
		m_cdPropertyListStructure			= new ColumnDescriptor[0];
		m_idPropertyList					= new ItemDescriptor[0][0];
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
	public void actionPerformed(TaskActionEvent arg0){

		String actionStr=	arg0.getActionCommand();

		// Unrecognized commands do nothing.
		if(actionStr.equals("Java_Properties.ContextMenu2.AddMenuOption"))
			launchAddJavaPanel();
		else
			if(actionStr.equals("Java_Properties.ContextMenu2.EditMenuOption")){
				launchEditJavaPanel();
			}else if(actionStr.equals("Java_Properties.ContextMenu2.DeleteMenuOption")){
			   deleteProperty();
			}
	}

	private void launchAddJavaPanel() {
		// The global add panel is reused. setStore("Java-Properties") directs it at the Java
		// store.
		AddGlobalPropPanel addPanel = new AddGlobalPropPanel();
		addPanel.setParentUTM(m_utm);
		addPanel.setUserContext(m_userCtx);
		addPanel.setSelectedConfigViewId(m_SelectedConfigViewID);
		addPanel.setStore("Java-Properties");
		addPanel.init();
		load();
		m_utm.refreshElement("Java_Properties.PropertyListTable");
	}

	private void launchEditJavaPanel() {
		// The table state is stored before the selection is read.
		m_utm.storeElement("Java_Properties.PropertyListTable");
			// An empty selection shows an error. Otherwise only the first selected row is edited.
			if( m_iPropertyListSelection.length <= 0)
				AMCUtils.showErrorMessage(
				AMCUtils.getTMSMessage("PS_EDIT_JAVA_PROP_SELECT_NONE", m_userCtx.getLocale()) ,
				m_utm,
				m_userCtx.getLocale());
			else {
				//Ok change the property. here.
				//1.Get the property key and value
				int selectedIndex = m_iPropertyListSelection[0];
				TDIPropertyHolder propHolder = (TDIPropertyHolder)vProperties.elementAt(selectedIndex);
				// The global edit panel is reused with the Java store.
				EditGlobalPropPanel editPanel = new EditGlobalPropPanel();
				editPanel.setParentUTM(m_utm);
				editPanel.setUserContext(m_userCtx);
				editPanel.setSelectedConfigViewId(m_SelectedConfigViewID);
				editPanel.setStore("Java-Properties");
				editPanel.setSelectedProperty(propHolder);
				editPanel.init();
				load();
				m_utm.refreshElement("Java_Properties.PropertyListTable");
			}
	}

	private void deleteProperty()
	{
		Locale l_Locale = m_userCtx.getLocale();
		m_utm.storeElement("Java_Properties.PropertyListTable");

		// Only the first selected row is deleted. An empty selection shows an error instead.
		if( m_iPropertyListSelection.length <= 0)
			AMCUtils.showErrorMessage(
			AMCUtils.getTMSMessage("PS_DEL_JAVA_PROP_SELECT_NONE", m_userCtx.getLocale()) ,
			m_utm,
			m_userCtx.getLocale());
		else {

			int selectedIndex = m_iPropertyListSelection[0];
			String selectedProperty = ((TDIPropertyHolder)vProperties.elementAt(selectedIndex)).getPropKey();

			boolean result = AMCUtils.getConfirmationWarning(AMCUtils.getTMSLabel("OK", l_Locale),
				AMCUtils.getTMSLabel("CANCEL", l_Locale),
			AMCUtils.getTMSMessage("PS_DEL_JAVA_PROP_CONFIRM", selectedProperty, m_userCtx.getLocale()),
			m_utm,
			l_Locale);

			// Deletion by key happens only when confirmed, followed by a reload and then a table
			// refresh.
			if (result){
				TDIPropertiesManager tdipManager = new TDIPropertiesManager();
				tdipManager.deleteTDIProperty(selectedProperty,"Java-Properties",m_SelectedConfigViewID);
				load();
				m_utm.refreshElement("Java_Properties.PropertyListTable");
			}
		}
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
