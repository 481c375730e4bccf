/*
 * Backs the server-list table and its context menu. load reads the signed-in User from the user
 * context and shows an error first if the error flag was set. It then resets the column structure
 * and row list and fills the table from the server manager's registered servers, enabling menu
 * options by admin rights. Each row has seven cells taken from the server record and, when a
 * session exists, from live server information. Menu commands arrive in actionPerformed. Most
 * handlers first store the table selection, act on the first selected row, then re-read the server
 * list or rebuild that row.
 */
package com.ibm.di.amc.consoleadm;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.configadm.LoadReloadBean;
import com.ibm.di.amc.configadm.TDIServerInfoHolder;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.remote.Session;
import com.ibm.di.console.UserManagement.User;
import com.ibm.di.console.UserManagement.UserManagement;
import com.ibm.icu.text.DateFormat;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ManageTDISrvBean implements DataBean,TaskActionListener {
    private static final Logger logger = Logger.getLogger("com.ibm.di.amc");
    private ColumnDescriptor[] m_cdTDIServersTableStructure;
    /**
     * Row indexes written through setTDIServersTableSelection; every handler acts on the first
     * entry only.
     */
    private int[] m_iTDIServersTableSelection;
    private ColumnFilterDescriptor[] m_cfdTDIServersTable;
    private TableSearchDescriptor m_tsdTDIServersTable;
    private ColumnSortDescriptor[] m_csdTDIServersTable;
    private UserTaskManager m_utm;
    /**
     * Server records from the server manager; table row i stands for element i.
     */
    private Vector m_vTDIServers;
    private UserContext m_uc = null;
    private String m_userID;
    /**
     * Checked once in load: when it was set true beforehand, a local-server error is shown before
     * the table is filled.
     */
    private boolean error = false;
    /**
     * Built rows, kept parallel to m_vTDIServers; rows are read from here, while the row count
     * comes from m_vTDIServers.
     */
    private List<ItemDescriptor[]> lstServerTableRows = null;
    /**
     * The signed-in user read in load; its admin flag decides which menu options are enabled.
     */
    private User user;
    
    public Capabilities getCapabilities() {
        return null;
    }

    public void verifyChanges() throws IllegalUserDataException {
    }

    public void setTDIServersTableSortCriteria(
        ColumnSortDescriptor[] criteria) {
        m_csdTDIServersTable = criteria;
    }

    public ColumnSortDescriptor[] getTDIServersTableSortCriteria() {
        return m_csdTDIServersTable;
    }

    public void setTDIServersTableSearchCriteria(
        TableSearchDescriptor criteria) {
        m_tsdTDIServersTable = criteria;
    }

    public int getTDIServersTableNextSearchResult(int startIndex,boolean searchForward) {
        return -1;
    }

    public void setTDIServersTableFilterCriteria(
        ColumnFilterDescriptor[] criteria) {
        m_cfdTDIServersTable = criteria;
    }

    public ColumnFilterDescriptor[] getTDIServersTableFilterCriteria() {
        return m_cfdTDIServersTable;
    }

    public int getTDIServersTableFilteredRowCount() {
        return 0;
    }

    public void setTDIServersTableSelection(int[] selected) throws IllegalUserDataException {
            m_iTDIServersTableSelection = selected;
    }

    public int[] getTDIServersTableSelection() {
        return m_iTDIServersTableSelection;
    }

    public void setTDIServersTableRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
        // The list must already hold this index, so the rows have to be built by load first.
        lstServerTableRows.set(index, items);
    }

    public ItemDescriptor[] getTDIServersTableRowAt(int index) {
        return lstServerTableRows.get(index);
    }

    public int getTDIServersTableRowCount() {
        // A null list means no server list has been fetched yet, which gives an empty table.
        if(m_vTDIServers == null){
            return 0;
        }else{
     	   return m_vTDIServers.size();
        }
    }

    public int getTDIServersTableRowStatus() {
        return 3;
    }

    public ColumnDescriptor[] getTDIServersTableRowStructure() {
        return m_cdTDIServersTableStructure;
    }

    /* (non-Javadoc)
     * @see com.ibm.ui.framework.DataBean#load()
     */
    public void load() {
    	// The user context must be set before load; its user object is a UserManagement holding
    	// the User under the key "User".
    	UserManagement userMgmt = (UserManagement) m_uc.getUserObject();
    	user = (User) userMgmt.getObject("User");
    	m_userID = user.getUserName();

        // When the flag is set, the message is shown and the load still carries on.
        if(isError()){
    		AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("INSPECT_LOCAL_SERVER_ERROR_OCCURRED",m_uc.getLocale()),m_utm,m_uc.getLocale());
    	}    	
        // The table starts from an empty column structure and a fresh row list, so every row is
        // built anew by populateServersTable.
        m_cdTDIServersTableStructure = new ColumnDescriptor[0];
        lstServerTableRows = new ArrayList<ItemDescriptor[]>();
        initializeTDIServerTable();
    }
     
   private void getRegisteredServers(){
   
       try {
           // On failure the warning is logged and m_vTDIServers keeps its previous value, so a
           // later refresh shows the old list again.
           m_vTDIServers = AMCTDIServerManager.getInstance().getAllregisteredTDIServers();
       } catch (Exception ex) {
    	   logger.log(Level.WARNING,"",ex);
       }
   }

	/**
	 * Initializes the tdi table for server
	 */
	private void initializeTDIServerTable()   {
    	// Refetches the list and rebuilds one row per server, overwriting rows by index. Rows past
    	// the new count stay in lstServerTableRows but are not shown, because the row count
    	// follows m_vTDIServers. Example: with three servers, one deleted, rows 0 and 1 are
    	// rebuilt and row 2 is left unread.
    	getRegisteredServers();
    	//If servers are registered, display them in the table
    	if ((m_vTDIServers!=null) && m_vTDIServers.size() > 0) {	
	    	// With servers listed, admins get every option and other users get only the
	    	// config-files option.
	    	enableButtons(user.isAdmin());
			for (int iIndex = 0; iIndex < m_vTDIServers.size(); iIndex++){
				populateServersTable(iIndex);
			}
    	}
	    else{
	    	disableButtons(user.isAdmin());
		}
		//Refresh the TDIServer table
		m_utm.refreshElement("TDIServerTable");
	}	
