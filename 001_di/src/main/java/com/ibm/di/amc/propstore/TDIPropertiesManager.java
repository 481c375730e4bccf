/*
 * Keeps the property stores of a config view in step across two places: a database table listing
 * which keys belong to which store, and the server-side TDIProperties of the config instance.
 * Listing reads store names or keys from the table and takes each value and its encryption flag
 * from the server. Adding writes the server first and then the table row, undoing the server
 * change if the row cannot be written. Deleting removes the key from the server and then the row.
 * Failures are logged and reported as an empty or partial list, null, or false.
 */
package com.ibm.di.amc.propstore;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.DBConnectionFactory;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.remote.ConfigInstance;
import com.ibm.di.api.remote.TDIProperties;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no instance state, so callers can create a new instance for each operation.
 */
public class TDIPropertiesManager {

	private static final Logger logger = Logger.getLogger("com.ibm.di.amc");
										
	/** The four built-in stores. */
	public static final String JAVA_STORE = "Java-Properties";
	public static final String GLOBAL_STORE = "Global-Properties";
	public static final String SOLUTION_STORE = "Solution-Properties";
	public static final String SYSTEM_STORE = "System-Properties";
	/**
	 * Returns Vector containing the Property Stores of a config view.
	 * **/
	@Deprecated
	public Vector getUserDefPropertyStoreList(String configViewID){
		// The user context is not read by getPropertyStoreList, so passing null gives the same
		// result.
		UserContext uc = null;
		return getPropertyStoreList(configViewID,uc);		
	}
	/**
	 * Returns Vector containing the names of the Property Stores of a config view.
	 * **/
	public Vector getPropertyStoreList(String configViewID, UserContext userCtx){
		Vector storeList = new Vector();
		// GROUP BY returns each store once: rows for stores S1, S1, S1 and S2 give the two names
		// S1 and S2.
		String selectQuery = "Select PROP_STORE from CONFIG_VIEW_PROP_DETAILS where CV_ID=?" +
								" group by PROP_STORE"; 

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
		
			conn =DBConnectionFactory.getInstance().getConnection();
			stmt = conn.prepareStatement(selectQuery);
			// A non-numeric config view ID fails here and is handled by the general catch below.
			stmt.setInt(1,new Integer(configViewID).intValue());
			rs = stmt.executeQuery();
			while(rs.next()){
				storeList.add(rs.getString(1));
			}

		}
		catch(SQLException ex){
			// The names read before the failure are returned, and the finally block still closes
			// the result set, statement and connection.
			logger.log(Level.WARNING, "", ex);
			return storeList;
		}
		catch(Exception e){
			logger.log(Level.WARNING, "", e);
			return storeList;
		}
		finally {
			closeResultSet(rs);
			closeStatement(stmt);
			AMCUtils.commitAndCloseConnection(conn);
		}

