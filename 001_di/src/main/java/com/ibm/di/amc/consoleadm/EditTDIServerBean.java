package com.ibm.di.amc.consoleadm;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.configadm.TDIServerInfoHolder;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.DBConnectionFactory;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.remote.ServerInfo;
import com.ibm.di.api.remote.Session;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The control center bean for editing a TDI server, providing the attributes, controls, and validation criteria for the TDI server management information
 * 
 */
public class EditTDIServerBean implements TaskActionListener, DataBean {

	private static final Logger logger = Logger.getLogger("com.ibm.di.amc");
	private String m_sTDIServerName;
	private String m_sHostname;
	private double m_dPort;
	private String[] m_sAuthenticationModeSelection = new String[1];
	private String authMode = "D";
	private String m_sUserName;
	private String m_sPassword;
	private String globalId = null;
	private PreparedStatement updateEntry;
	private Connection conn;
	private UserTaskManager m_utm = null;
	private UserContext m_uc = null;
	TDIServerInfoHolder tdiServerInfoHolder;
	private String m_sServerId;

	/**
	 * Constructor for the Bean object
	 */
	public EditTDIServerBean() {

	}

	public void setServerObject(TDIServerInfoHolder serverObject) {
		this.tdiServerInfoHolder = serverObject;
	}

	/* Controls and events */

