package com.ibm.di.amc.configadm;

import com.ibm.di.amc.isc.LWIUserManager;
import com.ibm.di.amc.isc.WASUserManager;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.ConfigValueHolder;
import com.ibm.di.amc.util.DBConnectionFactory;
import com.ibm.di.amc.util.IDNameHolder;
import com.ibm.di.amc.util.IDNameValueHolder;
import com.ibm.di.api.remote.ConfigInstance;
import com.ibm.di.api.remote.TDIProperties;
import com.ibm.di.config.interfaces.ContainerConfig;
import com.ibm.di.config.interfaces.ExposedProperty;
import com.ibm.di.config.interfaces.MetamergeConfig;
import com.ibm.di.config.interfaces.SolutionInterface;
import com.ibm.di.console.UserManagement.User;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The <i>AMCConfigManager</i> is the manager class for all activities specific to Solution Views.<br>
 * This class is responsible for all transactions involving
 * creating, saving, updating or deleting of exposed details for Solution Views and all the modules
 * will use the services provided by this class for Solution View management. This class deals with the
 * Solution View specific details with help of AMC tables in DB.
 */
public class AMCConfigManager {
    /**
     * The only state is the singleton reference. Each method gets its own connection from
     * DBConnectionFactory and releases it through AMCUtils. The create, update, delete and ACL
     * writes are synchronized on the instance, so those writes made through this manager do not
     * interleave within one JVM.
     */
    private static AMCConfigManager m_amcConfigManager = null;
    private final static Logger AMC_LOGGER = Logger.getLogger("com.ibm.di.amc");
    /**
     * These select the table for deleteALsFromConfigView: AL clears CONFIG_VIEW_AL_DETAILS, and
     * HEALTH_AL clears CONFIG_VIEW_HEALTH_AL_DETAILS.
     */
    private static final String OPERATION_DELETE_AL_DETAILS ="AL";
    private static final String OPERATION_DELETE_HEALTH_AL_DETAILS ="HEALTH_AL";

    private AMCConfigManager(){
        
    }
    
