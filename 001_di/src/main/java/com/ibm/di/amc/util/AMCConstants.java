/*
 * Collects the string and number codes that the console uses for server defaults, roles, rule
 * states, triggers, actions, time units, comparisons, log levels, connector modes, property stores
 * and image paths. All members are static. Only AMC_HELP_PLUGIN_NAME is not final, and the static
 * block at the end can replace it from a system property when the class loads. Several groups
 * reuse the same letters, so a code only has meaning together with the group it came from.
 */
package com.ibm.di.amc.util;

public class AMCConstants {

	/**
	 * Server inspection related constants
	 */
	public static final String TDI_SERVER_ON_LOCALHOST = "localhost";	// Server name
	/**
	 * 1099 is the standard RMI registry port, and it pairs with the localhost name above.
	 */
	public static final int TDI_SERVER_PORT_ON_LOCALHOST = 1099;		// Port

	/**
	 * Constant for Quick Create options
	 */
	public static final String OPTION_PUBLISHED_SOLUTION	    = "S";
	/**
	 * "A" stands for every assembly line, "P" for lines plus properties and "U" for lines plus
	 * user properties. "S" is also the value of STOPPED and AM_ACTION_SET, so a stored "S" can
	 * only be read with its context.
	 */
	public static final String OPTION_ALL_ALS				  	= "A";
	public static final String OPTION_ALL_ALS_AND_PROPS		    = "P";
	public static final String OPTION_ALL_ALS_AND_USER_PROPS	= "U";
	
	
	/**
	 * Auto Update Status, if AM is automatically updated with 
	 * changes in the Server
	 */
	public static final String AUTO_UPDATE_STATUS_TRUE     = "Y"; 
	
	/**
	 * Constant to be used in AMCUserAction to determinte if request is from Configuration View Wizard.
	 */
	public static final String CONFIG_VIEW_WIZARD = "W";

	
	/**
	 * Constant for drop down option in NewProjectWizard 1 page which will unlock wizard for advanced
	 * configuration view creation.
	 */
	public static final String OPTION_INSPECT_LOCAL_TDI_SERVER = "I";

	// Role related constants

	public static final String ROLE_NONE_SPECIFIED 	= "NONE";
	/**
	 * Role codes are short strings of different lengths. "NONE" marks that no role was given,
	 * which is not the same as a null role.
	 */
	public static final String ROLE_READER			= "READ";
	public static final String ROLE_EXECUTE			= "EXEC";
	public static final String ROLE_ADMIN			= "ADM";
	public static final String ROLE_CONFIG_ADMIN     = "C_ADM";	//Configuration Admin
	
	//	TDI solution directories column name in backup xml file
	public static final String PRIOR_TDI_70 = "DEFAULT_ID";
	
	//	Artifact authentication type
	public static final String DEFAULT_AUTHENTICATION		  =	"D";
	/**
	 * Default and custom authentication use "D" and "C". "D" is shared with AM_RULE_DISABLED,
	 * UNIT_DAYS and AM_ACTION_DECREMENT.
	 */
	public static final String		CUSTOM_AUTHENTICATION	  = "C";

	//	Server and component status
	public static final String RUNNING		= "R";
	/**
	 * Running and stopped are single letters. "S" also means a published solution in the
	 * quick-create options.
	 */
	public static final String STOPPED		= "S";

	// File path prefix
	public static final String ASSEMBLY_LINE_FOLDER_PREFIX = "AssemblyLines/";
	
	// Logger name for  AMC
	public static final String AMC_LOGGER_NAME				 = "com.ibm.di.amc";
	
	// Rule Status Constants
	public static								 final String AM_RULE_ENABLED	  = "E";
	/**
	 * Only "E" and "D" are defined for a rule's status, so any other stored letter matches neither
	 * constant.
	 */
	public static								 final String AM_RULE_DISABLED		   = "D";
	
	// Rule triggers
	public static								 final String AM_TRIG_AL_TERMINATE		  = "AL_TERMINATE";	
	/**
	 * Trigger names are full upper-case words, not single letters, so they cannot clash with the
	 * one-letter codes in this class.
	 */
	public static								 final String AM_TRIG_SINCE_LAST_EXEC      = "SINCE_LAST_EXEC";
	public static								 final String AM_TRIG_QUERY_AL_RESULT      = "QUERY_AL_RESULT";	
	public static								 final String AM_TRIG_SERVER_API_FAILURE      = "SERVER_API_FAILURE";
	public static								 final String AM_TRIG_EVENT_RECEIVE	= "EVENT_RECEIVE";
	public static								 final String AM_TRIG_PROPERTY_VALUE= "PROPERTY_VALUE";
	/**
	 * "NO_TRIGGER" gives a rule with no trigger an explicit value instead of a null.
	 */
	public static								 final String AM_TRIG_NONE = "NO_TRIGGER";
	public static								 final String AM_TRIG_ON_AL_START = "ON_AL_START";
	public static								 final String AM_TRIG_ON_CONFIG_LOAD = "ON_CONFIG_LOAD";
	public static								 final String AM_TRIG_ON_CONFIG_UNLOAD = "ON_CONFIG_UNLOAD";
	public static								 final String AM_TRIG_INSPECT_AL_EXIT_CODE = "INSPECT_AL_EXIT_CODE";
	public static                                final String AM_TRIG_TIMER = "TIMER";
	public static								 final String AM_TRIG_LOCAL_AM_VARIABLE = "LOCAL_AM_VARIABLE";
	
