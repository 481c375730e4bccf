/*
 * Turns an XML description of the AMC database schema into a list of SQL statements for one
 * database type. initialize records the schema file and looks up a handler class name in a
 * properties file, keyed by database type. parseXML() then opens the schema file, and its overload
 * instantiates that handler and uses it as the SAX content handler. The generated SQL is written
 * to a temporary file and split at '#' into single commands. All of this runs through static
 * fields, so initialize must run before parseXML(), and the handler created while parsing is the
 * one consulted by handleDBSpecificException.
 */
package com.ibm.di.amc.util.db;

import com.ibm.di.amc.util.AMCUtils;
import com.ibm.icu.util.StringTokenizer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * Utils for management of the AMC database objects and contents.
 * 
 * 
 */
public class DBUtils {

	/**
	 * This class contains all the constants which are used by the hander
	 * classes.
	 * 
	 * 
	 */
	public static class DBConstants {
		/**
		 * data bases
		 */
		public static final String DERBY_DB = "DERBY";
		/**
		 * Database type names; initialize lower-cases the chosen one to build a property key such
		 * as db.oracle.handler.
		 */
		public static final String ORACLE_DB = "ORACLE";
		public static final String MSSQL_DB = "MSSQL";
		public static final String DB2_DB = "DB2";
		public static final String OTHER_DB = "OTHER";

		/**
		 * default DB type
		 */
		public static final String DEFAULT_DB = DERBY_DB;

		/**
		 * datatypes
		 */
		public static final String DATATYPE_INT = "INT";
		/**
		 * Generic datatype names; each shown handler uses them as keys of its datatype map.
		 */
		public static final String DATATYPE_CHAR = "CHAR";
		public static final String DATATYPE_BOOLEAN = "BOOLEAN";
		public static final String DATATYPE_VARCHAR = "VARCHAR";
		public static final String DATATYPE_CLOB = "CLOB";
		public static final String DATATYPE_BLOB = "BLOB";
		public static final String DATATYPE_DOUBLE = "DOUBLE";
		public static final String DATATYPE_DATE = "DATE";
		public static final String DATATYPE_TIMESTAMP = "TIMESTAMP";

		/**
		 * SQL queries
		 */
		public static final String SQL_SELECT_TDISERVERMASTER = "Select * from TDI_SERVER_MASTER";
		/**
		 * The last two columns are inserted as literal null, so only five placeholders are bound.
		 */
		public static final String SQL_INSERT_TDISERVERMASTER = "INSERT INTO TDI_SERVER_MASTER (GLOBAL_ID, NAME, HOST, PORT, AUTH_TYPE, USERNAME, PASSWORD) VALUES (?,?, ?, ? , ? , null,null)";

	}

	/**
	 * Name of the class
	 */
	private static final String CLASSNAME = DBUtils.class.getName();

	/**
	 * Logger
	 */
	private static final Logger logger = Logger.getLogger(CLASSNAME);

	/**
	 * File object for the XML with the DB schema.
	 */
	private static File fAMCDBXML = null;

	/**
	 * Class name of the handler for the specific DB type.
	 */
	private static String dbHandlerClass = null;

	/**
	 * Object handler specific for the SQL db.
	 */
	private static GenericAMCDBHandler handler = null;

	/**
	 * Initialization method.
	 * 
	 * @throws Exception
	 */
	public static void initialize() throws Exception {
		// All defaults: schema and handler properties from conf/, resolved against the working
		// directory, and Derby as the database type.
		initialize(null, "conf/amcdbhandler.properties", null);
	}

