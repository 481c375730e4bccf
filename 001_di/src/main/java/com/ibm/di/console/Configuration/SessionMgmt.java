package com.ibm.di.console.Configuration;

/**
 * Class SessionMgmt stores session related details.
 */
public class SessionMgmt 
{
	/**
	 * Timeout and reauthentication chances are 0 until set. No range is checked, and no time unit
	 * is fixed here.
	 */
	private int sessionTimeout;
	private int sessionReauthChances;
	private boolean timeoutInvalidates;
	
    /**
     * Basic constructor for the SessionMgmt class
     */
	public SessionMgmt()
	{
		// Sessions are not invalidated on timeout unless this is later set to true.
		setInvalidateSession(false);
	}

    /**
     * Sets the session timeout
     * @param	timeout the session timeout time
     */
	public synchronized void setSessionTimeout(int timeout)
	{
		sessionTimeout = timeout;
	}

    /**
     * Gets the session timeout
     * @return	the session timeout time
     */
	public synchronized int getSessionTimeout()
	{
		return sessionTimeout;
	}

    /**
     * Sets the number of chances the user has for session authentication
     * @param	chances the number of chances for session authentication
     */
	public synchronized void setReauthChances(int chances)
	{
		sessionReauthChances = chances;
	}

    /**
     * Gets the number of chances the user has for session authentication
     * @return	chances the number of chances for session authentication
     */
	public synchronized int getReauthChances()
	{
		return sessionReauthChances;
	}

    /**
     * Sets if the login session times out/invalidates
     * @param	invalidate  indicates if the login session times out/invalidates
     */
	public synchronized void setInvalidateSession(boolean invalidate)
	{
		timeoutInvalidates = invalidate;
	}

    /**
     * Gets if the login session times out/invalidates
     * @return	indicates if the login session times out/invalidates
     */
	public synchronized boolean shouldInvalidateSession()
	{
		return timeoutInvalidates;
	}
}
