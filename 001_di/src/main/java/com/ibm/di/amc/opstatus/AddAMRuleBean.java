/*
 * Backs the panel that creates or edits one operational rule. It holds the form values, creates
 * the rule record in the database once a name and trigger type exist, and validates and stores the
 * trigger settings for the chosen trigger type. It also manages the rule's ordered action list.
 * Callers set the task manager, user context, config view ID and name, and, for editing, the
 * selected rule and edit mode, then call load. After that, taskCompleted reacts to trigger-type
 * changes, actionPerformed handles the action context menu and Cancel, and verifyChanges writes
 * the trigger and per-action error flags. bRuleCreated and m_GeneratedRuleID are shared by all
 * three so the rule is created only once.
 */
package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.configadm.AMCConfigManager;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.IDNameHolder;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.amc.util.ValueHolder;
import com.ibm.di.api.remote.Session;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskNotifyCompleteEvent;
import com.ibm.ui.framework.TaskNotifyCompleteListener;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * AddAMRuleBean Class
 * 
 * This Bean is responsible for storing the data entered by the user while creating a new Operational Rule. It
 * contains logic that enables/disables the UI components based on the selections of the user.
 * 
 */
public class AddAMRuleBean implements DataBean, TaskActionListener, TaskNotifyCompleteListener {
    /**
     * Used only by the action panel launchers, to log a panel that failed to open.
     */
    private static final Logger logger = Logger.getLogger("com.ibm.di.amc");

    /**
     * Task manager of this panel. It must be set through setUTM before load, and before any setter
     * that touches controls, because those methods call it without a null check.
     */
    private UserTaskManager m_utm;

    /**
     * Supplies the locale for every message and label. It must be set before load, because
     * processSolutionViewDetails already reads the locale.
     */
    private UserContext m_userCtx;

    private String m_sRuleName;

    private String m_sRuleDescription;

    /**
     * Holds the displayed text of the trigger choice. The trigger ID is read separately from the
     * selected element name.
     */
    private String m_sTriggerType;

    private ValueDescriptor[] m_vdTriggerType;

    private String m_sALName;

    /**
     * One entry per assembly line of the config view, with element names AL_0, AL_1 and so on. It
     * is filled in processSolutionViewDetails.
     */
    private ValueDescriptor[] m_vdALName;

    /**
     * Read as a double from the form. verifyChanges requires its integer part to be above zero and
     * rejects any fraction.
     */
    private double m_dNotRunSince;

    /**
     * Holds the unit for the not-run-since trigger. It is stored as the raw element name, unlike
     * the polling and timer units, which are mapped by getPollingUnit.
     */
    private String m_sUnit;

    private ValueDescriptor[] m_vdUnit;

    /**
     * When true, the exit-code trigger is stored with attribute ErrorObject, condition EQ and
     * error flag Y.
     */
    private boolean m_bInspectErrorObject;

    private String m_sInspect_Attribute;

    private String m_sInspect_ConditionALResult;

    private ValueDescriptor[] m_vdInspect_ConditionALResult;

    private String m_sInspect_Value_AMResult;

    private String m_sAttribute;

    private String m_sConditionALResult;

    private ValueDescriptor[] m_vdConditionALResult;

    private String m_sValue_AMResult;

    /**
     * Shared by the property-value, AL-result and API-failure triggers. It is truncated to an int
     * when stored.
     */
    private double m_dPolling_Interval;

    private String m_sPolling_Unit;

    private ValueDescriptor[] m_vdPolling_Unit;

    private String m_sEventType;

    private String m_sEventSource;

    private String m_sEventData;

    private String m_sPropertyName;

    /**
     * Property choices whose element name is the property ID and whose text is the property name.
     * AMCUtils.getID maps a chosen name back to its ID.
     */
    private ValueDescriptor[] m_vdPropertyName;

    private String m_sCondition_Prop;

    private ValueDescriptor[] m_vdCondition_Prop;

    private String m_sValue_Prop;

    private double m_dTimer_Interval;

    private String m_sTimer_Unit;

    private ValueDescriptor[] m_vdTimer_Unit;

    /**
     * Defaults, together with m_sUnloadConfigName, to the config instance name looked up for the
     * config view.
     */
    private String m_sLoadConfigName;

    private String m_sUnloadConfigName;

    private String m_sALStartName;

    /**
     * Same assembly lines as m_vdALName, but with element names AL_Start_0, AL_Start_1 and so on.
     */
    private ValueDescriptor[] m_vdALStartName;

    private String m_sLocalAMVar;

    private ValueDescriptor[] m_vdLocalAMVar;

    /**
     * Local variable threshold. Like the other numeric fields, it must be a whole number above
     * zero when the rule is committed.
     */
    private double m_dLocalAMVarValue;

    private ColumnDescriptor[] m_cdActionsTableStructure;

    /**
     * Selected row indices of the actions table. The move, delete and edit actions use only the
     * first entry.
     */
    private int[] m_iActionsTableSelection;

    private String[] m_sExecuteOnError;

    /**
     * Rebuilt from lstExecuteOnError on every getExecuteOnErrorList call. setExecuteOnError reads
     * it right after such a call.
     */
    private ItemDescriptor[] m_idExecuteOnError;

    /**
     * One row per action, each with two descriptors: index 0 is the action name, index 1 is the
     * execute-on-error checkbox. It is kept index-aligned with lstExecuteOnError and m_vActions.
     */
    private List<ItemDescriptor[]> lstActionsTable;

    /**
     * Becomes true once a rule record exists, either created here or loaded in edit mode.
     * taskCompleted, actionPerformed and verifyChanges check it so the rule is created at most
     * once.
     */
    private boolean bRuleCreated;

    /**
     * Database ID of the rule as a string. It is null until the rule is created, and it is parsed
     * with Integer.parseInt for deletes, reordering and duplicate checks.
     */
    private String m_GeneratedRuleID;

    /**
     * Config view ID as a string. Several calls parse it as an int, so it must be numeric.
     */
    private String m_ConfigViewID;

    /**
     * Server version string for the config view's session. The value 6.0 blocks the property-value
     * trigger.
     */
    private String m_Version;

    /**
     * Actions of the rule in execution order, as read from the database. Table row i shows entry
     * i.
     */
    private List<IDNameHolder> m_vActions;

    private List<ItemDescriptor> lstExecuteOnError;

    /**
     * Row count reported to the table. It is set only by addNewRow and populateActionsTable.
     */
    private int m_totalRowCount;

    private String m_ConfigViewName;

    private AMRuleInfoHolder m_selectedRuleHolder;

    /**
     * Set by setEditMode. It switches load to fill the form from m_selectedRuleHolder instead of
     * starting blank.
     */
    private boolean m_EditMode = false;

    private Vector m_vALNames;

    private Vector m_vLocalAMVariables;

    private Vector m_AllPropNames;

    /**
     * Details of the action last opened for editing. Only the local-variable edit panel receives
     * it.
     */
    private ActionInfoHolder actionInfoHolder;

    private String m_TriggerTypeName;

    /**
     * Element name of the chosen trigger, such as TIMER, which every trigger branch compares
     * against.
     */
    private String m_TriggerTypeID;

    /**
     * Every trigger-specific control. setControlVisibility hides and disables all of them first,
     * then shows only the subset for the chosen trigger, so switching triggers leaves no stale
     * fields visible.
     */
    private static final String componentNames[] = { "ALName", "NotRunSince", "Unit", "AttributeName", "Condition1",
        "Value_Attr", "EventType", "EventSource", "EventData", "PropertyName", "Condition2", "Value_Prop",
        "Polling_Interval", "Polling_Unit", "Inspect_Attribute", "Inspect_ConditionALResult",
        "Inspect_Value_AlResult", "InspectErrorObject", "LoadConfigName", "UnloadConfigName", "OnAlStartName",
        "Timer_Interval", "Timer_Unit", "OnLocalAMName", "LocalAMVarValue" };

    /**
     * Sets no state. All fields stay null until load runs init, so the setters and load must run
     * before the panel uses the bean.
     */
    public AddAMRuleBean() {
        super();
    }

    /**
     * Written by the framework when the RuleName element is stored. The name is then used for
     * duplicate checks and for createRule.
     */
    public void setRuleName(final String s) throws IllegalUserDataException {
        m_sRuleName = s;
    }

    public String getRuleName() {
        return m_sRuleName;
    }

    public void setRuleDescription(final String s) throws IllegalUserDataException {
        m_sRuleDescription = s;
    }

    public String getRuleDescription() {
        return m_sRuleDescription;
    }

    public ValueDescriptor[] getTriggerTypeList() {
        return m_vdTriggerType;
    }

    public void setTriggerType(final String s) throws IllegalUserDataException {
        m_sTriggerType = s;
    }

    public String getTriggerType() {
        return m_sTriggerType;
    }

    public ValueDescriptor[] getALNameList() {
        return m_vdALName;
    }

    /**
     * Preselected in processSolutionViewDetails with the first assembly line. It is stored as
     * attr1 for the AL-based triggers.
     */
    public void setALName(final String s) throws IllegalUserDataException {
        m_sALName = s;
    }

    public String getALName() {
        return m_sALName;
    }

    public void setNotRunSince(final double d) throws IllegalUserDataException {
        m_dNotRunSince = d;
    }

    public double getNotRunSince() {
        return m_dNotRunSince;
    }

    public ValueDescriptor[] getUnitList() {
        return m_vdUnit;
    }

    public void setUnit(final String s) throws IllegalUserDataException {
        m_sUnit = s;
    }

    public String getUnit() {
        return m_sUnit;
    }

    /**
     * Checking the box forces the attribute to ErrorObject and locks the attribute and condition
     * controls. Unchecking clears the attribute and unlocks both. The refresh pushes the changed
     * attribute value back to the form.
     */
    public void setInspectErrorObject(final boolean b) throws IllegalUserDataException {
        m_bInspectErrorObject = b;
        if (m_bInspectErrorObject) {
            setInspect_Attribute("ErrorObject");
            m_utm.setEnabled("Inspect_Attribute", false);
            m_utm.setEnabled("Inspect_ConditionALResult", false);
            m_utm.refreshAllElements();
        } else {
            // A null attribute means that, with the box unchecked, verifyChanges rejects the rule
            // until an attribute is typed again.
            setInspect_Attribute(null);
            m_utm.setEnabled("Inspect_Attribute", true);
            m_utm.setEnabled("Inspect_Attribute", true);
            m_utm.setEnabled("Inspect_ConditionALResult", true);
            m_utm.refreshAllElements();
        }
    }

    public boolean isInspectErrorObject() {
        return m_bInspectErrorObject;
    }

    public void setInspect_Attribute(final String s) throws IllegalUserDataException {
        m_sInspect_Attribute = s;
    }

