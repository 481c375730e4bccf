/*
 * Collects the Init and Operation input parameters for one assembly line operation on a form, and
 * hands them back to the parent start bean. load() gets both attribute name lists from the report
 * manager for the selected config and operation, sizes the two backing tables, and shows, hides,
 * enables or disables each table. The UI framework then reads each row through the get...RowAt
 * methods, which pair an attribute name with its value from the preset entries, and writes edited
 * rows back through the set...RowAt methods. verifyChanges() turns both tables into entries and
 * passes them to the parent bean. The UTM, user context, config and operation setters must run
 * before load(), and load() must run before verifyChanges().
 */
package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.configadm.ConfigViewReportManager;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.remote.ConfigInstance;
import com.ibm.di.api.remote.Session;
import com.ibm.di.config.interfaces.AssemblyLineConfig;
import com.ibm.di.entry.Entry;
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

public class ALOperationInputParametersBean implements DataBean, TaskActionListener
{

    /**
     * One row of two cells per init attribute, sized by load(); verifyChanges() reads cell 0 as
     * the attribute name and cell 1 as the value.
     */
    private ItemDescriptor[][] m_idInitAttrTable; 
    private ColumnDescriptor[] m_cdInitAttrTableStructure; 
    private int[] m_iInitAttrTableSelection;
    
    /**
     * Same layout as the init table, one row per attribute of the selected operation.
     */
    private ItemDescriptor[][] m_idOperationAttrTable; 
    private ColumnDescriptor[] m_cdOperationAttrTableStructure; 
    private int[] m_iOperationAttrTableSelection;
    
    private UserTaskManager m_utm;
    private UserContext m_userContext;
    
//  ------------ Assembly Line related data fields ----	
    private AssemblyLineConfig m_ALConfig;	//	Selected AL config
    private String m_ALName;
    private String m_selectedOperation;	
    private ConfigInstance m_configInstance = null;
    
    private Logger logger = Logger.getLogger("com.ibm.di.amc");
    private ConfigViewReportManager m_ReportManager = new ConfigViewReportManager();
    /**
     * Filled by load(); its size is the row count and its order gives the row index.
     */
    private Vector m_vInitAttributes;		//	Vector with attribute names
    private Vector m_vOperationAttributes;	//	Vector with attribute names
    
    /**
     * Set by load(); when both flags are false the form shows a no-parameters message instead of
     * tables.
     */
    private boolean m_areInitAttrPresent;	// 	flag	
    private boolean m_areOperAttrPresent;	//	flag
    
    /**
     * Receives the operation name and the two entries built by verifyChanges().
     */
    private StartAssemblyLineBean m_parentBean;	//	need this for returning values
    /**
     * Preset values shown in the value column; load() puts an empty Entry in place of null.
     */
    private Entry m_initEntry;					//	additional parameters from Parent bean
    private Entry m_opEntry;
    
    /**
     * Optional; when set, load() asks for the server version to decide how init attributes are
     * fetched.
     */
    private Session m_ServerSession;
    	
  // ------------------ InitAttrTable interface methods --------------------- 
    public void setInitAttrTableSelection(int[] selected) throws IllegalUserDataException
    {
            m_iInitAttrTableSelection = selected;
    }

    public int[] getInitAttrTableSelection() 
    {
            return m_iInitAttrTableSelection;
    }

    public void setInitAttrTableRowAt(int index, ItemDescriptor[] items) 
                                                    throws IllegalUserDataException 
    {
        	// The index must be below the row count load() allocated, or the array store throws.
        	m_idInitAttrTable[index] = items;
    }

    public ItemDescriptor[] getInitAttrTableRowAt(int index) 
    {
            // Create a row of label display
            ItemDescriptor[] row = new ItemDescriptor[2];
            
            // Outside the attribute range the row keeps two null cells instead of failing; inside
            // it, index 2 yields ids "OP_INIT_ATTRIBUTE_2" and "OP_INIT_ATTR_VALUE_2".
            if (m_vInitAttributes != null && m_vInitAttributes.size() > index)
            {
                String intAttribute = (String) m_vInitAttributes.get(index);
                row[0] = new ItemDescriptor("OP_INIT_ATTRIBUTE_" + index, intAttribute);
                
                // The value is looked up in the preset init entry under the same attribute name.
                String val = AMCUtils.extractStringFromEntry(m_initEntry, intAttribute);
                row[1] = new ItemDescriptor("OP_INIT_ATTR_VALUE_" + index, val);                               
            }
            
            return row;
    }

    /**
     * return total rows in table
     */
    public int getInitAttrTableRowCount() 
    {
        // Before load(), or when the report manager returned null, the table has no rows.
        if (m_vInitAttributes == null) return 0;
        return m_vInitAttributes.size(); 
    }

    public int getInitAttrTableRowStatus() 
    {
        return 3;
    }

    public ColumnDescriptor[] getInitAttrTableRowStructure() 
    {
        // An empty array once load() has run.
        return m_cdInitAttrTableStructure;
    }
    
