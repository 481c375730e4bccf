package com.ibm.di.amc.opstatus;

import java.util.Date;

/**
 * This is the holder class for the status of a Rule.
 */
public class AMStatusHolder {
	
	/**
	 * This is the Rule ID of the Rule.
	 */
	private int m_AMRuleID;

	/**
	 * This is the Rule name of the Rule.
	 */
	private String m_AMRuleName;
	
	/**
	 * This is the owning Configuration ID of the Rule
	 */
	private int m_ConfigViewID;

	/**
	 * This is the enabled state of the Rule
	 */
	private boolean m_Enabled;

	/**
	 * This is the last triggered time of the Rule
	 */
	private Date m_LastTriggered;

	/**
	 * This method returns the Rule ID of the Rule status.
	 * 
	 * @return int - Rule ID of the Rule status.
	 */
	public int getAMRuleID()
	{
		// Reads 0 until set, because the field has no initializer. The other holders use -1 for an
		// unset ID instead.
		return m_AMRuleID;
	}

	/**
	 * This method returns the Rule name of the Rule status.
	 * 
	 * @return String - Rule name of the Rule status.
	 */
	public String getAMRuleName()
	{
		return m_AMRuleName;
	}

	/**
	 * This method returns the configuration ID of the Rule status.
	 * 
	 * @return int - configuration ID of the Rule status.
	 */
	public int getConfigViewID()
	{
		return m_ConfigViewID;
	}

	/**
	 * Returns the enabled state of the Rule
	 * @return boolean - Enabled/Disabled 
	 */
	public boolean isEnabled()
	{
		// Reads false until set, whereas AMRuleInfoHolder starts enabled.
		return m_Enabled;
	}
	
	/**
	 * This method returns the last triggered timestamp of the Rule status.
	 * 
	 * @return Date - last triggered timestamp of the rule status.
	 */
	public Date getLastTriggeredTime()
	{
		// Null until set. Returns the stored Date object, not a copy.
		return m_LastTriggered;
	}
	

	/**
	 * This method sets the Rule ID of the Rule status.
	 * 
	 * @param inRuleID Rule ID of the Rule status.
	 */
	public void setAMRuleID(int inRuleID)
	{
		m_AMRuleID = inRuleID;
	}

	/**
	 * This method sets the Rule name of the Rule status.
	 * 
	 * @param inRuleName Rule name of the Rule status.
	 */
	public void setAMRuleName(String inRuleName)
	{
		m_AMRuleName = inRuleName;
	}	

	/**
	 * This method sets the configuration ID of the Rule status.
	 * 
	 * @param inConfigViewID configuration ID of the Rule status.
	 */
	public void setConfigViewID(int inConfigViewID)
	{
		m_ConfigViewID = inConfigViewID;
	}
	
	/**
	 * This method sets the enabled state of the Rule.
	 * 
	 * @param inEnabled enabled state
	 */
	public void setEnabled(boolean inEnabled)
	{
		m_Enabled = inEnabled;
	}
	
	/**
	 * This method sets the last triggered timestamp of the Rule status.
	 * 
	 * @param inLastTriggered last triggered timestamp of the rule status.
	 */
	public void setLastTriggeredTime(Date inLastTriggered)
	{
		// Stores the caller's Date reference rather than a copy.
		m_LastTriggered = inLastTriggered;
	}
}
