/*
 * Backs a monitoring panel for one config view: an AL table with status and a per-row action menu,
 * a table of AM run details, and a one-row health table. load() resolves the server session and
 * the user's role, enables context-menu items by role, fills both tables and starts a thread that
 * rebuilds them every ten seconds. actionPerformed turns menu commands into starting or stopping
 * the selected AL, deleting run details, or opening a child panel with its own bean. The refresh
 * thread and action handling share the row lists, status vectors and selections, and this object's
 * monitor guards them. setUTM, setUserContext and setConfigViewID must be called before load.
 */
package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.configadm.ALOperationInputParamBean;
import com.ibm.di.amc.configadm.ConfigViewReportBean;
import com.ibm.di.amc.configadm.ConfigViewReportManager;
import com.ibm.di.amc.configadm.ConnectorInfoBean;
import com.ibm.di.amc.propstore.ManagePropertiesPanel;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.remote.AssemblyLine;
import com.ibm.di.api.remote.ConfigInstance;
import com.ibm.di.api.remote.Session;
import com.ibm.di.api.remote.TombstoneManager;
import com.ibm.di.api.remote.impl.AssemblyLineListenerBase;
import com.ibm.di.config.interfaces.AssemblyLineConfig;
import com.ibm.di.config.interfaces.MetamergeConfig;
import com.ibm.di.console.UserManagement.User;
import com.ibm.di.console.UserManagement.UserManagement;
import com.ibm.di.server.TaskCallBlock;
import com.ibm.icu.text.DateFormat;
import com.ibm.ui.framework.ActionDescriptor;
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
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.UserTaskManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Serves as the data source of the framework panel and as its action listener; run() is the body
 * of the refresh thread that load() starts, so one instance is used by the UI thread and that
 * thread at once.
 */
public class ConfigViewDetailsBean implements DataBean, TaskActionListener,Runnable {


	/**
	 * Panel menu command IDs, compared case-insensitively in actionPerformed; most options can
	 * also arrive as a per-row command built from a prefix and the row index.
	 */
	private static final String CONTEXTMENU1_STARTALOPTION = "ContextMenu1.StartALOption";

	private static final String CONTEXTMENU1_STOPAL = "ContextMenu1.StopALOption";

	private static final String CONTEXTMENU1_VIEWALTOMBSTONE = "ContextMenu1.ViewALTombstoneOption";

	private static final String CONTEXTMENU1_VIEWALLOGS = "ContextMenu1.ViewALLogsOption";

	private static final String CONTEXTMENU1_MANAGEPROPS = "ContextMenu1.ManagePropOption";

	/**
	 * Despite its name this is the AM results table's delete option; it ends up enabled only for
	 * ADM or C_ADM while at least one run detail exists, and disabled otherwise.
	 */
	private static final String CONTEXTMENU1_DELETE = "ContextMenu2.DeleteOption";
	
	private static final String CONTEXTMENU1_VIEWCOMPONENTS = "ContextMenu1.ViewComponentsOption";

	/**
	 * Per-row command prefixes built in the getSubActionsFor* methods; actionPerformed finds them
	 * with indexOf, so a command is the prefix followed by the row index, e.g. ViewALSynchronous_2
	 * for row 2.
	 */
	private static final String VIEWAL_SYNCHRONOUS = "ViewALSynchronous_";
	private static final String BTN_CANCEL = "CANCEL";

	/**
	 * A plain start in row 2 is StartAL_XX_NO_OPERATION_YY_2; that text also contains
	 * STARTAL_WITH_OPERATION, which is why actionPerformed tests for NO_OPERATION before testing
	 * for operations.
	 */
	private static final String STARTAL_NO_OPERATION  = "StartAL_XX_NO_OPERATION_YY_";  // no operation
	private static final String NO_OPERATION = "NO_OPERATION";
	/**
	 * A start with a named operation is built as StartAL_XX_ plus the operation, the separator and
	 * the index; operation Default in row 4 gives StartAL_XX_Default_YY_4.
	 */
	private static final String STARTAL_WITH_OPERATION = "StartAL_XX_";   //with operation

	private static final String STARTAL_WITH_OPERATION_SEPARATOR = "_YY_";

	/**
	 * The synchronous start command is StartAL_Synchronously_ plus the index; actionPerformed
	 * matches it by this substring alone.
	 */
	private static final String SYNCHRONOUSLY = "Synchronously";

	private static final String DELETE_TOMBSTONES = "Delete_Tombstones_";

	/**
	 * Task manager of this panel: enables menu items, shows messages, refreshes tables, and is
	 * passed as parent to every child panel.
	 */
	private UserTaskManager m_utm;
	
	/**
	 * Supplies the locale for every label and message and, in load, the user management object
	 * that identifies the user.
	 */
	private UserContext m_userCtx;

	private Logger logger = Logger.getLogger("com.ibm.di.amc");

	/**
	 * Identifies the config view and config instance and carries the health-check result and
	 * status; set through setConfigViewID.
	 */
	private ConfigViewStatusHolder m_ConfigViewStatusHolder;

	/**
	 * Config instance of the view, refetched on each getScreenData; used to start and stop ALs and
	 * to read their configuration.
	 */
	private ConfigInstance m_ConfigInstance;

	/**
	 * ALStatusHolder elements of the current config instance; element i backs row i of m_idALTable
	 * and is what a selection index i refers to.
	 */
	private Vector m_vALStatus;

	/**
	 * Configuration of m_ConfigInstance, or null when reading it failed; only launchViewComponents
	 * reads this cached copy.
	 */
	private MetamergeConfig m_metaConfig;
	
	/**
	 * Bean of the latest synchronous start, null until one happens; getSubActionsFor70 checks it
	 * to offer the view-synchronous entry, and viewSynchronousPanel reopens its panel.
	 */
	private StartALSynchronouslyBean bean = null;
	/**
	 * Cleared while actionPerformed runs so run() skips its refresh; volatile because the refresh
	 * thread reads both flags without holding the monitor.
	 */
	private volatile boolean m_doRefresh = true;
	/**
	 * Cleared by the CANCEL command; run() then skips the pending refresh and leaves its loop
	 * after the current sleep.
	 */
	private volatile boolean m_stayAlive = true;

	// Role of the current user for this config view
	String m_role = "NONE";

	/** Table AL */
	private ArrayList<ItemDescriptor[]> m_idALTable;
	private ColumnDescriptor[] m_cdALTableStructure;
	/**
	 * Indices selected in the AL table; every AL handler acts on the first entry only.
	 */
	private int[]						 m_iALTableSelection;
	private ColumnFilterDescriptor[] m_cfdALTable;
	private TableSearchDescriptor	 m_tsdALTable;
	private ColumnSortDescriptor[]	 m_csdALTable;
	
	/** Table AM Run Details */
	private ArrayList<ItemDescriptor[]> m_idAMResultsTable;
	private ColumnDescriptor[] m_cdAMResultsTableStructure;
	/**
	 * Indices into vRunDetails of the selected run details; deleteAMRunDetails deletes all of them
	 * at once.
	 */
	private int[]						 m_iAMResultsTableSelection;
	private ColumnFilterDescriptor[] m_cfdAMResultsTable;
	private ColumnSortDescriptor[]	 m_csdAMResultsTable;
    
	/**
	 * Login name read in load; with a non-admin user it is the key for looking up the role on this
	 * config view.
	 */
	private String m_UserName;
	
	//Global objects
	private Vector vRunDetails;

	public ConfigViewDetailsBean()
	{
		// vRunDetails stays null until load, and the run-detail count methods return 0 for null.
		vRunDetails = null;
	}

	public void setALTableSortCriteria(ColumnSortDescriptor[] criteria) {
		m_csdALTable = criteria;
	}
	
	public ColumnSortDescriptor[] getALTableSortCriteria() {
		return m_csdALTable;
	}
	
	public void setALTableSearchCriteria(TableSearchDescriptor criteria) {
		m_tsdALTable=criteria;

	}

	public int getALTableNextSearchResult(int startIndex, boolean searchForward) {
		return -1;
	}

	public void setALTableFilterCriteria(ColumnFilterDescriptor[] criteria) {
		m_cfdALTable = criteria;
	}

	public ColumnFilterDescriptor[] getALTableFilterCriteria() {
		return m_cfdALTable;
	}

	public int getALTableFilteredRowCount() {
		return 0;
	}

	public void setALTableSelection(int[] selected)
		throws IllegalUserDataException {
		m_iALTableSelection = selected;
	}

	public int[] getALTableSelection() {
		return m_iALTableSelection;
	}
	
	public void setALTableRowAt(int index, ItemDescriptor[] items)
		throws IllegalUserDataException {
		// ArrayList.set only replaces an existing row, so index must be below the current row
		// count or it throws IndexOutOfBoundsException.
		m_idALTable.set(index, items);
	}

