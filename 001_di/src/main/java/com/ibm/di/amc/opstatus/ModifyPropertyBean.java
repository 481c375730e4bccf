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

/**
 * This bean is the backing bean for Modify Property Action
 */
public class ModifyPropertyBean implements DataBean {
    /**
     * Holds the display name chosen in the list, not the stored property ID. verifyChanges
     * converts it back through m_AllPropNames.
     */
    private String m_sPropertyName;
    private ValueDescriptor[] m_vdPropertyName;
    private String m_sOperation;
    private ValueDescriptor[] m_vdOperation;
    private String m_sValue;
    private String m_selectedConfigViewId;
    /**
     * Holds the IDNameHolder entries filled by load. The ID lookup in verifyChanges and the name
     * lookup in edit mode both read it, so load must run first.
     */
    private Vector m_AllPropNames;
    private UserTaskManager m_utm;
    private String m_selectedRuleID;
    private boolean m_editMode;
    private String m_selectedAction;
    private UserContext m_userCtx;

    
    public String getM_selectedAction() {
		return m_selectedAction;
	}
	
	public void setM_selectedAction(String selectedAction) {
		m_selectedAction = selectedAction;
	}
    
    public boolean isM_editMode() {
        return m_editMode;
    }
    public void setM_editMode(boolean editMode) {
        m_editMode = editMode;
    }
    public String getM_selectedConfigViewId() {
        return m_selectedConfigViewId;
    }
    public void setM_selectedConfigViewId(String selectedConfigViewId) {
        m_selectedConfigViewId = selectedConfigViewId;
    }
    public String getM_selectedRuleID() {
        return m_selectedRuleID;
    }
    
    public void setM_selectedRuleID(String selectedRuleID) {
        m_selectedRuleID = selectedRuleID;
    }
    
    public UserContext getM_userCtx() {
        return m_userCtx;
    }
    public void setM_userCtx(UserContext m_userCtx) {
        this.m_userCtx = m_userCtx;
    }
    
    public UserTaskManager getM_utm() {
        return m_utm;
    }
    public void setM_utm(UserTaskManager m_utm) {
        this.m_utm = m_utm;
    }
    
    public ValueDescriptor[] getPropertyNameList () {
        return m_vdPropertyName;
    }

    /**
     * Sets the property name field of the modify property action.
     * @param propertyName - The input property name from the user input.
     */
    public void setPropertyName(String propertyName)
        throws com.ibm.ui.framework.IllegalUserDataException
    {
        this.m_sPropertyName = propertyName;
    }

    /**
     * Returns the property name field of this modify property action.
     * @return propertyName - The property name field of the modify property action.
     */
    public String getPropertyName(){
        return m_sPropertyName;
    }
    
    public ValueDescriptor[] getOperationList () {
        return m_vdOperation;
    }

    /**
     * Sets the operation field of the modify property action.
     * @param operation - The input operation name from the user input.
     */
    public void setOperation(String operation)
        throws com.ibm.ui.framework.IllegalUserDataException
    {
        this.m_sOperation = operation;
    }

    /**
     * Returns the operation field of this modify property action.
     * @return operation - The name of the operation field of the modify property action.
     */
    public String getOperation(){
        return m_sOperation;
    }

    /**
     * Sets the value field of the modify property action.
     * @param value - The input value name from the user input.
     */
    public void setValue(String value)
        throws com.ibm.ui.framework.IllegalUserDataException
    {
        this.m_sValue=value;
    }

    /**
     * Returns the value field of this modify property action.
     * @return value - The name of the value field of the modify property action.
     */
    public String getValue(){
        return m_sValue;
    }
    
    /**
     * Returns the capabilities for this bean
     *
     * @return Capabilities for this bean
     */
    public com.ibm.ui.framework.Capabilities getCapabilities() {
        return null;
    }
    
