/*
 * Backs a read-only table of the connectors of one AssemblyLine. load gets the ConnectorInfoHolder
 * list from ConfigViewReportManager for the AssemblyLine passed to setSelectedAssemblyLine; the
 * framework then asks for the row count and builds each row through getConnectorListTableRowAt,
 * which turns one holder into five localized cells on demand. Sort, filter, search and selection
 * setters store the descriptors they are given. The user context is needed before rows are built,
 * since every status, mode and parser label is looked up by its locale.
 */
package com.ibm.di.amc.configadm;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.config.interfaces.AssemblyLineConfig;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.ColumnFilterDescriptor;
import com.ibm.ui.framework.ColumnSortDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TableSearchDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;

import java.util.List;

public class ConnectorInfoBean implements DataBean, TaskActionListener {

    private UserContext m_userCtx;

    private AssemblyLineConfig m_ALConfig;

    private ItemDescriptor[][] m_idConnectorListTable;
    private ColumnDescriptor[] m_cdConnectorListTableStructure;
    private int[] m_iConnectorListTableSelection;
    private ColumnFilterDescriptor[] m_cfdConnectorListTable;
    private TableSearchDescriptor m_tsdConnectorListTable;
    private ColumnSortDescriptor[] m_csdConnectorListTable;

    /**
     * Null before load and also when the AssemblyLine has no connectors, since
     * getConnectorInformation returns null then; the row count is 0 in both cases.
     */
    private List vConnectorInfo;

    public void setConnectorListTableSortCriteria(ColumnSortDescriptor[] criteria) {
        m_csdConnectorListTable = criteria;

    }

    public ColumnSortDescriptor[] getConnectorListTableSortCriteria() {
        return m_csdConnectorListTable;
    }

    public void setConnectorListTableSearchCriteria(TableSearchDescriptor criteria) {
        m_tsdConnectorListTable = criteria;
    }

    /**
     * Always answers -1, meaning no match, whatever the criteria.
     */
    public int getConnectorListTableNextSearchResult(int startIndex,
                                                     boolean searchForward) {
        return -1;
    }

    public void setConnectorListTableFilterCriteria(ColumnFilterDescriptor[] criteria) {
        m_cfdConnectorListTable = criteria;
    }

    public ColumnFilterDescriptor[] getConnectorListTableFilterCriteria() {
        return m_cfdConnectorListTable;
    }

    public int getConnectorListTableFilteredRowCount() {
        return 0;
    }

    public void setConnectorListTableSelection(int[] selected) throws IllegalUserDataException {
        m_iConnectorListTableSelection = selected;
    }

    public int[] getConnectorListTableSelection() {
        return m_iConnectorListTableSelection;
    }

