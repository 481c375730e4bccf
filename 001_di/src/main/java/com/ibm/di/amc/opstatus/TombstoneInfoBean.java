/*
 * Backs a UI table listing one assembly line's tombstones and handles its context-menu and per-row
 * actions. The owner supplies the task manager, user context, session, assembly line name, config
 * instance id, config view id and tombstone manager, then calls load. load reads the server
 * version, works out the user's role, fetches the tombstones and disables menu items that the role
 * or version may not use. Table rows are built on demand from the fetched array. actionPerformed
 * either opens a details panel for the selected row, or asks for confirmation, deletes that row's
 * tombstone through a session for the config view, and reloads.
 */
package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.DIException;
import com.ibm.di.api.Tombstone;
import com.ibm.di.api.remote.Session;
import com.ibm.di.api.remote.TombstoneManager;
import com.ibm.di.console.UserManagement.User;
import com.ibm.di.console.UserManagement.UserManagement;
import com.ibm.icu.text.DateFormat;
import com.ibm.ui.framework.ActionDescriptor;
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

import java.rmi.RemoteException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TombstoneInfoBean implements DataBean,TaskActionListener
{
  /**
   * Prefix of the delete subaction command; actionPerformed strips it to recover the row, so
   * "Delete_Tombstones_4" selects row 4.
   */
  private static final String DELETE_TOMBSTONES="Delete_Tombstones_";
    private UserTaskManager m_utm;
    private UserContext m_userCtx;
    private String m_SelectedALName;
    private String m_ConfigInstanceID;
    private TombstoneManager m_TombstoneManager;
    /**
     * Replaced only when the fetch in load succeeds; while it is null the table reports no rows.
     */
    private Tombstone[] m_Tombstones;
    private Logger logger = Logger.getLogger("com.ibm.di.amc");
    private TombstoneDetailsBean bean = null;
    private Session m_Session;

    private ItemDescriptor[][] m_idTombstoneTable;
    private ColumnDescriptor[] m_cdTombstoneTableStructure;
    private int[] m_iTombstoneTableSelection;
    private ColumnFilterDescriptor[] m_cfdTombstoneTable;
    private TableSearchDescriptor m_tsdTombstoneTable;
    private ColumnSortDescriptor[] m_csdTombstoneTable;
    /**
     * Gates the delete action. It becomes "C_ADM" for admin users or the per-view role from
     * AMCUtils, and stays "NONE" until load runs.
     */
    private String m_role = "NONE";
    
    private String cvID = null;
    
    /**
     * Server version read in load; only the exact string "7.0" allows delete actions.
     */
    private String version = null; 

    public void setTombstoneTableSortCriteria(ColumnSortDescriptor[] criteria)
    {
        m_csdTombstoneTable = criteria;
    }

    public ColumnSortDescriptor[] getTombstoneTableSortCriteria()
    {
        return m_csdTombstoneTable;
    }

    public void setTombstoneTableSearchCriteria(TableSearchDescriptor criteria)
    {
        m_tsdTombstoneTable = criteria;
    }

    /**
     * Table search is not supported; -1 reports no match.
     */
    public int getTombstoneTableNextSearchResult(int startIndex, boolean searchForward)
    {
        return -1;
    }

    public void setSession(Session session)
    {
        this.m_Session = session;

    }

    public void setTombstoneTableFilterCriteria(ColumnFilterDescriptor[] criteria)
    {
        m_cfdTombstoneTable = criteria;
    }

    public ColumnFilterDescriptor[] getTombstoneTableFilterCriteria()
    {
        return m_cfdTombstoneTable;
    }

    public int getTombstoneTableFilteredRowCount()
    {
        return 0;
    }

    public void setTombstoneTableSelection(int[] selected)
        throws IllegalUserDataException
    {
            m_iTombstoneTableSelection = selected;
    }
    
    public int[] getTombstoneTableSelection()
    {
        return m_iTombstoneTableSelection;
    }

    public void setTombstoneTableRowAt(int index, ItemDescriptor[] items)
        throws IllegalUserDataException
    {
        m_idTombstoneTable[index] = items;
    }

    public ItemDescriptor[] getTombstoneTableRowAt(int index)
    {
        // Four columns: start time, tombstone creation time, exit code, user message. An index
        // past the fetched array, or no data, yields four null cells.
        ItemDescriptor[] row = new ItemDescriptor[4];
        if (m_Tombstones != null && m_Tombstones.length > index)
        {
            String message = null;
            Tombstone tombstone = m_Tombstones[index];
            // Medium date style with long time style in the user's locale; a new formatter is made
            // for each row.
            DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG,m_userCtx.getLocale());
            row[0] = new ItemDescriptor("STime_" + index, formatter.format(tombstone.getStartTime()));
            row[1] = new ItemDescriptor("TTime_" + index, formatter.format(tombstone.getTombstoneCreateTime()));
            row[2] = new ItemDescriptor("EC_" + index, tombstone.getExitCode()+"");
            message = tombstone.getErrorDescription();
            // Blank or whitespace-only error descriptions add no hint to the exit code cell.
            if (message!=null && message.trim().length()>0)
              row[2].setHintText(message);
            row[3] = new ItemDescriptor("UM_" + index, tombstone.getUserMessage());
            ActionDescriptor desc  = new ActionDescriptor();
			ActionDescriptor[] subActions=null;

            // Any version other than exactly "7.0", including null before load, gets only the
            // details subaction.
            if(!"7.0".equals(version))  
                subActions = getPre70SubActions(index);
            else
                subActions = get70SubActions(index);
            
            desc.setSubactions(subActions);            
            // Subactions attach to the first cell, so the row menu opens from the start-time
            // column.
            row[0].setAction(desc);
            message = AMCUtils.getTMSLabel("SHOW_TM_DETAIL_MESSAGE",m_userCtx.getLocale());
            row[0].setHintText(message); 

            return row;
        }
        return row;
    }
	
	/**
	 * Only disables items. Item1 (details) and Item2 (delete) are turned off when there are no
	 * tombstones. Item2 is also turned off unless the version is "7.0" and the role is neither
	 * READ nor EXEC.
	 */
	private void setContextMenu(String version)
	{
		if(m_Tombstones==null||m_Tombstones.length<1)
        {
            m_utm.setEnabled("ContextMenu1.Item1", false);
            m_utm.setEnabled("ContextMenu1.Item2", false);
        }
		if(!"7.0".equals(version) 
			|| "READ".equals(m_role) || "EXEC".equals(m_role))
			m_utm.setEnabled("ContextMenu1.Item2", false);
	}
	
	private ActionDescriptor[] getPre70SubActions(int rowNumber) 
	{
		// The one-slot array is allocated here and filled in place by getCommonSubActions.
		ActionDescriptor[] pre70Actions=new ActionDescriptor[1];
		pre70Actions=getCommonSubActions(pre70Actions,0,rowNumber);            
        return pre70Actions;
	}
    /**
     *  fill in the details action at the given index.
     */    
    private ActionDescriptor[] getCommonSubActions(ActionDescriptor[] actions, int index, int rowNumber){
      // The command is "action" plus the row, which actionPerformed treats as open details; the
      // label is the row number as text.
      actions[index] = new ActionDescriptor("action" + rowNumber, rowNumber + "");
      return actions;
    }
	private ActionDescriptor[] get70SubActions(int rowNumber)
	{
		ActionDescriptor[] tdi70Actions=null;
		// Only admin roles get a second slot for delete, e.g. row 2 gives command
		// "Delete_Tombstones_2"; other roles fall back to details only.
		if ("ADM".equals(m_role) || "C_ADM".equals(m_role))
		{
			tdi70Actions=new ActionDescriptor[2];
      int index = 0;
			tdi70Actions=getCommonSubActions(tdi70Actions, index, rowNumber);
      tdi70Actions[index+1]=new ActionDescriptor(DELETE_TOMBSTONES + rowNumber, AMCUtils.getTMSLabel("DELETE_TOMBSTONES",m_userCtx.getLocale()));
		}
    else
      tdi70Actions = getPre70SubActions(rowNumber);
		return tdi70Actions;
	}

    public int getTombstoneTableRowCount()
    {
        if(m_Tombstones == null)
            return 0;
        return m_Tombstones.length;
    }

    public int getTombstoneTableRowStatus()
    {
        return 3;
    }

    public ColumnDescriptor[] getTombstoneTableRowStructure() {
        return m_cdTombstoneTableStructure;
    }

    /**
     * setSession, setUserContext and, for non-admins, setConfigViewID must be called first. The
     * role is set before setContextMenu reads it.
     */
    public void load()
    {
		version = TDISessionFactory.getInstance().getServerVersion(m_Session); 
        UserManagement userMgmt = (UserManagement)m_userCtx.getUserObject();
        User user = (User)userMgmt.getObject("User");
        String m_UserName = user.getUserName();

        if (user.isAdmin()) {
          m_role = "C_ADM";
        }
        else {
          // new Integer(cvID) throws NumberFormatException for a null or non-numeric id, and this
          // line sits outside the try below.
          m_role = AMCUtils.getUserRoleForCV(new Integer(cvID),m_UserName);
        }
        
        try{
			m_Tombstones = this.getALTombstones();
        	// Runs only after a successful fetch, so a failed fetch leaves the old tombstones and
        	// menu states in place and is only logged.
        	setContextMenu(version);
        }
        catch(Exception ex)
        {
			logger.log(Level.WARNING,AMCUtils.getTMSLogMessage("TOMBSTONE_INFO_BEAN.UNABLE_TO_RETRIEVE_TOMBSTONE_FOR_AL",
			new String[]{m_SelectedALName, m_ConfigInstanceID}),ex);
        }
        // The structure and the row store are reset to empty on every load.
        m_cdTombstoneTableStructure = new ColumnDescriptor[0];
        m_idTombstoneTable = new ItemDescriptor[0][0];
    }
    
	private Tombstone[] getALTombstones() throws RemoteException, DIException
	{
        // Assembly lines are addressed by "AssemblyLines/" plus the name, e.g.
        // "AssemblyLines/MyAL".
        return m_TombstoneManager.getAssemblyLineTombstones("AssemblyLines/" + m_SelectedALName, m_ConfigInstanceID, 30);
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

    public void actionPerformed(TaskActionEvent event)
    {
		// Pushes UI values into the bean first, so the current table selection reaches
		// setTombstoneTableSelection before the command is handled.
		m_utm.storeAllElements();
        String command = event.getActionCommand();
		// Row "action" commands use the stored selection, not the row number carried in the
		// command.
		if(command.equals("ContextMenu1.Item1")||command.startsWith("action"))
			launchTombstoneDetailsPanel();
		else if (command.equals("ContextMenu1.Item2") || command.startsWith(DELETE_TOMBSTONES))
		{
			if (command.startsWith(DELETE_TOMBSTONES))
				m_iTombstoneTableSelection = new int[]{Integer.parseInt(command.substring(DELETE_TOMBSTONES.length()))};
			deleteTombstone();
		}

    }
  /**
   * Acts on the first selected row only. It uses a session fetched for the config view rather than
   * m_TombstoneManager, and does nothing when there is no selection or no session.
   */
  private void deleteTombstone()
  { 
    int[] selection = getTombstoneTableSelection();
    if (selection == null || selection.length == 0)
      return;
    int rowSelected = selection[0];
    Tombstone tombstone = m_Tombstones[rowSelected];
    String guid = tombstone.getGUID();

    TDISessionFactory sessionFactory = TDISessionFactory.getInstance();
    Session session = sessionFactory.getSessionForConfigView(cvID);
    if(session != null)
    {
      try
      {
        TombstoneManager tombstoneMgr = session.getTombstoneManager();
        // Nothing is deleted unless the user confirms the dialog naming the tombstone's GUID.
        boolean OK = AMCUtils.getConfirmation(AMCUtils.getTMSLabel("OK",m_utm.getLocale()), 
          AMCUtils.getTMSLabel("CANCEL",m_utm.getLocale()), 
          AMCUtils.getTMSMessage("DELETE_AL_TOMSTONE_WITH_GUID", guid,m_utm.getLocale()), m_utm, m_utm.getLocale());
        if (!OK)
          return;

         // A true result reloads and refreshes the table. A false result shows an error. Remote
         // and DI exceptions are only logged.
         boolean isDeleted = tombstoneMgr.deleteTombstone(guid);
         if (isDeleted )
          { 
          // AL name and instance id already hold the right values
          load();
          // The refresh makes the table re-read its rows from the array that load just replaced.
          m_utm.refreshElement("TombTable");
            }
          else
          {  
            String message = AMCUtils.getTMSMessage("ERROR_OCCURED_WHILE_DELETING_TOMBSTONE_1","",m_userCtx.getLocale());
            AMCUtils.showErrorMessage(message,m_utm,m_userCtx.getLocale());
            return;
        }
      }
      catch (RemoteException e)
      {
        logger.log(Level.SEVERE,AMCUtils.getTMSLogMessage("ERROR_OCCURED_WHILE_DELETING_TOMBSTONE",e.getMessage()), e);
      }
      catch (DIException e)
      {
        logger.log(Level.SEVERE,AMCUtils.getTMSLogMessage("ERROR_OCCURED_WHILE_DELETING_TOMBSTONE",e.getMessage()), e);
      }
    }

  }
	private void launchTombstoneDetailsPanel()
	{
		// Stores the table first so the selection read below is current.
		m_utm.storeElement("TombTable");
		if((m_iTombstoneTableSelection != null) && ( m_iTombstoneTableSelection.length > 0))
		{
			Tombstone tombstone = m_Tombstones[m_iTombstoneTableSelection[0]];
			try 
			{
				// The tombstone is checked again on the server; if it is no longer found, an error
				// is shown instead of the panel.
				if (null==m_TombstoneManager.getTombstone(tombstone.getGUID()))
				{ 
					String message = AMCUtils.getTMSMessage("ERROR_OCCURED_WHILE_DELETING_TOMBSTONE_1","",m_userCtx.getLocale());
					AMCUtils.showErrorMessage(message,m_utm,m_userCtx.getLocale());
					return;
				}
	
				bean = new TombstoneDetailsBean(tombstone,m_userCtx);

				Properties myProperties = new Properties();
				myProperties.put("@Panel3","HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);
	
				// Child task for Panel3 with help properties, parented to this task. The bean is
				// loaded before invoke so the panel opens with data.
				UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.Tombstone",myProperties,"Panel3",new DataBean[]{bean},null, m_utm);
				bean.load();
				utm.invoke();
			}
			catch(Exception ex)
			{
				// Any failure while opening details is logged and shown to the user as the same
				// error message.
				logger.log(Level.WARNING,ex.getMessage(),ex);
				AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("ERROR_OCCURED_WHILE_DELETING_TOMBSTONE_1","",m_userCtx.getLocale()),m_utm,m_userCtx.getLocale());
			}
		}
		else // Show User a message
		{
				// Reached when nothing is selected.
				AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_TM_TO_VIEW_DETAILS",m_userCtx.getLocale()),m_utm,m_userCtx.getLocale());
		}
	}

    public void setUTM(UserTaskManager utm)
    {
        m_utm = utm;
    }

    public void setUserContext(UserContext ctx)
    {
        m_userCtx = ctx;
    }

    public void setAssembyLine(String name)
    {
        m_SelectedALName = name;
    }

    public void setConfigInstanceID(String configId)
    {
        m_ConfigInstanceID = configId;
    }

    public void setTombstoneManager(TombstoneManager tombstoneMgr)
    {
        m_TombstoneManager = tombstoneMgr;
    }
	
	public void setConfigViewID(String configViewID)
    {
        cvID = configViewID;
    }

}
