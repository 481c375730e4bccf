/*
 * Shows the text of a single log file as a one-column table with one row per line.
 * LogFileViewBean.viewLog sets the file name, the name, the config ID and the shared SystemLog,
 * then calls load. load fetches the whole text with getALLog and splits it into m_vecLogFile,
 * which the row getters read.
 */
package com.ibm.di.amc.opstatus;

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

public class LogFileViewContentsBean implements DataBean,TaskActionListener
{

    private ItemDescriptor[][] m_idLogFileListing;

    
    private ColumnDescriptor[] m_cdLogFileListingStructure;
    private int[] m_iLogFileListingSelection;

    private ColumnFilterDescriptor[] m_cfdLogFileListing;
    private TableSearchDescriptor m_tsdLogFileListing;
    private ColumnSortDescriptor[] m_csdLogFileListing;
    
    private String m_ALName;
	private String m_ConfigInstanceID;
	private SystemLog m_SystemLog;
	private String m_SelectedLogFile;
	
	private Logger logger = Logger.getLogger("com.ibm.di.amc");
	
	/**
	 * Holds one String per line. It is null until the first successful load, which keeps the row
	 * count at 0.
	 */
	private Vector m_vecLogFile;
	
    public void setLogFileListingSortCriteria(ColumnSortDescriptor[] criteria) 
    {
       m_csdLogFileListing = criteria;
    }

    public ColumnSortDescriptor[] getLogFileListingSortCriteria() 
    {
       return m_csdLogFileListing;
    }


    public void setLogFileListingSearchCriteria(TableSearchDescriptor
									criteria) {
       m_tsdLogFileListing = criteria;
    }

    public int getLogFileListingNextSearchResult(int startIndex,
							boolean searchForward) {
       //Modify the following code to return the next matching row index
       return -1;
    }

    public void setLogFileListingFilterCriteria(ColumnFilterDescriptor[] criteria) 
    {
       m_cfdLogFileListing = criteria;
    }

    public ColumnFilterDescriptor[] getLogFileListingFilterCriteria() 
    {
       return m_cfdLogFileListing;
    }

    public int getLogFileListingFilteredRowCount() 
    {
       //Modify the following as per requirement
       return 0;
    } 

    public void setLogFileListingSelection(int[] selected) throws IllegalUserDataException {
       m_iLogFileListingSelection = selected;
    }

    public int[] getLogFileListingSelection() {
       return m_iLogFileListingSelection;
    }

    public void setLogFileListingRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
       m_idLogFileListing[index] = items;
    }

    /**
     * Returns a one-element array holding null before load. Otherwise the cell ID is "L"+index and
     * the text is the raw line. An index at or above the row count throws.
     */
    public ItemDescriptor[] getLogFileListingRowAt(int index) {
       ItemDescriptor[] row =  new ItemDescriptor[1];       
       if(m_vecLogFile == null)
       {
           return row;
       }
       row[0] = new ItemDescriptor("L" + index, (String)(m_vecLogFile.elementAt(index)));       
       return row;
    }

    public int getLogFileListingRowCount() {       
       if(m_vecLogFile == null)
           return 0;
       return m_vecLogFile.size();
    }


    public int getLogFileListingRowStatus() {
       return 3;
    }

    public ColumnDescriptor[] getLogFileListingRowStructure() {
       return m_cdLogFileListingStructure;
    }


    // methods of DataBean interface  *** Do not modify the signature of the following methods ****
 
    public void load() {
		
		try {
			// The file arrives as one string. If fetching or splitting fails, the exception is
			// logged and m_vecLogFile keeps its previous value.
			String logFileContents = m_SystemLog.getALLog(m_ConfigInstanceID, m_ALName, m_SelectedLogFile);
			
			// Splits on "\n" only, so a "\r" stays at the end of each line of CRLF text.
			// String.split drops trailing empty strings: "a\nb\n\n" gives two rows, "a" and "b".
			String[] lines = logFileContents.split("\n");
			m_vecLogFile = new Vector(lines.length);
			
			for(int i = 0; i < lines.length; i++)
			{
				m_vecLogFile.add(lines[i]);
			}

			// The structure and listing arrays are set to empty, so the table content comes only
			// from m_vecLogFile.
			m_cdLogFileListingStructure = new ColumnDescriptor[0];
			m_idLogFileListing = new ItemDescriptor[0][0];
			
		} catch(Exception ex) {
			logger.log(Level.WARNING, 
								AMCUtils.getTMSLogMessage("LOG_FILE_VIEWER.ERROR_SHOWING_LOG_FILES", 
										new String[]{m_SelectedLogFile, m_ALName, m_ConfigInstanceID}), ex);
		}
    }

    public void verifyChanges() throws IllegalUserDataException {  
	}       

    public void save() {
    }

    public Capabilities getCapabilities() 
    {
       return null;
    }
    /**
     * The bean is registered as the viewer task's action listener in viewLog, but it ignores every
     * event.
     */
    public void actionPerformed(TaskActionEvent event)
    {

    }
	
	public void setAssembyLine(String name)
	{
		m_ALName = name;
	}
	
	public void setConfigInstanceID(String configInstanceID)
	{
		m_ConfigInstanceID = configInstanceID;
	}
	
	/**
	 * This is the same SystemLog instance the list bean got from its session, so no new remote
	 * lookup is made.
	 */
	public void setSystemLog(SystemLog log)
	{
		m_SystemLog = log;
	}
	
	public void setLogFileName(String logFileName)
	{
		m_SelectedLogFile = logFileName;
	}
}
