/*
 * Sends console responses to fixed JSP or HTML pages. Every method builds its target through
 * encodeURL, which applies session URL encoding and then prefixes the context path to relative
 * results. sendToGeneralException also stores the exception in the session under "User-Exception",
 * so the error page can read it after the redirect.
 */
package com.ibm.di.console.utils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Redirect to different servlet or jsps.
 */

public class HttpServletRedirect
{
     /**
      * Encodes the URL first, so any session id is kept, and adds the context path afterwards. For
      * example, /jsp/Logout.jsp under context /console becomes /console/jsp/Logout.jsp.
      */
     public static String encodeURL(HttpServletRequest req,
         HttpServletResponse response, String URL)
     {
	  String newURL = response.encodeRedirectURL(URL);
	  // Absolute URLs (http or https) are returned unchanged. Any other result is treated as
	  // context-relative and given the application prefix.
	  if (!newURL.startsWith("http"))
	       newURL = req.getContextPath() + newURL;
	  return newURL;
     }

     public static void sendToConsoleHome(HttpServletRequest request,
         HttpServletResponse response) throws ServletException,
         IOException
     {
	  response.sendRedirect(encodeURL(request, response,
	      "/jsp/ConsoleFrameWork.jsp"));
     }

     public static void sendToUnauthorizedAccess(HttpServletRequest request,
         HttpServletResponse response) throws ServletException,
         IOException
     {
	  response.sendRedirect(encodeURL(request, response,
	      "/jsp/UnauthorizedAccess.jsp"));
     }

     public static void sendToGeneralException(HttpServletRequest request,
         HttpServletResponse response, Exception e)
         throws ServletException, IOException
     {
	  HttpSession session = request.getSession(false);
	  // getSession() creates a session when none exists, so the attribute below always has a
	  // session to go into.
	  session = request.getSession();
	  session.setAttribute("User-Exception", e);
	  response.sendRedirect(encodeURL(request, response,
	      "/jsp/ServletGeneralException.jsp"));
     }

     public static void sendToLoginError(HttpServletRequest request,
         HttpServletResponse response, int rc) throws ServletException,
         IOException
     {
	  // The return code is passed to the error page in the query string, for example rc 3 gives
	  // /jsp/LoginError.jsp?loginerror=3.
	  response.sendRedirect(encodeURL(request, response,
	      "/jsp/LoginError.jsp?loginerror=" + rc));
     }

     public static void sendToConsoleLogout(HttpServletRequest request,
         HttpServletResponse response) throws ServletException,
         IOException
     {
	  response.sendRedirect(encodeURL(request, response,
	      "/jsp/Logout.jsp"));
     }

     public static void sendToConsoleWelcome(HttpServletRequest request,
         HttpServletResponse response) throws ServletException,
         IOException
     {
	  response.sendRedirect(encodeURL(request, response,
	      "/jsp/WelcomePanel.jsp"));
     }

     public static void sendToAdminGuide(HttpServletRequest request,
         HttpServletResponse response, String locale)
         throws ServletException, IOException
     {
	  // The locale becomes a path segment, for example "en" gives /html/en/admin_gd.htm. The value
	  // is used as given, so it must match an existing directory.
	  response.sendRedirect(encodeURL(request, response, "/html/" + locale +
	      "/admin_gd.htm"));
     }
}
