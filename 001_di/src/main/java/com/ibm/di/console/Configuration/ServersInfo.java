package com.ibm.di.console.Configuration;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Class ServersInfo stores a list of WebSphere Web Servers.
 */
public class ServersInfo 
{
	/**
	 * Key ring and trust store settings belong to the group and are shared by every server in it.
	 */
	private String SSLkeyRing;
	private String keyRingPassword;
	private String keyRingType;
	private String SSLTrustStoreFile;
	private String trustStorePassword;
	private String trustStoreType;
    /**
     * Keyed by server name. Hashtable rejects null keys, so adding a server whose name is null
     * throws NullPointerException.
     */
    private Hashtable serverList = new Hashtable(); 
    /**
     * Vector keeps insertion order and allows the same type to appear more than once.
     */
    private Vector fileTypeList = new Vector();

    /**
     * Basic constructor for the ServersInfo class
     */
    public ServersInfo()
    {
    }

    /**
     * Sets the name of the SSL key ring file
     * @param	keyfile	the name of the key ring
     */
	public synchronized void setKeyRing(String keyfile)
	{
		SSLkeyRing = keyfile;
	}

    /**
     * Gets the name of the SSL key ring file
     * @return	SSLkeyRing the name of the key ring
     */
	public synchronized String getKeyRing()
	{
		return SSLkeyRing;
	}

    /**
     * Sets the password of the SSL key ring file
     * @param	password	the password of the key ring
     */
	public synchronized void setKeyRingPassword(String password)
	{
		keyRingPassword = password;
	}

    /**
     * Gets the password of the SSL key ring file
     * @return	the password of the key ring
     */
	public synchronized String getKeyRingPassword()
	{
		return keyRingPassword;
	}

    /**
     * Sets the type of the SSL key ring file
     * @param	fileType	the type of the key ring
     */
	public synchronized void setKeyRingFileType(String fileType)
	{
		keyRingType = fileType;
	}

    /**
     * Gets the type of the SSL key ring file
     * @return	the type of the key ring
     */
	public synchronized String getKeyRingFileType()
	{
		return keyRingType;
	}

    /**
     * Sets the name of the SSL trust store file
     * @param	keyfile	the name of the trust store
     */
	public synchronized void setTrustStore(String keyfile)
	{
		SSLTrustStoreFile = keyfile;
	}

    /**
     * Gets the name of the SSL trust store file
     * @return	the name of the trust store
     */
	public synchronized String getTrustStore()
	{
		return SSLTrustStoreFile;
	}

    /**
     * Sets the password of the SSL trust store file
     * @param	password	the password of the trust store
     */
	public synchronized void setTrustStorePassword(String password)
	{
		trustStorePassword = password;
	}

    /**
     * Gets the password of the SSL trust store file
     * @return	the password of the trust store
     */
	public synchronized String getTrustStorePassword()
	{
		return trustStorePassword;
	}

    /**
     * Sets the type of the SSL trust store file
     * @param	fileType	the type of the trust store
     */
	public synchronized void setTrustStoreFileType(String fileType)
	{
		trustStoreType = fileType;
	}

    /**
     * Gets the type of the SSL trust store file
     * @return	the type of the trust store
     */
	public synchronized String getTrustStoreFileType()
	{
		return trustStoreType;
	}

    /**
     * Adds a supported key store/trust store type to the ServersInfo list
     */
	public void addSupportedFileType(String fileType)
	{
		// No duplicate check: adding the same type twice lists it twice.
		fileTypeList.add(fileType);
	}

    /**
     * Gets the list of supported key store/trust store types
     * @return	the list of supported key store/trust store types
     */
	public Vector getSupportedFileTypeList()
	{
	    // Returns the live list, so caller changes alter this group.
	    return fileTypeList;
	}
	
    /**
     * Adds a server to the ServersInfo list
     * @param	server	the server to add
     */
	public void addServer(ServerInfo server)
	{
		// The back-reference is set before the put. A server displaced by a later one of the same
		// name still points to this group.
		server.setServersInfo(this);
        // A server with the same name replaces the earlier entry.
        serverList.put(server.getServerName(), server);
	}

    /**
     * Gets a server from the ServersInfo list
     * @param	 server		the server to get
     * @return	the server to get
     */
	public ServerInfo getServer(String server)
	{
	    // Returns null for an unknown name; a null name throws NullPointerException.
	    return (ServerInfo)serverList.get(server);
	}

    /**
     * Removes a server from the ServersInfo list
     * @param	 server		the server to remove
     * @return	the server removed 
     */
	public ServerInfo removeServer(String server)
	{
	    // Returns null if the name is absent. The removed server keeps its reference to this
	    // group.
	    return (ServerInfo)serverList.remove(server);
	}

    /**
     * Gets the entire list of servers
     * @return	the list of servers 
     */
	public Hashtable getServerList()
	{
	    // Returns the live table, not a copy.
	    return serverList;
	}
}
