/*
 * Drives a three-step wizard that creates a config view from a running configuration. The user
 * picks assembly lines to expose, then property keys per property store, then a health assembly
 * line with an interval. load copies the config instance, view name, description and server id
 * from the ConfigValueHolder and reads the assembly line names. The UI framework then pulls table
 * rows through the RowAt/RowCount accessors and pushes user choices back through the setters.
 * getNextGroup moves between steps and prepares each panel from earlier choices, while
 * m_UserTDIPSettings keeps the chosen keys across store switches until verifyChanges hands
 * everything to AMCConfigManager.createConfigView.
 */
package com.ibm.di.amc.configadm;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.ConfigValueHolder;
import com.ibm.di.amc.util.IDNameHolder;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.remote.ConfigInstance;
import com.ibm.di.api.remote.Session;
import com.ibm.di.api.remote.TDIProperties;
import com.ibm.di.config.interfaces.AssemblyLineConfig;
import com.ibm.di.config.interfaces.MetamergeConfig;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.ColumnFilterDescriptor;
import com.ibm.ui.framework.ColumnSortDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.StateMachine;
import com.ibm.ui.framework.TableSearchDescriptor;
import com.ibm.ui.framework.TaskSelectionEvent;
import com.ibm.ui.framework.TaskSelectionListener;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Acts as the data bean, the wizard step controller and the selection listener for the same
 * panels, so all three roles share the fields below.
 */
public class CreateConfigViewBean implements DataBean, StateMachine, TaskSelectionListener{
	private static final Logger logger = Logger.getLogger("com.ibm.di.amc");
	private ConfigValueHolder configValues;
	private String m_sConfigViewName;
	private String m_sConfigViewDesc;
	private String m_sPropertyStores;
	/**
	 * Choices for the property store drop-down, one per display label, rebuilt by
	 * prepareTDIPropertiesPanel.
	 */
	private ValueDescriptor[] m_vdPropertyStores;
	private ItemDescriptor[][] m_idPropertyList;
	private ColumnDescriptor[] m_cdPropertyListStructure;
	/**
	 * Indexes into m_vProperties; refreshProperitesPanel presets it from the saved keys and
	 * saveTDIProperties reads it back.
	 */
	private int[] m_iPropertyListSelection;
	private ColumnFilterDescriptor[] m_cfdPropertyList;
	private ColumnSortDescriptor[] m_csdPropertyList;
	private String m_sTDIServers;
	private String m_sRunningConfigs;
	private ItemDescriptor[][] m_idAssemblyLineTable;
	private ColumnDescriptor[] m_cdAssemblyLineTableStructure;
	private int[] m_iAssemblyLineTableSelection;
	private ColumnFilterDescriptor[] m_cfdAssemblyLineTable;
	private ColumnSortDescriptor[] m_csdAssemblyLineTable;
	/**
	 * Changed only by selectionChanged; it starts false, so verifyChanges requires a health AL
	 * selection unless the user chose the none option.
	 */
	private boolean m_bHealthALNone;
	private ItemDescriptor[][] m_idSelectHealthALTable;
	private ColumnDescriptor[] m_cdSelectHealthALTableStructure;
	private int[] m_iSelectHealthALTableSelection;
	/**
	 * Group ids for the wizard steps; getNextGroup takes and returns these values.
	 */
	private static final int STEP_AL_TO_EXPOSE = 0;
	private static final int STEP_TDIP_TO_EXPOSE = 1;
	private static final int STEP_HEALTH_AL = 2;
	/**
	 * Applied by load through setHealthALInterval, so the interval field starts at 120.0.
	 */
	private static final int DEFAULT_HEALTH_AL_INTERVAL = 120;

