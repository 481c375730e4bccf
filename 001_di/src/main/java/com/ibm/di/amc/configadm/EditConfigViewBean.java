/*
 * Backs a three-step wizard that edits an existing configuration view: choose the assembly lines
 * it exposes, choose the properties it exposes from each property store, then choose an optional
 * health assembly line and its polling interval. The caller sets the task manager, the user
 * context and the view id, then calls load(), which reads the stored view through AMCConfigManager
 * and the live configuration through TDISessionFactory. getNextGroup moves between steps and fills
 * the next panel from what the earlier steps selected. The framework reads and writes the
 * per-table getters and setters, and verifyChanges writes everything back with one
 * updateConfigView call. Two maps hold the property state: displayed store label to actual store
 * name, and actual store name to the selected keys.
 */
package com.ibm.di.amc.configadm;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

 /*
  *          This class edits an existing configuration view
  */

public class EditConfigViewBean implements TaskSelectionListener, DataBean, StateMachine {

	/**
	 * All warnings from loading, panel preparation and table population go to this shared logger
	 * and are not rethrown, so a failing step leaves the panel partly filled rather than aborting
	 * the wizard.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.di.amc");

    //UI ref...
    private UserTaskManager m_utm;
    /**
     * Must be set before load(), which reads its locale, and before verifyChanges, which uses it
     * for every message.
     */
    private UserContext m_UserCTX;
    
    /**
     * Set through setSelectedConfigView before load(); every AMCConfigManager and
     * TDISessionFactory lookup is keyed by it, as an int or as its decimal string.
     */
    private int m_ConfigViewID; //view id...

    /**
     * Assembly line names already stored for the view; load() compares each live assembly line
     * name against it to build the initial selection.
     */
    private List m_vPrevALSelectedDB;
    /**
     * Maps an actual property store name to a Vector of selected property keys. It starts from the
     * stored view, saveTDIProperties rewrites one store at a time, and verifyChanges passes the
     * whole map to updateConfigView.
     */
    private Map m_TDIPHashTable;
    /**
     * Health assembly line id stored for the view, or null; prepareHealthALPanel uses it to decide
     * whether health monitoring starts switched on and which row starts selected.
     */
    private String m_PrevHealthAL;

   
	/**
	 * Group ids returned by getNextGroup; the numbers are the panel order of the wizard.
	 */
	private static final int STEP_AL_TO_EXPOSE = 0;
    private static final int STEP_TDIP_TO_EXPOSE = 1;
    private static final int STEP_HEALTH_AL = 2;

    /**
     * Remote configuration of the view, set in load(); all assembly line and property store data
     * is read from it.
     */
    private ConfigInstance m_configInstance;

    /**
     * Live assembly line names in the order they are shown; table row i, m_ALsAvailable entry i
     * and selection index i all refer to the same name.
     */
    private String[] m_AssemblyLines;
	private  ColumnDescriptor[] m_cdAssemblyLinesStructure;
	private  int[] m_iAssemblyLinesSelection;
	private  ColumnFilterDescriptor[] m_cfdAssemblyLines;
	private  ColumnSortDescriptor[] m_csdAssemblyLines;

    /**
     * True when the "No health AL" option is chosen; set by prepareHealthALPanel and by
     * selectionChanged, and it decides whether verifyChanges needs a health assembly line
     * selection.
     */
    private boolean m_bNoHealthAL;
    private  ColumnDescriptor[] m_cdAvailableHealthALStructure;
	private  int[] m_iAvailableHealthALSelection;
	private  ColumnFilterDescriptor[] m_cfdAvailableHealthAL;
	private  ColumnSortDescriptor[] m_csdAvailableHealthAL;

    /**
     * Currently displayed store label, in the user's locale, not the actual store name;
     * localeSpecPropertyStore translates it back.
     */
    private String m_sPropertyStores;
    private ValueDescriptor[] m_vdPropertyStores;
	private  ColumnDescriptor[] m_cdPropertyListTableStructure;
	private  int[] m_iPropertyListTableSelection;
	private  ColumnFilterDescriptor[] m_cfdPropertyListTable;
	private  ColumnSortDescriptor[] m_csdPropertyListTable;

    /**
     * Filled in parallel with m_AssemblyLines by populateAssemblyLineTable, holding the name as id
     * and the user comment as name, so assembly line selection indices can be used directly as
     * positions in it.
     */
    private List<IDNameHolder> m_ALsAvailable; //List of all assembly lines
    private Locale locale = null;

