/*
 * Adapts the generic schema parser to Oracle: no column widths are emitted, object names are cut
 * to fit 30 characters and get numeric suffixes when already present in the generated SQL, and
 * auto-increment is emulated with a sequence and a BEFORE INSERT trigger. getAutoIncrement builds
 * those two statements while a column is parsed and parks them in fields; refreshDBSchemaData,
 * called at the end of each TABLE element, appends them and clears the fields. handleSQLException
 * accepts only messages equal to one of four known ORA texts after trimming.
 */
package com.ibm.di.amc.util.db;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Class to handle parsing of the AMC database schema XML document
 * for Oracle
 *
 */
public class OracleAMCDBHandler extends GenericAMCDBHandler 
{
	/**
	 * Compared with equals against the trimmed message, so a driver message with any extra text is
	 * not treated as handled.
	 */
	private static final String ORACLE_TABLE_EXISTS_ERR_STR 			= "ORA-00955: name is already used by an existing object";
	private static final String ORACLE_PRIMARY_KEY_EXISTS_ERR_STR		= "ORA-02260: table can have only one primary key";
	private static final String ORACLE_REFERENCE_KEY_EXISTS_ERR_STR		= "ORA-02275: such a referential constraint already exists in the table";
	private static final String ORACLE_UNIQUE_KEY_EXISTS_ERR_STR		= "ORA-02261: such unique or primary key already exists in the table";
			
	/**
	 * Hold at most one sequence/trigger pair for the current table; a second auto-increment column
	 * in the same table replaces the first pair before it is written.
	 */
	private String							strSequence			= null;
	private String							strTrigger			= null;
	

	public OracleAMCDBHandler()
	{
		mpDatatypes = new HashMap<>();
		mpDatatypes.put("BLOB", "BLOB");
		mpDatatypes.put("BOOLEAN", "BOOLEAN");
		mpDatatypes.put("CHAR", "CHAR");
		mpDatatypes.put("CLOB", "CLOB");
		mpDatatypes.put("DOUBLE", "NUMBER");
		mpDatatypes.put("INT", "NUMBER");
		mpDatatypes.put("VARCHAR", "VARCHAR2");
		mpDatatypes.put("TIMESTAMP", "TIMESTAMP");
		mpDatatypes.put("DATE", "DATE");
	}

	@Override
	protected String createColumnConstraints(String constraint, String columnName)
	{
		return null;
	}

	/*
	 * Auto-increment is emulated with a sequence and a trigger,
	 * appended once the table has been completed.
	 */
	@Override
	protected void getAutoIncrement(String columnName)
	{
		// For table USERS and column ID this yields "CREATE SEQUENCE SEQ_USERS_ID START WITH 1
		// INCREMENT BY 1 NOMAXVALUE#"; nothing is written to strBuffer yet.
		strSequence = createSequence(columnName, tableName);
		strSequence = strSequence + DBHandlerConstants.QUERY_DELIMITER;		
		strTrigger = createTrigger(columnName, tableName);
		strTrigger = strTrigger + DBHandlerConstants.QUERY_DELIMITER;
	}
	
	private String createTrigger(String columnName, String tableName)
	{
		// TRIGGER NAME
		String triggerName = "TRIG_" + tableName.toUpperCase();
		// TRIM ACCORDING TO ORACLE REQUIREMENTS
		triggerName = getDBSpecificName(triggerName);
		
		// Recomputed rather than passed in; it equals the sequence's name because both calls check
		// duplicates against the same unchanged strBuffer.
		String sequenceName = generateSequenceName(columnName, tableName);

		String trigger = "CREATE" + DBHandlerConstants.WHITE_SPACE + "OR" + DBHandlerConstants.WHITE_SPACE
				+ "REPLACE" + DBHandlerConstants.WHITE_SPACE + "TRIGGER";
		trigger = trigger + DBHandlerConstants.WHITE_SPACE;
		trigger = trigger + triggerName;
		trigger = trigger + DBHandlerConstants.WHITE_SPACE;
		trigger = trigger + "BEFORE" + DBHandlerConstants.WHITE_SPACE + "INSERT" + DBHandlerConstants.WHITE_SPACE
				+ "ON";
		// The ON clause uses the table name as given, while the trigger and sequence names use its
		// upper-case form.
		trigger = trigger + DBHandlerConstants.WHITE_SPACE + tableName;
		trigger = trigger + DBHandlerConstants.WHITE_SPACE;
		trigger = trigger + "FOR EACH ROW BEGIN SELECT";
		trigger = trigger + DBHandlerConstants.WHITE_SPACE;
		trigger = trigger + sequenceName;
		trigger = trigger + ".NEXTVAL";
		trigger = trigger + DBHandlerConstants.WHITE_SPACE + "INTO :NEW.";
		trigger = trigger + columnName;
		trigger = trigger + DBHandlerConstants.WHITE_SPACE + "FROM DUAL;";
		trigger = trigger + DBHandlerConstants.WHITE_SPACE + "END;";

		return trigger;

	}

