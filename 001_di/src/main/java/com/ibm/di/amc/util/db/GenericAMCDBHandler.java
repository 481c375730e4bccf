package com.ibm.di.amc.util.db;

import com.ibm.di.amc.util.AMCUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base SAX DefaultHandler class for parsing the AMC database schema file
 * and building database specific SQL from it.
 * 
 * This class uses a {@link StringBuffer} to create the SQL scripts to create
 * the tables and constraints. Statements are separated by
 * {@link DBHandlerConstants#QUERY_DELIMITER}.
 * 
 * Sub classes must implement the abstract methods and populate the
 * {@link #mpDatatypes} to parse column types.
 */
public abstract class GenericAMCDBHandler extends DefaultHandler
{
	/**
	 * Constants used within the XML schema
	 *
	 */
	public static interface DBHandlerConstants
	{
		/**
		 * String to construct the root element of the XML schema
		 */
		String TAG_ROOT					= "AMCDBSCHEMA";
		/**
		 * String to construct the table tag
		 */
		String TAG_TABLE					= "TABLE";
		/**
		 * String to construct the tables tag
		 */
		String TAG_TABLES					= "TABLES";
		/**
		 * String to construct the columns tag
		 */
		String TAG_COLUMNS				= "COLUMNS";
		/**
		 * String to construct the column tag
		 */
		String TAG_COLUMN					= "COLUMN";
		/**
		 * String to construct the constraints tag
		 */
		String TAG_CONSTRAINTS			= "CONSTRAINTS";
		/**
		 * String to construct the primarykey tag
		 */
		String TAG_PRIMARYKEY			= "PRIMARYKEY";
		/**
		 * String to construct the foreignkeys tag
		 */
		String TAG_FOREIGNKEYS			= "FOREIGNKEYS";
		/**
		 * String to construct the foreignkey tag
		 */
		String TAG_FOREIGNKEY			= "FOREIGNKEY";
		/**
		 * String to construct the uniquekeys tag
		 */
		String TAG_UNIQUEKEYS			= "UNIQUEKEYS";
		/**
		 * String to construct the uniquekey tag
		 */
		String TAG_UNIQUEKEY				= "UNIQUEKEY";
		
		/**
		 * String to construct the name attribute
		 */
		String ATTR_NAME					= "NAME";
		/**
		 * String to construct the constraint attribute
		 */
		String ATTR_CONSTRAINT			= "CONSTRAINT";
		/**
		 * String to construct the datatype attribute
		 */
		String ATTR_DATATYPE				= "DATATYPE";
		/**
		 * String to construct the width attribute
		 */
		String ATTR_WIDTH					= "WIDTH";
		/**
		 * String to construct the isnull attribute
		 */
		String ATTR_ISNULL				= "ISNULL";
		/**
		 * String to construct the referencecolumns attribute
		 */
		String ATTR_REFERENCECOLUMNS		= "REFERENCECOLUMNS";
		/**
		 * String to construct the referencetable attribute
		 */
		String ATTR_REFERENCETABLE		= "REFERENCETABLE";
		/**
		 * String to construct the columns attribute
		 */
		String ATTR_COLUMNS				= "COLUMNS";
		/**
		 * String to construct the autoincrement attribute
		 */
		String ATTR_AUTOINCREMENT		= "AUTOINCREMENT";
		/**
		 * String to construct the Unique attribute
		 */
		String UNIQUE					= "UNIQUE";
		/**
		 * String to use as the white space character
		 */
		String WHITE_SPACE				= " ";
		/**
		 * String used to delimit SQL statements
		 */
		String QUERY_DELIMITER			= "#";
	}
	
	private static final String				CLASSNAME				= GenericAMCDBHandler.class.getName();
	/** 
	 * The logger being used 
	 */
	protected static final Logger			logger					= Logger.getLogger(CLASSNAME);
	
	/**
	 * A mapped list of data types to use to parse column data types
	 */
	protected Map<String, String>			mpDatatypes				= null;

	/**
	 * Holds the finished SQL only after endDocument has run; until then it stays null.
	 */
	private String							data					= null;
	/**
	 * The {@link StringBuffer}  to generate SQL in
	 */
	protected StringBuffer					strBuffer				= null;
	/**
	 * The table name currently being parsed from the XML schema
	 */
	protected String						tableName				= null;
	
	/**
	 * A {@link List} for generated SQL commands
	 */
	protected List<String>					lstSQLCommands			= null;
	
	/**
	 * Constructor
	 */
	public GenericAMCDBHandler()
	{
		// mpDatatypes is left null here. A subclass constructor must fill it before parsing, or
		// handleColumnTag throws NullPointerException.
		strBuffer = new StringBuffer();
		lstSQLCommands = new ArrayList<>();
	}	
	
	/**
	 * Element text is ignored; the schema is read from attributes only.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
	{}
		
	@Override
	public void endDocument()
	{
		logger.log(Level.INFO, AMCUtils.getTMSLogMessage("GENERICAMCDBHANDLER.COMPLETED_PROCESSING_XML"));
		// Snapshot of the buffer taken when parsing ends; getData returns this, not the live
		// buffer.
		data = strBuffer.toString();
	}
		
	@Override
	public void endElement(String uri, String localName, String qName)
	{
		// Every column ends with ", ", so the last column leaves a trailing comma that the end of
		// COLUMNS removes.
		if(DBHandlerConstants.TAG_COLUMN.equalsIgnoreCase(qName))
		{
			strBuffer.append(",");
			strBuffer.append(DBHandlerConstants.WHITE_SPACE);
		}
		if(DBHandlerConstants.TAG_COLUMNS.equalsIgnoreCase(qName))
		{
			// drop the comma after the last column
			int index = strBuffer.lastIndexOf(",");
			if(index != -1)
				strBuffer.deleteCharAt(index);
			// The CREATE TABLE statement is closed at the end of COLUMNS, so key constraints
			// follow as separate ALTER TABLE statements.
			strBuffer.append(")");
			strBuffer.append(DBHandlerConstants.QUERY_DELIMITER);
		}
		// Runs after every constraint of the table has been appended, so whatever
		// refreshDBSchemaData adds comes after that table's ALTER statements.
		if(DBHandlerConstants.TAG_TABLE.equalsIgnoreCase(qName))
		{
			refreshDBSchemaData();
		}
	}
			
	@Override
	public void error(SAXParseException e)
	{
		// Recoverable parse errors are only logged and parsing goes on. Fatal errors keep the
		// DefaultHandler behaviour, which throws.
		logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("GENERIC_AMC_DB_HANDLER.ERROR_PROCESSING_DB_XML"), e);
	}
		
	@Override
	public void startDocument()
	{
		
	}
			
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		// Tags are matched case-insensitively. Key tags use the tableName set by the most recent
		// TABLE start.
		if(DBHandlerConstants.TAG_TABLE.equalsIgnoreCase(qName))
		{
			handleTableTag(attributes);
		}
		if(DBHandlerConstants.TAG_COLUMN.equalsIgnoreCase(qName))
		{
			handleColumnTag(attributes);
		}
		if(DBHandlerConstants.TAG_PRIMARYKEY.equalsIgnoreCase(qName))
		{
			if(logger.isLoggable(Level.FINE))
				logger.log(Level.FINE, AMCUtils.getTMSLogMessage("GENERICAMCDBHANDLER.PROCESSING_PRIMARY_KEY"));
			
			handlePKTag(attributes);
		}
		if(DBHandlerConstants.TAG_FOREIGNKEY.equalsIgnoreCase(qName))
		{
			if(logger.isLoggable(Level.FINE))
				logger.log(Level.FINE, AMCUtils.getTMSLogMessage("GENERICAMCDBHANDLER.PROCESSING_FOREIGN_KEY"));
			handleFKTag(attributes);
		}
		if(DBHandlerConstants.TAG_UNIQUEKEY.equalsIgnoreCase(qName))
		{
			if(logger.isLoggable(Level.FINE))
				logger.log(Level.FINE, AMCUtils.getTMSLogMessage("GENERICAMCDBHANDLER.PROCESSING_UNIQUE_KEY"));
			
			handleUniqueKeyTag(attributes);
		}
	}
		
	@Override
	public void warning(SAXParseException e)
	{
		logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("GENERIC_AMC_DB_HANDLER.ERROR_PROCESSING_DB_XML"), e);
	}
	
	/**
	 * Method to handle the table node within the XML.
	 * 
	 * Starts a CREATE TABLE block for the table.
	 * 
	 * @param attributes - the {@link Attributes} of the table
	 */
	protected void handleTableTag(Attributes attributes)
	{
		String tableName = attributes.getValue(DBHandlerConstants.ATTR_NAME);
		// Kept in the field because column, key and auto-increment handling all use the current
		// table name. A missing NAME leaves it null, which is appended as the text "null".
		this.tableName = tableName;
		if(logger.isLoggable(Level.FINE))
			logger.log(Level.FINE, AMCUtils.getTMSLogMessage("GENERICAMCDBHANDLER.STARTING_CREATE_TABLE", tableName));
		
		// E.g. NAME "USERS" gives "CREATE TABLE USERS( ".
		strBuffer.append("CREATE" + DBHandlerConstants.WHITE_SPACE + "TABLE" + DBHandlerConstants.WHITE_SPACE);
		strBuffer.append(tableName);
		strBuffer.append("(");
		strBuffer.append(DBHandlerConstants.WHITE_SPACE);
	}

	/**
	 * Method to handle the column node within the XML.
	 * 
	 * Constructs a column with the relevant constraints
	 * 
	 * @param attributes - the {@link Attributes} of the column
	 */
	protected void handleColumnTag(Attributes attributes)
	{
		if(logger.isLoggable(Level.FINE))
			logger.log(Level.FINE, AMCUtils.getTMSLogMessage("GENERICAMCDBHANDLER.PROCESSING_COLUMN_TAG", tableName));
		
		String columnName = attributes.getValue(DBHandlerConstants.ATTR_NAME);		
		String datatype = attributes.getValue(DBHandlerConstants.ATTR_DATATYPE);
		
		String width = attributes.getValue(DBHandlerConstants.ATTR_WIDTH);
		String constraint = attributes.getValue(DBHandlerConstants.ATTR_CONSTRAINT);
		String nullable = attributes.getValue(DBHandlerConstants.ATTR_ISNULL);
		String autoIncrement = attributes.getValue(DBHandlerConstants.ATTR_AUTOINCREMENT);
		// columns are nullable unless ISNULL is given
		boolean isNullable = true;
		boolean isAutoIncrement = false;
		// Boolean.valueOf is true only for "true" in any case, so any other non-empty value, e.g.
		// "yes", makes the column NOT NULL.
		if(nullable != null && nullable.length() > 0)			
			isNullable = Boolean.valueOf(nullable);
		
		strBuffer.append(columnName);
		strBuffer.append(DBHandlerConstants.WHITE_SPACE);
		// A datatype not found in mpDatatypes is appended as the text "null".
		strBuffer.append(mpDatatypes.get(datatype));
		strBuffer.append(DBHandlerConstants.WHITE_SPACE);
		
		// After the subclass hook, a null or blank width emits no "(...)"; e.g. "255" gives "(255)
		// ".
		width = handleColumnWidth(datatype, width);
		if(width != null && width.trim().length() > 0)
		{
			strBuffer.append("(");
			strBuffer.append(width);
			strBuffer.append(")");
			strBuffer.append(DBHandlerConstants.WHITE_SPACE);
		}
		if(!isNullable)
		{
			strBuffer.append("NOT" + DBHandlerConstants.WHITE_SPACE + "NULL");
			strBuffer.append(DBHandlerConstants.WHITE_SPACE);
		}
		// Parsed like ISNULL: only "true" in any case enables auto-increment.
		if(autoIncrement != null && autoIncrement.length() > 0)
			isAutoIncrement = Boolean.valueOf(autoIncrement);
		if(isAutoIncrement)
		{		
			if(logger.isLoggable(Level.FINE))
				logger.log(Level.FINE, AMCUtils.getTMSLogMessage("GENERICAMCDBHANDLER.PROCESSING_AUTOINCREMENT_INSTRCUTION"));
			
			// Called after NOT NULL and before the column constraint, so a subclass that appends
			// here writes into the column definition itself.
			getAutoIncrement(columnName);
		}
		if(constraint != null)
		{
			if(logger.isLoggable(Level.FINE))
				logger.log(Level.FINE, AMCUtils.getTMSLogMessage("GENERICAMCDBHANDLER.PROCESSING_CONSTRAINT",
				new String[]{constraint, columnName}));
			
			String columnConstraint = createColumnConstraints(constraint, columnName);
			// A null result from the subclass adds nothing to the column.
			if(columnConstraint != null)
			{
				strBuffer.append(columnConstraint);
				strBuffer.append(DBHandlerConstants.WHITE_SPACE);
			}
		}
	}
	
	/**
	 * Method to apply a database specific implementation of auto-increment
	 * 
	 * @param columnName - the name of the column
	 */
	protected abstract void getAutoIncrement(String columnName);
	
	/**
	 * Method to return any database specific handling of the column datatype
	 * width.
	 * 
	 * @param dataType - the {@link String} representation of the datatype
	 * @param width - the {@link String} representation of the datatypes default width
	 * 
	 * @return the {@link String} representation of the columns datatype width
	 */
	protected String handleColumnWidth(String dataType, String width)
	{
		return width;
	}
	
	/**
	 * Method to handle constraints on the columns.
	 * 
	 * NOT NULL is handled in {@link #handleColumnTag(Attributes)}.
	 * 
	 * @param constraint - the constraint name to create
	 * @param columnName - the name of the column to create the constraint on
	 * 
	 * @return the {@link String} representation of the constraint, or null if
	 * nothing is to be appended to the column definition
	 */
	protected abstract String createColumnConstraints(String constraint, String columnName);
	
	/**
	 * Method to handle the primary key node within the XML.
	 * 
	 * Constructs a PRIMARY KEY constraint for the table.
	 * Uses either the name attribute parsed from the XML
	 * or if not specified, builds the name from base name
	 * and the tablename.
	 * 
	 * @param attributes - the {@link Attributes} for the node
	 */
	protected void handlePKTag(Attributes attributes)
	{
		String name = attributes.getValue(DBHandlerConstants.ATTR_NAME);
		// The name goes through getDBSpecificName before the default is chosen, so the default
		// "PK_" + tableName is used as is, e.g. "PK_USERS".
		name = getDBSpecificName(name);
		String columns = attributes.getValue(DBHandlerConstants.ATTR_COLUMNS);
		if(name == null || name.length() == 0)
		{
			name = "PK" + "_" + tableName;
		}
		
		if(logger.isLoggable(Level.FINE))
			logger.log(Level.FINE, AMCUtils.getTMSLogMessage("GENERICAMCDBHANDLER.PRIMARY_KEY_NAME", name));
		
		strBuffer.append("ALTER" + DBHandlerConstants.WHITE_SPACE + "TABLE" + DBHandlerConstants.WHITE_SPACE + tableName);
		strBuffer.append(DBHandlerConstants.WHITE_SPACE);
		// E.g. "ALTER TABLE USERS ADD CONSTRAINT PK_USERS PRIMARY KEY (ID)#".
		strBuffer.append("ADD CONSTRAINT " + name +
				" PRIMARY KEY (" + columns + ")");
		strBuffer.append(DBHandlerConstants.QUERY_DELIMITER);
	}

	/**
	 * Method to handle the foreign key node within the XML.
	 * 
	 * Constructs a FOREIGN KEY constraint with the
	 * specified referenced table and column from the XML.
	 * 
	 * @param attributes - the {@link Attributes} for the node 
	 */
	protected void handleFKTag(Attributes attributes)
	{
		String name = attributes.getValue(DBHandlerConstants.ATTR_NAME);
		// Unlike the primary key, no default name is built here; a missing NAME reaches the SQL as
		// the text "null".
		name = getDBSpecificName(name);
		String columns = attributes.getValue(DBHandlerConstants.ATTR_COLUMNS);
		String referenceColumns = attributes.getValue(DBHandlerConstants.ATTR_REFERENCECOLUMNS);
		String referenceTable = attributes.getValue(DBHandlerConstants.ATTR_REFERENCETABLE);
		
		if(logger.isLoggable(Level.FINE))
			logger.log(Level.FINE, AMCUtils.getTMSLogMessage("GENERICAMCDBHANDLER.FOREIGN_KEY_NAME", name));
		
		strBuffer.append("ALTER" + DBHandlerConstants.WHITE_SPACE + "TABLE" + DBHandlerConstants.WHITE_SPACE + tableName);
		strBuffer.append(DBHandlerConstants.WHITE_SPACE);
		strBuffer.append("ADD CONSTRAINT" + DBHandlerConstants.WHITE_SPACE + name + DBHandlerConstants.WHITE_SPACE + "FOREIGN KEY" +
				DBHandlerConstants.WHITE_SPACE + "(" + columns
				+ ")" + DBHandlerConstants.WHITE_SPACE + "REFERENCES" + DBHandlerConstants.WHITE_SPACE);
		// E.g. "ALTER TABLE ORDERS ADD CONSTRAINT FK_ORD FOREIGN KEY (UID) REFERENCES USERS(ID)#".
		strBuffer.append(referenceTable + "(" + referenceColumns + ")");
		strBuffer.append(DBHandlerConstants.QUERY_DELIMITER);
	}

	/**
	 * Method to handle the unique key node within the XML.
	 * 
	 * Constructs a unique key constraint with the specified
	 * name.
	 * 
	 * @param attributes - the {@link Attributes} for the node 
	 */
	protected void handleUniqueKeyTag(Attributes attributes)
	{
		String name = attributes.getValue(DBHandlerConstants.ATTR_NAME);
		name = getDBSpecificName(name);
		String columns = attributes.getValue(DBHandlerConstants.ATTR_COLUMNS);

		strBuffer.append("ALTER" + DBHandlerConstants.WHITE_SPACE + "TABLE" + DBHandlerConstants.WHITE_SPACE + tableName);
		strBuffer.append(DBHandlerConstants.WHITE_SPACE);
		// The leading space doubles the one above, e.g. "ALTER TABLE T  ADD CONSTRAINT UK_T UNIQUE
		// (A)#".
		strBuffer.append(" ADD CONSTRAINT " + name);
		strBuffer.append(DBHandlerConstants.WHITE_SPACE);
		strBuffer.append(DBHandlerConstants.UNIQUE + " (" + columns + ")");
		strBuffer.append(DBHandlerConstants.QUERY_DELIMITER);
	}
	
	/**
	 * Method to check for and handle any database specific naming methods
	 * 
	 * @param name - the name of the object to check. e.g. table name or
	 * constraint name
	 * 
	 * @return the processed {@link String} representation of the name;
	 * this implementation returns the name unchanged
	 */
	protected String getDBSpecificName(String name)
	{
		return name;
	}
	
	/**
	 * Method to check if a name has been used within the constructed
	 * SQL.
	 * 
	 * @param name - the name to check
	 * 
	 * @return TRUE if it's a duplicate
	 * FALSE if not
	 */
	protected boolean isDuplicate(String name)
	{
		// substring match against all SQL generated so far
		if(name != null && strBuffer.indexOf(name) != -1)
			return true;

		// Reached when the name is null or occurs nowhere in the SQL so far; a null name is never
		// a duplicate. Any occurrence counts, e.g. "PK_A" is found inside "PK_AB".
		return false;
	}
	
	/**
	 * Method to handle any additional steps that should be performed
	 * when the parsing of a table has completed.
	 * 
	 * This method is called from {@link #endElement(String, String, String)} when
	 * the end table node is found.
	 * 
	 */
	protected void refreshDBSchemaData()
	{
		//do nothing
	}
	
	/**
	 * Method to get the {@link String} representation of the
	 * database schema that was parsed from the XML file
	 * 
	 * @return the {@link String} representation of the database schema
	 */
	public String getData()
	{
		// Null until endDocument has run.
		return data;
	}
	
	/**
	 * Method to handle any SQLExceptions caught during the
	 * creation of the database objects.
	 * 
	 * @param e - the {@link SQLException} to handle
	 * 
	 * @return TRUE if the {@link SQLException} was handled. FALSE if not
	 */
	protected abstract boolean handleSQLException(SQLException e);
}
