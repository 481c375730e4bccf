/*
 * Backs a task panel table that lists the configuration instances on a chosen server with their
 * loaded state, and lets the user start, stop or reload the selected ones. load() reads the user
 * from the user context, picks the first registered server, and fetches its config status and the
 * user's authorized config IDs; setServers repeats this when another server is chosen. The UI
 * framework pulls rows through getConfigTableRowAt and pushes the selection and password cells
 * back through the setters. actionPerformed dispatches the context menu commands, then re-reads
 * the status and refreshes. setUserContext and setUTM have to be called before load, since load
 * and every action use both.
 */
package com.ibm.di.amc.configadm;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.IDNameHolder;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.exceptions.PasswordException;
import com.ibm.di.api.remote.ConfigInstance;
import com.ibm.di.api.remote.Session;
import com.ibm.di.api.syslog.LogUtils;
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
import com.ibm.ui.framework.ValueDescriptor;

import java.io.File;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * This bean shows a table containing list of configuration instances and their status. 
 * 
 *	The function of the bean is enabling the user to start,stop and reload configuration instances  
 */
public class LoadReloadBean implements DataBean, TaskActionListener {
	private String m_sServers;
	/**
	 * Built by getServersList; setServers and the three action methods turn the selected server
	 * value into an ID by looking it up in whatever array was built last.
	 */
	private ValueDescriptor[] m_vdServers;
	private ItemDescriptor[][] m_idConfigTable;
	private ColumnDescriptor[] m_cdConfigTableStructure;
	/**
	 * Row indexes picked by the user; each one indexes m_vConfigStatus and m_idpassword directly.
	 */
	private int[] m_iConfigTableSelection;
	/**
	 * One IDNameHolder per registered server, in the order AMCConfigManager returns them; load
	 * selects element 0 by default.
	 */
	private Vector m_TDIServerList;
	private String m_selectedServerId;
	private UserTaskManager m_utm;
	/**
	 * One IDNameHolder per config instance: the ID plus a status letter, where "R" is treated as
	 * loaded and "S" as stopped. Table row i shows element i.
	 */
	private Vector m_vConfigStatus;
	private UserContext m_userContext;
	private String m_userID;
	/**
	 * Config IDs this user may administer on the selected server; it is consulted only when the
	 * role is not "TDI AMC Admin".
	 */
	private Vector m_vAuthorizedConfigIDs;
	private ColumnFilterDescriptor[] m_cfdConfigTable;
	private ColumnSortDescriptor[] m_csdConfigTable;
	private Logger logger = Logger.getLogger("com.ibm.di.amc");
	/**
	 * Password selection pushed by the framework through setpasswordSelection; the start logic
	 * reads m_idpassword instead.
	 */
	private String[] m_spassword;
	/**
	 * One password cell per table row, indexed like m_vConfigStatus; startConfigInstance reads the
	 * typed text through getTitle().
	 */
	private ItemDescriptor[] m_idpassword;
	private User user = null;
	private String userRole = null;
	
	public Capabilities getCapabilities() {
		return null;
	}
	
	public void verifyChanges() throws IllegalUserDataException {
		return;
	}
	

	/**
	 * Builds one ValueDescriptor per registered server, pairing its ID with its display name in
	 * list order, so two servers give a two-element array. When the list is null, it returns the
	 * array from the previous call, which is null before the first build.
	 */
	public ValueDescriptor[] getServersList() {
		if(m_TDIServerList != null ){
			IDNameHolder idName = null;			
			m_vdServers = new ValueDescriptor[m_TDIServerList.size()];
			for(int i=0; i<m_TDIServerList.size(); i++){
				idName = (IDNameHolder)m_TDIServerList.elementAt(i);				
				m_vdServers[i] = new ValueDescriptor(idName.getID(), idName.getName());
			}
		}
		return m_vdServers;
	}

