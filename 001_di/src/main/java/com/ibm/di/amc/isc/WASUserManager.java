package com.ibm.di.amc.isc;

import com.ibm.ui.application.WebApplicationAdapter;
import com.ibm.websphere.security.CustomRegistryException;
import com.ibm.websphere.security.EntryNotFoundException;
import com.ibm.websphere.security.Result;
import com.ibm.websphere.security.UserRegistry;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.portlet.PortletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Answers the same user and role questions as LWIUserManager. It relies on the WebSphere user
 * registry, found through JNDI, and on the request's own role check.
 */
public class WASUserManager {

	private final static String USER_REGISTRY = "UserRegistry";
	
	private static final String CLASSNAME = WASUserManager.class.getName();
	private static final Logger logger = Logger.getLogger(CLASSNAME);


	/**
	 * Gets the WAS user registry object.
	 * 
	 * @return the user registry object.
	 */
	private static UserRegistry getUserRegistry() {
		// Naming errors are logged and not thrown. In that case the method returns null.
		InitialContext ctx = null;
		
		try {
			ctx = new InitialContext();
		} catch (NamingException e) {
			logger.log(Level.SEVERE, "", e);
		}
		
		UserRegistry reg = null;
		
		if (null != ctx) {
			try {
				// Looks up the name "UserRegistry" in the default initial context.
				reg = (UserRegistry) ctx.lookup(WASUserManager.USER_REGISTRY);
			} catch (NamingException e) {
				logger.log(Level.SEVERE, "", e);
			} finally {
				try {
					ctx.close();
				} catch (NamingException e) {
					logger.log(Level.SEVERE, "", e);
				}
			}
		}
		
		return reg;
	}

	/**
	 * Checks whether the current user is in the desired ISC role.
	 * @param role the role to check.
	 * @return true if the current user is in the role, false if not.
	 */
	public static boolean isUserInRole(String role, WebApplicationAdapter webApp) 
	{
		boolean isInRole = false;

		Object obj = webApp.getRequest();

		// The portlet request is checked first. A request of any other type leaves the result
		// false.
		if (obj instanceof PortletRequest) {
		    PortletRequest pr = (PortletRequest) obj;
		    isInRole = pr.isUserInRole(role);
		}
		else if (obj instanceof HttpServletRequest) {
		    HttpServletRequest sr = (HttpServletRequest) obj;			
		    isInRole = sr.isUserInRole(role);
		}

		return isInRole;
	}
    
	
	/**
	 * Retrieves all users from the WAS user registry.
	 * @return a Vector of usernames, or null if none could be returned.
	 */
	public static Vector getTDIUsers() {
		Vector vecUsers = null;
		
		UserRegistry reg = getUserRegistry();
		Result result = null;
		
		try {
			// The pattern "*" matches every user. A limit of 0 asks the registry for all matches.
			if (reg != null) {
				result = reg.getUsers("*", 0);
			}
			
		} catch (CustomRegistryException e) {
			logger.log(Level.SEVERE, "", e);
		} catch (RemoteException e) {
			logger.log(Level.SEVERE, "", e);
		}
		
		if (result != null) {
			List lstUsers = result.getList();
			// An empty list is returned as null, just like a failed lookup. Callers therefore
			// cannot tell "no users" apart from an error.
			if ((lstUsers != null) && (lstUsers.size() > 0)) {
				vecUsers = new Vector(lstUsers);
			}
		}
		
		return vecUsers;
	}	
		
	/**
	 * Retrieves the groups of the specified user from the WAS user registry.
	 * @param userName the user whose roles must be retrieved.
	 * @return the roles of the selected user or null if no roles could be returned.
	 */
    public static String[] getISCRole(String userName) 
    {
    	// Returns the user's registry groups, which are used as roles. The result is null both on
    	// a lookup error and when the user belongs to no group.
    	String[] retRoles = null;
    	UserRegistry reg = getUserRegistry();
    	List<String> lstUserRoles = null;
    	
    	try {
			if (reg != null) {
				lstUserRoles = reg.getGroupsForUser(userName);
			}
		} catch (EntryNotFoundException e) {
			logger.log(Level.SEVERE, "", e);
		} catch (CustomRegistryException e) {
			logger.log(Level.SEVERE, "", e);
		} catch (RemoteException e) {
			logger.log(Level.SEVERE, "", e);
		}
		
		if ((lstUserRoles != null) && (lstUserRoles.size() > 0)) {
			retRoles = new String[lstUserRoles.size()];
			// Copies the list into an array sized to match, so no trailing null slots remain.
			lstUserRoles.toArray(retRoles);
		}

		return retRoles;
    }

	/**
	 * Checks whether the specified user has the TDI AMC administrator role.
	 * @param userName the user to check.
	 * @return true if the user is an administrator, false if not.
	 */
    public boolean isUserAdministrator(String userName){
    	// Administrator status depends on a registry group named exactly "TDI AMC Admin".
    	String[] roles = getISCRole(userName);
    	String role = null;
    	if (null != roles) {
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