	/**
	 * Initialization method.
	 * 
	 * @throws Exception
	 */
	public static void initialize(String dbXMLFile, String dbHandlerProps,
			String dbType) throws Exception {

		if (dbXMLFile == null) {

			// Default paths are relative and resolve against the process working directory.
			dbXMLFile = "conf/amcdbschema.xml";

		}
		logger.log(Level.INFO, AMCUtils.getTMSLogMessage(
				"DB_CONNECTION_FACTORY.DB_SCHEMA_XML_FILE_PATH", dbXMLFile));

		if (dbType == null) {
			// A null type falls back to Derby and is logged as a warning, not an error.
			dbType = DBConstants.DEFAULT_DB;
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage(
					"DB_CONNECTION_FACTORY.DEFAUTING_DB_TYPE_TO_DERBY", dbType));

		}
		// Only the properties file is checked for existence here; a missing schema file is only
		// reported later, when parseXML() opens it.
		if (dbHandlerProps != null) {
			final File fprops = new File(dbHandlerProps);
			if (!fprops.exists()) {
				String msg = AMCUtils
						.getTMSLogMessage(
								"DB_CONNECTION_FACTORY.DBHANDLER_PROPERTIES_FILE_DOES_NOT_EXIST",
								dbHandlerProps);
				logger.log(Level.INFO, msg);
				throw new Exception(msg);
			}
		}

		// Kept for parseXML(), which opens this file on each call.
		fAMCDBXML = new File(dbXMLFile);

