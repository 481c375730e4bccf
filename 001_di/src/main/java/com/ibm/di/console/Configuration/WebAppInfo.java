package com.ibm.di.console.Configuration;

/**
 * Class WebAppInfo contains details related to the source Web application.
 * that this web application is designed to support.
 */
public class WebAppInfo 
{
    /**
     * The version is stored as a double, so 1.10 and 1.1 are the same value. 0.0 means none was
     * set.
     */
    private double appVersion;
    /**
     * SSL packaging is off unless set. These accessors are not synchronized, unlike the other
     * configuration classes.
     */
    private boolean isSSL = false; 
    
    /**
     * Basic constructor for the WebAppInfo class
     */
    public WebAppInfo()
    {
        appVersion = 0.0;
    }
    
    /**
     * Sets whether this web application should SSl offload
     * @param	enabled specifies whether this web application should SSl offload
     */    
    public void setSSLPackage(boolean enabled)
    {
    	isSSL = enabled;
    }

    /**
     * Gets whether this web application should SSl offload
     * @return	specifies whether this web application should SSl offload
     */
    public boolean isSSLPackage()
    {
    	return isSSL;
    }

    /**
     * Sets the version of the source Web application
     * that this web application is designed to support
     * @param	version the version of the source Web application.
     */    
    public void setAppVersion(double version)
    {
    	appVersion = version;
    }

    /**
     * Gets the version of the source Web application
     * that this web application is designed to support
     * @return	Returns the version of the source Web application.
     */
    public double getAppVersion()
    {
    	return appVersion;
    }
}
