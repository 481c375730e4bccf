package com.ibm.di.console.MgmtComponent;

/**
 * Class MgmtComponentTask is used to represent the Management Component 
 * tasks that are available to this web application.
 */
public class MgmtComponentTask 
{
    private String taskName, classImplName, displayNameKey;
	/**
	 * Null until set. validateRoles calls isEquivalent on it, so every task placed in a folder
	 * needs roles.
	 */
	private SecurityRoles securityRoles;
	
    /**
     * Basic constructor for the MgmtComponentTask class
     * @param	name	the task name
     */
	public MgmtComponentTask(String name)
	{
		// Display key, implementation class and roles are null until set.
		setTaskName(name);
	}
	
    /**
     * Sets the task name
     * @param	name	the task name
     */
	public void setTaskName(String name)
	{
		// Renaming after addTask does not rekey the component's task table.
		taskName = name;
	}

    /**
     * Gets the task name
     * @return	the task name
     */
	public String getTaskName()
	{
		return taskName;
	}

    /**
     * Sets the task NLS name key
     * @param	key		the task NLS name key
     */
	public void setDisplayNameKey(String key)
	{
		displayNameKey = key;
	}

    /**
     * Gets the task NLS name key
     * @return	the task NLS name key
     */
	public String getDisplayNameKey()
	{
		return displayNameKey;
	}

    /**
     * Sets the task implementation class
     * @param	className	the task implementation class
     */
	public void setImplClassName(String className)
	{
		classImplName = className;
	}

    /**
     * Gets the task implementation class
     * @return	the task implementation class
     */
	public String getImplClassName()
	{
		return classImplName;
	}

    /**
     * Sets the task Security Roles
     * @param	roles	the task Security Roles
     */
	public void setSecurityRoles(SecurityRoles roles)
	{
		securityRoles = roles;
	}

    /**
     * Gets the task Security Roles
     * @return	the task Security Roles
     */
	public SecurityRoles getSecurityRoles()
	{
		return securityRoles;
	}	
}
