/*
 * Carries the settings of one action as plain mutable fields, each with a getter and a setter, so
 * a single class serves several kinds of action that each use a different subset. The fields cover
 * identity and target (action ID and type, AL name and operation, config ID and password, server
 * ID, referenced rule) and event, property, variable and property-copy values. They also hold
 * alert text (severity, message, description), two Entry objects, mail addresses with a
 * log-attachment flag, and connection details (host, port, user, password, keystore, protocol,
 * command). No method checks that the fields set match the action type, and toString prints a
 * fixed subset.
 */
package com.ibm.di.amc.opstatus;

import com.ibm.di.entry.Entry;

public class ActionInfoHolder {
	/**
	 * IDs and the referenced rule start at -1, and strings start at null until a setter runs.
	 */
	private int					m_ActionID = -1; 
	private String				m_ActionType = null;
	private String				m_ALName = null;
	private String 				m_ConfigID = null;
	private int					m_ServerID = -1;
	private String				m_ALOperation = null;
	private String				m_ConfigPassword = null;
	private int					m_ReferencedRule = -1;
	private String				m_EventType = null;
	private String				m_EventSource = null;
	private String				m_EventData = null;
	private String				m_PropName = null;
	private String				m_PropAction = null;
	private String				m_PropValue = null;
	private String				m_VarName = null;
	private String				m_VarAction = null;
	private String				m_VarValue = null;
	private String				m_SourceProp = null;
	private String				m_DestProp = null;
	private String				m_Severity = null;
	private String				m_Message = null;
	private String				m_Description = null;
	/**
	 * The two Entry references are stored and returned as the same objects, so changes made to an
	 * Entry after it is set are seen through its getter.
	 */
	private Entry				m_OpEntry;
	private Entry				m_InitEntry;
	private String			    m_To_Address  = null;
	private String			    m_From_Address  = null;
	/**
	 * attachLogs has no initializer, so it starts false.
	 */
	private boolean				attachLogs;

	private String hostname = null;
	/**
	 * The port is a double that starts at 0.0; a port of 22 set here comes back as 22.0, so
	 * callers that need an integer port must convert it.
	 */
	private double port = 0.0;
	private String username = null;
	private String password = null;
	private String keystorePath = null;
	private String keystorePwd = null;
	private String protocol = null;
	private String command = null;
	

	
	
	public boolean isAttachLogs() 
	{
		return attachLogs;
	}
	
	public void setAttachLogs(boolean mAttachLogs) 
	{
		attachLogs = mAttachLogs;
	}
	/**
	 * @return the m_From_Address
	 */
	public String getM_From_Address() {
		return m_From_Address;
	}
	/**
	 * @param mFromAddress the m_From_Address to set
	 */
	public void setM_From_Address(String mFromAddress) {
		m_From_Address = mFromAddress;
	}
	/**
	 * @return the m_To_Address
	 */
	public String getM_To_Address() {
		return m_To_Address;
	}
	/**
	 * @param mToAddress the m_To_Address to set
	 */
	public void setM_To_Address(String mToAddress) {
		m_To_Address = mToAddress;
	}
	public int getActionID() {
		return m_ActionID;
	}

	public String getActionType() {
		return m_ActionType;
	}

	public String getALName() {
		return m_ALName;
	}

	public String getALOperation() {
		return m_ALOperation;
	}

	public String getConfigID() {
		return m_ConfigID;
	}

	public String getConfigPassword() {
		return m_ConfigPassword;
	}

	public String getDescription() {
		return m_Description;
	}

	public String getDestProp() {
		return m_DestProp;
	}

	public String getEventData() {
		return m_EventData;
	}

	public String getEventSource() {
		return m_EventSource;
	}

	public String getEventType() {
		return m_EventType;
	}

	public String getMessage() {
		return m_Message;
	}

	public String getPropAction() {
		return m_PropAction;
	}

	public String getPropName() {
		return m_PropName;
	}

	public String getPropValue() {
		return m_PropValue;
	}

	public int getReferencedRule() {
		return m_ReferencedRule;
	}

	public int getServerID() {
		return m_ServerID;
	}

	public String getSeverity() {
		return m_Severity;
	}

	public String getSourceProp() {
		return m_SourceProp;
	}
	/**
	 * The names of the two entry getters (getInitOpAttribute, getOpAttribute) differ from those of
	 * their setters (setInitAttributeEntry, setOpAttributeEntry), so tracing either entry means
	 * searching by field.
	 */
	public Entry getInitOpAttribute(){
		return m_InitEntry;
	}
	public Entry getOpAttribute(){
		return m_OpEntry;
	}
	public void setActionID(int mActionID) {
		m_ActionID = mActionID;
	}

