// Stand-in for the panel host's export servlet base: a plain servlet; its subclass adds nothing.
package com.ibm.ui.application;

import javax.servlet.http.HttpServlet;

public class StandardExportDataServlet extends HttpServlet {
}
