package com.ibm.di.console.servlet;

import com.ibm.di.amc.configadm.AMCConfigManager;
import com.ibm.di.amc.consoleadm.AMCTDIServerManager;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.AMSessionFactory;
import com.ibm.di.amc.util.DBConnectionFactory;
import com.ibm.di.amc.util.StashFile;
import com.ibm.di.amc.util.StringEncrDecr;
import com.ibm.di.amc.util.TDISessionFactory;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * Reads amc.properties into system properties, initializes security and stores the
 * shared factories and managers in the application context.
 */
public class AppInit extends HttpServlet
{
    private static final String PROP_AMC_PROPERITES_PATH="amc.props.path";
    private static final String PROP_AMC_RESOURCES_PATH="amc.resources.image.path";
    private static final String PROP_AMC_HELP_HOST="amc.help.host";
    private static final String PROP_AMC_HELP_PORT="amc.help.port";
    private static final String PROP_AMC_ERRORCODE_URL="amc.help.errorcode.url";
    private static final String PROP_AMC_HELP_ECLIPSE_PLUGIN="amc.help.eclipse.plugin";
    private static final String PROP_AMC_SESSION_TIMEOUT="amc.session.timeout";
    private static final String PROP_MONITOR_REFRESH_RATE="monitor.refresh.rate";
    private static final String PROP_AL_WORK_ENTRIES_CACHE="al.workEntries.cacheSize";
    private static final String PROP_AM_RMI_HOST="am.api.host";
    private static final String PROP_AM_RMI_PORT="am.api.port";

    private static final String DEFAULT_HOST="localhost";
    private static final String DEFAULT_AMC_HELP_PORT="80";
    private static final String DEFAULT_AM_RMI_PORT="10000";

    private static Logger logger = Logger.getLogger("com.ibm.di.amc");