	public void setActionType(String mActionType) {
		m_ActionType = mActionType;
	}

	public void setALName(String mname) {
		m_ALName = mname;
	}

	public void setALOperation(String mALOperation) {
		m_ALOperation = mALOperation;
	}

	public void setConfigID(String mConfigID) {
		m_ConfigID = mConfigID;
	}

	public void setConfigPassword(String mConfigPassword) {
		m_ConfigPassword = mConfigPassword;
	}

	public void setDescription(String mDescription) {
		m_Description = mDescription;
	}

	public void setDestProp(String mDestProp) {
		m_DestProp = mDestProp;
	}

	public void setEventData(String mEventData) {
		m_EventData = mEventData;
	}

	public void setEventSource(String mEventSource) {
		m_EventSource = mEventSource;
	}

	public void setEventType(String mEventType) {
		m_EventType = mEventType;
	}

	public void setMessage(String mMessage) {
		m_Message = mMessage;
	}

	public void setPropAction(String mPropAction) {
		m_PropAction = mPropAction;
	}

	public void setPropName(String mPropName) {
		m_PropName = mPropName;
	}

	public void setPropValue(String mPropValue) {
		m_PropValue = mPropValue;
	}

	public void setReferencedRule(int mReferencedRule) {
		m_ReferencedRule = mReferencedRule;
	}

	public void setServerID(int mServerID) {
		m_ServerID = mServerID;
	}

	public void setSeverity(String mSeverity) {
		m_Severity = mSeverity;
	}

	public void setSourceProp(String mSourceProp) {
		m_SourceProp = mSourceProp;
	}
	
	public void setInitAttributeEntry(Entry mentry){
		m_InitEntry = mentry;
	}
	public void setOpAttributeEntry(Entry mentry){
		m_OpEntry = mentry;
	}

	@Override
	public String toString(){
		// Prints one labelled line per value in a fixed order, between a header and a dashed
		// closing line; entries print through their own toString and nulls print as "null". The
		// action ID, config password, variable fields, mail fields, attachLogs and all connection
		// details (hostname, port, username, password, keystore, protocol, command) are left out.
		StringBuffer buffer = new StringBuffer();
		buffer.append("\nActionInfoHolder:::::::::");
		buffer.append("\nActionType :"+getActionType());
		buffer.append("\nALName     :"+getALName());
		buffer.append("\nALOp       :"+getALOperation());
		buffer.append("\nInitEntry  :"+getInitOpAttribute());
		buffer.append("\nOpEntry    :"+getOpAttribute());
		buffer.append("\nConfigID   :"+getConfigID());
		buffer.append("\nServerID   :"+getServerID());
		// The "RuleID" label shows the referenced rule, not the action ID; for a fresh holder it
		// prints -1.
		buffer.append("\nRuleID     :"+getReferencedRule());
		buffer.append("\nSource Prop:"+getSourceProp());
		buffer.append("\nDest   Prop:"+getDestProp());
		buffer.append("\nProp   Name:"+getPropName());
		buffer.append("\nProp Action:"+getPropAction());
		buffer.append("\nprop  Value:"+getPropValue());
		buffer.append("\nEvent Type :"+getEventType());
		buffer.append("\nEventSource:"+getEventSource());
		buffer.append("\nEvent Data :"+getEventData());
		buffer.append("\nSeverity   :"+getSeverity());
		buffer.append("\nMessage    :"+getMessage());
		buffer.append("\nDescription:"+getDescription());
		buffer.append("\n----------------------------");
		return buffer.toString();
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String mhostname) {
		hostname = mhostname;
	}

	public String getKeystorePath() {
		return keystorePath;
	}

	public void setKeystorePath(String mkeystorePath) {
		keystorePath = mkeystorePath;
	}

	public String getKeystorePwd() {
		return keystorePwd;
	}

	public void setKeystorePwd(String mkeystorePwd) {
		keystorePwd = mkeystorePwd;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String mpassword) {
		password = mpassword;
	}

	public double getPort() {
		return port;
	}

	public void setPort(double mport) {
		port = mport;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String mprotocol) {
		protocol = mprotocol;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String musername) {
		username = musername;
	}


	public String getVarAction()
	{
		return m_VarAction;
	}

	/**
	 * The parameter has the same name as the field, so the assignment needs this. to reach the
	 * field.
	 */
	public void setVarAction(String m_VarAction)
	{
		this.m_VarAction = m_VarAction;
	}

	public String getVarName()
	{
		return m_VarName;
	}

	public void setVarName(String varName)
	{
		m_VarName = varName;
	}

	public String getVarValue()
	{
		return m_VarValue;
	}

	public void setVarValue(String varValue)
	{
		m_VarValue = varValue;
	}


}
