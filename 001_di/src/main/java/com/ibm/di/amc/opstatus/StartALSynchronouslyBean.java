package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.api.DIException;
import com.ibm.di.api.remote.AssemblyLine;
import com.ibm.di.api.remote.AssemblyLineListener;
import com.ibm.di.api.remote.ConfigInstance;
import com.ibm.di.entry.Entry;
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
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
* This class is the JavaBean for the Start AssemblyLine panel.
* It implements a UI Framework DataBean, TaskActionListener,
* AssemblyLineListener to initialize the Start AL page.
*/

public class StartALSynchronouslyBean implements DataBean, TaskActionListener, AssemblyLineListener
{
    /** The table data. */
    private ItemDescriptor[][] m_idEntryTable;

    /** The ColumnDescriptors describing the table columns. */
    private ColumnDescriptor[] m_cdEntryTableStructure;

    /** The current row selection of the table. */
    private int[] m_iEntryTableSelection;

    /** The column filter settings. */
    private ColumnFilterDescriptor[] m_cfdEntryTable;

    /** The table search description. */
    private TableSearchDescriptor m_tsdEntryTable;

    /** The sort criteria describing the table colmn sort settings. */
    private ColumnSortDescriptor[] m_csdEntryTable;

    /** The Entry returned by the latest AL cycle */
    private Entry resultEntry;

    /* Static variables for Button Names */
    private static final String BTN_TERMINATEAL = "btn_TerminateAL";
    /**
     * Matched without regard to case, unlike the terminate button.
     */
    private static final String BTN_REFRESH = "Refresh";
    private static final String BTN_RETURN = "btn_Return";

	/** The User Task Manager which starts this Bean */
    private UserTaskManager m_utm;

	/** The User Context which started this Bean */
    private UserContext m_userCtxt;
 	private Logger logger = Logger.getLogger("com.ibm.di.amc");

    /** The name of the AL which is to be started synchronously */
    private String alName;

	/** The ConfigInstance to obtain the handles on ALs */
    private ConfigInstance configInstance;

	/** The list of work entries to be fed to the model */
	private List lstWorkEntries;

	/** This flag points to the view which is currently active */
	private boolean m_bTable_View;

	/** The row identifier for caching */
	private int rowStatus = 2;

	/** Stores the status of the selected AL*/
	private ALStatusHolder syncAlStatusHolder;

	/** String used to display status in the UI */
	private String m_slblALStatus;

	/**
	 * Default used when the property is missing or not a number.
	 */
	private int alCacheSize = 100;

	/**
	 * Monitor used by load to wait for the first cycle entry, and by the listener to signal it.
	 */
	private Object lock;


	/**
	* Constructor
	* Calls init method
	*/
	public StartALSynchronouslyBean()
	{
		init();
	}

