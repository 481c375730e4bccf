package com.ibm.di.console.MgmtComponent;

import java.util.Locale;
import java.util.Vector;

/**
 * Class MgmtComponents is a container for all of the MgmtComponent
 * objects available to this web application.
 */
public class MgmtComponents 
{
	/**
	 * Insertion order with duplicates allowed, so the first match wins in every lookup.
	 */
	private Vector mgmtComponents;

    /**
     * Basic constructor for the MgmtComponents class
     */
	public MgmtComponents()
	{
		mgmtComponents = new Vector();
	}

    /**
     * Adds a Management Component to the list
     * @param	component	the Management Component to add
     */
	public void addComponent(MgmtComponent component)
	{
		mgmtComponents.add(component);
	}

    /**
     * Gets a Management Component in the list
     * @param	component	the Management Component name
     * @return	the Management Component object
     */
	public MgmtComponent getComponent(String component)
	{
		int size = mgmtComponents.size();
		for (int i = 0; i < size; i++)
		{
			MgmtComponent tempComponent = (MgmtComponent)mgmtComponents.elementAt(i);
			// The fixed ENGLISH locale keeps case mapping the same on every default locale.
			// "Users" finds "USERS". A null argument or null component name throws
			// NullPointerException.
			if (component.toLowerCase(Locale.ENGLISH).
						equals(tempComponent.getComponentName().
							toLowerCase(Locale.ENGLISH)))
				return tempComponent;
		}
		return null;
	}

    /**
     * Gets a specific MgmtComponentTask object
     * @param	task	the MgmtComponentTask name
     * @return	the MgmtComponentTask object
     */
	public MgmtComponentTask getComponentTask(String task)
	{
		int size = mgmtComponents.size();
		for (int i = 0; i < size; i++)
		{
			MgmtComponent tempComponent = (MgmtComponent)mgmtComponents.elementAt(i);
			// The first component in list order that has this task name wins.
			MgmtComponentTask tempTask = tempComponent.getTask(task);
			if (tempTask != null)
				return tempTask;
		}
		return null;
	}

    /**
     * Gets a specific Management Component task
     * @param	component	the Management component name
     * @param	task		the task
     * @return	the task
     */
	public MgmtComponentTask getComponentTask(String component, String task)
	{
		MgmtComponent mgmtComponent = getComponent(component);
		
		if (mgmtComponent != null)
			return mgmtComponent.getTask(task);
		else 
			return null;
	}

    /**
     * Gets the list of Management Components
     * @return	the list
     */
	public Vector getComponentList()
	{
		return mgmtComponents;
	}

    /**
     * Removes all of the Management Components
     * in the list.
     */
	public void destroyComponentList()
	{
		// Removing from the end empties the list without shifting the remaining elements.
		while (mgmtComponents.size() != 0)
		{
			mgmtComponents.remove((mgmtComponents.size() - 1));
		}
	}

}
