/*
 * Backs a monitoring table of configuration views for the signed-in user. Status holders fetched
 * from AMCMonitorManager go into m_CVMonitorStatus, which may be narrowed to the user's preferred
 * views, and then become one four-column row each in lstSolutionViewStatusTableRows for the table
 * getters. Callers must supply the task manager and user context through setUTM and setUserContext
 * before load(), because load() reads both. Context-menu actions open a child panel or clear a
 * view's AM run history, and each action is followed by a refetch and a table rebuild unless the
 * panel was cancelled.
 */
package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.consoleadm.AMStatusBean;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.AMSessionFactory;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.remote.Session;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Serves as the table's data source and as its action listener, so it is both the provider and the
 * receiver of row actions.
 */
public class ViewMonitorBean implements DataBean, TaskActionListener {

    private ColumnDescriptor[] m_cdConfigViewStatusTableStructure;

    private int[] m_iConfigViewStatusTableSelection;

    private ColumnFilterDescriptor[] m_cfdConfigViewStatusTable;

    private ColumnSortDescriptor[] m_csdConfigViewStatusTable;

    private UserTaskManager m_utm;
    
    private UserContext m_userCtx;
    
    private final Logger logger = Logger.getLogger("com.ibm.di.amc");
    
    /**
     * Status holders in table order; a row index and a selection index both point into this
     * vector, and it is replaced, not updated, on every fetch.
     */
    private Vector <ConfigViewStatusHolder> m_CVMonitorStatus;

    /**
     * Cleared only by the CANCEL action so that actionPerformed skips its refresh after destroy()
     * has emptied the data.
     */
    private boolean m_stayAlive = true;
    
    private String m_UserName;
    
    /**
     * Preferred view IDs for m_UserName; showPreferredCV keeps only holders whose
     * getConfigViewID() is in this collection.
     */
    private Vector m_vPreferredCV;
    
    /**
     * True while the table shows only preferred views; every refetch re-applies the filter when it
     * is set.
     */
    private boolean isPreff = false;
    
    private User user;
    
    /**
     * Set by the caller before load(); together with configViewCreationSuccessful it picks which
     * inspect-local-server message load() shows.
     */
    private boolean fromInspectLocalTDIServer = false;

	private boolean configViewCreationSuccessful = false;
    
    private String inspectLocalServerCVName = null;

	/**
	 * Rows built from m_CVMonitorStatus; created in load(), so the row accessors and
	 * populateSolutionViewStatusTable need load() to have run first.
	 */
	private List<ItemDescriptor[]> lstSolutionViewStatusTableRows = null;

	public Capabilities getCapabilities() {
        return null;
    }

    public void verifyChanges() throws IllegalUserDataException {
    }

    public void setConfigViewStatusTableSortCriteria(
            ColumnSortDescriptor[] criteria) {
        m_csdConfigViewStatusTable = criteria;
    }

    public ColumnSortDescriptor[] getConfigViewStatusTableSortCriteria() {
        return m_csdConfigViewStatusTable;
    }

    public void setConfigViewStatusTableSearchCriteria(
            TableSearchDescriptor criteria) {        
    }

    public int getConfigViewStatusTableNextSearchResult(int startIndex,
            boolean searchForward) {
        return -1;
    }

    public void setConfigViewStatusTableFilterCriteria(
            ColumnFilterDescriptor[] criteria) {
        m_cfdConfigViewStatusTable = criteria;
    }

    public ColumnFilterDescriptor[] getConfigViewStatusTableFilterCriteria() {
        return m_cfdConfigViewStatusTable;
    }

    public int getConfigViewStatusTableFilteredRowCount() {
        return 0;
    }

    public void setConfigViewStatusTableSelection(int[] selected)
            throws IllegalUserDataException {
        m_iConfigViewStatusTableSelection = selected;        
    }

    public int[] getConfigViewStatusTableSelection() {
        return m_iConfigViewStatusTableSelection;
    }

    public void setConfigViewStatusTableRowAt(int index,ItemDescriptor[] items)
    throws IllegalUserDataException {    
    	// Replaces the row at a position that must already exist in the list; set does not grow
    	// it.
    	lstSolutionViewStatusTableRows.set(index, items);
    }

    public ItemDescriptor[] getConfigViewStatusTableRowAt(int index) {
    	return lstSolutionViewStatusTableRows.get(index);
    }

