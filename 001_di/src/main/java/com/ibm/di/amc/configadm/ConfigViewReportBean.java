/*
 * Backs a report panel that lists the assembly lines of a chosen config view with their status,
 * start time and description, and lets the user start, stop or inspect each one through a per-row
 * context menu. The caller must call setUTM and setUserContext before load, which fills the
 * config-view choices and hides the table. The ShowReportBtn command runs showReport, which
 * fetches the server session, the config instance, the assembly line names and the running
 * instances into fields and sets the permission flags. The table then pulls rows through
 * getAssemblyLinesListRowAt, which reads only those cached fields. Each menu command encodes the
 * row index, and actionPerformed routes it to a start, stop or view handler that acts on the
 * current selection and then rebuilds the report.
 */
package com.ibm.di.amc.configadm;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.IDNameValueHolder;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.remote.AssemblyLine;
import com.ibm.di.api.remote.ConfigInstance;
import com.ibm.di.api.remote.Session;
import com.ibm.di.config.interfaces.AssemblyLineConfig;
import com.ibm.di.config.interfaces.MetamergeConfig;
import com.ibm.di.console.UserManagement.User;
import com.ibm.di.console.UserManagement.UserManagement;
import com.ibm.di.server.TaskCallBlock;
import com.ibm.icu.text.DateFormat;
import com.ibm.ui.framework.ActionDescriptor;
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
import com.ibm.ui.framework.ValueDescriptor;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One object serves as both the table's data source and the listener for its commands, so the
 * handlers and the row builder share the cached server state below.
 */
public class ConfigViewReportBean implements DataBean, TaskActionListener {

	private String m_sConfigViews;
	/**
	 * Config-view choices built in load from the user's valid views; AMCUtils.getID maps the
	 * selected name in m_sConfigViews back to its ID.
	 */
	private ValueDescriptor [] m_vdConfigViews;
	private ItemDescriptor [][] m_idAssemblyLinesList;
	private ColumnDescriptor [] m_cdAssemblyLinesListStructure;
	/**
	 * Only element 0 is read by the handlers, so multi-selection acts on the first selected row.
	 */
	private int [] m_iAssemblyLinesListSelection;
	private ColumnFilterDescriptor [] m_cfdAssemblyLinesList;
	private TableSearchDescriptor m_tsdAssemblyLinesList;
	private ColumnSortDescriptor [] m_csdAssemblyLinesList;
	private List <IDNameValueHolder> m_vConfigView = null;
	private UserTaskManager m_utm;
	private UserContext m_userCtx;
	/**
	 * Assembly line names of the selected config view; one table row per element, and null until a
	 * report has loaded successfully.
	 */
	private Vector vAssembly;
	private ConfigInstance m_configInstance;
	private MetamergeConfig m_metaConfig;
	/**
	 * Names defined in the server configuration, used to mark rows whose name is absent as
	 * NOT_FOUND.
	 */
	private String [] m_AllALs;
	/**
	 * Running instances, whose names carry the "AssemblyLines/" prefix that is stripped before
	 * comparing with vAssembly entries.
	 */
	private AssemblyLine [] m_RunningALs;
	private String m_userID;
	private String userRole;
	private static final Logger logger = Logger.getLogger( "com.ibm.di.amc" );
	/**
	 * Both flags are recomputed from the user's role on every showReport and decide which
	 * context-menu entries each row gets.
	 */
	private boolean mCanUserStartStopALs;
	private boolean mCanUserViewConnectors;
	private Session m_selectedServerSession;
	private User user;
	
	public Capabilities getCapabilities() {
		return null;
	}

	public void verifyChanges() throws IllegalUserDataException {
	}

	public ValueDescriptor[] getConfigViewsList() {
		return m_vdConfigViews;
	}

	public void setConfigViews(String sConfigViews) throws IllegalUserDataException {
		m_sConfigViews = sConfigViews;
	}

	public String getConfigViews() {
		return m_sConfigViews;
	}

