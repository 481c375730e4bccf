/*
 * Backs a panel for adding or editing an action that runs another rule. load() reads the current
 * user and role from the user context and fetches the rules that user may pick for the selected
 * rule. It then builds the choice list and preselects the first entry, or, in edit mode, the rule
 * the stored action already references. verifyChanges() maps the chosen name back to an ID and
 * creates or updates an "EXECUTE_RULE" action, showing a localized error if that fails. The
 * context, task manager, rule ID, edit mode and selected action must be set before load(), and
 * load() must run before verifyChanges().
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

public class ExecuteAMRuleBean implements DataBean{
	
	public String getM_selectedAction() {
		return m_selectedAction;
	}
	
	public void setM_selectedAction(String action) {
		m_selectedAction = action;
	}
	
	public boolean isM_editMode() {
		return m_editMode;
	}
	
	public void setM_editMode(boolean mode) {
		m_editMode = mode;
	}	

	/**
	 * Display name of the chosen rule; it is the only selection state, and verifyChanges() turns
	 * it back into an ID.
	 */
	private String m_sRuleName;
	private ValueDescriptor[] m_vdRuleName;
	
	/**
	 * Rule that owns the action being created or edited; it is passed to every ActionManager call
	 * as the owner.
	 */
	private String m_selectedRuleID;

	private UserTaskManager m_utm;
	private UserContext m_userCtx;
	
	/**
	 * IDNameHolder entries filled by load(); this is the table used to translate between rule
	 * names and rule IDs.
	 */
	private Vector m_allRulesList;
	private boolean m_editMode;
	/**
	 * Action identifier kept as text; in edit mode it is parsed as an int, so "12" becomes 12.
	 */
	private String m_selectedAction;
	
	
	public ValueDescriptor[] getRuleNameList() {
		return m_vdRuleName;
	}
	public void setRuleName(String s) throws IllegalUserDataException {
		this.m_sRuleName = s;
	}
	public String getRuleName() {
		return m_sRuleName;
	}
	
	public Capabilities getCapabilities() {
		return null;
	}


	private String userRole = null;

	
	public void verifyChanges() throws IllegalUserDataException {
		String chosenRuleID = null;
		boolean allFine = true;

		// Relies on m_allRulesList from load() to find the ID whose name matches the current
		// selection.
		chosenRuleID = AMCUtils.searchID(getRuleName(), m_allRulesList);
			  
		    if (!m_editMode) {
				allFine= ActionManager.createAction(m_selectedRuleID, "EXECUTE_RULE", chosenRuleID, null,
						null, null,null);
		    } else {
		    	// A non-numeric m_selectedAction makes parseInt throw NumberFormatException before
		    	// any update is attempted.
		    	allFine =ActionManager.updateAction(m_selectedRuleID, Integer.parseInt(m_selectedAction), "EXECUTE_RULE",
								chosenRuleID, null, null, null, null);		   
		    }
		    
		    if(!allFine){
		    	
		    	if(!m_editMode){
				    AMCUtils.showErrorMessagePanel(
				    		AMCUtils.getTMSMessage("ERRORS_WHILE_STORING_ACTIONS_EXECUTEAMRULE", m_userCtx.getLocale()), m_utm,
							m_userCtx.getLocale());
		    	} else {
				    AMCUtils.showErrorMessagePanel(
					    		AMCUtils.getTMSMessage("ERROR_WHILE_UPDATING_ACTION_EXECUTEAMRULE", m_userCtx.getLocale()), m_utm,
								m_userCtx.getLocale());
		    	}
		    }
		}

	public void load() {
		ActionInfoHolder actionInfoHolder = null;
		
		// Role based security: rules are filtered by the current user and role
		UserManagement userMgmt = (UserManagement) m_userCtx.getUserObject();  
		User user = (User) userMgmt.getObject("User");		
		
		String m_userid = user.getUserName();			
		userRole = user.getUserRole();
		m_allRulesList = ActionManager.getAllRules(m_selectedRuleID, m_userid, userRole);		
		
		// A null rule list is treated as empty, which gives a zero-length choice array.
		int size = (m_allRulesList == null)?0:m_allRulesList.size();
		m_vdRuleName = new ValueDescriptor[size];
		IDNameHolder idNameHolder = null;
		if(size > 0){
			for(int i=0;i<size;i++){
				idNameHolder = (IDNameHolder)m_allRulesList.elementAt(i);
				// Keys are positional, so three rules give "Rule_0", "Rule_1" and "Rule_2".
				m_vdRuleName[i] = new ValueDescriptor("Rule_"+i,idNameHolder.getName());
				if(i==0){
					m_sRuleName = idNameHolder.getName();
				}
			}	
		} else{
			// With no rules to choose from, the control named Button1 is disabled.
			m_utm.setEnabled("Button1", false);
		}
		
		
		
		if (this.m_editMode) {
				
				// This runs after the list is filled because getName resolves the stored rule ID
				// against it, replacing the first-entry default.
				actionInfoHolder = ActionManager.getActionDetails(m_selectedRuleID, m_selectedAction);

                m_utm.setCaptionText("ExecuteAMRulePanel", AMCUtils.getTMSLabel("EDIT_EXECUTE_AM_CAPTION" ,m_userCtx.getLocale()) );
                setRuleName(AMCUtils.getName(m_allRulesList, actionInfoHolder.getReferencedRule()));           
		}
	}

	public void save() {
	}

	public UserContext getM_userCtx() {
		return m_userCtx;
	}

	public void setM_userCtx(UserContext ctx) {
		this.m_userCtx = ctx;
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
		this.m_selectedRuleID = selectedRuleID;
	}

}