    /**
     * Each row holds two cells; the visible count comes from the backing id/name lists rather than
     * from these lists, so rows left over from an earlier, longer list are never shown.
     */
    private List<ItemDescriptor[]> lstPropertiesTableRows = null; //used for management of table_row
	private List<ItemDescriptor[]> lstAssemblyLineTableRows = null; //to manage AL rows on GUI
	private List<ItemDescriptor[]> lstHealthAssemblyLineTableRows = null; //to manage healthAL rows on GUI

	/**
	 * Property keys (ids) and displayed values (names) of the store currently shown, rebuilt by
	 * refreshProperitesPanel each time the store changes.
	 */
	private List<IDNameHolder> m_vProperties;//the relation of id and name
	/**
	 * Subset of m_ALsAvailable chosen in the first step, in selection order; the health assembly
	 * line table rows and its selection index refer to positions in this list.
	 */
	private List<IDNameHolder> m_ALsExposedInConfigView;
    
    /**
     * Selected element names of the health option radio group; a first entry of "Include3.Group9"
     * means no health assembly line.
     */
    private String[] m_sNoHealthALSelection;
    private double m_dEditHealthALInterval;
    private String m_seditHealthALIntervalUnit;
    private ValueDescriptor[] m_vdeditHealthALIntervalUnit;
    /**
     * Maps the label shown in the store drop-down to the actual store name; predefined stores get
     * a localized label, others map to themselves.
     */
    private Map localeSpecPropertyStore = null;

	public void setAssemblyLinesSortCriteria(ColumnSortDescriptor[] criteria) { m_csdAssemblyLines = criteria; }

    public ColumnSortDescriptor[] getAssemblyLinesSortCriteria() { return m_csdAssemblyLines; }

    public void setAssemblyLinesSearchCriteria(TableSearchDescriptor criteria) { }

	/**
	 * Searching is not supported: -1 reports no match, and the filtered row count below is 0.
	 */
	public int getAssemblyLinesNextSearchResult(int startIndex, boolean searchForward) { return -1; }

	public void setAssemblyLinesFilterCriteria(ColumnFilterDescriptor[] criteria) { m_cfdAssemblyLines = criteria; }

	public ColumnFilterDescriptor[] getAssemblyLinesFilterCriteria() { return m_cfdAssemblyLines; }

	public int getAssemblyLinesFilteredRowCount() { return 0; }

	public void setAssemblyLinesSelection(int[] selected) throws IllegalUserDataException {
		m_iAssemblyLinesSelection=selected;
	}

	public int[]  getAssemblyLinesSelection(){ return m_iAssemblyLinesSelection;}

	/**
	 * Replaces an existing row; the index must already exist because load() has created one row
	 * per assembly line.
	 */
	public void setAssemblyLinesRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException { lstAssemblyLineTableRows.set(index,items); }

	public ItemDescriptor[] getAssemblyLinesRowAt(int index)  { return (ItemDescriptor[]) lstAssemblyLineTableRows.get(index); }

    /**
     * Row count follows the live name array, which has exactly one table row per name after
     * load().
     */
    public int getAssemblyLinesRowCount() { if(m_AssemblyLines==null) return 0; else return m_AssemblyLines.length; }

	public int getAssemblyLinesRowStatus(){ return 3; }

	public ColumnDescriptor[] getAssemblyLinesRowStructure() { return m_cdAssemblyLinesStructure; }//end Assembly Lines

	//-------------------------- now healthAL Methods--------------------------
	public boolean isNoHealthAL (){ return m_bNoHealthAL ;}

	public void setAvailableHealthALSortCriteria(ColumnSortDescriptor[] criteria) { m_csdAvailableHealthAL = criteria; }

    public ColumnSortDescriptor[] getAvailableHealthALSortCriteria() { return m_csdAvailableHealthAL; }

    public void setAvailableHealthALSearchCriteria(TableSearchDescriptor criteria) { }

	public int getAvailableHealthALNextSearchResult(int startIndex, boolean searchForward) { return -1; }

	public void setAvailableHealthALFilterCriteria(ColumnFilterDescriptor[] criteria) { m_cfdAvailableHealthAL = criteria; }

	public ColumnFilterDescriptor[] getAvailableHealthALFilterCriteria() { return m_cfdAvailableHealthAL; }

	public int getAvailableHealthALFilteredRowCount() { return 0; }

	public void setAvailableHealthALSelection(int[] selected) throws IllegalUserDataException {
		m_iAvailableHealthALSelection=selected;
	}
	public int[]  getAvailableHealthALSelection(){ return m_iAvailableHealthALSelection;}

	public void setAvailableHealthALRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException { lstHealthAssemblyLineTableRows.set(index,items);	}

	public ItemDescriptor[] getAvailableHealthALRowAt(int index)  { return (ItemDescriptor[]) lstHealthAssemblyLineTableRows.get(index); }

