package com.ibm.di.amc.configadm;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.Vector;

/**
 * 	The class is used to add new group access via Add Group/Role ACL panel.
 */
public class AddGroupACLBean implements DataBean, TaskActionListener {
  
  /**
   * Field for GroupID
   */
  private String      m_sGroupID;
  private ValueDescriptor[]    m_vdGroupID;
  
  /**
   * Field for RoleSelection
   */
  private String[]    m_sRoleSelection; 
  
  /**
   * Vector containing the groups that have no access to this config view yet
   */
  private Vector m_GroupVector;
  
  /**
   * UserTaskManager
   */
  private UserTaskManager m_utm;
  
  /**
   * UserContext
   */
  private UserContext m_userContext;
  
  /**
   * selected config view ID
   */
  private int m_SelectedConfigViewID;
  
  /**
  * The constructor.
  */
  public AddGroupACLBean() {
    super();
  }
  
  /**
   * Return a list of group id's to populate the table.
   * @return A list of ValueDescriptors
   */
  public ValueDescriptor[] getGroupIDList(){
    // The array is rebuilt from m_GroupVector on every call, and a null vector gives zero entries.
    // Each ID is the group name plus "_###", while the title shows the bare name.
    int    iNumberGroups =  (m_GroupVector==null ? 0 : m_GroupVector.size());
    
    m_vdGroupID    = new ValueDescriptor[iNumberGroups];
    
    String    sGroupID       = null;
    
    for (int i = 0; i < iNumberGroups; i++)
      {
        sGroupID        = (String)m_GroupVector.elementAt(i);
        m_vdGroupID[i]    = new ValueDescriptor(sGroupID + "_###", sGroupID);        
      }
    
    return(m_vdGroupID);
  }
  
  /**
   * Set the selected GroupID from the table.
   * 
   * @param s The String name of the selected group
   * @throws IllegalUserDataException 
   */
  public void setGroupID(String s) throws IllegalUserDataException{
    m_sGroupID = s;
  }
  
  /**
   * Get the selected group ID from the table
   * 
   * @return m_sGroupID 
   */
  public String getGroupID(){
    return m_sGroupID;
  }
  
  /**
   * Set the selected role.
   * 
   * @param  sel The array of selected roles.
   * @throws IllegalUserDataException 
   */
  public void setRoleSelection(String[] sel)
          throws IllegalUserDataException{
    m_sRoleSelection = sel;
  }
  
  /**
   * Get the selected role.
   *
   * @return m_sRoleSelection 
   */
  public String[] getRoleSelection(){
    return m_sRoleSelection;
  }
  
  /**
   * Get the Capabilities for this bean.
   * @return Capabilities for this bean.
   */
  public Capabilities getCapabilities(){
    return null;
  }
  
  /**
   * Load the initial values in the panel.
   */
   public void load(){
     // When no groups are returned, Apply (Button4) and Button1 are disabled.
     m_GroupVector = AMCConfigManager.getInstance().getGroupWithoutAccessToConfigView(m_SelectedConfigViewID);
     if (m_GroupVector != null && m_GroupVector.size() > 0)
     {}
     else 
     {
       m_utm.setEnabled("Button4",false);
       m_utm.setEnabled("Button1",false);
     }
   }
  
  public void save(){
  }
  
  public void verifyChanges() throws IllegalUserDataException{
    if (!storeGroupRole(false)) {
      throw new IllegalUserDataException();
    }
  }
  
  /**
   * Callback for any actions performed on the panel (menus, buttons, etc...).
   **/
  public void actionPerformed(TaskActionEvent arg0) {
    String command = arg0.getActionCommand();

    // Apply stores with a success message, then reloads the group list and refreshes all elements.
    // verifyChanges stores without a message.
    if (command.equals("Button4")) {
      // Apply Button
        storeGroupRole(true);
        load();
        this.m_utm.refreshAllElements();
    }
  }

  /**
   * The group and role elements are stored before the checks below read the group and role fields.
   * Errors show a message and return false; verifyChanges then throws because nothing was stored.
   */
  private boolean storeGroupRole(boolean showStatusMessage) {
 // Stores the selected group with the selected role.
        m_utm.storeElement("GroupID");
        m_utm.storeElement("RoleGroup");

        // Get entered GroupID name
        String sGroupID = getGroupID();

        // "[Empty]" counts as no selection, as does an empty group list.
        if ( sGroupID == null || sGroupID.trim().length() <= 0 || sGroupID.equals("[Empty]") || 
           (m_GroupVector!=null && m_GroupVector.size() <= 0)) // group pulldown is grayed out
        {
          // Error message Group not selected / specified.
          AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("GROUP_NOT_SELECTED_ACL", m_userContext.getLocale()),m_utm, m_userContext.getLocale());
          return false;
        }
        if(m_sRoleSelection == null || m_sRoleSelection.length <=0)
        {
          // Error message Role not selected / specified.
          AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("ROLE_NOT_SELECTED_ACL", m_userContext.getLocale()),m_utm, m_userContext.getLocale());
          return false;
        }
        String role = null;
        
          // Only the first selected entry decides the role. Button IDs map to the codes READ,
          // EXEC, ADM and C_ADM.
          if (m_sRoleSelection[0].equals("ReadRoleButton")) {
            role = "READ";
          } else if (m_sRoleSelection[0].equals("ExecuteRoleButton")) {
            role = "EXEC";
          } else if (m_sRoleSelection[0].equals("AdminRoleButton")) {
            role = "ADM";
          } else if(m_sRoleSelection[0].equals("ConfigAdminRoleButton"))
	      {
		     role = "C_ADM";
	      }
        
        // The success message is shown only when called from Apply.
        if (!AMCConfigManager.getInstance().storeRole(m_SelectedConfigViewID, sGroupID,role,true))
        {
          AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("ERR_GROUP_ROLE_ACL", sGroupID, m_userContext.getLocale()),m_utm, m_userContext.getLocale());
          return false;
        }
        else
        {
          if (showStatusMessage) {
              AMCUtils.showStatusMessage(AMCUtils.getTMSLabel("SUCCESS_TITLE", m_userContext.getLocale()), AMCUtils.getTMSMessage("GROUP_ROLE_ACL_SUCCESS", sGroupID, 
            		  m_userContext.getLocale()), m_utm);
          }
          return true;
        }
  }

  /**
   * @param utm The m_utm to set.
   */
  public void setUTM(UserTaskManager utm) {
    this.m_utm = utm;
  }
  /**
   * @param context The m_userContext to set.
   */
  public void setUserContext(UserContext context) {
    this.m_userContext = context;
  }

 /**
  * @param configViewID
  */
  public void setSelectedConfigView(int configViewID) 
  {
    this.m_SelectedConfigViewID = configViewID;
  }   
}