	/**
	 * Disables all context menu options.
	 */
	private void disableMenuButtons() {
		// These command strings have to match, character for character, the ones tested in
		// actionPerformed and defined in the task definition.
		m_utm.setEnabled("ContextMenu1.StartMenuOptoin",false);
		m_utm.setEnabled("ContextMenu1.StopMenuOption",false);
		m_utm.setEnabled("ContextMenu1.ReloadMenuOption",false);
		m_utm.setEnabled("ContextMenu1.RefreshOption",false);
	}

	/**
	 * Enables the context menu options; start, stop and reload stay disabled
	 * for users that are neither admin nor config admin.
	 */
	private void enableMenuButtons() {
		m_utm.setEnabled("ContextMenu1.StartMenuOptoin",true);
		m_utm.setEnabled("ContextMenu1.StopMenuOption",true);
		m_utm.setEnabled("ContextMenu1.ReloadMenuOption",true);
		m_utm.setEnabled("ContextMenu1.RefreshOption",true);
		// Refresh stays enabled for everyone. Start, stop and reload are switched off again unless
		// the user object reports admin or AMCUtils reports a config admin.
		if (!user.isAdmin() && !AMCUtils.isUserConfigAdmin(m_userID)) {
			m_utm.setEnabled("ContextMenu1.StartMenuOptoin",false);
			m_utm.setEnabled("ContextMenu1.StopMenuOption",false);
			m_utm.setEnabled("ContextMenu1.ReloadMenuOption",false);
		}
	}
	
	
	/**
	 * Stores the raw selection, then, if servers are registered, resolves its ID and refetches the
	 * status list and authorized IDs. The session is fetched with the global ID check. The menus
	 * are disabled when there is no session, no version, or no authorized instance for a user who
	 * is not "TDI AMC Admin". Otherwise they are enabled by role.
	 */
	public void setServers(String servers) throws IllegalUserDataException {
		
	      m_sServers = servers;           
	    //Set the selected Server.
			if((m_TDIServerList != null) && (m_TDIServerList.size() > 0)){				
				//get the servers selection.
				m_selectedServerId = AMCUtils.getID(m_vdServers, servers);				
				m_vConfigStatus = TDISessionFactory.getInstance().getConfigStatusForServer(m_selectedServerId);
				//get the authorized Config instances for this user
				m_vAuthorizedConfigIDs = AMCUtils.getAuthorizedConfigInstances(m_userID, new Integer(m_selectedServerId),userRole);
				//get the secssion for version comparison
				Session session = TDISessionFactory.getInstance().getSessionForServerCheckGlobalID(m_selectedServerId);
				//get server version
				String version = TDISessionFactory.getInstance().getServerVersion(session);	
				//determine if logged in as Administartor.
				boolean isSuperAdmin = userRole.equals("TDI AMC Admin");
				if ((session == null) || (version == null) || (m_vAuthorizedConfigIDs.isEmpty() && !isSuperAdmin)) {
					disableMenuButtons();                   
					m_utm.refreshAllElements();
				} else { 
					enableMenuButtons();
	             	// A "6.0" server gets start disabled and the password column hidden. Any other
	             	// version string shows the password column.
	             	if(version.equals("6.0")) {
	                    m_utm.setEnabled("ContextMenu1.StartMenuOptoin",false);
	                    m_utm.setShown("Password", false);                
	                }else{
	                    m_utm.setShown("Password", true);                
	                }	                
	            	// Needed so the new status rows and menu states reach the rendered page.
	            	m_utm.refreshAllElements();
				}
			}
	}

	public String getServers() {
		return m_sServers;
	}

	public void setConfigTableSortCriteria(ColumnSortDescriptor[] sortCriterion) {
		m_csdConfigTable = sortCriterion;
	}

	public ColumnSortDescriptor[] getConfigTableSortCriteria() {
		return m_csdConfigTable;
	}