    /**
     * The count comes from the status vector, not the row list, so the table reads only as many
     * rows as there are current holders.
     */
    public int getConfigViewStatusTableRowCount() {
        if (m_CVMonitorStatus == null) {
            return 0;
        }
        return m_CVMonitorStatus.size();
    }

    public int getConfigViewStatusTableRowStatus() {
        return 3;
    }

    public ColumnDescriptor[] getConfigViewStatusTableRowStructure() {
        return m_cdConfigViewStatusTableStructure;
    }

    /**
     * Reads the current User from the context's UserManagement object and keeps its name for later
     * role lookups.
     */
    public void load() {
    	lstSolutionViewStatusTableRows = new ArrayList<ItemDescriptor[]>();
    	UserManagement userMgmt = (UserManagement) m_userCtx.getUserObject();
    	user = (User) userMgmt.getObject("User");
        
    	m_UserName=user.getUserName();   	
    	
    	// A successful creation shows a message naming the created view; a failed one shows an
    	// error message with no name.
    	if(isFromInspectLocalTDIServer() && isConfigViewCreationSuccessful()){
    		AMCUtils.showMessage(AMCUtils.getTMSMessage("INSPECT_LOCAL_SERVER_CONFIG_VIEW_CREATED", getInspectLocalServerCVName(), m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
    	} else if(isFromInspectLocalTDIServer() && !isConfigViewCreationSuccessful()){
    		AMCUtils.showMessage(AMCUtils.getTMSMessage("INSPECT_LOCAL_SERVER_ERROR_CONFIG_CREATION", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
    	}
    	
        getScreenData();
        
        // This check runs before the preferred filter, so the options stay enabled when holders
        // exist but none of them is preferred.
        if( (m_CVMonitorStatus==null) || m_CVMonitorStatus.isEmpty()){
            m_utm.setEnabled("ContextMenu1.ViewDetailsOption",false);
            m_utm.setEnabled("ContextMenu1.ViewServerInfoOption", false);
        }
        
        // May switch the table to preferred-only mode before the first rows are built.
        checkPrefferedCVs();
        
		m_cdConfigViewStatusTableStructure = new ColumnDescriptor[0];
		
		populateSolutionViewStatusTable();
    }
    
    /**
     * Filters in place of the current list. For example, holders with IDs A, B and C and preferred
     * IDs {B} leave only B. Nothing changes if either the list or the preferences are null.
     */
    private void showPreferredCV(){        
        if( m_CVMonitorStatus == null || m_vPreferredCV == null)
        {
            return;
        }
        
        Vector vTemp= new Vector();
        ConfigViewStatusHolder cvStatusHolder;
        for(int i=0;i<m_CVMonitorStatus.size();i++){            
            cvStatusHolder=(ConfigViewStatusHolder) m_CVMonitorStatus.elementAt(i);
            if(m_vPreferredCV.contains(cvStatusHolder.getConfigViewID()))
                vTemp.add(cvStatusHolder);
                            
            cvStatusHolder=null;
        }
        // The old vector is emptied before its reference is replaced by the filtered copy.
        this.m_CVMonitorStatus.clear();
        this.m_CVMonitorStatus=vTemp;
        vTemp=null;
    }

    public void save() {
    }

    /**
     * Row sub-actions carry a row suffix (for example CONFIG_VIEW_DETAILS_MENU_2), but the suffix
     * is never parsed; every launch reads the stored table selection instead.
     */
    public void actionPerformed(TaskActionEvent event) {
        String command = event.getActionCommand();
        if( command.equals("ContextMenu1.ViewDetailsOption") ||
        	command.indexOf("CONFIG_VIEW_DETAILS_MENU_") >= 0
            || command.startsWith("CONFIG_VIEW_DETAILS_MENU_")) {
            launchConfigViewDetailsPanel();
        } else if (command.equals("ContextMenu1.ViewServerInfoOption")
        		|| command.indexOf("TDI_SERVER_INFO_MENU_") >= 0)    {
            launchServerInfoPanel();
        } else if(command.startsWith("AM_TRIGGERED_")) {
            clearAMTriggered();
        }
        else if(command.equals("CANCEL"))    {
            m_stayAlive = false;
            destroy();
        } else if(command.equals("ContextMenu1.PreferenceCVToggle"))    {
            toggleView();
        } else if(command.equals("amStatus")) {    
        	launchAMStatusPanel();
        }
        
        // After any action except CANCEL, data is refetched and filtered here, and refreshScreen
        // then repeats the fetch and also rebuilds the rows.
        if(m_stayAlive)    {
            getScreenData();
            if(isPreff)    {
                showPreferredCV();
            }
            
            m_utm.refreshAllElements();
            refreshScreen();
        }
        
    }
    
    /**
     * Opens the AM status panel as a child task of this one; any failure is logged at SEVERE and
     * reported to the user.
     */
    private void launchAMStatusPanel() {
    	AMStatusBean bean = null;
        try {
            bean = new AMStatusBean();
            Properties myProperties = new Properties();
            myProperties.put("@AMStatus","HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);
            // The bean is registered for its own panel's actions and given the task manager and
            // context before load(), because load() may use them.
            UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.consoleadm.AMStatus", myProperties, "AMStatus",new DataBean[] { bean }, null, m_utm);
            utm.addTaskActionListener(bean);
            bean.setUtm(utm);
            bean.setUserCtx(m_userCtx);
            bean.load();
            utm.invoke();
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "", ex);
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("ERROR WHILE LOADING THE AMSTATUS BEAN", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
        }
	}

	/**
	 * Flips between all views and preferred views and relabels the toggle with the opposite
	 * choice. Switching to all refetches the full list; switching to preferred filters the current
	 * one.
	 */
	private void toggleView() {
        
        if(isPreff)    {
            if(m_CVMonitorStatus != null) {
            	m_CVMonitorStatus.clear();
            }
            m_CVMonitorStatus = AMCMonitorManager.getConfigViewStatus(user);
            m_utm.setCaptionText("ContextMenu1.PreferenceCVToggle",
                    AMCUtils.getTMSLabel("PREFERRED_CV_BUTTON_CAPTION", m_userCtx.getLocale()));
            isPreff = false;
        }
        else    {
        	m_utm.setCaptionText("ContextMenu1.PreferenceCVToggle",
                    AMCUtils.getTMSLabel("SHOW_ALL_BUTTON_CAPTION",m_userCtx.getLocale()));
            showPreferredCV();
            isPreff = true;
        }
        
        // Rows are rebuilt here as well, although actionPerformed then refetches and rebuilds
        // again under the new isPreff value.
        populateSolutionViewStatusTable();
        m_utm.refreshAllElements();
    }

    /**
     * Releases the status list when the panel is cancelled; later row count calls then return 0.
     */
    private void destroy()
    {
        if (m_CVMonitorStatus != null) {
        	m_CVMonitorStatus.clear();
        	m_CVMonitorStatus = null;
        }
    }

    /**
     * Only the first selected row is used. A non-admin whose role on that view is NONE is refused,
     * while READ may still view server details.
     */
    private void launchServerInfoPanel() {
    	// The table element is stored before the selection field is read, so the indexes below
    	// come from the current table state.
    	m_utm.storeElement("MonitorTable");
        if(m_iConfigViewStatusTableSelection != null
        		&& m_iConfigViewStatusTableSelection.length > 0) {
            ConfigViewStatusHolder cvHolder = m_CVMonitorStatus.elementAt(m_iConfigViewStatusTableSelection[0]);
            
            if(!user.isAdmin() && AMCUtils.getUserRoleForCV(new Integer(cvHolder.getConfigViewID()),
            		m_UserName).equals("NONE")){
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("INSUFFICIENT_RIGHTS_VIEW_SRV_DETAILS",cvHolder.getConfigViewName(), m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
                return;        
            }            
        
            // Looks up a session by the holder's server ID; no session means an error message and
            // no panel.
            Session session = TDISessionFactory.getInstance().getSessionForServerCheckGlobalID(cvHolder.getServerID());
            if(session == null) {
            	AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("CV_SERVER_SESSION_FAILED_SRVINFO",m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
            	return;
            }
            
            ServerInfoBean bean = null;    	
	        try {
		        bean = new ServerInfoBean();            
		        Properties myProperties = new Properties();
		        myProperties.put("@Panel1","HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);
		        UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.ServerInfo", myProperties, "Panel1",new DataBean[] { bean }, null, m_utm);
		        utm.addTaskActionListener(bean);
		        bean.setUTM(utm);
		        bean.setUserContext(m_userCtx);
		        bean.setServerSession(session);
		        bean.setServerID(cvHolder.getServerID());
		        bean.load();
		        utm.invoke();
	        } catch(Exception ex) {
	            logger.log(Level.WARNING, "", ex);
	        }
        } else {
	        AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_CV_FOR_SRVINFO", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
        } 
    }
    
    private void clearAMTriggered(){
    	// Non-admins with role READ or NONE on the selected view are refused. The AM_TRIGGERED_
    	// action is only added to rows whose role is neither READ nor NONE.
    	m_utm.storeElement("MonitorTable");
        // A non-admin refused for role READ or NONE gets no message; the method simply returns.
        // Without a selection, an error asks the user to pick a view.
        if(m_iConfigViewStatusTableSelection != null
        		&& m_iConfigViewStatusTableSelection.length > 0){
            ConfigViewStatusHolder cvHolder = (ConfigViewStatusHolder)(m_CVMonitorStatus.elementAt(m_iConfigViewStatusTableSelection[0]));
            String configViewID = cvHolder.getConfigViewID();            
            if(!user.isAdmin()) {
                String role = AMCUtils.getUserRoleForCV(new Integer(configViewID), m_UserName);
                if(role.equals("READ") || role.equals("NONE")) {
                    return;
                }
            }
            // After the history is deleted, the refresh in actionPerformed rebuilds the row, which
            // should then show not-triggered.
            AMCMonitorManager.deleteAMRunHistory(configViewID);
            
        } else {
 	        AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_CLEAR_AM_STATUS", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
        }
    }
    
    /**
     * Follows the same selection and NONE-role rule as the server info panel, then opens the
     * details panel for the first selected view.
     */
    private void launchConfigViewDetailsPanel()
    {
    	m_utm.storeElement("MonitorTable");
        ConfigViewStatusHolder cvHolder;
        if(m_iConfigViewStatusTableSelection != null
        		&& m_iConfigViewStatusTableSelection.length > 0){
            cvHolder = m_CVMonitorStatus.elementAt(m_iConfigViewStatusTableSelection[0]);
            
            if(!user.isAdmin() && AMCUtils.getUserRoleForCV(new Integer(cvHolder.getConfigViewID()),
            		m_UserName).equals("NONE"))
            {
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("INSUFFICIENT_RIGHTS_VIEW_CVDETAILS",cvHolder.getConfigViewName(),m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
                return;        
            }            
        
	        ConfigViewDetailsBean bean = null;    	
	        try {
	            bean = new ConfigViewDetailsBean();
	            
	            Properties myProperties = new Properties();
	            myProperties.put("@Config_View_Detail","HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);
	            UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.ConfigViewDetails", myProperties, "Config_View_Detail",new DataBean[] { bean }, null, m_utm);
	            utm.addTaskActionListener(bean);
	            // The details bean also receives cancel events, unlike the other child panels
	            // opened here.
	            utm.addCancelListener(bean);
	            bean.setUTM(utm);
	            bean.setUserContext(m_userCtx);
	            bean.setConfigViewID(cvHolder);
	            bean.load();
	            // The caption is set after load() and fills in the view's name as its single
	            // argument.
	            utm.setCaptionText("Config_View_Detail",AMCUtils.getTMSLabel("CONFIG_VIEW_DETAILS_CAPTION", new String[]{ cvHolder.getConfigViewName() }, m_userCtx.getLocale()));
	            utm.invoke();
	        } catch(Exception ex) {
	            logger.log(Level.WARNING, "", ex);        
	        }
        } else {
	        AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_CV_FOR_DETAILS", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
        } 
    }

    public void setUTM(UserTaskManager utm) {
        m_utm = utm;
    }

    public void setUserContext(UserContext userCtx) {
        m_userCtx = userCtx;
    }
    
    /**
     * A full refresh: fetch, optional preferred filter, row rebuild, then a redraw of all
     * elements.
     */
    public void refreshScreen()
    {
        getScreenData();
        if(isPreff)    {
            showPreferredCV();
        }
        
        populateSolutionViewStatusTable();
        
        m_utm.refreshAllElements();
    }
    
    /**
     * Replaces the status list and updates the amStatus caption and icon. The icon is set only
     * when the image file exists under the amc.resources.image.path system property; if that
     * property is unset, the path begins with the text null.
     */
    private void getScreenData() {

        if(m_CVMonitorStatus!=null){
            m_CVMonitorStatus.clear();
        }
        
        m_CVMonitorStatus = getConfigViewStatus();
        try {
            AMSessionFactory amSessionFactory = AMSessionFactory.getInstance();
            boolean amRunning = amSessionFactory.isAMRunning();
            if (amRunning) {
                m_utm.setCaptionText("amStatus", AMCUtils.getTMSLabel("SHOW_AM_RUNNING",m_utm.getLocale()));

                String path = System
                        .getProperty("amc.resources.image.path")
                        + "/amc_images/am_running.gif";
                File image = new File(path);
                if (image.exists()) {
                    m_utm.setCaptionImageSrc("amStatus",
                            "/amc_images/am_running.gif");
                }
            } else {
                m_utm.setCaptionText("amStatus", AMCUtils.getTMSLabel("SHOW_AM_NOT_RUNNING",m_utm.getLocale()));

                String path = System
                        .getProperty("amc.resources.image.path")
                        + "/amc_images/am_stopped.gif";
                File image = new File(path);
                if (image.exists()) {
                    m_utm.setCaptionImageSrc("amStatus",
                            "/amc_images/am_stopped.gif");
                }
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "", ex);
            m_utm.setCaptionText("amStatus", AMCUtils.getTMSLabel("SHOW_AM_NOT_RUNNING",m_utm.getLocale()));

            String path = System
                    .getProperty("amc.resources.image.path")
                    + "/amc_images/am_stopped.gif";
            File image = new File(path);
            if (image.exists()) {

                m_utm.setCaptionImageSrc("amStatus", "/amc_images/am_stopped.gif");
            }
        }
    }
    
    /**
     * With at least one preferred view, the table starts filtered, the toggle offers show all and
     * is enabled. Otherwise the toggle is disabled and the full list stays.
     */
    private void checkPrefferedCVs(){
        m_vPreferredCV=AMCMonitorManager.getPreferredCV(m_UserName);
        if((m_vPreferredCV != null) && (m_vPreferredCV.size()>0)) {
        	m_utm.setCaptionText("ContextMenu1.PreferenceCVToggle", 
        			AMCUtils.getTMSLabel("SHOW_ALL_BUTTON_CAPTION", m_userCtx.getLocale()));
        	m_utm.setEnabled("ContextMenu1.PreferenceCVToggle",true);
            showPreferredCV();
            isPreff=true;
        } else {
        	m_utm.setCaptionText("ContextMenu1.PreferenceCVToggle", 
        			AMCUtils.getTMSLabel("PREFERRED_CV_BUTTON_CAPTION", m_userCtx.getLocale()));
        	m_utm.setEnabled("ContextMenu1.PreferenceCVToggle",false);
            isPreff=false;
        }
    }

    public void setRefreshRate(int refreshIntervalInSec) {
    }

    /**
     * @return the fromInspectLocalTDIServer
     */
    public boolean isFromInspectLocalTDIServer() {
        return fromInspectLocalTDIServer;
    }

    /**
     * @param fromInspectLocalTDIServer the fromInspectLocalTDIServer to set
     */
    public void setFromInspectLocalTDIServer(boolean fromInspectLocalTDIServer) {
        this.fromInspectLocalTDIServer = fromInspectLocalTDIServer;
    }

    /**
     * @return the inspectLocalServerCVName
     */
    public String getInspectLocalServerCVName() {
        return inspectLocalServerCVName;
    }

    /**
     * @param inspectLocalServerCVName the inspectLocalServerCVName to set
     */
    public void setInspectLocalServerCVName(String inspectLocalServerCVName) {
        this.inspectLocalServerCVName = inspectLocalServerCVName;
    }

    /**
     * @return the configViewCreationSuccessful
     */
    public boolean isConfigViewCreationSuccessful() {
        return configViewCreationSuccessful;
    }

    /**
     * @param configViewCreationSuccessful the configViewCreationSuccessful to set
     */
    public void setConfigViewCreationSuccessful(boolean configViewCreationSuccessful) {
        this.configViewCreationSuccessful = configViewCreationSuccessful;
    }
    
	/**
	 * Each holder becomes four cells: name with a details/server-info menu, AM status, health
	 * result and health status. Cell IDs end with the row index so that each row's actions are
	 * distinct.
	 */
	private void populateSolutionViewStatusTable() {
    	// An empty or null list clears every row, so the table shows nothing.
    	if(m_CVMonitorStatus == null || m_CVMonitorStatus.size() == 0) {
	    	lstSolutionViewStatusTableRows.clear();
    	} else {
    		ItemDescriptor[] row = null;
    		String path = null;    		
    		String message = null;
    		
    		for(int index=0; index<m_CVMonitorStatus.size(); index++) {
    			row = new ItemDescriptor[4];
    			ConfigViewStatusHolder cvStatusHolder = (ConfigViewStatusHolder)(m_CVMonitorStatus.get(index));
    			row[0] = new ItemDescriptor("CV_Name:"+index, cvStatusHolder.getConfigViewName());
    			ActionDescriptor action = new ActionDescriptor();
	    		ActionDescriptor subActions[]=new ActionDescriptor[2];
				subActions[0]=new ActionDescriptor("CONFIG_VIEW_DETAILS_MENU_"+index,
					AMCUtils.getTMSLabel("CONFIG_VIEW_DETAILS_MENU", m_userCtx.getLocale()));
				// Details is the default sub-action of the name cell.
				subActions[0].setDefault(true);
				subActions[1]=new ActionDescriptor("TDI_SERVER_INFO_MENU_"+index, 
					AMCUtils.getTMSLabel("TDI_SERVER_INFO_MENU",m_userCtx.getLocale()));
				action.setSubactions(subActions);
				row[0].setAction(action);
				message= AMCUtils.getTMSLabel("SHOW_CV_DETAIL_MESSAGE", m_userCtx.getLocale());
    			row[0].setHintText(message);
				
				// Only the exact value Y counts as triggered; every other value shows as not
				// triggered.
				if(cvStatusHolder.getAMStatus().equals("Y")) {
					row[1] = new ItemDescriptor("AM_Stat:"+index, AMCUtils.getTMSLabel("AM_TRIGGERED", m_userCtx.getLocale()));
	                path = System.getProperty("amc.resources.image.path") + "/amc_images/am_run.gif";
	                File image = new File(path);
	                if (image.exists()) {
	                	row[1].setImageSrc("/amc_images/am_run.gif");
	                }
					String m_role=null;  
                    if (user.isAdmin())
                        m_role = "C_ADM";
                    else
                        m_role = AMCUtils.getUserRoleForCV(new Integer(cvStatusHolder.getConfigViewID()),
                        		m_UserName);
                    
                    if (! (m_role.equals("READ") || 
                    		m_role.equals("NONE"))) {
		    			action = new ActionDescriptor();
			    		subActions = new ActionDescriptor[1];
						subActions[0]=new ActionDescriptor("AM_TRIGGERED_"+index,
							AMCUtils.getTMSLabel("AM_CLEAR_STATUS", m_userCtx.getLocale()));
						action.setSubactions(subActions);
						row[1].setAction(action);
                    }
				} else {
					row[1] = new ItemDescriptor("AM_Stat:"+index, 
							AMCUtils.getTMSLabel("AM_NOT_TRIGGERED", m_userCtx.getLocale()));
					path =System.getProperty("amc.resources.image.path")+"/amc_images/am_not_run.gif";
					File image = new File(path);
					if ( image.exists() ){
						row[1].setImageSrc("/amc_images/am_not_run.gif");
					}
				}
				
				// The health result cell is filled only for non-blank text, and its icon name is
				// the result text plus .gif; otherwise row[2] stays null.
				if((cvStatusHolder.getHealthCheckResult()!=null) && 
						(cvStatusHolder.getHealthCheckResult().trim().length()>0)){
					row[2]=new ItemDescriptor("HL_Res:"+index, cvStatusHolder.getHealthCheckResult());
					path=System.getProperty("amc.resources.image.path")+"/amc_images/healthAL/"+
							cvStatusHolder.getHealthCheckResult()+".gif";
					File hImage = new File(path);
					if ( hImage.exists() ){                        
						row[2].setImageSrc("amc_images/healthAL/"+cvStatusHolder.getHealthCheckResult()+".gif");                                
					}
				}
				row[3]=new ItemDescriptor("HL_Stat:"+index, cvStatusHolder.getHealthCheckStatus());
				
				// Rows are reused by index: with 3 holders and 5 existing rows, rows 0 to 2 are
				// overwritten and rows 3 and 4 stay in the list, though the row count reports 3.
				if (index >= lstSolutionViewStatusTableRows.size()) {
					lstSolutionViewStatusTableRows.add(row);
				} else {
					lstSolutionViewStatusTableRows.set(index, row);
				}    			
    		}
    	}
    }
	
	/**
	 * Fetches the status list for the current user; the result replaces m_CVMonitorStatus in
	 * getScreenData.
	 */
	private Vector<ConfigViewStatusHolder> getConfigViewStatus() {
		return AMCMonitorManager.getConfigViewStatus(user);	
	}
}