 // ------------------ End of InitAttrTable interface methods --------------------- 
    
    
 // ------------------ OperationAttrTable interface methods --------------------- 
    public void setOperationAttrTableSelection(int[] selected) throws IllegalUserDataException
    {
            m_iOperationAttrTableSelection = selected;
    }

    public int[] getOperationAttrTableSelection() 
    {
            return m_iOperationAttrTableSelection;
    }

    public void setOperationAttrTableRowAt(int index, ItemDescriptor[] items) 
                                                    throws IllegalUserDataException 
    {
        	// Same bound as the init table: only indices below the operation attribute count are
        	// valid.
        	m_idOperationAttrTable[index] = items;
    }

    public ItemDescriptor[] getOperationAttrTableRowAt(int index) 
    {
            // Create a row of label display
            ItemDescriptor[] row = new ItemDescriptor[2];
            
            // Out-of-range rows stay empty; ids use the "OP_ATTRIBUTE_" and "OP_ATTR_VALUE_"
            // prefixes with the row index.
            if (m_vOperationAttributes != null && m_vOperationAttributes.size() > index)
            {
                String opAttribute = (String) m_vOperationAttributes.get(index);
                row[0] = new ItemDescriptor("OP_ATTRIBUTE_" + index, opAttribute);
                
                // Values come from the preset operation entry, not the init entry.
                String val = AMCUtils.extractStringFromEntry(m_opEntry, opAttribute);                                
                row[1] = new ItemDescriptor("OP_ATTR_VALUE_" + index, val);
            }
            
            return row;
    }

    /**
     * return total rows in table
     */
    public int getOperationAttrTableRowCount() 
    {
        // Zero rows until load() has fetched the operation attributes.
        if (m_vOperationAttributes == null) return 0;
        return m_vOperationAttributes.size(); 
    }

    public int getOperationAttrTableRowStatus() 
    {
        return 3;
    }

    public ColumnDescriptor[] getOperationAttrTableRowStructure() 
    {
        return m_cdOperationAttrTableStructure;
    }
    
 // ------------------ End of OperationAttrTable interface methods --------------------     

    public Capabilities getCapabilities() 
    {
        // No capabilities are exposed to the framework.
        return null;
    }

    /**
     * Builds the entries from what the user left in the tables; it reads tables that load()
     * created.
     */
    public void verifyChanges() throws IllegalUserDataException 
    {
    	String attrName = null;
    	String attrValue = null;    	
    	Entry opInitEntry = null;
    	Entry opAttrEntry = null;
		
    	//	put attributes into entry  
		if (m_idInitAttrTable.length > 0) 
		{
			opInitEntry = new Entry();			
			for (int i = 0; i < m_idInitAttrTable.length; i++)
			{
				attrName = m_idInitAttrTable[i][0].getTitle();
				attrValue = m_idInitAttrTable[i][1].getTitle();
                
                // A value wrapped as "Entry[...]" is parsed into a nested Entry; any other value
                // is stored as a plain string.
                if (attrValue.startsWith("Entry[") && attrValue.endsWith("]")) {
                  try	{
				  	Entry entry = AMCUtils.parseToEntry(attrValue);
                  	opInitEntry.addAttributeValue(attrName, entry);
                  }
                  catch (Exception ex) {
                    logger.log(Level.WARNING, "", ex);
                    AMCUtils.showErrorMessage(AMCUtils.getTMSMessage(
                    							"AM_CONFIG.ERROR_WHILE_PARSING_ENTRY_STRING",                    							
                                  			    new String[] {attrValue},
                                      			m_userContext.getLocale()),
                                     			AMCUtils.getTMSLabel("ERROR_MESSAGE_TITLE", m_userContext.getLocale()),
                                      			m_utm);
                    throw new IllegalUserDataException();
                  }
                } else {
				  	opInitEntry.addAttributeValue(attrName, attrValue);
                }
			}			
		} 
		
//		--------    Operation attributes -----
		//	put attributes into entry  		
		if (m_idOperationAttrTable.length > 0) 
		{
			opAttrEntry = new Entry();			
			for (int i = 0; i < m_idOperationAttrTable.length; i++)
			{
				attrName = m_idOperationAttrTable[i][0].getTitle();				
				attrValue  = m_idOperationAttrTable[i][1].getTitle();
                
                if (attrValue.startsWith("Entry[") && attrValue.endsWith("]")) {
                    try	{
                    	Entry entry = AMCUtils.parseToEntry(attrValue);
                    	opAttrEntry.addAttributeValue(attrName, entry);
                    }
                    catch (Exception ex) {
                      logger.log(Level.WARNING, "", ex);
                      AMCUtils.showErrorMessage(AMCUtils.getTMSMessage(
                      							"AM_CONFIG.ERROR_WHILE_PARSING_ENTRY_STRING.2",                      							
                                    			    new String[] {attrValue},
                                        			m_userContext.getLocale()),
                                       			AMCUtils.getTMSLabel("ERROR_MESSAGE_TITLE", m_userContext.getLocale()),
                                        			m_utm);
                      throw new IllegalUserDataException();
                    }
				} else {
					opAttrEntry.addAttributeValue(attrName, attrValue);
				}				
			}
		}
		
		// Reached only when every Entry-formatted value parsed; either entry may be null.
		m_parentBean.setSelectedOperation(m_selectedOperation, opInitEntry, opAttrEntry);   
    }
   
