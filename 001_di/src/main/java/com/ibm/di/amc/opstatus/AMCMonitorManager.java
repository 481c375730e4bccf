/*
 * Reads monitoring data for solution (config) views from a relational database and from remote
 * server sessions, and writes users' preferred-view choices and deletions of AM rule history and
 * logs. Each public method is static and stands alone: it gets a connection from
 * DBConnectionFactory, runs its statements, logs failures under AMCUtils message keys instead of
 * throwing, and releases resources through AMCUtils helpers in finally blocks. getALStatus merges
 * the assembly line names stored for a view with the live ConfigInstance from TDISessionFactory,
 * and takes past start and stop times from tombstones through getLastStartStopTime. The
 * synchronized methods lock on the class, so no two of them run at once.
 */
package com.ibm.di.amc.opstatus;

import com.ibm.di.amc.configadm.AMCConfigManager;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.DBConnectionFactory;
import com.ibm.di.amc.util.IDNameValueHolder;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.Tombstone;
import com.ibm.di.api.remote.AssemblyLine;
import com.ibm.di.api.remote.ConfigInstance;
import com.ibm.di.api.remote.Session;
import com.ibm.di.api.remote.TombstoneManager;
import com.ibm.di.config.interfaces.MetamergeConfig;
import com.ibm.di.console.UserManagement.User;
import com.ibm.icu.text.DateFormat;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class provides following services <br>
 * 1>returns status of solution views as shown in Monitor-> Solution view page
 * 2>returns status of assembly lines of a solution view
 * 3>method to store perefered solution views
 * 
 * 
 */