	/**
	 * The health table has one row per assembly line chosen in the first step; before
	 * prepareHealthALPanel has run the list is null and the table is empty.
	 */
	public int getAvailableHealthALRowCount() {
        if(m_ALsExposedInConfigView==null)
            return 0;
         else
            return m_ALsExposedInConfigView.size();
    }

    public int getAvailableHealthALRowStatus(){ return 3; }

	public ColumnDescriptor[] getAvailableHealthALRowStructure() { return m_cdAvailableHealthALStructure; }

	//-------------------------------TDIProperties------------------

	public ValueDescriptor[] getPropertyStoresList() { return m_vdPropertyStores; }

	/**
	 * The store selection is saved before the field changes, because saveTDIProperties reads the
	 * property table selection, which still belongs to the previous store; only then is the table
	 * reloaded for the new store s.
	 */
	public void setPropertyStores(String s) throws IllegalUserDataException {
        saveTDIProperties(m_sPropertyStores);
        m_sPropertyStores = s;
        refreshProperitesPanel(s);
    }

    public String getPropertyStores() { return m_sPropertyStores; }

	public void setPropertyListTableSortCriteria(ColumnSortDescriptor[] criteria) { m_csdPropertyListTable = criteria; }

    public ColumnSortDescriptor[] getPropertyListTableSortCriteria() { return m_csdPropertyListTable; }

    public void setPropertyListTableSearchCriteria(TableSearchDescriptor criteria) { }

	public int getPropertyListTableNextSearchResult(int startIndex, boolean searchForward) { return -1; }

	public void setPropertyListTableFilterCriteria(ColumnFilterDescriptor[] criteria) { m_cfdPropertyListTable = criteria; }

	public ColumnFilterDescriptor[] getPropertyListTableFilterCriteria() { return m_cfdPropertyListTable; }

	public int getPropertyListTableFilteredRowCount() { return 0; }

	public void setPropertyListTableSelection(int[] selected) throws IllegalUserDataException {
		m_iPropertyListTableSelection=selected;
	}

	public int[]  getPropertyListTableSelection(){ return m_iPropertyListTableSelection;}

	public void setPropertyListTableRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException { lstPropertiesTableRows.set(index,items);	}

	public ItemDescriptor[] getPropertyListTableRowAt(int index)  { return (ItemDescriptor[]) lstPropertiesTableRows.get(index); }

	/**
	 * Counts the current store's keys, not the row list, because populatePropertiesTable replaces
	 * rows in place and never shortens the list.
	 */
	public int getPropertyListTableRowCount() {
        if(m_vProperties==null)
            return 0;

        return m_vProperties.size();
    }

	public int getPropertyListTableRowStatus(){ return 3; }

	public ColumnDescriptor[] getPropertyListTableRowStructure() { return m_cdPropertyListTableStructure; }

	//-------------------selectIncludeGroup--------------

    //use local vars to preserve values
    public void setNoHealthALSelection(String[] selected) throws IllegalUserDataException {
        // Stored as given; the framework or selectionChanged fills it, and prepareHealthALPanel
        // forces it to the "No health AL" element when the stored health assembly line is no
        // longer exposed.
        m_sNoHealthALSelection = selected;
    }
    public String[] getNoHealthALSelection(){return m_sNoHealthALSelection;}

    /**
     * Kept as a double so verifyChanges can reject a value with a fractional part before saving.
     */
    public void setEditHealthALInterval(double d) throws IllegalUserDataException{m_dEditHealthALInterval=d;}
    public double getEditHealthALInterval(){return m_dEditHealthALInterval;}

    public ValueDescriptor[] geteditHealthALIntervalUnitList(){return m_vdeditHealthALIntervalUnit;}
    public void seteditHealthALIntervalUnit(String s) throws IllegalUserDataException{m_seditHealthALIntervalUnit=s;}
    public String geteditHealthALIntervalUnit(){return m_seditHealthALIntervalUnit;}

    //---------------------------------------------------------------EDIT Methods--------------------------------------------------------------

