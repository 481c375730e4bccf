/*
 * Read-only table data bean that shows one log file as a list of single-line rows. The setters
 * supply the SystemLog remote bean, the config instance ID, the assembly line name and the file
 * name, which load passes to getALLog. load fetches the whole file, splits it into lines and
 * stores them in a vector. The row count and row accessors then serve rows from that vector. The
 * sort, filter, search and selection setters only store what they are given and do not change
 * which rows are returned.
 */
package com.ibm.di.amc.log;

import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.api.remote.SystemLog;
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

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ViewLogFileBean implements DataBean, TaskActionListener {
	
	/**
	 * Load resets this to an empty array; the rows actually shown come from m_vecLogFile, not from
	 * here.
	 */
	private ItemDescriptor[][] m_idLogFile;
	private ColumnDescriptor[] m_cdLogFileStructure;
	private int[] m_iLogFileSelection;
	private ColumnFilterDescriptor[] m_cfdLogFile;
	private TableSearchDescriptor m_tsdLogFile;
	private ColumnSortDescriptor[] m_csdLogFile;
	/**
	 * One entry per line of the loaded file; it is null before any load and again after a failed
	 * load.
	 */
	private Vector m_vecLogFile;
	private Logger logger = Logger.getLogger("com.ibm.di.amc");
	private String m_SelectedLogFile;
	private SystemLog m_SystemLog;
	private String m_ALName;
	private String m_ConfigInstanceID;

	public ViewLogFileBean() {}
	
    public void setLogFileSortCriteria(ColumnSortDescriptor[] criteria) 
    {
		m_csdLogFile = criteria;
	}
    
	public ColumnSortDescriptor[] getLogFileSortCriteria() 
	{
		return m_csdLogFile;
	}
	
	public void setLogFileSearchCriteria(TableSearchDescriptor criteria) 
	{
		m_tsdLogFile = criteria;
	}
	
	public int getLogFileNextSearchResult(int startIndex, boolean searchForward) 
	{		
		// Always returns -1, whatever the start index or search direction.
		return -1;
	}
	
	public void setLogFileFilterCriteria(ColumnFilterDescriptor[] criteria) 
	{
		m_cfdLogFile = criteria;
	}
	
	public ColumnFilterDescriptor[] getLogFileFilterCriteria() 
	{
		return m_cfdLogFile;
	}
	
	public int getLogFileFilteredRowCount()
	{
		// Always reports 0, whatever filter criteria are stored.
		return 0;
	}
	
	public void setLogFileSelection(int[] selected) throws IllegalUserDataException 
	{
		m_iLogFileSelection = selected;
	}
	
	public int[] getLogFileSelection() 
	{
		return m_iLogFileSelection;
	}
	
	public void setLogFileRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException 
	{
		m_idLogFile[index] = items;
	}
	
	/*
	 * Returns a single-item row holding the log line at the given index.
	 */
	public ItemDescriptor[] getLogFileRowAt(int index) 
	{
	    // A one-element row is returned even when nothing is loaded, with its single item left
	    // null.
	    ItemDescriptor[] row = new ItemDescriptor[1];
	    
	    if(m_vecLogFile == null)
	        return row;    
	    
	    // The item name is L followed by the index, so index 4 gives L4; an index outside 0 to
	    // size-1 makes elementAt throw.
	    row[0] = new ItemDescriptor("L" + index, (String) m_vecLogFile.elementAt(index));
	    
	    return row;
	}
	
	public int getLogFileRowCount() 
	{
	    if(m_vecLogFile == null)
	        return 0;
	    else
	        return m_vecLogFile.size();
	}
	
	public int getLogFileRowStatus() 
	{
		return 3; // no edit, no insert, no delete
	}
	
	public ColumnDescriptor[] getLogFileRowStructure() 
	{
		return m_cdLogFileStructure;
	}			

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ui.framework.DataBean#getCapabilities()
	 */
	public Capabilities getCapabilities() 
	{
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ui.framework.DataBean#verifyChanges()
	 */
	public void verifyChanges() throws IllegalUserDataException  {}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ui.framework.DataBean#load()
	 */
	public void load() 
	{						
	    try
	    {	        
	        // The whole file arrives in one call; if m_SystemLog is null the call throws, and
	        // control goes to the catch block.
	        String logFileContents = m_SystemLog.getALLog(m_ConfigInstanceID, m_ALName, m_SelectedLogFile);
	        // The text is split only on the newline character, so "a\r\nb\n" gives the rows "a\r"
	        // and "b", because split drops trailing empty strings.
	        String[] lines = logFileContents.split("\n");	
	        m_vecLogFile = new Vector(lines.length);
	        
	        for(int i = 0; i < lines.length; i++)
	            m_vecLogFile.add(lines[i]); 
	        
			// The column structure is set to an empty array on every successful load.
			m_cdLogFileStructure = new ColumnDescriptor[0];
			m_idLogFile = new ItemDescriptor[0][0];	    
		}
	    catch(Exception ex)
	    {
	        // Any exception, including null contents, is logged. The previously loaded lines
	        // are cleared so they are not shown for this file.
	        m_vecLogFile = null;
	        // The message gets the file name, the assembly line name and the instance ID, in that
	        // order.
	        logger.log(Level.WARNING,
	                AMCUtils.getTMSLogMessage("LOG_FILE_VIEWER.ERROR_SHOWING_LOG_FILES", new String[] {m_SelectedLogFile, m_ALName, m_ConfigInstanceID}), ex);   
	    }
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ui.framework.DataBean#save()
	 */
	public void save() {}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ui.framework.TaskActionListener#actionPerformed(com.ibm.ui.framework.TaskActionEvent)
	 */
	public void actionPerformed(TaskActionEvent event) {}
	
	
	public void setLogFileName(String logFileName)
	{
	    m_SelectedLogFile = logFileName;	    
	}
	
	/**
	 * 
	 * Sets the SystemLog remote bean to be used when reading the log file.
	 * @param log the SystemLog remote bean
	 */
	public void setSystemLog(SystemLog log)
	{
	    m_SystemLog = log;
	    
	}
	
	/**
	 * This name and the instance ID are used both by the getALLog call in load and by the failure
	 * message.
	 */
	public void setAssembyLine(String alName) {
	    m_ALName = alName;
	}
	
	public void setConfigInstanceID(String instanceID) {
	    m_ConfigInstanceID = instanceID;
	}
}
