package com.ibm.di.amc.propstore;

import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.ColumnFilterDescriptor;
import com.ibm.ui.framework.ColumnSortDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;

/**
 * Data bean holding a property list table.
 * 
 */
public class ManagePropertyStoreBean implements DataBean, TaskActionListener { 
	/** PropertyListTable structure and content */
    private ItemDescriptor[][] m_idPropertyListTable;
    private ColumnDescriptor[] m_cdPropertyListTableStructure;

    /** PropertyListTable selection */
    private int[] m_iPropertyListTableSelection;
    
    /** PropertyListTable filter and sort criterion */
    private ColumnFilterDescriptor[] m_cfdPropertyListTable;
    private ColumnSortDescriptor[] m_csdPropertyListTable;
    
    /**
	* Sets the table sort criteria for the bean.
	*
	*/
    public void setPropertyListTableSortCriteria(ColumnSortDescriptor[] a_sortDescriptor) {
        // Sort and filter criteria are only stored; nothing in this bean applies them to the rows.
        m_csdPropertyListTable = a_sortDescriptor;
    }
    
    /**
	* Returns the table sort criteria for the bean.
	*
	*/
    public ColumnSortDescriptor[] getPropertyListTableSortCriteria() {
        return m_csdPropertyListTable;
    }
    
    /**
	* Sets the table filter criteria for the bean.
	*
	*/
    public void setPropertyListTableFilterCriteria(ColumnFilterDescriptor[] a_filterDescriptor) {
        m_cfdPropertyListTable = a_filterDescriptor;
    }
    
    /**
	* Returns the table filter criteria for the bean.
	*
	*/
    public ColumnFilterDescriptor[] getPropertyListTableFilterCriteria() {
        return m_cfdPropertyListTable;
    }
    
    /**
	* Returns the table number of filtered rows for the bean.
	*
	*/
    public int getPropertyListTableFilteredRowCount() {
        // Always zero; the filter criteria stored here never change this count.
        return 0;
    }
    
    /**
	* Sets the table selection for the bean.
	*
	*/
    public void setPropertyListTableSelection(int[] a_selection) throws IllegalUserDataException {
        // Stored as given; the indices are not checked against the row count.
        m_iPropertyListTableSelection = a_selection;
    }
    
    /**
	* Returns the table selection for the bean.
	*
	*/
    public int[] getPropertyListTableSelection() {
        return m_iPropertyListTableSelection;
    }
       
    /**
	* Sets the row value for the bean.
	*
	*/
    public void setPropertyListTableRowAt(int a_row, ItemDescriptor[] a_itemDescriptor) throws IllegalUserDataException {
        // Writes into the array built by load, so the row must already exist there.
        m_idPropertyListTable[a_row] = a_itemDescriptor;
    }
    
    /**
	* Returns the row value at for the bean.
	*
	*/
    public ItemDescriptor[] getPropertyListTableRowAt(int a_row) {
        return m_idPropertyListTable[a_row];
    }
    
    /**
	* Returns data row length for the bean.
	*
	*/
    public int getPropertyListTableRowCount() {
        // Always zero, matching the empty table that load builds.
        return 0;
    }
    
    /**
	* Returns data row status for the bean.
	*
	*/
    public int getPropertyListTableRowStatus() {
        // Always returns 3, whatever the table holds.
        return 3;
    }
    
    /**
	* Returns column descriptor for the bean.
	*
	*/
    public ColumnDescriptor[] getPropertyListTableRowStructure() {
        return m_cdPropertyListTableStructure;
    }
    
    /**
	* Returns the capabilities of the bean. 
	* 
	*/
    public com.ibm.ui.framework.Capabilities getCapabilities() {
        return null;
    }

    /**
	* Verify changes for the bean.  AUI will call this in case
	* there were any settings or new values that the bean needs
	* to verify.
	* 
	*/
    public void verifyChanges() throws com.ibm.ui.framework.IllegalUserDataException {
    }
    
    /**
	* Load for all the data for the bean. 
	* 
	*/
    public void load() {
    	 // Before load the table and its structure are null; after it they are empty, so no row
    	 // index is valid for the row accessors.
    	 m_cdPropertyListTableStructure = new ColumnDescriptor[0];
         m_idPropertyListTable = new ItemDescriptor[0][0];
    }

    /**
	* Save for the bean.
	*
	*/
    public void save() {
    }

    /**
	* Task action listener.
	*
	*/
    public void actionPerformed(TaskActionEvent e) {
    }
   
}
