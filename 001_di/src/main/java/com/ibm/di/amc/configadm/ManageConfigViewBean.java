/*
 * Backs a table page that lists the config views the current user may see, and turns the table's
 * context-menu commands into actions on the selected view. The framework sets the task manager and
 * user context, then calls load, which reads the logged-in user, resets the table descriptors,
 * fills one row per view from the config manager and then enables or disables menu entries by the
 * user's rights. actionPerformed later sends each command to a handler. Each handler stores the
 * table element so the selection is current, maps the first selected index into the cached view
 * vector, checks the user's role and then opens a child task or calls the config manager. The row
 * list and the view vector are kept aligned by index, so one selection index names both a row and
 * its view.
 */
package com.ibm.di.amc.configadm;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.IDNameValueHolder;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.remote.ConfigInstance;
import com.ibm.di.api.remote.Session;
import com.ibm.di.console.UserManagement.User;
import com.ibm.di.console.UserManagement.UserManagement;
import com.ibm.ui.framework.ActionDescriptor;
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
import com.ibm.ui.framework.UserTaskManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Acts both as the data bean the table reads its rows, structure and selection from, and as the
 * listener that receives the menu commands raised on that table.
 */
public class ManageConfigViewBean implements DataBean, TaskActionListener {

    /**
     * Shared logger; every caught exception in this class is logged here with an empty message and
     * not rethrown.
     */
    private static final Logger logger = Logger.getLogger("com.ibm.di.amc"); //$NON-NLS-1$

    /**
     * Prefix of the per-row submenu command that refreshes a view. The row index is appended, as
     * in Refresh_Config_View_4 for row 4, and actionPerformed matches it with indexOf, so any
     * suffix still triggers the refresh.
     */
    private static final String REFRESH_CONFIG_VIEW = "Refresh_Config_View_"; //$NON-NLS-1$
    /**
     * Prefix of the per-row submenu command that turns off auto update; it is built and matched
     * the same way as the refresh prefix.
     */
    private static final String DISABLE_AUTO_UPDATE = "Disable_Auto_Update_"; //$NON-NLS-1$

    // The workflow this DataBean is a part of
    private UserTaskManager m_utm;
    /**
     * Config views returned by the config manager for the current user, held as IDNameValueHolder
     * entries. Position i here is the source of row i in the row list, and every handler reads its
     * holder from this vector by selection index.
     */
    private Vector m_vConfigViews;
    /**
     * Column structure reported to the framework; load sets it to an empty array and nothing else
     * in this class assigns it.
     */
    private ColumnDescriptor[] m_cdConfigViewsTableStructure;
    /**
     * Selected row indices as last stored by the framework; the handlers use only the first entry.
     */
    private int[] m_iConfigViewsTableSelection;
    /**
     * Filter criteria are kept only so the getter can return what the framework set; rows are
     * never filtered here.
     */
    private ColumnFilterDescriptor[] m_cfdConfigViewsTable;
    /**
     * Search criteria are stored but never read, and getConfigViewsTableNextSearchResult returns
     * -1 for every call.
     */
    private TableSearchDescriptor m_tsdConfigViewsTable;
    private ColumnSortDescriptor[] m_csdConfigViewsTable;
    /**
     * Supplies the user-management object and the locale. It must be set through setUserContext
     * before load, which reads it at once.
     */
    private UserContext m_userContext;
    /**
     * Login name of the current user, passed with a view id to AMCUtils.getUserRoleForCV and to
     * the config-admin check in load.
     */
    private String m_userID;

    // Admin is able to manage all configviews, including their acls.
    // Config user will be able to manage or use individual config view based
    // on its acl.
    // Capability of user will be determined at runtime.
    private String userRole = null;
    /**
     * Current user taken from user management in load. Its admin flag lets every role check skip
     * the lookup and use C_ADM, and the object is handed to the config manager when the views are
     * listed.
     */
    private User user;

    /**
     * One ItemDescriptor array per table row, holding name, description and server name. It stays
     * null until load, so the row count reports 0 before then.
     */
    private List<ItemDescriptor[]> lstSolutionViewTableRows = null;

    /**
     * Returns no capabilities object; enablement on this page is driven instead by setEnabled
     * calls on the task manager.
     */
    public Capabilities getCapabilities() {
        return null;
    }

    /**
     * No validation is done when the framework checks submitted data.
     */
    public void verifyChanges() throws IllegalUserDataException {
    }

