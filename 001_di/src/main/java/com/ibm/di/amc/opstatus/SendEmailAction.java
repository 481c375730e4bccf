package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.UserTaskManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Data bean for the send-email action panel. It validates the addresses, then either creates a new
 * SEND_EMAIL action or, in edit mode, updates an existing one.
 */
public class SendEmailAction implements DataBean {
	
	private String m_sTo;
	private String m_sFrom;
	private String m_sSubject;
	private String m_sContent = "";
	private boolean m_bAttachAMLogs;
	private String selectedRuleID;
	private int selectedConfigID;
	private UserTaskManager utm;
	private UserContext userContext;
	/**
	 * Edit mode makes load read the stored action and verifyChanges call updateAction instead of
	 * createAction. selectedRuleID and a numeric selectedAction are then required.
	 */
	private boolean editMode= false;
	private String selectedAction;

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	

	public int getSelectedConfigID() {
		return selectedConfigID;
	}

	public void setSelectedConfigID(int selectedConfigID) {
		this.selectedConfigID = selectedConfigID;
	}

	public String getSelectedRuleID() {
		return selectedRuleID;
	}

	public void setSelectedRuleID(String selectedRuleID) {
		this.selectedRuleID = selectedRuleID;
	}

	public UserContext getUserContext() {
		return userContext;
	}

	public void setUserContext(UserContext userContext) {
		this.userContext = userContext;
	}

	public UserTaskManager getUtm() {
		return utm;
	}

	public void setUtm(UserTaskManager utm) {
		this.utm = utm;
	}


	public Capabilities getCapabilities() 
	{
		return null;
	}


	  /**
	   * Will contain the the email addressed to which the email needs to be send.
	   *
	   * @param to  java.lang.String
	   */
	  public void setTo( String to )
	     throws IllegalUserDataException {
			m_sTo = to;
	   }

	  /**
	   * Will return the the email addressed to which the email needs to be send.
	   * 
	   * @return java.lang.String
	   */
	  public String getTo( )
	  {
		return m_sTo;
	  }

	  /**
	   * Will contain from email address.
	   * 
	   * @param from java.lang.String
	   */
	  public void setFrom( String from )
	     throws IllegalUserDataException {
			m_sFrom = from;
	  }

	  /**
	   * Will return the the from email address
	   * 
	   * @return java.lang.String
	   */
	  public String getFrom( )
	  {
		return m_sFrom;
	  }

	  /**
	   * Will set the email subject.
	   * 
	   * @param subject java.lang.String
	   */
	  public void setSubject( String subject )
	     throws IllegalUserDataException {
			m_sSubject = subject;
	  }

	  /**
	   * Will return the email subject.
	   * 
	   * @return java.lang.String
	   */
	  public String getSubject( )
	  {
		return m_sSubject;
	  }

	  /**
	   * Will set the email Content.
	   * 
	   * @param content java.lang.String
	   */
	  public void setContent( String content )
	     throws IllegalUserDataException {
			m_sContent = content;
	  }

	  /**
	   * Will return the email content.
	   * 
	   * @return java.lang.String
	   */
	  public String getContent( )
	  {
		return m_sContent;
	  }

	  /**
	   * Will set if logs needs to be attached. Value true indicates that logs needs to be attached.
	   * 
	   * @param attachAMLogs boolean
	   */
	  public void setAttachAMLogs( boolean attachAMLogs )
	     throws IllegalUserDataException {
			m_bAttachAMLogs = attachAMLogs;
	  }

	  /**
	   * Will return the logs attachment flag.
	   * 
	   * @return boolean
	   */
	  public boolean isAttachAMLogs( )
	  {
		return m_bAttachAMLogs;
	  }

	  /**
	   * Will load the information into the DataBean.
	   * 
	   */