	private UserTaskManager m_utm;
	/**
	 * Taken from the ConfigValueHolder in load and used for every AL, property and comment lookup.
	 */
	private ConfigInstance m_selectedConfigInstance = null;
	/**
	 * Names from getAssemblyLinesNames; AL table row indexes and selection indexes refer to
	 * positions in this array.
	 */
	private String[] m_AssemblyLines = null;
	/**
	 * IDNameHolder key/value pairs of the store now shown; rebuilt on each refreshProperitesPanel
	 * call.
	 */
	private Vector m_vProperties;
	String m_selectedServerId = null;
	private Locale locale = null;
	/**
	 * Maps the label shown in the store drop-down to the actual store name; it stays null until
	 * prepareTDIPropertiesPanel runs.
	 */
	private Hashtable localeSpecPropertyStore = null;
	//Hashtable of Name-value pair where name is the name of Property store to expose
	//and value is a vector of the selected property keys
	//Note:  The Property store names are stored in English
	private Hashtable m_UserTDIPSettings = null;
	//Vector of IDNameHolder objects for ALs to expose as core functionality
	private Vector m_ALsExposedInConfigView;
	//Vector containg available ALs for selected Configuration
	private Vector m_ALsAvailable;
	private ColumnFilterDescriptor[] m_cfdSelectHealthALTable;
	private ColumnSortDescriptor[] m_csdSelectHealthALTable;
	private UserContext m_userContext;
    private String[] m_sHealthALNoneSelection;
	private String[] m_sQuickCreateGroupSelection;
	private double m_dHealthALInterval;
    private String m_shealthALIntervalUnits;
    private ValueDescriptor[] m_vdhealthALIntervalUnits;
    private Calendar m_chealthALDate;
	private String[] m_sSimpleAdvancedOptionSelection;
	private String[] m_sautoUpdateSelection;

    /**
     * Declares IllegalUserDataException but stores the value without any check; the same holds for
     * the other plain setters here.
     */
    public void setConfigViewName(String s) throws IllegalUserDataException
	{
	   m_sConfigViewName = s;
	}

	public String getConfigViewName()
	{
	   return m_sConfigViewName;
	}

	public void setConfigViewDesc(String s) throws IllegalUserDataException
	{
	   m_sConfigViewDesc = s;
	}

	public String getConfigViewDesc()
	{
	   return m_sConfigViewDesc;
	}

	public ValueDescriptor[] getPropertyStoresList()
	{
	   return m_vdPropertyStores;
	}

	/**
	 * Saves the key selection of the store shown so far before switching, then rebuilds the list
	 * for the new store. The order matters: saving after the assignment would file the old picks
	 * under the new store's name.
	 */
	public void setPropertyStores(String s) throws IllegalUserDataException {
		saveTDIProperties(m_sPropertyStores);
	   	m_sPropertyStores = s;
		refreshProperitesPanel(m_sPropertyStores);
	}
	public String getPropertyStores()
	{
	   return m_sPropertyStores;
	}

	public void setPropertyListSortCriteria(ColumnSortDescriptor[] criteria)
	{
	 m_csdPropertyList = criteria;		
	}

	public ColumnSortDescriptor[] getPropertyListSortCriteria()
	{
	   return m_csdPropertyList;
	}

	/**
	 * The criteria are ignored and no search state is kept.
	 */
	public void setPropertyListSearchCriteria(TableSearchDescriptor criteria){
	}