	private String createSequence(String columnName, String tableName)
	{

		String sequenceName = generateSequenceName(columnName, tableName);
		String sequence = "CREATE SEQUENCE " + sequenceName + " START WITH 1 INCREMENT BY 1 NOMAXVALUE";

		return sequence;
	}

	private String generateSequenceName(String columnName, String tableName)
	{
		// SEQUENCE NAME
		String seqName = "SEQ_" + tableName.toUpperCase() + "_" + columnName.toUpperCase();
		return getDBSpecificName(seqName);
	}
	
	@Override
	protected void refreshDBSchemaData()
	{
		// Runs after the COLUMNS end has closed the CREATE TABLE statement, so the sequence and
		// trigger follow the table and its key ALTERs; clearing keeps them from being written
		// again for the next table.
		if(strSequence != null)
			strBuffer.append(strSequence);
		if(strTrigger != null)
			strBuffer.append(strTrigger);
		strSequence = null;
		strTrigger = null;
	}

	@Override
	protected String getDBSpecificName(String name)
	{		
		/*
		 * NAMES LONGER THAN 30 CHARACTERS ARE TRIMMED TO 28 CHARACTERS,
		 * SO A NUMERIC SUFFIX CAN BE ADDED TO DISTINGUISH BETWEEN THOSE OBJECTS
		 * THAT GET TRIMMED TO THE SAME VALUE
		 */
		
		if(name != null && name.length() > 30)
			name = name.substring(0, 28);					
		// Cutting can leave a trailing underscore, which is dropped, so a 28-character prefix
		// ending in "_" becomes 27 characters.
		if(name != null && name.endsWith("_"))
			name = name.substring(0, name.length() - 1);
		int iCount = 0;

		String temp = name;

		// isDuplicate is a substring search over all SQL so far, so if "FK_ORDERS" already appears
		// the name becomes "FK_ORDERS1", then "FK_ORDERS2", until nothing matches; a null name
		// passes through unchanged.
		while(isDuplicate(temp))
		{
			iCount++;
			temp = name + iCount;
		}
		name = temp;
		return name;
	}

	/**
	 * {@inheritDoc}
	 * <p> This implementation handles the TABLE, PRIMARY KEY, REFERENCE KEY
	 * and UNIQUE KEY ALREADY EXISTS errors.
	 */
	
	@Override
	protected boolean handleSQLException(SQLException e)
	{
		String errorMsg = e.getMessage();
		// A null message cannot be matched, so the exception is reported as not handled.
		if(errorMsg == null)
			return false;
		errorMsg = errorMsg.trim();
		if(handleTableExists(errorMsg))
		{
			return true;
		}
		if(handlePrimaryKeyExists(errorMsg))
		{
			return true;
		}
		if(handleReferenceKeyExists(errorMsg))
			return true;
		if(handleUniqueKeyExists(errorMsg))
			return true;
		
		return false;
	}

	private boolean handleUniqueKeyExists(String errorMsg)
	{
		if(ORACLE_UNIQUE_KEY_EXISTS_ERR_STR.equals(errorMsg))
			return true;
		return false;
	}

	private boolean handleReferenceKeyExists(String errMsg)
	{
		if(ORACLE_REFERENCE_KEY_EXISTS_ERR_STR.equals(errMsg))
			return true;
		return false;
	}

	private boolean handlePrimaryKeyExists(String errMsg)
	{
		if(ORACLE_PRIMARY_KEY_EXISTS_ERR_STR.equals(errMsg))
			return true;
		return false;
	}
	
	private boolean handleTableExists(String errMsg)
	{
		if(ORACLE_TABLE_EXISTS_ERR_STR.equals(errMsg))
			return true;
		return false;
	}

	/**
	 * Returning null for every type means handleColumnTag never appends a "(width)" part.
	 */
	@Override
	protected String handleColumnWidth(String dataType, String width)
	{
		// no column widths are emitted for Oracle
		return null;
	}	
}