	/**
	 * Handles actions from the task panel; "Button4" tests the connection and "changeServerIdBtn" updates the stored server ID
	 * 
	 * @param event
	 *            The TaskActionEvent
	 * @see TaskActionEvent
	 */
	public void actionPerformed(TaskActionEvent event) {

		String command = event.getActionCommand();
		if (command.compareTo("Button4") == 0) {
			testConnection();
		} else if (command.equals("changeServerIdBtn")) {
			if (!getServerID()) {
				AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("UNABLE_TO_OBTAIN_SERVER_ID_CHANGE_SERVERID", m_uc.getLocale()),
						AMCUtils.getTMSLabel("CONNECTION_ERROR", m_uc.getLocale()), m_utm);
			} else {
				String serverName = tdiServerInfoHolder.getServerName();
				boolean getConfirmation = AMCUtils.getConfirmationWarning(AMCUtils.getTMSLabel("OK", m_uc.getLocale()), AMCUtils.getTMSLabel("CANCEL", m_uc.getLocale()),
						AMCUtils.getTMSMessage("CHANGE_SERVERID_WARNING", new String[] { serverName, getServerId(), this.globalId }, m_uc.getLocale()), m_utm, m_uc.getLocale());
				if (getConfirmation) {
					if (!updateServerID()) {
						AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("UNABLE_TO_UPDATE_SERVER_ID", m_uc.getLocale()),
								AMCUtils.getTMSLabel("DATABASE_CONSTRAINT_VIOLATED", m_uc.getLocale()), m_utm);
					} else {
						this.setServerId(this.globalId);
						m_utm.refreshElement("ServerId");
						m_utm.refreshAllElements();
					}
				}
			}
		}
	}

	/* Model properties */

	/*
	 * Property: TDIServerName
	 * Description: Defines the name of the TDI server.
	 */

	/**
	 * Sets the value of the "TDIServerName" property
	 * 
	 * @param value
	 *            Value to assign to the "TDIServerName" property
	 * @exception IllegalUserDataException
	 *                Thrown if the data being set is invalid
	 */
	public void setTDIServerName(final String value) throws IllegalUserDataException {
		m_sTDIServerName = value;
	}

	/**
	 * Gets the value of the "TDIServerName" property
	 * 
	 * @return The value of the "TDIServerName" property
	 * @see #setTDIServerName
	 */
	public String getTDIServerName() {
		return m_sTDIServerName;
	}

	/*
	 * Property: Hostname
	 * Description: Defines the hostname on which the TDI Server is running.
	 */

	/**
	 * Sets the value of the "Hostname" property
	 * 
	 * @param value
	 *            Value to assign to the "Hostname" property
	 * @exception IllegalUserDataException
	 *                Thrown if the data being set is invalid
	 */
	public void setHostname(final String value) throws IllegalUserDataException {
		m_sHostname = value;
	}

	/**
	 * Gets the value of the "Hostname" property
	 * 
	 * @return The value of the "Hostname" property
	 * @see #setHostname
	 */
	public String getHostname() {
		return m_sHostname;
	}

	/*
	 * Property: Port
	 * Description: Defines the port number of TDI Server.
	 */

	/**
	 * Sets the value of the "Port" property
	 * 
	 * @param port
	 *            Value to assign to the "Port" property
	 * @exception IllegalUserDataException
	 *                Thrown if the data being set is invalid
	 */
	public void setPort(final double port) throws IllegalUserDataException {
		m_dPort = port;
	}

	/**
	 * Gets the value of the "Port" property
	 * 
	 * @return The value of the "Port" property
	 * @see #setPort
	 */
	public double getPort() {
		return (m_dPort);
	}

	/*
	 * Property: AuthenticationModeSelection
	 * Description: Defines the login authentication to connect to or manage the TDI Server.
	 * Valid values: CustomOption CertificateOption
	 */

	/**
	 * Sets the value of the "AuthenticationModeSelection" property
	 * 
	 * @param selected
	 *            Value to assign to the "AuthenticationModeSelection" property
	 * @exception IllegalUserDataException
	 *                Thrown if the data being set is invalid
	 */
	public void setAuthenticationModeSelection(final String[] selected) throws IllegalUserDataException {
		m_sAuthenticationModeSelection = selected;
		if (selected[0].equals("CertificateOption")) {
			m_utm.setEnabled("Username", false);
			m_utm.setEnabled("Password", false);
			this.authMode = "D";
		} else {
			m_utm.setEnabled("Username", true);
			m_utm.setEnabled("Password", true);
			this.authMode = "C";
		}
	}

	/**
	 * Gets the value of the "AuthenticationModeSelection" property
	 * 
	 * @return The value of the "AuthenticationModeSelection" property
	 * @see #setAuthenticationModeSelection
	 */
	public String[] getAuthenticationModeSelection() {
		return m_sAuthenticationModeSelection;
	}

	/*
	 * Property: Username
	 * Description: Defines the username to connect to the server based on the selected login authentication.
	 */

	/**
	 * Sets the value of the "Username" property
	 * 
	 * @param value
	 *            Value to assign to the "Username" property
	 * @exception IllegalUserDataException
	 *                Thrown if the data being set is invalid
	 */
	public void setUserName(final String value) throws IllegalUserDataException {
		m_sUserName = value;
	}

	public void setUserContext(UserContext uctx) {
		m_uc = uctx;
	}

	/**
	 * Gets the value of the "Username" property
	 * 
	 * @return The value of the "Username" property
	 * @see #setUserName
	 */
	public String getUserName() {
		return m_sUserName;
	}

	/*
	 * Property: Password
	 * Description: Defines the password to connect to the server based on the selected login authentication.
	 */

	/**
	 * Sets the value of the "Password" property
	 * 
	 * @param value
	 *            Value to assign to the "Password" property
	 * @exception IllegalUserDataException
	 *                Thrown if the data being set is invalid
	 */
	public void setPassword(final String value) throws IllegalUserDataException {
		m_sPassword = value;
	}

	/**
	 * Gets the value of the "Password" property
	 * 
	 * @return The value of the "Password" property
	 * @see #setPassword
	 */
	public String getPassword() {
		return m_sPassword;
	}

	/**
	 * Sets the value of the "ServerId" property
	 * 
	 * @param value
	 *            Value to assign to the "ServerId" property
	 * @exception IllegalUserDataException
	 *                Thrown if the data being set is invalid
	 */
	public void setServerId(final String value) throws IllegalUserDataException {
		m_sServerId = value;
	}

	/**
	 * Gets the value of the "ServerId" property
	 * 
	 * @return The value of the "ServerId" property
	 * @see #setServerId
	 */
	public String getServerId() {
		return m_sServerId;
	}

	/**
	 * Loads all data elements from the TDI server info holder; used after creation of the bean/entering the task
	 */
	public void load() {
		setHostname(tdiServerInfoHolder.getHostname());
		setServerId(tdiServerInfoHolder.getGlobalId());
		setTDIServerName(tdiServerInfoHolder.getServerName());
		setPort(tdiServerInfoHolder.getPort());
		setUserName(tdiServerInfoHolder.getUserName());
		setPassword(tdiServerInfoHolder.getPassword());
		//Convert schema auth type to SUI auth type
		String selection[] = new String[1];
		selection[0] = tdiServerInfoHolder.getAuthType();
		if(selection[0].equalsIgnoreCase("D")) {
			selection[0] = "CertificateOption";
		} else {
			selection[0] = "CustomOption";
		}
		setAuthenticationModeSelection(selection);
	}

	/**
	 * Stores all data elements and updates the server in the database; used before exiting the task
	 * 
	 * @exception IllegalUserDataException
	 *                Thrown whenever the content is not valid
	 */
	public void verifyChanges() throws IllegalUserDataException {
		m_utm.storeAllElements();
		if (m_sHostname == null)
			m_sHostname = "localhost";
		if (!editServer())
			throw new IllegalUserDataException();
	}

	/** Save */
	public void save() {
		/* DataBean interface requirement */
	}

	/** Gets the current capabilities of this bean */
	public Capabilities getCapabilities() {
		return null;

	}

	/** Sets the UserTaskManager reference */
	public void setUTM(final UserTaskManager utm) {
		m_utm = utm;
	}

	/**
	 * Gets the UserTaskManager associated with this bean
	 */
	public UserTaskManager getUTM() {
		return (m_utm);
	}

	public UserContext getUserContext() {
		return m_uc;
	}

	private boolean getServerID() {
		boolean isPriorTDI70;
		Session session = null;
		ServerInfo srvInfo = null;
		m_utm.storeElement("Hostname");
		m_utm.storeElement("Port");
		// certificate authentication
		if (this.authMode.equals("D")) {
			session = TDISessionFactory.getInstance().getSession(m_sHostname, (int) m_dPort);
			if (session == null) {
				return false;
			}
			isPriorTDI70 = TDISessionFactory.getInstance().isPriorTDI70(session);
			if (isPriorTDI70) {
				this.globalId = "DEFAULT_ID";
			} else {
				try {
					srvInfo = session.getServerInfo();
					this.globalId = srvInfo.getServerID();
				} catch (Exception ex) {
					logger.log(Level.WARNING, "", ex);
					return false;
				}
			}
		}
		// credential authentication
		else {
			m_utm.storeElement("Username");
			m_utm.storeElement("Password");
			session = TDISessionFactory.getInstance().getSession(m_sHostname, (int) m_dPort, m_sUserName, m_sPassword);
			if (session == null) {
				return false;
			}
			isPriorTDI70 = TDISessionFactory.getInstance().isPriorTDI70(session);
			if (isPriorTDI70) {
				this.globalId = "DEFAULT_ID";
			} else {
				try {
					srvInfo = session.getServerInfo();
					this.globalId = srvInfo.getServerID();
				} catch (Exception ex) {
					logger.log(Level.WARNING, "", ex);
					return false;
				}
			}
		}
		return true;
	}

	/*
	 * Edits a server in the database
	 */
	public boolean editServer() {

		boolean retValue = true;
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			updateEntry = conn.prepareStatement("UPDATE TDI_SERVER_MASTER SET " + " NAME=? , HOST=?, PORT=?, AUTH_TYPE=?, USERNAME=?, PASSWORD=?"
					+ " WHERE SERVER_ID=?");
			updateEntry.setString(1, m_sTDIServerName);
			updateEntry.setString(2, m_sHostname);
			updateEntry.setDouble(3, m_dPort);
			updateEntry.setString(4, this.authMode);
			updateEntry.setString(5, m_sUserName);
			updateEntry.setString(6, m_sPassword);
			updateEntry.setInt(7, tdiServerInfoHolder.getServerID());

			updateEntry.executeUpdate();
			conn.commit();
			AMCUtils.serverModified(tdiServerInfoHolder.getServerID(), "UPDATE");

		} catch (Exception e) {
			retValue = false;
			logger.log(Level.WARNING, "", e);
			try {
				conn.rollback();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} finally {
			try {
				if (updateEntry != null)
					updateEntry.close();
				AMCUtils.commitAndCloseConnection(conn);
			} catch (Exception exx) {
				exx.printStackTrace();
			}
		}
		return retValue;
	}

	public boolean updateServerID() {

		boolean retValue = true;
		try {
			conn = DBConnectionFactory.getInstance().getConnection();
			updateEntry = conn.prepareStatement("UPDATE TDI_SERVER_MASTER SET GLOBAL_ID=? WHERE " + "SERVER_ID=?");
			updateEntry.setString(1, this.globalId);
			updateEntry.setInt(2, tdiServerInfoHolder.getServerID());

			updateEntry.executeUpdate();
			conn.commit();
			AMCUtils.serverModified(tdiServerInfoHolder.getServerID(), "UPDATE");
		} catch (Exception e) {
			retValue = false;
			try {
				conn.rollback();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} finally {
			try {
				if (updateEntry != null)
					updateEntry.close();
				AMCUtils.commitAndCloseConnection(conn);
			} catch (Exception exx) {
				exx.printStackTrace();
			}
		}
		return retValue;
	}

	private void testConnection() {
		Session session = null;
		try {
			m_utm.storeElement("Hostname");
			m_utm.storeElement("Port");
			// certificate authentication
			if (this.authMode.equals("D")) {
				session = TDISessionFactory.getInstance().getSession(m_sHostname, (int) m_dPort);
			}
			// credential authentication
			else {
				m_utm.storeElement("Username");
				m_utm.storeElement("Password");
				session = TDISessionFactory.getInstance().getSession(m_sHostname, (int) m_dPort, m_sUserName, m_sPassword);
			}
			if (session == null) {
				AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SERVER_STATUS_NOT_CONNECTED", m_uc.getLocale()), AMCUtils.getTMSLabel("CONNECTION_ERROR", m_uc.getLocale()), m_utm);
			} else {
				AMCUtils.showStatusMessage(AMCUtils.getTMSLabel("SUCCESS_TITLE", m_uc.getLocale()), AMCUtils.getTMSMessage("SERVER_STATUS_CONNECTED", m_uc.getLocale()), m_utm);
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, "", e);
		}
	}
}
