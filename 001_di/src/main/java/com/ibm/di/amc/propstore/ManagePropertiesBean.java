/*
 * Drives a page where the user picks a config view and then one of its property stores, and sees
 * that store's properties in a three-column table with add, edit and delete actions. load gathers
 * the views the user is allowed to see, resolves an effective role and calls getScreenData, which
 * picks the first view, loads its store list and selects the first store. setSelectConfigView
 * switches views, checks that the view is available and checks its server version, then reloads
 * through refreshPropertiesTable. Store titles shown to the user are translated labels.
 * m_propertyStoreNames maps each title back to the raw store name used by TDIPropertiesManager.
 * vProperties, vUserStores and m_TDIManager are shared state that these refresh paths overwrite,
 * and the table getters read vProperties.
 */
package com.ibm.di.amc.propstore;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.opstatus.AMCMonitorManager;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.IDNameValueHolder;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.remote.Session;
import com.ibm.di.console.UserManagement.User;
import com.ibm.di.console.UserManagement.UserManagement;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ManagePropertiesBean implements DataBean, TaskActionListener
{
	private static final String ADD_MENU_OPTION="ContextMenu7.AddMenuOption";
	private static final String EDIT_MENU_OPTION="ContextMenu7.EditMenuOption";
	private static final String DELETE_MENU_OPTION="ContextMenu7.DeleteMenuOption";
	private static final Logger logger = Logger.getLogger( "com.ibm.di.amc" );
	private Vector vProperties = null;
	/**
	 * Role string that refreshPropertiesTable compares to decide whether to enable the actions.
	 * load sets it, and setSelectConfigView recomputes it only for one user role.
	 */
	String effectiveRole = null;
	private Vector vUserStores ;
	private String m_SelectedConfigViewID = null;
	private String m_userID = null;
	/**
	 * Source of the view selector, filled by load from getValidConfigViewList.
	 */
	private List<IDNameValueHolder> m_vConfigViews;
	/**
	 * Replaced on every store refresh. setSelectPropertyStore calls it, so a refresh must have run
	 * before a store is selected.
	 */
	private TDIPropertiesManager m_TDIManager = null;
	private UserTaskManager m_utm;
	private UserContext m_userCtx;	
    private String m_sSelectConfigView ;
    private ValueDescriptor[] m_vdSelectConfigView;
    private String m_sSelectPropertyStore;
    private ValueDescriptor[] m_vdSelectPropertyStore;
    /**
     * Maps each translated store title back to its raw store name, rebuilt with the store selector
     * list.
     */
    private Map<String,String> m_propertyStoreNames;
    private ItemDescriptor[][] m_idmanageStoresTable;
    private ColumnDescriptor[] m_cdmanageStoresTableStructure;
    private int[] m_imanageStoresTableSelection;
    
    /**
     * Builds a new array on each call from m_vConfigViews, with the holder id as value and the
     * name as title; it is empty when the list is null.
     */
    public ValueDescriptor[] getSelectConfigViewList()
    {
    	IDNameValueHolder holder = null;
		int size = (m_vConfigViews == null) ? 0 : m_vConfigViews.size();
		m_vdSelectConfigView = new ValueDescriptor[size];
        for(int i=0; i < size; i++)
        {
        	holder = (IDNameValueHolder) m_vConfigViews.get(i);
        	m_vdSelectConfigView[i] = new ValueDescriptor(holder.getID(), holder.getName());
        }
        return m_vdSelectConfigView;
    }

    /**
     * s is a view name and is turned into an id here. The session and version are fetched before
     * the availability check. An unavailable view and the checked version string both stop the
     * method after an error message and disabled buttons; otherwise the role, selected id and
     * table are refreshed.
     */
    public void setSelectConfigView(String s) throws IllegalUserDataException
    {
		m_sSelectConfigView = s;
	    String cvID = AMCMonitorManager.getConfigViewID(s);
	    
	    // If the configView selected doesnt exist in TDI
		Session sessionTDI = TDISessionFactory.getInstance().getSessionForConfigView(cvID);
		String version = TDISessionFactory.getInstance().getServerVersion(sessionTDI);
        
		if (!AMCUtils.isConfigViewAvailable(cvID)) {
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("PS_CV_NOT_LOADED", s, m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
        	disableButtons();
        } else if(version.equals("6.0")){
		    AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("PROPERTY_STORES_NOT_SUPPOERTED_TDI6.0", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
		    disableButtons();
		} else {
		    User user = (User)((UserManagement)m_userCtx.getUserObject()).getObject("User");
		    // For other roles the effective role keeps the value load gave it.
		    if ("TDI AMC User".equals(user.getUserRole())) {
		        effectiveRole = AMCUtils.getUserRoleForCV(Integer.parseInt(cvID), m_userID);
		    }
		    // The id must be stored before refreshPropertiesTable, which reads
		    // m_SelectedConfigViewID to fetch the store list.
		    setSelectedConfigView(cvID);
		    refreshPropertiesTable();
		    m_utm.refreshAllElements();	    
		}
    }
    
    /**
     * Turns off the three menu options and the store selector together; enableButtons turns the
     * same four back on.
     */
    public void disableButtons() {
    	m_utm.setEnabled(ADD_MENU_OPTION, false);
    	m_utm.setEnabled(EDIT_MENU_OPTION, false);
    	m_utm.setEnabled(DELETE_MENU_OPTION, false);
    	m_utm.setEnabled("SelectPropertyStore", false);
    }
    
    public void enableButtons() {
    	m_utm.setEnabled(ADD_MENU_OPTION, true);
    	m_utm.setEnabled(EDIT_MENU_OPTION, true);
    	m_utm.setEnabled(DELETE_MENU_OPTION, true);
    	m_utm.setEnabled("SelectPropertyStore", true);
    }
    
    public String getSelectConfigView()
    {
        return m_sSelectConfigView;
    }

    /**
     * Titles are translated labels. m_propertyStoreNames maps each title back to the raw store
     * name so that setSelectPropertyStore can reverse the translation. A store with no label key
     * has its own name as title. When vUserStores is null, the previous array is returned.
     */
    public ValueDescriptor[] getSelectPropertyStoreList()
    {
    	if(vUserStores != null) {
	    	m_vdSelectPropertyStore = new ValueDescriptor[vUserStores.size()];
	    	m_propertyStoreNames = new HashMap<String, String>();
	    	
		    for(int i=0; i< vUserStores.size() ; i++)
		    {
		    	String propStore = (String)vUserStores.get(i);
		    	String key = AMCUtils.getTMSPropertyStoreKey(propStore);
		    	String translatedPropStore = propStore;
		    	
		    	if(key != null) {
		    		translatedPropStore = AMCUtils.getTMSLabel(key, m_userCtx.getLocale());
		    	}

		    	m_vdSelectPropertyStore[i] = new ValueDescriptor("UserDefined_Store" + i, translatedPropStore);
		    	m_propertyStoreNames.put(translatedPropStore, propStore);
		    }
    	}
        
        return m_vdSelectPropertyStore;
    }

    /**
     * s is a translated title. If the user-defined store label appears anywhere in s, the first
     * label-length-plus-one characters are dropped: a 10-character label gives size 11 and keeps s
     * from index 11 on. The remaining text is used as a key in m_propertyStoreNames, and a title
     * with no entry there passes a null store name to getProperties.
     */
    public void setSelectPropertyStore(String s) throws IllegalUserDataException
    {
    	String translatedStoreName = s;
    	
    	int i = s.indexOf(AMCUtils.getTMSLabel("USER_DEFINED_PROPERTY_STORE", m_userCtx.getLocale()));
    	int size = AMCUtils.getTMSLabel("USER_DEFINED_PROPERTY_STORE", m_userCtx.getLocale()).length() + 1;
    	
    	if(i != -1) {
    		translatedStoreName = s.substring(size);
    	}
    	
		m_sSelectPropertyStore = translatedStoreName;
		
        vProperties = m_TDIManager.getProperties(m_SelectedConfigViewID, m_propertyStoreNames.get(translatedStoreName));
        
		m_utm.refreshElement("Manage_Properties_Table");
    }

    public String getSelectPropertyStore()
    {
        return m_sSelectPropertyStore;
    }
    
	public void setmanageStoresTableSelection(int[] sel) throws IllegalUserDataException
	{
		m_imanageStoresTableSelection = sel;
	}

	public int[] getmanageStoresTableSelection()
	{
		return m_imanageStoresTableSelection;
	}

	
	public void setmanageStoresTableRowAt(int idx, ItemDescriptor[] item)  throws IllegalUserDataException
	{
		m_idmanageStoresTable[idx] = item;
	}

	/**
	 * Builds three cells: key, value and protected flag, with ids "GK_", "GV_" and "GP_" plus the
	 * row index. A protected value is shown as eight asterisks, and the flag is a translated true
	 * or false label. Any exception is logged and the cells not yet built stay null.
	 */
	public ItemDescriptor[] getmanageStoresTableRowAt(int idx)
	{
		ItemDescriptor[] id = new ItemDescriptor[3];
		Locale l_Locale = m_userCtx.getLocale();
		try{ 
			TDIPropertyHolder propHolder = (TDIPropertyHolder)vProperties.get(idx);
			
			id[0] = new ItemDescriptor("GK_" + idx, propHolder.getPropKey());
			
			if(propHolder.isProtected()) {
				id[1] = new ItemDescriptor("GV_" + idx, "********");
			} else {
				id[1] = new ItemDescriptor("GV_" + idx, propHolder.getPropValue());
			}
			
			String status = null;
			
			if(propHolder.isProtected()) {
				status = AMCUtils.getTMSLabel("BOOLEAN_TRUE", l_Locale);
			} else {
				status = AMCUtils.getTMSLabel("BOOLEAN_FALSE", l_Locale);
			}
			
			id[2] = new ItemDescriptor("GP_" + idx, status);
		}catch (Exception e) {
			logger.log(Level.SEVERE,"", e);
		}
		return id;
	}

	public int getmanageStoresTableRowCount()
	{
		if(vProperties == null || vProperties.isEmpty()) {
			return 0; 
		} else {
			return vProperties.size();
		}
	}

	public int getmanageStoresTableRowStatus()
	{
		return 3;
	}

	public ColumnDescriptor[] getmanageStoresTableRowStructure()
	{
		return m_cdmanageStoresTableStructure;
	}

	public Capabilities getCapabilities()
	{
		return null;
	}

	public void verifyChanges() throws IllegalUserDataException
{
	}

	/**
	 * Reads the user's name and role, then gets the views the user holds any of the four listed
	 * roles on. If there are none, the actions are disabled and no view or store is loaded. The
	 * table cache and structure are reset in both cases.
	 */
	public void load()
	{
		// Get ROLE for the logged in user 
		String[] userRoles = { "ADM", "C_ADM", "EXEC", "READ"};
		UserManagement userMgmt = (UserManagement)m_userCtx.getUserObject();
		User user = (User)userMgmt.getObject("User");
		String role = user.getUserRole();
		m_userID = user.getUserName();
		Vector m_vConfigViews2 = AMCUtils.getAuthorizedConfigViews(user, userRoles);
		if(!m_vConfigViews2.isEmpty()) {
			// The first authorized entry is parsed as an integer view id. It is used only for the
			// role lookup of the user role below, so a non-numeric entry throws here.
			int i= new Integer((String)m_vConfigViews2.get(0));
			m_vConfigViews = AMCUtils.getValidConfigViewList(user);
			// The admin role always gets C_ADM. Any role other than the two checked keeps the
			// earlier effectiveRole.
			if (role.equals("TDI AMC Admin")){
				effectiveRole = "C_ADM";
			}
			else if (role.equals("TDI AMC User")){
				effectiveRole = AMCUtils.getUserRoleForCV(i,m_userID);
			}
			
			// Sized here because getScreenData fills it by index and does not allocate it.
			m_vdSelectConfigView = new ValueDescriptor[m_vConfigViews == null ? 0 : m_vConfigViews.size()];
			getScreenData();
		} else {
			disableButtons();
		}
		m_idmanageStoresTable = new ItemDescriptor[0][0];
		m_cdmanageStoresTableStructure = new ColumnDescriptor[0];

	}
	
	/**
	 * Fetches the store list for the current view with a new manager. READ, EXEC and NONE roles
	 * only disable the actions and select no store, so vProperties keeps its earlier content.
	 * Other roles enable the actions and select the first store. An empty or null store list
	 * clears vProperties. The UI steps run only when m_utm is set.
	 */
	public void refreshPropertiesTable() {
		m_TDIManager = new TDIPropertiesManager();
		vUserStores = m_TDIManager.getPropertyStoreList(m_SelectedConfigViewID, m_userCtx);
		
		if ( vUserStores != null && vUserStores.size() > 0 ) {
						
			if (m_utm != null) {
				if (effectiveRole.equals("READ") || effectiveRole.equals("EXEC")  || effectiveRole.equals("NONE")){
					disableButtons();
				} else {
					enableButtons();
					getSelectPropertyStoreList();
					// The title is passed, not the raw name, because setSelectPropertyStore maps
					// titles back through m_propertyStoreNames.
					setSelectPropertyStore(m_vdSelectPropertyStore[0].getTitle());
					m_utm.refreshAllElements();
				}
			}
		} else {
			if (m_utm != null) {
				disableButtons();
				vProperties = null;
				m_utm.refreshAllElements();
			}
		}
	}

	public void save()
{
	}
	
	private void launchAddPropPanel() {
		
		m_utm.storeAllElements();
		AddGlobalPropPanel addPanel = new AddGlobalPropPanel();
		addPanel.setParentUTM(m_utm);
		addPanel.setUserContext(m_userCtx);
		addPanel.setSelectedConfigViewId(m_SelectedConfigViewID);
		// The selected title is mapped back to the raw store name before it is handed to the
		// panel.
		addPanel.setStore(m_propertyStoreNames.get(getSelectPropertyStore()));
		addPanel.init();
		// The refresh reselects the first store, so after adding, the table shows the first store
		// even if another one was selected.
		refreshPropertiesTable();
	}
	
	private void launchEditPropPanel() {
		
		m_utm.storeAllElements();
		if (m_imanageStoresTableSelection != null && m_imanageStoresTableSelection.length > 0) {
			m_utm.storeAllElements();
			// Only the first selected row is edited. Its index points into vProperties, which
			// holds the rows of the store shown now.
			int selectedIndex = m_imanageStoresTableSelection[0];
			TDIPropertyHolder propHolder = (TDIPropertyHolder)vProperties.elementAt(selectedIndex);
			
			EditGlobalPropPanel editPanel = new EditGlobalPropPanel();
			editPanel.setParentUTM(m_utm);
			editPanel.setUserContext(m_userCtx);
			editPanel.setSelectedConfigViewId(m_SelectedConfigViewID);
			editPanel.setStore(m_propertyStoreNames.get(getSelectPropertyStore()));
			editPanel.setSelectedProperty(propHolder);
			editPanel.init();
			refreshPropertiesTable();
		} else {
			 
			String errorMsg = AMCUtils.getTMSMessage("EDIT_PROP_PANEL_NO_PROP_SELECTED", m_userCtx.getLocale());
			AMCUtils.showErrorMessage(errorMsg, m_utm, m_userCtx.getLocale());
		}
	}
	
	private void deleteProperty() {
		Locale l_Locale = m_userCtx.getLocale();
		m_utm.storeAllElements();
		
		if(m_imanageStoresTableSelection != null && m_imanageStoresTableSelection.length > 0) {
			
			int selectedIndex = m_imanageStoresTableSelection[0];
			String selectedProperty = ((TDIPropertyHolder)vProperties.elementAt(selectedIndex)).getPropKey();
			
				// Show confirmation warning dialog
			if(AMCUtils.getConfirmationWarning(AMCUtils.getTMSLabel("OK", l_Locale), AMCUtils.getTMSLabel("CANCEL", l_Locale),
							AMCUtils.getTMSMessage("DELETE_PROP_CONFIRM", selectedProperty, m_userCtx.getLocale()), m_utm, l_Locale)) {
				
				TDIPropertiesManager tdipManager = new TDIPropertiesManager();
	        	// Deletion uses the raw store name mapped from the selected title, followed by the
	        	// same first-store refresh as adding.
	        	tdipManager.deleteTDIProperty(selectedProperty, m_propertyStoreNames.get(getSelectPropertyStore()), m_SelectedConfigViewID);
	        	refreshPropertiesTable();
			}
		} else {
			
			String errorMsg = AMCUtils.getTMSMessage("DELETE_NO_PROP_SELECTED", m_userCtx.getLocale());
			AMCUtils.showErrorMessage(errorMsg, m_utm, m_userCtx.getLocale());
		}
	}


	public void setUTM(UserTaskManager utm)
{
		m_utm=utm;
	}

	public void setUserContext(UserContext ctx)
	{
		m_userCtx = ctx;
	}

	/**
	 * Accepts the session and ignores it; the same holds for setConfigInstanceID and
	 * setConfigViewName below.
	 */
	public void setSession(Session session)
	{
	}

	public void setConfigInstanceID(String configInstanceID)
	{
	}

	public void setSelectedConfigView(String cvID)
{
		m_SelectedConfigViewID = cvID;
	}

	/**
	 * Only picks a view when none is selected yet. It then fills m_vdSelectConfigView by index, so
	 * load must have sized that array first. Unlike setSelectConfigView, a failed availability or
	 * version check here shows an error but does not stop: the id is still stored and the stores
	 * are still loaded.
	 */
	public void getScreenData()
	{
		IDNameValueHolder holder = null;;
		if (null == this.getSelectConfigView() && m_vConfigViews!=null)
		{
			for(int i=0; i < m_vConfigViews.size(); i++)
			{
				holder = (IDNameValueHolder) m_vConfigViews.get(i);
				m_vdSelectConfigView[i] = new ValueDescriptor(holder.getID(), holder.getName());
				// the first config view becomes the selected one
				if(i == 0){
					String cvID  = AMCMonitorManager.getConfigViewID(holder.getName());
					m_sSelectConfigView = holder.getName();
                    Session sessionTDI = TDISessionFactory.getInstance().getSessionForConfigView(cvID);
                    String version = TDISessionFactory.getInstance().getServerVersion(sessionTDI);
					if (!AMCUtils.isConfigViewAvailable(cvID)) {
					    AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("PS_CV_NOT_LOADED",holder.getName() , m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
			        	disableButtons();
			        }  else if(version.equals("6.0")){
					    AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("PROPERTY_STORES_NOT_SUPPOERTED_TDI6.0", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
					    disableButtons();
					} 
					setSelectedConfigView(cvID);
				}
			}
		}
		m_TDIManager = new TDIPropertiesManager();
		vUserStores = m_TDIManager.getPropertyStoreList(m_SelectedConfigViewID, m_userCtx);
		
		if ( vUserStores != null && vUserStores.size() > 0 ) { 
						
			if (m_utm != null) {
				getSelectPropertyStoreList();
				// Selects the first store without the role check that refreshPropertiesTable
				// applies.
				setSelectPropertyStore(m_vdSelectPropertyStore[0].getTitle());
				m_utm.refreshAllElements();
			}
		} else {
			if (m_utm != null) {
				disableButtons();
				vProperties = null;
				m_utm.refreshAllElements();
			}
		}
	}

	/**
	 * Command strings other than the three menu constants are ignored.
	 */
	public void actionPerformed(TaskActionEvent arg0)
	{
		String command = arg0.getActionCommand();
		if(command.equals(ADD_MENU_OPTION)){
            launchAddPropPanel();
		}
        else if (command.equals(EDIT_MENU_OPTION))
		{	
        	launchEditPropPanel();
		}
        else if (command.equals(DELETE_MENU_OPTION))
		{
        	deleteProperty();
		}
	}

	public void setConfigViewName(String parentSelectedCVName) {
	}

	/**
	 * Reads and writes the same field as getSelectConfigView, without the lookup and refresh done
	 * in setSelectConfigView.
	 */
	public String getM_sSelectConfigView() {
		return m_sSelectConfigView;
	}

	public void setM_sSelectConfigView(String selectConfigView) {
		m_sSelectConfigView = selectConfigView;
	}
	
}
