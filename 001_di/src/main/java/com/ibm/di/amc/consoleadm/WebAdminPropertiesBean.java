/*
 * Edits console settings kept in the properties file named by the system property amc.props.path,
 * as the data bean behind a property-sheet panel. load reads that file into the shared static
 * amcProps, fills the fields (passwords decrypted, the stored database code turned into a display
 * name), and disables every input for non-admin users. The framework moves panel values in and out
 * through the get/set pairs. On Apply, actionPerformed confirms, stores the elements and calls
 * verifyChanges, which validates the input. It then has loadPropertiesFromFile reread the same
 * file, substitute the current field values for known keys and write it back. setUserTaskManager
 * and setUserContext must be called before load, verifyChanges or actionPerformed, since each of
 * these uses them.
 */
package com.ibm.di.amc.consoleadm;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.StringEncrDecr;
import com.ibm.di.console.UserManagement.User;
import com.ibm.di.console.UserManagement.UserManagement;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WebAdminPropertiesBean implements DataBean, TaskActionListener
{

    private static Logger logger = Logger.getLogger("com.ibm.di.amc");
    /**
     * Values bound to the panel inputs; password fields hold plain text here and are encrypted
     * only when written back to the file.
     */
    private String m_ssslKeyStore;
    private String m_ssslKeyStPasswd;
    private String m_ssslTrustStore;
    private String m_ssslTrustStPasswd;
    private String m_sjdbcUrl;
    private String m_sjdbcUser;
    private String m_sjdbcPasswd;
    private String m_sjdbcDriver;
    /**
     * Held as a double; verifyChanges truncates it to an int before checking and saving it.
     */
    private double m_damLogRotate;
    /**
     * Static, so it is shared by every bean instance; load adds the file's keys without clearing,
     * so a key read by an earlier load stays present.
     */
    private static Properties amcProps = new Properties();

    public static final String PROTECT_PREFIX = "{protect}-";
    public static final String PROTECT_VAL_PREFIX = "{encr}";

    private UserTaskManager m_utm;
    private UserContext m_UserContext;
    private String m_sdbtype;
    private ValueDescriptor[] m_vddbtype;
    /**
     * Maps display name to stored code; it stays null until load runs, and loadPropertiesFromFile
     * reads it for the amc.db.type line.
     */
    private Map<String, String> mpDbTypes = null;

    @Override
    public Capabilities getCapabilities()
    {
        return null;
    }

    @Override
    public void verifyChanges() throws IllegalUserDataException
    {   
        // A password without a store path is rejected; the other order (a store with no password)
        // is accepted.
        if (m_ssslKeyStPasswd != null && m_ssslKeyStPasswd.length() > 0
                && (m_ssslKeyStore == null || m_ssslKeyStore.trim().length() <= 0))
        {
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SSL_KEY_STORE_NOT_ENTERED", m_UserContext.getLocale()),
                    m_utm, m_UserContext.getLocale());
            // Brings the SSL page forward so the user sees the field the error refers to.
            m_utm.setShown("SSL", true);
            m_utm.setSelected("SSL", true);
            IllegalUserDataException iue = new IllegalUserDataException();
            throw iue;
        }

        if (m_ssslTrustStPasswd != null && m_ssslTrustStPasswd.length() > 0
                && (m_ssslTrustStore == null || m_ssslTrustStore.trim().length() <= 0))
        {
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SSL_TRUST_STORE_NOT_ENTERED", m_UserContext.getLocale()),
                    m_utm, m_UserContext.getLocale());
            m_utm.setShown("SSL", true);
            m_utm.setSelected("SSL", true);
            IllegalUserDataException iue = new IllegalUserDataException();
            throw iue;
        }

        if (m_ssslTrustStore != null && m_ssslTrustStore.trim().length() >= 0)
        {
            // Converting backslashes to forward slashes means the path written back unescaped by
            // loadPropertiesFromFile holds no backslash that Properties.load would read as an
            // escape.
            m_ssslTrustStore = m_ssslTrustStore.replace('\\', '/');
        }

        if (m_ssslKeyStore != null && m_ssslKeyStore.trim().length() >= 0)
        {
            m_ssslKeyStore = m_ssslKeyStore.replace('\\', '/');
        }
        
        // The cast truncates, e.g. 2.9 becomes 2 and 0.5 becomes 0, which the else branch rejects.
        int logRotateRate = (int)m_damLogRotate;
        if( logRotateRate > 0 )
        {
            // Sets a JVM-wide system property; the value written to the file comes from
            // m_damLogRotate, not from this property.
            System.setProperty( "com.ibm.di.amc.am.logrotate", logRotateRate + "");
            // Only reached when all checks pass; this rereads the properties file and rewrites it
            // with the field values.
            loadPropertiesFromFile(System.getProperty("amc.props.path"), true);
        }
        else
        {
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("AM_LOG_ROTATE_RATE_VALUE_ERROR", m_UserContext.getLocale()),
                    m_utm, m_UserContext.getLocale());
            IllegalUserDataException iue = new IllegalUserDataException();
            throw iue;
        }
        return;
    }

    public void setsslKeyStore(String value) throws IllegalUserDataException
    {
        m_ssslKeyStore = value;
        return;
    }

    public String getsslKeyStore()
    {
        return m_ssslKeyStore;
    }
    
    public void setsslKeyStPasswd(String value) throws IllegalUserDataException
    {
        m_ssslKeyStPasswd = value;
        return;
    }

    public String getsslKeyStPasswd()
    {
        return m_ssslKeyStPasswd;
    }

    public void setsslTrustStore(String value) throws IllegalUserDataException
    {
        m_ssslTrustStore = value;
        return;
    }

    public String getsslTrustStore()
    {
        return m_ssslTrustStore;
    }
    
    public void setsslTrustStPasswd(String value) throws IllegalUserDataException
    {
        m_ssslTrustStPasswd = value;
        return;
    }

    public String getsslTrustStPasswd()
    {
        return m_ssslTrustStPasswd;
    }

    public void setjdbcUrl(String value) throws IllegalUserDataException
    {
        m_sjdbcUrl = value;
        return;
    }

    public String getjdbcUrl()
    {
        return m_sjdbcUrl;
    }
    
    public void setjdbcUser(String value) throws IllegalUserDataException
    {
        m_sjdbcUser = value;
        return;
    }

    public String getjdbcUser()
    {
        return m_sjdbcUser;
    }
    
    public void setjdbcPasswd(String value) throws IllegalUserDataException
    {
        m_sjdbcPasswd = value;
        return;
    }

    public String getjdbcPasswd()
    {
        return m_sjdbcPasswd;
    }
    
    public void setjdbcDriver(String value) throws IllegalUserDataException
    {
        m_sjdbcDriver = value;
        return;
    }

    public String getjdbcDriver()
    {
        return m_sjdbcDriver;
    }
    
    public void setamLogRotate(double value) throws IllegalUserDataException
    {
        m_damLogRotate = value;
        return;
    }

    public double getamLogRotate()
    {
        return m_damLogRotate;
    }

    public ValueDescriptor[] getdbtypeList()
    {
        return m_vddbtype;
    }
    
    public void setdbtype(String value) throws IllegalUserDataException
    {
    	m_sdbtype = value;
        return;
    }

    public String getdbtype()
    {
        return m_sdbtype;
    }
   
    /**
     * Must run before verifyChanges, because it builds mpDbTypes, which the rewrite step looks up.
     */
    @Override
    public void load()
    {
    	InputStream inProps = null;
        try
        {
        	inProps = new FileInputStream(System.getProperty("amc.props.path"));
        	amcProps.load(inProps);
        
            // A missing key gives 0, which verifyChanges would later reject; a non-integer value
            // throws NumberFormatException, which neither catch below handles.
            String temp = amcProps.getProperty("am.logrotate", "0");
            m_damLogRotate = Integer.parseInt(temp);

            // The api.* key takes precedence; the older javax.net.ssl.* key is read only when the
            // api.* key is absent. The password reads fall back to an empty string before
            // decryption.
            m_ssslKeyStore = amcProps.getProperty("api.client.keystore", amcProps.getProperty("javax.net.ssl.keyStore"));
            m_ssslKeyStPasswd = StringEncrDecr.decryptProperty(amcProps.getProperty("api.client.keystore.pass", amcProps.getProperty("javax.net.ssl.keyStorePassword", "")));
            m_ssslTrustStore = amcProps.getProperty("api.truststore" , amcProps.getProperty("javax.net.ssl.trustStore"));
            m_ssslTrustStPasswd = StringEncrDecr.decryptProperty(amcProps.getProperty("api.truststore.pass", amcProps.getProperty("javax.net.ssl.trustStorePassword", "")));
    
            mpDbTypes = new HashMap<String, String>();
            mpDbTypes.put("Derby", "derby");
            mpDbTypes.put("DB2", "db2");
            mpDbTypes.put("Oracle", "oracle");
            mpDbTypes.put("MS SQL Server", "mssql");
                        
            m_sjdbcDriver = amcProps.getProperty("com.ibm.di.amc.jdbc.driver");
            m_sjdbcUrl =  amcProps.getProperty("com.ibm.di.amc.jdbc.database");             
            m_sjdbcUser = amcProps.getProperty("com.ibm.di.amc.jdbc.user");
            m_sjdbcPasswd = StringEncrDecr.decryptProperty(amcProps.getProperty("com.ibm.di.amc.jdbc.password", ""));
            
            // Reverse lookup from stored code to display name, e.g. amc.db.type=db2 sets m_sdbtype
            // to "DB2"; if no code matches, m_sdbtype keeps its previous value.
            Iterator itrdbTypes = mpDbTypes.entrySet().iterator();
            while (itrdbTypes.hasNext())
            {
                Map.Entry<String, String> mpEntry = (Map.Entry<String, String>) itrdbTypes.next();
                String sValue = mpEntry.getValue();
                if (sValue.equals(amcProps.getProperty("amc.db.type")))
                {
                    m_sdbtype = mpEntry.getKey();
                }
            }
            // Built in a fixed order with the same four code/name pairs as mpDbTypes.
            m_vddbtype = new ValueDescriptor [4];            
            m_vddbtype[0] = new ValueDescriptor("derby", "Derby");
            m_vddbtype[1] = new ValueDescriptor("db2", "DB2");
            m_vddbtype[2] = new ValueDescriptor("oracle", "Oracle");
            m_vddbtype[3] = new ValueDescriptor("mssql", "MS SQL Server");
            
        }
        catch (FileNotFoundException e) 
        {
			logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONSOLE_PROPERTIES.ERROR_LOADING_AMC_PROPERTIES_FILE"), e);
		}
        catch (IOException e) 
        {
        	logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONSOLE_PROPERTIES.ERROR_LOADING_AMC_PROPERTIES_FILE"), e);
		}
        finally
        {
        	if (inProps != null)
        	{
        		try {
					inProps.close();
				} catch (IOException ex) {
						logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("DBUTILS.ERROR_CLOSING_INPUT_STREAM"));
				}
        	}
        }
        // Runs even when reading the file failed, so the role check still applies to an empty
        // form.
        checkUserRole();
        return;
    }

  
    /**
     * Expects the user object in the context to be a UserManagement holding a User under the key
     * "User".
     */
    private void checkUserRole()
    {
        UserManagement userMgmt = (UserManagement) this.m_UserContext.getUserObject();
        User user = (User) userMgmt.getObject("User");

        if (!user.isAdmin())
        {
           disableGeneralProps();
           disableSSLProps();
           disableMiscellaneousProps();
           disableButtons();
        }
    }
    
    private void disableButtons()
    {
        m_utm.setEnabled("CustomButtons.Ok", false);
        m_utm.setEnabled("CustomButtons.Apply", false);
        // Cancel stays enabled so a non-admin can still leave the read-only sheet.
        m_utm.setEnabled("CustomButtons.Cancel", true);
    }
    
    private void disableMiscellaneousProps()
    {
    	m_utm.setEnabled("Misc.dbtype", false);
        m_utm.setEnabled("Misc.String1", false);
        m_utm.setEnabled("Misc.String2", false);
        m_utm.setEnabled("Misc.String3", false);
        m_utm.setEnabled("Misc.String4", false);
    }
    
    private void disableSSLProps()
    {
    	m_utm.setEnabled("SSL.String2", false);
        m_utm.setEnabled("SSL.String3", false);
        m_utm.setEnabled("SSL.String4", false);
        m_utm.setEnabled("SSL.String5", false);
    }
    
    private void disableGeneralProps()
    {
    	m_utm.setEnabled("General.Number2", false); 
    }
    
    /**
     * Persistence happens through verifyChanges, not here.
     */
    @Override
    public void save()
    {
        return;
    }

    /**
     * Copies the file into contents line by line, replacing values for known keys, and writes the
     * result back only when writeToFile is true and no read error occurred.
     */
    private void loadPropertiesFromFile(String path, boolean writeToFile)
    {
        BufferedReader inp = null;
        String str = null;
        Vector<String> contents = new Vector<String>();

        try
        {
            // The path is tried as a URL first; a plain file path raises MalformedURLException,
            // which leaves inp null and falls through to the file reader below.
            URL u = new URL(path);
            inp = new BufferedReader(new InputStreamReader(u.openStream()));
        }
        catch (MalformedURLException ignore)
        {
        	logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("WEBADMINPROPERTIES.MALFORMED_URL_EXCEPTION", path));
        }
        catch (Exception e)
        {
        	logger.log(Level.SEVERE,AMCUtils.getTMSLogMessage("CONSOLE_PROPERTIES.ERROR_LOADING_AMC_PROPERTIES_FILE2"),e);
			return;
        }

        if (inp == null)
        {
            try
            {
                FileInputStream fileReader = new FileInputStream(path);
                InputStreamReader inputStr = new InputStreamReader(fileReader,"UTF-8");
                inp = new BufferedReader(inputStr);
            }
            catch (Exception e)
            {
            	logger.log(Level.SEVERE,AMCUtils.getTMSLogMessage("CONSOLE_PROPERTIES.ERROR_LOADING_AMC_PROPERTIES_FILE3"),e);
    			return;
            }
        }

        try
        {
            while ((str = inp.readLine()) != null)
            {
                str = str.trim();

                // Lines are trimmed before this test, so indentation is dropped even from the
                // comment and blank lines that are otherwise kept.
                if (str.startsWith("#") || str.startsWith("/") || str.startsWith("'") || (str.length() == 0))
                {
                    // comments and blank lines are kept unchanged
                    contents.addElement(str.concat(System.getProperty("line.separator")));
                    continue;
                }

                // An included file is read with writeToFile false, so it is never rewritten, and
                // its collected lines are discarded; the include line itself is kept as is.
                if (str.startsWith("!include "))
                {
                	this.loadPropertiesFromFile(str.substring(9),false);
                }
                else
                {
                    String[] av;
                    // A line with neither ':' nor '=' is kept unchanged.
                    if ((av = WebAdminPropertiesBean.splitString(str)) != null)
					{
                        // Keys are matched case-insensitively; the legacy javax.net.ssl.* names
                        // are renamed to their api.* equivalents when written back.
                        String prop = av[0];

        				String value = av[1];
        				if( prop.equalsIgnoreCase("am.logrotate") )
        				{
        					// For example, 24.0 gives "24.0", and the substring before the dot
        					// gives "24".
        					value = "" + m_damLogRotate;
        					value = value.substring(0, value.indexOf(".") );
        				} 
        				else if ("javax.net.ssl.trustStore" .equalsIgnoreCase(prop) 
        						|| "api.truststore".equalsIgnoreCase(prop))
        				{
        					value = m_ssslTrustStore;
        					prop = "api.truststore";
        				}
        				else if ("javax.net.ssl.trustStorePassword".equalsIgnoreCase(prop) 
        						|| "api.truststore.pass".equalsIgnoreCase(prop))
        				{
							value = StringEncrDecr.encryptProperty(m_ssslTrustStPasswd);
        					prop = "api.truststore.pass";
        				}
        				else if ("javax.net.ssl.keyStorePassword".equalsIgnoreCase(prop) 
        						|| "api.client.keystore.pass".equalsIgnoreCase(prop))
        				{                              
                             value = StringEncrDecr.encryptProperty(m_ssslKeyStPasswd);
                             prop = "api.client.keystore.pass";                            
                        }
        				else if ("javax.net.ssl.keyStore" .equalsIgnoreCase(prop)
        						|| "api.client.keystore".equalsIgnoreCase(prop))
        				{
        					value = m_ssslKeyStore;
        					prop = "api.client.keystore";
        				}
        				else if( prop.equalsIgnoreCase("amc.db.type"))
        				{        				    
        				    // Turns the selected display name back into its code, e.g. "MS SQL
        				    // Server" becomes "mssql".
        				    value = mpDbTypes.get(m_sdbtype);
        				}
        				else if( prop.equalsIgnoreCase("com.ibm.di.amc.jdbc.driver"))
                        {
                            // Doubling backslashes keeps Properties.load from treating them as
                            // escapes, e.g. C:\db is written as C:\\db.
                            value = escapeBackslashes(m_sjdbcDriver);
                        }
        				else if( prop.equalsIgnoreCase("com.ibm.di.amc.jdbc.user"))
                        {
                            value = escapeBackslashes(m_sjdbcUser);
                        }
        				else if( prop.equalsIgnoreCase("com.ibm.di.amc.jdbc.password"))
                        {
        				    value = StringEncrDecr.encryptProperty(m_sjdbcPasswd);
                        }
        				else if( prop.equalsIgnoreCase("com.ibm.di.amc.jdbc.database"))
                        {
                            value = escapeBackslashes(m_sjdbcUrl);
                        }
        				       				
                        // Every parsed line is rebuilt with '=' as the separator, so "a : b" is
                        // written as "a=b", including for keys this method does not change.
                        str = prop + "=" + escapeLineBreaks(value);        
	                }
                }

                contents.addElement(str.concat(System.getProperty("line.separator")));

            }
        }
        catch (Exception e)
        {
        	logger.log(Level.SEVERE,AMCUtils.getTMSLogMessage("CONSOLE_PROPERTIES.ERROR_LOADING_AMC_PROPERTIES_FILE4"),e);
        	// Any read error cancels the write, so a partly read file is never written over the
        	// original.
        	writeToFile = false;
        }

        if (writeToFile)
        {
            this.writeProperties(path, contents);
        }

        try
        {
            if (inp != null)
            {
                inp.close();
            }
        }
        catch (Exception ignore)
        {
        	logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("DBUTILS.ERROR_CLOSING_INPUT_STREAM"));
        }
    }

    /**
     * Turns CR and LF into the two-character escapes \r and \n, so a value stays on one line and
     * Properties.load restores it; for example, a newline between a and b is written as a\nb.
     */
    private static String escapeLineBreaks(String value)
    {
        if (value == null)
        {
            return null;
        }
        return value.replace("\r", "\\r").replace("\n", "\\n");
    }

    /**
     * Doubles each backslash so Properties.load restores it. Null passes through.
     */
    private static String escapeBackslashes(String value)
    {
        if (value == null)
        {
            return null;
        }
        return value.replace("\\", "\\\\");
    }

    /**
     * Splits at whichever of ':' or '=' comes first and trims both sides, e.g. "url=jdbc:derby:x"
     * gives "url" and "jdbc:derby:x"; it returns null when neither character is present.
     */
    private static String[] splitString(String str)
    {
        if (str == null)
        {
            return null;
        }

        int index;
        int colon = str.indexOf(":");
        int equal = str.indexOf("=");
        String[] av = null;

        if ((colon == -1) && (equal == -1))
        {
            return null;
        }

        if (colon == -1)
        {
            index = equal;
        }
        else if (equal == -1)
        {
            index = colon;
        }
        else if (colon < equal)
        {
            index = colon;
        }
        else
        {
            index = equal;
        }

        av = new String[2];
        av[0] = str.substring(0, index).trim();
        av[1] = str.substring(index + 1).trim();

        return av;
    }

    private static void writeProperties(String file, Vector props)
    {
        File outFile = new File(file);
        // canWrite is false for a missing or read-only file, in which case nothing is written and
        // no error is logged.
        if (!outFile.canWrite())
        {
            return;
        }

        PrintWriter op = null;

        try {
            // Opening the stream truncates the file; every element already ends with the line
            // separator, so print is used rather than println.
            FileOutputStream filewriter = new FileOutputStream(file);
            OutputStreamWriter outPutStr = new OutputStreamWriter(filewriter,"UTF-8");
            op = new PrintWriter(new BufferedWriter(outPutStr));

            for (int i = 0; i < props.size(); i++) {
                op.print(props.elementAt(i));

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONSOLE_PROPERTIES.ERROR_WRITING_TO_AMC_PROPERTIES_FILE"), e);
        }

        try
        {
            if (op != null)
            {
                // Closing flushes the buffered writer; PrintWriter does not throw on write errors,
                // so the catch above covers only opening the file.
                op.close();

            }

        }
        catch (Exception ignore)
        {
        	logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("CONSOLE_PROPERTIES.ERROR_CLOSING_OUTPUT_STREAM"));
        }

    }
    
    public UserTaskManager getUserTaskManager()
    {
        return m_utm;
    }

    /**
     * Must be set before load, verifyChanges or actionPerformed, each of which uses m_utm.
     */
    public void setUserTaskManager(UserTaskManager userTaskManager)
    {
        this.m_utm = userTaskManager;
    }
    
    public UserContext getUserContext()
    {
        return m_UserContext;
    }
    
    /**
     * Supplies the locale for messages and the user object for the admin check.
     */
    public void setUserContext(UserContext context)
    {
        this.m_UserContext = context;
    }
    
    /**
     * Only the Apply element is handled here. A refused confirmation returns before
     * storeAllElements, so the fields keep their previous values.
     */
    public void actionPerformed(TaskActionEvent event)
    {
        Locale l_locale = this.m_UserContext.getLocale();
        String strElementName = event.getElementName();
        if (strElementName.compareToIgnoreCase("CustomButtons.Apply") == 0)
        {
            if (!AMCUtils.getConfirmation(AMCUtils.getTMSLabel("OK", l_locale), AMCUtils.getTMSLabel("CANCEL", l_locale), AMCUtils.getTMSMessage("CONFIRM_ACTION_PROP_MODIFY", l_locale), m_utm,
                    l_locale))
            {
                return;
            }
            // Stores the typed values, validates them and, if they pass, rewrites the properties file.
            m_utm.storeAllElements();
            verifyChanges();
        }
    }
}
