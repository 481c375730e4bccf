package com.ibm.di.console.Container;

/**
 * Class TaskContainer is a container that refers to a certain task.
 */
public class TaskContainer extends Container 
{

    /**
     * Basic constructor for the TaskContainer class
     * @param   ID   		the container's ID
     * @param   displayName the display name of the container
     */
	public TaskContainer(String ID, String displayName)
	{
		// Holds only the ID, display name and enabled flag. FolderContainer.validateRoles treats
		// the ID as a task name in the component.
		super(ID, displayName);
	}
}
