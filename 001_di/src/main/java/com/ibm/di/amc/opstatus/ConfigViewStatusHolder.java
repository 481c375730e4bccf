/*
 * Holds the status of one configuration view as seven string fields (view ID and name, AM status,
 * health-check status and result, server ID, config instance ID), each with a getter and a setter.
 */
package com.ibm.di.amc.opstatus;

public class ConfigViewStatusHolder {

	/**
	 * Every field starts as an empty string rather than null, so getters return "" until a setter
	 * runs, though a setter passed null does store null. IDs are kept as strings here, not ints.
	 */
	private String m_ConfigViewID = "";
	private String m_ConfigViewName = "";
	private String m_AMStatus = "";
	private String m_HealthCheckStatus = "";
	private String m_HealthCheckResult = "";
	private String m_ServerID = "";
	private String m_configInstanceID = "";
	
	public String getAMStatus() {
		return m_AMStatus;
	}
	public String getConfigViewID() {
		return m_ConfigViewID;
	}
	public String getConfigViewName() {
		return m_ConfigViewName;
	}
	public String getHealthCheckResult() {
		return m_HealthCheckResult;
	}
	public String getHealthCheckStatus() {
		return m_HealthCheckStatus;
	}
	public String getServerID() {
		return m_ServerID;
	}
	public String getConfigInstanceID() {
		return m_configInstanceID;
	}
	public void setAMStatus(String mAMStatus) {
		m_AMStatus = mAMStatus;
	}
	public void setConfigViewID(String mConfigViewID) {
		m_ConfigViewID = mConfigViewID;
	}
	public void setHealthCheckResult(String mHealthCheckResult) {
		m_HealthCheckResult = mHealthCheckResult;
	}
	public void setHealthCheckStatus(String mHealthCheckStatus) {
		m_HealthCheckStatus = mHealthCheckStatus;
	}
	public void setConfigViewName(String mConfigViewName) {
		m_ConfigViewName = mConfigViewName;
	}
	public void setServerID(String mServerID) {
		m_ServerID = mServerID;
	}
	public void setConfigInstanceID(String configInstanceID) {
		m_configInstanceID = configInstanceID;
	}
}
