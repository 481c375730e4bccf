/*
 * Static helpers for the console code: localized text lookup, user messages, role and config-view
 * queries, AM status polling, rule deletion, and conversion between Entry objects, strings and
 * serialized bytes. Text comes from the com.ibm.di.amc.tdiamc bundle, and bundles for other
 * locales are cached in resourceBundleStore. getTMSMessage can wrap a message in an HTML link when
 * the ERROR_URL system property supplies a template. The database helpers obtain a connection from
 * DBConnectionFactory per call, close statements and result sets through the null-tolerant close
 * helpers, and finish with commitAndCloseConnection. getAMStatus keeps heartbeat state in static
 * fields that persist across calls, and startAMUpdateThread runs it in a loop; deleteRule clears
 * child tables one deleteTable call at a time before the master row, then records the deletion
 * through ruleModified.
 */
package com.ibm.di.amc.util;

import com.ibm.di.amc.isc.LWIUserManager;
import com.ibm.di.amc.isc.WASUserManager;
import com.ibm.di.api.remote.ConfigInstance;
import com.ibm.di.console.UserManagement.User;
import com.ibm.di.entry.Attribute;
import com.ibm.di.entry.Entry;
import com.ibm.icu.text.MessageFormat;
import com.ibm.icu.util.StringTokenizer;
import com.ibm.ui.application.WebApplicationAdapter;
import com.ibm.ui.framework.TaskInformation;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helper class with some static methods
 */
public class AMCUtils
{
	/**
	 * Default bundle, loaded once at class init. It seeds the locale cache and is the only bundle
	 * getTMSLogMessage reads, so log text ignores any caller locale.
	 */
	private static PropertyResourceBundle resourceBundle = (PropertyResourceBundle)java.util.PropertyResourceBundle.getBundle("com.ibm.di.amc.tdiamc");
	/**
	 * While null, getTMSMessage returns plain text. It is set from ERROR_URL at class load when
	 * that property is non-blank, and being public and non-final, other code can also replace it.
	 */
	public static String AMC_ERRORCODE_HELP_URL = null;
	/**
	 * Placeholder inside the help-link template that getTMSMessage replaces with the message ID
	 * taken from the start of the message.
	 */
	private static final String REPLACE_PATTERN = "<<AMC_ERR_CODE>>";
  private static final Logger AMC_LOGGER = Logger.getLogger("com.ibm.di.amc");
  /**
   * Locale-to-bundle cache filled lazily by getLocaleSpecificResourceBundle; the static block
   * seeds it with the default bundle.
   */
  private static Hashtable resourceBundleStore = null;
  /**
   * Lock held only around the FLAG_HOLDER update in getAMStatus.
   */
  private static final Object mutex = new Object();

  // AM status monitoring
  private static int m_PreviousAMValue = -1;
  /**
   * Time of the last recorded heartbeat change. It starts at class load, so getAMStatus calls
   * within the first 90 seconds return the stored previous status without comparing counters.
   */
  private static long m_PreviousTimeValue = Calendar.getInstance().getTimeInMillis();
  /**
   * Status returned by the previous getAMStatus call; it is repeated while the 90-second window
   * has not elapsed.
   */
  private static String m_PrevStatus = "NOT_RUNNING";

  private static final String LOCALHOST = "LOCALHOST";

  /**
   * Runs once at class load after the field initializers above, so resourceBundle already holds
   * the default bundle when it is cached here.
   */
  static 
  {
  	resourceBundleStore = new Hashtable();
  	resourceBundleStore.put(resourceBundle.getLocale(),resourceBundle);
    String errorURL = System.getProperty("ERROR_URL");
    // A null or all-blank ERROR_URL leaves the help URL null, which turns off the HTML link in
    // getTMSMessage.
    if (errorURL != null && errorURL.trim().length() > 0) AMC_ERRORCODE_HELP_URL = errorURL;
  }

  /**
   * Returns the bundle for p_locale, loading and caching it on first request. p_locale must be
   * non-null because equals is called on it.
   */
  public static PropertyResourceBundle getLocaleSpecificResourceBundle(Locale p_locale)
  {
    // the default resource bundles already exist .. no need to create again
    Locale defaultLocale = resourceBundle.getLocale();
    // The default bundle is answered directly without a cache lookup, although the static block
    // also stored it in the cache.
    if(p_locale.equals(defaultLocale))
      return resourceBundle;

    if(resourceBundleStore.containsKey(p_locale))
      return (PropertyResourceBundle)resourceBundleStore.get(p_locale);

    // getBundle applies the standard fallback chain, so a locale without its own file still yields
    // a bundle, and that fallback is cached under the requested locale.
    PropertyResourceBundle l_resourceBundle = (PropertyResourceBundle)java.util.PropertyResourceBundle.getBundle("com.ibm.di.amc.tdiamc",p_locale);
    resourceBundleStore.put(p_locale,l_resourceBundle);
    return l_resourceBundle;
  }

  /**
   * Produces a SQL value for inclusion in query text: "abc" becomes 'abc' in single quotes, and
   * null becomes the bare word NULL.
   */
  public static String prepareDBString(String value) 
  {
    if(value == null)
      return "NULL";
    else
      return "'" + value + "'";
  }

  /*
   String not empty check
   */
  public static boolean isNotEmpty(String value)
  {
    // True only for a non-null string of length at least one; a string of spaces counts as not
    // empty.
    if (value != null && value.length() > 0)
      return true;
    else
      return false;
  }

  /**
   * Shows a modal two-button message titled by the CONFIRMATION_MESSAGE_TITLE label and returns
   * true only when invoke reports index 0, the ok button; cancel is passed as the default button.
   * It differs from getConfirmation only in the message type passed to TaskMessage.
   */
  public static boolean getConfirmationWarning(String ok,String cancel,String message,UserTaskManager utm,Locale p_locale) 
  {
	  String[] buttons = new String[2];
	  buttons[0] = ok;
	  buttons[1] = cancel;
	  TaskMessage tm = new TaskMessage(utm,message,getTMSLabel("CONFIRMATION_MESSAGE_TITLE",p_locale),3,buttons,buttons[1]);
	  int retVal = tm.invoke();
	  //return true if ok is selected and false if cancel is selected
	  if (retVal == 0) {
		  return true;
	  }
	  return false;
  }
  
  // Method extended for confirmation message
  public static boolean getConfirmation(String ok,String cancel,String message,UserTaskManager utm,Locale p_locale)
  {
	  String[] buttons = new String[2];
	  buttons[0] = ok;
	  buttons[1] = cancel;
	  // Same flow as getConfirmationWarning with a different message type code; any result other
	  // than 0 counts as cancel.
	  TaskMessage tm = new TaskMessage(utm,message,getTMSLabel("CONFIRMATION_MESSAGE_TITLE",p_locale),4,buttons,buttons[1]);
	  int retVal = tm.invoke();
	  //return true if ok is selected and false if cancel is selected
	  if (retVal == 0) {
		  return true;
	  }
	  return false;
  }