    public String getInspect_Attribute() {
        return m_sInspect_Attribute;
    }

    public ValueDescriptor[] getInspect_ConditionALResultList() {
        return m_vdInspect_ConditionALResult;
    }

    public void setInspect_ConditionALResult(final String s) throws IllegalUserDataException {
        m_sInspect_ConditionALResult = s;
    }

    public String getInspect_ConditionALResult() {
        return m_sInspect_ConditionALResult;
    }

    public void setInspect_Value_AMResult(final String s) throws IllegalUserDataException {
        m_sInspect_Value_AMResult = s;
    }

    public String getInspect_Value_AMResult() {
        return m_sInspect_Value_AMResult;
    }

    public void setAttribute(final String s) throws IllegalUserDataException {
        m_sAttribute = s;
    }

    public String getAttribute() {
        return m_sAttribute;
    }

    public ValueDescriptor[] getConditionALResultList() {
        return m_vdConditionALResult;
    }

    public void setConditionALResult(final String s) throws IllegalUserDataException {
        m_sConditionALResult = s;
    }

    public String getConditionALResult() {
        return m_sConditionALResult;
    }

    public void setValue_AMResult(final String s) throws IllegalUserDataException {
        m_sValue_AMResult = s;
    }

    public String getValue_AMResult() {
        return m_sValue_AMResult;
    }

    public void setPolling_Interval(final double d) throws IllegalUserDataException {
        m_dPolling_Interval = d;
    }

    public double getPolling_Interval() {
        return m_dPolling_Interval;
    }

    public ValueDescriptor[] getPolling_UnitList() {
        return m_vdPolling_Unit;
    }

    public void setPolling_Unit(final String s) throws IllegalUserDataException {
        m_sPolling_Unit = s;
    }

    public String getPolling_Unit() {
        return m_sPolling_Unit;
    }

    public void setEventType(final String s) throws IllegalUserDataException {
        m_sEventType = s;
    }

    public String getEventType() {
        return m_sEventType;
    }

    public void setEventSource(final String s) throws IllegalUserDataException {
        m_sEventSource = s;
    }

    public String getEventSource() {
        return m_sEventSource;
    }

    public void setEventData(final String s) throws IllegalUserDataException {
        m_sEventData = s;
    }

    public String getEventData() {
        return m_sEventData;
    }

    public ValueDescriptor[] getPropertyNameList() {
        return m_vdPropertyName;
    }

    public void setPropertyName(final String s) throws IllegalUserDataException {
        m_sPropertyName = s;
    }

    public String getPropertyName() {
        return m_sPropertyName;
    }

    public ValueDescriptor[] getCondition_PropList() {
        return m_vdCondition_Prop;
    }

    public void setCondition_Prop(final String s) throws IllegalUserDataException {
        m_sCondition_Prop = s;
    }

    public String getCondition_Prop() {
        return m_sCondition_Prop;
    }

    public void setValue_Prop(final String s) throws IllegalUserDataException {
        m_sValue_Prop = s;
    }

    public String getValue_Prop() {
        return m_sValue_Prop;
    }

    public void setTimer_Interval(final double d) throws IllegalUserDataException {
        m_dTimer_Interval = d;
    }

    public double getTimer_Interval() {
        return m_dTimer_Interval;
    }

    public ValueDescriptor[] getTimer_UnitList() {
        return m_vdTimer_Unit;
    }

    public void setTimer_Unit(final String s) throws IllegalUserDataException {
        m_sTimer_Unit = s;
    }

    public String getTimer_Unit() {
        return m_sTimer_Unit;
    }

    public void setLoadConfigName(final String s) throws IllegalUserDataException {
        m_sLoadConfigName = s;
    }

    public String getLoadConfigName() {
        return m_sLoadConfigName;
    }

    public void setUnloadConfigName(final String s) throws IllegalUserDataException {
        m_sUnloadConfigName = s;
    }

    public String getUnloadConfigName() {
        return m_sUnloadConfigName;
    }

    public ValueDescriptor[] getALStartNameList() {
        return m_vdALStartName;
    }

    public void setALStartName(final String s) throws IllegalUserDataException {
        m_sALStartName = s;
    }

    public String getALStartName() {
        return m_sALStartName;
    }

    public ValueDescriptor[] getLocalAMVarList() {
        return m_vdLocalAMVar;
    }

    public void setLocalAMVar(final String s) throws IllegalUserDataException {
        m_sLocalAMVar = s;
    }

    public String getLocalAMVar() {
        return m_sLocalAMVar;
    }

    public void setLocalAMVarValue(final double d) throws IllegalUserDataException {
        m_dLocalAMVarValue = d;
    }

    public double getLocalAMVarValue() {
        return m_dLocalAMVarValue;
    }

    public void setActionsTableSelection(final int[] i) throws IllegalUserDataException {
        m_iActionsTableSelection = i;
    }

    public int[] getActionsTableSelection() {
        return m_iActionsTableSelection;
    }

    /**
     * Called with an edited row. It sets the caption of the row's checkbox element, named by
     * descriptor 1, to the localized execute-on-error label, then replaces the row. ArrayList.set
     * throws if iIndex is outside the current table size.
     */
    public void setActionsTableRowAt(final int iIndex, final ItemDescriptor[] itmDescArray) throws IllegalUserDataException {
        m_utm.setCaptionText(itmDescArray[1].getName(), AMCUtils.getTMSLabel("ADD_AM_RULE_BEAN.EXECUTE_ON_ERROR", m_utm
                .getLocale()));
        lstActionsTable.set(iIndex, itmDescArray);
        lstExecuteOnError.set(iIndex, itmDescArray[1]); // the flags follow the edited rows
    }

    /**
     * Returns the stored row as is. iIndex must be below the current list size.
     */
    public ItemDescriptor[] getActionsTableRowAt(final int iIndex) {
        final ItemDescriptor[] itmDesc = lstActionsTable.get(iIndex);
        return itmDesc;
    }

    /**
     * Reports m_totalRowCount, not lstActionsTable.size(), so both must be updated together.
     */
    public int getActionsTableRowCount() {
        return m_totalRowCount;
    }

    public int getActionsTableRowStatus() {
        return 3;
    }

    public ColumnDescriptor[] getActionsTableRowStructure() {
        return m_cdActionsTableStructure;
    }

    public void setExecuteOnErrorSelection(final String[] s) throws IllegalUserDataException {
        m_sExecuteOnError = s;
    }

    public String[] getExecuteOnErrorSelection() {
        return m_sExecuteOnError;
    }

    /**
     * Disables the checkbox element of row 0 and stores the array. The next getExecuteOnErrorList
     * call replaces the stored array.
     */
    public void setExecuteOnErrorList(final ItemDescriptor[] itmDesc) throws IllegalUserDataException {
        m_utm.setEnabled("SelectCheckBox_0x0", false);
        m_idExecuteOnError = itmDesc;
    }

    /**
     * Copies the current checkbox descriptors into a fresh array on each call. Before init it
     * returns an empty array, so the result is never null.
     */
    public ItemDescriptor[] getExecuteOnErrorList() {
        if (lstExecuteOnError != null) {
            m_idExecuteOnError = new ItemDescriptor[lstExecuteOnError.size()];
            lstExecuteOnError.toArray(m_idExecuteOnError);
        } else {
            m_idExecuteOnError = new ItemDescriptor[0];
        }
        return m_idExecuteOnError;
    }

    /**
     * Supplies no capabilities to the framework.
     */
    public Capabilities getCapabilities() {
        return null;
    }

