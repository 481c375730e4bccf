/*
 * Backs a panel that defines or edits a "start assembly line" action for a rule. It collects a
 * server, a config, a config password, an AssemblyLine name and an optional AL operation, and
 * stores them through ActionManager. load() runs first and picks the server: the first registered
 * one when creating, or the stored one when editing. It then decides whether the config is chosen
 * from the server's remote config list or typed into an edit box. taskCompleted reacts to the
 * SelectRemote toggle and to server changes, actionPerformed opens a child operation-selection
 * task, and verifyChanges validates the input and creates or updates the action. m_utm and
 * m_userCtx must be set before load or verifyChanges, since both dereference them.
 */
package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.configadm.AMCConfigManager;
import com.ibm.di.amc.configadm.ConfigViewReportManager;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.IDNameHolder;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.remote.ConfigInstance;
import com.ibm.di.api.remote.Session;
import com.ibm.di.api.syslog.LogUtils;
import com.ibm.di.config.interfaces.AssemblyLineConfig;
import com.ibm.di.entry.Entry;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.TaskNotifyCompleteEvent;
import com.ibm.ui.framework.TaskNotifyCompleteListener;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StartAssemblyLineBean 
                         implements DataBean , TaskNotifyCompleteListener,TaskActionListener{
    
    /**
     * UI task manager used to show, enable, fill and refresh panel elements and to raise error
     * dialogs.
     */
    private UserTaskManager m_utm;
    private UserContext m_userCtx;
    /**
     * Rule the action belongs to; passed as the first argument to every ActionManager call.
     */
    private String m_selectedRuleID;

    //Operation attribute
    private String m_sALOperation;
    /**
     * Filled by load() with IDNameHolder entries; it is the source for mapping a server display
     * name to its ID and back.
     */
    private Vector m_serverList;         //IDNameHolders
    /**
     * Remote configs of the current server as IDNameHolder entries, or null when TDISessionFactory
     * returns none.
     */
    private Vector m_confidIDList;
    /**
     * Server ID kept as a string but parsed with Integer.parseInt in load and taskCompleted, so it
     * must hold a decimal integer.
     */
    private String m_selectedServerID;
    private boolean m_editMode;           //true if edit action
    /**
     * Identifies the action being edited; verifyChanges parses it as an int for updateAction.
     */
    private String m_selectedAction; //Selected action to be edited
    private Logger logger = Logger.getLogger("com.ibm.di.amc");
    private String m_sServerName;
    /**
     * Cached by getServerNameList and read back by taskCompleted to turn the selected value into a
     * server ID.
     */
    private ValueDescriptor[] m_vdServerName;
    private String m_sConfigPwd;
    private String m_sAssemblyLine;
    /**
     * Holds a config ID taken from the remote list, not a display label.
     */
    private String m_sConfigName_ListBox;
    private ValueDescriptor[] m_vdConfigName_ListBox;
    private String m_sConfigName_EditBox;
    /**
     * True when the config comes from the remote list, false when it comes from the edit box.
     */
    private boolean m_bSelectRemote;
    private boolean isRemoteConfigEmpty;
    /**
     * Operation name chosen for the AL; null means none, and it is passed as-is to ActionManager.
     */
    private String m_SelectedOperation;
    private Entry m_initAttrEntry;
    private Entry m_opAttrEntry;
    
    
    public boolean isRemoteConfigEmpty() {
        return isRemoteConfigEmpty;
    }

    public void setRemoteConfigEmpty(boolean isRemoteConfigEmpty) {
        this.isRemoteConfigEmpty = isRemoteConfigEmpty;
    }

     
    public String getM_selectedAction() {
        return m_selectedAction;
    }

    public void setM_selectedAction(String action) {
       m_selectedAction = action;
    }

    public boolean isM_editMode() {
        return m_editMode;
    }

    public void setM_editMode(boolean mode) {
        this.m_editMode = mode;
    }
    
    
    /** Getter and setter for Server Name
     * @return ValueDescriptor[]
     */
    public ValueDescriptor[] getServerNameList() {
        
             
            // Builds one descriptor per server, with the ID as value and the name as label, and
            // defaults the server name to the first entry's name. For example, [(1,"A"),(2,"B")]
            // with no name set gives descriptors (1,A) and (2,B), and the server name becomes "A".
            int size = m_serverList == null ? 0 :m_serverList.size();
           m_vdServerName = new ValueDescriptor[size];
           IDNameHolder idNameHolder;
           for(int i=0; i<size;i++){
               idNameHolder = (IDNameHolder)m_serverList.elementAt(i);
               m_vdServerName[i] = new ValueDescriptor(idNameHolder.getID(), idNameHolder.getName());
               
               //Set the first server in the list as default
               if(m_sServerName == null && i == 0){
                   m_sServerName = idNameHolder.getName();
               }           
           }
          
        return m_vdServerName;
        
    }
    public void setServerName(String s) 
                      throws com.ibm.ui.framework.IllegalUserDataException {
          m_sServerName = s;
    }
    public String getServerName( ) {

      return m_sServerName;
    } 
    
    
    /** Getter and Setter method for config password
     * @return string
     */
    
    
    public void setConfigPwd(String s) 
                      throws com.ibm.ui.framework.IllegalUserDataException {
        m_sConfigPwd = s;        
    }
    public String getConfigPwd( ) {

      return m_sConfigPwd;
    } 
    
    /** Getter and Setter method for AL Name variable
     * @return string
     */
    
    
    public void setAssemblyLine(String s) 
                      throws com.ibm.ui.framework.IllegalUserDataException {
        m_sAssemblyLine = s;        
    }
    public String getAssemblyLine( ) {

      return m_sAssemblyLine;
    }  
    
    public Capabilities getCapabilities()
    {
        return null;
    }
    
    /**
     * Validates the panel and then stores the action; an IllegalUserDataException aborts before
     * anything reaches ActionManager.
     */
    public void verifyChanges() throws IllegalUserDataException {
        String serverID, configID;
        // A null, empty or whitespace-only AL name is rejected with a localized error.
        if (getAssemblyLine() == null || getAssemblyLine().trim().length() <= 0) {
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("STARTAL_ASSEMBLYLINE_REQUIRED", this.m_userCtx.getLocale()),this.m_utm, this.m_userCtx.getLocale());
            throw new IllegalUserDataException();
        }  
        
        // The server is stored by ID, resolved from the displayed name against m_serverList.
        serverID = AMCUtils.searchID(getServerName(),m_serverList);      
        configID = null;
        // In list mode a missing selection leaves configID null; in edit-box mode only a null
        // value is rejected.
        if(isSelectRemote()){
             if( null != m_sConfigName_ListBox) {
                 configID = m_sConfigName_ListBox;          
             }
        }
        else{
              if(null == m_sConfigName_EditBox){
                  AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("STARTAL_CONFIG_REQUIRED", this.m_userCtx.getLocale()),this.m_utm, this.m_userCtx.getLocale());
                  throw new IllegalUserDataException();
              }
                configID = m_sConfigName_EditBox;
        }
        //Call the relevant action.
        boolean allFine= true;
        // Create mode calls createAction; edit mode calls updateAction, which needs
        // m_selectedAction to parse as an int.
        if(!m_editMode){
            allFine = ActionManager.createAction(this.m_selectedRuleID, "START_AL", m_sAssemblyLine, configID, serverID, m_SelectedOperation, this.m_sConfigPwd,m_initAttrEntry,m_opAttrEntry );
        }else{
            allFine = ActionManager.updateAction(this.m_selectedRuleID, Integer.parseInt(m_selectedAction), "START_AL", m_sAssemblyLine, configID, serverID, m_SelectedOperation, m_sConfigPwd,m_initAttrEntry,m_opAttrEntry);
        }
        
        // A failed store is reported in an error panel but throws nothing, so verifyChanges still
        // returns normally.
        if(!allFine){
            
            if(!m_editMode){
                AMCUtils.showErrorMessagePanel(
                    AMCUtils.getTMSMessage("ERRORS_WHILE_STORING_ACTIONS_STARTASSEMBLYLINE", this.m_userCtx.getLocale()),
                    this.m_utm, 
                    this.m_userCtx.getLocale());
            }
            else{
                AMCUtils.showErrorMessagePanel(
                    AMCUtils.getTMSMessage("ERROR_WHILE_UPDATING_ACTION_STARTASSEMBLYLINE", this.m_userCtx.getLocale()),
                    this.m_utm, 
                    this.m_userCtx.getLocale());
            }
        }
    } 
    
    public ValueDescriptor[] getConfigName_ListBoxList() {
        
          // Each descriptor gets a synthetic value "ConfigName"+i and shows the config ID as its
          // label; the default selection is the first ID. For example, IDs ["x","y"] give
          // ("ConfigName0","x") and ("ConfigName1","y"), and m_sConfigName_ListBox becomes "x".
          int size = m_confidIDList == null ? 0 :m_confidIDList.size();
          m_vdConfigName_ListBox = new ValueDescriptor[size];
           IDNameHolder idNameHolder =null;
           for(int i=0; i<size;i++){
               idNameHolder = (IDNameHolder)m_confidIDList.get(i);
               m_vdConfigName_ListBox[i] = new ValueDescriptor("ConfigName"+i, idNameHolder.getID());
               
               //Set the first config in the list as default
               if(m_sConfigName_ListBox == null && i == 0){
                   m_sConfigName_ListBox = idNameHolder.getID();
               }           
           }
           
    return m_vdConfigName_ListBox;
        
    }
    
    public void setConfigName_ListBox(String s) 
                throws IllegalUserDataException {
            m_sConfigName_ListBox = s;
    }
    
    public String getConfigName_ListBox( ) {
        return m_sConfigName_ListBox;
    }
    
    public void setConfigName_EditBox(String s) 
                throws IllegalUserDataException {
            m_sConfigName_EditBox = s;
    }
    
    public String getConfigName_EditBox( ) {
        return m_sConfigName_EditBox;
    }    
    
    public void setSelectRemote(boolean b) 
                    throws IllegalUserDataException {
            m_bSelectRemote = b;
    }
    
    public boolean isSelectRemote(){
        return m_bSelectRemote;
    }
    
    public void load() {
       m_serverList = AMCConfigManager.getInstance().getRegisteredTDIServers();
       String m_Version = null;
       Session sessionTDI = null;
       if(!m_editMode){
            // Create mode takes element 0, so at least one registered server must exist or this
            // call throws.
            m_selectedServerID = ((IDNameHolder)m_serverList.elementAt(0)).getID();
            sessionTDI = TDISessionFactory.getInstance().getSessionForServer(m_selectedServerID);
            if(null != sessionTDI){
                m_Version = TDISessionFactory.getInstance().getServerVersion(sessionTDI);
            }
            // The operation link is offered only when a session exists and reports a version other
            // than "6.0"; an unknown version hides it.
            if(m_Version != null && !m_Version.equals("6.0")){
             	m_utm.setEnabled("ConfigureALOperationLink", true);
             	m_utm.setShown("ConfigureALOperationLink", true);            
            }else{
            	m_utm.setEnabled("ConfigureALOperationLink", false);
            	m_utm.setShown("ConfigureALOperationLink", false);            
            }
            setCreateDisplayBoxType(Integer.parseInt(m_selectedServerID));            
       }    
       else{
           // Edit mode must run prepareEditScreen first, because it sets m_selectedServerID, which
           // setEditDisplayBoxType then parses.
           String sTmpLabel = AMCUtils.getTMSLabel("EDIT_START_ACTION_CAPTION", this.m_userCtx.getLocale());
           this.m_utm.setCaptionText("StartAssemblyLinePanel", sTmpLabel);
           this.prepareEditScreen();
           setEditDisplayBoxType(Integer.parseInt(m_selectedServerID));
       }       
    }
    
    private void setConfigIDList(String m_selectedServerID) {
        m_confidIDList = TDISessionFactory.getInstance().getALLRemoteConfigs(m_selectedServerID);
			
        // Only a null list counts as empty; a non-null list with no entries leaves the flag false.
        this.isRemoteConfigEmpty = (m_confidIDList==null)?true:false;
    }    
    
    /**
     * Chooses the config input mode for a new action: the edit box only when the server has no
     * remote config list, otherwise the list with the toggle enabled.
     */
    private void setCreateDisplayBoxType(int serverId) {
        
        setConfigIDList(String.valueOf(serverId));           
        
        if(isRemoteConfigEmpty()) {
            m_bSelectRemote =false;
            m_utm.setEnabled("ConfigName", false);
            m_utm.setShown("ConfigName", false);        
            m_utm.setEnabled("SelectRemote", false);
            m_utm.setEnabled("ConfigName_EditBox", true);
            m_utm.setShown("ConfigName_EditBox", true);
        
        }
        else {    
            m_bSelectRemote =true;
            m_utm.setEnabled("ConfigName", true);
            m_utm.setShown("ConfigName", true);
            
            m_utm.setEnabled("SelectRemote", true);
            m_utm.setEnabled("ConfigName_EditBox", false);
            m_utm.setShown("ConfigName_EditBox", false);  
        }
    }   
            
    /**
     * Sets the UI widget appropriately in the 'Edit Action' screen.
     * 
     */   
    private void setEditDisplayBoxType(int serverId) {

        String configId = null;
        boolean inRemoteFolder = false;
        IDNameHolder idNameHolder = null;
        String configIdReplace = null;
        // A null result leaves every widget and field untouched.
        ActionInfoHolder actionInfoHolder = ActionManager.getActionDetails(this.m_selectedRuleID, this.m_selectedAction);
        setConfigIDList(String.valueOf(serverId));
        String stringReplace = null;
        
        if(null != actionInfoHolder) {
            
            configId = actionInfoHolder.getConfigID();
            //check for the selected id ; if displayed in the list then
            //we can load the ID to the ListBox
            if(!isRemoteConfigEmpty() && null != m_confidIDList && !m_confidIDList.isEmpty()){
                int i = -1;
                // A do-while is usable here because the list was just checked to be non-empty, so
                // index 0 exists.
                do{                    
                    i++;
                    idNameHolder = (IDNameHolder)m_confidIDList.get(i);
                    if(configId.equals(idNameHolder.getID())) {
                        inRemoteFolder = true;
                        configIdReplace = configId;
                    }
                    else {
                        stringReplace = LogUtils.getCleanConfigId(idNameHolder.getID());
                    
                        if(configId.equals(stringReplace)) {
                            inRemoteFolder = true;
                            configIdReplace = idNameHolder.getID();
                        }
                    }
                } while(i < m_confidIDList.size() - 1 && inRemoteFolder == false);
            }
            
            // No match puts the stored ID into the edit box; the toggle stays enabled only if a
            // remote list exists, so the user can still switch.
            if(!inRemoteFolder){
                this.m_bSelectRemote =false;
                this.m_sConfigName_EditBox =configId;
                this.m_utm.setEnabled("ConfigName", false);
                this.m_utm.setShown("ConfigName", false);
                if(isRemoteConfigEmpty()) {
                    this.m_utm.setEnabled("SelectRemote", false);
                }
                else {
                    this.m_utm.setEnabled("SelectRemote", true);
                }
                this.m_utm.setEnabled("ConfigName_EditBox", true);
                this.m_utm.setShown("ConfigName_EditBox", true);
            }
            else {
                this.m_bSelectRemote =true;
                this.m_sConfigName_ListBox = configIdReplace;
                this.m_utm.setEnabled("ConfigName", true);
                this.m_utm.setShown("ConfigName", true);
            
                this.m_utm.setEnabled("SelectRemote", true);

				this.m_utm.setEnabled("ConfigName_EditBox", false);
				this.m_utm.setShown("ConfigName_EditBox", false);
            }
        }     
    }   
    
    /**
     * Prefills the fields from the stored action; the ActionInfoHolder is dereferenced directly,
     * so the action must exist.
     */
    private void prepareEditScreen(){
        ActionInfoHolder actionInfoHolder = ActionManager.getActionDetails(this.m_selectedRuleID, this.m_selectedAction);
        // The ID is turned into a string because the session factory and later Integer.parseInt
        // calls work with strings.
        m_selectedServerID = String.valueOf(actionInfoHolder.getServerID());
        
        /* Handling selection of Operations.. not offered for 6.0 servers*/
    	String m_Version = null;
    	Session sessionTDI = TDISessionFactory.getInstance().getSessionForServer(m_selectedServerID);
		if(null != sessionTDI){
			m_Version = TDISessionFactory.getInstance().getServerVersion(sessionTDI);
		}
	    if(m_Version != null && !m_Version.equals("6.0")){
	     	m_utm.setEnabled("ConfigureALOperationLink", true);
	    	m_utm.setShown("ConfigureALOperationLink", true);
	    }else{
	    	m_utm.setEnabled("ConfigureALOperationLink", false);
	    	m_utm.setShown("ConfigureALOperationLink", false);
	    }
		/* - End - */
	        
        m_sAssemblyLine = actionInfoHolder.getALName();
        m_sConfigPwd = actionInfoHolder.getConfigPassword();
        this.m_sALOperation = actionInfoHolder.getALOperation();
        // Sets the operation label and attribute entries only when a stored operation is present.
        setSelectedOperation(actionInfoHolder.getALOperation(),actionInfoHolder.getInitOpAttribute(),actionInfoHolder.getOpAttribute());
        // Resolves the display name from the numeric ID; it becomes null if the server is no
        // longer registered.
        setServerName(getServerName(actionInfoHolder.getServerID())); 
    }

    private String getServerName(int serverID) {
        String serverName = null;
        IDNameHolder idNameHolder = null;
        for(int i=0; i<(m_serverList == null ? 0 :m_serverList.size()); i++) {
            idNameHolder = (IDNameHolder)m_serverList.elementAt(i);
           
            // IDs are compared as strings, so serverID 3 matches only an entry whose ID is exactly
            // "3".
            if(idNameHolder.getID().equals(serverID + "")) {
                serverName = idNameHolder.getName();
                break;
            }
        }
        return serverName;
    }       
        
    /**
     * Deliberately empty; storing is done in verifyChanges through ActionManager.
     */
    public void save() {
    }  
    
    public String getSelectedRuleID() {
        return m_selectedRuleID;
    }

    public void setSelectedRuleID(String string) {
        m_selectedRuleID = string;
    }
    
    public void actionPerformed(com.ibm.ui.framework.TaskActionEvent arg0) {
        
        String command = arg0.getActionCommand();
		// Only the operation link is handled; all elements are refreshed after the launch attempt
		// so the chosen-operation label is redrawn.
		if(command.equals("ConfigureALOperationLink")){	
			launchSelectALOperationPanel();
			this.m_utm.refreshAllElements();
		}
    }
		    
    private void launchSelectALOperationPanel(){
    	
    	// Element values are stored into the bean before the AL name, server and config fields
    	// below are read.
    	this.m_utm.storeAllElements();
    	
    	String serverID = null;
    	String configID = null;
    	String newConfigID = null;
		Session session = null;

        if (getAssemblyLine() == null || getAssemblyLine().trim().length() <= 0) {
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("ASSEMBLYLINE_REQUIRED_FOR_OPERATIONS", this.m_userCtx.getLocale()),this.m_utm, this.m_userCtx.getLocale());
            throw new IllegalUserDataException();
        }
        
    	// Fetch the session handle
        serverID = AMCUtils.searchID(getServerName(), m_serverList);
		session = TDISessionFactory.getInstance().getSessionForServer(serverID);
		if(session == null){
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SERVER_SESSION_FAILED_AL_OPERATION", this.m_userCtx.getLocale()),this.m_utm, this.m_userCtx.getLocale());
            return;			
		}
    	//Fetch the config ID.
    	if(isSelectRemote()){
    		if(null != m_sConfigName_ListBox) {
    			configID = m_sConfigName_ListBox;
    		}
    	} else{
    		if(null != m_sConfigName_EditBox){
    			configID = m_sConfigName_EditBox;
    		}
    	}
			
		
		//Fetch the configInstance
		ConfigInstance cInstance = null;
		//Handling for root folder
		cInstance = getConfigInstance(session,configID);
		// When the config is not running, the user is asked to confirm; only choice 0 (OK) goes on
		// to start it. A non-empty password selects the three-argument startConfigInstance. A
		// start failure is logged, shown and ends the method.
		if(cInstance == null){
		    TaskMessage tm = new TaskMessage(this.m_utm,AMCUtils.getTMSMessage("AL_OPERATION.CONFIG_NOT_LOADED_ON_SERVER", configID, 
                   this.m_userCtx.getLocale()),
                   AMCUtils.getTMSLabel("CONFIRMATION_MESSAGE_TITLE", this.m_userCtx.getLocale()),
                 4, 
                   new String[]{AMCUtils.getTMSLabel("OK", this.m_userCtx.getLocale()),
                       AMCUtils.getTMSLabel("CANCEL", this.m_userCtx.getLocale())            }, null);
                                                
                   int choice = tm.invoke();
                   
                   if(choice != 0)
                       return; 
                   try {
                       
                       if(getConfigPwd() != null && getConfigPwd().length() >= 1)
                           cInstance = session.startConfigInstance(configID,true,getConfigPwd());
                       else
                           cInstance = session.startConfigInstance(configID);
                   }
        catch(Exception e) {
            logger.log(Level.WARNING, "", e);
            AMCUtils.showErrorMessagePanel(AMCUtils.getTMSMessage("AL_OPERATION.ERROR_LOADING_CONFIG_INSTANCE", configID, 
                    this.m_userCtx.getLocale()),AMCUtils.getTMSLabel("ERROR_MESSAGE_TITLE",  this.m_userCtx.getLocale()), 
                            this.m_utm, this.m_userCtx.getLocale());
            return;        
        }
       
		}    
		AssemblyLineConfig alc = null;
		StringBuffer name = new StringBuffer("");
		
		// If the AL cannot be fetched, its name is reported together with the available names, and
		// the chosen-operation label is cleared. For example, names ["A","B"] give "A ,B ,".
		try{
		    alc = cInstance.getConfiguration().getAssemblyLine(getAssemblyLine());
		}catch(Exception e){
		    String[] alNames = null;
		    try {
		        alNames = cInstance.getAssemblyLinesNames();
		         for(int i=0; i<alNames.length; i++) {
		             name.append(alNames[i]);
		             name.append(" ,");
		         }
		    }catch(Exception ex) {
		        logger.log(Level.WARNING,AMCUtils.getTMSLogMessage("ERROR_OCCURED_WHILE_GETTING_ASSEMBLYLINE PROPERTY"), ex);
		    }
		    AMCUtils.showErrorMessagePanel(AMCUtils.getTMSMessage("AL_OPERATION.AL_NOT_FOUND",new String[] { getAssemblyLine(), name.toString() }, this.m_userCtx.getLocale()), AMCUtils.getTMSLabel("ERROR_MESSAGE_TITLE", this.m_userCtx.getLocale()), this.m_utm, this.m_userCtx.getLocale());
		    this.m_utm.setValue("ChosenOperationLabel", "");
		    return;
		}		
		
		// A null AssemblyLineConfig returned without an exception ends the method silently.
		if(alc != null){
			Vector opVector = null;
			 opVector = ConfigViewReportManager.getExposedOperations(alc);
			
			// A null or empty operation list ends with an error and a cleared label.
			if(opVector == null || opVector.size() <= 0){
				AMCUtils.showErrorMessagePanel(AMCUtils.getTMSMessage("AL_OPERATION.NO_OPERATIONS_EXPOSED", getAssemblyLine(), this.m_userCtx.getLocale()), AMCUtils.getTMSLabel("ERROR_MESSAGE_TITLE", this.m_userCtx.getLocale()), this.m_utm, this.m_userCtx.getLocale());
				this.m_utm.setValue("ChosenOperationLabel", "");
				return;
			}
					
			
			try{
				// The child task uses opBean both as its data bean and as its action listener. It
				// gets the session, config instance, AL, operations and this bean as parent, plus
				// the current selection so it can start from it. load() runs before invoke(), and
				// any failure is only logged.
				SelectALOperationBean opBean = new SelectALOperationBean(); 
				Properties myProperties = new Properties();
				myProperties.put("@SelectOperation","HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);
				UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.configadm.ALOperationSchema",myProperties,"SelectOperation",new DataBean[]{opBean},null, this.m_utm);
				utm.addTaskActionListener(opBean);
				opBean.setUTM(utm);				
				opBean.setServerSession(session);
				opBean.setUserContext(this.m_userCtx);
				opBean.setSelectedAssemblyLine(alc);
				opBean.setSelectedALName(getAssemblyLine());
				opBean.setConfigInstance(cInstance);
				opBean.setOperationVector(opVector);
				opBean.setParentBean(this);
				opBean.setSelectedOperation(m_SelectedOperation, m_initAttrEntry, m_opAttrEntry);
				opBean.load();
				utm.invoke();
			}catch(Exception e){
				logger.log(Level.WARNING, "", e);
			}						
		}
	}

    /**
     * Looks up a running config instance in two tries and returns null when both fail; exceptions
     * are logged, not thrown.
     */
    public ConfigInstance getConfigInstance(Session session, String configID){

        ConfigInstance cInstance = null;
	    String newConfigID = null;
        
	    try{
	        // The first try uses the cleaned form of the ID.
	        cInstance = session.getConfigInstance(LogUtils.getCleanConfigId(configID));
	    }catch(Exception e){
	        logger.log(Level.WARNING,"", e);
	    }
	    
	    if(cInstance == null) {
  	        //For Non-root folder the configid is different
	        try {    
	            // The second try strips the server's config folder path plus a backslash. For
	            // example, folder "C:\cfg" and ID "C:\cfg\sub\x.xml" give "sub\x.xml". Without
	            // that prefix, newConfigID stays null.
	            String remotePath = session.getConfigFolderPath() + "\\";
	            if(configID.startsWith(remotePath))
		            newConfigID = configID.substring(remotePath.length());
	            cInstance = session.getConfigInstance(newConfigID);
	        }catch(Exception e) {
	            logger.log(Level.WARNING,AMCUtils.getTMSLogMessage("ERROR_OCCURED_WHILE_GETTING_CONFIG_INFO"), e);
	        }
	    }
	    
	    return cInstance;
    }
    
    public void taskCompleted(TaskNotifyCompleteEvent arg0) {
        
        String val = arg0.getValue();
		String m_Version = null;
		Session sessionTDI = null;
		
		// A SelectRemote event swaps which config input is shown, using the value already stored
		// in m_bSelectRemote.
		if(arg0.getElementName().equals("SelectRemote")){
           
            if(isSelectRemote()) {
                this.m_utm.setEnabled("ConfigName", true);
                this.m_utm.setShown("ConfigName", true);
                
                this.m_utm.setEnabled("ConfigName_EditBox", false);
                this.m_utm.setShown("ConfigName_EditBox", false);
            } else {
                this.m_utm.setEnabled("ConfigName", false);
                this.m_utm.setShown("ConfigName", false);
                
                this.m_utm.setEnabled("ConfigName_EditBox", true);
                this.m_utm.setShown("ConfigName_EditBox", true);
            }
        } else{
            // Any other element is treated as a server change; the new value is mapped back to an
            // ID through the descriptors built by getServerNameList.
            m_selectedServerID = AMCUtils.getID(m_vdServerName, val);
            
    		sessionTDI = TDISessionFactory.getInstance().getSessionForServer(m_selectedServerID);
    		if(null != sessionTDI){
    			m_Version = TDISessionFactory.getInstance().getServerVersion(sessionTDI);
    		}
	        if(m_Version != null && !m_Version.equals("6.0")){
	         	m_utm.setEnabled("ConfigureALOperationLink", true);
	        	m_utm.setShown("ConfigureALOperationLink", true);
	        }else{
	        	m_utm.setEnabled("ConfigureALOperationLink", false);
	        	m_utm.setShown("ConfigureALOperationLink", false);
	        }
	        
            // The chosen-operation label is cleared and the config list is reloaded for the new
            // server, which also resets the input mode.
            this.m_utm.setValue("ChosenOperationLabel", "");
            
            setCreateDisplayBoxType(Integer.parseInt(m_selectedServerID));
        }
        // Stores the ServerName element and then redraws the panel.
        this.m_utm.storeElement("ServerName");
		this.m_utm.refreshAllElements();
    }

    public UserContext getM_userCtx() {
        return m_userCtx;
    }

    public void setM_userCtx(UserContext ctx) {
        m_userCtx = ctx;
    }
    
    public UserTaskManager getM_utm() {
        return m_utm;
    }

    public void setM_utm(UserTaskManager m_utm) {
        this.m_utm = m_utm;
    }
	
	/**
	 * A null operation leaves the previous selection and label unchanged; otherwise the label
	 * shows the name in parentheses, so "run" becomes "(run)".
	 */
	public void setSelectedOperation(String operation, Entry opInitEntry, Entry opAttrEntry){
		if(operation != null){
			this.m_utm.setValue("ChosenOperationLabel", "("+operation+ ")");
			this.m_SelectedOperation = operation;
			this.m_initAttrEntry = opInitEntry;
			this.m_opAttrEntry = opAttrEntry;
		}
	}
}