    public void setConnectorListTableRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
        m_idConnectorListTable[index] = items;

    }

    /**
     * Builds the table row for the connector at the given index.
     */
    public ItemDescriptor[] getConnectorListTableRowAt(int index) {
        // The five cells are name, status, template, mode and parser type, and each cell ID
        // carries the row index, so row 2 has "C_Name2" and "C_Mode2". With no loaded list all
        // five cells stay null.
        ItemDescriptor[] row = new ItemDescriptor[5];

        if (vConnectorInfo == null)
            return row;

        ConnectorInfoHolder connInfo = (ConnectorInfoHolder) vConnectorInfo.get(index);

        // A null holder or one without a name gives a row of null cells.
        if (connInfo != null && connInfo.getConnectorName() != null) {
            row[0] = new ItemDescriptor("C_Name" + index, connInfo.getConnectorName());

            // Enabled takes precedence over passive: enabled false with passive true shows the
            // CONN_PASSIVE label, and both false shows CONN_ENABLED_NO.
            if (connInfo.isEnabled())
                row[1] = new ItemDescriptor("C_Enabled" + index,
                        AMCUtils.getTMSLabel("CONN_ENABLED_YES", m_userCtx
                                .getLocale()));
            else if (connInfo.isPassive()) {
                row[1] = new ItemDescriptor("C_Enabled" + index,
                        AMCUtils.getTMSLabel("CONN_PASSIVE", m_userCtx
                                .getLocale()));
            } else
                row[1] = new ItemDescriptor("C_Enabled" + index,
                        AMCUtils.getTMSLabel("CONN_ENABLED_NO", m_userCtx
                                .getLocale()));

            row[2] = new ItemDescriptor("C_Template" + index, connInfo
                    .getTemplate());

            // Known modes show a localized label, so "iterator" uses LOCALIZED.ITERATOR; an
            // unrecognized mode such as "-" is shown as stored.
            String tmsLabel = getLocalisedConnectorMode(connInfo.getMode());

            String localeSpecMode = null;

            if (tmsLabel != null)
                localeSpecMode = AMCUtils.getTMSLabel(tmsLabel, m_userCtx
                        .getLocale());
            else
                localeSpecMode = connInfo.getMode();

            row[3] = new ItemDescriptor("C_Mode" + index, localeSpecMode);

            String localeSpecParser = null;

            String parserType = connInfo.getParserType();

            // The trimmed type is compared case-insensitively: "[parent]" and "[no inheritance]"
            // become localized labels, any other value is shown untrimmed, and a null type leaves
            // the cell value null.
            if (null != parserType) {

                localeSpecParser = parserType.trim();

                if (localeSpecParser.equalsIgnoreCase("[parent]"))
                    localeSpecParser = AMCUtils.getTMSLabel(
                            "LOCALIZED.INHERIT.PARENT", m_userCtx.getLocale());
                else if (localeSpecParser.equalsIgnoreCase("[no inheritance]"))
                    localeSpecParser = AMCUtils
                            .getTMSLabel("LOCALIZED.INHERIT.NONE",
                                    m_userCtx.getLocale());
                else
                    localeSpecParser = parserType;

            }

            row[4] = new ItemDescriptor("C_ParserType" + index,
                    localeSpecParser);
            return row;

        }
        return row;
    }

    public int getConnectorListTableRowCount() {
        if (vConnectorInfo == null)
            return 0;
        return vConnectorInfo.size();
    }

    public int getConnectorListTableRowStatus() {

        return 3;
    }

    public ColumnDescriptor[] getConnectorListTableRowStructure() {

        return m_cdConnectorListTableStructure;
    }

    /**
     * Implementation of the DataBean method load of the interface DataBean
     */
    public void load() {
        // Recomputes from whatever AssemblyLine was last set, so setSelectedAssemblyLine must come
        // first; the column structure and stored rows are reset to empty arrays.
        vConnectorInfo = new ConfigViewReportManager()
                .getConnectorInformation(m_ALConfig);

        m_cdConnectorListTableStructure = new ColumnDescriptor[0];
        m_idConnectorListTable = new ItemDescriptor[0][0];
    }

    /**
     * Implementation of the DataBean method verifyChanges of the interface
     * DataBean
     */
    public void verifyChanges() throws IllegalUserDataException {
    }

    /**
     * Implementation of the DataBean method save of the interface DataBean
     */
    public void save() {
    }

    /**
     * Implementation of the DataBean method getCapabilities of the interface
     * DataBean
     */
    public Capabilities getCapabilities() {
        return null;
    }

    /**
     * Required by TaskActionListener; this bean handles no task actions.
     */
    public void actionPerformed(TaskActionEvent arg0) {

    }

    /**
     * Sets the UserContext object.
     *
     * @param ctx the UserContext object.
     */
    public void setUserContext(UserContext ctx) {
        this.m_userCtx = ctx;
    }

    public void setSelectedAssemblyLine(AssemblyLineConfig alConfig) {
        m_ALConfig = alConfig;
    }

    /**
     * Trims the mode and matches it case-insensitively against ten known names, returning the TMS
     * key for that mode; a null or unrecognized mode returns null so the caller shows the raw
     * text.
     */
    private String getLocalisedConnectorMode(String connectorMode) {

        if (null != connectorMode) {

            String mode = connectorMode.trim();
            
            if (mode.equalsIgnoreCase("AddOnly"))
                return "LOCALIZED.ADDONLY";
            else if (mode.equalsIgnoreCase("CallReply"))
                return "LOCALIZED.CALLREPLY";
            else if (mode.equalsIgnoreCase("Delete"))
                return "LOCALIZED.DELETE";
            else if (mode.equalsIgnoreCase("Delta"))
                return "LOCALIZED.DELTA";
            else if (mode.equalsIgnoreCase("Iterator"))
                return "LOCALIZED.ITERATOR";
            else if (mode.equalsIgnoreCase("Lookup"))
                return "LOCALIZED.LOOKUP";
            else if (mode.equalsIgnoreCase("Server"))
                return "LOCALIZED.SERVER";
            else if (mode.equalsIgnoreCase("Update"))
                return "LOCALIZED.UPDATE";
            else if (mode.equalsIgnoreCase("Script"))
                return "LOCALIZED.SCRIPT";
            else if (mode.equalsIgnoreCase("Function"))
                return "LOCALIZED.FUNCTION";
            else
                return null;

        } else
            return null;
    }

}
