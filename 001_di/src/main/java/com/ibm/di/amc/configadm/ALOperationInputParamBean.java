/*
 * A UI data bean collects input values for one operation of an AssemblyLine and then starts that
 * AssemblyLine with them. Before load runs, callers inject the task manager, the user context, the
 * AssemblyLine config, the operation name, the config instance, the AssemblyLine name and an
 * optional server session through setters. load asks ConfigViewReportManager for the init and
 * operation attribute names, sizes the two backing tables, and shows or hides each table. The
 * framework writes edited rows back through the row setters, and verifyChanges turns those rows
 * into Entry objects and starts the AssemblyLine through a TaskCallBlock.
 */
package com.ibm.di.amc.configadm;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.remote.ConfigInstance;
import com.ibm.di.api.remote.Session;
import com.ibm.di.config.interfaces.AssemblyLineConfig;
import com.ibm.di.entry.Entry;
import com.ibm.di.server.TaskCallBlock;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ALOperationInputParamBean implements DataBean,
		TaskActionListener {

	/**
	 * Each row is a [name, value] descriptor pair written by setInitAttrTableRowAt. load sizes it
	 * to the init attribute count, and startALWithOperation reads it.
	 */
	private ItemDescriptor[][] m_idInitAttrTable;

	private ColumnDescriptor[] m_cdInitAttrTableStructure;

	private int[] m_iInitAttrTableSelection;

	private ItemDescriptor[][] m_idOperationAttributeTable;

	private ColumnDescriptor[] m_cdOperationAttributeTableStructure;

	private int[] m_iOperationAttributeTableSelection;

	private UserTaskManager m_utm = null;

	private UserContext m_userCtx;

	private AssemblyLineConfig m_ALConfig;

	private String m_selectedOperation;

	private ConfigViewReportManager m_ReportManager = new ConfigViewReportManager();

	/**
	 * Attribute names from the report manager. The row getters and row counts read these names,
	 * not the edited tables.
	 */
	private Vector m_vInitAttributes;

	private Vector m_vOperationAttributes;

	/**
	 * Both flags start true and are recomputed on each load. When both end up false, load hides
	 * String1 and shows a no-parameters message.
	 */
	private boolean m_areInitAttrPresent = true;

	private boolean m_areOperAttrPresent = true;

	private ConfigInstance m_configInstance;

	private String m_ALName;
	
	private static final Logger logger = Logger.getLogger("com.ibm.di.amc");
	
	private Session m_serverSession;

	public ALOperationInputParamBean() {
		super();
	}

	public void setInitAttrTableSelection(int[] selected)
			throws IllegalUserDataException {
		m_iInitAttrTableSelection = selected;
	}

	public int[] getInitAttrTableSelection() {
		return m_iInitAttrTableSelection;
	}

	public void setInitAttrTableRowAt(int index, ItemDescriptor[] items)
			throws IllegalUserDataException {
		// The table must already be allocated by load, and index must be below the attribute
		// count, or the array store throws.
		m_idInitAttrTable[index] = items;
	}

	public ItemDescriptor[] getInitAttrTableRowAt(int index) {
		// Rows at or past the vector size come back with both cells null. With attributes [a, b],
		// index 1 yields "OP_INIT_ATTRIBUTE_1" titled b and an empty "OP_INIT_ATTR_VALUE_1" cell.
		ItemDescriptor[] row = new ItemDescriptor[2];
		if (m_vInitAttributes != null && m_vInitAttributes.size() > index) {
			String intAttribute = (String) m_vInitAttributes.get(index);
			row[0] = new ItemDescriptor("OP_INIT_ATTRIBUTE_" + index,
					intAttribute);
			row[1] = new ItemDescriptor("OP_INIT_ATTR_VALUE_" + index, "");
		}
		return row;
	}

	public int getInitAttrTableRowCount() {
		if (m_vInitAttributes == null)
			return 0;
		return m_vInitAttributes.size();
	}

	public int getInitAttrTableRowStatus() {
		return 3;
	}

	public ColumnDescriptor[] getInitAttrTableRowStructure() {
		return m_cdInitAttrTableStructure;
	}

	public void setOperationAttributeTableSelection(int[] selected)
			throws IllegalUserDataException {
		m_iOperationAttributeTableSelection = selected;
	}

	public int[] getOperationAttributeTableSelection() {
		return m_iOperationAttributeTableSelection;
	}

	public void setOperationAttributeTableRowAt(int index, ItemDescriptor[] items)
			throws IllegalUserDataException {
		m_idOperationAttributeTable[index] = items;
	}

	public ItemDescriptor[] getOperationAttributeTableRowAt(int index) {
		ItemDescriptor[] row = new ItemDescriptor[2];
		// Mirrors getInitAttrTableRowAt, using the operation attribute vector and the
		// OP_ATTRIBUTE_/OP_ATTR_VALUE_ id prefixes.
		if (m_vOperationAttributes != null
				&& m_vOperationAttributes.size() > index) {
			String opAttribute = (String) m_vOperationAttributes.get(index);
			row[0] = new ItemDescriptor("OP_ATTRIBUTE_" + index, opAttribute);
			row[1] = new ItemDescriptor("OP_ATTR_VALUE_" + index, "");
		}
		return row;
	}

	public int getOperationAttributeTableRowCount() {
		if (m_vOperationAttributes == null)
			return 0;
		return m_vOperationAttributes.size();
	}

	public int getOperationAttributeTableRowStatus() {
		return 3;
	}

	public ColumnDescriptor[] getOperationAttributeTableRowStructure() {
		return m_cdOperationAttributeTableStructure;
	}

	public Capabilities getCapabilities() {
		return null;
	}

	/**
	 * Starts the AssemblyLine with the selected operation.
	 */
	public void verifyChanges() throws IllegalUserDataException {
		// Entry parse errors reach the framework as IllegalUserDataException. A failure while
		// starting the AssemblyLine only shows a message, so this method then returns normally.
		startALWithOperation();
	}

	/**
	 * This is used to set Operation Initialization Attributes and Operation
	 * Attributes to corresponding tables
	 */
	public void load() {
		m_utm.setValue("SelectedOperationLabel", AMCUtils.getTMSLabel(
				"SELECTED_OPERATION_LABEL",
				new String[] { m_selectedOperation }, m_userCtx.getLocale()));
		// The flag passed to getInitAttributes is true when there is no session or the server
		// reports version "6.1", and false for any other version.
		if(m_serverSession != null){
			String version = TDISessionFactory.getInstance().getServerVersion(m_serverSession);
			if (version.equals("6.1")) {
				m_vInitAttributes = m_ReportManager.getInitAttributes(
						m_ALConfig, true);
			}
			else {
				m_vInitAttributes = m_ReportManager.getInitAttributes(
						m_ALConfig, false);
			}
		}
		else{
			m_vInitAttributes = m_ReportManager.getInitAttributes(m_ALConfig,
					true);
		}
		m_vOperationAttributes = m_ReportManager.getOperationAttributes(
				m_ALConfig, m_selectedOperation);
		// Both tables are re-created on every load, which discards rows written earlier, so edits
		// must arrive after load and before verifyChanges.
		m_idInitAttrTable = new ItemDescriptor[m_vInitAttributes.size()][2];
		m_idOperationAttributeTable = new ItemDescriptor[m_vOperationAttributes
				.size()][2];
		// Column structures and selections are reset to empty arrays, so no row starts out
		// selected.
		m_cdInitAttrTableStructure = new ColumnDescriptor[0];
		m_iInitAttrTableSelection = new int[0];
		m_cdOperationAttributeTableStructure = new ColumnDescriptor[0];
		m_iOperationAttributeTableSelection = new int[0];
		if (m_vInitAttributes != null && m_vInitAttributes.size() > 0) {
			m_utm.setShown("InitAttrTable", true);
			m_utm.setEnabled("InitAttrTable", true);
			m_areInitAttrPresent = true;
		} else {
			m_utm.setShown("InitAttrTable", false);
			m_utm.setEnabled("InitAttrTable", false);
			m_areInitAttrPresent = false;
		}
		if (m_vOperationAttributes != null && m_vOperationAttributes.size() > 0) {
			m_utm.setShown("OpAttrTable", true);
			m_utm.setEnabled("OpAttrTable", true);
			m_areOperAttrPresent = true;
		} else {
			m_utm.setShown("OpAttrTable", false);
			m_utm.setEnabled("OpAttrTable", false);
			m_areOperAttrPresent = false;
		}
		// The message is shown only when both attribute lists are empty; if either list has
		// entries, String1 keeps its previous visibility.
		if (!m_areInitAttrPresent && !m_areOperAttrPresent) {
			m_utm.setShown("String1", false);
			AMCUtils.showMessage(AMCUtils.getTMSMessage(
					"NO_INPUT_PARAMETERS_FOR_AL_OPERATION", m_userCtx
							.getLocale()), m_utm, m_userCtx.getLocale());
		}
	}

	public void save() {
	}

	public void actionPerformed(TaskActionEvent event) {
	}

	/**
	 * This is for starting assemblyLine with selected operation
	 */
	private void startALWithOperation() {
		String attrName = null;
		String attrValue = null;
		Entry opInitEntry = null;
		Entry opAttrEntry = null;
		// An Entry is created only when the table has rows, so the call block gets init params
		// only if at least one init attribute exists.
		if (m_idInitAttrTable.length > 0)
			opInitEntry = new Entry();
		for (int i = 0; i < m_idInitAttrTable.length; i++) {
			attrName = m_idInitAttrTable[i][0].getTitle();
			attrValue = m_idInitAttrTable[i][1].getTitle();
			// A value wrapped as "Entry[...]" is parsed into a nested Entry, and anything else is
			// stored as the plain string. For example, "abc" is stored as is, while "Entry[x]"
			// goes to parseToEntry.
			if (attrValue.startsWith("Entry[") && attrValue.endsWith("]")) {
				try {
					Entry entry = AMCUtils.parseToEntry(attrValue);
					opInitEntry.addAttributeValue(attrName, entry);
				} catch (Exception ex) {
					logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("ERROR_WHILE_PARSING_ENTRY_STRING", 
							new String [] {attrValue}), ex);
					AMCUtils.showErrorMessage(AMCUtils.getTMSMessage(
							"ERROR_WHILE_PARSING_ENTRY_STRING", new String[] {attrValue},
							m_userCtx.getLocale()), AMCUtils.getTMSLabel(
							"ERROR_MESSAGE_TITLE", m_userCtx.getLocale()), m_utm);
					// Throwing here stops the method before the AssemblyLine is started, so a
					// single bad value blocks the whole start.
					throw new IllegalUserDataException();
				}
			} else
				opInitEntry.addAttributeValue(attrName, attrValue);
		}
		if (m_idOperationAttributeTable.length > 0)
			opAttrEntry = new Entry();
		for (int i = 0; i < m_idOperationAttributeTable.length; i++) {
			attrName = m_idOperationAttributeTable[i][0].getTitle();
			attrValue = m_idOperationAttributeTable[i][1].getTitle();
			// Same wrapping rule as for init attributes, but any parse failure is reported under
			// the ".2" message key.
			if (attrValue.startsWith("Entry[") && attrValue.endsWith("]")) {
				try {
					Entry entry = AMCUtils.parseToEntry(attrValue);
					opAttrEntry.addAttributeValue(attrName, entry);
				} catch (Exception ex) {
					logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("ERROR_WHILE_PARSING_ENTRY_STRING.2", 
						new String[] {attrValue}), ex);
					AMCUtils.showErrorMessage(AMCUtils.getTMSMessage(
							"ERROR_WHILE_PARSING_ENTRY_STRING.2",
							new String[] {attrValue}, m_userCtx.getLocale()), AMCUtils
							.getTMSLabel("ERROR_MESSAGE_TITLE", m_userCtx
									.getLocale()), m_utm);
					throw new IllegalUserDataException();
				}
			} else
				opAttrEntry.addAttributeValue(attrName, attrValue);
		}
		
		// The operation name is always set. Init values go in as operation init params, and
		// operation attribute values go in as the initial work entry.
		TaskCallBlock tcb = new TaskCallBlock();
		tcb.setALOperation(m_selectedOperation);
		if(opInitEntry != null)
			tcb.setOperationInitParams(opInitEntry);
		if(opAttrEntry != null)
			tcb.setInitialWorkEntry(opAttrEntry);
		try{
			// An exception from startAssemblyLine is caught and shown with the AssemblyLine name,
			// and it is not rethrown.
			m_configInstance.startAssemblyLine(m_ALName, tcb);
		}
		catch(Exception ex) {
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("AL_START_FAILED_WITH_OPERATION", m_ALName, 
					m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
		}
		
	}

	/**
	 * @param utm
	 *            The m_utm to set.
	 */
	public void setUTM(UserTaskManager utm) {
		this.m_utm = utm;
	}

	/**
	 * @param m_userCtx
	 *            The m_userCtx to set.
	 */
	public void setUserContext(UserContext m_userCtx) {
		this.m_userCtx = m_userCtx;
	}

	/**
	 * @param alConfig
	 *            The alConfig to set.
	 */
	public void setSelectedAssemblyLine(AssemblyLineConfig alConfig) {
		this.m_ALConfig = alConfig;
	}

	/**
	 * @param op
	 *            The Operation to set.
	 */
	public void setSelectedOperation(String op) {
		this.m_selectedOperation = op;
	}

	/**
	 * Required to start the Assembly Line with the selected operation
	 * as a parameter, need the configInstance through which the task call
	 * block should be issued.
	 * @param configInstance
	 */
	public void setConfigInstance(ConfigInstance configInstance) {
		this.m_configInstance = configInstance;
	}
	
	/**
	 * Name of the AssemblyLine to start.
	 */
	public void setSelectedALName(String selectedALName) {
		this.m_ALName = selectedALName;
	}
	
	/**
	 * load uses the session only to choose the getInitAttributes flag. A null session selects
	 * true.
	 */
	public void setSelectedServerSession(Session serverSession) {
		this.m_serverSession = serverSession;
	}

}