  /**
   * Error text shown here goes into the task's information area through addTaskInformation rather
   * than a modal dialog; the Panel variants show a TaskMessage instead.
   */
  public static void showErrorMessage(String message,UserTaskManager utm,Locale p_locale)
  {
    showErrorMessage(message, getTMSLabel("ERROR_MESSAGE_TITLE", p_locale), utm);
  }

  public static void showErrorMessage(String message,String title,UserTaskManager utm)
  {
  	utm.addTaskInformation(new TaskInformation(1,title,message,null,null,null,null));
  }
  
  public static void showErrorMessagePanel(String message,UserTaskManager utm,Locale p_locale)
  {
    showErrorMessagePanel(message, getTMSLabel("ERROR_MESSAGE_TITLE", p_locale),utm, p_locale);
  }
  
  public static void showErrorMessagePanel(String message,String title,UserTaskManager utm,Locale p_locale)
  {
  	// Modal dialog with a single button labelled from the OK resource; the value returned by
  	// invoke is not used since there is only one choice.
  	TaskMessage tm = new TaskMessage(utm,message,title,1,new String[]{getTMSLabel("OK",p_locale)},null);
 		tm.invoke();
  }

  public static void showMessage(String message,UserTaskManager utm,Locale p_locale)
  {
  	
  	// Title comes from the INFORMATION_TITLE label in the caller's locale.
  	showMessage(message, getTMSLabel("INFORMATION_TITLE", p_locale), utm);
  }

  public static void showMessage(String message,String title,UserTaskManager utm)
  {
  	utm.addTaskInformation(new TaskInformation(3,title,message,null,null,null,null));
  }

  public static void showWarningMessage(String message,UserTaskManager utm,Locale p_locale)
  {
  	// Unlike the error and information helpers, the warning helper has no variant that takes an
  	// explicit title.
  	utm.addTaskInformation(new TaskInformation(2,getTMSLabel("WARNING_TITLE",p_locale),message,null,null,null,null));
  }

  public static void showMessagePanel(String message,UserTaskManager m_utm,Locale p_locale)
  {
    showMessagePanel(message, getTMSLabel("INFORMATION_TITLE", p_locale), m_utm, p_locale);
  }

  public static void showMessagePanel(String message,String title,UserTaskManager utm,Locale p_locale)
  {
  	// Same as showErrorMessagePanel apart from the message type code passed to TaskMessage.
  	TaskMessage tm = new TaskMessage(utm,message,title,2,new String[]{getTMSLabel("OK",p_locale)},null);
 		tm.invoke();
  }

  /**
   * This method checks if the configview supplied exists, returning true if a config instance
   * is found for it and false otherwise. This is used for triggers which should not fire for non existent
   * configinstances.
   */
  public static boolean isConfigViewAvailable(String configViewId)
  {
    // A view counts as available only when the session factory maps it to a ConfigInstance.
    ConfigInstance cInstance = TDISessionFactory.getInstance().getConfigInstanceForConfigView(configViewId);
    if(cInstance == null)
      return false;
    else
      return true;
  }

  /**
   * Null-tolerant close that logs an SQLException at WARNING instead of throwing, so finally
   * blocks can close every resource in sequence even when one close fails.
   */
  public static void closeStatement(Statement stmt)
  {
    try
    {
      if (stmt != null) stmt.close();
    }
    catch (SQLException sqe)
    {
    	AMC_LOGGER.log(Level.WARNING,getTMSLogMessage("AMCUTILS.ERROR_CLOSING_STATEMENT"),sqe);
    }
  }

  /**
   * Same contract as closeStatement, applied to result sets.
   */
  public static void closeResultSet(ResultSet rs)
  {
    try
    {
      if (rs != null) rs.close();
    }
    catch (SQLException sqe)
    {
    	AMC_LOGGER.log(Level.WARNING,getTMSLogMessage("AMCUTILS.ERROR_CLOSING_RESULTSET"),sqe);
    }
  }

  /**
   * Every helper in this class ends with this call, so read-only paths also commit. A closed
   * connection is skipped. A commit failure is logged, and the connection is still closed.
   */
  public static void commitAndCloseConnection(Connection conn)
  {
    try
    {
      if (conn != null && !conn.isClosed()) { try { conn.commit(); } finally { conn.close(); } }
    }
    catch (SQLException sqe)
    {
      AMC_LOGGER.log(Level.WARNING,getTMSLogMessage("AMCUTILS.ERROR_CLOSING_CONNECTION"),sqe);
    }
  }


  /* Returns the title of the value descriptor with the given name */
  public static String getValue(ValueDescriptor[] array, String id)
  {
    // Linear search returning the title of the first descriptor whose name equals id, or null when
    // nothing matches or either argument is null; every element must have a non-null name.
    if(id == null || array == null)
      return null;

    for( int i=0; i<array.length; i++ )
      if( array[i].getName().equals(id) )
        return (String)array[i].getTitle();
    return null;
  }

  /**
   * Reverse of getValue: finds the first descriptor by title and returns its name; every title
   * checked must be non-null.
   */
  public static String getID(ValueDescriptor[] array, String value)
  {
    if(value == null || array == null)
      return null;

    for( int i=0; i<array.length; i++ )
      if( array[i].getTitle().equals(value) )
        return (String)array[i].getName();
    return null;
  }

  /**
   * Builds the same TaskInformation as showMessage, with the title given as the first parameter.
   */
  public static void showStatusMessage(String title, String message, UserTaskManager m_utm)
  {
    m_utm.addTaskInformation(new TaskInformation(3, title, message, null, null, null, null));
  }

  /**
   * Joins prefix and configPath unless configPath already looks absolute. A blank prefix returns
   * configPath unchanged; otherwise configPath must be non-null and, once trimmed, at least two
   * characters long, since charAt(1) and charAt(0) are both read.
   */
  public static String prefixIfRelativePath(String prefix, String configPath)
  {
    if (prefix == null || prefix.trim().length() <= 0) return configPath;

    prefix = prefix.trim();

    char lastChar = prefix.charAt(prefix.length() - 1);
    char firstChar = prefix.charAt(0);
    // The separator added depends on the prefix style: "/opt/app" gets a forward slash, giving
    // "/opt/app/", while "C:\app" or any prefix containing a colon gets a backslash. A prefix
    // already ending in either slash is kept as it is.
    if (lastChar != '\\' && lastChar != '/')
    {
      if (firstChar == '/' && prefix.indexOf(':') < 0)
        prefix = prefix + "/";
      else
        prefix = prefix + "\\";
    }

    configPath = configPath.trim();
    // A colon in position 1 ("e:\conf.xml") or a leading slash ("/conf.xml") marks an absolute
    // path, which is returned trimmed; "conf.xml" with prefix "/opt/app" becomes
    // "/opt/app/conf.xml".
    if (configPath.charAt(1) == ':' || // e:
        configPath.charAt(0) == '/') // /dgdg
    {
      // This is proper (seems) it is absolute path
      return configPath;
    }

    return prefix + configPath;

  }

