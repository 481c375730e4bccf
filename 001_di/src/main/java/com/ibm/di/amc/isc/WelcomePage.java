/*
 * Renders the portlet's view mode by including a fixed welcome JSP through the portlet context's
 * request dispatcher, so all of the page markup comes from that JSP.
 */
package com.ibm.di.amc.isc;

import java.io.IOException;

import javax.portlet.GenericPortlet;
import javax.portlet.PortletContext;
import javax.portlet.PortletException;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

public class WelcomePage extends GenericPortlet {

	public WelcomePage() {
	}

	public void doView(RenderRequest request, RenderResponse response)throws PortletException, IOException {
		response.setContentType(request.getResponseContentType());
		 String currentJSP = "/jsp/WelcomePanel.jsp";
		 response.setContentType("text/html");
		 PortletContext context = getPortletContext();
		 // The path is resolved within this portlet application, and include writes the JSP's
		 // output into this response.
		 PortletRequestDispatcher dispatcher = context.getRequestDispatcher(currentJSP);
		 dispatcher.include(request, response);
	}

}
