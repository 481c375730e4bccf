/*
 * Fills the UserContext with a UserManagement that holds a User whose password comes from
 * DBUserManager and whose role is admin or user.
 */
package com.ibm.di.amc.util;

import com.ibm.aui.UserContext;
import com.ibm.di.console.UserManagement.User;
import com.ibm.di.console.UserManagement.UserManagement;
import com.ibm.ui.application.WebApplicationAdapter;

public class AMCWebApplicationAdapter extends WebApplicationAdapter{
	
	public void render(String arg0) {
	}
	
	public void initUser(UserContext uc) {
		Object userObject = uc.getUserObject();
		// Any other object type is left untouched. A null object or an existing UserManagement is
		// replaced by a new one.
		if (userObject != null && !(userObject instanceof UserManagement))
			return;	

		String id = uc.getName();

		User tdiUser = new User(id);
		AMCUser dbUser = new DBUserManager().getUser(id);
		if (dbUser != null)
			tdiUser.setUserPasswd(dbUser.getPassword());

		// The admin check runs against this adapter.
		if(AMCUtils.isUserAdmin(this)){
			tdiUser.setUserRole(AMCConstants.ISC_ROLE_ADMIN);
			tdiUser.setAdmin(true);
		}else{
			tdiUser.setUserRole(AMCConstants.ISC_ROLE_USER);
		}
		UserManagement userInfo = new UserManagement();
		userInfo.addObject("User", tdiUser);
		uc.setUserObject(userInfo);
	}

}