	public int getPropertyListNextSearchResult(int startIndex, boolean searchForward){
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

	public int getPropertyListFilteredRowCount(){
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

	public void setPropertyListRowAt(int index, ItemDescriptor[] items)	throws IllegalUserDataException
	{
	   	m_idPropertyList[index] = items;
	}

	/**
	 * Builds a key/value row from m_vProperties; encrypted values were already masked when the
	 * list was built. Example: index 0 holding key "a" and value "b" gives items Key_0="a" and
	 * Val_0="b". If the lookup throws, the warning is logged and a row with null cells is
	 * returned.
	 */
	public ItemDescriptor[] getPropertyListRowAt(int index)	{
    	ItemDescriptor[] row;
    	
    	if (m_vProperties == null || m_vProperties.size() < index) {
    		return null;
    	}

    	row = new ItemDescriptor[2];
    	
    	IDNameHolder idName = null;
    	try {
        	idName = (IDNameHolder)m_vProperties.elementAt(index);
			row[0] = new ItemDescriptor("Key_"+index, idName.getID());
			row[1] = new ItemDescriptor("Val_"+index, idName.getName());
		} catch (Exception ex) {
			logger.log(Level.WARNING,AMCUtils.getTMSLogMessage("CREATECONFIGVIEWDETAILS.ERROR_RETRIEVING_PROPERTIES_ROW", 
			                                          ex.getMessage()),ex);		
		}
	   
		return row;
	}

	/**
	 * A null list, before any store is shown, counts as zero rows.
	 */
	public int getPropertyListRowCount() {
		if (m_vProperties == null) {
			return 0;
		} else {
			return m_vProperties.size();
		}
	}

	public int getPropertyListRowStatus(){
		return 3;
	}

	public ColumnDescriptor[] getPropertyListRowStructure()
	{
	   return m_cdPropertyListStructure;
	}

	public void setTDIServers(String s) throws IllegalUserDataException
	{
	   m_sTDIServers = s;
	}
	public String getTDIServers()
	{
	   return m_sTDIServers;
	}

	/**
	 * Storing the new configuration choice also drops the cached AL holders, so rows rendered for
	 * the previous choice are not kept.
	 */
	public void setRunningConfigs(String s) throws IllegalUserDataException
	{
	   m_sRunningConfigs = s;
	   //Whenever we change the configuration, re-init ALs available in selected config
	   m_ALsAvailable = new Vector();
	}
	public String getRunningConfigs()
	{
	   return m_sRunningConfigs;
	}

	public void setAssemblyLineTableSortCriteria(ColumnSortDescriptor[] criteria)
	{
	 m_csdAssemblyLineTable = criteria;		
	}

	public ColumnSortDescriptor[] getAssemblyLineTableSortCriteria()
	{
	   return m_csdAssemblyLineTable;
	}

	public void setAssemblyLineTableSearchCriteria(TableSearchDescriptor criteria){
	}

	public int getAssemblyLineTableNextSearchResult(int startIndex, boolean searchForward){
		return -1;
	}

	public void setAssemblyLineTableFilterCriteria(ColumnFilterDescriptor[] criteria)
	{
		m_cfdAssemblyLineTable = criteria;
	}

	public ColumnFilterDescriptor[] getAssemblyLineTableFilterCriteria()
	{
	   return m_cfdAssemblyLineTable;
	}

	public int getAssemblyLineTableFilteredRowCount(){
		return 0;
	}

	public void setAssemblyLineTableSelection(int[] selected)
			throws IllegalUserDataException
	{
	   m_iAssemblyLineTableSelection = selected;
	}

	public int[] getAssemblyLineTableSelection()
	{
	   return m_iAssemblyLineTableSelection;
	}

	public void setAssemblyLineTableRowAt(int index, ItemDescriptor[] items)
			throws IllegalUserDataException
	{
	   m_idAssemblyLineTable[index] = items;
	}

	/**
	 * Each call resolves the AL by name in the live configuration to read its user comment, and a
	 * null comment becomes "". With no names loaded, or when the lookup throws, a row of null
	 * cells is returned.
	 */
	public ItemDescriptor[] getAssemblyLineTableRowAt(int index)
	{
		ItemDescriptor[] row = new ItemDescriptor[2];
		if (m_AssemblyLines == null){
			return row;
		}
		String alName = m_AssemblyLines[index];

		try {
			MetamergeConfig meta = m_selectedConfigInstance.getConfiguration();
			AssemblyLineConfig alConfig = meta.getAssemblyLine(alName);
			String alDescription = alConfig.getUserComment();
			if (alDescription == null)
				alDescription = "";
			row[0] = new ItemDescriptor("AL_Name_"+index, alName);
			row[1] = new ItemDescriptor("AL_Desc_"+index, alDescription);
		    // cache Vector of AL Objects; accesible through index
			if(m_ALsAvailable == null)
				m_ALsAvailable = new Vector();
		    // Each rendered row appends to m_ALsAvailable. prepareHealthALPanel does not read it;
		    // it takes names from m_AssemblyLines by table selection index.
		    m_ALsAvailable.add(new IDNameHolder(alName,alDescription));
		} catch (Exception ex) {
	        logger.log(Level.WARNING,AMCUtils.getTMSLogMessage("CREATECONFIGVIEWBEAN.ERROR_POPULATING_AL_TABLE", 
			new String[]{ex.getMessage(), alName}),ex);

		}
		return row;
	}

	/**
	 * Row count follows m_AssemblyLines, so a failed name lookup in load leaves the table empty.
	 */
	public int getAssemblyLineTableRowCount()
	{
		if(m_AssemblyLines == null)
			return 0;
		else
			return m_AssemblyLines.length;
	}

	public int getAssemblyLineTableRowStatus()
	{
		return 3;
	}

	public ColumnDescriptor[] getAssemblyLineTableRowStructure()
	{
	   return m_cdAssemblyLineTableStructure;
	}

	public boolean isHealthALNone()
	{
	   return m_bHealthALNone;
	}

	public void setSelectHealthALTableSortCriteria(ColumnSortDescriptor[] criteria)
	{
	 m_csdSelectHealthALTable = criteria;		
	}

	public ColumnSortDescriptor[] getSelectHealthALTableSortCriteria()
	{
	   return m_csdSelectHealthALTable;
	}

	public void setSelectHealthALTableSearchCriteria(TableSearchDescriptor criteria){
	}

	public int getSelectHealthALTableNextSearchResult(int startIndex, boolean searchForward){
		return -1;
	}

	public void setSelectHealthALTableFilterCriteria(ColumnFilterDescriptor[] criteria){
		m_cfdSelectHealthALTable = criteria;
	}

	public ColumnFilterDescriptor[] getSelectHealthALTableFilterCriteria(){
	   return m_cfdSelectHealthALTable;
	}

	public int getSelectHealthALTableFilteredRowCount(){
		return 0;
	}

	public void setSelectHealthALTableSelection(int[] selected)	throws IllegalUserDataException
	{
	   m_iSelectHealthALTableSelection = selected;
	}

	public int[] getSelectHealthALTableSelection()
	{
	   return m_iSelectHealthALTableSelection;
	}

	public void setSelectHealthALTableRowAt(int index, ItemDescriptor[] items)	throws IllegalUserDataException
	{
		m_idSelectHealthALTable[index] = items;
	}

	/**
	 * Rows come from the ALs chosen on the first step, as rebuilt by prepareHealthALPanel, with
	 * the AL name first and its comment second.
	 */
	public ItemDescriptor[] getSelectHealthALTableRowAt(int index)
	{
    	if (m_ALsExposedInConfigView == null || m_ALsExposedInConfigView.size() < index) {
    		//return an empty row
    		ItemDescriptor[] emptyRow = new ItemDescriptor[2];
    		return emptyRow;
    	}
    	
    	ItemDescriptor[] row = new ItemDescriptor[2];
    	IDNameHolder idName = null;
    	try {
        	idName = (IDNameHolder)m_ALsExposedInConfigView.elementAt(index);
         	row[0] = new ItemDescriptor("h_name_"+index, idName.getID());
			row[1] = new ItemDescriptor("h_desc_"+index, idName.getName());
		} catch (Exception ex) {
			logger.log(Level.WARNING,AMCUtils.getTMSLogMessage("CREATECONFIGVIEWBEAN.ERROR_POPULATING_HEALTH_AL_TABLE", 
			                                                   new String[]{ex.getMessage(), idName.getID()}), ex);		
		}
		return row;
	}
	
	/**
	 * Zero before prepareHealthALPanel has run.
	 */
	public int getSelectHealthALTableRowCount()
	{
		if (m_ALsExposedInConfigView == null) {
			return 0;
		}
		else {
			return m_ALsExposedInConfigView.size();
		}
	}

	public int getSelectHealthALTableRowStatus()
	{
		return 3;
	}

	public ColumnDescriptor[] getSelectHealthALTableRowStructure()
	{
	   return m_cdSelectHealthALTableStructure;
	}

	/**
	 * Read back in selectionChanged, which compares its first entry with the none option.
	 */
	public void setHealthALNoneSelection(String[] selected) throws IllegalUserDataException
	{
	   m_sHealthALNoneSelection = selected;
	}

	public String[] getHealthALNoneSelection()
	{
	   return m_sHealthALNoneSelection;
	}

	public void setQuickCreateGroupSelection(String[] selected) throws IllegalUserDataException
	{
	   m_sQuickCreateGroupSelection = selected;
	}

	public String[] getQuickCreateGroupSelection()
	{
	   return m_sQuickCreateGroupSelection;
	}

	/**
	 * Stores the value as entered; verifyChanges checks it with AMCUtils.isDecimal before use.
	 */
	public void setHealthALInterval(double d) throws IllegalUserDataException
	{
	   m_dHealthALInterval = d;
	}

	public double getHealthALInterval()
	{
	   return m_dHealthALInterval;
	}

	public ValueDescriptor[] gethealthALIntervalUnitsList()
	{
	   return m_vdhealthALIntervalUnits;
	}

	public void sethealthALIntervalUnits(String s) throws IllegalUserDataException
	{
	   m_shealthALIntervalUnits = s;
	}

	public String gethealthALIntervalUnits()
	{
	   return m_shealthALIntervalUnits;
	}

	public void sethealthALDate(Calendar c) throws IllegalUserDataException
	{
	   m_chealthALDate = c;
	}

	public Calendar gethealthALDate()
	{
	   return m_chealthALDate;
	}

	public void setSimpleAdvancedOptionSelection(String[] selected)	throws IllegalUserDataException
	{
	   m_sSimpleAdvancedOptionSelection = selected;
	}

	public String[] getSimpleAdvancedOptionSelection()
	{
	   return m_sSimpleAdvancedOptionSelection;
	}

	public void setautoUpdateSelection(String[] selected) throws IllegalUserDataException
	{
	   m_sautoUpdateSelection = selected;
	}

	public String[] getautoUpdateSelection()
	{
		return m_sautoUpdateSelection;
	}

	/**
	 * Must run after setConfigValueHolder and setUserContext, since it dereferences both without a
	 * check.
	 */
	public void load() {
		//get the config instance from the previous UI session
		m_selectedConfigInstance = configValues.getConfigInstance();
		m_sConfigViewDesc = configValues.getConfigViewDesc();
		m_sConfigViewName = configValues.getConfigViewName();
		m_selectedServerId = configValues.getServerId();
			
		//Get the assembly line names to be displayed on the assembly line table
		//on the first Wizard panel for exposing ALs.
		try {
			// If this throws, m_AssemblyLines keeps its earlier value (null on first load), and
			// the AL table then shows no rows.
			m_AssemblyLines = m_selectedConfigInstance.getAssemblyLinesNames();
	    } catch (Exception ex) {
	        logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("CREATECONFIGVIEWBEAN.ERROR_GETTING_AL_FOR_SOLUTION_VIEW", 
			         new String[]{ex.getMessage(), m_sConfigViewName}),ex);
	              
	    }
	
		//load the locale specific name for display
		locale = m_userContext.getLocale();
		// Starts each load with no chosen property keys for any store.
		m_UserTDIPSettings = new Hashtable();
		//set the healthAL Interval
		setHealthALInterval(DEFAULT_HEALTH_AL_INTERVAL);

		// The structure and row arrays start empty; the row getters serve data from the vectors
		// and the name array instead.
		m_cdSelectHealthALTableStructure = new ColumnDescriptor[0];
		m_cdAssemblyLineTableStructure = new ColumnDescriptor[0];
		m_cdPropertyListStructure = new ColumnDescriptor[0];
		m_idSelectHealthALTable = new ItemDescriptor[0][0];
    	m_idAssemblyLineTable = new ItemDescriptor[0][0];
    	m_idPropertyList = new ItemDescriptor[0][0];
		
	}

	/**
	 * Runs the final checks in order: health AL selection, then the units element, then the
	 * interval, and only then creates the view. Any failure shows a message and throws, so the
	 * wizard stays on the page.
	 */
	public void verifyChanges() throws IllegalUserDataException {
	  
		// unless "none" is chosen for the Health AL, one of the exposed ALs has to be selected
		if(!m_bHealthALNone && ((m_iSelectHealthALTableSelection == null)||(m_iSelectHealthALTableSelection.length <=0))) {
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("CREATE_CV_HEALTH_AL_OR_CHECKBOX_ERROR", m_userContext.getLocale()), m_utm, m_userContext.getLocale());
	      	throw new IllegalUserDataException();
		}
		
		//get all the ALs that is to be exposed by solution view
		Vector vALName = new Vector ();
		// Collects the AL names to expose, in the order they were selected on the first step.
		for (int i=0;i<m_ALsExposedInConfigView.size();i++){
			vALName.add(((IDNameHolder)m_ALsExposedInConfigView.elementAt(i)).getID());
		}
		//set the health AL 
		String selectedHealthAL =null;
		// The health AL is the exposed AL at the first selected row. Example: exposed ALs [A, B]
		// with selection [1] gives "B". With none chosen it stays null.
		if (!m_bHealthALNone)
			selectedHealthAL=((IDNameHolder)m_ALsExposedInConfigView.elementAt(m_iSelectHealthALTableSelection[0])).getID();


		// Indexing [0] expects the units control to report a selected element; its name carries
		// the panel prefix, so "Include5.Unit1" becomes "Unit1".
		String sHealthALIntervalUnitSelected = (m_utm.getSelectedElementNames("Include5.healthALIntervalUnits"))[0];
		// strip the "Include5." prefix from the selected element name
		sHealthALIntervalUnitSelected = sHealthALIntervalUnitSelected.substring("Include5.".length(), sHealthALIntervalUnitSelected.length());
		// A value flagged by AMCUtils.isDecimal is refused before any create call.
		if (AMCUtils.isDecimal (m_dHealthALInterval)) {
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("NUMBER_ENTERED_IS_DECIMAL_NUMBER",
					            new String[]{"Health AL Interval"}, m_userContext.getLocale()), m_utm, m_userContext.getLocale());
			throw new IllegalUserDataException();		
		}
        // The health flag is the inverse of m_bHealthALNone, and the property settings map holds
        // only stores with at least one chosen key. A false result shows the failure panel and
        // throws, so the user can retry.
        boolean success =AMCConfigManager.getInstance().createConfigView(m_sConfigViewName, m_sConfigViewDesc, m_selectedServerId, m_sRunningConfigs, vALName, m_UserTDIPSettings, (!m_bHealthALNone),
        				                                                   selectedHealthAL, m_dHealthALInterval, sHealthALIntervalUnitSelected);
        if (success){
            AMCUtils.showMessagePanel(AMCUtils.getTMSMessage("CV_CREATE_SUCCESS", m_sConfigViewName, m_userContext.getLocale()), m_utm, m_userContext.getLocale());		
        }
        else {
        	AMCUtils.showErrorMessagePanel(AMCUtils.getTMSMessage("CREATE_CV_FAILED", m_userContext.getLocale()), m_utm, m_userContext.getLocale());
	      	throw new IllegalUserDataException();
        }
	}

	public void save() {
	}

	public Capabilities getCapabilities() {
		return null;
	}

	
	/**
	 * Returns the group to show next. An unchanged group keeps the user on the same step.
	 */
	public int getNextGroup(int group){
		int panelId = group;
		Session sessionTDI;
		String version;
		
		switch (panelId) {
			case STEP_AL_TO_EXPOSE:
				int[] selectedALs = getAssemblyLineTableSelection();
				// With no AL chosen, an error is shown and the same step is returned.
				if ((selectedALs == null) || (selectedALs.length <= 0)){
				    AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("CREATE_CV_ASSEMBLYLINE_SELECT_MANDATORY", m_userContext.getLocale()), m_utm, m_userContext.getLocale());			
					panelId = STEP_AL_TO_EXPOSE;
					break;
				}	
				//skip the TDI properties panel if there is no session or the selected server is TDI 6.0
				sessionTDI = TDISessionFactory.getInstance().getSessionForServer(m_selectedServerId);
				version = TDISessionFactory.getInstance().getServerVersion(sessionTDI);
				// Because of the short-circuit, version is only compared when a session exists.
				// When the step is skipped, the health panel is prepared directly, so
				// m_UserTDIPSettings stays empty unless a store was visited earlier.
				if(sessionTDI==null || version.equals("6.0")){
					logger.log(Level.INFO, AMCUtils.getTMSLogMessage("CV_CREATE_SKIPPING_PROP_STEP", version));
					panelId = STEP_HEALTH_AL;
					prepareHealthALPanel();
					break;			
				}
				// Moves to the properties step and builds its drop-down and list first, so the
				// panel has data when shown.
				panelId++;
				prepareTDIPropertiesPanel();
				break;

			// Saving must come before leaving the step, since the keys are otherwise only saved
			// when the user switches stores.
			case STEP_TDIP_TO_EXPOSE:	
				//Save TDI Properties in the cache object before moving next on the
				//wizard panel
				saveTDIProperties(getPropertyStores());
				panelId++;
				prepareHealthALPanel();
				break;

			// The health step and any other group are returned unchanged.
			default:
				break;
		}

		return panelId;
	}

	public int getGroupPosition(int group) {
		return 0;
	}

	public void setUTM(UserTaskManager utm) {
	m_utm = utm;	
	}
		
	/**
	 * supporting properties in wizard panel
	 */
	private void prepareTDIPropertiesPanel() {
		try {
			TDIProperties tdip = m_selectedConfigInstance.getTDIProperties();
        	List list = tdip.getPropertyStoreNames();
        	//Fill Hashtable for tms key - store local
    		localeSpecPropertyStore = new Hashtable();
        	//create a hash of propertyitem for localized PropertyStore name (Name)
    		//and English PropertyName (value)
    		String prop = null;
       		String propKey = null;
       		int size = list == null ? 0 : list.size();        		
    		
    		for (int i = 0; i < size; i++) {
    			prop = (String)list.get(i);
    			
    			if (prop != null) {
    				// The four built-in stores get localized labels through their TMS key; any
    				// other store is shown under its own name.
    				if(prop.equals("Global-Properties") || prop.equals("Java-Properties") ||
    				   prop.equals("Solution-Properties") || prop.equals("System-Properties"))
    				{
    					propKey = getTMSKey(prop);
    					localeSpecPropertyStore.put(AMCUtils.getTMSLabel(propKey, locale), prop);
    				}
    				else
    				{
    					localeSpecPropertyStore.put(prop, prop);
    				}
    			}
    		}

    	    // The array is sized by the list but filled in Hashtable enumeration order, so the
    	    // drop-down order follows hash order, not the server's list order.
    	    m_vdPropertyStores = new ValueDescriptor[size];
    	    int i = 0;
    		for (Enumeration propKeys = localeSpecPropertyStore.keys(); propKeys.hasMoreElements();) { 
    			String label = (String) propKeys.nextElement(); 
    			m_vdPropertyStores[i] = new ValueDescriptor("Store_"+i, label);
    			i++;
    		}

    		// Assigned directly instead of through setPropertyStores, so nothing is saved for a
    		// previous store here. With no stores, indexing [0] throws, and the exception is
    		// logged.
    		m_sPropertyStores = m_vdPropertyStores[0].getTitle();
    		refreshProperitesPanel(m_sPropertyStores);
	    } catch (Exception ex) {
        	logger.log(Level.WARNING,AMCUtils.getTMSLogMessage("CREATECONFIGVIEWBEAN.ERROR_PREPARING_PROPERTIES_PANEL", 
                                                          ex.getMessage()), ex);
		}
	}
	
	/**
	 * Resolves the shown label to the real store name, rebuilds m_vProperties from that store's
	 * keys, and preselects any keys saved earlier for it.
	 */
	private void refreshProperitesPanel(String selectedStoreName) {
		try {
			// Cleared first, so a store with no saved keys shows nothing selected.
			m_iPropertyListSelection = null;
			String actualPropname = (String)localeSpecPropertyStore.get(selectedStoreName);
	    	Vector m_selectedKeys = (Vector)m_UserTDIPSettings.get(actualPropname);
	    	//Initialize the MultiListSelection Array
	    	if ((m_selectedKeys !=null)) {
	    		// Sized to the saved key count and filled in key order. Example: saved {b} and
	    		// keys [a, b, c] give selection [1].
	    		m_iPropertyListSelection = new int[m_selectedKeys.size()];
	    	}

        	TDIProperties tdip = m_selectedConfigInstance.getTDIProperties();
    	
			m_vProperties = new Vector();
    		String[] keys = tdip.getPropertyStoreKeys(actualPropname);
        	IDNameHolder idName = null;
        	String value = null;
        	int count = 0; //count of properties
	    	for (int i = 0; i < keys.length; i++) {
           		// Encrypted values are shown masked, so the list never carries their plain text.
           		if(tdip.isPropertyEncrypted( actualPropname, keys[i])) {
           			value= "********";
           		}
           		else{
           			value = (String)tdip.getProperty(actualPropname, keys[i]);
           		}	
           		idName = new IDNameHolder(keys[i], value);
           		m_vProperties.add(idName);
           		//add the index of properties to selected index property list
           		if ((m_selectedKeys != null) && (m_selectedKeys.contains(keys[i]))) {
           			m_iPropertyListSelection[count]= i;
           			count++;
           		}
        	}
        } catch (Exception ex) {
	         logger.log(Level.WARNING,AMCUtils.getTMSLogMessage("CREATECONFIGVIEWBEAN.ERROR_REFRESHING_PROPERTIES_PANEL", 
	                                                           ex.getMessage()),ex);
		}

		// The UI is refreshed, and the table is scrolled to its top row, even when building the
		// list failed.
		m_utm.refreshAllElements();
    	m_utm.ensureIndexIsVisible("Include4.PropertyValuesTable", 0);

	}

	/**
	 * Save properties in hashtable
	 * @param storeNameInUserLocale
	 */
	private void saveTDIProperties(String storeNameInUserLocale) {
	//Save the properties
    	m_utm.storeElement("Include4.PropertyValuesTable");
    	//Get the actual store name
    	String actualStorename = (String)localeSpecPropertyStore.get( storeNameInUserLocale );
    	
    	//check if Vector exists
   		Vector storeVector = (Vector)m_UserTDIPSettings.get(actualStorename);
   		//clean previous settings
   		m_UserTDIPSettings.remove(actualStorename);
   		// The old entry is removed and its vector cleared. It is put back only when at least one
   		// key is selected, so a store with no picks ends up with no entry.
   		if (storeVector !=null)
			storeVector.clear();
		else 
			storeVector = new Vector();
    		
    	int[] selection = getPropertyListSelection();
       	if(selection != null) {
       		String key = null;
       		for(int i=0;i<selection.length;i++) {
       			// Selection indexes refer to m_vProperties of the store just shown. Example:
       			// selection [0, 2] over keys [a, b, c] stores [a, c] under the store's actual
       			// name, not its display label.
       			key =  ((IDNameHolder)m_vProperties.get(selection[i])).getID();
       			storeVector.add(key);
       		}
       		if (storeVector.size()>0) {
        		m_UserTDIPSettings.put(actualStorename, storeVector);
       		}
        }
	}

	/**
	 * supporting health AL in wizard
	 */
	private void prepareHealthALPanel()
	{
	   	// Rebuilt on every call, so going back and changing the AL choice shows the new set on the
	   	// health step.
	   	m_ALsExposedInConfigView = new Vector();
    
        //Add the selected ALs to be exposed by the ConfigView in the HealthAL Table
		if (getAssemblyLineTableSelection() != null && getAssemblyLineTableSelection().length >0) {
			int selectedIndex =-1;
			IDNameHolder idName = null;
			for (int i = 0; i < getAssemblyLineTableSelection().length; i++)
			{
				selectedIndex = getAssemblyLineTableSelection()[i];
				// Selection indexes refer to positions in m_AssemblyLines, which is the same order
				// the AL table rows use.
				String alName = m_AssemblyLines[selectedIndex];
				String alDescription = "";
				// A failed comment lookup is logged and leaves the description as "", so the AL is
				// still listed.
				try {
					String comment = m_selectedConfigInstance.getConfiguration().getAssemblyLine(alName).getUserComment();
					if (comment != null)
						alDescription = comment;
				} catch (Exception ex) {
					logger.log(Level.WARNING,AMCUtils.getTMSLogMessage("CREATECONFIGVIEWBEAN.ERROR_POPULATING_AL_TABLE", 
					new String[]{ex.getMessage(), alName}),ex);
				}
				idName = new IDNameHolder(alName, alDescription);
				m_ALsExposedInConfigView.add(idName);
			}
			// The table is refreshed only when at least one AL was chosen.
			m_utm.refreshElement("Include5.ALTable");
		}
	}

	public void setUserContext(UserContext userCtx)
	{
	  m_userContext = userCtx;
	}
	
	/**
	 * Reacts only to the health radio group. When its first selected entry is Include5.Group10,
	 * the health table, interval and units are disabled and m_bHealthALNone is set, which makes
	 * verifyChanges skip the health selection check. Any other choice enables them again.
	 */
	public void selectionChanged(TaskSelectionEvent event)
	{
		if(event.getElementName().equals("Include5.ButtonGroup1"))
		{
			// All elements are stored before the radio selection is read below.
			m_utm.storeAllElements();
		  
		    String[] theList = getHealthALNoneSelection();
	      
				if((theList.length > 0) && (theList[0].equals("Include5.Group10")))
			   {
			      m_utm.setEnabled("Include5.ALTable", false);
                  m_utm.setEnabled("Include5.healthALInterval", false);
                  m_utm.setEnabled("Include5.healthALIntervalUnits", false);
			      m_bHealthALNone = true;
			   }
			   else
			   {
			      m_utm.setEnabled("Include5.ALTable", true);
                  m_utm.setEnabled("Include5.healthALInterval", true);
                  m_utm.setEnabled("Include5.healthALIntervalUnits", true);
			      m_bHealthALNone = false;
			   }
		}//end if(event.getElementName().equals("Include5.ButtonGroup1"))
	}//end selection method

//  maps a built-in property store name to its TMS key
	private String getTMSKey(String propKey){
		
		// Matching ignores case, and any other name yields null; prepareTDIPropertiesPanel only
		// calls this for the four built-in names.
		if (propKey.equalsIgnoreCase("Global-Properties")) {
			return "GLOBAL_PROPERTY_STORE";
        }
		else if ( propKey.equalsIgnoreCase("Java-Properties") ) {
			return "JAVA_PROPERTY_STORE";
	    }
		else if ( propKey.equalsIgnoreCase("Solution-Properties") ) {
			return "SOLUTION_PROPERTY_STORE";
		}
		else if ( propKey.equalsIgnoreCase("System-Properties") ) {
			return "SYSTEM_PROPERTY_STORE";
		}
		else {
			return null;
		}
	}
	/**
	 * Must be set before load, which reads the config instance, name, description and server id
	 * from this holder.
	 */
	public void setConfigValueHolder(ConfigValueHolder configValue){
		configValues=configValue;
	}
}
