/*
 * Backs a panel that creates or edits an "AM_LOCAL_VAR" action on a rule: a local variable name, a
 * numeric value and an operation. The caller sets the task manager, user context, config view ID,
 * rule ID and edit mode, and for edits also the action ID and ActionInfoHolder, before load. load
 * fills the variable-name choices from ActionManager.getAMLocalVariables and, in edit mode, fills
 * in the holder's values. verifyChanges copies the panel values into the bean, checks the value,
 * then creates or updates the action through ActionManager; save does nothing.
 */
package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.Vector;

/**
 * This class provide the necessity of operation on Local Variable Action
 */
public class ModifyLocalAMVariables implements DataBean
{
	private UserTaskManager m_utm;
	private UserContext m_userCtx;
	/**
	 * The rule the action is created on or updated in during verifyChanges.
	 */
	private String m_selectedRuleID;

	private String m_sAMVarName;
	/**
	 * Choices for the variable-name combo. It stays unchanged, null on first use, when no
	 * variables are returned.
	 */
	private ValueDescriptor[] m_vdAMVarName;
	/**
	 * Kept as a double from the panel but stored as a whole number, truncated in verifyChanges.
	 */
	private double m_dAMLocalVarValue;
	
	private boolean editMode;
	//the number of select action selected from select action list 
	private int selectActionID;
	//the ConfigViewID of the RuleNode
	private int selectedConfigViewID;
	private ActionInfoHolder actionInfoHolder;
	
	private String m_sOperation;
	private ValueDescriptor[] m_vdOperation;// needed for the combo box with the
	// operators
	
	public ActionInfoHolder getActionInfoHolder() {
		return actionInfoHolder;
	}

	public void setActionInfoHolder(ActionInfoHolder actionInfoHolder) {
		this.actionInfoHolder = actionInfoHolder;
	}

	public int getSelectedConfigViewID() {
		return selectedConfigViewID;
	}

	public void setSelectedConfigViewID(int selectedConfigViewID) {
		this.selectedConfigViewID = selectedConfigViewID;
	}

	public int getSelectActionID() {
		return selectActionID;
	}

