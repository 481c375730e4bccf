/*
 * Builds absolute directory paths for the console's configuration folders from the web
 * application's real root path. The constructor resolves that root once and makes sure it ends
 * with the platform file separator. Each getter then joins it with a fixed relative location under
 * WEB-INF/classes, and every result ends with a separator.
 */
package com.ibm.di.console.utils;

import javax.servlet.ServletContext;

/**
 * Finds the files in a system.
 */

public class FileLocator
{
    /**
     * Uses the platform separator, so the paths built here take the running system's form (for
     * example "\" on Windows).
     */
    private static final String fileSep =
    System.getProperty("file.separator");

    private String applicationBase;

    private static final String configFolder = "IBMAppConfig";

    /**
     * Every relative location ends with fileSep, so callers can add a bare file name straight
     * after a getter's result.
     */
    private static final String mgmtComponentsLoc =
    "WEB-INF" + fileSep + "classes" + fileSep + configFolder +
    fileSep + "MgmtComponents" + fileSep;

    private static final String appRegLoc =
    "WEB-INF" + fileSep + "classes" + fileSep + configFolder + fileSep +
    "AppReg" + fileSep;

    private static final String mgmtComponentNavsLoc =
    "WEB-INF" + fileSep + "classes" + fileSep + configFolder + fileSep +
    "MgmtComponentNavs" + fileSep;

    private static final String sessionMgmtLoc =
    "WEB-INF" + fileSep + "classes" + fileSep + configFolder + fileSep +
    "SessionConfig" + fileSep;

    private static final String serversInfoLoc =
    "WEB-INF" + fileSep + "classes" + fileSep + configFolder + fileSep +
    "ServersConfig" + fileSep;

    private static final String idsWebAppInfoLoc =
	"WEB-INF" + fileSep + "classes" + fileSep + configFolder + fileSep +
	"WebAppInfo" + fileSep;

    /**
     * Unlike the other locations, this one sits directly under WEB-INF/classes/security and not
     * under IBMAppConfig.
     */
    private static final String consolePasswdLoc =
	"WEB-INF" + fileSep + "classes" + fileSep + "security" + fileSep;
    
    private static final String idsSchemaSettingsLoc =
		"WEB-INF" + fileSep + "classes" + fileSep + configFolder + fileSep +
		"SchemaSettings" + fileSep;


    public FileLocator(ServletContext application)
    {
	// For example, a root of /srv/app becomes /srv/app/ on the next line, and getAppRegFilePath
	// then returns /srv/app/WEB-INF/classes/IBMAppConfig/AppReg/.
	applicationBase = application.getRealPath("/");
	// The separator is added only when it is missing, so a root that already ends with one is not
	// doubled.
	if (!applicationBase.endsWith(fileSep))
	    applicationBase += fileSep;
    }


    public String getAppRegFilePath()
    {
	return applicationBase + appRegLoc;
    }

    public String getMgmtComponentFilePath()
    {
	return applicationBase + mgmtComponentsLoc;
    }

    public String getMgmtComponentNavFilePath()
    {
	return applicationBase + mgmtComponentNavsLoc;
    }

    public String getServersInfoFilePath()
    {
	return applicationBase + serversInfoLoc;
    }

    public String getSessionMgmtFilePath()
    {
	return applicationBase + sessionMgmtLoc;
    }

    public String getconsolePasswordFilePath()
    {
	return applicationBase + consolePasswdLoc;
    }

    public String getWebAppInfoFilePath()
    {
	return applicationBase + idsWebAppInfoLoc;
    }

    public String getSchemaSettingsFilePath()
    {
	return applicationBase + idsSchemaSettingsLoc;
    }

}
