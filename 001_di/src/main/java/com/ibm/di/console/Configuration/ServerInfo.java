package com.ibm.di.console.Configuration;

/**
 * Class ServerInfo stores the WebSphere Web Server details.
 */
public class ServerInfo 
{
	private String serverName;
	private String hostName;
	private int portNum;
	private int adminPortNum;
	private boolean SSLEnabled;
	/**
	 * Back-reference to the group that holds this server, set by ServersInfo.addServer. Unlike the
	 * other accessors here, its setter and getter are not synchronized.
	 */
	private ServersInfo serversInfo;
	
    /**
     * Basic constructor for the ServerInfo class
     * @param	servername	the name of the server
     */
	public ServerInfo(String servername)
	{
		// Host name stays null and both ports stay 0 until their setters are called; SSL starts
		// off.
		setServerName(servername);
		setSSLEnabled(false);
	}

    /**
     * Sets the server name
     * @param	name	the name of the server
     */
	public synchronized void setServerName(String name)
	{
		// ServersInfo keys this server by the name it had when added, so renaming it later does
		// not move it in that table.
		serverName = name;
	}

    /**
     * Gets the server name
     * @return	the name of the server
     */
	public synchronized String getServerName()
	{
		return serverName;
	}

    /**
     * Sets the server host name
     * @param	name	the host name of the server
     */
	public synchronized void setHostName(String name)
	{
		hostName = name;
	}

    /**
     * Gets the server host name
     * @return	the host name of the server
     */
	public synchronized String getHostName()
	{
		return hostName;
	}

    /**
     * Sets the server's port
     * @param	port	the port of the server
     */
	public synchronized void setPort(int port)
	{
		portNum = port;
	}

    /**
     * Gets the server's port
     * @return	the port of the server
     */
	public synchronized int getPort()
	{
		return portNum;
	}

    /**
     * Sets the server's admin port
     * @param	port	the admin port of the server
     */
	public synchronized void setAdminPort(int port)
	{
		adminPortNum = port;
	}

    /**
     * Gets the server's admin port
     * @return	the admin port of the server
     */
	public synchronized int getAdminPort()
	{
		return adminPortNum;
	}
	
    /**
     * Sets whether this server is SSL enabled
     * @param	enabled	indicates whether this server is SSL enabled
     */
	public synchronized void setSSLEnabled(boolean enabled)
	{
		SSLEnabled = enabled;
	}
	
    /**
     * Gets whether this server is SSL enabled
     * @return	indicates whether this server is SSL enabled
     */
	public synchronized boolean isSSLEnabled()
	{
		return SSLEnabled;
	}

    /**
     * Sets what configuration group this server belongs to
     * @param	serversInfo	the configuration group this server belongs to
     */
	public void setServersInfo(ServersInfo serversInfo)
	{
		// Called by ServersInfo.addServer, so a server added to a second group points only to the
		// last one.
		this.serversInfo = serversInfo;
	}

    /**
     * Gets what configuration group this server belongs to
     * @return	the configuration group this server belongs to
     */
	public ServersInfo getServersInfo()
	{
		return serversInfo;
	}
}
