/*
 * Backs a three-column, display-only table showing the current configuration of one config view.
 * The owner sets the task manager, user context, and the view's id and name, then calls load. load
 * captions the panel with the view name and fetches IDNameValueHolder entries from
 * ActionManager.getCurrentConfig. Each table row is built from one entry when the table asks for
 * it. Sort, filter and selection criteria are only stored; search, save and actions do nothing.
 */
package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.IDNameValueHolder;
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

import java.util.Vector;

public class ViewCurrentConfigurationBean implements DataBean, TaskActionListener{

    /**
     * IDNameValueHolder entries from load; while it is null the table reports no rows.
     */
    private Vector tableRows = null;
	
	private UserTaskManager m_utm;
	private String m_ConfigViewID;
	private String m_ConfigViewName;

    private ItemDescriptor[][] m_idRuleTable;
    private ColumnDescriptor[] m_cdRuleTableStructure;
    private int[] m_iRuleTableSelection;
    private ColumnFilterDescriptor[] m_cfdRuleTable;
    private TableSearchDescriptor m_tsdRuleTable;
    private ColumnSortDescriptor[] m_csdRuleTable;
	
	private UserContext m_userCtx;

    //Table Handling methods
    public void setRuleTableSortCriteria(ColumnSortDescriptor[] criteria)
    {
        m_csdRuleTable = criteria;
    }

    public ColumnSortDescriptor[] getRuleTableSortCriteria()
    {
        return m_csdRuleTable;
    }

    public void setRuleTableSearchCriteria(TableSearchDescriptor criteria)
    {
        m_tsdRuleTable = criteria;
    }

    /**
     * Search is not supported; -1 signals no match.
     */
    public int getRuleTableNextSearchResult(int startIndex, boolean searchForward)
    {
        return -1;
    }

    public void setRuleTableFilterCriteria(ColumnFilterDescriptor[] criteria)
    {
        m_cfdRuleTable = criteria;
    }

    public ColumnFilterDescriptor[] getRuleTableFilterCriteria()
    {
        return m_cfdRuleTable;
    }

    public int getRuleTableFilteredRowCount()
    {
        return 0;
    }

    public void setRuleTableSelection(int[] selected)throws IllegalUserDataException
    {
        m_iRuleTableSelection = selected;
    }
    
    public int[] getRuleTableSelection()
    {
        return m_iRuleTableSelection;
    }

    public void setRuleTableRowAt(int index, ItemDescriptor[] items)
        throws IllegalUserDataException
    {
        m_idRuleTable[index] = items;
    }

    public ItemDescriptor[] getRuleTableRowAt(int index) {
		// Columns are the entry's id, name and value, with element names such as "Rule_0"; with no
		// rows, three null cells are returned.
		ItemDescriptor[] row = new ItemDescriptor[3];
		
		if (tableRows!=null && tableRows.size()>0){
		   	IDNameValueHolder idNameHolder = (IDNameValueHolder)tableRows.get(index);
			row[0]= new ItemDescriptor("Rule_" + index, idNameHolder.getID());
			row[1]= new ItemDescriptor("Trigg_" + index, idNameHolder.getName());
			row[2]= new ItemDescriptor("Desc_" + index, idNameHolder.getValue());
			return row;
		}
		return row;
    }

    public int getRuleTableRowCount() {
		if(tableRows==null) 
			return 0;
		return tableRows.size();
    }

    public int getRuleTableRowStatus() {
        return 3;
    }

    public ColumnDescriptor[] getRuleTableRowStructure() {
        return m_cdRuleTableStructure;
    }

	//Data retrieval methods
    public void load(){
     	// The caption label takes the view name as its parameter, so m_utm, m_userCtx and the name
     	// must be set before load.
     	m_utm.setCaptionText("ViewCurrentConfigPanel", AMCUtils.getTMSLabel("VIEW_CURRENT_CONFIG_CAPTION",new String[]{m_ConfigViewName},m_userCtx.getLocale())); 
      	tableRows = ActionManager.getCurrentConfig(m_ConfigViewID,m_userCtx.getLocale());

		// The structure and the row store are reset to empty on every load; rows come from
		// tableRows instead.
		m_cdRuleTableStructure = new ColumnDescriptor[0];
        m_idRuleTable = new ItemDescriptor[0][0];
    }

    public void verifyChanges()throws IllegalUserDataException{}

    public void save(){}

    public Capabilities getCapabilities(){
        return null;
    }

    public void actionPerformed(TaskActionEvent event){
	}

	public void setUTM(UserTaskManager utm)
    {
        m_utm = utm;
    }

	public void setSelectedConfigViewID(String cvid)
    {
        m_ConfigViewID = cvid;
    }

	public void setSelectedConfigViewName(String name)
    {
        m_ConfigViewName = name;
    }
	
	public void setUserContext(UserContext userCtx){
		m_userCtx = userCtx;
	}
}
