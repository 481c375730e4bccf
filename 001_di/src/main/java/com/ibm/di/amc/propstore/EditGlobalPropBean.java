/*
 * Holds the name, value, protected and enabled flags of one existing global property while it is
 * edited. load copies them out of the TDIPropertyHolder given by setPropToEdit, the dialog changes
 * them through the setters, and verifyChanges writes them back into that same holder before asking
 * TDIPropertiesManager to update it in the chosen store and config view.
 */
package com.ibm.di.amc.propstore;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;

public class EditGlobalPropBean implements DataBean, TaskActionListener {
    public EditGlobalPropBean()
    {
    }

    public void setPropertyName(String s) throws IllegalUserDataException {
        m_sPropertyName = s;
    }

    public String getPropertyName() {
        return m_sPropertyName;
    }

    public void setPropertyValue(String s) throws IllegalUserDataException {
        m_sPropertyValue = s;
    }

    public String getPropertyValue() {
        return m_sPropertyValue;
    }

    public void setProtected(boolean b) throws IllegalUserDataException {
        m_bProtected = b;
    }

    public boolean isProtected()
    {
        return m_bProtected;
    }

    public void setEnabled(boolean b) throws IllegalUserDataException {
        m_bEnabled = b;
    }

    public boolean isEnabled()
    {
        return m_bEnabled;
    }

    public void load()
    {
            // setPropToEdit must be called first, since every value here is read from
            // m_PropHolder.
            m_sPropertyName = m_PropHolder.getPropKey();
            m_sPropertyValue = m_PropHolder.getPropValue();
            m_bEnabled = m_PropHolder.isEnabled();
            m_bProtected = m_PropHolder.isProtected();
    }

    public void verifyChanges()
        throws IllegalUserDataException
    {
        // The caller's holder object itself is changed, so after this method it carries the edited
        // values even when the store update below returns false.
        m_PropHolder.setPropKey(m_sPropertyName);
        m_PropHolder.setPropValue(m_sPropertyValue);
        m_PropHolder.setProtected(isProtected());
        m_PropHolder.setEnabled(isEnabled());
        
        TDIPropertiesManager propManager = new TDIPropertiesManager();
        // A false result from updateTDIProperty is shown to the user as a localized error naming
        // the property key; nothing is thrown, and the message uses m_userCtx and m_utm, so both
        // setters must have been called.
        if(!propManager.updateTDIProperty(m_PropHolder, m_StoreName, m_SelectedConfigViewId)){
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("PS_UPDATE_FAILED_GLOBAL_PROP", m_PropHolder.getPropKey(), m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
        }
    }

    public void save()
    {
    }

    public Capabilities getCapabilities()
    {
        return null;
    }

    public void actionPerformed(TaskActionEvent arg0)
    {
    }

    public void setConfigViewID(String selectedConfigViewId)
    {
        m_SelectedConfigViewId = selectedConfigViewId;
    }

    public void setStore(String storeName)
    {
        m_StoreName = storeName;
    }

    public void setPropToEdit(TDIPropertyHolder propHolder)
    {
        m_PropHolder = propHolder;
    }

    public void setUserContext(UserContext userCtx)
    {
        m_userCtx = userCtx;
    }

    public void setUTM(UserTaskManager utm)
    {
        m_utm = utm;
    }

    private String m_sPropertyName;
    private String m_sPropertyValue;
    private boolean m_bProtected;
    private boolean m_bEnabled;
    private String m_SelectedConfigViewId;
    private String m_StoreName;
    private TDIPropertyHolder m_PropHolder;
    private UserContext m_userCtx;
    private UserTaskManager m_utm;
}
