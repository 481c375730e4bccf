/*
 * Holds shared string constants for the console. These are short key names for the user's login,
 * password, server, locale and IP values, dotted names of message property sets under
 * com.ibm.di.console.console_nls, a right-to-left marker, and the bare names of the console's XML
 * configuration and password files. Every member is a static constant, and the private constructor
 * keeps the class from being instantiated.
 */
package com.ibm.di.console.utils;

public class ConsoleConstants
{
     public static final String TASK_NAME = "task-name";

     public static final String TASK_COMPONENT = "task-component";

     public static final String USER_LOGIN = "idsuserid";

     public static final String USER_PASSWORD = "idspasswd";

     public static final String USER_SERVER = "idsserver";

     public static final String USER_LOCALE = "idslocale";
    
    public static final String CONSOLE_ADMIN = "consoleadmin";
    
    public static final String USER_IP = "idsuserip";
    

     /**
      * Each *_PROPERTIES value shares the com.ibm.di.console.console_nls prefix and differs only
      * in its last segment. A value must match that name exactly wherever it is looked up.
      */
     public static final String LOGIN_PROPERTIES =
     "com.ibm.di.console.console_nls.LoginProp";

     public static final String LOGIN_ERROR_PROPERTIES =
     "com.ibm.di.console.console_nls.LoginErrorProp";

     public static final String CONEXCEPTION_PROPERTIES =
     "com.ibm.di.console.console_nls.GeneralExceptionProp";

     public static final String CONNAV_PROPERTIES =
     "com.ibm.di.console.console_nls.ConsoleNavProp";

     public static final String CONBANNERFRAME_PROPERTIES =
     "com.ibm.di.console.console_nls.BannerFrameProp";

     public static final String UNAUTHACCESS_PROPERTIES =
     "com.ibm.di.console.console_nls.UnAuthAccessProp";

     public static final String SERVERSTATUS_PROPERTIES =
     "com.ibm.di.console.console_nls.ServerStatusProp";

     public static final String TASKSTATUS_PROPERTIES =
     "com.ibm.di.console.console_nls.TaskStatusProp";

     public static final String LOGOUT_PROPERTIES =
     "com.ibm.di.console.console_nls.LogoutProp";

     public static final String CONSOLE_PROPERTIES =
     "com.ibm.di.console.console_nls.ConsoleProp";
     
     public static final String LOGFILE_PROPERTIES =
    	     "com.ibm.di.console.console_nls.LogFilesProp";

     /**
      * The leading @ sets this marker apart from the plain lower-case key names above it.
      */
     public static final String JSP_RIGHT_TO_LEFT = "@JSP_RIGHT_TO_LEFT";

     public static final String CONST_STR_TRUE = "true";

     public final static String   WNUSEROBJECT   = "WnUserObject";
     public final static String   WNUSERID   = "WnUserID";

    // amconsole files
    public static final String APP_REG_FILE = "AppReg.xml";

    /**
     * These are file names without directories. FileLocator's getters return directories that
     * already end in a separator, so joining one with a name here gives a full path, for example
     * the SessionConfig directory followed by SessionMgmt.xml.
     */
    public static final String SESSION_MGMT_FILE = "SessionMgmt.xml";

    public static final String SERVERS_INFO_FILE = "ServersInfo.xml";

    public static final String WEBAPP_INFO_FILE = "WebAppInfo.xml";   
    
    public static final String SCHEMA_SETTINGS_FILE = "SchemaSettings.xml";

    public static final String CONSOLE_PASSWD_FILE = "console_passwd";
    
    public static final String CONSOLE_LOGIN_EXCEPTION = "ConsoleLoginException";

     /**
      * The constructor is private, so no instance can be made and the constants are reached only
      * through the class name.
      */
     private ConsoleConstants()
     {
     }

}
