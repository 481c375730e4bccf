/*
 * Collects name, value and protected flag for a new global property and adds it to a store. The
 * panel sets store, config view id, user context and UserTaskManager; load hides the Enabled
 * field, and verifyChanges builds a fresh TDIPropertyHolder from the entered values and passes it
 * to TDIPropertiesManager.addTDIProperty.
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

public class GlobalPropAddBean implements DataBean, TaskActionListener {
	public GlobalPropAddBean()
	{
	}

	public void setPropertyName(String s) throws IllegalUserDataException
	{
		m_sPropertyName = s;
	}

	public String getPropertyName()
	{
		return m_sPropertyName;
	}

	public void setPropertyValue(String s) throws IllegalUserDataException
	{
		m_sPropertyValue = s;
	}

	public String getPropertyValue()
	{
		return m_sPropertyValue;
	}

	public void setProtected(boolean b) throws IllegalUserDataException
	{
		m_bProtected = b;
	}

	public boolean isProtected()
	{
		return m_bProtected;
	}

	
	public void load()
	{
		// Uses m_utm, so setUTM must be called before load.
		m_utm.setShown("Enabled",false);
	}

	public void verifyChanges() throws IllegalUserDataException
	{
		// A new holder is built on each call from the current field values; its enabled flag is
		// not set here.
		tdipHolder = new TDIPropertyHolder();
		tdipHolder.setPropKey(m_sPropertyName);
		tdipHolder.setPropValue(m_sPropertyValue);
		tdipHolder.setProtected(m_bProtected);
		
		TDIPropertiesManager tdiManager = new TDIPropertiesManager();
		
		//Add the changes
		if(!tdiManager.addTDIProperty(tdipHolder, m_StoreName, m_SelectedConfigViewID)){
			// A failed add is shown as a localized error naming the entered property name and does
			// not throw, so the caller gets no exception.
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("PS_ADD_FAILED_GLOBAL_PROP", m_sPropertyName, m_UserCtx.getLocale()), m_utm, m_UserCtx.getLocale());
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
		m_SelectedConfigViewID = selectedConfigViewId;
	}

	public void setStore(String storeName) 
	{
		m_StoreName = storeName;
	}

	public void setUserContext(UserContext userCtx) {
		m_UserCtx = userCtx;
		
	}

	public void setUTM(UserTaskManager utm) 
	{
		m_utm = utm;
	}

	private String m_sPropertyName;
	private String m_sPropertyValue;
	private boolean m_bProtected;
	private String m_SelectedConfigViewID;
	private String m_StoreName;
	private TDIPropertyHolder tdipHolder = null;

	private UserTaskManager m_utm = null;
	private UserContext m_UserCtx;
}
