/*
 * Backs a table of the access entries (member ID and role) of one config view, plus context-menu
 * actions that change them. load fetches the entries for m_selectedConfigViewID from
 * AMCConfigManager into m_aclVector, and the row count and rows are built from it on demand, with
 * role codes shown as localized labels. Menu items 1 and 2 open a child task (add user or add
 * group) on a new UserTaskManager parented to this one, and item 3 removes the selected entries.
 * After each change the list is reloaded and every element refreshed. setUTM, setUserContext and
 * setSelectedConfigView must be called before load, otherwise -1 is used as the view ID.
 */
package com.ibm.di.amc.configadm;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.ColumnFilterDescriptor;
import com.ibm.ui.framework.ColumnSortDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TableSearchDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ManageConfigViewACLBean implements DataBean, TaskActionListener
{
    private static final Logger logger = Logger.getLogger("com.ibm.di.amc");
    
    private UserTaskManager m_utm;
    private UserContext m_userContext;
    /**
     * Stays -1 until setSelectedConfigView is called.
     */
    private int m_selectedConfigViewID = -1;
    
    private int[] m_iConfigViewACLTableSelection;
    private ItemDescriptor[][] m_idConfigViewACLTable;
    private ColumnDescriptor[] m_cdConfigViewACLTableStructure;
    private ColumnFilterDescriptor[] m_cfdConfigViewACLTable;
    private TableSearchDescriptor m_tsdConfigViewACLTable;
    private ColumnSortDescriptor[] m_csdConfigViewACLTable;
    
    /**
     * CV_ACLHolder entries in table order. Selection indexes refer to positions in this list.
     */
    private Vector m_aclVector;
    
	public void setConfigViewACLTableSortCriteria(ColumnSortDescriptor[] criteria)
	{
		m_csdConfigViewACLTable = criteria;
	}
	
	public ColumnSortDescriptor[] getConfigViewACLTableSortCriteria()
	{
		return m_csdConfigViewACLTable;
	}
	
	public void setConfigViewACLTableSearchCriteria(TableSearchDescriptor criteria)
	{
		m_tsdConfigViewACLTable = criteria;
	}
	
	/**
	 * Returns -1 for every input, whatever search criteria were set.
	 */
	public int getConfigViewACLTableNextSearchResult(
			int startIndex,
			boolean searchForward)
	{
		return -1;
	}
	
	public void setConfigViewACLTableFilterCriteria(ColumnFilterDescriptor[] criteria)
	{
		m_cfdConfigViewACLTable = criteria;
	}
	
	public ColumnFilterDescriptor[] getConfigViewACLTableFilterCriteria()
	{
		return m_cfdConfigViewACLTable;
	}
	
	/**
	 * Returns 0 regardless of filter criteria.
	 */
	public int getConfigViewACLTableFilteredRowCount()
	{
		return 0;
	}
	
	public void setConfigViewACLTableSelection(int[] selected)
			throws IllegalUserDataException
	{
		m_iConfigViewACLTableSelection = selected;
		
	}
	
	public int[] getConfigViewACLTableSelection()
	{
		return m_iConfigViewACLTableSelection;
	}
	
	public void setConfigViewACLTableRowAt(int index, ItemDescriptor[] items)
			throws IllegalUserDataException
	{
		m_idConfigViewACLTable[index] = items;
	}
	
	public ItemDescriptor[] getConfigViewACLTableRowAt(int index)
	{
		ItemDescriptor[] row = new ItemDescriptor[2];
		CV_ACLHolder aclHolder = null;
		
		// Index equal to size passes this check, but then elementAt throws. That failure, like any
		// failure below, is logged and leaves null cells in the returned row.
		if( null != m_aclVector && m_aclVector.size() >= index)
		{
			 try 
			 {
				 aclHolder = (CV_ACLHolder)m_aclVector.elementAt(index);			
				 row[0] = new ItemDescriptor("Name_"+index, aclHolder.getID());
				 row[1] = new ItemDescriptor("Role_"+index, getUserReadableRole(aclHolder.getRole()));
				 
			 }
			 catch(Exception ex)
			 {
				 logger.log(Level.WARNING,"",ex);
			 }
						 
		}
		
		return row;
	}
	
	
	
	/**
	 * Maps four role codes to localized labels. Any other code shows as "-".
	 */
	private String getUserReadableRole(String role)
	{
	
		if(role.equals("READ"))
		{
			return AMCUtils.getTMSLabel("READ_ROLE",m_userContext.getLocale());
		}
		else if( role.equals("EXEC") )
		{
			return AMCUtils.getTMSLabel("EXECUTE_ROLE", m_userContext.getLocale());
		}
		else if( role.equals("ADM") )
		{
			return AMCUtils.getTMSLabel("ADMIN_ROLE",m_userContext.getLocale());
		}
		else if( role.equals("C_ADM") )
		{
			return AMCUtils.getTMSLabel("CONIG_ADMIN_ROLE",m_userContext.getLocale());
		}
		else
		{
			return "-";
		}
					
	}
	
	public int getConfigViewACLTableRowCount()
	{
		if(null == m_aclVector)
		{
			return 0;
		}
		
		return m_aclVector.size();
	}
	
	public int getConfigViewACLTableRowStatus()
	{
		return 3;
	}
	
	public ColumnDescriptor[] getConfigViewACLTableRowStructure()
	{
		return m_cdConfigViewACLTableStructure;
	}
	
	/**
	 * Replaces the whole list, so callers refresh the view afterwards to show it.
	 */
	public void load()
	{
		m_aclVector = AMCConfigManager.getInstance().getACLForConfigView(m_selectedConfigViewID);
		
		//DEFAULT VALUES
		m_cdConfigViewACLTableStructure = new ColumnDescriptor[0];
		m_idConfigViewACLTable = new ItemDescriptor[0][0];
		
	}
	
	public void verifyChanges() throws IllegalUserDataException
	{

	}
	
	public void save()
	{
		
		

	}
	public Capabilities getCapabilities()
	{
		
		return null;
	}
	public void actionPerformed(TaskActionEvent arg0)
	{
		String command = arg0.getActionCommand();
		
		if (command.equals("ContextMenu2.Item1")) {
			launchAddUserACLPanel();
		} else if (command.equals("ContextMenu2.Item2")) {
			launchAddGroupACLPanel();
		} else if (command.equals("ContextMenu2.Item3")) {
			removeMembers();
		} 
	}
	
	/**
	 * storeElement pulls the table's current selection into m_iConfigViewACLTableSelection before
	 * it is read.
	 */
	private void removeMembers()
	{
		m_utm.storeElement("RoleTable");
		
		if(null != m_iConfigViewACLTableSelection && m_iConfigViewACLTableSelection.length > 0)
		{
			Vector vRemove = new Vector();
			CV_ACLHolder aclHolder = null;
			// Each selected index picks the entry at that position. For example, selection {0,2}
			// removes the first and third entries in one call.
			for(int i=0;i<m_iConfigViewACLTableSelection.length;i++)
			{
				aclHolder = (CV_ACLHolder)m_aclVector.elementAt(m_iConfigViewACLTableSelection[i]);
				vRemove.add(aclHolder);
			}
			
			// On failure the message is shown and the list and selection are left as they were.
			if(! AMCConfigManager.getInstance().removeMembers(vRemove,m_selectedConfigViewID))
			{
				AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("CV_REMOVE_ACCESS_FAILED", m_userContext.getLocale()),
						m_utm,m_userContext.getLocale());
				return;
			}
			
			// The selection is cleared before reloading, because the old indexes would point at
			// different entries once rows are gone.
			m_iConfigViewACLTableSelection = new int[0];
			
			load();
			
			m_utm.refreshAllElements();
			
		}
		else
		{
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("CV_REMOVE_ACCESS_MEMBERS_NOT_SELECTED", m_userContext.getLocale()),
					m_utm,m_userContext.getLocale());
		}
		
		
		
	}
	
	/**
	 * Any exception is only logged. No message is shown and the list is not reloaded.
	 */
	private void launchAddUserACLPanel()
	{
		try
		{
			AddUserACLBean aclUserBean = new AddUserACLBean();
			
			Properties myProperties = new Properties();
						
			// Enabling Help
			myProperties.put("@SetUserACLPanel", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);
			
			// The child manager is parented to m_utm, and the help property is keyed by the child
			// panel's name.
			UserTaskManager acl_utm = new UserTaskManager(
					"com.ibm.di.amc.configadm.ManageConfigView", 
					            myProperties, "SetUserACLPanel", 
					            new DataBean[] { aclUserBean }, null, m_utm );
			
			acl_utm.addTaskActionListener(aclUserBean);
			
			// The user bean gets both its own manager and this bean's manager. The group bean
			// below is given only its own.
			aclUserBean.setUTM(acl_utm);
			aclUserBean.setParentUTM(m_utm);
			aclUserBean.setUserContext(m_userContext);
			aclUserBean.setSelectedConfigView(m_selectedConfigViewID);
			
			aclUserBean.load();
			
			acl_utm.invoke();
			
			// The list is reloaded after invoke so entries added in the child panel show up.
			load();
			
			m_utm.refreshAllElements();
			
		}
		catch(Exception ex)
		{
			logger.log(Level.WARNING, "",ex);
		}
	}
	
	/**
	 * Opens the add-group panel the same way as the add-user panel.
	 */
	private void launchAddGroupACLPanel()
	{
		try
		{
			AddGroupACLBean aclGroupBean = new AddGroupACLBean();
			Properties myProperties = new Properties();
			myProperties.put("@SetGroupACLPanel", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);
			UserTaskManager acl_utm = new UserTaskManager("com.ibm.di.amc.configadm.ManageConfigView", myProperties,
					"SetGroupACLPanel", new DataBean[] { aclGroupBean }, null, m_utm);
			acl_utm.addTaskActionListener(aclGroupBean);
			aclGroupBean.setUTM(acl_utm);
			aclGroupBean.setUserContext(m_userContext);
			aclGroupBean.setSelectedConfigView(m_selectedConfigViewID);
			aclGroupBean.load();
			acl_utm.invoke();
			load();
			m_utm.refreshAllElements();
		}
		catch(Exception ex)
		{
			logger.log(Level.WARNING, "",ex);
		}
	}

	/**
	 * This manager is used for storing and refreshing elements and as the parent of child tasks.
	 */
	public void setUTM(UserTaskManager acl_utm)
	{
		m_utm = acl_utm;	
	}
	
	public void setUserContext(UserContext context)
	{
		m_userContext = context;
	}

	public int getSelectedConfigView() {
		return m_selectedConfigViewID;
	}

	public void setSelectedConfigView(int configView) {
		this.m_selectedConfigViewID = configView;
	}
	

}