	/**
	 * Search is not supported: criteria are ignored and the next-result lookup always answers -1.
	 */
	public void setConfigTableSearchCriteria(TableSearchDescriptor searchCriteria) {
		return;
	}

	public int getConfigTableNextSearchResult(int stopRow,
			boolean searchBackFlag) {
		return -1;
	}

	public void setConfigTableFilterCriteria(
			ColumnFilterDescriptor[] filterCriteria) {
		m_cfdConfigTable = filterCriteria;
	}

	public ColumnFilterDescriptor[] getConfigTableFilterCriteria() {
		return m_cfdConfigTable;
	}

	/**
	 * Always reports 0, whatever filter criteria are stored.
	 */
	public int getConfigTableFilteredRowCount() {
		return 0;
	}

	public void setConfigTableSelection(int[] selectedRows)
			throws IllegalUserDataException {
		m_iConfigTableSelection = selectedRows;		
	}

	public int[] getConfigTableSelection() {
		return m_iConfigTableSelection;
	}

	public void setConfigTableRowAt(int index, ItemDescriptor[] rowContents)
			throws IllegalUserDataException {
		// Keeps the password cell the user typed; startConfigInstance reads it by row index.
		if (m_idpassword == null || m_idpassword.length != getConfigTableRowCount())
			m_idpassword = new ItemDescriptor[getConfigTableRowCount()];
		// Column 2 is the password cell built by getConfigTableRowAt. If the array length no
		// longer matches the row count, it is replaced first, which drops cells already stored;
		// with 3 rows and index 1, the cell lands in slot 1 of a 3-slot array.
		m_idpassword[index] = rowContents[2];
	}

	/**
	 * Populates the config instance's status icon.
	 * 
	 */
	public ItemDescriptor[] getConfigTableRowAt(int index) {
		// The three columns are config ID, status and password. With no status list, all three
		// cells stay null.
		ItemDescriptor idRow[] = new ItemDescriptor[3];
		
		if(m_vConfigStatus != null && m_vConfigStatus.size() > 0)
		{
			// The index has to be below m_vConfigStatus.size(), which getConfigTableRowCount
			// reports.
			IDNameHolder idNameHolder = (IDNameHolder)m_vConfigStatus.get(index);
			//Config Instance ID and status tool tip and picture
			idRow[0] = new ItemDescriptor("CID_" + index, idNameHolder.getID());
			String path = null;
			// Any status other than "R", including "S", falls into the not-loaded branch.
			if(idNameHolder.getName().equals("R")){
			    idRow[1] = new ItemDescriptor("Status_"+index, AMCUtils.getTMSLabel("CONFIG.LOADED.ON.SERVER",m_userContext.getLocale()));
	            idRow[1].setHintText(AMCUtils.getTMSLabel("CONFIG.LOADED.ON.SERVER",m_userContext.getLocale()));
	            
	            // The file check uses the filesystem path built from the system property, while
	            // the image source is the web-relative path. If the property is unset, Java string
	            // concatenation yields "null/amc_images/...", the check fails, and the row shows
	            // only its label.
	            path = System.getProperty("amc.resources.image.path") + "/amc_images/component_running.gif";
	            File fimage =new File(path);
	            if(fimage.exists()){
	                idRow[1].setImageSrc("/amc_images/component_running.gif");
	            }			    
			
			}else{
				idRow[1] = new ItemDescriptor("Status_"+index, AMCUtils.getTMSLabel("CONFIG.NOT.LOADED.ON.SERVER",m_userContext.getLocale()));
                idRow[1].setHintText(AMCUtils.getTMSLabel("CONFIG.NOT.LOADED.ON.SERVER",m_userContext.getLocale()));
                
                path = System.getProperty("amc.resources.image.path") + "/amc_images/component_not_running.gif";
                File fimage =new File(path);
                if(fimage.exists()){
                    idRow[1].setImageSrc("/amc_images/component_not_running.gif");
                }
                idRow[1].setHintText(AMCUtils.getTMSLabel("CONFIG.NOT.LOADED.ON.SERVER",m_userContext.getLocale()));
			}
			// The password cell starts empty on every render, so a typed password survives only
			// through setConfigTableRowAt.
			idRow[2] = new ItemDescriptor("Password"+index,"");
		}
		
		return idRow;
	}

