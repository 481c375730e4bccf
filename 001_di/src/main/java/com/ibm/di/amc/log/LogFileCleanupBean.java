/*
 * Backs a console panel that lists and deletes assembly-line log files for a config view the user
 * picks. load() builds the config-view choices, takes the first as current and calls
 * refreshALList, which fetches that view's assembly lines, opens a session and SystemLog handle,
 * reads the server version and lays out one of two screens. For version "7.0" it shows a table of
 * log names filtered by date range, count or all logs, with deletion of selected rows; any other
 * reported version gets a single Delete button that asks the server to prune by date or count.
 * actionPerformed dispatches button, menu and row commands, and taskCompleted redoes the
 * config-view setup from the current choice. Fields such as m_systemLog, m_configInstanceID,
 * version and m_LogFileNames carry state between these steps, so refreshALList must run before any
 * listing or deletion.
 */
package com.ibm.di.amc.log;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.configadm.AMCConfigManager;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.IDNameValueHolder;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.remote.Session;
import com.ibm.di.api.remote.SystemLog;
import com.ibm.di.console.UserManagement.User;
import com.ibm.di.console.UserManagement.UserManagement;
import com.ibm.ui.framework.ActionDescriptor;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskNotifyCompleteEvent;
import com.ibm.ui.framework.TaskNotifyCompleteListener;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Serves as the panel's data bean and as the listener for its actions and completed tasks; load
 * reads both m_utm and m_userCtx, so setUTM and setUserContext must be called first.
 */