	/**
	 * Looks up programmerKey in the locale's bundle, fills placeholders from listOfValues, and
	 * splits the result at its first blank into a message ID and text. ResourceBundle.getString
	 * throws MissingResourceException for an absent key, and that exception reaches the caller; a
	 * null key returns "".
	 */
	public static String getTMSMessage(String programmerKey, String[] listOfValues, Locale p_locale)
	{
		String tmsString = null;
    if (programmerKey == null) return "";

		PropertyResourceBundle l_resourceBundle = getLocaleSpecificResourceBundle(p_locale);
		tmsString = l_resourceBundle.getString(programmerKey);

		if (tmsString != null && tmsString.trim().length() > 0)
		{
      // listOfValues.length check required for parameters set to null.
      if (listOfValues != null && listOfValues.length > 0)
        tmsString = MessageFormat.format(tmsString, listOfValues);
      tmsString = tmsString.trim();

      // The expected message layout is an ID, one blank, and then the readable text.
      int index = tmsString.indexOf(' ');
      // Take first token .. till the first blank
      String tmsID = tmsString.substring(0, index);
      String message = tmsString.substring(index + 1);

      String errorCodeURL = AMC_ERRORCODE_HELP_URL;
      if (errorCodeURL == null) return tmsString;
      index = errorCodeURL.indexOf(REPLACE_PATTERN);
      // If no replace pattern then just return the string
      if (index <= 0) return tmsString;

      // With template "A<<AMC_ERR_CODE>>B" and message "ID1 Load failed", the URL becomes "AID1B"
      // and the method returns "<html> <a href='AID1B' target='a'>ID1</a> <br/>Load
      // failed</html>".
      errorCodeURL = errorCodeURL.substring(0, index) + tmsID + errorCodeURL.substring(index + REPLACE_PATTERN.length());

      errorCodeURL = " <a href='" + errorCodeURL + "' target='a'>" + tmsID + "</a> ";

      String toReturn = "<html>" + errorCodeURL + "<br/>" + message + "</html>";
      return toReturn;
		}
		else
		{
			// Reached when the bundle value is blank; the key itself is returned so the caller
			// still has something to show.
			AMC_LOGGER.info(getTMSLogMessage("AMCUTILS.TMS_KEY_NOT_FOUND", programmerKey));
			return programmerKey;
		}

	}

	public static String getTMSMessage(String programmersKey, Locale p_locale)
	{
    String[] value = null;
		// The typed null array selects the String[] overload rather than the single-String one.
		return getTMSMessage(programmersKey, value, p_locale);
	}

	public static String getTMSMessage(String programmersKey,String value,Locale p_locale)
	{
		// Wraps the single value as placeholder {0}; a null value still makes a one-element array,
		// so formatting runs.
		return getTMSMessage(programmersKey, new String[]{value}, p_locale);
	}

	/**
	 * Plain label lookup with no formatting and no HTML link; as in getTMSMessage, an absent key
	 * makes getString throw.
	 */
	public static String getTMSLabel(String programmersKey, Locale p_locale)
	{
    PropertyResourceBundle l_resourceBundle = getLocaleSpecificResourceBundle(p_locale);
    String str = l_resourceBundle.getString(programmersKey);
    if (str != null) return str;
    return programmersKey;
	}

	public static String getTMSLabel(String programmersKey,String[] listOfValues,Locale p_locale)
	{
    PropertyResourceBundle l_resourceBundle = getLocaleSpecificResourceBundle(p_locale);
    l_resourceBundle.getString(programmersKey);
		// The second getString call supplies the pattern that MessageFormat fills from
		// listOfValues.
		String message = (String) l_resourceBundle.getString(programmersKey);
    if (message == null) return programmersKey;
		return MessageFormat.format(message, listOfValues);
	}

	/**
	 * Log text always comes from the default bundle, whatever locale the user interface is using.
	 */
	public static String getTMSLogMessage(String programmersKey)
	{
    String str = resourceBundle.getString(programmersKey);
    if (str != null) return str;
    return programmersKey;
	}
  /**
   * Wraps val as placeholder {0}.
   */
  public static String getTMSLogMessage(String programmersKey, String val)
  {
    return getTMSLogMessage(programmersKey, new String[]{val});
  }

	public static String getTMSLogMessage(String programmersKey,String[] listOfValues)
	{
		String message = (String) resourceBundle.getString(programmersKey);
    if (message == null) return programmersKey;
		return MessageFormat.format(message, listOfValues);
	}

  /*
   Returns the role of a user or group for a particular configview
   */
  public static String getUserRoleForCV(int configViewID, String userID)
  {
    boolean isConfigAdmin = false;
    boolean isAdmin = false;
    boolean isExec = false;
    boolean isRead = false;

    Connection conn = null;
    PreparedStatement pstmt1 = null;
    PreparedStatement pstmt2 = null;
    ResultSet rs1 = null;
    ResultSet rs2 = null;


    try{
      // Reads only the first ACL row for this user or group on the view. A role of C_ADM, ADM,
      // EXEC or READ is returned as it is, and any other stored value gives NONE. The return
      // inside try still runs the finally block, so resources are released on that path too.
      conn = DBConnectionFactory.getInstance().getConnection();
      //Query to check if user is of role being asked for cv id passed as argument
      pstmt1 = conn.prepareStatement("Select ROLE from CONFIG_VIEW_ACL where CV_ID=? and USER_GROUP_ID=?");
      pstmt1.setInt(1,configViewID);
      pstmt1.setString(2,userID);
      rs1 = pstmt1.executeQuery();
      String role = null;
      if (rs1.next()){
        role = rs1.getString(1);
        if(role.equals("C_ADM")||role.equals("ADM")||role.equals("EXEC")||role.equals("READ"))
          return role;
        else
          return "NONE";
      }pstmt1.clearParameters();
      closeStatement(pstmt1);


    }catch (Exception ex)
    {
      AMC_LOGGER.log(Level.WARNING,getTMSLogMessage("AMCUTILS.UNABLE_TO_DETERMINE_USER_ROLES", new String[]{userID, configViewID+""}), ex);
    }
    finally
    {
      closeResultSet(rs1);
      closeResultSet(rs2);
      closeStatement(pstmt1);
      closeStatement(pstmt2);
      commitAndCloseConnection(conn);
    }
    // Reached when no ACL row matches or the query failed; all four flags still hold their initial
    // false here, so this chain yields NONE.
    if(isConfigAdmin)
      return "C_ADM";
    else if(isAdmin)
      return "ADM";
    else if(isExec)
      return "EXEC";
    else if(isRead)
      return "READ";
    else
      return "NONE";
  }

