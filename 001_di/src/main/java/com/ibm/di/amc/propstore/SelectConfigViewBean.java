package com.ibm.di.amc.propstore;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.IDNameValueHolder;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.remote.Session;
import com.ibm.di.console.UserManagement.User;
import com.ibm.di.console.UserManagement.UserManagement;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.List;

/**
 * Lets the user pick a config view and hands its ID to the property store panel.
 */
public class SelectConfigViewBean implements DataBean, TaskActionListener
{
//	BEGIN: Element data members		
//		BEGIN: Config View 		
		private String m_sConfigViewList;
		private ValueDescriptor[] m_vdConfigViewList;
//		END: Config View 		
//		BEGIN: Button		
		// Empty. No data members
//		END: Button		
//	END: Element data members		

//	BEGIN: Other data members		
		private List<IDNameValueHolder> m_vConfigView = null;
		private UserContext m_userContext = null;
		private UserTaskManager m_utm = null;
		private ManagePropertyStorePanel m_PropertyStoreLauncher ;
//	END: Other data members		

/**
 * @return com.ibm.ui.framework.ValueDescriptor[]
 */
public ValueDescriptor[] getConfigViewListList()
{
	return m_vdConfigViewList;
}
/**
 * @return java.lang.String
 */
public String getConfigViewList()
{
	return m_sConfigViewList;
}

public void load()
{
	UserManagement userMgmt = (UserManagement) m_userContext.getUserObject();
	User user = (User) userMgmt.getObject("User");
	m_vConfigView = AMCUtils.getValidConfigViewList(user);		
	// A null result from getValidConfigViewList is treated as an empty list.
	int size = m_vConfigView == null ? 0 : m_vConfigView.size();		


	m_vdConfigViewList =  new ValueDescriptor[size];		
	IDNameValueHolder holder = null;		
	for (int i=0;i<size;i++) {
		holder = m_vConfigView.get(i);		
		// The view's ID is the value and its name is the label. getID() maps the selected entry
		// back to the ID.
		m_vdConfigViewList[i]	= new ValueDescriptor(holder.getID(),holder.getName());	
	}				
}

public void setConfigViewList(String configViewList)  throws IllegalUserDataException
{
	m_sConfigViewList = configViewList;
}

public Capabilities getCapabilities()
{
	return null;
}

public void save()
{
}

public void verifyChanges() throws IllegalUserDataException
{
}
/**
 * Action processor called when any task action is received by this bean
 * from the UI. Based on the elementID and action ID, the appropriate
 * actions can be performed on this bean.
 */
public void actionPerformed(TaskActionEvent e)
{
	String command = e.getActionCommand();
	if ( command.equals("Select_Config.Set_Button" )
		){
		// Stores the list element first, so that m_sConfigViewList holds the current selection.
		m_utm.storeElement("Select_Config.ConfigViewList");
		
		// Obtain the corresponding CV ID from the Value Descriptor
		// and pass it on to the property store panel.
		
		String cvID = AMCUtils.getID(m_vdConfigViewList,m_sConfigViewList);
		// The session and server version are fetched before the availability check, so this
		// happens for every Set click.
		Session sessionTDI = TDISessionFactory.getInstance().getSessionForConfigView(cvID);
        String version = TDISessionFactory.getInstance().getServerVersion(sessionTDI);
        
		if ( !AMCUtils.isConfigViewAvailable(cvID) ) {

			AMCUtils.showErrorMessage(
				AMCUtils.getTMSMessage("PS_CV_NOT_LOADED", getConfigViewList(), m_userContext.getLocale()),
				m_utm,
				m_userContext.getLocale());

		} else if (version.equals("6.0")){
			AMCUtils.showErrorMessage(
				AMCUtils.getTMSMessage("PROPERTY_STORES_NOT_SUPPOERTED_TDI6.0", m_userContext.getLocale()),
				m_utm,
				m_userContext.getLocale());
		} else{
			    m_utm.setCaptionText ("PropertySheet2", 
					AMCUtils.getTMSLabel("PROPERTY_STORE_PANEL_TITLE",new String[] {getConfigViewList()},m_userContext.getLocale()));
				AMCUtils.showStatusMessage(AMCUtils.getTMSLabel("CONFIG_VIEW_TITLE",m_userContext.getLocale()),
				   AMCUtils.getTMSMessage("PS_CONFIG_VIEW_SET", getConfigViewList(), m_userContext.getLocale()),					
				   m_utm);				
				// The launcher receives the numeric config view ID. The refresh then makes the
				// panels reload using it.
				m_PropertyStoreLauncher.setSelectedConfigView(cvID) ;				   				   
				m_utm.refreshAllElements();
		}	
		}
}
/**
 * @return com.ibm.aui.UserContext
 */
public UserContext getUserContext()
{
	return m_userContext;
}
/**
 * @return com.ibm.ui.framework.UserTaskManager
 */
public UserTaskManager getUTM()
{
	return m_utm;
}
/**
 * @param userCtx com.ibm.aui.UserContext
 */
public void setUserContext(UserContext userCtx)
{
	m_userContext = userCtx;
}
/**
 * @param utm com.ibm.ui.framework.UserTaskManager
 */
public void setUTM(UserTaskManager utm)
{
	m_utm = utm;
}

	/**
	 * @param panel The m_PropertyStoreLauncher to set.
	 */
	public void setLauncher(ManagePropertyStorePanel panel) {
		m_PropertyStoreLauncher = panel;
	}
}