	public void setAssemblyLinesListSortCriteria(ColumnSortDescriptor[] criteria) {
		m_csdAssemblyLinesList = criteria;
	}

	public ColumnSortDescriptor[] getAssemblyLinesListSortCriteria() {
		return m_csdAssemblyLinesList;
	}

	public void setAssemblyLinesListSearchCriteria(TableSearchDescriptor criteria) {
		m_tsdAssemblyLinesList = criteria;
	}

	public int getAssemblyLinesListNextSearchResult(int startIndex, boolean searchForward) {
		return -1;
	}

	public void setAssemblyLinesListFilterCriteria(ColumnFilterDescriptor[] criteria) {
		m_cfdAssemblyLinesList = criteria;
	}

	public ColumnFilterDescriptor[] getAssemblyLinesListFilterCriteria() {
		return m_cfdAssemblyLinesList;
	}

	public int getAssemblyLinesListFilteredRowCount() {
		return 0;
	}

	public void setAssemblyLinesListSelection(int[] selection) throws IllegalUserDataException {
		m_iAssemblyLinesListSelection = selection;
	}

	public int[] getAssemblyLinesListSelection() {
		return m_iAssemblyLinesListSelection;
	}

	public void setAssemblyLinesListRowAt(int rowIndex, ItemDescriptor[] value) throws IllegalUserDataException {
		m_idAssemblyLinesList[ rowIndex ] = value;
	}

	public ItemDescriptor[] getAssemblyLinesListRowAt(int rowIndex) 
	{
		// name, status, start time and description
		ItemDescriptor[] row = new ItemDescriptor[ 4 ];

		DateFormat formatter = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.SHORT , m_userCtx.getLocale() );
		
		// Before any report is shown, or after a config view failed to load, the row is four
		// nulls.
		if (vAssembly == null)
		{
			return row;
		}
		
