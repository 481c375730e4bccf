package com.ibm.di.amc.interfaces;

import com.ibm.di.amc.exceptions.EntityAlreadyExistsException;
import com.ibm.di.amc.exceptions.EntityNotFoundException;
import com.ibm.di.amc.util.AMCGroup;

import java.util.Vector;

/**
 * This interface governs how groups are modified.
 * 
 */
public interface GroupManagerInterface {

	/**
	 * Adds a new group to the repository.
	 * @param newGroup The group to add.
	 * @throws EntityAlreadyExistsException if the same group already exists.
	 */
	public void addGroup(AMCGroup newGroup) throws EntityAlreadyExistsException;

	/**
	 * Updates an existing group into the repository.
	 * @param oldGroupName the group name before update.
	 * @param newGroup the new group to update in the repository.
	 * @throws EntityNotFoundException when the old group cannot be found
	 */
	public void updateGroup(String oldGroupName, AMCGroup newGroup) throws EntityNotFoundException;

	/**
	 * Deletes the specified group from the repository.
	 * @param groupName the group name to delete.
	 * @throws EntityNotFoundException when the group cannot be found.
	 */
	public void deleteGroup(String groupName) throws EntityNotFoundException;

	/**
	 * Retrieves the group with the specified name.
	 * @param groupName The name of the group to retrieve.
	 * @return The group object with the specified name.
	 */
	public AMCGroup getGroup(String groupName);

	/**
	 * Returns a Vector of AMCGroups.
	 * @return the Vector of AMCGroups.
	 */
	public Vector getAllGroups();
	
	/**
	 * Adds the specified users to the group with the specified name.
	 * @param groupName the group name to add the users to.
	 * @param users the users to add to the group.
	 * @throws EntityNotFoundException if the group is not found.
	 */
	public void addMembers(String groupName, String[] users) throws EntityNotFoundException;
	
	/**
	 * Removes users from the specified group.
	 * @param groupName the group name to remove the users from.
	 * @param users the users to remove from the group.
	 * @throws EntityNotFoundException if the group is not found.
	 */
	public void removeMembers(String groupName, String[] users) throws EntityNotFoundException;

	/**
	 * Retrieves all members of the specified group.
	 * @param groupName the name of the group whose members need to be returned
	 * @return a Vector of strings that contains the group members.
	 * @throws EntityNotFoundException if the group is not found.
	 */
	public Vector getMembers(String groupName) throws EntityNotFoundException;

	/**
	 * Retrieves the names of users that are not part of the specified group.	
	 * @param groupName the name of the group whose non-members need to be returned.
	 * @return a Vector of strings that contains the group non-members.
	 * @throws EntityNotFoundException if the group is not found.
	 */
	public Vector getNonMembers(String groupName) throws EntityNotFoundException;

}
