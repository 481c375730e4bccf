package com.ibm.di.amc.interfaces;

import com.ibm.di.amc.exceptions.EntityAlreadyExistsException;
import com.ibm.di.amc.exceptions.EntityNotFoundException;
import com.ibm.di.amc.util.AMCUser;

import java.util.Vector;

/**
 * This interface provides the signatures for the methods that manage users.
 * User management functionality includes retrieving, updating, deleting users
 * in a repository, changing a user's password and validating a user.
 * 
 */
public interface UserManagerInterface {

	/**
	 * Retrieves the user with name <code>userName</code>
	 * @param userName the name of the user to retrieve.
	 * @return The user with name <code>userName</code> or null
	 * if no such user can be found.
	 */
	public AMCUser getUser(String userName);
	
	/**
	 * Adds the user to the repository.
	 * @param newUser the user to add.
	 * @throws EntityAlreadyExistsException if a user with the same name
	 * already exists.
	 */
	public void addUser(AMCUser newUser) throws EntityAlreadyExistsException;
	
	/**
	 * Updates the user with username <code>userName</code> with the specified 
	 * values for the user.
	 * @param userName the name of existing user to update.
	 * @param updatedUser The new properties to update.
	 * @throws EntityNotFoundException if no such user can be found.
	 */
	public void updateUser(String userName, AMCUser updatedUser) throws EntityNotFoundException;
	
	/**
	 * Deletes the user with name <code>userName</code>
	 * @param userName The name of the user to delete.
	 * @throws EntityNotFoundException if no such user can be found.
	 */
	public void deleteUser(String userName) throws EntityNotFoundException;
	
	/**
	 * Returns a Vector of AMCUsers.
	 * @return the Vector of AMCUsers.
	 */
	public Vector getAllUsers();

	/**
	 * Changes the password for the specified user.
	 * @param userName the user whose password is changed.
	 * @param password the new password to set.
	 * @return true if the password was changed successfully.
	 * @throws EntityNotFoundException if the user is not found.
	 */
	public boolean changePassword(String userName, String password) throws EntityNotFoundException;
    
    /**
     * Validates the user's credentials.  The credential checking should be 
     * implemented by a repository that specific implementations can define.
     * @param userName the userName to validate.
     * @param password the password to check.
     * @return true if the user is valid.
     */
    public boolean isValidUser(String userName, String password);
}