	/**
	 * Synchronized so a row is never read halfway through refreshScreen or an action replacing
	 * rows under the same monitor.
	 */
	public synchronized ItemDescriptor[] getALTableRowAt(int index) {
	 	 return (ItemDescriptor[]) m_idALTable.get(index);
	}

	// Sub-menu actions of an AL for server version 6.0
	private ActionDescriptor[] getSubActionsFor60(ALStatusHolder alStatusHolder, int index)
	{
		// Menu for servers reporting 6.0: stop for C_ADM, ADM or EXEC when the AL runs, otherwise
		// a plain start with no role check, then view logs; each command ends with the row index.
		List<ActionDescriptor> lstSubActions60 = new ArrayList<ActionDescriptor>();
		//	If AL is running then add the STOP option
		if(alStatusHolder.isRunning())
		{
			// Only these roles may stop the AL
			if(m_role.equals("C_ADM") || m_role.equals("ADM") || m_role.equals("EXEC"))
			{
				lstSubActions60.add(new ActionDescriptor("StopAL_"+index,AMCUtils.getTMSLabel("STOP_AL_MENU",m_userCtx.getLocale())));
			}
		}
		else       //	If AL is not running then add the START option
		{
			lstSubActions60.add(new ActionDescriptor(STARTAL_NO_OPERATION+index,AMCUtils.getTMSLabel("START_AL_MENU",m_userCtx.getLocale())));
		}

		defaultSubActions(lstSubActions60, index);
		return (ActionDescriptor[]) lstSubActions60.toArray((new ActionDescriptor[lstSubActions60.size()]));
	}

	private ActionDescriptor[] getSubActionsFor61(ALStatusHolder alStatusHolder, int index)
	{
		// For 6.1, start entries come from the AL's exposed operations: one start per operation,
		// or a plain start when there are none. Operations [Load, Sync] in row 3 give
		// StartAL_XX_Load_YY_3 and StartAL_XX_Sync_YY_3. View components, tombstones and logs
		// follow for every role.
		List<ActionDescriptor> lstSubActions61 = new ArrayList<ActionDescriptor>();

		//	If AL is running then add the STOP option
		if(alStatusHolder.isRunning())
		{
			// Only these roles may stop the AL
			if(m_role.equals("C_ADM") || m_role.equals("ADM") || m_role.equals("EXEC"))
			{
				lstSubActions61.add(new ActionDescriptor("StopAL_"+index,AMCUtils.getTMSLabel("STOP_AL_MENU",m_userCtx.getLocale())));
		}
		}
		else       //	If AL is not running then add the START option
		{
			// Only these roles may start the AL
			if(m_role.equals("C_ADM") || m_role.equals("ADM") || m_role.equals("EXEC"))
			{
			// If the configuration cannot be read, alConfig stays null and no start entry is added
			// at all, while the view entries below still are.
			AssemblyLineConfig alConfig = null;
			try {
				if (m_ConfigInstance != null)
				{
					alConfig = m_ConfigInstance.getConfiguration().getAssemblyLine(alStatusHolder.getALName());
				}
			}
			catch(Exception ex)
			{
				logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_RETRIEVING_AL_CONFIG", new String[]{ ex.getMessage(), alStatusHolder.getALName() }), ex );
			}

			if(alConfig!= null)
			{
				Vector opVector = ConfigViewReportManager.getExposedOperations(alConfig);
				if(opVector.size() > 0)
				{
					for(int i=0; i<opVector.size(); i++)
					{
						lstSubActions61.add(new ActionDescriptor(STARTAL_WITH_OPERATION+opVector.get(i).toString()+STARTAL_WITH_OPERATION_SEPARATOR+index,
								AMCUtils.getTMSLabel("START_AL_WITH_OPERATION_MENU",new String[]{opVector.get(i).toString()},m_userCtx.getLocale())));
					}
				}
				else
					lstSubActions61.add(new ActionDescriptor(STARTAL_NO_OPERATION+index,AMCUtils.getTMSLabel("START_AL_MENU",m_userCtx.getLocale())));
			}
		}
		}

		lstSubActions61.add(new ActionDescriptor("ViewComponents_"+index, AMCUtils.getTMSLabel("VIEW_CONNECTORS_MENU_ITEM", m_userCtx.getLocale())));
		lstSubActions61.add(new ActionDescriptor("ViewTombstones_"+index,AMCUtils.getTMSLabel("VIEW_TOMBSTONE_MENU",m_userCtx.getLocale())));
		defaultSubActions(lstSubActions61, index);
		return (ActionDescriptor[])lstSubActions61.toArray((new ActionDescriptor[lstSubActions61.size()]));
	}

	/*
	 * Version 6.1.1 offers the same actions as 6.1.
	 */
	private ActionDescriptor[] getSubActionsFor611(ALStatusHolder alStatusHolder, int index)
	{
		// Servers reporting 6.1.1 get exactly the 6.1 menu.
		ActionDescriptor[] subActions = this.getSubActionsFor61(alStatusHolder, index);
		return subActions;
	}
	
	private ActionDescriptor[] getSubActionsFor70(ALStatusHolder alStatusHolder, int index)
	{  
		List<ActionDescriptor> lstSubActions70 = new ArrayList<ActionDescriptor>();
		// Becomes true only when the synchronously started AL is this row's AL and is still
		// running in synchronous mode.
		boolean isSynchronous = false;
		
		// bean is only set once an AL has been started synchronously
		if(bean != null)
		{
			ALStatusHolder syncAlStatusHolder=bean.getAlStatusHolder();
			String syncAlName = syncAlStatusHolder.getALName();
			String currentRowAlName = alStatusHolder.getALName();
			if((syncAlName.equals(currentRowAlName)) && syncAlStatusHolder.isRunning() && syncAlStatusHolder.isSynchronous())
			{
				isSynchronous = true;
			}
		}
		
		//	If AL is running then add the STOP option
		if(alStatusHolder.isRunning())
			{
			// A synchronous run gets, besides stop and delete tombstones, the entry that reopens
			// its panel.
			if(isSynchronous)
			{
				// Only these roles may stop the AL
				if(mayExecute(m_role))
				{
					lstSubActions70.add(new ActionDescriptor("StopAL_"+index,AMCUtils.getTMSLabel("STOP_AL_MENU",m_userCtx.getLocale())));
				}
				
				lstSubActions70.add(new ActionDescriptor(VIEWAL_SYNCHRONOUS+index,AMCUtils.getTMSLabel("VIEW_SYNCHRONOUS_AL_MENU",m_userCtx.getLocale())));
				if(mayDelete(m_role)) {
					lstSubActions70.add(new ActionDescriptor(DELETE_TOMBSTONES+index,AMCUtils.getTMSLabel(("DELETE_TOMBSTONES"),m_userCtx.getLocale())));
				}
			}
			else
			{
				// Only these roles may stop the AL
				if(mayExecute(m_role))
				{
					lstSubActions70.add(new ActionDescriptor("StopAL_"+index,AMCUtils.getTMSLabel("STOP_AL_MENU",m_userCtx.getLocale())));
				}
				if(mayDelete(m_role)) {
					lstSubActions70.add(new ActionDescriptor(DELETE_TOMBSTONES+index,AMCUtils.getTMSLabel(("DELETE_TOMBSTONES"),m_userCtx.getLocale())));
				}
			}
			}
		else       //	If AL is not running then add the START option
		{ 
			// Only these roles may start the AL
			if(m_role.equals("C_ADM") || m_role.equals("ADM") || m_role.equals("EXEC"))
			{
				AssemblyLineConfig alConfig = null;
				try {
					if(m_ConfigInstance != null)
						 alConfig = m_ConfigInstance.getConfiguration().getAssemblyLine(alStatusHolder.getALName());
				}
				catch(Exception ex)
				{
					logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_RETRIEVING_AL_CONFIG", new String[]{ ex.getMessage(), alStatusHolder.getALName() }), ex );
				}

				if(alConfig!= null)
				{
					Vector opVector = ConfigViewReportManager.getExposedOperations(alConfig);
					int numOper = opVector.size();
					// Every operation is listed when any operation other than Default exists.
					// Cases: [] gives a plain start; [Default] gives one Default start; [Default,
					// Load] gives two operation starts; [Load] gives one operation start.
					if(((numOper > 0)&&(!opVector.contains("Default")))||((numOper > 1) && (opVector.contains("Default"))))
					{
						for(int i=0; i<opVector.size(); i++)
						{
							lstSubActions70.add(new ActionDescriptor(STARTAL_WITH_OPERATION+opVector.get(i).toString()+STARTAL_WITH_OPERATION_SEPARATOR+index,
										AMCUtils.getTMSLabel("START_AL_WITH_OPERATION_MENU",new String[]{opVector.get(i).toString()},m_userCtx.getLocale())));
						}
					}
					else  // only the Default operation, or no operation at all
					{
						// Simulate, synchronous start and delete tombstones are offered only in
						// this branch, that is when the operations are empty or only Default; the
						// per-operation branch above adds none of them.
						if(numOper == 1 && opVector.contains("Default")){
							lstSubActions70.add(new ActionDescriptor(STARTAL_WITH_OPERATION+"Default"+STARTAL_WITH_OPERATION_SEPARATOR+index,
									AMCUtils.getTMSLabel("START_AL_WITH_OPERATION_MENU",new String[]{"Default"},m_userCtx.getLocale())));
						}else{
								lstSubActions70.add(new ActionDescriptor(STARTAL_NO_OPERATION+index,AMCUtils.getTMSLabel("START_AL_MENU",m_userCtx.getLocale())));
						}
						
						// StartAL_Simulate_Mode_ plus the index leads to startALSimulateMode in
						// actionPerformed.
						lstSubActions70.add(new ActionDescriptor("StartAL_Simulate_Mode_" + index,AMCUtils.getTMSLabel("START_AL_SIMULATE_MODE_MENU",m_userCtx.getLocale())));
						
						lstSubActions70.add(new ActionDescriptor("StartAL_"+SYNCHRONOUSLY+"_"+index,AMCUtils.getTMSLabel("START_AL_SYNCHRONOUSLY_MENU",m_userCtx.getLocale())));
						
						//Adding the delete tombstones option
						if(mayDelete(m_role))
						{
							lstSubActions70.add(new ActionDescriptor(DELETE_TOMBSTONES+index,AMCUtils.getTMSLabel(("DELETE_TOMBSTONES"),m_userCtx.getLocale())));
						}
					}
				}
			}
		}

		// These view entries are added for every role and for running and stopped ALs alike.
		lstSubActions70.add(new ActionDescriptor("ViewComponents_"+index, AMCUtils.getTMSLabel("VIEW_CONNECTORS_MENU_ITEM", m_userCtx.getLocale())));
		lstSubActions70.add(new ActionDescriptor("ViewTombstones_"+index,AMCUtils.getTMSLabel("VIEW_TOMBSTONE_MENU",m_userCtx.getLocale())));
		defaultSubActions(lstSubActions70, index);
		return (ActionDescriptor[])lstSubActions70.toArray((new ActionDescriptor[lstSubActions70.size()]));
	}

