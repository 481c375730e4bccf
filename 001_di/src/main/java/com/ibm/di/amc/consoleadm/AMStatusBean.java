/*
 * Backs a status panel for a remote action manager, which shows its boot time, a running or
 * stopped label, a thread table and a table of recent triggers. load() must run after setUtm and
 * setUserCtx, because it uses both to show messages and set the status label. load() resets every
 * field, gets an AMSession from AMSessionFactory and keeps its AMInfo. Each table getter then asks
 * AMInfo for fresh data on every call. Remote failures are logged and shown to the user, and the
 * getter returns an empty or partly filled result.
 */
package com.ibm.di.amc.consoleadm;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.actionmanager.api.remote.AMInfo;
import com.ibm.di.amc.actionmanager.api.remote.AMSession;
import com.ibm.di.amc.actionmanager.api.remote.AMThreadStatistics;
import com.ibm.di.amc.actionmanager.api.remote.AMTriggerDetails;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.AMSessionFactory;
import com.ibm.icu.text.DateFormat;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.io.File;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AMStatusBean implements DataBean,TaskActionListener {
    
    //column names for AMTriggerDetails
    private static final String COL_AMTRIGGER_NAME = "AM_TRIGGER_NAME";
    /**
     * Row getters add the row index to these names to make item ids, so the description cell of
     * row 3 gets the id AM_TRIGGER_DESC3.
     */
    private static final String COL_AMTRIGGER_DESC = "AM_TRIGGER_DESC";
    private static final String COL_AMTRIGGER_TYPE = "AM_TRIGGER_TYPE";
    private static final String COL_AMTRIGGER_STATUS = "AM_TRIGGER_STATUS";
    private static final String COL_AMTRIGGER_TRIG_TIME = "AM_TRIGGER_TRIG_TIME";
    
    //column names for AMThreadStatistics
    private static final String COL_AMTRIGGER_THREAD_NAME = "AM_TRIGGER_THREAD_NAME";
    /**
     * These thread column names get the same row-index suffix, for example
     * AM_TRIGGER_THREAD_STATE0 for the first row.
     */
    private static final String COL_AMTRIGGER_THREAD_GROUP = "AM_TRIGGER_THREAD_GROUP";
    private static final String COL_AMTRIGGER_THREAD_STATE = "AM_TRIGGER_THREAD_STATE";
    private static final String COL_AMTRIGGER_THREAD_PRIORITY = "AM_TRIGGER_THREAD_PRIORITY";
    
    // Button Id 
    private static final String BTN_REFRESH = "REFRESH";     
        
    // AMCHeader Values
    private String m_samBootTime;
    
    //AMThreadStatistics Values
    private ItemDescriptor[][] m_idAMThreadStats;
    private ColumnDescriptor[] m_cdAMThreadStatsStructure;
    private int[] m_iAMThreadStatsSelection;
    
    // AMTriggerDetails
    private double m_dtrigTimeDuration;
    /**
     * Holds the unit name as given. getTimeUnits maps DAYS, HOURS and MINUTES, in any case, and
     * treats every other value, including the empty string load sets, as seconds.
     */
    private String m_sunit;
    private ValueDescriptor[] m_vdunit;
    private ItemDescriptor[][] m_idtriggerDetails;
    private ColumnDescriptor[] m_cdtriggerDetailsStructure;
    private int[] m_itriggerDetailsSelection;

    private AMSession amSession = null;
    /**
     * Stays null when load cannot get a session. Each data getter then ends in its catch block,
     * shows an error and returns blank cells or a count of 0.
     */
    private AMInfo amInfo = null;
    /**
     * Set to true only in load, once a non-null session is obtained. setAMStatus reads it to
     * choose the running or stopped label.
     */
    private boolean isAMRunnning = false;
    
    private UserTaskManager m_utm= null; 
    private UserContext m_userCtx= null;
    
    private Logger logger= Logger.getLogger("com.ibm.di.amc");
    
    
    
    public void setamBootTime( String samBootTime ) throws IllegalUserDataException {
        // getamBootTime overwrites this value whenever the remote call succeeds. After a failure
        // it returns whatever is stored here, which is the empty string right after load.
        this.m_samBootTime= samBootTime;    
	} 
    
    public String getamBootTime() {
        try{
            
            // The boot time is treated as epoch milliseconds and shown with a FULL date and a LONG
            // time in the user's locale.
            long bootTime = amInfo.getAMBootTime();
            Date amStartTime=new Date(bootTime);
            DateFormat formatter= DateFormat.getDateTimeInstance(DateFormat.FULL,DateFormat.LONG,m_userCtx.getLocale());
            m_samBootTime=formatter.format(amStartTime);
        }
        catch(Exception ex){
            logger.log(Level.SEVERE,"",ex);
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage(
                    
            "ERROR_RETRIEVING_AM_BOOTTIME",m_userCtx.getLocale()),m_utm,m_userCtx.getLocale());
        }
        return m_samBootTime;
    } 

    // Getter setter for Statistics Table
    public void setAMThreadStatsSelection(int[] iSelection) throws IllegalUserDataException {
        this.m_iAMThreadStatsSelection= iSelection;
    }
    
    public int[] getAMThreadStatsSelection(){
        return this.m_iAMThreadStatsSelection;
    }
    
    public void setAMThreadStatsRowAt(int iRow, ItemDescriptor[] idRow) throws IllegalUserDataException {
        this.m_idAMThreadStats[iRow]= idRow;
    }
    
    public ItemDescriptor[] getAMThreadStatsRowAt(int iRow) {
        // Has four slots in the order name, group, priority, state. If no statistics come back,
        // all four stay null.
        ItemDescriptor[] idResultSet= new ItemDescriptor[4];
        AMThreadStatistics[] threadsStats= null;
        try{
            // Fetched again for every row, so each row is read from its own snapshot, not from the
            // one getAMThreadStatsRowCount used.
            threadsStats=amInfo.getAMThreadStatistics();
            
            if (threadsStats != null && threadsStats.length >0){
                AMThreadStatistics threadStats= threadsStats[iRow];
                idResultSet[0] = new ItemDescriptor(COL_AMTRIGGER_THREAD_NAME +iRow,threadStats.getThreadName() );
                idResultSet[1] = new ItemDescriptor(COL_AMTRIGGER_THREAD_GROUP+iRow,threadStats.getThreadGroupName() );
                idResultSet[2] = new ItemDescriptor(COL_AMTRIGGER_THREAD_PRIORITY+iRow,threadStats.getThreadPriority() );
                idResultSet[3] = new ItemDescriptor(COL_AMTRIGGER_THREAD_STATE+iRow,threadStats.getThreadState());
            }
            else {
                logger.log(Level.INFO,AMCUtils.getTMSLogMessage(("NO_THREAD_STATS")));
            }
        }
        catch(Exception ex){
            logger.log(Level.SEVERE,"",ex);
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage(
			"FAILED_TO_GET_TRIGGER_THREAD_DETAILS", 
			new String[] { ex.getMessage() }, m_userCtx.getLocale()),m_utm,m_userCtx.getLocale());
        }
        return idResultSet;
    }
    
    
    /**
     * Returns the statistics array length. A null array, or a failed call that leaves it null,
     * gives 0. An empty array also gives 0, but without the log entry.
     */
    public int getAMThreadStatsRowCount() {
	AMThreadStatistics[] threadsStats= null;
        
	try{
		threadsStats=amInfo.getAMThreadStatistics();
	}
	 catch(Exception ex){
	     	logger.log(Level.SEVERE,"",ex);
	     	AMCUtils.showErrorMessage(AMCUtils.getTMSMessage(
				 "FAILED_TO_GET_TRIGGER_THREAD_DETAILS", 
				 new String[] { ex.getMessage() },m_userCtx.getLocale()),m_utm,m_userCtx.getLocale());
        }
        if((threadsStats != null)){
            return threadsStats.length;
        }
        logger.log(Level.INFO,AMCUtils.getTMSLogMessage(("NO_THREAD_STATS")));
        
        return 0;
    }
    
    public int getAMThreadStatsRowStatus() {
        return 3;
    }
    
    public ColumnDescriptor[] getAMThreadStatsRowStructure() {
        return this.m_cdAMThreadStatsStructure;
    }
    
    
    
    // getter - setter for Trigger Details
    
    public void settrigTimeDuration( double dtrigTimeDuration ) throws IllegalUserDataException {
        this.m_dtrigTimeDuration= dtrigTimeDuration;    
	} 
    
    public double gettrigTimeDuration() {
        // load sets this to 30, which with the default empty unit means 30 seconds.
        return this.m_dtrigTimeDuration;
    } 
    
    public ValueDescriptor[] getunitList () {    
        return this.m_vdunit;
        } 
    
    public void setunit( String sunit ) throws IllegalUserDataException {
            this.m_sunit= sunit;
    }
    
    public String getunit() {
        return this.m_sunit;
        }  
    
    public void settriggerDetailsSelection(int[] iSelection) throws IllegalUserDataException {
        this.m_itriggerDetailsSelection= iSelection;
    }
    
    public int[] gettriggerDetailsSelection(){
        return this.m_itriggerDetailsSelection;
    }
    
    public void settriggerDetailsRowAt(int iRow, ItemDescriptor[] idRow) throws IllegalUserDataException {
        this.m_idtriggerDetails[iRow]= idRow;
    }
    
    public ItemDescriptor[] gettriggerDetailsRowAt(int iRow) {
        ItemDescriptor[] idResultSet= new ItemDescriptor[5];
        // This check runs outside the try block. When AMCUtils.isDecimal accepts the duration, the
        // user sees an error naming the field's caption, and IllegalUserDataException reaches the
        // caller before any remote call.
        if(AMCUtils.isDecimal(gettrigTimeDuration())){
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage(
                        "NUMBER_ENTERED_IS_DECIMAL_NUMBER",
                        
                        new String[]{m_utm.getCaptionText("trigTimeDuration")},m_userCtx.getLocale()),
                        m_utm,m_userCtx.getLocale());
                       throw new IllegalUserDataException();   
        }
        
        String unit= getTimeUnits(getunit());
        // The unit letter and the duration go to AMCUtils.getTimeIntervalInSecs. For example, a
        // unit of MINUTES becomes m.
        double dTimeInterval= AMCUtils.getTimeIntervalInSecs(gettrigTimeDuration(),unit);
        
        Double objDouble= new Double(dTimeInterval);
        AMTriggerDetails[] triggers= null;
        
        try{
            // longValue truncates toward zero, so an interval of 1800.9 is sent as 1800.
            long lTimeInterval= objDouble.longValue();
            System.out.println(" lTimeInterval  "+lTimeInterval);
            
            // Returns the triggers fired within the last lTimeInterval. A null result leaves all
            // five cells null, and any exception, such as a row index past the array, is shown as
            // an error.
            triggers=amInfo.getAMTriggeredTriggers(lTimeInterval);
            if (triggers != null){
                AMTriggerDetails triggerDetails= triggers[iRow];
                idResultSet[0] = new ItemDescriptor(COL_AMTRIGGER_NAME+iRow,triggerDetails.getTriggerName());
                idResultSet[1] = new ItemDescriptor(COL_AMTRIGGER_DESC +iRow,triggerDetails.getTriggerDescription());
                idResultSet[2] = new ItemDescriptor(COL_AMTRIGGER_TYPE +iRow,triggerDetails.getTriggerType());
                idResultSet[3] = new ItemDescriptor(COL_AMTRIGGER_STATUS +iRow,triggerDetails.getTriggerStatus());
                 
                // The trigger time is treated as epoch milliseconds and shown with a MEDIUM date
                // and a LONG time.
                DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG,m_userCtx.getLocale());
                String triggeredDateTime=df.format(new Date (triggerDetails.getTriggeredTime()));
                                        
                idResultSet[4] = new ItemDescriptor(COL_AMTRIGGER_TRIG_TIME +iRow,triggeredDateTime);
            }
            else {
                logger.log(Level.INFO,AMCUtils.getTMSLogMessage(("NO_TRIGGERS_TRIGGERED_IN_TIME_INTERVAL"), String.valueOf(lTimeInterval)));
            }
        }
        catch(Exception ex){
            logger.log(Level.SEVERE,"",ex);
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage(
            "FAILED_TO_GET_TRIGGERED_TRIGGERS_DETAILS", 
            new String[] { ex.getMessage() },m_userCtx.getLocale()),m_utm,m_userCtx.getLocale());
        }
        return idResultSet;
    }
    
    
    /**
     * Converts the interval the same way as gettriggerDetailsRowAt but skips the decimal check.
     * Any failure leaves the array null, which gives a count of 0.
     */
    public int gettriggerDetailsRowCount() {
	AMTriggerDetails[] triggers=null;
        try{
             String unit= getTimeUnits(getunit());   
             double timeInterval= AMCUtils.getTimeIntervalInSecs(gettrigTimeDuration(),unit);
             Double objDouble= new Double(timeInterval);
             
             triggers=amInfo.getAMTriggeredTriggers(objDouble.longValue());
        }
        catch(Exception ex){
            logger.log(Level.SEVERE,"",ex);
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage(
            "FAILED_TO_GET_TRIGGERED_TRIGGERS_DETAILS", 
            new String[] { ex.getMessage() },m_userCtx.getLocale()),m_utm,m_userCtx.getLocale());
        }
        if(triggers != null)
        return triggers.length;
        else
        return 0;
    }
    
    public int gettriggerDetailsRowStatus() {
        return 3;
    }
    
    public ColumnDescriptor[] gettriggerDetailsRowStructure() {
        return this.m_cdtriggerDetailsStructure;
    }
    // End Trigger Details Attributes
    
    public Capabilities getCapabilities() {
	    // A null here means the bean reports no capabilities to the framework.
	    return null;
    }
    
    /**
     * No checks run here, so every stored value is accepted.
     */
    public void verifyChanges() throws IllegalUserDataException {
        
    }
    
    /**
     * Resets every field before connecting, so a repeated load starts with empty tables, a
     * 30-second interval and an empty boot time.
     */
    public void load() {
    /**
     * Initialize all data
     */
        // initialize attributes	
	m_samBootTime ="";
        m_idAMThreadStats = new ItemDescriptor[0][0];
	m_cdAMThreadStatsStructure = new ColumnDescriptor[0];
        m_iAMThreadStatsSelection = new int[0];
                
        m_dtrigTimeDuration = 30;
        m_sunit = "";
        m_vdunit = new ValueDescriptor[0];
        m_idtriggerDetails = new ItemDescriptor[0][0];
        m_cdtriggerDetailsStructure = new ColumnDescriptor[0];
        m_itriggerDetailsSelection = new int[0];
        
        
        //Get the AMSession        
        try {
            amSession = AMSessionFactory.getInstance()
                    .getAMSession();
            // With no session, setAMStatus shows the stopped label. The exception thrown next is
            // caught below, so the user gets both the AMSESSION_IS_NULL message and the
            // ERROR_WHILE_ESTABLISHING_AMSESSION message.
            if (amSession == null) {
                setAMStatus();
                logger.log(
                        Level.SEVERE,
                        AMCUtils.getTMSLogMessage("AMSESSION_IS_NULL"));
                
                AMCUtils
                        .showErrorMessage(
                        AMCUtils.getTMSMessage("AMSESSION_IS_NULL",m_utm.getLocale()),
                        m_utm,m_utm.getLocale());
                throw new Exception (
                        AMCUtils.getTMSMessage("AMSESSION_IS_NULL",m_utm.getLocale()));
                
            }
            // The flag is set before setAMStatus so the label reads RUNNING. amInfo is set before
            // any table getter can call it.
            isAMRunnning = true;
            amInfo= amSession.getAMInfo();
            setAMStatus();
        } catch (Exception ex) {
            logger.log(Level.SEVERE,"",ex);
                   
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage(
                    "ERROR_WHILE_ESTABLISHING_AMSESSION",m_utm.getLocale()),
                    m_utm,m_utm.getLocale());
        }
            
    }
    
    public void actionPerformed(TaskActionEvent event) {
        String command = event.getActionCommand();
        
        // Refresh
        
        if (BTN_REFRESH.equalsIgnoreCase( command ) ) {
            // Stores the panel's values before refreshing, so the table getters read the newly
            // entered duration and unit. The command is matched ignoring case.
            m_utm.storeAllElements();
            m_utm.refreshAllElements();
        }   
    }
    
    private void setAMStatus()  throws Exception{
        if (isAMRunnning) {
            m_utm.setCaptionText("lblAMStatus",AMCUtils.getTMSLabel("RUNNING", m_userCtx.getLocale()));
            // The path is built from the system property amc.resources.image.path. If that
            // property is unset, the path starts with "null". The caption image is set only when
            // that file exists, and a path relative to the web root is passed, not the file path.
            String path = 
                System.getProperty("amc.resources.image.path")
                    + "/amc_images/am_running.gif";
            File image = new File(path);
            if (image.exists())
                m_utm.setCaptionImageSrc("lblAMStatus", "/amc_images/am_running.gif");
        } else {
             m_utm.setCaptionText("lblAMStatus",AMCUtils.getTMSLabel("STOPPED", m_userCtx.getLocale()));
            String path = 
                System.getProperty("amc.resources.image.path")
                + "/amc_images/am_stopped.gif";
            File image = new File(path);
            if (image.exists())
                m_utm.setCaptionImageSrc("lblAMStatus", "/amc_images/am_stopped.gif");
        }
    }
    
    public void save() {
    }
    
    /**
     * @return m_userCtx
     */
    public UserContext getUserCtx() {
        return m_userCtx;
    }

    /**
     * @param ctx
     */
    public void setUserCtx(UserContext ctx) {
        m_userCtx = ctx;
    }

    /**
     * @return m_utm
     */
    public UserTaskManager getUtm() {
        return m_utm;
    }

    /**
     * @param m_utm
     */
    public void setUtm(UserTaskManager m_utm) {
        this.m_utm = m_utm;
    }

    /**
     * Maps DAYS to d, HOURS to h and MINUTES to m, ignoring case. Every other value, including
     * null and the empty string, gives s.
     */
    private String getTimeUnits(String unitSelected) {
        String retUnits="";
        if ("DAYS".equalsIgnoreCase(unitSelected)){
            retUnits="d";
        }
        else if ("HOURS".equalsIgnoreCase(unitSelected))
            retUnits="h";
        else if ("MINUTES".equalsIgnoreCase(unitSelected))    
            retUnits="m";
        else
            retUnits="s";
        return retUnits;
    }
}
