package com.ibm.di.amc.opstatus;

import java.util.Date;

/**
 * This is the holder class for the details of a triggered Rule.
 */
public class AMRunDetailHolder {

	/**
	 * This variable tracks the row id of the control table holder row.  
	 */
	private int rowID = -1;

	/**
	 * This is the name of the Rule.
	 */
	private String ruleName = null;

	/**
	 * This is the severity of the Rule.
	 */
	private String severity = null;

	/**
	 * This is the title/message of the Rule.
	 */
	private String message = null;

	/**
	 * This is the description of the Rule.
	 */
	private String description = null;

	/**
	 * This is the time of the alert.
	 */
	private Date m_time = null;
	
	/**
	 * This method returns the description of the alert detail.
	 * 
	 * @return String - description of the alert, or an empty string if none is set.
	 */
	public String getDescription()
	{
		// Null is turned into an empty string so callers can display the text without a null
		// check.
		if (this.description == null)
			return "";
		return description;
	}

	/**
	 * This method returns the message of the alert detail.
	 * 
	 * @return String - message of the alert, or an empty string if none is set.
	 */
	public String getMessage()
	{
		if (this.message == null)
			return "";
		return message;
	}

	/**
	 * This method returns the rule name of the alert detail.
	 * 
	 * @return String - rule name of the alert detail.
	 */
	public String getRuleName()
	{
		// Unlike getDescription and getMessage, this getter and getSeverity return null when no
		// value has been set.
		return ruleName;
	}

	/**
	 * This method returns the severity of the alert detail.
	 * 
	 * @return String - severity of the alert detail.
	 */
	public String getSeverity()
	{
		return severity;
	}

	/**
	 * This method returns the date/time of the alert detail.
	 * 
	 * @return Date - date/time of the alert detail.
	 */
	public Date getTime()
	{
		// Returns the stored Date object itself, so a caller that changes it also changes this
		// holder.
		return m_time;
	}

	/**
	 * This method sets the description of the alert detail.
	 * @param description description of the alert detail.
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * This method sets the message of the alert detail.
	 * 
	 * @param message message of the alert detail.
	 */
	public void setMessage(String message)
	{
		this.message = message;
	}

	/**
	 * This method sets the rule name of the alert detail.
	 * 
	 * @param inRuleName rule name of the alert detail.
	 */
	public void setRuleName(String inRuleName)
	{
		this.ruleName = inRuleName;
	}

	/**
	 * This method sets the severity of the alert detail.
	 * 
	 * @param inSeverity severity of the alert detail.
	 */
	public void setSeverity(String inSeverity)
	{
		this.severity = inSeverity;
	}

	/**
	 * This method sets the date/time of the alert detail.
	 * 
	 * @param inTime date/time of the alert detail.
	 */
	public void setTime(Date inTime)
	{
		// Stores the caller's Date reference rather than a copy.
		this.m_time = inTime;
	}
		
	/**
	 * This method returns the row id of the control table holder row.
	 * 
	 * @return int - row id of the control table holder row.
	 */
	public int getRowID() 
	{
		return rowID;
	}

	/**
	 * This method sets the row id of the control table holder row.
	 * 
	 * @param rowID row id of the control table holder row.
	 */
	public void setRowID(int rowID) 
	{
		// Reads -1 until it is set.
		this.rowID = rowID;
	}
}