	/**
	 * Called last by each version's builder, so view logs is always the final sub-action.
	 */
	private void defaultSubActions(List<ActionDescriptor> lstSubActions, int index) {
		//	View AL Logs is default sub action for both cases when the AL is running or not
		lstSubActions.add(new ActionDescriptor("ViewLogs_"+index,AMCUtils.getTMSLabel("VIEW_LOG_MENU",m_userCtx.getLocale())));
	}
	
	/**
	 * Counts m_vALStatus, not m_idALTable; rows are built from that vector, so the counts agree
	 * after generateData or refreshData.
	 */
	public synchronized int getALTableRowCount() {
		if(m_vALStatus==null)
			return 0;
		else
		return m_vALStatus.size();
	}

	public int getALTableRowStatus() {
		return 3;
	}

	public ColumnDescriptor[] getALTableRowStructure() {
	 return m_cdALTableStructure;
	}
	
	public void setAMResultsTableSortCriteria(ColumnSortDescriptor[] criteria) {
		m_csdAMResultsTable=criteria;
	}

	public ColumnSortDescriptor[] getAMResultsTableSortCriteria() {
		return m_csdAMResultsTable;
	}

	public void setAMResultsTableSearchCriteria(TableSearchDescriptor criteria) {
	}

	public int getAMResultsTableNextSearchResult(int startIndex, boolean searchForward) {
		return -1;
	}

	public void setAMResultsTableFilterCriteria(ColumnFilterDescriptor[] criteria) {
		m_cfdAMResultsTable = criteria;
	}

	public ColumnFilterDescriptor[] getAMResultsTableFilterCriteria() {
		return m_cfdAMResultsTable;
	}

	public int getAMResultsTableFilteredRowCount() {
		// Null before load gives 0, so the framework can ask before any data exists.
		if (vRunDetails == null)
			return 0;
		else
		return vRunDetails.size();
	}

	public void setAMResultsTableSelection(int[] selected)
		throws IllegalUserDataException {
		m_iAMResultsTableSelection = selected;
	}

	public int[] getAMResultsTableSelection() {
		return m_iAMResultsTableSelection;
	}

	public void setAMResultsTableRowAt(int index, ItemDescriptor[] items)
		throws IllegalUserDataException {
		m_idAMResultsTable.set(index, items);
	}

	public synchronized ItemDescriptor[] getAMResultsTableRowAt(int index) {
		return (ItemDescriptor[]) m_idAMResultsTable.get(index);
	}

	public int getAMResultsTableRowCount() {
		if(vRunDetails==null)
			return 0;
		else
		return vRunDetails.size();
	}

	public int getAMResultsTableRowStatus() {
		return 3;
	}

	public ColumnDescriptor[] getAMResultsTableRowStructure() {
	 return m_cdAMResultsTableStructure;
	}

	/** Table Health AL */
	private ItemDescriptor[][] m_idHealthAL;
	private ColumnDescriptor[] m_cdHealthALStructure;
	private int[] m_iHealthALSelection;

	public void setHealthALSelection(int[] selected) throws IllegalUserDataException {
		m_iHealthALSelection = selected;
	}

	public int[] getHealthALSelection() {
		return m_iHealthALSelection;
	}

