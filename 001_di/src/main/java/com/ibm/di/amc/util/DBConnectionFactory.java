package com.ibm.di.amc.util;

import com.ibm.di.amc.util.db.DBUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Singleton holding the AMC database settings. initialize must run before getConnection, because
 * the connection fields stay null until then and getConnection would fail on them.
 */
public class DBConnectionFactory {

	
	/**
	 * This class will serve the purpose of providing the connection reference
	 * to the main database used by AMC framework. This class will have the following functionalities
	 * 1. It will create necessary tables if mandatory ones are not available.
	 * 2. If Add On Modules need specific tables creation, then they should call appropriate method
	 * in this and should use the provided related methods to create those tables.
	 * 3. The properties used to determine about the functionality of AMC will be loaded via this.
	 */
	
	private static final String AMC_DB_XML_FILENAME = "amcdbschema.xml";
	private static final String AMC_DB_HANDLER_PROPERTIES_FILENAME = "amcdbhandler.properties";
	private static final String PROP_DB_TYPE = "amc.db.type";
	private static final String DERBY_USER_AUTHEN_PROVIDER = "BUILTIN";
	
	private static final Logger AMC_LOGGER = Logger.getLogger("com.ibm.di.amc");

	//The singleton instance
	private static DBConnectionFactory dbConnFactory = null;
	
	private String amcPropertiesFile;

	private Properties amcProp;

	private String AMC_DB;

	private String JDBC_DRIVER;

	private String JDBC_URL;

	private String JDBC_USER;

	private String JDBC_PWD;
	
	private String JDBC_SRV_HOST;
	
	private String JDBC_SRV_PORT;
	
	private String dbType;

	//Background thread that purges old log rows.
	private Thread m_DBThread = null;
	
	private static boolean m_EXIT = false;
	
	/**
	 * This constructor is to avoid direct instantiation from outside.
	 *
	 */
	private DBConnectionFactory(){
		
	}
	
	/**
	 * This method will be used to get the instance of this class from the
	 * whole AMC framework.
	 * @return DBConnectionFactory instance.
	 */
	public static synchronized DBConnectionFactory getInstance(){
		// Creation is guarded by the class lock, so concurrent callers share one instance.
		// Creating it does not load any settings.
		if(dbConnFactory == null){
			dbConnFactory = new DBConnectionFactory();
			AMC_LOGGER.info(AMCUtils.getTMSLogMessage("DB_CONNECTION_FACTORY.INSTANCE_CREATED"));
		}
		return dbConnFactory;
	}
                                                                                                                                                                                                                                                
	/**
	 * This should be the first method invoked to initialize the Connection factory
	 * which will do the following.
	 * 1. Load properties required for the operation. 
	 * 2. Verify if all required mandatory tables for AMC operation exists or not. If not
	 * it will be created automatically using the metadata.
	 * 3. If the tables are empty, the default local server entry is inserted.
	 * @param pathOfPropertiesFile - The path from where properties are to be loaded. 
	 * @exception This method will throw exception if the DB related properties are not there in the 
	 * properties file provided, as these are very essential for proper working.
	 * The properties required are as below.
	 * 
	 * com.ibm.di.amc.jdbc.database
	 * com.ibm.di.amc.jdbc.driver
	 * com.ibm.di.amc.jdbc.urlprefix
	 * com.ibm.di.amc.jdbc.user
	 * com.ibm.di.amc.jdbc.password
	 */
	public synchronized void initialize(String pathOfPropertiesFile) throws Exception{
		amcPropertiesFile = pathOfPropertiesFile;
		amcProp = new Properties();
		InputStream inputStreamProps = null;
		
		try {
			// A missing or unreadable file is only logged. The properties then stay empty, and
			// initialize fails further down when the required values are published.
			inputStreamProps= new FileInputStream(pathOfPropertiesFile);
			amcProp.load(inputStreamProps);
			AMC_LOGGER.log(Level.INFO, AMCUtils.getTMSLogMessage("DB_CONNECTION_FACTORY.AMC_PROPS_LOADED_SUCCESSFULLY",amcPropertiesFile));
		} catch (Exception ex) {
			AMC_LOGGER.log(Level.SEVERE, AMCUtils.getTMSLogMessage("DB_CONNECTION_FACTORY.ERROR_READING_AM_PROPERTIES"), ex);
		} finally {
			// The stream is closed once amcProp has been loaded from it.
			if(inputStreamProps != null){
				try{
					inputStreamProps.close();
				}catch(Exception ex){
					AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("ERROR_OCCURED_WHILE_CLOSING_STREAM",amcPropertiesFile),ex);
				}
			}
		}
		AMC_DB = amcProp.getProperty("com.ibm.di.amc.jdbc.database");
		JDBC_DRIVER = amcProp.getProperty("com.ibm.di.amc.jdbc.driver");
		JDBC_URL = amcProp.getProperty("com.ibm.di.amc.jdbc.urlprefix");
		
