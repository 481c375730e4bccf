/*
 * Holds context-relative paths for console frames, servlets, status images and the help table of
 * contents. Each value starts with a slash, which is the form HttpServletRedirect.encodeURL
 * prefixes with the context path.
 */
package com.ibm.di.console.utils;

public class ConsoleURLConstants
{
     public static String TASKSTATUS_JSP = "/TaskStatusFrame";

     /**
      * There is one image per server state (go, stop, safe mode and unknown), all under /gui.
      */
     public static final String SERVERSTATUS_GO_INDICATOR =
          "/gui/ServerGo.gif";

     public static final String SERVERSTATUS_STOP_INDICATOR =
          "/gui/ServerStop.gif";

     public static final String SERVERSTATUS_SAFEMODE_INDICATOR =
          "/gui/ServerSafeMode.gif";

     public static final String SERVERSTATUS_UNKNOWN_INDICATOR =
          "/gui/ServerUnknownMode.gif";

     public static final String SERVERSTATUS_JSP = "/ServerStatusFrame";
    
    public static final String CONSOLEADMINSTATUS_JSP = "/ConsoleAdmin";

     public static final String AUTH_SERVLET = "/Home";

     public static final String BLANK_GIF = "/gui/Blank.gif";
     
 	public static final String IBM_LOGO_GIF = "/guicomponents/newgrad3.gif";
      
     public static final String TOC_HELP_URL = 
    "/WnHelpServlet/WnType=RAW_DATA/WnFile=none/com/idstoc.html/";

     /**
      * The constructor is private because the class only carries static paths.
      */
     private ConsoleURLConstants()
     {
     }
}