  /*
   Checks whether the user holds the config admin role on any config view
   */
  public static boolean isUserConfigAdmin(String userID)
  {
    Connection conn = null;
    PreparedStatement pstmt1 = null;
    PreparedStatement pstmt2 = null;
    PreparedStatement pstmt3 = null;

    ResultSet rs1 = null;
    ResultSet rs2 = null;
    ResultSet rs3 = null;

    try
    {
      // True when any ACL row gives this exact user or group ID the C_ADM role on some view;
      // memberships in GROUP_DETAILS are not consulted. A query failure is logged and reported as
      // false.
      conn = DBConnectionFactory.getInstance().getConnection();
      //Check the user Roles from the Config_View_ACL table
      pstmt1 = conn.prepareStatement("Select USER_GROUP_ID from CONFIG_VIEW_ACL where USER_GROUP_ID=? and ROLE=? ");
      pstmt1.setString(1, userID);
      pstmt1.setString(2, "C_ADM");
      rs1 = pstmt1.executeQuery();
      if (rs1.next())
      {
        return true;
      }
    }
    catch (Exception ex)
    {
      AMC_LOGGER.log(Level.WARNING, getTMSLogMessage("AMCUTILS.UNABLE_TO_DETERMINE_USER_ROLES.2", userID), ex);
    }
    finally
    {
      closeResultSet(rs1);
      closeResultSet(rs2);
      closeResultSet(rs3);
      closeStatement(pstmt1);
      closeStatement(pstmt2);
      closeStatement(pstmt3);

      commitAndCloseConnection(conn);
    }

    return false;
  }



  /**
   * Collects distinct CONFIG_ID values of views on serverID where the user, or any group listed
   * for the user in GROUP_DETAILS, holds C_ADM. Only C_ADM is queried, whatever userRole holds
   * beyond the admin check, and userRole must be non-null.
   */
  public static Vector getAuthorizedConfigInstances(String userID, int serverID, String userRole)
  {

    String query1 = "Select A.CONFIG_ID from CONFIG_VIEW_MASTER A," +
       "CONFIG_VIEW_ACL B where A.CV_ID=B.CV_ID and A.SERVER_ID=? and B.USER_GROUP_ID=? and B.ROLE=? ";
    String query3 = "Select A.CONFIG_ID from CONFIG_VIEW_MASTER A,CONFIG_VIEW_ACL B" +
       " where A.CV_ID=B.CV_ID and A.SERVER_ID=?" +
       " and B.USER_GROUP_ID=? and B.ROLE=? ";

    Vector vConfigInstances = new Vector();
    // The admin role string short-circuits to an empty vector before any database access.
    if(userRole.equals("TDI AMC Admin"))
      return vConfigInstances;

    Connection conn = null;
    PreparedStatement pstmt1 = null;
    PreparedStatement pstmt2 = null;
    PreparedStatement pstmt3 = null;

    ResultSet rs1 = null;
    ResultSet rs2 = null;
    ResultSet rs3 = null;

    try
    {
      conn = DBConnectionFactory.getInstance().getConnection();
      //Check the user Roles from the Config_View_ACL table
      pstmt1 = conn.prepareStatement(query1);
      pstmt1.setInt(1, serverID);
      pstmt1.setString(2, userID);
      pstmt1.setString(3, "C_ADM");
      rs1 = pstmt1.executeQuery();
      String configInstance = null;
      while (rs1.next())
      {
        configInstance = rs1.getString(1);
        // The contains check keeps the vector free of duplicates when several views on the server
        // share one config.
        if (!vConfigInstances.contains(configInstance))
            vConfigInstances.add(configInstance);
      }

      Vector vGroups = null;
      //Add the groups for that particular users
      pstmt2 = conn.prepareStatement("Select GROUP_ID from GROUP_DETAILS where USER_ID=?");
      pstmt2.setString(1, userID);
      rs2 = pstmt2.executeQuery();
      vGroups = new Vector();
      while (rs2.next())
        vGroups.add(rs2.getString(1));

      //Check if this group has a View created for the server and has ACL defined for the user
      String groupID = null;
      // One statement is prepared and reused for every group, with parameters reset and the result
      // set closed on each pass; the finally block closes rs3 again, which JDBC defines as a no-op
      // on a closed result set.
      pstmt3 = conn.prepareStatement(query3);

      for (int i = 0; i < vGroups.size(); i++)
      {
        groupID = (String) vGroups.get(i);
        pstmt3.clearParameters();
        pstmt3.setInt(1, serverID);
        pstmt3.setString(2, groupID);
        pstmt3.setString(3, "C_ADM");
        rs3 = pstmt3.executeQuery();
        while (rs3.next())
        {
          configInstance = rs3.getString(1);
          if(!vConfigInstances.contains(configInstance))
            vConfigInstances.add(configInstance);
        }
        closeResultSet(rs3);
      }

      //Just to clear it
      vGroups.clear();

    }
    catch (Exception ex)
    {
    	// On failure the vector returned still holds whatever was gathered before the error.
    	AMC_LOGGER.log(Level.WARNING,getTMSLogMessage("AMCUTILS.UNABLE_TO_DETERMINE_AUTHORIZED_CONFIGS"), ex);
    }
    finally
    {
			closeResultSet(rs1);
			closeResultSet(rs2);
			closeResultSet(rs3);
			closeStatement(pstmt1);
			closeStatement(pstmt2);
			closeStatement(pstmt3);

			commitAndCloseConnection(conn);
    }
    return vConfigInstances;
  }

  /**
   * A null user or user name gives an empty vector; admins get every CV_ID in CONFIG_VIEW_MASTER,
   * and others get the CV_ID of each ACL row for their user name whose role is in userRole.
   * Duplicate ids are not removed here, and userRole must be non-null on the non-admin path.
   */
  public static Vector getAuthorizedConfigViews(User user, String[] userRole)
  {
    Vector configViews = new Vector();
    String configView = null;
    Connection conn = null;
    //Check if user is null or getName for User is null then also return the config views vector rather than an exception
    if(user==null||user.getUserName()==null)
      return configViews;

     if(user.isAdmin()){
       //since the user is admin no need to check for roles simply get all configviews.
      PreparedStatement pstmt=null;
      ResultSet rs=null;
      String queryAll = "Select CV_ID from CONFIG_VIEW_MASTER";
      try{
        conn = DBConnectionFactory.getInstance().getConnection();
        pstmt=conn.prepareStatement(queryAll);
        rs = pstmt.executeQuery();
        while(rs.next())
        {
          configView = rs.getString(1);
          if (null != configView)
            configViews.add(configView);
        }
      }catch(Exception ex){
        AMC_LOGGER.log(Level.WARNING, getTMSLogMessage("AMCUTILS.UNABLE_TO_DETERMINE_AUTHORIZED_CONFIGS"), ex);
      }finally{
        closeResultSet(rs);
        closeStatement(pstmt);
        commitAndCloseConnection(conn);
      }
     return configViews;
     }else{
       // getRolesSQLForUser turns the roles into a literal IN list: {"ADM","READ"} gives "in (
       // 'ADM' ,'READ')", so the statement ends with "ROLE in ( 'ADM' ,'READ')".
       StringBuffer inList = getRolesSQLForUser(userRole);
       StringBuffer query =  new StringBuffer("Select CV_ID from CONFIG_VIEW_ACL");
       query.append("  where USER_GROUP_ID=? and ROLE ");
       // Update the query with inlist appended
       StringBuffer queryComplete = query.append(inList);

        PreparedStatement pstmt1 = null;
        ResultSet rs1 = null;
        try{
            conn = DBConnectionFactory.getInstance().getConnection();
            pstmt1 = conn.prepareStatement(queryComplete.toString());
            pstmt1.setString(1, user.getUserName());
            rs1 = pstmt1.executeQuery();
            while(rs1.next())
            {
              configView = rs1.getString(1);
              if (null != configView)
                configViews.add(configView);
            }
          }catch(Exception ex){
            AMC_LOGGER.log(Level.WARNING, getTMSLogMessage("AMCUTILS.UNABLE_TO_DETERMINE_AUTHORIZED_CONFIGS"), ex);
        }finally{
          closeResultSet(rs1);
          closeStatement(pstmt1);
          commitAndCloseConnection(conn);
        }
        return configViews;
       }

  }