	/**
	* init( )
	* Initializes the cache size value.
	*
	* Reads the al.workEntries.cacheSize system property, assigning its value
	* to the cache size.  If the property is not defined or its value is not numeric,
	* the cache size is set to 100.
	*/
	private void init()
	{
		lock = new Object();
		// Vector's methods are synchronized, so each single add, remove or read from the listener
		// and the table runs whole.
		lstWorkEntries = new Vector();
		String cacheSize = System.getProperty("al.workEntries.cacheSize");
		try
		{
			if (cacheSize == null)
			{
				this.alCacheSize = 100;
			}
			else
			{
				// A non-numeric value throws here. The catch only logs it, so the cache size stays
				// at the field's default of 100.
				this.alCacheSize = new Integer(cacheSize).intValue();
			} 
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, "", ex);
		}
	}

	/**
	* Sets the sort criteria of the table in the model.
	* Input: ColumnSortDescriptor[] criteria
	* Returns: null
	*/
    public void setEntryTableSortCriteria(ColumnSortDescriptor[] criteria)
    {
        m_csdEntryTable = criteria;
    }

	/**
	* Returns table's current sort criteria.
	* Input: null
	* Returns: ColumnSortDescriptor[]
	*/
    public ColumnSortDescriptor[] getEntryTableSortCriteria()
    {
        return m_csdEntryTable;
    }
	
	/**
	* Sets table search criteria in the model.
	* Input: TableSearchDescriptor criteria
	* Returns: null
	*/
    public void setEntryTableSearchCriteria(TableSearchDescriptor criteria)
    {
        m_tsdEntryTable = criteria;
    }

	/**
	* Looks for the next search result in the one dimension data model.
	* Input: int startIndex, boolean searchForward
	* Returns: -1
	*/
    public int getEntryTableNextSearchResult(int startRow, boolean searchForward)
    {
        return -1;
    }

	/**
	* Sets table filter criteria in the model.
	* Input: ColumnFilterDescriptor[] criteria
	* Returns: null
	*/
    public void setEntryTableFilterCriteria(ColumnFilterDescriptor[] criteria)
    {
        m_cfdEntryTable = criteria;
    }

	/**
	* Returns table's current filter criteria.
	* Input: null
	* Returns: ColumnFilterDescriptor[]
	*/
    public ColumnFilterDescriptor[] getEntryTableFilterCriteria()
    {
        return m_cfdEntryTable;
    }

	/**
	* Returns the current size of the filtered table.
	* Input: null
	* Returns: int
	*/
    public int getEntryTableFilteredRowCount()
    {
        return 0;
    }

	/**
	* Sets the table's current row selection.
	* Input: int[] selected(rows' index)
	* Returns: null
	*/
    public void setEntryTableSelection(int[] selected) throws IllegalUserDataException
    {
        m_iEntryTableSelection = selected;
    }

	/**
	* Returns the table's current row selection.
	* Input: null
	* Returns: int[](rows' index)
	*/
    public int[] getEntryTableSelection()
    {
        return m_iEntryTableSelection;
    }

	/**
	* Sets the data of a table row in the model.
	* Input: int row, ItemDescriptor[] items
	* Returns: null
	*/
    public void setEntryTableRowAt(int row, ItemDescriptor[] items) throws IllegalUserDataException
    {
        m_idEntryTable[row] = items;
    }

	/**
	* Builds the item descriptor array representing requested
	* row from the actual work entries list.
	* Input: int row
	* Returns: ItemDescriptor[] row
	*/
    public ItemDescriptor[] getEntryTableRowAt(int row)
    {
        // With no work entries, an empty row is returned.
        ItemDescriptor[] row1 = new ItemDescriptor[0];

		if ((lstWorkEntries != null) && (lstWorkEntries.size() > 0))
		{
			Entry wrkEntry = (Entry) lstWorkEntries.get(row);
			// The row length follows this entry's own attribute count, so rows can differ in
			// length.
			row1 = new ItemDescriptor[wrkEntry.size()];

			/* Get all attribute names of the entry */
			String[] attrNames = wrkEntry.getAttributeNames();

			for(int iCnt = 0; iCnt < attrNames.length; iCnt++)
			{
				/* Get current attribute value */
				String value = wrkEntry.getString(attrNames[iCnt]);
				// Row and column are joined with an underscore. For example, row 3, column 7 gives
				// "WORK_ENTRY_3_7".
				String name="WORK_ENTRY_"+row+"_"+iCnt;
				row1[iCnt] = new ItemDescriptor(name, value);
			}
		}
        return row1;
    }

	/**
	* This method is called to get number of workentries that are stored in buffer.
	* Input: null
	* Returns: int
	*/
    public int getEntryTableRowCount()
    {
		if (lstWorkEntries == null)
			return 0;
		else
	        return lstWorkEntries.size();
    }

	/**
	* Get the table`s current row status. Defines whether the table
	* shall load the contents new or remove specific rows.
	* Input: null
	* Returns: int
	*/
    public int getEntryTableRowStatus()
    {
        return 3;
    }

	/**
	* Returns this table current row structure.
	* Input: null
	* Returns: ColumnDescriptor[]
	*/
    public ColumnDescriptor[] getEntryTableRowStructure()
    {
		// Columns are rebuilt from the latest result entry on every call. Until one arrives, the
		// single default column set in load is returned.
		if(resultEntry != null)
		{
			m_cdEntryTableStructure = new ColumnDescriptor[resultEntry.size()];

			/* Get attrubute names of the resultEntry */
			String[] attrNames = resultEntry.getAttributeNames();
			for(int iCnt = 0; iCnt < attrNames.length; iCnt++)
			{
				String Name = attrNames[iCnt];
				m_cdEntryTableStructure[iCnt] = new ColumnDescriptor("RESULT_ENTRY_COLUMN_NAME_" + iCnt, Name);
        	}
		}
        return m_cdEntryTableStructure;
    }

	/**
	 Returns the Capabilities of this table.

	 @return    null.
	 */
    public Capabilities getCapabilities()
    {
        return null;
    }
	public void verifyChanges() throws IllegalUserDataException {}

	/**
	* Set AL status
	* Input: String
	* Returns: null
	*/
	public void setlblALStatus(String s) throws IllegalUserDataException
	{
		m_slblALStatus = s;
	}

	/**
	* Return AL status
	* Input: null
	* Returns: String
	*/
	public String getlblALStatus()
	{
		// Each call replaces any value given to the setter. The result has the form "name:label",
		// or is empty when no status holder is set.
		if (syncAlStatusHolder != null)
		{
			String alName = syncAlStatusHolder.getALName();
			String status = "";
			if (syncAlStatusHolder.isRunning())
			{
				status = AMCUtils.getTMSLabel("RUNNING", this.m_userCtxt.getLocale());
			}
			else
			{
				status = AMCUtils.getTMSLabel("STOPPED", this.m_userCtxt.getLocale());
			}
			m_slblALStatus = alName + ":" + status;
    	}
    	else
    	{
			m_slblALStatus = "";
    	}
      	/* Return name + status */
        return m_slblALStatus;
	}


	/**
	* load( )
	*
	* This method is used to initialize the table model for the data and structure
	* and waits up to one second for the first work entry.
	*/
    public void load()
    {
		/* Making sure contents are set to zero */
		m_idEntryTable = new ItemDescriptor[0][0];

		/* Initialize the columns */
		m_cdEntryTableStructure = new ColumnDescriptor[1];
		// A placeholder column, so the table has a structure before any cycle entry has arrived.
		m_cdEntryTableStructure[0] = new ColumnDescriptor("Default_Column", "");

        /* Set selected rows in table */
        m_iEntryTableSelection = new int[0];

		/* Initialize table filter and search criteria */
        m_cfdEntryTable = new ColumnFilterDescriptor[0];
        m_tsdEntryTable = null;

		/* Initialize sort criteria with none */
        m_csdEntryTable = new ColumnSortDescriptor[0];

		// Waits up to one second for the first cycle entry, so the first render can already show
		// data. The wait is skipped when entries are already buffered.
		synchronized (lock)
		{
			if (lstWorkEntries.isEmpty())
			{
					try {
						// Ends early when assemblyLineCycleDone signals the first entry. Otherwise
						// it times out, and load continues with an empty table.
						lock.wait(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			}
		}

		// The status is marked running and synchronous only after the wait, and only when a holder
		// has been injected.
		if (syncAlStatusHolder != null)
		{
			syncAlStatusHolder.setRunning(true);
			syncAlStatusHolder.setSynchronous(true);
		}
    }

	public void save() {}

	public void setUTM(UserTaskManager utm)
	{
		m_utm = utm;
	}

	public UserTaskManager getUTM()
	{
		return m_utm;
	}

	public void setUserContext(UserContext userContext)
	{
		m_userCtxt = userContext;
	}

	public UserContext getUserContext()
	{
		return m_userCtxt;
	}

  	public void setResultEntry(Entry resEntry)
	{
		this.resultEntry = resEntry;
	}

	public Entry getResultEntry()
	{
		return resultEntry;
	}

	public void setSelectedAL(String alName)
	{
		this.alName = alName;
	}

	public String getSelectedAL()
	{
		return this.alName;
	}

	public void setConfigInstance(ConfigInstance ci)
	{
		this.configInstance = ci;
	}


   /**
    * Defines the Java Bean`s behaviour on various button presses
    * Input: TaskActionEvent event
    * Returns: null
    */
	public void actionPerformed(TaskActionEvent event)
    {
        String command = event.getActionCommand();

        /* Refresh the screen */
        if(BTN_REFRESH.equalsIgnoreCase(command))
        {
            m_utm.refreshAllElements();
            m_utm.storeAllElements();
        }
		else if(BTN_TERMINATEAL.equals(command))
		{
			/* Cut the "AssemblyLines/" prefix off the AL names */
        	int cut = "AssemblyLines/".length();
        	// Cutting "AssemblyLines/" (14 characters) turns "AssemblyLines/MyAL" into "MyAL". A
        	// shorter name throws, and that lands in the error handler below.
        	String shortname=null;

        	try
        	{
            	AssemblyLine[] runningALs =	configInstance.getAssemblyLines();

            	// The loop continues after a match, so every running instance with this name asks
            	// for its own confirmation and is stopped.
            	for (int i=0; i < runningALs.length; i++)
            	{
                	shortname = runningALs[i].getName().substring(cut);

					if (shortname.equals(alName) == true)
					{
						if(!AMCUtils.getConfirmationWarning(AMCUtils.getTMSLabel("OK", m_userCtxt.getLocale()), AMCUtils.getTMSLabel("CANCEL", m_userCtxt.getLocale()), AMCUtils.getTMSMessage("AL_STOP_WARNING", alName, m_userCtxt.getLocale()), m_utm, m_userCtxt.getLocale()))
						{
							// Cancel leaves the AssemblyLine running and the panel unchanged.
							return;
						}
						runningALs[i].stop();
						// Once stopped, the return button reads "Close", and terminate cannot be
						// pressed again.
						m_utm.setCaptionText(BTN_RETURN, "Close");
			 			m_utm.setEnabled(BTN_TERMINATEAL, false);
                 		// This expects a status holder to have been injected.
                 		syncAlStatusHolder.setRunning(false);
						syncAlStatusHolder.setSynchronous(false);
                 		m_utm.refreshAllElements();
					}
	        	}
        	}
        	catch(Exception ex)
        	{
				logger.log(Level.WARNING, AMCUtils.getTMSMessage("AL_STOP_FAILED", alName, m_userCtxt.getLocale()), ex);
				AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("AL_STOP_FAILED", alName, m_userCtxt.getLocale()), m_utm, m_userCtxt.getLocale());
        	}
		}
    }

   /**
    * Method used for each time the AL completes a cycle and returns an Entry
 	* objects describing the work actually done in that cycle.
	*
	* This method stores the resultant Entries into vector implementation of
	* List.
    * Input: Entry aEntry
    * Returns: none
    */
    public void assemblyLineCycleDone(Entry aEntry) throws DIException, RemoteException
    {
		/* Add the Entry to the vector */
		lstWorkEntries.add(aEntry);

		/* Drop the oldest Entry if current size is equal to the defined cache size limit */
		if (lstWorkEntries.size() == this.alCacheSize)
		{
			/* Remove the Entry and assign null to it so it can be gc'd */
			Entry entryRemoved = (Entry)lstWorkEntries.remove(0);
			// Within one call the size goes back below the limit. With the default of 100, at most
			// 99 entries remain after each cycle.
			entryRemoved = null;
		}
		// Only the first entry notifies the lock, which wakes a load that is waiting. Later
		// entries only replace the result entry.
		if(resultEntry == null)
		{
        	setResultEntry(aEntry);
			synchronized (lock)
			{
				lock.notify();
			}
        }
		else
		{
			setResultEntry(aEntry);
        }
    }

    /**
    * Method used when the AL finishes execution.
 	*
 	* @throws DIException
 	* @throws RemoteException
 	* @return   None.
    */
    public void assemblyLineFinished() throws DIException, RemoteException
	{
		// This needs the status holder to be set before the AssemblyLine finishes.
		syncAlStatusHolder.setRunning(false);
		syncAlStatusHolder.setSynchronous(false);
		disableTerminateALButton();
	}

	private void disableTerminateALButton()
	{
        m_utm.setEnabled(BTN_TERMINATEAL, false);
	}

    /**
 	* Method used when the AL writes a log message.
 	*
 	* Log messages are ignored by this panel.
 	*
 	* @param   aMessage - The message generated by the AL.
 	* @throws  DIException
 	* @throws  RemoteException
 	* @return   None.
 	*/
    public void messageLogged(String aMessage) throws DIException, RemoteException
	{
		/* Do nothing */
	}

	/**
	 * Sets the status holder of the selected AL.
	 *
	 * @param alStatusHolder
	 * @see com.ibm.di.amc.opstatus.ALStatusHolder
	 */
	public void setALStatusHolder(ALStatusHolder alStatusHolder)
	{
		syncAlStatusHolder = alStatusHolder;
	}

	public ALStatusHolder getAlStatusHolder()
	{
	    return syncAlStatusHolder;
	}
}
