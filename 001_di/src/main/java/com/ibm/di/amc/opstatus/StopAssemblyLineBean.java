/*
 * Backs a UI panel that defines or edits a "STOP_AL" action for a rule, naming an assembly line, a
 * server and a configuration. load() fills the server list, and in edit mode reads the stored
 * action back through ActionManager. It then shows either a remote-config drop-down or a free-text
 * config box, depending on whether a matching remote config exists. taskCompleted() reacts to the
 * SelectRemote toggle and to server changes by swapping which box is shown. verifyChanges()
 * validates the input and creates or updates the action.
 */
package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.configadm.AMCConfigManager;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.IDNameHolder;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.syslog.LogUtils;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskNotifyCompleteEvent;
import com.ibm.ui.framework.TaskNotifyCompleteListener;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.Vector;

public class StopAssemblyLineBean implements DataBean, TaskActionListener,
		TaskNotifyCompleteListener {

	private UserTaskManager m_utm;
	private UserContext m_userCtx;
	private String m_selectedRuleID;
	private String m_sALOperation;
	/**
	 * Registered servers as IDNameHolder entries, filled by load() and used to map between server
	 * IDs and names.
	 */
	private Vector m_serverList;	
	private String m_userID;
	private boolean m_edit;
	private String m_selectedAction;	
	private boolean isRemoteConfigEmpty;
	/**
	 * Remote configs of the selected server as IDNameHolder entries; null when none were returned.
	 */
	private Vector m_confidIDList;
	private String m_selectedServerID;	
	/**
	 * Selected server's display name, not its ID; verifyChanges turns it back into an ID with
	 * AMCUtils.searchID.
	 */
	private String m_sServerList;
	/**
	 * Cached descriptors from getServerListList, which taskCompleted later uses to translate a
	 * chosen value into a server ID.
	 */
	private ValueDescriptor[]  m_vdServerList;
	private boolean m_bSelectRemote;
	private String m_sConfigName_List;
	private ValueDescriptor[]  m_vdConfigName_List;
	private String m_sConfigName_EditBox;
	private String m_sAssemblyLine;
	
	public boolean isRemoteConfigEmpty() {
		return isRemoteConfigEmpty;
	}

	public void setRemoteConfigEmpty(boolean isRemoteConfigEmpty) {
		this.isRemoteConfigEmpty = isRemoteConfigEmpty;
	}

	/**
	 * @return Returns the m_userID.
	 */
	public String getM_userID() {
		return m_userID;
	}

	/**
	 * @param m_userid
	 *            The m_userID to set.
	 */
	public void setM_userID(String m_userid) {
		this.m_userID = m_userid;
	}

	/**
	 *@return array of
	 *         ValueDescriptor
	 */

	public ValueDescriptor[] getServerListList() {
		IDNameHolder idNameHolder;
		int size;
		
		// A null list yields an empty array rather than an exception.
		size = ( m_serverList == null ) ? 0 : m_serverList.size();
		m_vdServerList  = new ValueDescriptor[size];
		for( int i = 0; i < size ; i++ ) {
			idNameHolder = ( IDNameHolder )m_serverList.elementAt( i );
			m_vdServerList[i] = new ValueDescriptor(  idNameHolder.getID(),  idNameHolder.getName() );
			// Defaults the selection to the first server's name when none is set yet: for servers
			// (1,"A") and (2,"B") with no selection, m_sServerList becomes "A".
			if( m_sServerList == null && i == 0 ) {
				m_sServerList = idNameHolder.getName();
			}
		}
		
		return m_vdServerList;
	}

	/**
	 * @param serverList
	 *            <p>
	 *            The serverList to set.
	 *            </p>
	 * @throws IllegalUserDataException
	 */
	public void setServerList(String serverList)
			throws IllegalUserDataException {
		m_sServerList = serverList;
	}

	/**
	 * 
	 * @return serverList
	 */
	public String getServerList() {
		return m_sServerList;
	}
	

	/**
	 * @param selectRemote
	 *            <p>
	 *            The selectRemote to set.
	 *            </p>
	 * @throws IllegalUserDataException
	 */
	public void setSelectRemote(boolean selectRemote)
			throws IllegalUserDataException {
		m_bSelectRemote = selectRemote;
	}

	/**
	 * 
	 * @return true if m_bSelectRemote is true
	 */
	public boolean isSelectRemote() {
		return m_bSelectRemote;
	}
	
	/**
	 * 
	 * @return list
	 */
	public ValueDescriptor[] getConfigName_ListList() {
		IDNameHolder idNameHolder;
		int size;
		
		size = ( m_confidIDList == null ) ? 0 : m_confidIDList.size();
		m_vdConfigName_List = new ValueDescriptor[size];
		for( int i = 0; i < size ; i++ ) {
		    idNameHolder = ( IDNameHolder )m_confidIDList.elementAt( i );
			// Keys are positional ("ConfigName0", "ConfigName1", ...) and the config ID is the
			// displayed value, so the selection held in m_sConfigName_List is the ID itself.
			m_vdConfigName_List[i] = new ValueDescriptor("ConfigName"+i, idNameHolder.getID());
			// As with servers, the first config ID becomes the default selection when nothing is
			// chosen yet.
			if( m_sConfigName_List == null && i == 0 ) {
				m_sConfigName_List = idNameHolder.getID();
			}
		}
		
		return m_vdConfigName_List;
	}


	/**
	 * @param configName
	 *            <p>
	 *            The configName to set.
	 *            </p>
	 * @throws IllegalUserDataException
	 */
	public void setConfigName_List(String configName)
			throws IllegalUserDataException {
		m_sConfigName_List = configName;
	}

	/**
	 * 
	 * @return configNameList
	 */
	public String getConfigName_List() {
		return m_sConfigName_List;
	} 
	
	
	/**
	 * @param configName
	 *            <p>
	 *            The configName to set.
	 *            </p>
	 * @throws IllegalUserDataException
	 */
	public void setConfigName_EditBox(String configName)
			throws IllegalUserDataException {
		m_sConfigName_EditBox = configName;
	}

	/**
	 * 
	 * @return configName from the edit box
	 */
	public String getConfigName_EditBox() {
		return m_sConfigName_EditBox;
	} 
	
	/**
	 * @param assemblyLine
	 *            <p>
	 *            The assemblyLine to set.
	 *            </p>
	 * @throws IllegalUserDataException
	 */			
	public void setAssemblyLine(String assemblyLine)
		throws IllegalUserDataException
		{
			m_sAssemblyLine = assemblyLine;
		} 
	
	/**
	 * 
	 * @return assemblyLine
	 */
	public String getAssemblyLine()
		{
			return m_sAssemblyLine;
		}
	
	/*
	 * @see com.ibm.ui.framework.DataBean#getCapabilities()
	 */
	public Capabilities getCapabilities() {
		return null;
	}

	public void verifyChanges() throws IllegalUserDataException {
		
		String configID ;
		
		boolean usrException = false;

		String strAssemblyLine = getAssemblyLine();
		
		// Null and whitespace-only assembly line names are both rejected with the same message.
		if(strAssemblyLine == null)
		{
			usrException = true;
		}
		else if(strAssemblyLine != null && strAssemblyLine.trim().length() <= 0)
		{
			usrException = true;	
		}
		
		if(usrException)
		{
			AMCUtils.showErrorMessage(
					AMCUtils.getTMSMessage("STOPAL_ASSEMBLYLINE_REQUIRED",m_userCtx.getLocale()),
					m_utm,m_userCtx.getLocale()
			);	
			throw new IllegalUserDataException();
		}
		
		//Error Check Ends
		//save the data in the panel on the client  to the instance of bean
		
		m_utm.storeAllElements();		
		
		// Converts the chosen server name back into its ID by looking it up in m_serverList.
		String serverID = AMCUtils.searchID(getServerList(), m_serverList);
				
		configID = null;
		// In remote mode the config may stay null if nothing was picked; in edit-box mode a null
		// value is rejected, but an empty string is accepted.
		if(isSelectRemote() ){		
			
			if(null != m_sConfigName_List ){
				configID = m_sConfigName_List;
				}
		}else{
			if(null == m_sConfigName_EditBox){
				AMCUtils.showErrorMessage(
						AMCUtils.getTMSMessage("STOPAL_CONFIG_REQUIRED",m_userCtx.getLocale()),
						m_utm,m_userCtx.getLocale()
				);	            
				throw new IllegalUserDataException();
			}
			configID = m_sConfigName_EditBox;
		}
		
		
		boolean allFine = true;		
		
		// m_edit decides between creating a new action and updating the one identified by
		// m_selectedRuleID and the numeric m_selectedAction.
		if(!m_edit){
			allFine = com.ibm.di.amc.opstatus.ActionManager.createAction(m_selectedRuleID,"STOP_AL",m_sAssemblyLine,configID,serverID,m_sALOperation,null);			 
		}else{	
			allFine = com.ibm.di.amc.opstatus.ActionManager.updateAction(m_selectedRuleID,Integer.parseInt(m_selectedAction),"STOP_AL",m_sAssemblyLine,configID,serverID,m_sALOperation,null);				
		}
		
		
		// A false result from ActionManager shows an error panel but throws nothing, so the panel
		// is not blocked from completing.
		if(!allFine){
			if(!m_edit){
				AMCUtils.showErrorMessagePanel(AMCUtils.getTMSMessage("ERRORS_WHILE_STORING_ACTIONS_STOPASSEMBLYLINE",m_userCtx.getLocale()),m_utm,m_userCtx.getLocale());
			} else {
				AMCUtils.showErrorMessagePanel(AMCUtils.getTMSMessage("ERROR_WHILE_UPDATING_ACTION_STOPASSEMBLYLINE",m_userCtx.getLocale()),m_utm,m_userCtx.getLocale());
			}
		}
	}

	/*
	 * @see com.ibm.ui.framework.DataBean#load()
	 */
	public void load() {		
		// Remote mode is the starting default; the display-box helpers below may switch it off.
		m_bSelectRemote = true;
		m_serverList = AMCConfigManager.getInstance().getRegisteredTDIServers();	
		// Uses the first registered server, so at least one server must be registered; in edit
		// mode prepareEditScreen then replaces this ID with the stored action's server.
		m_selectedServerID = ((IDNameHolder)m_serverList.elementAt(0)).getID();
		
		if( m_edit ){
			m_utm.setCaptionText( "StopAssemblyLinePanel", AMCUtils.getTMSLabel("EDIT_STOP_ACTION_CAPTION",m_userCtx.getLocale()) );
			prepareEditScreen();
			// The server ID must be numeric, since Integer.parseInt throws NumberFormatException
			// otherwise.
			setEditDisplayBoxType(Integer.parseInt(m_selectedServerID));
			
		}else{
			setCreateDisplayBoxType(Integer.parseInt(m_selectedServerID));
		}
	}

	/**
	 * sets the prexisting values into the edit screen
	 */
	private void prepareEditScreen()
	{
		// Loads the saved action and copies its server, assembly line and operation into the bean,
		// so the panel opens with the stored values.
		com.ibm.di.amc.opstatus.ActionInfoHolder actionInfoHolder = com.ibm.di.amc.opstatus.ActionManager.getActionDetails(m_selectedRuleID, m_selectedAction);
		m_selectedServerID = String.valueOf(actionInfoHolder.getServerID());
		m_sAssemblyLine = actionInfoHolder.getALName();
		m_sALOperation = actionInfoHolder.getALOperation();		
		// The server is stored as a display name, resolved from the numeric ID through
		// getServerName.
		setServerList(getServerName(actionInfoHolder.getServerID()));
	}	
	/**
	 * Gets the Remote Config list for a particular server and sets it in m_confidIDList
	 * 
	 * @param m_selectedServerID
	 */
	private void setConfigIDList(String m_selectedServerID) {
		m_confidIDList = TDISessionFactory.getInstance().getALLRemoteConfigs(m_selectedServerID);		
		// Only a null result counts as empty; an empty Vector leaves the flag false.
		isRemoteConfigEmpty = (m_confidIDList == null);
	}

	/**
	 * For a new action, the remote drop-down is used whenever the server returns any config list;
	 * otherwise only the edit box is offered and the SelectRemote toggle is disabled.
	 */
	private void setCreateDisplayBoxType(int serverId) {
		setConfigIDList(String.valueOf(serverId));		
		if (isRemoteConfigEmpty()) {
			m_bSelectRemote = false;
			
			m_utm.setEnabled("ConfigName_List", false);
			m_utm.setShown("ConfigName_List", false);			
		
			m_utm.setEnabled("SelectRemote", false);
			
			m_utm.setEnabled("ConfigName_box", true);
			m_utm.setShown("ConfigName_box", true);			


		} else {
			m_bSelectRemote = true;
			m_utm.setEnabled("ConfigName_List", true);
			m_utm.setShown("ConfigName_List", true);			
			
			m_utm.setEnabled("SelectRemote", true);
			
			m_utm.setEnabled("ConfigName_box", false);
			m_utm.setShown("ConfigName_box", false);	
			

		}
	}

	/**
	 * For an existing action, remote mode is chosen only if the saved config ID matches a remote
	 * config on the server, either directly or after LogUtils.getCleanConfigId is applied to the
	 * listed ID.
	 */
	private void setEditDisplayBoxType(int serverId) {
		String configId = null;
		boolean inRemoteFolder = false;
		IDNameHolder idNameHolder = null;
		String configIdReplace = null;
		ActionInfoHolder actionInfoHolder = null;

		actionInfoHolder = ActionManager.getActionDetails(m_selectedRuleID, m_selectedAction);
		
		String stringReplace = null;
		if (null != actionInfoHolder) {

			configId = actionInfoHolder.getConfigID();
			setConfigIDList(String.valueOf(serverId));
			if (null != m_confidIDList && !m_confidIDList.isEmpty()) {
				int i = -1;
				// The do-while visits index 0 first and stops at the first match: with three
				// configs and a match at index 1, the loop ends with i = 1 and configIdReplace
				// set.
				do {
					i++;
					idNameHolder = (IDNameHolder) m_confidIDList.elementAt(i);
					if (configId.equals(idNameHolder.getID())) {
						inRemoteFolder = true;
						configIdReplace = configId;
					} else {
						stringReplace =LogUtils.getCleanConfigId(idNameHolder.getID());
						if (configId.equals(stringReplace)) {
							inRemoteFolder = true;
							// On a cleaned-ID match, the list's own raw ID is kept, so the
							// drop-down selection matches one of its descriptors.
							configIdReplace = idNameHolder.getID();
						}
					}
				} while (i < m_confidIDList.size() - 1 && inRemoteFolder == false);
			}
		}
		if (inRemoteFolder == false) {
			// With no match (or no stored action), the saved ID goes into the edit box;
			// SelectRemote stays enabled only when the server has remote configs to switch to.
			m_bSelectRemote = false;
			m_sConfigName_EditBox =configId;
			m_utm.setEnabled("ConfigName_List", false);
			m_utm.setShown("ConfigName_List", false);						
			
			if (isRemoteConfigEmpty()) {
				m_utm.setEnabled("SelectRemote", false);				
			} else {
				m_utm.setEnabled("SelectRemote", true);				
			} 	
			m_utm.setEnabled("ConfigName_box", true);
			m_utm.setShown("ConfigName_box", true);			
		
		} else {
			m_bSelectRemote = true;
			m_sConfigName_List = configIdReplace;
			m_utm.setEnabled("ConfigName_List", true);
			m_utm.setShown("ConfigName_List", true);			
			
			m_utm.setEnabled("SelectRemote", true);
			
			m_utm.setEnabled("ConfigName_box", false);
			m_utm.setShown("ConfigName_box", false);	
			

		}

	}

	public void save() {
		
	}

	/**
	 * @return Returns the m_selectedRuleID.
	 */
	public String getSelectedRuleID() {
		return m_selectedRuleID;
	}

	/**
	 * @param selectedRuleID
	 *           The selectedRuleID to set.
	 */
	public void setSelectedRuleID(String selectedRuleID) {
		this.m_selectedRuleID = selectedRuleID;
	}

	public void actionPerformed(TaskActionEvent arg0) {
		
	}

	/**
	 * Handles change events from the panel: the SelectRemote element toggles which config box is
	 * visible, and any other element is treated as a server choice.
	 */
	public void taskCompleted(TaskNotifyCompleteEvent event) {
		String val = event.getValue();
		if (event.getElementName().equals("SelectRemote")) {						
			if (isSelectRemote() ) {				
				m_utm.setEnabled("ConfigName_List", true);
				m_utm.setShown("ConfigName_List", true);
				m_utm.setEnabled("ConfigName_box", false);
				m_utm.setShown("ConfigName_box", false);
			} else {
				m_utm.setEnabled("ConfigName_List", false);
				m_utm.setShown("ConfigName_List", false);
				m_utm.setEnabled("ConfigName_box", true);
				m_utm.setShown("ConfigName_box", true);
			}
		} else {
			// Resolves the chosen value against m_vdServerList, so getServerListList must already
			// have built that array. Rebuilding the config boxes with the create-mode rules resets
			// m_bSelectRemote from the new server's config list.
			m_selectedServerID = AMCUtils.getID(m_vdServerList,val);
			setCreateDisplayBoxType(Integer.parseInt(m_selectedServerID));
		}
		// Stores the server selection back into the bean and redraws every element so the enabled
		// and shown changes take effect.
		m_utm.storeElement("ServerList");
		m_utm.refreshAllElements();
	}

	public com.ibm.aui.UserContext getM_userCtx() {
		return m_userCtx;
	}



	public void setM_userCtx(com.ibm.aui.UserContext m_userCtx) {
		this.m_userCtx = m_userCtx;
	}



	public UserTaskManager getM_utm() {
		return m_utm;
	}



	public void setM_utm(UserTaskManager m_utm) {
		this.m_utm = m_utm;
	}
	
	public boolean isM_edit() {
		return m_edit;
	}

	public void setM_edit(boolean m_edit) {
		this.m_edit = m_edit;
	}
	
	
	public String getM_selectedAction() {
		return m_selectedAction;
	}



	public void setM_selectedAction(String action) {
		m_selectedAction = action;
	}

	/**
	 * helper method to get Server name from ID
	 * @param serverID
	 * @return serverName
	 */
	private String getServerName(int serverID)
	{		
		
		String serverName = null;
		IDNameHolder idNameHolder = null;
		
		// Compares IDs as strings, so serverID 5 matches only an ID of exactly "5"; the result is
		// null when no server matches or the list is null.
		for( int i = 0; i < ( m_serverList == null ? 0 : m_serverList.size() ) ; i++ ) {
			idNameHolder = ( IDNameHolder )m_serverList.elementAt( i );
			if( idNameHolder.getID().equals(serverID+"") ){
				serverName = idNameHolder.getName();
				break;
			}
		}
		return serverName;
		
	}
}