		return storeList;
	}
	
	/**
	 * Returns the name of the Password store of the config view's config instance; null if it has none.
	 * **/
	public String getPasswordStoreName(String configViewId){
		String pwdStoreName = null;
		try {
			// Null is returned when there is no config instance, when it has no password store, or
			// when the lookup throws.
			ConfigInstance configInstance = TDISessionFactory.getInstance().getConfigInstanceForConfigView(configViewId);
			if(configInstance != null && configInstance.getTDIProperties().getPasswordStore() != null)
				pwdStoreName = configInstance.getTDIProperties().getPasswordStore().getName();
		} catch(Exception ex){
			logger.log(Level.WARNING, "", ex);
		}
		return pwdStoreName;
	}	
	/**
	 * Returns Vector containing all properties of a given property store.
	 * **/
	public Vector getProperties(String configViewID, String storeName){
		Vector propertiesList = new Vector();

		String selectQuery = 	"Select PROP_KEY from CONFIG_VIEW_PROP_DETAILS where CV_ID=? and PROP_STORE=?";
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs1 = null;
		ConfigInstance configInstance = null;
		
		try {

			conn = DBConnectionFactory.getInstance().getConnection();
			configInstance =  TDISessionFactory.getInstance().getConfigInstanceForConfigView(configViewID);

			// Without a config instance no query is run and an empty list is returned.
			if(configInstance != null){

				TDIProperties tdip = configInstance.getTDIProperties();

				//BEGIN: Fetch Properties from CONFIG_VIEW_PROP_DETAILS		
				pstmt = conn.prepareStatement(selectQuery);
				pstmt.setInt(1,new Integer(configViewID).intValue());
				pstmt.setString(2,storeName);
				rs1 = pstmt.executeQuery();
				
				String key=null,value=null;
				TDIPropertyHolder propHolder = null;
				while(rs1.next())
				{
					key = rs1.getString(1);
					// The table supplies only the keys; each value and its protected flag come
					// from the server's store.
					value = (String) tdip.getProperty(storeName,key);
					propHolder = new TDIPropertyHolder();					
					propHolder.setPropKey(key);
					propHolder.setPropValue(value);
					if (tdip.isPropertyEncrypted(storeName,key)){
						propHolder.setProtected(true);
					} 
					else {
						propHolder.setProtected(false);						
					}					
					propertiesList.add(propHolder);
				}						

			}
				
		} catch(Exception ex){			
			logger.log(Level.WARNING, "", ex);
			// On failure the properties collected so far are returned.
			return propertiesList;
		}
		finally {

			closeResultSet(rs1);
			closeStatement(pstmt);
			AMCUtils.commitAndCloseConnection(conn);
		}

		return propertiesList;
	}
	
	/**
	 * Update a Property in store of a CV
	 * **/
	
	public boolean updateTDIProperty (TDIPropertyHolder propHolder, String storeName, String configViewID){
		ConfigInstance configInstance =  TDISessionFactory.getInstance().getConfigInstanceForConfigView(configViewID);
		TDIProperties tdip = null;
		try{
			
			// A missing config instance makes this call throw, which is caught below and reported
			// as false.
			tdip =  configInstance.getTDIProperties();
			// Only the server's store is written here, because an updated key already has its
			// database row.
			tdip.setProperty(storeName,
							 propHolder.getPropKey(),
							 propHolder.getPropValue(),
							 propHolder.isProtected());
			tdip.commit();
		}
		catch (Exception ex){
			logger.log(Level.WARNING, "", ex);
			return false;
		}
		
		return true;
	}
	
	

	/**
	 * Add a Property in store of a CV
	 * **/
	
	public boolean addTDIProperty (TDIPropertyHolder propHolder, String storeName, String configViewID){
		ConfigInstance configInstance =  TDISessionFactory.getInstance().getConfigInstanceForConfigView(configViewID);
		TDIProperties tdip = null;
		String old = null;
		boolean oldProtected = false;
		try{
			
			tdip =  configInstance.getTDIProperties();
			// The previous value and its encryption flag are kept so the server change can be
			// undone if the database insert fails.
			old = (String) tdip.getProperty(storeName, propHolder.getPropKey());
			// A key that does not exist yet counts as not protected.
			oldProtected = old != null && tdip.isPropertyEncrypted(storeName, propHolder.getPropKey());
			tdip.setProperty(storeName,
							 propHolder.getPropKey(),
							 propHolder.getPropValue(),
							 propHolder.isProtected());
			tdip.commit();
		}
		catch (Exception ex){
			logger.log(Level.WARNING, "", ex);
			return false;
		}
		
		// The database row is written only after the server commit succeeds. If the row cannot be
		// written, a new key is removed again and an existing one gets its old value back.
		Connection conn = null;
		PreparedStatement pstmt = null;
		boolean exceptionOccured  = false;
		try {
			String insertQuery = "INSERT into CONFIG_VIEW_PROP_DETAILS(CV_ID,PROP_KEY,PROP_STORE) values(?,?,?)";

			  
				conn = DBConnectionFactory.getInstance().getConnection(); 
				pstmt = conn.prepareStatement(insertQuery);

				pstmt.setInt(1,new Integer(configViewID).intValue());
				pstmt.setString(2,propHolder.getPropKey());
				pstmt.setString(3,storeName);

				pstmt.executeUpdate();
				conn.commit();
		}
		catch(SQLException sqe){
			logger.log(Level.WARNING, "", sqe);
			exceptionOccured  = true;
		}
		catch (Exception ex){
			logger.log(Level.WARNING, "", ex);
			exceptionOccured  = true;			
		}
		finally {
			closeStatement(pstmt);
		}

		// Roll back the property store change if the DB entry could not be written
		if ( exceptionOccured ) {
			try {
				// For a new key "a", the key is removed again. If "a" already held "x" encrypted,
				// it is set back to "x" encrypted. A failed undo is only logged, and false is
				// still returned.
				if (old == null) tdip.removeProperty(storeName, propHolder.getPropKey());
				else tdip.setProperty(storeName, propHolder.getPropKey(), old, oldProtected);
				tdip.commit();			
			} catch(Exception ex){
			logger.log(Level.WARNING, "", ex);				
			}
			// The connection is closed whether or not the insert succeeded.
			AMCUtils.commitAndCloseConnection(conn);			
			return false;
		} else {
			AMCUtils.commitAndCloseConnection(conn);						
			return true;
		}				
	}
	
	
	/**
	 * Delete a Property from  store of a CV
	 * **/