		InputStream inputStreamProps = null;
		try {
			inputStreamProps = new FileInputStream(dbHandlerProps);
			final Properties props = new Properties();
			props.load(inputStreamProps);

			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, AMCUtils.getTMSLogMessage(
						"DBUTILS.LOADED_DB_HANDLER_PROPS_FILE", dbHandlerProps));
			}

			// Example: dbType "DB2" reads property "db.db2.handler"; if that property is absent,
			// the name is null and initialization fails below.
			dbHandlerClass = getDBHandler(dbType, props);
			logger.log(Level.INFO, AMCUtils.getTMSLogMessage(
					"DB_UTILS.HANDLER_CLAZZ_NAME", dbHandlerClass));
			if (dbHandlerClass == null) {
				final String[] logMsgVariables = { dbType, dbHandlerProps };

				String msg = AMCUtils.getTMSLogMessage(
						"DB_UTILS.HANDLER_NOT_FOUND", logMsgVariables);
				logger.log(Level.SEVERE, msg);

				throw new Exception(msg);
			}
			// The handler class is only named at this point; parseXML loads and instantiates it.
			logger.log(Level.INFO, AMCUtils
					.getTMSLogMessage("DB_UTILS.INITIALIZZATION_SUCCESSFULL"));

		} catch (FileNotFoundException e) {
			logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage(
					"DBUTILS.CONFIGURATION_FILE_DOES_NOT_EXIST", dbHandlerProps), e);
			throw new Exception(
					AMCUtils.getTMSLogMessage(
							"DBUTILS.CONFIGURATION_FILE_DOES_NOT_EXIST",
							dbHandlerProps), e);
		} catch (IOException ioex) {

			String msg = AMCUtils.getTMSLogMessage(
					"DBUTILS.ERROR_READING_CONFIGURATION_FILE", dbXMLFile);
			logger.log(Level.SEVERE, msg, ioex);
			throw new Exception(msg, ioex);
		} finally {
			// A failure while closing is only logged at FINE, so it never replaces an exception
			// already being thrown from the try block.
			if (inputStreamProps != null) {
				try {
					inputStreamProps.close();
				} catch (final IOException e) {
					logger.log(Level.FINE, AMCUtils
							.getTMSLogMessage("DBUTILS.ERROR_CLOSING_INPUTSTREAM"),
							e);
				}
			}
		}

	}

	/**
	 * Parses the DB schema XML with an instance of the given handler class and
	 * returns the generated SQL, or null if parsing fails.
	 * 
	 * @param in
	 * @param handlerClassName
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static String parseXML(final InputStream in,
			final String handlerClassName) throws Exception {
		String ret = null;
		if (logger.isLoggable(Level.FINE)) {

			logger.log(Level.FINE,
					AMCUtils.getTMSLogMessage("DBUTILS.INSIDE_PARSE_METHOD"));
		}

		// With external entities disabled, the parser does not fetch files or URLs named inside
		// the schema XML; if the parser rejects either feature, this is logged and parsing goes
		// ahead with its defaults.
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		// do not resolve external entities
		try {
			factory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			factory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
		} catch (final Exception e) {
			logger.log(Level.FINE, "XML parser feature not supported", e);
		}

		try {
			final SAXParser saxParser = factory.newSAXParser();

			try {
				// Each call creates a new handler and overwrites the static one, so
				// handleDBSpecificException always uses the class from the latest parse;
				// newInstance needs a public no-argument constructor.
				final Class handlerClazz = Class.forName(handlerClassName);
				handler = (GenericAMCDBHandler) handlerClazz.newInstance();
				logger.log(Level.INFO, AMCUtils.getTMSLogMessage(
						"DB_UTILS.HANDLER_CLAZZ_INITIALIZED", handlerClassName));

			} catch (final ClassNotFoundException e) {
				String msg = AMCUtils.getTMSLogMessage(
						"DB_UTILS.HANDLER_CLAZZ_NOT_FOUND", handlerClassName);
				logger.log(Level.SEVERE, msg, e);
				throw new Exception(msg, e);

			} catch (final IllegalAccessException e) {
				String msg = AMCUtils
						.getTMSLogMessage(
								"DB_UTILS.HANDLER_CLAZZ_CANNOT_BE_ACCESSED",
								handlerClassName);
				logger.log(Level.SEVERE, msg, e);
				throw new Exception(msg, e);

			} catch (final InstantiationException e) {
				String msg = AMCUtils
						.getTMSLogMessage(
								"DB_UTILS.HANDLER_CLAZZ_CANNOT_BE_INITIALIZED",
								handlerClassName);
				logger.log(Level.SEVERE, msg, e);
				throw new Exception(msg, e);
			}

			final InputSource inSource = new InputSource(in);
			// Tells the parser to decode the byte stream as UTF-8.
			inSource.setEncoding(Charset.forName("UTF-8").toString());

			if (logger.isLoggable(Level.FINE)) {

				logger.log(Level.FINE, AMCUtils
						.getTMSLogMessage("DBUTILS.STARTED_PARSING_XML_FILE"));

			}
			saxParser.parse(inSource, handler);
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, AMCUtils
						.getTMSLogMessage("DBUTILS.COMPLETED_PARSING_XML_FILE"));
			}
			// Reached only when parsing finishes without error.
			ret = handler.getData();

		} catch (final Throwable err) {
			// Catches everything from the outer try, including the Exceptions thrown above for a
			// bad handler class, so failure shows up only as a null return.
			logger.log(
					Level.SEVERE,
					AMCUtils.getTMSLogMessage(
							"DB_UTILS.ERROR_PARSING_THE_AMCDBSCHEMA_FILE",
							err.getMessage()), err);

		}

		return ret;
	}

	/**
	 * This method parses the AMC DB schema file and converts it to a List of
	 * SQL commands for the create DB objects.
	 * 
	 * @return
	 * @throws Exception
	 */
	public static List<String> parseXML() throws Exception {

		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, AMCUtils
					.getTMSLogMessage("DBUTILS.INSIDE_PARSE_METHOD_2"));
		}
		InputStream inStreamXML = null;
		List<String> lstSQLCommands = null;
		try {
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, AMCUtils.getTMSLogMessage(
						"DBUTILS.READING_XML_FILE", fAMCDBXML.getPath()));
			}
			// fAMCDBXML is set only by initialize; without a prior call it is still null here.
			inStreamXML = new FileInputStream(fAMCDBXML);

			if (logger.isLoggable(Level.FINE)) {
				logger
						.log(
								Level.FINE,
								AMCUtils
										.getTMSLogMessage(
												"DBUTILS.PARSING_XML_FILE",
												new String[] {
														fAMCDBXML
																.getAbsolutePath(),
														dbHandlerClass }));
			}
			// A null result means parsing failed and was already logged; returning early skips the
			// SQL file and the split.
			final String sqlCommands = parseXML(inStreamXML, dbHandlerClass);
			if (sqlCommands == null)
				return null;
			writeSQLFile(sqlCommands);

			lstSQLCommands = tokenizeSQLCommnds(sqlCommands);
		} catch (final FileNotFoundException e) {
			// A missing schema file is logged and leads to a null return rather than an exception;
			// errors from writeSQLFile still propagate.
			logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage(
					"DB_UTILS.AMCDBSCHEMA_FILE_NOT_FOUND", fAMCDBXML
							.getAbsolutePath()), e);

		} finally {
			if (inStreamXML != null) {
				try {
					inStreamXML.close();
				} catch (final Exception e) {
					// record error
					logger.log(Level.WARNING, AMCUtils.getTMSLogMessage(
							"DBUTILS.ERROR_CLOSING_INPUT_STREAM"), e);
				}
			}
		}
		return lstSQLCommands;

	}

	private static void writeSQLFile(final String sqlCommands) throws Exception {
		BufferedWriter bufWriter = null;
		try {
			// With ';' kept as its own token, "A;B;" is written as the four lines A, ;, B and ;.
			final StringTokenizer strTok = new StringTokenizer(sqlCommands,
					";", true);
			// Creates a new amcdb*.sql file in the default temporary directory on every call; its
			// path is not returned.
			final File fsql = File.createTempFile("amcdb", ".sql");
			// createTempFile has already created the file, so this branch runs only if the file
			// was removed in between.
			if (!fsql.exists()) {
				final boolean isCreated = fsql.createNewFile();
				if (!isCreated) {
					logger.log(Level.WARNING, AMCUtils.getTMSLogMessage(
							"DBUTILS.FILE_NOT_CREATED", fsql.getPath()));
				}
			}
			bufWriter = new BufferedWriter(new FileWriter(fsql));
			while (strTok.hasMoreElements()) {
				final String token = strTok.nextToken();
				bufWriter.write(token);
				bufWriter.newLine();
			}
		} catch (final IOException io) {
			logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage(
					"DBUTILS.ERROR_WRITING_SQL_FILE", io.getMessage()), io);
			throw new Exception(io);
		} finally {
			if (bufWriter != null)
				bufWriter.close();
		}

	}

	/**
	 * Splits the SQL commands at each '#'.
	 * 
	 * @param sqlCommands
	 */
	public static List<String> tokenizeSQLCommnds(final String sqlCommands) {
		if (logger.isLoggable(Level.FINE))
			logger.log(Level.FINE, AMCUtils
					.getTMSLogMessage("DBUTILS.TOKENIZE_SQL_COMMANDS"));
		final List<String> lstReturn = new Vector<String>();
		// Example: "CREATE TABLE A (X INT);#CREATE TABLE B (Y INT);" yields two entries; the '#'
		// marks are dropped, and each ';' stays in its command.
		final StringTokenizer strTok = new StringTokenizer(sqlCommands, "#",
				false);
		while (strTok.hasMoreTokens()) {
			final String sqlCommand = strTok.nextToken();
			lstReturn.add(sqlCommand);
		}
		final int iSize = lstReturn.size();
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, AMCUtils.getTMSLogMessage(
					"DBUTILS.NUMBER_OF_SQL_QUERIES", "" + iSize));
		}

		return lstReturn;

	}

	/**
	 * This method delegates the exception handling to the DB specific handler.
	 * 
	 * @param e
	 * @return true is exception is handled successfully.
	 */
	public static boolean handleDBSpecificException(final SQLException e) {
		boolean retCode = false;
		// Until parseXML has created a handler, every exception is reported as not handled.
		if (handler != null) {
			retCode = handler.handleSQLException(e);
		}
		return retCode;
	}

	/**
	 * Returns the handler class name configured under the property
	 * "db.&lt;dbtype&gt;.handler", with the db type in lower case.
	 * 
	 * @param dbType
	 * @param handlerProps
	 * @return
	 */
	private static String getDBHandler(final String dbType,
			final Properties handlerProps) {
		// Lower-casing the type makes "DB2" and "db2" read the same key.
		final String dbHandlerProp = "db." + dbType.toLowerCase() + ".handler";
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, AMCUtils.getTMSLogMessage(
					"DBUTILS.DB_HANDLER_PROPERTY_NAME", dbHandlerProp));
		}
		return handlerProps.getProperty(dbHandlerProp);
	}
}