    public void setConfigViewsTableSortCriteria(ColumnSortDescriptor[] criteria) {
        m_csdConfigViewsTable = criteria;
    }

    public ColumnSortDescriptor[] getConfigViewsTableSortCriteria() {
        return m_csdConfigViewsTable;
    }

    public void setConfigViewsTableSearchCriteria(TableSearchDescriptor criteria) {
        m_tsdConfigViewsTable = criteria;
    }

    /**
     * Search is not supported: -1 is returned for any start index and direction.
     */
    public int getConfigViewsTableNextSearchResult(int startIndex, boolean searchForward) {
        return -1;
    }

    public void setConfigViewsTableFilterCriteria(ColumnFilterDescriptor[] criteria) {
        m_cfdConfigViewsTable = criteria;
    }

    public ColumnFilterDescriptor[] getConfigViewsTableFilterCriteria() {
        return m_cfdConfigViewsTable;
    }

    /**
     * Reports zero filtered rows whatever criteria were set, as no filter is applied.
     */
    public int getConfigViewsTableFilteredRowCount() {
        return 0;
    }

    public void setConfigViewsTableSelection(int[] selected) throws IllegalUserDataException {
        m_iConfigViewsTableSelection = selected;
    }

    public int[] getConfigViewsTableSelection() {
        return m_iConfigViewsTableSelection;
    }

    /**
     * Replaces a row in place; the index must already exist in the row list, or List.set throws.
     */
    public void setConfigViewsTableRowAt(int index, ItemDescriptor[] items) throws IllegalUserDataException {
        lstSolutionViewTableRows.set(index, items);
    }

    /**
     * Reads straight from the row list, which the framework addresses by the same index as
     * m_vConfigViews.
     */
    public ItemDescriptor[] getConfigViewsTableRowAt(int index) {
        return lstSolutionViewTableRows.get(index);
    }

    /**
     * Guarded because the framework may ask for the row count before load has created the list.
     */
    public int getConfigViewsTableRowCount() {
        if (lstSolutionViewTableRows == null)
            return 0;
        return lstSolutionViewTableRows.size();
    }

    /**
     * The same fixed status value is handed to the framework on every call.
     */
    public int getConfigViewsTableRowStatus() {
        return 3;
    }

    public ColumnDescriptor[] getConfigViewsTableRowStructure() {
        return m_cdConfigViewsTableStructure;
    }

    /**
     * Called when the taskflow invoked is loaded. Determines the current user
     * and its rights, and fills the config views table.
     */
    public void load() {

        // The logged-in user is looked up under the key User in the user-management object held by
        // the user context.
        UserManagement userMgmt = (UserManagement) m_userContext.getUserObject();
        user = (User) userMgmt.getObject("User"); //$NON-NLS-1$

        m_userID = user.getUserName();
        userRole = user.getUserRole();

        // Every descriptor and the selection are reset to empty arrays, so the getters do not
        // return null after load and no earlier selection survives.
        m_cdConfigViewsTableStructure = new ColumnDescriptor[0];
        m_cfdConfigViewsTable = new ColumnFilterDescriptor[0];
        m_csdConfigViewsTable = new ColumnSortDescriptor[0];
        m_iConfigViewsTableSelection = new int[0];

        // A fresh row list is created before the table is filled, because refreshTable clears it
        // and then appends to it.
        lstSolutionViewTableRows = new ArrayList<ItemDescriptor[]>();

        initializeSolutionViewTable();

        // The rights are applied after the table is filled, which enables the row buttons.
        // Users who are neither admin nor config admin lose every row button. Config admins keep
        // ACL, Modify and Variables.
        if (!user.isAdmin() && !AMCUtils.isUserConfigAdmin(m_userID)) {
            // For these users all four row buttons are switched off, along with Add.
            displayButtons(false);
            m_utm.setEnabled("ContextMenu1.Add", false); //$NON-NLS-1$
        }

        // Add and Delete stay admin-only. A config admin who is not an admin reaches this block
        // and loses both, and deleteConfigView checks the admin flag again on its own.
        if (!user.isAdmin()) {
            m_utm.setEnabled("ContextMenu1.Add", false); //$NON-NLS-1$
            m_utm.setEnabled("ContextMenu1.Delete", false); //$NON-NLS-1$
        }

    }

    /**
     * Retrieves the list of Configviews visible to the current user.
     */
    private void getAllConfigViews() {
        // Replaces the cached vector as a whole, so any earlier selection index now refers to the
        // new order.
        m_vConfigViews = AMCConfigManager.getInstance().getAllConfigViews(user);
    }