	public void load() 
	{
		ActionInfoHolder selectedAction=null;
		// In edit mode every field is replaced from the stored action, and the subject comes from
		// its description. Otherwise the fields keep their defaults, with content set to "".
		if(this.editMode){
		selectedAction=ActionManager.getActionDetails(this.getSelectedRuleID(),this.getSelectedAction());
		m_sTo=selectedAction.getM_To_Address();
		m_sFrom=selectedAction.getM_From_Address();
		m_sSubject=selectedAction.getDescription();
		m_bAttachAMLogs=selectedAction.isAttachLogs();
		m_sContent=selectedAction.getMessage();
		}
	}

	public void save() 
	{
	}

	  /**
	   * Validates the addresses and creates or updates the send email action.
	   * 
	   */
	public void verifyChanges() throws IllegalUserDataException 
	{
		// Panel values are stored first so the setters have filled the fields before they are
		// validated.
		utm.storeAllElements();

		// "a, b" splits into "a" and " b", and each is trimmed in validateEmailAdd. "," splits
		// into zero entries, so the else branch checks "," itself, which fails because the pattern
		// excludes commas.
		String[] email_to=m_sTo.split(",");
		int emailLength=email_to.length;
		boolean valid = true;
		
		if (emailLength>0){
		for(int i=0;i<emailLength;i++)
		{
			//validate each email address;
			 valid=validateEmailAdd(email_to[i]);
			 // Checking stops at the first address that fails.
			 if (!valid)break;

		}
			
		}else{
			valid=validateEmailAdd(m_sTo);
		}
		if(!valid ){
			AMCUtils.showErrorMessagePanel(AMCUtils.getTMSMessage("INVALID_EMAIL_ADDRESS",userContext.getLocale()), utm, userContext.getLocale());
			throw new IllegalUserDataException();
		}
		valid=validateEmailAdd(m_sFrom);
		if(!valid )
		{
			AMCUtils.showErrorMessagePanel(AMCUtils.getTMSMessage("INVALID_FROM_EMAIL_ADDRESS",userContext.getLocale()), utm, userContext.getLocale());
			throw new IllegalUserDataException();
		}
		
		boolean allFine=true;
		String attachLogs="";
		// The attach flag is stored as "Y" or "N".
		attachLogs=(m_bAttachAMLogs)?"Y":"N";
		if(!this.editMode){
			// A new action is tied to the rule and config; the config ID is passed as a string.
			allFine=ActionManager.createAction(selectedRuleID, "SEND_EMAIL", String.valueOf(selectedConfigID), m_sTo, 
					m_sFrom, attachLogs, m_sSubject,m_sContent,null,null);
		}else{
			// The action ID parsed here is what identifies the stored action being updated.
			allFine=ActionManager.updateAction(selectedRuleID, Integer.parseInt(selectedAction), "SEND_EMAIL", m_sTo, 
					m_sFrom, attachLogs, m_sSubject,m_sContent,null,null);
		}
		if (!allFine)
		{
			if(!this.editMode){
			AMCUtils.showErrorMessagePanel(AMCUtils.getTMSMessage("ERRORS_WHILE_STORING_ACTIONS_SEND_EMAIL",userContext.getLocale()), utm, userContext.getLocale());
			throw new IllegalUserDataException();
			}else{
				AMCUtils.showErrorMessagePanel(AMCUtils.getTMSMessage("ERRORS_WHILE_UPDATING_ACTIONS_SEND_EMAIL",userContext.getLocale()), utm, userContext.getLocale());
				throw new IllegalUserDataException();
			}
		}	
	}

	public String getSelectedAction() {
		return selectedAction;
	}

	public void setSelectedAction(String selectedAction) {
		this.selectedAction = selectedAction;
	}

	  private boolean validateEmailAdd(String add)	{
		
		boolean valid = false;

		// A missing address counts as invalid.
		if (null == add) return false;

		add = add.trim();
		// The pattern only rejects the listed punctuation and requires at least one character. So
		// "ops" and "a.b_c@d" match, while "a;b", "a,b" and an all-blank value do not.
		Pattern pat = Pattern.compile("[^~!#$%^&*()+=|{}:;<>,?`'\"\\[\\]]+");
		Matcher matcher = pat.matcher(add);
		valid = matcher.matches();
		return valid;

	}

}