public class AMCMonitorManager {
	/**
	 * Shared by every method; messages are built from keys by AMCUtils.getTMSLogMessage, with
	 * exception text or IDs as arguments.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.di.amc");

	// for getting config view status as shown in dashboard
	/**
	 * Returns status of all the config views.
	 * 
	 * @param user
	 * @return
	 */
	public static Vector getConfigViewStatus(User user) {

		// Only views on which the user holds one of these four role codes are returned; the
		// authorized IDs are later matched as strings against CV_ID.
		String[] userRoles = { "ADM", "C_ADM", "EXEC", "READ" };
		Vector allConfigIDs = AMCUtils.getAuthorizedConfigViews(user,
				userRoles);
		ConfigViewStatusHolder statusHolder = null;
		Vector vStatus = new Vector();
		Connection conn = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt2 = null;
		PreparedStatement pstmt3 = null;
		ResultSet rs = null;
		ResultSet rs2 = null;
		ResultSet rs3 = null;
		String resultCode = null;
		String statusDesc = null;
		String cvId = null;
	
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			// The three statements are prepared once and reused for every master row, with only
			// the CV_ID parameter rebound per view.
			pstmt = conn
					.prepareStatement("Select CV_ID,CV_NAME,SERVER_ID,CONFIG_ID from CONFIG_VIEW_MASTER ORDER BY CV_NAME");
			pstmt2 = conn
					.prepareStatement("Select AM_RULE_ID from AM_RUN_HISTORY where AM_RULE_ID IN (SELECT AM_RULE_ID from AM_RULES_MASTER where CV_ID=? )");
			pstmt3 = conn
					.prepareStatement("Select HEALTH_AL_RESULT,HEALTH_AL_STATUS_DESC from CONFIG_VIEW_HEALTH_STATUS where CV_ID=?");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				statusHolder = new ConfigViewStatusHolder();
				cvId = rs.getString(1);
				// Vector.contains uses equals, so the CV_ID string must match an authorized entry
				// exactly; unmatched rows get no further queries and are not added.
				if (allConfigIDs.contains(cvId)) {
					statusHolder.setConfigViewID(rs.getString(1));
					statusHolder.setConfigViewName(rs.getString(2));
					statusHolder.setServerID(rs.getString(3));
					statusHolder.setConfigInstanceID(rs.getString(4));
					pstmt2.clearParameters();
					// CV_ID is converted to int for binding; a non-numeric value throws
					// NumberFormatException, which the SQLException catch does not take, so it
					// leaves the method after the finally block closes everything.
					pstmt2.setInt(1, new Integer(statusHolder.getConfigViewID())
							.intValue());
					rs2 = pstmt2.executeQuery();
					// "Y" when at least one history row exists for the view, otherwise "N".
					if (rs2.next()) {
						statusHolder.setAMStatus("Y");
					} else {
						statusHolder.setAMStatus("N");
					}
					pstmt3.clearParameters();
					pstmt3.setInt(1, new Integer(statusHolder.getConfigViewID())
							.intValue());
					rs3 = pstmt3.executeQuery();
					if (rs3.next()) {
						resultCode = rs3.getString(1);
						statusDesc = rs3.getString(2);
						// A null column leaves the holder's own default for that field untouched.
						if(resultCode != null) 	statusHolder.setHealthCheckResult(resultCode);
						if(statusDesc != null)	statusHolder.setHealthCheckStatus(statusDesc);
					}
					else 
						logger.log(
								Level.INFO,
								AMCUtils
										.getTMSLogMessage(
												"NO_HEALTH_AL_DETAILS",statusHolder.getConfigViewName()));
					// The per-view result sets are closed here, inside the loop, because each
					// iteration reassigns rs2 and rs3.
					AMCUtils.closeResultSet(rs2);
					AMCUtils.closeResultSet(rs3);
					vStatus.add(statusHolder);
				}
			}
		} catch (SQLException ex) {
			// A SQL failure ends the loop early, and the views collected so far are still
			// returned, so the caller can receive a partial list.
			logger.log(
					Level.WARNING,
					AMCUtils
							.getTMSLogMessage("MONITOR_MANAGER.ERROR_WHILE_OBTAINING_CONFIG_VIEW_STATUS"),
					ex);
		} finally {
			AMCUtils.closeResultSet(rs);
			AMCUtils.closeStatement(pstmt3);
			AMCUtils.closeStatement(pstmt2);
			AMCUtils.closeStatement(pstmt);
			// Resources are released in reverse order of creation, and the connection is committed
			// and closed even though only reads ran.
			AMCUtils.commitAndCloseConnection(conn);
		}
		// Entries keep the CV_NAME order of the master query.
		return vStatus;
	}

	/**
	 * Returns status of assembly lines of a config view
	 * 
	 * @param configViewID
	 * @return
	 */

	public static Vector getALStatus(String configViewID, Locale locale,
			String configID) {
		int cvID = -1;
		ALStatusHolder alStatusHolder = null;
		try {
			// A non-numeric ID returns null rather than an empty vector, so callers must handle
			// both.
			cvID = new Integer(configViewID).intValue();
		} catch (Exception ex) {
			logger
					.log(
							Level.WARNING,
							AMCUtils
									.getTMSLogMessage("AMCCONFIGMANAGER.INVALID_NUMBER",
											configViewID), ex);
			return null;
		}
		// The session is used only for tombstone lookups in getLastStartStopTime.
		Session sessionTDI = TDISessionFactory.getInstance().getSessionForConfigView(configViewID);

		Vector alStatusVector = new Vector();

		// The names stored for the view drive the output: at most one holder per stored name, in
		// stored order.
		Vector vNames = AMCConfigManager.getInstance().getALsOfConfigView(cvID);
		ConfigInstance configInstance = TDISessionFactory.getInstance().getConfigInstanceForConfigView(configViewID);
		// Without a live config instance every stored AL is reported as not running, and times
		// come from tombstones under the caller-supplied configID.
		if (configInstance == null) {
			for (int i = 0; i < vNames.size(); i++) {
				alStatusHolder = new ALStatusHolder();
				alStatusHolder.setALName(vNames.get(i).toString());
				alStatusHolder.setRunning(false);
				try {
					String[] temp = getLastStartStopTime(sessionTDI, vNames
							.get(i).toString(), configID, locale);
					// getLastStartStopTime returns a two-element array filled with "-" by default,
					// so this guard only matters if it were null.
					if (temp != null && temp.length >= 2) {
						alStatusHolder.setStartTime(temp[0]);
						alStatusHolder.setLastStopTime(temp[1]);
					}
				} catch (Exception ex) {
					logger
							.log(
									Level.WARNING,
									AMCUtils
											.getTMSLogMessage(
													"AMCMONITORMANAGER.ERROR_GETTING_AL_LAST_STOP_TIME",
													new String[] {
															ex.getMessage(),vNames.get(i).toString()}), ex);
				}
				alStatusVector.add(alStatusHolder);
			}
			return alStatusVector;
		}
		String[] allALNames = null;
		MetamergeConfig metaConfig = null;
		AssemblyLine[] runningALs = null;
		// If one of these remote calls fails, the results of calls made before it are kept.
		try {
			allALNames = configInstance.getAssemblyLinesNames();
			metaConfig = configInstance.getConfiguration();
			runningALs = configInstance.getAssemblyLines();
		} catch (Exception ex) {
			logger
					.log(
							Level.WARNING,
							AMCUtils
									.getTMSLogMessage("MONITOR_MANAGER.ERROR_WHILE_OBTAINING_STATUS_OF_RUNNING_ALS"),
							ex);
			metaConfig = null;
			// Empty arrays stand in for missing results: with no names every stored AL is marked
			// not existing, and with no running list every known AL is reported stopped.
			if (allALNames == null) allALNames = new String[0];
			if (runningALs == null) runningALs = new AssemblyLine[0];
		}

		String alNameDB = null;
		 //TODO : This is not portable
		int cut = new String("AssemblyLines/").length();
		boolean found = false;
		boolean running = false;
		Date startTime = null;
		String al = null;
		String shortname = null;
		String statistics = null;

		for (int i = 0; i < vNames.size(); i++) {
			try {
				alStatusHolder = new ALStatusHolder();
				alNameDB = (String) vNames.elementAt(i);
				found = false;
				// Linear, case-sensitive search of the server's AL names for the stored name.
				for (int j = 0; j < allALNames.length; j++) {
					if (allALNames[j].equals(alNameDB)) {
						found = true;
						break;
					}
				}
				if (found) {
					// Reset per AL so values from the previous iteration cannot carry over.
					running = false;
					startTime = null;
					al = null;
					shortname = null;
					statistics = null;
					for (int j = 0; j < runningALs.length; j++) {
						al = runningALs[j].getName();
						// TODO : This is not portable
						shortname = runningALs[j].getName().substring(cut); 
						if (shortname.equals(alNameDB)) {
							running = true;
							try {
								// The statistics start value goes to Date(long) as milliseconds
								// since the epoch.
								startTime = new Date(
										runningALs[j].getStatistics().start);
							} catch (Exception rmi) {
								logger
										.log(
												Level.WARNING,
												AMCUtils
														.getTMSLogMessage(
																"CONFIGVIEWREPORTBEAN.ERROR_GETTING_AL_START_TIME",
																new String[] {
																		rmi.getMessage(),runningALs[j].getName()}),
												rmi);
								startTime = null;
							}
							try {
								statistics = runningALs[j].getStatistics()
										.getMsg();
							} catch (Exception rmi) {
								logger
										.log(
												Level.WARNING,
												AMCUtils
														.getTMSLogMessage(
																"AMCMONITORMANAGER.ERROR_GETTING_AL_STATISTICS",
																new String[] {
																		rmi.getMessage(),al }),
												rmi);
								// "-" becomes the remarks text when statistics cannot be read.
								statistics = "-";
							}
							// The first running instance whose short name matches wins.
							break;
						}
					} // for
					if (running) {
						alStatusHolder.setALName(alNameDB);
						alStatusHolder.setExist(true);
						alStatusHolder.setRunning(true);
						if (startTime == null) {
							alStatusHolder.setStartTime("-");
						} else {
							// ICU formatter with MEDIUM date and LONG time styles in the caller's
							// locale, the same styles getLastStartStopTime uses.
							DateFormat formatter = DateFormat
									.getDateTimeInstance(DateFormat.MEDIUM,
											DateFormat.LONG, locale);
							alStatusHolder.setStartTime(formatter
									.format(startTime));
						}
						alStatusHolder.setRemarks(statistics);
						// A running AL keeps its live start time; the last stop time comes from
						// the latest tombstone, or stays "-" when there is none.
						alStatusHolder.setLastStopTime("-");
						String[] temp = getLastStartStopTime(sessionTDI,
								alNameDB, configInstance.getConfigId(), locale);
						if (temp != null && temp.length >= 2) {
							alStatusHolder.setLastStopTime(temp[1]);
						}

					} else {
						// Known to the server but not running: both times come from the tombstone,
						// else "-".
						alStatusHolder.setALName(alNameDB);
						alStatusHolder.setExist(true);
						alStatusHolder.setRunning(false);
						alStatusHolder.setLastStopTime("-");
						alStatusHolder.setStartTime("-");
						alStatusHolder.setRemarks("-");
						String[] temp = getLastStartStopTime(sessionTDI,
								alNameDB, configInstance.getConfigId(), locale);
						if (temp != null && temp.length >= 2) {
							alStatusHolder.setStartTime(temp[0]);
							alStatusHolder.setLastStopTime(temp[1]);
						}
					}

				} else {
					// Stored for the view but unknown to the config instance: marked not existing,
					// though tombstone times are still looked up.
					alStatusHolder.setALName(alNameDB);
					alStatusHolder.setExist(false);
					alStatusHolder.setRunning(false);
					alStatusHolder.setStartTime("-");
					alStatusHolder.setLastStopTime("-");
					alStatusHolder.setRemarks("-");
					String[] temp = getLastStartStopTime(sessionTDI, alNameDB,
							configInstance.getConfigId(), locale);
					if (temp != null && temp.length >= 2) {
						alStatusHolder.setStartTime(temp[0]);
						alStatusHolder.setLastStopTime(temp[1]);
					}
				}
				alStatusVector.add(alStatusHolder);
			} catch (Exception ex) {
				logger.log(
						Level.WARNING,
						AMCUtils.getTMSLogMessage(
								"AMCMONITORMANAGER.ERROR_GETTING_AL_STATUS",
								ex.getMessage()), ex);
			}
		} // for
		return alStatusVector;
	}

	/**
	 * Returns the start and stop times of the first tombstone returned, formatted for the locale,
	 * as {start, stop}; each slot stays "-" when the server version is skipped, there is no
	 * tombstone, or any call fails.
	 */
	private static String[] getLastStartStopTime(Session session,
			String alName, String configID, Locale locale) {
		String[] time = new String[] { "-", "-" };
		String version = TDISessionFactory.getInstance().getServerVersion(session);
		DateFormat formatter = DateFormat.getDateTimeInstance(
				DateFormat.MEDIUM, DateFormat.LONG, locale);
		// A null version skips the lookup; equals is exact, so "6.1" is skipped but "6.1.1" is
		// not, while startsWith skips "6.0" and "6.0.2".
		if (version == null || version.startsWith("6.0") || version.equals("6.1"))
			return time; // tombstones are not read for 6.0 and 6.1 servers
		
		TombstoneManager m_TombstoneManager = null;
		try {
			m_TombstoneManager = session.getTombstoneManager();
			// The AL name gets the "AssemblyLines/" prefix that the server uses, and at most one
			// tombstone is requested.
			Tombstone[] tombstones = m_TombstoneManager
					.getAssemblyLineTombstones(
							"AssemblyLines/" + alName, configID, 1);

			if (tombstones != null && tombstones.length > 0) {

				Tombstone stone = tombstones[0];
				time[0] = formatter.format(stone.getStartTime());
				time[1] = formatter.format(stone.getTombstoneCreateTime());

			}
		} catch (Exception ex) {
			// Any failure, including a tombstone manager that is not available, is logged under
			// one key and the placeholders are returned.
			logger.log(Level.WARNING, AMCUtils
					.getTMSLogMessage("TOMBSTONE_MANAGER_NOT_RUNNING"), ex);
		}

		return time;
	}

	/**
	 * Returns a list of all preferred configuration Views
	 * 
	 * @param userName
	 * @return
	 */
	public static Vector getPreferredCV(String userName) {
		// IDs come back as strings in database order; an empty vector means no preferences or an
		// error, and no role check is applied here.
		Vector prefCVs = new Vector();
		String selectQuery = "Select CV_ID from PREFERRED_CONFIG_VIEW where USER_ID=?";

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			stmt = conn.prepareStatement(selectQuery);
			stmt.setString(1, userName);
			rs = stmt.executeQuery();
			while (rs.next()) {
				String cvid = rs.getString(1);
				prefCVs.add(cvid);
			}

		} catch (Exception ex) {
			logger
					.log(
							Level.WARNING,
							AMCUtils
									.getTMSLogMessage(
											"AMCMONITORMANAGER.ERROR_RETRIEVING_PREFERRED_SOLUTION_VIEWS",
											ex.getMessage()), ex);

		} finally {
			AMCUtils.closeResultSet(rs);
			AMCUtils.closeStatement(stmt);
			AMCUtils.commitAndCloseConnection(conn);
		}

		return prefCVs;
	}

	/**
	 * Returns a list of solutions (config ID, config name, desc) that the
	 * current user can view
	 * 
	 * @param user
	 * @return
	 */
	public static Vector getConfigViews(User user) {
		Vector vConfigViews = new Vector();
		String[] userRoles = { "ADM", "C_ADM", "EXEC", "READ" };
		Vector allConfigIDs = AMCUtils.getAuthorizedConfigViews(user,
				userRoles);
		// No ORDER BY, so the result follows the database's row order.
		String selectQuery = "Select CV_ID,CV_NAME,CV_DESC from CONFIG_VIEW_MASTER";

		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(selectQuery);
			IDNameValueHolder idNameDesc = null;
			String cvId = null;
			String cvName = null;
			String cvDesc = null;
			while (rs.next()) {
				cvId = rs.getString(1);
				if (allConfigIDs.contains(cvId)) {
					cvName = rs.getString(2);
					cvDesc = rs.getString(3);
					// Null or whitespace-only descriptions become "", for example "   " becomes
					// "".
					if (cvDesc == null || cvDesc.trim().length() <= 0)	cvDesc = "";
					idNameDesc = new IDNameValueHolder(cvId, cvName, cvDesc);
					vConfigViews.add(idNameDesc);
				}
			}
		} catch (Exception ex) {
			logger
					.log(
							Level.WARNING,
							AMCUtils
									.getTMSLogMessage("AMCMONITORMANAGER.ERROR_GETTING_SOLUTION_VIEWS_FOR_USER",
											new String[] { ex.getMessage(),user.getUserName() }), ex);
		} finally {
			AMCUtils.closeResultSet(rs);
			AMCUtils.closeStatement(stmt);
			AMCUtils.commitAndCloseConnection(conn);
		}

		return vConfigViews;
	}

	/**
	 * Methods stores marked as preferred CV under the specified User ID. The
	 * records are stored into the PREFERRED_CONFIG_VIEW table
	 * 
	 * @param userID
	 * @param markedcvIDs
	 *            IDs of the solution views to store as preferred
	 * @param unmarkedcvIDs
	 *            IDs of the solution views to remove from the preferred ones
	 * @return true if an error occurred, false if the setting is stored
	 */
	public synchronized static boolean storeUserCVPreferences(String userID,
			List<String> markedcvIDs, List<String> unmarkedcvIDs) {
		// Starts as true and becomes false only after every delete and insert has run, so any
		// exception leads to a rollback.
		boolean errorOccured = true;
		String delQuery = "Delete from PREFERRED_CONFIG_VIEW where USER_ID=? AND CV_ID=?";
		String storeQuery = "Insert into PREFERRED_CONFIG_VIEW VALUES (?,?)";

		Connection conn = null;
		PreparedStatement stmt1 = null;
		PreparedStatement stmt2 = null;

		try {
			conn = DBConnectionFactory.getInstance().getConnection();

			// The user ID is bound once at index 1; only the CV ID is rebound for each unmarked
			// view.
			stmt1 = conn.prepareStatement(delQuery);
			stmt1.setString(1, userID);

			String cvID = null;
			// deleting UN-MARKED solution views
			if (unmarkedcvIDs != null && unmarkedcvIDs.size() > 0) {
				for (int iIndex = 0; iIndex < unmarkedcvIDs.size(); iIndex++) {
					cvID = unmarkedcvIDs.get(iIndex);
					stmt1.setString(2, cvID);
					// Deleting a pair that is not stored affects no rows and raises no error.
					stmt1.execute();
				}
			}

			// Inserting MARKED solution views
			stmt2 = conn.prepareStatement(storeQuery);
			// VALUES is positional, so the inserts depend on the table's column order being CV ID
			// then user ID.
			if (markedcvIDs != null && markedcvIDs.size() > 0) {
				for (int i = 0; i < markedcvIDs.size(); i++) {
					String prefCVID = markedcvIDs.get(i);
					// "12" binds as 12; a non-numeric ID such as "abc" throws, and the whole call
					// is rolled back, including deletes already run.
					int iCVID = Integer.parseInt(prefCVID);
					stmt2.setInt(1, iCVID);
					stmt2.setString(2, userID);
					stmt2.execute();
				}
			}

			errorOccured = false;

		} catch (Exception ex) {
			logger
					.log(
							Level.WARNING,
							AMCUtils
									.getTMSLogMessage(
											"MONITOR_MANAGER.UNABLE_TO_STORE_USER_PREFERENCES",
											userID), ex);
			errorOccured = true;
		} finally {
			// Statements are closed before the transaction is committed or rolled back.
			AMCUtils.closeStatement(stmt1);
			AMCUtils.closeStatement(stmt2);
		}
		// A commit failure sets the error flag, which sends control into the rollback block below.
		if (!errorOccured && conn != null) {
			try {
				conn.commit();
			} catch (Exception ex) {
				logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage(
						"AMCCONFIGMANAGER.ERROR_COMMITING_CHANGES_TO_DB",
						ex.getMessage()));
				errorOccured = true;
			}
		}
		if (errorOccured && conn != null) {
			try {
				conn.rollback();
				errorOccured = true;
			} catch (Exception ex) {
				logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage(
						"DB_ROLLBACK_ERROR", ex.getMessage()));
			}
		}

		// Releases the connection on every path, after commit or rollback has settled the
		// transaction.
		AMCUtils.commitAndCloseConnection(conn);
		// true means the preferences were not stored.
		return errorOccured;
	}

	/**
	 * Returns the port number for the serverID passed
	 * 
	 * @param serverID
	 * @return
	 */
	public static String getPort(String serverID) {
		// Returned unchanged when no row matches, serverID is not numeric, or the query fails.
		String port = "1099";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			pstmt = conn
					.prepareStatement("Select PORT from TDI_SERVER_MASTER where SERVER_ID=?");
			pstmt.setInt(1, new Integer(serverID).intValue());
			rs = pstmt.executeQuery();
			// PORT is read as a double and truncated, so 1099.0 becomes "1099".
			if (rs.next())	port = Integer.toString((int) rs.getDouble(1));
			
		} catch (Exception ex) {
			logger
					.log(
							Level.WARNING,
							AMCUtils
									.getTMSLogMessage(
											"AMCCONFIGMANAGER.ERROR_GETTING_SERVER_PORT",
											ex.getMessage()), ex);
		} finally {
			AMCUtils.closeResultSet(rs);
			AMCUtils.closeStatement(pstmt);
			AMCUtils.commitAndCloseConnection(conn);
		}
		return port;
	}

	/**
	 * Returns details of all AM rules executed on the given Config View
	 * 
	 * @param configViewID
	 * @return
	 */
	public static Vector getAMDetails(String configViewID) {
		Vector vDetails = new Vector();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		AMRunDetailHolder amRunDetailHolder = null;
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			pstmt = conn
					.prepareStatement("Select A.ID, A.SEVERITY,A.MESSAGE,A.DESCRIPTION,B.NAME,A.LOG_TIME from AM_LOGS A, AM_RULES_MASTER B where A.AM_RULE_ID=B.AM_RULE_ID and B.CV_ID=? ORDER BY A.LOG_TIME DESC");
			// A non-numeric ID throws into the catch below, so the result is an empty vector.
			pstmt.setInt(1, new Integer(configViewID).intValue());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				amRunDetailHolder = new AMRunDetailHolder();
				amRunDetailHolder.setRowID(rs.getInt(1));
				amRunDetailHolder.setSeverity(rs.getString(2));
				amRunDetailHolder.setMessage(rs.getString(3));
				amRunDetailHolder.setDescription(rs.getString(4));
				amRunDetailHolder.setRuleName(rs.getString(5));
				// A null LOG_TIME throws here, ending the loop; details gathered so far are still
				// returned.
				amRunDetailHolder.setTime(new Date(rs.getTimestamp(6).getTime()));
				vDetails.add(amRunDetailHolder);
			}

		} catch (Exception ex) {
			logger
					.log(
							Level.WARNING,
							AMCUtils
									.getTMSLogMessage(
											"MONITOR_MANAGER.UNABLE_TO_GET_AM_DETAILS",
											configViewID), ex);
		} finally {
			AMCUtils.closeResultSet(rs);
			AMCUtils.closeStatement(pstmt);
			AMCUtils.commitAndCloseConnection(conn);
		}

		return vDetails;
	}

	/**
	 * This method deletes all the history i.e. run information of AM rules
	 * executed on the given Config View
	 * 
	 * @param configViewId
	 * @return true if successfull or false if not
	 */
	public synchronized static boolean deleteAMRunHistory(String configViewId) {
		String selectQ = "delete from AM_RUN_HISTORY where AM_RULE_ID IN (SELECT AM_RULE_ID from AM_RULES_MASTER where CV_ID=?)";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int cvID = -1;
		try {
			// The ID is checked before any connection is taken, so bad input opens nothing.
			cvID = new Integer(configViewId).intValue();
		} catch (Exception ex) {
			logger.log(Level.WARNING, AMCUtils
					.getTMSLogMessage("AMCCONFIGMANAGER.INVALID_NUMBER",
							configViewId));
			return false;
		}
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			pstmt = conn.prepareStatement(selectQ);
			pstmt.setInt(1, cvID);
			// The deleted row count is ignored; deleting zero rows still counts as success.
			pstmt.executeUpdate();

		} catch (Exception ex) {
			logger.log(
					Level.WARNING,
					AMCUtils.getTMSLogMessage(
							"AMCMONITORMANAGER.ERROR_DELETING_AM_LOG_HISTORY",
							new String[] { ex.getMessage(),configViewId }), ex);
			// On failure the work is rolled back and the connection closed before returning false;
			// finally still closes the statement.
			try {
				conn.rollback();
			} catch (Exception ee) {
				logger.log(Level.WARNING, AMCUtils.getTMSLogMessage(
						"DB_ROLLBACK_ERROR", ee.getMessage()));
			}
			AMCUtils.commitAndCloseConnection(conn);
			return false;

		} finally {
			AMCUtils.closeStatement(pstmt);
		}
		try {
			// The delete is kept only by this explicit commit; a commit failure returns false.
			conn.commit();
		} catch (Exception ex) {
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage(
					"AMCCONFIGMANAGER.ERROR_COMMITING_CHANGES_TO_DB", ex
							.getMessage()));
			AMCUtils.commitAndCloseConnection(conn);
			return false;
		}
		AMCUtils.commitAndCloseConnection(conn);
		return true;
	}

	/**
	 * This method returns true if the specified rows of AM log table get deleted.
	 * 
	 * @param deleteIDs
	 * @return boolean
	 */
	public synchronized static boolean deleteAMRunDetails(Vector deleteIDs) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			pstmt = conn
					.prepareStatement("Delete from AM_LOGS where ID=?");
			// All deletes go into one batch and are committed or rolled back together; an empty
			// vector runs an empty batch and returns true.
			for (int i = 0; i < deleteIDs.size(); i++) {
				// Each element must be a String holding an int; anything else throws and leads to
				// rollback.
				pstmt.setInt(1, new Integer((String) deleteIDs.get(i))
						.intValue());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			// The caller's vector is emptied once the batch runs and before the commit.
			deleteIDs.clear();
			conn.commit();
			return true;
		} catch (Exception ex) {
			logger.log(Level.WARNING, AMCUtils
					.getTMSLogMessage("MONITOR_MANAGER.UNABLE_TO_DELETE_AM_LOGS"),
					ex);
			try {
				conn.rollback();
				return false;
			} catch (Exception ignore) {
				logger.log(Level.WARNING, AMCUtils.getTMSLogMessage(
						"DB_ROLLBACK_ERROR", ignore.getMessage()));
				return false;
			}
		} finally {
			AMCUtils.closeStatement(pstmt);
			// Runs after either return, closing the statement and connection on both paths.
			AMCUtils.commitAndCloseConnection(conn);
		}
	}

	/**
	 * Returns the Config View ID for the specified Config View name
	 * 
	 * @param configViewName
	 * @return
	 */
	public synchronized static String getConfigViewID(String configViewName) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String CV_ID = null;
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			pstmt = conn
					.prepareStatement("Select CV_ID from CONFIG_VIEW_MASTER where CV_NAME=?");
			pstmt.setString(1, configViewName);
			rs = pstmt.executeQuery();
			// Only the first matching row is used; null is returned when the name is absent or the
			// query fails.
			if (rs.next()) CV_ID = rs.getString(1);
		
		} catch (Exception ex) {
			logger
					.log(
							Level.WARNING,
							AMCUtils
									.getTMSLogMessage(
											"AMCMONITORMANAGER.ERROR_GETTING_SOLUTION_VIEW_ID_FOR_SOLUTION_VIEW_NAME",
											new String[] {
													ex.getMessage(),configViewName }), ex);
		} finally {
			AMCUtils.closeResultSet(rs);
			AMCUtils.closeStatement(pstmt);
			AMCUtils.commitAndCloseConnection(conn);
		}
		return CV_ID;
	}

}
