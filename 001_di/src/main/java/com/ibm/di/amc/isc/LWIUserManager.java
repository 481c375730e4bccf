package com.ibm.di.amc.isc;

import com.ibm.di.amc.util.AMCUtils;
import com.ibm.lwi.security.exceptions.RoleMappingException;
import com.ibm.lwi.security.interfaces.IRoleMapRepository;
import com.ibm.lwi.security.rolemap.RoleMapRepository;
import com.ibm.ui.application.WebApplicationAdapter;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * LWIUserManager provides an API for interacting with the repository for user management.  
 * 
 */
public class LWIUserManager{
	
	private  static IRoleMapRepository mapper = null;
	private final static Logger logger = Logger.getLogger("com.ibm.di.amc");
	
	/**
	 * Fetches the default role-map repository on the first call and keeps it in the static field,
	 * so later calls reuse the same instance.
	 */
	private static IRoleMapRepository getRoleMapper(){
		if (null == mapper){
			mapper = RoleMapRepository.getDefaultImpl();
		}
		return mapper;
	}
	
	/**
	 * Checks whether the current user is in the desired ISC role.
	 * @param role the role to check.
	 * @return true if the current user is in the role, false if not.
	 */
	public static boolean isUserInRole(String role, WebApplicationAdapter webApp) {
		// Starts as false, so a failed role lookup or a user with no roles counts as not being in
		// the role.
		boolean isInRole = false;
		String user = getCurrentUser(webApp);
		IRoleMapRepository mapper = getRoleMapper();
		String[] roles;
		try {
			roles = mapper.getRolesByUser(user);
			if (null != roles){
				for (int i = 0; i < roles.length; i++) {
					// The match is exact and case-sensitive, and the loop stops at the first hit.
					// The role argument must not be null.
					if (role.equals(roles[i])){
						isInRole = true;
						break;
					}
				}
			}
		} catch (RoleMappingException ex) {
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMC_UNABLE_TO_OBTAIN_ROLE_INFO"), ex);
		}
		return isInRole;
	}
    
	/**
	 * Returns the name of the current user.
	 * @return the name of the current user. 
	 */
    private static String getCurrentUser(WebApplicationAdapter webApp){
        return webApp.getUserContext().getName();
    }

	/**
	 * Retrieves all users with permission to use the Tivoli Directory Integrator plugin.
	 * @return a Vector of usernames.
	 */
	public static Vector getTDIUsers()
	{
		String[] users = null;
		IRoleMapRepository mapper = getRoleMapper();
		Vector userList = null;
		try {
			// Only users mapped to the "TDI AMC User" role are returned, not every user in the
			// repository.
			users = mapper.getUsersByRole("TDI AMC User");
		} catch (RoleMappingException ex) {
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMC_UNABLE_TO_OBTAIN_ROLE_INFO"), ex);
		}
		// The result stays null when the lookup fails or yields null, while an empty array gives
		// an empty Vector.
		if (null != users){
			userList = new Vector();
			for (int i = 0; i < users.length; i++) {
				userList.add(users[i]);
			}
		}
		return userList;
	}
	
	/**
	 * Retrieves the ISC roles of the specified user.
	 * @param userName the user whose ISC roles must be retrieved.
	 * @return the roles of the user, or null if they could not be obtained.
	 */
    public static String[] getISCRole(String userName){
    	String[] roles = null;
    	IRoleMapRepository mapper = getRoleMapper();
    	try {
			roles = mapper.getRolesByUser(userName);
		} catch (RoleMappingException exc) {
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("AMC_UNABLE_TO_OBTAIN_ROLE_INFO"), exc);
		}
		return roles;
    }

	/**
	 * Checks whether the specified user has the TDI AMC administrator role.
	 * @param userName the user to check.
	 * @return true if the user is an administrator, false if not.
	 */
    public boolean isUserAdministrator(String userName){
    	// A null result from a failed lookup is treated as not being an administrator.
    	String[] roles = getISCRole(userName);
    	String role = null;
    	if(null != roles){
    		for (int i = 0; i < roles.length; i++) {
    			role = roles[i];
    			if(role.equals("TDI AMC Admin")){
    				return true;
    			}
    		}
    	}
    	return false;
    }
    
	
	
}