private void enableButtons(boolean isAdmin){
	   m_utm.setEnabled("ContextMenu1.AddMenuOption", isAdmin);
	   m_utm.setEnabled("ContextMenu1.EditMenuOption", isAdmin);
	   m_utm.setEnabled("ContextMenu1.DeleteMenuOption", isAdmin);
	   // Opening the config-files dialog is allowed for every user; the other four options follow
	   // isAdmin.
	   m_utm.setEnabled("ContextMenu1.ConfigFilesMenuOption", true);
	   m_utm.setEnabled("ContextMenu1.ShutdownServerOption", isAdmin);
   }
private void disableButtons(boolean isAdmin){
	   // Used when the list is empty and nothing can be selected, so only Add stays available, and
	   // only to admins.
	   m_utm.setEnabled("ContextMenu1.AddMenuOption", isAdmin);
	   m_utm.setEnabled("ContextMenu1.EditMenuOption", false);
	   m_utm.setEnabled("ContextMenu1.DeleteMenuOption", false);
	   m_utm.setEnabled("ContextMenu1.ConfigFilesMenuOption", false);
	   m_utm.setEnabled("ContextMenu1.ShutdownServerOption", false);
   }
    /* (non-Javadoc)
     * @see com.ibm.ui.framework.DataBean#save()
     */
    public void save() {

    }
    
    /* (non-Javadoc)
     * @see com.ibm.ui.framework.TaskActionListener#actionPerformed(com.ibm.ui.framework.TaskActionEvent)
     */
    public void actionPerformed(TaskActionEvent event) {
        String command = event.getActionCommand();
        // Commands are the menu option names; any other command is ignored.
        if (command.equals("ContextMenu1.AddMenuOption")){
        	launchAddPanel();
        }
        else if (command.equals("ContextMenu1.EditMenuOption")){
        	launchEditPanel();
        }    	
        else if (command.equals("ContextMenu1.DeleteMenuOption")){
        	deleteTDIServer();
        }    	
        else if (command.equals("ContextMenu1.ConfigFilesMenuOption")){
        	launchLoadRelaodPanel();
        }    	
        else if (command.equals("ContextMenu1.ShutdownServerOption")){
        	shutDownTDIServer();
        }
    }

    /**
	 * Method launchLoadRelaodPanel
	 */
	private void launchLoadRelaodPanel() {  
	    LoadReloadBean cBean = null;
		// Stores the table element so the selection field is current before it is read below.
		m_utm.storeElement("TDIServerTable");  
		
	    try {
	        cBean = new LoadReloadBean();
	        Properties myProperties = new Properties();
			myProperties.put("@Load_Reload_Panel", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);
	        // The load/reload dialog is created as a child of this bean's task manager, with its
	        // own help key.
	        UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.configadm.LoadReload", myProperties, "Load_Reload_Panel", new DataBean[] { cBean }, null, m_utm);
	        utm.addTaskActionListener(cBean);
	        cBean.setUTM(utm);
	        cBean.setUserContext(getUserContext());
	        cBean.load();
	        
	        // With a selection, the dialog's server list is fetched and the first selected
	        // server's name is passed to it. A failure there is only logged, and the dialog still
	        // opens.
	        if (this.m_iTDIServersTableSelection.length > 0){
	        	int selectedIndex = this.m_iTDIServersTableSelection[0];
	        	TDIServerInfoHolder serverName = (TDIServerInfoHolder)m_vTDIServers.elementAt(selectedIndex);
	        	try {
	        		cBean.getServersList();
	        		cBean.setServers(serverName.getServerName());
	        	} catch (Exception ex) {
			    	   logger.log(Level.WARNING, "", ex);
				}
	        }
                
			utm.invoke();
	    } catch (Exception ex) {
	        // A failure before invoke drops the bean and logs the error; the dialog is not shown.
	        cBean = null;
	        logger.log(Level.WARNING, "", ex);
	    }
		
	}

    /**
	 * Method launchAddPanel
	 */
	private void launchAddPanel() {
		// The add panel is a child of this task manager. After its init returns, the table is
		// re-read to pick up any server that was added.
		AddTDIServerPanel addPanel = new AddTDIServerPanel();
		addPanel.setParentUTM(this.getUTM());
		addPanel.setUserContext(this.getUserContext());
		addPanel.init();
		initializeTDIServerTable();
	}

	/**
	 * Method launchEditPanel
	 */
	private void launchEditPanel() {
		m_utm.storeElement("TDIServerTable");
		// An empty selection only shows a message; with several rows selected, only the first is
		// edited.
		if (m_iTDIServersTableSelection.length <= 0){
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("MANAGE_SRV.SELECT_SERVER_TO_EDIT",m_uc.getLocale()),m_utm,m_uc.getLocale());
		}
		else{
			EditTDIServerPanel editPanel = new EditTDIServerPanel();
			int selectedIndex = m_iTDIServersTableSelection[0];
			editPanel.setServerObject((TDIServerInfoHolder)m_vTDIServers.elementAt(selectedIndex));
			editPanel.setParentUTM(this.getUTM());
			editPanel.setUserContext(this.getUserContext());
			editPanel.init();
			
			
			// The server list is re-read, so the table shows what the edit stored.
			initializeTDIServerTable();
		}
    }
	
	/**
	 * Method shutDownTDIServer
	 */	
	private void shutDownTDIServer() {
		m_utm.storeElement("TDIServerTable");
		Locale l_Locale = m_uc.getLocale();
		if (m_iTDIServersTableSelection.length <= 0){
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_SERVER_TO_SHUTDOWN",m_uc.getLocale()),m_utm,m_uc.getLocale());
		}else{
			// Example: a selection of {2, 0} shuts down the server at index 2 only.
			int selectedIndex = m_iTDIServersTableSelection[0];
			//Get the selected server
			int selectedServerID = ((TDIServerInfoHolder)m_vTDIServers.elementAt(selectedIndex)).getServerID();
			String serverName = ((TDIServerInfoHolder)m_vTDIServers.elementAt(selectedIndex)).getServerName();
			// Nothing is sent unless getConfirmationWarning returns true for the warning naming
			// the server.
			if (AMCUtils.getConfirmationWarning(AMCUtils.getTMSLabel("OK", l_Locale),AMCUtils.getTMSLabel("CANCEL", l_Locale),AMCUtils.getTMSMessage("SERVER_SHUTDOWN_WARNING",serverName,m_uc.getLocale()), m_utm, l_Locale)) {
				// Sessions are looked up by the numeric server ID turned into a string.
				Session session = TDISessionFactory.getInstance().getSessionForServer(selectedServerID+"");
				boolean errorOccured = false;
				if(session != null){
					try {
						session.shutDownServer();
						//Pause for 2 seconds after requesting the shutdown
						try {
							// Waits before the row is rebuilt below; an interrupted wait is logged
							// and does not count as a failure.
							Thread.sleep(2000);
						} catch (Exception e) {
					    	   logger.log(Level.WARNING, "", e);
						}
					} catch (Exception ex) {
				    	   logger.log(Level.WARNING, "", ex);
				    	   errorOccured = true;
					} 
				}else{
					// A missing session is reported as a failure, just like an exception from
					// shutDownServer.
					errorOccured = true;
				}
				if(errorOccured){
					AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SERVER_SHUTDOWN_FAILED",serverName,m_uc.getLocale()),m_utm,m_uc.getLocale());
				}
			}
			
			// The selected row is rebuilt whether or not the shutdown was confirmed, which
			// refreshes its live status.
			populateServersTable(selectedIndex);
		}
        m_utm.refreshElement("TDIServerTable");
	}
	/**
	 * Method setUTM
	 * @param utm
	 */
	public void setUTM(UserTaskManager utm) {
		m_utm = utm;		
	}

	/**
	 * Method deleteTDIServer
	 */
	private void deleteTDIServer() {
		m_utm.storeElement("TDIServerTable");
		Locale l_Locale = m_uc.getLocale();
		if (m_iTDIServersTableSelection.length <= 0){
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_SERVER_TO_DELETE",m_uc.getLocale()),m_utm,m_uc.getLocale());
		}
		else{
			int selectedIndex = m_iTDIServersTableSelection[0];
			//Get the selected server
			int selectedServerID = ((TDIServerInfoHolder)m_vTDIServers.elementAt(selectedIndex)).getServerID();
			String serverName = ((TDIServerInfoHolder)m_vTDIServers.elementAt(selectedIndex)).getServerName();
			if (AMCUtils.getConfirmationWarning(AMCUtils.getTMSLabel("OK", l_Locale),AMCUtils.getTMSLabel("CANCEL", l_Locale),AMCUtils.getTMSMessage("SERVER_DELETE_WARNING",serverName,m_uc.getLocale()), m_utm, l_Locale)) {
				//Delete the selected server
				if (!AMCTDIServerManager.getInstance().deleteTDIServer(selectedServerID)){
					AMCUtils.showMessage(AMCUtils.getTMSMessage("SERVER_DELETE_FAILED",serverName,m_uc.getLocale()),m_utm,m_uc.getLocale()); 
				}
			}
				// The list is re-read whether or not anything was deleted.
				initializeTDIServerTable();
		}
	}
    
    public UserTaskManager getUTM(){
        return this.m_utm;
    }
    
    public UserContext getUserContext() {
        return m_uc;        
    }
    
    public void setUserContext(UserContext m_uc) {
        this.m_uc = m_uc;
    }

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}
	
	private void populateServersTable(int index){
		// Seven cells: name, host, version, status, global ID, boot time and OS. Each item ID
		// carries the row index, for example S_Name_0.
		ItemDescriptor[] row = new ItemDescriptor[7];
		if (m_vTDIServers!=null && m_vTDIServers.size()>=index)
		{
			TDIServerInfoHolder tdiServerInfoHolder = null;
			try {
				String path = null;
				String serverID = null;
				tdiServerInfoHolder = (TDIServerInfoHolder)m_vTDIServers.get(index);
				row[0] = new ItemDescriptor("S_Name_"+index, tdiServerInfoHolder.getServerName());
				row[1] = new ItemDescriptor("S_Host_"+index, tdiServerInfoHolder.getHostname());

				String globalID = tdiServerInfoHolder.getGlobalId();
				// With a session the row shows live version, boot time and OS; without one these
				// cells show "-" and the status reads unavailable.
				Session session = TDISessionFactory.getInstance().getSessionForServerCheckGlobalID(tdiServerInfoHolder.getServerID()+"");
				if(session != null) {
					String version = session.getServerInfo().getServerVersion();
					//Keep only the part of the server version before the first '-'
					if (version != null){
						// Example: "7.2-ABC" becomes "7.2". A '-' at position 0, or no '-' at all,
						// leaves the value unchanged, and a null version shows "-".
						if (version.indexOf('-') > 0)
							version = version.substring(0, version.indexOf('-'));
					}
					else{
						version = "-";
					}
					row[2] = new ItemDescriptor("S_Version_"+index, version);
					row[3] = new ItemDescriptor("S_Status_"+index, AMCUtils.getTMSLabel("RUNNING",m_uc.getLocale()));
					// The icon is attached only if the file exists under the directory named by
					// the amc.resources.image.path system property; the item gets the path
					// relative to that directory.
					path = System.getProperty("amc.resources.image.path") + "/amc_images/component_running.gif";
					File image = new File (path);
					if(image.exists()){
						row[3].setImageSrc("/amc_images/component_running.gif");
					}
	
					// Boot time is shown with medium date style and long time style in the user's
					// locale.
					DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, m_uc.getLocale());
	
					row[4] = new ItemDescriptor("S_ServerID_"+index,  globalID);
					row[5] = new ItemDescriptor("S_BootTime_"+index, formatter.format(session.getServerInfo().getServerBootTime()));
					row[6] = new ItemDescriptor("S_OS_"+index, session.getServerInfo().getOperatingSystem());
				} else {
					row[2] = new ItemDescriptor("S_Version_"+index, "-");
					row[3] = new ItemDescriptor("S_Status_"+index, AMCUtils.getTMSLabel("UNAVAILABLE",m_uc.getLocale()));
					path = System.getProperty("amc.resources.image.path") + "/amc_images/component_not_running.gif";
					File image = new File (path);
					if(image.exists()){
						row[3].setImageSrc("/amc_images/component_not_running.gif");
					}
					row[4] = new ItemDescriptor("S_ServerID_"+index, globalID);
					row[5] = new ItemDescriptor("S_BootTime_"+index, "-");
					row[6] = new ItemDescriptor("S_OS_"+index, "-");
				}
			} catch (Exception ex) {
		    	   // A failure partway leaves the later cells null, but the partly built row is
		    	   // still stored below.
		    	   logger.log(Level.WARNING, "", ex);
			}
			// Appends when the index is past the end and overwrites otherwise, so rows stay
			// aligned with server indexes when they are built in ascending order.
			if (index >= lstServerTableRows.size()){
				lstServerTableRows.add(row);
			}
			else{
				lstServerTableRows.set(index, row);
			}
		}
	}	
}
