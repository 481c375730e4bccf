package com.ibm.di.console.MgmtComponent;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Class MgmtComponent is a container for all of the MgmtComponentTask
 * adapters available to a certain Management Component.
 */
public class MgmtComponent 
{
	private String componentName;
	private String displayNameKey;
	/**
	 * Null until setSecurityRoles is called.
	 */
	private SecurityRoles securityRoles;
	private boolean enabledFlag;
	private String navigationFile;
	private String componentFile;
	private String NLSResourceFile;
	private String roleInterfaceClass;
    /**
     * Task name to task. Hashtable rejects null names, and a task with the same name replaces the
     * earlier one.
     */
    private Hashtable taskList;

    /**
     * Basic constructor for the MgmtComponent class
     * @param	name	the Management Component name
     */
	public MgmtComponent(String name)
	{
		setComponentName(name);
		// A new component is enabled and has no tasks.
		setEnabled(true);
		taskList = new Hashtable();
	}

    /**
     * Sets the Management Component name
     * @param	name	the Management Component name
     */
	public void setComponentName(String name)
	{
		// MgmtComponents.getComponent compares this name case-insensitively, so it must not be
		// null.
		componentName = name;
	}

    /**
     * Gets the Management Component name
     * @return	the Management Component name
     */
	public String getComponentName()
	{
		return componentName;
	}

    /**
     * Sets the Management Component display name key
     * @param	key	the Management Component display name key
     */
	public void setDisplayNameKey(String key)
	{
		displayNameKey = key;
	}

    /**
     * Gets the Management Component display name key
     * @return	the Management Component display name key
     */
	public String getDisplayNameKey()
	{
		return displayNameKey;
	}

    /**
     * Sets if this is Management Component enabled
     * @param	enable 	indicates if this is Management Component enabled
     */
	public synchronized void setEnabled(boolean enable)
	{
		// Only the enabled flag is synchronized; the other setters are not.
		enabledFlag = enable;
	}

    /**
     * Gets if this is Management Component enabled
     * @return	indicates if this is Management Component enabled
     */
	public synchronized boolean isEnabled()
	{
		return enabledFlag;
	}

    /**
     * Sets the Security Roles for this Management Component
     * @param	roles	the Security Roles
     */
	public void setSecurityRoles(SecurityRoles roles)
	{
		securityRoles = roles;
	}

    /**
     * Gets the Security Roles for this Management Component
     * @return	the Security Roles
     */
	public SecurityRoles getSecurityRoles()
	{
		return securityRoles;
	}

    /**
     * Sets the navigation XML file
     * @param	navFile	the navigation XML file
     */
	public void setNavigationFile(String navFile)
	{
		navigationFile = navFile;
	}

    /**
     * Gets the navigation XML file
     * @return	the navigation XML file
     */
	public String getNavigationFile()
	{
		return navigationFile;
	}

    /**
     * Sets the component file
     * @param	compFile	the component file
     */
	public void setComponentFile(String compFile)
	{
		componentFile = compFile;
	}

    /**
     * Gets the component file
     * @return	the component file
     */
	public String getComponentFile()
	{
		return componentFile;
	}

    /**
     * Sets the NLS resource file
     * @param	resourceFile	the resource file
     */
	public void setResourceFile(String resourceFile)
	{
		NLSResourceFile = resourceFile;
	}

    /**
     * Gets the NLS resource file
     * @return	the resource file
     */
	public String getResourceFile()
	{
		return NLSResourceFile;
	}

    /**
     * Sets the role interface class
     * @param	roleImpl	the class name
     */
	public void setRoleInterface(String roleImpl)
	{
		roleInterfaceClass = roleImpl;
	}

    /**
     * Gets the role interface class
     * @return	the class name
     */
	public String getRoleInterface()
	{
		return roleInterfaceClass;
	}

    /**
     * Adds a task to the task list
     * @param	task	the task to add
     */
	public void addTask(MgmtComponentTask task)
	{
		// Keyed by the task name at the time of the call. A null name throws NullPointerException.
		taskList.put(task.getTaskName(), task);
	}

    /**
     * Gets a task from the list
     * @param	task	the task name to retrieve
     * @return	the task object
     */
    public MgmtComponentTask getTask(String task)
    {
    	// Returns null for an unknown name. The match is case-sensitive, unlike the component
    	// lookup.
    	return (MgmtComponentTask)taskList.get(task);
    }

    /**
     * Removes a task from the task list
     * @param	task	the task to remove
     * @return	the removed object
     */
    public MgmtComponentTask removeTask(String task)
    {
    	return (MgmtComponentTask)taskList.remove(task);
    }

    /**
     * Gets the list of tasks associated with this 
     * Management Component
     * @return	an enumeration of the task names
     */
    public Enumeration getTaskList()
	{
	    // Returns names only, in no defined order.
	    return taskList.keys();
	}
}