	public int getConfigTableRowCount() {
		// An empty or null status list counts as zero rows.
		if(m_vConfigStatus != null && m_vConfigStatus.size() > 0){
			return m_vConfigStatus.size();
		}
		else{
			return 0;
		}		
	}

	/**
	 * Always reports 3.
	 */
	public int getConfigTableRowStatus() {
		return 3;
	}

	public ColumnDescriptor[] getConfigTableRowStructure() {
		return m_cdConfigTableStructure;
	}
	
	public void setpasswordSelection(String[] selected) throws IllegalUserDataException{
		m_spassword = selected;
	}
	
	public String[] getpasswordSelection(){
		return m_spassword;
	}
	
	public void setpasswordList(ItemDescriptor[] list) throws IllegalUserDataException{
		m_idpassword = list;
	}
	
	/**
	 * Replaces m_idpassword with a fresh all-null array sized to the current row count, so
	 * passwords held before are discarded. startConfigInstance uses whatever the array holds once
	 * the framework has pushed values back.
	 */
	public ItemDescriptor[] getpasswordList(){
	   	//create new instance of the array since the new settings are to be saved.
    	m_idpassword = new ItemDescriptor[m_vConfigStatus == null ? 0 : m_vConfigStatus.size()];
		return m_idpassword;
	}
	
	/**
	* The bean is loaded. 
	* The bean displays a list of registered TDI servers and displays the server selected.
	* The values are given as input to the task descriptor to render the values of Servers list. 
	**/
	public void load() {	     
	
		// The user context must carry a UserManagement object whose "User" entry supplies the name
		// and role used by every permission check.
		UserManagement userMgmt = (UserManagement)m_userContext.getUserObject();
        user  =  (User)userMgmt.getObject("User");
        m_userID = user.getUserName();	
        userRole = user.getUserRole();
        
        //get the registered TDI Servers.
		m_TDIServerList = AMCConfigManager.getInstance().getRegisteredTDIServers(); 
		// With no registered servers, the selected server ID, status list and authorized IDs keep
		// their prior values.
		if((m_TDIServerList != null) && (m_TDIServerList.size() > 0))
		{				
			//set the selected Server.
			m_selectedServerId = ((IDNameHolder)m_TDIServerList.elementAt(0)).getID();			
			//get the config status for the server
			m_vConfigStatus = TDISessionFactory.getInstance().getConfigStatusForServer(m_selectedServerId);
			//get the authorized config instances for this user.			
			m_vAuthorizedConfigIDs = AMCUtils.getAuthorizedConfigInstances(m_userID,new Integer(m_selectedServerId),userRole);			
		}		
		
		//get the session for config status.
		Session session = TDISessionFactory.getInstance().getSessionForServer(m_selectedServerId);
		// Unlike setServers, this session comes from getSessionForServer without the global ID
		// check.
		String version = TDISessionFactory.getInstance().getServerVersion(session);
		boolean isSuperAdmin = userRole.equals("TDI AMC Admin");		
		if ((session == null) || (version == null) || (m_vAuthorizedConfigIDs.isEmpty() && !isSuperAdmin)) {
			disableMenuButtons();
		} else {			 
			// Unlike setServers, the menus are not explicitly enabled first here. For "6.0" only
			// start is disabled and the password column hidden.
			if(version.equals("6.0")) {
				m_utm.setEnabled("ContextMenu1.StartMenuOptoin",false);
                m_utm.setShown("Password", false);                
            }
			// This check uses the role string rather than user.isAdmin(), which enableMenuButtons
			// uses.
			if (!isSuperAdmin && !AMCUtils.isUserConfigAdmin(m_userID)) {
				m_utm.setEnabled("ContextMenu1.StartMenuOptoin",false);
				m_utm.setEnabled("ContextMenu1.StopMenuOption",false);
				m_utm.setEnabled("ContextMenu1.ReloadMenuOption",false);
			}
		}
		// Both start empty; the config table is served through the row accessors rather than these
		// arrays.
		m_cdConfigTableStructure = new ColumnDescriptor[0];
		m_idConfigTable = new ItemDescriptor[0][0];
	}
	
