package com.ibm.di.amc.consoleadm;

import com.ibm.aui.UserContext;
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The control center bean for the TDI servers providing the attributes, controls, and validation criteria for the TDI server management information
 * 
 */
public class AddTDIServerBean implements TaskActionListener, DataBean {

	private static final Logger logger = Logger.getLogger("com.ibm.di.amc");

	private String m_sTDIServerName;
	private String m_sHostname;
	private double m_dPort;
	private String[] m_sAuthenticationModeSelection = new String[1];
	private String m_sUserName = null;
	private String m_sPassword = null;
	private String globalId = null;
	private String authMode = "D";

	private UserTaskManager m_utm = null;
	private UserContext m_uc = null;

	/**
	 * Constructor for the Bean object
	 */
	public AddTDIServerBean() {
		/* No code needed */
	}

	/* Controls and events */

	/**
	 * Handles actions from the task panel; "Button4" tests the connection to the TDI server
	 * 
	 * @param event
	 *            The TaskActionEvent
	 * @see TaskActionEvent
	 */
	public void actionPerformed(TaskActionEvent event) {
		String command = event.getActionCommand();
		if (command.equals("Button4")) {
			testConnection();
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
	 *             Thrown if the data being set is invalid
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
	 *             Thrown if the data being set is invalid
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
	 *             Thrown if the data being set is invalid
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
	 * "CertificateBasedOption" selects certificate authentication; any other value selects credential authentication.
	 */

	/**
	 * Sets the value of the "AuthenticationModeSelection" property
	 * 
	 * @param selected
	 *            Value to assign to the "AuthenticationModeSelection" property
	 * @exception IllegalUserDataException
	 *             Thrown if the data being set is invalid
	 */
	public void setAuthenticationModeSelection(final String[] selected) throws IllegalUserDataException {
		m_sAuthenticationModeSelection = selected;
		if (selected[0].equals("CertificateBasedOption")) {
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
	 *             Thrown if the data being set is invalid
	 */
	public void setUserName(final String value) throws IllegalUserDataException {
		m_sUserName = value;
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
	 *             Thrown if the data being set is invalid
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
	 * Sets the default hostname and port; used after creation of the bean/entering the task
	 */
	public void load() {
		m_sHostname = "localhost";
		m_dPort = 1099.0;
	}

	/**
	 * Obtains the server ID from the TDI server and adds the server to the database; used before exiting the task
	 * 
	 * @exception IllegalUserDataException
	 *             Thrown whenever the server ID cannot be obtained
	 */
	public void verifyChanges() throws IllegalUserDataException {
		if (!getServerID()) {
			AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("UNABLE_TO_OBTAIN_SERVER_ID", m_uc.getLocale()), AMCUtils.getTMSLabel("CONNECTION_ERROR", m_uc.getLocale()), m_utm);
			throw new IllegalUserDataException();
		}
		addServer();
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

	public void setUserContext(UserContext uctx) {
		m_uc = uctx;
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

	public void addServer() {
		String selectQuery = "Select MAX(SERVER_ID) from  TDI_SERVER_MASTER where HOST=? and PORT=?";

		PreparedStatement pstmt1 = null;

		PreparedStatement insEntry = null;
		Connection conn = null;
		ResultSet rs = null;

		boolean errorOccured = false;
		int serverId = -1;
		try {

			conn = DBConnectionFactory.getInstance().getConnection();
			// Insert record in TDI_SERVER_MASTER
			insEntry = conn.prepareStatement("INSERT INTO TDI_SERVER_MASTER "
					+ " (GLOBAL_ID,NAME, HOST, PORT, AUTH_TYPE, USERNAME, PASSWORD) VALUES (?,?,?, ?, ?, ?, ?)");
			insEntry.setString(1, globalId);
			insEntry.setString(2, m_sTDIServerName);
			insEntry.setString(3, m_sHostname);
			insEntry.setDouble(4, m_dPort);
			insEntry.setString(5, authMode);
			insEntry.setString(6, m_sUserName);
			insEntry.setString(7, m_sPassword);

			insEntry.executeUpdate();

			// Select the server id just inserted
			pstmt1 = conn.prepareStatement(selectQuery);
			pstmt1.setString(1, m_sHostname);
			pstmt1.setDouble(2, m_dPort);
			rs = pstmt1.executeQuery();

			if (rs.next()) {
				serverId = rs.getInt(1);
			} else {
				errorOccured = true;
				logger.warning(AMCUtils.getTMSLogMessage("ACTION_MANAGER.UNABLE_TO_OBTAIN_PRIMARY_KEY_FOR_ADDED_SERVER"));
			}

			if (errorOccured) {
				AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SERVER_ADD_FAILED", globalId, m_uc.getLocale()),
						AMCUtils.getTMSLabel("DATABASE_CONSTRAINT_VIOLATED", m_uc.getLocale()), m_utm);
				throw new IllegalUserDataException();
			}

			AMCUtils.serverModified(serverId, "ADD");
		} catch (SQLException e) {
			errorOccured = true;
			throw new IllegalUserDataException(e.getMessage());
		} finally {

			if (errorOccured) {
				try {
					conn.rollback();
				} catch (Exception ex) {
					logger.log(Level.WARNING, "", ex);
				}
			}
			try {

				AMCUtils.closeStatement(insEntry);
				AMCUtils.closeStatement(pstmt1);
				AMCUtils.closeResultSet(rs);
				AMCUtils.commitAndCloseConnection(conn);

			} catch (Exception exx) {
				logger.log(Level.WARNING, "", exx);
			}
		}

	}

	/**
	 * Destroys the bean and releases all resources
	 */
	public void destroyContext() {
		/* No code needed */
	}

	void testConnection() {
		Session session = null;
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
	}
}