	//units
	public static								 final String UNIT_SEC              = "s";
	/**
	 * Unit codes are case-sensitive. Minutes use lower-case "m" while days use upper-case "D", so
	 * "d" matches no unit.
	 */
	public static								 final String UNIT_MIN		         = "m";
	public static								 final String UNIT_HOURS              = "h";
	public static								 final String UNIT_DAYS		         = "D";
	
	//Error Objects
	public static								 final String ERROR_OBJECT_TRUE     = "Y";
	/**
	 * "Y"/"N" flags use the same letters as AUTO_UPDATE_STATUS_TRUE and SELECT_VALUE_TRUE/FALSE.
	 */
	public static								 final String ERROR_OBJECT_FALSE    = "N";
	
	//Conditions
	public static								 final String COND_GREATER_THAN		         = "GT";
	/**
	 * Conditions are two-letter codes. There is no code for greater-or-equal or less-or-equal.
	 */
	public static								 final String COND_LESS_THAN                     = "LT";
	public static								 final String COND_NOT_EQUAL_TO		         = "NE";
	public static								 final String COND_EQUAL_TO                      = "EQ";
	
	// Actions.
	public static								 final String AM_ACTION_START_AL    = "START_AL";
	/**
	 * Each action code is spelled the same as its constant name minus the AM_ACTION_ prefix,
	 * except the local-variable action below.
	 */
	public static								 final String AM_ACTION_STOP_AL     = "STOP_AL";
	public static								 final String AM_ACTION_ENABLE_RULE = "ENABLE_RULE";
	public static								 final String AM_ACTION_DISABLE_RULE = "DISABLE_RULE";
	public static								 final String AM_ACTION_EXECUTE_RULE = "EXECUTE_RULE";
	public static								 final String AM_ACTION_NOTIFY_EVENT = "NOTIFY_EVENT";
	public static								 final String AM_ACTION_PROPERTY_MODIFY = "PROPERTY_MODIFY";
	public static								 final String AM_ACTION_COPY_PROPERTY = "COPY_PROPERTY";
	public static								 final String AM_ACTION_WRITE_LOG  = "WRITE_LOG";
	/**
	 * The stored value "AM_LOCAL_VAR" is shorter than the constant name, so saved data holds this
	 * string and not "MODIFY_AM_LOCAL_VARIABLE".
	 */
	public static								 final String AM_ACTION_MODIFY_AM_LOCAL_VARIABLE = "AM_LOCAL_VAR";
	public static								 final String AM_ACTION_SEND_EMAIL = "SEND_EMAIL";
	public static								 final String AM_ACTION_EXECUTE_COMMAND = "EXECUTE_COMMAND";
	
	// Increment Action
	public static								 final String AM_ACTION_INCREMENT = "I";
	// Decrement Action
	public static                                final String AM_ACTION_DECREMENT = "D";
	// Set Action
	public static								 final String AM_ACTION_SET = "S";
	
	//Move up and down actions
	public static								 final int AM_MOVE_UP =1;
	/**
	 * Move directions are ints, not strings. Up is 1 and down is 2, and 0 is not used.
	 */
	public static								 final int AM_MOVE_DOWN =2;
	
	//Logging
	
	public static								 final String LOG_SEVERE              = "SEVERE";
	/**
	 * These values are spelled exactly like the java.util.logging.Level names, so Level.parse
	 * accepts each of them.
	 */
	public static								 final String LOG_WARNING             = "WARNING";
	public static								 final String LOG_INFO                = "INFO";
	public static								 final String LOG_FINE                = "FINE";
	public static								 final String LOG_FINER               = "FINER";
	public static								 final String LOG_FINEST              = "FINEST";
	
	
	// JAAS console administrator name
	public static final String CONSOLE_ADMINISTRATOR = "TDI AMC Admin";
	/**
	 * Values here are keys or labels, not settings. For example, HELP_HOST_PATH holds the text
	 * "HELP_PATH".
	 */
	public static final String MONITOR_STATUS = "monitor.startup";
	public static final String HELP_HOST_PATH = "HELP_PATH";
	
	// Strings displayed in config properties table for propery attributes.
	public static final String LOCALIZED_ITERATOR = "LOCALIZED.ITERATOR";
	/**
	 * Each LOCALIZED_ key is a message key with a matching CONNECTOR_ mode below. SCRIPT and
	 * FUNCTION have no CONNECTOR_ counterpart.
	 */
	public static final String LOCALIZED_ADDONLY = "LOCALIZED.ADDONLY";
	public static final String LOCALIZED_DELETE = "LOCALIZED.DELETE";
	public static final String LOCALIZED_LOOKUP = "LOCALIZED.LOOKUP";
	public static final String LOCALIZED_UPDATE = "LOCALIZED.UPDATE";
	public static final String LOCALIZED_CALLREPLY = "LOCALIZED.CALLREPLY";
	public static final String LOCALIZED_SERVER = "LOCALIZED.SERVER";
	public static final String LOCALIZED_DELTA = "LOCALIZED.DELTA";
	public static final String LOCALIZED_SCRIPT = "LOCALIZED.SCRIPT";
	public static final String LOCALIZED_FUCTION = "LOCALIZED.FUNCTION";
	