	/**
	 * Since this bean neither faces fields nor saves anything, 
	 * just overriding save to do nothing 
	 */
	public void save() {			
	}


	/**
	 * Dispatches the context menu commands and refreshes the config status.
	 * @param arg0
	 */
	public void actionPerformed(TaskActionEvent arg0) {
		String command = arg0.getActionCommand();
		// Unrecognized commands fall through to the status refresh below without any action.
		if(command.equals("ContextMenu1.StartMenuOptoin")){
			//Start Config Instance
			startConfigInstance();
		} else if(command.equals("ContextMenu1.StopMenuOption")){
			//Stop Config Instance
			stopConfigInstance();			
		} else if(command.equals("ContextMenu1.ReloadMenuOption")){
			//Reload Config Instance
			reloadConfigInstance();			
		} else if (command.equals("ContextMenu1.Load_Runname")) {
			// Opens the run-name load panel as a child task of this one.
			launchLoadConfigPanel();
		}	
		
		// Status is re-read after every command so the table shows the new loaded states, for
		// example a row turning from "S" to "R" after a start.
		m_vConfigStatus = TDISessionFactory.getInstance().getConfigStatusForServer(m_selectedServerId);
    	m_utm.refreshAllElements();		
	}
	
	/**
	 * Reload config instance
	 */
	private void reloadConfigInstance() {
		// Storing these elements makes the framework push the current table selection and server
		// choice into this bean before the selection is read.
		m_utm.storeElement("ConfigTable");
		m_utm.storeElement("Servers");
		// Each selected row is handled on its own, so a failure or refusal on one row shows a
		// message and the loop continues with the next.
		if(m_iConfigTableSelection != null && m_iConfigTableSelection.length>0){
			int configCount = m_iConfigTableSelection.length;

			for(int i=0;i<configCount;i++){
				int index = m_iConfigTableSelection[i];
				IDNameHolder idName = (IDNameHolder)m_vConfigStatus.get(index);
		          // Only loaded ("R") instances can be reloaded; others get a stopped-config
		          // error.
		          if(idName.getName().equals("R")){                    
			            //If user role is not Administrator and does not contain config instance
			            if(userRole.equals("TDI AMC Admin") || 
			               m_vAuthorizedConfigIDs.contains(idName.getID())){  
			                // The session is looked up again for each row from the current server
			                // selection.
			                Session session = TDISessionFactory.getInstance().getSessionForServer(AMCUtils.getID(m_vdServers, getServers()));
			                try
			                {
			                    ConfigInstance ci = session.getConfigInstance(idName.getID());
			                    ci.reload();
	                            //Reload Success
	                            AMCUtils.showStatusMessage(AMCUtils.getTMSLabel("SUCCESS_TITLE", m_userContext.getLocale()), 
	                                AMCUtils.getTMSMessage("LR_CONFIG_RELOAD_SUCCESS",idName.getID(),m_userContext.getLocale()), m_utm);
			                }
			                catch(Exception ex) {
					            // Any failure, including a null session or config instance, is
					            // reported to the user and logged as a warning.
					            String message = AMCUtils.getTMSMessage("LR_ERR_RELOAD_CI", idName.getID(),m_userContext.getLocale());			                    
			                    AMCUtils.showErrorMessage(message, m_utm, m_userContext.getLocale());                    
			                    logger.log(Level.WARNING, message, ex);
			                }
			            } else {
			                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("INSUFFICIENT_RIGHTS_FOR_CONFIG_ADMINISTARTION", idName.getID(), m_userContext.getLocale()), m_utm, m_userContext.getLocale());
			            }
		          } else {
		              AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("LR_ERR_RELOAD_STOPPED_CONFIG", idName.getID(), m_userContext.getLocale()),m_utm,m_userContext.getLocale());
					}
			}
		} else {
			//Missing input parameter
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("LR_CONFIG_INSTANCE_SELECT_RELOAD", m_userContext.getLocale()),m_utm, m_userContext.getLocale());
		}		
	}

	/**
	 * Stop config instance
	 */
	private void stopConfigInstance() {
		m_utm.storeElement("ConfigTable");
		m_utm.storeElement("Servers");
		// An empty or null selection produces only a select-an-instance message.
		if(m_iConfigTableSelection != null && m_iConfigTableSelection.length>0){
			int configCount = m_iConfigTableSelection.length;
			
			for(int i=0;i<configCount;i++){				
				int index = m_iConfigTableSelection[i];				
				IDNameHolder idName = (IDNameHolder)m_vConfigStatus.get(index);
				//If the config instance is running then only stop it.
				if(idName.getName().equals("R")){
					//If user role is not Administrator and does not contain config instance
					if(userRole.equals("TDI AMC Admin") || 
               		   m_vAuthorizedConfigIDs.contains(idName.getID())){
						Session session = TDISessionFactory.getInstance().getSessionForServer(AMCUtils.getID(m_vdServers, getServers()));
						try {
							ConfigInstance ci = session.getConfigInstance(idName.getID());
							// Each stop is followed by a two-second pause, so the status re-read
							// in actionPerformed happens at least two seconds after the last stop.
							// An interruption during the pause is caught and reported as a stop
							// error.
							ci.stop();
							Thread.sleep(2000);
						}catch(Exception ex) {
						    String message = AMCUtils.getTMSMessage("LR_ERR_STOPPING_CI", idName.getID(),m_userContext.getLocale());
							AMCUtils.showErrorMessage(message, m_utm, m_userContext.getLocale());                    
	                        logger.log(Level.WARNING, message, ex);
						}
					} else {
						AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("INSUFFICIENT_RIGHTS_FOR_CONFIG_ADMINISTARTION", idName.getID(), m_userContext.getLocale()), m_utm, m_userContext.getLocale());
					}
				} else {
				    String message = AMCUtils.getTMSMessage("LR_ERR_STOPPING_UNLOADED_CI", idName.getID(),m_userContext.getLocale());
					AMCUtils.showErrorMessage(message, m_utm, m_userContext.getLocale());                    
				}
			}
		} else {
			//Missing input parameter		
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("LR_CONFIG_INSTANCE_SELECT_FOR_STOP", m_userContext.getLocale()),m_utm, m_userContext.getLocale());
		}
	}
	/**
	 * Start config instance
	 */
	private void startConfigInstance() {
		m_utm.storeElement("ConfigTable");
		m_utm.storeElement("Servers");
		// With no selection, only the select-for-start message is shown.
		if(m_iConfigTableSelection != null && m_iConfigTableSelection.length>0)
		{
			int configsCount = m_iConfigTableSelection.length;
			

			for(int i=0;i<configsCount;i++)
			{				
				int index = m_iConfigTableSelection[i];				
				IDNameHolder idName = (IDNameHolder)m_vConfigStatus.get(index);				
				//If the config instance is stopped then only start it.
				if(idName.getName().equals("S")){                    
					// The permission check uses the ID after LogUtils cleaning, while the session
					// calls below still pass the raw ID.
					String configInstanceID = LogUtils.getCleanConfigId(idName.getID());
					if(userRole.equals("TDI AMC Admin") || 
			           m_vAuthorizedConfigIDs.contains(configInstanceID)){
						Session session = TDISessionFactory.getInstance().getSessionForServer(AMCUtils.getID(m_vdServers, getServers()));						
						ConfigInstance ci;
						try {							
														
							//run password preocessing logic			
							ci = null;
							String configPassword = null;
							// The password comes from the cell at the same row index as the
							// selected config. A non-empty one starts with the password flag true,
							// so selecting row 2 with "secret" typed calls startConfigInstance(id,
							// true, "secret"); an empty or missing one uses the plain start.
							if(null != m_idpassword && m_idpassword.length > 0){
								//get the password for the current config instance.
								configPassword = m_idpassword[index].getTitle();								
							}	
							if(configPassword != null && configPassword.length() >= 1){								
								ci = session.startConfigInstance(idName.getID(), true, configPassword);
							}else{
								ci = session.startConfigInstance(idName.getID());
							} 							
						}catch (PasswordException pwdEx) {
						    String message = AMCUtils.getTMSMessage("PWD_INCORRECT_ERR_STARTING_CONFIG", idName.getID(),m_userContext.getLocale());
							AMCUtils.showErrorMessage(message, m_utm, m_userContext.getLocale());                    
	                        logger.log(Level.WARNING, message, pwdEx);
						}catch (Exception ex) {
						    String message = AMCUtils.getTMSMessage("LR_ERR_STARTING_CONFIG", idName.getID(),m_userContext.getLocale());
							AMCUtils.showErrorMessage(message, m_utm, m_userContext.getLocale());                    
	                        logger.log(Level.WARNING, message, ex);
						}
					} else {
						AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("INSUFFICIENT_RIGHTS_FOR_CONFIG_ADMINISTARTION", idName.getID(), m_userContext.getLocale()), m_utm, m_userContext.getLocale());
					}
				} else {
					//raise error - already started
				    String message = AMCUtils.getTMSMessage("LR_ERR_STARTING_RUNNING_CONFIG", idName.getID(),m_userContext.getLocale());
					AMCUtils.showErrorMessage(message, m_utm, m_userContext.getLocale());   
				}
			}
		} else {
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("LR_CONFIG_SELECT_FOR_START", m_userContext.getLocale()),m_utm, m_userContext.getLocale());
		}
	}	

	/**
	 * Set the user context.
	 * @param cntx
	 */
	public void setUserContext(UserContext cntx) {
		m_userContext = cntx;		
	}
	
	/**
	 * Set the UTM.
	 * @param utm
	 */
	public void setUTM(UserTaskManager utm) {
		m_utm = utm;
	}

    /**
     * Exposes the current password cells without replacing them, unlike getpasswordList.
     */
    public ItemDescriptor[] getM_idpassword() {
        return m_idpassword;
    }

    

    
    /**
     * launches the Load panel
     */
    private void launchLoadConfigPanel() {
        try
        {
            // Builds a child task manager for the "Config_Runname" panel with this task as parent.
            // The server ID is passed only when one is selected, and the wiring order matches the
            // main panel: listener, task manager, context, load, invoke.
            LoadRunName bean = new LoadRunName();           
         	Properties myProperties = new Properties();
    		myProperties.put("@Config_Runname", "HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME );
            UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.configadm.LoadReload",myProperties, "Config_Runname", new DataBean[]{bean}, null, m_utm);
            if(null != m_selectedServerId){
                bean.setServerID(m_selectedServerId);
            }
            utm.addTaskActionListener(bean);
            bean.setM_utm(utm);
            bean.setUserContext(m_userContext);
            bean.load();
            utm.invoke();
        }
        catch(Exception ex)
        {
            // Failures here are only logged at SEVERE level; no message is shown to the user.
            logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN", new String[] {ex.getMessage(), LoadRunName.class.getName()}), ex);
        }
    }
}