    /**
     * This method initializes the servlet.
     * 
     * @param config
     *            the servlet initialization parameters
     * 
     * @exception ServletException
     *                any servlet exception
     */
    @Override
    public void init(ServletConfig config) throws ServletException
    {
        // GenericServlet keeps the config here; getServletContext() below relies on it being
        // stored first.
        super.init(config);

        ServletContext application = getServletContext();


        // Retrieve the server type
        String server = application.getServerInfo();
        System.setProperty("Server Type",server);
        // Set AMC properties details as system properties
        String path=application.getRealPath("/amc.properties");
        // Store the he specified AMC properties path 
        // as system property
        System.setProperty(PROP_AMC_PROPERITES_PATH,path);

        //resources folder path
        String image_path=application.getRealPath("/resources");
        System.setProperty(PROP_AMC_RESOURCES_PATH,image_path);



        // Created outside the try so connectToAM still receives it, possibly empty, when loading
        // fails, and then falls back to its defaults.
        Properties amcProp=new Properties();
		try
		{
		    InputStream inputStreamProps=new FileInputStream(path);
		    try
		    {
		        amcProp.load(inputStreamProps);
		    }
		    finally
		    {
		        inputStreamProps.close();
		    }

            // AMC Message help related
            // Set plugin name
            String helpPluginName = amcProp.getProperty(PROP_AMC_HELP_ECLIPSE_PLUGIN);
            // System.setProperty rejects null values, so a missing plugin key is skipped and
            // AMCConstants keeps its default plugin name.
            if(helpPluginName != null)
            {
                System.setProperty("HELP_PLUGIN_NAME", helpPluginName);
            }
            // get the host name and port and use it for error message help.
            String hostName = amcProp.getProperty(PROP_AMC_HELP_HOST);
            // set the default value for host name
            if(hostName==null)
            {
                // Host and port defaults apply only to the help URL, not to the AM connection.
                hostName=DEFAULT_HOST;
            }
            // Get help host port
            String hostPort = amcProp.getProperty(PROP_AMC_HELP_PORT);
            // Set the deault value for help host port
            if(hostPort==null)
            {
                hostPort=DEFAULT_AMC_HELP_PORT;
            }
            // Get the error code unique id fixed path
            String errorFixedPath = amcProp.getProperty(PROP_AMC_ERRORCODE_URL);
            String errorURL = "http://" + hostName + ":" +hostPort + errorFixedPath;
            // Set the error-code unique id fixed path as system property
            System.setProperty("ERROR_URL", errorURL);


            // Get the web application session timeout interval
            String sessionTimeOut = amcProp.getProperty(PROP_AMC_SESSION_TIMEOUT);
            // Optional keys are copied only when present, so any value already in the system
            // properties is kept.
            if(sessionTimeOut != null)
            {
                System.setProperty(PROP_AMC_SESSION_TIMEOUT, sessionTimeOut);
            }
            // AMC security related keystore reading logic
            initSecurity();
            
            // Get Monitor Refresh Rate
            String monitorRefreshRate = amcProp.getProperty(PROP_MONITOR_REFRESH_RATE);
            if(monitorRefreshRate != null)
            {
                    System.setProperty(PROP_MONITOR_REFRESH_RATE, monitorRefreshRate);
            }

            //Get WorkEntries size
            String workEntriesCache = amcProp.getProperty(PROP_AL_WORK_ENTRIES_CACHE);
            if(workEntriesCache != null)
            {
                System.setProperty(PROP_AL_WORK_ENTRIES_CACHE , workEntriesCache);
            }

            // Only the exact, case-sensitive text "true" enables monitoring at startup; any other
            // value stores "false", and an absent key leaves the property untouched.
            String status= amcProp.getProperty("monitor.startup");
            if(status != null) {
                    if (status.equals(Boolean.TRUE.toString())) {
                            System.setProperty("monitor.startup", Boolean.TRUE.toString());
                    }
                    else {
                            System.setProperty("monitor.startup", Boolean.FALSE.toString());
                    }
            }

   		    // The api.* key takes precedence; the standard javax.net.ssl key is only the fallback.
   		    String trustStore =  amcProp.getProperty("api.truststore");
            if(trustStore == null) {
                trustStore = amcProp.getProperty("javax.net.ssl.trustStore");
            }

            // A missing or blank entry becomes /testadmin.jks in the application root, so the null
            // check below fails only when getRealPath cannot map the path.
            trustStore = getAbsolutePathForSSLStore(trustStore);
			if(trustStore != null) {
				// Set by either the trust store or the key store branch; one configured store is
				// enough to turn it on.
				System.setProperty("api.client.ssl.custom.properties.on","true");
		        System.setProperty("api.truststore",trustStore);
		        if(logger.isLoggable(Level.FINE))
                {
                    logger.fine("SSL Trust Store: "+trustStore);
                }
		        String trustPassword=amcProp.getProperty("api.truststore.pass");
                if(trustPassword == null) {
                    trustPassword=amcProp.getProperty("javax.net.ssl.trustStorePassword");
                }

                // Decryption depends on StringEncrDecr.init() having run in initSecurity above; if
                // that failed, execution never reaches this point.
                String tpwdDecrypt = StringEncrDecr.decryptProperty(trustPassword);
                // The password property is published only when decryption yields a value.
                if(tpwdDecrypt != null) {
                 System.setProperty("api.truststore.pass", tpwdDecrypt);
                }

		        String trustType=amcProp.getProperty("api.truststore.type");

                if(trustType==null) {
                    trustType=amcProp.getProperty("javax.net.ssl.trustStoreType");
                }
                 // With neither type key given, the store type defaults to jks.
                 if(trustType==null) {
                    trustType="jks";
                }
		        System.setProperty("api.truststore.type",trustType);
			}

            String keyStore =  amcProp.getProperty("api.client.keystore");
            if(keyStore == null) {
                keyStore = amcProp.getProperty("javax.net.ssl.keyStore");
            }

            // Same resolution and testadmin.jks default as the trust store above.
            keyStore = getAbsolutePathForSSLStore(keyStore);

			if(keyStore != null) {
			    System.setProperty("api.client.ssl.custom.properties.on","true");
                System.setProperty("api.client.keystore",keyStore);
                if(logger.isLoggable(Level.FINE))
                {
                	logger.fine("SSL Key Store: "+keyStore);
                }
                // The api.* key takes precedence, then javax.net.ssl.keyStorePassword.
                String keyPassword=amcProp.getProperty("api.client.keystore.pass");
                if(keyPassword == null) {
                    keyPassword=amcProp.getProperty("javax.net.ssl.keyStorePassword");
                }
                String kpwdDecrypt = StringEncrDecr.decryptProperty(keyPassword);
                if(kpwdDecrypt != null) {
                    System.setProperty("api.client.keystore.pass", kpwdDecrypt);
                }

                String keyType=amcProp.getProperty("api.client.keystore.type");
                if(keyType==null) {
                    keyType=amcProp.getProperty("javax.net.ssl.keyStoreType");
                }
                if(keyType==null) {
                    keyType="jks";
                }
                System.setProperty("api.client.keystore.type",keyType);

                // The private-key password is optional; it is published only when it decrypts to a
                // non-empty string.
                String keyPass =  amcProp.getProperty("api.client.key.pass");
                if(keyPass != null) {
                	keyPass = StringEncrDecr.decryptProperty(keyPass);
                }
                if(keyPass != null && keyPass.length() > 0) {
                    System.setProperty("api.client.key.pass", keyPass);
                }
            }

            if(inputStreamProps!=null)
            {
                try
                {
                    inputStreamProps.close();
                }
                catch(Exception ex)
                {
                    logger.log(Level.WARNING,AMCUtils.getTMSLogMessage("DBUTILS.ERROR_CLOSING_INPUTSTREAM"));
                }

            }
		}
		catch (Exception ex)
		{
		    // Any failure above is logged and startup continues, so the factories and managers
		    // below are still registered.
		    logger.log(Level.SEVERE,AMCUtils.getTMSLogMessage("APP_INIT.ERROR_LOADING_AMC_PROPERTIES_FILE"),ex);
		}

		// Get the dbConection Factory instance
		try
		{
	        // Initialized from the same properties path whether or not the load above succeeded.
	        DBConnectionFactory dbConFactory = DBConnectionFactory.getInstance();
	        // Initialize the factory
	        dbConFactory.initialize(path);
	        // Store the dbConnection Factory in the application context
	        application.setAttribute("TDIAMC_DB", dbConFactory);
		}catch (Exception ex)
		{
		    logger.log(Level.SEVERE,AMCUtils.getTMSLogMessage("APP_INIT.ERROR_INITIALIZING_DB"),ex);
		}

	    // Get the TDI Session Factory instance
	    TDISessionFactory tdiSessionFactory = TDISessionFactory.getInstance();
	    // Store the TDISession Factory instance in the application context
	    application.setAttribute("TDIAMC_SESSION_FACTORY",tdiSessionFactory);

	    // Get the AMCConfigManager viewer instance
	    AMCConfigManager amcConfigManager = AMCConfigManager.getInstance();
	    // Store the  AMCConfigManager instance in the application context
	    application.setAttribute("TDIAMC_CONFIG_VIEW_MANAGER",amcConfigManager);


	    //getting the instance of AMCTDIServerManager
	    AMCTDIServerManager amcTDIServerManager = AMCTDIServerManager.getInstance();
	   	// Store the  AMCTDIServerManager instance in the application context
 		application.setAttribute("TDIAMC_SERVER_MANAGER",amcTDIServerManager);

        // Log AMC Initialization finished message
        logger.info(AMCUtils.getTMSLogMessage("APP_INIT.AMC_INIT_FINISHED"));


        // Connect to AM
        connectToAM(amcProp);
    }