  /**
   * Fetches the permitted view ids once, then scans every view ordered by CV_NAME and keeps those
   * whose CV_ID is permitted, so the result follows name order. Each kept holder carries CV_ID as
   * ID, CV_NAME as name and CONFIG_ID as value.
   */
  public static List<IDNameValueHolder> getValidConfigViewList(User user)
  {
    // Get the list of solution view for which current user has any right

    String[] userRoles = new String[]{"ADM", "C_ADM", "EXEC", "READ"};
    // Get all the config view that are allowed for the current user
    Vector allConfigIDs = AMCUtils.getAuthorizedConfigViews(user, userRoles);
    // get all the solution views from DB and then filterout the ones
    // which are not associated with the user
    String selectQuery = "Select CV_ID,CV_NAME,CONFIG_ID from CONFIG_VIEW_MASTER ORDER BY CV_NAME";

    List<IDNameValueHolder> validCV = new Vector<IDNameValueHolder>();

    IDNameValueHolder idName = null;

    Connection conn = null;
    Statement stmt = null;
    ResultSet rs = null;

    String cvId = null;

    try
    {
      conn = DBConnectionFactory.getInstance().getConnection();

      stmt = conn.createStatement();
      rs = stmt.executeQuery(selectQuery);

      while (rs.next())
      {
        idName = new IDNameValueHolder();
        cvId = rs.getString(1);
        // contains on a Vector is a linear scan, so cost grows with the number of views times the
        // number of permitted ids.
        if(allConfigIDs.contains(cvId))
        {
          idName.setID(rs.getString(1));
          idName.setName(rs.getString(2));
          idName.setValue(rs.getString(3));
          validCV.add(idName);
        }
      }

    }catch(SQLException ex)
    {
      // Both catch branches log the same message with the exception text and user name; the list
      // built so far is still returned.
      AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCMONITORMANAGER.ERROR_GETTING_SOLUTION_VIEWS_FOR_USER", new String[]{ex.getMessage(), user.getUserName()}), ex);
    }catch(Exception e)
    {
      AMC_LOGGER.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMCMONITORMANAGER.ERROR_GETTING_SOLUTION_VIEWS_FOR_USER", new String[]{e.getMessage(), user.getUserName()}), e);
    }
    finally {
         closeResultSet(rs);
         closeStatement(stmt);
         commitAndCloseConnection(conn);
     }
     return validCV;
  }

  /**
   * Reads the AM_STATUS row of FLAG_HOLDER, a status in FH_VALUE and a counter in FH_VALUE2, and
   * judges whether the process behind it is alive by whether the counter has moved since the last
   * check. The answer is also stored in m_PrevStatus.
   */
  @Deprecated
   public static String getAMStatus()
     {
       Connection conn = null;
       PreparedStatement pstmt  = null;
       ResultSet rs = null;

       String status1 = null;
       String amStatus = "NOT_RUNNING";
       int value1 = -1;
       long timeout = 1000*90; //90 seconds

       try
       {
         conn = DBConnectionFactory.getInstance().getConnection();
         String query = "Select FH_VALUE,FH_VALUE2 from FLAG_HOLDER where FH_KEY=?";
         pstmt = conn.prepareStatement(query);
         pstmt.setString(1, "AM_STATUS");
         rs = pstmt.executeQuery();

         // Only one record should be present for this query as it is a config state management system.
         if (rs.next())
         {
           status1 = rs.getString(1);
           value1  = rs.getInt(2);

           // A NOT_RUNNING row with counter -1, and any status other than RUNNING, leave the
           // default NOT_RUNNING.
           if (status1.equals("NOT_RUNNING") && value1 == -1)
             amStatus = "NOT_RUNNING";

           else if(status1.equals("RUNNING"))
           {
             long currentTime = Calendar.getInstance().getTimeInMillis();

             // Do not update unless there is a timeout
             if ((currentTime - m_PreviousTimeValue) < timeout)
             {
               amStatus = m_PrevStatus;
             }
             else if (value1 == m_PreviousAMValue)
             {
               // May be stuck or idle for that long...
               amStatus = "NOT_RUNNING";

               // Lets turn the flag from running to not running
               String updateStmt = "Update FLAG_HOLDER SET FH_VALUE=?,FH_VALUE2=? where FH_KEY=?";

               // The select statement is closed before pstmt is reused for the update, so the
               // finally block is left with only the update statement to close.
               closeStatement(pstmt);
               pstmt = conn.prepareStatement(updateStmt);
               pstmt.setString(1, "NOT_RUNNING");
               pstmt.setInt(2, -1);
               pstmt.setString(3, "AM_STATUS");

               synchronized(mutex)
               {
                 pstmt.executeUpdate();
               }

               // The stored counter is reset to -1 to match the value just written to the row.
               m_PreviousAMValue = -1;
             }
             else
             {
               amStatus = "RUNNING";
               m_PreviousAMValue = value1;
               m_PreviousTimeValue = Calendar.getInstance().getTimeInMillis();
             }
           }
         }
         else
         {
           AMC_LOGGER.log(Level.WARNING,getTMSLogMessage("AMCUTILS.UNABLE_TO_DETERMINE_AM_STATUS"));
         }
       }
       catch (Exception ex)
       {
         AMC_LOGGER.log(Level.WARNING,getTMSLogMessage("AMCUTILS.UNABLE_TO_DETERMINE_AM_STATUS"), ex);
       }
       finally {
         closeResultSet(rs);
         closeStatement(pstmt);

         commitAndCloseConnection(conn);
       }
       // Stored even after an error or a missing row, so later calls inside the window repeat
       // NOT_RUNNING.
       m_PrevStatus = amStatus;
       return amStatus;
     }

