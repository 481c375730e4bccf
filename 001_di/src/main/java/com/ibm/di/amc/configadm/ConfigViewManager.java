/*
 * Runs read-only queries against the AMC database: whether a config view name exists in
 * CONFIG_VIEW_MASTER, and the registered servers listed in TDI_SERVER_MASTER. Each method takes
 * its own connection from DBConnectionFactory and, in its finally block, closes the result set,
 * then the statement, then commits and closes the connection through AMCUtils, so nothing is held
 * between calls. Any exception is logged at WARNING and the method returns its default, false or
 * the rows read so far.
 */
package com.ibm.di.amc.configadm;

import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.DBConnectionFactory;
import com.ibm.di.amc.util.IDNameHolder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConfigViewManager {

    private static final Logger logger = Logger.getLogger("com.ibm.di.amc");

    /**
     * Function to check if the ConfigView already exists.
     *
     * @param configViewName name of the ConfigView
     * @return if ConfigView exists true else false
     */
    public boolean isViewPresent(String configViewName) {
        // A null name answers false without touching the database.
        if (configViewName == null)
            return false;

        boolean bViewExists = false;
        // The name is bound as a parameter; one matching row is enough to report the view as
        // present.
        String query = "Select CV_ID from CONFIG_VIEW_MASTER where CV_NAME=?";

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs1 = null;

        try {
            //Get the database connection object
            conn = DBConnectionFactory.getInstance().getConnection();

            //Execute the query
            pstmt = conn.prepareStatement(query);
            pstmt.setString(1, configViewName);
            rs1 = pstmt.executeQuery();

            if (rs1.next()) {
                bViewExists = true;
            }
            else
                bViewExists = false;
        }
        catch (Exception ex) {
            // Any failure, including failing to get a connection, leaves the result false, so
            // callers cannot tell a missing view from a database error.
            logger.log(Level.WARNING, "", ex);
        }
        finally {
            closeResultSet(rs1);
            closeStatement(pstmt);
            AMCUtils.commitAndCloseConnection(conn);
        }
        return bViewExists;
    }

    /**
     * Function to retrieve the registered TDI servers from the database
     *
     * @return Vector containing the list of TDI servers
     */

    public Vector getRegisteredTDIServers() {
        // Rows come back sorted by NAME and each becomes IDNameHolder(SERVER_ID, NAME); on failure
        // the vector holds only the rows read before it, and is never null.
        Vector vServers = new Vector();
        String query = "Select SERVER_ID,NAME from TDI_SERVER_MASTER ORDER BY NAME";

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs1 = null;

        try {
            conn = DBConnectionFactory.getInstance().getConnection();

            //Execute the query
            stmt = conn.createStatement();

            rs1 = stmt.executeQuery(query);

            IDNameHolder idName = null;

            while (rs1.next()) {
                idName = new IDNameHolder(rs1.getString(1), rs1.getString(2));
                vServers.add(idName);
            }
        }
        catch (Exception ex) {
            logger.log(Level.WARNING, "", ex);
        } finally {
            closeResultSet(rs1);
            closeStatement(stmt);
            AMCUtils.commitAndCloseConnection(conn);
        }
        return vServers;
    }
    
    /**
     * Null-tolerant close that logs instead of throwing, so the finally blocks still go on to
     * commit and close the connection.
     */
    private void closeStatement(Statement stmt) {
        try {
            if (stmt != null)
                stmt.close();
        }
        catch (SQLException sqe) {
            logger.log(Level.WARNING, "", sqe);
        }
    }
    /**
     * Same contract as closeStatement, for result sets.
     */
    private void closeResultSet(ResultSet rs) {
        try {
            if (rs != null)
                rs.close();
        }
        catch (SQLException sqe) {
            logger.log(Level.WARNING, "", sqe);
        }
    }
}