		try
		{
			String alNameDB=(String)vAssembly.elementAt(rowIndex);
			
			String temp="AssemblyLines/";
			// cut is 14, so a running name "AssemblyLines/Sync" becomes "Sync" and can match the
			// row's name.
			int cut=temp.length();
			
			boolean found=false;
			// A name listed for the config view but missing from the server's configuration skips
			// status lookup and gets the NOT_FOUND row below.
			for (int i=0;i<m_AllALs.length;i++)
			{
				if (m_AllALs[i].equals(alNameDB))
				{
					found=true;
					break;
				}
			}
			
			AssemblyLineConfig alConfig=null;
			if (found)
			{
				try {
						alConfig=m_metaConfig.getAssemblyLine(alNameDB);
					}
					catch (Exception ex)
					{
						logger.log(Level.WARNING,"",ex);
					}
				
				String alDescription=null;
				
				// If getAssemblyLine failed, alConfig is null and the resulting exception is
				// caught here, leaving the description empty rather than failing the row.
				try {
						alDescription=alConfig.getUserComment();					
					}
					catch (Exception rmi)
					{
						logger.log(Level.WARNING,"",rmi);
					}
				
				if (alDescription==null)
					alDescription="";
				
				
				boolean running=false;
				String al=null;
				String shortname=null;
				Date startTime=null;
				
				// The row is running only if a running instance has the same stripped name; a
				// failed statistics call leaves startTime null, shown as "-".
				for (int i=0;i<m_RunningALs.length;i++)
				{
					al=m_RunningALs[i].getName();
					shortname=m_RunningALs[i].getName().substring(cut);
					if (shortname.equals(alNameDB))
					{
						running=true;
						
						try {
								startTime=new Date(m_RunningALs[i].getStatistics().start);
								
							}
							catch(Exception rmi)
							{
								logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_GETTING_AL_START_TIME", new String[] {rmi.getMessage(), shortname}),rmi);
								startTime=null;
							}
						break;
					}
				}
				
				// this is for context menu.
				ActionDescriptor action=new ActionDescriptor("ALAction"+rowIndex,"Action");
				ActionDescriptor[] subActions=null;
				// count is the index just before the View Connectors slot, which is filled at
				// count+1. With both rights on a running line the array has 2 slots: Stop at 0,
				// count 0, View Connectors at 1.
				int count=0;
				
				if (running)
				{
					row[0] = new ItemDescriptor("AL_Name_"+rowIndex,alNameDB);
					row[1] = new ItemDescriptor("AL_Status_"+rowIndex,AMCUtils.getTMSLabel("RUNNING", m_userCtx.getLocale()));
					String path=null;
					
					// The icon is set only when the image file exists under the
					// amc.resources.image.path directory; the stored source is the relative path.
					path=System.getProperty("amc.resources.image.path") + "/amc_images/component_running.gif"; 
					File image=new File(path);					
					if (image.exists())
					{
						row[1].setImageSrc("/amc_images/component_running.gif");				
					}
					if (startTime!=null)
					{
						row[2]=new ItemDescriptor("AL_Start_T_"+rowIndex, formatter.format(startTime) ); 
					}
					else
					{
						row[2]=new ItemDescriptor("AL_Start_T_"+rowIndex, "-" );
					}
					row[3]=new ItemDescriptor("AL_Desc_"+rowIndex, alDescription );
					
					// this is for context menu.
					if (mCanUserStartStopALs && mCanUserViewConnectors)
					{
						subActions = new ActionDescriptor[2];
						subActions[0]=new ActionDescriptor("StopAL_XX_"+rowIndex,
							AMCUtils.getTMSLabel("STOP_AL_MENU", m_userCtx.getLocale()));
						count = 0;
					}
					else if (!mCanUserStartStopALs && mCanUserViewConnectors)
					{
						subActions = new ActionDescriptor[1];
						// Without start/stop rights the one-slot array holds only View Connectors,
						// at index count+1 = 0.
						count = -1;
					}
				}
				else
				{
					row[0] = new ItemDescriptor("AL_Name_"+rowIndex,alNameDB);
					row[1] = new ItemDescriptor("AL_Status_"+rowIndex,AMCUtils.getTMSLabel("STOPPED", m_userCtx.getLocale()));
					String path=null;
					
					path=System.getProperty("amc.resources.image.path")+"/amc_images/component_not_running.gif";
					File image=new File(path);
					if (image.exists())
					{
						row[1].setImageSrc("/amc_images/component_not_running.gif");				
					}
					row[2]=new ItemDescriptor("AL_Start_T_"+rowIndex, "-" );
					row[3]=new ItemDescriptor("AL_Desc_"+rowIndex, alDescription );
					
					if (mCanUserStartStopALs)
					{
						// The menu depends on the server version of the selected config view's
						// session: only servers other than "6.0" are asked for exposed operations.
						String cvID = AMCUtils.getID(m_vdConfigViews, m_sConfigViews);
					
						Session sessionTDI = TDISessionFactory.getInstance().getSessionForConfigView( cvID );
						String version = TDISessionFactory.getInstance().getServerVersion(sessionTDI);

						if (!version.equals("6.0"))
						{
							Vector opVector = ConfigViewReportManager.getExposedOperations(  alConfig );			
							// Each operation gets one Start entry plus a final slot. With 2
							// operations the array has 3 slots, the loop leaves count at 1, and
							// View Connectors lands at index 2.
							if (opVector.size() > 0)
							{
								count = -1;
								subActions = new ActionDescriptor[opVector.size()+1];
								for( int i = 0 ; i < opVector.size() ; i++ )
								{
									// action command has the form "StartAL_XX_" + operationName + "_YY_" + rowIndex
									subActions[ i ] = new ActionDescriptor("StartAL_XX_" + opVector.get(i).toString()+"_YY_"+rowIndex,
									AMCUtils.getTMSLabel("START_AL_WITH_OPERATION_MENU", new String[] {opVector.get(i).toString()}, m_userCtx.getLocale()));
									count++;
								}
							}
							else
							{
								if (version.equals("7.0"))
								{
									// 7.0 servers also offer simulate mode
									subActions = new ActionDescriptor[3];
									subActions[0]=new ActionDescriptor("StartAL_XX_NO_OPERATION_YY_"+rowIndex,
									AMCUtils.getTMSLabel("START_AL_MENU", m_userCtx.getLocale()));
									subActions[1]=new ActionDescriptor("StartAL_Simulate_Mode_"+rowIndex,
									AMCUtils.getTMSLabel("START_AL_SIMULATE_MODE_MENU", m_userCtx.getLocale()));
									// Start at 0 and Simulate at 1, so View Connectors goes to
									// index 2.
									count = 1;
								}
								else
								{
									subActions = new ActionDescriptor[2];
									subActions[0]=new ActionDescriptor("StartAL_XX_NO_OPERATION_YY_"+rowIndex,
										AMCUtils.getTMSLabel("START_AL_MENU", m_userCtx.getLocale()));
									count = 0;
								}
							}
							opVector.clear();
							opVector =  null;
						}
						else
						{
							// 6.0 servers have no operations
							subActions = new ActionDescriptor[2];
							subActions[0]=new ActionDescriptor("StartAL_XX_NO_OPERATION_YY_"+rowIndex,
							AMCUtils.getTMSLabel("START_AL_MENU", m_userCtx.getLocale()));
							count = 0;
						}
					}
					else if (!mCanUserStartStopALs && mCanUserViewConnectors)
					{
						subActions = new ActionDescriptor[1];
						count = -1;
					}
				}

				if( mCanUserViewConnectors )
				{
					// The slot chosen by count is filled here, after the start or stop entries
					// above.
					subActions[count+1] = new ActionDescriptor("ViewConnectors_"+rowIndex,
						AMCUtils.getTMSLabel("VIEW_CONNECTORS_MENU_ITEM", m_userCtx.getLocale()));
				}

				// The menu is attached only if the user has at least one of the two rights;
				// otherwise the name cell has no action.
				if (mCanUserViewConnectors || mCanUserStartStopALs)
				{
					action.setSubactions(subActions);
					action.setSelectionPolicy(1);							
					row[0].setAction(action);
				}
				return row;
			}
			else
			{
				row[0] = new ItemDescriptor("AL_Name_"+rowIndex,alNameDB);
				row[1] = new ItemDescriptor("AL_Status_"+rowIndex,AMCUtils.getTMSLabel("NOT_FOUND", m_userCtx.getLocale()));
				row[2]=new ItemDescriptor("AL_Start_T_"+rowIndex,"-");
				row[3]=new ItemDescriptor("AL_Desc_"+rowIndex,"-");
				return row;
			}			
		}
		catch (Exception ex)
		{
			// Any failure while building the row is logged, and the partly filled row is still
			// returned.
			logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_RETRIEVING_ASSEMBLYLINE_DETAILS", ex.getMessage()), ex);
		}
		return row;
	}

	/**
	 * Row count follows vAssembly, so the table is empty until showReport has loaded a config
	 * view.
	 */
	public int getAssemblyLinesListRowCount() 
	{		
		if (vAssembly==null)
			return 0;
		return vAssembly.size();
	}

	public int getAssemblyLinesListRowStatus() 
	{
		return 3;
	}

	public ColumnDescriptor[] getAssemblyLinesListRowStructure() {
		return m_cdAssemblyLinesListStructure;
	}	
	
	public void load() 
	{		
		// The logged-in user comes from the user context, so setUserContext must have been called
		// before load.
		UserManagement userMgmt = (UserManagement)m_userCtx.getUserObject();
		user = (User)userMgmt.getObject("User");
		
		m_userID = user.getUserName();
		userRole = user.getUserRole();		
		
		m_vConfigView = AMCUtils.getValidConfigViewList(user);
		int size = (m_vConfigView==null)?0:m_vConfigView.size();
		// With no valid config view the report button is disabled, since showReport would have
		// nothing to map to an ID.
		if (size==0)
		{
			m_utm.setEnabled("ShowReportBtn",false);
		}
		
		m_vdConfigViews = new ValueDescriptor[size];
		
		IDNameValueHolder holder = null;

		for (int i=0;i<size;i++)
		{
			holder = (IDNameValueHolder) m_vConfigView.get(i);

			m_vdConfigViews[i] = new ValueDescriptor(holder.getID(), holder.getName());
		}
		
		//make dummy Columns.
		m_cdAssemblyLinesListStructure = new ColumnDescriptor[0];
		m_idAssemblyLinesList = new ItemDescriptor[ 0 ][ 0 ];		
		
		// The table stays hidden until a report has been shown.
		showReportTable(false);
		
	}

	public void save() 
	{
	}


	public void actionPerformed(TaskActionEvent arg0)
	{
		String command = arg0.getActionCommand();

		if(command.equals("ShowReportBtn"))
		{
			showReport();
		}
		else if(command.indexOf("StartAL_XX_NO_OPERATION_YY")>= 0)
		{
			startAL();
			showReport();
		}
		//extract the operation name from the command
		else if (command.indexOf("StartAL_XX_")>= 0)
		{
			String operation = extractOperation( command );
			launchOperationParameterPanel( operation );
			showReport();
		}
		else if ( command.indexOf( "StartAL_Simulate_Mode_" ) >= 0 )
		{
			startALSimulateMode();
			showReport();
		}
		else if(command.indexOf("StopAL_XX_")>=0)
		{
			stopAL();
			showReport();
		}
		else if ( command.equals("ContextMenu1.ViewConnectorMenuOption") || command.indexOf("ViewConnectors")>=0)
		{
			viewConnectorsPanel();
		}
	}

	private void launchOperationParameterPanel(String operation)
	{

		// The table element is stored first so the selection field reflects the row the user acted
		// on.
		m_utm.storeElement("ALDetailsTable");

		String selectedALName=(String)vAssembly.elementAt(m_iAssemblyLinesListSelection[0]);

		AssemblyLineConfig alConfig=null;
		try
		{
			alConfig = m_metaConfig.getAssemblyLine ( selectedALName ) ;		
		}
		catch(Exception ex)
		{
			logger.log( Level.WARNING, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_RETRIEVING_AL_CONFIG", new String[] {ex.getMessage(), selectedALName}) , ex);
		}
		// A missing configuration ends the action with an error message rather than opening an
		// empty panel.
		if (alConfig==null)
		{
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("UNABLE_TO_GET_AL_CONFIG_FOR_INPUT_PARAMS", selectedALName, m_userCtx.getLocale()),m_utm, m_userCtx.getLocale());
			return;
		}

		try
		{
			ALOperationInputParamBean paramBean = new ALOperationInputParamBean();
			Properties myProperties = new Properties();
			myProperties.put("@InputSchemaForStartAL", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);
			// The child task manager takes m_utm as its parent and uses the param bean as its only
			// data bean; the bean also listens to its actions.
			UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.configadm.ALOperationSchema",myProperties,"InputSchemaForStartAL",new DataBean[]{paramBean},null,m_utm);
			utm.addTaskActionListener(paramBean);
			paramBean.setUTM(utm);
			paramBean.setUserContext(m_userCtx);
			paramBean.setSelectedAssemblyLine(alConfig);
			paramBean.setSelectedALName(selectedALName);
			paramBean.setSelectedOperation(operation);
			paramBean.setConfigInstance(m_configInstance);
			paramBean.setSelectedServerSession(m_selectedServerSession);
			// The bean is fully configured and loaded before the panel is invoked, so it opens
			// with the chosen line and operation.
			paramBean.load();
			utm.setCaptionText("InputSchemaForStartAL",AMCUtils.getTMSLabel("ENTER_INPUT_PARAMS_FOR_AL_TITLE", new String[] {selectedALName}, m_userCtx.getLocale()));
			utm.invoke();
		}
		catch (Exception ex)
		{
			logger.log( Level.WARNING, 
					AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN", new String[] {ex.getMessage(),  ALOperationInputParamBean.class.getName()}) , ex);
		}
	}



	 /**
	  * @param command
	  * @return the operation name that is sent by the user in the form
	  * StartAL_XX_<<Operation>>_YY_
	  */
	public String extractOperation(String command) 
	{
		// Example: for "StartAL_XX_run_YY_3", startIndex+1 is 11 and "_YY_" starts at 14, so
		// substring(11, 14) returns "run".
		int startIndex = "StopAL_XX_".length();  // plus one gives the length of "StartAL_XX_"
		int endIndex = command.indexOf("_YY_");
		String operation = command.substring( startIndex+1, endIndex );
		return operation;
	}

	private void viewConnectorsPanel()
	{
		m_utm.storeElement("ALDetailsTable");

		// With no selected row an error message is shown instead of the connector panel.
		if (m_iAssemblyLinesListSelection!=null && m_iAssemblyLinesListSelection.length>0)
		{
			String selectedALName=(String)vAssembly.elementAt(m_iAssemblyLinesListSelection[0]);

			AssemblyLineConfig alConfig=null;

			try
			{
				alConfig = m_metaConfig.getAssemblyLine ( selectedALName ) ;		
			}
			catch(Exception ex)
			{
				logger.log( Level.WARNING, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_RETRIEVING_AL_CONFIG", new String[] {ex.getMessage(), selectedALName}), ex);
			}

			if (alConfig==null)
			{
				AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("UNABLE_TO_VIEW_CONNECTOR_INFO", selectedALName, m_userCtx.getLocale()),m_utm, m_userCtx.getLocale());
				return;
			}

			try
			{
				ConnectorInfoBean cBean = new ConnectorInfoBean();
				Properties myProperties = new Properties();
				myProperties.put("@Panel2", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);
				// The connector panel reuses the ConfigViewReport task definition and shows its
				// "Panel2" element with the connector bean.
				UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.configadm.ConfigViewReport",myProperties,"Panel2",new DataBean[]{cBean},null,m_utm);
				utm.addTaskActionListener(cBean);

				cBean.setUserContext(m_userCtx);
				cBean.setSelectedAssemblyLine(alConfig);

				cBean.load();
				utm.setCaptionText("Panel2",AMCUtils.getTMSLabel("VIEW_CONNECTOR_INFO_TITLE", new String[] {selectedALName}, m_userCtx.getLocale()));
				utm.invoke();
			}
			catch (Exception ex)
			{
				logger.log( Level.WARNING, 
						AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN", new String[] {ex.getMessage(),  ConnectorInfoBean.class.getName()}) , ex);
			}
		}
		else
		{
			String errorMessage = AMCUtils.getTMSMessage("SELECT_AL_TO_VIEW_CONNECTOR_INFO", m_userCtx.getLocale());
			AMCUtils.showErrorMessage(errorMessage, m_utm, m_userCtx.getLocale());
		}
	}

	private void stopAL()
	{
		
		m_utm.storeElement("ALDetailsTable");
		if (m_iAssemblyLinesListSelection!=null && m_iAssemblyLinesListSelection.length > 0 )
		{
			Locale l_Locale = m_userCtx.getLocale();
			
			String selectedALName=(String)vAssembly.elementAt(m_iAssemblyLinesListSelection[0]);
			AssemblyLine alObject=null;

			String shortname=null;
			String temp="AssemblyLines/";

			int cut=temp.length();

			// Only a running instance can be stopped, so the selected name is searched among the
			// running lines with the prefix stripped.
			for (int i=0;i<m_RunningALs.length;i++)
			{
				try {

						alObject=m_RunningALs[i];

						shortname=m_RunningALs[i].getName().substring(cut);

						if (shortname.equals(selectedALName))
						{
							// ask for confirmation before stopping
							if( AMCUtils.getConfirmationWarning( AMCUtils.getTMSLabel("OK", l_Locale),
									AMCUtils.getTMSLabel("CANCEL", l_Locale),
								AMCUtils.getTMSMessage("AL_STOP_WARNING", selectedALName, m_userCtx.getLocale()), m_utm, l_Locale ) )
								alObject.stop();
							return;
						}				
					}
					catch (Exception ex)
					{
						logger.log( Level.WARNING, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_STOPPING_AL", new String[] {ex.getMessage(), selectedALName}), ex);
						AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("AL_STOP_FAILED", selectedALName, m_userCtx.getLocale()),m_utm, m_userCtx.getLocale());
						return;
					}
			}

			// Reached only when no running instance matched the selected name.
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("AL_ALREADY_STOPPED", selectedALName, m_userCtx.getLocale()),m_utm, m_userCtx.getLocale());
			return;		
		}
		else
		{
			String errorMessage = AMCUtils.getTMSMessage("SELECT_AL_TO_STOP", m_userCtx.getLocale());
			AMCUtils.showErrorMessage(errorMessage,m_utm, m_userCtx.getLocale());
		}
	}

	private void startAL()
	{
		m_utm.storeElement("ALDetailsTable");

		if (m_iAssemblyLinesListSelection!=null && m_iAssemblyLinesListSelection.length>0)
		{
			String selectedALName=(String)vAssembly.elementAt(m_iAssemblyLinesListSelection[0]);
			AssemblyLine alObject=null;

			String shortname=null;
			String temp="AssemblyLines/";
			int cut=temp.length();

			// A running instance with the same name blocks a second start; errors while reading a
			// name are logged and the search goes on.
			for (int i=0;i<m_RunningALs.length;i++)
			{
				try {
						alObject=m_RunningALs[i];
						shortname=m_RunningALs[i].getName().substring(cut);

						if (shortname.equals(selectedALName))
						{
							AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("AL_ALREADY_RUNNING", selectedALName, m_userCtx.getLocale()),m_utm, m_userCtx.getLocale());
							return;
						}
					}
					catch (Exception ex)
					{
						logger.log( Level.WARNING, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_STARTING_AL", new String[] {ex.getMessage(), selectedALName}), ex);
					}
			}

			try
			{
				// Starting goes through the config instance by name; the row's new status appears
				// after the showReport that follows.
				m_configInstance.startAssemblyLine( selectedALName );
			}
			catch (Exception ex)
			{
				AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("AL_START_FAILED", selectedALName, m_userCtx.getLocale()),m_utm, m_userCtx.getLocale());
			}
		}
		else
		{
			String errorMessage = AMCUtils.getTMSMessage("SELECT_AL_TO_START", m_userCtx.getLocale());
			AMCUtils.showErrorMessage(errorMessage,m_utm, m_userCtx.getLocale());
		}
	}


	private void startALSimulateMode()
	{
		TaskCallBlock usertcb = null;
		usertcb = new TaskCallBlock();
		// The simulate flag goes in a task call block that is passed to startAssemblyLine below;
		// otherwise this follows startAL.
		usertcb.setProperty( "assemblyline.simulate" , Boolean.TRUE );
		
		m_utm.storeElement("ALDetailsTable");

		if (m_iAssemblyLinesListSelection!=null && m_iAssemblyLinesListSelection.length>0)
		{
			String selectedALName=(String)vAssembly.elementAt(m_iAssemblyLinesListSelection[0]);
			AssemblyLine alObject=null;

			String shortname=null;
			String temp="AssemblyLines/";
			int cut=temp.length();

			for (int i=0;i<m_RunningALs.length;i++)
			{
				try {
						alObject=m_RunningALs[i];
						shortname=m_RunningALs[i].getName().substring(cut);

						if (shortname.equals(selectedALName))
						{
							AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("AL_ALREADY_RUNNING_SIMULATE_MODE", selectedALName, m_userCtx.getLocale()),m_utm, m_userCtx.getLocale());
							return;
						}
					}
					catch (Exception ex)
					{
						logger.log( Level.WARNING, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_STARTING_AL_IN_SIMULATE_MODE", new String[] {ex.getMessage(), selectedALName}), ex);
					}
			}

			try
			{
				m_configInstance.startAssemblyLine( selectedALName, usertcb );
			}
			catch (Exception ex)
			{
				AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("AL_START_FAILED_SIMULATE_MODE", selectedALName, m_userCtx.getLocale()),m_utm, m_userCtx.getLocale());
				logger.log( Level.WARNING, "", ex);
			}
		}
		else
		{
			String errorMessage = AMCUtils.getTMSMessage("SELECT_AL_TO_START_SIMULATE_MODE", m_userCtx.getLocale());
			AMCUtils.showErrorMessage(errorMessage,m_utm, m_userCtx.getLocale());
		}

	}

	private void showReport()
	{	
		// Stores the ConfigViews element before the selected view name is mapped to its ID.
		m_utm.storeElement("ConfigViews");
		
		String cvID = AMCUtils.getID(m_vdConfigViews, m_sConfigViews);
		
		// An unavailable config view clears vAssembly and hides the table, so rows and row count
		// fall back to empty.
		if (!AMCUtils.isConfigViewAvailable( cvID ))
		{
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("Report_CV_NOT_LOADED", getConfigViews(), m_userCtx.getLocale()), 
					AMCUtils.getTMSLabel("ERROR_MESSAGE_TITLE", m_userCtx.getLocale()), m_utm);

			vAssembly = null;
			showReportTable(false);
		}
		else
		{
			// The ID string is parsed to an int for the config manager and role lookups.
			int iCVID = (new Integer(cvID)).intValue();
			m_selectedServerSession = TDISessionFactory.getInstance().getSessionForConfigView( cvID );
			vAssembly = AMCConfigManager.getInstance().getALsOfConfigView(iCVID);
			
			m_configInstance = TDISessionFactory.getInstance().getConfigInstanceForConfigView( cvID );
			
			m_AllALs=null;
			// All three reads share one try; on failure the configuration is reset to null and the
			// table is still shown.
			try 
			{
				m_AllALs = m_configInstance.getAssemblyLinesNames();
				m_metaConfig = m_configInstance.getConfiguration();
				m_RunningALs = m_configInstance.getAssemblyLines();				
			}
			catch (Exception ex)
			{
				logger.log(Level.WARNING,
							AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_GETTING_AL_DETAILS", ex.getMessage()) , ex);
				m_metaConfig=null;
			}
			showReportTable(true);
			
			// determine the user's role for this config view
			String role = null;
			
			// Admin users are treated as "C_ADM" for every config view; others get their per-view
			// role from AMCUtils.
			if( user.isAdmin() )
				role =  "C_ADM";
			else
				role = AMCUtils.getUserRoleForCV( iCVID , m_userID); 
				
			// Start and stop are granted for the roles "C_ADM", "ADM" and "EXEC"; viewing
			// connectors also admits "READ".
			if ( role.equals("C_ADM") || role.equals("ADM") || role.equals("EXEC"))
			{
				mCanUserStartStopALs = true;
			}
			else
				mCanUserStartStopALs = false;
			
			if(  role.equals("C_ADM") || role.equals("ADM") || role.equals("EXEC") || role.equals("READ"))
			{
				m_utm.setEnabled("ContextMenu1.ViewConnectorMenuOption", true);
				mCanUserViewConnectors = true;
			}
			else
			{
				mCanUserViewConnectors = false;
				m_utm.setEnabled("ContextMenu1.ViewConnectorMenuOption", false);
			}
				
				
			// The table caption is the selected config view's name.
			m_utm.setCaptionText("ALDetailsTable",m_sConfigViews);
				
			// Refreshing after the flags are set makes the table rebuild its rows with the new
			// menu rights and AL data.
			m_utm.refreshAllElements();
			
		}
		
	}

	private void showReportTable(boolean b) 
	{
		// The details table is enabled and shown together, or disabled and hidden together.
		m_utm.setEnabled("ALDetailsTable",b);
		m_utm.setShown("ALDetailsTable",b);		
	}

	/**
	 * Must be set before load, since load and every handler use this task manager for elements and
	 * messages.
	 */
	public void setUTM(UserTaskManager utm) 
	{
		m_utm = utm;		
	}

	public void setUserContext(UserContext userCtx) 
	{
		m_userCtx = userCtx;
	}
}
