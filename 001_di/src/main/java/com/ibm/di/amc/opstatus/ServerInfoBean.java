package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.remote.ServerInfo;
import com.ibm.di.api.remote.Session;
import com.ibm.di.console.UserManagement.User;
import com.ibm.di.console.UserManagement.UserManagement;
import com.ibm.icu.text.DateFormat;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class represents the JavaBean for the Server Information panel.
 * This class implements a UI Framework DataBean and TaskActionListener to
 * initialize and process the Server Information panel.
 *
 */
public class ServerInfoBean implements DataBean, TaskActionListener
{
	private UserTaskManager m_utm;
    private UserContext m_userCtx;
    private Session m_Session;
 	private Logger logger = Logger.getLogger("com.ibm.di.amc");
    private String m_UserName;
	private String m_ServerID;

   /**
   * public void load()
   * Loads the UTM with the Server properties values.
   */
	public void load()
	{
        try
        {
			// Any failure while reading server details is logged and the remaining fields are left
			// as they were; the user check below still runs afterwards.
			ServerInfo srvInfo = m_Session.getServerInfo();
			/** For servers prior to 7.0 the ServerID is set to "DEFAULT_ID".
			 */
			if (TDISessionFactory.getInstance().isPriorTDI70(m_Session))
			{
				m_utm.setValue("ServerId","DEFAULT_ID");	
			}
			else
			{
				m_utm.setValue("ServerId",srvInfo.getServerID());
			}
    		m_utm.setValue("IPAddress", srvInfo.getIPAddress());
    		// The port comes from the monitor manager under the injected server ID, not from the
    		// server info.
    		m_utm.setValue("Port", AMCMonitorManager.getPort(m_ServerID));
    		m_utm.setValue("Hostname", srvInfo.getHostName());
			// Full date style with long time style, in the viewer's locale.
			DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.LONG, m_userCtx.getLocale());
    		m_utm.setValue("ServerBootTime", formatter.format(srvInfo.getServerBootTime()));
   			m_utm.setValue("Version", srvInfo.getServerVersion());
			m_utm.setValue("OperatingSystem", srvInfo.getOperatingSystem());
		}
        catch(Exception ex)
        {
            logger.log(Level.WARNING, "", ex);
        }

        // This runs outside the try block, so the shutdown button is hidden for non-administrators
        // even when the server could not be reached.
        UserManagement userMgmt = (UserManagement) m_userCtx.getUserObject();
        User user = (User) userMgmt.getObject("User");
        m_UserName = user.getUserName();
		if(!user.isAdmin())
		{
			// The button is both disabled and hidden so a non-administrator can neither see nor
			// trigger it.
			m_utm.setEnabled("shutdownBtn",false);
			m_utm.setShown("shutdownBtn",false);
		}
    }

	public void verifyChanges() throws IllegalUserDataException {}
    public void save() {}
	public Capabilities getCapabilities()
	{
		return null;
	}

    /**
    * Process all TaskAction events and call appropriate handler for action.
    *
    * @param event the task action event
    * @return   none
    */ 
    public void actionPerformed(TaskActionEvent event)
    {
        String command = event.getActionCommand();
		if (command.equals("shutdownBtn"))
			shutdown();
	}

	/**
	 * Shuts down the server only after the user confirms. If the host name lookup or the shutdown
	 * fails, the failure is logged and shown as an error, and the button stays enabled.
	 */
	private void shutdown()
	{
		try
		{
			// The host name is read first so the confirmation message can name the server.
			String servername = m_Session.getServerInfo().getHostName();
			if(AMCUtils.getConfirmationWarning(AMCUtils.getTMSLabel("OK", m_userCtx.getLocale()), AMCUtils.getTMSLabel("CANCEL", m_userCtx.getLocale()), AMCUtils.getTMSMessage("SERVER_SHUTDOWN_WARNING", servername, m_userCtx.getLocale()), m_utm, m_userCtx.getLocale()))
			{
				m_Session.shutDownServer();
				AMCUtils.showStatusMessage(AMCUtils.getTMSLabel("SUCCESS_TITLE", m_userCtx.getLocale()), AMCUtils.getTMSMessage("SHUTDOWN_SERVER_SUCCESS", m_userCtx.getLocale()), m_utm);
				// The button is disabled after a successful shutdown so it cannot be pressed again
				// for the same server.
				m_utm.setEnabled("shutdownBtn",false);
			}
        }
        catch(Exception ex)
        {
            logger.log(Level.WARNING, AMCUtils.getTMSMessage("SHUTDOWN_SERVER_FAILED", m_userCtx.getLocale()) , ex);
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SHUTDOWN_SERVER_FAILED", m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
		}
    }

   /**
   * Inject the value for m_utm from the JSF page TaskActionListener tag.
   *
   * @param utm
   *          User Task Manager which starts this Bean
   */
    public void setUTM(UserTaskManager utm)
    {
        m_utm = utm;
    }

   /**
   * Inject the value for m_userCtx from the JSF page TaskActionListener tag.
   *
   * @param ctx
   *          User Context which starts this Bean
   * @return   none
   */
    public void setUserContext(UserContext ctx)
    {
        m_userCtx = ctx;
    }

   /**
   * Inject the value for m_Session from the JSF page against
   * TaskActionListener tag.
   *
   * @param session
   *          the m_Session object from which this panel is to be
   * launched.
   * @return   none
   */
    public void setServerSession(Session session)
    {
        m_Session = session;
    }

   /**
   * Inject the value for m_ServerID from the JSF page against TaskActionListener tag.
   *
   * @param serverID
   *          the ServerID of the selected server.
   * @return   none
   */
	public void setServerID(String serverID)
	{
		m_ServerID = serverID;
	}
}
