package com.ibm.di.amc.util;

/**
 * Title:  AMCGroup.java
 *
 */

public class AMCGroup {

	/**
	 * Plain holder for a group ID and description. Neither setter checks for null or empty values.
	 */
	private String m_GroupID;
	private String m_Description;

	/**
	 * @return The 'Description' property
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
	 * @return The 'GroupID' property
	 */
	public String getGroupID() {
		return m_GroupID;
	}

	/**
	 * @param arg -  The group id to set
	 */
	public void setGroupID(String arg) {
		m_GroupID = arg;
	}

}
