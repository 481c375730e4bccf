package com.ibm.di.amc.usrgrp;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.exceptions.EntityAlreadyExistsException;
import com.ibm.di.amc.interfaces.UserManagerInterface;
import com.ibm.di.amc.util.AMCUser;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.DBUserManager;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.UserTaskManager;

/**
 * Bean object to be used with UserManagementAddUserPanel. 
 */
public class UserManagementAddUserBean implements DataBean {

	// Add private fields member variables that are not launch parameters
	private String m_suserID;

	private String m_spassword;

	private String m_sconfirmPassword;

	private String m_sdescription;

	private String m_semail;

	private UserContext m_UserContext = null;

	/**
	 *  UserTaskManager for this panel.
	 */
	private UserTaskManager m_utm;
	private String        m_authType;
	/**
	 * @param userID
	 *            The userID to set.
	 * @throws IllegalUserDataException
	 */
	public void setuserID(String userID)
			throws IllegalUserDataException {

		//Check for single quote character and show message to user
		if (userID.indexOf('\'') >= 0) {
			// A rejected ID is not stored, so m_suserID keeps its previous value. setUserContext
			// and setUTM must have been called before this. A null userID fails in indexOf with
			// NullPointerException.
			AMCUtils.showErrorMessage (AMCUtils.getTMSMessage("ILLEGAL_CHAR_IN_USER_NAME", m_UserContext.getLocale()), m_utm, m_UserContext.getLocale());
	        throw new IllegalUserDataException();
		}
		m_suserID = userID;
	}

	/**
	 * @return Returns the userID.
	 */
	public String getuserID() {

		return m_suserID;
	}

	/**
	 * @param password
	 *            The password to set.
	 * @throws IllegalUserDataException
	 */
	public void setpassword(String password)
			throws IllegalUserDataException {
		m_spassword = password;
	}

	/**
	 * @return Returns the password.
	 */
	public String getpassword() {
		return m_spassword;
	}

	/**
	 * @param confirmPassword
	 *            The confirmPassword to set.
	 * @throws IllegalUserDataException
	 */
	public void setconfirmPassword(String confirmPassword)
			throws IllegalUserDataException {
		m_sconfirmPassword = confirmPassword;
	}

	/**
	 * @return Returns the confirmPassword.
	 */
	public String getconfirmPassword() {
		return m_sconfirmPassword;
	}

	/**
	 * @param description
	 *            The description to set.
	 * @throws IllegalUserDataException
	 */
	public void setdescription(String description)
			throws IllegalUserDataException {
		m_sdescription = description;
	}

	/**
	 * @return Returns the description.
	 */
	public String getdescription() {
		return m_sdescription;
	}

	/**
	 * @param email
	 *            The email to set.
	 * @throws IllegalUserDataException
	 */
	public void setemail(String email)
			throws IllegalUserDataException {
		m_semail = email;
	}

	/**
	 * @return Returns the email.
	 */
	public String getemail() {
		return m_semail;
	}
			
	/**
	 * This method is required by the interface DataBean and is called to
	 * determine if the user has authority to perform various operations with
	 * this table.
	 */
	public Capabilities getCapabilities() {
		return null;
	}
	
	public void verifyChanges () throws IllegalUserDataException {
		
		// Passwords are compared before anything is stored, so a mismatch never reaches the user
		// manager. load starts both fields as empty strings, so a null here comes only from a
		// setter.
		if (!m_spassword.equals(m_sconfirmPassword)) {
			AMCUtils.showErrorMessage (AMCUtils.getTMSMessage("UA_PASSWORD_MISMATCH", m_UserContext.getLocale()), m_utm, m_UserContext.getLocale());
	        throw new IllegalUserDataException();
		}
		
		AMCUser amcUser = new AMCUser();
		amcUser.setUserID(m_suserID);
		amcUser.setPassword(m_spassword);
		amcUser.setDescription(m_sdescription);
		amcUser.setEmail(m_semail);
		UserManagerInterface userManager = new DBUserManager();
		try {
			userManager.addUser(amcUser);
		}
		catch (EntityAlreadyExistsException aee) {
			// A duplicate ID gets its own message naming the user. Every other failure, including
			// runtime exceptions, falls through to the generic message below. Both paths throw
			// IllegalUserDataException so the add is rejected.
			AMCUtils.showErrorMessage (AMCUtils.getTMSMessage("USER_ALREADY_EXISTS", m_suserID, m_UserContext.getLocale()), m_utm, m_UserContext.getLocale());
	        throw new IllegalUserDataException();
		 }
		catch (Exception e) {
			AMCUtils.showErrorMessage (AMCUtils.getTMSMessage("USER_ADD_FAILED", m_UserContext.getLocale()), m_utm, m_UserContext.getLocale());
	        throw new IllegalUserDataException();
		 }

	}
	
	/**
	 * Resets the fields of this bean and disables adding users when LDAP
	 * authentication is enabled.
	 */
	public void load() {
		
		
			// Fields start as empty strings rather than null, so verifyChanges can compare them
			// even if a setter is never called.
			m_suserID = "";
			m_spassword = "";
			m_sconfirmPassword = "";
			m_sdescription = "";
			m_semail = "";
		
			m_authType = System.getProperty( "AMC.auth.type.LDAP");

		    // Only the exact value "true" disables Button1 and shows the notice. An absent
		    // property or any other value leaves adding enabled.
		    if (m_authType != null && m_authType.equals ("true")) {
		    	m_utm.setEnabled("Button1",false);
				AMCUtils.showMessage(AMCUtils.getTMSMessage("LDAP_ADD_DELETE_MODIFY_NOT_ALLOWED", m_UserContext.getLocale()), m_utm, m_UserContext.getLocale());

		    }
		
	}
	
	/**
	 * This method is invoked for a saveAs or a save action. The implementation
	 * is empty.
	 */
	public void save() {
	}
	
	/**
	 * @param userCtx
	 *            used to assign a value to m_UserContext
	 */
	public void setUserContext(UserContext userCtx) {
		this.m_UserContext = userCtx;
	}
	
	public void setUTM(UserTaskManager utm) {

		this.m_utm = utm;

	}

}
