/*
 * Backs a panel that creates or edits an action that enables or disables another rule. load()
 * reads the current user's name and role from the user context and fetches the rules available for
 * the selected rule. It then fills the rule dropdown and, in edit mode, restores the stored rule
 * and state. verifyChanges() picks ENABLE_RULE or DISABLE_RULE from the state element, maps the
 * chosen rule name to its ID, and asks ActionManager to create or update the action.
 */
package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.IDNameHolder;
import com.ibm.di.console.UserManagement.User;
import com.ibm.di.console.UserManagement.UserManagement;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.Vector;

public class EnableDisableRuleBean implements DataBean {

	private String m_sRuleName;
	private ValueDescriptor m_vdRuleName[];
	private String m_selectedRuleID;
	private UserTaskManager m_utm;
	private UserContext m_userCtx;
	/**
	 * Vector of IDNameHolder entries. It converts the chosen name to an ID in verifyChanges and
	 * the stored ID back to a name in edit mode.
	 */
	private Vector m_allRulesList;
	/**
	 * Filled in load() from the context's User object and passed to ActionManager.getAllRules.
	 */
	private String m_userid, userRole = null;
	private boolean m_editMode;
	private String m_selectedAction;
	private String m_sStateName;
	private ValueDescriptor m_vdStateName[];

	
	/**
	 * @return the m_selectedAction
	 */
	public String getM_selectedAction() {
		return m_selectedAction;
	}

	/**
	 * @param action the m_selectedAction to set
	 */
	public void setM_selectedAction(String action) {
		this.m_selectedAction = action;
	}

	/**
	 * @return the m_editMode
	 */
	public boolean isM_editMode() {
		return m_editMode;
	}

	/**
	 * @param editMode the m_editMode to set
	 */
	public void setM_editMode(boolean editMode) {
		m_editMode = editMode;
	}

	public UserContext getM_userCtx() {
		return m_userCtx;
	}

	public void setM_userCtx(UserContext userCtx) {
		m_userCtx = userCtx;
	}

	public UserTaskManager getM_utm() {
		return m_utm;
	}

	public void setM_utm(UserTaskManager utm) {
		m_utm = utm;
	}

	/**
	 * @return the m_selectedRuleID
	 */
	public String getSelectedRuleID() {
		return m_selectedRuleID;
	}

	/**
	 * @param selectedRuleID the m_selectedRuleID to set
	 */
	public void setSelectedRuleID(String selectedRuleID) {
		m_selectedRuleID = selectedRuleID;
	}

	public ValueDescriptor[] getRuleNameList() {
		return m_vdRuleName;
	}

	
	public void setRuleName(String mappedTable)
		throws IllegalUserDataException
	{
	    m_sRuleName	= mappedTable;
	}

	public String getRuleName() {
		return m_sRuleName;
	}

	public Capabilities getCapabilities() {
		return null;
	}

	public void verifyChanges() throws IllegalUserDataException {
		
		//the selected state decides whether an enable or a disable action is created
		String action = null;
		// The state is read straight from the "StateName" element, not from m_sStateName, and only
		// the first selected name counts.
		String state = m_utm.getSelectedElementNames("StateName")[0];
		boolean allFine = true;
		// Only the exact text "Enable" yields ENABLE_RULE; any other value yields DISABLE_RULE.
		if(state.equals("Enable")) action = "ENABLE_RULE";
		else action = "DISABLE_RULE";
		
		// A null rule name, for example when no rules were loaded, skips storing and leads to the
		// failure panel.
		if (null != m_sRuleName) {
			String chosenRuleID = AMCUtils.searchID(getRuleName(),m_allRulesList);
			
			// In edit mode m_selectedAction is parsed with Integer.parseInt, so it must hold a
			// decimal integer.
			if(!m_editMode) allFine = ActionManager.createAction(m_selectedRuleID, action, chosenRuleID, null, null, null, null);
			else allFine = ActionManager.updateAction(m_selectedRuleID, Integer.parseInt(m_selectedAction),action, chosenRuleID, null, null, null,null);
		}
		else {
			allFine = false;
		}
				
		// A false result is shown in a panel but not thrown, so verifyChanges returns normally.
		if(!allFine) {
			if(!m_editMode) AMCUtils.showErrorMessagePanel(AMCUtils.getTMSMessage("ERRORS_WHILE_STORING_ACTIONS_ENABLEDISABLERULE", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
			else AMCUtils.showErrorMessagePanel(AMCUtils.getTMSMessage("ERROR_WHILE_UPDATING_ACTION_ENABLEDISABLERULE", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
		}
	}

	public ValueDescriptor[] getStateNameList() {
		return m_vdStateName;
	}
	public void setStateName(String mappedTable)
		throws IllegalUserDataException
	{
		this.m_sStateName	= mappedTable;
	}

	public String getStateName() {
		return m_sStateName;
	}

	
	public void load() {
		
		// Requires the user context's user object to be a UserManagement that holds a "User"
		// entry.
		UserManagement userMgmt = (UserManagement)m_userCtx.getUserObject();
		User user = (User)userMgmt.getObject("User");
		m_userid = user.getUserName();

		userRole = user.getUserRole();
		
		m_allRulesList = ActionManager.getAllRules(m_selectedRuleID,m_userid,userRole);
		// A null result is treated as empty, so m_vdRuleName becomes a zero-length array rather
		// than null.
		int size = m_allRulesList == null ? 0 : m_allRulesList.size();
		m_vdRuleName = new ValueDescriptor[size]; 
		IDNameHolder idNameHolder = null;
		if(size > 0)
		{
			for(int i = 0; i < size ; i++)
			{
				idNameHolder = (IDNameHolder) m_allRulesList.elementAt(i);
				m_vdRuleName[i] = new ValueDescriptor("Rule_" + i, idNameHolder.getName());
				// The first rule is preselected so that a new panel has a valid choice.
				if(i==0)
				{
					m_sRuleName = idNameHolder.getName();
				}
			}
		}  else  m_utm.setEnabled("Button1", false);
		
		if(m_editMode) {
			ActionInfoHolder actionInfoHolder = ActionManager.getActionDetails(m_selectedRuleID, m_selectedAction);
			m_utm.setCaptionText("EnableDisableRulePanel", AMCUtils.getTMSLabel("EDIT_ENABLEDISABLE_ACTION_CAPTION", m_userCtx.getLocale()));
			setRuleName(AMCUtils.getName(m_allRulesList,actionInfoHolder.getReferencedRule()));
			// Restores the stored state by selecting the value of the "Enable" or "Disable"
			// element, matching the check in verifyChanges.
			if(actionInfoHolder.getActionType().equals("ENABLE_RULE")) setStateName((m_utm.getValue("Enable")));
			else setStateName((m_utm.getValue("Disable")));
		}
	}
	
	/**
	 * Intentionally empty: the action is stored in verifyChanges().
	 */
	public void save() {
		
	}
	

}