	/**
	 * This function returns the absolute path for the key/store file if the file passed in
	 * relativePath is relative path to the WebApplication server.
	 *
	 * @param relativePath The path to the file.
	 * @return String. The absolute path for the keystore/truststore file.
	 */
	private String getAbsolutePathForSSLStore(String relativePath)
	{
		String path = "";

        ServletContext application = getServletContext();
		if(relativePath != null && !relativePath.trim().equals(""))
		{
			// Paths starting with '/' or a drive letter such as C: are used as given; others
			// resolve against the application root, e.g. keys/trust.jks becomes
			// <root>/keys/trust.jks.
			if(!relativePath.startsWith("/") && relativePath.charAt(1) != ':')
			{
				path = application.getRealPath(relativePath);
			}
			else
			{
				path = relativePath;
			}
		}
		else
		{
			// Default path for testadmin.jks is root of application.
			path = application.getRealPath("/testadmin.jks");
		}
		return(path);

	}

	/**
	 * Reads the passwords from idiamc.sth in the application root and publishes the encryption
	 * settings before calling StringEncrDecr.init(). Failures are logged and rethrown, which ends
	 * property loading in init.
	 */
	private void initSecurity() throws Exception
	{
			try
			{
				Vector stashFilePasswords = null;
				String stashFile=null;
				String encrDecrKeystore=null;

                ServletContext application = getServletContext();

                // Retrieve the server type
                application.getServerInfo();

                stashFile = application.getRealPath("idiamc.sth");
                encrDecrKeystore = application.getRealPath("encrydecrypamc.jks");

	            	try
	            	{
	            		stashFilePasswords = StashFile.readPasswords(stashFile);
	            	} catch (Exception e) {
	            		throw new Exception(AMCUtils.getTMSLogMessage("CANNOT_READ_STASH_FILE"), e);
	              	}

					// An empty or unreadable stash is an error; there is no built-in password.
					if(stashFilePasswords == null || stashFilePasswords.size() == 0) {
		           			throw new Exception(AMCUtils.getTMSLogMessage("NO_PASSWORD_FOUND_IN_STASH"));
					}

					// Entry 0 is the keystore password; entry 1, if present, is the key password,
					// otherwise the keystore password is reused.
					String keyStorePassword= (String)stashFilePasswords.get(0);

    	       		String keyPassword= null;
        	     	if(stashFilePasswords.size()>1) {
            	   		keyPassword= (String)stashFilePasswords.get(1);
               		}
                	else {
                   			keyPassword= keyStorePassword;
               		}
					// Initialize properties for AMAgent encryption logic
					System.setProperty("com.ibm.di.amc.encryption.keystore",encrDecrKeystore);
					// All encryption properties are in place before StringEncrDecr.init(), which
					// runs last.
					System.setProperty("com.ibm.di.amc.encryption.keystoretype","JCEKS");
					System.setProperty("com.ibm.di.amc.encryption.key.alias","amc");
					System.setProperty("com.ibm.di.amc.encryption.keystorePassword",keyStorePassword);
					System.setProperty("com.ibm.di.amc.encryption.keyPassword",keyPassword);

					// Initialized string encryption logic
					StringEncrDecr.init();
			}catch(Exception ex)
			{
			    logger.log(Level.SEVERE,AMCUtils.getTMSLogMessage("APPINIT.INIT_SECURITY_ERROR",ex.getMessage()),ex);
			    throw new Exception(ex);
			}
	}