    /**
     * Initializes the configviews table and disables the buttons when there
     * are no configviews.
     */
    private void initializeSolutionViewTable() {
        // The table is filled first and the buttons are decided after, because
        // populateConfigViewTable switches them on for every row it builds.
        refreshTable();
        // Covers the empty result, where no row was built and so nothing switched the buttons off.
        if (m_vConfigViews == null || m_vConfigViews.size() <= 0) {
            displayButtons(false);
        }
    }

    /**
     * Refreshes the solution view table
     */
    private void refreshTable() {
        getAllConfigViews();
        // The row list is emptied first and rebuilt by position. When there are no config views
        // the loop does not run, and populateConfigViewTable never gets to disable the buttons.
        lstSolutionViewTableRows.clear();
        for (int iIndex = 0; iIndex < m_vConfigViews.size(); iIndex++) {
            populateConfigViewTable(iIndex);
        }
        // Tells the framework to re-read the table element after the rows have changed.
        m_utm.refreshElement("ConfigViewTable"); //$NON-NLS-1$
    }

    /**
     * Populates the given row of the Solution View Table with the values of
     * the retrieved configviews.
     * 
     * @param index
     */
    private void populateConfigViewTable(int index) {
        if (m_vConfigViews == null || m_vConfigViews.size() == 0) {
            displayButtons(false);
            lstSolutionViewTableRows.clear();
            return;
        }
        // Each row built re-enables ACL, Modify, Delete and Variables, which is why load applies
        // the user's limits only after the table is filled.
        displayButtons(true);

        // Three cells in column order: view name, description value and server name.
        ItemDescriptor[] row = new ItemDescriptor[3];
        IDNameValueHolder idNameValue = null;

        // Context menu for the row
        ActionDescriptor action = new ActionDescriptor("ConfigViewAction" + index, //$NON-NLS-1$
                "Action"); //$NON-NLS-1$
        ActionDescriptor[] subActions = null;

        try {
            // The view at the same position as the row supplies all three cells. If anything from
            // here on throws, the exception is logged and the row is still stored with the cells
            // set before the failure.
            idNameValue = (IDNameValueHolder) m_vConfigViews.get(index);

            // Cell ids carry the row index, as CV_Name_2 for row 2, so each cell id differs from
            // row to row.
            row[0] = new ItemDescriptor("CV_Name_" + index, idNameValue.getName()); //$NON-NLS-1$

            // Set the HintText for configview table column
            row[0].setHintText(idNameValue.getPath());

            row[1] = new ItemDescriptor("CV_Desc_" + index, idNameValue.getValue()); //$NON-NLS-1$

            // The server cell id has no underscore before the index, giving Server_Name2 for row
            // 2.
            row[2] = new ItemDescriptor("Server_Name" + index, idNameValue.getSrverName()); //$NON-NLS-1$

            // Only views whose auto-update status is Y get the per-row submenu; for any other
            // status the name cell carries no action.
            if (idNameValue.getAutoUpdateStatus().equals("Y")) { //$NON-NLS-1$
                // Sub menu items for refreshing the config view or disabling
                // its auto update.
                subActions = new ActionDescriptor[2];
                // Both submenu command ids end in the row index, as Refresh_Config_View_2 and
                // Disable_Auto_Update_2, and the dispatcher matches them by prefix.
                subActions[0] = new ActionDescriptor(REFRESH_CONFIG_VIEW + index, AMCUtils.getTMSLabel(
                        "REFRESH_CONFIG_VIEW", m_userContext.getLocale())); //$NON-NLS-1$
                subActions[1] = new ActionDescriptor(DISABLE_AUTO_UPDATE + index, AMCUtils.getTMSLabel(
                        "DISABLE_AUTO_UPDATE", m_userContext.getLocale())); //$NON-NLS-1$
                action.setSubactions(subActions);
                action.setSelectionPolicy(1);
                row[0].setAction(action);
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "", ex); //$NON-NLS-1$
        }
        // Appends when the index is past the end and overwrites otherwise. After refreshTable has
        // cleared the list, each call appends in order, which keeps row i aligned with view i.
        if (index >= lstSolutionViewTableRows.size()) {
            lstSolutionViewTableRows.add(row);
        } else {
            lstSolutionViewTableRows.set(index, row);
        }

    }

