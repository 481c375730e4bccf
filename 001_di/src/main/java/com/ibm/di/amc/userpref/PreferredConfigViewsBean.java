/*
 * Backs a table that lists the config views available to the current user and shows which of them
 * are preferred. The user can set or clear the preferred mark on the selected rows. load must run
 * after setUTM and setUserContext: it reads the user, fetches the available and preferred views
 * from AMCMonitorManager, and builds one three-cell row per available view in lstSolutionViews.
 * The table reads rows by index and passes the selection back through the selection setter.
 * actionPerformed stores the selected view IDs as added or removed preferences, rewrites only
 * those rows with the new flag, and shows a success or error panel.
 */
package com.ibm.di.amc.userpref;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.opstatus.AMCMonitorManager;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.IDNameValueHolder;
import com.ibm.di.console.UserManagement.User;
import com.ibm.di.console.UserManagement.UserManagement;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PreferredConfigViewsBean implements DataBean, TaskActionListener {

	/**
	 * Any action command other than this one is handled as a disable.
	 */
	private static final String ENABLE_PREFERRED = "ContextMenu1.enableAsPreferred";
	private static final String DISABLE_PREFERRED= "ContextMenu1.disableAsPreferred";

  private ColumnDescriptor[] m_cdConfigViewsTableStructure;
  /**
   * Indices into m_vAvailableCV and lstSolutionViews; reset to null after each mark or unmark.
   */
  private int[] m_iConfigViewsTableSelection;
  private ColumnFilterDescriptor[] m_cfdConfigViewsTable;
  private TableSearchDescriptor m_tsdConfigViewsTable;
  private ColumnSortDescriptor[] m_csdConfigViewsTable;
  private UserTaskManager m_utm;
  private UserContext m_userContext;
  /**
   * Set in load and used as the key when preferences are stored.
   */
  private String m_UserName;
  /*
   * Available Config Views
   */
  private Vector m_vAvailableCV;
  
  /*
   * Preferred Config Views
   */  
  private Vector m_vPreferredCV;
  
  
  /**
   * Holds the data to be displayed in the table
   */
  private List<ItemDescriptor[]> lstSolutionViews = null;
  
  public Capabilities getCapabilities() {
  	return null;
  }
  
  public void verifyChanges() throws IllegalUserDataException {
  	
  }

  public void setConfigViewsTableSortCriteria(ColumnSortDescriptor[] criteria) {
    m_csdConfigViewsTable = criteria;
  }

  public ColumnSortDescriptor[] getConfigViewsTableSortCriteria() {
    return m_csdConfigViewsTable;
  }


  public void setConfigViewsTableSearchCriteria(TableSearchDescriptor criteria) {
    m_tsdConfigViewsTable = criteria;
  }

  public int getConfigViewsTableNextSearchResult(int startIndex, boolean searchForward) {
    // todo: add code to extract row and column information from the search descriptor and return the resulting row
    return -1;
  }

  public void setConfigViewsTableFilterCriteria(ColumnFilterDescriptor[] criteria) {
    m_cfdConfigViewsTable = criteria;
  }

  public ColumnFilterDescriptor[] getConfigViewsTableFilterCriteria() {
    return m_cfdConfigViewsTable;
  }


  public int getConfigViewsTableFilteredRowCount() {
    // todo: add code to return the number of rows after filtering based on this information
    return 0;
  }

  public void setConfigViewsTableSelection(int[] selected) throws IllegalUserDataException {
    m_iConfigViewsTableSelection = selected;
  }


  public int[] getConfigViewsTableSelection() {
    return m_iConfigViewsTableSelection;
  }

  /**
   * The index must lie within lstSolutionViews, or List.set throws IndexOutOfBoundsException.
   */
  public void setConfigViewsTableRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
    //todo: throw exception in case of error
  	lstSolutionViews.set(index, items);
  }

  public ItemDescriptor[] getConfigViewsTableRowAt(int index) {
    return lstSolutionViews.get(index);
  }

  /**
   * Matches the size of lstSolutionViews because initializeTable adds exactly one row per
   * available view; the count is 0 before load.
   */
  public int getConfigViewsTableRowCount() {
  	if (m_vAvailableCV == null)
  		return 0;
  	return m_vAvailableCV.size();
  }
  
  public int getConfigViewsTableRowStatus() {
    return 3;
  }

  public ColumnDescriptor[] getConfigViewsTableRowStructure() {
    return m_cdConfigViewsTableStructure;
  }


  public void load() {
  	 // A new list on every load, so reloading replaces the rows instead of appending to them.
  	 lstSolutionViews = new ArrayList<ItemDescriptor[]>();
  	 
    UserManagement userMgmt = (UserManagement) m_userContext.getUserObject();
    User user = (User)userMgmt.getObject( "User" );
    m_UserName = user.getUserName();
  	// Available views are looked up with the User object, preferred ones with just the name.
  	m_vAvailableCV = AMCMonitorManager.getConfigViews(user);
  	m_vPreferredCV = AMCMonitorManager.getPreferredCV(m_UserName);
  	// The selection starts empty, not null, so an action before any selection stores an empty
  	// preference vector.
  	m_iConfigViewsTableSelection = new int[0];
  	m_cdConfigViewsTableStructure = new ColumnDescriptor[0];
  	initializeTable();
  }

  /**
   * Row i gets the cells "CV_N_i" (name), "CV_IS_PREF_i" (localized true/false) and "CV_D_i"
   * (value); for example, the third view uses "CV_N_2". These IDs must stay the same as the ones
   * the mark and unmark methods write.
   */
  private void initializeTable() {
  	ItemDescriptor[] row = null;
  	if (m_vAvailableCV != null) {
  		for (int iIndex = 0; iIndex < m_vAvailableCV.size(); iIndex++) {
  			row = new ItemDescriptor[3];
  			IDNameValueHolder holder = (IDNameValueHolder)m_vAvailableCV.get(iIndex);
  			row[0] = new ItemDescriptor("CV_N_" + iIndex, holder.getName());
  			// The preferred vector holds view IDs, not holders; if it is null, every row shows
  			// false.
  			if ((m_vPreferredCV != null) && (m_vPreferredCV.contains(holder.getID())))
  				row[1] = new ItemDescriptor("CV_IS_PREF_" + iIndex, AMCUtils.getTMSLabel("BOOLEAN_TRUE", m_utm.getLocale()));
  			else
  			  row[1] = new ItemDescriptor("CV_IS_PREF_" + iIndex, AMCUtils.getTMSLabel("BOOLEAN_FALSE", m_utm.getLocale()));
  			row[2] = new ItemDescriptor("CV_D_" + iIndex, holder.getValue());
  			lstSolutionViews.add(row);
  		}
  	}
  	
  }
  
  public void save() {
  }

  public void setUTM(UserTaskManager utm) {
    m_utm = utm;
  }

  public void setUserContext(UserContext context) {
    m_userContext = context;
  }

  public void actionPerformed(TaskActionEvent event) {
    String command = event.getActionCommand();

    // The UI elements are stored and the table refreshed before the selection is read below.
    m_utm.storeAllElements();
    m_utm.refreshElement("ConfigViewTable");

    // DISABLE_PREFERRED and any other command take the unmark path.
    if( ENABLE_PREFERRED.equals(command))
    {
    	markPreferredSolutionViews();
    }
    else
    	unmarkPreferredSolutionViews();
  }
  
  
  /**
   * Set the Preferred Solution Views
   */
  private void markPreferredSolutionViews()
  {
  	Vector vUsersPreference = new Vector();
  	int chosenIndex = 0;
  	IDNameValueHolder holder = null;
  	IDNameValueHolder[] preferredSVHolders = null;
  	
  	// A null selection skips storing and messages, but the selection reset and refresh below still
  	// run.
  	if((null != m_iConfigViewsTableSelection))
  	{
  		preferredSVHolders = new IDNameValueHolder[m_iConfigViewsTableSelection.length];
  	  
  		for (int i = 0; i < m_iConfigViewsTableSelection.length; i++ )
  		{
  		  chosenIndex = m_iConfigViewsTableSelection[i];
  		  // Selection indices go straight into m_vAvailableCV, so each must be within its size.
  		  holder = (IDNameValueHolder)m_vAvailableCV.elementAt(chosenIndex);
  		  vUsersPreference.add(holder.getID());
  		  preferredSVHolders[i] = holder;
  		}

  		// The IDs go in as the additions with null removals; a true return counts as an error, so
  		// only false shows success.
  		boolean errorOccurred = 
  			AMCMonitorManager.storeUserCVPreferences(m_UserName, vUsersPreference, null );
  		if ( !errorOccurred ) {
  			AMCUtils.showMessagePanel(
  					AMCUtils.getTMSMessage("USER_PREF_SAVE_CV_SUCCESS",
  							m_userContext.getLocale()),
  							AMCUtils.getTMSLabel("SUCCESS_TITLE",
  									m_userContext.getLocale()), m_utm,
  									m_userContext.getLocale());
  		} else {
  			AMCUtils.showErrorMessagePanel(
  					AMCUtils.getTMSMessage("USER_PREF_SAVE_CV_ERROR",
  							m_userContext.getLocale()),
  							AMCUtils.getTMSLabel("ERROR_MESSAGE_TITLE",
  									m_userContext.getLocale()), m_utm,
  									m_userContext.getLocale());
  		}
  		
  		ItemDescriptor[] rows = null;
  		// Only the selected rows are rebuilt with the true label; for a selection {0, 2}, rows 0
  		// and 2 change and m_vPreferredCV is left as loaded.
  		if ( null != preferredSVHolders && preferredSVHolders.length > 0 )
  		{
  			for (int iIndex = 0; iIndex < preferredSVHolders.length; iIndex++)
        {
  	      rows = new ItemDescriptor[3];
  	      int selectedRowIndex = m_iConfigViewsTableSelection[iIndex];
  	      IDNameValueHolder prefHolder = preferredSVHolders[iIndex];
      		        			
  	      rows[0] = new ItemDescriptor("CV_N_" + selectedRowIndex, prefHolder.getName());
  	      rows[1] = new ItemDescriptor("CV_IS_PREF_" + selectedRowIndex, AMCUtils.getTMSLabel("BOOLEAN_TRUE", m_utm.getLocale()));
  	      rows[2] = new ItemDescriptor("CV_D_" + selectedRowIndex, prefHolder.getValue());
  	      lstSolutionViews.set(selectedRowIndex, rows);
        }
  		}
  	}
  	// Cleared so a later action without a new selection skips storing.
  	m_iConfigViewsTableSelection = null;
  	m_utm.storeAllElements();
  	m_utm.refreshElement("ConfigViewTable");
  }
  
  /**
   * Mirrors the mark method: IDs are passed as removals with null additions, and the rebuilt rows
   * get the false label.
   */
  private void unmarkPreferredSolutionViews()
  {
  	Vector vUsersPreference = new Vector();
  	int chosenIndex = 0;
  	IDNameValueHolder holder = null;
  	IDNameValueHolder[] preferredSVHolders = null;

  	if((null != m_iConfigViewsTableSelection))
  	{
  		preferredSVHolders = new IDNameValueHolder[m_iConfigViewsTableSelection.length];
  	  
  		for (int i = 0; i < m_iConfigViewsTableSelection.length; i++ )
  		{
  		  chosenIndex = m_iConfigViewsTableSelection[i];
  		  holder = (IDNameValueHolder)m_vAvailableCV.elementAt(chosenIndex);
  		  vUsersPreference.add(holder.getID());
  		  preferredSVHolders[i] = holder;
  		}
  		
  		boolean errorOccurred = 
  			AMCMonitorManager.storeUserCVPreferences(m_UserName, null, vUsersPreference );
  		if ( !errorOccurred ) {
  			AMCUtils.showMessagePanel(
  					AMCUtils.getTMSMessage("USER_PREF_SAVE_CV_SUCCESS",
  							m_userContext.getLocale()),
  							AMCUtils.getTMSLabel("SUCCESS_TITLE",
  									m_userContext.getLocale()), m_utm,
  									m_userContext.getLocale());
  		} else {
  			AMCUtils.showErrorMessagePanel(
  					AMCUtils.getTMSMessage("USER_PREF_SAVE_CV_ERROR",
  							m_userContext.getLocale()),
  							AMCUtils.getTMSLabel("ERROR_MESSAGE_TITLE",
  									m_userContext.getLocale()), m_utm,
  									m_userContext.getLocale());
  		}
  		ItemDescriptor[] rows = null;
  		if ( null != preferredSVHolders && preferredSVHolders.length > 0 )
  		{
  			for (int iIndex = 0; iIndex < preferredSVHolders.length; iIndex++)
        {
  	      rows = new ItemDescriptor[3];
  	      int selectedRowIndex = m_iConfigViewsTableSelection[iIndex];
  	      IDNameValueHolder prefHolder = preferredSVHolders[iIndex];
      		        			
  	      rows[0] = new ItemDescriptor("CV_N_" + selectedRowIndex, prefHolder.getName());
  	      rows[1] = new ItemDescriptor("CV_IS_PREF_" + selectedRowIndex, AMCUtils.getTMSLabel("BOOLEAN_FALSE", m_utm.getLocale()));
  	      rows[2] = new ItemDescriptor("CV_D_" + selectedRowIndex, prefHolder.getValue());
  	      lstSolutionViews.set(selectedRowIndex, rows);
  	      // Refreshes once per rewritten row, in addition to the refresh after the loop.
  	      m_utm.refreshElement("ConfigViewTable");
        }
  		}
  	}
  	m_iConfigViewsTableSelection = null;
  	m_utm.storeAllElements();
  	m_utm.refreshElement("ConfigViewTable");
  }
}