    /**
     * Verifies the changes made to the data bean
     */
    public void verifyChanges()
    throws com.ibm.ui.framework.IllegalUserDataException {
        // Stores the action: a new one, or in edit mode the one numbered by m_selectedAction. A
        // store failure only shows an error panel, and no exception leaves this method for it.
        String sRuleID = m_selectedRuleID;
        String sPropName = AMCUtils.searchID(getPropertyName(), m_AllPropNames);
        // Takes the first selected Operation element, so at least one must be selected.
        String sAction = m_utm.getSelectedElementNames("Operation")[0];
        
        if (sAction.equals("Set_name"))
            sAction = "S";
        else if (sAction.equals("Increment_name"))
            sAction = "I";
        else if (sAction.equals("Decrement_name"))
            sAction = "D";
        
        String sPropValue = m_sValue;
        
        boolean fineTillNow = true;
        if (!m_editMode) {
        	fineTillNow = ActionManager.createAction (sRuleID, "PROPERTY_MODIFY", sPropName, sAction, sPropValue, null, null);
        }
        else {
        	// m_selectedAction must hold a decimal integer here, otherwise Integer.parseInt throws
        	// NumberFormatException.
        	int actionId = Integer.parseInt (m_selectedAction);
        	fineTillNow = ActionManager.updateAction (sRuleID, actionId, "PROPERTY_MODIFY", sPropName, sAction, sPropValue, null ,null);
        }

        if (!fineTillNow) {
            if (!m_editMode) {
                AMCUtils.showErrorMessagePanel (AMCUtils.getTMSMessage("ERRORS_WHILE_STORING_ACTIONS_MODIFYPROPERTY", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
            } else {
                AMCUtils.showErrorMessagePanel (AMCUtils.getTMSMessage("ERROR_WHILE_UPDATING_ACTION_MODIFYPROPERTY", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
            }
        }
    }
    
    /**
     * Loads the data into the bean
     */
    public void load() {
        // Fills the property list for the selected config view first, then in edit mode overwrites
        // the fields with the stored action.
        String sCVName = m_selectedConfigViewId;
        
        m_AllPropNames = ActionManager.getAllPropertiesOfCVInDB (sCVName, m_userCtx.getLocale());
        if (m_AllPropNames != null && !m_AllPropNames.isEmpty()) {
            m_vdPropertyName = new ValueDescriptor[m_AllPropNames.size()];
            IDNameHolder idNameHolder;
            for (int i = 0; i < m_AllPropNames.size(); i++) {
                idNameHolder = (IDNameHolder)m_AllPropNames.elementAt (i);
                // Descriptor IDs are positional, e.g. "Prop_0", "Prop_1", and the first property's
                // name becomes the default selection.
                m_vdPropertyName [i] = new ValueDescriptor ("Prop_"+i, idNameHolder.getName());
                if (i == 0) {
                    m_sPropertyName = idNameHolder.getName();
                }
            }
        }
        else {
            // With a null or empty property list there is nothing to pick, so Button1 is disabled.
            m_utm.setEnabled ("Button1", false);
        }
        
        if (m_editMode) {
            String sRuleID = m_selectedRuleID;
            String sAction = m_selectedAction;
            ActionInfoHolder actionInfoHolder = ActionManager.getActionDetails (sRuleID, sAction);
            m_utm.setCaptionText ("ModifyPropertyPanel", AMCUtils.getTMSLabel("EDIT_MODIFY_PROPERTY_ACTION_CAPTION", m_userCtx.getLocale()));
            
            // The stored property ID is mapped back to its display name through the list filled
            // above.
            setPropertyName (AMCUtils.getName (m_AllPropNames, actionInfoHolder.getPropName()));
            // An unknown stored code matches no branch and leaves the operation as it was.
            if (actionInfoHolder.getPropAction().equals("S")) {
                setOperation (m_utm.getValue("Set_name"));
            }
            else if (actionInfoHolder.getPropAction().equals("I")) {
                setOperation (m_utm.getValue ("Increment_name"));
            }
            else if (actionInfoHolder.getPropAction().equals("D")) {
                setOperation (m_utm.getValue ("Decrement_name"));
            }
            m_sValue = actionInfoHolder.getPropValue();
        }

    }
    
    /**
     * Does nothing; the action is stored in verifyChanges
     */
    public void save() {}
    
}
