/*
 * Backs a form for an action that runs a command on a remote host: host, port, user credentials,
 * keystore path and password, protocol and command text. In edit mode, load() copies each field
 * from the stored action found by rule ID and action. save() packs the fields into an ordered
 * list. It then either updates the stored action, reusing its numeric ID and type, or creates a
 * new "EXECUTE_COMMAND" action under the rule. verifyChanges() rejects command text over 800
 * characters. setSelectedRuleID, setSelectedAction, setEditMode and setUtm must be called before
 * these methods run.
 */
package com.ibm.di.amc.opstatus;

import com.ibm.di.amc.util.AMCUtils;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.List;
import java.util.Vector;

public class ExecuteCommandBean implements DataBean {
	
	private String m_shostName;
	/**
	 * Port is held as a double, so getParams writes 22 as "22.0".
	 */
	private double m_dport; 
	private String m_susername;
	private String m_spassword;
	private String m_skeystorePath;
	private String m_skeystorePwd;
	private String m_sprotocol;
	private ValueDescriptor[] m_vdprotocol;
	private String m_scommand;
	/**
	 * Chooses between loading and updating an existing action and creating a new one.
	 */
	private boolean m_edit;
	
	/**
	 * Owning rule; it also backs getSelectedRuleID.
	 */
	private String ruleID;
	private UserTaskManager m_utm;
	/**
	 * Selected action identifier, passed as text to getActionDetails.
	 */
	private String action;
	
	public void sethostName(String s) throws IllegalUserDataException {
	    this.m_shostName = s;
	}
	public String gethostName() {
		return m_shostName;
	}
			
	public void setport(double d) throws IllegalUserDataException {
	    this.m_dport = d;
	}
	public double getport() {
		return m_dport;
	}		

	public void setusername(String s) throws IllegalUserDataException {
	    this.m_susername = s;
	}
	public String getusername() {
		return m_susername;
	}	
	
	public void setpassword(String s) throws IllegalUserDataException {
	    this.m_spassword = s;
	}
	public String getpassword() {
		return m_spassword;
	}

	public void setkeystorePath(String s) throws IllegalUserDataException {
	    this.m_skeystorePath = s;
	}
	public String getkeystorePath() {
		return m_skeystorePath;
	}	
			
	public void setkeystorePwd(String s) throws IllegalUserDataException {
	    this.m_skeystorePwd = s;
	}
	public String getkeystorePwd() {
		return m_skeystorePwd;
	}
	
	public ValueDescriptor[] getprotocolList() {
		return m_vdprotocol;
	}	
	public void setprotocol(String s) throws IllegalUserDataException {
	    this.m_sprotocol = s;
	}
	public String getprotocol() {
		return m_sprotocol;
	}	

	public void setcommand(String s) throws IllegalUserDataException {
	    this.m_scommand = s;
	}
	public String getcommand() {
		return m_scommand;
	}			
	
	public Capabilities getCapabilities() {
		return null;
	}
			
	public void verifyChanges() throws IllegalUserDataException {
		// A 801-character command shows the localized error and throws, which rejects the input;
		// 800 characters still pass.
		if (m_scommand.length() > 800) {
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("EXECUTE_COMMAND_BEAN.COMMAND_LENGTH_EXCEEDS_DB_WIDTH",m_utm.getLocale()), 
										m_utm,m_utm.getLocale());
			throw new IllegalUserDataException();
		}
	}
	
	public void load() {	
		if(m_edit){
			ActionInfoHolder actionInfo=null;
			// Overwrites every form field from the stored action, including the password and
			// keystore password.
			actionInfo = ActionManager.getActionDetails(getSelectedRuleID(), getSelectedAction());
			m_shostName = actionInfo.getHostname();
			m_dport = actionInfo.getPort();
			m_susername = actionInfo.getUsername();
			m_spassword = actionInfo.getPassword();
		    m_skeystorePath = actionInfo.getKeystorePath();
		    m_skeystorePwd = actionInfo.getKeystorePwd();
		    m_sprotocol = actionInfo.getProtocol();
		    m_scommand = actionInfo.getCommand();
		}
	}

	public void save() {
		if(m_edit){
			ActionInfoHolder actionInfo=null;
			String actionType = "";
			// Re-reads the stored action to get its numeric ID and its type, so an update keeps
			// the stored type instead of forcing EXECUTE_COMMAND.
			actionInfo = ActionManager.getActionDetails(getSelectedRuleID(), getSelectedAction());
			int actionID = actionInfo.getActionID();
			actionType = actionInfo.getActionType();
			List<String> lstActionParams = getParams();
			ActionManager.updateAction(ruleID, actionID, actionType,lstActionParams, null, null);	
		} else {
			List<String> lstActionParams = getParams();
			ActionManager.createAction(ruleID, "EXECUTE_COMMAND", lstActionParams, null, null);
		}
	}
	
	/**
	 * Builds the positional list that both create and update receive: host, port, username,
	 * password, keystore path, keystore password, protocol, command. Unset fields go in as null
	 * entries.
	 */
	private List<String> getParams(){
		List<String> lstActionParams = new Vector<String>();
		lstActionParams.add(m_shostName);
		// The field is boxed to Double for toString, so 8080 becomes "8080.0".
		lstActionParams.add(((Double) m_dport).toString());
		lstActionParams.add(m_susername);
		lstActionParams.add(m_spassword);
		lstActionParams.add(m_skeystorePath);
		lstActionParams.add(m_skeystorePwd);
		lstActionParams.add(m_sprotocol);
		lstActionParams.add(m_scommand);		
		
		return lstActionParams;
	}
	
	public void setSelectedRuleID(String selectedRuleID) {
		this.ruleID = selectedRuleID;
	}
	
	public String getSelectedRuleID() {
		return this.ruleID;
	}
	
	public void setUtm(UserTaskManager utm) {
		this.m_utm =utm;
	}
	
	public void setEditMode(boolean m_edit) {
		this.m_edit =m_edit;
	}
	
	public void setSelectedAction(String selectedAction) {
		this.action = selectedAction;
	}
	public String getSelectedAction() {
		return this.action;
	}
	
}
