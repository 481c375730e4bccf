package com.ibm.di.amc.util;

/**
* Title:  AMCUser.java
*
*/

public class AMCUser{

	private String m_UserID;
	/**
	 * The password is stored exactly as passed in, and getPassword returns it unchanged.
	 */
	private String m_Password;
	private String m_Description;
	private String m_Email;

	/**
	 * @return The description property
	 */
	public String getDescription() {
		return m_Description;
	}

	/**
	 * @param arg -  The description to set
	 */
	public void setDescription(String arg) {
		m_Description = arg;
	}

	/**
	 * @return The email id property
	 */
	public String getEmail() {
		return m_Email;
	}

	/**
	 * @param arg -  The email id to set
	 */
	public void setEmail(String arg) {
		m_Email = arg;
	}

	/**
	 * @return The password property
	 */
	public String getPassword() {
		return m_Password;
	}
	
	/**
	 * @param arg -  The password to set
	 */
	public void setPassword(String arg) {
		m_Password= arg;
	}

	/**
	 * @return The user id property
	 */
	public String getUserID() {
		return m_UserID;
	}
	
	/**
	 * @param arg -  The user id to set
	 */
	public void setUserID(String arg) {
		m_UserID = arg;
	}
	
	/**
	 * This method returns details of user
	 * @return String
	 */
	@Override
	public String toString(){
		// The password is left out of this text. Unset fields print as "null", for example "u1,
		// null, desc".
		return m_UserID + ", " + m_Email + ", " + m_Description;
	}
}
