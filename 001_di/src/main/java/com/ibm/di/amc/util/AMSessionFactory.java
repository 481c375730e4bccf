package com.ibm.di.amc.util;

import com.ibm.di.amc.actionmanager.api.remote.AMSession;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Description: AMSession class to connect to the Action Manager Session. 
 *
 */
public class AMSessionFactory {

	/**
	 * This value is sent to createSession to identify the calling client.
	 */
	private static final String CLIENT_INFO = "AMC_7.0.0";

	private static final String REMOTE_SESSION_FACTORY = "AM_Session_Factory";

	private static AMSessionFactory INSTANCE = null;

	private static final String CLASSNAME = AMSessionFactory.class.getName();

	// Logger
	private static final Logger logger = Logger.getLogger(CLASSNAME);

	private AMSessionFactory() {
	}

	/**
	 * This method returns an instance of the AMSessionFactory Class
	 * 
	 * @return instance of this class.
	 */
	public static AMSessionFactory getInstance() {
		// The instance is created on the first call, without synchronization.
		if (INSTANCE == null) {
			INSTANCE = new AMSessionFactory();
		}
		return INSTANCE;
	}

	/**
	 * This method connects to the Action Manager Session. Connection is done on the basis
	 * of information contained in System properties.
	 * 
	 * @return the Action Manager session, or null if it could not be reached
	 * @throws Exception
	 */
	public AMSession connect() throws Exception {
		AMSession amSession = null;

		// retrieve hostname and port from system properties

		String amHost = null;
		String amPort = null;

		try {
			amHost = System.getProperty("am.api.host");
			amPort = System.getProperty("am.api.port");

			// look up the remote session factory in the RMI registry

			com.ibm.di.amc.actionmanager.api.remote.AMSessionFactory sessionFactory = (com.ibm.di.amc.actionmanager.api.remote.AMSessionFactory) Naming
					.lookup("rmi://" + amHost + ":" + amPort + "/" + REMOTE_SESSION_FACTORY);
			
			// Call remote method
			amSession = sessionFactory.createSession(CLIENT_INFO);

		} catch (NotBoundException e) {
			logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("RMI_OBJECT_NOT_BOUND",
					REMOTE_SESSION_FACTORY), e);
		} catch (RemoteException e) {
			// Only the message text is logged here, not the stack trace.
			logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage(
					"RMI_REGISTRY_CANNOT_BE_CONTACTED", new String[] { amHost, amPort,
							e.getMessage() }));
		} catch (MalformedURLException e) {
			logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("MALFORMED_RMI_URL",
					"rmi://" + amHost + ":" + amPort + "/" + REMOTE_SESSION_FACTORY), e);
		} catch (Exception e) {
			logger.log(Level.SEVERE,
					AMCUtils.getTMSLogMessage("AMSESSIONFACTORY.ERROR_CONNECTING_TO_AM", e
							.getMessage()), e);
			throw new Exception(e);
		}
		// This is null whenever one of the three logged lookup failures occurred.
		return amSession;
	}

	/**
	 * This method calls the connect method. In case action manager is not running, null is returned as
	 * AMSession.
	 * 
	 * @return the Action Manager session, or null
	 * @throws Exception
	 */
	public AMSession getAMSession() throws Exception {
		return connect();
	}
	
	/**
	 * Each call opens a new session through createSession. A failure other than the three logged
	 * ones propagates as an exception instead of returning false.
	 */
	public boolean isAMRunning() throws Exception{
		AMSession amSession = getAMSession();
		if(amSession!=null){
			return true;
		}else{
			return false;
		}
	}
}