    /**
     * Enables or disables the necessary buttons based on the value of the
     * parameter
     * 
     * @param enable
     */
    private void displayButtons(boolean enable) {
        // Add is not touched here, so enabling the rows never re-enables Add.
        m_utm.setEnabled("ContextMenu1.ACL", enable); //$NON-NLS-1$
        m_utm.setEnabled("ContextMenu1.Modify", enable); //$NON-NLS-1$
        m_utm.setEnabled("ContextMenu1.Delete", enable); //$NON-NLS-1$
        m_utm.setEnabled("ContextMenu1.Variables", enable); //$NON-NLS-1$
    }

    /**
     * Nothing to save.
     */
    public void save() {

    }

    /**
     * Called by the framework when the user has submitted the page. Dispatches
     * the selected action to the matching handler.
     */
    public void actionPerformed(TaskActionEvent arg0) {

        // Fixed menu entries are compared exactly, while the per-row submenu commands are matched
        // by prefix because they end in a row index.
        String command = arg0.getActionCommand();

        if (command.equals("ContextMenu1.ACL")) { //$NON-NLS-1$
            launchManageACLPanel();
        } else if (command.equals("ContextMenu1.Add")) { //$NON-NLS-1$
            launchAddConfigView();
        } else if (command.equals("ContextMenu1.Modify")) { //$NON-NLS-1$
            launchEditConfigViewWizard();
        } else if (command.equals("ContextMenu1.Delete")) { //$NON-NLS-1$
            deleteConfigView();
        } else if (command.equals("ContextMenu1.Variables")) { //$NON-NLS-1$
            launchManageAMLocalVar();
        } else if (command.indexOf(REFRESH_CONFIG_VIEW) >= 0) {
            refreshConfigView();
        } else if (command.indexOf(DISABLE_AUTO_UPDATE) >= 0) {
            disableAutoUpdate();
        }

    }

    /**
     * Invoked when user clicks add button. Opens the quick create panel and
     * refreshes the table.
     */
    private void launchAddConfigView() {

        // The quick-create panel gets this page's task manager as its parent and the same user
        // context.
        QuickCreatePanel configViewPanel = new QuickCreatePanel();
        configViewPanel.setUserContext(m_userContext);
        configViewPanel.setParentUTM(m_utm);
        configViewPanel.init();

        // The rows are rebuilt right after the panel's init returns, so a view added there appears
        // in the list.
        refreshTable();
    }

    /**
     * Refreshes the selected config view.
     */
    public void refreshConfigView() {

        Session session = null;

        int cvId = -1;
        boolean success = false;
        String quickCreateOption = null;

        // Pulls the current selection from the page into this bean before its first entry is read.
        m_utm.storeElement("ConfigViewTable"); //$NON-NLS-1$

        // The first selected index is mapped to the cached view holder by position.
        IDNameValueHolder holder = (IDNameValueHolder) m_vConfigViews.elementAt(m_iConfigViewsTableSelection[0]);
        try {
            // The holder id is text; if it does not parse as an integer, the warning is logged and
            // the handler stops.
            cvId = new Integer(holder.getID()).intValue();
        } catch (Exception ex) {
            logger.log(Level.WARNING, "", ex); //$NON-NLS-1$
            return;
        }

        String role = null;
        // Admins get C_ADM without a lookup; everyone else gets their role on this view from
        // AMCUtils.getUserRoleForCV.
        if (user.isAdmin())
            role = "C_ADM"; //$NON-NLS-1$
        else
            role = AMCUtils.getUserRoleForCV(cvId, m_userID);

        // NONE, READ, EXEC and ADM are refused; any other role string, C_ADM included, may go on.
        // The same check guards disable, edit, ACL and variables.
        if (role.equals("NONE") || role.equals("READ") || role.equals("EXEC") || role.equals("ADM")) { //$NON-NLS-1$ //$NON-NLS-2$
            AMCUtils.showErrorMessage(
                    AMCUtils.getTMSMessage("INSUFFICIENT_RIGHTS_CONFIG_VIEW_MANAGE", m_userContext.getLocale()), m_utm, m_userContext.getLocale()); //$NON-NLS-1$
            return;
        }

        // A server session for the view is needed before its config instance is looked up; each
        // missing piece shows its own error under a connection-error title and stops the handler.
        session = TDISessionFactory.getInstance().getSessionForConfigView(holder.getID());
        if (session == null) {
            AMCUtils.showErrorMessage(
                    AMCUtils.getTMSMessage("CV_SERVER_SESSION_FAILED", m_userContext.getLocale()), //$NON-NLS-1$
                    AMCUtils.getTMSLabel("CONNECTION_ERROR", m_userContext.getLocale()), m_utm); //$NON-NLS-1$
            return;

        }

        ConfigInstance cInstance = TDISessionFactory.getInstance().getConfigInstanceForConfigView(holder.getID());

        if (cInstance == null) {
            AMCUtils.showErrorMessage(
                    AMCUtils.getTMSMessage("CV_CONFIG_INSTANCE_NOT_RUNNING", m_userContext.getLocale()), //$NON-NLS-1$
                    AMCUtils.getTMSLabel("CONNECTION_ERROR", m_userContext.getLocale()), m_utm); //$NON-NLS-1$
            return;
        }

        try {
            // The view's quick-create option is passed to the config manager together with the
            // running instance and the view id.
            quickCreateOption = holder.getQuickCreateOption();

            // The boolean result picks a status message or an error message; the table is not
            // rebuilt afterwards.
            success = AMCConfigManager.getInstance().refreshConfigView(cInstance, cvId, quickCreateOption);
            if (success) {
                AMCUtils.showStatusMessage(AMCUtils.getTMSLabel("REFRESH_CONFIG_VIEW", m_userContext.getLocale()), //$NON-NLS-1$
                        AMCUtils.getTMSMessage("REFRESH_CONFIG_VIEW_SUCCESSFUL", m_userContext.getLocale()), m_utm); //$NON-NLS-1$
            } else {
                AMCUtils.showErrorMessage(
                        AMCUtils.getTMSMessage("REFRESH_CONFIG_VIEW_FAILED", m_userContext.getLocale()), //$NON-NLS-1$
                        m_utm, m_userContext.getLocale());
            }
        } catch (Exception ex) {
            logger.log(Level.WARNING, "", ex); //$NON-NLS-1$
        }

    }