    public void load() {
        // Fresh row lists are created on every load, but m_ALsAvailable is only created when null
        // and is appended to by populateAssemblyLineTable.
        lstPropertiesTableRows= new ArrayList<ItemDescriptor[]>();
		lstAssemblyLineTableRows= new ArrayList<ItemDescriptor[]>();

        // Reads the stored state of the view first, so the live configuration read below can be
        // compared with it.
        m_vPrevALSelectedDB = AMCConfigManager.getInstance().getALsOfConfigView(m_ConfigViewID);

        m_TDIPHashTable = AMCConfigManager.getInstance().getPropertiesOfConfigView(m_ConfigViewID);
        m_PrevHealthAL=AMCConfigManager.getInstance().getHealthALForConfigView(m_ConfigViewID);

        //Health AL interval values
        try {
            // The interval details are expected as at least two elements, an Integer amount and a
            // one-letter unit; with fewer, the interval fields keep their current values.
            Object[] objTimeIntervalDetails = AMCConfigManager.getInstance().getHealthALIntervalDetails(m_ConfigViewID,
                    m_PrevHealthAL);
            if (objTimeIntervalDetails != null && objTimeIntervalDetails.length >= 2) {
                m_dEditHealthALInterval = ((Integer) objTimeIntervalDetails[0]).doubleValue();

                m_seditHealthALIntervalUnit = (String) objTimeIntervalDetails[1];

                // Maps the stored unit letter to the unit word, for example "m" becomes "minutes";
                // any letter other than s, m or h becomes "days".
                if ("s".equalsIgnoreCase(m_seditHealthALIntervalUnit)) {
                    this.seteditHealthALIntervalUnit("seconds");
                } else if ("m".equalsIgnoreCase(m_seditHealthALIntervalUnit)) {
                    this.seteditHealthALIntervalUnit("minutes");
                } else if ("h".equalsIgnoreCase(m_seditHealthALIntervalUnit)) {
                    this.seteditHealthALIntervalUnit("hours");
                } else {
                    this.seteditHealthALIntervalUnit("days");
                }
            }
            //get the ConfigInstance object...
            m_configInstance =
                TDISessionFactory.getInstance().getConfigInstanceForConfigView("" + m_ConfigViewID);

            m_AssemblyLines = m_configInstance.getAssemblyLinesNames();

            // Collects the positions of live assembly lines already stored for the view; with live
            // names [A, B, C] and stored [C, A] it collects 0 and 2, which become the initial
            // table selection.
            List temp = new Vector(); //holds indices

            //prepare assemby line selection panel and table
            for(int i=0; i < m_AssemblyLines.length; i++) {
                if(m_vPrevALSelectedDB.contains(m_AssemblyLines[i])) {
                    temp.add(i);
                }
                // Called for every index in order, so the rows and m_ALsAvailable grow in step
                // with m_AssemblyLines.
                this.populateAssemblyLineTable(i);
            }
			m_iAssemblyLinesSelection = new int[temp.size()];
			for(int i=0; i <temp.size(); i++)
				m_iAssemblyLinesSelection[i] = ((Integer)temp.get(i)).intValue();

            // Only reached when nothing above throws; otherwise locale stays as it was, and
            // localized store labels are built with it later.
            locale = m_UserCTX.getLocale();
        } catch(Exception ex) {
            logger.log(Level.WARNING,AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",
                                                        new String[]{ex.getMessage(),EditConfigViewBean.class.getName()}),
                                                        ex);
        }