     /**
      * Every call starts another polling thread; nothing in this class stops one.
      */
     public static void startAMUpdateThread()
     {
     	AMStatusUpdate amStatusUpdate = new AMStatusUpdate();

     	Thread t = new Thread(amStatusUpdate);
     	t.start();
     }


    private static class AMStatusUpdate implements Runnable
    {
    	/**
    	 * The 120-second sleep is longer than the 90-second window in getAMStatus, so once a
    	 * change has been recorded, a counter left unchanged until the next poll is reported as
    	 * NOT_RUNNING.
    	 */
    	public void run()
			{
				while(true)
				{
					try
					{

						AMCUtils.getAMStatus();

						Thread.sleep(120000); // update interval

					}
					catch(Exception e)
					{
						// Any exception, including an interrupt during sleep, is logged and the
						// loop goes on, so the thread never ends by itself.
						AMCUtils.AMC_LOGGER.log(Level.SEVERE, getTMSLogMessage("CONFIGVIEWDETAILSBEAN.THEAD_INTERRUPTED"));
					}
				}
			}

    }



     /**
      * Builds the IN clause from role names matched case-insensitively against READ, EXEC, ADM and
      * C_ADM; only those fixed literals go into the SQL text, never the caller's strings. userRole
      * must be non-null, and an empty array gives "in ( )".
      */
     public static StringBuffer getRolesSQLForUser(String[] userRole)
     {
       	StringBuffer inList = new StringBuffer();
        inList=inList.append("in ( ");
       	int size=userRole.length;
        String role=null;
        for(int cnt=0;cnt<size;cnt++)
        {
          role=userRole[cnt];
          if(role.equalsIgnoreCase("READ"))
          {
            inList.append("'READ'");
          }
          else if(role.equalsIgnoreCase("EXEC"))
          {
             inList.append("'EXEC'");
          }
          else if(role.equalsIgnoreCase("ADM"))
          {
          inList.append("'ADM'");
          }
          else if(role.equalsIgnoreCase("C_ADM"))
          {
          inList.append("'C_ADM'");
          }
          if(cnt<size-1)
            inList.append(" ,");
        }
      inList.append(")");
      return inList;
     }

  /**
   * Returns the ID of the first IDNameHolder whose name equals name, or null. Every element must
   * be an IDNameHolder with a non-null name.
   */
  public static String searchID(String name,Vector myvector)
  {
    IDNameHolder idName=null;
    for(int i=0;i<myvector.size();i++){
      idName=(IDNameHolder)myvector.elementAt(i);
      if(idName.getName().equals(name))
        return idName.getID();
    }
    return null;
  }

  /**
   * Reverse lookup by string ID; the first match wins and null means none matched.
   */
  public static String getName(Vector list, String id)
  {
    String name = null;
    IDNameHolder idNameHolder = null;
    for(int i=0; i<list.size(); i++)
    {
      idNameHolder = (IDNameHolder)list.elementAt(i);
      if(idNameHolder.getID().equals(id))
      {
        name = idNameHolder.getName();
        break;
      }
    }
    return name;
  }

  /**
   * Compares numerically by parsing each holder's ID; a non-numeric ID met before the match throws
   * NumberFormatException.
   */
  public static String getName(Vector list, int id)
  {
    String name = null;
    IDNameHolder idNameHolder = null;
    for(int i=0; i<list.size(); i++)
    {
      idNameHolder = (IDNameHolder)list.elementAt(i);
      if(Integer.parseInt(idNameHolder.getID()) == id)
      {
        name = idNameHolder.getName();
        break;
      }
    }
    return name;
  }

  /* Parses a string of the form Entry[Name1:Value1;Name2:Value2] into an Entry
   */
  public static Entry parseToEntry(String attrValue) throws Exception
  {
    // Inverse of extractStringFromEntry: "Entry[a:1;b:2]" gives attributes a=1 and b=2, with names
    // and values trimmed. null, or text not wrapped in Entry[...], yields an empty Entry without
    // error.
    Entry entry=new Entry();
    if(attrValue==null)
      return entry;
    if (attrValue.startsWith("Entry[")&&attrValue.endsWith("]")) {
           StringTokenizer tokenizer = new StringTokenizer(attrValue.substring(6,
                   attrValue.lastIndexOf(']')),";");
           String token=null;
           String attr=null;
           String value=null;
           boolean throwError=false;
           while(tokenizer.hasMoreTokens()){
               token=tokenizer.nextToken();
               if(token.indexOf(':')>=0){
                   attr=token.substring(0,token.indexOf(':'));
                   value=token.substring(token.indexOf(':')+1);
                   // A token without a colon, with an empty name or value, or with a second colon
                   // such as "a:1:2" is rejected: the whole input is logged and a plain Exception
                   // thrown, dropping any attributes already parsed.
                   if(attr==null||attr.length()==0||value==null||value.length()==0){
                       throwError=true;
                   }else{
                     //check if these contain any more colons inside them
                     if(attr.indexOf(':')>=0||value.indexOf(':')>=0){
                       throwError=true;
                     }else{
                      entry.addAttributeValue(attr.trim(), value.trim());
                     }
                  }
                }else{
                    throwError=true;
                }
                if(throwError){
                    AMC_LOGGER.log(Level.WARNING,getTMSLogMessage("INVALID_ATTR_SPECIFICATION",attrValue));
                    throw new Exception();
                }
           }
       }
    return entry;
  }

   /**
    * Converts the attribute's value to text. A nested Entry becomes "Entry[name:value;...]" with
    * one pair per value, so attribute a with values 1 and 2 gives "Entry[a:1;a:2]", and an empty
    * Entry gives "Entry[]". A null entry or missing attribute gives "", and any other value is
    * cast to String.
    */
   public static String extractStringFromEntry(Entry entry,String attribute)
  {
    //Takes care of evaluating entry elements and appending
    //them in format Entry[Name1:Value1;Name2:Value2] to be stored in the db
    if(entry==null)
      return "";
    Object obj=entry.getObject(attribute);
    if(obj==null)
      return "";
    if(obj instanceof Entry){
      StringBuffer strToReturn = new StringBuffer("Entry[");
      Entry e=(Entry)obj;
      String[] attr=e.getAttributeNames();
      for (int i=0;i<attr.length;i++) {
            Attribute att =e.getAttribute(attr[i]);
            for (int j=0;j<att.size();j++) {
                // A value containing a colon or semicolon produces text that parseToEntry cannot
                // read back into the same attributes.
                strToReturn.append(att.getName())
                        .append(":")
                        .append(att.getValue(j).toString())
                        .append(";");
            }
        }
      // The trailing semicolon is dropped only when at least one pair was written; the buffer
      // starts with "Entry[", so any semicolon found is past index 0.
      if(strToReturn.indexOf(";")>0)
        strToReturn=new StringBuffer(strToReturn.substring(0,strToReturn.length()-1));
      strToReturn.append("]");
      return strToReturn.toString();
    }
    return (String) obj;
  }