    /**
     * Called to load the bean.
     */
     public void load() 
     {
        //set table title
        m_utm.setValue("SelectedOperationLabel",AMCUtils.getTMSLabel("SELECTED_OPERATION_LABEL"
						,new String[] {m_selectedOperation},
						m_userContext.getLocale()));
        
        // With a session, only the exact version string "6.1" passes true to the init attribute
        // lookup and any other version passes false; without a session an error goes to standard
        // output and true is used.
        if (m_ServerSession != null)
        {
			String version = TDISessionFactory.getInstance().getServerVersion(m_ServerSession);
			if (version.equals("6.1"))
			{
				m_vInitAttributes = m_ReportManager.getInitAttributes(m_ALConfig, true);			
			}
			else
			{
				m_vInitAttributes = m_ReportManager.getInitAttributes(m_ALConfig, false);
			}
        }
        else
        {
        	System.out.println("ERROR: ALOpoerationInputParametersBean. Session is null. ");
        	m_vInitAttributes = m_ReportManager.getInitAttributes(m_ALConfig, true);
        }
        // Operation attributes depend on the selected operation as well as the config.
        m_vOperationAttributes = m_ReportManager.getOperationAttributes(m_ALConfig, m_selectedOperation);
                
        //set limit on table dimensions - first index - rows, 2 - columns         
        m_idInitAttrTable = new ItemDescriptor[m_vInitAttributes.size()][2];                           
        m_idOperationAttrTable = new ItemDescriptor[m_vOperationAttributes.size()][2];                           
		        
        // Column structures and selections restart as empty arrays on every load.
        m_cdInitAttrTableStructure = new ColumnDescriptor[0];
        m_iInitAttrTableSelection = new int[0];

      
        m_cdOperationAttrTableStructure = new ColumnDescriptor[0];
        m_iOperationAttrTableSelection = new int[0];
		
        
//        ---	Init Attributes
        
        if (m_vInitAttributes != null && m_vInitAttributes.size() > 0) 
        {
          m_utm.setShown("InitTable", true);
          m_utm.setEnabled("InitTable", true);
          m_areInitAttrPresent = true;
        }
        else 
        {
        	m_utm.setShown("InitTable", false);
            m_utm.setEnabled("InitTable", false);
            m_areInitAttrPresent = false;
        }
        
//      ---	Operation Attributes
        
        if (m_vOperationAttributes != null && m_vOperationAttributes.size() > 0) 
        {
          m_utm.setShown("OpTable", true);
          m_utm.setEnabled("OpTable", true);
          m_areOperAttrPresent = true;
        }
        else 
        {
        	m_utm.setShown("OpTable", false);
            m_utm.setEnabled("OpTable", false);
            m_areOperAttrPresent = false;
        }

        // With neither table present, the String1 field is hidden and an information message
        // replaces the form content.
        if (!m_areInitAttrPresent && !m_areOperAttrPresent)
        {
        	m_utm.setShown("String1",false);
        	AMCUtils.showMessage(
        					AMCUtils.getTMSMessage("NO_INPUT_PARAMETERS_FOR_AL_OPERATION.2", m_userContext.getLocale()),
        					  m_utm, m_userContext.getLocale());
        }
        
        // Entries given through setAttrEntry() are kept; otherwise empty ones make sure row
        // lookups have an entry to read.
        if (m_initEntry == null) 
        {
        	m_initEntry = new Entry();
        }
        if (m_opEntry == null)
        {
        	m_opEntry = new Entry();
        }
    }
    
    

    /**
     * Nothing is saved here; results leave only through verifyChanges().
     */
    public void save() 
    {
    }

    /**
     * Task actions are ignored.
     */
    public void actionPerformed(TaskActionEvent arg0) 
    {           
    }
    
    public void setUTM(UserTaskManager utm) 
    {
        m_utm = utm;
    }
    
    public void setUserContext(UserContext ctx) 
    {
        m_userContext = ctx;
    }
	
    public void setSelectedAssemblyLine(AssemblyLineConfig config)
    {
    	m_ALConfig = config;
    }
    
    public void setSelectedALName(String name)
    {
    	m_ALName = name;
    }
    
    public void setSelectedOperation(String selectedOperation)
    {
    	m_selectedOperation = selectedOperation;
    }
    
    
    public void setConfigInstance(ConfigInstance instance)
    {
    	m_configInstance = instance;
    }
    
    public void setParentBean(StartAssemblyLineBean bean)
    {
    	m_parentBean = bean;
    }
    
    /**
     * May be called before load(), which keeps any non-null entries passed here as the initial
     * values.
     */
    public void setAttrEntry(Entry initEntry, Entry opEntry)
    {
    	m_initEntry = initEntry;	//  entry with Init Operation attributes
    	m_opEntry = opEntry;		//  entry with Operation attributes
    }
    
    public void setServerSession(Session serverSession)
    {
    	m_ServerSession = serverSession;
    }
}
