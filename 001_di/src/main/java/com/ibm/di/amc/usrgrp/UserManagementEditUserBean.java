/*
 * Holds the edit form values for a single AMCUser. setUserToEdit must come before load(), which
 * fills description and email from that user, blanks both password fields and keeps the stored
 * password. verifyChanges checks the passwords, writes the form values into the same AMCUser
 * object and saves it through DBUserManager.updateUser. On a mismatch or a failed update it shows
 * a localized error, then throws IllegalUserDataException. It needs setUserContext and setUTM
 * first, since those supply the locale and the task manager for the messages.
 */
package com.ibm.di.amc.usrgrp;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.exceptions.EntityNotFoundException;
import com.ibm.di.amc.interfaces.UserManagerInterface;
import com.ibm.di.amc.util.AMCUser;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.DBUserManager;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.UserTaskManager;

public class UserManagementEditUserBean implements DataBean {

	private UserContext m_uc = null;
	private AMCUser m_AMCUser =null;
	
	private String m_sm_newPassword;
	private String m_sm_newConfirmPassword;
	private String m_sm_newDescription;
	private String m_sm_newEmail;
	/**
	 * Password captured by load(), written back when the new password field is left empty.
	 */
	private String m_oldPassword =null;
	private UserTaskManager m_utm;


	
	public void setm_newPassword(String s) throws IllegalUserDataException {
		m_sm_newPassword = s;
	}


	public String getm_newPassword()  {	
			return m_sm_newPassword;
		}
	


	/* (non-Javadoc)
	 * @see com.ibm.ui.framework.DataBean#getCapabilities()
	 */
	public Capabilities getCapabilities()  {
		return null;
	}


	/* (non-Javadoc)
	 * @see com.ibm.ui.framework.DataBean#verifyChanges()
	 */
	public void verifyChanges() throws IllegalUserDataException {

		
		// Check the password has been entered and confirmed
		if (AMCUtils.isNotEmpty(m_sm_newPassword))
		{	
			// A non-empty password with a null or different confirmation fails here, e.g. "abc"
			// against "abd".
			if(!m_sm_newPassword.equals(m_sm_newConfirmPassword))
			{
				AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("USER_EDIT_PASSWORD_MISMATCH", m_uc.getLocale()), 
						m_utm, m_uc.getLocale());
				throw new IllegalUserDataException();
				 
			}
			m_AMCUser.setPassword(m_sm_newPassword);
		}
		else
		{
			// A blank new password keeps the password the user had when load() ran.
			m_AMCUser.setPassword(m_oldPassword);
		}
		
		// Description and email are copied as entered, even when they are empty.
		m_AMCUser.setDescription(m_sm_newDescription);
		m_AMCUser.setEmail(m_sm_newEmail);
		UserManagerInterface userManager = new DBUserManager();
		
		try {
			// The AMCUser already holds the new values at this point, so the in-memory object
			// stays changed even if this update throws.
			userManager.updateUser(m_AMCUser.getUserID(), m_AMCUser);
		} catch (EntityNotFoundException aee) {
			AMCUtils.showErrorMessage(
							AMCUtils.getTMSMessage("UPDATE_USER_FAIL_USER_NOT_FOUND", m_AMCUser.getUserID(), m_uc.getLocale()),
							m_utm, m_uc.getLocale() );
			throw new IllegalUserDataException();
		} 
			
		 catch (Exception e) {
			AMCUtils.showErrorMessage(
					AMCUtils.getTMSMessage("UPDATE_USER_FAILED", m_uc.getLocale()), m_utm, m_uc.getLocale());
			throw new IllegalUserDataException();
		}
	}


	public void setm_newConfirmPassword(String s) throws IllegalUserDataException {
		m_sm_newConfirmPassword = s;
	}


	public String getm_newConfirmPassword()  {
		return m_sm_newConfirmPassword;
	}


	public void setm_newDescription(String s) throws IllegalUserDataException {
		m_sm_newDescription = s;
	}


	public String getm_newDescription()  {
		return m_sm_newDescription;
	}


	public void setm_newEmail(String s) throws IllegalUserDataException {
		m_sm_newEmail = s;
	}


	public String getm_newEmail()  {
		return m_sm_newEmail;
	}


	/* (non-Javadoc)
	 * @see com.ibm.ui.framework.DataBean#load()
	 */
	public void load()  {
		// Set the user details
		this.m_sm_newPassword = "";   //Password not displayed
		this.m_sm_newConfirmPassword ="";   //Password not displayed
		this.m_sm_newDescription = m_AMCUser.getDescription();
		this.m_sm_newEmail = m_AMCUser.getEmail();
                this.m_oldPassword = m_AMCUser.getPassword();
	}
	


	/* (non-Javadoc)
	 * @see com.ibm.ui.framework.DataBean#save()
	 */
	public void save()  {

	}
	
	public UserContext getUserContext() {
		return m_uc;
	}

	public void setUserContext(UserContext m_uc) {
		this.m_uc = m_uc;
	}
	
	public void setUserToEdit(AMCUser user)
	{
		m_AMCUser= user;
	}
	


	public void setUTM(UserTaskManager utm) {
		this.m_utm = utm;
		
	}


}
