package com.ibm.di.console.utils;

import javax.servlet.http.HttpServletRequest;

/**
 * Finds the type of Browser used by the user. e.g. nESCAPE, IE.
 */

public class BrowserFinder
{
     public static final int NETSCAPE = 1;
     public static final int IE = 2;


     public static int getUserBrowser(HttpServletRequest request)
     {
	  // Any agent string without "MSIE", including a missing header, counts as NETSCAPE.
	  int browser = NETSCAPE;

	  String header = request.getHeader("USER-AGENT");
	  if ((header != null) && (header.indexOf("MSIE") != - 1))
	  {
	       browser = IE;
	  }
	  return browser;
     }
}
