package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.UserTaskManager;

/**
 * This bean is the backing bean for Notify Event Action
 */
public class NotifyEventBean implements DataBean {
    
	/**
	 * The three event fields go to ActionManager in the order type, source, data, both when
	 * creating and when updating.
	 */
	private String m_sEventType;
    private String m_sSource;
    private String m_sData;
    private String m_selectedRuleID;
    private UserTaskManager m_utm;
	private UserContext m_userCtx;
	private boolean m_editMode;
	private String m_selectedAction;

	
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

    public String getSelectedRuleID() {
        return m_selectedRuleID;
    }

    public void setSelectedRuleID(String selectedRuleID) {
        m_selectedRuleID = selectedRuleID;
    }
    
	public void setEventType(String sEventType) throws com.ibm.ui.framework.IllegalUserDataException{
		this.m_sEventType=sEventType;
	}
	/**
	 * Returns the event type of this NotifyEvent action.
	 * @return sEventType - The event type field of the NotifyEvent action.
	 */
	public String getEventType(){
		return m_sEventType;
	}
	/**
	 * Sets the value that will be the source of the event
	 * @param sSource - The name of the source of the event.
	 */
	public void setSource(String sSource) throws com.ibm.ui.framework.IllegalUserDataException{
		this.m_sSource=sSource;
	}
	/**
	 * Returns the source field of this NotifyEvent action.
	 * @return sSource - The source field of the NotifyEvent action.
	 */
	public String getSource(){
		return m_sSource;
	}
	/**
	 * sets the data for which the action should be performed
	 * @param sData - The name for which the action should be performed.
	 */
	public void setData(String sData) throws com.ibm.ui.framework.IllegalUserDataException{
		this.m_sData=sData;
	}
	/**
	 * Returns data for which the action should be performed.
	 * @return Data - data for which action is to be performed.
	 */
	public String getData(){
		return m_sData;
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
        // Creates a new NOTIFY_EVENT action, or in edit mode updates the one numbered by
        // m_selectedAction. A failure only shows an error panel, and no exception is thrown for
        // it.
        String sRuleID = m_selectedRuleID;
        String sEventType = m_sEventType;
        String sEventSource = m_sSource;
        String sEventData = m_sData;
        boolean fineTillNow = true;
        
        if (!m_editMode) {
        	fineTillNow = ActionManager.createAction (sRuleID, "NOTIFY_EVENT", sEventType, sEventSource, sEventData, null, null);
        }
        else {
        	// m_selectedAction must hold a decimal integer here, otherwise Integer.parseInt throws
        	// NumberFormatException.
        	int actionId = Integer.parseInt (m_selectedAction);
        	fineTillNow = ActionManager.updateAction (sRuleID, actionId, "NOTIFY_EVENT", sEventType, sEventSource, sEventData,null, null);
        }
        
        if (!fineTillNow) {
            if (!m_editMode) {
                AMCUtils.showErrorMessagePanel (AMCUtils.getTMSMessage("ERRORS_WHILE_STORING_ACTIONS_NOTIFYEVENT", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
            } else {
                AMCUtils.showErrorMessagePanel (AMCUtils.getTMSMessage("ERROR_WHILE_UPDATING_ACTION_NOTIFYEVENT", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
            }
        }
	}
	
	/**
	 * Loads the data into the bean
	 */
	public void load() {
         // Outside edit mode nothing is loaded, and the fields keep whatever the setters gave
         // them, null by default.
         if (m_editMode) {
            String sRuleID = m_selectedRuleID;
            String sAction = m_selectedAction;

            ActionInfoHolder actionInfoHolder = ActionManager.getActionDetails (sRuleID, sAction);
            m_utm.setCaptionText ("NotifyEventPanel", AMCUtils.getTMSLabel("EDIT_NOTIFY_EVENT_ACTION_CAPTION", m_userCtx.getLocale()));
            // The fields are taken from the stored action so the panel opens with them filled in.
            m_sSource = actionInfoHolder.getEventSource();
            m_sData = actionInfoHolder.getEventData();
            m_sEventType = actionInfoHolder.getEventType();
        }

	}
	
	/**
	 * Does nothing; the action is stored in verifyChanges
	 */
	public void save() {}
 
    
}