		JDBC_USER = amcProp.getProperty("com.ibm.di.amc.jdbc.user");
		JDBC_PWD = StringEncrDecr.decryptProperty(amcProp.getProperty("com.ibm.di.amc.jdbc.password"));
		JDBC_SRV_HOST = amcProp.getProperty("com.ibm.di.amc.jdbc.host");
		JDBC_SRV_PORT = amcProp.getProperty("com.ibm.di.amc.jdbc.port");
		dbType = amcProp.getProperty(PROP_DB_TYPE);
		AMC_LOGGER.log(Level.INFO, "DBCONNECTIONFACTORY.AMC_DB_TYPE", dbType);
		dbAuthenticationProvider = amcProp.getProperty("derby.authentication.provider");
		dbAccessMode = amcProp.getProperty("derby.database.defaultAccessMode");

		// The port defaults when absent. In this class it is used only in the connection log
		// message.
		if(JDBC_SRV_PORT == null){
			JDBC_SRV_PORT = "1528";
		}
		if (AMC_LOGGER.isLoggable(Level.FINE)) {
			AMC_LOGGER.log(Level.FINE, "AMC DB name " + AMC_DB);
			AMC_LOGGER.log(Level.FINE, "JDBC DRIVER for AMC DB "
					+ JDBC_DRIVER);
			AMC_LOGGER.log(Level.FINE, "JDBC URL for AMC DB " + JDBC_URL);
			AMC_LOGGER.log(Level.FINE, "JDBC Username " + JDBC_USER);
			// The password is masked so FINE logging never prints it.
			AMC_LOGGER.log(Level.FINE, "JDBC Password " + (JDBC_PWD == null ? null : "********"));
			AMC_LOGGER.log(Level.FINE, "DB server host " + JDBC_SRV_HOST);
			AMC_LOGGER.log(Level.FINE, "DB server host " + JDBC_SRV_HOST);
			AMC_LOGGER.log(Level.FINE, "DB server port " + JDBC_SRV_PORT);
			AMC_LOGGER.log(Level.FINE, "DB server port " + JDBC_SRV_PORT);
		}
		// System.setProperty throws NullPointerException for a null value, so a missing database,
		// driver or URL prefix property stops initialize here.
		System.setProperty("com.ibm.di.amc.jdbc.database", AMC_DB);
		System.setProperty("com.ibm.di.amc.jdbc.driver", JDBC_DRIVER);
		System.setProperty("com.ibm.di.amc.jdbc.urlprefix", JDBC_URL);
		// User and password are published only as a pair, so neither appears without the other.
		if(JDBC_USER != null && JDBC_PWD != null){
			System.setProperty("com.ibm.di.amc.jdbc.user", JDBC_USER);
			System.setProperty("com.ibm.di.amc.jdbc.password", JDBC_PWD);
		}

