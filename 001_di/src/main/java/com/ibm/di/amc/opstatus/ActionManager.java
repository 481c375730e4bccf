/*
 * Static data-access helpers that read and write automation rules, their triggers and their
 * ordered actions in a relational store reached through DBConnectionFactory, and that turn them
 * into localized summary text. Each method that touches the database opens its own connection,
 * runs prepared statements, closes its result sets and statements in a finally block and then
 * hands the connection to AMCUtils.commitAndCloseConnection. Most writers track a success flag,
 * roll back when it ends false, and rethrow SQLException as IllegalUserDataException while only
 * logging other exceptions. A row in AM_RULES_MASTER names a trigger type that selects one
 * trigger-specific table, and each row in AM_ACTION_DETAILS names an action type that selects one
 * action-specific table keyed by rule id and action id. getCurrentConfig chains
 * getAllRulesForConfigId, getAllActions and getActionDetails to build one description row per
 * enabled rule.
 */
package com.ibm.di.amc.opstatus;

import com.ibm.di.amc.configadm.AMCConfigManager;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.DBConnectionFactory;
import com.ibm.di.amc.util.IDNameHolder;
import com.ibm.di.amc.util.IDNameValueHolder;
import com.ibm.di.amc.util.StringEncrDecr;
import com.ibm.di.amc.util.ValueHolder;
import com.ibm.di.entry.Entry;
import com.ibm.ui.framework.IllegalUserDataException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds only static methods and two constants, so callers never create an instance; the methods
 * share nothing but the logger, and each call gets and releases its own connection, so one call's
 * statements never see another call's uncommitted work through a shared object.
 */
public class ActionManager {
	/**
	 * Shared by every method; warnings use message keys resolved through
	 * AMCUtils.getTMSLogMessage, and getActionDetails is the only method that also writes at FINE,
	 * after its resources are released.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.di.amc");

	/**
	 * Separator that getCurrentConfig puts after each action number and before the optional
	 * execute-on-error note.
	 */
	private static final String WHITESPACE = " ";