    /**
     * Disable the auto refresh.
     */
    public void disableAutoUpdate() {

        int cvId = -1;
        m_utm.storeElement("ConfigViewTable"); //$NON-NLS-1$

        // Unlike refresh, this handler needs no session or config instance, only the parsed id and
        // the role check.
        IDNameValueHolder holder = (IDNameValueHolder) m_vConfigViews.elementAt(m_iConfigViewsTableSelection[0]);
        try {
            cvId = new Integer(holder.getID()).intValue();
        } catch (Exception ex) {
            logger.log(Level.WARNING, "", ex); //$NON-NLS-1$
            return;
        }

        String role = null;
        if (user.isAdmin())
            role = "C_ADM"; //$NON-NLS-1$
        else
            role = AMCUtils.getUserRoleForCV(cvId, m_userID);

        if (role.equals("NONE") || role.equals("READ") || role.equals("EXEC") || role.equals("ADM")) { //$NON-NLS-1$ //$NON-NLS-2$
            AMCUtils.showErrorMessage(
                    AMCUtils.getTMSMessage("INSUFFICIENT_RIGHTS_CONFIG_VIEW_MANAGE", m_userContext.getLocale()), m_utm, m_userContext.getLocale()); //$NON-NLS-1$

            return;
        }

        try {
            // After the change, the table is rebuilt so the row loses its submenu, and then every
            // page element is refreshed.
            AMCConfigManager.getInstance().disableAutoupdate(cvId);

            refreshTable();
            m_utm.refreshAllElements();

        } catch (Exception ex) {
            logger.log(Level.WARNING, "", ex); //$NON-NLS-1$
        }

    }

    /**
     * Invoked when user clicks edit button. Will launch the wizard in edit
     * mode.
     */
    private void launchEditConfigViewWizard() {
        int cvID = -1;
        m_utm.storeElement("ConfigViewTable"); //$NON-NLS-1$
        // An empty or missing selection shows a prompt to pick a view and stops before any index
        // is read.
        if (m_iConfigViewsTableSelection == null || m_iConfigViewsTableSelection.length <= 0) {
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_CV_FOR_EDIT", m_userContext.getLocale()), m_utm, m_userContext //$NON-NLS-1$
                    .getLocale());
            return;
        }

        IDNameValueHolder holder = (IDNameValueHolder) m_vConfigViews.elementAt(m_iConfigViewsTableSelection[0]);
        try {
            cvID = new Integer(holder.getID()).intValue();
        } catch (Exception ex) {
            logger.log(Level.WARNING, "", ex); //$NON-NLS-1$
            return;
        }

