/*
 * Adapts the generic schema parser to SQL Server. The constructor fills the datatype map used for
 * every column, BLOB widths are kept within 1..8000 or replaced by MAX, and auto-increment columns
 * get an inline IDENTITY clause. Per-column constraints emit nothing, and handleSQLException
 * counts a driver message containing a known "already exists" text as handled.
 */
package com.ibm.di.amc.util.db;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Class to handle parsing of the AMC database schema XML document
 * for MS Sql Server
 *
 */
public class MSSQLAMCDBHandler extends GenericAMCDBHandler 
{
	/**
	 * The table, foreign-key and unique-key texts are the same string, so any message containing
	 * it is reported as handled by the first check, handleTableExists.
	 */
	private static final String				MSSQL_TABLE_EXISTS_ERR_STR			= "There is already an object named";
	private static final String				MSSQL_PRIMARY_KEY_EXISTS_ERR_STR	= "already has a primary key defined on it";
	private static final String				MSSQL_REFERENCE_KEY_EXISTS_ERR_STR	= "There is already an object named";
	private static final String				MSSQL_UNIQUE_KEY_EXISTS_ERR_STR		= "There is already an object named";
			
	public MSSQLAMCDBHandler()
	{
		// handleColumnTag appends the value mapped from each column's DATATYPE, so every schema
		// type needs an entry here.
		mpDatatypes = new HashMap<>();
		mpDatatypes.put("BLOB", "VARBINARY");
		mpDatatypes.put("BOOLEAN", "BOOLEAN");
		mpDatatypes.put("CHAR", "NCHAR");
		mpDatatypes.put("CLOB", "CLOB");
		mpDatatypes.put("DOUBLE", "FLOAT");
		mpDatatypes.put("INT", "INT");
		mpDatatypes.put("VARCHAR", "NVARCHAR");
		mpDatatypes.put("TIMESTAMP", "DATETIME");
		mpDatatypes.put("DATE", "DATE");
	}

	@Override
	protected String createColumnConstraints(String constraint, String columnName)
	{
		return null;
	}
	
	@Override
	protected void getAutoIncrement(String columnName)
	{
		// Appended straight after the name, type, width and NOT NULL parts of the current column,
		// e.g. "ID INT NOT NULL IDENTITY (1, 1)", before endElement adds the column's trailing
		// comma.
		strBuffer.append("IDENTITY (1, 1)");
	}

	/***
	 * {@inheritDoc}
	 * 
	 * <p> This implementation handles the TABLE, PRIMARY KEY, FOREIGN KEY
	 * and UNIQUE KEY ALREADY EXISTS errors.
	 */
	@Override
	protected boolean handleSQLException(SQLException e)
	{
		String errMsg = e.getMessage();
		if(errMsg != null)
		{
			// Matching uses indexOf, so extra text around the known phrase in the driver message
			// still counts.
			errMsg = errMsg.trim();
			if(handleTableExists(errMsg))
			{
				return true;
			}
			if(handlePrimaryKeyExists(errMsg))
			{
				return true;
			}
			if(handleForeignKeyExists(errMsg))
			{
				return true;
			}
			if(handleUniqueKey(errMsg))
				return true;
		}
		return false;
	}

	private boolean handleUniqueKey(String errMsg)
	{
		if(errMsg.indexOf(MSSQL_UNIQUE_KEY_EXISTS_ERR_STR) != -1)
			return true;
		return false;
	}
	
	private boolean handleForeignKeyExists(String errMsg)
	{
		if(errMsg.indexOf(MSSQL_REFERENCE_KEY_EXISTS_ERR_STR) != -1)
			return true;
		return false;
	}
	
	private boolean handlePrimaryKeyExists(String errMsg)
	{
		if(errMsg.indexOf(MSSQL_PRIMARY_KEY_EXISTS_ERR_STR) != -1)
			return true;
		return false;
	}
	
	private boolean handleTableExists(String errMsg)
	{
		if(errMsg.indexOf(MSSQL_TABLE_EXISTS_ERR_STR) != -1)
			return true;
		return false;
	}

	@Override
	protected String handleColumnWidth(String dataType, String width)
	{
		String widthResult = width;
		
		if("BLOB".equalsIgnoreCase(dataType))
		{
			
			// widths outside 1..8000 or unparsable widths fall back to MAX
			try
			{
				// For example "4000" stays "4000", while "9000", "abc" or a missing width
				// (parseInt throws NumberFormatException on null) all become "MAX".
				int intWidth = Integer.parseInt(width);
				if(intWidth >= 1 && intWidth <= 8000)
				{
					widthResult = Integer.toString(intWidth);
				}
				else
					widthResult = "MAX"; 
			}
			catch(NumberFormatException ex)
			{
				widthResult = "MAX";
			}
						
		}
		return widthResult;
	}
}
