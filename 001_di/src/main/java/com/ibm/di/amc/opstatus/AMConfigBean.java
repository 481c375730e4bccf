/*
 * Backs a panel that lists the Action Manager rules of one config view. load() builds the view
 * choice list from the views valid for the signed-in user and selects the first one.
 * refreshRules() then reads the rules of that view, clears the selection and enables menu items by
 * the user's role on the view. actionPerformed sends each ContextMenu1 command either to a child
 * panel or to a delete or status call, then refreshes. taskCompleted also refreshes. setUTM and
 * setUserContext must both be called before load(), because load and refreshRules read both
 * fields.
 */
package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.IDNameValueHolder;
import com.ibm.di.console.UserManagement.User;
import com.ibm.di.console.UserManagement.UserManagement;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskNotifyCompleteEvent;
import com.ibm.ui.framework.TaskNotifyCompleteListener;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Lists the Action Manager rules of the chosen config view with their status. ContextMenu1 items:
 * Item1 add, Item2 edit, Item3 delete, Item4 enable, Item5 disable (on the selected rule), Item6
 * view the current configuration. m_utm and m_userCtx must be set before load().
 */
public class AMConfigBean implements DataBean, TaskActionListener, TaskNotifyCompleteListener {
    private static final Logger logger = Logger.getLogger("com.ibm.di.amc");

    /**
     * Panel definition file shared by both child panels opened from this bean.
     */
    private static final String AUIML_FILE_NAME = "com.ibm.di.amc.opstatus.FOSPanels_dev";

    private UserTaskManager m_utm;

    private UserContext m_userCtx;

    private User m_user;

    private String m_sConfigViews;

    /**
     * ID/name pairs for the view combo. It starts as an empty array, so getConfigViewsList returns
     * no entries rather than null before load().
     */
    private ValueDescriptor[] m_vdConfigViews = new ValueDescriptor[0];

    /**
     * ID of the view whose rules are listed, resolved from the selected name in refreshRules.
     * While it is null, every menu item is disabled and the rule list is empty.
     */
    private String m_ConfigViewID;

    /**
     * Rows of RulesTable. Table row i is element i of this list, which actionPerformed relies on
     * to map a selected row back to a rule.
     */
    private Vector<AMStatusHolder> m_vRules = new Vector<AMStatusHolder>();

    /**
     * Selected table rows as stored from the panel. Only entry 0 is used, and it is reset to empty
     * on every refresh because the old indexes refer to the previous rule list.
     */
    private int[] m_iRulesTableSelection = new int[0];

    public ValueDescriptor[] getConfigViewsList() {
        return m_vdConfigViews;
    }

    /**
     * Receives the view name chosen in the combo. refreshRules maps this name back to an ID
     * through m_vdConfigViews.
     */
    public void setConfigViews(String s) throws IllegalUserDataException {
        m_sConfigViews = s;
    }

    public String getConfigViews() {
        return m_sConfigViews;
    }

    public void setRulesTableSelection(int[] selected) throws IllegalUserDataException {
        m_iRulesTableSelection = selected;
    }

    public int[] getRulesTableSelection() {
        return m_iRulesTableSelection;
    }

    public int getRulesTableRowCount() {
        return m_vRules.size();
    }