	public void setHealthALRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
		m_idHealthAL[index] = items;
	}

	/**
	 * Builds the single health row anew on each call from the holder's health fields; with a null
	 * or blank result both cells stay null. A result of OK looks for healthAL/OK.gif and, if that
	 * file exists, shows it next to the text.
	 */
	public ItemDescriptor[] getHealthALRowAt(int index) {

		ItemDescriptor[] row = new ItemDescriptor[2];

		//If HealthCheck Result is present then display the result object
		//Else its blank
		if((m_ConfigViewStatusHolder.getHealthCheckResult()!= null)
				&& (m_ConfigViewStatusHolder.getHealthCheckResult().trim().length() > 0))
		{
			row[0] =new ItemDescriptor("HealthChkResult_"+index, m_ConfigViewStatusHolder.getHealthCheckResult());

			// The file is checked under the directory named by the amc.resources.image.path system
			// property, while the image source set on the cell is relative to it; a missing file
			// leaves the cell text-only.
			String path = System.getProperty("amc.resources.image.path") + "/amc_images/healthAL/"+m_ConfigViewStatusHolder.getHealthCheckResult()+".gif";
			File hImage = new File(path);
			if(hImage.exists())
				row[0].setImageSrc("amc_images/healthAL/"+m_ConfigViewStatusHolder.getHealthCheckResult()+".gif");

			row[1] =new ItemDescriptor("HealthChkStatus_"+index, m_ConfigViewStatusHolder.getHealthCheckStatus());

		}
		return row;
	}

	/**
	 * The health table always reports one row; its cells may be null, as getHealthALRowCount's
	 * partner getHealthALRowAt shows.
	 */
	public int getHealthALRowCount() {
		return 1;
	}

	public int getHealthALRowStatus() {
		return 3;
	}

	public ColumnDescriptor[] getHealthALRowStructure() {
		return m_cdHealthALStructure;
	}

	/**
	 * @see com.ibm.ui.framework.DataBean#load()
	 * Context Menu Actions to be disabled depending on user role.
	 */
	public void load() {


		// Session and version serve the warning below and the 6.0 check near the end;
		// addRowALStatus fetches both again per row.
		Session sessionTDI = TDISessionFactory.getInstance().getSessionForConfigView(m_ConfigViewStatusHolder.getConfigViewID());
		String version = TDISessionFactory.getInstance().getServerVersion(sessionTDI);

		// Without a session or version the three view items start disabled, but the role block
		// below can enable them again for any role but NONE.
		if(sessionTDI==null || version == null)
		{
			AMCUtils.showWarningMessage(AMCUtils.getTMSMessage("AMC_UNABLE_TO_OBTAIN_SESSION",new String[]{m_ConfigViewStatusHolder.getConfigViewName()},m_userCtx.getLocale()),m_utm,m_userCtx.getLocale());
			m_utm.setEnabled(CONTEXTMENU1_VIEWALTOMBSTONE, false);
			m_utm.setEnabled(CONTEXTMENU1_VIEWALLOGS, false);
			m_utm.setEnabled(CONTEXTMENU1_MANAGEPROPS, false);
		}
		else {
      /*
       * If there is no associated config instance loaded for the Config View, we need
       * to warn the user about this condition.
       */
			if(!AMCUtils.isConfigViewAvailable(m_ConfigViewStatusHolder.getConfigViewID()))
			{
				AMCUtils.showWarningMessage(AMCUtils.getTMSMessage("ASSOCIATED_CONFIG_INSTANCE_NOT_LOADED",
						new String[]{m_ConfigViewStatusHolder.getConfigViewName()}, m_userCtx.getLocale()),m_utm,m_userCtx.getLocale());
			}
		}

		// The refresh thread starts before the role and the tables are set up; run() sleeps ten
		// seconds before its first refreshScreen.
		Thread t = new Thread(this, "MonitorRefreshThread");
		t.start();

		UserManagement userMgmt;
		User user;
		// Admins get C_ADM; everyone else gets the role stored for this config view ID and user
		// name, with NONE meaning no role.
		userMgmt = (UserManagement) m_userCtx.getUserObject();
		user = (User)userMgmt.getObject("User");
		m_UserName =  user.getUserName();


		// Determining the user role for this session
		if(user.isAdmin())
			m_role="C_ADM";
		else
			m_role = AMCUtils.getUserRoleForCV(new Integer(m_ConfigViewStatusHolder.getConfigViewID()), m_UserName);

		//	If no role of the user is defined then disable all the context menu options
		if(m_role.equals("NONE"))
		{
			m_utm.setEnabled(CONTEXTMENU1_VIEWALTOMBSTONE, false);
			m_utm.setEnabled(CONTEXTMENU1_VIEWALLOGS, false);
			m_utm.setEnabled(CONTEXTMENU1_MANAGEPROPS, false);
			m_utm.setEnabled(CONTEXTMENU1_DELETE, false);
		}
		else if(m_role.equals("EXEC") || m_role.equals("READ")) // For EXEC and READ role, Tombstone, AM Log Viewer, Manage properties should be visible
		{
			m_utm.setEnabled(CONTEXTMENU1_DELETE, false);

			m_utm.setEnabled(CONTEXTMENU1_VIEWALTOMBSTONE, true);
			m_utm.setEnabled(CONTEXTMENU1_VIEWALLOGS, true);
			m_utm.setEnabled(CONTEXTMENU1_MANAGEPROPS, true);
		}
		// For Admin and Config Admin, Tombstone, AM Log Viewer, Manage properties should be visible
		else if(m_role.equals("ADM") || m_role.equals("C_ADM"))
		{
			m_utm.setEnabled(CONTEXTMENU1_VIEWALTOMBSTONE, true);
			m_utm.setEnabled(CONTEXTMENU1_VIEWALLOGS, true);
			m_utm.setEnabled(CONTEXTMENU1_MANAGEPROPS, true);
		}
		// getScreenData reads m_role to enable the delete option, so it must run after the role is
		// determined.
		getScreenData();
		
		// On 6.0 servers tombstones and manage properties stay disabled whatever the role block
		// enabled, since this runs after it.
		if(sessionTDI!=null && "6.0".equals(version))
		{
			logger.log(Level.INFO, AMCUtils.getTMSLogMessage("CONFIGVIEWDETAILSBEAN.DISABLING_TOMBSTONE_MANAGE_PROPS_BUTTONS", version));
			m_utm.setEnabled(CONTEXTMENU1_VIEWALTOMBSTONE, false);
			m_utm.setEnabled(CONTEXTMENU1_MANAGEPROPS, false);
		}
		
		/** Table Structure -- AL List Status */
		m_cdALTableStructure = new ColumnDescriptor[0];
		

		/** Table Structure -- AM Runtime Details */
		m_cdAMResultsTableStructure = new ColumnDescriptor[0];
		
		/** Table Structure -- Health AL */
		m_cdHealthALStructure = new ColumnDescriptor[0];
		
		// Initialize the data structures to default size
		m_idHealthAL = new ItemDescriptor[0][0];
		// Row lists are created just before generateData fills them from m_vALStatus and
		// vRunDetails, which getScreenData loaded above.
		m_idALTable    = new ArrayList<ItemDescriptor[]>();
		m_idAMResultsTable    = new ArrayList<ItemDescriptor[]>();
		generateData();
	}

	private void getScreenData()
	{
		// Refetches the config instance, the AL statuses of this config instance and the AM run
		// details of this view, then updates the delete option and the health table's visibility;
		// called by load and by every refreshScreen.
		m_ConfigInstance = TDISessionFactory.getInstance().getConfigInstanceForConfigView(m_ConfigViewStatusHolder.getConfigViewID());
		// AL status of the current config instance only
		m_vALStatus = AMCMonitorManager.getALStatus(m_ConfigViewStatusHolder.getConfigViewID(), m_userCtx.getLocale(),m_ConfigViewStatusHolder.getConfigInstanceID());

		vRunDetails = AMCMonitorManager.getAMDetails(m_ConfigViewStatusHolder.getConfigViewID());

		// A null config instance throws inside the try as well, so any failure leaves m_metaConfig
		// null and launchViewComponents later reports it cannot show components.
		try {
			m_metaConfig = m_ConfigInstance.getConfiguration();
		} catch (Exception ex) {
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("CONFIGVIEWDETAILSBEAN.ERROR_GETTING_METAMERGE_CONFIG", ex.getMessage()), ex);
			m_metaConfig = null;
		}

		
		// Delete stays disabled with no run details; with some, only ADM and C_ADM get it.
		if(vRunDetails.size() <= 0)
		{
			m_utm.setEnabled(CONTEXTMENU1_DELETE, false);
		}else{
			// Only admins may delete run details
			if ((m_role.equals("ADM"))||(m_role.equals("C_ADM"))){
				m_utm.setEnabled(CONTEXTMENU1_DELETE, true);
			}else{
				m_utm.setEnabled(CONTEXTMENU1_DELETE, false);
			}
		}
					
		// The health table is shown when either the result or the status is non-blank, while
		// getHealthALRowAt fills cells only for a non-blank result.
		if(((m_ConfigViewStatusHolder.getHealthCheckResult()!= null)
				&& (m_ConfigViewStatusHolder.getHealthCheckResult().trim().length() > 0)) ||
				( (m_ConfigViewStatusHolder.getHealthCheckStatus() !=null) &&
						(m_ConfigViewStatusHolder.getHealthCheckStatus().trim().length() > 0)))
		{
			m_utm.setShown("HealthDetailsTable", true);
		}
		else
		{
			m_utm.setShown("HealthDetailsTable", false);
		}
	}

	/**
	 * @see com.ibm.ui.framework.DataBean#verifyChanges()
	 */
	public void verifyChanges() throws IllegalUserDataException {

	}

	/**
	 * @see com.ibm.ui.framework.DataBean#save()
	 */
	public void save() {
	}

	/**
	 * @see com.ibm.ui.framework.DataBean#getCapabilities()
	 */
	public Capabilities getCapabilities() {
		return null;
	}

	/**
	 * @see com.ibm.ui.framework.TaskActionListener#actionPerformed(TaskActionEvent)
	 */
	public synchronized void actionPerformed(TaskActionEvent arg0) {
		// Synchronized, so a handler and refreshScreen's data rebuild never overlap; the first
		// branch whose test matches wins.
		String command = arg0.getActionCommand();

		//Added to prevent the refresh Thread from kicking in
		m_doRefresh = false;


		// Tested before the operation branch because StartAL_XX_NO_OPERATION_YY_2 also contains
		// StartAL_XX_; any command containing NO_OPERATION lands here.
		if (CONTEXTMENU1_STARTALOPTION.equalsIgnoreCase(command) || (command.indexOf(NO_OPERATION) != -1))            //	For the	START AL option
		{
			startAL(false);
		}
		else if(command.indexOf(SYNCHRONOUSLY) !=-1)
		{
			startAL(true);
		}
		else if(command.indexOf(STARTAL_WITH_OPERATION) !=-1)
		{
			// For StartAL_XX_Load_YY_3 the command text goes to extractOperation and the resulting
			// operation opens the parameter panel.
			ConfigViewReportBean reportBean = new ConfigViewReportBean();
			String operation = reportBean.extractOperation(command);

			launchOperationParameterPanel(operation);
		}
		else if (command.indexOf("StartAL_Simulate_Mode_") != -1)
		{
			startALSimulateMode();
		}
		//	else if STOP AL option
		else if(CONTEXTMENU1_STOPAL.equalsIgnoreCase(command) || (command.indexOf("StopAL_") != -1))
		{
			stopAL();
		}
		//	else if VIEW AL Tombstone option
		else if(CONTEXTMENU1_VIEWALTOMBSTONE.equalsIgnoreCase(command) || (command.indexOf("ViewTombstones_") != -1))
		{
			viewALTombstone();
		}
		//	else if VIEW AL Logs option
		else if(CONTEXTMENU1_VIEWALLOGS.equalsIgnoreCase(command) || (command.indexOf("ViewLogs_") != -1))
		{
			viewALLogs();
		}
		else if(CONTEXTMENU1_MANAGEPROPS.equalsIgnoreCase(command))
		{
			manageProperties();
		}
		else if(BTN_CANCEL.equalsIgnoreCase(command))
		{
			// Only ends the refresh loop; no table data or server state is touched.
			m_stayAlive = false;   // stops the refresh thread

		}
		else if (CONTEXTMENU1_DELETE.equalsIgnoreCase(command))
		{
			deleteAMRunDetails();
		}else if(command.indexOf(VIEWAL_SYNCHRONOUS) !=-1)
		{
			viewSynchronousPanel();
		}
		else if(command.indexOf(DELETE_TOMBSTONES) !=-1)
		{
			launchDeleteALTombstones();
		}
		else if (CONTEXTMENU1_VIEWCOMPONENTS.equalsIgnoreCase(command) || (command.indexOf("ViewComponents_") != -1))
		{
			launchViewComponents();
		}
		// Refresh resumes once the handler returns, including after handlers that returned early
		// with a message.
		m_doRefresh = true;
	}

	/**
	 * Launching the Connector Info Panel of the selected AL
	 */
	private void launchViewComponents() {

		// Storing the table element first lets the selection made on the panel reach
		// setALTableSelection before it is checked.
		m_utm.storeElement("ALDetailsTable");
		int selectedRowIndex = 0;
		// Check if there is an AL selected in the table
		if ((m_iALTableSelection == null) || (m_iALTableSelection.length <= 0))
		{
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_AL_TO_VIEW_CONNECTOR_INFO", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
			return;
		}

		// If an AL is selected, update the selectedIndex
		selectedRowIndex = m_iALTableSelection[0];
		ALStatusHolder alsatusholder = (ALStatusHolder)m_vALStatus.elementAt(selectedRowIndex);
		String selectedALName = alsatusholder.getALName();
		AssemblyLineConfig alConfig = null;
		try {
			// Uses the configuration cached by getScreenData; a null m_metaConfig throws inside
			// the try and ends as the unable-to-view error below.
			alConfig = m_metaConfig.getAssemblyLine(selectedALName);
		}
		catch(Exception ex)
		{
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_RETRIEVING_AL_CONFIG", new String[]{ ex.getMessage(), selectedALName }), ex );
		}

		if (alConfig == null)
		{
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("UNABLE_TO_VIEW_CONNECTOR_INFO", selectedALName, m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
			return;
		}

		try
		{
			// Child panels are opened in one order: bean, help property, a task manager with this
			// panel's as parent, listener registration, bean setup and load, caption, then invoke.
			ConnectorInfoBean cBean = new ConnectorInfoBean();
			Properties myProperties = new Properties();
			// The help key is @ plus the panel name the task manager opens, Panel2 here.
			myProperties.put("@Panel2","HELPTYPE:eclipse;HELPPLUGIN:"+ AMCConstants.AMC_HELP_PLUGIN_NAME);
			UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.configadm.ConfigViewReport", myProperties, "Panel2", new DataBean[]{cBean}, null, m_utm);
			utm.addTaskActionListener(cBean);
			cBean.setUserContext(m_userCtx);
			cBean.setSelectedAssemblyLine(alConfig);
			cBean.load();
			utm.setCaptionText("Panel2", AMCUtils.getTMSLabel("VIEW_CONNECTOR_INFO_TITLE",new String[]{selectedALName},m_userCtx.getLocale()));
			utm.invoke();
		} catch (Exception ex)
		{
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN", new String[]{ex.getMessage(),ConnectorInfoBean.class.getName()}), ex );
		}
	}

	/**
	 * Launching the Delete AL Tombstone Panel
	 */
	private void launchDeleteALTombstones() {
		m_utm.storeElement("ALDetailsTable");
		// Without the delete right or a selection it returns without any message, unlike
		// launchViewComponents, which reports a missing selection.
		if (!mayDelete(m_role))
		{
			return;
		}
		if ((m_iALTableSelection == null) || (m_iALTableSelection.length <= 0))
		{
			return;
		}
		ALStatusHolder selectedAL =(ALStatusHolder)m_vALStatus.elementAt(m_iALTableSelection[0]);
		String selectedALName = selectedAL.getALName();
		String cvName = m_ConfigViewStatusHolder.getConfigViewName();
		String cvID = m_ConfigViewStatusHolder.getConfigViewID();
		String cInstance = m_ConfigViewStatusHolder.getConfigInstanceID();
		try
		{
			// A local bean that shadows the field of the same name used for synchronous runs.
			DeleteALTombstonesBean bean = new DeleteALTombstonesBean();
			bean.setalName(selectedALName);
			bean.setconfigView(cvName);
			bean.setConfigViewID(cvID);
			bean.setConfigInstanceID(cInstance);
			Properties myProperties = new Properties();
			myProperties.put("@DeleteALTombstones", "HELPTYPE:eclipse;HELPPLUGIN:"+ AMCConstants.AMC_HELP_PLUGIN_NAME);
			UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.Tombstone", myProperties, "DeleteALTombstones", new DataBean[]{bean}, null, m_utm);
		    utm.addTaskActionListener(bean);
		    bean.setUTM(utm);
		    bean.setUserContext(m_userCtx);
		    bean.load();
		    utm.invoke();
		} catch (Exception ex)
		{
			logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN", new String[]{ex.getMessage(),DeleteALTombstonesBean.class.getName()}), ex );
		}
	}
	
	/**
	 * Launching the Operation Schema Panel to enter the input parameters of the operation
	 * @param operation
	 */
	private void launchOperationParameterPanel(String operation) {

		m_utm.storeElement("ALDetailsTable");
		// Only C_ADM, ADM and EXEC may start with parameters; other roles return silently.
		if (!mayExecute(m_role))
		{
			return;
		}

		if ((m_iALTableSelection == null) || (m_iALTableSelection.length <= 0))
		{
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_AL_TO_START", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
			return;
		}
		ALStatusHolder selectedAL =(ALStatusHolder)m_vALStatus.elementAt(m_iALTableSelection[0]);
		String selectedALName = selectedAL.getALName();

		AssemblyLineConfig alConfig = null;
		try {

			// Configuration is read fresh here rather than from m_metaConfig; a null
			// m_ConfigInstance throws and ends in the error below.
			alConfig = m_ConfigInstance.getConfiguration().getAssemblyLine(selectedALName);
		}
		catch(Exception ex)
		{
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_RETRIEVING_AL_CONFIG", new String[]{ ex.getMessage(), selectedALName }), ex );
		}

		if (alConfig == null)
		{
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("UNABLE_TO_GET_AL_CONFIG_FOR_INPUT_PARAMS.2", selectedALName,
					m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
			return;
		}

		try
		{
			ALOperationInputParamBean paramBean = new ALOperationInputParamBean();
			Properties myProperties = new Properties();
			myProperties.put("@InputSchemaForStartAL","HELPTYPE:eclipse;HELPPLUGIN:"+ AMCConstants.AMC_HELP_PLUGIN_NAME);
			UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.configadm.ALOperationSchema", myProperties, "InputSchemaForStartAL", new DataBean[]{paramBean}, null, m_utm);
			utm.addTaskActionListener(paramBean);
			paramBean.setUTM(utm);
			paramBean.setUserContext(m_userCtx);
			paramBean.setSelectedAssemblyLine(alConfig);
			paramBean.setSelectedALName(selectedALName);
			paramBean.setSelectedOperation(operation);
			paramBean.setConfigInstance(m_ConfigInstance);
			// The parameter bean receives both the config instance and a session looked up again
			// for this view.
			Session localSession = TDISessionFactory.getInstance().getSessionForConfigView(m_ConfigViewStatusHolder.getConfigViewID());
			paramBean.setSelectedServerSession(localSession);
			paramBean.load();
			utm.setCaptionText("InputSchemaForStartAL", AMCUtils.getTMSLabel("ENTER_INPUT_PARAMS_FOR_AL_TITLE",new String[]{selectedALName},m_userCtx.getLocale()));
			utm.invoke();
		} catch (Exception ex)
		{
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN", new String[]{ex.getMessage(),ALOperationInputParamBean.class.getName()}), ex );
		}
	}

	private void deleteAMRunDetails()
	{
		m_utm.storeElement("AMResultsTable");
		if (!mayDelete(m_role))
		{
			return;
		}
		// Each selected index maps to a run detail whose row ID is sent as a string: selection [0,
		// 2] with row IDs 17 and 40 sends ["17", "40"].
		if ((m_iAMResultsTableSelection != null) && (m_iAMResultsTableSelection.length > 0))
		{
			AMRunDetailHolder holder=null;
			Vector deleteIDs=new Vector();
			for (int i=0;i<m_iAMResultsTableSelection.length;i++)
			{
				holder=(AMRunDetailHolder)vRunDetails.elementAt((int)m_iAMResultsTableSelection[i]);
				deleteIDs.add(holder.getRowID()+"");
			}

			AMCMonitorManager.deleteAMRunDetails(deleteIDs);
			// After deletion the details are refetched and the result table is rebuilt from
			// scratch, since its size changed.
			vRunDetails = AMCMonitorManager.getAMDetails(m_ConfigViewStatusHolder.getConfigViewID());
			m_idAMResultsTable.clear();
			for(int i=0;i<vRunDetails.size();i++)
			{
				m_idAMResultsTable.add(addRowAMResults(i));
			}
			//	Disabling the context option again if no run details are left
			if(vRunDetails.size() <= 0)
			{
				// The option is disabled once nothing is left to delete; otherwise it keeps its
				// state.
				m_utm.setEnabled(CONTEXTMENU1_DELETE, false);
			}
			m_utm.refreshAllElements();
		}
		else
		{
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("AM_LOG_NOT_SELECTED",m_userCtx.getLocale()),m_utm,m_userCtx.getLocale());
		}
	}

	private void startAL(boolean startALSynchronously)
	{

		m_utm.storeElement("ALDetailsTable");
		// The role check comes before the selection check, so a READ user gets no message at all.
		if (!mayExecute(m_role))
		{
			return;
		}
		ALStatusHolder selectedAL;
		int selectedRowIndex = 0;
		// Check if we have a valid selection
		if ((m_iALTableSelection == null) || (m_iALTableSelection.length <= 0))
		{
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_AL_TO_START", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
			return;
		}
		// If a selection exists, update in refernce of the selectedIndex
		selectedRowIndex = m_iALTableSelection[0];
		selectedAL =(ALStatusHolder)m_vALStatus.elementAt(selectedRowIndex);

		// A running AL is refused, judged by the status fetched at the last refresh.
		if (selectedAL.isRunning())
		{
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("AL_ALREADY_RUNNING", selectedAL.getALName(), m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
			return;
		}

		//Now Start the AL from the TDI core and Refresh the configview status
		try {
			//Starting the AL
			if(startALSynchronously)
			{
				// A synchronous start opens its panel and starts the AL on a separate thread; see
				// displayStartALSynchronousPanel.
				displayStartALSynchronousPanel();
			}
			else
			{
			// Plain start by name, with no operation or task call block.
			m_ConfigInstance.startAssemblyLine(selectedAL.getALName());
			}
		} catch (Exception ex) {
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("AL_START_FAILED",selectedAL.getALName(),m_userCtx.getLocale()),m_utm,m_userCtx.getLocale());
			return;
		}

		//Now Refresh the table with the latest AL Status data of the current config instance
		m_vALStatus = AMCMonitorManager.getALStatus(m_ConfigViewStatusHolder.getConfigViewID(), m_userCtx.getLocale(),m_ConfigViewStatusHolder.getConfigInstanceID());
		selectedRowIndex=m_iALTableSelection[0];
		// Replacing the specific ALDetailsTable row with the latest updated data
		m_idALTable.set(selectedRowIndex, addRowALStatus(selectedRowIndex));
		m_utm.refreshElement("ALDetailsTable");

	}

	private void startALSimulateMode()
	{
		TaskCallBlock userTCB = null;  
		
		// The call block with assemblyline.simulate set to TRUE is built before the role check and
		// is only used when the check and selection pass.
		userTCB = new TaskCallBlock();
		userTCB.setProperty("assemblyline.simulate", Boolean.TRUE);
			
		m_utm.storeElement("ALDetailsTable");
		if (!mayExecute(m_role))
		{
			return;
		}
		ALStatusHolder selectedAL;
		int selectedRowIndex = 0;
		// Check if we have a valid selection
		if ((m_iALTableSelection == null) || (m_iALTableSelection.length <= 0))
		{
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_AL_TO_START_CONFIG_VIEW_DETAILS_SIMULATE_MODE", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
			return;
		}
		// If a selection exists, update in refernce of the selectedIndex
		selectedRowIndex = m_iALTableSelection[0];
		selectedAL =(ALStatusHolder)m_vALStatus.elementAt(selectedRowIndex);

		if (selectedAL.isRunning())
		{
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("AL_ALREADY_RUNNING_CONFIG_VIEW_DETAILS_SIMULATE_MODE", selectedAL.getALName(), m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
			return;
		}

		//Now Start the AL from the TDI core and Refresh the configview status
		try {
			//Starting the AL
		    m_ConfigInstance.startAssemblyLine(selectedAL.getALName(), userTCB);
		} catch (Exception ex) {
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("AL_START_FAILED_CONFIG_VIEW_DETAILS_SIMULATE_MODE", selectedAL.getALName(),m_userCtx.getLocale()),m_utm,m_userCtx.getLocale());
			return;
		}

		//Now Refresh the table with the latest AL Status data
		m_vALStatus = AMCMonitorManager.getALStatus(m_ConfigViewStatusHolder.getConfigViewID(), m_userCtx.getLocale(),m_ConfigViewStatusHolder.getConfigInstanceID());

		m_utm.refreshElement("ALDetailsTable");
	}

	private void stopAL()
	{
		m_utm.storeElement("ALDetailsTable");
		if (!mayExecute(m_role))
		{
			return;
		}
		ALStatusHolder selectedAL;

		int selectedRowIndex = 0;
		// Check if we have a valid selection
		if ((m_iALTableSelection == null) || (m_iALTableSelection.length <= 0))
		{
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_AL_TO_STOP", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
			return;
		}
		// If a selection exists, update in refernce of the selectedIndex
		selectedRowIndex = m_iALTableSelection[0];
		selectedAL =(ALStatusHolder)m_vALStatus.elementAt(selectedRowIndex);

		if (!selectedAL.isRunning()) {
			AMCUtils.showErrorMessage(
					AMCUtils.getTMSMessage(
							"AL_ALREADY_STOPPED",
							selectedAL.getALName(),
							m_userCtx.getLocale()),
					m_utm, m_userCtx.getLocale());
			return;
		}

		//Now Stop the AL from the TDI core and Refresh the configview status
		int cut = "AssemblyLines/".length();
		String shortname = null;
		try {
			AssemblyLine[] runningALs = m_ConfigInstance
					.getAssemblyLines();
			for (int i = 0; i < runningALs.length; i++) {
				shortname = runningALs[i].getName().substring(cut);
				if (shortname.equals(selectedAL.getALName())) {
					// The user must confirm each matching AL; Cancel returns without stopping
					// anything or refreshing.
					if (!AMCUtils.getConfirmationWarning(AMCUtils.getTMSLabel("OK", m_userCtx.getLocale()), AMCUtils.getTMSLabel("CANCEL", m_userCtx.getLocale()),AMCUtils.getTMSMessage("AL_STOP_WARNING", selectedAL.getALName(), m_userCtx.getLocale()), m_utm, m_userCtx.getLocale()))
					{
						return;
					}
					runningALs[i].stop();
				}
			}
		} catch (Exception ex) {
			// Any failure here, including listing the running ALs, is both logged and shown as a
			// stop failure, and the table is left as it was.
			logger.log(Level.WARNING,AMCUtils.getTMSMessage("AL_STOP_FAILED", selectedAL.getALName(), m_userCtx.getLocale()),ex);
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("AL_STOP_FAILED", selectedAL.getALName(), m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
			return;
		}

		//Now Refresh the table with the latest AL Status data of the current config instance
		m_vALStatus = AMCMonitorManager.getALStatus(m_ConfigViewStatusHolder.getConfigViewID(), m_userCtx.getLocale(),m_ConfigViewStatusHolder.getConfigInstanceID());
		// Rebuilds only the row that was stopped, using the freshly fetched status vector.
		m_idALTable.set(selectedRowIndex, addRowALStatus(selectedRowIndex));
		m_utm.refreshElement("ALDetailsTable");
	}

	private void viewALTombstone()
	{
		m_utm.storeElement("ALDetailsTable");
		
		// No role check: any role with a selection may open the tombstones.
		if ((m_iALTableSelection == null) || (m_iALTableSelection.length <= 0))
		{
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_AL_TO_VIEW_TOMBSTONES", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
			return;
		}
				
		// get tombstoneMgr from live session
		Session session = TDISessionFactory.getInstance().getSessionForConfigView(m_ConfigViewStatusHolder.getConfigViewID());
		TombstoneManager tombstoneMgr;
		try {
			// A null session throws here as well, ending in the unavailable message.
			tombstoneMgr = session.getTombstoneManager();
		}
		catch(Exception ex)
		{
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("CONFIG_VIEW_DETAILS.TOMBSTONE_MGR_UNAVAILABLE", m_ConfigViewStatusHolder.getConfigViewName()), ex);
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("TOMBSTONE_MGR_UNAVAILABLE",m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
			return;
		}

		ALStatusHolder selectedAL =(ALStatusHolder)m_vALStatus.elementAt(m_iALTableSelection[0]);

		TombstoneInfoBean bean = null;
		try {
			bean  = new TombstoneInfoBean();

			Properties myProperties = new Properties();
			myProperties.put("@Panel1","HELPTYPE:eclipse;HELPPLUGIN:"+ AMCConstants.AMC_HELP_PLUGIN_NAME);
			UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.Tombstone",
					myProperties, "Panel1", new DataBean[]{bean}, null, m_utm);
			utm.addTaskActionListener(bean);
			bean.setUTM(utm);
			bean.setUserContext(m_userCtx);
			bean.setAssembyLine(selectedAL.getALName());
			bean.setConfigInstanceID(m_ConfigViewStatusHolder.getConfigInstanceID());
			bean.setConfigViewID(m_ConfigViewStatusHolder.getConfigViewID());
			bean.setTombstoneManager(tombstoneMgr);
			
			// The tombstone bean gets a session looked up again in addition to the tombstone
			// manager fetched above.
			Session session_tombstones = TDISessionFactory.getInstance().getSessionForConfigView(m_ConfigViewStatusHolder.getConfigViewID());
			bean.setSession(session_tombstones);
			
			bean.load();
			utm.setCaptionText("Panel1", AMCUtils.getTMSLabel("TOMBSTONE_PANEL_CAPTION",new String[]{selectedAL.getALName()},m_userCtx.getLocale()));
			utm.invoke();
		} catch (Exception ex)
		{
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN", new String[]{ex.getMessage(),TombstoneInfoBean.class.getName()}), ex );
		}
	}

	private void viewALLogs()
	{
		m_utm.storeElement("ALDetailsTable");
		// No role check: any role with a selection may open the logs.
		if ((m_iALTableSelection == null) || (m_iALTableSelection.length <= 0))
		{
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_AL_TO_VIEW_LOGS", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
			return;
		}

		ALStatusHolder selectedAL =(ALStatusHolder)m_vALStatus.elementAt(m_iALTableSelection[0]);
		LogFileViewBean bean = null;
		try {
			bean  = new LogFileViewBean();
			Properties myProperties = new Properties();
			myProperties.put("@Panel1","HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);
			UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.LogFileView",
					myProperties, "Panel1", new DataBean[]{bean}, null, m_utm);
			utm.addTaskActionListener(bean);
			bean.setUTM(utm);
			bean.setUserContext(m_userCtx);
			bean.setAssembyLine(selectedAL.getALName());
			bean.setConfigInstanceID(m_ConfigViewStatusHolder.getConfigInstanceID());
			Session session = TDISessionFactory.getInstance().getSessionForConfigView(m_ConfigViewStatusHolder.getConfigViewID());
			bean.setSession(session);
			bean.load();
			utm.setCaptionText("Panel1", AMCUtils.getTMSLabel("ASSEMBLY_LINE_LOG_TITLE",new String[]{selectedAL.getALName()},m_userCtx.getLocale()));
			utm.invoke();
		} catch (Exception ex)
		{
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN", new String[]{ex.getMessage(),LogFileViewBean.class.getName()}), ex );
		}
	}

	/**
	 * Displays the panel of the AL that was started synchronously.
	 */
	private void viewSynchronousPanel() {
		// Reuses the field bean of the latest synchronous start; only ViewALSynchronous_ entries
		// lead here, and getSubActionsFor70 adds them only when that bean exists.
		try {
			UserTaskManager utm = null;
			Properties myProperties = new Properties();
			myProperties.put("@StartALSynchronously","HELPTYPE:eclipse;HELPPLUGIN:"+ AMCConstants.AMC_HELP_PLUGIN_NAME);
			utm = new UserTaskManager("com.ibm.di.amc.opstatus.ConfigViewDetails",
					myProperties, "StartALSynchronously", new DataBean[]{bean}, null, m_utm);
			utm.addTaskActionListener(bean);
			bean.setUTM(utm);
			bean.setUserContext(m_userCtx);
			utm.invoke();
		} catch (Exception ex)
		{
			logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN", new String[]{ex.getMessage(),StartALSynchronouslyBean.class.getName()}), ex );
		}
	}

	/* Managing properties through the Context Menu, by invoking this method
	 */
	private void manageProperties(){
		// Hands this panel's task manager, the view IDs and a session looked up again to the
		// properties panel, then calls its init.
		ManagePropertiesPanel panel = new ManagePropertiesPanel();
		panel.setUserContext(m_userCtx);
		panel.setParentUTM(m_utm,
		  m_ConfigViewStatusHolder.getConfigViewID(),
		  m_ConfigViewStatusHolder.getConfigViewName(),
		  m_ConfigViewStatusHolder.getConfigInstanceID());

		Session session = TDISessionFactory.getInstance().getSessionForConfigView(m_ConfigViewStatusHolder.getConfigViewID());
		panel.setSession(session);

		panel.init();
	}

	public void setUTM(UserTaskManager utm) {
		m_utm = utm;
	}

	public void setUserContext(UserContext ctx) {
		m_userCtx = ctx;
	}

	public void setConfigViewID(ConfigViewStatusHolder cvHolder) {
		m_ConfigViewStatusHolder = cvHolder;
	}

	/**
	 * Sleeps ten seconds (10 * 1000 ms) per pass, then refreshes unless an action is running or
	 * CANCEL was sent; an interrupt is logged and the loop continues.
	 */
	public void run() {
		while (m_stayAlive)
		{
			try {
				Thread.sleep(10 * 1000);
			} catch (InterruptedException ex) {
				logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("CONFIGVIEWDETAILSBEAN.THEAD_INTERRUPTED"));
			}
			if(m_doRefresh && m_stayAlive)
			{
				refreshScreen();
			}
		}
	}

	/**
	 * Status and rows are rebuilt under this object's monitor, so handlers and row reads wait;
	 * refreshAllElements runs after the lock is released.
	 */
	public void refreshScreen() {
		synchronized (this) {
		if (m_vALStatus != null)
			m_vALStatus.clear();
		getScreenData();
		refreshData();
		}
		m_utm.refreshAllElements();
	}

	private void displayStartALSynchronousPanel()
	{
		// Replaces the field bean, so getSubActionsFor70 and viewSynchronousPanel always refer to
		// the latest synchronous start.
		ALStatusHolder selectedAL = (ALStatusHolder) m_vALStatus.elementAt(m_iALTableSelection[0]);
		bean = new StartALSynchronouslyBean();
		UserTaskManager utm = null;
		try {

			Properties myProperties = new Properties();
			myProperties.put("@StartALSynchronously","HELPTYPE:eclipse;HELPPLUGIN:"+ AMCConstants.AMC_HELP_PLUGIN_NAME);
			utm = new UserTaskManager("com.ibm.di.amc.opstatus.ConfigViewDetails",
					myProperties, "StartALSynchronously", new DataBean[]{bean}, null, m_utm);
			utm.addTaskActionListener(bean);
			bean.setUTM(utm);
			bean.setUserContext(m_userCtx);
			bean.setSelectedAL(selectedAL.getALName());
			bean.setConfigInstance(m_ConfigInstance);
			bean.setALStatusHolder(selectedAL); 	// To communicate back, whenever the user selects this.
			// The start is requested before bean.load and invoke; startALSynchronously returns as
			// soon as its thread is launched.
			startALSynchronously(selectedAL.getALName(), bean);
			bean.load();
			utm.invoke();
		} catch (TaskManagerException taskEx)
		{
			logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN", new String[]{taskEx.getMessage(),StartALSynchronouslyBean.class.getName()}), taskEx);
		} catch (Exception ex)
		{
			logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN", new String[]{ex.getMessage(),StartALSynchronouslyBean.class.getName()}), ex);
		}
	}

	/**
	 * Starts the AL in a different thread, with the bean
	 * registered as the AssemblyLine listener.
	 *
	 * @param alName
	 * 			  AL Name
	 * @param bean
	 * 			  StartALSynchronouslyBean
	 */
	public void startALSynchronously(final String alName, final StartALSynchronouslyBean bean){

		// Starting on a new thread keeps the caller from blocking; the bean is wrapped by
		// AssemblyLineListenerBase.createInstance as the listener, and a failure is only logged,
		// without the exception object.
		Thread startALThread = new Thread()
		{

			public void run(){
				try
				{
					m_ConfigInstance.startAssemblyLine(alName, null, AssemblyLineListenerBase.createInstance(bean, true), true, true);
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_STARTING_AL", new String[]{e.getMessage(),alName}));
				}
			}
		};
		startALThread.start();
	}


	// **********************  Private Method Section ************** ///
	/**
	 * This is called only at the startup
	 */
	private void generateData()
	{
		/* Table Data -- AL List Status */
		m_idALTable.clear();
		// Rebuilds both lists from index 0, so row i matches element i of its vector.
		for(int i=0;i<m_vALStatus.size();i++)
		{
			m_idALTable.add(addRowALStatus(i));
		}

		/* Table Data -- AM Runtime Details */
		m_idAMResultsTable.clear();
		for(int i=0;i<vRunDetails.size();i++)
		{
			m_idAMResultsTable.add(addRowAMResults(i));
		}

	}
	/**
	 * This is called only for refresh.
	 * Every row is updated.
	 * AL List Status table is uniform but AM Runtime Details changes size.
	 */
	private void refreshData()
	{
		/* Table Data -- AL List Status */
		for(int i=0;i<m_vALStatus.size();i++)
		{
			// set() replaces rows in place; rows beyond the table generateData built are appended.
			if(i < m_idALTable.size())
				m_idALTable.set(i, addRowALStatus(i));
			else
				m_idALTable.add(addRowALStatus(i));
		}

		/* Table Data -- AM Runtime Details */
		m_idAMResultsTable.clear(); // Because this table size changes.
		// Cleared and refilled, so rows of deleted details never linger.
		for(int i=0;i<vRunDetails.size();i++)
		{
			m_idAMResultsTable.add(addRowAMResults(i));
		}
	}
	/** ItemDescriptor for Table1 -- AL List Status */
	private ItemDescriptor[] addRowALStatus(int index)
	{
		// Five cells: name, status, start time, last stop time and remarks; if m_vALStatus is
		// null, all five stay null.
		ItemDescriptor[] row = new ItemDescriptor[5];
		if(m_vALStatus==null)
			return row;

		ActionDescriptor[] subActions;

		ALStatusHolder alStatusHolder=(ALStatusHolder)m_vALStatus.elementAt(index);

		//File icon to check whether it is present in files or not
		String path = null;

		// Session and version are looked up per row, so a lost session shows on the next refresh.
		Session sessionTDI = TDISessionFactory.getInstance().getSessionForConfigView(m_ConfigViewStatusHolder.getConfigViewID());
		String version = TDISessionFactory.getInstance().getServerVersion(sessionTDI);

		// Without a session every row shows STOPPED with no action menu, and the three view items
		// are disabled each time.
		if(sessionTDI==null || version == null)
		{
			row[0] = new ItemDescriptor("AL_Name"+index,alStatusHolder.getALName());
			row[1] = new ItemDescriptor("AL_Status"+index, AMCUtils.getTMSLabel("STOPPED",m_userCtx.getLocale()));
			path = System.getProperty("amc.resources.image.path") + "/amc_images/component_not_running.gif";
			File image = new File(path);
			if(image.exists())
				row[1].setImageSrc("/amc_images/component_not_running.gif");

			row[2]= new ItemDescriptor("AL_Start_Time"+index,alStatusHolder.getStartTime());
			row[3]= new ItemDescriptor("AL_Last_Stop_Time"+index,alStatusHolder.getLastStopTime());
			row[4]= new ItemDescriptor("AL_Stats"+index,alStatusHolder.getRemarks());

			m_utm.setEnabled(CONTEXTMENU1_VIEWALTOMBSTONE, false);
			m_utm.setEnabled(CONTEXTMENU1_VIEWALLOGS, false);
			m_utm.setEnabled(CONTEXTMENU1_MANAGEPROPS, false);

		}
		else
		{
			if (alStatusHolder!=null)
			{
				row[0] = new ItemDescriptor("AL_Name"+index,alStatusHolder.getALName());

				// An AL that does not exist gets NOT_FOUND and no action menu, while its time and
				// remarks cells are still filled.
				if (alStatusHolder.doesExist())
				{
					if (alStatusHolder.isRunning())
					{
						row[1] = new ItemDescriptor("AL_Status"+index, AMCUtils.getTMSLabel("RUNNING",m_userCtx.getLocale()));
						path = System.getProperty("amc.resources.image.path") + "/amc_images/component_running.gif";
						File image = new File(path);
						if(image.exists())
							row[1].setImageSrc("/amc_images/component_running.gif");

						// Both times are set again after this block for every existing AL,
						// overwriting these.
						row[2] = new ItemDescriptor("AL_Start_Time"+index,alStatusHolder.getStartTime());
						row[3] =new ItemDescriptor("AL_Last_Stop_Time"+index,alStatusHolder.getLastStopTime());

					}
					else
					{
						row[1] = new ItemDescriptor("AL_Status"+index, AMCUtils.getTMSLabel("STOPPED",m_userCtx.getLocale()));
						path = System.getProperty("amc.resources.image.path") + "/amc_images/component_not_running.gif";
						File image = new File(path);
						if(image.exists())
							row[1].setImageSrc("/amc_images/component_not_running.gif");
					}

					/** Sub-menu for ALs, depending on the server version */
					subActions = null;
					// Exact string match: 6.0, 6.1 and 6.1.1 pick their own builders; any other
					// version string gets the getSubActionsFor70 menu.
					if ("6.0".equals(version)) {
						subActions = this.getSubActionsFor60(alStatusHolder, index);
					} else if ("6.1".equals(version)) {
						subActions = this.getSubActionsFor61(alStatusHolder, index);
					} else if ("6.1.1".equals(version)) {
						subActions = this.getSubActionsFor611(alStatusHolder, index);

					}
					else
					{
						subActions = this.getSubActionsFor70(alStatusHolder, index);
					}
					
					// All sub-actions hang under one Action entry attached to the name cell.
					ActionDescriptor action = new ActionDescriptor("ALAction"+ index,"Action");
					action.setSubactions(subActions);
					action.setSelectionPolicy(1);
					row[0].setAction(action);
				}
				else
				{
					row[1] = new ItemDescriptor("AL_Status"+index, AMCUtils.getTMSLabel("NOT_FOUND",m_userCtx.getLocale()));
				}
				row[2]= new ItemDescriptor("AL_Start_Time"+index,alStatusHolder.getStartTime());
				row[3]= new ItemDescriptor("AL_Last_Stop_Time"+index,alStatusHolder.getLastStopTime());
				row[4]= new ItemDescriptor("AL_Stats"+index,alStatusHolder.getRemarks());
			}
		}
		return row;
	}

	/** ItemDescriptor for Table2 -- AM Run Details */
	private ItemDescriptor[] addRowAMResults(int index)
	{
		// Cells: rule, severity, message, description and time; if vRunDetails is null, all five
		// stay null.
		ItemDescriptor[] row = new ItemDescriptor[5];
		if(vRunDetails==null)
			return row;

		AMRunDetailHolder detailHolder=(AMRunDetailHolder)vRunDetails.elementAt(index);

		if(detailHolder!=null)
		{
			row[0] = new ItemDescriptor("AM_Rule"+index,detailHolder.getRuleName());
			String logLevel= detailHolder.getSeverity();
			String path = null;

			// Only SEVERE, WARNING, INFO or FINE fill the severity cell, each with its label and
			// icon; any other value leaves that cell null.
			if(logLevel.equals("SEVERE"))
			{
				row[1] = new ItemDescriptor("AM_Sev"+index, AMCUtils.getTMSLabel("SEVERE_LOG",m_userCtx.getLocale()));
				path = System.getProperty("amc.resources.image.path") + "/amc_images/log_levels/severe.gif";
				File image = new File(path);
				if(image.exists())
					row[1].setImageSrc("/amc_images/log_levels/severe.gif");
			}
			else if(logLevel.equals("WARNING"))
			{
				row[1] = new ItemDescriptor("AM_Sev"+index, AMCUtils.getTMSLabel("WARNING_LOG",m_userCtx.getLocale()));
				path = System.getProperty("amc.resources.image.path") + "/amc_images/log_levels/warning.gif";
				File image = new File(path);
				if(image.exists())
					row[1].setImageSrc("/amc_images/log_levels/warning.gif");
			}
			else if(logLevel.equals("INFO"))
			{
				row[1] = new ItemDescriptor("AM_Sev"+index, AMCUtils.getTMSLabel("INFO_LOG",m_userCtx.getLocale()));
				path = System.getProperty("amc.resources.image.path") + "/amc_images/log_levels/info.gif";
				File image = new File(path);
				if(image.exists())
					row[1].setImageSrc("/amc_images/log_levels/info.gif");
			}
			else if(logLevel.equals("FINE"))
			{
				row[1] = new ItemDescriptor("AM_Sev"+index, AMCUtils.getTMSLabel("FINE_LOG",m_userCtx.getLocale()));
				path = System.getProperty("amc.resources.image.path") + "/amc_images/log_levels/fine.gif";
				File image = new File(path);
				if(image.exists())
					row[1].setImageSrc("/amc_images/log_levels/fine.gif");
			}

			row[2] = new ItemDescriptor("AM_Msg"+index,detailHolder.getMessage());
			row[3] = new ItemDescriptor("AM_Desc"+index,detailHolder.getDescription());
			// Date in MEDIUM and time in LONG style for the user's locale.
			DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, m_userCtx.getLocale());
			row[4] = new ItemDescriptor("AM_Time"+index,formatter.format(detailHolder.getTime()));
		}
		return row;
	}

	// Whether the given role may delete tombstones
    private static boolean mayDelete(String userRoleForConfigView){
	  // C_ADM and ADM may delete; EXEC, READ and NONE may not.
	  return ("C_ADM".equals(userRoleForConfigView) ||
                    "ADM".equals(userRoleForConfigView));
    }

	// Whether the given role may start or stop an AL
    private static boolean mayExecute(String userRoleForConfigView){
	  // C_ADM, ADM and EXEC may start and stop, so every role passing mayDelete passes this too.
	  return ("C_ADM".equals(userRoleForConfigView) ||
                    "ADM".equals(userRoleForConfigView) ||
                    "EXEC".equals(userRoleForConfigView));
    }
    
}
