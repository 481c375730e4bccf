/*
 * Makes the inherited StandardExportDataServlet behaviour available under this package, adding no
 * members.
 */
package com.ibm.di.console.servlet;

import com.ibm.ui.application.StandardExportDataServlet;

public class AMCExportData extends StandardExportDataServlet
{
}
