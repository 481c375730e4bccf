/*
 * Holds the settings of one rule as plain mutable fields, each with a getter and a setter and no
 * checks or logic between them. Besides identity fields (ID, name, description, trigger type,
 * enabled flag, owning config view, AL name), the fields fall into groups of related values: a
 * time value and unit, a work attribute/condition/value triple, an event type/source/data triple
 * and a property name/condition/value triple. A password, a config ID and an error object complete
 * the set. toString renders most of these as text.
 */
package com.ibm.di.amc.opstatus;

public class AMRuleInfoHolder {
	/**
	 * Integer fields start at -1 and strings at null until a setter runs, so a fresh holder
	 * reports its rule ID, config view ID and time value as -1.
	 */
	private int m_RuleID = -1;
	private String m_RuleName = null;
	private String m_RuleDescrption = null;
	private String m_TriggerType = null;
	/**
	 * Enabled defaults to true, so a holder whose setEnabled is never called counts as enabled.
	 */
	private boolean m_Enabled = true;
	private int m_ConfigViewID = -1;
	private String m_ALName = null;  
	private int m_TimeValue = -1;
	private String m_TimeUnit = null;

	private String m_WorkAttr = null; 
	private String m_WorkCondition = null; 
	private String m_WorkValue = null;
	
	private String m_EventType = null; 
	private String m_EventSource = null; 
	private String m_EventData = null; 

	private String m_PropName = null; 
	private String m_PropCondition = null; 
	private String m_PropValue = null; 

	/**
	 * Stored as given; toString leaves this field out, along with m_configID and m_errorObject.
	 */
	private String m_pwd = null;
	
	private String m_configID = null;
	
	private String m_errorObject = null;
	/**
	 * Only this field's accessors keep the m_ prefix in their names; the other getters and setters
	 * drop it.
	 */
	public String getM_errorObject() {
		return m_errorObject;
	}

	public void setM_errorObject(String mErrorObject) {
		m_errorObject = mErrorObject;
	}

	public String getConfigID() {
		return m_configID;
	}

	public void setConfigID(String mConfigID) {
		m_configID = mConfigID;
	}

	public String getPwd() {
		return m_pwd;
	}

	public void setPwd(String mPwd) {
		m_pwd = mPwd;
	}

	public String getALName() {
		return m_ALName;
	}

	public int getConfigViewID() {
		return m_ConfigViewID;
	}

	public boolean isEnabled() {
		return m_Enabled;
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

	public String getPropCondition() {
		return m_PropCondition;
	}

	public String getPropName() {
		return m_PropName;
	}

	public String getPropValue() {
		return m_PropValue;
	}

	public String getRuleDescrption() {
		return m_RuleDescrption;
	}

	public int getRuleID() {
		return m_RuleID;
	}

	public String getRuleName() {
		return m_RuleName;
	}

	public String getTimeUnit() {
		return m_TimeUnit;
	}

	public int getTimeValue() {
		return m_TimeValue;
	}

	public String getTriggerType() {
		return m_TriggerType;
	}

	public String getWorkAttr() {
		return m_WorkAttr;
	}

	public String getWorkCondition() {
		return m_WorkCondition;
	}

	public String getWorkValue() {
		return m_WorkValue;
	}

	public void setALName(String mname) {
		m_ALName = mname;
	}

	public void setConfigViewID(int mConfigViewID) {
		m_ConfigViewID = mConfigViewID;
	}

	public void setEnabled(boolean mEnabled) {
		m_Enabled = mEnabled;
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

	public void setPropCondition(String mPropCondition) {
		m_PropCondition = mPropCondition;
	}

	public void setPropName(String mPropName) {
		m_PropName = mPropName;
	}

	public void setPropValue(String mPropValue) {
		m_PropValue = mPropValue;
	}

	public void setRuleDescrption(String mRuleDescrption) {
		m_RuleDescrption = mRuleDescrption;
	}

	public void setRuleID(int mRuleID) {
		m_RuleID = mRuleID;
	}

	public void setRuleName(String mRuleName) {
		m_RuleName = mRuleName;
	}

	public void setTimeUnit(String mTimeUnit) {
		m_TimeUnit = mTimeUnit;
	}

	public void setTimeValue(int mTimeValue) {
		m_TimeValue = mTimeValue;
	}

	public void setTriggerType(String mTriggerType) {
		m_TriggerType = mTriggerType;
	}

	public void setWorkAttr(String mWorkAttr) {
		m_WorkAttr = mWorkAttr;
	}

	public void setWorkCondition(String mWorkCondition) {
		m_WorkCondition = mWorkCondition;
	}

	public void setWorkValue(String mWorkValue) {
		m_WorkValue = mWorkValue;
	}
	@Override
	public String toString(){
		// Builds one line per field, and each line starts with a newline, so the text itself
		// begins with a line break; null strings print as "null" through concatenation. For a
		// fresh holder the first value lines read "m_RuleID:-1" and "m_RuleName:null", and the
		// last reads "m_Enabled:true".
		StringBuffer buffer = new StringBuffer();
		buffer.append("\nRule Info Holder:");
		buffer.append("\nm_RuleID:"+m_RuleID);
		buffer.append("\nm_RuleName:"+m_RuleName);
		buffer.append("\nm_RuleDescrption:"+m_RuleDescrption);
		buffer.append("\nm_TriggerType:"+m_TriggerType);
		buffer.append("\nm_ALName:"+m_ALName);
		buffer.append("\nm_ConfigViewID:"+m_ConfigViewID);
		buffer.append("\nm_TimeValue:"+m_TimeValue);
		buffer.append("\nm_TimeUnit:"+m_TimeUnit);
		buffer.append("\nm_EventData:"+m_EventData);
		buffer.append("\nm_EventSource:"+m_EventSource);
		buffer.append("\nm_EventType:"+m_EventType);
		buffer.append("\nm_PropName:"+m_PropName);
		buffer.append("\nm_PropCondition:"+m_PropCondition);
		buffer.append("\nm_PropValue:"+m_PropValue);
		buffer.append("\nm_WorkAttr:"+m_WorkAttr);
		buffer.append("\nm_WorkCondition:"+m_WorkCondition);
		buffer.append("\nm_WorkValue:"+m_WorkValue);
		buffer.append("\nm_Enabled:"+m_Enabled);
		return buffer.toString();
	}
}
