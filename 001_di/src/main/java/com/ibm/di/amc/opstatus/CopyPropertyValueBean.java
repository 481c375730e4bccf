/*
 * Backs a panel that creates or edits a COPY_PROPERTY action for a rule. load() fetches the
 * ID/name pairs of the selected config view's properties, builds two matching dropdown lists and
 * preselects the first entry; in edit mode it then restores the stored source and destination.
 * verifyChanges() rejects equal source and target, maps the chosen names back to IDs and asks
 * ActionManager to create or update the action, depending on the edit flag. The config view ID,
 * rule ID, action, edit flag, task manager and user context are read by load(), so their setters
 * must run before it.
 */
package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.IDNameHolder;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.Vector;

public class CopyPropertyValueBean implements DataBean{

	
	/**
	 * Display name of the chosen source property. load() sets it to the first entry, or in edit
	 * mode to the stored source.
	 */
	private String m_sFromProperty;
	/**
	 * Source dropdown entries built by load(). They stay null if no properties are found on the
	 * first load.
	 */
	private ValueDescriptor m_vdFromProperty[];
	private String m_sToProperty;
	private ValueDescriptor m_vdToProperty[];
	private String m_selectedConfigViewId;
	/**
	 * Vector of IDNameHolder entries. It turns names into IDs in verifyChanges() and stored IDs
	 * into names in edit mode.
	 */
	private Vector m_AllPropNames;
	private UserTaskManager m_utm;
	private UserContext m_userCtx;
	private String m_selectedRuleID;
	private boolean m_editMode;
	/**
	 * Action identifier of the action being edited. updateAction receives it through
	 * Integer.parseInt, so in edit mode it must be a decimal integer string.
	 */
	private String m_selectedAction;
	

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

	public ValueDescriptor[] getFromPropertyList() {
		return m_vdFromProperty;
	}

	
	public void setFromProperty(String mappedTable)
		throws IllegalUserDataException
	{
		m_sFromProperty	= mappedTable;
	}

	public String getFromProperty() {
		return m_sFromProperty;
	}

	public ValueDescriptor[] getToPropertyList() {
		return m_vdToProperty;
	}
	
	public void setToProperty(String mappedTable)
		throws IllegalUserDataException
	{
		m_sToProperty	= mappedTable;
	}

	public String getToProperty() {
		return m_sToProperty;
	}

	public Capabilities getCapabilities() {
		return null;
	}

	public void verifyChanges() throws IllegalUserDataException {
		
		//the source and the target property must not be the same
		boolean allFine = true;
		// If either name is null, for example when no properties were loaded, nothing is stored
		// and only the failure panel below is shown.
		if (null != getFromProperty() && null != getToProperty()) {
			// Equal names are rejected before any ID lookup. For example, if both are "mail", the
			// message is shown and the exception ends verification.
			if(getFromProperty().equals(getToProperty())){
				AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("TARGET_PROP_DEST_PROP_SAME", getFromProperty(), m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
				throw new IllegalUserDataException();			
			}		
			
			
			
			// The stored action refers to property IDs, not display names, so both selections are
			// looked up in the list that load() fetched.
			String fromProp = AMCUtils.searchID(getFromProperty(),m_AllPropNames);
			String toProp = AMCUtils.searchID(getToProperty(),m_AllPropNames);
			if(!m_editMode) allFine = ActionManager.createAction(m_selectedRuleID, "COPY_PROPERTY", fromProp, toProp, null, null, null);
			else allFine = ActionManager.updateAction(m_selectedRuleID, Integer.parseInt(m_selectedAction), "COPY_PROPERTY", fromProp, toProp, null, null, null); 
					
		}else {
			allFine = false;
		}
		// A false result is reported in a panel but not thrown, so verifyChanges returns normally
		// after a failed store.
		if(!allFine) {	
			if(!m_editMode) AMCUtils.showErrorMessagePanel(AMCUtils.getTMSMessage("ERRORS_WHILE_STORING_ACTIONS_COPYPROPERTYVALUE", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
			else AMCUtils.showErrorMessagePanel(AMCUtils.getTMSMessage("ERROR_WHILE_UPDATING_ACTION_COPYPROPERTYVALUE", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
		}
	}
	
	

	
	public void load() {
		
		IDNameHolder idNameHolder = null;
		
		// Needs m_selectedConfigViewId and m_userCtx to be set already.
		m_AllPropNames = ActionManager.getAllPropertiesOfCVInDB(m_selectedConfigViewId, m_userCtx.getLocale());
		if( (m_AllPropNames != null) && (!m_AllPropNames.isEmpty()) )
		{
			m_vdFromProperty = new ValueDescriptor[m_AllPropNames.size()]; 
			m_vdToProperty = new ValueDescriptor[m_AllPropNames.size()];
			for(int i = 0; i < m_AllPropNames.size() ; i++)
			{
				idNameHolder = (IDNameHolder) m_AllPropNames.elementAt(i);
				// Keys are indexed: "FromProp_0", "FromProp_1" and so on. Both lists hold the same
				// names in the same order.
				m_vdFromProperty[i] = new ValueDescriptor("FromProp_" + i, idNameHolder.getName());
				m_vdToProperty[i] = new ValueDescriptor("ToProp_" + i, idNameHolder.getName());
				// Both selections default to the first name. A new panel therefore starts with
				// source equal to target, which verifyChanges rejects until one of them is
				// changed.
				if(i==0)
				{
					m_sFromProperty = idNameHolder.getName();
					m_sToProperty = idNameHolder.getName();					
				}
			}
		}else  m_utm.setEnabled("Button1", false);
		// Edit mode overrides the first-entry defaults with the names of the action's stored
		// source and destination IDs.
		if(m_editMode) { 
			ActionInfoHolder actionInfoHolder = ActionManager.getActionDetails(m_selectedRuleID, m_selectedAction);
			m_utm.setCaptionText("CopyPropertyValuePanel", AMCUtils.getTMSLabel("EDIT_COPY_PROPERTY_ACTION_CAPTION", m_userCtx.getLocale()));
			setFromProperty(AMCUtils.getName(m_AllPropNames, actionInfoHolder.getSourceProp()));
			setToProperty(AMCUtils.getName(m_AllPropNames, actionInfoHolder.getDestProp()));
			
		}	
	}

	/**
	 * Intentionally empty: the action is stored in verifyChanges().
	 */
	public void save() {
		
	}

	/**
	 * @return the m_selectedConfigViewId
	 */
	public String getM_selectedConfigViewId() {
		return m_selectedConfigViewId;
	}

	/**
	 * @param selectedConfigViewId the m_selectedConfigViewId to set
	 */
	public void setM_selectedConfigViewId(String selectedConfigViewId) {
		m_selectedConfigViewId = selectedConfigViewId;
	}

}