public class LogFileCleanupBean implements DataBean, TaskActionListener,
		TaskNotifyCompleteListener {
	private UserTaskManager m_utm;
	private UserContext m_userCtx;

	/**
	 * Raw value of the config-view choice; taskCompleted resolves it against m_vdConfigViews to
	 * get a config-view ID.
	 */
	private String m_sConfigViews;
	private ValueDescriptor[] m_vdConfigViews;

	/**
	 * Only element 0 is read: "AllAssemblyOption" means every line in m_vAssemblyLines, anything
	 * else means the single line in m_sAssemblyLines.
	 */
	private String[] m_sComponentTypeSelection;

	private String m_sAssemblyLines;
	/**
	 * Built by refreshALList with IDs of the form name + "_" + index and the plain names as
	 * labels.
	 */
	private ValueDescriptor[] m_vdAssemblyLines;

	/**
	 * Only element 0 is read; getLogs knows "OlderThanOption", "AllLogsOption" and
	 * "DisplayFirstOption".
	 */
	private String[] m_sDeleteCriteriaSelection;
	/**
	 * Each holder's ID is the config-view ID, its name the display name, and its value the config
	 * instance ID sent to the server.
	 */
	private List<IDNameValueHolder> m_vConfigView;
	/**
	 * Assembly-line names of the current view; null before refreshALList succeeds and after
	 * CANCEL.
	 */
	private Vector m_vAssemblyLines;

	private static final Logger logger = Logger.getLogger("com.ibm.di.amc");

	/**
	 * Held as a double but always a whole number, because the setter truncates, e.g. 7.9 is stored
	 * as 7.0.
	 */
	private double m_dKeepCountRecent;

	/**
	 * Remote log handle for the current view; null after CANCEL or when fetching it failed.
	 */
	private SystemLog m_systemLog;
	private String m_configInstanceID;
	/**
	 * End of the date range, and on older servers the date before which logs are pruned.
	 */
	private Calendar m_colderThanDate;
	private String m_ConfigViewName;

	private String m_role; // role the user has on the currently displayed CV

	/**
	 * Table rows are built from m_LogFileNames, not from this array; load resets it to an empty
	 * array.
	 */
	private ItemDescriptor[][] m_idLogFileListingTable;
	private ColumnDescriptor[] m_cdLogFileListingTableStructure;
	/**
	 * Row indexes into m_LogFileNames, stored by the framework when deletelogs calls storeElement.
	 */
	private int[] m_iLogFileListingTableSelection;
	/**
	 * Left holding the last name seen by the loop in refreshALList; used only in a warning
	 * message.
	 */
	private String alName;
	/**
	 * Names currently listed in the table; null until a listing succeeds.
	 */
	private String[] m_LogFileNames;
	private Session m_Session = null;
	/**
	 * Server version from refreshALList; "7.0" selects the table screen throughout the class.
	 */
	private String version;

	/**
	 * Start of the date range; only getLogs on a "7.0" server reads it.
	 */
	private Calendar m_cstartDate;
	private String m_sall;
	
	private User m_User = null;
	public Capabilities getCapabilities() {
		return null;
	}

	public void verifyChanges() throws com.ibm.ui.framework.IllegalUserDataException {
	}

	public ValueDescriptor[] getConfigViewsList() {
		return m_vdConfigViews;
	}

	public void setConfigViews(String s)
			throws com.ibm.ui.framework.IllegalUserDataException {
		m_sConfigViews = s;
	}

	public String getConfigViews() {
		return m_sConfigViews;
	}

	public void setComponentTypeSelection(String[] selected)
			throws com.ibm.ui.framework.IllegalUserDataException {
		m_sComponentTypeSelection = selected;
	}

	public String[] getComponentTypeSelection() {
		return m_sComponentTypeSelection;
	}

	public ValueDescriptor[] getAssemblyLinesList() {
		return m_vdAssemblyLines;
	}

	public void setAssemblyLines(String s)
			throws com.ibm.ui.framework.IllegalUserDataException {
		m_sAssemblyLines = s;
	}

	public String getAssemblyLines() {
		return m_sAssemblyLines;
	}

	public void setDeleteCriteriaSelection(String[] selected)
			throws com.ibm.ui.framework.IllegalUserDataException {
		m_sDeleteCriteriaSelection = selected;
	}

	public String[] getDeleteCriteriaSelection() {
		return m_sDeleteCriteriaSelection;
	}

	public void setKeepCountRecent(double d)
			throws com.ibm.ui.framework.IllegalUserDataException {
		// The cast drops the fraction before storing, so the count handed to the server is exact.
		m_dKeepCountRecent = (int) d;
	}

	public double getKeepCountRecent() {
		return m_dKeepCountRecent;
	}

	public void setolderThanDate(Calendar c)
			throws com.ibm.ui.framework.IllegalUserDataException {
		m_colderThanDate = c;
	}

	public Calendar getolderThanDate() {
		return m_colderThanDate;
	}

	public void setLogFileListingTableSelection(int[] selected)
			throws com.ibm.ui.framework.IllegalUserDataException {
		m_iLogFileListingTableSelection = selected;
	}

	public int[] getLogFileListingTableSelection() {
		return m_iLogFileListingTableSelection;
	}

	public void setLogFileListingTableRowAt(int index,
			ItemDescriptor[] items)
			throws com.ibm.ui.framework.IllegalUserDataException {
		m_idLogFileListingTable[index] = items;
	}

	/**
	 * Builds a one-cell row whose default action carries the command "action" + index;
	 * actionPerformed parses the number back out to open that log, e.g. row 3 gives "action3".
	 */
	public ItemDescriptor[] getLogFileListingTableRowAt(int index) {
		ItemDescriptor[] row = new ItemDescriptor[1];
		// With no listing the row's only cell stays null.
		if (m_LogFileNames == null)
			return row;
		row[0] = new ItemDescriptor("Log" + index, m_LogFileNames[index]);

		ActionDescriptor desc = new ActionDescriptor();
		ActionDescriptor action = new ActionDescriptor("action" + index, index
				+ "");
		action.setDefault(true);
		ActionDescriptor[] actions = new ActionDescriptor[] { action };

		desc.setSubactions(actions);

		row[0].setAction(desc);
		String message = AMCUtils.getTMSLabel("SHOW_LOG_DETAIL_MESSAGE",
				m_userCtx.getLocale());
		row[0].setHintText(message);

		return row;
	}

	public int getLogFileListingTableRowCount() {
		if (m_LogFileNames == null)
			return 0;

		return (m_LogFileNames.length);
	}

	public int getLogFileListingTableRowStatus() {
		return 3;
	}

	public ColumnDescriptor[] getLogFileListingTableRowStructure() {
		return m_cdLogFileListingTableStructure;
	}

	public void setstartDate(Calendar c)
			throws com.ibm.ui.framework.IllegalUserDataException {
		m_cstartDate = c;
	}

	public Calendar getstartDate() {
		return m_cstartDate;
	}

	public void setall(String s)
			throws com.ibm.ui.framework.IllegalUserDataException {
		m_sall = s;
	}

	public String getall() {
		return m_sall;
	}

	public void load() {
		// The user object must be a UserManagement holding the current User under "User".
		UserManagement userMgmt = ((UserManagement)m_userCtx.getUserObject());
		m_User = (User)userMgmt.getObject("User");
		
		setall(AMCUtils.getTMSLabel("LABEL_ALL", m_utm.getLocale()));

		// Both dates start at midnight today, so by default start equals end and the check in
		// RefreshButton passes.
		m_colderThanDate = Calendar.getInstance();
		m_colderThanDate.set(Calendar.HOUR_OF_DAY, 0);
		m_colderThanDate.set(Calendar.MINUTE, 0);
		m_colderThanDate.set(Calendar.SECOND, 0);
		m_colderThanDate.set(Calendar.MILLISECOND, 0);

		m_cstartDate = Calendar.getInstance();
		m_cstartDate.set(Calendar.HOUR_OF_DAY, 0);
		m_cstartDate.set(Calendar.MINUTE, 0);
		m_cstartDate.set(Calendar.SECOND, 0);
		m_cstartDate.set(Calendar.MILLISECOND, 0);

		m_vConfigView = AMCUtils.getValidConfigViewList(m_User);

		// With no valid config views there is nothing to delete from, and refreshALList is never
		// reached.
		if (m_vConfigView.size() <= 0) {
			m_utm.setEnabled("DeleteButton", false);
			m_utm.setEnabled("ContextMenu1.DeleteMenuItem", false);
		} else {
			m_utm.setEnabled("DeleteButton", true);
			m_utm.setEnabled("ContextMenu1.DeleteMenuItem", true);
		}

		 //initialize the values
		m_vdConfigViews = new ValueDescriptor[m_vConfigView.size()]; 

		IDNameValueHolder holder = null;

		String cvID = null;

		for (int i = 0; i < m_vConfigView.size(); i++) {
			holder = (IDNameValueHolder) m_vConfigView.get(i);
			m_vdConfigViews[i] = new ValueDescriptor(holder.getID(),
					holder.getName());

			// setup initial CV, if first time through
			if (i == 0) {
				// Only the first view becomes current; cvID stays null for an empty list, which
				// skips refreshALList.
				cvID = holder.getID();
				m_ConfigViewName = holder.getName();
				m_configInstanceID = holder.getValue();
				// get role of user on this CV
				m_role = getRoleForConfigView(m_User, cvID);
			}
		}

		if (cvID != null) {
			// refresh the 2nd list based on the CV
			refreshALList(cvID);
		}

		setKeepCountRecent(10);

		// m_Session and version are set only by refreshALList, so logs are listed on load just
		// when it reached a "7.0" server.
		if(m_Session != null && "7.0".equals(version)){
			displayAllLogsAL();
		}
		m_idLogFileListingTable = new ItemDescriptor[0][0];
	}

	private void enableDisableDeleteButton() {
		// Row deletion needs at least one listed file and an admin role; otherwise the menu is
		// disabled and a warning is logged.
		if (m_LogFileNames != null && m_LogFileNames.length >= 1
				&& mayDelete(m_role)) {
			m_utm.setEnabled("ContextMenu1.DeleteMenuItem", true);
		} else {
			m_utm.setEnabled("ContextMenu1.DeleteMenuItem", false);
			logger.log(Level.WARNING,
					AMCUtils.getTMSLogMessage(
									"LOG_FILE_CLEANUP_BEAN.LOGS_NOT_FOUND",
									new String[] { alName,
											m_configInstanceID }));
		}
	}

	public void save() {
	}

	// ActionListener
	public void actionPerformed(TaskActionEvent event) {

		// Each command maps to one branch; unknown commands do nothing.
		String command = event.getActionCommand();
		// CANCEL drops the cached lists and the log handle, so a later listing or deletion needs
		// refreshALList again.
		if (command.equals("CANCEL")) {
			if (m_vAssemblyLines != null) {
				m_vAssemblyLines.clear();
				m_vAssemblyLines = null;
			}

			if (m_vConfigView != null) {
				m_vConfigView.clear();
				m_vConfigView = null;
			}

			m_systemLog = null;
		}else if (command.startsWith("action")) {
			// The six characters of "action" are stripped, e.g. "action12" gives row 12; a
			// non-numeric rest throws NumberFormatException.
			String index = command.substring(6, command.length());
			int iRowSelected = new Integer(index).intValue();
			viewLog(iRowSelected);
		} else if (command.equals("RefreshButton")) {

			// Copies the panel's current inputs into this bean before they are checked.
			m_utm.storeAllElements();
			if (m_colderThanDate.before(m_cstartDate)) {
				AMCUtils.showErrorMessage(AMCUtils.getTMSMessage(
						"END_DATE_BEFORE_START_DATE", m_userCtx.getLocale()),
						m_utm, m_userCtx.getLocale());
				// Throwing stops the refresh so no listing runs with an inverted range.
				throw new IllegalUserDataException();
			}

			// Only "7.0" servers list logs; on others Refresh changes nothing.
			if("7.0".equals(version)){
				if (getComponentTypeSelection()[0].equals("AllAssemblyOption")) {
					displayAllLogsAL();
				} else {
					// The single line must be stored first so getAssemblyLines returns what the
					// user picked.
					m_utm.storeElement("AssemblyLines");
					displayLogs();
				}
				m_utm.refreshAllElements();
			}
			
		} else if (command.equals("DeleteButton")) {
			// Acts only on servers other than "7.0", the only case where prepareScreenForPreTDI70
			// shows this button.
			if(!"7.0".equals(version)) {
				m_utm.storeAllElements(); // the criterion, date and count as entered
				deletePreTDI70Logs();			
			}
		} else if ("ContextMenu1.DeleteMenuItem".equals(command)) {
			deletelogs();
		}

	}

	/**
	 * Asks the server to prune logs by date or by count, either per assembly line or for the
	 * chosen one. A failure is logged and flagged but does not stop the remaining lines, and one
	 * summary panel reports the outcome at the end.
	 */
	private void deletePreTDI70Logs(){
		
		boolean dateBased = true;

		// Any criterion other than OlderThanOption is treated as count-based.
		if (getDeleteCriteriaSelection()[0].equals("OlderThanOption")) {
			dateBased = true;
		} else {
			dateBased = false;
		}

		String alName = null;
		boolean someErrorOccured = false;
		if (getComponentTypeSelection()[0].equals("AllAssemblyOption")) {
			for (int i = 0; i < m_vAssemblyLines.size(); i++) {
				try {
					alName = (String) m_vAssemblyLines.elementAt(i);
					// Date mode passes the end date; count mode passes m_dKeepCountRecent as an
					// int.
					if (dateBased)
						m_systemLog.cleanOldALLogs(m_configInstanceID,
								alName, m_colderThanDate.getTime());
					else
						m_systemLog.cleanOldALLogs(m_configInstanceID,
								alName, (int) m_dKeepCountRecent);

				}catch (Exception ex) {
					logger.log(Level.WARNING,
							AMCUtils.getTMSLogMessage(
											"LOG_CLEANUP.ERROR_WHILE_TRYING_TO_CLEANUP_LOGS",
											new String[] { alName,
													m_configInstanceID }), ex);
					someErrorOccured = true;
				}
			}
		} else {
			m_utm.storeElement("AssemblyLines");
			// just the selected assembly line
			try {
				if (dateBased)
					m_systemLog.cleanOldALLogs(m_configInstanceID,
							getAssemblyLines(),	m_colderThanDate.getTime());
				else
					m_systemLog.cleanOldALLogs(m_configInstanceID,
							getAssemblyLines(), (int) m_dKeepCountRecent);

			} catch (Exception ex) {
				logger.log(Level.WARNING,
					AMCUtils.getTMSLogMessage(
									"LOG_CLEANUP.ERROR_WHILE_TRYING_TO_CLEANUP_LOGS",
									new String[] { getAssemblyLines(),
											m_configInstanceID }), ex);
				someErrorOccured = true;
			}
		}

		// One failure anywhere is enough to show the error panel instead of the success panel.
		if (someErrorOccured) {
			AMCUtils.showErrorMessagePanel(
					AMCUtils.getTMSMessage("CLEANUP_LOG_ERROR",
							m_ConfigViewName, m_userCtx.getLocale()), m_utm,
					m_userCtx.getLocale());
		} else {
		
			AMCUtils.showMessagePanel(
					AMCUtils.getTMSMessage("CLEANUP_LOG_SUCCESS",
							m_ConfigViewName, m_userCtx.getLocale()), m_utm,
					m_userCtx.getLocale());		
		}
	
	}
	
	/**
	 * Deletes the log files selected in the table after confirmation. With nothing selected it
	 * only shows an error; otherwise the table is relisted and refreshed whether the user
	 * confirmed or cancelled.
	 */
	private void deletelogs(){
		m_utm.storeElement("LogFileListingTable");	
		if(m_iLogFileListingTableSelection == null || m_iLogFileListingTableSelection.length <= 0){
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("LOG_FILE_CLEANUP_BEAN.SELECT_LOG_FILE_TO_DELETE", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
			
		}else{
			String message = AMCUtils.getTMSMessage("LOG_FILE_CLEANUP_BEAN.DELETE_SELECTED_LOG_FILES", m_userCtx.getLocale());
			if (getConfirmation(message)){
				// Selection indexes must still match m_LogFileNames, so the table must not have
				// been relisted since the user selected.
				String [] logsToBeDeleted = new String[m_iLogFileListingTableSelection.length];
				String selectedLogFile = null;
				for(int iIndex = 0; iIndex < m_iLogFileListingTableSelection.length; iIndex ++ ){
					int logFileIndex = m_iLogFileListingTableSelection[iIndex];
					selectedLogFile = m_LogFileNames[logFileIndex];
					logsToBeDeleted[iIndex] = selectedLogFile;
				}
				String logsNotDeleted = null;
				String tempLogsNotDeleted = null;
				try {
					if (getComponentTypeSelection()[0].equals("AllAssemblyOption")) {
						// In all-lines mode the list mixes lines, so each file is deleted alone
						// under the line derived from its own name.
						String [] tempLogToBeDeleted = new String[1];
						StringBuffer strBuf = new StringBuffer();
						for(int i =0 ;i < m_iLogFileListingTableSelection.length; i++){
							String assemblyLineName = getALName(logsToBeDeleted[i]);	
							tempLogToBeDeleted[0] = logsToBeDeleted[i];
							tempLogsNotDeleted = m_systemLog.cleanALLogs(m_configInstanceID, assemblyLineName, tempLogToBeDeleted);	
							
							if(tempLogsNotDeleted != null && !tempLogsNotDeleted.equals("")){
								strBuf.append(tempLogsNotDeleted);
							}
						}
						 logsNotDeleted = strBuf.toString();
					}else{
						logsNotDeleted = m_systemLog.cleanALLogs(m_configInstanceID, getAssemblyLines(), logsToBeDeleted);
					}
					// A non-empty return holds the names the server did not delete; it produces a
					// warning, not an error.
					if(logsNotDeleted != null && !logsNotDeleted.equals("")){ 
						AMCUtils.showWarningMessage(AMCUtils.getTMSMessage("LOGS_NOT_DELETED", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
						logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("LOG_FILE_CLEANUP_BEAN.LOGS_NOT_DELETED", logsNotDeleted));
					}
				}catch (Exception ex) {
					AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("LOG_FILE_CLEANUP_BEAN.ERROR_DELETING_LOG_FILE", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
					logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("LOG_FILE_CLEANUP_BEAN.ERROR_DELETING_LOG_FILE.2"), ex);
				}
			}
			if (getComponentTypeSelection()[0].equals("AllAssemblyOption")) 
				displayAllLogsAL();
			else{			
				m_utm.storeElement("AssemblyLines");
				displayLogs();	
			}
			m_utm.refreshAllElements();	
		}
	}

	/**
	 * Shows a warning with localized OK and Cancel labels; deletion goes ahead only when this
	 * returns true.
	 */
	private boolean  getConfirmation(String message){		
		String okButton = AMCUtils.getTMSLabel("OK", m_userCtx.getLocale());
		String cancelButton = AMCUtils.getTMSLabel("CANCEL", m_userCtx.getLocale());
		return AMCUtils.getConfirmationWarning(okButton, cancelButton, message, m_utm, m_userCtx.getLocale());
		
	}

	
	/**
	 * Opens a child task on Panel2 backed by a ViewLogFileBean that gets the file name, its
	 * derived line, the config instance ID and the shared SystemLog; bean.load runs before invoke
	 * so the panel opens with content. Any failure is only logged.
	 */
	private void viewLog(int iRowSelected) {
		ViewLogFileBean bean = null;

		try {
			bean = new ViewLogFileBean();

			Properties myProperties = new Properties();
			myProperties.put("@Panel2", "HELPTYPE:eclipse;HELPPLUGIN:"
					+ AMCConstants.AMC_HELP_PLUGIN_NAME);

			// Passing m_utm makes the viewer a child of this task.
			UserTaskManager utm = new UserTaskManager(
					"com.ibm.di.amc.log.LogFileCleanup", myProperties, "Panel2",
					new DataBean[] { bean }, null, m_utm); 

			utm.addTaskActionListener(bean);
			bean.setLogFileName(m_LogFileNames[iRowSelected]);

			String assemblyLineName = getALName(m_LogFileNames[iRowSelected]);
			bean.setAssembyLine(assemblyLineName);
			bean.setConfigInstanceID(m_configInstanceID);
			bean.setSystemLog(m_systemLog);
			bean.load();
			 
			utm.setCaptionText("Panel2", AMCUtils.getTMSLabel("ASSEMBLY_LINE_LOG_TITLE",
					new String[] { assemblyLineName }, m_userCtx.getLocale()));
			utm.setValue("LogFileName", m_LogFileNames[iRowSelected]);

			utm.invoke();
		} catch (Exception ex) {
			logger.log(Level.WARNING, "", ex);
		}

	}

	// the assembly line name is the log file name without its 29-character suffix
	private String getALName(String logFileName) {
		String alName = null;
		// Names of 29 characters or fewer give null; a 35-character name gives its first 6
		// characters.
		if(logFileName != null && logFileName.length() > 29){

			int length = logFileName.length();
			length = length - 29;
			alName = logFileName.substring(0, length);
		}

		return alName;
	}

	public void setUTM(UserTaskManager utm) {
		m_utm = utm;

	}

	public void setUserContext(UserContext userCtx) {
		m_userCtx = userCtx;
	}

	// TaskNotifyCompleteListener
	public void taskCompleted(TaskNotifyCompleteEvent event) {

		// Lookups return null when the chosen ID is not in m_vConfigView, and these nulls are
		// stored as they are.
		String cvID = AMCUtils.getID(m_vdConfigViews, m_sConfigViews);
		m_configInstanceID = getConfigInstanceId(cvID);
		m_ConfigViewName = getViewName(cvID);

		// get role of user on this CV
		m_role = getRoleForConfigView(m_User, cvID);

		// refresh the 2nd list based on the CV
		refreshALList(cvID);
	}

	/**
	 * Gathers the logs of every line in m_vAssemblyLines into one list; lines whose getLogs
	 * returns null add nothing. Any exception, including a null vector or handle, shows an error
	 * and leaves the previous m_LogFileNames in place.
	 */
	private void displayAllLogsAL() {

		ArrayList<String> allALLogs = new ArrayList<String>();

		String[] alLogNames = null;
		String alNames = null;
		try {
			for (int i = 0; i < m_vAssemblyLines.size(); i++) {

				alNames = m_vAssemblyLines.elementAt(i).toString();
				alLogNames = getLogs(alNames);
				if (alLogNames != null) {
					for (int iIndex = 0; iIndex < alLogNames.length; iIndex++) {
						allALLogs.add(alLogNames[iIndex]);
					}
				}

			}

			String[] size = new String[allALLogs.size()];
			// The array is sized to the list, so toArray fills and returns it directly.
			m_LogFileNames = (String[]) allALLogs.toArray(size);
			m_utm.refreshElement("LogFileListingTable");
			enableDisableDeleteButton();

		} catch (Exception ex) {
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("LOG_FILE_CLEANUP_BEAN.DISPLAY_LOGS_ERROR2", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
			logger.log(Level.WARNING, " " + ex);
		}
	}

	private void displayLogs() {
		try {

			// getLogs may return null, which shows as an empty table because the row count is then
			// 0.
			m_LogFileNames = getLogs(getAssemblyLines());
			m_utm.refreshElement("LogFileListingTable");
			enableDisableDeleteButton();
			
		} catch (Exception ex) {
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("LOG_FILE_CLEANUP_BEAN.DISPLAY_LOGS_ERROR1", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
			logger.log(Level.WARNING, " " + ex);
		}
	}

	/**
	 * Maps the criterion to a server query: a date range on "7.0" servers or only the end date
	 * elsewhere, all logs, or a count. An unknown criterion returns null.
	 */
	private String[] getLogs(String alName) throws Exception {
		String[] logs = null;
		if (getDeleteCriteriaSelection()[0].equals("OlderThanOption")) {
			if("7.0".equals(version))
				logs = m_systemLog.getALLogFileNames(m_configInstanceID, alName, getstartDate().getTime(), getolderThanDate().getTime());
			else
				logs = m_systemLog.getALLogFileNames(m_configInstanceID, alName, getolderThanDate().getTime());
			
		} else if (getDeleteCriteriaSelection()[0].equals("AllLogsOption")) {
			logs = m_systemLog.getALLogFileNames(m_configInstanceID, alName);
			
		} else if (getDeleteCriteriaSelection()[0]
				.equals("DisplayFirstOption")) {
			logs = m_systemLog.getALLogFileNames(m_configInstanceID, alName,
					(int) getKeepCountRecent());
		}

		return logs;
	}

	private String getConfigInstanceId(String cvID) {

		IDNameValueHolder holder = null;

		// A null list, as after CANCEL, is treated as empty, so the lookup returns null.
		for (int i = 0; i < (m_vConfigView == null ? 0 : m_vConfigView.size()); i++) {
			holder = (IDNameValueHolder) m_vConfigView.get(i);

			if (holder.getID().equals(cvID)) {
				return holder.getValue();
			}
		}

		return null;
	}

	private String getViewName(String cvID) {

		IDNameValueHolder holder = null;

		for (int i = 0; i < (m_vConfigView == null ? 0 : m_vConfigView.size()); i++) {

			holder = (IDNameValueHolder) m_vConfigView.get(i);

			if (holder.getID().equals(cvID)) {
				return holder.getName();
			}
		}

		return null;
	}

	/**
	 * Rebuilds everything tied to a config view in a fixed order: assembly lines and their
	 * choices, the delete menu by role, the session and SystemLog handle, the version and then the
	 * screen layout, ending with a full refresh.
	 */
	private void refreshALList(String configViewId) {
		// clear vectors, prep for reuse
		if (m_vAssemblyLines != null) {
			m_vAssemblyLines.clear();
			m_vAssemblyLines = null;
		}

		try {
			// A non-numeric ID makes parseInt throw; the exception is logged and m_vAssemblyLines
			// stays null.
			m_vAssemblyLines = AMCConfigManager.getInstance().getALsOfConfigView(
					Integer.parseInt(configViewId));
		} catch (Exception ex) {
			logger.log(Level.WARNING, "", ex);
		}

		if (m_vAssemblyLines != null) {
			// initialize the values
			m_vdAssemblyLines = new ValueDescriptor[m_vAssemblyLines.size()];

			for (int i = 0; i < m_vAssemblyLines.size(); i++) {

				alName = (String) m_vAssemblyLines.get(i);

				// The index suffix keeps IDs distinct even for duplicate names, e.g. "Load" at
				// position 2 gets "Load_2".
				m_vdAssemblyLines[i] = new ValueDescriptor(alName + "_" + i,
						alName);

			}
		}
		
		// Provisional state; the version-specific layout below can change it again.
		if (m_vAssemblyLines != null 
				&& m_vAssemblyLines.size() > 0 
				&& mayDelete(m_role)) {
			m_utm.setEnabled("ContextMenu1.DeleteMenuItem", true);
		} else {
			m_utm.setEnabled("ContextMenu1.DeleteMenuItem", false);
		}
		
		// check the version of TDI server to enable/disable the actions
		m_Session = TDISessionFactory.getInstance().getSessionForConfigView(configViewId);
		
		// Without a session no deletion is possible, so both delete controls are disabled and an
		// error is shown.
		if(m_Session == null){
			m_utm.setEnabled("DeleteButton", false);
			m_utm.setEnabled("ContextMenu1.DeleteMenuItem", false);
		
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("LOG_FILE_CLEANUP_BEAN.AMC_UNABLE_TO_OBTAIN_SESSION", m_userCtx.getLocale()),
					m_utm, m_userCtx.getLocale());
		}else{
		
			try{
				m_systemLog = m_Session.getSystemLog();
			}catch(Exception ex){
				m_systemLog = null;
				logger.log(Level.WARNING,AMCUtils.getTMSLogMessage("LOG_CLEANUP.UNABLE_TO_OBTAIN_HANDLE_TO_SYSTEM_LOG", configViewId), ex);
			}	
			
			version = TDISessionFactory.getInstance().getServerVersion(m_Session);
			
			// A null version falls through to the "7.0" layout.
			if(version != null && !"7.0".equals(version) ){
				AMCUtils.showMessage(AMCUtils.getTMSLogMessage("LOG_FILE_CLEANUP_BEAN.DELETE_NOT_SUPPORTED"), m_utm, m_userCtx.getLocale());
				prepareScreenForPreTDI70();
			}else{
				prepareScreenForTDI70();
			}
		}
		
		m_utm.refreshAllElements();		
	}
	
	/**
	 * Defaults to all lines and all logs, shows the table, Refresh and start date, and hides the
	 * Delete button; the menu is only enabled here, never disabled, so an earlier disabled state
	 * remains for other roles.
	 */
	private void prepareScreenForTDI70(){
		setComponentTypeSelection(new String[] { "AllAssemblyOption" });
		setDeleteCriteriaSelection(new String[] { "AllLogsOption" });
		m_utm.setShown("LogFileListingTable", true);
		if(mayDelete(m_role)){
			m_utm.setEnabled("ContextMenu1.DeleteMenuItem", true);
		}
		m_utm.setShown("AllLogsOption", true);
		m_utm.setShown("Group2", true);
		m_utm.setShown("RefreshButton", true);
		m_utm.setHintText("DeleteCriteriaGroup", AMCUtils.getTMSLabel("LOG_FILE_CLEANUP_BEAN.DISPLAY_LOG_FILES_HINT", m_userCtx.getLocale()));
		m_utm.setShown("DeleteButton", false);
		m_utm.setShown("startDate", true);

	}
	
	/**
	 * Defaults to all lines and date-based pruning, hides the table and listing controls, and
	 * shows the Delete button.
	 */
	private void prepareScreenForPreTDI70(){
		setComponentTypeSelection(new String[] { "AllAssemblyOption" });
		setDeleteCriteriaSelection(new String[] { "OlderThanOption" });
		m_utm.setShown("LogFileListingTable", false);
		m_utm.setShown("AllLogsOption", false);
		m_utm.setShown("RefreshButton", false);
		m_utm.setHintText("DeleteCriteriaGroup", "");
		m_utm.setShown("Group2", false);
		m_utm.setShown("DeleteButton", true);
		m_utm.setShown("startDate", false);
	}
	// check the users role
	private static boolean mayDelete(String userRoleForConfigView) {
		// Only "C_ADM" and "ADM" may delete; a null role may not.
		return ("C_ADM".equals(userRoleForConfigView) || "ADM"
				.equals(userRoleForConfigView));
	}

	private static String getRoleForConfigView(User user, String configViewID) {
		// assume no role unless we find one
		String role = null;

		// check for admin first
		if (user.isAdmin()) {
			role = "C_ADM";
		} else // not admin, check for role on this CV
		{
			int id = configViewIDToInt(configViewID);
			role = AMCUtils.getUserRoleForCV(id, user.getUserName());
		}
		// return what we have
		return role;
	}

	private static int configViewIDToInt(String configViewID) {
		// An unparseable ID, e.g. "abc", is logged and yields -1.
		int id = -1;

		try {
			id = (Integer.parseInt(configViewID));
		} catch (Exception ex) {
			logger.log(Level.WARNING, "", ex);
		}
		return id;
	}
}
