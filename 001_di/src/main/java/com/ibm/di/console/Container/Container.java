package com.ibm.di.console.Container;

/**
 * An abstract Container class that describes the FolderContainer and 
 * TaskContainer.
 */
public abstract class Container 
{
	/**
	 * FolderContainer lookups match on this ID. Uniqueness is not enforced; the first match in
	 * list order wins.
	 */
	private String containerID;	// the task name or folder name
	private boolean enableFlag;
	private String containerDisplayName;

    /**
     * Basic constructor for the Container class
     * @param   ID   		the container's ID
     * @param   displayName the display name of the container
     */
	public Container(String ID, String displayName)
	{
		setContainerID(ID);
		setDisplayName(displayName);
		// Every new container starts enabled.
		setEnabled(true);
	}
    /**
     * Sets the container ID
     * @param	ID the container ID
     */
	public void setContainerID(String ID)
	{
		containerID = ID;
	}
	
    /**
     * Gets the container ID
     * @return	the container ID
     */
	public String getContainerID()
	{
		return containerID;
	}

    /**
     * Sets the container display name
     * @param	displayName the container display name
     */
	public void setDisplayName(String displayName)
	{
		containerDisplayName = displayName;
	}
	
    /**
     * Gets the container display name
     * @return	the container display name
     */
	public String getDisplayName()
	{
		return containerDisplayName;
	}

    /**
     * Sets if the container is enabled
     * @param	enable the enabled flag
     */
	public void setEnabled(boolean enable)
	{
		// Affects only this container. FolderContainer.setEnabled(boolean, String) finds a
		// descendant by ID first.
		enableFlag = enable;
	}
	
    /**
     * Gets if the container is enabled
     * @return	if the container is enabled
     */
	public boolean isEnabled()
	{
		return enableFlag;
	}
}