	public void setSelectActionID(int selectActionID) {
		this.selectActionID = selectActionID;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public String getM_selectedRuleID() {
		return m_selectedRuleID;
	}

	public void setM_selectedRuleID(String ruleID) {
		this.m_selectedRuleID = ruleID;
	}

    public Capabilities getCapabilities()
    {
        return null; 
    }

    public ValueDescriptor[] getAMVarNameList()
    {
        return m_vdAMVarName;
    }

    public void setAMVarName(String name) throws IllegalUserDataException
    {
       m_sAMVarName = name;
    }

    public String getAMVarName()
    {
       return m_sAMVarName;
    }

    public void setAMLocalVarValue(double value) throws IllegalUserDataException
    {
        m_dAMLocalVarValue = value;
    }

    public double getAMLocalVarValue()
    {
        return m_dAMLocalVarValue;
    }
    
    public ValueDescriptor[] getOperationList()
    {
       return m_vdOperation;
    }

    public void setOperation(String operation) throws IllegalUserDataException
    {
       m_sOperation = operation;
    }

    public String getOperation()
    {
       return m_sOperation;
    }
    
    public void load()
    {
		// The variables are looked up by the config view ID, which must be set before load.
		Vector m_vLocalAMVariables = ActionManager.getAMLocalVariables(getSelectedConfigViewID());

		if(m_vLocalAMVariables != null && !m_vLocalAMVariables.isEmpty())
		{
			int size = m_vLocalAMVariables.size();
			m_vdAMVarName = new ValueDescriptor[size];
			
			for(int i=0; i<size; i++)
			{
				// The IDs are "LocalAM_0", "LocalAM_1" and so on, in the order returned. For
				// ["x","y"] the default name becomes "x" and can be replaced below in edit mode.
				m_vdAMVarName[i] = new ValueDescriptor( "LocalAM_"+i, m_vLocalAMVariables.elementAt(i).toString());
				if(i == 0)
					m_sAMVarName = (String)m_vLocalAMVariables.elementAt(i);
			}
		}
		else
		{
			// With no variables, the LocalAMButton element is disabled.
			m_utm.setEnabled("LocalAMButton", false);
		}

    	if(editMode)
    	{
			// Edit mode requires actionInfoHolder to be set. Its name replaces the default chosen
			// above.
			m_utm.setCaptionText("ModifyAMLocalVar", AMCUtils.getTMSLabel("EDIT_MODIFY_LOCAL_AM_ACTION_CAPTION",
						m_userCtx.getLocale()));
			 
			setAMVarName(actionInfoHolder.getVarName());
			// A non-numeric or null variable value throws here, and it is not caught.
			setAMLocalVarValue(Double.valueOf(actionInfoHolder.getVarValue()).doubleValue());
			
			// The stored code is trimmed, then "S", "I" or "D" is mapped to the panel value kept
			// under that key. Any other code leaves m_sOperation unchanged.
			String operation = actionInfoHolder.getVarAction().trim();
			
			if(operation.equals("S"))
				setOperation(m_utm.getValue("S"));
			else if(operation.equals("I"))
				setOperation(m_utm.getValue("I"));
			else if(operation.equals("D"))
				setOperation(m_utm.getValue("D"));
    	}
    }
    
    
    public void save()
    {        
    }       
    
    public void verifyChanges() throws IllegalUserDataException
    {  	
    	// Copies the current panel values into this bean through its setters, so the value and
    	// name checked below are the ones on screen.
    	m_utm.storeAllElements();
    	 
    	// The operation comes from the first selected name of the Operation element, not from
    	// m_sOperation. An empty selection would throw here.
    	String operation = m_utm.getSelectedElementNames("Operation")[0];
    	
    	// A negative value shows an error and throws IllegalUserDataException, so no action is
    	// written. Zero is accepted.
    	if(m_dAMLocalVarValue < 0)
    	{
			AMCUtils.showErrorMessage(
					AMCUtils.getTMSMessage("TRIG_LOCAL_AM_VALUE_UNSPECIFIED",
					m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
    		
    		throw new IllegalUserDataException();
    	}
    	else
    	{
    		boolean allFine = true; 
        	// The cast truncates toward zero: 3.9 is stored as "3" and -0.5 cannot get here.
        	int amVarValue = ((int)m_dAMLocalVarValue);	 

        	if(!editMode)
        	{	
        		allFine = ActionManager.createAction(m_selectedRuleID, "AM_LOCAL_VAR", m_sAMVarName, operation, 
        				String.valueOf(amVarValue), null, null);                			
        	}
        	else
        	{
        		// An update targets the action chosen by selectActionID within the selected rule.
        		allFine = ActionManager.updateAction(m_selectedRuleID, selectActionID, "AM_LOCAL_VAR", m_sAMVarName, 
        				operation, String.valueOf(amVarValue), null, null);
        	}     
        	
        	// A failed create or update only shows an error panel; the method still returns
        	// normally.
        	if(!allFine)
        	{
        		if (!editMode)
        		{
        			AMCUtils.showErrorMessagePanel(
    						AMCUtils.getTMSMessage("ERRORS_WHILE_STORING_ACTIONS_MODIFYLOCAL_AM_VALUE", 
    								m_userCtx.getLocale()),m_utm,m_userCtx.getLocale());        			
        		}
        		else
        		{
        			AMCUtils.showErrorMessagePanel(
    						AMCUtils.getTMSMessage("ERROR_WHILE_UPDATING_ACTION_MODIFYLOCAL_AM", 
    								m_userCtx.getLocale()),m_utm,m_userCtx.getLocale());        			
        		}
        	}
    	}
    }    

	/**
	 * @return the m_userCtx
	 */
	public UserContext getM_userCtx() {
		return m_userCtx;
	}

	/**
	 * @param ctx the m_userCtx to set
	 */
	public void setM_userCtx(UserContext ctx) {
		// The context supplies the locale for every caption and message, so it must be set before
		// load or verifyChanges.
		this.m_userCtx = ctx;
	}

	/**
	 * @return the m_utm
	 */
	public UserTaskManager getM_utm() {
		return m_utm;
	}

	/**
	 * @param m_utm the m_utm to set
	 */
	public void setM_utm(UserTaskManager m_utm) {
		this.m_utm = m_utm;
	}
}