  /* Serializes the given object and returns the serialized byte array
    */
   public static byte[] serializeObject(Object obj)throws Exception
   {
    // Uses standard Java serialization, so obj must implement Serializable or writeObject throws;
    // a null argument returns null rather than a serialized null.
    if(obj==null)
    {
      return null;
    }
    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
    	ObjectOutputStream oos = new ObjectOutputStream(bos);
    	oos.writeObject(obj);
      // Closing flushes buffered data into bos, so toByteArray has to come after close.
      oos.close();
    	return bos.toByteArray();
   }

  /* Deserializes the given byte array, blob or stream and returns the object.
  */
  public static Object deserializeObject(Object o)throws Exception
  {
    // Accepts a byte array, a Blob or a ByteArrayInputStream, and anything else, including null,
    // returns null. Blob bytes are read from position 1 as JDBC numbers them, with the length cast
    // to int.
    byte[] array=null;
    if(o instanceof byte[]){
      array=(byte[])o;
    }else if(o instanceof Blob){

      try{
        array = ((Blob)o).getBytes(1,(int)((Blob)o).length());
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(array));
        return ois.readObject();
      }catch(StreamCorruptedException sce){
        // On StreamCorruptedException the Blob bytes are fetched again and deserialization is
        // attempted once more below; a second failure reaches the caller.
        array = ((Blob)o).getBytes(1,(int)((Blob)o).length());
      }
    }else if(o instanceof ByteArrayInputStream){
      ObjectInputStream ois = new ObjectInputStream((ByteArrayInputStream)o);
      return ois.readObject();
    }else{
      return null;
    }

     ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(array));
       return ois.readObject();

  }

  /**
   * Inserts a change row into AM_SERVER_UPDATE_DETAILS on its own connection and commits; on
   * failure it logs and rolls back without throwing. Being synchronized on the class, it excludes
   * deleteRule, deleteTable and ruleModified while it runs.
   */
  public synchronized static void serverModified(int serverID, String modificationType)
   {
    Connection conn = null;
    PreparedStatement pstmt = null;

    try
    {
      conn = DBConnectionFactory.getInstance().getConnection();
      pstmt = conn.prepareStatement("Insert into AM_SERVER_UPDATE_DETAILS (SERVER_ID, CHANGE_TYPE) values (?,?)");

      pstmt.setInt(1, serverID);
      pstmt.setString(2, modificationType);

      pstmt.executeUpdate();

      conn.commit();
    }
    catch (Exception ex)
    {
        AMC_LOGGER.log(Level.WARNING,AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_INSERT_ROW_INTO_AM_SERVER_UPDATE_DETAILS"), ex);
      try
      {
        conn.rollback();
      }
      catch (Exception ee)
      {
      	AMC_LOGGER.log(Level.WARNING,AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR",ee.getMessage()));
      }
    }
    finally
    {
      closeStatement(pstmt);
      commitAndCloseConnection(conn);
    }
   }

   /**
    * True for any value with a fractional part: 2.5 rounds to 2.0, giving true, and 3.0 gives
    * false. NaN gives true because NaN never equals itself, and infinities give false.
    */
   public static boolean isDecimal(double val)
   {
    return (val != Math.rint(val)) ;
   }


  /**
   * Method to check if the current user has "TDI AMC Admin" role
   * @return boolean
   */
  public static boolean isUserAdmin(WebApplicationAdapter webApp)
  {
    // The role check goes through one of two user managers chosen by the Server Type system
    // property; an absent or different value selects WASUserManager.
    boolean isAdmin = false;
    String serverType = System.getProperty("Server Type");
    if ("Lotus Expeditor Web Container".equals(serverType))
    {
      isAdmin = LWIUserManager.isUserInRole("TDI AMC Admin", webApp);
    }
    else
    {
      isAdmin = WASUserManager.isUserInRole("TDI AMC Admin", webApp);
    }

    return isAdmin;
  }


  /*
  Deletes the selected rule from the db
    */
  public synchronized static boolean deleteRule(int selectedRuleID)
  {
    // Deletes every row keyed by the rule id across the history, trigger, action and sub-action
    // tables, deletes the AM_RULES_MASTER row last, then records DEL through ruleModified. Each
    // deleteTable commits on its own connection, so a failure partway leaves earlier deletions
    // committed; the failure is logged and false returned.
    boolean allFine = false;
    try
    {
      // AM_RUN_HISTORY delete
      deleteTable("Delete from AM_RUN_HISTORY where AM_RULE_ID=?",selectedRuleID);

      // Delete unlisted triggers
      deleteTable("Delete from AM_TGR_AL_TERMINATE where AM_RULE_ID=?",selectedRuleID);
      deleteTable("Delete from AM_TGR_SINCE_LAST_EXEC where AM_RULE_ID=?",selectedRuleID);
      deleteTable("Delete from AM_TGR_QRY_AL_RESULT where AM_RULE_ID=?",selectedRuleID);
      deleteTable("Delete from AM_TGR_EVENT_RECEIVE where AM_RULE_ID=?",selectedRuleID);
      deleteTable("Delete from AM_TGR_PROP_VAL_LISTEN where AM_RULE_ID=?",selectedRuleID);
      deleteTable("Delete from AM_TGR_SERVER_API_FAILURE where AM_RULE_ID = ?",selectedRuleID);

      // Delete Timer Trigger Parameters
      deleteTable("Delete from AM_TRG_TIMER where AM_RULE_ID = ?",selectedRuleID);

      // Delete Config load/unload trigger parameters
      deleteTable("Delete from AM_TGR_CONFIG_LOAD where AM_RULE_ID = ?",selectedRuleID);
      deleteTable("Delete from AM_TGR_CONFIG_UNLOAD where AM_RULE_ID = ?",selectedRuleID);

    // deleting inspect assembly line exit code

      deleteTable("Delete from AM_TGR_INSPECT_AL_EXIT_CODE where AM_RULE_ID = ?",selectedRuleID);

    //deleting assembly line start triggers

      deleteTable("Delete from AM_TGR_AL_START where AM_RULE_ID = ?",selectedRuleID);

      deleteTable("Delete from AM_TGR_LOCAL_VARIABLES where AM_RULE_ID = ?",selectedRuleID);

      // deleting all listed actions
      deleteTable("Delete from AM_ACTION_DETAILS_AL where AM_RULE_ID=?",selectedRuleID);
      deleteTable("Delete from AM_ACTION_DETAILS_RULE where AM_RULE_ID=?",selectedRuleID);

      deleteTable("Delete from AM_ACTION_DETAILS_NOTIFY_EVENT where AM_RULE_ID=?",selectedRuleID);

      // listed sub actions
      deleteTable("Delete from AM_PROPERTY_MODIFY where AM_RULE_ID=?",selectedRuleID);
      deleteTable("Delete from AM_COPY_PROPERTY where AM_RULE_ID=?",selectedRuleID);
      deleteTable("Delete from AM_ACTION_DETAILS_WRITE_LOG where AM_RULE_ID=?",selectedRuleID);
      deleteTable("Delete from AM_AL_OPERATION_ATTRIBUTES where AM_RULE_ID=?",selectedRuleID);

      deleteTable("Delete from AM_LOCAL_AM_VARIABLE where AM_RULE_ID=?",selectedRuleID);
      deleteTable("Delete from AM_ACTION_DETAILS_SEND_EMAIL where AM_RULE_ID=?",selectedRuleID);
      deleteTable("Delete from AM_EXECUTE_COMMAND where AM_RULE_ID=?",selectedRuleID);

      deleteTable("Delete from AM_ACTION_DETAILS where AM_RULE_ID=?",selectedRuleID);
      // AM_UPDATE_DETAILS is cleared before ruleModified runs, so after success the only row left
      // there for this rule is the DEL entry added next.
      deleteTable("Delete from AM_UPDATE_DETAILS where AM_RULE_ID=?",selectedRuleID);

      // deleting from Rule Master
      deleteTable("Delete from AM_RULES_MASTER where AM_RULE_ID=?",selectedRuleID);

      // ruleModified logs its own failures without throwing, so allFine still becomes true when
      // the DEL row was not written.
      ruleModified(selectedRuleID, "DEL");
      allFine = true;
     }catch(Exception ex)
     {
        allFine = false;
        AMC_LOGGER.log(Level.WARNING,AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_DELETE_RULE_FROM_DB", selectedRuleID+""), ex);
     }
     return allFine;
  }


  /**
   * Helper method to delete the rows of a rule
   */
  public synchronized static void deleteTable(String sql, int ruleID) throws Exception
  {
    // Runs one statement whose single placeholder is bound to ruleID, and commits it. Any failure,
    // including a failed commit, leads to rollback, close and a new Exception wrapping the cause,
    // so deleteRule stops at the first table that fails.
    PreparedStatement pstmt = null;
    Connection conn = null;
    boolean allFine=false;

    Exception exception = null;

    try
    {
      conn = DBConnectionFactory.getInstance().getConnection();

      pstmt = conn.prepareStatement(sql);
      pstmt.setInt(1, ruleID);
      pstmt.executeUpdate();
      allFine = true;
       if (allFine)
      {
        try
        {
          conn.commit();
        }
        catch (Exception ex)
        {
        	AMC_LOGGER.log(Level.WARNING,AMCUtils.getTMSLogMessage("AMCCONFIGMANAGER.ERROR_COMMITING_CHANGES_TO_DB", ex.getMessage()), ex);
          allFine=false;
        }
      }
    }
    catch(Exception ex)
    {
        exception = ex;
        allFine = false;
    }
    finally
    {
      closeStatement(pstmt);
       if(!allFine)
       {
         try
          {
             conn.rollback();
          }
          catch (Exception ex)
          {
            AMC_LOGGER.log(Level.WARNING,AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR",ex.getMessage()));
          }
          commitAndCloseConnection(conn);
          throw new Exception(exception);
       }
    }
    // Reached only on success; the failure path closes the connection and throws from inside the
    // finally block.
    commitAndCloseConnection(conn);
  }

  /** call this only if you are ready to commit
   */
  public synchronized static void ruleModified(int amID, String modificationType)
  {
    // Inserts a change row into AM_UPDATE_DETAILS on its own connection and commits; errors are
    // logged and rolled back, not thrown, so callers cannot tell whether the row was written.
    Connection conn = null;
    PreparedStatement pstmt = null;

    try
    {
      conn = DBConnectionFactory.getInstance().getConnection();
      pstmt = conn.prepareStatement("Insert into AM_UPDATE_DETAILS (AM_RULE_ID, CHANGE_TYPE) values (?,?)");

      pstmt.setInt(1, amID);
      pstmt.setString(2, modificationType);

      pstmt.executeUpdate();

      conn.commit();
    }
    catch (Exception ex)
    {
      AMC_LOGGER.log(Level.WARNING,AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_INSERT_ROW_INTO_AM_UPDATE_DETAILS"), ex);
      try
      {
        conn.rollback();
      }
      catch (Exception ee)
      {
      	AMC_LOGGER.log(Level.WARNING,AMCUtils.getTMSLogMessage("DB_ROLLBACK_ERROR",ee.getMessage()));
      }
    }
    finally
    {
      closeStatement(pstmt);
      commitAndCloseConnection(conn);
    }
  }

  /**
   * Converts to seconds by unit code, matched case-insensitively: 1.5 with "m" gives 90, 2 with
   * "h" gives 7200, and 1 with "d" gives 86400. Any other code, including null, returns the value
   * unchanged as seconds.
   */
  public static double getTimeIntervalInSecs(double pollingInterval, String units)
  {
    if("m".equalsIgnoreCase(units))
       return pollingInterval*60;
    else if("h".equalsIgnoreCase(units))
       return pollingInterval*60*60;
    else if("D".equalsIgnoreCase(units))
       return (pollingInterval * 24 * 60 * 60);
    else
     return pollingInterval;

  }

  /**
   * Returns SERVER_ID of the first row matching host and port, as a string, or null when nothing
   * matches or the query fails.
   */
  public static String getServerID(String host, int port) {
		String serverId = null;
		String query = "Select SERVER_ID from TDI_SERVER_MASTER where HOST=? and PORT =?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {

			conn = DBConnectionFactory.getInstance().getConnection();
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, host);
			pstmt.setInt(2, port);

			rs = pstmt.executeQuery();
			if (rs.next()) {
				serverId = rs.getString(1);
			}
		} catch (Exception ex) {
			AMC_LOGGER.log(Level.WARNING, getTMSLogMessage(
					"AMCUTILS.ERROR_GETTING_SERVER_ID", new String[] {
							ex.getMessage(), host, port + "" }), ex);
		} finally {
			closeResultSet(rs);
			closeStatement(pstmt);
			commitAndCloseConnection(conn);
		}

		return serverId;
	}


  /**
   * Maps the four property-store names, ignoring case, to their store keys; any other name gives
   * null, and a null propKey throws NullPointerException.
   */
  public static String getTMSPropertyStoreKey(String propKey)
  {
    if(propKey.equalsIgnoreCase("Global-Properties"))
    {
      return "GLOBAL_PROPERTY_STORE";
    }
    else if(propKey.equalsIgnoreCase("Java-Properties"))
    {
      return "JAVA_PROPERTY_STORE";
    }
    else if(propKey.equalsIgnoreCase("Solution-Properties"))
    {
      return "SOLUTION_PROPERTY_STORE";
    }
    else if(propKey.equalsIgnoreCase("System-Properties"))
    {
      return "SYSTEM_PROPERTY_STORE";
    }
    return null;
  }

}
