package com.ibm.di.amc.configadm;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.IDNameValueHolder;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Data bean for the local AM variable table of one config view. Rows are read from localAMList,
 * which is fetched by selectedConfigViewID, so that ID must be set before load() or any action.
 */
public class ManageLocalAMVarBean implements DataBean, TaskActionListener {

	/**
	 * Logger for writing out diagnostic/error messages
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.di.amc");

	private ItemDescriptor m_idLocalAMTable[][];
	private ColumnDescriptor m_cdLocalAMTableStructure[];
	private int m_iLocalAMTableSelection[];
	private int selectedConfigViewID;
	private UserTaskManager utm;
	private UserTaskManager parent_utm;
	private UserContext userConetxt;
	private Vector localAMList;

	/**
	 * Getter method for the userConetxt field.
	 * @return Returns the userConetxt.
	 */
	public UserContext getUserConetxt() {
		return userConetxt;
	}

	/**
	 * Setter method for the userConetxt field.
	 * @param userConetxt The userConetxt to set.
	 */

	public void setUserConetxt(UserContext userConetxt) {
		this.userConetxt = userConetxt;
	}

	/**
	 * Getter method for the selectedConfigViewID field.
	 * @return Returns the selectedConfigViewID.
	 */
	public int getSelectedConfigViewID() {
		return selectedConfigViewID;
	}

	/**
	 * Setter method for the selectedConfigViewID field.
	 * @param selectedConfigViewID The selectedConfigViewID to set.
	 */
	public void setSelectedConfigViewID(int selectedConfigViewID) {
		this.selectedConfigViewID = selectedConfigViewID;
	}

	/**
	 * Required method to return a Capabilities object for the bean
	 */
	public Capabilities getCapabilities() {
		return null;
	}

	/**
	 * Sets the indexes of the currently selected table rows.
	 * 
	 * @param selected the indexes of the currently selection rows flag
	 * 
	 * @exception IllegalUserDataException
	 *                 If the invalid index found
	 */
	public void setLocalAMTableSelection(int[] selected) throws IllegalUserDataException {
		m_iLocalAMTableSelection = selected;
	}

	/*************************************************************************************************************************************************************
	 * Returns the indexes of the currently selected table rows.
	 * 
	 * @return the indexes of the specified rows.
	 */
	public int[] getLocalAMTableSelection() {
		return m_iLocalAMTableSelection;
	}

	/*************************************************************************************************************************************************************
	 * Setter method for the table of data. Sets the row at the specified index.
	 * 
	 * @param index
	 *            Index of the row
	 * @param objectArray
	 *            The row items
	 * @exception IllegalUserDataException
	 *                If the row data is invalid
	 */

	public void setLocalAMTableRowAt(int index, ItemDescriptor[] objectArray) throws IllegalUserDataException {
		this.m_idLocalAMTable[index] = objectArray;
	}

	/**
	 * Getter method for the table of data. Returns the name and value of the local variable at the specified index.
	 * 
	 * @param index
	 *            Index of the row
	 * @return The row items
	 */
	public ItemDescriptor[] getLocalAMTableRowAt(int index) {

		// The row always has two entries. If the index is out of range or the element is not an
		// IDNameValueHolder, the exception is logged and the row comes back with null entries. For
		// index 2 the item names are "Name_2" and "Value_2".
		ItemDescriptor row[] = new ItemDescriptor[2];
		if (localAMList != null && localAMList.size() >= 0) {
			IDNameValueHolder valHolder = null;
			try {
				valHolder = (IDNameValueHolder) localAMList.elementAt(index);
				row[0] = new ItemDescriptor("Name_" + index, valHolder.getName());
				row[1] = new ItemDescriptor("Value_" + index, valHolder.getValue());
			} catch (Exception ex) {
				logger.log(Level.WARNING, "", ex);
			}

			return row;
		} else
			return row;

	}

	/*************************************************************************************************************************************************************
	 * Required method to return the number of rows in the table. 
	 * 
	 * @return the number of table rows.
	 */
	public int getLocalAMTableRowCount() {
		// A null list means no successful fetch yet and counts as zero rows.
		if (localAMList == null || localAMList.size() == 0) {
			return 0;
		} else {
			return localAMList.size();
		}
	}

	/*************************************************************************************************************************************************************
	 * Required method to control whether a row is editable or not.
	 * 
	 * @return the row status of the table.
	 * 
	 */
	public int getLocalAMTableRowStatus() {
		return 3;
	}

	/*************************************************************************************************************************************************************
	 * Required method to supply the column information for the table.
	 * 
	 * @return columnNumber structure information for the table.
	 */
	public ColumnDescriptor[] getLocalAMTableRowStructure() {
		return this.m_cdLocalAMTableStructure;
	}

	/**************************************************************************************************************************************************************
	 * Load the data that will be displayed to the user.
	 */
	public void load() {
		// The list is fetched first. The structure and table arrays are reset to empty, since rows
		// come from getLocalAMTableRowAt instead.
		setAMVariablesList();
		m_cdLocalAMTableStructure = new ColumnDescriptor[0];
		m_idLocalAMTable = new ItemDescriptor[0][0];
	}

	/**
	 * This method is used to save the current set of data.
	 */
	public void save() {

	}

	public void verifyChanges() throws IllegalUserDataException {

	}

	/**
	 * This method is called by the UTM when an action is taken by the user
	 * when interacting with the page provided by the UTM.
	 *
	 * @param event		The object that defines the action.
	 */
	public void actionPerformed(TaskActionEvent event) {
		String command = event.getActionCommand();
		utm.storeElement("LocalAMVar");
		if (command.equals("ContextMenu3.Add")) {
			launchAddAMVar();

		} else if (command.equals("ContextMenu3.Del")) {
			launchRemoveAMVar();

		} else if (command.equals("ContextMenu3.Edit")) {
			launchEditAMVar();

		}
		// Every command, including unrecognised ones, ends by refetching the list and refreshing
		// the page, so added, deleted or edited variables show up.
		setAMVariablesList();
		utm.refreshAllElements();
	}