    /**
     * This method returns the singleton instance of this class.
     * @return AMCConfigManager - The singleton instance of this class
     */
    public static synchronized AMCConfigManager getInstance(){
        // The instance is created lazily under the class lock. The log line is written once, when
        // the instance is built.
        if(m_amcConfigManager == null){
            m_amcConfigManager = new AMCConfigManager();
            AMC_LOGGER.info(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER_INSTANCE_CREATED")); //$NON-NLS-1$
        }
        
        return m_amcConfigManager;
    }
    
    /**
     * Returns true if the specified Solution View exists, false otherwise.
     * @param configViewName - The Solution View name whose presence is to be tested
     * @return boolean - true if Solution View exists, false otherwise
     */
    public boolean isViewPresent(String configViewName){
        if(configViewName == null){
            return false;
        }
        
        boolean bViewExists=false;
        // UPPER on both sides makes the check case-insensitive, so "View1" and "VIEW1" count as
        // the same name. A null name returns false before the DB is touched, and a query failure
        // is logged and also reported as false.
        String query = "Select CV_ID from CONFIG_VIEW_MASTER where UPPER(CV_NAME)=UPPER(?)"; //$NON-NLS-1$
        
        Connection conn=null;
        PreparedStatement pstmt=null;
        ResultSet rs1=null;
        try{
            
            conn = DBConnectionFactory.getInstance().getConnection();
             pstmt = conn.prepareStatement(query);       
            pstmt.setString(1, configViewName);
            rs1 = pstmt.executeQuery();
            if(rs1.next()){
                bViewExists = true;
            }else{
                bViewExists =false;   
            }
            
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_CHECKINg_SOLUTION_VIEW_INFO", new String[] {ex.getMessage(), configViewName}), ex); //$NON-NLS-1$
            
        }finally{
           AMCUtils.closeResultSet(rs1);
           AMCUtils.closeStatement(pstmt);
           AMCUtils.commitAndCloseConnection(conn);
        }
        return bViewExists;
    }
    
    /**
     * Fetches the Vector of all TDI servers. Each element in the Vector will of IDNameHolder
     * holding ID and Name values for the server.
     * @return Vector - Contains list of all TDI servers
     */
    public Vector getRegisteredTDIServers(){
        Vector vServers = new Vector();
        
        String query = "Select SERVER_ID,NAME from TDI_SERVER_MASTER ORDER BY NAME"; //$NON-NLS-1$
        
        Connection conn =null;
        Statement stmt = null;
        ResultSet rs1 =null;
        try{
            conn = DBConnectionFactory.getInstance().getConnection();
            stmt= conn.createStatement();
            rs1 = stmt.executeQuery(query);
            IDNameHolder idName=null;
            // Rows come in NAME order. On a failure the servers read so far are returned, so the
            // result is never null.
            while(rs1.next()){
                //ID is string to avoid conversion problems
                idName= new IDNameHolder(rs1.getString(1), rs1.getString(2)); //$NON-NLS-1$
                vServers.add(idName);
            }    
            
        }catch(Exception ex){
            AMC_LOGGER.log(Level.SEVERE, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_RETRIEVING_SERVER_INFORMATION", ex.getMessage()), ex); //$NON-NLS-1$
        }finally{
           AMCUtils.closeResultSet(rs1);
           AMCUtils.closeStatement(stmt);
           AMCUtils.commitAndCloseConnection(conn);
        }
        return vServers;
    }
    
    /**
     * This method does the necessary work to create the Solution View with user supplied parameters.
     * This action will create a Solution View with exposed details, but will not set any access rules
     * for the view. 
     * <br><b>Note: Make sure proper validation is done for input parameters before calling this method</b>
     * @param configViewName - The name of the Solution View
     * @param configViewDesc - Description of the Solution View
     * @param tdiserverId - The TDI server ID representing the server which this Solution is deployed to
     * @param configInstanceID - The configuration instance representing this Solution View
     * @param vectorOfExposedALs - Vector containing names of all ALs exposed in the Solution View
     * @param userTDIPSettings - TDIProperties to be exposed, a Hashtable with "key as Property Store Name and
     *                           its value as another Vector containing names of all properties to be exposed"
     * @param isHealthALSpecified - Whether a health AL is exposed or not.If true, then health AL polling interval
     *                  will be stored and method call will require values for selectedHealthAL,pollingInterval and unit params.
     * @param selectedHealthAL - The name of Health AL to expose
     * @param pollingInterval - The polling interval of health AL
     * @param unit - The unit of polling interval.Possible values would be "s" and "m"
     * @return boolean - true if success otherwise false
     */
    public synchronized boolean createConfigView(String configViewName, String configViewDesc, String tdiserverId, String configInstanceID, Vector vectorOfExposedALs, Hashtable userTDIPSettings, boolean isHealthALSpecified, String selectedHealthAL, double pollingInterval, String unit){
        if(AMC_LOGGER.isLoggable(Level.FINE)){
            // vectorOfExposedALs is dereferenced here when FINE logging is on, outside any try
            // block, so callers must pass a non-null Vector even when no ALs are exposed.
            AMC_LOGGER.fine(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.CREATE_CONFIG_VIEW_PARAMS", new String[] {configViewName, configViewDesc, tdiserverId, configInstanceID, vectorOfExposedALs.toString(), isHealthALSpecified + "", selectedHealthAL})); //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        /***
         * First - insert into CONFIG_VIEW_MASTER table
         * Second - insert into CONFIG_VIEW_AL_DETAILS
         * Third - insert into CONFIG_VIEW_PROP_DETAILS
         * Fourth - insert into CONFIG_VIEW_HEALTH_AL_DETAILS
         */
        String insertConfigViewMasterQ = "Insert into CONFIG_VIEW_MASTER " +
                "(CV_NAME, CV_DESC, SERVER_ID, CONFIG_ID, AUTO_UPDATE, QUICK_CREATE_OPTION) " +
                "VALUES (?,?,?,?,?,?)"; //$NON-NLS-1$
        
        String insertConfgALDetailsQ = "Insert into CONFIG_VIEW_AL_DETAILS VALUES (?,?)"; //$NON-NLS-1$
        String insertConfigPropDetailsQ = "Insert into CONFIG_VIEW_PROP_DETAILS VALUES (?,?,?)"; //$NON-NLS-1$
        String insertConfigHealthALQ = "Insert into CONFIG_VIEW_HEALTH_AL_DETAILS VALUES (?,?,?,?)"; //$NON-NLS-1$
        
        Connection conn = null;
        PreparedStatement pstmt=null;
        try{
            
            conn = DBConnectionFactory.getInstance().getConnection();
            // Autocommit is off so the master row and all detail rows are committed together at
            // the end. Every failure below rolls back and returns false, so either the whole view
            // is stored or none of it is.
            conn.setAutoCommit(false);
            pstmt=conn.prepareStatement(insertConfigViewMasterQ);
            pstmt.setString(1,configViewName);
            pstmt.setString(2, configViewDesc);
            // tdiserverId must be a decimal integer. A null or non-numeric value throws
            // NumberFormatException, which the catch below logs, rolls back and reports as false.
            pstmt.setInt(3, new Integer(tdiserverId).intValue());
            pstmt.setString(4, configInstanceID);
            //views created through the wizard are stored with AUTO_UPDATE 'N'
            pstmt.setString(5, "N"); //$NON-NLS-1$
            //for normal creation of view, put value W in QUICK_CREATE_OPTION
            pstmt.setString(6, "W"); //$NON-NLS-1$
            int retCode = pstmt.executeUpdate();
            if(retCode<1){
                //failed so rollback operations
                throw new Exception(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_INSERT_INTO_CONFIG_MASTER")); //$NON-NLS-1$
            }
            
        }catch(Exception ex){
            AMC_LOGGER.log(Level.SEVERE, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_CREATING_SOLUTION_VIEW", new String[] {ex.getMessage(), configViewName}), ex); //$NON-NLS-1$
            try{
                // If getConnection itself failed, conn is still null here and the rollback attempt
                // throws. That exception is caught and logged as a rollback error, and false is
                // still returned.
                conn.rollback();
            }catch(Exception ee){
                AMC_LOGGER.severe(AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage())); //$NON-NLS-1$
            }            
            AMCUtils.commitAndCloseConnection(conn);
            return false;
        }finally{
           AMCUtils.closeStatement(pstmt);
        }
        
        //now get the config view ID
        int configViewID = -1;
        ResultSet rs = null;
        try{
            // The new row is read back by its exact name on the same connection. Autocommit is
            // off, so the uncommitted insert is visible here and the ID belongs to this
            // transaction. If several rows matched the name, the first row returned would supply
            // the ID.
            pstmt = conn.prepareStatement("Select CV_ID from CONFIG_VIEW_MASTER where CV_NAME=?"); //$NON-NLS-1$
            pstmt.setString(1, configViewName);
            rs = pstmt.executeQuery();
            if(rs.next()){
                configViewID = rs.getInt(1);
            }else{
                configViewID = -1;
                throw new Exception(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_OBTAIN_CV_ID", configViewName)); //$NON-NLS-1$
            }
            
        }catch(Exception ex){
            AMC_LOGGER.log(Level.SEVERE, AMCUtils.getTMSLogMessage("AMCONFIGMANAGER.ERROR_OBTAINING_LATEST_SOLUTION_VIEW_ID", ex.getMessage()), ex); //$NON-NLS-1$
            try{
                conn.rollback();
            }catch(Exception ee){
                AMC_LOGGER.severe(AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage())); //$NON-NLS-1$
            }
            AMCUtils.commitAndCloseConnection(conn);
            return false;            
        }finally{
           AMCUtils.closeResultSet(rs);
           AMCUtils.closeStatement(pstmt);
        }
        
        //now we have all the info, carry on with insertions
        
        //1.Insertion of CONFIG_VIEW_AL_DETAILS
        try{
            pstmt = conn.prepareStatement(insertConfgALDetailsQ);
            // One row is written per AL name, and each executeUpdate must report at least one row
            // or the whole view is rolled back. An empty Vector writes no AL rows and does not
            // count as a failure.
            int retCode=-1;
            //loop on vector of ALs
            for(int i=0; i<vectorOfExposedALs.size(); i++){
                pstmt.setInt(1, configViewID);
                pstmt.setString(2, (String)vectorOfExposedALs.elementAt(i));
                retCode = pstmt.executeUpdate();
                if(retCode<1){
                    //failed so rollback operations
                    throw new Exception(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_INSERT_INTO_CONFIG_VIEW_AL_DETAILS")); //$NON-NLS-1$
                }
            }
            
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_ADDING_SOLUTION_VIEW_DETAILS", ex.getMessage()), ex); //$NON-NLS-1$
            try{
                conn.rollback();
            }catch(Exception ee){
                //just logging here, let it carry
                AMC_LOGGER.severe(AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage())); //$NON-NLS-1$
            }
            AMCUtils.commitAndCloseConnection(conn);
            
            return false;            
        }finally{
           AMCUtils.closeStatement(pstmt);
        }
        //finished inserting CONFIG_VIEW_AL_DETAILS
        
        //start inserting properties into CONFIG_VIEW_PROP_DETAILS
        Enumeration keys = userTDIPSettings.keys();
        // Keys must be String store names and values must be Vectors of String property keys. The
        // casts in this loop run outside the per-store try block, so a wrong type leaves the
        // method as a ClassCastException rather than a rollback and false.
        if(keys!=null){
            String storeName = null;
            Vector propVector = null;
            String propKey = null;
            
            while(keys.hasMoreElements()){
                storeName = (String)keys.nextElement();
                propVector = (Vector)userTDIPSettings.get(storeName);
                //must be NULL check first otherwise NullPointerExcep will be thrown
                if(propVector!=null && propVector.size()>0){
                    try{
                        // A new statement is prepared for each store and its batch runs before the
                        // next store is handled. The finally closes it, so the variable can be
                        // reused on the next pass.
                        pstmt = conn.prepareStatement(insertConfigPropDetailsQ);
                        //now loop on propVector elements
                        for(int i=0; i<propVector.size();i++){
                            propKey = (String)propVector.elementAt(i);//gives a prop key
                            pstmt.setInt(1, configViewID);
                            // The values are positional with no column list. Parameter 2 is the
                            // property key and parameter 3 is the store name, so the table's
                            // columns must be in the order CV_ID, key, store. Swapping the two
                            // would store keys as store names without any SQL error.
                            pstmt.setString(2, propKey);
                            pstmt.setString(3, storeName);
                            pstmt.addBatch();
                        }
                        //add to batch and execute
                        pstmt.executeBatch();
                    }catch(Exception ex){
                        AMC_LOGGER.log(Level.SEVERE, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_ADDING_SOLUTION_VIEW_PROPS", ex.getMessage()), ex); //$NON-NLS-1$
                        try{
                            conn.rollback();
                        }catch(Exception ee){
                            AMC_LOGGER.severe(AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage())); //$NON-NLS-1$
                        }
                        AMCUtils.commitAndCloseConnection(conn);
                        return false;
                    }finally{
                       AMCUtils.closeStatement(pstmt);
                    }
                }
            }
        }//end if
        //finished inserting properties
        
        //now insert data into the CONFIG_VIEW_HEALTH_AL_DETAILS
        if(isHealthALSpecified){
            try{
                pstmt = conn.prepareStatement(insertConfigHealthALQ);
                int retCode=-1;
                
                //using indexed setString here to avoid confusion 
                pstmt.setInt(1,configViewID);//CV_ID
                pstmt.setString(2,selectedHealthAL);//HEALTH_AL
                // The interval is truncated toward zero to fit the integer column, so 2.9 is
                // stored as 2 and 0.5 as 0. The unit is stored as given, and only "s" or "m" are
                // expected.
                pstmt.setInt(3,(int)pollingInterval);//POLLING_INTERVAL
                pstmt.setString(4,unit);//UNIT
                retCode=pstmt.executeUpdate();
                
                if(retCode<1){
                    //failed so rollback operations
                    throw new Exception(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_INSERT_INTO_CONFIG_VIEW_HEALTH_AL_DETAILS")); //$NON-NLS-1$
                }
            }catch(Exception ex){
                AMC_LOGGER.log(Level.SEVERE, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_ADDING_HEALTH_AL_DETAILS", ex.getMessage()), ex); //$NON-NLS-1$
                try{
                    conn.rollback();
                }catch(Exception ee){
                    AMC_LOGGER.severe(AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage())); //$NON-NLS-1$
                }
                AMCUtils.commitAndCloseConnection(conn);
                return false;
                
            }finally{
               AMCUtils.closeStatement(pstmt);
            }
        }//end if(isHealthALSpecified)
        //finished inserting data into CONFIG_VIEW_HEALTH_AL_DETAILS
        
        //now all tables had been inserted with data, finally commit the changes
        try{
            conn.commit();
        }catch(Exception ex){
            AMC_LOGGER.log(Level.SEVERE, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_COMMITING_CHANGES_TO_DB", ex.getMessage()), ex); //$NON-NLS-1$
            AMCUtils.commitAndCloseConnection(conn);
            return false;
        }
        AMCUtils.commitAndCloseConnection(conn);
        //commit and close connection
        
        return true;
    }//method
    
    /**
     * This method creates a quick view from the solution interface published in the configuration.
     * It returns false without touching the DB in four cases: the deployed instance has no ALs,
     * the configuration has no solution interface, no ALs are exposed, or none of the exposed ALs
     * is deployed. Exposed ALs that are not deployed are dropped silently. Any other exception,
     * including a null configuration, ends in the outer catch and returns false.
     */
    public synchronized boolean createConfigViewFromPublishedSolution(String configViewName,
            String configViewDesc,String serverId, ConfigInstance configInstance,
            String configID, boolean isAutoUpdate, String quickCreateOption){
        
        AMC_LOGGER.info(AMCUtils.getTMSLogMessage("QUICK_CREATE_FROM_PUBLISHED_SOLUTION", new String[]{configViewName, configID})); //$NON-NLS-1$
        
        /**
         * Validation is done here before persisting: the ALs exposed in the published
         * Config Instance must be present in the currently deployed Config Instance.
         * If a mismatch is found, false is returned.
         */
        
        MetamergeConfig meta=null;
        SolutionInterface solution=null;
        ContainerConfig containerConfig = null;
        String[] assemblies=null;
        
        //first, get list of avaialable ALs in the deployed Config Instance
        try{
            assemblies = configInstance.getAssemblyLinesNames();
            // With no deployed ALs there is nothing to check the exposed ALs against, so the view
            // is not created.
            if(assemblies.length<=0){
                return false;
            }
        }catch(Exception e){
           AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("QUICK_CREATE.PUBLISH_SOLUTION.UNABLE_TO_DETERMINE_ALS"), e); //$NON-NLS-1$
           return false; 
        }
        
        /***
         * Now get Solution Interface data - exposed ALs, Exposed properties, health AL etc...
         */
        try{         
            //first get the solution interface
            meta=configInstance.getConfiguration();
            solution = meta.getSolutionInterface();
            
            if(solution!=null){
                //populate exposed ALs
                containerConfig = solution.getExposedAssemblyLines();
                //result as list
                List l = containerConfig.getChildNames();
                if(l.size()<=0){
                    //warning and return
                    AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("QUICK_CREATE.PUBLISH_SOLUTION.UNABLE_TO_DETERMINE_ALS")); //$NON-NLS-1$
                    return false;
                }
                String alNameExposed = null;
                boolean foundOne=false;
                Vector exposedValidALs = new Vector();
                // The loop keeps the intersection in published order. Example: exposed [A, B, C]
                // and deployed [B, C, D] give rows B and C, and A is skipped without a warning.
                for(int i=0; i < l.size(); i++){
                    alNameExposed=(String)l.get(i);
                    
                    //now compare this name with the names obtained from deployed instance
                    for(int k=0; k<assemblies.length; k++){
                        if(alNameExposed.equals(assemblies[k])){
                            foundOne=true;
                            exposedValidALs.add(alNameExposed);
                            break;
                        }
                    }//end for
                }//end for
                
                // foundOne is set on any match, so the view is created as soon as at least one
                // exposed AL is deployed.
                if(!foundOne){
                    AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("QUICK_CREATE.PUBLISH_SOLUTION.ALS_DONT_MATCH_AVAILABLE_ALS"));//$NON-NLS-1$
                    return false;
                }
                
                //get health AL name and polling interval
                String healthALName = solution.getHealthAssemblyLine();
                int healthALPollingInterval = solution.getHealthPollInterval();
                
                //validate
                boolean isValidHealthALName = false;
                // The health AL is stored only when it is named and also deployed. Otherwise the
                // view is created without a health row instead of failing.
                if(healthALName!=null && healthALName.trim().length()>0){
                    for(int i=0; i<assemblies.length; i++){
                        if(healthALName.equals(assemblies[i])){
                            isValidHealthALName=true;
                            break;
                        }
                    }
                }
                
                //populate exposed properties
                containerConfig = solution.getExposedProperties();
                TDIProperties tdip = configInstance.getTDIProperties();
                
                String storeName=null; String propertyName=null;
                String val = null;
                
                Vector vProperty = new Vector();
                // Only exposed properties that currently have a non-null value in the instance's
                // TDIProperties are kept. A lookup that throws is logged and the property is
                // skipped. This includes a value that is not a String, because the cast sits
                // inside the try.
                for(int i=0; i< containerConfig.size(); i++){
                    ExposedProperty prop = (ExposedProperty)containerConfig.getConfig(i);
                    storeName = prop.getStoreName();
                    propertyName = prop.getPropertyName();
                    val= null;//clear for next iteration
                    
                    //fetch from service provided by tdip
                    try{
                        val = (String)tdip.getProperty(storeName, propertyName);
                    }catch(Exception ex){
                        AMC_LOGGER.log(Level.SEVERE, AMCUtils.getTMSLogMessage("ERROR_OCCURED_WHILE_GETTING_PROPERTY"), ex); //$NON-NLS-1$
                    }
                    
                    if(val!=null){
                        // IDNameHolder is used as a pair here: the ID holds the store name and the
                        // name holds the property name. The insert below reads them back with the
                        // same meaning.
                        vProperty.add(new IDNameHolder(storeName, propertyName));
                    }
                }
                
                //Nothing but insert that data into tables
                /***
                 * First - insert into CONFIG_VIEW_MASTER table
                 * Second - insert into CONFIG_VIEW_AL_DETAILS
                 * Third - insert into CONFIG_VIEW_PROP_DETAILS
                 * Fourth - insert into CONFIG_VIEW_HEALTH_AL_DETAILS
                 */
                String insertConfigViewMasterQ = "Insert into CONFIG_VIEW_MASTER " + //$NON-NLS-1$
                        "(CV_NAME, CV_DESC, SERVER_ID, CONFIG_ID, AUTO_UPDATE, QUICK_CREATE_OPTION) " + //$NON-NLS-1$
                        "VALUES (?,?,?,?,?,?)"; //$NON-NLS-1$
                
                String insertConfgALDetailsQ = "Insert into CONFIG_VIEW_AL_DETAILS VALUES (?,?)"; //$NON-NLS-1$
                String insertConfigPropDetailsQ = "Insert into CONFIG_VIEW_PROP_DETAILS VALUES (?,?,?)"; //$NON-NLS-1$
                String insertConfigHealthALQ = "Insert into CONFIG_VIEW_HEALTH_AL_DETAILS VALUES (?,?,?,?)"; //$NON-NLS-1$
                
                Connection conn=null;
                PreparedStatement pstmt=null;
                try{
                    
                    //TODO - see if you can modify all these methods to throw Execptions so that
                    //firstly, the side effects can be reduced, the Exceptions will be thrown to upper layers
                    //and calling modules will handle this in transparent manner
                    
                    conn = DBConnectionFactory.getInstance().getConnection();
                    // Same single-transaction scheme as createConfigView: nothing is visible to
                    // other connections until the commit at the end.
                    conn.setAutoCommit(false);
                    pstmt=conn.prepareStatement(insertConfigViewMasterQ);
                    pstmt.setString(1,configViewName);
                    pstmt.setString(2, configViewDesc);
                    // serverId must parse as an integer. Otherwise the exception is caught below,
                    // rolled back and reported as false.
                    pstmt.setInt(3, new Integer(serverId).intValue());
                    pstmt.setString(4, configID);
                    //AUTO_UPDATE is 'N' by default
                    //and 'Y' if user supplies it
                    if(isAutoUpdate){
                        pstmt.setString(5, "Y"); //$NON-NLS-1$
                    }else{
                        pstmt.setString(5, "N"); //$NON-NLS-1$
                    }
                    //whether to expose all properties or ALs or assembllines
                    pstmt.setString(6, quickCreateOption);
                    // quickCreateOption is stored verbatim, without checking it against W, S, U or
                    // P. refreshConfigView handles S, P and U specially.
                    int retCode = pstmt.executeUpdate();
                    if(retCode<1){
                        //failed so rollback operations
                        throw new Exception(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_INSERT_INTO_CONFIG_MASTER.2")); //$NON-NLS-1$
                    }
                    
                }catch(Exception ex){
                    AMC_LOGGER.log(Level.SEVERE, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_INSERT_INTO_CONFIG_MASTER.2"), ex); //$NON-NLS-1$
                    try{
                        conn.rollback();
                    }catch(Exception ee){
                        AMC_LOGGER.severe(AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage())); //$NON-NLS-1$
                    }            
                    AMCUtils.commitAndCloseConnection(conn);
                    return false;
                }finally{
                    AMCUtils.closeStatement(pstmt);
                }
                
                //now get the config view ID
                int configViewID = -1;
                ResultSet rs = null;
                try{
                    // The new row is looked up by exact name inside the open transaction, as in
                    // createConfigView.
                    pstmt = conn.prepareStatement("Select CV_ID from CONFIG_VIEW_MASTER where CV_NAME=?"); //$NON-NLS-1$
                    pstmt.setString(1, configViewName);
                    rs = pstmt.executeQuery();
                    if(rs.next()){
                        configViewID = rs.getInt(1);
                    }else{
                        configViewID = -1;
                        throw new Exception(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_OBTAIN_CV_ID.2", configViewName)); //$NON-NLS-1$
                    }
                    
                }catch(Exception ex){
                    AMC_LOGGER.log(Level.SEVERE, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_OBTAIN_CV_ID.2", configViewName), ex); //$NON-NLS-1$
                    try{
                        conn.rollback();
                    }catch(Exception ee){
                        AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage()), ee); //$NON-NLS-1$
                    }
                    AMCUtils.commitAndCloseConnection(conn);
                    return false;            
                }finally{
                   AMCUtils.closeResultSet(rs);
                   AMCUtils.closeStatement(pstmt);
                }
                
                //now we have all the info, carry on with insertions
                
                //1.Insertion of CONFIG_VIEW_AL_DETAILS
                try{
                    pstmt = conn.prepareStatement(insertConfgALDetailsQ);
                    int retCode=-1;
                    //loop on vector of ALs
                    for(int i=0; i<exposedValidALs.size(); i++){
                        pstmt.setInt(1, configViewID);
                        pstmt.setString(2, (String)exposedValidALs.get(i));
                        retCode = pstmt.executeUpdate();
                        if(retCode<1){
                            //failed so rollback operations
                            throw new Exception(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_INSERT_INTO_CONFIG_VIEW_AL_DETAILS.2")); //$NON-NLS-1$
                        }
                    }
                    
                }catch(Exception ex){
                    AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_INSERT_INTO_CONFIG_VIEW_AL_DETAILS.2"), ex); //$NON-NLS-1$
                    try{
                        conn.rollback();
                    }catch(Exception ee){
                        AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage()), ee); //$NON-NLS-1$
                    }
                    AMCUtils.commitAndCloseConnection(conn);
                    
                    return false;            
                }finally{
                   AMCUtils.closeStatement(pstmt);
                   // This runs after both success and failure. exposedValidALs is not read after
                   // this block.
                   exposedValidALs.clear();
                   exposedValidALs=null;//enable gc
                }
                //finished inserting CONFIG_VIEW_AL_DETAILS
                
                //start inserting properties into CONFIG_VIEW_PROP_DETAILS
                
                //must be NULL check first otherwise NullPointerExcep will be thrown
                if(vProperty!=null && vProperty.size()>0){
                    try{
                        pstmt = conn.prepareStatement(insertConfigPropDetailsQ);
                        //now loop on Vector elements
                        for(int k=0; k<vProperty.size(); k++){
                            pstmt.setInt(1, configViewID);
                            
                            storeName = ((IDNameHolder)vProperty.get(k)).getID();
                            propertyName = ((IDNameHolder)vProperty.get(k)).getName();
                            
                            pstmt.setString(2, propertyName);
                            pstmt.setString(3, storeName);
                            pstmt.addBatch();
                        }
                        //add to batch and execute
                        pstmt.executeBatch();
                    }catch(Exception ex){
                        AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_GET_STORE_PROPERTIES"), ex); //$NON-NLS-1$
                        try{
                            conn.rollback();
                        }catch(Exception ee){
                            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage()), ee); //$NON-NLS-1$
                        }
                        AMCUtils.commitAndCloseConnection(conn);
                        return false;
                    }finally{
                       AMCUtils.closeStatement(pstmt);
                       //clean the vector
                       vProperty.clear();
                       vProperty=null;
                    }
                }//end if
                //finished inserting properties
                
                //now insert data into the CONFIG_VIEW_HEALTH_AL_DETAILS
                if(isValidHealthALName){
                    try{
                        pstmt = conn.prepareStatement(insertConfigHealthALQ);
                        int retCode=-1;
                        
                        //using indexed setString here to avoid confusion 
                        pstmt.setInt(1,configViewID);//CV_ID
                        pstmt.setString(2,healthALName);//HEALTH_AL
                        // The interval comes straight from the solution interface with no range
                        // check. The unit is always written as seconds, because the solution
                        // interface gives no unit.
                        pstmt.setInt(3,healthALPollingInterval);//POLLING_INTERVAL
                        //not getting this info from here, so set to second(s)
                        pstmt.setString(4, "s"); //$NON-NLS-1$//UNIT
                        retCode=pstmt.executeUpdate();
                        
                        if(retCode<1){
                            //failed so rollback operations
                            throw new Exception(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_INSERT_INTO_CONFIG_VIEW_HEALTH_AL_DETAILS.2")); //$NON-NLS-1$
                        }
                    }catch(Exception ex){
                        AMC_LOGGER.log(Level.SEVERE, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_INSERT_INTO_CONFIG_VIEW_HEALTH_AL_DETAILS.2"), ex); //$NON-NLS-1$
                        try{
                            conn.rollback();
                        }catch(Exception ee){
                            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage()), ee); //$NON-NLS-1$
                        }
                        AMCUtils.commitAndCloseConnection(conn);
                        return false;
                        
                    }finally{
                       //no need to clean, it the basic data types
                       AMCUtils.closeStatement(pstmt);
                    }
                }//end if(isValidHealthALName)
                //finished inserting data into CONFIG_VIEW_HEALTH_AL_DETAILS
                
                //now all tables had been inserted with data, finally commit the changes
                try{
                    conn.commit();
                }catch(Exception ex){
                    AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_COMMITING_CHANGES_TO_DB", ex.getMessage()), ex); //$NON-NLS-1$
                    AMCUtils.commitAndCloseConnection(conn);
                    return false;
                }
                //commit and close connection
                AMCUtils.commitAndCloseConnection(conn);
                return true;
            }else{
                return false;
            }
        }catch(Exception ex){
            AMC_LOGGER.log(Level.SEVERE, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_CREATING_SOLUTION_VIEW_FROM_PUBLISHED_SOLN", ex.getMessage()), ex); //$NON-NLS-1$
        }
        
        return false;//reaching upto here implies some error occured
    }
    
    /**
     * This method performs the creation of Solution View with default values from a select AL and Property store. <i>(QuickCreate version)</i>.Null checks are performed inside this
     * method, so no need to supply non-null values.<br>
     * The quickCreateOption flag is as follows:
     * <li>W - normal wizard option
     * <li>S - automatically create from published solution
     * <li>U - automatically expose valid user properties (and store) and over write also
     * <li>P - automatically expose all checkpoint properties and over write also
     * 
     * @param configVal - A ConfigValueHolder object that holds the required information for Config View creation
     */
    public synchronized boolean createConfigViewQuickDefaults(ConfigValueHolder configVal){
        /***
         * The class attributes have to be used
         * isExposeAllAssemblyLines - this flag is true, then expose all assembly lines in configID
         * isExposeAllProperties - this flag is true, the expose all checkpoint properties and set all in user groups
         */
        String[] assemblies=null;
        String configViewName = configVal.getConfigViewName();
        ConfigInstance configInstance = configVal.getConfigInstance();
        
        // The deployed AL list is loaded only when all ALs are to be exposed. An empty list stops
        // creation before the DB is touched.
        if(configVal.isExposeAllAssemblyLines()){
            //first, get list of avaialable ALs in the deployed Config Instance
            try{
                assemblies = configVal.getConfigInstance().getAssemblyLinesNames();
                if(assemblies.length<=0){
                    return false;
                }
            }catch(Exception e){
               AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("QUICK_CREATE.EXPOSE_DEFAULTS.UNABLE_TO_DETERMINE_ALS"), e); //$NON-NLS-1$
               return false; 
            }
        }
        
        /***
         * Store the needed information into CONFIG_VIEW_MASTER table
         * then do the insertions of ALs and Props
         */
        String insertConfigViewMasterQ = "Insert into CONFIG_VIEW_MASTER " + //$NON-NLS-1$
                "(CV_NAME, CV_DESC, SERVER_ID, CONFIG_ID, AUTO_UPDATE, QUICK_CREATE_OPTION) " + //$NON-NLS-1$
                "VALUES (?,?,?,?,?,?)"; //$NON-NLS-1$
        
        String insertConfgALDetailsQ = "Insert into CONFIG_VIEW_AL_DETAILS VALUES (?,?)"; //$NON-NLS-1$
        String insertConfigPropDetailsQ = "Insert into CONFIG_VIEW_PROP_DETAILS VALUES (?,?,?)"; //$NON-NLS-1$
        
        Connection conn = null;
        PreparedStatement pstmt=null;
        try{
            
            conn = DBConnectionFactory.getInstance().getConnection();
            // Same single-transaction scheme as createConfigView: the master row, AL rows and
            // property rows commit together or are rolled back.
            conn.setAutoCommit(false);
            pstmt=conn.prepareStatement(insertConfigViewMasterQ);
            pstmt.setString(1,configViewName);
            pstmt.setString(2, configVal.getConfigViewDesc());
            // getServerId() must parse as an integer, or the catch below rolls back and returns
            // false.
            pstmt.setInt(3, new Integer(configVal.getServerId()).intValue());
            pstmt.setString(4, configVal.getConfigID());
            if(configVal.isUpdate()){
                pstmt.setString(5, "Y"); //$NON-NLS-1$
            }else{
                pstmt.setString(5, "N"); //$NON-NLS-1$
            }
            pstmt.setString(6, configVal.getQuickCreateOption());
            int retCode = pstmt.executeUpdate();
            if(retCode<1){
                //failed so rollback operations
                throw new Exception(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_INSERT_INTO_CONFIG_MASTER.3")); //$NON-NLS-1$
            }
            
        }catch(Exception ex){
            AMC_LOGGER.log(Level.SEVERE, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_INSERT_INTO_CONFIG_MASTER.3"), ex); //$NON-NLS-1$
            try{
                conn.rollback();
            }catch(Exception ee){
                AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage()), ee); //$NON-NLS-1$
            }            
            AMCUtils.commitAndCloseConnection(conn);
            return false;
        }finally{
           AMCUtils.closeStatement(pstmt);
        }
        
        //now get the config view ID
        int configViewID = -1;
        ResultSet rs = null;
        try{
            // Looked up by exact name inside the open transaction, as in createConfigView.
            pstmt = conn.prepareStatement("Select CV_ID from CONFIG_VIEW_MASTER where CV_NAME=?"); //$NON-NLS-1$
            pstmt.setString(1, configVal.getConfigViewName());
            rs = pstmt.executeQuery();
            if(rs.next()){
                configViewID = rs.getInt(1);
            }else{
                configViewID = -1;
                throw new Exception(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_OBTAIN_CV_ID.3", configViewName)); //$NON-NLS-1$
            }
            
        }catch(Exception ex){
            AMC_LOGGER.log(Level.SEVERE, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_OBTAIN_CV_ID.3", configViewName), ex); //$NON-NLS-1$
            try{
                conn.rollback();
            }catch(Exception ee){
                AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage()), ee); //$NON-NLS-1$
            }
            AMCUtils.commitAndCloseConnection(conn);
            return false;            
        }finally{
           AMCUtils.closeResultSet(rs);
           AMCUtils.closeStatement(pstmt);
        }
        
        //now we have all the info, carry on with insertions
        
        //1.Insertion of CONFIG_VIEW_AL_DETAILS
        try{
            pstmt = conn.prepareStatement(insertConfgALDetailsQ);
            int retCode=-1;
            //loop on array of ALs
            for(int i=0; assemblies!=null && i<assemblies.length; i++){
                pstmt.setInt(1, configViewID);
                pstmt.setString(2, assemblies[i]);
                retCode = pstmt.executeUpdate();
                if(retCode<1){
                    //failed so rollback operations
                    throw new Exception(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_INSERT_INTO_CONFIG_VIEW_AL_DETAILS.3")); //$NON-NLS-1$
                }
            }
            
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, "", ex); //$NON-NLS-1$
            try{
                conn.rollback();
            }catch(Exception ee){
                AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage()), ee); //$NON-NLS-1$
            }
            AMCUtils.commitAndCloseConnection(conn);
            
            return false;            
        }finally{
           AMCUtils.closeStatement(pstmt);
        }
        
        //start inserting properties into CONFIG_VIEW_PROP_DETAILS
        if(configVal.isExposeAllProperties()){
            // isExposeAllProperties takes precedence, so when it is set the user-property branch
            // is not considered. With neither flag set, no property rows are written and the view
            // keeps only its ALs.
            try{
                TDIProperties tdip = configInstance.getTDIProperties();
                List list = tdip.getPropertyStoreNames();
                pstmt = conn.prepareStatement(insertConfigPropDetailsQ);
                
                String storeName = null;
                //loop on store names
                for(int i=0; i<list.size(); i++){
                    // All keys of all included stores go into one batch on one statement, executed
                    // once after the loop. A store with no keys adds nothing.
                    storeName = (String)list.get(i);
                    
                    //skip over Java-Properties
                    if(storeName.equals("Java-Properties")){ //$NON-NLS-1$
                        continue;
                    }
                    
                    String[] keys = tdip.getPropertyStoreKeys(storeName);
                    //iterate over keys and insert
                    for(int k=0; k<keys.length; k++){
                        pstmt.setInt(1, configViewID);
                        pstmt.setString(2, keys[k]);
                        pstmt.setString(3, storeName);
                        pstmt.addBatch();
                    }
                }//end for
                
                //now execute the batch
                pstmt.executeBatch();
            }catch(Exception ex){
                AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_GET_STORE_PROPERTIES.3"), ex); //$NON-NLS-1$
                try{
                    conn.rollback();
                }catch(Exception ee){
                    AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage()), ee); //$NON-NLS-1$
                }
                AMCUtils.commitAndCloseConnection(conn);
                return false;
            }finally{
               AMCUtils.closeStatement(pstmt);
            }
        }else if(configVal.isExposeALLUserProperties()){
        	/*
        	 * the condition to get only valid user properties.Implies a long set of condition check...
        	 */
        	
        	try{
        		Vector vFinalPropList = new Vector();
        		
        		TDIProperties tdip = configInstance.getTDIProperties();
        		//get all the store names
                List list = tdip.getPropertyStoreNames();
                
                //get the password store name
                String passwordStore=null;
                
                if(null!=tdip.getPasswordStore()){
                	passwordStore = tdip.getPasswordStore().getName();
                }
                
        		pstmt = conn.prepareStatement(insertConfigPropDetailsQ);
        		
        		String storeName=null;
        		//loop on store names, skipping the fixed stores and the password store
                for(int i=0; i<list.size(); i++){
                	storeName = (String)list.get(i);
                	
                	// User-property mode leaves out the four fixed stores and the password store.
                	// With no password store, passwordStore is null and equals(null) is false for
                	// every name, so only the fixed four are left out. Example: stores
                	// [Global-Properties, MyStore, Pw, System-Properties] with password store Pw
                	// expose only the keys of MyStore.
                	if( !( storeName.equals("Global-Properties") ||
                			storeName.equals("Java-Properties") ||
                			storeName.equals("Solution-Properties") ||
                			storeName.equals("System-Properties") ||
                			storeName.equals(passwordStore) ) ){
                		
                        String[] keys = tdip.getPropertyStoreKeys(storeName);
                        //iterate over keys and insert
                        for(int k=0; k<keys.length; k++){
                        	pstmt.setInt(1, configViewID);
                            pstmt.setString(2, keys[k]);
                            pstmt.setString(3, storeName);
                            pstmt.addBatch();
                        }
                	}
                }//end for
                //now execute the batch
                pstmt.executeBatch();
        	}catch(Exception ex){
                AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_GET_STORE_PROPERTIES.3"), ex); //$NON-NLS-1$
                try{
                    conn.rollback();
                }catch(Exception ee){
                    AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage()), ee); //$NON-NLS-1$
                }
                AMCUtils.commitAndCloseConnection(conn);
                return false;
            }finally{
                AMCUtils.closeStatement(pstmt);
            }
        }
        
        //now all tables had been inserted with data, finally commit the changes
        try{
            conn.commit();
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_COMMITING_CHANGES_TO_DB", ex.getMessage()), ex); //$NON-NLS-1$
            AMCUtils.commitAndCloseConnection(conn);
            return false;
        }
        AMCUtils.commitAndCloseConnection(conn);
        //commit and close connection
        
        return true;
    }//method
    
    /**
     * Updates the configuration of Solution View.After making this call, many of the changes related to
     * updating a Solution View can be done using this one method. These items include updating details of
     * exposed AL, properties exposed, health AL configuration etc.
     * <br><b>Note: Make sure proper validation is done for input parameters before calling this method</b>
     * @param iConfigViewID - The ID of Solution View for which details are to be updated
     * @param vectorOfExposedALs - List containing names of all ALs exposed in the Solution View
     * @param userTDIPSettings - TDIProperties to be exposed, a Map with "key as Property Store Name and
     *                           its value as a Vector containing names of all properties to be exposed"
     * @param isHealthALSpecified - Whether a health AL is exposed or not.If true, then health AL polling interval
     *                  will be stored and method call will require values for selectedHealthAL,pollingInterval and unit params.
     * @param selectedHealthAL - The name of Health AL to expose
     * @param pollingInterval - The polling interval of health AL
     * @param unit - The unit of polling interval.Possible values would be "s" and "m"
     * @return boolean - true if success otherwise false
     */
    public synchronized boolean updateConfigView(int iConfigViewID, List<String> vectorOfExposedALs, Map userTDIPSettings, boolean isHealthALSpecified, String selectedHealthAL, double pollingInterval, String unit) {
        
        // vectorOfExposedALs is dereferenced here when FINE logging is on, outside any try block,
        // so it must be non-null.
        if (AMC_LOGGER.isLoggable(Level.FINE))
            AMC_LOGGER.fine(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UPDATE_CONFIG_VIEW_PARAMS", //$NON-NLS-1$
                new String[] { iConfigViewID + "", vectorOfExposedALs.toString(), isHealthALSpecified + "", selectedHealthAL })); //$NON-NLS-1$ //$NON-NLS-2$
        /***
         * All we do in this method is.... first delete all the data from all AMC master tables for
         * the specified Config View ID. We do not need teh info in these tables at this point and
         * its best to flush all the data in them before inserting from new configuration as supplied
         * by the user.
         * 
         * Once deletions are done, then we perform insertions into the referenced report tables in the
         * same way as the createConfigView method.
         */
        String deleteALs = "Delete from CONFIG_VIEW_AL_DETAILS where CV_ID=?";    //$NON-NLS-1$
        String deleteTDIP = "Delete from CONFIG_VIEW_PROP_DETAILS where CV_ID=?";    //$NON-NLS-1$
        String deleteHealthAL ="Delete from CONFIG_VIEW_HEALTH_AL_DETAILS where CV_ID=?";   //$NON-NLS-1$
        
        //now insertion operations from original create method
        String insertConfgALDetailsQ = "Insert into CONFIG_VIEW_AL_DETAILS VALUES (?,?)"; //$NON-NLS-1$
        String insertConfigPropDetailsQ = "Insert into CONFIG_VIEW_PROP_DETAILS VALUES (?,?,?)"; //$NON-NLS-1$
        String insertConfigHealthALQ = "Insert into CONFIG_VIEW_HEALTH_AL_DETAILS VALUES (?,?,?,?)"; //$NON-NLS-1$
        
        Connection conn = null;
        PreparedStatement pstmt=null;
        
        //First delete all the details
        try{
            // The view's details are fully replaced: all three detail tables are cleared first,
            // then rebuilt from the arguments. A store missing from userTDIPSettings, or
            // isHealthALSpecified set to false, means those rows are gone after the call. The
            // CONFIG_VIEW_MASTER row and the ACL are not touched.
            conn = DBConnectionFactory.getInstance().getConnection();
            
            //delete from CONFIG_VIEW_AL_DETAILS
            if(AMC_LOGGER.isLoggable(Level.FINE)){
                AMC_LOGGER.fine(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.DELETING_AL_DETAILS")); //$NON-NLS-1$
            }
            pstmt = conn.prepareStatement(deleteALs);
            pstmt.setInt(1, iConfigViewID);
            pstmt.executeUpdate();
            AMCUtils.closeStatement(pstmt);
            
            //delete from CONFIG_VIEW_PROP_DETAILS
            if(AMC_LOGGER.isLoggable(Level.FINE)){
                AMC_LOGGER.fine(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.DELETING_TDIP_DETAILS")); //$NON-NLS-1$
            }
            pstmt = conn.prepareStatement(deleteTDIP);
            pstmt.setInt(1, iConfigViewID);
            pstmt.executeUpdate();
            AMCUtils.closeStatement(pstmt);
            
            //delete from CONFIG_VIEW_HEALTH_AL_DETAILS
            if(AMC_LOGGER.isLoggable(Level.FINE)){
                AMC_LOGGER.fine(AMCUtils.getTMSLogMessage("AAMCCONFIGMANAGER.DELETING_HEALTH_AL_DETAILS")); //$NON-NLS-1$
            }
            pstmt = conn.prepareStatement(deleteHealthAL);
            pstmt.setInt(1, iConfigViewID);
            pstmt.executeUpdate();//executeUpdate should be the last operation in here
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCONFIGMANAGER.ERROR_DELETING_AL_DETAILS", ex.getMessage()), ex); //$NON-NLS-1$
            try{
                conn.rollback();
            }catch(Exception ee){
                //just logging here, let it carry
                AMC_LOGGER.severe(AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage())); //$NON-NLS-1$
            }
            AMCUtils.commitAndCloseConnection(conn);
            return false;            
        }finally{
           AMCUtils.closeStatement(pstmt);
        }
        //done with all deletions of all data related to this CV ID
        
        //Now do the insertion of data
        
        //1.Insertion of CONFIG_VIEW_AL_DETAILS
        try{
            if(AMC_LOGGER.isLoggable(Level.FINE)){
                AMC_LOGGER.fine(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.INSERT_EXPOSED_ALS")); //$NON-NLS-1$
            }
            pstmt = conn.prepareStatement(insertConfgALDetailsQ);
            int retCode=-1;
            //loop on list of ALs
            for(int i=0; i<vectorOfExposedALs.size(); i++){
                pstmt.setInt(1, iConfigViewID);
                pstmt.setString(2, vectorOfExposedALs.get(i));
                retCode = pstmt.executeUpdate();
                if(retCode<1){
                    //failed so rollback operations
                    throw new Exception(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UPDATE.UNABLE_TO_INSERT_INTO_CONFIG_VIEW_AL_DETAILS")); //$NON-NLS-1$
                }
            }
            
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_ADDING_SOLUTION_VIEW_DETAILS", ex.getMessage()), ex); //$NON-NLS-1$
            try{
                conn.rollback();
            }catch(Exception ee){
                //just logging here, let it carry
                AMC_LOGGER.severe(AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage())); //$NON-NLS-1$
            }
            AMCUtils.commitAndCloseConnection(conn);
            
            return false;            
        }finally{
           AMCUtils.closeStatement(pstmt);
        }
        //finished inserting CONFIG_VIEW_AL_DETAILS
        
        //start inserting properties into CONFIG_VIEW_PROP_DETAILS
        Iterator entrySet = userTDIPSettings.entrySet().iterator();
        // Map values must be Vectors of String keys. The casts below run outside the per-store
        // try, so a wrong type leaves the method as an exception instead of a rollback and false.
        if(entrySet !=null){
            String storeName = null;
            Vector propVector = null;
            String propKey = null;
            
            while(entrySet.hasNext()){
            	Map.Entry entry = (Map.Entry)entrySet.next();
                storeName = (String)entry.getKey();
                // A store whose Vector is null or empty writes no rows, so its earlier properties
                // stay deleted.
                propVector=(Vector) entry.getValue();
                
                //must be NULL check first otherwise NullPointerExcep will be thrown
                if(propVector!=null && propVector.size()>0){
                    try{
                        pstmt = conn.prepareStatement(insertConfigPropDetailsQ);
                        //now loop on propVector elements
                        for(int i=0; i<propVector.size();i++){
                            propKey = (String)propVector.elementAt(i);//gives a prop key
                            pstmt.setInt(1, iConfigViewID);
                            pstmt.setString(2, propKey);
                            pstmt.setString(3, storeName);
                            pstmt.addBatch();
                        }
                        //add to batch and execute
                        pstmt.executeBatch();
                    }catch(Exception ex){
                        AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_UPDATING_SOLUTION_VIEW_PROPERTIES", ex.getMessage()), ex); //$NON-NLS-1$
                        try{
                            conn.rollback();
                        }catch(Exception ee){
                            AMC_LOGGER.severe(AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage())); //$NON-NLS-1$
                        }
                        AMCUtils.commitAndCloseConnection(conn);
                        return false;
                    }finally{
                       AMCUtils.closeStatement(pstmt);
                    }
                }
            }
        }//end if
        //finished inserting properties
        
        //now insert data into the CONFIG_VIEW_HEALTH_AL_DETAILS
        if(isHealthALSpecified){
            try{
                pstmt = conn.prepareStatement(insertConfigHealthALQ);
                int retCode=-1;
                
                //using indexed setString here to avoid confusion 
                pstmt.setInt(1,iConfigViewID);//CV_ID
                pstmt.setString(2,selectedHealthAL);//HEALTH_AL
                // The double is truncated toward zero for the integer column, so 1.5 is stored as
                // 1.
                pstmt.setInt(3,(int)pollingInterval);//POLLING_INTERVAL
                pstmt.setString(4,unit);//UNIT
                retCode=pstmt.executeUpdate();
                
                if(retCode<1){
                    //failed so rollback operations
                    throw new Exception(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UPDATE.UNABLE_TO_INSERT_INTO_CONFIG_VIEW_HEALTH_AL_DETAILS")); //$NON-NLS-1$
                }
            }catch(Exception ex){
                AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UPDATE.UNABLE_TO_INSERT_INTO_CONFIG_VIEW_HEALTH_AL_DETAILS"), ex); //$NON-NLS-1$
                try{
                    conn.rollback();
                }catch(Exception ee){
                    AMC_LOGGER.severe(AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage())); //$NON-NLS-1$
                }
                AMCUtils.commitAndCloseConnection(conn);
                return false;
                
            }finally{
               AMCUtils.closeStatement(pstmt);
            }
        }//end if(isHealthALSpecified)
        //finished inserting data into CONFIG_VIEW_HEALTH_AL_DETAILS
        
        //now all tables had been inserted with data, finally commit the changes
        try{
            conn.commit();
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_COMMITING_CHANGES_TO_DB", ex.getMessage()), ex); //$NON-NLS-1$
            AMCUtils.commitAndCloseConnection(conn);
            return false;
        }
        AMCUtils.commitAndCloseConnection(conn);
        //commit and close connection
        
        return true;
    }//method
    
    /**
     * This method fetches all the Config Views (from DB) the specified user is allowed to see.
     * @param user - The user object to filter the corresponding Config Views information.
     * @return Vector - Vector of IDNameValueHolder object holding information about Config View ID, its name and its description
     */
    public Vector getAllConfigViews(User user){
        
        // Authorization is applied in Java rather than in SQL. Every view is read, joined with its
        // server, and only those whose ID appears in the user's authorized list are kept.
        Vector<IDNameValueHolder> vConfigViews = new Vector<IDNameValueHolder>();
        
        //string array of user role, role will be like admin, executor etc
        //for all the roles
        String[] userRoles = {"ADM", "C_ADM", "EXEC", "READ"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        
        //Now call method which will return Vector of allowed Config IDs to the user.Passing all roles so that
        //any role in the ACL_ table for this User ID will work
        Vector allConfigIDs = AMCUtils.getAuthorizedConfigViews(user, userRoles);
        
        //FIXME - can add the ROLE to query to return authorized configIDs in this query itself
        String selectQuery= "Select A.CV_ID,A.CV_NAME,A.CV_DESC,A.CONFIG_ID,A.AUTO_UPDATE,A.QUICK_CREATE_OPTION, B.NAME from CONFIG_VIEW_MASTER A,TDI_SERVER_MASTER B " +  //$NON-NLS-1$
        											"where A.SERVER_ID=B.SERVER_ID ORDER BY A.CV_NAME"; //$NON-NLS-1$
        
        Connection conn =null;
        Statement stmt = null;
        ResultSet rs=null;
        try{
            conn = DBConnectionFactory.getInstance().getConnection();
             stmt = conn.createStatement();
            // The inner join on SERVER_ID leaves out any view whose server has no row in
            // TDI_SERVER_MASTER. Results come in CV_NAME order.
            rs = stmt.executeQuery(selectQuery);
            IDNameValueHolder idNameDesc=null;
            String quickCreateOption=null;
            while(rs.next()){
                // CV_ID is read as a String so contains() can compare it by equals(). The
                // authorized list must therefore hold the IDs as Strings in the same textual form,
                // for example "12" and not the Integer 12, or no view matches.
                String cvId= rs.getString(1);
                            
                //if found in list of Authorized Config Ids
                if(allConfigIDs.contains(cvId)){
                    String cvName=rs.getString(2);
                    String cvDesc=rs.getString(3);
                    String cvConfigID = rs.getString(4);
                    String autoUpdate = rs.getString(5);
                    quickCreateOption = rs.getString(6);
                    String srvName = rs.getString(7);
                    
                    // A null or whitespace-only description becomes the empty string, so holders
                    // never carry null text.
                    if(cvDesc==null || cvDesc.trim().length()<=0){
                        cvDesc = ""; //$NON-NLS-1$
                    }
                    
                    idNameDesc = new IDNameValueHolder(cvId, cvName, cvDesc, cvConfigID, srvName, autoUpdate, quickCreateOption);
                    
                    vConfigViews.add(idNameDesc);
                }
            }    
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_GETTING_SOLUTION_VIEWS_FOR_USER", new String[] {ex.getMessage(), user.getUserName()}), ex); //$NON-NLS-1$
            return vConfigViews;
        }finally{
           AMCUtils.closeResultSet(rs);
           AMCUtils.closeStatement(stmt);
           AMCUtils.commitAndCloseConnection(conn);
        }
        return vConfigViews;
    }
    
    /**
     * This method does the necessary work to delete a Solution View from 
     * the DB. It also deletes all the corresponding foreign references of the Solution View ID
     * though 1 reference in tables is enough to make DB throw exception while deleting the row
     * of Solution View ID because this ID is a foreign key.
     * <br/>This is not done as a transaction.
     * @param configViewId - The Solution View ID which needs to be deleted
     * @return boolean - true if success otherwise false
     */
    public synchronized boolean deleteConfigView(String configViewId){
        
        //Get all the Rule IDS corresponding to Configuration View Id
        String selectQ = "Select AM_RULE_ID from AM_RULES_MASTER where CV_ID=?";    //$NON-NLS-1$
        
        Connection conn =null;
        PreparedStatement pstmt=null;
        ResultSet rs=null;
        
        // Nothing is deleted unless the ID parses as an integer. A bad ID is logged and false is
        // returned.
        int cvID = -1;
        //check validity of number
        try{
            cvID = new Integer(configViewId).intValue();
        }catch(NumberFormatException ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.INVALID_NUMBER", configViewId), ex); //$NON-NLS-1$
            return false;
        }
        
        try{
            conn = DBConnectionFactory.getInstance().getConnection();
            pstmt = conn.prepareStatement(selectQ);
            pstmt.setInt(1, cvID);//assume this Config View Id exists
            rs = pstmt.executeQuery();
            // Rules are deleted one at a time through AMCUtils.deleteRule. The first failure
            // returns false at once; rules deleted before it stay deleted and no view table is
            // touched. The finally still closes the result set and connection on that early
            // return.
            boolean status=false;//initialie to false
            //to get rule ID
            while(rs.next()){
                status=AMCUtils.deleteRule(rs.getInt(1));
                if(!status){
                    return false;
                }
            }
        }catch(Exception e){
            //only logged here, the deletion of references below still goes on
            AMC_LOGGER.log(Level.SEVERE, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_DELETING_SOLUTION_VIEW", e.getMessage()), e); //$NON-NLS-1$
        }finally{
            AMCUtils.closeStatement(pstmt);
           AMCUtils.closeResultSet(rs);
           AMCUtils.commitAndCloseConnection(conn);
        }
        
        //now delete all referenced IDs of this Config View ID
        String deleteFromUserPref="Delete from PREFERRED_CONFIG_VIEW where CV_ID=?";    //$NON-NLS-1$
        // Each delete below runs on its own connection and commits on its own. A failing statement
        // is only logged, the rest still run, and true is returned. Child tables are cleared
        // before CONFIG_VIEW_MASTER because they reference its CV_ID.
        executeQry(deleteFromUserPref, cvID);
        
        String deleteFromHealthALTable = "Delete from CONFIG_VIEW_HEALTH_AL_DETAILS where CV_ID=?";   //$NON-NLS-1$
        executeQry(deleteFromHealthALTable, cvID);
        
        String deleteFromACLTable = "Delete from CONFIG_VIEW_ACL where CV_ID=?";   //$NON-NLS-1$
        executeQry(deleteFromACLTable, cvID);
        
        String deleteFromALDetailsTable = "Delete from CONFIG_VIEW_AL_DETAILS where CV_ID=?";     //$NON-NLS-1$
        executeQry(deleteFromALDetailsTable, cvID);
        
        String deleteFromTDIpTable = "Delete from CONFIG_VIEW_PROP_DETAILS where CV_ID=?";  //$NON-NLS-1$
        executeQry(deleteFromTDIpTable, cvID);
        
        String deleteFromLocalAMVarTable="Delete from LOCAL_AM_VARIABLES_DETAILS where CV_ID=?"; //$NON-NLS-1$
        executeQry(deleteFromLocalAMVarTable, cvID);
        
        String deleteFromConfigViewMasterTable="Delete from CONFIG_VIEW_MASTER where CV_ID=?"; //$NON-NLS-1$
        executeQry(deleteFromConfigViewMasterTable,cvID);
        
        //delete from CONFIG_VIEW_HEALTH_STATUS
        String deleteFromHealthALStatusTable = "Delete from CONFIG_VIEW_HEALTH_STATUS where CV_ID=?"; //$NON-NLS-1$
        // This runs after the master row is gone. Any failure here is only logged.
        executeQry(deleteFromHealthALStatusTable,cvID);
        
        return true;//reaching here implies we need to return true
    }
    
    /**
     * Private helper method to execute deletion query
     * @param qry - The delete query
     * @param cvID - The Config View ID to be deleted
     */
    private void executeQry(String qry, int cvID){
        
        // Opens, commits and closes its own connection on every call, so each delete is
        // independent of the others. SQLException and all other exceptions are logged the same way
        // and never reach the caller.
        Connection conn =null;
        PreparedStatement pstmt=null;
        try{
            conn = DBConnectionFactory.getInstance().getConnection();
            pstmt = conn.prepareStatement(qry);
            pstmt.setInt(1, cvID);
            pstmt.executeUpdate();
        }catch(SQLException e){
            AMC_LOGGER.log(Level.SEVERE, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_EXECUTING_SQL_QUERY", new String[] {e.getMessage(), qry}), e); //$NON-NLS-1$
            return;
            
        }catch(Exception e){
            AMC_LOGGER.log(Level.SEVERE, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_EXECUTING_SQL_QUERY", new String[] {e.getMessage(), qry}), e); //$NON-NLS-1$
            return;
            
        }finally{
            AMCUtils.closeStatement(pstmt);
            AMCUtils.commitAndCloseConnection(conn);
        }
        
        return;    
    }
    
    /**
     * This method fetches the ACL of a particular solution view. The ACL consists of list of
     * role assigned to various users
     * @param configViewID - The Solution View for which ACL is to be fetched
     * @return Vector - A Vector which consists of objects of CV_ACLHolder which hold info about ACL
     * details like Group/User
     * @see CV_ACLHolder
     */
    public Vector getACLForConfigView(int configViewID){
        
        Vector vList = new Vector();
        String selectQ = "Select USER_GROUP_ID,ROLE from CONFIG_VIEW_ACL where CV_ID=?"; //$NON-NLS-1$
        
        Connection conn =null;
        PreparedStatement pstmt=null;
        ResultSet rs=null;
        try{
            conn = DBConnectionFactory.getInstance().getConnection();
             pstmt = conn.prepareStatement(selectQ);
            //set config view ID
            pstmt.setInt(1, configViewID);
            
            rs = pstmt.executeQuery();
            
            String role=null;
            CV_ACLHolder aclHolder=null;
            //get all rows of resultset so that we can have list of group/user with their roles for
            //this config view id
            while(rs.next()){
                String memberID=rs.getString(1);
                role = rs.getString(2);
                aclHolder= new CV_ACLHolder(memberID,role);
                vList.add(aclHolder);//add here itself and send
            }
            
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_RETRIEVING_ACL_FOR_SOLUTION_VIEW", ex.getMessage()), ex); //$NON-NLS-1$
            return vList;
        }finally{
           AMCUtils.closeResultSet(rs);
           AMCUtils.closeStatement(pstmt);
           AMCUtils.commitAndCloseConnection(conn);
        }
        return vList;
    }
    
    /**
     * This method fetches list of users who are not allowed to have access to specified Solution View.
     * @param selectedConfigViewID - The Solution View for which access rules are to be obtained
     * @return Vector - A Vector containing list of users each represented as a String
     */
    public Vector getUsersWithoutAccessToConfigView(int selectedConfigViewID){
        //first get all the users registered to a server
        //then get users whose privilage is not set for this Config View ID

        Vector usersList = null;
        
        //determine server type
        String serverType = System.getProperty("Server Type"); //$NON-NLS-1$
        
        // The user source depends on the JVM system property "Server Type". Only the exact Lotus
        // Expeditor value selects LWIUserManager; any other value, or no value, uses
        // WASUserManager.
        if("Lotus Expeditor Web Container".equals(serverType)){ //$NON-NLS-1$
            usersList = LWIUserManager.getTDIUsers();
        }else{
            //for both WAS and Stand-alone this will be the case
            usersList = WASUserManager.getTDIUsers();
        }
        
        //now after getting users, eliminate those users who are already specified in current
        //ACL of parameter config view id
        String sql ="Select USER_GROUP_ID from CONFIG_VIEW_ACL where CV_ID=?";  //$NON-NLS-1$
        
        Connection conn =null;
        PreparedStatement pstmt=null;
        ResultSet rs=null;
        Vector m_List=new Vector();
        
        try{
            conn = DBConnectionFactory.getInstance().getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, selectedConfigViewID);
            rs = pstmt.executeQuery();

            // This query has no IS_GROUP condition, so group entries are collected as well. A
            // group entry removes a user below only if the user has the same name.
            while(rs.next()){
                m_List.add(rs.getString(1));
            }
            
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_RETRIEVING_USER_ACCESS", new String[] {ex.getMessage(), ""+selectedConfigViewID}), ex); //$NON-NLS-1$
        }finally{
           AMCUtils.closeResultSet(rs);
           AMCUtils.closeStatement(pstmt);
           AMCUtils.commitAndCloseConnection(conn);
        }
        
        //eliminate those users who already have access
        if(usersList!=null){
            // remove(Object) drops only the first equal element. If the ACL query failed, m_List
            // is empty and the full user list is returned. A null list from the user manager is
            // returned as null.
            for(int i=0;i<m_List.size();i++){
                if(usersList.contains(m_List.get(i))){
                    usersList.remove(m_List.get(i));
                }
            }
        }
        return usersList;
    }
    
    /**
     * This method gets list of group which is not allowed to have access to specified Solution View
     * @param selectedConfigViewID - The Solution view for which access rules are to be fetched
     * @return Vector - A Vector containing list of groups each represented as a String
     */
    public Vector getGroupWithoutAccessToConfigView(int selectedConfigViewID){
        
        // Only ACL rows flagged IS_GROUP='Y' exclude a group. Under SQL NOT IN rules, a NULL
        // USER_GROUP_ID among those rows would make the outer query return no groups at all.
        String sql = "Select GROUP_ID from GROUP_MASTER where GROUP_ID NOT IN(" + //$NON-NLS-1$
                        "Select USER_GROUP_ID from CONFIG_VIEW_ACL where CV_ID=? and" + //$NON-NLS-1$
                        " IS_GROUP='Y')"; //$NON-NLS-1$
        
        Connection conn =null;
        PreparedStatement pstmt=null;
        ResultSet rs=null;
        Vector m_List=new Vector();
        
        try{
            conn = DBConnectionFactory.getInstance().getConnection();
             pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, selectedConfigViewID);
            
            rs = pstmt.executeQuery();
            
            while(rs.next()){
                m_List.add(rs.getString(1));
            }
            
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_RETRIEVING_NO_ACCESS_GROUPS", new String[] {ex.getMessage(), ""+selectedConfigViewID}), ex); //$NON-NLS-1$
            return m_List;
        }finally{
           AMCUtils.closeResultSet(rs);
           AMCUtils.closeStatement(pstmt);
           AMCUtils.commitAndCloseConnection(conn);
        }
        
        return m_List;
    }
    
    /**
     * This method takes user/group and configView Id and then stores that info into the ACL table
     * @param configViewID - The Solution view for which access rules are to be set
     * @param userID - The user/group name to which access rule is to set
     * @param role - The role of the user
     * @param isGroup - Whether this is going to be used for user or group
     * @return boolean - true if success otherwise false
     */
    public synchronized boolean storeRole(int configViewID, String userID, String role, boolean isGroup){
        
        Connection conn=null;
        PreparedStatement pstmt=null;
        // A positional insert: the view ID, the member ID, the role and whether the member is a group.
        String sql="INSERT into CONFIG_VIEW_ACL values (?,?,?,?)";    //$NON-NLS-1$
        int rows=0;
        try{
            conn = DBConnectionFactory.getInstance().getConnection();            
            
            pstmt = conn.prepareStatement(sql);   
            //set config view id
            pstmt.setInt(1, configViewID);   
            pstmt.setString(2, userID);
            pstmt.setString(3, role);
            pstmt.setString(4, isGroup ? "Y" : "N");
            rows =pstmt.executeUpdate();
            // An insert that reports no row counts as a failure.
            if(rows<=0){
                AMCUtils.commitAndCloseConnection(conn);
                return false;
            }
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_STORING_USER_ROLE", new String[] {ex.getMessage(), userID, role, configViewID+""}), ex); //$NON-NLS-1$
            //rollback
            try{
                conn.rollback();
            }catch(Exception e){
                AMC_LOGGER.severe(AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", e.getMessage())); //$NON-NLS-1$
            }
            AMCUtils.commitAndCloseConnection(conn);
            return false;
        }finally{
            AMCUtils.closeStatement(pstmt);
        }
        
        //finally commit the changes
        try{
            // The insert is committed here explicitly before the connection is closed.
            conn.commit();
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_COMMITING_CHANGES_TO_DB", ex.getMessage()), ex); //$NON-NLS-1$
            AMCUtils.commitAndCloseConnection(conn);
            return false;
        }
        
        AMCUtils.commitAndCloseConnection(conn);
        
        return true;
    }
    
    /**
     * This method takes vector of users/groups(explicitly,mean populates only list and user ids) and configView Id
     * and removes them from access rules for Solution View
     * @param remove - Vector of CV_ACLHolder objects to be removed
     * @param configViewID - The Solution View ID
     * @return boolean - true if success otherwise false
     */
    public synchronized boolean removeMembers(Vector remove,int configViewID){
        
        Connection conn=null;
        PreparedStatement pstmt=null;
        String sql="Delete from CONFIG_VIEW_ACL where USER_GROUP_ID=? and CV_ID=? ";    //$NON-NLS-1$
        
        int rows=0;
        try{
            conn = DBConnectionFactory.getInstance().getConnection();
            pstmt = conn.prepareStatement(sql);
            //loop through the vector and set the group/user ID
            //and the config view ID
            CV_ACLHolder aclHolder=null;
            // Only getID() of each holder is used and the role is ignored, so every ACL row for
            // that member on this view is removed. A member without a row deletes nothing and
            // raises no error.
            for(int i=0;i<remove.size();i++){
                aclHolder=(CV_ACLHolder)remove.elementAt(i);
                pstmt.setString(1, aclHolder.getID());
                pstmt.setInt(2, configViewID);
                pstmt.addBatch();
            }
            pstmt.executeBatch();
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_DELETING_USER_GROUP", ex.getMessage()), ex); //$NON-NLS-1$
            try{
                conn.rollback();
            }catch(Exception e){
                AMC_LOGGER.severe(AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", e.getMessage())); //$NON-NLS-1$
            }
            AMCUtils.commitAndCloseConnection(conn);
            return false;
        }finally{
            AMCUtils.closeStatement(pstmt);
        }
        
        //finally commit the changes
        try{
            conn.commit();
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_COMMITING_CHANGES_TO_DB", ex.getMessage()), ex); //$NON-NLS-1$
            AMCUtils.commitAndCloseConnection(conn);
            return false;
        }
        AMCUtils.commitAndCloseConnection(conn);
        
        return true;
    }
    
    /**
     * This method fetches list of ALs exposed in a Solution View.
     * @param configViewID - The Solution View for which list of ALs is to be fetched
     * @return Vector - A Vector of String holding list of assemblies exposed in view
     */
    public Vector getALsOfConfigView(int configViewID){
        Vector vAssembly = new Vector();
        //now get the assemblyLines
        String sql = "Select AL_NAME from CONFIG_VIEW_AL_DETAILS where CV_ID=?";    //$NON-NLS-1$
        Connection conn=null;
        PreparedStatement pstmt=null;
        ResultSet rs=null;
        try{
            conn = DBConnectionFactory.getInstance().getConnection();
             pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, configViewID);
            rs = pstmt.executeQuery();
            
            //finally got assembly lines
            while(rs.next()){
                vAssembly.add(rs.getString(1));
            }
            
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_GETTING_ACL_DETAILS", new String[] {ex.getMessage(), configViewID + ""}), ex); //$NON-NLS-1$
            return vAssembly;
        }finally{
           AMCUtils.closeStatement(pstmt);
           AMCUtils.commitAndCloseConnection(conn);
        }
        
        //assemblylines populated in vector
        return vAssembly;
    }
    
    /**
     * This method gets all the TDIP info that is exposed in the specified Solution View.
     * The method returns a hashtable with the keys equal to property store name and
     * the value corresponding to key will be a Vector.The Vector for that key in Hashtable will
     * have list of all property names exposed in Solution View.
     * @param configViewID - The Solution View for which properties details are to be fetched
     * @return Hashtable - Returns a hashtable with key as property store name and value as a vector
     * of property names for the given store.
     */
    public Hashtable getPropertiesOfConfigView(int configViewID){
        /**
         * We will create a hashtable with a vector for every single Store name
         */
        Hashtable table=new Hashtable();
        Vector propForStore=null;
        String sql = "Select PROP_STORE,PROP_KEY from CONFIG_VIEW_PROP_DETAILS where " + //$NON-NLS-1$
                        "CV_ID=? ORDER BY PROP_STORE";    //$NON-NLS-1$
        Connection conn=null;
        PreparedStatement pstmt=null;
        ResultSet rs=null;
        try{
            conn = DBConnectionFactory.getInstance().getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, configViewID);
            
            rs = pstmt.executeQuery();
            //TODO TEST WITH PROP STORE NAMES
            String currentStore= "";//any invalid prop store name //$NON-NLS-1$
            String prevStore = ""; //$NON-NLS-1$
            // Grouping depends on the ORDER BY PROP_STORE above, because rows of one store must
            // arrive together. When the store name changes, the finished Vector of the previous
            // store is put into the table and a new Vector is started. Example: rows (S1,a),
            // (S1,b), (S2,c) give {S1=[a,b], S2=[c]}. Without the ordering, rows (S1,a), (S2,c),
            // (S1,b) would leave S1 mapped to [b] only, because the second run of S1 replaces the
            // first in the Hashtable.
            while(rs.next()){
                currentStore = rs.getString(1);
                //if current store name and this store name are not same
                if(!currentStore.equals(prevStore)){
                    //stuff all the contents of vector into hashtable and make new
                    if(propForStore!=null && propForStore.size() >=0){
                        // On the first row propForStore is still null, so the empty starting value
                        // of prevStore is never put as a key. The size() >= 0 test holds for every
                        // Vector, so any group that was started is stored, even one that ends up
                        // empty.
                        table.put(prevStore, propForStore);
                    }
                    //then create new
                    propForStore = new Vector();
                    prevStore = currentStore;
                }
                
                //add to vector here each time
                propForStore.add(rs.getString(2));
            }
            //at the last find in prop store..we need to add to table
            if(propForStore!=null && propForStore.size() >=0 && prevStore.trim().length() >0){
                // The loop flushes a group only when the store changes, so the last group is put
                // here. The blank test skips this when there were no rows, since prevStore is then
                // still the empty start value. A NULL PROP_STORE fails at equals() in the loop and
                // ends in the catch, which returns only the groups gathered before it.
                table.put(prevStore, propForStore);
            }
            
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_GETTING_SOLUTION_VIEW_PROPS", ex.getMessage()), ex); //$NON-NLS-1$
            return table;
        }finally{
           AMCUtils.closeStatement(pstmt);
           AMCUtils.commitAndCloseConnection(conn);
        }
        return table;//this hashtable now has all the vectors needed for properties for corresponding store name keys
    }
    
    /**
     * This method fetches the name of Health Assembly Line associated with a Solution View
     * @param configViewID - The ID of Solution View for which Health AL name is to be obtained
     * @return String - This is name of health AL
     */
    public String getHealthALForConfigView(int configViewID){
        //avoid all vectors use single variable
        String sql = "Select HEALTH_AL from CONFIG_VIEW_HEALTH_AL_DETAILS where CV_ID=?"; //$NON-NLS-1$
        String healthAL=null;
        Connection conn=null;
        PreparedStatement pstmt=null;
        ResultSet rs=null;
        
        try{
            conn = DBConnectionFactory.getInstance().getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, configViewID);
            rs = pstmt.executeQuery();
            //check if there is any row or not
            //a while loop is not needed
            if(rs.next()){
                healthAL= rs.getString(1);
            }
            
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_GETTING_HEALTH_AL", new String[] {ex.getMessage(), configViewID + ""}), ex); //$NON-NLS-1$
            return healthAL;
        }finally{
            AMCUtils.closeStatement(pstmt);
           AMCUtils.commitAndCloseConnection(conn);
        }
        
        return healthAL;
    }
    
    /**
     * This methods returns an array of objects which contains health AL time interval details for selected health AL.
     * The array of objects  will have object of Integer and String,in that order
     *  @param configViewID - configViewId for which health AL details will be returned
     *  @param healthALName - name for which health AL time detais will be returned
     * @return Object[] -- Array of Object, this array may be null if health AL
     * time interval entry was not found for selected healthAL
     */
    public  Object[] getHealthALIntervalDetails(int configViewID, String healthALName) throws Exception {
        String sql = "SELECT POLLING_INTERVAL, UNIT FROM CONFIG_VIEW_HEALTH_AL_DETAILS where CV_ID=? AND HEALTH_AL=?"; //$NON-NLS-1$
        int pollingInterval = -1;
        String unit=null;
        
        Connection conn=null;
        PreparedStatement pstmt=null;
        ResultSet rs=null;
        Integer IpollingInterval=null;
        
        try{
            conn = DBConnectionFactory.getInstance().getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, configViewID);
            pstmt.setString(2, healthALName);
            rs = pstmt.executeQuery();
            //check if there is any row or not
            //a while loop is not needed
            if(rs.next()){
                pollingInterval= rs.getInt(1);
                unit = rs.getString(2);
            }
            
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, "", ex);                                          //$NON-NLS-1$
            // Unlike the lookups above, errors are rethrown wrapped in a plain Exception. Callers
            // can therefore tell a failure apart from a missing entry, which returns null.
            throw new Exception(ex);
        }finally{
            AMCUtils.closeStatement(pstmt);
           AMCUtils.commitAndCloseConnection(conn);
        }
        
        // The result stays null when there is no row, because pollingInterval keeps its -1. An
        // interval of zero or less, or a null unit, is also treated as no entry. Example: a row
        // (5, "m") gives {Integer 5, "m"}.
        Object[] healthALTimeDetails = null;
        
        //check for validity of assigned values
        if(pollingInterval>0 && unit!=null){
           //convert poll interval to Integer object and store in array to pass on
            IpollingInterval = pollingInterval;
            healthALTimeDetails  = new Object[]{IpollingInterval, unit};
        }
        
        return healthALTimeDetails;
    }
    
    /**
     * Gets you Vector of IDNameValueHolder object for a particular Solution View.This method is used mainly to fetch the local AMC variables defined for
     * the specified Solution View to display in Rule Audit page
     * @param cvID - The ID of the Solution View for which Auditable variables are to be fetched
     * @return Vector which will hold Name, value details for a particular Solution View(as a IDNameValueHolder object)
     * @throws Exception - The exception thrown in case of any error
     */
    public Vector getALLAMLocalVariables(int cvID) throws Exception{
        String sql = "Select NAME , VALUE from LOCAL_AM_VARIABLES_DETAILS where CV_ID=?"; //$NON-NLS-1$
        Connection conn=null;
        PreparedStatement pstmt=null;
        ResultSet rs=null;
        IDNameValueHolder valHolder=null;
        
        Vector<IDNameValueHolder> localAMList = new Vector<IDNameValueHolder>();
        
        try{
            conn = DBConnectionFactory.getInstance().getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, cvID);
            rs = pstmt.executeQuery();
            while(rs.next()){
                valHolder = new IDNameValueHolder();
                valHolder.setName(rs.getString(1));
                // VALUE is read as an int and turned into text, so 42 becomes "42". A SQL NULL
                // reads as 0 and becomes "0". The holder's ID is left unset.
                valHolder.setValue(String.valueOf(rs.getInt(2)));
                localAMList.add(valHolder);
            }
            
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_RETRIEVING_LOCAL_VARIABLES", new String[] {ex.getMessage(), cvID+""}), ex); //$NON-NLS-1$
            throw new Exception(ex);
        }finally{
            AMCUtils.closeStatement(pstmt);
           AMCUtils.commitAndCloseConnection(conn);
        }
        
        return localAMList;
    }
    
    /**
     * This method can be used to disable auto update flag for a Solution in DB.
     * @param id - The Solution View ID for which flag need to be disabled
     * @throws Exception - The exception thrown in case of any error
     */
    public void disableAutoupdate(int id) throws Exception{
        String sql = "UPDATE CONFIG_VIEW_MASTER SET AUTO_UPDATE = ? WHERE CV_ID=?"; //$NON-NLS-1$
        
        Connection conn=null;
        PreparedStatement pstmt=null;
        
        try{
            conn = DBConnectionFactory.getInstance().getConnection();
            
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, "N"); //$NON-NLS-1$
            pstmt.setInt(2, id);
            // An ID with no matching row updates nothing and raises no error.
            pstmt.executeUpdate();
            
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_DISABLING_AUTO_UPDATE", new String[] {ex.getMessage(), id+""}), ex); //$NON-NLS-1$
            throw new Exception(ex);
        }finally{
            AMCUtils.closeStatement(pstmt);
           AMCUtils.commitAndCloseConnection(conn);
        }
    }
    
    /**
     * This method addes the Auditable local variable data into the DB.This local variable can be used while defining the rules.
     * It can hold a integer value.This is stored in LOCAL_AM_VARIABLES_DETAILS table in DB
     * @param CV_ID - CV_ID for which variable is added
     * @param varName - Name of the Variable
     * @param value - Value of the Variable
     * @throws Exception - The exception thrown in case of any error
     */
    public void storeAMLocalVariables(int CV_ID, String varName, int value) throws Exception{
        String sqlInsert = "Insert into LOCAL_AM_VARIABLES_DETAILS values (?, ?, ?)"; //$NON-NLS-1$
        
        Connection conn=null;
        PreparedStatement pstmt=null;
        
        
        try{
            conn = DBConnectionFactory.getInstance().getConnection();
            pstmt = conn.prepareStatement(sqlInsert);
            pstmt.setInt(1, CV_ID);
            pstmt.setString(2, varName);
            pstmt.setInt(3, value);
            pstmt.executeUpdate();
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_ADDING_LOCAL_VARIABLE", new String[] {ex.getMessage(),varName}), ex); //$NON-NLS-1$
            throw new Exception(ex);
        } finally {
            AMCUtils.closeStatement(pstmt);
           AMCUtils.commitAndCloseConnection(conn);
        }
        
    }
    
    /**
     * This method updates the Auditable local variable data into the DB.This local variable can be used while defining the rules.
     * It can hold a integer value.This is stored in LOCAL_AM_VARIABLES_DETAILS table in DB
     * @param CV_ID - CV_ID for which variable is added
     * @param varName - Name of the Variable
     * @param value - Value of the Variable
     * @throws Exception - The exception thrown in case of any error
     */
    public void updateAMLocalVariables(int CV_ID, String varName, int value) throws Exception{
        // The row is matched on NAME alone, so every row with this variable name is updated,
        // whatever its CV_ID.
        String sqlInsert = "Update LOCAL_AM_VARIABLES_DETAILS SET VALUE = ? WHERE NAME =?"; //$NON-NLS-1$
        
        Connection conn=null;
        PreparedStatement pstmt=null;
        
        try{
            conn = DBConnectionFactory.getInstance().getConnection();
            pstmt = conn.prepareStatement(sqlInsert);
            pstmt.setInt(1, value);
            pstmt.setString(2, varName);
            pstmt.executeUpdate();
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_UPDATING_LOCAL_VARIABLE", new String[] {ex.getMessage(), varName}), ex); //$NON-NLS-1$
            throw new Exception(ex);
        }finally{
            AMCUtils.closeStatement(pstmt);
           AMCUtils.commitAndCloseConnection(conn);
        }
    }
    
    /**
     * This method can be used to delete an Auditable variable from DB
     * @param varName - The name of the Variable which need to be deleted
     * @throws Exception - The exception thrown in case of any error
     */
    public void deleteAMVariables(String varName) throws Exception{
        // Matched on NAME alone, so the variable is removed from every view that has it.
        String sqlDelete = "Delete from LOCAL_AM_VARIABLES_DETAILS where NAME = ?"; //$NON-NLS-1$
        
        Connection conn=null;
        PreparedStatement pstmt=null;
        
        try{
            conn = DBConnectionFactory.getInstance().getConnection();
            pstmt = conn.prepareStatement(sqlDelete);
            pstmt.setString(1, varName);
            pstmt.executeUpdate();
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_DELETING_LOCAL_VARIABLE", new String[] {ex.getMessage(), varName}), ex); //$NON-NLS-1$
            throw new Exception(ex);
        } finally {
            AMCUtils.closeStatement(pstmt);
           AMCUtils.commitAndCloseConnection(conn);
        }
        
    }
    
    /**
     * This method verifies whether the specified Local Auditable Variable Name exists in the DB.
     * It returns true if exist, else false.
     * @param name - The name of Variable to be checked
     * @return boolean - true if it exists , otherwise false
     */
    public boolean doesAMVariableExist(String name) {
        boolean exist = false;
        // A row with this name in any view counts as existing.
        String sql = "Select * from LOCAL_AM_VARIABLES_DETAILS where NAME=?"; //$NON-NLS-1$
        Connection conn=null;
        PreparedStatement pstmt=null;
        ResultSet rs=null;
        
        try{
            conn = DBConnectionFactory.getInstance().getConnection();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, name);
            rs = pstmt.executeQuery();
            
            if(rs.next()){
                exist = true;
            }
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_VERIYFING_LOCAL_VARIABLE", new String[] {ex.getMessage(), name}), ex); //$NON-NLS-1$
            return exist;
        }finally{
            AMCUtils.closeStatement(pstmt);
           AMCUtils.commitAndCloseConnection(conn);
        }
        
        return exist;
    }
    
    /**
     * This method deletes already configured ALs, Health AL(if there is any), props of a particular
     * Solution View and refresh to reflect new changes
     * @param cInstance 
     * @param id - the Solution View ID to be updated
     * @param quickCreateOption - Indicates whether uswer has chosen regular wizard or quick creation
     * @return boolean - State of operation
     */
    public boolean refreshConfigView(ConfigInstance cInstance,int id, String quickCreateOption){
        boolean success = false;
        // This is not one transaction. Each helper opens and commits its own connection, so a
        // failure after the deletes leaves the view with fewer details than before.
        // quickCreateOption must be non-null, and it is first read only after the AL and property
        // deletes have run.
        try{
            //Delete the existing ALs from specified Config View ID
            deleteALsFromConfigView(id,OPERATION_DELETE_AL_DETAILS);
            //then delete properties
            deletePropsFromConfigView(id);
            
            // Published-solution views also lose their health AL row. refreshPublishedSolution
            // writes it again when the solution still names a deployed health AL.
            if(quickCreateOption.equals("S")){ //$NON-NLS-1$
                deleteALsFromConfigView(id,OPERATION_DELETE_HEALTH_AL_DETAILS);
                
                //Insert ALs, health AL, Props from Published Solution
                success = refreshPublishedSolution(cInstance,id);
                
                if(!success){
                    return false;
                }
                
                return true;
                
            }else{
                //modify ALs
                success = insertALsInConfigView(cInstance,id);
                
                // Every deployed AL is exposed again, whatever was exposed before, and the health
                // AL row is left as it was. For options other than P and U no properties are
                // inserted, so a W view ends up with no exposed properties after a refresh.
                if(success){
                    //insert properties
                    insertPropsInConfigView(cInstance,quickCreateOption,id);
                    return true;
                }else{
                    return false;
                }
            }
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_REFRESHING_SOLUTION_VIEW", ex.getMessage()), ex); //$NON-NLS-1$
            return false;
        }
    }
    
    /**
     * This method takes the Config View ID and the Operation name as parameters and delete the ALs or health AL of that Config View ID
     * @param cvId - The Solution View ID for which ALs to be deleted
     * @param operation - Name of the operation
     * @throws Exception
     */
    private void deleteALsFromConfigView(int cvId, String operation) throws Exception{
        String deleteConfigALDetailsQ = "Delete from CONFIG_VIEW_AL_DETAILS where CV_ID = ? "; //$NON-NLS-1$
        String deleteConfigHealthALDetailsQ = "Delete from CONFIG_VIEW_HEALTH_AL_DETAILS where CV_ID = ? "; //$NON-NLS-1$
        
        Connection  conn = null;
        PreparedStatement pstmt=null;
        
        try{
            conn = DBConnectionFactory.getInstance().getConnection();
            
            // operation selects the table to clear. Any value other than the two constants throws
            // before a statement is prepared.
            if(operation.equals(OPERATION_DELETE_AL_DETAILS)){
                //delete all ALs
                pstmt = conn.prepareStatement(deleteConfigALDetailsQ);
            }else if(operation.equals(OPERATION_DELETE_HEALTH_AL_DETAILS)){
                //delete health AL
               pstmt = conn.prepareStatement(deleteConfigHealthALDetailsQ);
            }else{
                throw new Exception(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_DELETE_ALS")); //$NON-NLS-1$
            }
            pstmt.setInt(1, cvId);
            pstmt.executeUpdate();
            
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_DELETING_AL", new String[] {ex.getMessage(), cvId+""}), ex); //$NON-NLS-1$
            try{
                conn.rollback();
            }catch(Exception ee){
                AMC_LOGGER.severe(AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage())); //$NON-NLS-1$
            }
            throw new Exception(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_DELETE_ALS"),ex); //$NON-NLS-1$
        }finally{
            AMCUtils.closeStatement(pstmt);
           AMCUtils.commitAndCloseConnection(conn);
        }
    }
    
    /**
     * This method takes the Config View ID and deletes the properties of that Config View ID
     * @param cvId - The Solution View ID for which properties to be deleted
     * @throws Exception
     */
    private void deletePropsFromConfigView(int cvId) throws Exception{
        String deleteConfigPropDetailsQ = "Delete from CONFIG_VIEW_PROP_DETAILS where CV_ID =?"; //$NON-NLS-1$
        Connection conn = null;
        PreparedStatement pstmt=null;
        try{
            conn = DBConnectionFactory.getInstance().getConnection();
            pstmt = conn.prepareStatement(deleteConfigPropDetailsQ);
            pstmt.setInt(1, cvId);
            pstmt.executeUpdate();
            
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_DELETING_PROPS_FROM_SOLUTION_VIEW", new String[] {ex.getMessage(), cvId+""}), ex); //$NON-NLS-1$
            try{
                conn.rollback();
            }catch(Exception ee){
                AMC_LOGGER.severe(AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage())); //$NON-NLS-1$
            }
            throw new Exception(ex);
        }finally{
            AMCUtils.closeStatement(pstmt);
           AMCUtils.commitAndCloseConnection(conn);
        }
    }
    
    /**
     * This method inserts ALs into a Solution View
     * @param cInstance
     * @param cvId - The Solution View ID into which ALs to be inserted
     * @return boolean - The state of the operation
     */
    private boolean insertALsInConfigView(ConfigInstance cInstance,int cvId){
        Connection conn=null;
        PreparedStatement pstmt=null;
        String[] assemblyLines=null;
        int retCode=-1;
        
        String insertConfgALDetailsQ = "Insert into CONFIG_VIEW_AL_DETAILS VALUES (?,?)"; //$NON-NLS-1$
        
        try{
            assemblyLines = cInstance.getAssemblyLinesNames();
            // With no deployed ALs the method returns false before a connection is opened. By then
            // the caller has already deleted the old AL rows.
            if(assemblyLines.length<=0){
                return false;
            }
            conn = DBConnectionFactory.getInstance().getConnection();
            pstmt = conn.prepareStatement(insertConfgALDetailsQ);
            
            for(int i=0; i<assemblyLines.length; i++){
                pstmt.setInt(1, cvId);
                pstmt.setString(2, assemblyLines[i]);
                retCode = pstmt.executeUpdate();
                
                if(retCode<1){
                    //failed so rollback operations
                    throw new Exception(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_INSERT_INTO_CONFIG_VIEW_AL_DETAILS.3")); //$NON-NLS-1$
                }
            }
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_INSERT_INTO_CONFIG_VIEW_AL_DETAILS.3")); //$NON-NLS-1$
            try{
                conn.rollback();
            }catch(Exception ee){
                AMC_LOGGER.severe(AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage())); //$NON-NLS-1$
                return false;
            }
            return false;
        }finally{
            AMCUtils.closeStatement(pstmt);
           AMCUtils.commitAndCloseConnection(conn);
        }
        
        return true;
    }
    
    /**
     * This method fetches the properties of specified config instance according to the quick create option and persists them into the Solution View
     * @param cInstance
     * @param quickCreateOption
     * @param cvId - The Solution view ID
     * @throws Exception
     */
    private void insertPropsInConfigView(ConfigInstance cInstance,String quickCreateOption, int cvId) throws Exception{
        String insertConfigPropDetailsQ= "Insert into CONFIG_VIEW_PROP_DETAILS VALUES (?,?,?)"; //$NON-NLS-1$
        Connection conn=null;
        PreparedStatement pstmt=null;
        
        
        try{
            conn = DBConnectionFactory.getInstance().getConnection();
            // Follows the property rules of createConfigViewQuickDefaults: P exposes every store
            // except Java-Properties, and U exposes user stores only. Any other option inserts
            // nothing and returns normally.
            if(quickCreateOption.equals("P")){ //$NON-NLS-1$
                //expose all properties of all store
                TDIProperties tdip = cInstance.getTDIProperties();
                List list = tdip.getPropertyStoreNames();
                pstmt = conn.prepareStatement(insertConfigPropDetailsQ);
                
                String storeName = null;
                //loop on store names
                for(int i=0; i<list.size(); i++){
                    storeName = (String)list.get(i);
                    
                    //skip over Java-Properties
                    if(storeName.equals("Java-Properties")){//$NON-NLS-1$
                        continue;
                    }
                    
                    String[] keys = tdip.getPropertyStoreKeys(storeName);
                    //iterate over keys and insert
                    for(int k=0; k<keys.length; k++){
                        pstmt.setInt(1, cvId);
                        pstmt.setString(2, keys[k]);
                        pstmt.setString(3, storeName);
                        pstmt.addBatch();
                    }
                }//end for
                
                //now execute the batch
                pstmt.executeBatch();
            }else if(quickCreateOption.equals("U")){//$NON-NLS-1$
                //only user properties for refresh
                TDIProperties tdip = cInstance.getTDIProperties();
                List list = tdip.getPropertyStoreNames();
                
                //get the password store name
                String passwordStore=null;
                if(null!=tdip.getPasswordStore()){
                    passwordStore = tdip.getPasswordStore().getName();
                }
                pstmt = conn.prepareStatement(insertConfigPropDetailsQ);
                
                String storeName=null;
                //loop on store names, skipping the fixed stores and the password store
                for(int i=0; i<list.size(); i++){
                    storeName = (String)list.get(i);
                    
                    // The same exclusion as quick create applies. Without a password store,
                    // passwordStore is null and only the four fixed stores are skipped.
                    if( !( storeName.equals("Global-Properties") || //$NON-NLS-1$
                            storeName.equals("Java-Properties") || //$NON-NLS-1$
                            storeName.equals("Solution-Properties") || //$NON-NLS-1$
                            storeName.equals("System-Properties") || //$NON-NLS-1$
                            storeName.equals(passwordStore) ) ){
                        
                        String[] keys = tdip.getPropertyStoreKeys(storeName);
                        //iterate over keys and insert
                        for(int k=0; k<keys.length; k++){
                            pstmt.setInt(1, cvId);
                            pstmt.setString(2, keys[k]);
                            pstmt.setString(3, storeName);
                            pstmt.addBatch();
                        }
                    }//end if
                }//end for
                
                //now execute the batch
                pstmt.executeBatch();
            }
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_GET_STORE_PROPERTIES.3"), ex); //$NON-NLS-1$
            try{
                conn.rollback();
            }catch(Exception ee){
                AMC_LOGGER.severe(AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage())); //$NON-NLS-1$
            }
            throw new Exception(ex);
        }finally{
            AMCUtils.closeStatement(pstmt);
           AMCUtils.commitAndCloseConnection(conn);
        }
    }
    
    /**
     * This method refreshes the ALs, props, health AL in the particular Solution View from Published Solution
     * @param cInstance
     * @param cvId - The Solution View ID to be updated
     * @return boolean - State of operation
     */
    public boolean refreshPublishedSolution(ConfigInstance cInstance, int cvId){
        // Same validation and filtering as createConfigViewFromPublishedSolution, but the rows are
        // written under the existing cvId and no master row is created. The caller must remove the
        // old AL, property and health AL rows first, as refreshConfigView does for option S.
        MetamergeConfig meta=null;
        SolutionInterface solution=null;
        ContainerConfig containerConfig = null;
        String[] assemblies=null;
        
        //first, get list of avaialable ALs in the deployed Config Instance
        try{
            assemblies = cInstance.getAssemblyLinesNames();
            if(assemblies.length<=0){
                return false;
            }
        }catch(Exception e){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("QUICK_CREATE.PUBLISH_SOLUTION.UNABLE_TO_DETERMINE_ALS"), e); //$NON-NLS-1$
            return false;
        }
        
        /***
         * Now get Solution Interface data - exposed ALs, Exposed properties, health AL etc...
         */
        try{         
            //first get the solution interface
            meta=cInstance.getConfiguration();
            solution = meta.getSolutionInterface();
            
            if(solution!=null){
                //populate exposed ALs
                containerConfig = solution.getExposedAssemblyLines();
                //result as list
                List l = containerConfig.getChildNames();
                if(l.size()<=0){
                    //warning and return
                    AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("QUICK_CREATE.PUBLISH_SOLUTION.UNABLE_TO_DETERMINE_ALS")); //$NON-NLS-1$
                    return false;
                }
                String alNameExposed = null;
                boolean foundOne=false;
                Vector exposedValidALs = new Vector();
                // Keeps only exposed ALs that are also deployed, in published order. Example:
                // exposed [A, B] and deployed [B] give the single row B.
                for(int i=0; i < l.size(); i++){
                    alNameExposed=(String)l.get(i);
                    
                    //now compare this name with the names obtained from deployed instance
                    for(int k=0; k<assemblies.length; k++){
                        if(alNameExposed.equals(assemblies[k])){
                            foundOne=true;
                            exposedValidALs.add(alNameExposed);
                            break;
                        }
                    }//end for
                }//end for
                
                if(!foundOne){
                    AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("QUICK_CREATE.PUBLISH_SOLUTION.ALS_DONT_MATCH_AVAILABLE_ALS"));//$NON-NLS-1$
                    return false;
                }
                
                //get health AL name and polling interval
                String healthALName = solution.getHealthAssemblyLine();
                int healthALPollingInterval = solution.getHealthPollInterval();
                
                //validate
                boolean isValidHealthALName = false;
                if(healthALName!=null && healthALName.trim().length()>0){
                    for(int i=0; i<assemblies.length; i++){
                        if(healthALName.equals(assemblies[i])){
                            isValidHealthALName=true;
                            break;
                        }
                    }
                }
                
                //populate exposed properties
                containerConfig = solution.getExposedProperties();
                TDIProperties tdip = cInstance.getTDIProperties();
                
                String storeName=null; String propertyName=null;
                String val = null;
                
                Vector<IDNameHolder> vProperty = new Vector<IDNameHolder>();
                // Only properties with a non-null current value are written again. A property
                // whose lookup throws is logged and left out.
                for(int i=0; i< containerConfig.size(); i++){
                    ExposedProperty prop = (ExposedProperty)containerConfig.getConfig(i);
                    storeName = prop.getStoreName();
                    propertyName = prop.getPropertyName();
                    val= null;//clear for next iteration
                    
                    //fetch from service provided by tdip
                    try{
                        val = (String)tdip.getProperty(storeName, propertyName);
                    }catch(Exception ex){
                        AMC_LOGGER.log(Level.SEVERE, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_RETRIEVING_PROPERTY_FROM_TDIPROPERTIES", new String[]{ex.getMessage(),storeName}), ex); //$NON-NLS-1$
                    }
                    
                    if(val!=null){
                        vProperty.add(new IDNameHolder(storeName, propertyName));
                    }
                }
                
                //start insertion operations
                String insertConfgALDetailsQ = "Insert into CONFIG_VIEW_AL_DETAILS VALUES (?,?)"; //$NON-NLS-1$
                String insertConfigPropDetailsQ = "Insert into CONFIG_VIEW_PROP_DETAILS VALUES (?,?,?)"; //$NON-NLS-1$
                String insertConfigHealthALQ = "Insert into CONFIG_VIEW_HEALTH_AL_DETAILS VALUES (?,?,?,?)"; //$NON-NLS-1$
                
                PreparedStatement pstmt=null;
                Connection conn=null;
                
                try{
                    conn = DBConnectionFactory.getInstance().getConnection();
                    pstmt=conn.prepareStatement(insertConfgALDetailsQ);
                    
                    int retCode=-1;
                    //loop on vector of ALs
                    for(int i=0; i<exposedValidALs.size(); i++){
                        pstmt.setInt(1, cvId);
                        pstmt.setString(2, (String)exposedValidALs.get(i));
                        retCode = pstmt.executeUpdate();
                        if(retCode<1){
                            //failed so rollback operations
                            throw new Exception(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_INSERT_INTO_CONFIG_VIEW_AL_DETAILS.2")); //$NON-NLS-1$
                        }
                    }
                    
                }catch(Exception ex){
                    AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_INSERT_INTO_CONFIG_VIEW_AL_DETAILS.2"), ex); //$NON-NLS-1$
                    try{
                        conn.rollback();
                    }catch(Exception ee){
                        AMC_LOGGER.severe(AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage())); //$NON-NLS-1$
                    }
                    AMCUtils.commitAndCloseConnection(conn);
                    
                    return false;            
                }finally{
                    AMCUtils.closeStatement(pstmt);
                    //enable gc
                    exposedValidALs.clear();
                    exposedValidALs=null;
                }
                
                //finished inserting CONFIG_VIEW_AL_DETAILS
                
                //start inserting properties into CONFIG_VIEW_PROP_DETAILS
                
                //must be NULL check first otherwise NullPointerExcep will be thrown
                if(vProperty!=null && vProperty.size()>0){
                    try{
                        pstmt = conn.prepareStatement(insertConfigPropDetailsQ);
                        //now loop on Vector elements
                        for(int k=0; k<vProperty.size(); k++){
                            pstmt.setInt(1, cvId);
                            
                            storeName = vProperty.get(k).getID();//string
                            propertyName = vProperty.get(k).getName();//string
                            
                            pstmt.setString(2, propertyName);
                            pstmt.setString(3, storeName);
                            pstmt.addBatch();
                        }
                        //add to batch and execute
                        pstmt.executeBatch();
                    }catch(Exception ex){
                        AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_GET_STORE_PROPERTIES"), ex); //$NON-NLS-1$
                        try{
                            conn.rollback();
                        }catch(Exception ee){
                            AMC_LOGGER.severe(AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage())); //$NON-NLS-1$
                        }
                        AMCUtils.commitAndCloseConnection(conn);
                        return false;
                    }finally{
                        AMCUtils.closeStatement(pstmt);
                        //clean the vector
                        vProperty.clear();
                        vProperty=null;//enable gc
                    }
                }//end if
                
                //finished inserting properties
                
                //now insert data into the CONFIG_VIEW_HEALTH_AL_DETAILS
                if(isValidHealthALName){
                    try{
                        pstmt = conn.prepareStatement(insertConfigHealthALQ);
                        int retCode=-1;
                        
                        //using indexed setString here to avoid confusion
                        pstmt.setInt(1,cvId);//CV_ID
                        pstmt.setString(2,healthALName);//HEALTH_AL
                        // The interval is stored unchecked and the unit is always seconds, as in
                        // quick create.
                        pstmt.setInt(3,healthALPollingInterval);//POLLING_INTERVAL
                        //not getting this info from here, so set to second(s)
                        pstmt.setString(4, "s"); //$NON-NLS-1$//UNIT
                        retCode=pstmt.executeUpdate();
                        
                        if(retCode<1){
                            //failed so rollback operations
                            throw new Exception(AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_INSERT_INTO_CONFIG_VIEW_HEALTH_AL_DETAILS.2")); //$NON-NLS-1$
                        }
                    }catch(Exception ex){
                        AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.UNABLE_TO_INSERT_INTO_CONFIG_VIEW_HEALTH_AL_DETAILS.2"), ex); //$NON-NLS-1$
                        try{
                            conn.rollback();
                        }catch(Exception ee){
                            AMC_LOGGER.severe(AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR", ee.getMessage())); //$NON-NLS-1$
                        }
                        AMCUtils.commitAndCloseConnection(conn);
                        return false;
                        
                    }finally{
                        //no need to clean, it the basic data types
                        AMCUtils.closeStatement(pstmt);
                    }
                }//end if(isValidHealthALName)
                //finished inserting data into CONFIG_VIEW_HEALTH_AL_DETAILS
                
                //now all tables had been inserted with data, finally commit the changes
                try{
                    conn.commit();
                }catch(Exception ex){
                    AMC_LOGGER.log(Level.SEVERE, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_COMMITING_CHANGES_TO_DB", ex.getMessage()), ex); //$NON-NLS-1$
                    AMCUtils.commitAndCloseConnection(conn);
                    return false;
                }
                AMCUtils.commitAndCloseConnection(conn);
                //commit and close connection
                
                return true;
            }else{
                return false;
            }
        }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_REFRESHING_PUBLISHED_SOLUTION_VIEW", ex.getMessage()), ex); //$NON-NLS-1$
            return false;//reaching upto here implies some error occured
        }
        
    }//method
    
    
}//class
