/*
 * Collects severity, message and description for a WRITE_LOG action of a rule and stores it
 * through ActionManager. The UserTaskManager fills the fields through the setters, then calls
 * verifyChanges, which maps the selected severity element to a log level name and either creates a
 * new action or, in edit mode, updates the action named by m_selectedAction. load fills the fields
 * from ActionManager only in edit mode, so setM_editMode, setSelectedRuleID and
 * setM_selectedAction must be called before it.
 */
package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

/**
 * This bean is used to obtain the information necessary for writing to a log file
 */
public class WriteLogBean implements DataBean {
	private String m_sSeverity;
	private ValueDescriptor[] m_vdSeverity;

	private String m_sMessage;
	private String m_sDescription;

	private String m_selectedRuleID;
	private UserTaskManager m_utm;
	private UserContext m_userCtx;
	private boolean m_editMode;
	/**
	 * Action identifier kept as a string; it goes as-is to getActionDetails but is parsed with
	 * Integer.parseInt for updateAction, so in edit mode it must hold a decimal number.
	 */
	private String m_selectedAction;

	public String getM_selectedAction() {
		return m_selectedAction;
	}

	public void setM_selectedAction(String string) {
		m_selectedAction = string;
	}

	public boolean isM_editMode() {
		return m_editMode;
	}

	public void setM_editMode(boolean b) {
		m_editMode = b;
	}

	public UserContext getM_userCtx() {
		return m_userCtx;
	}

	public void setM_userCtx(UserContext ctx) {
		m_userCtx = ctx;
	}

	public UserTaskManager getM_utm() {
		return m_utm;
	}

	public void setM_utm(UserTaskManager m_utm) {
		this.m_utm = m_utm;
	}

	public String getSelectedRuleID() {
		return m_selectedRuleID;
	}

	public void setSelectedRuleID(String selectedRuleID) {
		m_selectedRuleID = selectedRuleID;
	}

	public ValueDescriptor[] getSeverityList() {
		return m_vdSeverity;
	}

	public void setSeverity(String s) throws IllegalUserDataException {
		m_sSeverity = s;

	}

	public String getSeverity() {
		return m_sSeverity;
	}

	public void setMessage(String s) throws IllegalUserDataException {
		m_sMessage = s;
	}

	public String getMessage() {
		return m_sMessage;
	}

	public void setDescription(String s) throws IllegalUserDataException {
		m_sDescription = s;
	}

	public String getDescription() {
		return m_sDescription;
	}

	public Capabilities getCapabilities() {
		return null;
	}

	public void verifyChanges() throws IllegalUserDataException {
		// Only the first selected element of the Severity list is used. The four names below are
		// mapped to level names, so "Info_name" becomes "INFO"; any other name reaches
		// ActionManager exactly as written.
		String logLevel = m_utm.getSelectedElementNames("Severity")[0];
		if(logLevel.equals("Severe_name")){
			logLevel = "SEVERE";
		}
		else if(logLevel.equals("Warning_name")){
			logLevel = "WARNING";
		}
		else if(logLevel.equals("Info_name")){
			logLevel = "INFO";
		}
		else if(logLevel.equals("Fine_name")){
			logLevel = "FINE";
		}
		boolean allFine = true;
		if (!m_editMode) {
			allFine = ActionManager.createAction(m_selectedRuleID, "WRITE_LOG", logLevel, this
					.getMessage(), this.getDescription(), null, null);
		} else {
			allFine = ActionManager.updateAction(m_selectedRuleID, Integer.parseInt(m_selectedAction), "WRITE_LOG",
					logLevel, getMessage(), getDescription(), null, null);
		}

		// A failed store does not throw; the user sees a localized error panel whose message key
		// depends on whether the action was being created or updated, and building it needs m_utm
		// and m_userCtx to be set.
		if (!allFine) {
			if (!m_editMode) {
				AMCUtils.showErrorMessagePanel(AMCUtils.getTMSMessage(
						"ERRORS_WHILE_STORING_ACTIONS_WRITELOG",
						m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());

			}
			else {
				AMCUtils.showErrorMessagePanel(AMCUtils.getTMSMessage(
						"ERROR_WHILE_UPDATING_ACTION_WRITELOG",
						m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
			}

		}
	}

	public void load() {
		if (m_editMode) {
			ActionInfoHolder actionInfoHolder = ActionManager
					.getActionDetails(m_selectedRuleID, m_selectedAction);
			setSeverity(actionInfoHolder.getSeverity());
			m_sMessage = actionInfoHolder.getMessage();			
			m_sDescription = actionInfoHolder.getDescription();
		}
	}

	public void save() {
		return;
	}

}
