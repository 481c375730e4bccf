package com.ibm.di.amc.log;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * LoggerManager provides helpers for closing JDBC resources.
 */
public class LoggerManager{
	private static final  Logger logger = Logger.getLogger("com.ibm.di.amc");
	
	/**
	 * Closes a statement and logs any exceptions.
	 * @param stmt the statement to close.
	 */
	private static void closeStatement(Statement stmt)
	{
		// Accepts null. A SQLException from close is logged as a warning and never reaches the
		// caller.
		try {	
				if(stmt != null)
					stmt.close();
			}
			catch (SQLException sqe) {
				logger.log(Level.WARNING, "", sqe);
			}
	}
	
	/**
	 * Closes a resultset and logs any exceptions.
	 * @param rs the resultset to close.
	 */
	private static void closeResultSet(ResultSet rs)
	{
		// Accepts null. A SQLException from close is logged as a warning and never reaches the
		// caller.
		try {	
				if(rs != null)
					rs.close();
			}
			catch (SQLException sqe) {
				logger.log(Level.WARNING, "", sqe);
			}
	}
}
