/*
 * Backs a configuration table on the FOS panel that always reports three rows. getTableConfRowAt
 * builds each row on demand as one cell named "configuration" plus the index, so rows stored
 * through setTableConfRowAt are never read back. load() allocates the row array, so it must run
 * before setTableConfRowAt.
 */
package com.ibm.di.amc.opstatus;

import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;

	public class FOSConfigBean implements DataBean {
	    
		// Private fields
	private ItemDescriptor[][] m_idTableConf;
	private ColumnDescriptor[] m_cdTableConfStructure;
	private int[] m_iTableConfSelection;

		/////////////////////////////////////////////////////
		// Public methods
		public void setTableConfSelection(int[] selected) throws IllegalUserDataException {
			m_iTableConfSelection = selected;
		}
		public int[] getTableConfSelection() {
			return m_iTableConfSelection;
		}
		
		/**
		 * The index must fall in 0..2 after load(); before load() the array is null.
		 */
		public void setTableConfRowAt(int index, ItemDescriptor[] row) throws IllegalUserDataException {
			m_idTableConf[index] = row;
		}
		public ItemDescriptor[] getTableConfRowAt(int index) {
			ItemDescriptor[] id = new ItemDescriptor[1];
			// Index 1 gives a cell whose two arguments are both "configuration1".
			id[0] = new ItemDescriptor( "configuration" + index , "configuration" + index );
			return id;
		}
		public int getTableConfRowCount() {
			return 3;
		}
		/**
		 * Returns 3, the same value as the row count.
		 */
		public int getTableConfRowStatus() {
			return 3;
		}
		public ColumnDescriptor[] getTableConfRowStructure() {
			return m_cdTableConfStructure;
		}
		
		public Capabilities getCapabilities() {
			return null;
		}
		
		public void verifyChanges() throws IllegalUserDataException {
		}
		
		public void load() {
			// load() resets the table to one empty row per reported row, and its structure and the selection to empty arrays.
			m_idTableConf = new ItemDescriptor[getTableConfRowCount()][0];
			m_cdTableConfStructure = new ColumnDescriptor[0];
			m_iTableConfSelection = new int[0];
		}
		
		public void save() {
			
		}
		
	}