		String logRotateRate = amcProp.getProperty("am.logrotate");
		int rateInDays = 10;
		try{
			// A missing or non-numeric value makes new Integer throw, which keeps the default of
			// 10 days.
			rateInDays = new Integer(logRotateRate).intValue();
		}catch(Exception ex){
			AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("DB_CONNECTION_FACTORY.ERROR_READING_AM_LOG_ROTATE",logRotateRate),ex);
		}

		// Published as a system property because DBThread reads the rotation period from there,
		// not from amcProp.
		System.setProperty("com.ibm.di.amc.am.logrotate",rateInDays+"");

		// The driver must be loaded before verifyAMCDBSanity, which opens the first connection
		// through DriverManager.
		Class.forName(JDBC_DRIVER);
		AMC_LOGGER.log(Level.INFO, AMCUtils.getTMSLogMessage("DB_CONNECTION_FACTORY.JDBC_DRIVER_LOADED_SUCCESSFULLY",JDBC_DRIVER));
		// The purge thread starts only after the schema step, because it deletes from
		// AM_RUN_HISTORY and AM_LOGS.
		verifyAMCDBSanity();
		if(m_DBThread != null){
			m_DBThread.interrupt();
		}
		m_DBThread = new Thread(new DBThread());
		m_DBThread.setDaemon(true);
		m_DBThread.start();

	}

	/**
	 * This method will ensure that AMC DB will be created, if it is not already there.
	 * All the tables required at bootstrap will be created. Afterwards the
	 * default data is loaded if it is missing.
	 *
	 */
	private void verifyAMCDBSanity(){
		
		String confDir = getConfPath();
		if (AMC_LOGGER.isLoggable(Level.FINE)) {
			AMC_LOGGER.log(Level.FINE, "The config directory path is " + confDir);
		}
		String amcdbxml = confDir + File.separator+ AMC_DB_XML_FILENAME;
		String amcdbhandlerProps = confDir + File.separator+ AMC_DB_HANDLER_PROPERTIES_FILENAME;
		
		AMC_LOGGER.log(Level.INFO, AMCUtils.getTMSLogMessage("DB_CONNECTION_FACTORY.AMC_DB_SCHEMA_XML_FILE",amcdbxml));
		
		Connection conn = null;
		try {
			
			// initialize DBUtils and get Handler
			DBUtils.initialize(amcdbxml,amcdbhandlerProps,dbType);
			
			// parse XML file and get SQL List from XML file 
			List<String> lstSQLCommands = DBUtils.parseXML();
			
			// verify and create each table 
			conn = getConnection();
			// Commands run in the order parsed on one connection. A failure the handler does not
			// accept aborts the rest of the list, and the error is logged below.
			for(int iIndex=0;iIndex< lstSQLCommands.size();iIndex++){
				String sqlCommand = lstSQLCommands.get(iIndex);
				verifyandCreateTable(conn, sqlCommand);
			}
		} catch (Exception e) {
			AMC_LOGGER.log(Level.SEVERE, AMCUtils.getTMSLogMessage("DB_CONNECTION_FACTORY.ERROR_WHILE_INITIALIZING_AMC_DB"),e);
		}finally{
			// The connection has auto-commit off, so the DDL must be committed before dataload
			// opens its own connection.
			AMCUtils.commitAndCloseConnection(conn);
		}	
		// Runs even when the schema step failed. Its own errors are logged, not thrown.
		dataload();
	}

	/**
	 * This method will give the configuration path: the "conf" directory
	 * under the directory that holds the properties file.
	 * 
	 * @return configuration directory path
	 */
	private String getConfPath(){
		// Either separator style is accepted, and the last one found wins. For example,
		// "/opt/amc/amc.properties" gives "/opt/amc/conf". A name with no separator, or with one
		// only at index 0, gives "/conf".
		int lastIndexOfUnixSeperator = amcPropertiesFile.lastIndexOf("/");
		int lastIndexOfWinSeperator =  amcPropertiesFile.lastIndexOf("\\");
		int max = Math.max(lastIndexOfUnixSeperator,lastIndexOfWinSeperator);
		String confDir = "";
		if(max >0){
			confDir = amcPropertiesFile.substring(0,max);
		}
		return confDir+"/conf";
	}

	
	/**
	 * This method will take care of creating the tables and creation of index ,if required.
	 * Errors the database handler recognizes (e.g. already existing objects) are ignored.
	 * @param conn
	 * @param sql
	 * @throws SQLException
	 */
	private void verifyandCreateTable(Connection conn, String sql) throws SQLException{
		Statement stmt=null;
		
		try {
			stmt = conn.createStatement();
			stmt.execute(sql);

			if (AMC_LOGGER.isLoggable(Level.FINE)) {
				AMC_LOGGER.log(Level.FINE, AMCUtils.getTMSLogMessage("DB_CONNECTION_FACTORY.SQL_QUERY_EXECUTED_SUCCESSFULLY",sql));
			}
		}catch (SQLException e) {
			String errorMsg = e.getMessage();
			if (AMC_LOGGER.isLoggable(Level.FINE)) {
				AMC_LOGGER.log(Level.FINE, "error message " + errorMsg);			
			}
			boolean isExceptionHandled = DBUtils.handleDBSpecificException(e);
			// Log and rethrow only if the exception is not handled.
			if(!isExceptionHandled){
				AMC_LOGGER.log(Level.SEVERE, AMCUtils.getTMSLogMessage("DB_CONNECTION_FACTORY.SQL_QUERY_EXECUTION_FAILED",sql), e);
				// The original exception is logged above. The one thrown here has no message or
				// cause.
				SQLException sqlex = new SQLException();
				throw sqlex;
			}
		}
		finally {
			AMCUtils.closeStatement(stmt);
		}	
	}
	
	/**
	 * This method will return the constraint name from the SQL command.	
	 * 
	 * @return constraint name
	 */

	private String getConstraintNameFromSQL(String constraintSQL){
		
			// The match is case-sensitive. For "ADD CONSTRAINT PK_T PRIMARY KEY (ID)" the result
			// is "PK_T". It returns null when there is no "CONSTRAINT" or when the name is the
			// last word.
			int iIndexOfConstraint = constraintSQL.indexOf("CONSTRAINT");
			if(iIndexOfConstraint != -1){
				iIndexOfConstraint = iIndexOfConstraint + "CONSTRAINT".length() + 1;
				String constraintName = constraintSQL.substring(iIndexOfConstraint);
				// Trim the leading empty spaces.
				constraintName = constraintName.trim();
				// Get the next occurrence of white space.
				int iIndexofWhiteSpace = constraintName.indexOf(" ");
				if(iIndexofWhiteSpace != -1){
					constraintName = constraintName.substring(0,iIndexofWhiteSpace);
					return constraintName;
				}
				else{
					return null;
				}
			} else {
				return null;
			}
	}


	/**
	 * This method inserts the default local TDI server entry if the
	 * TDI_SERVER_MASTER table is empty.
	 */
	private void dataload(){
		Connection dbconn = null;
		Statement stmt = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {

			dbconn = getConnection();
			stmt = dbconn.createStatement();
			rs = stmt.executeQuery("Select * from TDI_SERVER_MASTER");
			// The default server is inserted only when the table has no rows at all, so existing
			// entries are never touched.
			if(!rs.next()){
				String localServer = AMCUtils.getTMSLabel("LOCAL.TDI.SERVER",Locale.getDefault());
				// Falls back to a fixed name when the label lookup gives null or blank text.
				if(localServer == null || localServer.trim().length() <= 0){
					localServer = "Local TDI Server";
				}
				pstmt = dbconn.prepareStatement("INSERT INTO TDI_SERVER_MASTER (GLOBAL_ID, NAME, HOST, PORT, AUTH_TYPE, USERNAME, PASSWORD) VALUES (?,?, ?, ? , ? , null,null)");
				pstmt.setString(1,"DEFAULT_ID");
				pstmt.setString(2,localServer);
				pstmt.setString(3,AMCConstants.TDI_SERVER_ON_LOCALHOST);
				pstmt.setInt(4,AMCConstants.TDI_SERVER_PORT_ON_LOCALHOST);
				pstmt.setString(5,"D");
				pstmt.executeUpdate();
			}
		} catch (Exception ex) {
			AMC_LOGGER.log(Level.SEVERE, AMCUtils.getTMSLogMessage("DB_CONNECTION_FACTORY.ERROR_INSERTING_LOCALHOST_TDI_SERVER"), ex);
		}finally{
			AMCUtils.closeResultSet(rs);
			AMCUtils.closeStatement(stmt);
			AMCUtils.closeStatement(pstmt);
			// The insert becomes permanent only through this commit, since auto-commit is off.
			AMCUtils.commitAndCloseConnection(dbconn);
		}

	}

	/**
	 * This method will be used by the whole class to provide access to the 
	 * connection to all tables mentioned in the schema.xml.
	 * @return Connection to the database.
	 * @throws SQLException
	 */
	public Connection getConnection() throws SQLException {
		String database = AMC_DB;
		String user = JDBC_USER;
		String password = JDBC_PWD;
		Connection conn;
		try {
			// A value starting with "jdbc:" is used as the full URL. Otherwise prefix and name are
			// joined, for example "jdbc:derby:" plus "amcdb" gives "jdbc:derby:amcdb;create=true".
			if (database.startsWith("jdbc:")) {
				conn = DriverManager.getConnection(database,user,password);
			} else {
				conn = DriverManager.getConnection(JDBC_URL + database
						+ ";create=true",user, password);
			}
		} catch (SQLException e) {
			SQLException err = e;
			// Only one level of chaining is unwrapped. The next exception replaces the outer one
			// when present.
			if (err.getNextException() != null){
				err = err.getNextException();
			}
			throw err;
		}

		String[] dbSpecs = {database,JDBC_SRV_HOST,JDBC_SRV_PORT};
		AMC_LOGGER.log(Level.INFO,AMCUtils.getTMSLogMessage("DB_CONNECTION_FACTORY.AMC_DB_CONNECTION_SUCCESSFULL",dbSpecs));
		// Callers must commit. Every caller in this class commits or rolls back before closing.
		conn.setAutoCommit(false);
		return conn;
	}

	
	/**
	 * This method will be used to test if a particular table exists or not
	 * @param connection - The JDBC connection.
	 * @param table - The table name
	 * @return boolean - true if the table exists, else false.
	 * @throws Exception
	 */
	public boolean tableExists(Connection connection, String table) throws Exception{
		Connection conn = null;
		if(connection == null){
			conn = getConnection();
		}else{
			conn =connection;
		}
		boolean exists = false;
		// This assigns the shared field, so later getConnection calls also pass "APP" as the user.
		if(JDBC_USER == null){
			JDBC_USER= "APP";
		}
		// Schema and table names are matched in upper case. A connection passed in by the caller
		// is left open.
		ResultSet rs = conn.getMetaData().getTables(null,JDBC_USER.toUpperCase(),table.toUpperCase(),null);
		if (rs.next()) {
			exists = true;
		}

		rs.close();
		if(connection == null){
			conn.close();
		}

		return exists;
	}

	
	/**
	 * This will take care of executing the SQLs passed to initiate the creation of table
	 * @param connection
	 * @param table
	 * @param sql
	 * @return true if the table was created
	 * @throws Exception
	 */
	public boolean verifyTable(Connection connection, String table, Vector sql) throws Exception{
		Connection conn = null;
		if(connection == null){
			conn = getConnection();
		}else{
			conn =connection;
		}

		Statement st = null;
		int i = 0;
		Exception err = null;
		boolean created = false;
		try {
		st = conn.createStatement();
		// The statements run only when the table is missing. The commit follows the last one, and
		// a failure skips it.
		if(!tableExists(conn,table)){
			AMC_LOGGER.warning(AMCUtils.getTMSLogMessage("DB_CONNECTION_FACTORY.TABLE_DOES_NOT_EXIST",table));
			try{
				for(;i<sql.size();i++){
					st.execute(sql.get(i).toString());
				}
				conn.commit();
				created = true;
				AMC_LOGGER.warning(AMCUtils.getTMSLogMessage("DB_CONNECTION_FACTORY.TABLE_CREATED",table));
			}catch(Exception error){
				err = error;
				AMC_LOGGER.log(Level.WARNING,"",error);
			}
		}
		} finally {
		if(st != null){
			st.close();
		}
		if(connection == null){
			conn.close();
		}
		}
		// The error is rethrown only after the statement, and any connection opened here, are
		// closed.
		if(err != null) {
			throw err;
		}
		return created;
	}

	private String dbAuthenticationProvider = null;
	private String dbAccessMode = null;
	
	//Thread to delete rows from AM_RUN_HISTORY and AM_LOGS table based on System property
	// com.ibm.di.amc.am.logrotate
	private class DBThread implements Runnable {
		public void run() {
			AMC_LOGGER.info(AMCUtils.getTMSLogMessage("DB_CONNECTION_FACTORY.DB_THREAD_CREATED"));
			// Cleanup runs once at start, then every six hours. An interrupted sleep ends the
			// thread.
			while(!m_EXIT){
				deleteOldRowsInAMLogs();
				try {
					// six hours
					Thread.sleep(21600000L);
				}catch (InterruptedException ex) {
					return;
				}catch (Exception ex) {
					AMC_LOGGER.log(Level.WARNING, "",ex);
				}
			}
		}
		
		private void deleteOldRowsInAMLogs() {
			Connection conn = null;
			PreparedStatement pstmt1 = null;
			PreparedStatement pstmt2 = null;
			int days = 10;
			try{
				// A missing or invalid system property keeps the 10-day default.
				days = new Integer(System.getProperty("com.ibm.di.amc.am.logrotate")).intValue();
			} catch (Exception ex) {
				AMC_LOGGER.log(Level.WARNING,"",ex);
			}
			Calendar c = Calendar.getInstance();
			// With days = 10, the cutoff is ten days before now. Rows stamped at or before it are
			// deleted.
			c.add(Calendar.DAY_OF_MONTH,days*-1);
			java.sql.Timestamp olderThanDate = new java.sql.Timestamp(c.getTimeInMillis());
			try {
				conn = getConnection();
				pstmt1 = conn.prepareStatement("DELETE FROM AM_RUN_HISTORY where TRIGGERED_TIME <= ?");
				pstmt1.setTimestamp(1,olderThanDate);
				pstmt1.executeUpdate();
				pstmt2 = conn.prepareStatement("DELETE FROM AM_LOGS where LOG_TIME <= ?");
				pstmt2.setTimestamp(1,olderThanDate);						
				pstmt2.executeUpdate();
				// Both deletes are committed together, or rolled back together on failure.
				conn.commit();
			} catch (Exception ex) {
				AMC_LOGGER.log(Level.WARNING, "Unable to delete rows from AM_LOGS or AM_RUN_HISTORY tables.");
				try{
					// If getConnection failed, conn is null here. The resulting exception is
					// caught and logged.
					conn.rollback();
				}catch(Exception ignore){
					AMC_LOGGER.severe(AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR_1", ignore.getMessage()));
				}
			} finally {
				AMCUtils.closeStatement(pstmt1);
				AMCUtils.closeStatement(pstmt2);
				AMCUtils.commitAndCloseConnection(conn);
			}
		}
	}

}
