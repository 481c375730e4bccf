/*
 * Turns the action type chosen in a list panel into a second wizard panel, one per action type,
 * for adding an action to a selected rule. verifyChanges reads the chosen name from the parent
 * task manager and dispatches to one launch method. Each launch method stores the parent panel's
 * elements, builds a child UserTaskManager over a new action bean with the parent as owner, hands
 * the bean the rule id, the task manager and the user context, then calls load() and invoke().
 * Three action types are refused when m_Version equals "6.0".
 */
package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SelectActionTypeBean implements DataBean, TaskActionListener {
	private UserTaskManager m_utm;
	private UserContext m_userCtx;
	/**
	 * Rule id copied into every child bean before its load(); this class only passes it on.
	 */
	private String selectedRuleID;
	/**
	 * Kept as a String: the SendEmail and local-variable launchers parse it to int, while the
	 * CopyPropertyValue and ModifyProperty launchers pass the string through unchanged.
	 */
	private String m_selectedConfigViewId;
	/**
	 * Read only by verifyChanges, where the value "6.0" blocks the CopyPropertyValue,
	 * ModifyProperty and NotifyEvent actions.
	 */
	private String m_Version;
	
	private Logger logger = Logger.getLogger("com.ibm.di.amc");

	public void setM_Version(String m_Version) {
		this.m_Version = m_Version;
	}

	public String getM_selectedConfigViewId() {
		return m_selectedConfigViewId;
	}
	
	public void setM_selectedConfigViewId(String selectedConfigViewId) {
		m_selectedConfigViewId = selectedConfigViewId;
	}

	
	public String getSelectedRuleID() {
		return selectedRuleID;
	}
	
	public void setSelectedRuleID(String selectedRuleID) {
		this.selectedRuleID = selectedRuleID;
	}


	/**
	 * Stored and returned as given; verifyChanges takes the selection from m_utm, not from this
	 * field.
	 */
	private String m_sListOfActionTypes;
	private ValueDescriptor[] m_vdListOfActionTypes;

	public UserContext getM_userCtx() {
		return m_userCtx;
	}
	
	public void setM_userCtx(UserContext m_userCtx) {
		this.m_userCtx = m_userCtx;
	}

	public UserTaskManager getM_utm() {
		return m_utm;
	}

	public void setM_utm(UserTaskManager m_utm) {
		this.m_utm = m_utm;
	}

	public ValueDescriptor[] getListOfActionTypesList() {
		return m_vdListOfActionTypes;
	}

	public void setListOfActionTypes(String s)
			throws IllegalUserDataException {
		m_sListOfActionTypes = s;
	}

	/**
	 * Writes the same field as setM_utm, so whichever setter runs last decides the parent task
	 * manager.
	 */
	public void setUTM(UserTaskManager utm) {
		this.m_utm = utm;
	}

	/**
	 * Alias of setM_userCtx; both write m_userCtx.
	 */
	public void setUserContext(UserContext context) {
		m_userCtx = context;
	}

	public String getListOfActionTypes() {
		return m_sListOfActionTypes;
	}

	public Capabilities getCapabilities() {
		return null;
	}

	/**
	 * Matches the selected element name exactly and case-sensitively against a fixed set of action
	 * names, and calls the matching launch method. A launch failure is only logged, so this method
	 * then still returns normally. Only the three version-gated branches throw.
	 */
	public void verifyChanges() throws IllegalUserDataException {
		// Only the first selected name is used, so a multi-selection acts on its first entry.
		String selectedActionName = m_utm.getSelectedElementNames("ListOfActionTypes")[0];
		if (selectedActionName.equals("StartAssemblyLine"))
			launchStartAssemblyLinePanel();
		else if (selectedActionName.equals("StopAssemLine"))
			launchStopAssemblyLinePanel();
		else if (selectedActionName.equals("CopyPropertyValue"))
		{
			// Shows the localized error through the parent task manager first, then throws so no
			// CopyPropertyValue panel opens for that version. The ModifyProperty and NotifyEvent
			// branches below follow the same order.
			if (m_Version.equals("6.0"))
			{
				AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("COPY_PROPERTY_ACTION_NOT_SUPPOERTED_TDI6.0", m_userCtx.getLocale()), m_utm,m_userCtx.getLocale());
				throw new IllegalUserDataException();
			}
			else
				launchCopyPropertyValuePanel();
		}
		else if (selectedActionName.equals("EnableDisableRule"))
			launchEnableDisableRulePanel();
		else if (selectedActionName.equals("ExecuteAMRule"))
			launchExecuteAMRulePanel();
		else if (selectedActionName.equals("ModifyProperty"))
		{
			if (m_Version.equals("6.0"))
			{
				AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("MODIFY_PROPERTY_ACTION_NOT_SUPPOERTED_TDI6.0", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
				throw new IllegalUserDataException();
			}
			else
				launchModifyPropertyPanel();
		}
		else if (selectedActionName.equals("NotifyEvent"))
		{
			if (m_Version.equals("6.0"))
			{	
				AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("NOTIFY_EVENT_ACTION_NOT_SUPPOERTED_TDI6.0", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
				throw new IllegalUserDataException();
			}
			else
				launchNotifyEventPanel();
		}
		else if (selectedActionName.equals("WriteLog"))
			launchWriteLogPanel();
		else if (selectedActionName.equals("ModifyLocalAMVar"))
			launchLocalAMVariablesPanel();
		else if (selectedActionName.equals("SendEmail"))
			launchSendEmailPanel();
		else if (selectedActionName.equals("ExecuteCommand"))
			launchExecuteActionPanel();
		else {
			// An unmatched name is logged at WARNING and nothing is thrown, so verification
			// succeeds without opening any panel.
			logger.log(Level.WARNING, AMCUtils.getTMSMessage("SELECT_ACTION_TYPE_BEAN.SELECTED_ACTION_NOT_SUPPORTED",selectedActionName,m_utm.getLocale()));
		}
	}

	/**
	 * Every launch method follows this shape, and in each of them storeAllElements on the parent
	 * runs before the child manager is built. Only the setters and listeners differ between them.
	 */
	private void launchExecuteActionPanel()
	 {
		 m_utm.storeAllElements();
		 ExecuteCommandBean ea = new ExecuteCommandBean();
	 
		 try {
			 Properties myProperties = new Properties();
	 		 // The property key is the panel name prefixed with "@" (here "@ExecuteCommand" for
	 		 // panel "ExecuteCommand"). Its value names the help type and the AMC help plug-in.
	 		 // The other launchers keep this pairing for their own panels.
	 		 myProperties.put("@ExecuteCommand", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);		 
			 // Built from the same panel bundle as every sibling, with the new bean as its only
			 // DataBean and m_utm passed as the parent manager.
			 UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.FOSPanels_mira", myProperties, "ExecuteCommand", new DataBean[] { (DataBean) ea }, null, m_utm);
			  
			 ea.setSelectedRuleID(this.getSelectedRuleID());
			 ea.setUtm(utm);
			 ea.load();
			 utm.invoke();
		 }
		 catch (Exception ex)
		 {
			// Any exception, including one thrown by load() or invoke(), ends here with a SEVERE
			// log and an empty message, so the caller sees a normal return.
			logger.log(Level.SEVERE, "", ex);
		 }
	 }

	/**
	 * load, save and actionPerformed do nothing; all of this bean's work is in verifyChanges.
	 */
	public void load() {
	}

	public void save() {
	}

	public void actionPerformed(TaskActionEvent event) {
	}
	
	
	
	private void launchSendEmailPanel() 
	{
		m_utm.storeAllElements();
		// setEditMode is not called, so the bean keeps its default editMode of false: its load()
		// reads no stored action, and its verifyChanges creates a new SEND_EMAIL action instead of
		// updating one.
		SendEmailAction ea = new SendEmailAction();
	
		try {
		  Properties myProperties = new Properties();
		  myProperties.put("@Send_Email", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);		 
		  UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.FOSPanels_mira", myProperties, "Send_Email", new DataBean[] { (DataBean)ea }, null, m_utm);
		  ea.setSelectedRuleID(this.getSelectedRuleID());
		  // A null or non-numeric config view id makes parseInt throw before invoke(). The catch
		  // below then logs the error, and the email panel never opens.
		  ea.setSelectedConfigID(Integer.parseInt(this.m_selectedConfigViewId));
		  ea.setUtm(utm);
		  ea.setUserContext(m_userCtx);
		  ea.load();
		  utm.invoke();
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, "", ex);
		}
	}
	
	
	
	private void launchLocalAMVariablesPanel()
	{
		m_utm.storeAllElements();
		ModifyLocalAMVariables localAMVar = new ModifyLocalAMVariables();
		try{
				Properties myProperties = new Properties();
  		  		myProperties.put("@ModifyAMLocalVar", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);		 
				UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.FOSPanels_mira", myProperties, "ModifyAMLocalVar", new DataBean[] { (DataBean)localAMVar }, null, m_utm);
				localAMVar.setM_selectedRuleID(this.getSelectedRuleID());
				// Same parse as in the SendEmail launcher; a bad id ends in the catch block before
				// invoke().
				localAMVar.setSelectedConfigViewID(Integer.parseInt(this.m_selectedConfigViewId));
				localAMVar.setM_utm(utm);
				localAMVar.setM_userCtx(m_userCtx);
				localAMVar.load();
				utm.invoke();
			}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, "", ex);
		}
	}
	
	
	
	private void launchStartAssemblyLinePanel() {
		m_utm.storeAllElements();
		try {
			StartAssemblyLineBean ea = new StartAssemblyLineBean();
			Properties myProperties = new Properties();
	  		myProperties.put("@StartAssemblyLinePanel", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);		 
			UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.FOSPanels_mira", myProperties, "StartAssemblyLinePanel", new DataBean[] { (DataBean)ea }, null, m_utm);
			
			// The start bean also listens for the child task's actions, unlike most siblings.
			utm.addTaskActionListener(ea);
			// Completion notification is switched on for "SelectRemote" before the bean is
			// registered as that element's listener on the next line.
			utm.setNotifyComplete("SelectRemote", true);
			utm.addTaskNotifyCompleteListener(ea, "SelectRemote");
			// The bean also gets completion notices for "ServerName"; the stop launcher registers
			// "ServerList" instead.
			utm.addTaskNotifyCompleteListener(ea, "ServerName");
			ea.setSelectedRuleID(this.getSelectedRuleID());
			ea.setM_utm(utm);
			ea.setM_userCtx(m_userCtx);
			ea.load();
			utm.invoke();
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, "", ex);
		}
	}
	
	
	
	
	private void launchStopAssemblyLinePanel() {
		m_utm.storeAllElements();
		try {
			StopAssemblyLineBean ea = new StopAssemblyLineBean();
			Properties myProperties = new Properties();
	  		myProperties.put("@StopAssemblyLinePanel", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);		 
			UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.FOSPanels_mira", myProperties, "StopAssemblyLinePanel", new DataBean[] { (DataBean)ea }, null, m_utm);
			utm.addTaskActionListener(ea);
			utm.setNotifyComplete("SelectRemote", true); 
			utm.addTaskNotifyCompleteListener(ea, "SelectRemote"); 
			// This element name differs from the "ServerName" used by the start launcher.
			utm.addTaskNotifyCompleteListener(ea, "ServerList");
			ea.setSelectedRuleID(this.getSelectedRuleID());
			ea.setM_utm(utm);
			ea.setM_userCtx(m_userCtx);
			ea.load();
			utm.invoke();
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "", ex);
		}
	}

	private void launchCopyPropertyValuePanel() {
		m_utm.storeAllElements();
		try{
			CopyPropertyValueBean ea = new CopyPropertyValueBean();
			Properties myProperties = new Properties();
	  		myProperties.put("@CopyPropertyValuePanel", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);		 
			UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.FOSPanels_mira", myProperties, "CopyPropertyValuePanel", new DataBean[] { (DataBean)ea }, null, m_utm);
			ea.setSelectedRuleID(this.getSelectedRuleID());
			ea.setM_utm(utm);
			ea.setM_userCtx(m_userCtx);
			// Passed as the raw string, so no parse can fail at this point, unlike the SendEmail
			// launcher.
			ea.setM_selectedConfigViewId(this.getM_selectedConfigViewId());
			ea.load();
			utm.invoke();
		}
		catch (Exception ex){
			logger.log(Level.SEVERE, "", ex);
		}
	}
	
	private void launchEnableDisableRulePanel() {
		m_utm.storeAllElements();
		try{
			EnableDisableRuleBean ea = new EnableDisableRuleBean();
			Properties myProperties = new Properties();
	  		myProperties.put("@EnableDisableRulePanel", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);		 
			UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.FOSPanels_mira", myProperties, "EnableDisableRulePanel", new DataBean[] { (DataBean)ea }, null, m_utm);
			ea.setSelectedRuleID(this.getSelectedRuleID());
			ea.setM_utm(utm);
			ea.setM_userCtx(m_userCtx);
			ea.load();
			utm.invoke();
		}
		catch (Exception ex){
			logger.log(Level.SEVERE, "", ex);
		}
	}
	

	
	private void launchExecuteAMRulePanel() {
		m_utm.storeAllElements();
		try{
			ExecuteAMRuleBean ea = new ExecuteAMRuleBean();
			Properties myProperties = new Properties();
	  		myProperties.put("@ExecuteAMRulePanel", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);		 
			UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.FOSPanels_mira", myProperties, "ExecuteAMRulePanel", new DataBean[] { (DataBean)ea }, null, m_utm);
			ea.setSelectedRuleID(this.getSelectedRuleID());
			ea.setM_utm(utm);
			ea.setM_userCtx(m_userCtx);
			ea.load();
			utm.invoke();
		}
		catch (Exception ex){
			logger.log(Level.SEVERE, "", ex);
		}
	}
	

	
	private void launchModifyPropertyPanel() {
		m_utm.storeAllElements();
		try{
			ModifyPropertyBean ea = new ModifyPropertyBean();
			Properties myProperties = new Properties();
	  		myProperties.put("@ModifyPropertyPanel", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);		 
			UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.FOSPanels_mira", myProperties, "ModifyPropertyPanel", new DataBean[] { (DataBean)ea }, null, m_utm);
			ea.setM_selectedRuleID(this.getSelectedRuleID());
	
			// Also passed as a string. This bean takes the rule id through setM_selectedRuleID
			// rather than setSelectedRuleID.
			ea.setM_selectedConfigViewId(this.m_selectedConfigViewId);
			
			ea.setM_utm(utm);
			ea.setM_userCtx(m_userCtx);
			ea.load();
			utm.invoke();
		}
		catch (Exception ex){
			logger.log(Level.SEVERE, "", ex);
		}
	}
	
	/**
	 * NotifyEvent is reached here only when m_Version is not "6.0"; the check is in verifyChanges.
	 */
	private void launchNotifyEventPanel() {
		m_utm.storeAllElements();
		try{
			NotifyEventBean ea = new NotifyEventBean();
			Properties myProperties = new Properties();
	  		myProperties.put("@NotifyEventPanel", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);		 
			UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.FOSPanels_mira", myProperties, "NotifyEventPanel", new DataBean[] { (DataBean)ea }, null, m_utm);
			ea.setSelectedRuleID(this.getSelectedRuleID());
			ea.setM_utm(utm);
			ea.setM_userCtx(m_userCtx);
			ea.load();
			utm.invoke();
		}
		catch (Exception ex){
			logger.log(Level.SEVERE, "", ex);
		}
			
	}
	
	/**
	 * Uses the shortest setup: a rule id, the child manager and the user context, with no config
	 * id and no listeners.
	 */
	private void launchWriteLogPanel() {
		m_utm.storeAllElements();

		try{
			WriteLogBean ea = new WriteLogBean();
			Properties myProperties = new Properties();
	  		myProperties.put("@WriteLogPanel", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);		 
			UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.FOSPanels_mira", myProperties, "WriteLogPanel", new DataBean[] { (DataBean)ea }, null, m_utm);
			ea.setSelectedRuleID(this.getSelectedRuleID());
			ea.setM_utm(utm);
			ea.setM_userCtx(m_userCtx);
			ea.load();
			// invoke() comes last in every launcher, so the bean already holds its rule id,
			// managers and loaded values when the panel opens.
			utm.invoke();
		}
		catch (Exception ex){
			logger.log(Level.SEVERE, "", ex);
		}
	}
}