    /** Name, status and the time the rule was last triggered. */
    public ItemDescriptor[] getRulesTableRowAt(int index) {
        // Element IDs carry the row index, so row 2 gives Rule_2, Status_2 and Triggered_2. A rule
        // with no trigger time gets an empty cell. Dates use the MEDIUM date and MEDIUM time style
        // of the user's locale, and the status label is taken from the locale too.
        AMStatusHolder rule = m_vRules.get(index);
        Locale locale = m_userCtx.getLocale();
        String last = rule.getLastTriggeredTime() == null ? "" : DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                DateFormat.MEDIUM, locale).format(rule.getLastTriggeredTime());
        return new ItemDescriptor[] { new ItemDescriptor("Rule_" + index, rule.getAMRuleName()),
                new ItemDescriptor("Status_" + index, AMCUtils.getTMSLabel(rule.isEnabled() ? "AM_RULE_ENABLED"
                        : "AM_RULE_DISABLED", locale)), new ItemDescriptor("Triggered_" + index, last) };
    }

    public Capabilities getCapabilities() {
        return null;
    }

    public void verifyChanges() throws IllegalUserDataException {
    }

    public void save() {
    }

    /** Offers the views the user has a role on; the first one is shown. */
    public void load() {
        // The user object is taken from the UserManagement object held in the context, under the
        // key "User".
        m_user = (User) ((UserManagement) m_userCtx.getUserObject()).getObject("User");
        List<IDNameValueHolder> views = AMCUtils.getValidConfigViewList(m_user);
        m_vdConfigViews = new ValueDescriptor[views.size()];
        for (int i = 0; i < views.size(); i++) {
            m_vdConfigViews[i] = new ValueDescriptor(views.get(i).getID(), views.get(i).getName());
        }
        // The first valid view is selected by name. With no views the selected name is null.
        m_sConfigViews = views.isEmpty() ? null : views.get(0).getName();
        refreshRules();
    }

    /** Reads the rules of the chosen view; only its administrators may change them. */
    private void refreshRules() {
        m_ConfigViewID = AMCUtils.getID(m_vdConfigViews, m_sConfigViews);
        m_vRules = m_ConfigViewID == null ? new Vector<AMStatusHolder>() : ActionManager.getAMRulesStatus(m_ConfigViewID);
        m_iRulesTableSelection = new int[0];
        // A global admin gets role C_ADM without a lookup. Any other user's role on this view is
        // fetched, and the view ID must then parse as an integer. When no view is resolved, the
        // role stays null.
        String role = m_ConfigViewID == null ? null : m_user.isAdmin() ? "C_ADM" : AMCUtils.getUserRoleForCV(Integer
                .parseInt(m_ConfigViewID), m_user.getUserName());
        boolean manage = "C_ADM".equals(role) || "ADM".equals(role);
        // Add needs only a managing role (C_ADM or ADM). Items 2 to 5 act on an existing rule, so
        // they also need a non-empty list. Item6 needs only a resolved view. Example: role ADM
        // with no rules enables Item1 and Item6 only, and any other role with three rules enables
        // Item6 only.
        m_utm.setEnabled("ContextMenu1.Item1", manage);
        for (int i = 2; i <= 5; i++) {
            m_utm.setEnabled("ContextMenu1.Item" + i, manage && !m_vRules.isEmpty());
        }
        m_utm.setEnabled("ContextMenu1.Item6", m_ConfigViewID != null);
        // Redraws every element so the new rows and the enabled states appear.
        m_utm.refreshAllElements();
    }

    public void taskCompleted(TaskNotifyCompleteEvent event) {
        refreshRules();
    }

    public void actionPerformed(TaskActionEvent event) {
        String command = event.getActionCommand();
        // Item1 (add) and Item6 (view configuration) need no selected row, so they are handled
        // before the selection check.
        if (command.equals("ContextMenu1.Item1")) {
            launchRulePanel(null);
        } else if (command.equals("ContextMenu1.Item6")) {
            launchViewCurrentConfiguration();
        } else if (command.startsWith("ContextMenu1.Item")) {
            // Copies the table's current selection from the panel into m_iRulesTableSelection
            // before it is checked.
            m_utm.storeElement("RulesTable");
            Locale locale = m_userCtx.getLocale();
            if (m_iRulesTableSelection == null || m_iRulesTableSelection.length == 0) {
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_AM_RULE", locale), m_utm, locale);
                return;
            }
            // Only the first selected row is acted on.
            AMStatusHolder rule = m_vRules.get(m_iRulesTableSelection[0]);
            if (command.equals("ContextMenu1.Item2")) {
                launchRulePanel(ActionManager.getAMRuleDetails(rule.getAMRuleID()));
            } else if (command.equals("ContextMenu1.Item3")) {
                // Delete asks first. On cancel the method returns without a refresh.
                if (!AMCUtils.getConfirmation(AMCUtils.getTMSLabel("OK", locale), AMCUtils.getTMSLabel("CANCEL", locale),
                        AMCUtils.getTMSMessage("CONFIRM_AM_RULE_DELETE", rule.getAMRuleName(), locale), m_utm, locale)) {
                    return;
                }
                // A failed delete shows an error but still falls through to the refresh below.
                if (!AMCUtils.deleteRule(rule.getAMRuleID())) {
                    AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("ACTION_MANAGER.UNABLE_TO_DELETE_RULE_FROM_DB", rule
                            .getAMRuleName(), locale), m_utm, locale);
                }
            } else if (!ActionManager.updateRuleStatus(rule.getAMRuleID(), command.equals("ContextMenu1.Item4"))) {
                // This branch handles the remaining items. updateRuleStatus receives true only for
                // Item4, so Item5 passes false.
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("RULE_UPDATION_FAILED", locale), m_utm, locale);
            }
        } else {
            // Commands outside ContextMenu1 return without a refresh.
            return;
        }
        // Runs after every handled ContextMenu1 command, including ones that opened a child panel
        // and ones that reported a failure.
        refreshRules();
    }

    /** Opens AddAMRuleBean for a new rule (null) or, in edit mode, for the given rule. */
    private void launchRulePanel(AMRuleInfoHolder rule) {
        try {
            AddAMRuleBean bean = new AddAMRuleBean();
            // The child manager is created with m_utm as its parent. The bean listens for actions,
            // for cancel, and for the completion of element TriggerType.
            UserTaskManager utm = new UserTaskManager(AUIML_FILE_NAME, help("Add_Rule"), "Add_Rule",
                    new DataBean[] { bean }, null, m_utm);
            utm.addTaskActionListener(bean);
            utm.addCancelListener(bean);
            utm.addTaskNotifyCompleteListener(bean, "TriggerType");
            bean.setUTM(utm);
            bean.setUserContext(m_userCtx);
            bean.setSelectedConfigViewID(m_ConfigViewID);
            bean.setSelectedConfigViewName(m_sConfigViews);
            // A null rule means add mode. For edit, the rule is set before setEditMode() and
            // load(), so load sees the rule.
            if (rule != null) {
                bean.setSelectedRule(rule);
                bean.setEditMode();
            }
            bean.load();
            utm.invoke();
        } catch (Exception ex) {
            logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",
                    new String[] { ex.getMessage(), AddAMRuleBean.class.getName() }), ex);
        }
    }

    private void launchViewCurrentConfiguration() {
        try {
            ViewCurrentConfigurationBean bean = new ViewCurrentConfigurationBean();
            // Opens the current-configuration panel for the selected view in the same way as
            // launchRulePanel, but registers only an action listener.
            UserTaskManager utm = new UserTaskManager(AUIML_FILE_NAME, help("ViewCurrentConfigPanel"),
                    "ViewCurrentConfigPanel", new DataBean[] { bean }, null, m_utm);
            utm.addTaskActionListener(bean);
            bean.setUTM(utm);
            bean.setUserContext(m_userCtx);
            bean.setSelectedConfigViewID(m_ConfigViewID);
            bean.setSelectedConfigViewName(m_sConfigViews);
            bean.load();
            utm.invoke();
        } catch (Exception ex) {
            logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",
                    new String[] { ex.getMessage(), ViewCurrentConfigurationBean.class.getName() }), ex);
        }
    }

    private static Properties help(String panel) {
        Properties p = new Properties();
        p.put("@" + panel, "HELPTYPE:eclipse;HELPPLUGIN:" + AMCConstants.AMC_HELP_PLUGIN_NAME);
        return p;
    }

    public void setUTM(UserTaskManager utm) {
        m_utm = utm;
    }

    public void setUserContext(UserContext ctx) {
        m_userCtx = ctx;
    }
}
