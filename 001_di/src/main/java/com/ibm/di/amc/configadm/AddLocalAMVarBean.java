package com.ibm.di.amc.configadm;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This is a class for add new local access manager variables onto this configuration view.
 */
public class AddLocalAMVarBean implements DataBean, TaskActionListener {
  /**
   * The name of the access manager variable
   */
  private String  m_sAMVarName;
  /**
   * The value for this access manager variable
   */
  private String  m_sAMValue;
  
  /**
   * Selected config view ID
   */
  private int cv_ID;
  
  
  /** 
   * UTM
   */
  private UserTaskManager utm;
  
  
  /**
   * UserContext
   */
  private UserContext userContext;
  
  
  /**Whether edit mode is on for AddLocalAMVarBean*/
  private boolean editMode;
  
  private static final Logger logger = Logger.getLogger("com.ibm.di.amc");
  
  public boolean isEditMode() {
    return editMode;
  }

  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
  }

  public UserContext getUserContext() {
    return userContext;
  }

  public void setUserContext(UserContext userContext) {
    this.userContext = userContext;
  }

  /**
   * The constructor
   */
  public AddLocalAMVarBean() {
    super();
  }
  
  /**
   * Get the Capabilities for this bean.
   * @return Capabilities for this bean.
   */
  public Capabilities getCapabilities(){
    return null;
  }
  
  /**Confirm all the information are correct after filling in AddLocalAMVar panel
   * and store the access manager variable.
   * */
  public void verifyChanges() throws IllegalUserDataException{
    /** -Look at variable AMName
     * -Add this variable to data base */
    if(m_sAMVarName != null && m_sAMVarName.length() > 0 && m_sAMValue != null && m_sAMValue.length() > 0)  {
      
      
      
      // The duplicate-name check is skipped in edit mode, because editing targets a variable that
      // already exists.
      AMCConfigManager amManager = AMCConfigManager.getInstance();
      /*check if the local access manager variable name exists in the database or not*/
      if(!editMode && amManager.doesAMVariableExist(m_sAMVarName)) {
        AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("LOCAL_AM_NAME_ALREADY_EXISTS", userContext.getLocale()),utm, userContext.getLocale());
        throw new IllegalUserDataException();      
      }
        
     
      
      /*Verify if AM value is valid (not text) or not*/
      int localAMVal = 0;
      // The value must parse as a Java int. "42" is accepted, but "4.2", " 42" and "3000000000"
      // (beyond int range) are rejected with a message and IllegalUserDataException.
      try{
        localAMVal = Integer.parseInt(m_sAMValue);
      }
      catch(NumberFormatException ex) {
        
        AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("LOCAL_AM_VALUE_ENTERED_IS_INVALID", userContext.getLocale()),utm, userContext.getLocale());
        throw new IllegalUserDataException();
      }
      
      
      
      // Edit mode updates the existing variable, and otherwise a new one is stored. A store
      // failure is logged at SEVERE and IllegalUserDataException is thrown.
      try {
        if(!editMode) {
          amManager.storeAMLocalVariables(getCv_ID(), m_sAMVarName, localAMVal);
        }
        else{
          amManager.updateAMLocalVariables(getCv_ID(), m_sAMVarName, localAMVal);
        }
        
      } catch(Exception ex) {
        logger.log(Level.SEVERE,"", ex);
        throw new IllegalUserDataException();
      }
    }  
    else{
      
      // Reached when the name or the value is null or empty.
      AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("LOCAL_AM_NAME_VALUE_UNSPECIFIED", userContext.getLocale()),utm, userContext.getLocale());
      throw new IllegalUserDataException();
      
    }
  }

  public void save() {

  }

  /**Set name of Local Access Manager Variable In AddLocalAMVarBean,
   * @param	s	the access manager variable name */
  public void setAMVarName(String s) throws IllegalUserDataException {
    m_sAMVarName = s;
  }
  
  /**Get name of Local Access Manager Variable In AddLocalAMVarBean*/
  public String getAMVarName() {
    return m_sAMVarName;
  }
  
  /**Set value of Local Access Manager Variable In AddLocalAMVarBean,
   * @param	s	the access manager variable value */
  public void setAMValue(String s) throws IllegalUserDataException {
    m_sAMValue = s;
  } 
  
  /**Get value of Local Access Manager Variable In AddLocalAMVarBean*/
  public String getAMValue() {
    return m_sAMValue;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.ui.framework.DataBean#load()
   */
  public void load() { 
    // In edit mode the caption shows the variable name, and the name field is disabled so the
    // updated key cannot change. setAMVarName must be called before load().
    if(editMode) {
      //set UTM page caption so that "Edit available AM local variable" is shown
      
      utm.setCaptionText("AddAMVar",  AMCUtils.getTMSLabel("EDIT_AM_LOCAL_VAR", new String[] {getAMVarName()}, userContext.getLocale()));
      utm.setEnabled("AMVarName", false);
    }
  
  }
  
  public void actionPerformed(TaskActionEvent command) {
  }

  
  
  public UserTaskManager getUtm() {
    return utm;
  }

  public void setUtm(UserTaskManager utm) {
    this.utm = utm;
  }

  public int getCv_ID() {
    return cv_ID;
  }

  public void setCv_ID(int cv_ID) {
    this.cv_ID = cv_ID;
  }
 
}