        // Runs after the try block, so the column structures are set even when loading fails.
        m_cdAssemblyLinesStructure = new ColumnDescriptor[0];
        m_cdAvailableHealthALStructure = new ColumnDescriptor[0];
        m_cdPropertyListTableStructure = new ColumnDescriptor[0];

    }

	/**
	 * Runs when the user finishes the wizard; each check that fails shows a message and throws
	 * IllegalUserDataException so the changes are not accepted.
	 */
	public void verifyChanges() throws IllegalUserDataException {

        // With health monitoring on, a row of the health table has to be selected.
        if(!m_bNoHealthAL && (m_iAvailableHealthALSelection==null || m_iAvailableHealthALSelection.length<= 0)){
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("EDIT_CV_HEALTH_AL_OR_CHECKBOX_ERROR",m_UserCTX.getLocale()),
                                      m_utm,m_UserCTX.getLocale());
            throw new IllegalUserDataException();
        }

        List<String> vALName = new Vector<String>();

        // Every assembly line chosen in the first step is saved by id, whether or not it is the
        // health assembly line.
        for(int i=0; i<m_ALsExposedInConfigView.size(); i++){
            vALName.add(((IDNameHolder)m_ALsExposedInConfigView.get(i)).getID()); //puts selected ids into a Vector
        }

        String selectedHealthAL = null;
        if (!m_bNoHealthAL) { //Do not retrieve AL id when no health AL selected
            // Only the first selected row counts; its position is looked up in the exposed list to
            // get the id.
            selectedHealthAL = ((IDNameHolder)(m_ALsExposedInConfigView.get(m_iAvailableHealthALSelection[0]))).getID();
        }
        // The unit is read from the live element selection rather than from the bean field; a
        // selected element named "Include3.X" yields "X".
        String[] sHealthALIntervalUnitSelection 	= m_utm.getSelectedElementNames("Include3.editHealthALIntervalUnit"); //get User selected value

        String sHealthALIntervalUnitSelected = sHealthALIntervalUnitSelection[0];
        sHealthALIntervalUnitSelected = sHealthALIntervalUnitSelected.substring("Include3.".length(),sHealthALIntervalUnitSelected.length());

        //Validating the Health AL Interval
        if(AMCUtils.isDecimal(m_dEditHealthALInterval)){
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("NUMBER_ENTERED_IS_DECIMAL_NUMBER",new String[]{"Health AL Interval"},
                    m_UserCTX.getLocale()), m_utm, m_UserCTX.getLocale());
             throw new IllegalUserDataException();
        }

        //make the changes in ConfigManager
        boolean success = AMCConfigManager.getInstance().updateConfigView(m_ConfigViewID,vALName,
                    m_TDIPHashTable, !m_bNoHealthAL,selectedHealthAL,
                    m_dEditHealthALInterval, sHealthALIntervalUnitSelected) ;

        if (success){
             AMCUtils.showMessagePanel(AMCUtils.getTMSMessage("CONFIG_VIEW_EDIT_SUCCESS",m_UserCTX.getLocale()),m_utm,m_UserCTX.getLocale());
        }else{
            AMCUtils.showErrorMessagePanel(AMCUtils.getTMSMessage("EDIT_CV_FAILED",m_UserCTX.getLocale()),m_utm,m_UserCTX.getLocale());
            throw new IllegalUserDataException();
        }
    }

	public void save(){
    }

	public Capabilities getCapabilities() { return null; }

	/**
	 * Returns the group to show after group; returning the same group keeps the user on that
	 * panel. Every step that moves forward prepares the target panel first, from the fields the
	 * earlier steps filled.
	 */
	public int getNextGroup(int group) {
            int panelId = group;
            switch(group){
            case STEP_AL_TO_EXPOSE:
                int selectedALs[] = getAssemblyLinesSelection();
                // At least one assembly line must be exposed; without one the wizard stays on the
                // first step.
                if(selectedALs == null || selectedALs.length <= 0) {
                    AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("EDIT_CV_ASSEMBLYLINE_SELECT_MANDATORY",m_UserCTX.getLocale()),
                                              m_utm,m_UserCTX.getLocale());
                    panelId = STEP_AL_TO_EXPOSE;
                } else {
                	// Check the remote server version to determine the page to show.
                	// If remote server version='6.0' the properties step is skipped - go to HealthAL page.
                    Session sessionTDI = TDISessionFactory.getInstance().getSessionForConfigView(m_ConfigViewID+ "");
                    String version = TDISessionFactory.getInstance().getServerVersion(sessionTDI);
                    // A missing session or a server reporting "6.0" jumps straight to the health
                    // step, so nothing is saved through saveTDIProperties on that path and the
                    // property map stays as loaded.
                    if (sessionTDI == null || version.equals("6.0"))
                    {
                    	logger.log(Level.INFO, "Detected remote server version:" + version + ". Skipping properties step.");
                    	panelId = STEP_HEALTH_AL;
                        prepareHealthALPanel();                    	
                    }
                    else
                    {
	                    panelId = STEP_TDIP_TO_EXPOSE;
	                    prepareTDIPropertiesPanel();
                    }
                }
                break;
            case STEP_TDIP_TO_EXPOSE:

                // Saves the selection of the store still displayed; switching stores saves the
                // earlier ones through setPropertyStores.
                saveTDIProperties(getPropertyStores());
                panelId = STEP_HEALTH_AL;
                prepareHealthALPanel();
                break;
            }
            return panelId;
	}

    /*******************************************************************************
     * Populates the TDI Properties panel with the available property stores.
     * Predefined stores are shown with a localized label.
    *******************************************************************************/
    private void prepareTDIPropertiesPanel() {
        try {
            TDIProperties tdip = m_configInstance.getTDIProperties();
            List list = tdip.getPropertyStoreNames();
            localeSpecPropertyStore = new Hashtable();
            String prop = null;
            String propKey = null;
            int size = (list == null) ? 0 : list.size();

            for(int i=0; i < size; i++) {
                prop = (String)list.get(i);
                if(prop != null) {
                    // These four names are the predefined stores; each is shown under a localized
                    // label found through its message key, while every other store is shown under
                    // its own name.
                    if(!prop.equals("Global-Properties") && !prop.equals("Java-Properties")
                            && !prop.equals("Solution-Properties") && !prop.equals("System-Properties")) {
                        localeSpecPropertyStore.put(prop, prop);
                    } else {
                        propKey = AMCUtils.getTMSPropertyStoreKey(prop);
                        localeSpecPropertyStore.put(AMCUtils.getTMSLabel(propKey, locale), prop);
                    }
                }
            }

            // Sized from the store name list and filled in the map's key iteration order, which
            // may differ from the list order; the first filled entry becomes the selected store.
            m_vdPropertyStores = new ValueDescriptor[size];
            Iterator propKeys = localeSpecPropertyStore.keySet().iterator();
            int i = 0;
            while(propKeys.hasNext()) {
                m_vdPropertyStores[i] = new ValueDescriptor("Store_" + i, (String)propKeys.next());
                i++;
            }

            // With no stores, reading the first entry fails and the catch below logs it, so no
            // store becomes selected.
            m_sPropertyStores = m_vdPropertyStores[0].getTitle();
            refreshProperitesPanel(m_sPropertyStores);
        } catch(Exception ex) {
            logger.log(Level.WARNING,AMCUtils.getTMSLogMessage("CREATECONFIGVIEWBEAN.ERROR_PREPARING_PROPERTIES_PANEL", ex.getMessage()),ex);
        }
    }

    /************************************************************
    * A method to update the m_TDIPHashTable with the given
    * Store properties and their keys.
    *
    * @param storenameInUserLocale
    ************************************************************/
    private void saveTDIProperties(String storenameInUserLocale) {
        //get user selected properties' keys...
        String store = (String)this.localeSpecPropertyStore.get(storenameInUserLocale);
        // Asks the task manager to store the property list element so that the table selection
        // read below is current.
        m_utm.storeElement("Include2.PropertyList");
        Vector storeVector = (Vector)m_TDIPHashTable.get(store);

        /*
         *  Remove the existing store along with the existing keys from Hashtable.
         */

        m_TDIPHashTable.remove(store);

        if(storeVector != null) {
            /*
             *  Reuse the old vector, clearing its previous keys.
             */
            storeVector.clear();
        } else {
            /*
             *  If null then this is the first time user is selecting the properties.
             */
            storeVector = new Vector();
        }

        int[] selection = this.getPropertyListTableSelection();

        if(selection != null) {

            String key = null; //used for keeping property keys

            // Selection values are row positions in m_vProperties; selecting rows 0 and 2 of keys
            // [a, b, c] stores [a, c].
            for(int i=0; i < selection.length; i++){
                //get the key of selected store and add to Vector
                key =  m_vProperties.get(selection[i]).getID();
                storeVector.add(key);
            }

            if(storeVector.size() > 0) {
                /*
                 *  Add the current store back only when keys are selected,
                 *  so a store without selected properties is dropped.
                 */
                m_TDIPHashTable.put(store, storeVector);
            }
        }
    }
		
    public void selectionChanged(TaskSelectionEvent event)
    	{
    	// Reacts only to the health option radio group; other elements' selection events are
    	// ignored.
    	if (event.getElementName().equals("Include3.ButtonGroup2"))
    	{             
    		// Copies the current element values into the bean, so the radio selection read next
    		// reflects what the user just clicked.
    		m_utm.storeAllElements();			
    		String selectedValueArray[] = this.getNoHealthALSelection();
    		// The "No health AL" element disables the health table and both interval fields and
    		// sets the flag that lets verifyChanges skip the health checks; any other choice
    		// enables them again.
    		if (selectedValueArray.length>0 && selectedValueArray[0].equals("Include3.Group9"))//"No health AL" option is selected
    			{
    				m_utm.setEnabled("Include3.AvailableAL", false);
    				m_utm.setEnabled("Include3.editHealthALInterval", false);
    				m_utm.setEnabled("Include3.editHealthALIntervalUnit", false);
    				m_bNoHealthAL = true;
    			}
    		else
    			{
    				m_utm.setEnabled("Include3.AvailableAL", true);
    				m_utm.setEnabled("Include3.editHealthALInterval", true);
    				m_utm.setEnabled("Include3.editHealthALIntervalUnit", true);
    				m_bNoHealthAL = false;
    			}    
    		}
    	}
    
	public int getGroupPosition(int group){ return 0;}

    public void setUTM(UserTaskManager utm){
        m_utm = utm;
    }

    public void setUserContext(UserContext context){
        m_UserCTX = context;
    }

    public void setSelectedConfigView(int cvID){
        m_ConfigViewID = cvID;
    }

    /*****************************************************************************************
     * Purpose: To populate the value in property table with Key name and it's corresponding
     * property value.
     *
     * @param index
     *****************************************************************************************/
    private void populatePropertiesTable(int index)
    {
        if(m_vProperties==null || m_vProperties.size()==0)
    	{
    		lstPropertiesTableRows.clear();
            return;
        }
        ItemDescriptor[] row= new ItemDescriptor[2];
        IDNameHolder idName = null; //used to retrieve the info...
        try
        {
            //retrieve key and set it in the key column
            idName = (IDNameHolder)m_vProperties.get(index);
            row[0] = new ItemDescriptor("Key_"+index, idName.getID());

            //set the value for this key in the value column
            row[1] = new ItemDescriptor("Val_"+index, idName.getName());

        }catch(Exception ex)
        {
            logger.log(Level.WARNING,AMCUtils.getTMSLogMessage("CREATECONFIGVIEWDETAILS.ERROR_RETRIEVING_PROPERTIES_ROW", ex.getMessage()),ex);
        }

        // Appends when index is the next new row and otherwise replaces the row in place, so the
        // list is never shortened.
        if(index >= lstPropertiesTableRows.size())
            lstPropertiesTableRows.add(row);
        else
            lstPropertiesTableRows.set(index,row);
    }

    /*******************************************************************************
     * Populates the HealthAL Panel.....
    *******************************************************************************/
    private void prepareHealthALPanel() {

        lstHealthAssemblyLineTableRows= new ArrayList<ItemDescriptor[]>();

		m_ALsExposedInConfigView = new Vector<IDNameHolder>();

        // Without a selection the exposed list stays empty and no health rows, flag or enablement
        // are set.
        if (m_iAssemblyLinesSelection != null && m_iAssemblyLinesSelection.length > 0) {

            int selectedIndex = -1;
            IDNameHolder idName = null;

            for (int i = 0; i < m_iAssemblyLinesSelection.length; i++) {

                selectedIndex = m_iAssemblyLinesSelection[i];

                // Uses the selection index as a position in m_ALsAvailable, relying on it staying
                // aligned with the assembly line table rows.
                idName = m_ALsAvailable.get(selectedIndex);

                m_ALsExposedInConfigView.add(idName);
            }

            // Health monitoring starts switched on only if the stored health assembly line is
            // still among the exposed ones; otherwise the no-health option is forced on.
            if(m_PrevHealthAL!=null && containsInExposedAL(m_PrevHealthAL))
            {
                m_bNoHealthAL = false;
            }else
            {
                this.setNoHealthALSelection(new String[]{"Include3.Group9"});
                m_bNoHealthAL = true;
            }


            //create rows of healthAL Panel
            for(int i=0; i < m_ALsExposedInConfigView.size(); i++){

                IDNameHolder idNameHolder = (IDNameHolder) m_ALsExposedInConfigView.get(i);
            	this.populateHealthAssemblyLineTable(i);

                // Preselects the row of the stored health assembly line; with no match the earlier
                // health selection stays as it was.
                if(idNameHolder.getID().equals(m_PrevHealthAL)){
                    m_iAvailableHealthALSelection = new int [] {i};
                    m_utm.setEnabled("Include3.AvailableAL", true);
                }
            }

            if(m_bNoHealthAL)
            {
                m_utm.setEnabled("Include3.AvailableAL", false);
                m_utm.setEnabled("Include3.editHealthALInterval", false);
                m_utm.setEnabled("Include3.editHealthALIntervalUnit", false);
            }

            m_utm.refreshElement("Include3.AvailableAL");


        }

    } //-- private void prepareHealthALPanel()


	/**
	 * Linear search of the exposed list by id; returns false for an empty list.
	 */
	private boolean containsInExposedAL(String al)
    {
        for(int i = 0;i<m_ALsExposedInConfigView.size(); i++)
        {
           if(((IDNameHolder)m_ALsExposedInConfigView.get(i)).getID().equals(al)) return true;
        }

        return false;
    }

    /**
     * Reloads the property table for the store shown under the given label and reselects the keys
     * already saved for that store in m_TDIPHashTable.
     */
    private void refreshProperitesPanel(String selectedStoreName){
        try{
            //Empty the Properties Table
        	m_iPropertyListTableSelection = null;
            String actualPropname = (String)this.localeSpecPropertyStore.get(selectedStoreName);

            //set selection based on data in existing hashtable
            Vector m_selectedKeys = (Vector)m_TDIPHashTable.get(actualPropname);
            
			if(m_selectedKeys != null){
				// Allocated for every saved key, then trimmed below to the keys that still exist:
				// saved [b, x] against live keys [a, b, c] yields the selection [1].
				m_iPropertyListTableSelection = new int[m_selectedKeys.size()];
			}
			
            TDIProperties tdip = m_configInstance.getTDIProperties();

            String[] keys = tdip.getPropertyStoreKeys(actualPropname);
            m_vProperties = new Vector();
            IDNameHolder idName = null;
            String value = null;
            int count = 0;
            
            for(int i=0; i < keys.length; i++){
                //encrypted values are masked
                if(tdip.isPropertyEncrypted(actualPropname, keys[i]))
                    value = "********";
                else
                    value = (String)tdip.getProperty(actualPropname, keys[i]);

                idName = new IDNameHolder(keys[i], value);
                m_vProperties.add(idName);
                populatePropertiesTable(i);
                
                if(m_selectedKeys != null && m_selectedKeys.contains(keys[i])){
                	m_iPropertyListTableSelection[count] = i;
                	count++;
                }
            }
            if(m_selectedKeys != null)
                m_iPropertyListTableSelection = Arrays.copyOf(m_iPropertyListTableSelection, count);
        }catch(Exception ex){
            logger.log(Level.WARNING,AMCUtils.getTMSLogMessage("CREATECONFIGVIEWBEAN.ERROR_REFRESHING_PROPERTIES_PANEL", ex.getMessage()),ex);
        }
        // Runs even after a failure, so the table always redraws and scrolls to the top.
        m_utm.refreshElement("Include2.PropertyList");
        m_utm.ensureIndexIsVisible("Include2.PropertyList", 0);
    }
    
 /**
  * Builds table row index as name and user comment, with an empty description when the comment is
  * null, and appends the matching IDNameHolder to m_ALsAvailable.
  */
 private void populateAssemblyLineTable(int index) {
        ItemDescriptor[] row= new ItemDescriptor[2];

        if(m_AssemblyLines == null) {
            lstAssemblyLineTableRows.clear();
            return;
        }
        String alName = m_AssemblyLines[index];
        try {
            MetamergeConfig meta =  this.m_configInstance.getConfiguration();
            AssemblyLineConfig alConfig = meta.getAssemblyLine(alName);
            String alDescription =  alConfig.getUserComment();
            if(alDescription == null)
                alDescription = "";

            row[0] = new ItemDescriptor("AL_Name_" + index, alName);
            row[1] = new ItemDescriptor("AL_Desc_" + index, alDescription);

            if(m_ALsAvailable == null)
                m_ALsAvailable = new Vector<IDNameHolder>();
            m_ALsAvailable.add(new IDNameHolder(alName, alDescription));
        } catch(Exception ex) {
            // The holder is appended on failure too, with an empty description, so m_ALsAvailable
            // keeps one entry per assembly line and selection indices stay aligned.
            if(m_ALsAvailable == null)
                m_ALsAvailable = new Vector<IDNameHolder>();
            m_ALsAvailable.add(new IDNameHolder(alName, ""));
            logger.log(Level.WARNING,AMCUtils.getTMSLogMessage("CREATECONFIGVIEWBEAN.ERROR_POPULATING_AL_TABLE",
                                                        new String[]{ex.getMessage(),alName}),
                                                        ex);
        }

        // Appends when index is the next new row, otherwise replaces it; after a failure the row
        // may hold null cells.
        if(index >= lstAssemblyLineTableRows.size()) {
            lstAssemblyLineTableRows.add(row);
        } else {
            lstAssemblyLineTableRows.set(index,row);
        }
    }

    /**
     * Builds health table row index from the exposed assembly line at the same position, with its
     * id in the name column and its description in the second column.
     */
    private void populateHealthAssemblyLineTable(int index) {

        ItemDescriptor[] row= new ItemDescriptor[2];
        if(m_ALsExposedInConfigView == null || m_ALsExposedInConfigView.size() < index) {
            lstHealthAssemblyLineTableRows.clear();
            return;
        }
        IDNameHolder idName = null; //used to retrieve the info...
        try {
            //retrieve al name
            idName = (IDNameHolder)m_ALsExposedInConfigView.get(index);
            int counter = 0;
            row[counter++] = new ItemDescriptor("h_name_" + index, idName.getID());
            row[counter] = new ItemDescriptor("h_desc_" + index,idName.getName());
        }  catch(Exception ex) {
            logger.log(Level.WARNING,AMCUtils.getTMSLogMessage("CREATECONFIGVIEWBEAN.ERROR_POPULATING_HEALTH_AL_TABLE",
                                                        new String[]{ex.getMessage(),idName.getID()}),
                                                        ex);
        }

        // Appends when index is the next new row, otherwise replaces the row in place.
        if(index >= lstHealthAssemblyLineTableRows.size())
            lstHealthAssemblyLineTableRows.add(row);
        else
            lstHealthAssemblyLineTableRows.set(index,row);
    }
}
