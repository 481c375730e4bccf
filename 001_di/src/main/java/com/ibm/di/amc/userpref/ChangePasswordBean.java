/*
 * Validates and applies a password change for the user held in the UI user context. The framework
 * fills the three password fields through the setters. The user context and task manager must be
 * set before verifyChanges runs, because it reads the current user from the context and reports
 * every outcome through the task manager. verifyChanges checks the current password, then the
 * confirmation, then stores the new password: in a console password file for the user named
 * superadmin, or through a database user manager for anyone else. Each checked failure shows an
 * error message and throws IllegalUserDataException.
 */
package com.ibm.di.amc.userpref;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.exceptions.EntityNotFoundException;
import com.ibm.di.amc.interfaces.UserManagerInterface;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.DBUserManager;
import com.ibm.di.console.UserManagement.User;
import com.ibm.di.console.UserManagement.UserManagement;
import com.ibm.di.console.utils.FileLocator;
import com.ibm.di.console.utils.UserSecurityWriter;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.UserTaskManager;

public class ChangePasswordBean implements DataBean {

  private String m_sCurrentPassword;
  private String m_sNewPassword;
  private String m_sConfirmPassword;
  private UserContext m_userContext;
  private UserTaskManager m_utm;

  public Capabilities getCapabilities() {
  	return null;
  }

  public void verifyChanges() throws IllegalUserDataException {

    // The context's user object is a UserManagement that holds the logged-in User under the key
    // "User"; the same object supplies "FileLocator" further down.
    UserManagement userMgmt = (UserManagement) m_userContext.getUserObject();
    User user = (User)userMgmt.getObject( "User" );

    //Check that the current password is correct

    if (!m_sCurrentPassword.equals(user.getUserPasswd())) {
      // setCurrentPassword must have supplied a non-null value, since equals is called on it; the
      // message goes through m_utm, so setUTM must have run too.
      AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("CURRENT_PASSWORD_INCORRECT", user.getUserName(), m_userContext.getLocale()), m_utm, m_userContext.getLocale());
      throw new IllegalUserDataException();
    }

    //Check that the new password matches the confirmed password

    if (!m_sNewPassword.equals(m_sConfirmPassword)) {
      // Only new and confirmation are compared, so a new password identical to the current one
      // passes this check.
      AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("NEW_PASSWORD_MISMATCH", m_userContext.getLocale()), m_utm, m_userContext.getLocale());
      throw new IllegalUserDataException();
    }

		// Stays false unless the chosen writer reports true, which leads to the failure branch at
		// the end.
		boolean success = false;

		// The name match is exact and case-sensitive; only this user is written to a file instead
		// of the database.
		if (user.getUserName().equals("superadmin")) {

			FileLocator fileLocator = (FileLocator)userMgmt.getObject("FileLocator");
			// Without a FileLocator no file path can be built, so the generic change-failure
			// message is shown.
			if (fileLocator == null ) {
				AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("PASSWORD_CHANGE_FAILED", m_userContext.getLocale()), m_utm, m_userContext.getLocale());
		    throw new IllegalUserDataException();
			}

			// Plain concatenation, so the directory path must end with a separator: "conf/" gives
			// "conf/console_passwd".
			String passwdFileName = fileLocator.getconsolePasswordFilePath() + "console_passwd";

			UserSecurityWriter secWriter = new UserSecurityWriter(passwdFileName);
			success = secWriter.write(user.getUserName(), m_sNewPassword);

		} else {

			try {
				UserManagerInterface userManager = new DBUserManager();
				// A fresh DBUserManager is created per call, and its boolean result becomes
				// success.
				success = userManager.changePassword(user.getUserName(), m_sNewPassword);
			} catch (EntityNotFoundException ex) {
				// Only EntityNotFoundException is caught here; the message names the user that was
				// not found.
				AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("PASSWORD_CHANGE_FAILED_USER_NOT_FOUND", user.getUserName(), m_userContext.getLocale()), m_utm, m_userContext.getLocale());
		    throw new IllegalUserDataException();
			}
		}
		//Inform if the change password was successful
		if (success) {
			AMCUtils.showMessage(AMCUtils.getTMSMessage("CHANGE_PASSWORD_SUCCESS", user.getUserName(), m_userContext.getLocale()), m_utm, m_userContext.getLocale());
		} else {
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("PASSWORD_CHANGE_FAILED",m_userContext.getLocale()), m_utm, m_userContext.getLocale());
			throw new IllegalUserDataException();
		}
  }


  /**
   * Stores the value as given; no validation happens until verifyChanges.
   */
  public void setCurrentPassword(String currentPassword) throws IllegalUserDataException {
    m_sCurrentPassword = currentPassword;
  }

  public String getCurrentPassword() {
    return m_sCurrentPassword;
  }


  public void setNewPassword(String newPassword) throws IllegalUserDataException {
    m_sNewPassword = newPassword;
  }

  public String getNewPassword() {
    return m_sNewPassword;
  }


  public void setConfirmPassword(String confirmPassword) throws IllegalUserDataException {
    m_sConfirmPassword = confirmPassword;
  }

  public String getConfirmPassword() {
    return m_sConfirmPassword;
  }


  /**
   * load and save are empty because all the work happens in verifyChanges.
   */
  public void load() {}

  public void save() {}


  public void setUserContext(UserContext userCtx) {
    m_userContext = userCtx;
  }


  public void setUTM(UserTaskManager utm) {
    m_utm = utm;
  }

}
