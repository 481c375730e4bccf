package com.ibm.di.console.Container;

import com.ibm.di.console.MgmtComponent.MgmtComponent;
import com.ibm.di.console.MgmtComponent.MgmtComponentTask;
import com.ibm.di.console.MgmtComponent.SecurityRoles;

import java.util.Vector;

/**
 * Class FolderContainer is a container that can hold sub containers
 * (Task or folder containers).
 */
public class FolderContainer extends Container 
{
	/**
	 * Tree view state only; a new folder starts closed.
	 */
	private boolean folderOpened; // folder open/close status for TreeView
	/**
	 * Holds TaskContainer and FolderContainer children in insertion order.
	 */
	Vector ContainerList;

    /**
     * Basic constructor for the FolderContainer class
     * @param   ID   		the container's ID
     * @param   displayName the display name of the container
     */
	public FolderContainer(String ID, String displayName)
	{
		super(ID, displayName);
		setOpened(false);
		ContainerList = new Vector();
	}
    /**
     * Sets if the folder is open
     * @param	opened  if the folder is open
     */
	public void setOpened(boolean opened)
	{
		folderOpened = opened;
	}
	
    /**
     * Gets if the folder is open
     * @return	if the folder is open
     */
	public boolean isOpened()
	{
		return folderOpened;
	}

    /**
     * Adds a subcontainer to this folder
     * @param	container the subcontainer to add
     * @return	true
     */
	public boolean addContainer(Container container)
	{
		// No duplicate check, and the result is always true.
		ContainerList.addElement(container);
		return true;
	}

    /**
     * Gets the list of subcontainers
     * @return	this folders subcontainer list
     */
	public Vector getContainerList()
	{
		// Returns the live list, which validateRoles also shrinks.
		return ContainerList;
	}

    /**
     * Determines if a container is in this folder's 
     * subcontainer list
     * @param	containerID the container to determine
     * @return	true if the container is in this folder
     */
	public boolean isInContainerList(String containerID)
	{
		// A folder counts as being in its own list. A null ID throws NullPointerException.
		if (containerID.equals(getContainerID()))
			return true;
			
		int listSize = ContainerList.size();
		
		// Depth-first search through every nested folder.
		for (int i = 0; i < listSize; i++)
		{
			Container container = (Container)ContainerList.elementAt(i);
			
			if (containerID.equals(container.getContainerID()))
				return true;
			else if (container instanceof FolderContainer)
			{
				if (((FolderContainer)container).isInContainerList(containerID))
					return true;
			}
		}
				
		return false;
	}

    /**
     * Adds a container to another container.
     * @param	container the container to add
     * @param	subFolderContainerID the parent container to add the
     * 			container to
     * @return	true if successful
     */
	public boolean addContainer(Container container, 
			String subFolderContainerID)
	{
		// if we supply the folder we want or we are looking at this folder
		if (subFolderContainerID == null ||
			subFolderContainerID.equals("") ||
			subFolderContainerID.equals(getContainerID()))
		{
			// A null or empty target, or this folder's own ID, means the container is added
			// directly here.
			return addContainer(container);	
		}
		else
		{
			int listSize = ContainerList.size();
			for (int i = 0; i < listSize; i++)
			{
				Container tempContainer = (Container)ContainerList.elementAt(i);
				
				// A direct child with the target ID takes the container only if it is a folder. A
				// task returns false.
				if (subFolderContainerID.equals(tempContainer.getContainerID()))
				{
					if (tempContainer instanceof FolderContainer)
						return ((FolderContainer)tempContainer).addContainer(container);
					else
						return false; // can't add a container to a task
				}
				else if (tempContainer instanceof FolderContainer)
				{
					// Descend into the first child folder whose subtree holds the target ID.
					if (((FolderContainer)tempContainer).isInContainerList(subFolderContainerID))
						return ((FolderContainer)tempContainer).addContainer(container, subFolderContainerID);
				}
			}
			// Target not found: nothing is added.
			return false;
		}
	}