    /**
     * Performs the error checking and also stores the rule information into the TDI database
     * 
     */
    public void verifyChanges() throws IllegalUserDataException {
        // Runs when the panel's data is committed. It makes sure the rule exists, validates the
        // fields of the chosen trigger, and packs them into a ValueHolder. It then writes the
        // trigger and the per-action error flags. Every failed check shows a localized message and
        // throws IllegalUserDataException before anything is written for the trigger.
        m_TriggerTypeName = getTriggerType();
        // The ID is the element name of the selected trigger choice, while m_TriggerTypeName keeps
        // the displayed text. Index 0 assumes a selection exists.
        m_TriggerTypeID = m_utm.getSelectedElementNames("TriggerType")[0];
        boolean allFine = false;
        // The rule may still be missing if the trigger choice never fired taskCompleted. It is
        // then created here with the same duplicate check used elsewhere.
        if (!bRuleCreated) {
            // The form with true and ID 0 runs before the rule has an ID. checkDuplicateRuleName
            // uses the form with false and the real rule ID.
            if (ActionManager.isDuplicateRulename(true, m_sRuleName, Integer.parseInt(m_ConfigViewID), 0)) {
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("DUPLICATE_RULE_NAME",
                        new String[] { m_sRuleName }, m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
                throw new IllegalUserDataException();
            }
            m_GeneratedRuleID = ActionManager.createRule(m_sRuleName, m_sRuleDescription, m_ConfigViewID);
            if (m_GeneratedRuleID == null) {
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("RULE_CREATION_ERROR", m_userCtx.getLocale()), m_utm,
                        m_userCtx.getLocale());
                throw new IllegalUserDataException();
            }
            bRuleCreated = true;
        }
        // Carries the trigger. The meaning of attr1 to attr6 depends on the trigger type; for
        // TIMER, for example, attr1 is the interval and attr2 the unit.
        ValueHolder rule = new ValueHolder();
        rule.setID(m_GeneratedRuleID);
        rule.setName(m_sRuleName);
        rule.setDescription(m_sRuleDescription);
        rule.setType(m_TriggerTypeID);
        // Runs the existing-rule form of the check with this rule's ID. It also covers edit mode,
        // where the creation block above is skipped.
        checkDuplicateRuleName();
        if (m_TriggerTypeID.equals("AL_TERMINATE")) {
            rule.setAttr1(getALName());
        } else if (m_TriggerTypeID.equals("EVENT_RECEIVE")) {
            // At least one of event type or event source must be non-empty. Event data is
            // optional.
            if (((m_sEventType == null) || (m_sEventType.length() <= 0))
                    && ((m_sEventSource == null) || (m_sEventSource.length() <= 0))) {
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("EVENT_TYPE_OR_SOURCE_UNSPECIFIED", m_userCtx
                        .getLocale()), m_utm, m_userCtx.getLocale());
                throw new IllegalUserDataException();
            }
            rule.setAttr1(m_sEventType);
            rule.setAttr2(m_sEventSource);
            rule.setAttr3(m_sEventData);
        } else if (m_TriggerTypeID.equals("PROPERTY_VALUE")) {
            // The polling interval must be whole; 15.5 is rejected here.
            if (AMCUtils.isDecimal(m_dPolling_Interval)) {
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("NUMBER_ENTERED_IS_DECIMAL_NUMBER",
                        new String[] { m_utm.getCaptionText("Polling_Interval") }, m_userCtx.getLocale()), m_utm,
                        m_userCtx.getLocale());
                throw new IllegalUserDataException();
            }
            // Checks the property choice list, not the selection, so this fails only when the
            // config view has no properties.
            if ((m_vdPropertyName == null) || (m_vdPropertyName.length <= 0)) {
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("NO_PROPERTY_SPECIFIED", m_userCtx.getLocale()),
                        m_utm, m_userCtx.getLocale());
                throw new IllegalUserDataException();
            }
            // Condition element names carry a _p suffix, stripped for storage: GT_p is stored as
            // GT. prepareEditScreen adds the suffix back.
            String condition = null;
            final String conditionSelected = m_utm.getSelectedElementNames("Condition2")[0];
            if (conditionSelected.equals("EQ_p")) {
                condition = "EQ";
            } else if (conditionSelected.equals("NE_p")) {
                condition = "NE";
            } else if (conditionSelected.equals("GT_p")) {
                condition = "GT";
            } else if (conditionSelected.equals("LT_p")) {
                condition = "LT";
            }
            // Maps the displayed property name back to its ID through the choice list.
            final String propName = AMCUtils.getID(m_vdPropertyName, getPropertyName());
            if ((m_sValue_Prop == null) || (m_sValue_Prop.length() <= 0)) {
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("TRIG_PROP_VALUE_UNSPECIFIED", m_userCtx.getLocale()),
                        m_utm, m_userCtx.getLocale());
                throw new IllegalUserDataException();
            }
            rule.setAttr1(propName);
            rule.setAttr2(condition);
            rule.setAttr3(m_sValue_Prop);
            // Maps a polling unit element name to its stored code, for example m1 to m.
            final String pollingUnitSelected = getPollingUnit(m_utm.getSelectedElementNames("Polling_Unit")[0]);
            // The cast truncates, but fractions were rejected above, so 15.0 is stored as 15.
            rule.setAttr4(Integer.toString((int) m_dPolling_Interval));
            rule.setAttr5(pollingUnitSelected);
        } else if (m_TriggerTypeID.equals("QUERY_AL_RESULT")) {
            if (((m_sAttribute == null) || (m_sAttribute.length() <= 0))
                    || ((m_sValue_AMResult == null) || (m_sValue_AMResult.length() <= 0))) {
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("TRIG_QUERY_RESULT_ATTR_OR_VALUE_UNSPECIFIED",
                        m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
                throw new IllegalUserDataException();
            }
            if (m_dPolling_Interval <= 0) {
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("ILLEGAL_INTERVAL_VALUE", m_userCtx.getLocale()),
                        m_utm, m_userCtx.getLocale());
                throw new IllegalUserDataException();
            }
            if (AMCUtils.isDecimal(m_dPolling_Interval)) {
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("NUMBER_ENTERED_IS_DECIMAL_NUMBER",
                        new String[] { m_utm.getCaptionText("Polling_Interval") }, m_userCtx.getLocale()), m_utm,
                        m_userCtx.getLocale());
                throw new IllegalUserDataException();
            }
            final String conditionSelected = m_utm.getSelectedElementNames("Condition1")[0];
            final String pollingUnitSelected = getPollingUnit(m_utm.getSelectedElementNames("Polling_Unit")[0]);
            rule.setAttr1(getALName());
            rule.setAttr2(m_sAttribute);
            rule.setAttr3(conditionSelected);
            rule.setAttr4(m_sValue_AMResult);
            rule.setAttr5(Integer.toString((int) m_dPolling_Interval));
            rule.setAttr6(pollingUnitSelected);
        } else if (m_TriggerTypeID.equals("INSPECT_AL_EXIT_CODE")) {
            // In error-object mode the condition is fixed to EQ and the flag to Y. The attribute
            // was already set to ErrorObject by setInspectErrorObject, and only the value is taken
            // from the form.
            if (isInspectErrorObject()) {
                final String condition = "EQ";
                final String err_obj = "Y";
                rule.setAttr1(getALName());
                rule.setAttr2(m_sInspect_Attribute);
                rule.setAttr3(condition);
                rule.setAttr4(m_sInspect_Value_AMResult);
                rule.setAttr5(err_obj);
            } else {
                if (((m_sInspect_Attribute == null) || (m_sInspect_Attribute.length() <= 0))
                        || ((m_sInspect_Value_AMResult == null) || (m_sInspect_Value_AMResult.length() <= 0))) {
                    AMCUtils.showErrorMessage(AMCUtils.getTMSMessage(
                            "TRIG_QUERY_RESULT_ATTR_OR_VALUE_UNSPECIFIED", m_userCtx.getLocale()), m_utm, m_userCtx
                            .getLocale());
                    throw new IllegalUserDataException();
                }
                // Inspect condition element names end in 1 and are stored without it: GT1 is
                // stored as GT.
                final String conditionSelected = m_utm.getSelectedElementNames("Inspect_ConditionALResult")[0];
                String condition = null;
                final String err_obj = "N";
                if (conditionSelected.equals("EQ1")) {
                    condition = "EQ";
                } else if (conditionSelected.equals("NE1")) {
                    condition = "NE";
                } else if (conditionSelected.equals("GT1")) {
                    condition = "GT";
                } else if (conditionSelected.equals("LT1")) {
                    condition = "LT";
                }
                rule.setAttr1(getALName());
                rule.setAttr2(m_sInspect_Attribute);
                rule.setAttr3(condition);
                rule.setAttr4(m_sInspect_Value_AMResult);
                rule.setAttr5(err_obj);
            }
        } else if (m_TriggerTypeID.equals("SERVER_API_FAILURE")) {
            // Stores interval and unit as attr1 and attr2 after the whole-number check.
            if (AMCUtils.isDecimal(m_dPolling_Interval)) {
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("NUMBER_ENTERED_IS_DECIMAL_NUMBER",
                        new String[] { m_utm.getCaptionText("Polling_Interval") }, m_userCtx.getLocale()), m_utm,
                        m_userCtx.getLocale());
                throw new IllegalUserDataException();
            }
            final String pollingUnitSelected = getPollingUnit(m_utm.getSelectedElementNames("Polling_Unit")[0]);
            rule.setAttr1(Integer.toString((int) m_dPolling_Interval));
            rule.setAttr2(pollingUnitSelected);
        } else if (m_TriggerTypeID.equals("SINCE_LAST_EXEC")) {
            // The cast comes before the comparison. 0.5 truncates to 0 and fails as an illegal
            // interval, while 2.5 passes this test and is then rejected by the decimal check.
            if (((int) m_dNotRunSince <= 0)) {
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("ILLEGAL_INTERVAL_VALUE", m_userCtx.getLocale()),
                        m_utm, m_userCtx.getLocale());
                throw new IllegalUserDataException();
            }
            if (AMCUtils.isDecimal(m_dNotRunSince)) {
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("NUMBER_ENTERED_IS_DECIMAL_NUMBER",
                        new String[] { m_utm.getCaptionText("NotRunSince") }, m_userCtx.getLocale()), m_utm,
                        m_userCtx.getLocale());
                throw new IllegalUserDataException();
            }
            // The Unit element name is stored unchanged, without getPollingUnit, and
            // prepareEditScreen reads it back the same way.
            final String unitSelected = m_utm.getSelectedElementNames("Unit")[0];
            rule.setAttr1(getALName());
            rule.setAttr2(Integer.toString((int) m_dNotRunSince));
            rule.setAttr3(unitSelected);
        } else if (m_TriggerTypeID.equals("ON_CONFIG_LOAD")) {
            // Prefilled by processSolutionViewDetails. It is empty only if the user cleared it or
            // the lookup returned nothing.
            if (null == m_sLoadConfigName || m_sLoadConfigName.length() <= 0) {
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("CONFIG_MUST_BE_SPECIFIED", m_userCtx.getLocale()),
                        m_utm, m_userCtx.getLocale());
                throw new IllegalUserDataException();
            }
            rule.setAttr1(m_sLoadConfigName);
        } else if (m_TriggerTypeID.equals("ON_CONFIG_UNLOAD")) {
            if (null == m_sUnloadConfigName || m_sUnloadConfigName.length() <= 0) {
                AMCUtils.showErrorMessage(AMCUtils
                        .getTMSMessage("CONFIG_MUST_BE_SPECIFIED_2", m_userCtx.getLocale()), m_utm, m_userCtx
                        .getLocale());
                throw new IllegalUserDataException();
            }
            rule.setAttr1(m_sUnloadConfigName);
        } else if (m_TriggerTypeID.equals("ON_AL_START")) {
            // Stores the chosen assembly line name with no further validation.
            rule.setAttr1(getALStartName());
        } else if (m_TriggerTypeID.equals("TIMER")) {
            // Same two-step check as the not-run-since trigger. The Timer_Unit element name is
            // then mapped, for example h2 to h.
            if (((int) m_dTimer_Interval <= 0)) {
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("ILLEGAL_INTERVAL_VALUE_2", m_userCtx.getLocale()),
                        m_utm, m_userCtx.getLocale());
                throw new IllegalUserDataException();
            }
            if (AMCUtils.isDecimal(m_dTimer_Interval)) {
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("NUMBER_ENTERED_IS_DECIMAL_NUMBER_2",
                        new String[] { m_utm.getCaptionText("Timer_Interval") }, m_userCtx.getLocale()), m_utm,
                        m_userCtx.getLocale());
                throw new IllegalUserDataException();
            }
            final String unitSelected = getPollingUnit(m_utm.getSelectedElementNames("Timer_Unit")[0]);
            rule.setAttr1(Integer.toString((int) m_dTimer_Interval));
            rule.setAttr2(unitSelected);
        } else if (m_TriggerTypeID.equals("LOCAL_AM_VARIABLE")) {
            // The threshold must be a whole number above zero. attr1 holds the variable name and
            // attr2 the integer value.
            final String localAMVar = getLocalAMVar();
            if (((int) m_dLocalAMVarValue <= 0)) {
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("ILLEGAL_INTERVAL_VALUE_2", m_userCtx.getLocale()),
                        m_utm, m_userCtx.getLocale());

                throw new IllegalUserDataException();
            }
            if (AMCUtils.isDecimal(m_dLocalAMVarValue)) {
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("NUMBER_ENTERED_IS_DECIMAL_NUMBER_2",
                        new String[] { m_utm.getCaptionText("LocalAMVarValue") }, m_userCtx.getLocale()), m_utm,
                        m_userCtx.getLocale());
                throw new IllegalUserDataException();
            }
            rule.setAttr1(localAMVar);
            rule.setAttr2(Integer.toString((int) m_dLocalAMVarValue));
        }
        // The trigger is written first. Because of the && short-circuit, the flags are written
        // only if that succeeded, and either failure yields the same message.
        allFine = ActionManager.updateRuleAndTrigger(rule);

        allFine = allFine && setExecuteOnError();
        if (!allFine) {
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("RULE_UPDATION_FAILED", m_userCtx.getLocale()), m_utm,
                    m_userCtx.getLocale());
            throw new IllegalUserDataException();
        }

    }

    /**
     * Does nothing here: all persistence happens in verifyChanges and in the action handlers.
     */
    public void save() {
    }

    /**
     * Initializes the class
     */
    public void load() {
        // Order matters here. init resets every field, processSolutionViewDetails fills the choice
        // lists and defaults, and prepareScreen then overwrites them with stored values in edit
        // mode. The config view ID must already be set.
        Session sessionTDI = TDISessionFactory.getInstance().getSessionForConfigView(m_ConfigViewID);
        m_Version = TDISessionFactory.getInstance().getServerVersion(sessionTDI);
        init();
        processSolutionViewDetails();
        prepareScreen();
    }

    /**
     * Initializes the variables used in this bean
     */
    private void init() {
        // Gives every string an empty value and every choice list an empty array, so the getters
        // hand the panel empty values rather than null.
        m_sRuleName = "";
        m_sRuleDescription = "";
        m_sTriggerType = "";
        m_vdTriggerType = new ValueDescriptor[0];
        m_sALName = "";
        m_vdALName = new ValueDescriptor[0];
        m_dNotRunSince = 0;
        m_sUnit = "";
        m_vdUnit = new ValueDescriptor[0];
        m_bInspectErrorObject = false;
        m_sInspect_Attribute = "";
        m_sInspect_ConditionALResult = "";
        m_vdInspect_ConditionALResult = new ValueDescriptor[0];
        m_sInspect_Value_AMResult = "";
        m_sAttribute = "";
        m_sConditionALResult = "";
        m_vdConditionALResult = new ValueDescriptor[0];
        m_sValue_AMResult = "";
        m_dPolling_Interval = 0;
        m_sPolling_Unit = "";
        m_vdPolling_Unit = new ValueDescriptor[0];
        m_sEventType = "";
        m_sEventSource = "";
        m_sEventData = "";
        m_sPropertyName = "";
        m_vdPropertyName = new ValueDescriptor[0];
        m_sCondition_Prop = "";
        m_vdCondition_Prop = new ValueDescriptor[0];
        m_sValue_Prop = "";
        m_dTimer_Interval = 0;
        m_sTimer_Unit = "";
        m_vdTimer_Unit = new ValueDescriptor[0];
        m_sLoadConfigName = "";
        m_sUnloadConfigName = "";
        m_sALStartName = "";
        m_vdALStartName = new ValueDescriptor[0];
        m_sLocalAMVar = "";
        m_vdLocalAMVar = new ValueDescriptor[0];
        m_dLocalAMVarValue = 0;
        m_cdActionsTableStructure = new ColumnDescriptor[0];
        m_iActionsTableSelection = new int[0];
        m_sExecuteOnError = new String[0];
        m_idExecuteOnError = new ItemDescriptor[0];
        // The action lists are created here. addNewRow and populateActionsTable assume they exist,
        // so load must run before any action command.
        lstActionsTable = new ArrayList<ItemDescriptor[]>();
        lstExecuteOnError = new ArrayList<ItemDescriptor>();
    }

    /**
     * Checks whether the bean has been initialized with an existing Operational Rule. If yes, the fields are populated
     * with existing values to be edited. If no, the user is allowed to define a new Operational Rule
     */
    private void prepareScreen() {       
        // Fetches the server version again, because prepareScreen needs m_Version independently of
        // load.
        Session sessionTDI = TDISessionFactory.getInstance().getSessionForConfigView(m_ConfigViewID);
        m_Version = TDISessionFactory.getInstance().getServerVersion(sessionTDI);
        // For a new rule the trigger group stays hidden and OK disabled until a trigger is chosen
        // and an action exists. The caption names the config view.
        if (!m_EditMode) {
            m_utm.setCaptionText("Add_Rule", AMCUtils.getTMSLabel("ADD_AM_RULE_CAPTION",
                    new String[] { m_ConfigViewName }, m_userCtx.getLocale()));
            m_utm.setEnabled("ConfigureTriggerGroup", false);
            m_utm.setShown("ConfigureTriggerGroup", false);
            m_utm.setEnabled("OKBtn", false);
        } else {
            // In edit mode the caption names the rule, so setSelectedRule must have been called.
            m_utm.setCaptionText("Add_Rule", AMCUtils.getTMSLabel("EDIT_AM_RULE_CAPTION",
                    new String[] { m_selectedRuleHolder.getRuleName() }, m_userCtx.getLocale()));
        }
        if (m_EditMode) {
            prepareEditScreen();
        } else {
            // With no actions yet, edit, delete and both move items are disabled. The add item is
            // enabled later by setControlVisibility.
            m_utm.setEnabled("ContextMenu2.Item2", false);
            m_utm.setEnabled("ContextMenu2.Item3", false);
            m_utm.setEnabled("ContextMenu2.Item4", false);
            m_utm.setEnabled("ContextMenu2.Item5", false);
        }
    }

    /**
     * Populates the trigger choice lists with Assembly Lines, Properties and Local AM variables
     */
    private void processSolutionViewDetails() {
        // When the lookup returns null the AL lists stay empty from init. Otherwise the first
        // assembly line is preselected for both the AL name and the AL start name.
        m_vALNames = AMCConfigManager.getInstance().getALsOfConfigView(new Integer(m_ConfigViewID));
        if (m_vALNames != null) {
            m_vdALName = new ValueDescriptor[m_vALNames.size()];
            m_vdALStartName = new ValueDescriptor[m_vALNames.size()];
            for (int i = 0; i < m_vdALName.length; i++) {
                m_vdALName[i] = new ValueDescriptor("AL_" + i, m_vALNames.get(i).toString());
                m_vdALStartName[i] = new ValueDescriptor("AL_Start_" + i, m_vALNames.get(i).toString());
                if (i == 0) {
                    m_sALName = m_sALStartName = m_vALNames.get(i).toString();
                }
            }
        }
        // Builds LocalAM_ entries and preselects the first variable. The String cast assumes the
        // vector holds strings.
        m_vLocalAMVariables = ActionManager.getAMLocalVariables(new Integer(m_ConfigViewID));
        if (m_vLocalAMVariables != null) {
            final int size = m_vLocalAMVariables.size();
            m_vdLocalAMVar = new ValueDescriptor[size];
            for (int i = 0; i < size; i++) {
                m_vdLocalAMVar[i] = new ValueDescriptor("LocalAM_" + i, m_vLocalAMVariables.get(i).toString());
                if (i == 0) {
                    m_sLocalAMVar = (String) m_vLocalAMVariables.get(i);
                }
            }
        }
        // Each entry is an IDNameHolder. The property ID becomes the element name and the name the
        // shown text, and the first name is preselected.
        m_AllPropNames = ActionManager.getAllPropertiesOfCVInDB(m_ConfigViewID, m_userCtx.getLocale());
        if (m_AllPropNames != null) {
            m_vdPropertyName = new ValueDescriptor[m_AllPropNames.size()];
            for (int i = 0; i < m_AllPropNames.size(); i++) {
                final IDNameHolder idNameHolder = (IDNameHolder) m_AllPropNames.get(i);
                m_vdPropertyName[i] = new ValueDescriptor(idNameHolder.getID(), idNameHolder.getName());
                if (i == 0) {
                    m_sPropertyName = idNameHolder.getName();
                }
            }
        }
        // Both the load and unload trigger fields default to the same config instance name.
        final String configIDName = ActionManager.getConfigInstanceIDName(new Integer(m_ConfigViewID));
        m_sLoadConfigName = configIDName;
        m_sUnloadConfigName = configIDName;
    }

    /**
     * Handles Cancel and the action context menu. It stores the form, creates the rule if needed,
     * and runs the command. After every command except add, it reloads the actions from the
     * database and rebuilds the menu state and the table.
     */
    public void actionPerformed(final TaskActionEvent arg0) {
        final String command = arg0.getActionCommand();
        // Cancel before the rule exists has nothing to undo, so it returns before storing or
        // creating anything.
        if ((command != null) && (command.trim().equals("CANCEL")) && (!bRuleCreated)) {
            return;
        }
        // Pulls the current form values into the setters, so createRule below sees the typed name
        // and description.
        m_utm.storeElement("RuleName");
        m_utm.storeElement("RuleDescription");
        m_utm.storeElement("TriggerType");
        m_utm.storeAllElements();
        if (!bRuleCreated) {
            if (ActionManager.isDuplicateRulename(true, m_sRuleName, Integer.parseInt(m_ConfigViewID), 0)) {
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("DUPLICATE_RULE_NAME",
                        new String[] { m_sRuleName }, m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
                throw new IllegalUserDataException();
            }
            m_GeneratedRuleID = ActionManager.createRule(m_sRuleName, m_sRuleDescription, m_ConfigViewID);
            if (m_GeneratedRuleID == null) {
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("RULE_CREATION_ERROR", m_userCtx.getLocale()), m_utm,
                        m_userCtx.getLocale());
                return;
            }
            bRuleCreated = true;
            // Creating the rule here also enables OK.
            m_utm.setEnabled("OKBtn", true);
        }
        // Once a new rule's ID exists, Cancel deletes the rule with that ID from the database. In
        // edit mode Cancel keeps the rule.
        if ("CANCEL".equals(command.trim()) && !m_EditMode) {
            AMCUtils.deleteRule(Integer.parseInt(m_GeneratedRuleID));
        }
        // ContextMenu2.Item1 adds an action: the type panel opens, then addNewRow reads the
        // actions back and takes the last one as the new row. The early return skips the full
        // rebuild.
        if (command.equals("ContextMenu2.Item1")) {
            launchActionTypePanel();
            addNewRow(m_GeneratedRuleID);
            refreshActionsTable();
            return;
        } else if (command.equals("ContextMenu2.Item2")) {
            launchEditAction();
        } else if (command.equals("ContextMenu2.Item3")) {
            deleteAction();
        } else if (command.equals("ContextMenu2.Item4")) {
            moveUP();
        } else if (command.equals("ContextMenu2.Item5")) {
            moveDOWN();
        }
        // Reloading after each change keeps the table rows in the database's execution order.
        m_vActions = getActionsForRule(m_GeneratedRuleID);
        refreshActionsTable();
        populateActionsTable();
    }

    /**
     * Enables or disables the context menu options and the OK button depending on the number of configured actions
     */
    private void refreshActionsTable() {
        // Sets the menu by action count. With 0, edit, delete, both moves and OK are disabled;
        // with 1, moves stay off; with 2 or more, everything is on. m_vActions must be non-null.
        final int size = m_vActions.size();
        if (size == 0) {
            m_utm.setEnabled("ContextMenu2.Item2", false);
            m_utm.setEnabled("ContextMenu2.Item3", false);
            m_utm.setEnabled("ContextMenu2.Item4", false);
            m_utm.setEnabled("ContextMenu2.Item5", false);
            m_utm.setEnabled("OKBtn", false);
        } else if (size == 1) {
            m_utm.setEnabled("ContextMenu2.Item2", true);
            m_utm.setEnabled("ContextMenu2.Item3", true);
            m_utm.setEnabled("ContextMenu2.Item4", false);
            m_utm.setEnabled("ContextMenu2.Item5", false);
            m_utm.setEnabled("OKBtn", true);
        } else if (size > 1) {
            m_utm.setEnabled("ContextMenu2.Item2", true);
            m_utm.setEnabled("ContextMenu2.Item3", true);
            m_utm.setEnabled("ContextMenu2.Item4", true);
            m_utm.setEnabled("ContextMenu2.Item5", true);
            m_utm.setEnabled("OKBtn", true);
        }
    }

    /**
     * Adds a new row to the actions table
     * 
     * @param ruleID
     *            ID of the Operational Rule
     */
    private void addNewRow(final String ruleID) {
        // The last action returned is taken to be the one just added, and its row index is size -
        // 1. With no action (the first one was cancelled) there is no row to add.
        m_vActions = ActionManager.getAllActions(ruleID, m_userCtx.getLocale());
        final int size = (m_vActions == null) ? 0 : m_vActions.size();
        // For example, three actions give a new row index of 2.
        final int rowIndex = size - 1;
        if (rowIndex < 0)
            return;
        final ItemDescriptor[] itmDescActionTable = getRow(rowIndex);
        // A table shorter than the action count gets the row appended; otherwise the row at that
        // index is overwritten. For example, 2 rows and 3 actions append row 2.
        if (rowIndex >= lstActionsTable.size()) {
            lstActionsTable.add(itmDescActionTable);
            lstExecuteOnError.add(itmDescActionTable[1]);
        } else {
            lstActionsTable.set(rowIndex, itmDescActionTable);
            lstExecuteOnError.set(rowIndex, itmDescActionTable[1]);
        }
        m_totalRowCount = size;
        m_utm.refreshAllElements();
    }

    /**
     * Returns the ItemDescriptor objects to be added to the table.
     * 
     * @param index
     *            index of the action
     * 
     * @return ItemDescriptor
     */
    private ItemDescriptor[] getRow(final int index) {
        // Builds row index from m_vActions entry index, with element names such as Action_2x2 and
        // SelectCheckBox_2x2 for index 2.
        final IDNameHolder idNameHolder = m_vActions.get(index);
        final ItemDescriptor[] itmDescActionTable = new ItemDescriptor[2];
        itmDescActionTable[0] = new ItemDescriptor("Action_" + index + "x" + index, idNameHolder.getName());
        final String sCheckBoxName = "SelectCheckBox_" + index + "x" + index;
        // The checkbox title shows the stored flag, "Y" as "TRUE". setExecuteOnError reads the
        // titles "TRUE" and "FALSE" back as "Y" and "N".
        itmDescActionTable[1] = new ItemDescriptor(sCheckBoxName, "Y".equals(idNameHolder.getExecuteOnError()) ? "TRUE"
                : "FALSE");
        itmDescActionTable[1].setHintText(AMCUtils.getTMSLabel("TOOL_TIP_TEXT_EXECUTE_ACTION_ON_ERROR", m_utm
                .getLocale()));
        return itmDescActionTable;
    }

    /**
     * Returns a list of all the actions configured for a particular operational rule
     * 
     * @param ruleID
     *            ID of the Operational Rule
     * 
     * @return List - list of all configured actions
     */
    private List<IDNameHolder> getActionsForRule(final String ruleID) {
        // Reads the rule's actions in order from the database for the current locale.
        return ActionManager.getAllActions(ruleID, m_userCtx.getLocale());
    }

    /**
     * Moves an selected action DOWN
     * 
     */
    private void moveDOWN() {
        // Needs a selected row. Code 2 asks the database to move the action later, while moveUP
        // passes 1.
        if ((m_iActionsTableSelection == null) || (m_iActionsTableSelection.length <= 0)) {
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_ACTION_TO_MOVE", m_userCtx.getLocale()), m_utm,
                    m_userCtx.getLocale());
            return;
        }
        // The selection index addresses m_vActions, which shares the table's row order.
        final IDNameHolder idNameHolder = (IDNameHolder) m_vActions.get(m_iActionsTableSelection[0]);
        final boolean allFine = ActionManager.changeExecutionOrder(2, new Integer(m_GeneratedRuleID), new Integer(
                idNameHolder.getID()));
        if (!allFine) {
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("UNABLE_TO_MOVE_ACTION", m_userCtx.getLocale()), m_utm,
                    m_userCtx.getLocale());
            return;
        }
        // The selection follows the moved action but stops at the last row: of 3 rows, row 1
        // becomes 2, and row 2 stays 2.
        if (m_iActionsTableSelection[0] < m_vActions.size() - 1) {
            m_iActionsTableSelection[0] += 1;
        }
    }

    /**
     * Moves an selected action UP
     * 
     */
    private void moveUP() {
        // Mirrors moveDOWN with code 1 and moves the selection up, stopping at row 0.
        if ((m_iActionsTableSelection == null) || (m_iActionsTableSelection.length <= 0)) {
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_ACTION_TO_MOVE", m_userCtx.getLocale()), m_utm,
                    m_userCtx.getLocale());
            return;
        }
        final IDNameHolder idNameHolder = (IDNameHolder) m_vActions.get(m_iActionsTableSelection[0]);
        final boolean allFine = ActionManager.changeExecutionOrder(1, new Integer(m_GeneratedRuleID), new Integer(
                idNameHolder.getID()));
        if (!allFine) {
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("UNABLE_TO_MOVE_ACTION", m_userCtx.getLocale()), m_utm,
                    m_userCtx.getLocale());
            return;
        }
        if (m_iActionsTableSelection[0] > 0) {
            m_iActionsTableSelection[0] -= 1;
        }
    }

    /**
     * Deletes an action from the Operational Rule
     * 
     */
    private void deleteAction() {
        // Needs a selected row and asks for OK/Cancel confirmation. Declining or a failed delete
        // leaves the data unchanged. The caller reloads the actions afterwards.
        if ((m_iActionsTableSelection == null) || (m_iActionsTableSelection.length <= 0)) {
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_ACTION_TO_DELETE", m_userCtx.getLocale()), m_utm,
                    m_userCtx.getLocale());
        } else {
            final IDNameHolder idNameHolder = (IDNameHolder) m_vActions.get(m_iActionsTableSelection[0]);
            final Locale l_locale = m_userCtx.getLocale();
            boolean confirm = AMCUtils.getConfirmation(AMCUtils.getTMSLabel("OK",l_locale), AMCUtils.getTMSLabel("CANCEL", l_locale),
                AMCUtils.getTMSMessage("CONFIRM_ACTION_DELETE", idNameHolder.getName(), m_userCtx.getLocale()), m_utm, l_locale);
            if (confirm == false) {
                return;
            }

            final boolean allfine = ActionManager.deleteAction(new Integer(m_GeneratedRuleID), new Integer(
                    idNameHolder.getID()));
            if (!allfine) {
                AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("UNABLE_TO_DELETE_ACTION", m_userCtx.getLocale()),
                        m_utm, m_userCtx.getLocale());
                return;
            }
        }
    }

    /**
     * Launches the pop-up panel required to edit an action.
     * 
     */
    private void launchEditAction() {
        // Needs a selected row. It reads the action's details from the database and opens the edit
        // panel that matches its type string; an unknown type opens nothing.
        if ((m_iActionsTableSelection == null) || (m_iActionsTableSelection.length <= 0)) {
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("SELECT_ACTION_TO_EDIT", m_userCtx.getLocale()), m_utm,
                    m_userCtx.getLocale());
            return;
        }
        final UserTaskManager utm = null;
        final IDNameHolder idNameHolder = (IDNameHolder) m_vActions.get(m_iActionsTableSelection[0]);
        final String selectedAction = idNameHolder.getID();
        // Kept in a field because the local-variable edit panel is handed these details.
        actionInfoHolder = ActionManager.getActionDetails(m_GeneratedRuleID, selectedAction);
        if (actionInfoHolder.getActionType().equals("START_AL")) {
            launchEditStartAssemblyLine(selectedAction);
        } else if (actionInfoHolder.getActionType().equals("STOP_AL")) {
            launchEditStopAssemblyLine(selectedAction);
        } else if ((((actionInfoHolder.getActionType().equals("ENABLE_RULE")) || (actionInfoHolder.getActionType()
                .equals("DISABLE_RULE"))))) {
            launchEditEnableDisableRulePanel(selectedAction);
        } else if (actionInfoHolder.getActionType().equals("EXECUTE_RULE")) {
            launchEditExecuteAMRulePanel(selectedAction);
        } else if (actionInfoHolder.getActionType().equals("PROPERTY_MODIFY")) {
            launchEditModifyPropertyPanel(selectedAction);
        } else if (actionInfoHolder.getActionType().equals("COPY_PROPERTY")) {
            launchEditCopyPropertyPanel(selectedAction);
        } else if (actionInfoHolder.getActionType().equals("NOTIFY_EVENT")) {
            launchEditNotifyEventPanel(selectedAction);
        } else if (actionInfoHolder.getActionType().equals("WRITE_LOG")) {
            launchEditWriteLogPanel(selectedAction);
        } else if (actionInfoHolder.getActionType().equals("AM_LOCAL_VAR")) {
            launchEditModifyLocalAMVariablePanel(selectedAction);
        } else if (actionInfoHolder.getActionType().equals("SEND_EMAIL")) {
            launchEditSendEmailPanel(selectedAction);
        } else if(actionInfoHolder.getActionType().equals("EXECUTE_COMMAND")){
        	launchExecuteCommandPanel(selectedAction);
        }
    }

    /**
     * Launches the pop-up panel for an action type
     */
    private void launchActionTypePanel() {
        // Stores the form first so values typed so far are applied before the child panel opens.
        // Exceptions are only logged, so actionPerformed still goes on to addNewRow.
        m_utm.storeAllElements();
        try {
            final SelectActionTypeBean bean = new SelectActionTypeBean();
            final Properties myProperties = new Properties();
            myProperties.put("@SelectActionPanel", "HELPTYPE:eclipse;HELPPLUGIN:"
                    + AMCConstants.AMC_HELP_PLUGIN_NAME);
            // The child panel's task manager takes m_utm as its parent and the same panel
            // definition as the edit panels.
            final UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.FOSPanels_pat",
                    myProperties, "SelectActionPanel", new DataBean[] { bean }, null, m_utm);
            utm.addTaskActionListener(bean);
            bean.setUTM(utm);
            bean.setUserContext(m_userCtx);
            bean.setSelectedRuleID(m_GeneratedRuleID);
            bean.setM_selectedConfigViewId(m_ConfigViewID);
            bean.setM_Version(m_Version);
            bean.load();
            utm.invoke();
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",
                    new String[] { ex.getMessage(), SelectActionTypeBean.class.getName() }), ex);
        }
    }

    /**
     * Must be called before load and before any setter that touches controls.
     */
    public void setUTM(final UserTaskManager utm) {
        m_utm = utm;
    }

    public void setUserContext(final UserContext ctx) {
        m_userCtx = ctx;
    }

    /**
     * Sets the name of the selected Configuration object
     * 
     * @param name
     *            name of the Configuration object
     */
    public void setSelectedConfigViewName(final String name) {
        m_ConfigViewName = name;
    }

    /**
     * Sets the selected Configuration object ID
     * 
     * @param cvid
     *            ID on the selected Configuration object
     */
    public void setSelectedConfigViewID(final String cvid) {
        // The ID is parsed as an int in several places, so it must be a numeric string.
        m_ConfigViewID = cvid;
    }

    /**
     * Sets the Operational Rule information
     * 
     * @param amRuleInformation
     *            Operational Rule Information
     */
    public void setSelectedRule(final AMRuleInfoHolder amRuleInformation) {
        m_selectedRuleHolder = amRuleInformation;
    }

    /**
     * Only TriggerType notifications are handled. A blank rule name returns without creating a
     * rule or changing controls. Otherwise the matching controls are shown, the rule is created if
     * needed, and OK is set.
     */
    public void taskCompleted(final TaskNotifyCompleteEvent arg0) {
        m_utm.refreshAllElements();
        boolean disableOk = false;
        if (arg0.getElementName().equals("TriggerType")) {
            m_utm.storeElement("RuleName");
            m_utm.storeElement("RuleDescription");
            m_utm.storeElement("TriggerType");
            // Until a name is typed, trigger changes leave the form unchanged.
            if ((getRuleName() == null) || (getRuleName().trim().length() <= 0)) {
                return;
            }
            m_TriggerTypeName = getTriggerType();
            m_TriggerTypeID = m_utm.getSelectedElementNames("TriggerType")[0];
            setControlVisibility(m_TriggerTypeID);
            if (!bRuleCreated) {
                if (ActionManager.isDuplicateRulename(true, m_sRuleName, Integer.parseInt(m_ConfigViewID), 0)) {
                    AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("DUPLICATE_RULE_NAME", new String[] { m_sRuleName },
                            m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
                    throw new IllegalUserDataException();
                }
                m_GeneratedRuleID = ActionManager.createRule(m_sRuleName, m_sRuleDescription, m_ConfigViewID);
                if (m_GeneratedRuleID == null) {
                    AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("RULE_CREATION_ERROR", m_userCtx.getLocale()), m_utm,
                            m_userCtx.getLocale());
                    return;
                }
                // m_vActions is still null for a fresh rule, so OK stays disabled until an action
                // is added.
                if (m_vActions == null || m_vActions.isEmpty()) {
                    disableOk = true;
                }
                bRuleCreated = true;
            } else {
                if (m_vActions == null || m_vActions.isEmpty()) {
                    disableOk = true;
                }
            }            
            // OK is off when the rule has no actions, or when a 6.0 server is paired with the
            // property-value trigger, which it does not support.
            if ((m_Version.equals("6.0") && m_TriggerTypeID.equals("PROPERTY_VALUE")) || disableOk) {
                m_utm.setEnabled("OKBtn", false);
            } else {
                m_utm.setEnabled("OKBtn", true);
            }
        }
    }

    public void setEditMode() {
        m_EditMode = true;
    }

    /**
     * Reads the m_TriggerTypeID field rather than the parameter. Both callers set that field
     * before calling.
     */
    private void setControlVisibility(final String triggerTypeID) {
        // Re-enables the add-action item for every trigger; only the 6.0 property case turns it
        // off again.
        m_utm.setEnabled("ContextMenu2.Item1", true);
        String names[] = null;
        enabledisableControls(componentNames, false, false);
        // NO_TRIGGER hides the whole configuration group.
        if (m_TriggerTypeID.equals("NO_TRIGGER")) {
            names = new String[] { "ConfigureTriggerGroup" };
            enabledisableControls(names, false, false);
        } else {
            names = new String[] { "ConfigureTriggerGroup" };
            enabledisableControls(names, true, true);
            m_utm.setCaptionText("ConfigureTriggerGroup", AMCUtils.getTMSLabel("AM_CONFIGURE_TRIGGER_CAPTION",
                    new String[] { m_TriggerTypeName }, m_userCtx.getLocale()));
            if (m_TriggerTypeID.equals("AL_TERMINATE")) {
                names = new String[] { "ALName" };
            } else if (m_TriggerTypeID.equals("EVENT_RECEIVE")) {
                names = new String[] { "EventType", "EventSource", "EventData" };
            } else if (m_TriggerTypeID.equals("PROPERTY_VALUE")) {
                // On a 6.0 server the property trigger shows an error and disables adding actions.
                if(m_Version.equals("6.0")) {
                    AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("NOT_SUPPOERTED_TDI6.0", m_userCtx
                            .getLocale()), m_utm, m_userCtx.getLocale());
                    names = new String[] { "ConfigureTriggerGroup","EventSource", "EventData" };
                    m_utm.setEnabled("ContextMenu2.Item1", false);
                } else {
                    names = new String[] { "PropertyName", "Condition2", "Value_Prop", "Polling_Interval",
                        "Polling_Unit" };
                }
            } else if (m_TriggerTypeID.equals("INSPECT_AL_EXIT_CODE")) {
                names = new String[] { "ALName", "Inspect_Attribute", "Inspect_ConditionALResult",
                        "Inspect_Value_AlResult", "InspectErrorObject" };
            } else if (m_TriggerTypeID.equals("QUERY_AL_RESULT")) {
                names = new String[] { "ALName", "Polling_Interval", "Polling_Unit", "AttributeName", "Condition1",
                        "Value_Attr" };
            } else if (m_TriggerTypeID.equals("SERVER_API_FAILURE")) {
                names = new String[] { "Polling_Interval", "Polling_Unit" };
            } else if (m_TriggerTypeID.equals("SINCE_LAST_EXEC")) {
                names = new String[] { "ALName", "NotRunSince", "Unit" };
            } else if (m_TriggerTypeID.equals("ON_AL_START")) {
                names = new String[] { "OnAlStartName" };
            } else if (m_TriggerTypeID.equals("ON_CONFIG_LOAD")) {
                names = new String[] { "LoadConfigName" };
            } else if (m_TriggerTypeID.equals("ON_CONFIG_UNLOAD")) {
                names = new String[] { "UnloadConfigName" };
            } else if (m_TriggerTypeID.equals("TIMER")) {
                names = new String[] { "Timer_Interval", "Timer_Unit" };
            } else if (m_TriggerTypeID.equals("LOCAL_AM_VARIABLE")) {
                names = new String[] { "OnLocalAMName", "LocalAMVarValue" };
            }
            // A trigger ID with no branch leaves names as the group alone, so the group is shown
            // with no fields.
            enabledisableControls(names, true, true);
        }
    }
    
    /**
     * Opens the execute-command edit panel for the selected action in edit mode. It passes only
     * the action ID, rule ID and task manager, and logs any failure.
     */
    private void launchExecuteCommandPanel(String selectedAction) {
		UserTaskManager utm = null;
		try {
			ExecuteCommandBean bean = new ExecuteCommandBean();
			Properties myProperties = new Properties();
            myProperties.put("@ExecuteCommand", "HELPTYPE:eclipse;HELPPLUGIN:"
                    + AMCConstants.AMC_HELP_PLUGIN_NAME);
			utm = new UserTaskManager(
					"com.ibm.di.amc.opstatus.FOSPanels_pat",
					myProperties, "ExecuteCommand", 
					new DataBean[] { bean }, 
					null,
					m_utm);
			bean.setSelectedAction(selectedAction);			
			bean.setSelectedRuleID(m_GeneratedRuleID);
			bean.setEditMode(true);
			bean.setUtm(utm);
			bean.load();
			utm.invoke();
		} catch (Exception ex) {
			logger
					.log(
							Level.SEVERE,
							AMCUtils
									.getTMSLogMessage(
											"CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",
											new String[] {
													ex.getMessage(),
													ExecuteCommandBean.class
															.getName() }),
							ex);
		}
		
	}
    /**
     * Opens the send-email edit panel, passing the user context as well. Failures are logged, not
     * shown.
     */
    private void launchEditSendEmailPanel(String selectedAction) {
        UserTaskManager utm = null;
        try {
            SendEmailAction bean = new SendEmailAction();
            Properties myProperties = new Properties();
            myProperties.put("@Send_Email", "HELPTYPE:eclipse;HELPPLUGIN:"
                    + AMCConstants.AMC_HELP_PLUGIN_NAME);
            utm = new UserTaskManager(
                    "com.ibm.di.amc.opstatus.FOSPanels_pat",
                    myProperties, "Send_Email", 
                    new DataBean[] { bean }, 
                    null,
                    m_utm);
            bean.setSelectedAction(selectedAction);
            bean.setSelectedRuleID(m_GeneratedRuleID);
            bean.setEditMode(true);
            bean.setUtm(utm);
            bean.setUserContext(m_userCtx);
            bean.load();       
            utm.invoke();
            
        } catch (Exception ex) {
            logger.log(Level.SEVERE, AMCUtils
                    .getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",
                            new String[] { ex.getMessage(), 
                                    SendEmailAction.class.getName() }), ex);
        }
    }
    
    /**
     * Opens the start-assembly-line edit panel. The bean hears panel actions and change
     * notifications from SelectRemote and ServerName.
     */
    private void launchEditStartAssemblyLine(final String selectedAction) {
        UserTaskManager utm = null;
        try {
            final StartAssemblyLineBean bean = new StartAssemblyLineBean();
            final Properties myProperties = new Properties();
            myProperties.put("@StartAssemblyLinePanel", "HELPTYPE:eclipse;HELPPLUGIN:"
                    + AMCConstants.AMC_HELP_PLUGIN_NAME);
            utm = new UserTaskManager("com.ibm.di.amc.opstatus.FOSPanels_pat", myProperties, "StartAssemblyLinePanel",
                    new DataBean[] { bean }, null, m_utm);
            utm.addTaskActionListener(bean);
            utm.setNotifyComplete("SelectRemote", true);
            utm.addTaskNotifyCompleteListener(bean, "SelectRemote");
            utm.addTaskNotifyCompleteListener(bean, "ServerName");
            bean.setM_editMode(true);
            bean.setM_utm(utm);
            bean.setM_userCtx(m_userCtx);
            bean.setSelectedRuleID(m_GeneratedRuleID);
            bean.setM_editMode(true);
            bean.setM_selectedAction(selectedAction);
            bean.load();
            utm.invoke();
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",
                    new String[] { ex.getMessage(), StartAssemblyLineBean.class.getName() }), ex);
        }
    }

    /**
     * Opens the stop-assembly-line edit panel. Notifications come from SelectRemote and
     * ServerList.
     */
    private void launchEditStopAssemblyLine(final String selectedAction) {
        UserTaskManager utm = null;
        try {
            final StopAssemblyLineBean bean = new StopAssemblyLineBean();
            final Properties myProperties = new Properties();
            myProperties.put("@StopAssemblyLinePanel", "HELPTYPE:eclipse;HELPPLUGIN:"
                    + AMCConstants.AMC_HELP_PLUGIN_NAME);
            utm = new UserTaskManager("com.ibm.di.amc.opstatus.FOSPanels_pat", myProperties, "StopAssemblyLinePanel",
                    new DataBean[] { bean }, null, m_utm);

            utm.addTaskActionListener(bean);
            utm.setNotifyComplete("SelectRemote", true);
            utm.addTaskNotifyCompleteListener(bean, "SelectRemote");
            utm.addTaskNotifyCompleteListener(bean, "ServerList");
            bean.setM_edit(true);
            utm.addTaskActionListener(bean);
            bean.setM_utm(utm);
            bean.setM_userCtx(m_userCtx);
            bean.setSelectedRuleID(m_GeneratedRuleID);
            bean.setM_selectedAction(selectedAction);
            bean.load();
            utm.invoke();
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",
                    new String[] { ex.getMessage(), StopAssemblyLineBean.class.getName() }), ex);
        }
    }

    /**
     * The same panel edits both ENABLE_RULE and DISABLE_RULE actions.
     */
    private void launchEditEnableDisableRulePanel(final String selectedAction) {
        UserTaskManager utm = null;
        try {
            final EnableDisableRuleBean bean = new EnableDisableRuleBean();
            final Properties myProperties = new Properties();
            myProperties.put("@EnableDisableRulePanel", "HELPTYPE:eclipse;HELPPLUGIN:"
                    + AMCConstants.AMC_HELP_PLUGIN_NAME);
            utm = new UserTaskManager("com.ibm.di.amc.opstatus.FOSPanels_pat", myProperties,
                    "EnableDisableRulePanel", new DataBean[] { bean }, null, m_utm);
            bean.setM_editMode(true);
            bean.setM_utm(utm);
            bean.setM_userCtx(m_userCtx);
            bean.setSelectedRuleID(m_GeneratedRuleID);
            bean.setM_selectedAction(selectedAction);
            bean.load();
            utm.invoke();

        } catch (final Exception ex) {
            logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",
                    new String[] { ex.getMessage(), EnableDisableRuleBean.class.getName() }), ex);
        }
    }

    private void launchEditNotifyEventPanel(final String selectedAction) {
        try {
            final NotifyEventBean bean = new NotifyEventBean();
            final Properties myProperties = new Properties();
            myProperties.put("@NotifyEventPanel", "HELPTYPE:eclipse;HELPPLUGIN:"
                    + AMCConstants.AMC_HELP_PLUGIN_NAME);
            final UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.FOSPanels_pat", myProperties,
                    "NotifyEventPanel", new DataBean[] { bean }, null, m_utm);
            bean.setM_editMode(true);
            bean.setM_utm(utm);
            bean.setM_userCtx(m_userCtx);
            bean.setSelectedRuleID(m_GeneratedRuleID);
            bean.setM_selectedAction(selectedAction);
            bean.load();
            utm.invoke();
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",
                    new String[] { ex.getMessage(), NotifyEventBean.class.getName() }), ex);
        }
    }

    /**
     * The copy-property panel also receives the config view ID, presumably for its property
     * choices.
     */
    private void launchEditCopyPropertyPanel(final String selectedAction) {
        try {
            final CopyPropertyValueBean bean = new CopyPropertyValueBean();
            final Properties myProperties = new Properties();
            myProperties.put("@CopyPropertyValuePanel", "HELPTYPE:eclipse;HELPPLUGIN:"
                    + AMCConstants.AMC_HELP_PLUGIN_NAME);
            final UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.FOSPanels_pat", myProperties,
                    "CopyPropertyValuePanel", new DataBean[] { bean }, null, m_utm);
            bean.setSelectedRuleID(m_GeneratedRuleID);
            bean.setM_utm(utm);
            bean.setM_userCtx(m_userCtx);
            bean.setM_selectedConfigViewId(m_ConfigViewID);
            bean.setM_editMode(true);
            bean.setM_selectedAction(selectedAction);
            bean.load();
            utm.invoke();
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",
                    new String[] { ex.getMessage(), CopyPropertyValueBean.class.getName() }), ex);
        }
    }

    private void launchEditModifyPropertyPanel(final String selectedAction) {
        try {
            final ModifyPropertyBean bean = new ModifyPropertyBean();
            final Properties myProperties = new Properties();
            myProperties.put("@ModifyPropertyPanel", "HELPTYPE:eclipse;HELPPLUGIN:"
                    + AMCConstants.AMC_HELP_PLUGIN_NAME);
            final UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.FOSPanels_pat", myProperties,
                    "ModifyPropertyPanel", new DataBean[] { bean }, null, m_utm);
            bean.setM_selectedRuleID(m_GeneratedRuleID);
            bean.setM_editMode(true);
            bean.setM_utm(utm);
            bean.setM_userCtx(m_userCtx);
            bean.setM_selectedConfigViewId(m_ConfigViewID);
            bean.setM_selectedRuleID(m_GeneratedRuleID);
            bean.setM_selectedAction(selectedAction);
            bean.load();
            utm.invoke();
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",
                    new String[] { ex.getMessage(), ModifyPropertyBean.class.getName() }), ex);
        }
    }

    /**
     * Also receives the action details fetched in launchEditAction.
     */
    private void launchEditModifyLocalAMVariablePanel(final String selectedAction) {
        try {
            final ModifyLocalAMVariables bean = new ModifyLocalAMVariables();
            final Properties myProperties = new Properties();
            myProperties.put("@ModifyAMLocalVar", "HELPTYPE:eclipse;HELPPLUGIN:"
                    + AMCConstants.AMC_HELP_PLUGIN_NAME);
            final UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.FOSPanels_pat", myProperties,
                    "ModifyAMLocalVar", new DataBean[] { bean }, null, m_utm);

            bean.setM_selectedRuleID(m_GeneratedRuleID);
            bean.setEditMode(true);
            bean.setM_utm(utm);
            bean.setM_userCtx(m_userCtx);
            // A non-numeric config view or action ID throws NumberFormatException here, which the
            // catch below logs.
            bean.setSelectedConfigViewID(Integer.parseInt(m_ConfigViewID));
            bean.setM_selectedRuleID(m_GeneratedRuleID);
            bean.setSelectActionID(Integer.parseInt(selectedAction));
            bean.setActionInfoHolder(actionInfoHolder);
            bean.load();
            utm.invoke();
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",
                    new String[] { ex.getMessage(), ModifyLocalAMVariables.class.getName() }), ex);
        }
    }

    private void launchEditWriteLogPanel(final String selectedAction) {
        try {
            final WriteLogBean bean = new WriteLogBean();
            final Properties myProperties = new Properties();
            myProperties.put("@WriteLogPanel", "HELPTYPE:eclipse;HELPPLUGIN:"
                    + AMCConstants.AMC_HELP_PLUGIN_NAME);
            final UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.FOSPanels_pat", myProperties,
                    "WriteLogPanel", new DataBean[] { bean }, null, m_utm);
            bean.setM_editMode(true);
            bean.setM_utm(utm);
            bean.setM_userCtx(m_userCtx);
            bean.setSelectedRuleID(m_GeneratedRuleID);
            bean.setM_selectedAction(selectedAction);
            bean.load();
            utm.invoke();
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",
                    new String[] { ex.getMessage(), WriteLogBean.class.getName() }), ex);
        }

    }

    private void launchEditExecuteAMRulePanel(final String selectedAction) {
        try {
            final ExecuteAMRuleBean bean = new ExecuteAMRuleBean();
            final Properties myProperties = new Properties();
            myProperties.put("@ExecuteAMRulePanel", "HELPTYPE:eclipse;HELPPLUGIN:"
                    + AMCConstants.AMC_HELP_PLUGIN_NAME);
            final UserTaskManager utm = new UserTaskManager("com.ibm.di.amc.opstatus.FOSPanels_pat", myProperties,
                    "ExecuteAMRulePanel", new DataBean[] { bean }, null, m_utm);
            bean.setM_editMode(true);
            bean.setM_utm(utm);
            bean.setM_userCtx(m_userCtx);
            bean.setSelectedRuleID(m_GeneratedRuleID);
            bean.setM_selectedAction(selectedAction);
            bean.load();
            utm.invoke();
        } catch (final Exception ex) {
            logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN",
                    new String[] { ex.getMessage(), ExecuteAMRuleBean.class.getName() }), ex);
        }
    }

    /**
     * Enables/disables and shows/hides the specified UI components
     * 
     * @param uicomponentNames
     *            names of the UI components
     */
    private void enabledisableControls(final String[] uicomponentNames, final boolean enable, final boolean shown) {
        // Applies the same enabled and shown state to every named control.
        for (int iIndex = 0; iIndex < uicomponentNames.length; iIndex++) {
            final String uiComponentName = uicomponentNames[iIndex];
            m_utm.setEnabled(uiComponentName, enable);
            m_utm.setShown(uiComponentName, shown);
        }
    }

    /**
     * Populates the fields of the bean to edit a selected Operational Rule.
     * 
     */
    private void prepareEditScreen() {
        // The rule already exists, so bRuleCreated is set and no second rule is created. Stored
        // trigger codes are mapped to form values through m_utm.getValue, then the actions table
        // is built.
        m_GeneratedRuleID = m_selectedRuleHolder.getRuleID() + "";
        m_TriggerTypeID = m_selectedRuleHolder.getTriggerType();
        bRuleCreated = true;
        m_sRuleName = m_selectedRuleHolder.getRuleName();
        m_sRuleDescription = m_selectedRuleHolder.getRuleDescrption();
        // Maps the stored trigger ID, used as an element name, to its displayed text.
        m_sTriggerType = m_utm.getValue(m_selectedRuleHolder.getTriggerType());
        m_TriggerTypeName = m_sTriggerType;
        setControlVisibility(m_selectedRuleHolder.getTriggerType());
        if (m_selectedRuleHolder.getTriggerType().equals("AL_TERMINATE")) {
            m_sALName = m_selectedRuleHolder.getALName();
        } else if (m_selectedRuleHolder.getTriggerType().equals("EVENT_RECEIVE")) {
            m_sEventSource = m_selectedRuleHolder.getEventSource();
            m_sEventType = m_selectedRuleHolder.getEventType();
            m_sEventData = m_selectedRuleHolder.getEventData();
        } else if (m_selectedRuleHolder.getTriggerType().equals("SERVER_API_FAILURE")) {
            m_dPolling_Interval = m_selectedRuleHolder.getTimeValue();
            // Polling units are stored as plain codes; the Polling_Unit element names add "1",
            // e.g. "d" to "d1". The same holds for the two types below.
            m_sPolling_Unit = m_utm.getValue(m_selectedRuleHolder.getTimeUnit() + "1");
        } else if (m_selectedRuleHolder.getTriggerType().equals("PROPERTY_VALUE")) {
            m_sPropertyName = getProperty(m_selectedRuleHolder.getPropName());
            // Adds the _p suffix that verifyChanges strips: GT becomes element GT_p.
            if (m_selectedRuleHolder.getPropCondition().equals("EQ")) {
                m_sCondition_Prop = m_utm.getValue("EQ_p");
            } else if (m_selectedRuleHolder.getPropCondition().equals("NE")) {
                m_sCondition_Prop = m_utm.getValue("NE_p");
            } else if (m_selectedRuleHolder.getPropCondition().equals("GT")) {
                m_sCondition_Prop = m_utm.getValue("GT_p");
            } else if (m_selectedRuleHolder.getPropCondition().equals("LT")) {
                m_sCondition_Prop = m_utm.getValue("LT_p");
            }
            m_sValue_Prop = m_selectedRuleHolder.getPropValue();
            m_dPolling_Interval = m_selectedRuleHolder.getTimeValue();
            m_sPolling_Unit = m_utm.getValue(m_selectedRuleHolder.getTimeUnit() + "1");
        } else if (m_selectedRuleHolder.getTriggerType().equals("QUERY_AL_RESULT")) {
            m_sALName = m_selectedRuleHolder.getALName();
            m_sAttribute = m_selectedRuleHolder.getWorkAttr();
            // The condition was stored as the raw Condition1 element name, so it is used directly.
            m_sConditionALResult = m_utm.getValue(m_selectedRuleHolder.getWorkCondition());
            m_sValue_AMResult = m_selectedRuleHolder.getWorkValue();
            m_dPolling_Interval = m_selectedRuleHolder.getTimeValue();
            m_sPolling_Unit = m_utm.getValue(m_selectedRuleHolder.getTimeUnit() + "1");
        } else if (m_selectedRuleHolder.getTriggerType().equals("INSPECT_AL_EXIT_CODE")) {
            m_sALName = m_selectedRuleHolder.getALName();
            m_sInspect_Attribute = m_selectedRuleHolder.getWorkAttr();
            // The condition is stored without the "1" that verifyChanges strips, e.g. "LT1" as "LT".
            m_sInspect_ConditionALResult = m_utm.getValue(m_selectedRuleHolder.getWorkCondition() + "1");
            m_sInspect_Value_AMResult = m_selectedRuleHolder.getWorkValue();
            // Restores the checkbox state and locks the same two controls that
            // setInspectErrorObject locks.
            if (m_selectedRuleHolder.getM_errorObject().equals("Y")) {
                m_bInspectErrorObject = true;
                m_utm.setEnabled("Inspect_Attribute", false);
                m_utm.setEnabled("Inspect_ConditionALResult", false);
            } else {
                m_bInspectErrorObject = false;
            }
        } else if (m_selectedRuleHolder.getTriggerType().equals("SINCE_LAST_EXEC")) {
            m_sALName = m_selectedRuleHolder.getALName();
            m_dNotRunSince = m_selectedRuleHolder.getTimeValue();
            // The unit was stored as the raw Unit element name.
            m_sUnit = m_utm.getValue(m_selectedRuleHolder.getTimeUnit());
        } else if (m_selectedRuleHolder.getTriggerType().equals("TIMER")) {
            m_dTimer_Interval = m_selectedRuleHolder.getTimeValue();
            // Maps the stored timer code to its element name, for example m to m2.
            m_sTimer_Unit = m_utm.getValue(getTimerPollingUnitName(m_selectedRuleHolder.getTimeUnit()));
        } else if (m_selectedRuleHolder.getTriggerType().equals("ON_CONFIG_LOAD")) {
            m_sLoadConfigName = m_selectedRuleHolder.getConfigID();
        } else if (m_selectedRuleHolder.getTriggerType().equals("ON_CONFIG_UNLOAD")) {
            m_sUnloadConfigName = m_selectedRuleHolder.getConfigID();
        } else if (m_selectedRuleHolder.getTriggerType().equals("ON_AL_START")) {
            m_sALStartName = m_selectedRuleHolder.getALName();
        } else if (m_selectedRuleHolder.getTriggerType().equals("LOCAL_AM_VARIABLE")) {
            m_sLocalAMVar = m_selectedRuleHolder.getPropName();
            // The stored value must be an integer string: 5 becomes 5.0.
            m_dLocalAMVarValue = Integer.parseInt(m_selectedRuleHolder.getPropValue());
        }
        // m_vActions must be loaded before populateActionsTable and refreshActionsTable, which
        // both read it.
        m_vActions = getActionsForRule(m_selectedRuleHolder.getRuleID() + "");
        populateActionsTable();
        refreshActionsTable();
    }

    /**
     * Rebuilds the Actions table rows from the actions configured for the rule.
     */
    private void populateActionsTable() {
        // Clears both lists and rebuilds them from m_vActions, so index i matches action i in
        // each. A null action list gives an empty table.
        final int size = (m_vActions == null) ? 0 : m_vActions.size();
        if (lstActionsTable != null && lstActionsTable.size() > 0) {
            lstActionsTable.clear();
        }
        if (lstExecuteOnError != null && lstExecuteOnError.size() > 0) {
            lstExecuteOnError.clear();
        }
        for (int iIndex = 0; iIndex < size; iIndex++) {
            final ItemDescriptor[] itmDescActionTable = getRow(iIndex);
            lstActionsTable.add(iIndex, itmDescActionTable);
            lstExecuteOnError.add(iIndex, itmDescActionTable[1]);
        }
        m_totalRowCount = size;
        m_utm.refreshAllElements();
    }

    /**
     * Method gets the property name from the Property ID
     * 
     * @param propName -
     *            property ID
     * @return String - property name
     */
    private String getProperty(final String propName) {
        // Linear search of the loaded properties by ID. It returns null when no ID matches, and
        // m_AllPropNames must be non-null.
        String prop = null;
        IDNameHolder idNameHolder = null;
        for (int i = 0; i < m_AllPropNames.size(); i++) {
            idNameHolder = (IDNameHolder) m_AllPropNames.elementAt(i);
            if (idNameHolder.getID().equals(propName)) {
                prop = idNameHolder.getName();
                break;
            }
        }
        return prop;
    }

    /**
     * Maps a timer unit stored in the database to the name of the corresponding UI value.
     * 
     * @param unit
     *            Timer Unit
     * @return String
     */
    private String getTimerPollingUnitName(final String unit) {
        // Inverse of getPollingUnit for Timer_Unit names only. Any other code returns null.
        if (unit.equals("s")) {
            return "s2";
        } else if (unit.equals("m")) {
            return "m2";
        } else if (unit.equals("h")) {
            return "h2";
        } else if (unit.equals("d")) {
            return "d2";
        }
        return null;
    }

    /**
     * Checks for duplicate rule names
     */
    private void checkDuplicateRuleName() {
        // Existing-rule form of the duplicate check, passing this rule's parsed ID.
        if (ActionManager.isDuplicateRulename(false, m_sRuleName, Integer.parseInt(m_ConfigViewID), Integer
                .parseInt(m_GeneratedRuleID))) {
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("DUPLICATE_RULE_NAME", new String[] { m_sRuleName },
                    m_userCtx.getLocale()), m_utm, m_userCtx.getLocale());
            throw new IllegalUserDataException();
        }
    }

    /**
     * Maps the duration units from that used for the UI to that used for TDI database
     * 
     * @param unit
     *            Polling Unit
     * @return String
     */
    private String getPollingUnit(final String unit) {
        // Accepts both the polling (suffix 1) and timer (suffix 2) element names, so d1 and d2
        // both give d. Any other name gives null.
        if (unit.equals("s1") || unit.equals("s2")) {
            return "s";
        } else if (unit.equals("m1") || unit.equals("m2")) {
            return "m";
        } else if (unit.equals("h1") || unit.equals("h2")) {
            return "h";
        } else if (unit.equals("d1") || unit.equals("d2")) {
            return "d";
        }
        return null;
    }

    /**
     * Sets the execute on error attribute of the action
     * 
     * @return boolean - status
     */
    private boolean setExecuteOnError() {
        // Converts each checkbox title to a flag, TRUE to Y and FALSE to N, in row order. It sends
        // the flags with the rule ID and returns whether the database update succeeded.
        String test = null;
        boolean allFine = false;
        String values[] = null;
        // Storing the table passes edited rows through setActionsTableRowAt, which updates
        // lstExecuteOnError before the flags are read.
        m_utm.storeElement("ActionTable");
        m_utm.refreshElement("ActionTable");
        if (getExecuteOnErrorList() != null) {
            values = new String[m_idExecuteOnError.length];
            for (int i = 0; i < m_idExecuteOnError.length; i++) {
                test = m_idExecuteOnError[i].getTitle();
                // A title other than TRUE or FALSE leaves that entry null.
                if (test.equals("TRUE")) {
                    values[i] = "Y";
                } else if (test.equals("FALSE")) {
                    values[i] = "N";
                }
            }
        } else {
            values = new String[1];
            values[0] = "N";
        }
        allFine = ActionManager.setExecuteOnError(new Integer(m_GeneratedRuleID), values);
        return allFine;

    }
}
