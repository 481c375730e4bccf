/*
 * Hands out remote Session objects for integrator servers reached over RMI, keeping a small pool
 * of idle sessions per host and port. getSession reuses a pooled session or calls connect, and
 * freeSession returns one to the pool. The database-backed methods read host, port and credentials
 * from the server tables by server id or config-view id, obtain a session, and in some cases
 * compare the server's reported id with the stored global id. The remaining methods use those
 * sessions to list running and stored configurations, and one shared instance is reached through
 * getInstance.
 */
package com.ibm.di.amc.util;

import com.ibm.di.api.DIException;
import com.ibm.di.api.remote.ConfigInstance;
import com.ibm.di.api.remote.ServerInfo;
import com.ibm.di.api.remote.Session;
import com.ibm.di.api.remote.SessionFactory;
import com.ibm.di.api.syslog.LogUtils;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TDISessionFactory
{
	/**
	 * Idle sessions keyed by host + "##" + port; only freeSession creates a key, while getSession
	 * pops from existing entries. Hashtable synchronizes each get and put on its own.
	 */
	private Hashtable<String, Vector<Session>> serverVectorMapTable =
		new Hashtable<String, Vector<Session>>();
	private static TDISessionFactory tdiSessionFactory = null;
	public static final String DEFAULT_SERVER = "localhost";
	public static final int DEFAULT_PORT = 1099;
	/**
	 * When a server's vector already holds this many sessions, freeSession drops the returned
	 * session instead of caching it.
	 */
	private static final int MAX_SESSION_CACHE_PER_SERVER = 10;
	private static final Logger AMC_LOGGER = Logger.getLogger("com.ibm.di.amc");

	private TDISessionFactory()
	{
		//Do nothing. Singleton implementation.
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance and log its creation
	 * once.
	 */
	public static synchronized TDISessionFactory getInstance()
	{
		if (tdiSessionFactory == null)
		{
			tdiSessionFactory = new TDISessionFactory();
			AMC_LOGGER.info(AMCUtils.getTMSLogMessage("SESSION_MANAGER.INSTANCE_CREATED"));
		}
		return tdiSessionFactory;
	}

	/**
	 * For server "hostA" and port 1099 the key is "hostA##1099". The size check runs outside the
	 * lock, so another thread may empty the vector first; the removal re-checks isEmpty inside the
	 * lock and falls back to connect. Sessions come off the end of the vector, so the most
	 * recently freed one is reused first. A failed connect yields null.
	 */
	public Session getSession(String server, int port, String username, String password)
	{
		//  Get Vector for the host, if null then create Vector.		
		Vector<Session> vTemp = serverVectorMapTable.get( server+ "##"+port);
		if (vTemp == null)
		{
			vTemp = new Vector<Session>();
		}
		//  Get the session that is to be passed back from the Vector.
		Session session = null;
		//if no more sessions then connect()
		if (vTemp.size() <= 0)
		{
			session = connect(server, port, username, password);
		}
		//  Otherwise pop the last session from the vector.
		else
		{
			synchronized (vTemp)
			{
				session = vTemp.isEmpty() ? null : vTemp.remove(vTemp.size() - 1);
			}
			if (session == null) {
				session =connect(server, port, username, password);
			}
		}
		return session;
	}   

	/**
	 * Null credentials make connect call createSession with no arguments.
	 */
	public Session getSession(String server, int port)
	{
		return getSession(server, port,null,null);
	}
	
	/**
	 * Port arrives as a String here, but concatenation gives the same key text as the int
	 * overload, e.g. "hostA##1099". A null session or server is ignored.
	 */
	public void freeSession(Session session, String server, String port)
	{
		if (session == null || server == null)
		{
			return;
		}
		Vector<Session> vTemp = serverVectorMapTable.get(server+"##"+port);
		if(vTemp == null)
		{
			vTemp = new Vector<Session>();
			serverVectorMapTable.put(server+"##"+port, vTemp);
		}
		if (vTemp.size() < MAX_SESSION_CACHE_PER_SERVER)
		{
			vTemp.add(session);
		}
	}

	/**
	 * This method returns a session for the given ConfigView id.
	 * @param configViewID
	 * @return Session
	 */
	public Session getSessionForConfigView(String configViewID)
	{
		Session session = null;
		// Joins the config view to its server row; only the first matching row is read.
		String serverQuery = "Select A.HOST,A.PORT,A.AUTH_TYPE,A.USERNAME,A.PASSWORD,A.GLOBAL_ID from TDI_SERVER_MASTER A, " +
				"CONFIG_VIEW_MASTER B where  B.CV_ID=? and A.SERVER_ID=B.SERVER_ID";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs1 = null;
		try
		{
			conn = DBConnectionFactory.getInstance().getConnection();
			pstmt = conn.prepareStatement(serverQuery);
			// A configViewID that is not an integer throws here, lands in the catch, and the
			// method returns null.
			pstmt.setInt(1,new Integer(configViewID).intValue());
			rs1 = pstmt.executeQuery();
			String server = null;
			int port = -1;
			String globalID=null;
			String db_globalID=null;
			if(rs1.next())
			{
				server = rs1.getString(1);
				port = rs1.getInt(2);
				String authType=rs1.getString(3);
				db_globalID=rs1.getString(6);//Used for comparison
				// Auth type "C" uses the stored username and password; any other value, null
				// included, connects without credentials.
				if((authType != null)&&(authType.equals("C"))){
					session = getSession(server,port,rs1.getString(4),rs1.getString(5));
				}
				else{
					session = getSession(server,port);
				}
				// Servers older than 7.0 report no usable id, so they are compared against the
				// fixed value "DEFAULT_ID", which must then be what the table stores for them.
				boolean isPriorTDI70=isPriorTDI70(session);
				if(isPriorTDI70)
					globalID="DEFAULT_ID";
				else{
					ServerInfo srvinfo=session.getServerInfo();
					globalID=srvinfo.getServerID();
				}
				// A mismatch between the live server id and the stored one discards the session,
				// so the caller gets null.
				if(!globalID.equals(db_globalID)){
					session=null;
				}
			}
			
		}
		catch (Exception ex)
		{
			AMC_LOGGER.log(Level.WARNING,"",ex);
		}
		finally
		{
			closeResultSet(rs1);
			closeStatement(pstmt);
			// Runs on every path, including exceptions, closing in reverse order of opening and
			// committing the connection.
			AMCUtils.commitAndCloseConnection(conn);
		}
		
		return session;
	}
	
	/* 
	 * Returns the ConfigInstance for the given configView.
	 */
	public ConfigInstance getConfigInstanceForConfigView(String configViewID){
		Session session = null;
		// Same join as above, but the sixth column is the view's config id instead of the server's
		// global id.
		String serverQuery = "Select A.HOST,A.PORT,A.AUTH_TYPE,A.USERNAME,A.PASSWORD,B.CONFIG_ID from TDI_SERVER_MASTER A, " +
		"CONFIG_VIEW_MASTER B where  B.CV_ID=? and A.SERVER_ID=B.SERVER_ID";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs1 = null;
		String configID = null;
		ConfigInstance configInstance = null;
		try{
			conn = DBConnectionFactory.getInstance().getConnection();
			pstmt = conn.prepareStatement(serverQuery);
			pstmt.setInt(1,new Integer(configViewID).intValue());
			rs1 = pstmt.executeQuery();
			String server = null;
			int port = -1;
			if(rs1.next()){
				server = rs1.getString(1);
				port = rs1.getInt(2);
				String authType=rs1.getString(3);
				if((authType != null)&&(authType.equals("C"))){
					session = getSession(server,port,rs1.getString(4),rs1.getString(5));
				}
				else{
					session = getSession(server,port);
				}
				configID= rs1.getString(6);
				// A missing session or config id leaves configInstance null, which is what the
				// caller receives.
				if(session!=null && configID!=null){
					configInstance=session.getConfigInstance(configID);
				}
			}
		}catch(Exception ex){
			AMC_LOGGER.log(Level.WARNING,"",ex);
		}
		finally
		{
			closeResultSet(rs1);
			closeStatement(pstmt);
			AMCUtils.commitAndCloseConnection(conn);
		}
		return configInstance;		
	}
	
	/* Returns the TDI server version. Returns null when any Exception occurs */
	public String getServerVersion(Session session){
		String version=null;
		if(session==null) return null;
		try{
			ServerInfo srvinfo=session.getServerInfo();
			version=srvinfo.getServerVersion();
			// Keeps only the part before the first hyphen, so "7.0-abc" becomes "7.0"; indexOf
			// must be above 0, so a leading hyphen leaves the string as it is.
			if((null != version) && (version.indexOf('-')>0)){
				version=version.substring(0,(version.indexOf('-'))).trim();
			}
		}catch(Exception ex){
			AMC_LOGGER.log(Level.WARNING,"",ex);
		}
		return version;
	}
	
	/* Returns the true if TDI server is prior to 7.0 */
	public boolean isPriorTDI70(Session session){
		String version = null;
		try{
			version = getInstance().getServerVersion(session);
			// Only the exact strings "6.0", "6.1" and "6.1.1" count. A null version throws on
			// equals, is logged, and the method returns false.
			if (version.equals("6.0") || version.equals("6.1") || version.equals("6.1.1")) {
				return true;
			}
		}catch(Exception ex){
			AMC_LOGGER.log(Level.WARNING,"",ex);
		}
		return false;
	}
	
	/**
	 * This method returns a session for the TDI server identified by the given serverID.
	 * @param serverID	
	 * @return Session
	 */
	public Session getSessionForServer(String serverID)
	{
		String query = "Select HOST, PORT, AUTH_TYPE, USERNAME, PASSWORD from " +
		"TDI_SERVER_MASTER where SERVER_ID=?";

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs1 = null;
		Session session = null;
		try
		{
			conn = DBConnectionFactory.getInstance().getConnection();
			stmt = conn.prepareStatement(query);

			int iServer = -1;
			try
			{
				// A non-numeric serverID returns null before the query runs; the finally block
				// still closes the statement and connection.
				iServer = new Integer(serverID).intValue();
			}
			catch (Exception ex)
			{
				return null;
			}

			stmt.setInt(1, iServer);

			rs1 = stmt.executeQuery();

			String server = null;
			int port = -1;
			String authType=null;
			String username=null;
			String password=null;
			if (rs1.next())
			{
				server = rs1.getString(1);
				// The port column is read as a double and truncated to int.
				port = (int) rs1.getDouble(2);
				authType=rs1.getString(3);
				username=rs1.getString(4);
				password=rs1.getString(5);
				if((authType != null)&&(authType.equals("C"))){
					session = getSession(server,port,username,password);
					// The early return still passes through the finally block, so resources are
					// closed.
					return session;
				}
				session = getSession(server, port);
			}
		}
		catch (Exception ex)
		{
			AMC_LOGGER.log(Level.WARNING,"",ex);
			
		}
		finally
		{
			closeResultSet(rs1);
			closeStatement(stmt);
			AMCUtils.commitAndCloseConnection(conn);
		}		
		return session;
	}

	/**
	 * This method returns a session for the server identified by the given server id,
	 * or null when the server's global id differs from the one stored for it.
	 */
	public Session getSessionForServerCheckGlobalID(String serverID)
	{
		String query = "Select HOST, PORT, AUTH_TYPE, USERNAME, PASSWORD,GLOBAL_ID from " +
		"TDI_SERVER_MASTER where SERVER_ID=?";
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs1 = null;
		Session session = null;
		try
		{
			conn = DBConnectionFactory.getInstance().getConnection();
			stmt = conn.prepareStatement(query);
			int iServer = -1;
			try
			{
				iServer = new Integer(serverID).intValue();
			}
			catch (Exception ex)
			{
				return null;
			}
			
			stmt.setInt(1, iServer);
			
			rs1 = stmt.executeQuery();
			
			String server = null;
			int port = -1;
			String authType=null;
			String username=null;
			String password=null;
			String globalID=null;
			String server_globalId=null;
			if (rs1.next())
			{
				server = rs1.getString(1);
				port = (int) rs1.getDouble(2);
				authType=rs1.getString(3);
				username=rs1.getString(4);
				password=rs1.getString(5);
				globalID=rs1.getString(6);//Used for comparison
				// Credential choice follows the same "C" rule as the config-view lookup.
				if((authType != null)&&(authType.equals("C"))){
					session = getSession(server,port,username,password);
				}
				else{
					session = getSession(server,port);
				}
				if(null != session){
					boolean isPriorTDI70=isPriorTDI70(session);
					if(isPriorTDI70)
						server_globalId="DEFAULT_ID";
					else{
						ServerInfo srvinfo=session.getServerInfo();
						server_globalId=srvinfo.getServerID();
					}
					// A null stored global id always discards the session, as does any mismatch.
					if(globalID == null || !globalID.equals(server_globalId)){
						session=null;
					}
				}
			}
		}
		catch (Exception ex)
		{
			AMC_LOGGER.log(Level.WARNING,"",ex);
		}
		finally
		{
			closeResultSet(rs1);
			closeStatement(stmt);
			AMCUtils.commitAndCloseConnection(conn);
		}    
		return session;
	}

	/**
	 * Only sessions that pass the global id check are used; with no session or on failure the
	 * vector comes back empty rather than null.
	 */
	public Vector<ConfigInstance> getLoadedConfigsForServer(String serverID)
	{
		Vector<ConfigInstance> vConfigNames = new Vector<ConfigInstance>();
		Session session = null;
		ConfigInstance[] configInstances = null;
		try
		{
			session = getSessionForServerCheckGlobalID(serverID);
			if (session != null)
			{
				configInstances = session.getConfigInstances();
				for (int i = 0; i < configInstances.length; i++)
				{
					vConfigNames.add(configInstances[i]);
				}
			}
		}
		catch (Exception ex)
		{
			AMC_LOGGER.log(Level.WARNING,"",ex);
		}
		return vConfigNames;
	}

	/**
	 * Returns status of configs for given server.
	 * Running configs are listed by id with status "R"; stopped configs are listed
	 * by full path with status "S".
	 * @return the status holders, or null if no session could be obtained
	 */
	public Vector<IDNameHolder> getConfigStatusForServer(String serverID)
	{
		Vector<IDNameHolder> statusVector = new Vector<IDNameHolder>();
		
		Session session = null;
		ConfigInstance[] configInstances = null;
		ArrayList<String> configFilesAsStrings = null;
		String serverSeparator="/";
		String serverConfigFolder = null;
		
		// Get the session, configInstances and remote configFiles.
		try
		{
			session = getSessionForServerCheckGlobalID(serverID);
			// Null here tells callers that the server was unreachable or its id did not match, as
			// opposed to an empty result.
			if (session == null) return null;

			serverConfigFolder = session.getConfigFolderPath();
			// Strips every trailing separator, so "/opt/cfg//" becomes "/opt/cfg" and joining with
			// serverSeparator later gives exactly one separator.
			while (serverConfigFolder.endsWith("/") ||
					serverConfigFolder.endsWith("\\"))
			{
				serverConfigFolder =
					serverConfigFolder.substring(0, serverConfigFolder.length() - 1);
			}
			
			configInstances = session.getConfigInstances();

			try
			{
				// A listing failure does not abort; running instances are still reported against
				// an empty file list.
				configFilesAsStrings = session.listAllConfigurations();
			}
			catch (Exception e)
			{
				AMC_LOGGER.log(Level.WARNING,"",e);
				configFilesAsStrings = new ArrayList<String>();
			}
			
			// The separator follows the remote server's operating system, not the local one.
			String osName = session.getServerInfo().getOperatingSystem();
			if (osName != null &&
				(osName.toLowerCase().contains("windows") ||
				 osName.toLowerCase().equals("win32")))
			{
				serverSeparator = "\\";
			}
			else
			{
				serverSeparator = "/";
			}
		}
		catch (Exception ex)
		{
			AMC_LOGGER.log(Level.WARNING,"",ex);
			return null;
		}

		String solName = null;
		String configID = null;
		String relativeConfigPath = null;

		try
		{
			// Each running instance is reported with status "R". When its solution instance id
			// equals its config id, every listed file equal to that id or ending in "/" or "\"
			// plus the id is removed, and j-- makes up for the shift after each removal.
			for (int i=0;i<configInstances.length;i++)				
			{
				configID=configInstances[i].getConfigId();	
				statusVector.add(new IDNameHolder(configID,"R"));						
				// Remove from the remote configs list, solution file for this instance.
				solName = configInstances[i].getConfiguration().getSolutionInterface().getInstanceID();
				if (solName != null && solName.equals(configID))
				{
					for (int j=0; j<configFilesAsStrings.size(); j++)
					{
						relativeConfigPath = configFilesAsStrings.get(j);
						if ( relativeConfigPath.equals(solName) || relativeConfigPath.endsWith("/" + solName) ||
							relativeConfigPath.endsWith("\\" + solName))
						{
							configFilesAsStrings.remove(j);
							j--;
						}
					}
				}
			}
		
			boolean matchFound = false;
			String genConfigID = null;
			String fullConfigPath = null;
			// Walking backwards while inserting at index 0 keeps the stopped entries in the
			// listing's order ahead of all running ones; for files [a, b] the result is [a S, b S,
			// running...].
			for(int i = configFilesAsStrings.size()-1; i >= 0; i--)
			{
				fullConfigPath = serverConfigFolder + serverSeparator + configFilesAsStrings.get(i);
				// A file whose derived id matches a running instance is skipped, because it was
				// already reported as running.
				genConfigID = guessConfigID(fullConfigPath);
				for (int j=0;j<configInstances.length;j++)
				{
					if(configInstances[j].getConfigId().equals(genConfigID))
					{
						matchFound = true;
						break;
					}
				}
				if(!matchFound)
				{
					
						statusVector.add(0,new IDNameHolder(fullConfigPath,"S"));
				}
				matchFound = false;
			}			
		}
		catch (RemoteException e)
		{
			AMC_LOGGER.log(Level.WARNING,"",e);
		}
		catch (DIException e)
		{
			AMC_LOGGER.log(Level.WARNING,"",e);
		}
		
		return statusVector;
	}

	private Session connect(String server, int port, String username, String password)
	{
		Session session = null;
		if (server == null)
		{
			server =  DEFAULT_SERVER;
		}
		if (port <= 0)
		{
			port = DEFAULT_PORT;
		}
		
		if(AMC_LOGGER.isLoggable(Level.FINE)){
			AMC_LOGGER.fine(AMCUtils.getTMSLogMessage("SESSION_MANAGER.ATTEMPTING_TO_CONNECT",
					new String[] {server, port + ""}));
		}
		
		try
		{
			SessionFactory sf = (com.ibm.di.api.remote.SessionFactory)
				Naming.lookup("rmi://" + server + ":" + port +
						"/SessionFactory");			
			if(username != null && password != null) 
			{
				if(AMC_LOGGER.isLoggable(Level.FINE)){
					AMC_LOGGER.fine(AMCUtils.getTMSLogMessage(
							"SESSION_MANAGER.ATTEMPTING_TO_CONNECT_WITH_CUSTOM_AUTHENTICATION", username));
				}
				session=sf.createSession(username,password);
			}
			else { 
				session = sf.createSession();
			}
		}
		catch (Exception e)
		{
			AMC_LOGGER.log(Level.INFO, AMCUtils.getTMSLogMessage(
					"SESSION_MANAGER.UNABLE_TO_OBTAIN_SESSION", new String[] {server, port + ""}), e);
		}
		return session;
	}

	/**
	 * Logs and swallows SQLException so that the rest of a finally block still runs.
	 */
	private void closeStatement(Statement stmt)
	{
		try
		{
			if (stmt != null)
			{
				stmt.close();
			}
		}
		catch (SQLException sqe)
		{
			AMC_LOGGER.log(Level.WARNING,"",sqe);
		}
	}

	/**
	 * Same contract as closeStatement, applied to a result set.
	 */
	private void closeResultSet(ResultSet rs)
	{
		try
		{
			if (rs != null)
			{
				rs.close();
			}
		}
		catch (SQLException sqe)
		{
			AMC_LOGGER.log(Level.WARNING,"",sqe);
		}
	}

	/**
	 * Add the current remote configs for the server given by server id to the
	 * vector with IDNameHolder
	 * @param serverID
	 */
	public Vector<IDNameHolder> getALLRemoteConfigs(String serverID){
		Vector<IDNameHolder> configList  = null;
		Session session                  = null;
		ArrayList<String> allConfigs     = null;
		ConfigInstance [] configInstances= null;
		String configName                = null;
		IDNameHolder config              = null;
		configList=new Vector<IDNameHolder>();
		try
		{
			// Uses the lookup without the global id check, so a server whose id has changed still
			// gets listed.
			session                  = getSessionForServer(serverID);
			if (session == null) return null;
			
			String m_Version=getInstance().getServerVersion(session);
			// Version 6.0 servers list only their running instances, named by each configuration's
			// string form.
			if((null != m_Version)&& m_Version.equals("6.0")){
				configInstances = session.getConfigInstances();
				for (int i=0;i<configInstances.length;i++)				
				{									
					configName = configInstances[i].getConfiguration().toString();					
					config = new IDNameHolder(configName,"ConfigName");
					configList.add(config);
				}
				return configList;
			}
			String remoteFolderPath  = null;
			try
			{
				remoteFolderPath = session.getConfigFolderPath(); 
			}
			catch (Exception e)
			{
				AMC_LOGGER.log(Level.WARNING,"",e);
			}					
			// The full listing is requested only when the config folder path is non-empty.
			if(AMCUtils.isNotEmpty(remoteFolderPath)) {
				allConfigs   = new ArrayList<String>();
				try
				{
					allConfigs = session.listAllConfigurations();
				}
				catch (Exception e)
				{
					AMC_LOGGER.log(Level.WARNING,"",e);
				}
			}			
			for(int i=0;i<allConfigs.size();i++) 
			{				
				// Relative names are prefixed with the remote folder path, so entries read as full
				// paths.
				configName = AMCUtils.prefixIfRelativePath(remoteFolderPath,allConfigs.get(i));
				config = new IDNameHolder(configName,"ConfigName");
				configList.add(config);
			}
		}
		catch (Exception ex)
		{
			AMC_LOGGER.log(Level.WARNING,"",ex);
		}
		return configList;
	}	
	
	/**
	 * Turns a config file path into the id form that running instances report, so
	 * getConfigStatusForServer can match stored files to running configs; the work is done by
	 * LogUtils.getCleanConfigId.
	 */
	@Deprecated
	/**
	 * Derives the config id from the config file path.
	 * @param configFilePath
	 * @return the config id
	 */
	private static final String guessConfigID(String configFilePath)
	{
		return LogUtils.getCleanConfigId(configFilePath);
	}

}
