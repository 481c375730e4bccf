/*
 * Supplies the DB2 specifics for the generic schema-to-SQL handler. The constructor fills the
 * inherited datatype map with DB2 column types. Auto-increment columns get the DB2 identity
 * clause, and long names are cut to a fixed length. DB2 errors for an existing table or an
 * existing primary key are reported as handled.
 */
package com.ibm.di.amc.util.db;

import com.ibm.di.amc.util.db.DBUtils.DBConstants;

import java.sql.SQLException;
import java.util.HashMap;

public class DB2AMCDBHandler extends GenericAMCDBHandler {

	/**
	 * Matched as a substring of the trimmed exception message, so any text before or after the
	 * SQLCODE does not affect the match.
	 */
	private static final String DB2_TABLE_EXISTS_ERR_STR = "DB2 SQL error: SQLCODE: -601";

	private static final String DB2_PRIMARY_KEY_ALREADY_EXISTS_ERR_STR = "DB2 SQL error: SQLCODE: -624";

	/**
	 * Maps the generic datatypes to the DB2 specific datatypes.
	 */
	public DB2AMCDBHandler() {
		super();
		// Replaces any map the superclass constructor set, so only these nine generic types
		// resolve; INT becomes INTEGER, and BOOLEAN and CHAR both become CHAR.
		this.mpDatatypes = new HashMap<String, String>();
		mpDatatypes.put(DBConstants.DATATYPE_BLOB, "BLOB");
		mpDatatypes.put(DBConstants.DATATYPE_BOOLEAN, "CHAR"); // 'BOOLEAN' is
																// stored as
																// 'CHAR'
		mpDatatypes.put(DBConstants.DATATYPE_CHAR, "CHAR");
		mpDatatypes.put(DBConstants.DATATYPE_CLOB, "CLOB");
		mpDatatypes.put(DBConstants.DATATYPE_DOUBLE, "DOUBLE");
		mpDatatypes.put(DBConstants.DATATYPE_INT, "INTEGER");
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

	/**
	 * Names longer than 18 characters are shortened to their first 17
	 * characters.
	 */
	@Override
	protected String getDBSpecificName(String name) {
		// Example: a 20-character name is returned as its first 17 characters, while an
		// 18-character name or null is returned unchanged.
		if (name != null && name.length() > 18) {
			name = name.substring(0, 17);
		}
		return name;
	}

	@Override
	protected boolean handleSQLException(final SQLException e) {
		// Returns true only when the trimmed message contains SQLCODE -601 or -624; a null message
		// matches neither check and yields false.
		String errMsg = e.getMessage();
		if (errMsg != null)
			errMsg = errMsg.trim();
		if (handleTableExists(errMsg))
			return true;
		if (handleConstraintNameExists(errMsg))
			return true;
		return false;
	}

	private boolean handleConstraintNameExists(String errMsg) {
		if (errMsg != null
				&& errMsg.indexOf(DB2_PRIMARY_KEY_ALREADY_EXISTS_ERR_STR) != -1)
			return true;
		return false;
	}

	private boolean handleTableExists(String errMsg) {
		if (errMsg != null
				&& errMsg.indexOf(DB2_TABLE_EXISTS_ERR_STR) != -1)
			return true;
		return false;
	}

}
