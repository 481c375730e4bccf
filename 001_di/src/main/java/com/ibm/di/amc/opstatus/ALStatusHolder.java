/*
 * Holds one assembly line's displayed status: its name, whether it runs, exists or is synchronous,
 * its start and last stop times, and remarks, through plain getters and setters.
 */
package com.ibm.di.amc.opstatus;

/*
 * Class holds AL data -  Name and flag if it's running 
 */
public class ALStatusHolder {

	/**
	 * Strings start empty rather than null, so readers get "" until a setter runs.
	 */
	private String 	m_ALName 		= 	"";
	private boolean m_isRunning 	= 	false;
	/**
	 * An assembly line counts as existing and not running until told otherwise.
	 */
	private boolean m_doesExist		=	true;
	
	private boolean isSynchronous = false;
	
	/**
	 * Times are kept as preformatted strings; this class does no date parsing.
	 */
	private String m_StartTime		=	"";
	private String m_Remarks		=	"";
	private String m_LastStopTime	= 	"";
	
	public String getALName()
	{
		return m_ALName;
	}
	
	public boolean doesExist()
	{
		return m_doesExist;
	}
	
	public boolean isRunning()
	{
		return m_isRunning;
	}
	
	public String getRemarks()
	{
		return m_Remarks;
	}
	
	public String getStartTime()
	{
		return m_StartTime;
	}
	
	public String getLastStopTime()
	{
		return m_LastStopTime;
	}
	
	public void setALName(String name)
	{
		m_ALName = name;
	}
	
	public void setExist(boolean exist)
	{
		m_doesExist = exist;
	}
	
	public void setRunning(boolean running)
	{
		m_isRunning = running;
	}
	
	public void setRemarks(String remarks)
	{
		m_Remarks = remarks;
	}
	
	public void setStartTime(String startTime)
	{
		m_StartTime = startTime;
	}
	
	public void setLastStopTime(String lastStopTime)
	{
		m_LastStopTime = lastStopTime;
	}

    
	/**
	 * @return the isSynchronous
	 */
	public boolean isSynchronous() {
		return isSynchronous;
	}

	/**
	 * @param isSynchronous the isSynchronous to set
	 */
	public void setSynchronous(boolean isSynchronous) {
		this.isSynchronous = isSynchronous;
	}

}
