package com.ibm.di.amc.consoleadm;

import com.ibm.di.amc.configadm.AMCConfigManager;
import com.ibm.di.amc.configadm.TDIServerInfoHolder;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.DBConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;
import java.util.logging.Logger;

public class AMCTDIServerManager 
{
	
	/**
	 * Created lazily by getInstance; the synchronized accessor keeps a single instance across
	 * threads.
	 */
	private static AMCTDIServerManager m_amcTDIServerManager = null;
	private static Logger AMC_LOGGER =
		   Logger.getLogger("com.ibm.di.amc");

	
	/**
	 * The Persistent Store for Registered TDI Servers.
	 * Creates the table TDI_SERVER_MASTER holding the
	 * id, name, host, port, authentication type, username
	 * and password of each registered server.
	 */
	public static String sql1= 
                "CREATE TABLE TDI_SERVER_MASTER "
		+"(SERVER_ID INT NOT NULL GENERATED ALWAYS AS IDENTITY "
                 +"CONSTRAINT HOST_PORT_PK  PRIMARY KEY,"
		+"NAME VARCHAR(100) NOT NULL UNIQUE,"
		+"HOST VARCHAR(50) "
		+" NOT NULL,PORT DOUBLE NOT NULL,"
		+"AUTH_TYPE VARCHAR(10),"
		+"USERNAME VARCHAR(30), "
		+"PASSWORD VARCHAR(30))";

	
	private AMCTDIServerManager()
	{
		    
	}
	
	/**
	 * Gets the single instance of AMCTDIServerManager
	 * @return single instance of AMCTDIServerManager
	 */
	public synchronized static AMCTDIServerManager getInstance()
	{
		if(m_amcTDIServerManager == null)
		{
			m_amcTDIServerManager = new AMCTDIServerManager();
			AMC_LOGGER.info(AMCUtils.getTMSLogMessage(
                            		"AMC_TDI_SERVER_MANAGER.INSTANCE_OF_CLASS_CREATED"));
		}
		return m_amcTDIServerManager;
	}
	
	/**
	 * Return a vector of all the registered TDIServers
	 * @return The Vector of TDIServerInfoHolder objects
	 */
	public Vector getAllregisteredTDIServers()
	{
		Vector vTDIServers=new Vector();
		
		String selectQuery= "Select SERVER_ID,GLOBAL_ID,"
		                +"NAME, HOST, PORT, AUTH_TYPE, USERNAME, PASSWORD from "
                                +"TDI_SERVER_MASTER ORDER BY NAME";
		
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs  = null;
		
                TDIServerInfoHolder serverInfoHolder=null; 
		try
		{
			conn = DBConnectionFactory.getInstance().getConnection();
			stmt=conn.createStatement();
			rs = stmt.executeQuery(selectQuery);
			 
			String username="";
			String password="";
			String name = "";
			String host = "";
			String authType = "";
			int port = -1;
			while(rs.next())
			{
				 int serverId=rs.getInt(1);
				 String globalId=rs.getString(2);	
			     name = rs.getString(3);
				 host = rs.getString(4);
				 port = rs.getInt(5);
				 authType = rs.getString(6);
				 // Credentials are copied only for AUTH_TYPE "C". Every other type gets an empty
				 // username and password, so callers never see stored credentials for those
				 // servers.
				 if(authType.equals("C"))
				 {
			     	username = rs.getString(7);
					password = rs.getString(8);
				 }
				 else
				 {
				 	username = "";
					password = "";
				 }
                                 serverInfoHolder=new TDIServerInfoHolder(serverId,
                                                       globalId,name,host,port,
                                                       authType,username,password);
				 vTDIServers.add(serverInfoHolder);
				
			}   	   
		}
		catch(Exception ex)
		{
                        AMC_LOGGER.log(java.util.logging.Level.WARNING,"",ex);
			// The vector keeps the servers added before the failure, so callers get a partial list
			// instead of an error. The finally block still closes everything.
			return vTDIServers;
		}
		finally
		{
			AMCUtils.closeResultSet(rs);
			AMCUtils.closeStatement(stmt);
			AMCUtils.commitAndCloseConnection(conn);
		}
		return vTDIServers;
	}
	
	/**
	 * Deletes the Registered TDI Server From the Persisted database
	 * @param serverID The id of the Server to be deleted
	 * @return false if a configuration view of the server could not be deleted
	 */
	public synchronized boolean deleteTDIServer(int serverID)
	{
		String selectQ =
			"Select CV_ID from CONFIG_VIEW_MASTER where SERVER_ID=?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs  = null;
		boolean retCode=false;
		try
		{
			   conn  =  DBConnectionFactory.getInstance().getConnection();
			   pstmt =  conn.prepareStatement(selectQ);
			   pstmt.setInt(1,serverID);
			   rs    =  pstmt.executeQuery();
			   boolean status=false;
			   while(rs.next())
			   {
				// Call the AMCConfigManager to delete each
				// configuration view that belongs to this server
				 status = AMCConfigManager.getInstance().
									deleteConfigView(rs.getString(1));
				 // Stops at the first view that cannot be deleted. The server row stays and
				 // serverModified is not called, but the finally block still runs
				 // commitAndCloseConnection, so views deleted earlier in the loop are not
				 // restored.
				 if(status==false)
				 {
					return false;	
				 }
			   }
			   /*
			    * All configuration views of the server
			    * were deleted - delete the server itself
			   */
			   {
		   		// The server row is deleted only after every CONFIG_VIEW_MASTER view for it has
		   		// been deleted.
		   		String deleteServerQ="Delete from "
					             +"TDI_SERVER_MASTER where SERVER_ID=?";
   
			   	AMCUtils.closeResultSet(rs);
			   	AMCUtils.closeStatement(pstmt);
			   	pstmt =  conn.prepareStatement(deleteServerQ);
			   	pstmt.setInt(1,serverID);
   			  	pstmt.executeUpdate();
			   }
		}
		catch(Exception ex)
		{
			AMC_LOGGER.log(java.util.logging.Level.WARNING,
        			AMCUtils.getTMSLogMessage("AMC_TDI_SERVER_MANAGER.ERROR_DELETING_SERVER"),ex);
				try {
					conn.rollback();
				} catch (Exception ee) {
					AMC_LOGGER.log(java.util.logging.Level.FINE,"",ee);
				}
				return false;
		}
		finally
		{
			AMCUtils.closeStatement(pstmt);
			AMCUtils.closeResultSet(rs);
			AMCUtils.commitAndCloseConnection(conn);
		}
		// Reached only on success. The early false returns skip
		// the notification and the true result.
		AMCUtils.serverModified(serverID,"DEL");
		retCode=true;
		return retCode;
	}
}
