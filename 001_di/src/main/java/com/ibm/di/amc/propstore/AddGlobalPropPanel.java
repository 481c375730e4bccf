/*
 * Opens a child dialog for adding a global property to a named property store. The caller sets the
 * parent UserTaskManager, store name, config view id and user context, then render runs init,
 * which hands store and view id to a GlobalPropAddBean, builds a UserTaskManager for the
 * Add_Global_Property panel under the parent, hides fields the store does not use and invokes the
 * dialog. The bean, registered as task action listener, performs the add when the user confirms.
 */
package com.ibm.di.amc.propstore;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.AMCWebApplicationAdapter;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Panel for adding a global property to a property store.
 */
public class AddGlobalPropPanel extends AMCWebApplicationAdapter implements
		TaskActionListener {

	private final static Logger logger = Logger.getLogger("com.ibm.di.amc");

	private final static String AUIML_FILE_NAME = "com.ibm.di.amc.propstore.PropertyStoresManage";
	private final static String AUIML_MAIN_PANEL = "Add_Global_Property";

	private UserTaskManager m_utm = null;
	private UserContext userCtx = null;
	private UserTaskManager parentUTM = null;	
	private Hashtable paramHashtable = null;
	private GlobalPropAddBean cBean;

	private String m_StoreName = null;
	private String m_SelectedConfigViewId; 
	

	@Override
	public void render(String mode) {
		this.init();
	}

	public void init() {
		this.initUser(this.getUserContext());

		try {
			// create the bean
			cBean = new GlobalPropAddBean();
			cBean.setConfigViewID(m_SelectedConfigViewId);
			cBean.setStore(m_StoreName);
			
			// Without a parent UserTaskManager no dialog is built; a warning is logged and init
			// returns normally, so setParentUTM must be called before render.
			if(parentUTM != null){
							
				Properties myProperties = new Properties();
				myProperties.put("@" + AUIML_MAIN_PANEL, "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);
				m_utm = new UserTaskManager(AUIML_FILE_NAME, myProperties,
						AUIML_MAIN_PANEL, new DataBean[] { cBean }, null, parentUTM);
	
				cBean.setUserContext(this.userCtx);
				cBean.setUTM(m_utm);
	
				// The caption is a localized label looked up with the user's locale, so the user
				// context must be set before render.
				m_utm.setCaptionText(AUIML_MAIN_PANEL,AMCUtils.getTMSLabel("ADD_PROPERTY_TITLE", userCtx.getLocale()));					
				m_utm.addTaskActionListener(cBean);
				
				// Protect is hidden only for the Java-Properties and System-Properties stores,
				// while Enabled is hidden for every store.
				if("Java-Properties".equals(m_StoreName) || "System-Properties".equals(m_StoreName))
					m_utm.setShown("Protect",false);
				m_utm.setShown("Enabled",false);
				// load runs after setUTM because GlobalPropAddBean.load hides Enabled through the
				// UserTaskManager it was given.
				cBean.load();
				/*
				 * invoke() shows the user interface as specified by the AUIML file
				 * passed into the UserTaskManager when instantiated.
				 */
				
				m_utm.invoke();
			} else {
				logger.log(Level.WARNING, AMCUtils.getTMSMessage("PARENT_UTM_NULL",
						userCtx.getLocale()));	
			}

		} catch (Exception ex) {
			// Any exception while building or invoking the dialog is logged at SEVERE with its
			// message and the bean class name, and is not rethrown to the caller.
			logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",
					new String[] { ex.getMessage(), GlobalPropAddBean.class.getName() }), ex);
			this.destroy();
		}
	}


	public void actionPerformed(TaskActionEvent event) {

		String actionCommand = event.getActionCommand();

		if (actionCommand.compareTo("CANCEL") == 0) {
			this.destroy();
			return;
		}

		if (actionCommand.compareTo("COMPLETE") == 0) {

			// All work from the OK button is done by the cBean

			this.destroy();
			return;
		}

	}
	/**
	 * Returns the userContext.
	 * 
	 * @return UserContext
	 */
	@Override
	public UserContext getUserContext() {
		return userCtx;
	}

	/**
	 * Sets the userContext.
	 * 
	 * @param uc
	 *            The userContext to set
	 */
	@Override
	public void setUserContext(UserContext uc) {
		userCtx = uc;
	}

//	 List of Application interface parameters
	public void setApplicationParms(Hashtable objHashtable) {
		paramHashtable = objHashtable;
	}

	public Hashtable getApplicationParms() {
		return paramHashtable;
	}
	
	 @Override
	 public synchronized void destroy()
	    {   
	    	
	    }

	public void setParentUTM(UserTaskManager utm) {
		parentUTM = utm;
	}
	
	
	public void setStore(String storeName) {
		m_StoreName = storeName;
	}
	/**
	 * Sets the m_SelectedConfigViewId.
	 * 
	 * @param selectedConfigViewID
	 *            The m_SelectedConfigViewId to set
	 */
	public void setSelectedConfigViewId(String selectedConfigViewID) {
		m_SelectedConfigViewId = selectedConfigViewID;
	}
}