        // check the permission here
        String role = null;
        if (user.isAdmin())
            role = "C_ADM"; //$NON-NLS-1$
        else
            role = AMCUtils.getUserRoleForCV(cvID, m_userID);

        if (role.equals("NONE") || role.equals("READ") || role.equals("EXEC") || role.equals("ADM")) { //$NON-NLS-1$ //$NON-NLS-2$
            AMCUtils.showErrorMessage(
                    AMCUtils.getTMSMessage("INSUFFICIENT_RIGHTS_CONFIG_VIEW_MANAGE", m_userContext.getLocale()), m_utm, m_userContext.getLocale()); //$NON-NLS-1$
            return;
        }

        Session session = TDISessionFactory.getInstance().getSessionForConfigView(holder.getID());
        if (session == null) {
            AMCUtils.showErrorMessage(
                    AMCUtils.getTMSMessage("CV_SERVER_SESSION_FAILED", m_userContext.getLocale()), //$NON-NLS-1$
                    AMCUtils.getTMSLabel("CONNECTION_ERROR", m_userContext.getLocale()), m_utm); //$NON-NLS-1$
            return;

        }

        ConfigInstance cInstance = TDISessionFactory.getInstance().getConfigInstanceForConfigView(holder.getID());
        if (cInstance == null) {
            AMCUtils.showErrorMessage(
                    AMCUtils.getTMSMessage("CV_CONFIG_INSTANCE_NOT_RUNNING", m_userContext.getLocale()), //$NON-NLS-1$
                    AMCUtils.getTMSLabel("CONNECTION_ERROR", m_userContext.getLocale()), m_utm); //$NON-NLS-1$
            return;
        }

