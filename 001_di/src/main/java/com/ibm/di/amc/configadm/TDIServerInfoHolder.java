/*
 * Holds one registered server's settings: id, global id, name, host, port, authentication type and
 * credentials. A new holder defaults to host localhost, port 1099, empty username and password,
 * and authentication type D. AMCTDIServerManager builds one holder for each row it reads from
 * TDI_SERVER_MASTER.
 */
package com.ibm.di.amc.configadm;

public class TDIServerInfoHolder
{
	/**
	 * The values below describe a registered TDI Server as
	 * stored in the TDI_SERVER_MASTER table
	 */
	private int m_ServerID;
	private String m_Hostname="localhost";
	private int  m_Port=1099;
	private String m_UserName="";
	private String m_Password="";
	private String m_Name;
        private String m_globalId;
	/**
	 * Both the full constructor and setAuthType keep this value when given null or a
	 * whitespace-only string. AMCTDIServerManager reads the stored credentials only when the type
	 * is C.
	 */
	private String m_AuthType="D";
	
	
	public TDIServerInfoHolder(){}
	
	
	public TDIServerInfoHolder(int serverID, String globalId, String name, 
					String host, int port,String authType,  String username, String password)
	{
		m_ServerID = serverID;
        	m_globalId = globalId;
		m_Name = name;
		// Unlike the authentication type, host, port, username and password are copied unchecked,
		// so nulls replace the defaults.
		m_Hostname = host;
		m_Port =port;
          	if((authType!=null) && (authType.trim().length()>0))
                { m_AuthType=authType;}
		m_UserName =username;
		m_Password=password;

	}
	
	public String getServerName(){return m_Name;}
	public String getPassword(){return m_Password;}
	public int getPort(){return m_Port;}
	public int getServerID(){return m_ServerID;}
	public String getUserName(){return m_UserName;}
	public String getHostname(){return m_Hostname;}
	public String getAuthType(){return m_AuthType;}

	
	public void setServerName(String name){ m_Name= name;}
	public void setPassword(String password){ m_Password= password;}
	public void setPort(int port){ m_Port = port;}
	public void setServerID(int serverID){m_ServerID =serverID;}
	public void setUserName(String userName){m_UserName= userName;}
	public void setHostname(String hostname){m_Hostname = hostname;}
	public void setAuthType(String authType){if((authType!=null) && (authType.trim().length()>0)){m_AuthType = authType;}}

        public String getGlobalId()
         { return m_globalId;}
	
        public void setGlobalId(String id)
         { m_globalId=id;}
}