	/**
	 * Connector mode names are mixed case, for example "AddOnly" and "CallReply", so comparisons
	 * must keep that case.
	 */
	public static final String CONNECTOR_ITERATOR = "Iterator";
	public static final String CONNECTOR_ADDONLY = "AddOnly";
	public static final String CONNECTOR_DELETE = "Delete";
	public static final String CONNECTOR_LOOKUP = "Lookup";
	public static final String CONNECTOR_UPDATE = "Update";
	public static final String CONNECTOR_CALLREPLY = "CallReply";
	public static final String CONNECTOR_SERVER = "Server";
	public static final String CONNECTOR_DELTA = "Delta";
	
	// Help plugin
	public static String AMC_HELP_PLUGIN_NAME = "com.ibm.isc.AMC.help.doc";
	
	/**
	 * These bracketed strings are the raw inheritance markers, and LOCALIZED_PARENT and
	 * LOCALIZED_NO_INHERITANCE below are their message keys.
	 */
	public static final String PARENT="[parent]";
	public static final String NO_INHERITANCE="[no inheritance]";
	
	// string equivalents displayed in config properties table for attributes inheritance.
	public static final String LOCALIZED_PARENT = "LOCALIZED.INHERIT.PARENT";
	public static final String LOCALIZED_NO_INHERITANCE = "LOCALIZED.INHERIT.NONE";

	// image file locations
	public static final String COMPONENT_RUNNING_GIF_LOCATION = "/amc_images/component_running.gif";
	public static final String COMPONENT_NOT_RUNNING_GIF_LOCATION = "/amc_images/component_not_running.gif";
	public static final String ACTION_MANAGER_TRIGGERED = "/amc_images/am_run.gif";
	public static final String ACTION_MANAGER_NOT_TRIGGERED = "/amc_images/am_not_run.gif";
	public static final String ACTION_MANAGER_RUNNING_GIF_LOCATION = "/amc_images/am_running.gif";
	public static final String ACTION_MANAGER_NOT_RUNNING_GIF_LOCATION = "/amc_images/am_stopped.gif";
	public static final String USER_GIF_LOCATION = "/amc_images/user_icon.gif";
	public static final String GROUP_GIF_LOCATION = "/amc_images/group_icon.gif";
	
	/**
	 * The running/not-running text is separate from the single-letter RUNNING/STOPPED codes used
	 * for servers.
	 */
	public static final String AM_RUNNING = "RUNNING";
	public static final String AM_NOT_RUNNING = "NOT_RUNNING";
	public static final String AM_STATUS = "AM_STATUS";
	
	/**
	 * Server change kinds use words of unequal length: "UPDATE", "DEL" and "ADD".
	 */
	public static final String AM_SERVER_UPDATE = "UPDATE";
	public static final String AM_SERVER_DELETE = "DEL";
	public static final String AM_SERVER_ADD = "ADD";
	
	/**
	 * These are the names of the four property stores, given as hyphenated labels.
	 */
	public static final String JAVA_STORE = "Java-Properties";
	public static final String GLOBAL_STORE = "Global-Properties";
	public static final String SOLUTION_STORE = "Solution-Properties";
	public static final String SYSTEM_STORE = "System-Properties";
	
	/**
	 * Server version is compared as a string, "7.0", not as a number.
	 */
	public static final String SERVER_VERSION_70 = "7.0";
	
	/**
	 * This holds the same text as CONSOLE_ADMINISTRATOR, so both constants name one role.
	 */
	public static final String ISC_ROLE_ADMIN = "TDI AMC Admin";
	public static final String ISC_ROLE_USER = "TDI AMC User";
	public static final String LWI_SERVER = "Lotus Expeditor Web Container";
	public static final String WAS_SERVER = "Websphere Application Server";
	/**
	 * "Server Type" is a label and key text, while the two constants above give the possible
	 * values.
	 */
	public static final String SERVER_TYPE = "Server Type";
	
	/**
	 * Selection flags reuse "Y"/"N".
	 */
	public static final String SELECT_VALUE_TRUE = "Y";
	public static final String SELECT_VALUE_FALSE = "N";
	
	static{
		// This runs once, when the class is first loaded, so a property set after that is ignored.
		String sAMCHelpPluginName = System.getProperty("HELP_PLUGIN_NAME");
		// A value that is null, empty or only spaces keeps the default. For example,
		// -DHELP_PLUGIN_NAME=" " leaves the built-in name, while a non-blank value is stored
		// untrimmed.
		if(sAMCHelpPluginName!=null && sAMCHelpPluginName.trim().length()>0)
			AMC_HELP_PLUGIN_NAME = sAMCHelpPluginName;
	}
}
