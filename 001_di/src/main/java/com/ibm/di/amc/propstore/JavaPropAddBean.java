/*
 * Holds a property name and value entered in a dialog and exposes them as bean properties. load,
 * verifyChanges, save and actionPerformed have empty bodies, so the entered values stay only in
 * this object and nothing here stores them elsewhere.
 */
package com.ibm.di.amc.propstore;

import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;

public class JavaPropAddBean implements DataBean, TaskActionListener {
    public JavaPropAddBean()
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

	
	public void load()
	{
	}

	public void verifyChanges() throws IllegalUserDataException
	{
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

	private String m_sPropertyName;
	private String m_sPropertyValue;
}