	/**
	 * Missing keys default to localhost:10000, which is also the result when amc.properties failed
	 * to load. Connection errors are only logged, so servlet startup still succeeds.
	 */
	private void connectToAM(Properties amcProp)
	{
	    try
	    {
	        String amHost=amcProp.getProperty(PROP_AM_RMI_HOST);
	        String amPort=amcProp.getProperty(PROP_AM_RMI_PORT);

            if(amHost==null)
            {
                amHost=DEFAULT_HOST;
                // Log the message that AM adaptor is using default RMI host and port
                logger.log(Level.WARNING,AMCUtils.getTMSLogMessage("USING_DEFAULT_AM_RMI_HOST",DEFAULT_HOST));
            }//if
            if(amPort==null)
            {
                amPort=DEFAULT_AM_RMI_PORT;
                // Log the message that AM adaptor is using default RMI host and port
                logger.log(Level.WARNING,AMCUtils.getTMSLogMessage("USING_DEFAULT_AM_RMI_PORT",DEFAULT_AM_RMI_PORT));
            }//if

            // Set AM RMI host as system property
            System.setProperty(PROP_AM_RMI_HOST,amHost);
            // Set AM RMI port as system property
            System.setProperty(PROP_AM_RMI_PORT,amPort);

            // Get the AM Session Factory instance
            AMSessionFactory sessionFactory = AMSessionFactory.getInstance();
            sessionFactory.connect();

	    } catch(Exception ex)
	    {
	        // Log the message that AM connection has failed.
	        logger.log(Level.SEVERE,AMCUtils.getTMSLogMessage("APPINIT.ERROR_CONNECTINGT_TO_AM",ex.getMessage()));
	    }
	}


}//end of class
