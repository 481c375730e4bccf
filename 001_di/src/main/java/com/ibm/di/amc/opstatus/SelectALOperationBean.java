/*
 * Lets the user pick one operation of an assembly line from a list supplied through
 * setOperationVector, then opens a nested task that asks for that operation's input parameters.
 * The caller fills the bean through its setters, and setSelectedOperation must come after
 * setOperationVector, because it checks the choice against that vector. verifyChanges hands the
 * bean's shared state (task manager, user context, assembly line config and name, config instance,
 * server session, parent bean and the two entries) to a new ALOperationInputParametersBean, loads
 * it and invokes its task. load and save do nothing.
 */
package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.api.remote.ConfigInstance;
import com.ibm.di.api.remote.Session;
import com.ibm.di.config.interfaces.AssemblyLineConfig;
import com.ibm.di.entry.Entry;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SelectALOperationBean implements DataBean, TaskActionListener
{
    private String m_sAvailableOperations;
    private ValueDescriptor [] m_vdAvailableOperations;
    private UserTaskManager m_utm;
    private UserContext m_userCtx;
    private AssemblyLineConfig m_alConfig;
    private String m_ALName;
    private ConfigInstance m_configInstance;

    private Vector m_vOpVector;
    private StartAssemblyLineBean m_parentBean;

    private Logger logger = Logger.getLogger ("com.ibm.di.amc");
    
    /**
     * Entry pair handed to the parameters bean; setSelectedOperation either keeps the caller's
     * entries or replaces both with new empty ones.
     */
    private Entry m_initEntry;
    private Entry m_opEntry;

    private Session m_ServerSession;
    
	/**
	 * Rebuilds the descriptor array on every call, using each operation's toString as both value
	 * and label; a null vector gives an empty array.
	 */
	public ValueDescriptor [] getAvailableOperationsList () {
        int size = (m_vOpVector == null? 0 : m_vOpVector.size());
        m_vdAvailableOperations = new ValueDescriptor [size];
        for (int i = 0; i < size; i++) {
            m_vdAvailableOperations [i] = new ValueDescriptor (m_vOpVector.get(i).toString(), m_vOpVector.get(i).toString());
        }
        return m_vdAvailableOperations;
    }
    
    /**
     * Sets the property of available operations to the passed input
     * @param availableOperations the selected operation
     */
	public void setAvailableOperations(String availableOperations) throws IllegalUserDataException {
		this.m_sAvailableOperations = availableOperations;
	}
    
    /**
     * Gets the available operations
     */
	public String getAvailableOperations() {
		return m_sAvailableOperations;
	}

	/**
	 * Returns the capabilities for this bean
	 *
	 * @return Capabilities for this bean
	 */
	public com.ibm.ui.framework.Capabilities getCapabilities() {
		return null;
	}

	/**
	 * Verifies the changes made to the data bean
	 */
	public void verifyChanges() throws IllegalUserDataException {
        String selectedOperation = getAvailableOperations();
        
        // With no operation chosen, an error is shown and the exception rejects the input, so no
        // nested task is opened.
        if (selectedOperation == null) {
        	AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("AL_OPERATION.NO_OPERATION_SELECTED_BY_USER", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
        	throw new IllegalUserDataException();
        }
        
        try
        {    
            /**
             * open the ALOperationInputParametersBean with the
             * selected assembly line and operation
             */
            ALOperationInputParametersBean paramBean = new ALOperationInputParametersBean();
            Properties myProperties = new Properties();
        	// The help property key matches the panel name passed to the UserTaskManager
        	// constructor and to setCaptionText.
        	myProperties.put("@InputSchemaForStartALAction", "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);
            // The nested task manager gets m_utm as its parent and paramBean as its only data
            // bean.
            UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.configadm.ALOperationSchema", myProperties, "InputSchemaForStartALAction", new DataBean [] {paramBean}, null, m_utm);
            // The listener and setters run before paramBean.load(), so its fields are already set
            // when load runs.
            utm.addTaskActionListener(paramBean);
            paramBean.setUTM(utm);
            paramBean.setUserContext(m_userCtx);
            paramBean.setSelectedAssemblyLine(m_alConfig);
            paramBean.setSelectedALName(m_ALName);
            paramBean.setSelectedOperation(selectedOperation);
            paramBean.setConfigInstance(m_configInstance);
            paramBean.setServerSession(m_ServerSession);
            paramBean.setParentBean(m_parentBean);
            paramBean.setAttrEntry(m_initEntry, m_opEntry);
            paramBean.load();
            
           
            // The caption is built from a localized label with the assembly line name as its
            // single argument.
            utm.setCaptionText("InputSchemaForStartALAction", AMCUtils.getTMSLabel("ENTER_INPUT_PARAMS_FOR_AL_TITLE", new String[] {m_ALName}, m_userCtx.getLocale()));
            utm.invoke();
        }
        catch (Exception ex){
        	// Any failure while building or invoking the nested task is logged, shown to the user
        	// and turned into an IllegalUserDataException.
        	logger.log (Level.WARNING, "", ex);
        	AMCUtils.showErrorMessage(ex.toString(), m_utm, m_userCtx.getLocale());
        	throw new IllegalUserDataException();
        }
	}
	
	/**
	 * Nothing to load
	 */
	public void load() {
    }
	
	/**
	 * Nothing to store
	 */
	public void save()  {}
	
    public void actionPerformed (TaskActionEvent event) {
    }
	    
    public void setUTM (UserTaskManager utm) {
        m_utm = utm;
    }
    
    public void setUserContext (UserContext userCtx) {
        m_userCtx = userCtx;
    }
    
    public void setSelectedAssemblyLine (AssemblyLineConfig alc) {
        m_alConfig = alc;
    }
    
    public void setSelectedALName (String ALName) {
        this.m_ALName = ALName;
    }
    
    public void setConfigInstance (ConfigInstance instance) {
        m_configInstance = instance;
    }
    
    public void setOperationVector (Vector vec) {
        m_vOpVector = vec;
    }

    public void setParentBean (StartAssemblyLineBean parent) {
        m_parentBean = parent;
    }
    
    /**
     * Keeps the given operation and entries only if the operation is non-null and present in
     * m_vOpVector. For example, with vector [a, b] and operation "c", the selection becomes "a"
     * and both entries become new empty Entry objects.
     */
    public void setSelectedOperation (String alOperation, Entry init, Entry op) {
        
        if (alOperation != null && m_vOpVector != null && m_vOpVector.contains (alOperation)) {
            setAvailableOperations (alOperation);    
            m_initEntry = init;
            m_opEntry = op;
        }
        else {
            // This fallback needs m_vOpVector to be non-null and non-empty; otherwise get(0)
            // throws.
            setAvailableOperations ((String)m_vOpVector.get (0));
            m_initEntry = new Entry ();
            m_opEntry = new Entry ();
        }
    }
    
    public void setServerSession (Session serverSession) {
        m_ServerSession = serverSession;
    }
}