	/**
	 * Method to fetch all the AMRules for given Configuration View.
	 */
	public static Vector getAMRulesStatus(String configViewID) {
		// Filled with one AMStatusHolder per rule row; it is returned even when a query fails, in
		// which case it holds only the rows read before the failure, or nothing at all.
		Vector vStatus = new Vector();
		AMStatusHolder amStatusHolder = null;

		// contains SQL queries
		String query1 = "Select AM_RULE_ID, NAME, STATUS, CV_ID FROM AM_RULES_MASTER WHERE CV_ID=?";
		// Chosen when configViewID is null, so the method then lists the rules of every
		// configuration view sorted by name, while query1 for a single view has no ORDER BY.
		String query2 = "Select AM_RULE_ID, NAME, STATUS, CV_ID FROM AM_RULES_MASTER ORDER BY NAME";
		// MAX over the run history always yields one row, whose value is SQL NULL when the rule
		// has never been triggered; the loop checks for that before converting it.
		String query3 = "Select Max(TRIGGERED_TIME) from AM_RUN_HISTORY where AM_RULE_ID=?";

		// JDBC objects for committing the database transactions
		Connection con = null;
		PreparedStatement pstmt1 = null, pstmt2 = null;
		ResultSet rs1 = null, rs2 = null;

		try {
			// Any exception from here on, including a NumberFormatException from parsing a
			// non-numeric configViewID, lands in the single catch below, which logs it and lets
			// the method return what it has collected.
			con = DBConnectionFactory.getInstance().getConnection();

			// get all the rules for given Configuration View
			if (configViewID != null) {
				pstmt1 = con.prepareStatement(query1);
				pstmt1.setInt(1, Integer.valueOf(configViewID).intValue());
			}
			// get all the rules
			else {
				pstmt1 = con.prepareStatement(query2);
			}

			rs1 = pstmt1.executeQuery();
			// Prepared once outside the loop and reused for every rule; clearParameters at the top
			// of each pass drops the previous rule's id before the next one is bound.
			pstmt2 = con.prepareStatement(query3);

			while (rs1.next()) {
				pstmt2.clearParameters();
				// A fresh holder per row; only the STATUS value E marks it enabled, so D written
				// by updateRuleStatus or any other value shows the rule as disabled.
				amStatusHolder = new AMStatusHolder();
				amStatusHolder.setAMRuleID(rs1.getInt(1));
				amStatusHolder.setAMRuleName(rs1.getString(2));

				// check the status of AM Rule
				if (rs1.getString(3).equals("E"))
					amStatusHolder.setEnabled(true);
				else
					amStatusHolder.setEnabled(false);

				amStatusHolder.setConfigViewID(rs1.getInt(4));

				pstmt2.setInt(1, amStatusHolder.getAMRuleID());
				// Re-executing pstmt2 closes the result set of the previous pass, as JDBC
				// specifies for a statement, so only the last rs2 is left for the finally block to
				// close.
				rs2 = pstmt2.executeQuery();

				// get the last triggered time of Automation Rule
				if (rs2.next()) {
					// The timestamp is converted through its millisecond value into a new
					// java.util.Date; a rule with no history keeps whatever last-triggered value
					// AMStatusHolder starts with.
					if (rs2.getTimestamp(1) != null)
						amStatusHolder.setLastTriggeredTime(new Date(rs2.getTimestamp(1).getTime()));
				}

				vStatus.add(amStatusHolder);
			}

		} catch (Exception ex) {
			// configViewID may be null here when all views were queried; it is passed to the
			// message formatter as is.
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_GET_STATUS_OF_RULES_FOR_CONFIG_VIEW",
					configViewID), ex);
		} finally {
			// Result sets are closed before their statements and the connection is handed off
			// last, so each object is released while the one that produced it is still open.
			AMCUtils.closeResultSet(rs1);
			AMCUtils.closeResultSet(rs2);
			AMCUtils.closeStatement(pstmt1);
			AMCUtils.closeStatement(pstmt2);
			AMCUtils.commitAndCloseConnection(con);
		}

		return vStatus;
	}

	/**
	 * Method used to enable/disable the selected Automation Rule.
	 */
	public static boolean updateRuleStatus(int ruleID, boolean enable) {
		// Only STATUS changes; the rule's name, trigger and actions are left untouched.
		String update_AM_RULES_STATUS = "UPDATE AM_RULES_MASTER SET STATUS=? where AM_RULE_ID=? ";
		String value = null;

		// E and D are the only two values written; getAMRulesStatus and getAMRuleDetails read E as
		// enabled, and getAllRulesForConfigId selects only rules with STATUS E.
		if (enable)
			value = "E";
		else
			value = "D";

		// JDBC objects for committing the database transactions
		Connection con = null;
		PreparedStatement pstmt1 = null;
		ResultSet rs = null;
		// Starts true and is cleared on any failure; the finally block uses it to decide on a
		// rollback before the connection is released.
		boolean success = true;

		try {
			con = DBConnectionFactory.getInstance().getConnection();
			pstmt1 = con.prepareStatement(update_AM_RULES_STATUS);
			pstmt1.setString(1, value);
			pstmt1.setInt(2, ruleID);
			// Exactly one row must change; a count of 0 means no rule has this id and is reported
			// as failure rather than thrown.
			int count = pstmt1.executeUpdate();
			// could not enable/disable the rule of Automation Rules Master
			if (count != 1) {
				logger.warning(AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_UPDATE_AM_RULES_MASTER"));
				success = false;
			} else {
				try {
					// The commit comes before AMCUtils.ruleModified(ruleID, "UPDATE"), so the
					// notification is only sent once the new status has been committed; an
					// exception from either step sets success to false.
					con.commit();
					AMCUtils.ruleModified(ruleID, "UPDATE");
				} catch (Exception ex) {
					logger.log(Level.WARNING, "", ex);
					success = false;
				}
			}
		} catch (SQLException ex) {
			// The SQLException is logged and rethrown as IllegalUserDataException carrying its
			// message, so the caller gets an exception instead of false; the finally block still
			// runs with success false and rolls back first.
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_UPDATE_AM_RULES_MASTER.2"), ex);
			success = false;
			throw new IllegalUserDataException(ex.getMessage());
		} finally {
			AMCUtils.closeResultSet(rs);
			AMCUtils.closeStatement(pstmt1);

			// some problem occurred
			if (!success) {
				try {
					con.rollback();
				} catch (SQLException ex) {
					logger.log(Level.WARNING, "", ex);
				}
			}
			AMCUtils.commitAndCloseConnection(con);
		}
		return success;
	}

	/**
	 * 
	 * Method to create the Automation Rule
	 */
	public static String createRule(String ruleName, String ruleDescription, String configViewID) {
		// New rules always start with trigger type NO_TRIGGER and status E; a real trigger is
		// attached afterwards by updateRuleAndTrigger, which replaces the type and inserts the
		// trigger row.
		String insertQuery = "INSERT INTO AM_RULES_MASTER "
				+ "(NAME, DESCRIPTION, TRIGGER_TYPE, STATUS, CV_ID) values (?,?,?,?,?)";
		// The insert supplies no AM_RULE_ID, so the new key is read back as the highest id with
		// this view and name; if an older rule in the view has the same name, the higher id is
		// still the one picked.
		String selectQuery = "SELECT MAX(AM_RULE_ID) FROM  AM_RULES_MASTER WHERE CV_ID=? AND NAME=?";
		// JDBC objects for committing the database transactions
		Connection con = null;
		PreparedStatement pstmt1 = null, pstmt2 = null;
		ResultSet rs = null;
		boolean errorOccured = false;
		String ruleID = null;

		try {
			con = DBConnectionFactory.getInstance().getConnection();
			pstmt1 = con.prepareStatement(insertQuery);
			pstmt1.setString(1, ruleName);// name
			pstmt1.setString(2, ruleDescription);// description
			pstmt1.setString(3, "NO_TRIGGER");// trigger type
			pstmt1.setString(4, "E");// enabled/disabled
			// configViewID is parsed twice, here and for the lookup; a non-numeric value raises
			// NumberFormatException, which the generic catch below logs and turns into a null
			// result after rollback.
			pstmt1.setInt(5, Integer.valueOf(configViewID).intValue());// config
																		// view
			// execute and check the number of rows affected
			int count = pstmt1.executeUpdate();

			// A count other than 1 only sets the flag; the lookup below still runs, and the
			// rollback in the finally block happens afterwards.
			if (count != 1) {
				logger.warning(AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_UPDATE_AM_RULES_MASTER.2",
						new String[] { ruleName, ruleDescription, configViewID }));
				errorOccured = true;
			}

			// get the generated rule id
			pstmt2 = con.prepareStatement(selectQuery);
			pstmt2.setInt(1, Integer.valueOf(configViewID).intValue());
			pstmt2.setString(2, ruleName);

			rs = pstmt2.executeQuery();
			// get the generated rule id
			if (rs.next()) {
				// The numeric key is returned as a decimal string, for example 42 becomes "42",
				// which is the form the other methods of this class parse back with
				// Integer.valueOf.
				ruleID = "" + rs.getInt(1);

			} else {
				errorOccured = true;
				logger.warning(AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_OBTAIN_PRIMARY_KEY_FOR_ADDED_RULE"));
			}
		} catch (SQLException ex) {
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_UPDATE_AM_RULES_MASTER.3", new String[] {
					ruleName, ruleDescription, configViewID }), ex);
			errorOccured = true;
			// Like updateRuleStatus, database errors reach the caller as IllegalUserDataException;
			// other exceptions are only logged and leave ruleID null.
			throw new IllegalUserDataException(ex.getMessage());
		} catch (Exception ex) {
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_UPDATE_AM_RULES_MASTER.3", new String[] {
					ruleName, ruleDescription, configViewID }), ex);
			errorOccured = true;
		} finally {
			AMCUtils.closeResultSet(rs);
			AMCUtils.closeStatement(pstmt1);
			AMCUtils.closeStatement(pstmt2);

			// error has occurred, marked by errorOccured flag
			if (errorOccured) {
				try {
					// rollback the entire transaction
					con.rollback();
				} catch (Exception ex) {
					logger.log(Level.WARNING, "", ex);
				}
			}
			AMCUtils.commitAndCloseConnection(con);
		}
		// Null whenever the lookup found no row or a non-SQL exception occurred; a SQLException
		// never reaches this return because it is rethrown.
		return ruleID;
	}

	/**
	 * 
	 * Method used to update the triggers information for already created
	 * Automation Rule.
	 */
	public static boolean updateRuleAndTrigger(ValueHolder rule) {
		// ruleID and triggerType come from the holder and describe the new state; the old trigger
		// type is read from the database because it decides which trigger table still holds the
		// rule's previous row.
		String ruleID = rule.getID();
		String triggerType = rule.getType();

		// Read first, before anything is deleted or updated, since the master row is overwritten
		// with the new type further down.
		String querySelect = "Select TRIGGER_TYPE from AM_RULES_MASTER where AM_RULE_ID=?";
		String deleteQ_ALTerminate = "Delete from AM_TGR_AL_TERMINATE where AM_RULE_ID=?";
		String deleteQ_SINCE_LAST_EXEC = "Delete from AM_TGR_SINCE_LAST_EXEC where AM_RULE_ID=?";
		String deleteQ_QueryALResult = "Delete from AM_TGR_QRY_AL_RESULT where AM_RULE_ID=?";
		String deleteQ_InspectALExitCode = "Delete from AM_TGR_INSPECT_AL_EXIT_CODE where AM_RULE_ID=?";
		String deleteQ_EventRecv = "Delete from AM_TGR_EVENT_RECEIVE where AM_RULE_ID=?";
		String deleteQ_Prop = "Delete from AM_TGR_PROP_VAL_LISTEN where AM_RULE_ID=?";
		String deleteQ_Timer = "Delete from AM_TRG_TIMER where AM_RULE_ID=?";
		String deleteQ_ALStart = "Delete from AM_TGR_AL_START where AM_RULE_ID=?";
		String deleteQ_ConfigLoad = "Delete from AM_TGR_CONFIG_LOAD where AM_RULE_ID=?";
		String deleteQ_ConfigUnload = "Delete from AM_TGR_CONFIG_UNLOAD where AM_RULE_ID=?";
		String deleteQ_ServerAPIFailure = "Delete from AM_TGR_SERVER_API_FAILURE where AM_RULE_ID=?";
		String deleteQ_AMLocalVariable = "Delete from AM_TGR_LOCAL_VARIABLES where AM_RULE_ID=?";

		// The master update is one of up to three writes in this transaction: delete the old
		// trigger row, update the master row, insert the new trigger row.
		String updateRule = "UPDATE AM_RULES_MASTER SET " + "NAME=?,DESCRIPTION=?, TRIGGER_TYPE=?  WHERE AM_RULE_ID=?";
		// The trigger inserts list no columns, so their values must follow each table's column
		// order, with the rule id always bound first.
		String insertQ_ALTerminate = "Insert into AM_TGR_AL_TERMINATE values (?,?)";
		String insertQ_SinceLastExec = "Insert into AM_TGR_SINCE_LAST_EXEC values (?,?,?,?)";
		String insertQ_QueryALResult = "Insert into AM_TGR_QRY_AL_RESULT values (?,?,?,?,?,?,?)";
		String insertQ_InspectALExitCode = "Insert into AM_TGR_INSPECT_AL_EXIT_CODE values (?,?,?,?,?,?)";
		String insertQ_EventRecv = "Insert into AM_TGR_EVENT_RECEIVE values (?,?,?,?)";
		String insertQ_Prop = "Insert into AM_TGR_PROP_VAL_LISTEN values (?,?,?,?,?,?)";
		String insertQ_Timer = "Insert into AM_TRG_TIMER values (?,?,?)";
		String insertQ_ALStart = "Insert into AM_TGR_AL_START values (?,?)";
		String insertQ_ConfigLoad = "Insert into AM_TGR_CONFIG_LOAD values (?,?)";
		String insertQ_ConfigUnload = "Insert into AM_TGR_CONFIG_UNLOAD values (?,?)";
		String insertQ_ServerAPIFAilure = "Insert into AM_TGR_SERVER_API_FAILURE values (?,?,?)";
		String insertQ_AMLocalAMVariable = "Insert into AM_TGR_LOCAL_VARIABLES values(?,?,?)";

		// JDBC objects for committing the database transactions
		Connection con = null;
		PreparedStatement pstmt1 = null, pstmt2 = null, pstmt3 = null;
		ResultSet rs = null;
		boolean allFine = true;
		String oldTriggerType = null;

		try {
			con = DBConnectionFactory.getInstance().getConnection();
			// get the old trigger type for given Rule
			pstmt1 = con.prepareStatement(querySelect);
			// ruleID must parse as an integer; a NumberFormatException goes to the generic catch,
			// which rolls back and makes the method return false.
			pstmt1.setInt(1, Integer.valueOf(ruleID).intValue());

			rs = pstmt1.executeQuery();
			if (rs.next())
				oldTriggerType = rs.getString(1);
			else {
				// No rule with this id: the warning is logged and false returned; the finally
				// block still runs and closes the statements.
				logger.warning(AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_OBTAIN_DB_ROW_AM_RULES_MASTER.2",
						ruleID));
				return false;
			}

			// prepare querys to delete from the trigger specific tables

			// disconnect the Trigger Specific table from the Automation rule
			AMCUtils.closeStatement(pstmt1);
			pstmt1 = null;

			// Each stored trigger type maps to exactly one table; the same thirteen type names are
			// used again for the insert below and in getAMRuleDetails.
			if (oldTriggerType.equals("EVENT_RECEIVE"))
				pstmt1 = con.prepareStatement(deleteQ_EventRecv);
			else if (oldTriggerType.equals("AL_TERMINATE"))
				pstmt1 = con.prepareStatement(deleteQ_ALTerminate);
			else if (oldTriggerType.equals("PROPERTY_VALUE"))
				pstmt1 = con.prepareStatement(deleteQ_Prop);
			else if (oldTriggerType.equals("QUERY_AL_RESULT"))
				pstmt1 = con.prepareStatement(deleteQ_QueryALResult);
			else if (oldTriggerType.equals("INSPECT_AL_EXIT_CODE"))
				pstmt1 = con.prepareStatement(deleteQ_InspectALExitCode);
			else if (oldTriggerType.equals("SINCE_LAST_EXEC"))
				pstmt1 = con.prepareStatement(deleteQ_SINCE_LAST_EXEC);
			else if (oldTriggerType.equals("NO_TRIGGER"))
				pstmt1 = null;
			else if (oldTriggerType.equals("TIMER"))
				pstmt1 = con.prepareStatement(deleteQ_Timer);
			else if (oldTriggerType.equals("ON_AL_START"))
				pstmt1 = con.prepareStatement(deleteQ_ALStart);
			else if (oldTriggerType.equals("ON_CONFIG_LOAD"))
				pstmt1 = con.prepareStatement(deleteQ_ConfigLoad);
			else if (oldTriggerType.equals("ON_CONFIG_UNLOAD"))
				pstmt1 = con.prepareStatement(deleteQ_ConfigUnload);
			else if (oldTriggerType.equals("SERVER_API_FAILURE"))
				pstmt1 = con.prepareStatement(deleteQ_ServerAPIFailure);
			else if (oldTriggerType.equals("LOCAL_AM_VARIABLE"))
				pstmt1 = con.prepareStatement(deleteQ_AMLocalVariable);

			// delete from the old trigger specific table
			if (pstmt1 != null) {
				// The delete removes every row of the old trigger table for this rule, and its row
				// count is not checked, so an absent trigger row is not an error.
				pstmt1.setInt(1, Integer.valueOf(ruleID).intValue());
				pstmt1.executeUpdate();
			}

			// prepare query to update the main Automation Rules Table
			pstmt2 = con.prepareStatement(updateRule);
			// The trigger type written here equals triggerType read at the top, so the master row
			// and the inserted trigger row always name the same type.
			pstmt2.setString(1, rule.getName());// name
			pstmt2.setString(2, rule.getDescription());// description
			pstmt2.setString(3, rule.getType()); // trigger type
			pstmt2.setInt(4, Integer.valueOf(rule.getID()).intValue());// rule
																		// id

			// execute query and check the number of rows affected
			int count = pstmt2.executeUpdate();

			// could not update Automation Rules Master
			if (count != 1) {
				// A count other than 1 blocks the trigger insert and leads to a rollback of the
				// delete done above.
				logger.warning(AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_UPDATE_AM_RULES_NAME_DESCR_TRIG_TYPE",
						new String[] { rule.getName(), rule.getDescription(), rule.getType() }));
				allFine = false;
			}

			// query for inserting in Trigger Specific table
			if (allFine) {
				// The insert branch is chosen by the new type; NO_TRIGGER, or a type matched by no
				// branch, leaves pstmt3 null so only the master row changes, and getAMRuleDetails
				// then finds no trigger row to read.
				if (triggerType.equals("EVENT_RECEIVE")) {
					pstmt3 = con.prepareStatement(insertQ_EventRecv);
					pstmt3.setInt(1, Integer.valueOf(ruleID).intValue());
					// EVENT_RECEIVE keeps three values, which getAMRuleDetails reads back as event
					// type, source and data.
					pstmt3.setString(2, rule.getAttr1());
					pstmt3.setString(3, rule.getAttr2());
					pstmt3.setString(4, rule.getAttr3());
				} else if (triggerType.equals("AL_TERMINATE")) {
					pstmt3 = con.prepareStatement(insertQ_ALTerminate);
					pstmt3.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt3.setString(2, rule.getAttr1());
				} else if (triggerType.equals("PROPERTY_VALUE")) {
					pstmt3 = con.prepareStatement(insertQ_Prop);
					pstmt3.setInt(1, Integer.valueOf(ruleID).intValue());
					// PROPERTY_VALUE keeps five values after the rule id; getTriggerMessage later
					// strips everything up to the last dollar sign from the stored property name.
					pstmt3.setString(2, rule.getAttr1());
					pstmt3.setString(3, rule.getAttr2());
					pstmt3.setString(4, rule.getAttr3());
					pstmt3.setString(5, rule.getAttr4());
					pstmt3.setString(6, rule.getAttr5());
				} else if (triggerType.equals("QUERY_AL_RESULT")) {
					pstmt3 = con.prepareStatement(insertQ_QueryALResult);
					// QUERY_AL_RESULT uses all six attributes, the widest trigger row; the
					// condition value is one of the codes EQ, NE, GT or LT that getTriggerMessage
					// recognizes.
					pstmt3.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt3.setString(2, rule.getAttr1());
					pstmt3.setString(3, rule.getAttr2());
					pstmt3.setString(4, rule.getAttr3());
					pstmt3.setString(5, rule.getAttr4());
					pstmt3.setString(6, rule.getAttr5());
					pstmt3.setString(7, rule.getAttr6());
				} else if (triggerType.equals("INSPECT_AL_EXIT_CODE")) {
					pstmt3 = con.prepareStatement(insertQ_InspectALExitCode);
					pstmt3.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt3.setString(2, rule.getAttr1());
					pstmt3.setString(3, rule.getAttr2());
					pstmt3.setString(4, rule.getAttr3());
					pstmt3.setString(5, rule.getAttr4());
					pstmt3.setString(6, rule.getAttr5());
				} else if (triggerType.equals("SINCE_LAST_EXEC")) {
					pstmt3 = con.prepareStatement(insertQ_SinceLastExec);
					pstmt3.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt3.setString(2, rule.getAttr1());
					// attr2 must parse as an integer, for example "15" binds 15; a non-numeric
					// value throws NumberFormatException, which the generic catch turns into a
					// rollback and a false result.
					pstmt3.setInt(3, Integer.valueOf(rule.getAttr2()).intValue());
					pstmt3.setString(4, rule.getAttr3());
				} else if (triggerType.equals("NO_TRIGGER"))
					pstmt3 = null;
				else if (triggerType.equals("TIMER")) {
					pstmt3 = con.prepareStatement(insertQ_Timer);
					pstmt3.setInt(1, Integer.valueOf(ruleID).intValue());
					// TIMER stores attr1 as the integer interval and attr2 as the unit text; the
					// same integer-parsing rule applies.
					pstmt3.setInt(2, Integer.valueOf(rule.getAttr1()).intValue());
					pstmt3.setString(3, rule.getAttr2());
				} else if (triggerType.equals("ON_AL_START")) {
					pstmt3 = con.prepareStatement(insertQ_ALStart);
					pstmt3.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt3.setString(2, rule.getAttr1());
				} else if (triggerType.equals("ON_CONFIG_LOAD")) {
					pstmt3 = con.prepareStatement(insertQ_ConfigLoad);
					pstmt3.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt3.setString(2, rule.getAttr1());
				} else if (triggerType.equals("ON_CONFIG_UNLOAD")) {
					pstmt3 = con.prepareStatement(insertQ_ConfigUnload);
					pstmt3.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt3.setString(2, rule.getAttr1());
				} else if (triggerType.equals("SERVER_API_FAILURE")) {
					pstmt3 = con.prepareStatement(insertQ_ServerAPIFAilure);
					pstmt3.setInt(1, Integer.valueOf(ruleID).intValue());
					// SERVER_API_FAILURE stores attr1 as an integer polling interval and attr2 as
					// its unit.
					pstmt3.setInt(2, Integer.valueOf(rule.getAttr1()).intValue());
					pstmt3.setString(3, rule.getAttr2());
				} else if (triggerType.equals("LOCAL_AM_VARIABLE")) {
					pstmt3 = con.prepareStatement(insertQ_AMLocalAMVariable);
					pstmt3.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt3.setString(2, rule.getAttr1());
					// LOCAL_AM_VARIABLE stores the variable name and an integer value, which
					// getAMRuleDetails returns as a decimal string.
					pstmt3.setInt(3, Integer.valueOf(rule.getAttr2()).intValue());
				}

			}

			// execute the queries to insert into the Trigger Specific tables
			if (pstmt3 != null && allFine) {
				// Inserts are checked for at least one row; zero rows marks the update failed and
				// the rollback undoes the delete and the master update too.
				int count1 = pstmt3.executeUpdate();
				if (count1 <= 0) {
					logger.warning(AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_INSERT_INFORMATION_INTO_TRIGGER_SPECIFIC_TABLES"));
					allFine = false;
				}
			}

		} catch (SQLException ex) {
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_UPDATE_RULE_TRIGGER_INFORMATION"), ex);
			allFine = false;
			// Database errors reach the caller as IllegalUserDataException after logging; the
			// finally block rolls back and logs the full details first.
			throw new IllegalUserDataException(ex.getMessage());
		} catch (Exception ex) {
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_UPDATE_RULE_TRIGGER_INFORMATION"), ex);
			allFine = false;
		} finally {
			AMCUtils.closeResultSet(rs);
			AMCUtils.closeStatement(pstmt1);
			AMCUtils.closeStatement(pstmt2);
			AMCUtils.closeStatement(pstmt3);

			// problem occurred
			if (!allFine) {
				try {
					// rollback the entire transaction
					con.rollback();
				} catch (Exception ex) {
					logger.log(Level.WARNING, "", ex);
				}
				// Logs every attribute of the holder so the failed request can be reconstructed,
				// including attributes the chosen type does not use.
				logger.warning(AMCUtils.getTMSLogMessage(
						"ACTION_MANAGER.UNABLE_TO_UPDATE_RULE_TRIGGER_INFORMATION_PRINT_DETAILS", new String[] {
								rule.getID(), rule.getName(), rule.getDescription(),

								triggerType, rule.getAttr1(), rule.getAttr2(), rule.getAttr3(), rule.getAttr4(),
								rule.getAttr5(), rule.getAttr6() }));
			}

			// The connection is released before the notification below, so the data changes are
			// settled by the time ruleModified is told about them.
			AMCUtils.commitAndCloseConnection(con);

			// intimate the Rule modification
			if (allFine) {
				try {
					// A failure here cannot be rolled back, because the connection is already
					// handed off; it only makes the method return false.
					AMCUtils.ruleModified(Integer.valueOf(ruleID), "UPDATE");
				} catch (Exception ex) {
					logger.log(Level.WARNING, "", ex);
					allFine = false;
				}
			}
		}

		return allFine;
	}

	/**
	 * Method to get all the properties which are in Property Store of
	 * Configuration View.
	 */
	public static Vector getAllPropertiesOfCVInDB(String configViewID, Locale locale) {
		// get the properties stored in database
		Hashtable m_TDIPHashTable = AMCConfigManager.getInstance()
				.getPropertiesOfConfigView(Integer.valueOf(configViewID));
		// The Hashtable maps each property store name to a Vector of property names, and the
		// result lists every name of every store.
		Enumeration keys = m_TDIPHashTable.keys();
		Vector allPropNames = new Vector();
		String storeName = null;
		Vector propVector = null;

		if (keys != null) {

			IDNameHolder idNameHolder = null;

			String id = null;
			String name = null;
			while (keys.hasMoreElements()) {
				// Stores come out in Hashtable enumeration order, which is not sorted, so callers
				// that need an order must sort the result themselves.
				storeName = (String) keys.nextElement();
				propVector = (Vector) m_TDIPHashTable.get(storeName);
				String tmsLabel = null;
				String lStoreName = null;
				for (int i = 0; i < propVector.size(); i++) {

					// Stores with a known name get a localized display label; any other store is
					// shown under its raw name.
					tmsLabel = getTMSKeyForPropertyStore(storeName);
					if (tmsLabel != null) {

						lStoreName = AMCUtils.getTMSLabel(tmsLabel, locale);
					} else {

						lStoreName = storeName;
					}
					// For store Global-Properties and property port the id is
					// "Global-Properties$$$port" and the name is the localized store label
					// followed by "[port]"; getAllActions and the message builders rely on this
					// separator to recover the bare property name.
					id = storeName + "$$$" + propVector.elementAt(i).toString();
					name = lStoreName + "[" + propVector.elementAt(i).toString() + "]";
					idNameHolder = new IDNameHolder(id, name);
					allPropNames.add(idNameHolder);
				}
			}
		}
		return allPropNames;
	}

	/**
	 * Get the list of all Rules, except the given Rule ID, that the user
	 * administers.
	 */
	public static Vector getAllRules(String excludeRuleID, String usr_id, String userRole) {
		// Each entry pairs a rule id string with "rule name - view name", for example id "7" with
		// "Nightly - Prod".
		Vector vRules = new Vector();
		IDNameHolder idNameHolder = null;

		// objects for database connectivity
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String usrRole = null;
		try {
			con = DBConnectionFactory.getInstance().getConnection();
			// The join attaches each rule's view name and leaves out the rule being edited, so it
			// cannot pick itself as a target.
			String sql = "SELECT a.AM_RULE_ID, a.NAME, a.CV_ID, b.CV_NAME FROM AM_RULES_MASTER a, CONFIG_VIEW_MASTER b WHERE a.AM_RULE_ID!= ? and a.CV_ID = b.CV_ID";
			pstmt = con.prepareStatement(sql);
			// set the exclude rule
			pstmt.setInt(1, Integer.valueOf(excludeRuleID).intValue());
			rs = pstmt.executeQuery();

			while (rs.next()) {
				int cv_id = rs.getInt(3);
				// The role name TDI AMC Admin is mapped to C_ADM for every view without a lookup;
				// other users get their role per view from AMCUtils.getUserRoleForCV.
				if (userRole.equals("TDI AMC Admin")) {
					usrRole = "C_ADM";
				} else {
					usrRole = AMCUtils.getUserRoleForCV(cv_id, usr_id);
				}
				// Only C_ADM and ADM roles make a rule visible; a null role makes equals throw,
				// and the catch then ends the scan with the rules collected so far.
				if (usrRole.equals("C_ADM") || usrRole.equals("ADM")) {
					int ruleId = rs.getInt(1);
					String ruleName = rs.getString(2);
					String configName = rs.getString(4);
					String ruleConfigName = ruleName + " - " + configName;
					idNameHolder = new IDNameHolder(ruleId + "", ruleConfigName);
					vRules.add(idNameHolder);
				}
			}
		} catch (Exception ex) {
			logger.log(Level.WARNING, "", ex);
		} finally {
			AMCUtils.closeResultSet(rs);
			AMCUtils.closeStatement(pstmt);
			AMCUtils.commitAndCloseConnection(con);
		}
		return vRules;
	}

	/**
	 * 
	 * Method used to store the action information in Automation Rule Management
	 * System
	 */
	public static boolean createAction(String ruleID, String actionType, String param1, String param2, String param3,
			String param4, String param5, String param6, Entry initEntry, Entry opEntry) {
		// queries for storing the action informations
		String selectQ_order = "SELECT Max(EXECUTION_ORDER) from AM_ACTION_DETAILS where AM_RULE_ID=?";
		// Every action first gets a master row with EXECUTE_ON_ERROR set to N, and its ACTION_ID
		// is read back by rule and execution order so the type-specific row can reuse it.
		String insertQ_ActionDetails = "INSERT INTO AM_ACTION_DETAILS "
				+ "(AM_RULE_ID, EXECUTION_ORDER, ACTION_TYPE, EXECUTE_ON_ERROR)" + "VALUES (?,?,?,?)";
		// The lookup relies on the rule id and execution order together identifying the row
		// inserted just before.
		String selectQ_ActionID = "SELECT ACTION_ID FROM AM_ACTION_DETAILS "
				+ "WHERE AM_RULE_ID=? and EXECUTION_ORDER=?";

		String insertQ_ALDetails = "INSERT INTO AM_ACTION_DETAILS_AL VALUES (?,?,?,?,?,?,?)";
		String insertQ_ALOperationTable = "INSERT INTO AM_AL_OPERATION_ATTRIBUTES VALUES (?,?,?,?)";
		String insertQ_RuleDetails = "INSERT INTO AM_ACTION_DETAILS_RULE VALUES (?,?,?)";
		String insertQ_NotifyEvent = "INSERT INTO  AM_ACTION_DETAILS_NOTIFY_EVENT VALUES (?,?,?,?,?)";
		String insertQ_PropertyModify = "INSERT INTO AM_PROPERTY_MODIFY VALUES (?,?,?,?,?)";
		String insertQ_CopyProperty = "INSERT INTO AM_COPY_PROPERTY VALUES (?,?,?,?)";
		String insertQ_WriteLog = "INSERT INTO AM_ACTION_DETAILS_WRITE_LOG VALUES (?,?,?,?,?)";
		String insertQ_LocalAMVariables = "INSERT INTO AM_LOCAL_AM_VARIABLE VALUES (?,?,?,?,?)";
		String insertQ_SendEmailAction = "INSERT INTO AM_ACTION_DETAILS_SEND_EMAIL VALUES (?,?,?,?,?,?,?)";
		String insertQ_ExecuteCommandAction = "INSERT INTO AM_EXECUTE_COMMAND VALUES " + "(?,?,?,?,?,?,?,?,?,?)";
		// JDBC objects for committing the database transactions
		Connection con = null;
		PreparedStatement pstmt1 = null, pstmt2 = null, pstmt3 = null, pstmt4 = null, pstmt5 = null;
		ResultSet rs1 = null, rs2 = null;
		boolean allFine = true;
		String oldTriggerType = null;

		// Marks that a second insert into AM_AL_OPERATION_ATTRIBUTES was prepared in pstmt5; only
		// the START_AL branch ever sets it.
		boolean m_FireALOperationAttributeQuery = false;
		try {
			con = DBConnectionFactory.getInstance().getConnection();

			// get the order for new action
			pstmt1 = con.prepareStatement(selectQ_order);
			// ruleID is parsed wherever it is bound; a non-numeric value fails here, before any
			// write.
			pstmt1.setInt(1, Integer.valueOf(ruleID).intValue());
			rs1 = pstmt1.executeQuery();

			// The new action goes after the last one: with orders 1, 2 and 3 MAX gives 3 and the
			// new order is 4; with no actions MAX gives SQL NULL, getInt returns 0, and the order
			// becomes 1.
			int iExecutionOrder = 1;
			// get the execution order for generated action
			if (rs1.next()) {
				iExecutionOrder = rs1.getInt(1);
				iExecutionOrder++;
			} else
				iExecutionOrder = 1;

			// set the values perform the operations for
			// AM_ACTION_DETAILS_<<Action_type>>
			// tables which specifies the information about action
			pstmt2 = con.prepareStatement(insertQ_ActionDetails);
			pstmt2.setInt(1, Integer.valueOf(ruleID).intValue());
			pstmt2.setInt(2, iExecutionOrder);
			pstmt2.setString(3, actionType);
			// Every new action starts with N; setExecuteOnError changes the flag for all actions
			// of a rule at once.
			pstmt2.setString(4, "N");

			// execute and check the row count
			int count = pstmt2.executeUpdate();
			// Zero inserted rows stops all later steps, and the rollback then leaves the rule as
			// it was.
			if (count <= 0)
				allFine = false;

			// get the generated action id and store this information
			int iNewActionID = -1;
			if (allFine) {
				pstmt3 = con.prepareStatement(selectQ_ActionID);
				pstmt3.setInt(1, Integer.valueOf(ruleID).intValue());
				pstmt3.setInt(2, iExecutionOrder);

				rs2 = pstmt3.executeQuery();
				// get generated ID and store it for further use
				if (rs2.next()) {
					// iNewActionID keeps -1 only when the lookup fails, in which case allFine is
					// false and no type row is written with it.
					iNewActionID = rs2.getInt(1);
				} else
					allFine = false;
			}

			// now check what is the type of action which is generated and store
			// the relevant information
			if (allFine) {
				// START_AL writes param1 to param5, which updateAction names as AL name, config
				// id, server id, AL operation and config password; param3 must parse as an
				// integer.
				if (actionType.equals("START_AL")) {
					pstmt4 = con.prepareStatement(insertQ_ALDetails);

					pstmt4.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt4.setInt(2, iNewActionID);
					pstmt4.setString(3, param1);
					pstmt4.setString(4, param2);
					pstmt4.setInt(5, Integer.valueOf(param3).intValue());
					pstmt4.setString(6, param4);
					pstmt4.setString(7, param5);

					// INITIAL_ATTRIBUTES, OPERATION_ATTRIBUTE
					if (param4 != null && param4.trim().length() > 0) {
						if ((initEntry != null && initEntry.size() > 0) || (opEntry != null && opEntry.size() > 0)) {
							pstmt5 = con.prepareStatement(insertQ_ALOperationTable);
							m_FireALOperationAttributeQuery = true;
							pstmt5.setInt(1, Integer.valueOf(ruleID).intValue());
							pstmt5.setInt(2, iNewActionID);

							if (initEntry != null && initEntry.size() > 0) {
								// AMCUtils.serializeObject turns the Entry into bytes, and
								// getActionDetails turns them back with deserializeObject and
								// keeps them only if they are an Entry again.
								pstmt5.setBytes(3, AMCUtils.serializeObject(initEntry));
							} else {
								pstmt5.setBytes(3, null);
							}

							if (opEntry != null && opEntry.size() > 0) {
								pstmt5.setBytes(4, AMCUtils.serializeObject(opEntry));
							} else {
								pstmt5.setBytes(4, null);
							}
						} else
							m_FireALOperationAttributeQuery = false;
					}

				} else if (actionType.equals("STOP_AL")) {
					// STOP_AL shares the START_AL table, binding NULL for the AL operation and
					// config password, so no attribute row is ever created for it.
					pstmt4 = con.prepareStatement(insertQ_ALDetails);

					pstmt4.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt4.setInt(2, iNewActionID);
					pstmt4.setString(3, param1);
					pstmt4.setString(4, param2);
					pstmt4.setInt(5, Integer.valueOf(param3).intValue());
					pstmt4.setString(6, null);
					pstmt4.setString(7, null);

				} else if (actionType.equals("ENABLE_RULE") || actionType.equals("DISABLE_RULE")
						|| actionType.equals("EXECUTE_RULE")) {
					// The three rule-control types share one table whose third value, the
					// referenced rule id from param1, must be numeric; getAllActions joins it to
					// AM_RULES_MASTER to show that rule's name.
					pstmt4 = con.prepareStatement(insertQ_RuleDetails);

					pstmt4.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt4.setInt(2, iNewActionID);
					pstmt4.setInt(3, Integer.valueOf(param1).intValue());

				} else if (actionType.equals("PROPERTY_MODIFY")) {
					pstmt4 = con.prepareStatement(insertQ_PropertyModify);

					pstmt4.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt4.setInt(2, iNewActionID);
					pstmt4.setString(3, param1);
					pstmt4.setString(4, param2);
					pstmt4.setString(5, param3);

				} else if (actionType.equals("COPY_PROPERTY")) {
					pstmt4 = con.prepareStatement(insertQ_CopyProperty);

					pstmt4.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt4.setInt(2, iNewActionID);
					pstmt4.setString(3, param1);
					pstmt4.setString(4, param2);

				} else if (actionType.equals("NOTIFY_EVENT")) {
					pstmt4 = con.prepareStatement(insertQ_NotifyEvent);

					pstmt4.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt4.setInt(2, iNewActionID);
					pstmt4.setString(3, param1);
					pstmt4.setString(4, param2);
					pstmt4.setString(5, param3);
				} else if (actionType.equals("WRITE_LOG")) {
					pstmt4 = con.prepareStatement(insertQ_WriteLog);

					pstmt4.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt4.setInt(2, iNewActionID);
					pstmt4.setString(3, param1);
					pstmt4.setString(4, param2);
					pstmt4.setString(5, param3);

				} else if (actionType.equals("AM_LOCAL_VAR")) {

					pstmt4 = con.prepareStatement(insertQ_LocalAMVariables);
					pstmt4.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt4.setInt(2, iNewActionID);
					pstmt4.setString(3, param1);
					pstmt4.setString(4, param2);
					// param3 must be an integer string; parseInt fails on anything else, which is
					// caught generically and rolls the new action back.
					pstmt4.setInt(5, Integer.parseInt(param3));

				} else if (actionType.equals("SEND_EMAIL")) {

					pstmt4 = con.prepareStatement(insertQ_SendEmailAction);
					pstmt4.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt4.setInt(2, iNewActionID);
					// param1 is not bound for e-mail; param2 to param5 fill the next four columns
					// and param6, serialized, fills the seventh, which getActionDetails
					// deserializes as the message content.
					pstmt4.setString(3, param2);
					pstmt4.setString(4, param3);
					pstmt4.setString(5, param4);
					pstmt4.setString(6, param5);
					pstmt4.setBytes(7, AMCUtils.serializeObject(param6));

				} else if (actionType.equals("EXECUTE_COMMAND")) {

					// param1 to param4 are host, port, user and password, stored as in the list
					// overload; param5 is the command and param6 the protocol. This overload has no
					// key store parameters, so those columns stay NULL.
					pstmt4 = con.prepareStatement(insertQ_ExecuteCommandAction);
					pstmt4.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt4.setInt(2, iNewActionID);
					pstmt4.setString(3, param1);
					// The port is parsed through Double so that a value like "22.0" is accepted
					// and truncated to 22; a null port is stored as 0.
					pstmt4.setInt(4, param2 != null ? Double.valueOf(param2).intValue() : 0);
					pstmt4.setString(5, param3);
					// The password is stored only in the form StringEncrDecr.encryptProperty
					// returns, and getActionDetails decrypts it again when it is non-blank.
					pstmt4.setString(6, StringEncrDecr.encryptProperty(param4));
					pstmt4.setString(7, null);
					pstmt4.setString(8, null);
					pstmt4.setString(9, param6);
					pstmt4.setString(10, param5);
				} else {
					// An unknown action type counts as failure, so the rollback also removes the
					// master row inserted above and its order number is not kept.
					allFine = false;
				}

			}

			// execute the queries for generating an action
			if (pstmt4 != null && allFine) {
				// The type row is written first and the attribute row only after it succeeded, so
				// an attribute row never exists without its action detail row in the committed
				// result.
				count = pstmt4.executeUpdate();
				if (count <= 0) // no rows modified
					allFine = false;

				if (allFine && m_FireALOperationAttributeQuery) {
					count = pstmt5.executeUpdate();
					if (count <= 0) {
						allFine = false;
					}
				}
			}

		} catch (SQLException sqle) {
			logger.log(Level.WARNING, "", sqle);
			allFine = false;
			// Database errors reach the caller as IllegalUserDataException; the finally block
			// still rolls back and logs the parameters first.
			throw new IllegalUserDataException(sqle.getMessage());
		} catch (Exception ex) {
			logger.log(Level.WARNING, "", ex);
			allFine = false;
		} finally {
			AMCUtils.closeResultSet(rs1);
			AMCUtils.closeResultSet(rs2);
			AMCUtils.closeStatement(pstmt1);
			AMCUtils.closeStatement(pstmt2);
			AMCUtils.closeStatement(pstmt3);
			AMCUtils.closeStatement(pstmt4);

			// pstmt5 is prepared only together with setting the flag, so the flag tells whether
			// there is a statement to close.
			if (m_FireALOperationAttributeQuery) {
				AMCUtils.closeStatement(pstmt5);
			}

			// problem occurred
			if (!allFine) {
				try {
					// rollback the transactions
					con.rollback();
				} catch (Exception ex) {
					logger.log(Level.WARNING, "", ex);
				}
				// Logs the first four parameters only; param5, param6 and the entries are left out
				// of the message.
				logger.warning(AMCUtils.getTMSLogMessage("ACTION_MANAGER.ERROR_OCCURED_WHILE_STORING_ACTION_INFORMATION",
						new String[] { ruleID, actionType, param1, param2, param3, param4 }));
			}

			AMCUtils.commitAndCloseConnection(con);
		}
		return allFine;
	}

	/**
	 * 
	 * Method used to store the action information in Automation Rule Management
	 * System
	 */
	public static boolean createAction(String ruleID, String actionType, List<String> lstParams, Entry initEntry,
			Entry opEntry) {
		// queries for storing the action informations
		String selectQ_order = "SELECT Max(EXECUTION_ORDER) from AM_ACTION_DETAILS where AM_RULE_ID=?";
		// Follows the same steps as the ten-argument overload but reads parameters by position
		// from lstParams, and only as many as the chosen type needs: one for the rule types, two
		// for COPY_PROPERTY, three for most others, five for START_AL, six for SEND_EMAIL and
		// eight for EXECUTE_COMMAND.
		String insertQ_ActionDetails = "INSERT INTO AM_ACTION_DETAILS "
				+ "(AM_RULE_ID, EXECUTION_ORDER, ACTION_TYPE, EXECUTE_ON_ERROR)" + " VALUES (?,?,?,?)";
		String selectQ_ActionID = "SELECT ACTION_ID FROM AM_ACTION_DETAILS "
				+ "WHERE AM_RULE_ID=? and EXECUTION_ORDER=?";

		String insertQ_ALDetails = "INSERT INTO AM_ACTION_DETAILS_AL VALUES (?,?,?,?,?,?,?)";
		String insertQ_ALOperationTable = "INSERT INTO AM_AL_OPERATION_ATTRIBUTES VALUES (?,?,?,?)";
		String insertQ_RuleDetails = "INSERT INTO AM_ACTION_DETAILS_RULE VALUES (?,?,?)";
		String insertQ_NotifyEvent = "INSERT INTO  AM_ACTION_DETAILS_NOTIFY_EVENT VALUES (?,?,?,?,?)";
		String insertQ_PropertyModify = "INSERT INTO AM_PROPERTY_MODIFY VALUES (?,?,?,?,?)";
		String insertQ_CopyProperty = "INSERT INTO AM_COPY_PROPERTY VALUES (?,?,?,?)";
		String insertQ_WriteLog = "INSERT INTO AM_ACTION_DETAILS_WRITE_LOG VALUES (?,?,?,?,?)";
		String insertQ_LocalAMVariables = "INSERT INTO AM_LOCAL_AM_VARIABLE VALUES (?,?,?,?,?)";
		String insertQ_SendEmailAction = "INSERT INTO AM_ACTION_DETAILS_SEND_EMAIL VALUES (?,?,?,?,?,?,?)";
		String insertQ_ExecuteCommandAction = "INSERT INTO AM_EXECUTE_COMMAND VALUES " + "(?,?,?,?,?,?,?,?,?,?)";

		// JDBC objects for committing the database transactions
		Connection con = null;
		PreparedStatement pstmt1 = null, pstmt2 = null, pstmt3 = null, pstmt4 = null, pstmt5 = null;
		ResultSet rs1 = null, rs2 = null;
		boolean allFine = true;

		boolean m_FireALOperationAttributeQuery = false;
		try {
			con = DBConnectionFactory.getInstance().getConnection();

			// get the order for new action
			pstmt1 = con.prepareStatement(selectQ_order);
			pstmt1.setInt(1, Integer.valueOf(ruleID).intValue());
			rs1 = pstmt1.executeQuery();

			// Same numbering as the other overload: one past the current maximum, or 1 for a rule
			// with no actions, since MAX over no rows reads as 0.
			int iExecutionOrder = 1;
			// get the execution order for generated action
			if (rs1.next()) {
				iExecutionOrder = rs1.getInt(1);
				iExecutionOrder++;
			} else
				iExecutionOrder = 1;

			// set the values perform the operations for
			// AM_ACTION_DETAILS_<<Action_type>>
			// tables which specifies the information about action
			pstmt2 = con.prepareStatement(insertQ_ActionDetails);
			pstmt2.setInt(1, Integer.valueOf(ruleID).intValue());
			pstmt2.setInt(2, iExecutionOrder);
			pstmt2.setString(3, actionType);
			pstmt2.setString(4, "N");

			// execute and check the row count
			int count = pstmt2.executeUpdate();
			if (count <= 0)
				allFine = false;

			// get the generated action id and store this information
			int iNewActionID = -1;
			if (allFine) {
				pstmt3 = con.prepareStatement(selectQ_ActionID);
				pstmt3.setInt(1, Integer.valueOf(ruleID).intValue());
				pstmt3.setInt(2, iExecutionOrder);

				rs2 = pstmt3.executeQuery();
				// get generated ID and store it for further use
				if (rs2.next()) {
					iNewActionID = rs2.getInt(1);
				} else
					allFine = false;
			}

			// now check what is the type of action which is generated and store
			// the relevant information
			if (allFine) {
				if (actionType.equals("START_AL")) {

					pstmt4 = con.prepareStatement(insertQ_ALDetails);

					pstmt4.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt4.setInt(2, iNewActionID);

					// A list shorter than the type requires throws IndexOutOfBoundsException,
					// which the generic catch turns into a false result and a rollback of the
					// master row.
					String param1 = lstParams.get(0);
					String param2 = lstParams.get(1);
					String param3 = lstParams.get(2);
					String param4 = lstParams.get(3);
					String param5 = lstParams.get(4);

					pstmt4.setString(3, param1);
					pstmt4.setString(4, param2);
					pstmt4.setInt(5, Integer.valueOf(param3).intValue());
					pstmt4.setString(6, param4);
					pstmt4.setString(7, param5);

					// INITIAL_ATTRIBUTES, OPERATION_ATTRIBUTE
					if (param4 != null && param4.trim().length() > 0) {
						if ((initEntry != null && initEntry.size() > 0) || (opEntry != null && opEntry.size() > 0)) {
							pstmt5 = con.prepareStatement(insertQ_ALOperationTable);
							m_FireALOperationAttributeQuery = true;
							pstmt5.setInt(1, Integer.valueOf(ruleID).intValue());
							pstmt5.setInt(2, iNewActionID);

							if (initEntry != null && initEntry.size() > 0) {
								pstmt5.setBytes(3, AMCUtils.serializeObject(initEntry));
							} else {
								pstmt5.setBytes(3, null);
							}

							if (opEntry != null && opEntry.size() > 0) {
								pstmt5.setBytes(4, AMCUtils.serializeObject(opEntry));
							} else {
								pstmt5.setBytes(4, null);
							}
						} else
							m_FireALOperationAttributeQuery = false;
					}

				} else if (actionType.equals("STOP_AL")) {
					String param1 = lstParams.get(0);
					String param2 = lstParams.get(1);
					String param3 = lstParams.get(2);

					pstmt4 = con.prepareStatement(insertQ_ALDetails);

					pstmt4.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt4.setInt(2, iNewActionID);
					pstmt4.setString(3, param1);
					pstmt4.setString(4, param2);
					pstmt4.setInt(5, Integer.valueOf(param3).intValue());
					pstmt4.setString(6, null);
					pstmt4.setString(7, null);

				} else if (actionType.equals("ENABLE_RULE") || actionType.equals("DISABLE_RULE")
						|| actionType.equals("EXECUTE_RULE")) {
					String param1 = lstParams.get(0);

					pstmt4 = con.prepareStatement(insertQ_RuleDetails);

					pstmt4.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt4.setInt(2, iNewActionID);
					pstmt4.setInt(3, Integer.valueOf(param1).intValue());

				} else if (actionType.equals("PROPERTY_MODIFY")) {
					String param1 = lstParams.get(0);
					String param2 = lstParams.get(1);
					String param3 = lstParams.get(2);

					pstmt4 = con.prepareStatement(insertQ_PropertyModify);
					pstmt4.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt4.setInt(2, iNewActionID);
					pstmt4.setString(3, param1);
					pstmt4.setString(4, param2);
					pstmt4.setString(5, param3);

				} else if (actionType.equals("COPY_PROPERTY")) {
					String param1 = lstParams.get(0);
					String param2 = lstParams.get(1);

					pstmt4 = con.prepareStatement(insertQ_CopyProperty);

					pstmt4.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt4.setInt(2, iNewActionID);
					pstmt4.setString(3, param1);
					pstmt4.setString(4, param2);

				} else if (actionType.equals("NOTIFY_EVENT")) {
					String param1 = lstParams.get(0);
					String param2 = lstParams.get(1);
					String param3 = lstParams.get(2);

					pstmt4 = con.prepareStatement(insertQ_NotifyEvent);

					pstmt4.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt4.setInt(2, iNewActionID);
					pstmt4.setString(3, param1);
					pstmt4.setString(4, param2);
					pstmt4.setString(5, param3);
				} else if (actionType.equals("WRITE_LOG")) {
					String param1 = lstParams.get(0);
					String param2 = lstParams.get(1);
					String param3 = lstParams.get(2);

					pstmt4 = con.prepareStatement(insertQ_WriteLog);

					pstmt4.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt4.setInt(2, iNewActionID);
					pstmt4.setString(3, param1);
					pstmt4.setString(4, param2);
					pstmt4.setString(5, param3);

				} else if (actionType.equals("AM_LOCAL_VAR")) {
					String param1 = lstParams.get(0);
					String param2 = lstParams.get(1);
					String param3 = lstParams.get(2);

					pstmt4 = con.prepareStatement(insertQ_LocalAMVariables);
					pstmt4.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt4.setInt(2, iNewActionID);
					pstmt4.setString(3, param1);
					pstmt4.setString(4, param2);
					pstmt4.setInt(5, Integer.parseInt(param3));

				} else if (actionType.equals("SEND_EMAIL")) {

					String param1 = lstParams.get(0);
					String param2 = lstParams.get(1);
					String param3 = lstParams.get(2);
					String param4 = lstParams.get(3);
					String param5 = lstParams.get(4);
					// The sixth entry is the message content and is stored serialized; the first
					// entry is read but not bound, as in the ten-argument overload.
					String param6 = lstParams.get(5);

					pstmt4 = con.prepareStatement(insertQ_SendEmailAction);
					pstmt4.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt4.setInt(2, iNewActionID);
					pstmt4.setString(3, param2);
					pstmt4.setString(4, param3);
					pstmt4.setString(5, param4);
					pstmt4.setString(6, param5);
					pstmt4.setBytes(7, AMCUtils.serializeObject(param6));

				} else if (actionType.equals("EXECUTE_COMMAND")) {

					// The eight entries are host, port, user, password, key store location, key
					// store password, protocol and command, in the order updateAction writes them
					// to their named columns.
					String param1 = lstParams.get(0);
					String param2 = lstParams.get(1);
					String param3 = lstParams.get(2);
					String param4 = lstParams.get(3);
					String param5 = lstParams.get(4);
					String param6 = lstParams.get(5);
					String param7 = lstParams.get(6);
					String param8 = lstParams.get(7);

					// Both secrets are stored only in their encrypted form; getActionDetails
					// decrypts each when it is non-blank.
					String encryptedPwd = StringEncrDecr.encryptProperty(param4);
					String encryptedKeystorePwd = StringEncrDecr.encryptProperty(param6);

					pstmt4 = con.prepareStatement(insertQ_ExecuteCommandAction);
					pstmt4.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt4.setInt(2, iNewActionID);
					pstmt4.setString(3, param1);

					if (param2 != null) {
						// A port such as "2222.0" becomes 2222 after truncation, and a null port
						// is stored as 0.
						int port = Double.valueOf(param2).intValue();
						pstmt4.setInt(4, port);
					} else {
						pstmt4.setInt(4, 0);
					}

					pstmt4.setString(5, param3);
					pstmt4.setString(6, encryptedPwd);

					pstmt4.setString(7, param5);
					pstmt4.setString(8, encryptedKeystorePwd);
					pstmt4.setString(9, param7);
					pstmt4.setString(10, param8);

				} else {
					// An unknown type fails the call, and the rollback removes the master row
					// inserted earlier.
					allFine = false;
				}

			}

			// execute the queries for generating an action
			if (pstmt4 != null && allFine) {
				// The type row is written before the attribute row; if either inserts nothing, the
				// whole action is rolled back.
				count = pstmt4.executeUpdate();
				if (count <= 0) // no rows modified
					allFine = false;

				if (allFine && m_FireALOperationAttributeQuery) {
					count = pstmt5.executeUpdate();
					if (count <= 0) {
						allFine = false;
					}
				}
			}

		} catch (SQLException ex) {
			logger.log(Level.WARNING, "", ex);
			allFine = false;
			throw new IllegalUserDataException(ex.getMessage());
		} catch (Exception ex) {
			logger.log(Level.WARNING, "", ex);
			allFine = false;
		} finally {
			AMCUtils.closeResultSet(rs1);
			AMCUtils.closeResultSet(rs2);
			AMCUtils.closeStatement(pstmt1);
			AMCUtils.closeStatement(pstmt2);
			AMCUtils.closeStatement(pstmt3);
			AMCUtils.closeStatement(pstmt4);

			if (m_FireALOperationAttributeQuery) {
				AMCUtils.closeStatement(pstmt5);
			}

			// problem occurred
			if (!allFine) {
				// Unlike the ten-argument overload, a failure here logs no parameter summary, only
				// the exception if there was one.
				try {
					// rollback the transactions
					con.rollback();
				} catch (Exception ex) {
					logger.log(Level.WARNING, "", ex);
				}
			}

			AMCUtils.commitAndCloseConnection(con);
		}
		return allFine;
	}

	/**
	 * 
	 * Method used to store the action information in Automation Rule Management
	 * System
	 */
	public static boolean createAction(String ruleID, String actionType, String param1, String param2, String param3,
			String param4, String param5) {
		// Passes null for param6 and both entries; for SEND_EMAIL the content is then a serialized
		// null and no AL attribute row is ever written.
		boolean b = createAction(ruleID, actionType, param1, param2, param3, param4, param5, null, null, null);
		return b;
	}

	/**
	 * 
	 * Method used to store the action information in Automation Rule Management
	 * System
	 */
	public static boolean createAction(String ruleID, String actionType, String param1, String param2, String param3,
			String param4, String param5, Entry initEntry, Entry opEntry) {
		// Forwards the entries but no sixth parameter, so SEND_EMAIL and EXECUTE_COMMAND get null
		// for it.
		boolean b = createAction(ruleID, actionType, param1, param2, param3, param4, param5, null, initEntry, opEntry);
		return b;
	}

	/**
	 * 
	 * Method used to modify the action parameters which are passed for already
	 * created Action in Automation Rule Management System.
	 */
	public static boolean updateAction(String ruleID, int actionID, String actionType, String param1, String param2,
			String param3, String param4, String param5) {
		// Passes null entries, so a START_AL action with a non-blank param4 gets NULL written to
		// both attribute columns.
		return updateAction(ruleID, actionID, actionType, param1, param2, param3, param4, param5, null, null);
	}

	/**
	 * 
	 * Method used to modify the action parameters which are passed for already
	 * created Action in Automation Rule Management System.
	 */
	public static boolean updateAction(String ruleID, int actionID, String actionType, String param1, String param2,
			String param3, String param4, String param5, Entry initEntry, Entry opEntry) {
		// queries used for modifying the actions in Automation Rule Management
		// System
		String updateQ_ALDetails = "UPDATE AM_ACTION_DETAILS_AL SET "
				+ "AL_NAME=?, CONFIG_ID=?,SERVER_ID=?, AL_OP=?, CONFIG_PASSWORD=? where " + "AM_RULE_ID=? and "
				+ "ACTION_ID=?";

		String updateQ_RuleDetails = "UPDATE AM_ACTION_DETAILS_RULE SET " + "RULE_ID=? where AM_RULE_ID=? and "
				+ "ACTION_ID=?";

		String updateQ_NotifyEvent = "UPDATE AM_ACTION_DETAILS_NOTIFY_EVENT SET "
				+ "EVENT_TYPE=?,EVENT_SOURCE=?,EVENT_DATA=? where " + "AM_RULE_ID=? and " + "ACTION_ID=?";

		String updateQ_PropertyModify = "UPDATE AM_PROPERTY_MODIFY SET "
				+ "PROP_NAME=?, ACTION=?,VALUE=? where AM_RULE_ID=? and " + "ACTION_ID=?";

		String updateQ_CopyProperty = "UPDATE AM_COPY_PROPERTY SET "
				+ "SOURCE_PROP_NAME=?, DEST_PROP_NAME=? where  AM_RULE_ID=? and " + "ACTION_ID=?";

		String updateQ_WriteLog = "UPDATE AM_ACTION_DETAILS_WRITE_LOG SET "
				+ "SEVERITY=?,MESSAGE=?,DESCRIPTION=? where AM_RULE_ID=? and ACTION_ID=?";

		String updateQ_WriteALOperationAttr = "UPDATE AM_AL_OPERATION_ATTRIBUTES SET "
				+ "INIT_ATTRIBUTES_ENTRY=?, OPERATION_ATTRIBUTES_ENTRY=? where AM_RULE_ID=? and ACTION_ID=?";

		String updateQ_LocalAMVariable = "UPDATE AM_LOCAL_AM_VARIABLE SET "
				+ "LOCAL_AM_VAR_NAME=?, ACTION=?,VALUE=? where AM_RULE_ID=? and " + "ACTION_ID=?";

		String updateQ_SendEmail = "UPDATE AM_ACTION_DETAILS_SEND_EMAIL SET "
				+ "RECIPIENT_ADD=?,SENDER=?,ATTACH_AM_LOGS=?,SUBJECT=?,CONTENT=? where "
				+ "AM_RULE_ID=? and ACTION_ID=?";

		// JDBC objects for committing the database transactions
		Connection con = null;
		// pstmt holds the type-specific update, pstmt2 the action type change for rule actions,
		// and pstmt3 the AL attribute write or delete.
		PreparedStatement pstmt = null, pstmt2 = null, pstmt3 = null;
		boolean allFine = true;

		try {
			con = DBConnectionFactory.getInstance().getConnection();
			// get the action depending on the action type
			if (actionType.equals("START_AL")) {
				// START_AL updates the five named AL columns for this rule and action; param3 must
				// parse as an integer.
				pstmt = con.prepareStatement(updateQ_ALDetails);
				pstmt.setString(1, param1);
				pstmt.setString(2, param2);
				pstmt.setInt(3, Integer.valueOf(param3).intValue());
				pstmt.setString(4, param4);
				pstmt.setString(5, param5);
				pstmt.setInt(6, Integer.valueOf(ruleID).intValue());
				pstmt.setInt(7, actionID);

				// INITIAL_ATTRIBUTES, OPERATION_ATTRIBUTE
				if (param4 != null && param4.trim().length() > 0) {
					pstmt3 = con.prepareStatement(updateQ_WriteALOperationAttr);

					if (initEntry == null) {
						// Here only a null Entry becomes NULL; an empty Entry is still serialized,
						// unlike in createAction, which stores nothing for an empty one.
						pstmt3.setBytes(1, null);
					} else {

						pstmt3.setBytes(1, AMCUtils.serializeObject(initEntry));
					}

					if (opEntry == null) {
						pstmt3.setBytes(2, null);
					} else {

						pstmt3.setBytes(2, AMCUtils.serializeObject(opEntry));
					}

					pstmt3.setInt(3, Integer.valueOf(ruleID).intValue());
					pstmt3.setInt(4, actionID);

					// Starts at -1 so that an update that throws is handled like one that changed
					// no row.
					int count = -1;

					try {
						count = pstmt3.executeUpdate();
					} catch (Exception ex) {
						AMCUtils.closeStatement(pstmt3);
						allFine = false;
					}

					// no existing row to update, insert a new one
					if (count <= 0) {
						pstmt3.clearParameters();
						pstmt3 = con.prepareStatement("Insert into AM_AL_OPERATION_ATTRIBUTES values (?,?,?,?)");
						pstmt3.setInt(1, Integer.valueOf(ruleID).intValue());
						pstmt3.setInt(2, actionID);

						if (initEntry == null) {
							pstmt3.setBytes(3, null);
						} else {

							pstmt3.setBytes(3, AMCUtils.serializeObject(initEntry));

						}

						if (opEntry == null) {
							pstmt3.setBytes(4, null);
						} else {

							pstmt3.setBytes(4, AMCUtils.serializeObject(opEntry));
						}

						try {
							count = pstmt3.executeUpdate();
						} catch (Exception ex) {
							logger.log(Level.WARNING, "", ex);
							allFine = false;
						}

					}

				} else {
					// With no AL operation the attribute row is removed; the delete count is not
					// checked, so having no row is fine.
					pstmt3 = con
							.prepareStatement("DELETE FROM AM_AL_OPERATION_ATTRIBUTES where AM_RULE_ID=? and ACTION_ID=?");
					pstmt3.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt3.setInt(2, actionID);
					pstmt3.executeUpdate();
				}

			} else if (actionType.equals("STOP_AL")) {
				// STOP_AL rewrites the same AL row but clears the operation and config password
				// columns.
				pstmt = con.prepareStatement(updateQ_ALDetails);
				pstmt.setString(1, param1);
				pstmt.setString(2, param2);
				pstmt.setInt(3, Integer.valueOf(param3).intValue());
				pstmt.setString(4, null);
				pstmt.setString(5, null);
				pstmt.setInt(6, Integer.valueOf(ruleID).intValue());
				pstmt.setInt(7, actionID);
			} else if (actionType.equals("ENABLE_RULE") || actionType.equals("DISABLE_RULE")) {
				// in this case the action_type is also needed to be refreshed
				pstmt2 = con.prepareStatement("UPDATE AM_ACTION_DETAILS SET ACTION_TYPE=? "
						+ "WHERE AM_RULE_ID=? and ACTION_ID=?");
				// An enable action can be turned into a disable action and back, so the master
				// row's type is rewritten too; its row count is not checked.
				pstmt2.setString(1, actionType);
				pstmt2.setInt(2, Integer.valueOf(ruleID).intValue());
				pstmt2.setInt(3, actionID);

				pstmt2.executeUpdate();

				pstmt = con.prepareStatement(updateQ_RuleDetails);
				// param1 is the referenced rule id and must be numeric.
				pstmt.setInt(1, Integer.valueOf(param1).intValue());
				pstmt.setInt(2, Integer.valueOf(ruleID).intValue());
				pstmt.setInt(3, actionID);
			} else if (actionType.equals("EXECUTE_RULE")) {
				// EXECUTE_RULE changes only the referenced rule and keeps its action type.
				pstmt = con.prepareStatement(updateQ_RuleDetails);
				pstmt.setInt(1, Integer.valueOf(param1).intValue());
				pstmt.setInt(2, Integer.valueOf(ruleID).intValue());
				pstmt.setInt(3, actionID);
			} else if (actionType.equals("PROPERTY_MODIFY")) {
				pstmt = con.prepareStatement(updateQ_PropertyModify);
				pstmt.setString(1, param1);
				pstmt.setString(2, param2);
				pstmt.setString(3, param3);
				pstmt.setInt(4, Integer.valueOf(ruleID).intValue());
				pstmt.setInt(5, actionID);
			} else if (actionType.equals("COPY_PROPERTY")) {
				pstmt = con.prepareStatement(updateQ_CopyProperty);
				pstmt.setString(1, param1);
				pstmt.setString(2, param2);
				pstmt.setInt(3, Integer.valueOf(ruleID).intValue());
				pstmt.setInt(4, actionID);
			} else if (actionType.equals("NOTIFY_EVENT")) {
				pstmt = con.prepareStatement(updateQ_NotifyEvent);
				pstmt.setString(1, param1);
				pstmt.setString(2, param2);
				pstmt.setString(3, param3);
				pstmt.setInt(4, Integer.valueOf(ruleID).intValue());
				pstmt.setInt(5, actionID);
			} else if (actionType.equals("WRITE_LOG")) {
				pstmt = con.prepareStatement(updateQ_WriteLog);
				pstmt.setString(1, param1);
				pstmt.setString(2, param2);
				pstmt.setString(3, param3);
				pstmt.setInt(4, Integer.valueOf(ruleID).intValue());
				pstmt.setInt(5, actionID);
			} else if (actionType.equals("AM_LOCAL_VAR")) {
				pstmt = con.prepareStatement(updateQ_LocalAMVariable);
				// Unlike createAction, the value is bound as text here, while getActionDetails
				// reads the column back with getInt.
				pstmt.setString(1, param1);// Name
				pstmt.setString(2, param2);// Action
				pstmt.setString(3, param3);// value
				pstmt.setInt(4, Integer.valueOf(ruleID).intValue());
				pstmt.setInt(5, actionID);
			} else if (actionType.equals("SEND_EMAIL")) {
				pstmt = con.prepareStatement(updateQ_SendEmail);
				// The five e-mail values are recipient, sender, attach flag, subject and
				// serialized content; getActionDetails reads the attach flag as true only for Y.
				pstmt.setString(1, param1);// To
				pstmt.setString(2, param2);// From
				pstmt.setString(3, param3);// attach logs
				pstmt.setString(4, param4);// subject
				pstmt.setBytes(5, AMCUtils.serializeObject(param5));// content
				pstmt.setInt(6, Integer.valueOf(ruleID).intValue());
				pstmt.setInt(7, actionID);
			} else {
				// This overload has no EXECUTE_COMMAND branch, so that type, like any unknown
				// type, ends as false; the list overload handles it.
				allFine = false;
			}

			// execute query if possible
			if (pstmt != null && allFine) {
				// The main update must change at least one row; zero rows means no such action for
				// this rule, and the rollback also undoes the attribute and type writes made
				// above.
				int count = pstmt.executeUpdate();
				if (count <= 0) // no rows modified
					allFine = false;
			}
		} catch (SQLException ex) {
			logger.log(Level.WARNING, "", ex);
			allFine = false;
			// Database errors reach the caller as IllegalUserDataException after logging; the
			// rollback and the parameter log in finally still run.
			throw new IllegalUserDataException(ex.getMessage());
		} catch (Exception ex) {
			logger.log(Level.WARNING, "", ex);
			allFine = false;
		} finally {
			AMCUtils.closeStatement(pstmt);
			AMCUtils.closeStatement(pstmt2);
			AMCUtils.closeStatement(pstmt3);

			// some problem occurred
			if (!allFine) {
				try {
					// rollback to discard all the updates
					con.rollback();
				} catch (Exception ex) {
					logger.log(Level.WARNING, "", ex);
				}
				logger.warning(AMCUtils.getTMSLogMessage("ACTION_MANAGER.ERROR_OCCURED_WHILE_STORING_ACTION_INFORMATION",
						new String[] { ruleID, actionID + "", actionType, param1, param2, param3, param4 }));
			}

			AMCUtils.commitAndCloseConnection(con);
		}
		return allFine;
	}

	/**
	 * 
	 * Method used to modify the action parameters which are passed for already
	 * created Action in Automation Rule Management System.
	 */
	public static boolean updateAction(String ruleID, int actionID, String actionType, List<String> lstParams,
			Entry initEntry, Entry opEntry) {
		// queries used for modifying the actions in Automation Rule Management
		// System
		String updateQ_ALDetails = "UPDATE AM_ACTION_DETAILS_AL SET "
				+ "AL_NAME=?, CONFIG_ID=?,SERVER_ID=?, AL_OP=?, CONFIG_PASSWORD=? where " + "AM_RULE_ID=? and "
				+ "ACTION_ID=?";

		String updateQ_RuleDetails = "UPDATE AM_ACTION_DETAILS_RULE SET " + "RULE_ID=? where AM_RULE_ID=? and "
				+ "ACTION_ID=?";

		String updateQ_NotifyEvent = "UPDATE AM_ACTION_DETAILS_NOTIFY_EVENT SET "
				+ "EVENT_TYPE=?,EVENT_SOURCE=?,EVENT_DATA=? where " + "AM_RULE_ID=? and " + "ACTION_ID=?";

		String updateQ_PropertyModify = "UPDATE AM_PROPERTY_MODIFY SET "
				+ "PROP_NAME=?, ACTION=?,VALUE=? where AM_RULE_ID=? and " + "ACTION_ID=?";

		String updateQ_CopyProperty = "UPDATE AM_COPY_PROPERTY SET "
				+ "SOURCE_PROP_NAME=?, DEST_PROP_NAME=? where  AM_RULE_ID=? and " + "ACTION_ID=?";

		String updateQ_WriteLog = "UPDATE AM_ACTION_DETAILS_WRITE_LOG SET "
				+ "SEVERITY=?,MESSAGE=?,DESCRIPTION=? where AM_RULE_ID=? and ACTION_ID=?";

		String updateQ_WriteALOperationAttr = "UPDATE AM_AL_OPERATION_ATTRIBUTES SET "
				+ "INIT_ATTRIBUTES_ENTRY=?, OPERATION_ATTRIBUTES_ENTRY=? where AM_RULE_ID=? and ACTION_ID=?";

		String updateQ_LocalAMVariable = "UPDATE AM_LOCAL_AM_VARIABLE SET "
				+ "LOCAL_AM_VAR_NAME=?, ACTION=?,VALUE=? where AM_RULE_ID=? and " + "ACTION_ID=?";

		String updateQ_SendEmail = "UPDATE AM_ACTION_DETAILS_SEND_EMAIL SET "
				+ "RECIPIENT_ADD=?,SENDER=?,ATTACH_AM_LOGS=?,SUBJECT=?,CONTENT=? where "
				+ "AM_RULE_ID=? and ACTION_ID=?";

		// Rewrites every column of the command action; the two secrets are encrypted before
		// binding, just as when the action was created.
		String updateQ_ExecuteCommand = "UPDATE AM_EXECUTE_COMMAND SET " + "HOST_MACHINE=?, PORT=?, "
				+ "USER_NAME=?, PASSWORD=?, " + "KEYSTORE_LOCATION=?, " + "KEYSTORE_PWD=?, "
				+ "PROTOCOL=?, COMMAND=? " + "WHERE AM_RULE_ID=? AND ACTION_ID=?";

		// JDBC objects for committing the database transactions
		Connection con = null;
		PreparedStatement pstmt = null, pstmt2 = null, pstmt3 = null;
		boolean allFine = true;

		try {
			con = DBConnectionFactory.getInstance().getConnection();
			// get the action depending on the action type
			if (actionType.equals("START_AL")) {
				pstmt = con.prepareStatement(updateQ_ALDetails);

				// Parameters are read by position only for the chosen type, so the list needs at
				// least as many entries as that type uses.
				String param1 = lstParams.get(0);
				String param2 = lstParams.get(1);
				String param3 = lstParams.get(2);
				String param4 = lstParams.get(3);
				String param5 = lstParams.get(4);

				pstmt.setString(1, param1);
				pstmt.setString(2, param2);
				pstmt.setInt(3, Integer.valueOf(param3).intValue());
				pstmt.setString(4, param4);
				pstmt.setString(5, param5);
				pstmt.setInt(6, Integer.valueOf(ruleID).intValue());
				pstmt.setInt(7, actionID);

				// INITIAL_ATTRIBUTES, OPERATION_ATTRIBUTE
				if (param4 != null && param4.trim().length() > 0) {
					pstmt3 = con.prepareStatement(updateQ_WriteALOperationAttr);

					if (initEntry == null) {
						pstmt3.setBytes(1, null);
					} else {
						// As in the other overload, a non-null Entry is serialized even when
						// empty, and only null becomes NULL.
						pstmt3.setBytes(1, AMCUtils.serializeObject(initEntry));
					}

					if (opEntry == null) {
						pstmt3.setBytes(2, null);
					} else {
						pstmt3.setBytes(2, AMCUtils.serializeObject(opEntry));
					}

					pstmt3.setInt(3, Integer.valueOf(ruleID).intValue());
					pstmt3.setInt(4, actionID);

					int count = -1;

					try {
						count = pstmt3.executeUpdate();
					} catch (Exception ex) {
						AMCUtils.closeStatement(pstmt3);
						allFine = false;
					}

					// no existing row to update, insert a new one
					if (count <= 0) {
						pstmt3.clearParameters();
						pstmt3 = con.prepareStatement("Insert into AM_AL_OPERATION_ATTRIBUTES values (?,?,?,?)");
						pstmt3.setInt(1, Integer.valueOf(ruleID).intValue());
						pstmt3.setInt(2, actionID);

						if (initEntry == null) {
							pstmt3.setBytes(3, null);
						} else {
							pstmt3.setBytes(3, AMCUtils.serializeObject(initEntry));
						}

						if (opEntry == null) {
							pstmt3.setBytes(4, null);
						} else {
							pstmt3.setBytes(4, AMCUtils.serializeObject(opEntry));
						}

						try {
							count = pstmt3.executeUpdate();
						} catch (Exception ex) {
							logger.log(Level.WARNING, "", ex);
							allFine = false;
						}
					}
				} else {
					// A blank operation removes the attribute row for this action.
					pstmt3 = con
							.prepareStatement("DELETE FROM AM_AL_OPERATION_ATTRIBUTES where AM_RULE_ID=? and ACTION_ID=?");
					pstmt3.setInt(1, Integer.valueOf(ruleID).intValue());
					pstmt3.setInt(2, actionID);
					pstmt3.executeUpdate();
				}

			} else if (actionType.equals("STOP_AL")) {
				String param1 = lstParams.get(0);
				String param2 = lstParams.get(1);
				String param3 = lstParams.get(2);

				pstmt = con.prepareStatement(updateQ_ALDetails);
				pstmt.setString(1, param1);
				pstmt.setString(2, param2);
				pstmt.setInt(3, Integer.valueOf(param3).intValue());
				pstmt.setString(4, null);
				pstmt.setString(5, null);
				pstmt.setInt(6, Integer.valueOf(ruleID).intValue());
				pstmt.setInt(7, actionID);
			} else if (actionType.equals("ENABLE_RULE") || actionType.equals("DISABLE_RULE")) {
				String param1 = lstParams.get(0);

				// in this case the action_type is also needed to be refreshed
				pstmt2 = con.prepareStatement("UPDATE AM_ACTION_DETAILS SET ACTION_TYPE=? "
						+ "WHERE AM_RULE_ID=? and ACTION_ID=?");
				pstmt2.setString(1, actionType);
				pstmt2.setInt(2, Integer.valueOf(ruleID).intValue());
				pstmt2.setInt(3, actionID);

				pstmt2.executeUpdate();

				pstmt = con.prepareStatement(updateQ_RuleDetails);
				pstmt.setInt(1, Integer.valueOf(param1).intValue());
				pstmt.setInt(2, Integer.valueOf(ruleID).intValue());
				pstmt.setInt(3, actionID);
			} else if (actionType.equals("EXECUTE_RULE")) {
				String param1 = lstParams.get(0);

				pstmt = con.prepareStatement(updateQ_RuleDetails);
				pstmt.setInt(1, Integer.valueOf(param1).intValue());
				pstmt.setInt(2, Integer.valueOf(ruleID).intValue());
				pstmt.setInt(3, actionID);
			} else if (actionType.equals("PROPERTY_MODIFY")) {
				String param1 = lstParams.get(0);
				String param2 = lstParams.get(1);
				String param3 = lstParams.get(2);

				pstmt = con.prepareStatement(updateQ_PropertyModify);
				pstmt.setString(1, param1);
				pstmt.setString(2, param2);
				pstmt.setString(3, param3);
				pstmt.setInt(4, Integer.valueOf(ruleID).intValue());
				pstmt.setInt(5, actionID);
			} else if (actionType.equals("COPY_PROPERTY")) {
				String param1 = lstParams.get(0);
				String param2 = lstParams.get(1);

				pstmt = con.prepareStatement(updateQ_CopyProperty);
				pstmt.setString(1, param1);
				pstmt.setString(2, param2);
				pstmt.setInt(3, Integer.valueOf(ruleID).intValue());
				pstmt.setInt(4, actionID);
			} else if (actionType.equals("NOTIFY_EVENT")) {
				String param1 = lstParams.get(0);
				String param2 = lstParams.get(1);
				String param3 = lstParams.get(2);

				pstmt = con.prepareStatement(updateQ_NotifyEvent);
				pstmt.setString(1, param1);
				pstmt.setString(2, param2);
				pstmt.setString(3, param3);
				pstmt.setInt(4, Integer.valueOf(ruleID).intValue());
				pstmt.setInt(5, actionID);
			} else if (actionType.equals("WRITE_LOG")) {
				String param1 = lstParams.get(0);
				String param2 = lstParams.get(1);
				String param3 = lstParams.get(2);

				pstmt = con.prepareStatement(updateQ_WriteLog);
				pstmt.setString(1, param1);
				pstmt.setString(2, param2);
				pstmt.setString(3, param3);
				pstmt.setInt(4, Integer.valueOf(ruleID).intValue());
				pstmt.setInt(5, actionID);
			} else if (actionType.equals("AM_LOCAL_VAR")) {
				String param1 = lstParams.get(0);
				String param2 = lstParams.get(1);
				String param3 = lstParams.get(2);

				pstmt = con.prepareStatement(updateQ_LocalAMVariable);
				pstmt.setString(1, param1);// Name
				pstmt.setString(2, param2);// Action
				pstmt.setString(3, param3);// value
				pstmt.setInt(4, Integer.valueOf(ruleID).intValue());
				pstmt.setInt(5, actionID);
			} else if (actionType.equals("SEND_EMAIL")) {
				String param1 = lstParams.get(0);
				String param2 = lstParams.get(1);
				String param3 = lstParams.get(2);
				String param4 = lstParams.get(3);
				String param5 = lstParams.get(4);

				pstmt = con.prepareStatement(updateQ_SendEmail);
				pstmt.setString(1, param1);// To
				pstmt.setString(2, param2);// From
				pstmt.setString(3, param3);// attach logs
				pstmt.setString(4, param4);// subject
				pstmt.setBytes(5, AMCUtils.serializeObject(param5));// content
				pstmt.setInt(6, Integer.valueOf(ruleID).intValue());
				pstmt.setInt(7, actionID);
			} else if (actionType.equals("EXECUTE_COMMAND")) {
				String param1 = lstParams.get(0);
				String param2 = lstParams.get(1);
				String param3 = lstParams.get(2);
				String param4 = lstParams.get(3);
				String param5 = lstParams.get(4);
				String param6 = lstParams.get(5);
				String param7 = lstParams.get(6);
				String param8 = lstParams.get(7);

				// Host, port, user and encrypted password come first, then key store location and
				// encrypted key store password, then protocol and command, matching the named
				// columns.
				pstmt = con.prepareStatement(updateQ_ExecuteCommand);
				pstmt.setString(1, param1);// HostName

				if (param2 != null) {
					// "22.0" becomes 22 through Double; a null port is stored as 0.
					int port = Double.valueOf(param2).intValue();
					pstmt.setInt(2, port);// Port
				} else {
					pstmt.setInt(2, 0);// Port
				}

				// Secrets are encrypted before storage; getActionDetails decrypts them when it
				// reads the action back.
				String encryptedPwd = StringEncrDecr.encryptProperty(param4);
				String encryptedKeystorePwd = StringEncrDecr.encryptProperty(param6);
				pstmt.setString(3, param3);// user name
				pstmt.setString(4, encryptedPwd);// password

				pstmt.setString(5, param5);
				pstmt.setString(6, encryptedKeystorePwd);
				pstmt.setString(7, param7);
				pstmt.setString(8, param8);

				pstmt.setInt(9, Integer.valueOf(ruleID).intValue());
				pstmt.setInt(10, actionID);
			} else {
				// Unknown action types make the call fail and roll back.
				allFine = false;
			}

			// execute query if possible
			if (pstmt != null && allFine) {
				int count = pstmt.executeUpdate();
				if (count <= 0) // no rows modified
					allFine = false;
			}
		} catch (SQLException ex) {
			logger.log(Level.WARNING, "", ex);
			allFine = false;
			throw new IllegalUserDataException(ex.getMessage());
		} catch (Exception ex) {
			logger.log(Level.WARNING, "", ex);
			allFine = false;
		} finally {
			AMCUtils.closeStatement(pstmt);
			AMCUtils.closeStatement(pstmt2);
			AMCUtils.closeStatement(pstmt3);

			// some problem occurred
			if (!allFine) {
				try {
					// rollback to discard all the updates
					con.rollback();
				} catch (Exception ex) {
					logger.log(Level.WARNING, "", ex);
				}
			}

			AMCUtils.commitAndCloseConnection(con);
		}
		return allFine;
	}

	/**
	 * Get all the Actions information specific to particular Automation Rule.
	 */
	public static Vector getAllActions(String generatedRuleID, Locale p_locale) {
		// Each element is an IDNameHolder with the action id as a string, a localized one-line
		// label or null, and the action's EXECUTE_ON_ERROR flag, in execution order.
		Vector vActions = new Vector();
		String queryS = "Select ACTION_ID,ACTION_TYPE,EXECUTE_ON_ERROR from AM_ACTION_DETAILS "
				+ "where AM_RULE_ID=? order by EXECUTION_ORDER";
		String queryAL = "Select AL_Name from AM_ACTION_DETAILS_AL "
				+ "where ACTION_ID=? and AM_RULE_ID=?";
		// The join finds the name of the rule an enable, disable or execute action points to.
		String queryRule = "Select B.Name from AM_RULES_MASTER B, "
				+ "AM_ACTION_DETAILS_RULE A where A.ACTION_ID=? and A.AM_RULE_ID=? and A.RULE_ID=B.AM_RULE_ID";

		String queryEvent = "Select EVENT_TYPE from AM_ACTION_DETAILS_NOTIFY_EVENT "
				+ "where ACTION_ID=? and AM_RULE_ID=?";
		String queryPropMod = "Select PROP_NAME from AM_PROPERTY_MODIFY "
				+ "where ACTION_ID=? and AM_RULE_ID=?";
		String queryCopyProp = "Select SOURCE_PROP_NAME from AM_COPY_PROPERTY "
				+ "where ACTION_ID=? and AM_RULE_ID=?";
		String queryLog = "Select MESSAGE from AM_ACTION_DETAILS_WRITE_LOG where ACTION_ID=? and "
				+ "AM_RULE_ID=?";
		String queryLocalAMVar = "Select LOCAL_AM_VAR_NAME from AM_LOCAL_AM_VARIABLE where "
				+ "ACTION_ID=? and AM_RULE_ID=?";

		String querySendEmail = "Select SUBJECT from AM_ACTION_DETAILS_SEND_EMAIL where "
				+ "ACTION_ID=? and AM_RULE_ID=?";

		String queryExecuteCommand = "Select COMMAND from AM_EXECUTE_COMMAND where "
				+ "ACTION_ID=? and AM_RULE_ID=?";
		// JDBC objects for committing the database transactions
		Connection con = null;
		PreparedStatement pstmt1 = null, pstmt2 = null;
		ResultSet rs1 = null, rs2 = null;
		IDNameHolder idNameHolder = null;
		try {
			con = DBConnectionFactory.getInstance().getConnection();
			// get the actions of the rule
			pstmt1 = con.prepareStatement(queryS);
			// Only SQLException is caught below, so a non-numeric rule id raises
			// NumberFormatException to the caller after the finally block has run.
			int iRule = Integer.valueOf(generatedRuleID).intValue();
			pstmt1.setInt(1, iRule);
			rs1 = pstmt1.executeQuery();
			int actionID = -1;
			String actionType = null;
			String name = null;
			String executeOnError = null;

			// iterate through the results.
			// For every action the corresponding information is fetched from
			// database. At last all the actions are collected in the form of
			// vector.
			while (rs1.next()) {
				actionID = rs1.getInt(1);
				actionType = rs1.getString(2);
				executeOnError = rs1.getString(3);

				// Reset for every action, so an action whose detail row is missing gets null
				// instead of the previous action's label.
				name = null;

				if (actionType.equals("START_AL")) {
					// START_AL and STOP_AL read the same AL table and differ only in the label key
					// used for the AL name.
					pstmt2 = con.prepareStatement(queryAL);
					pstmt2.setInt(1, actionID);
					pstmt2.setInt(2, iRule);
					rs2 = pstmt2.executeQuery();
					// get the AL Name
					if (rs2.next()) {
						name = AMCUtils.getTMSLabel("ACTION_TYPE_START_AL",
								new String[] { rs2.getString(1) }, p_locale);
					}
				} else if (actionType.equals("STOP_AL")) {
					pstmt2 = con.prepareStatement(queryAL);
					pstmt2.setInt(1, actionID);
					pstmt2.setInt(2, iRule);
					rs2 = pstmt2.executeQuery();
					// get the AL name
					if (rs2.next()) {
						name = AMCUtils.getTMSLabel("ACTION_TYPE_STOP_AL",
								new String[] { rs2.getString(1) }, p_locale);

					}

				}

				else if (actionType.equals("ENABLE_RULE")) {
					pstmt2 = con.prepareStatement(queryRule);
					pstmt2.setInt(1, actionID);
					pstmt2.setInt(2, iRule);

					rs2 = pstmt2.executeQuery();
					// get the rule name
					if (rs2.next()) {
						name = AMCUtils.getTMSLabel("ACTION_TYPE_ENABLE_RULE",
								new String[] { rs2.getString(1) }, p_locale);
					}

				} else if (actionType.equals("DISABLE_RULE")) {
					pstmt2 = con.prepareStatement(queryRule);
					pstmt2.setInt(1, actionID);
					pstmt2.setInt(2, iRule);

					rs2 = pstmt2.executeQuery();
					// get the rule name
					if (rs2.next()) {
						name = AMCUtils.getTMSLabel("ACTION_TYPE_DISABLE_RULE",
								new String[] { rs2.getString(1) }, p_locale);
					}
				} else if (actionType.equals("EXECUTE_RULE")) {
					pstmt2 = con.prepareStatement(queryRule);
					pstmt2.setInt(1, actionID);
					pstmt2.setInt(2, iRule);

					rs2 = pstmt2.executeQuery();
					// get the rule name
					if (rs2.next()) {
						name = AMCUtils.getTMSLabel("ACTION_TYPE_EXECUTE_RULE",
								new String[] { rs2.getString(1) }, p_locale);
					}
				} else if (actionType.equals("PROPERTY_MODIFY")) {
					pstmt2 = con.prepareStatement(queryPropMod);
					pstmt2.setInt(1, actionID);
					pstmt2.setInt(2, iRule);
					rs2 = pstmt2.executeQuery();
					// get the property name
					if (rs2.next()) {
						String propName = rs2.getString(1);
						// Keeps the part after the $$$ separator: "Global-Properties$$$port"
						// becomes "port".
						propName = propName.substring(propName
								.indexOf("$$$") + 3);

						name = AMCUtils.getTMSLabel(
								"ACTION_TYPE_MODIFY_PROPERTY",
								new String[] { propName }, p_locale);

					}
				} else if (actionType.equals("COPY_PROPERTY")) {
					pstmt2 = con.prepareStatement(queryCopyProp);
					pstmt2.setInt(1, actionID);
					pstmt2.setInt(2, iRule);
					rs2 = pstmt2.executeQuery();
					// get the source property name
					if (rs2.next()) {
						String propName = rs2.getString(1);
						// Same separator rule as for modified properties; only the source property
						// is shown.
						propName = propName.substring(propName
								.indexOf("$$$") + 3);
						name = AMCUtils.getTMSLabel(
								"ACTION_TYPE_COPY_PROPERTY",
								new String[] { propName }, p_locale);

					}

				} else if (actionType.equals("NOTIFY_EVENT")) {
					pstmt2 = con.prepareStatement(queryEvent);
					pstmt2.setInt(1, actionID);
					pstmt2.setInt(2, iRule);
					rs2 = pstmt2.executeQuery();
					// get the event name
					if (rs2.next()) {
						name = AMCUtils.getTMSLabel(
								"ACTION_TYPE_NOTIFY_EVENT",
								new String[] { rs2.getString(1) }, p_locale);
					}
				} else if (actionType.equals("WRITE_LOG")) {
					pstmt2 = con.prepareStatement(queryLog);

					pstmt2.setInt(1, actionID);
					pstmt2.setInt(2, iRule);

					rs2 = pstmt2.executeQuery();

					if (rs2.next()) {
						name = AMCUtils.getTMSLabel("ACTION_TYPE_WRITE_LOG",
								new String[] { rs2.getString(1) }, p_locale);
					}

				} else if (actionType.equals("AM_LOCAL_VAR")) {
					pstmt2 = con.prepareStatement(queryLocalAMVar);

					pstmt2.setInt(1, actionID);
					pstmt2.setInt(2, iRule);

					rs2 = pstmt2.executeQuery();

					if (rs2.next()) {
						name = AMCUtils.getTMSLabel(
								"ACTION_TYPE_AM_LOCAL_VARIABLE",
								new String[] { rs2.getString(1) }, p_locale);
					}

				} else if (actionType.equals("SEND_EMAIL")) {
					pstmt2 = con.prepareStatement(querySendEmail);

					pstmt2.setInt(1, actionID);
					pstmt2.setInt(2, iRule);

					rs2 = pstmt2.executeQuery();

					if (rs2.next()) {
						name = AMCUtils.getTMSLabel(
								"ACTION_TYPE_SEND_EMAIL",
								new String[] { rs2.getString(1) }, p_locale);
					}
				} else if (actionType
						.equals("EXECUTE_COMMAND")) {
					pstmt2 = con.prepareStatement(queryExecuteCommand);

					pstmt2.setInt(1, actionID);
					pstmt2.setInt(2, iRule);

					rs2 = pstmt2.executeQuery();

					if (rs2.next()) {
						name = AMCUtils.getTMSLabel(
								"ACTION_TYPE_EXECUTE_COMMAND",
								new String[] { rs2.getString(1) }, p_locale);
					}
				}
				// An action type matched by no branch still produces an entry, with a null name.
				idNameHolder = new IDNameHolder(actionID + "", name, executeOnError);
				vActions.add(idNameHolder);
			}
		} catch (SQLException ex) {
			// On a database error the actions read so far are returned and the error is only
			// logged.
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_READ_ACTION_INFORMATION_FROM_DB",
					generatedRuleID), ex);
		} finally {
			AMCUtils.closeResultSet(rs1);
			AMCUtils.closeResultSet(rs2);
			AMCUtils.closeStatement(pstmt1);
			AMCUtils.closeStatement(pstmt2);
			AMCUtils.commitAndCloseConnection(con);
		}
		return vActions;
	}

	/**
	 * Method used to decrement / increment the execution order of given action.
	 */
	public static boolean changeExecutionOrder(int direction, int amRuleID, int actionID) {
		// direction 1 moves the action one place earlier and direction 2 one place later; any
		// other value only renumbers.
		boolean allFine = true;
		// get the generated actions for given Rule ID
		String querySelect = "Select ACTION_ID, EXECUTION_ORDER from AM_ACTION_DETAILS where AM_RULE_ID=? order by EXECUTION_ORDER";

		// JDBC objects for committing the database transactions
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {
			con = DBConnectionFactory.getInstance().getConnection();
			pstmt = con.prepareStatement(querySelect);
			pstmt.setInt(1, amRuleID);

			rs = pstmt.executeQuery();

			int aID = -1;
			int executionOrder = -1;

			// put all the actionIDs into the vector in order
			Vector actionIDVector = new Vector();
			// Index of actionID in the ordered list, or -1 if the rule has no such action, in
			// which case nothing is changed.
			int currentPosition = -1;

			// iterate through the results and store the Actions in the Vector
			while (rs.next()) {
				aID = rs.getInt(1);
				executionOrder = rs.getInt(2);

				// Autoboxed ids keep the current execution order as list position, so list index i
				// will become order i+1.
				actionIDVector.add(Integer.valueOf(aID));
				// location of ActionID to be found
				if (aID == actionID)
					currentPosition = actionIDVector.size() - 1;
			}

			// if found and number of actions is greater than 1
			if (actionIDVector.size() > 1 && currentPosition != -1) {
				// increase the execution order in the Database
				if (direction == 1 && currentPosition != 0) {
					// Moving up swaps with the predecessor: with actions 10, 20 and 30 and
					// actionID 20 at index 1, the list becomes 20, 10, 30; the first action cannot
					// move up.
					actionIDVector.removeElementAt(currentPosition);
					actionIDVector.insertElementAt(actionID, currentPosition - 1);
				}
				// decrease the execution order in the Database
				else if (direction == 2 && currentPosition != actionIDVector.size() - 1) {
					// Moving down mirrors it: 10, 20, 30 with 20 moved down becomes 10, 30, 20;
					// the last action cannot move down.
					actionIDVector.removeElementAt(currentPosition);
					actionIDVector.insertElementAt(actionID, currentPosition + 1);
				}

				// now update the database based on new order
				pstmt = con.prepareStatement("Update AM_ACTION_DETAILS set EXECUTION_ORDER=? where ACTION_ID=? "
						+ "and AM_RULE_ID=?");

				// Every action is renumbered from 1, so stored orders 2, 5 and 9 become 1, 2 and 3
				// even when no move happened.
				for (int i = 0; i < actionIDVector.size(); i++) {
					aID = ((Integer) actionIDVector.elementAt(i)).intValue();

					pstmt.clearParameters();
					pstmt.setInt(1, i + 1);
					pstmt.setInt(2, aID);
					pstmt.setInt(3, amRuleID);

					pstmt.executeUpdate();
				}
			}

		} catch (SQLException ex) {
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_MODIFY_EXECUTION_ORDER_OF_ACTION"), ex);
			allFine = false;
			// Database errors reach the caller as IllegalUserDataException; the finally block
			// first rolls back any renumbering done so far.
			throw new IllegalUserDataException(ex.getMessage());
		} catch (Exception ex) {
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_MODIFY_EXECUTION_ORDER_OF_ACTION"), ex);
			allFine = false;
		} finally {
			AMCUtils.closeResultSet(rs);
			AMCUtils.closeStatement(pstmt);

			// error occurred
			if (!allFine) {
				try {
					con.rollback();
				} catch (Exception ex) {
					logger.log(Level.WARNING, "", ex);
				}
				logger.warning(AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_MODIFY_EXECUTION_ORDER_OF_ACTION_ERROR_OCCURED",
						new String[] { amRuleID + "", direction + "", actionID + "" }));
			}
			AMCUtils.commitAndCloseConnection(con);
		}
		return allFine;
	}

	/**
	 * Method used to delete an action of the given Automation Rule.
	 */
	public static boolean deleteAction(int ruleID, int actionToDelete) {
		boolean allFine = true;

		String tableName = null;
		// The remaining ids are collected in order before anything is deleted, so they can be
		// renumbered afterwards.
		String querySelect = "Select ACTION_ID from AM_ACTION_DETAILS where AM_RULE_ID=? order by EXECUTION_ORDER";
		// The type is looked up by action id alone, since action ids identify the row without the
		// rule id.
		String queryActionType = "Select ACTION_TYPE from AM_ACTION_DETAILS where ACTION_ID = ?";

		// JDBC objects for committing the database transactions
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {
			con = DBConnectionFactory.getInstance().getConnection();
			// get the generated Actions
			pstmt = con.prepareStatement(querySelect);
			pstmt.setInt(1, ruleID);

			rs = pstmt.executeQuery();

			int aID = -1;
			int executionOrder = -1;

			// put all the actionIDs into the vector in order
			Vector actionIDVector = new Vector();
			int currentPosition = -1;
			// iterate through the results and store the remaining Actions in the Vector
			while (rs.next()) {
				// The deleted action is left out, so with actions 10, 20 and 30 and 20 deleted the
				// list keeps 10 and 30.
				aID = rs.getInt(1);
				// skip the action ID that is to be deleted
				if (aID != actionToDelete)
					actionIDVector.add(Integer.valueOf(aID));
			}

			// get the action type of the Action slated for deletion
			String actionType = null;
			pstmt = con.prepareStatement(queryActionType);
			pstmt.setInt(1, actionToDelete);

			rs = pstmt.executeQuery();
			// get the action type for the action to be deleted
			if (rs.next())
				actionType = rs.getString(1);

			// find the removal table for given Action
			if ("COPY_PROPERTY".equals(actionType)) {
				tableName = "AM_COPY_PROPERTY";
			} else if ("DISABLE_RULE".equals(actionType) || "ENABLE_RULE".equals(actionType)
					|| "EXECUTE_RULE".equals(actionType)) {
				tableName = "AM_ACTION_DETAILS_RULE";
			} else if ("NOTIFY_EVENT".equals(actionType)) {
				tableName = "AM_ACTION_DETAILS_NOTIFY_EVENT";
			} else if ("WRITE_LOG".equals(actionType)) {
				tableName = "AM_ACTION_DETAILS_WRITE_LOG";
			} else if ("START_AL".equals(actionType) || "STOP_AL".equals(actionType)) {
				tableName = "AM_ACTION_DETAILS_AL";
			} else if ("AM_LOCAL_VAR".equals(actionType)) {
				tableName = "AM_LOCAL_AM_VARIABLE";

			} else if ("PROPERTY_MODIFY".equals(actionType)) {
				tableName = "AM_PROPERTY_MODIFY";
			} else if ("SEND_EMAIL".equals(actionType)) {
				tableName = "AM_ACTION_DETAILS_SEND_EMAIL";
			} else if ("EXECUTE_COMMAND".equals(actionType)) {
				tableName = "AM_EXECUTE_COMMAND";
			}

			// tableName comes only from the fixed names above, never from input.
			String deleteAction = "Delete from " + tableName + " where AM_RULE_ID=? and ACTION_ID=?";
			pstmt = con.prepareStatement(deleteAction);
			pstmt.setInt(1, ruleID);
			pstmt.setInt(2, actionToDelete);

			// The detail row goes first, while the master row still exists.
			pstmt.executeUpdate();

			// delete from AM_AL_OPERATION table
			if ("START_AL".equals(actionType)) {

				pstmt = con
						.prepareStatement("Delete from AM_AL_OPERATION_ATTRIBUTES where AM_RULE_ID=? and ACTION_ID=?");
				pstmt.setInt(1, ruleID);
				pstmt.setInt(2, actionToDelete);

				pstmt.executeUpdate();
			}

			// disconnect from the action table
			deleteAction = "Delete from AM_ACTION_DETAILS where AM_RULE_ID=? and ACTION_ID=?";
			pstmt = con.prepareStatement(deleteAction);
			pstmt.setInt(1, ruleID);
			pstmt.setInt(2, actionToDelete);

			pstmt.executeUpdate();

			// now update the database based on new order
			pstmt = con.prepareStatement("Update AM_ACTION_DETAILS set EXECUTION_ORDER=? where ACTION_ID=? "
					+ "and AM_RULE_ID=?");

			// The kept actions are renumbered from 1: 10 and 30 get orders 1 and 2, closing the
			// gap left by 20.
			for (int i = 0; i < actionIDVector.size(); i++) {
				aID = ((Integer) actionIDVector.elementAt(i)).intValue();

				pstmt.clearParameters();
				pstmt.setInt(1, i + 1);
				pstmt.setInt(2, aID);
				pstmt.setInt(3, ruleID);

				pstmt.executeUpdate();
			}

		} catch (SQLException ex) {
			logger.log(Level.WARNING, "", ex);
			allFine = false;
			// Database errors reach the caller as IllegalUserDataException; the finally block
			// still rolls back every delete and renumbering of this call.
			throw new IllegalUserDataException(ex.getMessage());
		} catch (Exception ex) {
			logger.log(Level.WARNING, "", ex);
			allFine = false;
		} finally {
			AMCUtils.closeResultSet(rs);
			AMCUtils.closeStatement(pstmt);

			// problem occurred
			if (!allFine) {
				try {
					con.rollback();
				} catch (Exception ex) {
					logger.log(Level.WARNING, "Rollback error.", ex);
				}
				logger.warning(AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_DELETE_ACTION_PARAMS_PASSED",
						new String[] { ruleID + "", actionToDelete + "" }));
			}
			AMCUtils.commitAndCloseConnection(con);
		}
		return allFine;
	}

	/***
	 * Fetches all the action specific information from given Action ID which is
	 * generated for given Rule ID.
	 */
	public static ActionInfoHolder getActionDetails(String ruleID, String actionID) {
		Connection con = null;
		PreparedStatement pstmt = null, pstmt2 = null, pstmt3 = null;
		// Stays null when no action matches the two ids or when a failure occurs before the type
		// is read; exceptions are only logged.
		ActionInfoHolder actionHolder = null;
		ResultSet rs = null, rs2 = null, rs3 = null;

		String queryAL = "Select AL_Name,CONFIG_ID,SERVER_ID,AL_OP,CONFIG_PASSWORD "
				+ "from AM_ACTION_DETAILS_AL where ACTION_ID=? and AM_RULE_ID=?";
		String queryRule = "Select RULE_ID from AM_ACTION_DETAILS_RULE where "
				+ "ACTION_ID=? and AM_RULE_ID=?";
		String queryEvent = "Select EVENT_TYPE,EVENT_SOURCE,EVENT_DATA from "
				+ "AM_ACTION_DETAILS_NOTIFY_EVENT where ACTION_ID=? and AM_RULE_ID=?";
		String queryPropMod = "Select PROP_NAME,ACTION,VALUE from AM_PROPERTY_MODIFY "
				+ "where ACTION_ID=? and AM_RULE_ID=?";
		String queryCopyProp = "Select SOURCE_PROP_NAME,DEST_PROP_NAME from AM_COPY_PROPERTY "
				+ "where ACTION_ID=? and AM_RULE_ID=?";
		String queryLog = "Select SEVERITY,MESSAGE,DESCRIPTION from AM_ACTION_DETAILS_WRITE_LOG "
				+ "where ACTION_ID=? and AM_RULE_ID=?";

		String queryALOperAttributes = "Select INIT_ATTRIBUTES_ENTRY, OPERATION_ATTRIBUTES_ENTRY "
				+ "from AM_AL_OPERATION_ATTRIBUTES where ACTION_ID=? and AM_RULE_ID=?";

		String queryAMLocalVariables = "Select LOCAL_AM_VAR_NAME, ACTION, VALUE "
				+ "from AM_LOCAL_AM_VARIABLE where ACTION_ID=? and AM_RULE_ID=?";

		String querySendEmail = "Select RECIPIENT_ADD ,SENDER ,ATTACH_AM_LOGS ,SUBJECT, CONTENT "
				+ "from AM_ACTION_DETAILS_SEND_EMAIL where ACTION_ID=? and AM_RULE_ID=?";

		String queryExecuteCommand = "SELECT HOST_MACHINE, PORT, USER_NAME, PASSWORD, "
				+ "KEYSTORE_LOCATION, KEYSTORE_PWD, PROTOCOL, COMMAND FROM AM_EXECUTE_COMMAND "
				+ "WHERE ACTION_ID=? AND AM_RULE_ID=?";

		try {
			con = DBConnectionFactory.getInstance().getConnection();
			// get the action type for given Action ID
			pstmt = con.prepareStatement("Select ACTION_TYPE from AM_ACTION_DETAILS where ACTION_ID=? and "
					+ "AM_RULE_ID=?");
			// Both ids arrive as strings and must parse as integers; a parse failure is caught and
			// logged like any database error.
			pstmt.setInt(1, Integer.valueOf(actionID).intValue());
			pstmt.setInt(2, Integer.valueOf(ruleID).intValue());

			rs = pstmt.executeQuery();

			// get the action type
			if (rs.next()) {
				// The holder is created only after the master row is found, and its action type
				// then selects which detail query runs.
				actionHolder = new ActionInfoHolder();
				actionHolder.setActionID(Integer.valueOf(actionID).intValue());
				actionHolder.setActionType(rs.getString(1));

				// get the action specific information for given action type

				if (actionHolder.getActionType().equals("START_AL")) {
					pstmt2 = con.prepareStatement(queryAL);
					pstmt2.setInt(1, Integer.valueOf(actionID).intValue());
					pstmt2.setInt(2, Integer.valueOf(ruleID).intValue());

					rs2 = pstmt2.executeQuery();
					// get the AL name
					if (rs2.next()) {
						actionHolder.setALName(rs2.getString(1));
						actionHolder.setConfigID(rs2.getString(2));// CONFIG_ID
						actionHolder.setServerID(rs2.getInt(3));// SERVER_ID

						String alOp = rs2.getString(4);

						// Attribute entries are read only when an AL operation is set, since the
						// writers create an attribute row only then.
						if (AMCUtils.isNotEmpty(alOp)) {
							pstmt3 = con.prepareStatement(queryALOperAttributes);
							pstmt3.setInt(1, Integer.valueOf(actionID).intValue());
							pstmt3.setInt(2, Integer.valueOf(ruleID).intValue());
							rs3 = pstmt3.executeQuery();

							if (rs3.next()) {
								// Each column is deserialized and kept only if the result is an
								// Entry; NULL or any other type leaves that holder field unset.
								Object attr = rs3.getObject(1);
								Entry entry = null;

								if (attr != null) {
									attr = AMCUtils.deserializeObject(attr);
									if (attr instanceof Entry) {
										entry = (Entry) attr;
										actionHolder.setInitAttributeEntry(entry);
									}
								}

								attr = rs3.getObject(2);

								if (attr != null) {
									attr = AMCUtils.deserializeObject(attr);
									if (attr instanceof Entry) {
										entry = (Entry) attr;
										actionHolder.setOpAttributeEntry(entry);
									}
								}
							}
						}
						// The operation and password are set after the attribute read, so an
						// exception there leaves them unset in the returned holder.
						actionHolder.setALOperation(rs2.getString(4));// AL_OP
						actionHolder.setConfigPassword(rs2.getString(5));// CONFIG_PASSWORD
					}
				} else if (actionHolder.getActionType().equals("STOP_AL")) {
					pstmt2 = con.prepareStatement(queryAL);
					pstmt2.setInt(1, Integer.valueOf(actionID).intValue());
					pstmt2.setInt(2, Integer.valueOf(ruleID).intValue());

					rs2 = pstmt2.executeQuery();
					// get the AL name
					if (rs2.next()) {
						actionHolder.setALName(rs2.getString(1));
						actionHolder.setConfigID(rs2.getString(2));// CONFIG_ID
						// STOP_AL stores no operation or password, so only the AL name, config and
						// server are read.
						actionHolder.setServerID(rs2.getInt(3));// SERVER_ID
					}
				} else if (actionHolder.getActionType().equals("ENABLE_RULE")
						|| actionHolder.getActionType().equals("DISABLE_RULE")
						|| actionHolder.getActionType().equals("EXECUTE_RULE")) {
					pstmt2 = con.prepareStatement(queryRule);
					pstmt2.setInt(1, Integer.valueOf(actionID).intValue());
					pstmt2.setInt(2, Integer.valueOf(ruleID).intValue());

					rs2 = pstmt2.executeQuery();
					// get the referenced rule
					if (rs2.next()) {
						// Only the referenced rule id is kept; getActionMessage loads that rule's
						// name when it builds the text.
						actionHolder.setReferencedRule(rs2.getInt(1));
					}
				} else if (actionHolder.getActionType().equals("PROPERTY_MODIFY")) {
					pstmt2 = con.prepareStatement(queryPropMod);
					pstmt2.setInt(1, Integer.valueOf(actionID).intValue());
					pstmt2.setInt(2, Integer.valueOf(ruleID).intValue());

					rs2 = pstmt2.executeQuery();
					// get the property name
					if (rs2.next()) {
						actionHolder.setPropName(rs2.getString(1));
						actionHolder.setPropAction(rs2.getString(2));
						actionHolder.setPropValue(rs2.getString(3));
					}
				} else if (actionHolder.getActionType().equals("COPY_PROPERTY")) {
					pstmt2 = con.prepareStatement(queryCopyProp);
					pstmt2.setInt(1, Integer.valueOf(actionID).intValue());
					pstmt2.setInt(2, Integer.valueOf(ruleID).intValue());

					rs2 = pstmt2.executeQuery();
					// get the source and destination property name
					if (rs2.next()) {
						actionHolder.setSourceProp(rs2.getString(1));
						actionHolder.setDestProp(rs2.getString(2));
					}
				} else if (actionHolder.getActionType().equals("NOTIFY_EVENT")) {
					pstmt2 = con.prepareStatement(queryEvent);
					pstmt2.setInt(1, Integer.valueOf(actionID).intValue());
					pstmt2.setInt(2, Integer.valueOf(ruleID).intValue());

					rs2 = pstmt2.executeQuery();
					// get the event type
					if (rs2.next()) {
						actionHolder.setEventType(rs2.getString(1));
						actionHolder.setEventSource(rs2.getString(2));
						actionHolder.setEventData(rs2.getString(3));
					}
				} else if (actionHolder.getActionType().equals("WRITE_LOG")) {
					pstmt2 = con.prepareStatement(queryLog);

					pstmt2.setInt(1, Integer.valueOf(actionID).intValue());
					pstmt2.setInt(2, Integer.valueOf(ruleID).intValue());

					rs2 = pstmt2.executeQuery();
					// get the log details
					if (rs2.next()) {
						actionHolder.setSeverity(rs2.getString(1));
						actionHolder.setMessage(rs2.getString(2));
						actionHolder.setDescription(rs2.getString(3));
					}

				} else if (actionHolder.getActionType().equals("AM_LOCAL_VAR")) {
					pstmt2 = con.prepareStatement(queryAMLocalVariables);

					pstmt2.setInt(1, Integer.valueOf(actionID).intValue());
					pstmt2.setInt(2, Integer.valueOf(ruleID).intValue());

					rs2 = pstmt2.executeQuery();
					// get the local variable details
					if (rs2.next()) {
						actionHolder.setVarName(rs2.getString(1));
						// The action code is trimmed, and the integer value becomes a string, for
						// example 5 becomes "5".
						actionHolder.setVarAction(rs2.getString(2).trim());
						actionHolder.setVarValue(String
								.valueOf(rs2.getInt(3)));
					}

				} else if (actionHolder.getActionType().equals("SEND_EMAIL")) {
					pstmt2 = con.prepareStatement(querySendEmail);

					pstmt2.setInt(1, Integer.valueOf(actionID).intValue());
					pstmt2.setInt(2, Integer.valueOf(ruleID).intValue());

					rs2 = pstmt2.executeQuery();

					if (rs2.next()) {

						actionHolder.setM_To_Address(rs2.getString(1));
						actionHolder.setM_From_Address(rs2.getString(2));
						// Only Y means logs are attached; any other text is false.
						boolean attach = (rs2.getString(3).equals("Y") ? true : false);
						actionHolder.setAttachLogs(attach);
						// The subject goes into the description field and the content into the
						// message field; getActionMessage shows the recipient and the subject for
						// e-mail actions.
						actionHolder.setDescription(rs2.getString(4));
						Object content = rs2.getObject(5); // a LOB can be read only once
						if(null != content) {
							actionHolder.setMessage((String) AMCUtils.deserializeObject(content));
						}
					}
				} else if (actionHolder.getActionType()
						.equals("EXECUTE_COMMAND")) {
					pstmt2 = con.prepareStatement(queryExecuteCommand);

					pstmt2.setInt(1, Integer.valueOf(actionID).intValue());
					pstmt2.setInt(2, Integer.valueOf(ruleID).intValue());

					rs2 = pstmt2.executeQuery();

					if (rs2.next()) {
						actionHolder.setHostname(rs2.getString(1));

						// The integer port goes through a string to a double, so 22 becomes 22.0.
						String sport = Integer.valueOf(rs2.getInt(2)).toString();
						actionHolder.setPort(Double.parseDouble(sport));

						actionHolder.setUsername(rs2.getString(3));

						String pwd = rs2.getString(4);
						String decryptedPwd = null;
						// Blank or missing secrets give null instead of being decrypted.
						if (pwd != null && pwd.trim().length() > 0) {
							decryptedPwd = StringEncrDecr.decryptProperty(pwd);
						}
						actionHolder.setPassword(decryptedPwd);

						actionHolder.setKeystorePath(rs2.getString(5));

						String keystorePwd = rs2.getString(6);
						String decryptedkeystorePwd = null;
						if (keystorePwd != null && keystorePwd.trim().length() > 0) {
							decryptedkeystorePwd = StringEncrDecr.decryptProperty(keystorePwd);
						}
						actionHolder.setKeystorePwd(decryptedkeystorePwd);

						actionHolder.setProtocol(rs2.getString(7));
						actionHolder.setCommand(rs2.getString(8));
					}
				}
			}
		} catch (Exception ex) {
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_OBTAIN_ACTION_DETAILS_FOR_RULE",
					new String[] { ruleID, actionID }), ex);
		} finally {
			AMCUtils.closeResultSet(rs);
			AMCUtils.closeResultSet(rs2);
			AMCUtils.closeResultSet(rs3);
			AMCUtils.closeStatement(pstmt);
			AMCUtils.closeStatement(pstmt2);
			AMCUtils.closeStatement(pstmt3);
			AMCUtils.commitAndCloseConnection(con);
		}

		// Logged only when FINE is enabled, so toString is not built otherwise.
		if (actionHolder != null && logger.isLoggable(Level.FINE)) {
			logger.fine(actionHolder.toString());
		}
		return actionHolder;
	}

	/**
	 * Get the Automation Rule specific information depending on the Trigger
	 * Type.
	 */
	public static AMRuleInfoHolder getAMRuleDetails(int selectedRuleID) {
		// Stays null when no rule has this id; errors are logged, not rethrown.
		AMRuleInfoHolder ruleInfoHolder = null;

		// JDBC objects for committing the database transactions
		Connection con = null;
		PreparedStatement pstmt1 = null, pstmt2 = null;
		ResultSet rs1 = null, rs2 = null;

		try {
			// create the connection from connection pool

			con = DBConnectionFactory.getInstance().getConnection();
			// get the trigger information for Automation Rule
			pstmt1 = con.prepareStatement("Select NAME,DESCRIPTION,TRIGGER_TYPE,"
					+ "STATUS,CV_ID from AM_RULES_MASTER where AM_RULE_ID=?");
			// The master row gives name, description, trigger type, status and view; the trigger
			// type then picks at most one detail query.
			pstmt1.setInt(1, selectedRuleID);
			rs1 = pstmt1.executeQuery();

			// get the automation rule information
			if (rs1.next()) {

				ruleInfoHolder = new AMRuleInfoHolder();
				ruleInfoHolder.setRuleID(selectedRuleID);
				ruleInfoHolder.setRuleName(rs1.getString(1));
				ruleInfoHolder.setRuleDescrption(rs1.getString(2));
				ruleInfoHolder.setTriggerType(rs1.getString(3));

				// Only E counts as enabled, the value updateRuleStatus and createRule write.
				if (rs1.getString(4).equals("E"))
					ruleInfoHolder.setEnabled(true);
				else
					ruleInfoHolder.setEnabled(false);

				ruleInfoHolder.setConfigViewID(rs1.getInt(5));
				// get Trigger specific information based on Trigger Type
				String triggerType = ruleInfoHolder.getTriggerType();
				// NO_TRIGGER, or a type matched by no branch, reads no detail table, leaving the
				// trigger fields of the holder unset.
				if (triggerType.equals("AL_TERMINATE")) {
					pstmt2 = con.prepareStatement("Select AL_NAME from AM_TGR_AL_TERMINATE where AM_RULE_ID=?");
					pstmt2.setInt(1, selectedRuleID);
					rs2 = pstmt2.executeQuery();

					if (rs2.next()) {
						ruleInfoHolder.setALName(rs2.getString(1));
					}

				} else if (triggerType.equals("QUERY_AL_RESULT")) {
					pstmt2 = con.prepareStatement("Select AL_NAME,ATTR,CONDITION,"
							+ "VALUE,POLLING_INTERVAL,UNIT from AM_TGR_QRY_AL_RESULT where AM_RULE_ID=?");
					pstmt2.setInt(1, selectedRuleID);
					rs2 = pstmt2.executeQuery();

					if (rs2.next()) {

						ruleInfoHolder.setALName(rs2.getString(1));
						ruleInfoHolder.setWorkAttr(rs2.getString(2));
						ruleInfoHolder.setWorkCondition(rs2.getString(3));
						ruleInfoHolder.setWorkValue(rs2.getString(4));
						// The polling interval is read as an integer, and its unit as text.
						ruleInfoHolder.setTimeValue(rs2.getInt(5));
						ruleInfoHolder.setTimeUnit(rs2.getString(6));
					}

				} else if (triggerType.equals("INSPECT_AL_EXIT_CODE")) {
					pstmt2 = con.prepareStatement("Select AL_NAME,ATTR,"
							+ "CONDITION,VALUE,ERROR_OBJECT from AM_TGR_INSPECT_AL_EXIT_CODE where AM_RULE_ID=?");
					pstmt2.setInt(1, selectedRuleID);
					rs2 = pstmt2.executeQuery();

					if (rs2.next()) {

						ruleInfoHolder.setALName(rs2.getString(1));
						ruleInfoHolder.setWorkAttr(rs2.getString(2));
						ruleInfoHolder.setWorkCondition(rs2.getString(3));
						ruleInfoHolder.setWorkValue(rs2.getString(4));
						// The fifth value of an exit-code trigger goes to the error object field,
						// not to a time value.
						ruleInfoHolder.setM_errorObject(rs2.getString(5));
					}

				} else if (triggerType.equals("EVENT_RECEIVE")) {
					pstmt2 = con.prepareStatement("Select EVENT_TYPE, EVENT_SOURCE, EVENT_DATA "
							+ "from AM_TGR_EVENT_RECEIVE where AM_RULE_ID=?");
					pstmt2.setInt(1, selectedRuleID);
					rs2 = pstmt2.executeQuery();
					// get the event type
					if (rs2.next()) {
						ruleInfoHolder.setEventType(rs2.getString(1));
						ruleInfoHolder.setEventSource(rs2.getString(2));
						ruleInfoHolder.setEventData(rs2.getString(3));
					}

				} else if (triggerType.equals("PROPERTY_VALUE")) {
					pstmt2 = con.prepareStatement("Select PROP_NAME, CONDITION, VALUE, POLLING_INTERVAL, UNIT "
							+ "from AM_TGR_PROP_VAL_LISTEN where AM_RULE_ID=?");
					pstmt2.setInt(1, selectedRuleID);
					rs2 = pstmt2.executeQuery();
					// get the property name
					if (rs2.next()) {
						ruleInfoHolder.setPropName(rs2.getString(1));
						ruleInfoHolder.setPropCondition(rs2.getString(2));
						ruleInfoHolder.setPropValue(rs2.getString(3));
						ruleInfoHolder.setTimeValue(rs2.getInt(4));
						ruleInfoHolder.setTimeUnit(rs2.getString(5));
					}
				} else if (triggerType.equals("SINCE_LAST_EXEC")) {
					pstmt2 = con.prepareStatement("Select AL_NAME, TIME_VALUE, UNIT "
							+ "from AM_TGR_SINCE_LAST_EXEC where AM_RULE_ID=?");
					pstmt2.setInt(1, selectedRuleID);
					rs2 = pstmt2.executeQuery();
					// get the AL name and time
					if (rs2.next()) {
						ruleInfoHolder.setALName(rs2.getString(1));
						ruleInfoHolder.setTimeValue(rs2.getInt(2));
						ruleInfoHolder.setTimeUnit(rs2.getString(3));
					}
				} else if (triggerType.equals("SERVER_API_FAILURE")) {
					pstmt2 = con.prepareStatement("Select POLLING_INTERVAL, UNIT "
							+ "from AM_TGR_SERVER_API_FAILURE where AM_RULE_ID=?");
					pstmt2.setInt(1, selectedRuleID);
					rs2 = pstmt2.executeQuery();
					// get the polling interval
					if (rs2.next()) {
						ruleInfoHolder.setTimeValue(rs2.getInt(1));
						ruleInfoHolder.setTimeUnit(rs2.getString(2));
					}
				} else if (triggerType.equals("TIMER")) {
					pstmt2 = con.prepareStatement("Select TIME_VALUE, UNIT from AM_TRG_TIMER "
							+ "where AM_RULE_ID=?");
					pstmt2.setInt(1, selectedRuleID);
					rs2 = pstmt2.executeQuery();
					// get the timer interval
					if (rs2.next()) {
						ruleInfoHolder.setTimeValue(rs2.getInt(1));
						ruleInfoHolder.setTimeUnit(rs2.getString(2));
					}
				} else if (triggerType.equals("ON_CONFIG_LOAD")) {
					pstmt2 = con.prepareStatement("Select CONFIG_ID from AM_TGR_CONFIG_LOAD "
							+ "where AM_RULE_ID=?");
					pstmt2.setInt(1, selectedRuleID);
					rs2 = pstmt2.executeQuery();
					if (rs2.next()) {
						ruleInfoHolder.setConfigID(rs2.getString(1));
					}
				} else if (triggerType.equals("ON_CONFIG_UNLOAD")) {
					pstmt2 = con.prepareStatement("Select CONFIG_ID from AM_TGR_CONFIG_UNLOAD "
							+ "where AM_RULE_ID=?");
					pstmt2.setInt(1, selectedRuleID);
					rs2 = pstmt2.executeQuery();
					if (rs2.next()) {
						ruleInfoHolder.setConfigID(rs2.getString(1));
					}
				} else if (triggerType.equals("ON_AL_START")) {
					pstmt2 = con.prepareStatement("Select AL_NAME from AM_TGR_AL_START " + "where AM_RULE_ID=?");
					pstmt2.setInt(1, selectedRuleID);
					rs2 = pstmt2.executeQuery();
					if (rs2.next()) {
						ruleInfoHolder.setALName(rs2.getString(1));
					}
				} else if (triggerType.equals("LOCAL_AM_VARIABLE")) {
					pstmt2 = con.prepareStatement(
							"Select AM_LOCAL_VAR_NAME, AM_LOCAL_VAR_VALUE from AM_TGR_LOCAL_VARIABLES "
									+ "where AM_RULE_ID=?");
					pstmt2.setInt(1, selectedRuleID);
					rs2 = pstmt2.executeQuery();
					if (rs2.next()) {
						// A local-variable trigger reuses the property name and value fields, with
						// the integer value turned into a string.
						ruleInfoHolder.setPropName(rs2.getString(1));//Name
						ruleInfoHolder.setPropValue(String.valueOf(rs2.getInt(2)));//Value
					}
				}
			}
		} catch (Exception ex) {
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_OBTAIN_COMPLETE_RULE_DETAILS",
					selectedRuleID + ""), ex);
		} finally {
			AMCUtils.closeResultSet(rs1);
			AMCUtils.closeResultSet(rs2);
			AMCUtils.closeStatement(pstmt1);
			AMCUtils.closeStatement(pstmt2);
			AMCUtils.commitAndCloseConnection(con);
		}
		return ruleInfoHolder;
	}

	/**
	 * 
	 * Returns vector of all trigger Rules with their descriptions for given CV
	 * ID
	 */
	public static Vector getCurrentConfig(String configId, Locale p_locale) {

		// One IDNameValueHolder per enabled rule: the rule name as id, the trigger text as name
		// and, when the rule has actions, the numbered action list as value.
		Vector tableRows = new Vector();

		// get all the rules for given configID (Filtered on basis of CV_ID)
		Vector rules = getAllRulesForConfigId(configId);

		// get actions for all the rules
		if (rules != null && !rules.isEmpty()) {
			// getAllRulesForConfigId returns rules of enabled status only, so disabled rules do
			// not appear in this view.
			int vectorSize = rules.size();
			for (int i = 0; i < vectorSize; i++) {
				AMRuleInfoHolder ruleInfo = (AMRuleInfoHolder) rules.get(i);

				// encapsulates the TRIGGER Name and Description
				IDNameValueHolder nameHolder = new IDNameValueHolder();

				// TRIGGER Name
				nameHolder.setID(ruleInfo.getRuleName());

				// TRIGGERS Description
				nameHolder.setName(getTriggerMessage(ruleInfo, p_locale));

				StringBuffer messages = null;

				int ruleId = ruleInfo.getRuleID();
				// get the actions for given trigger
				Vector actions = getAllActions(String.valueOf(ruleId), p_locale);
				// A rule with no actions keeps a null value in its row.
				if (actions != null && !actions.isEmpty()) {

					messages = new StringBuffer();

					int actionsSize = actions.size();
					for (int cntAct = 0; cntAct < actionsSize; cntAct++) {

						// Actions are numbered from 1 in execution order, for example "1. "
						// followed by the action text and a line separator, then "2. " for the
						// next.
						messages.append(cntAct + 1);
						messages.append(".");
						messages.append(WHITESPACE);

						// get the action name
						IDNameHolder actionNameHolder = (IDNameHolder) actions.get(cntAct);

						// Every action is read in full again with getActionDetails, each on its
						// own connection, to get the data its description needs.
						ActionInfoHolder actionHolder = getActionDetails(String.valueOf(ruleId),
								actionNameHolder.getID());

						// get corresponding ActionDescription for given
						// ActionHolder
						messages.append(getActionMessage(actionHolder, p_locale));
						System.out.println(" actionNameHolder.getExecuteOnError() " + actionNameHolder.getExecuteOnError());
						// The note is appended only for the exact value Y.
						if ("Y".equals(actionNameHolder.getExecuteOnError())) {
							messages.append(WHITESPACE);
							messages.append(AMCUtils.getTMSLabel(
									"VIEW_CURRENT_CONFIG.TRIGGER.EXECUTE_WHEN_PREVIOUS_ACTION_FAILS", p_locale));
						}

						// Uses the platform line separator, so each action sits on its own line.
						messages.append(System.getProperty("line.separator"));
					}

					// set the ACTION NAME and Description to the vector which
					// encapsulates
					// This vector actually contains details of the Trigger as
					// well as Actions
					nameHolder.setValue(messages.toString());
				}

				// add the values to the vector that make up a table row
				tableRows.add(nameHolder);
			}
		}
		return tableRows;
	}

	/***************************************************************************
	 * Fetches the details of all enabled rules of the given Configuration
	 * View.
	 **************************************************************************/
	public static Vector getAllRulesForConfigId(String configViewID) {

		// Holds the full AMRuleInfoHolder of each enabled rule of the view.
		Vector rules = new Vector();
		AMRuleInfoHolder ruleInfoHolder = null;
		// get all the rules for given Configuration View
		String query1 = "Select AM_RULE_ID FROM AM_RULES_MASTER WHERE STATUS='E' AND CV_ID=?";

		// JDBC objects for committing the database transactions
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			con = DBConnectionFactory.getInstance().getConnection();

			// A null view id gives an empty result without querying.
			if (configViewID != null) {
				pstmt = con.prepareStatement(query1);
				pstmt.setInt(1, Integer.valueOf(configViewID).intValue());
				rs = pstmt.executeQuery();
				while (rs.next()) {
					// Each rule is loaded by getAMRuleDetails on a separate connection while this
					// one stays open; a null returned by it is added as is.
					ruleInfoHolder = getAMRuleDetails(rs.getInt(1));
					rules.add(ruleInfoHolder);
				}
			}
		} catch (Exception ex) {
			logger.log(Level.WARNING, "", ex);
		} finally {
			AMCUtils.closeResultSet(rs);
			AMCUtils.closeStatement(pstmt);
			AMCUtils.commitAndCloseConnection(con);
		}

		return rules;

	}

	/**
	 * Returns trigger description to be displayed for trigger for each of the
	 * trigger given in TrigggerInforHolder
	 */
	private static String getTriggerMessage(AMRuleInfoHolder amRule, Locale p_locale) {

		// Stays null when the trigger type, or its condition or unit code, matches no branch.
		String message = null;

		// if the trigger is AL_TERMINATE
		if ("AL_TERMINATE".equals(amRule.getTriggerType())) {

			message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.TRIGGER.WHEN_AL_TERMINATES",
					new String[] { amRule.getALName() }, p_locale);
		}

		// if the trigger is ON_AL_START
		else if ("ON_AL_START".equals(amRule.getTriggerType())) {

			message = AMCUtils
					.getTMSLabel("VIEW_CURRENT_CONFIG.TRIGGER.WHEN_AL_STARTS", new String[] { amRule
							.getALName() }, p_locale);
		}

		// if the trigger is EVENT_RECEIVE
		else if ("EVENT_RECEIVE".equals(amRule.getTriggerType())) {

			// Picks one of three labels by which event fields are set; with neither type nor
			// source set, the message stays null.
			if (amRule.getEventSource() != null && amRule.getEventType() != null) {

				String eventArray[] = { amRule.getEventType(), amRule.getEventSource() };
				message = AMCUtils.getTMSLabel(
						"VIEW_CURRENT_CONFIG.TRIGGER.WHEN_EVENT_RECEIVED.1", eventArray, p_locale);
			} else if (amRule.getEventType() != null && amRule.getEventSource() == null) {

				message = AMCUtils.getTMSLabel(
						"VIEW_CURRENT_CONFIG.TRIGGER.WHEN_EVENT_RECEIVED.2",
						new String[] { amRule.getEventType() }, p_locale);
			} else if (amRule.getEventSource() != null && amRule.getEventType() == null) {

				message = AMCUtils.getTMSLabel(
						"VIEW_CURRENT_CONFIG.TRIGGER.WHEN_EVENT_RECEIVED.3",
						new String[] { amRule.getEventSource() }, p_locale);
			}
		}
		// if the trigger is NO_TRIGGER
		else if ("NO_TRIGGER".equals(amRule.getTriggerType())) {

			message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.TRIGGER.WHEN_NO_TRIGGER", p_locale);
		} else if ("SERVER_API_FAILURE".equals(amRule.getTriggerType())) {

			message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.TRIGGER.WHEN_API_FAILURE", p_locale);
		}

		// if the trigger is PROPERTY_VALUE
		else if ("PROPERTY_VALUE".equals(amRule.getTriggerType())) {

			// Everything after the last dollar sign is kept: "Global-Properties$$$port" becomes
			// "port", and a name without a dollar sign is kept whole because lastIndexOf gives -1.
			int index = amRule.getPropName().lastIndexOf("$");
			String propName = amRule.getPropName().substring(index + 1);// Properties
																		// Name

			String propertyArray[] = { propName, amRule.getPropValue() };

			// The condition codes EQ, NE, GT and LT each select their own label.
			if (amRule.getPropCondition().equals("EQ"))
				message = AMCUtils.getTMSLabel("VIEW_RULES_SUMMARY.PROPERTY_EQUALS", propertyArray,
						p_locale);
			else if (amRule.getPropCondition().equals("NE"))
				message = AMCUtils.getTMSLabel("VIEW_RULES_SUMMARY.PROPERTY_NOT_EQUALS", propertyArray,
						p_locale);
			else if (amRule.getPropCondition().equals("GT"))
				message = AMCUtils.getTMSLabel("VIEW_RULES_SUMMARY.PROPERTY_GREATER_THAN", propertyArray,
						p_locale);
			else if (amRule.getPropCondition().equals("LT"))
				message = AMCUtils.getTMSLabel("VIEW_RULES_SUMMARY.PROPERTY_LESS_THAN", propertyArray,
						p_locale);
		}

		// if the trigger is QUERY_AL_RESULT
		else if ("QUERY_AL_RESULT".equals(amRule.getTriggerType())) {

			// The AL name, attribute and value fill the label's placeholders in that order.
			String resultArray[] = { amRule.getALName(), amRule.getWorkAttr(), amRule.getWorkValue() };

			if (amRule.getWorkCondition().equals("EQ"))
				message = AMCUtils.getTMSLabel("VIEW_RULES_SUMMARY.QUERY_AL_RESULT_ATTR_EQUAL", resultArray,
						p_locale);
			else if (amRule.getWorkCondition().equals("NE"))
				message = AMCUtils.getTMSLabel("VIEW_RULES_SUMMARY.QUERY_AL_RESULT_ATTR_NOT_EQUAL", resultArray,
						p_locale);
			else if (amRule.getWorkCondition().equals("GT"))
				message = AMCUtils.getTMSLabel("VIEW_RULES_SUMMARY.QUERY_AL_RESULT_ATTR_GREATER_THAN",
						resultArray, p_locale);
			else if (amRule.getWorkCondition().equals("LT"))
				message = AMCUtils.getTMSLabel("VIEW_RULES_SUMMARY.QUERY_AL_RESULT_ATTR_LESS_THAN",
						resultArray, p_locale);
		}

		// if the trigger is SINCE_LAST_EXEC

		else if ("SINCE_LAST_EXEC".equals(amRule.getTriggerType())) {

			String resultArray[] = { amRule.getALName(), Integer.toString(amRule.getTimeValue()) };

			// The unit codes are s, m, h and D; any other unit leaves the message null.
			if (amRule.getTimeUnit().equals("s"))
				message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.TRIGGER.WHEN_TIME_EXPIRED_SECS",
						resultArray, p_locale);
			else if (amRule.getTimeUnit().equals("m"))
				message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.TRIGGER.WHEN_TIME_EXPIRED_MIN",
						resultArray, p_locale);
			else if (amRule.getTimeUnit().equals("h"))
				message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.TRIGGER.WHEN_TIME_EXPIRED_HRS",
						resultArray, p_locale);
			else if (amRule.getTimeUnit().equals("D"))
				message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.TRIGGER.WHEN_TIME_EXPIRED_DAY",
						resultArray, p_locale);
		}
		// if trigger is INSPECT_AL_EXIT_CODE
		else if ("INSPECT_AL_EXIT_CODE".equals(amRule.getTriggerType())) {

			// Same four condition codes as QUERY_AL_RESULT, with labels for exit-code checks.
			String resultArray[] = { amRule.getALName(), amRule.getWorkAttr(), amRule.getWorkValue() };

			if (amRule.getWorkCondition().equals("EQ"))
				message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.TRIGGER.WHEN_INSPECT_AL_EXIT_CODE_ATTR_EQUAL",
						resultArray, p_locale);
			else if (amRule.getWorkCondition().equals("NE"))
				message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.TRIGGER.WHEN_INSPECT_AL_EXIT_CODE_ATTR_NOT_EQUAL",
						resultArray, p_locale);
			else if (amRule.getWorkCondition().equals("GT"))
				message = AMCUtils.getTMSLabel(
						"VIEW_CURRENT_CONFIG.TRIGGER.WHEN_INSPECT_AL_EXIT_CODE_ATTR_GREATER_THAN", resultArray,
						p_locale);
			else if (amRule.getWorkCondition().equals("LT"))
				message = AMCUtils.getTMSLabel(
						"VIEW_CURRENT_CONFIG.TRIGGER.WHEN_INSPECT_AL_EXIT_CODE_ATTR_LESS_THAN", resultArray,
						p_locale);

		} else if ("LOCAL_AM_VARIABLE".equals(amRule.getTriggerType())) {

			String propName = amRule.getPropName();// Properties Name
			String propValue = amRule.getPropValue();//Properties Value
			String resultArray[] = { propName, propValue };

			message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.TRIGGER.WHEN_AM_LOCAL_VARIABLE", resultArray, p_locale);

		} else if ("TIMER".equals(amRule.getTriggerType())) {
			int pollingInterval = amRule.getTimeValue();//PollingInterval
			String timeUnit = amRule.getTimeUnit();//Unit

			// The timer's interval and raw unit text fill the label.
			String resultArray[] = { (Integer.valueOf(pollingInterval)).toString(), timeUnit };

			message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.TRIGGER.TIMER", resultArray, p_locale);

		} else if ("ON_CONFIG_LOAD".equals(amRule.getTriggerType())) {

			String configID = amRule.getConfigID();
			// The config id read from the load or unload trigger table is the only placeholder.
			String listOfValues[] = { configID };
			message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.TRIGGER.ON_CONFIG_LOAD", listOfValues, p_locale);
		} else if ("ON_CONFIG_UNLOAD".equals(amRule.getTriggerType())) {

			String configID = amRule.getConfigID();
			String listOfValues[] = { configID };
			message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.TRIGGER.ON_CONFIG_UNLOAD", listOfValues, p_locale);
		}
		return message;
	}

	/**
	 * Returns action description to be displayed for each of the action given
	 * in ActionInfoHolder
	 */
	private static String getActionMessage(ActionInfoHolder actionInfo, Locale p_locale) {

		// Stays null when the action type, or its action code, matches no branch.
		String message = null;

		// if the action is START_AL
		if (actionInfo.getActionType().equals("START_AL")) {
			String actionArray[] = null;
			// The server id is resolved to a name with its own database query.
			String serverName = getServerName(actionInfo.getServerID());
			// Picks the label that mentions the AL operation only when one is set.
			if (AMCUtils.isNotEmpty(actionInfo.getALOperation())) {
				actionArray = new String[] { actionInfo.getALName(), actionInfo.getALOperation(),
						actionInfo.getConfigID(), serverName };
				message = AMCUtils.getTMSLabel(
						"VIEW_CURRENT_CONFIG.ACTION.START_ASSEMBLYLINE.AL_OPERATION", actionArray,
						p_locale);
			} else {
				actionArray = new String[] { actionInfo.getALName(), actionInfo.getConfigID(), serverName };
				message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.ACTION.START_ASSEMBLYLINE",
						actionArray, p_locale);
			}
		} else if (actionInfo.getActionType().equals("STOP_AL")) {
			String serverName = getServerName(actionInfo.getServerID());

			String actionArray[] = {
					actionInfo.getALName(), actionInfo.getConfigID(),
					serverName };
			message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.ACTION.STOP_ASSEMBLYLINE", actionArray,
					p_locale);
		} else if (actionInfo.getActionType().equals("ENABLE_RULE")
				|| actionInfo.getActionType().equals("DISABLE_RULE")) {
			// Loads the referenced rule only for its name.
			AMRuleInfoHolder amRuleInfoHolder = getAMRuleDetails(actionInfo.getReferencedRule());

			// if the action is ENABLE_RULE
			if (actionInfo.getActionType().equals("ENABLE_RULE"))

				message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.ACTION.RULE_ENABLED",
						new String[] { amRuleInfoHolder.getRuleName() }, p_locale);

			// if the action is DISABLE_RULE
			else
				message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.ACTION.RULE_DISABLED",
						new String[] { amRuleInfoHolder.getRuleName() }, p_locale);

		}

		else if (actionInfo.getActionType().equals("EXECUTE_RULE")) {
			AMRuleInfoHolder amRuleInfoHolder = getAMRuleDetails(actionInfo.getReferencedRule());
			message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.ACTION.RULE_EXECUTED",
					new String[] { amRuleInfoHolder.getRuleName() }, p_locale);

		}

		else if (actionInfo.getActionType().equals("PROPERTY_MODIFY")) {
			// if the action is PROPERTY_MODIFY
			int index = actionInfo.getPropName().lastIndexOf("$");
			// Keeps the part after the last dollar sign, as in getTriggerMessage.
			String propName = actionInfo.getPropName().substring(index + 1);

			String propArray[] = { propName, actionInfo.getPropValue() };

			if (actionInfo.getPropAction().equals("S"))
				message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.ACTION.MODIFY_PROPERTY_SET",
						propArray, p_locale);
			else if (actionInfo.getPropAction().equals("I"))
				message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.ACTION.MODIFY_PROPERTY_INCREMENT_BY",
						propArray, p_locale);
			else if (actionInfo.getPropAction().equals("D"))
				message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.ACTION.MODIFY_PROPERTY_DECREMENT_BY",
						propArray, p_locale);

		}

		else if (actionInfo.getActionType().equals("AM_LOCAL_VAR")) {
			// Local variable names follow the same dollar-sign rule as property names.
			int index = actionInfo.getVarName().lastIndexOf("$");
			String varName = actionInfo.getVarName().substring(index + 1);

			String varArray[] = { varName, actionInfo.getVarValue() };

			if (actionInfo.getVarAction().equals("S"))
				message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.ACTION.MODIFY_LOCAL_AM_VARIABLE_SET", varArray,
						p_locale);
			else if (actionInfo.getVarAction().equals("I"))
				message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.ACTION.MODIFY_LOCAL_AM_VARIABLE_INCREMENT_BY",
						varArray, p_locale);
			else if (actionInfo.getVarAction().equals("D"))
				message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.ACTION.MODIFY_LOCAL_AM_VARIABLE_DECREMENT_BY",
						varArray, p_locale);
		}

		else if (actionInfo.getActionType().equals("COPY_PROPERTY")) {
			// if the action is COPY_PROPERTY
			int indexSource = actionInfo.getSourceProp().lastIndexOf("$");
			// Both source and destination names are cut at their own last dollar sign.
			String propSourceName = actionInfo.getSourceProp().substring(indexSource + 1);

			int indexDest = actionInfo.getDestProp().lastIndexOf("$");
			String propDestName = actionInfo.getDestProp().substring(indexDest + 1);

			String propArray[] = { propSourceName, propDestName };
			message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.ACTION.COPY_PROPERTY", propArray, p_locale);
		}

		else if (actionInfo.getActionType().equals("NOTIFY_EVENT")) {
			// if the action is NOTIFY_EVENT
			if (actionInfo.getEventSource() != null) {
				String eventArray[] = { actionInfo.getEventType(), actionInfo.getEventSource() };
				message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.ACTION.NOTIFY_EVENT.1", eventArray,
						p_locale);

			} else {
				String eventArray[] = { actionInfo.getEventType() };
				message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.ACTION.NOTIFY_EVENT.2", eventArray,
						p_locale);
			}
		}

		else if (actionInfo.getActionType().equals("WRITE_LOG")) {
			// if the action is WRITE_LOG
			String tmsLabel = getTMSKeyForSeverityLevel(actionInfo.getSeverity());
			String localeSpecificSeverity = null;
			if (null != tmsLabel) {
				localeSpecificSeverity = AMCUtils.getTMSLabel(tmsLabel, p_locale);
			} else {
				localeSpecificSeverity = actionInfo.getSeverity();
			}

			String logArray[] = { localeSpecificSeverity, actionInfo.getMessage() };
			message = AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG.ACTION.WRITE_LOG", logArray, p_locale);
		}

		else if (actionInfo.getActionType().equals("SEND_EMAIL")) {
			// if the action is SEND_EMAIL
			String msgArray[] = { actionInfo.getM_To_Address(), actionInfo.getDescription() };
			message = AMCUtils.getTMSLabel(
					"VIEW_CURRENT_CONFIG.ACTION.SEND_EMAIL", msgArray,
					p_locale);
		} else if (actionInfo.getActionType().equals("EXECUTE_COMMAND")) {
			// if the action is EXECUTE_COMMAND

			String msgArray[] = { actionInfo.getCommand() };
			message = AMCUtils.getTMSLabel(
					"VIEW_CURRENT_CONFIG.ACTION.EXECUTE_ACTION",
					msgArray, p_locale);
		}
		return message;
	}

	/**
	 * Returns the server name depending on the given server ID
	 */
	private static String getServerName(int serverID) {
		// Null when no server has this id or the query fails.
		String serverName = null;
		// JDBC objects for committing the DB transactions
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			con = DBConnectionFactory.getInstance().getConnection();
			// get the server name
			pstmt = con.prepareStatement("Select NAME from TDI_SERVER_MASTER where SERVER_ID=?");
			pstmt.setInt(1, serverID);

			rs = pstmt.executeQuery();
			// get the server name depending on the server ID
			while (rs.next())
				serverName = rs.getString(1);
		} catch (Exception ex) {
			logger.log(Level.WARNING, "", ex);
		} finally {

			AMCUtils.closeResultSet(rs);
			AMCUtils.closeStatement(pstmt);
			AMCUtils.commitAndCloseConnection(con);
		}
		return serverName;
	}

	// Returns the TMS key used to display the given property store name in
	// the user's locale, or null if the store is not known
	public static String getTMSKeyForPropertyStore(String propKey) {
		// The match ignores case, so "global-properties" also maps to GLOBAL_PROPERTY_STORE.
		if (propKey.equalsIgnoreCase("Global-Properties")) {
			return ("GLOBAL_PROPERTY_STORE");
		} else if (propKey.equalsIgnoreCase("Java-Properties")) {
			return ("JAVA_PROPERTY_STORE");
		} else if (propKey.equalsIgnoreCase("Solution-Properties")) {
			return ("SOLUTION_PROPERTY_STORE");
		} else if (propKey.equalsIgnoreCase("System-Properties")) {
			return ("SYSTEM_PROPERTY_STORE");
		}
		return null;
	}

	/**
	 * Maps a log severity name, ignoring case, to its label key, or null for any other name;
	 * getActionMessage then shows the raw severity.
	 */
	public static String getTMSKeyForSeverityLevel(String severity) {
		if (severity.equalsIgnoreCase("FINE")) {
			return ("FINE_LOG");
		} else if (severity.equalsIgnoreCase("INFO")) {
			return ("INFO_LOG");
		} else if (severity.equalsIgnoreCase("WARNING")) {
			return ("WARNING_LOG");
		} else if (severity.equalsIgnoreCase("SEVERE")) {
			return ("SEVERE_LOG");
		}
		return null;
	}

	// checks for duplicate rule names within a configuration view
	public static boolean isDuplicateRulename(boolean isCreate, String ruleName, int CV_ID, int rule_ID) {
		// Any existing rule with this name in the view makes it a duplicate; when editing, the
		// rule's own row is left out so keeping the same name is allowed.
		boolean isDuplicate = false;
		String query = null;
		if (isCreate) {
			query = "Select * from AM_RULES_MASTER where CV_ID =? and NAME=?";
		} else {
			query = "Select * from AM_RULES_MASTER where CV_ID =? and NAME=? and AM_RULE_ID != ?";
		}
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = DBConnectionFactory.getInstance().getConnection();
			pstmt = con.prepareStatement(query);
			pstmt.setInt(1, CV_ID);
			pstmt.setString(2, ruleName);
			if (!isCreate) {
				pstmt.setInt(3, rule_ID);
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				isDuplicate = true;
			}
		} catch (Exception ex) {
			// A failure is logged and reported as no duplicate.
			logger.log(Level.WARNING, "", ex);
		} finally {
			AMCUtils.closeResultSet(rs);
			AMCUtils.closeStatement(pstmt);
			AMCUtils.commitAndCloseConnection(con);
		}
		return isDuplicate;
	}

	public static String getConfigInstanceIDName(int CV_ID) {

		// The view's CONFIG_ID, or null when the view does not exist or the query fails.
		String configInstancename = null;
		String selectQ = "Select CONFIG_ID from CONFIG_VIEW_MASTER where CV_ID=?";
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			con = DBConnectionFactory.getInstance().getConnection();
			pstmt = con.prepareStatement(selectQ);
			pstmt.setInt(1, CV_ID);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				configInstancename = rs.getString(1);
			}
		} catch (Exception ex) {
			logger.log(Level.WARNING, "", ex);
		} finally {
			AMCUtils.closeResultSet(rs);
			AMCUtils.closeStatement(pstmt);
			AMCUtils.commitAndCloseConnection(con);
		}

		return configInstancename;

	}

	/**
	 * Get the list of Local AM Variables
	 */
	public static Vector getAMLocalVariables(int CV_ID) {
		String sql = "SELECT NAME FROM LOCAL_AM_VARIABLES_DETAILS where CV_ID = ?";
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Names in the order the database returns them; empty when the view has none or the query
		// fails.
		Vector localAMNames = new Vector();

		try {
			con = DBConnectionFactory.getInstance().getConnection();
			pstmt = con.prepareStatement(sql);
			pstmt.setInt(1, CV_ID);
			rs = pstmt.executeQuery();

			String localAMName = null;
			while (rs.next()) {
				localAMName = rs.getString(1);
				localAMNames.add(localAMName);
			}
		} catch (Exception ex) {
			logger.log(Level.WARNING, "", ex);
		} finally {
			AMCUtils.closeResultSet(rs);
			AMCUtils.closeStatement(pstmt);
			AMCUtils.commitAndCloseConnection(con);
		}
		return localAMNames;
	}

	/**
	 *
	 * Method used to set the execute-on-error flag of all the actions of the
	 * given Automation Rule, in execution order.
	 */
	public static boolean setExecuteOnError(int amRuleID, String[] values) {
		// values must hold one flag per action in execution order: values[0] goes to the first
		// action, values[1] to the second, and so on.
		boolean allFine = true;
		// get the generated actions for given Rule ID
		String querySelect = "Select ACTION_ID from AM_ACTION_DETAILS where AM_RULE_ID=? order by EXECUTION_ORDER";
		// JDBC objects for committing the database transactions
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {
			con = DBConnectionFactory.getInstance().getConnection();
			pstmt = con.prepareStatement(querySelect);
			pstmt.setInt(1, amRuleID);
			rs = pstmt.executeQuery();
			int aID = -1;
			// Ids are collected first so the flags can be assigned by position.
			Vector actionIDVector = new Vector();
			// iterate through the results and store the Actions in the Vector
			while (rs.next()) {
				aID = rs.getInt(1);
				actionIDVector.add(Integer.valueOf(aID));
			}
			// now update the flag of every action
			pstmt = con.prepareStatement("Update AM_ACTION_DETAILS set EXECUTE_ON_ERROR=? where ACTION_ID=? "
					+ "and AM_RULE_ID=?");

			// Each update binds its flag with the rule id, so ids of other rules are never
			// touched.
			for (int i = 0; i < actionIDVector.size(); i++) {
				aID = ((Integer) actionIDVector.elementAt(i)).intValue();
				pstmt.clearParameters();
				pstmt.setString(1, values[i]);
				pstmt.setInt(2, aID);
				pstmt.setInt(3, amRuleID);
				pstmt.executeUpdate();
			}
		} catch (SQLException ex) {
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_UPDATE_EXECUTE_ON_ERROR_COLUMN"), ex);
			allFine = false;
			// Database errors reach the caller as IllegalUserDataException after logging; there is
			// no catch for other exceptions, which also propagate after the finally block runs.
			throw new IllegalUserDataException(ex.getMessage());
		} finally {
			AMCUtils.closeResultSet(rs);
			AMCUtils.closeStatement(pstmt);
			AMCUtils.commitAndCloseConnection(con);
		}
		return allFine;
	}

}