public boolean deleteTDIProperty (	String propKey, 
									String storeName,
									String configViewID
								 ){

	ConfigInstance configInstance =  TDISessionFactory.getInstance().getConfigInstanceForConfigView(configViewID);
	Connection conn = null;
	PreparedStatement pstmt = null;	
	
	try{	

		TDIProperties tdip =  configInstance.getTDIProperties();
		// The key is removed from the server first. If that fails, the database is left untouched
		// and false is returned.
		tdip.removeProperty(storeName,propKey);
		tdip.commit();
		

	}
	catch (Exception ex){
		logger.log(Level.WARNING, "", ex);
		return false;
	}
	try {

		String deleteQuery =  "Delete from CONFIG_VIEW_PROP_DETAILS  where CV_ID=? and PROP_KEY=? and PROP_STORE=?";
		
		conn = DBConnectionFactory.getInstance().getConnection();
		pstmt = conn.prepareStatement(deleteQuery);
		pstmt.setInt(1, new Integer(configViewID).intValue());			
		pstmt.setString(2,propKey);					
		pstmt.setString(3,storeName);
		pstmt.executeUpdate();

		conn.commit();		
	}	
	catch(SQLException sqe){
		logger.log(Level.WARNING, "", sqe);
		// When the server removal has succeeded, true is returned even if the database row could
		// not be deleted, so the row may remain.
		return true;
	}
	catch(Exception ex){	
		logger.log(Level.WARNING, "", ex);
		return true;
	}
	finally {

		closeStatement(pstmt);
		AMCUtils.commitAndCloseConnection(conn);
	}	

	return true;
}


	/**
	 * Accepts null and only logs a failure to close, so it can be called from finally blocks
	 * without throwing.
	 */
	private void closeStatement(Statement stmt){
		try {			
			if (stmt != null)
				stmt.close();
		}
		catch(SQLException sqe){					
			logger.log(Level.WARNING, "", sqe);
		}
	}
	

	/**
	 * Like closeStatement, it accepts null and logs close failures instead of throwing.
	 */
	private void closeResultSet(ResultSet rs){
		try {
			if(rs != null)
				rs.close();
		}
		catch(SQLException sqe){	
			logger.log(Level.WARNING, "", sqe);
		}
	}
	
	
}