	private void launchAddAMVar() {
		try {
			// Create a bean
			AddLocalAMVarBean localAMBean = new AddLocalAMVarBean();
			Properties myProperties = new Properties();
			myProperties.put("@AddAMVar", "HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);

			// The dialog is a child task of this bean's UTM, using panel "AddAMVar" from the same
			// AUIML file. The bean is wired to its UTM, user context and view ID before load(),
			// and invoke() comes last.
			UserTaskManager localAM_utm = new UserTaskManager("com.ibm.di.amc.configadm.ManageConfigView", myProperties, "AddAMVar", new DataBean[] {
				localAMBean
			}, null, this.getUtm());
			localAM_utm.addTaskActionListener(localAMBean);
			localAMBean.setUtm(localAM_utm);
			// Set a Handle to UserContext in bean
			localAMBean.setUserContext(this.getUserConetxt());
			// Ties the new variable to the config view whose list is shown.
			localAMBean.setCv_ID(this.getSelectedConfigViewID());
			localAMBean.load();
			localAM_utm.invoke();

		} catch (Exception ex) {
			logger.log(Level.WARNING, "", ex);

		}

	}

	private void launchRemoveAMVar() {

		AMCConfigManager amManager = AMCConfigManager.getInstance();

		// Only the first selected row is used. An empty selection shows a localized error and
		// deletes nothing.
		if (m_iLocalAMTableSelection.length <= 0) {
			//Get Error message for the deleting variable and show to the user
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_LOCAL_AM_FOR_DELETE", this.userConetxt.getLocale()), this.utm, this.userConetxt.getLocale());
			return;
		} else {
			try {
				//Get the selected variable name
				int selectedIndex = m_iLocalAMTableSelection[0];
				// The selection index is looked up in localAMList as last fetched, so it must line
				// up with the displayed rows. Deletion goes by name alone, and a bad index is
				// logged without deleting anything.
				String selectedLocalAMName = ((IDNameValueHolder) localAMList.elementAt(selectedIndex)).getName();
				//Delete the variable
				amManager.deleteAMVariables(selectedLocalAMName);
			} catch (Exception ex) {
				logger.log(Level.WARNING, "", ex);
				String errorText = ex.getLocalizedMessage() != null ? ex.getLocalizedMessage() : ex.toString();
				AMCUtils.showErrorMessage(errorText, this.utm, this.userConetxt.getLocale());
			}
		}

	}
	private void launchEditAMVar() {
		String localAMName = null;
		String value = null;

		try {
			// Only the first selected row is edited. An empty selection shows a localized error
			// and opens no dialog.
			if (m_iLocalAMTableSelection.length <= 0) {
				AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_LOCAL_AM_FOR_EDIT", this.userConetxt.getLocale()), this.utm, this.userConetxt.getLocale());
				return;
			} else {
				//Get the selected variable's value and name
				int selectedIndex = m_iLocalAMTableSelection[0];
				localAMName = ((IDNameValueHolder) localAMList.elementAt(selectedIndex)).getName();
				value = ((IDNameValueHolder) localAMList.elementAt(selectedIndex)).getValue();
			}

			AddLocalAMVarBean localAMBean = new AddLocalAMVarBean();

			Properties myProperties = new Properties();
			myProperties.put("@AddAMVar", "HELPTYPE:eclipse;HELPPLUGIN:"+AMCConstants.AMC_HELP_PLUGIN_NAME);

			UserTaskManager localAM_utm = new UserTaskManager("com.ibm.di.amc.configadm.ManageConfigView", myProperties, "AddAMVar", new DataBean[] {
				localAMBean
			}, null, this.getUtm());
			localAM_utm.addTaskActionListener(localAMBean);
			localAMBean.setUtm(localAM_utm);
			// Set a Handle to UserContext in bean
			localAMBean.setUserContext(this.getUserConetxt());
			localAMBean.setCv_ID(this.getSelectedConfigViewID());
			// Name and value come from the selected row and are handed to the bean before load(),
			// reusing the add dialog in edit mode.
			localAMBean.setEditMode(true);
			//Set the edit mode as true and pass variable name and value. This will be used to modify the selected variable
			localAMBean.setAMVarName(localAMName);
			localAMBean.setAMValue(value);
			localAMBean.load();
			localAM_utm.invoke();
		} catch (Exception ex) {
			logger.log(Level.WARNING, "", ex);

		}
	}
	/**
	 * @return Returns the parent_utm.
	 */
	public UserTaskManager getParent_utm() {
		return parent_utm;
	}
	/**
	 * @param parent_utm The parent_utm to set.
	 */
	public void setParent_utm(UserTaskManager parent_utm) {
		this.parent_utm = parent_utm;
	}
	/**
	 * @return Returns the utm.
	 */
	public UserTaskManager getUtm() {
		return utm;
	}
	/**
	 * @param utm The utm to set.
	 */
	public void setUtm(UserTaskManager utm) {
		this.utm = utm;
	}

	/**
	 * Sets the Local AM variable to the bean
	 *
	 */
	private void setAMVariablesList() {
		try {
			// If the fetch fails, localAMList keeps its previous value (null before the first
			// success), so the table shows the old rows or none.
			localAMList = AMCConfigManager.getInstance().getALLAMLocalVariables(this.getSelectedConfigViewID());
		} catch (Exception ex) {
			logger.log(Level.WARNING, "", ex);
		}
	}
}
