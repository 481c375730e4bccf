/*
 * Lists the log files of the run named by m_ConfigInstanceID and m_ALName as a one-column
 * clickable table, and lets the user open or delete them. The caller sets the task manager, user
 * context, name, config ID and session through the setters before load. load asks the session's
 * SystemLog for the file names, and the row getters read that array. actionPerformed sends
 * "action<n>" commands to viewLog, which opens LogFileViewContentsBean in a child task using the
 * same SystemLog. It sends the "ContextMenu1.Item1" command to deleteLogs, which confirms, calls
 * cleanALLogs, then reloads and refreshes the list.
 */
package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.remote.Session;
import com.ibm.di.api.remote.SystemLog;
import com.ibm.di.console.UserManagement.User;
import com.ibm.di.console.UserManagement.UserManagement;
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
import com.ibm.ui.framework.UserTaskManager;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogFileViewBean implements DataBean,TaskActionListener
{
    /**
     * Used to enable or disable the delete menu item, to store and refresh the list element and to
     * show dialogs, and it is the parent of the viewer task.
     */
    private UserTaskManager m_utm;
    private UserContext m_userCtx;
    private String m_ALName;
    /**
     * Null until load succeeds. Both table row i and the selection index i map to
     * m_LogFileNames[i], so the order set by load is the order the user sees.
     */
    private String[] m_LogFileNames;
    private Logger logger =
        Logger.getLogger("com.ibm.di.amc");
    /**
     * load sets this to an empty array. Rows shown in the table are built from m_LogFileNames, not
     * read from here.
     */
    private ItemDescriptor[][] m_idLogFileTable;

    private ColumnDescriptor[] m_cdLogFileTableStructure;
    private int[] m_iLogFileTableSelection;

	private String m_ConfigInstanceID;
    private Session m_Session;
    private SystemLog m_systemLog;
    private ColumnFilterDescriptor[] m_cfdLogFileTable;
    private TableSearchDescriptor m_tsdLogFileTable;
    private ColumnSortDescriptor[] m_csdLogFileTable;

    public void setLogFileTableSortCriteria(ColumnSortDescriptor[] criteria) 
    {
       m_csdLogFileTable = criteria;
    }

    public ColumnSortDescriptor[] getLogFileTableSortCriteria() 
    {
       return m_csdLogFileTable;
    }


    public void setLogFileTableSearchCriteria(TableSearchDescriptor
									criteria) {
       m_tsdLogFileTable = criteria;
    }

    public int getLogFileTableNextSearchResult(int startIndex,
							boolean searchForward) {
       //Modify the following code to return the next 
	   // matching row index
       return -1;
    }

    public void setLogFileTableFilterCriteria(ColumnFilterDescriptor[] criteria) 
    {
       m_cfdLogFileTable = criteria;
    }

    public ColumnFilterDescriptor[] getLogFileTableFilterCriteria() 
    {
       return m_cfdLogFileTable;
    }

    public int getLogFileTableFilteredRowCount() 
    {
       //Modify the following as per requirement
       return 0;
    } 

    public void setLogFileTableSelection(int[] selected) throws IllegalUserDataException {
       m_iLogFileTableSelection = selected;
    }

    public int[] getLogFileTableSelection() {
       return m_iLogFileTableSelection;
    }

    public void setLogFileTableRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
       m_idLogFileTable[index] = items;
    }

    /**
     * Builds a single-cell row whose cell carries one default subaction with the command
     * "action"+index, so clicking row 4 fires "action4". Before load the method returns a
     * one-element array holding null. An index at or above the row count throws.
     */
    public ItemDescriptor[] getLogFileTableRowAt(int index) {    
       ItemDescriptor[] row = new ItemDescriptor[1];
      
       if(m_LogFileNames == null)
       {
           return row;
       }
       row[0] = new ItemDescriptor("Log" + index,m_LogFileNames[index]);
       
       ActionDescriptor desc = new ActionDescriptor();
	   
       ActionDescriptor action =new ActionDescriptor("action"+index,""+index);
       action.setDefault(true);
       desc.setSubactions(new ActionDescriptor[]{action});
       row[0].setAction(desc);
       
       // The hint text is localized with the user's locale on every call, so m_userCtx must be set
       // before the table is drawn.
       String message =AMCUtils.getTMSLabel("SHOW_LOG_DETAIL_MESSAGE", m_userCtx.getLocale());
       row[0].setHintText(message);
       
       return row;
    }

    public int getLogFileTableRowCount() {
       // Returns 0 before load or after a failed first load, so the table stays empty and
       // getLogFileTableRowAt is never asked for a name.
       if(m_LogFileNames == null)
        return 0;
       return m_LogFileNames.length;
    }


    public int getLogFileTableRowStatus() {
       return 3;
    }

    public ColumnDescriptor[] getLogFileTableRowStructure() {
       return m_cdLogFileTableStructure;
    }


    // methods of DataBean interface  *** Do not modify the signature of the following methods ****
 
    public void load() {
		// All steps share one try block. A failure partway is only logged, and the fields assigned
		// before it keep their new values while the later steps, including the role check, are
		// skipped.
		try{
			m_systemLog = m_Session.getSystemLog();
			// The array is fetched again on each call, so the reload at the end of deleteLogs
			// picks up files that were removed.
			m_LogFileNames = m_systemLog.getALLogFileNames(m_ConfigInstanceID, m_ALName);
			
			String version = TDISessionFactory.getInstance().getServerVersion(m_Session);
			
			// The list is reversed and delete stays enabled only when the server reports exactly
			// "7.0". Any other version string, including null, disables the delete item and logs
			// that delete is not supported.
			if(version != null && "7.0".equals(version))
			{
				//reverse the array of strings
				if(m_LogFileNames != null && m_LogFileNames.length > 0)
				{
					String[] temp = new String[m_LogFileNames.length];
					for(int i = 0; i < temp.length; i++)
					{
						// The loop reverses the order: ["a","b","c"] gives temp[0]="c",
						// temp[1]="b" and temp[2]="a".
						temp[i] = m_LogFileNames[m_LogFileNames.length-(i+1)];
					}
					m_LogFileNames = temp;
				}
				else
				{
					logger.info(AMCUtils.getTMSLogMessage("LOG_FILE_VIEWER.NO_LOG_FILES_AVAILABLE_FOR_AL", new String[]{m_ALName, m_ConfigInstanceID}));
					// With no files there is nothing to delete, so the menu item is disabled.
					m_utm.setEnabled("ContextMenu1.Item1", false);
				}
			}
			else
			{
				m_utm.setEnabled("ContextMenu1.Item1", false);
				String message = AMCUtils.getTMSLogMessage("DELETE_NOT_SUPPORTED", version);
				logger.warning(message);
			}
			
			// The user object is cast to UserManagement. A failed cast is caught by the handler
			// below, which leaves delete as the version check set it.
			UserManagement userMgmt=(UserManagement) m_userCtx.getUserObject();
			
			User user =(User)userMgmt.getObject("User");
			
			String m_userID = user.getUserName();
			
			// Delete is disabled unless the user is an admin or a config admin. No step in load
			// ever re-enables the item, so once it is disabled it stays disabled across reloads.
			if(!user.isAdmin()&&!AMCUtils.isUserConfigAdmin(m_userID))//Check user role
			{
				m_utm.setEnabled("ContextMenu1.Item1", false);
			}
			
			m_cdLogFileTableStructure = new ColumnDescriptor[0];
			m_idLogFileTable = new ItemDescriptor[0][0];
		}
		catch (Exception ex) {
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("LOG_FILE_VIEWER.NO_LOG_FILES_AVAILABLE_FOR_AL.2", 
						new String[]{m_ALName, m_ConfigInstanceID}), ex);
		}
    }

    public void verifyChanges() throws IllegalUserDataException {  
	}       

    public void save() {
    }

    public Capabilities getCapabilities() 
    {
       return null;
    }
    
	public void actionPerformed(TaskActionEvent event)
	{
		String command = event.getActionCommand();
		String index = null;
		int iRowSelected = 0;
		if(command.startsWith("action"))
		{
			// Strips the six-character "action" prefix: "action12" gives "12", which becomes row
			// 12. A non-numeric suffix throws a NumberFormatException here.
			index = command.substring(6, command.length());
			iRowSelected = (new Integer(index)).intValue();
			viewLog(iRowSelected);
		}
		else
		{
			// Commands other than the row actions and this menu item are ignored.
			if("ContextMenu1.Item1".equals(command))			
				deleteLogs();
		}
	}
	
	private boolean getConfirmation(String message)
	{
		// The OK and Cancel labels are localized. The dialog's boolean result is passed through
		// unchanged, and deleteLogs treats true as "proceed".
		String okButton = AMCUtils.getTMSLabel("OK", m_userCtx.getLocale());
		String cancelButton = AMCUtils.getTMSLabel("CANCEL", m_userCtx.getLocale());
		return AMCUtils.getConfirmationWarning(okButton, cancelButton, message, m_utm, m_userCtx.getLocale());
	}
	
	private void deleteLogs()
	{
		// The list element is stored first so that m_iLogFileTableSelection reflects the list
		// before it is read.
		m_utm.storeElement("LogFileList");
		
		if(m_iLogFileTableSelection != null && m_iLogFileTableSelection.length > 0)
		{
			String message = AMCUtils.getTMSMessage("DELETE_SELECTED_LOG_FILES", m_userCtx.getLocale());
			
			if(getConfirmation(message))
			{
				// Maps the selected row indexes to file names: selection {0,2} over ["x","y","z"]
				// gives ["x","z"].
				String[] logsToBeDeleted = new String[m_iLogFileTableSelection.length];
				String selectedLogFile = null;
				for(int iIndex = 0; iIndex < m_iLogFileTableSelection.length; iIndex++)
				{
					int logFileIndex = m_iLogFileTableSelection[iIndex];
					selectedLogFile = m_LogFileNames[logFileIndex];
					logsToBeDeleted[iIndex] = selectedLogFile;
				}
				
				try
				{
					String logsNotDeleted = m_systemLog.cleanALLogs(m_ConfigInstanceID, m_ALName, logsToBeDeleted);
					// A null or empty result counts as success. Any other string names the files
					// that were not removed; it is logged, and the user sees a generic warning.
					if(logsNotDeleted != null && !logsNotDeleted.equalsIgnoreCase(""))
					{
						AMCUtils.showWarningMessage(AMCUtils.getTMSMessage("LOGS_NOT_DELETED", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
						logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("LOGS_NOT_DELETED.2", logsNotDeleted));
					}
				}
				catch(Exception ex)
				{
					AMCUtils.showErrorMessage(
							AMCUtils.getTMSMessage("ERROR_DELETING_LOG_FILE", m_userCtx.getLocale()), 
							m_utm, m_userCtx.getLocale());
					logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("ERROR_DELETING_LOG_FILE.2"),ex);
				}
			}			

			// The list is reloaded and refreshed even when the user cancels or the delete throws.
			load();
			m_utm.refreshElement("LogFileList");
		}
		else
		{
			// With no selection the user sees an error, and the list is neither reloaded nor
			// refreshed.
			AMCUtils.showErrorMessage(
					AMCUtils.getTMSMessage("SELECT_LOG_FILE_TO_DELETE", m_userCtx.getLocale()), 
					m_utm, m_userCtx.getLocale());
		}
	}
	
	private void viewLog(int iRowSelected)
	{
		LogFileViewContentsBean bean=null;
		try {
			// The child task gets its own help properties and uses the content bean both as its
			// data bean and as its action listener. bean.load runs before invoke, so the lines are
			// ready when the panel opens. Any exception, such as a bad row index, is only logged
			// with an empty message.
			bean = new LogFileViewContentsBean();
			
			Properties myProperties = new Properties();
	        myProperties.put("@Panel2","HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);
	               
			UserTaskManager utm_log = new UserTaskManager("com.ibm.di.amc.opstatus.LogFileView",myProperties, "Panel2",new DataBean[]{bean}, null, m_utm);
			utm_log.addTaskActionListener(bean);
			
			bean.setLogFileName(m_LogFileNames[iRowSelected]);
			bean.setAssembyLine(m_ALName);
			bean.setConfigInstanceID(m_ConfigInstanceID);
			bean.setSystemLog(m_systemLog);
			
			bean.load();
			
			utm_log.setCaptionText("Panel2", AMCUtils.getTMSLabel("ASSEMBLY_LINE_LOG_TITLE", new String[]{ m_ALName},m_userCtx.getLocale()));
			utm_log.setValue("LogFileName", m_LogFileNames[iRowSelected]);
			utm_log.invoke();
		} catch (Exception ex) {
			logger.log(Level.WARNING,"",ex);
		}
	}
	
	/**
	 * This and the setters below must be called before load or any row getter, because those
	 * methods read these fields directly.
	 */
	public void setUTM( UserTaskManager utm ) {
	  m_utm = utm;
	}

	
	public void setUserContext(UserContext ctx) {
	  m_userCtx = ctx;
	}
	
	public void setAssembyLine(String alname)
	{
		m_ALName = alname;
	}
	
	public void setConfigInstanceID(String configId)
	{
		m_ConfigInstanceID = configId;
	}
	
	public void setSession(Session session)
	{
		m_Session = session;
	}
}