        try {
            // A view marked for auto update cannot be edited; the error reuses the
            // connection-error title. If reading the status throws, the exception is logged and
            // the wizard still opens.
            String autoUpdateStatus = holder.getAutoUpdateStatus();
            if (autoUpdateStatus.equals("Y")) { //$NON-NLS-1$
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("CV_MARKED_FOR_AUTO_UPDATE", m_userContext.getLocale()), //$NON-NLS-1$
                        AMCUtils.getTMSLabel("CONNECTION_ERROR", m_userContext.getLocale()), m_utm); //$NON-NLS-1$
                return;
            }
        } catch (Exception ex) {
            logger.log(Level.WARNING, "", ex); //$NON-NLS-1$
        }

        try {

            // The edit wizard runs as a child task of this page. Its bean is both the data bean
            // and the state machine and gets its task manager, user context and the selected view
            // id before load.
            EditConfigViewBean cBean = new EditConfigViewBean();
            Properties myProperties = new Properties();
            // All three wizard panels get the same help setting.
            myProperties.put("@Include1", "HELPTYPE:eclipse;HELPPLUGIN:" //$NON-NLS-1$ //$NON-NLS-2$
                    + AMCConstants.AMC_HELP_PLUGIN_NAME);
            myProperties.put("@Include2", "HELPTYPE:eclipse;HELPPLUGIN:" //$NON-NLS-1$ //$NON-NLS-2$
                    + AMCConstants.AMC_HELP_PLUGIN_NAME);
            myProperties.put("@Include3", "HELPTYPE:eclipse;HELPPLUGIN:" //$NON-NLS-1$ //$NON-NLS-2$
                    + AMCConstants.AMC_HELP_PLUGIN_NAME);

            UserTaskManager edit_utm = new UserTaskManager("com.ibm.di.amc.configadm.CreateConfigView", myProperties, //$NON-NLS-1$
                    "Edit_Wizard", new DataBean[] { cBean }, null, m_utm); //$NON-NLS-1$
            edit_utm.setStateMachine(cBean);
            cBean.setUTM(edit_utm);
            cBean.setUserContext(m_userContext);

            cBean.setSelectedConfigView(cvID);

            // The edit bean also listens for selections on the button group inside the third
            // panel.
            edit_utm.addTaskSelectionListener(cBean, "Include3.ButtonGroup2"); //$NON-NLS-1$

            String solutionViewName = holder.getName();
            // The caption fills the view name into a localized title template.
            edit_utm.setCaptionText("Edit_Wizard", AMCUtils.getTMSLabel( //$NON-NLS-1$
                    "MODIFY_SOLUTION_VIEW_TITLE", new String[] { solutionViewName }, m_userContext.getLocale()));
            // load runs before invoke, so the wizard opens with the selected view's data already
            // in the bean.
            cBean.load();

            edit_utm.invoke();

        } catch (Exception ex) {
            logger.log(Level.WARNING, "", ex); //$NON-NLS-1$
        }
    }

    /**
     * Invoked when user clicks ACL button.
     */
    private void launchManageACLPanel() {
        int cvID = -1;
        m_utm.storeElement("ConfigViewTable"); //$NON-NLS-1$
        if (m_iConfigViewsTableSelection == null || m_iConfigViewsTableSelection.length <= 0) {
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_CV_FOR_ACL", m_userContext.getLocale()), m_utm, m_userContext //$NON-NLS-1$
                    .getLocale()); 
            return;
        }

        IDNameValueHolder holder = (IDNameValueHolder) m_vConfigViews.elementAt(m_iConfigViewsTableSelection[0]);
        try {
            cvID = new Integer(holder.getID()).intValue();
        } catch (Exception ex) {
            logger.log(Level.WARNING, "", ex); //$NON-NLS-1$
            return;
        }

        // check the permission here
        String role = null;
        if (user.isAdmin())
            role = "C_ADM"; //$NON-NLS-1$
        else
            role = AMCUtils.getUserRoleForCV(cvID, m_userID);

        if (role.equals("NONE") || role.equals("READ") || role.equals("EXEC") || role.equals("ADM")) { //$NON-NLS-1$ //$NON-NLS-2$
            AMCUtils.showErrorMessage(
                    AMCUtils.getTMSMessage("INSUFFICIENT_RIGHTS_CONFIG_VIEW_MANAGE", m_userContext.getLocale()), m_utm, m_userContext.getLocale()); //$NON-NLS-1$

            return;
        }

        try {
            // The ACL panel runs as a child task of this page with its bean as both data bean and
            // action listener. The view id and user context are set before load, and load runs
            // before invoke.
            ManageConfigViewACLBean aclBean = new ManageConfigViewACLBean();

            Properties myProperties = new Properties();
            myProperties.put("@ACLPanel", "HELPTYPE:eclipse;HELPPLUGIN:" //$NON-NLS-1$ //$NON-NLS-2$
                    + AMCConstants.AMC_HELP_PLUGIN_NAME);

            UserTaskManager acl_utm = new UserTaskManager("com.ibm.di.amc.configadm.ManageConfigView", myProperties, //$NON-NLS-1$
                    "ACLPanel", new DataBean[] { aclBean }, null, m_utm); //$NON-NLS-1$
            acl_utm.addTaskActionListener(aclBean);
            aclBean.setUTM(acl_utm);

            aclBean.setSelectedConfigView(cvID);

            String solutionViewName = holder.getName();
            acl_utm.setCaptionText("ACLPanel", AMCUtils.getTMSLabel("CONFIGRE_ACLS_TITLE", //$NON-NLS-1$
                    new String[] { solutionViewName }, m_userContext.getLocale()));
            aclBean.setUserContext(m_userContext);
            aclBean.load();

            acl_utm.invoke();
        } catch (Exception ex) {
            logger.log(Level.WARNING, "", ex); //$NON-NLS-1$
        }
    }

    /**
     * Saves UserTaskManager
     */
    public void setUTM(UserTaskManager utm) {
        // Must be called before load, which uses the task manager to enable buttons and refresh
        // the table.
        m_utm = utm;

    }

    /**
     * Deletes the selected config view. A confirmation dialog box is displayed
     * asking user to confirm delete action. It also displays error msg(if any)
     * in case of a failure and removes displaying of the deleted item.
     */
    private void deleteConfigView() {

        m_utm.storeElement("ConfigViewTable"); //$NON-NLS-1$
        Locale l_locale = m_userContext.getLocale();
        // Only admins may delete; anyone else gets the rights error here, even if the Delete
        // button was enabled.
        if (!user.isAdmin()) {
            AMCUtils.showErrorMessage(
                    AMCUtils.getTMSMessage("INSUFFICIENT_RIGHTS_CONFIG_VIEW_MANAGE", l_locale), m_utm, l_locale); //$NON-NLS-1$
            return;
        }
        if (m_iConfigViewsTableSelection.length > 0) {
            int selectedIndex = m_iConfigViewsTableSelection[0];
            // Id and name are both read from the cached holder at the first selected index.
            String selectedCVID = ((IDNameValueHolder) m_vConfigViews.elementAt(selectedIndex)).getID();
            String selectedCVName = ((IDNameValueHolder) m_vConfigViews.elementAt(selectedIndex)).getName();
            // Nothing is deleted unless the user confirms in the dialog.
            boolean retval = AMCUtils.getConfirmationWarning(AMCUtils.getTMSLabel("OK", l_locale), AMCUtils //$NON-NLS-1$
                    .getTMSLabel("CANCEL", l_locale), AMCUtils.getTMSMessage("DELETE_CV_CONFIRM", //$NON-NLS-1$
                    selectedCVName, m_userContext.getLocale()), m_utm, l_locale);
            if (retval) {
                // A failed delete only shows a message and leaves the row in the table.
                if (!AMCConfigManager.getInstance().deleteConfigView(selectedCVID)) {
                    AMCUtils.showMessage(
                            AMCUtils.getTMSMessage("DELETE_CV_FAILED", selectedCVName, m_userContext.getLocale()),
                            m_utm, m_userContext.getLocale());
                    return;
                }
                // With more than one row, the deleted entry is removed from both lists at the same
                // index so rows and views stay aligned. When only one remains, both lists are
                // cleared and the row buttons are disabled, since no row is left to act on.
                if (lstSolutionViewTableRows.size() > 1) {
                    lstSolutionViewTableRows.remove(selectedIndex);
                    m_vConfigViews.remove(selectedIndex);
                } else {
                    displayButtons(false);
                    lstSolutionViewTableRows.clear();
                    m_vConfigViews.clear();
                }
                // The table is redrawn from the local lists without asking the config manager for
                // the views again.
                m_utm.refreshElement("ConfigViewTable"); //$NON-NLS-1$
            }
        } else {
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_CV_FOR_DELETE", m_userContext.getLocale()), m_utm, m_userContext //$NON-NLS-1$
                    .getLocale());
        }

    }

    /**
     * Saves UserContext
     */
    public void setUserContext(UserContext context) {
        // Must be set before load, which reads the user object and the locale from it.
        m_userContext = context;
    }

    /**
     * Invoked when user clicks local AM button.
     */
    private void launchManageAMLocalVar() {
        int cvID = -1;
        m_utm.storeElement("ConfigViewTable"); //$NON-NLS-1$
        if (m_iConfigViewsTableSelection == null || m_iConfigViewsTableSelection.length <= 0) {
            // The empty-selection prompt reuses the ACL message key.
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_CV_FOR_ACL", m_userContext.getLocale()), m_utm, m_userContext //$NON-NLS-1$
                    .getLocale()); 
            return;
        }

        IDNameValueHolder holder = (IDNameValueHolder) m_vConfigViews.elementAt(m_iConfigViewsTableSelection[0]);
        try {
            cvID = new Integer(holder.getID()).intValue();
        } catch (Exception ex) {
            logger.log(Level.WARNING, "", ex); //$NON-NLS-1$
            return;
        }

        // check the permission here
        String role = null;
        if (user.isAdmin())
            role = "C_ADM"; //$NON-NLS-1$
        else
            role = AMCUtils.getUserRoleForCV(cvID, m_userID);

        if (role.equals("NONE") || role.equals("READ") || role.equals("EXEC") || role.equals("ADM")) { //$NON-NLS-1$ //$NON-NLS-2$
            AMCUtils.showErrorMessage(
                    AMCUtils.getTMSMessage("INSUFFICIENT_RIGHTS_CONFIG_VIEW_MANAGE", m_userContext.getLocale()), m_utm, m_userContext.getLocale()); //$NON-NLS-1$

            return;
        }

        try {
            // The local variables panel runs as a child task. Its own task manager is given to it
            // both as task manager and as parent, and the view id is set before load and invoke.
            ManageLocalAMVarBean localAMBean = new ManageLocalAMVarBean();

            Properties myProperties = new Properties();
            myProperties.put("@ManageLocalAM", //$NON-NLS-1$
                    "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME); //$NON-NLS-1$

            UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.configadm.ManageConfigView", myProperties, //$NON-NLS-1$
                    "ManageLocalAM", new DataBean[] { localAMBean }, null, m_utm); //$NON-NLS-1$
            utm.addTaskActionListener(localAMBean);
            localAMBean.setUtm(utm);
            localAMBean.setParent_utm(utm);
            localAMBean.setUserConetxt(m_userContext);

            localAMBean.setSelectedConfigViewID(cvID);
            localAMBean.load();
            utm.invoke();
        } catch (Exception ex) {
            logger.log(Level.WARNING, "", ex); //$NON-NLS-1$
        }
    }

}