    /**
     * Sets an opened status for a particular container
     * @param	opened  the opened status of the container
     * @param	ContainerID		the container
     */
	public void setOpened(boolean opened, String ContainerID)
	{
		// A null or empty ID, or this folder's own ID, sets this folder's flag only.
		if (ContainerID == null ||
			ContainerID.equals("") ||
			ContainerID.equals(getContainerID()))
		{
			setOpened(opened);	
		}
		else
		{
			int listSize = ContainerList.size();
			for (int i = 0; i < listSize; i++)
			{
				Container tempContainer = (Container)ContainerList.elementAt(i);
				
				if (ContainerID.equals(tempContainer.getContainerID()))
				{
					// A task with the matching ID is left unchanged, but this folder still opens.
					if (tempContainer instanceof FolderContainer)
						((FolderContainer)tempContainer).setOpened(opened);
					// Only the target gets the passed value. Every folder on the path to it is
					// forced open, so closing a nested folder still opens its ancestors.
					setOpened(true);
					return;
				}
				else if (tempContainer instanceof FolderContainer)
				{
					if (((FolderContainer)tempContainer).isInContainerList(ContainerID))
					{
						((FolderContainer)tempContainer).setOpened(opened, ContainerID);
						// Ancestors are opened on the way back up the recursion.
						setOpened(true);
						return;
					}
				}
			}
		}
	}

    /**
     * Sets the enabled status of a container in this folder
     * @param	enabled  the enabled status
     * @param	ContainerID		the container to enable/disable
     */
	public void setEnabled(boolean enabled, String ContainerID)
	{
		// A null or empty ID, or this folder's own ID, targets this folder itself.
		if (ContainerID == null ||
			ContainerID.equals("") ||
			ContainerID.equals(getContainerID()))
		{
			setEnabled(enabled);	
		}
		else
		{
			int listSize = ContainerList.size();
			for (int i = 0; i < listSize; i++)
			{
				Container tempContainer = (Container)ContainerList.elementAt(i);
				
				if (ContainerID.equals(tempContainer.getContainerID()))
				{
					// Unlike setOpened, this also applies to tasks, and ancestors' flags are left
					// unchanged.
					tempContainer.setEnabled(enabled);
					return;
				}
				else if (tempContainer instanceof FolderContainer)
				{
					if (((FolderContainer)tempContainer).isInContainerList(ContainerID))
					{
						((FolderContainer)tempContainer).setEnabled(enabled, ContainerID);
						return;
					}
				}
			}
		}
	}

    /**
     * Gets a container from this folder
     * @param	folderName the folder to get
     * @return	the container
     */
	public FolderContainer getFolderContainer(String folderName)
	{
		// Searches descendants only, never this folder itself. Returns null if the name is absent
		// or names a task.
		int listSize = ContainerList.size();
		
		for (int i = 0; i < listSize; i++)
		{			
			Container container = (Container)ContainerList.elementAt(i);
			
			if (container instanceof FolderContainer)
			{
				if (folderName.equals(container.getContainerID()))
					return (FolderContainer)container;
				else
					if (((FolderContainer)container).isInContainerList(folderName))
						return ((FolderContainer)container).getFolderContainer(folderName);
			}
		}
		return null;
	}

    /**
     * Validates the Security Roles for the contained adapters and task adapters
     * @param	roles	The list of Security Roles to validate this against
     * @param	component	The component to validate against
     */
	public void validateRoles(SecurityRoles roles, MgmtComponent component)
	{
		// The index advances only when the element is kept, because a removal shifts the next
		// element into slot i.
		int i = 0;
		while (i < ContainerList.size())
		{
			Container container = (Container)ContainerList.elementAt(i);
			
			if (container instanceof FolderContainer)						
			{
				((FolderContainer)container).validateRoles(roles, component);
				// A folder left empty after validation is dropped, including one that was already
				// empty.
				if (((FolderContainer)container).getContainerList().size() == 0)
				{
					// removal shifts the next element to index i
					ContainerList.remove(i);
					continue;
				}
			}	
			else 
			{
				String ContainerName = container.getContainerID();
				// Every task container ID must name a task in the component with security roles
				// set. Otherwise a NullPointerException is thrown.
				MgmtComponentTask task = component.getTask(ContainerName);
								
				// The task is kept if it shares at least one role with the given roles.
				if (!task.getSecurityRoles().isEquivalent(roles))
				{
					ContainerList.remove(i);
					continue;
				}					
			}
			
			i++;	
		}
	}						
}
