/*
 * Mutable pair of an ID string and a role string; the no-argument constructor leaves both null
 * until the setters run.
 */
package com.ibm.di.amc.configadm;

public class CV_ACLHolder {
	String m_id, m_role;
	
	// Default - no param
	public CV_ACLHolder() {}
	
	public CV_ACLHolder(String id, String role) {
		m_id = id;
		m_role = role;
	}
	
	public String getID() {
		return m_id;
	}
	
	public String getRole() {
		return m_role;
	}
	
	public void setID(String id) {
		m_id = id;
	}
	
	public void setRole(String role) {
		m_role = role;
	}
}
