/*
 * Backs a dialog that starts a run of a remote configuration on a chosen server, with a run name,
 * an optional password and optional new values for the configuration's property stores. load
 * fetches the server's configuration list, and getRemoteConfigsList turns it into choices. The
 * SetPropertyStore action starts a short-lived instance of the selected configuration, collects
 * its user property store names, stops it and refreshes the RunPropStore table. verifyChanges then
 * joins the values typed into that table into one string and starts the real instance through a
 * session that is fetched once per bean and cached. setServerID, setM_utm and setUserContext must
 * be called before load or any action, because those paths use them without null checks.
 */
package com.ibm.di.amc.configadm;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.IDNameHolder;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.exceptions.PasswordException;
import com.ibm.di.api.remote.ConfigInstance;
import com.ibm.di.api.remote.Session;
import com.ibm.di.api.remote.TDIProperties;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LoadRunName implements DataBean, TaskActionListener
{
	private String m_sconfigRunName;
	
	/**
	 * IDNameHolder entries for the server's configurations, replaced by each load; null or empty
	 * yields an empty choice list.
	 */
	private Vector m_confidIDList;
	
	private String serverID;
	
	/**
	 * User property store names found by setPropertyStore. It is null until that action succeeds,
	 * and its size drives the RunPropStore row count.
	 */
	Vector m_listPropStores;
	
	/**
	 * ID of the selected configuration. getRemoteConfigsList defaults it to the first entry, and
	 * both start paths overwrite it from the current RemoteConfigs selection.
	 */
	private String m_sRemoteConfigs;
	
	private ValueDescriptor[] m_vdRemoteConfigs;

	private UserTaskManager m_utm;
	
	private UserContext userContext;
	
	/**
	 * Cached by getSession and reused by both the temporary and the real start.
	 */
	private Session session = null;
	
	private String m_sconfigPassword;
	
	private ItemDescriptor[][] m_idRunPropStores;
	
	private ColumnDescriptor[] m_cdRunPropStoresStructure;
	
	private int[] m_iRunPropStoresSelection;
	
	private String[] m_sPropertyStoreNewValue;
	
	private ItemDescriptor[] m_idPropertyStoreNewValue;
	
    private Logger logger = Logger.getLogger( "com.ibm.di.amc" );
	
	public UserContext getUserContext() {
		return userContext;
	}

	public void setUserContext(UserContext userContext) {
		this.userContext = userContext;
	}

	public UserTaskManager getM_utm() {
		return m_utm;
	}

	public void setM_utm(UserTaskManager m_utm) {
		this.m_utm = m_utm;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public Capabilities getCapabilities() 
	{
		return null;
	}

	public void setconfigRunName(String s) throws IllegalUserDataException 
	{
		m_sconfigRunName=s;
	}

	public String getconfigRunName() 
	{
		return m_sconfigRunName;
	}

	/**
	 * Rebuilds the array on every call, pairing an indexed element name with each ID. For example,
	 * IDs a and b give ConfigName0→a and ConfigName1→b, and the selection resets to a.
	 */
	public ValueDescriptor[] getRemoteConfigsList() 
	{
		IDNameHolder idNameHolder = null;
		
		int size = (m_confidIDList == null)?0:m_confidIDList.size();
		
		m_vdRemoteConfigs = new ValueDescriptor[size];
		
		for (int i = 0; i < size; i++)
		{
			idNameHolder = (IDNameHolder)m_confidIDList.get(i);
			m_vdRemoteConfigs[i]= new ValueDescriptor("ConfigName"+i, idNameHolder.getID());
			
			if(i==0){
				m_sRemoteConfigs=idNameHolder.getID();
			}
		}
		
		return m_vdRemoteConfigs;
	}

	public void setRemoteConfigs(String s) throws IllegalUserDataException 
	{
		
		m_sRemoteConfigs=s;
		
	}

	public String getRemoteConfigs() 
	{
		return m_sRemoteConfigs;
	}

	public void setconfigPassword(String s) throws IllegalUserDataException 
	{
		m_sconfigPassword=s;
	}

	public String getconfigPassword() 
	{
		return m_sconfigPassword;
	}

	public void save() 
	{	
	}

	public void verifyChanges() throws IllegalUserDataException 
	{
		String propStore = null;
		
		// Pushes the table's edited cells into this bean through setRunPropStoresRowAt before the
		// rows are read below.
		m_utm.storeElement("RunPropStore");
		
		// The run name is mandatory. The error is shown first, then the exception rejects the
		// dialog input.
		if(null == m_sconfigRunName)
		{
			AMCUtils.showErrorMessage(
					AMCUtils.getTMSMessage("CONFIG_FILE_REQUIRED", userContext.getLocale()),
					m_utm,userContext.getLocale());
			throw new IllegalUserDataException();
		}
		
		// propStore stays null when SetPropertyStore never ran, so the instance starts without
		// property overrides.
		if(null != m_listPropStores)
		{
			String prop;
			StringBuffer propertyStoreNewValues = new StringBuffer();
			
			for(int i=0;i< m_listPropStores.size();i++)
			{
				// Column 1 holds the new value. Rows whose value is null or empty are left out of
				// the string.
				prop = m_idRunPropStores[i][1].getTitle();
				
				if(null != prop && prop.length() > 0)
				{
	
					// A comma goes only between non-empty entries. For example, stores PS1 and PS2
					// with values x and y give PS1=x,PS2=y, while values x and empty give PS1=x.
					if(i > 0 && propertyStoreNewValues.length()>0)
					{
						propertyStoreNewValues.append(",");					
					}
					
					//should be PS1=New_Value_prop1
				propertyStoreNewValues.append(m_listPropStores.get(i));
				propertyStoreNewValues.append("=");
				propertyStoreNewValues.append(prop);
				
				}
			}
			
			propStore = propertyStoreNewValues.toString();
			
			System.out.println(propStore);
		}
		
		try {
			
			if(null == session)
			{
				session =  getSession();
			}
			
			// Only the first selected configuration is used, and its element name is resolved to
			// the configuration ID.
			String[] selection = m_utm.getSelectedElementNames("RemoteConfigs");
			m_sRemoteConfigs = m_utm.getValue(selection[0]);			
			
			session.startConfigInstance(m_sRemoteConfigs, true, m_sconfigPassword, m_sconfigRunName, propStore);	
			
			
		} catch (PasswordException ex) {
			
			String message = AMCUtils.getTMSMessage("ERROR_STARTING_CONFIG", m_sRemoteConfigs, userContext.getLocale()) ;
			AMCUtils.showErrorMessage(ex.getMessage(),
					m_utm,userContext.getLocale());
			logger.log(Level.WARNING, message,ex);
			
			throw new IllegalUserDataException();
			
		} catch (Exception ex) {
			AMCUtils.showErrorMessage(ex.getMessage(), m_utm,userContext.getLocale());
			logger.log(Level.WARNING, ex.getMessage(), ex);
			throw new IllegalUserDataException();
		}
	}

	
	private void setConfigIDList(String m_selectedServerID)
	{
		m_confidIDList = TDISessionFactory.getInstance().getALLRemoteConfigs(m_selectedServerID);
	}
	
	/**
	 * Sizes m_idRunPropStores to one slot per store name, so setRunPropStoresRowAt can fill slots
	 * by index.
	 */
	private void generatePropStoreData()
	{
		ItemDescriptor[] row = new ItemDescriptor[2];		
		
		if(null != m_listPropStores)
		{
			m_idRunPropStores = new ItemDescriptor[m_listPropStores.size()][0];
			
			for(int i=0;i< m_listPropStores.size();i++)
			{
				row[0] = new ItemDescriptor("PropStoreName"+i,(String) m_listPropStores.get(i));
				row[1] = new ItemDescriptor("New_PropStore_Value"+i,"");
			}	
		}
	}
	
	public void setRunPropStoresSelection(int[] selected)
	throws IllegalUserDataException {
		
	}
	
	public int[] getRunPropStoresSelection() {
		return m_iRunPropStoresSelection;
	}
	
	public void setRunPropStoresRowAt(int index, ItemDescriptor[] items)
	throws IllegalUserDataException {
		m_idRunPropStores[index] = items;
	}
	
	/**
	 * Builds each row fresh from the store name with an empty new-value cell, so edits are not
	 * read back from here. The index must be below the list size. With no stores loaded, both
	 * cells are null.
	 */
	public ItemDescriptor[] getRunPropStoresRowAt(int index) {
		ItemDescriptor[] row = new ItemDescriptor[2];
		
		
		if(null != m_listPropStores)
		{
			row[0] = new ItemDescriptor("PropStoreName"+index,(String) m_listPropStores.get(index));
			row[1] = new ItemDescriptor("New_PropStore_Value"+index,"");
		}	
		
		
		return row;
	}
	
	public int getRunPropStoresRowCount() {
		int result=0;
		
		if(null != m_listPropStores)
		{
			result=m_listPropStores.size();
		}
		
		return result;
	}
	
	public int getRunPropStoresRowStatus() {
		return 3;
	}
	
	public ColumnDescriptor[] getRunPropStoresRowStructure() {
		return m_cdRunPropStoresStructure;
	}
	
	public void setPropertyStoreNewValueSelection(String[] selected)
	throws IllegalUserDataException {
		m_sPropertyStoreNewValue = selected;
	}
	
	public String[] getPropertyStoreNewValueSelection() {
		return m_sPropertyStoreNewValue;
	}
	
	public void setPropertyStoreNewValueList(ItemDescriptor[] items)
	throws IllegalUserDataException {
		m_idPropertyStoreNewValue = items;
	}
	
	public ItemDescriptor[] getPropertyStoreNewValueList() {
		return m_idPropertyStoreNewValue;
	}

	/**
	 * Resets the table arrays to empty so their getters return non-null before any stores are
	 * loaded.
	 */
	public void load() 
	{
		setConfigIDList(getServerID());	
		
		m_idPropertyStoreNewValue = new ItemDescriptor[0];
		m_cdRunPropStoresStructure = new ColumnDescriptor[0];
		m_idRunPropStores = new ItemDescriptor[0][0];
		
		
	}

	/**
	 * Only SetPropertyStore is handled; any other command is ignored.
	 */
	public void actionPerformed(TaskActionEvent arg0) 
	{
	      String command = arg0.getActionCommand();
	      
	      if (command.equals( "SetPropertyStore" ) )
	      {
	    	  setPropertyStore();
	      }
	}

	private void setPropertyStore()
	{
		// The current time in milliseconds keeps the probe run's name distinct from other runs.
		String runName = "temp"+ System.currentTimeMillis();
		ConfigInstance tempConfig = null;
		try
		{
			String[] selection = m_utm.getSelectedElementNames("RemoteConfigs");
			m_sRemoteConfigs = m_utm.getValue(selection[0]);
			
			if(null == session)
			{
				session =  getSession();
			}
			
			if ( null == m_sconfigPassword )
			{
				tempConfig = session.startConfigInstance( m_sRemoteConfigs, true, null, runName, null );
			}
			else
			{
				tempConfig = session.startConfigInstance( m_sRemoteConfigs, true, m_sconfigPassword, runName, null );
			}
			
			
			if(null != tempConfig)
			{
				TDIProperties tdiProperties = tempConfig.getTDIProperties();
				List stores = tdiProperties.getPropertyStoreNames();
				Iterator iter = stores.iterator();
				String passwordStore = null;
				
				// Replaces any earlier store list, so repeating the action with another
				// configuration does not keep stale names.
				m_listPropStores = new Vector();
				
				while(iter.hasNext())
				{	
					String storeName = (String)iter.next();
					
					// Re-read on each pass. When there is no password store, passwordStore stays
					// null and equals(null) excludes nothing extra.
					if (null != tdiProperties.getPasswordStore()) 
						passwordStore = tdiProperties.getPasswordStore().getName();
					
					// The four built-in stores and the password store are left out, so only user
					// stores get a row.
					if( ! (storeName.equals("Global-Properties") ||
							storeName.equals("Java-Properties") ||
							storeName.equals("Solution-Properties") ||
							storeName.equals("System-Properties")  ||
							storeName.equals(passwordStore) ) 
					)
					{
						m_listPropStores.add(storeName);
					}
				}	
				
				generatePropStoreData();
			}		
			
		}
		catch (PasswordException ex)
		{
			AMCUtils.showErrorMessage(
			AMCUtils.getTMSMessage("PWD_INCORRECT_ERR_LOADING_PROP_FILES",m_sRemoteConfigs, userContext.getLocale()) ,
				m_utm,userContext.getLocale());
			
			throw new IllegalUserDataException();
		}
		catch (Exception ex)
		{
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("ERROR_STARTING_TEMP_CONFIG", m_sRemoteConfigs, userContext.getLocale()), m_utm,userContext.getLocale());
			throw new IllegalUserDataException();
		}
		finally
		{
			try 
			{
				if(null != tempConfig)
				{
					tempConfig.stop();
				}
			}
			catch (Exception ex)
			{
				logger.log(Level.WARNING, 
						AMCUtils.getTMSLogMessage("LOADRUNNAME.ERROR_STOPPING_CONFIG_INSTANCE", ex.getMessage()),
						ex);
			}
		}
		
		
		// Reached only when no exception was thrown. It redraws the table from the new list.
		getM_utm().refreshElement("RunPropStore");
	}
	
	/**
	 * Looks the session up by serverID and also stores it in the field, so later calls skip the
	 * lookup.
	 */
	private Session getSession()
	{

		session = TDISessionFactory.getInstance().getSessionForServer(getServerID());
		
		return session;
	}
	
	
}
