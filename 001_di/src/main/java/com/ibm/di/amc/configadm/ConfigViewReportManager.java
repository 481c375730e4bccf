/*
 * Reads an AssemblyLine configuration to produce report data: one ConnectorInfoHolder per
 * connector, the names of its exposed operations, and the attribute names of either the
 * $initialize operation or the published init parameters. getConnectorInformation copies each
 * connector field in its own try block, logging the failure and putting "-" or a default in place,
 * so a single unreadable field does not lose the row. getInitAttributes delegates to
 * getOperationAttributes when asked for $initialize attributes. The class keeps no state beyond
 * its logger, and getExposedOperations is static.
 */
package com.ibm.di.amc.configadm;

import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.config.interfaces.AssemblyLineConfig;
import com.ibm.di.config.interfaces.ConnectorConfig;
import com.ibm.di.config.interfaces.ContainerConfig;
import com.ibm.di.config.interfaces.OperationConfig;
import com.ibm.di.config.interfaces.ParserConfig;
import com.ibm.di.config.interfaces.SchemaConfig;
import com.ibm.di.config.interfaces.SchemaItemConfig;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConfigViewReportManager {

    private static final Logger logger = Logger.getLogger("com.ibm.di.amc");

    /**
     * Null-tolerant close; a failure is logged with a localized message and not rethrown.
     */
    private void closeStatement(Statement stmt) {
        try {
            if (stmt != null)
                stmt.close();
        } catch (SQLException sqe) {
            logger.log(
                    Level.WARNING,
                    AMCUtils
                            .getTMSLogMessage(
                                    "CONFIGVIEWREPORTMANAGER.ERROR_CLOSING_STATEMENT",
                                    sqe.getMessage()), sqe);
        }
    }

    /**
     * Null-tolerant close that logs any failure instead of throwing it.
     */
    private void closeResultSet(ResultSet rs) {
        try {
            if (rs != null)
                rs.close();
        } catch (SQLException sqe) {
            logger.log(Level.WARNING, "", sqe);
        }
    }

    /**
     * Function to retrieve the information about the connectors of the given
     * AssemblyLine
     *
     * @param alConfig The configuration information for the AssemblyLine.
     * @return List containing the connector information, or null if there are
     *         no connectors or a connector could not be read
     */

    public List getConnectorInformation(AssemblyLineConfig alConfig) {
        List vConn = new Vector();

        ConnectorInfoHolder connInfo = null;
        ConnectorConfig conConfig = null;
        ParserConfig parserConfig = null;

        // Callers get null in two cases, no connectors at all or a null connector config, and
        // otherwise a list that may be empty when every getConnector call fails.
        int connectorCount = alConfig.getConnectorCount();
        if (connectorCount == 0)
            return null;

        for (int row = 0; row < connectorCount; row++) {
            try {
                connInfo = new ConnectorInfoHolder();
                try {
                    // A connector that cannot be fetched is skipped with continue, so the list can
                    // be shorter than connectorCount and list positions then differ from connector
                    // indexes.
                    conConfig = alConfig.getConnector(row);
                } catch (Exception rmi) {
                    logger
                            .log(
                                    Level.WARNING,
                                    AMCUtils
                                            .getTMSLogMessage(
                                                    "CONFIGVIEWREPORTMANAGER.ERROR_GETTING_CONNECTOR",
                                                    rmi.getMessage()), rmi);
                    continue;
                }

                // A null config abandons the whole report and returns null, discarding rows
                // already built.
                if (conConfig == null) {
                    logger
                            .log(
                                    Level.WARNING,
                                    AMCUtils
                                            .getTMSLogMessage("CONFIGVIEWREPORTMANAGER.CONNECTOR_CONFIG_INSTANCE_NULL"));
                    return null;
                }

                try {
                    // A parser that cannot be read is treated like having none, so its type later
                    // shows as "-".
                    parserConfig = conConfig.getParserConfig();
                } catch (Exception rmi) {
                    logger
                            .log(
                                    Level.WARNING,
                                    AMCUtils
                                            .getTMSLogMessage(
                                                    "CONFIGVIEWREPORTMANAGER.ERROR_GETTING_PARSER_CONFIG",
                                                    rmi.getMessage()), rmi);
                    parserConfig = null;
                }

                try {
                    // Name failures, including a null name, are logged and shown as "-" instead of
                    // dropping the connector.
                    connInfo.setConnectorName(conConfig.getName().toString());
                } catch (Exception rmi) {
                    logger
                            .log(
                                    Level.WARNING,
                                    AMCUtils
                                            .getTMSLogMessage(
                                                    "CONFIGVIEWREPORTMANAGER.ERROR_GETTING_CONNECTOR_NAME",
                                                    rmi.getMessage()), rmi);
                    connInfo.setConnectorName("-");
                }

                try {
                    connInfo.setMode(conConfig.getMode());
                } catch (Exception rmi) {
                    logger.log(
                            Level.WARNING,
                            AMCUtils.getTMSLogMessage(
                                    "CONFIGVIEWREPORTMANAGER.ERROR_GETTING_CONNECTOR_MODE",
                                    rmi.getMessage()), rmi);
                    connInfo.setMode("-");
                }

                if (parserConfig == null)
                    connInfo.setParserType("-");
                else {
                    try {
                        connInfo
                                .setParserType(parserConfig.getInheritsFromRef());
                    } catch (Exception rmi) {
                        logger
                                .log(
                                        Level.WARNING,
                                        AMCUtils
                                                .getTMSLogMessage(
                                                        "CONFIGVIEWREPORTMANAGER.ERROR_GETTING_PARSER_TYPE",
                                                        rmi.getMessage()), rmi);
                        connInfo.setParserType("-");
                    }
                }

                try {
                    // Enabled connectors are marked enabled; disabled ones whose state equals
                    // "Passive" in any case are marked passive and not enabled; other disabled
                    // ones get both flags false. If the status cannot be read the connector is
                    // reported as enabled.
                    if (conConfig.getEnabled())
                        connInfo.setEnabled(true);
                    else {
                        if (conConfig.getState().equalsIgnoreCase("Passive"))
                            connInfo.setPassive(true);
                        connInfo.setEnabled(false);
                    }
                } catch (Exception rmi) {
                    logger
                            .log(
                                    Level.WARNING,
                                    AMCUtils
                                            .getTMSLogMessage(
                                                    "CONFIGVIEWREPORTMANAGER.ERROR_GETTING_CONNECTOR_STATUS",
                                                    rmi.getMessage()), rmi);
                    connInfo.setEnabled(true);
                }

                try {
                    // The template column shows the connector's inheritance reference, with "-"
                    // when there is none or it cannot be read.
                    if (conConfig.getInheritsFromRef() == null)
                        connInfo.setTemplate("-");
                    else
                        connInfo.setTemplate(conConfig.getInheritsFromRef());
                } catch (Exception rmi) {
                    connInfo.setTemplate("-");
                    logger
                            .log(
                                    Level.WARNING,
                                    AMCUtils
                                            .getTMSLogMessage(
                                                    "CONFIGVIEWREPORTMANAGER.ERROR_GETTING_CONNECTOR_INFO_INHERITANCE",
                                                    rmi.getMessage()), rmi);
                }

                // The outer catch drops only the current row on any unexpected error and moves on
                // to the next connector.
                vConn.add(connInfo);
            } catch (Exception ex) {
                logger
                        .log(
                                Level.WARNING,
                                AMCUtils
                                        .getTMSLogMessage(
                                                "CONFIGVIEWREPORTMANAGER.ERROR_GETTING_CONNECTOR_INFO",
                                                ex.getMessage()), ex);
            }
        }
        return vConn;
    }

    /**
     * Function to retrieve the list of exposed operations from the AL
     *
     * @param alConfig The configuration information for the AssemblyLine.
     * @return Vector containing the list of exposed operations
     */

    public static Vector getExposedOperations(AssemblyLineConfig alConfig) {
        // A null config yields an empty vector rather than null.
        Vector opVector = new Vector();

        String operationName = null;
        if (alConfig != null) {
            ContainerConfig cc = alConfig.getOperations();
            for (int i = 0; i < cc.size(); i++) {
                operationName = cc.getConfig(i).getShortName();

                //The $initialize operation is not listed among the exposed ops
                if (!operationName.startsWith("$initialize"))
                    opVector.add(operationName);
            }

        }
        return opVector;
    }

    /**
     * Function to retrieve the list of attributes of the $initialize operation
     *
     * @param alConfig The configuration information for the AssemblyLine.
     * @param useInitAttribute If set to true get the attributes from the
     *            "$initialize" operation otherwise get it from the published
     *            parameters.
     * @return Vector containing the list of attributes from the $initialize
     *         operation Or Set of parameters that the AssemblyLine publishes.
     */

    public Vector getInitAttributes(AssemblyLineConfig alConfig,
                                    boolean useInitAttribute) {
        // True reads the $initialize operation's attributes; false reads the published init
        // parameter schema, adding each item's attribute name in getItemNames order. A null schema
        // or an empty name list gives an empty vector.
        if (useInitAttribute)
            return getOperationAttributes(alConfig, "$initialize");
        else {
            Vector attr = new Vector();
            SchemaConfig sc = alConfig.getPublishedInitParams();
            if (sc != null) {
                List names = sc.getItemNames();

                if (names != null && names.size() > 0) {
                    SchemaItemConfig item;
                    int nameCount = names.size();
                    for (int i = 0; i < nameCount; ++i) {
                        item = sc.getItem(names.get(i));
                        attr.add(item.getAttributeName());
                    }
                }
            }
            return attr;
        }

    }

    /**
     * Function to retrieve the list of attributes of the given operation
     *
     * @param alConfig The configuration information for the AssemblyLine.
     * @param operation The name of the operation for which the list of
     *            attributes is to be returned.
     * @return Vector containing the list of attributes from the given operation
     */

    public Vector getOperationAttributes(AssemblyLineConfig alConfig,
                                         String operation) {

        // Results come from one source only: the operation's schema item names when the schema has
        // any, otherwise the names in its attribute map.
        Vector attr = new Vector();

        OperationConfig oc = alConfig.getOperation(operation);

        // A missing operation, or a null schema, gives an empty vector; the attribute-map fallback
        // is only reached when a schema exists but lists no item names.
        if (oc != null) {
            SchemaConfig alschema = oc.getSchema(true);
            if (alschema != null) {
                List names = alschema.getItemNames();

                if (names != null && names.size() > 0) {
                    SchemaItemConfig item;
                    int nameCount = names.size();
                    for (int i = 0; i < nameCount; ++i) {
                        item = alschema.getItem(names.get(i));
                        attr.add(item.getAttributeName());
                    }
                } else {
                    //Get the Mapped attributes.
                    names = oc.getAttributeMap(true).getAttributeNames();
                    if (names != null && names.size() > 0) {
                        int nameCount = names.size();
                        for (int i = 0; i < nameCount; i++) {
                            // Attribute map names are added through toString, not cast to String.
                            attr.add(names.get(i).toString());
                        }
                    }
                }
            }
        }
        return attr;
    }

}
