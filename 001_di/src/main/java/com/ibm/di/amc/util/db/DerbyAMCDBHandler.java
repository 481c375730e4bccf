/*
 * Supplies the Derby specifics for the generic schema-to-SQL handler. The constructor fills the
 * inherited datatype map with Derby column types, and auto-increment columns get the Derby
 * identity clause. SQL errors whose messages show an existing table, a duplicate primary or unique
 * column set, or an existing constraint are reported as handled by returning true.
 */
package com.ibm.di.amc.util.db;

import com.ibm.di.amc.util.db.DBUtils.DBConstants;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Class that handles the specifics of the database which is Derby.
 * 
 * 
 */
public class DerbyAMCDBHandler extends GenericAMCDBHandler {

	private static final String DERBY_TABLE_EXISTS_ERR_STR = "already exists in Schema";

	private static final String DERBY_PRIMARY_UNIQUE_CONSTRAINT_EXISTS_ERR_STR = "have the same set of columns, which is not allowed";

	/**
	 * Same text as the table-exists string, so the foreign-key check and the table check accept
	 * exactly the same messages.
	 */
	private static final String DERBY_REFERENCE_KEY_CONSTRAINT_EXISTS_ERR_STR = "already exists in Schema";

	/**
	 * Maps the generic datatypes to the Derby specific datatypes.
	 */
	public DerbyAMCDBHandler() {
		super();
		// Replaces any map from the superclass; INT stays INT here, while the DB2 handler uses
		// INTEGER.
		this.mpDatatypes = new HashMap<String, String>();
		mpDatatypes.put(DBConstants.DATATYPE_BLOB, "BLOB");
		mpDatatypes.put(DBConstants.DATATYPE_BOOLEAN, "CHAR"); // 'BOOLEAN' is
																// stored as
																// 'CHAR'
		mpDatatypes.put(DBConstants.DATATYPE_CHAR, "CHAR");
		mpDatatypes.put(DBConstants.DATATYPE_CLOB, "CLOB");
		mpDatatypes.put(DBConstants.DATATYPE_DOUBLE, "DOUBLE");
		mpDatatypes.put(DBConstants.DATATYPE_INT, "INT");
		mpDatatypes.put(DBConstants.DATATYPE_VARCHAR, "VARCHAR");
		mpDatatypes.put(DBConstants.DATATYPE_TIMESTAMP, "TIMESTAMP");
		mpDatatypes.put(DBConstants.DATATYPE_DATE, "DATE");

	}

	@Override
	protected String createColumnConstraints(final String attribute,
			final String columnName) {
		return null;
	}

	@Override
	protected void getAutoIncrement(String columnName) {
		// Appends to the inherited strBuffer rather than returning text; the column name is not
		// used.
		strBuffer.append("GENERATED ALWAYS AS IDENTITY");
	}

	@Override
	protected boolean handleSQLException(final SQLException e) {
		// Every match returns true, so the order of the checks does not change the result; a null
		// message matches nothing and yields false. Example: a message containing "already exists
		// in Schema" returns true at the foreign-key check.
		String errMsg = e.getMessage();
		if (errMsg != null)
			errMsg = errMsg.trim();
		if (handlePrimaryUniqueKeyExists(errMsg))
			return true;
		if (handleForeignKeyExists(errMsg))
			return true;
		if (handleTableExists(errMsg))
			return true;
		return false;
	}

	private boolean handleTableExists(String errMsg) {
		if (errMsg != null
				&& errMsg.indexOf(DERBY_TABLE_EXISTS_ERR_STR) != -1)
			return true;
		return false;
	}

	private boolean handleForeignKeyExists(String errMsg) {
		if (errMsg != null
				&& errMsg
						.indexOf(DERBY_REFERENCE_KEY_CONSTRAINT_EXISTS_ERR_STR) != -1)
			return true;
		return false;
	}

	private boolean handlePrimaryUniqueKeyExists(String errMsg) {
		if (errMsg != null
				&& errMsg
						.indexOf(DERBY_PRIMARY_UNIQUE_CONSTRAINT_EXISTS_ERR_STR) != -1)
			return true;
		return false;

	}
}
