/*
 * Backs a quick-create panel that builds a config view from a config loaded on a registered
 * server. load() selects the first registered server and that server's first loaded config.
 * prepareQuickCreateOptions then enables or disables controls through the shared UserTaskManager
 * m_utm, based on the config's assembly lines and the server version. The server and config
 * setters re-select and re-run that preparation. verifyChanges stores panel values, fills an empty
 * view name and rejects names already in use, then either creates the view through
 * AMCConfigManager or opens the CreateConfigViewBean wizard. m_utm must be set before load() or
 * any setter that touches the panel.
 */
package com.ibm.di.amc.configadm;

import com.ibm.aui.UserContext;
import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.ConfigValueHolder;
import com.ibm.di.amc.util.IDNameHolder;
import com.ibm.di.amc.util.TDISessionFactory;
import com.ibm.di.api.remote.ConfigInstance;
import com.ibm.di.api.remote.Session;
import com.ibm.di.config.interfaces.BaseConfiguration;
import com.ibm.di.config.interfaces.ContainerConfig;
import com.ibm.di.config.interfaces.MetamergeConfig;
import com.ibm.di.config.interfaces.SolutionInterface;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskManagerException;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.util.Calendar;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class QuickCreateBean implements DataBean, TaskActionListener {
    /**
     * View name typed by the user; when blank at verify time, checkSolutionViewName replaces it
     * with a generated name.
     */
    private String m_sConfigViewName;

    /**
     * Display name of the selected server, not its ID; setTDIServers converts it to an ID through
     * m_vdTDIServers.
     */
    private String m_sTDIServers;

    /**
     * Filled only by getTDIServersList; setTDIServers resolves names against this array, so the
     * list must have been built first.
     */
    private ValueDescriptor[] m_vdTDIServers;

    /**
     * Selected config ID; load, refreshConfigs, setRunningConfigs and launchLoadReloadPanel each
     * update it.
     */
    private String m_sRunningConfigs;

    /**
     * Config dropdown entries, built by getRunningConfigsList with the config ID as both value and
     * label.
     */
    private ValueDescriptor[] m_vdRunningConfigs;

    /**
     * Quick-create radio selection; quickCreate reads only element 0.
     */
    private String[] m_sQuickCreateGroupSelection;

    /**
     * IDNameHolder entries from AMCConfigManager.getRegisteredTDIServers, set in load().
     */
    private Vector m_TDIServerList = null;

    // vector containing ConfigInstance objects.
    private Vector m_vLoadedConfigInstances = null;

    /**
     * Config the quick create or wizard acts on; when null, prepareQuickCreateOptions disables the
     * option group and OK button.
     */
    private ConfigInstance m_selectedConfigInstance = null;

    /**
     * ID of the selected server, used for every session and loaded-config lookup.
     */
    String m_selectedServerId = null;

    private static final Logger logger = Logger
            .getLogger("com.ibm.di.amc");

    private UserContext m_userContext;

    /**
     * Task manager that every enable, select, store and refresh call goes through; it also parents
     * the wizard and load/reload panels.
     */
    private UserTaskManager m_utm;

    /**
     * Exposed assembly lines read from the config's solution; used only to decide whether
     * create-from-solution can be offered.
     */
    private ContainerConfig m_containerConfig;

    public UserContext getM_userContext() {
		return m_userContext;
	}

	public void setM_userContext(UserContext context) {
		m_userContext = context;
	}

	public UserTaskManager getM_utm() {
		return m_utm;
	}

	public void setM_utm(UserTaskManager m_utm) {
		this.m_utm = m_utm;
	}

    public void setConfigViewName(String s) throws IllegalUserDataException {
        this.m_sConfigViewName = s;
    }

    public String getConfigViewName() {
        return m_sConfigViewName;
    }

    /**
     * Rebuilds the descriptor array on every call, with ID as value and name as label; if no
     * server list was loaded, the previous array (null at first) is returned.
     */
    public ValueDescriptor[] getTDIServersList() {
        if (m_TDIServerList != null) {

            IDNameHolder idName = null;
            this.m_vdTDIServers = new ValueDescriptor[m_TDIServerList.size()];
            for (int i = 0; i < m_TDIServerList.size(); i++) {
                idName = (IDNameHolder) m_TDIServerList.elementAt(i);
                this.m_vdTDIServers[i] = new ValueDescriptor(
                        idName.getID(), idName.getName());
            }
        }

        return this.m_vdTDIServers;
    }

    /**
     * Returns early only when a non-null name equals the current one, so re-selecting the same
     * server does not reload its configs.
     */
    public void setTDIServers(String s) throws IllegalUserDataException {
        if (s != null && s.equals(m_sTDIServers)) return;
        this.m_sTDIServers = s;
        if (m_TDIServerList != null && m_TDIServerList.size() > 0) {
            // Maps the chosen display name back to its server ID using the descriptors from
            // getTDIServersList.
            m_selectedServerId = AMCUtils.getID(m_vdTDIServers,
                    s);

            // The load/reload link is enabled only when a session exists for the chosen server.
            if (IsServerRunning(m_selectedServerId)) {
                m_utm.setEnabled("LoadConfigScreenLink", true);
            } else {
                m_utm.setEnabled("LoadConfigScreenLink", false);
            }

            // Reloads the config list for the new server and re-prepares the options.
            refreshConfigs();
        } else {
            // With no registered servers, there is nothing to load, so the link stays disabled and
            // no config is selected.
            m_utm.setEnabled("LoadConfigScreenLink", false);
            m_selectedConfigInstance = null;
        }
    }

    /**
     * Refresh the list of configs for the ServerId
     */
    private void refreshConfigs() {
        // The first loaded config becomes the selection, matching what load() does on the first
        // display.
        m_vLoadedConfigInstances = TDISessionFactory
                .getInstance().getLoadedConfigsForServer(
                        this.m_selectedServerId);

        if (m_vLoadedConfigInstances != null
                && m_vLoadedConfigInstances.size() > 0) {
            m_selectedConfigInstance = (ConfigInstance) m_vLoadedConfigInstances
                    .elementAt(0);

            try {
                m_sRunningConfigs = m_selectedConfigInstance
                        .getConfigId();

                // If getConfigId throws, the exception is logged and option preparation is skipped
                // for this refresh.
                prepareQuickCreateOptions();

            }  catch (Exception ex) {
                logger.log(Level.WARNING, "", ex); //$NON-NLS-1$
            }
        } else {
            // No loaded configs means nothing to build a view from, so the option group and OK
            // button are disabled.
            m_selectedConfigInstance = null;
            // disable the group selection.
            m_utm.setEnabled("QuickCreateOptionGroup",false);
            m_utm.setEnabled("OKButton", false);
        }

        // Redraws every element so the dropdowns pick up the new server and config lists.
        m_utm.refreshAllElements();
    }

    public String getTDIServers() {
        return m_sTDIServers;
    }

    /**
     * Rebuilds the config dropdown from the loaded instances; if getConfigId fails partway, the
     * exception is logged and later entries stay null.
     */
    public ValueDescriptor[] getRunningConfigsList() {
        if (m_vLoadedConfigInstances != null) {
            this.m_vdRunningConfigs = new ValueDescriptor[m_vLoadedConfigInstances
                    .size()];
            ConfigInstance ci = null;
            String configID = null;
            try {
                for (int i = 0; i < m_vLoadedConfigInstances.size(); i++) {
                    ci = (ConfigInstance) m_vLoadedConfigInstances
                            .elementAt(i);
                    configID = ci.getConfigId();

                    this.m_vdRunningConfigs[i] = new ValueDescriptor(
                            configID, configID);
                }
            } catch (Exception ex) {
                logger.log(Level.WARNING, "", ex);//$NON-NLS-1$
            }

        }
        return this.m_vdRunningConfigs;
    }

    public void setRunningConfigs(String s) throws IllegalUserDataException {
        // Skips the work only when the same ID is chosen again and an instance is already
        // selected; otherwise the instance is re-resolved.
        if (s != null && s.equals(m_sRunningConfigs) && m_selectedConfigInstance != null) return;
        this.m_sRunningConfigs = s;

        ConfigInstance ci;
        // Treats a null instance vector as empty; in that case the previous selection is left
        // unchanged.
        for (int i = 0; i < (m_vLoadedConfigInstances == null ? 0
                : m_vLoadedConfigInstances.size()); i++) {
            ci = (ConfigInstance) m_vLoadedConfigInstances.elementAt(i);
            // The selection is assigned before the ID comparison, and the loop stops at the first
            // instance whose ID equals the new value.
            m_selectedConfigInstance = ci;
            try {
                if (ci.getConfigId().equals(getRunningConfigs())) {
                    break;
                }
            } catch (Exception e) {
                logger.log(Level.WARNING, "", e);
            }

        }

        // Re-runs option preparation, because the allowed quick-create choices depend on the
        // selected config.
        prepareQuickCreateOptions();
    }

    public String getRunningConfigs() {
        return m_sRunningConfigs;
    }

    public void setQuickCreateGroupSelection(String[] selected)
            throws IllegalUserDataException {
        this.m_sQuickCreateGroupSelection = selected;
    }

    public String[] getQuickCreateGroupSelection() {

        return this.m_sQuickCreateGroupSelection;
    }

    /* (non-Javadoc)
     * @see com.ibm.ui.framework.DataBean#getCapabilities()
     */
    public Capabilities getCapabilities() {
        // Returns no capabilities object.
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.ui.framework.DataBean#verifyChanges()
     */
    public void verifyChanges() throws IllegalUserDataException {

        // Pulls the current panel values into this bean's setters before any of them are read.
        m_utm.storeAllElements();

        // prepareQuickCreateOptions preselects SIMPLE_OPTION, so element 0 holds the user's
        // simple/advanced choice.
        String[] choice = getSimpleAdvancedGroupSelection();

        // The name is generated before the duplicate check, so a generated name is checked too.
        checkSolutionViewName();

        // A view name already present is reported to the user and rejected by throwing
        // IllegalUserDataException.
        if (AMCConfigManager.getInstance().isViewPresent(
                this.m_sConfigViewName)) {
        	AMCUtils.showErrorMessage(AMCUtils.getTMSMessage("CV_ALREADY_EXISTS", //$NON-NLS-1$
                    this.m_sConfigViewName,m_userContext.getLocale()), m_utm,m_userContext.getLocale());
            throw new IllegalUserDataException();
        }

        // The simple choice creates the view directly, and failure inside quickCreate also throws
        // to reject the input.
        if (QuickCreateBean.SIMPLE_OPTION.equals(choice[0])) {
            // Quick Create
            this.quickCreate();
        }

        // The advanced choice hands the same selections to the wizard; a value matching neither
        // constant does nothing.
        if (QuickCreateBean.ADVANCED_OPTION.equals(choice[0])) {
            // open next panel -- CreateConfigViewBean.java
            this.launchWizard();

        }
    }

    /**
     * Launch the CreateConfigViewBean.java
     */
	private void launchWizard() {

        // set the properties that were selected on the first panel.
        ConfigValueHolder configValue = new ConfigValueHolder();
        // Carries the first-panel values into the holder that the wizard bean receives.
        configValue.setConfigViewDesc(this.m_sConfigViewDesc);
        configValue.setConfigViewName(this.m_sConfigViewName);
        configValue.setConfigInstance(this.m_selectedConfigInstance);
        configValue.setServerId(this.m_selectedServerId);

        try {
            // Kept in a field; the wizard bean becomes the data bean and state machine of its own
            // task manager.
            cBean = new CreateConfigViewBean();
            Properties myProperties = new Properties();
            // Each of the three included wizard pages gets the same help plugin setting.
            myProperties.put("@Include3", //$NON-NLS-1$
                    "HELPTYPE:eclipse;HELPPLUGIN:"	 //$NON-NLS-1$
                            + AMCConstants.AMC_HELP_PLUGIN_NAME);
            myProperties.put("@Include4", //$NON-NLS-1$
                    "HELPTYPE:eclipse;HELPPLUGIN:"	 //$NON-NLS-1$
                            + AMCConstants.AMC_HELP_PLUGIN_NAME);
            myProperties.put("@Include5", //$NON-NLS-1$
                    "HELPTYPE:eclipse;HELPPLUGIN:"	 //$NON-NLS-1$
                            + AMCConstants.AMC_HELP_PLUGIN_NAME);

            UserTaskManager utm = null;

            // Without a parent task manager, the wizard is created from the user context;
            // otherwise it is attached to this panel's manager.
            if (m_utm == null) {
                utm = new UserTaskManager(AUIML_FILE_NAME,
                        myProperties, AUIML_MAIN_PANEL,
                        new DataBean[] { cBean }, null, m_userContext);

            } else {
                utm = new UserTaskManager(AUIML_FILE_NAME,
                        myProperties, AUIML_MAIN_PANEL,
                        new DataBean[] { cBean }, null, m_utm);
            }

            cBean.setUserContext(this.m_userContext);
            // The bean drives page flow and listens to the Include5 button group before its task
            // manager is handed over.
            utm.setStateMachine(cBean);
            utm.addTaskSelectionListener(cBean, "Include5.ButtonGroup1");
            cBean.setUTM(utm);
            cBean.setRunningConfigs(this.m_sRunningConfigs);
            cBean.setConfigValueHolder(configValue);
            // The bean is loaded before invoke, so the wizard opens with the carried values
            // already in place.
            cBean.load();
            utm.invoke();

        } catch (TaskManagerException ex) {
            // Only TaskManagerException is caught; it is logged and the wizard is not shown.
            logger.log(Level.WARNING, "", ex);//$NON-NLS-1$

        }

    }

    private CreateConfigViewBean cBean;
    /**
     * Panel and AUIML resource names used when building the wizard's task manager.
     */
    private static final String AUIML_MAIN_PANEL = "Create_Wizard"; //$NON-NLS-1$

    private static final String AUIML_FILE_NAME = "com.ibm.di.amc.configadm.CreateConfigView"; //$NON-NLS-1$

    public void setSimpleAdvancedGroupSelection(String[] selected)
            throws IllegalUserDataException {
        this.m_sSimpleAdvancedGroupSelection = selected;
    }

    public String[] getSimpleAdvancedGroupSelection() {

        return this.m_sSimpleAdvancedGroupSelection;
    }

    private String[] m_sSimpleAdvancedGroupSelection;

    public void setAutoUpdateCheckBox(boolean b)
            throws IllegalUserDataException {

        this.m_bAutoUpdateCheckBox = b;
    }

    public boolean isAutoUpdateCheckBox() {

        return this.m_bAutoUpdateCheckBox;
    }

    private boolean m_bAutoUpdateCheckBox;

    /**
     * Element values of the simple/advanced radio group, compared against element 0 of its
     * selection.
     */
    public static final String SIMPLE_OPTION = "SimpleRadioButton";

    public static final String ADVANCED_OPTION = "AdvancedRadioButton";


    private String m_sConfigViewDesc;

    public void setConfigViewDesc(String s) throws IllegalUserDataException {
        this.m_sConfigViewDesc = s;
    }

    public String getConfigViewDesc() {
        return this.m_sConfigViewDesc;
    }

    /**
     * Resets both radio selections to empty arrays before any server or config is chosen.
     */
    public void load() {
        this.m_sQuickCreateGroupSelection = new String[0];
        this.m_sSimpleAdvancedGroupSelection = new String[0];

        this.m_TDIServerList = AMCConfigManager.getInstance()
                .getRegisteredTDIServers();

        if (m_TDIServerList != null && m_TDIServerList.size() > 0) {
            // The first registered server is preselected by both ID and display name.
            m_selectedServerId = ((IDNameHolder) m_TDIServerList
                    .elementAt(0)).getID();
            m_sTDIServers = ((IDNameHolder) m_TDIServerList.elementAt(0)).getName();

            // Same first-config selection as refreshConfigs, but without refreshing the panel,
            // since it is not shown yet.
            m_vLoadedConfigInstances = TDISessionFactory
                    .getInstance().getLoadedConfigsForServer(
                            m_selectedServerId);
            if (m_vLoadedConfigInstances != null
                    && m_vLoadedConfigInstances.size() > 0) {
                m_selectedConfigInstance = (ConfigInstance) m_vLoadedConfigInstances
                        .elementAt(0);

                try {
                    m_sRunningConfigs = m_selectedConfigInstance
                            .getConfigId();
                } catch (Exception ex) {
                    logger.log(Level.WARNING, "", ex);//$NON-NLS-1$
                }

            }

            // Link enablement follows whether a session exists for the preselected server.
            if (IsServerRunning(this.m_selectedServerId)) {
                m_utm.setEnabled("LoadConfigScreenLink", true);
            } else {
                m_utm.setEnabled("LoadConfigScreenLink", false);
            }
        } else {
            m_utm.setEnabled("LoadConfigScreenLink", false);
        }

        // Auto-update starts disabled; enableDisableOptionButtons turns it on again only for
        // server versions outside the 6.0 and 6.1 lines.
        m_utm.setEnabled("AutoUpdateCheckBox", false);

        // Runs even when no server or config was found; a null selection then disables the group
        // and OK button.
        prepareQuickCreateOptions();

    }

    /**
     * Left empty; creation happens in verifyChanges instead.
     */
    public void save() {

    }

    /**
     * Only the load/reload link is handled; other commands just store element values.
     */
    public void actionPerformed(TaskActionEvent arg0) {
        String command = arg0.getActionCommand();

        // Stores first, so the server name passed to the load/reload panel is the one currently
        // shown.
        m_utm.storeAllElements();

        if (command.equals("LoadConfigScreenLink")) { //$NON-NLS-1$
            launchLoadReloadPanel();
        }
    }

    /**
     * Create config View with specific options choosen.
     *
     */
    private void quickCreate() throws IllegalUserDataException {

        // Element 0 of this selection decides which create call is made.
        String[] choice = getQuickCreateGroupSelection();

        boolean isAutoupdate = false;

        // The auto-update checkbox value is passed through to both creation paths.
        if (isAutoUpdateCheckBox()) {
            isAutoupdate = true;
        }

        // flag indicating if view creation is successfull.
        boolean success = false;

        // create config value holder.
        ConfigValueHolder configVal = new ConfigValueHolder();

        // set the required properties
        configVal.setConfigID(m_sRunningConfigs);
        // All expose flags start false; each option branch below sets only the flags it needs.
        configVal.setConfigInstance(m_selectedConfigInstance);
        configVal.setConfigViewDesc(m_sConfigViewDesc);
        configVal.setConfigViewName(m_sConfigViewName);
        configVal.setExposeAllAssemblyLines(false);
        configVal.setExposeAllProperties(false);
        configVal.setExposeALLUserProperties(false);
        configVal.setServerId(m_selectedServerId);
        configVal.setUpdate(isAutoupdate);

        // set Quick create option.

        if (choice == null
                || !((choice.length != 0) && !choice[0]
                        .equals("createFromSolution"))) { //$NON-NLS-1$  // create from solution
            // Taken when the selection is null, empty or createFromSolution; the view is built
            // from the published solution with option code "S".
            success = AMCConfigManager.getInstance()
                    .createConfigViewFromPublishedSolution(
                            m_sConfigViewName, m_sConfigViewDesc, m_selectedServerId,
                            m_selectedConfigInstance, m_sRunningConfigs,
                            isAutoupdate,
                            "S"); //$NON-NLS-1$

        } else {
            // Option "A" exposes all assembly lines only.
            if (choice[0].equals("createWithOnlyALs")) { //$NON-NLS-1$ // create with only Assembly Lines
                configVal.setQuickCreateOption("A"); //$NON-NLS-1$
                configVal.setExposeAllAssemblyLines(true);
                success = AMCConfigManager.getInstance()
                        .createConfigViewQuickDefaults(configVal);
            } else if (choice[0].equals("createWithALsAndProperties")) { //$NON-NLS-1$ // create with All but user properties
                // Option "P" exposes all assembly lines and all properties.
                configVal
                        .setQuickCreateOption("P"); //$NON-NLS-1$
                configVal.setExposeAllAssemblyLines(true);
                configVal.setExposeAllProperties(true);
                success = AMCConfigManager.getInstance()
                        .createConfigViewQuickDefaults(configVal);
            } else if (choice[0].equals("createWithALsAndUserProperties")) { //$NON-NLS-1$ //  create with All including user properties
                // Option "U" exposes all assembly lines and all user properties, but leaves
                // all-properties false.
                configVal
                        .setQuickCreateOption("U"); //$NON-NLS-1$
                configVal.setExposeAllAssemblyLines(true);
                configVal.setExposeALLUserProperties(true);
                success = AMCConfigManager.getInstance()
                        .createConfigViewQuickDefaults(configVal);
            }
        }

        // check if everything is fine?
        if (success) {
            // Any unmatched option leaves success false, so the failure message is shown and the
            // input is rejected.
            AMCUtils.showMessagePanel(AMCUtils.getTMSMessage(
                    "QUICK_CREATE.CV_CREATE_SUCCESS", // //$NON-NLS-1$
                    this.m_sConfigViewName,m_userContext.getLocale()), m_utm,m_userContext.getLocale());

        } else {
            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage(
                    "QUICK_CREATE.CREATE_CV_FAILED",m_userContext.getLocale()), m_utm,m_userContext.getLocale()); //$NON-NLS-1$
            // Throwing IllegalUserDataException reports the failed create back to verifyChanges'
            // caller.
            throw new IllegalUserDataException();
        }

    }

    /**
     * Check if solution view name is empty and if it is, use the running
     * config id with a timestamp for identifying solution views
     */
    private void checkSolutionViewName() {
        // Example: with running config "cfg", a blank name becomes "cfg_" followed by
        // Date.toString() of the current time.
        Calendar cal;
        String date;

        if (this.m_sConfigViewName == null
                || this.m_sConfigViewName.trim().equals("")) { //$NON-NLS-1$
            cal = Calendar.getInstance();
            date = cal.getTime().toString();

            m_sConfigViewName = m_sRunningConfigs + "_" + date; //$NON-NLS-1$
        }
    }

    /**
     * Checks the configInstance and enables/disables the appropriate options
     * from the Quick Create panel.
     *
     */
    private void prepareQuickCreateOptions() {

        // Without a selected config, nothing can be created, so the group and OK button are
        // disabled and later checks are skipped.
        if (m_selectedConfigInstance == null) {
            m_utm.setEnabled("SimpleAdvacnedGroup",false);
            m_utm.setEnabled("OKButton", false);
            return;
        } else {
            m_utm.setEnabled("SimpleAdvacnedGroup",true);
            m_utm.setEnabled("OKButton", true);
        }
        // Every preparation resets the simple/advanced choice to simple.
        setSimpleAdvancedGroupSelection(new String[] {QuickCreateBean.SIMPLE_OPTION});

        // check for ALs
        try {
            // An empty assembly-line array disables creation and shows an error; a null array
            // passes on to the version checks.
            String[] als = m_selectedConfigInstance
                    .getAssemblyLinesNames();

            // check if there are any ALs exposed?
                if (als != null && als.length <= 0) {
                    m_utm.setEnabled("QuickCreateOptionGroup",false);
                    m_utm.setEnabled("OKButton", false);
                    m_utm.setEnabled("AutoUpdateCheckBox", false);
                    AMCUtils.showErrorMessage(AMCUtils.getTMSMessage(
                            "CREATE_CV.NO_ALS_FOUND",//$NON-NLS-1$
                            m_userContext.getLocale()), m_utm,m_userContext.getLocale());
                    return;
                }
        } catch (Exception ex) {
            // A failure reading assembly lines is logged and shown, and the version-based setup is
            // skipped.
            logger.log(Level.WARNING, AMCUtils.getTMSLogMessage(
                            "CREATE_CV.ERROR_READING_AL_INFORMATION"), //$NON-NLS-1$
                            ex);

            AMCUtils.showErrorMessage(AMCUtils.getTMSMessage(
                    "CREATE_CV.ERROR_READING_AL_INFORMATION",m_userContext.getLocale()), m_utm,m_userContext.getLocale()); //$NON-NLS-1$

            return;
        }

        // get the Server version
        Session sessionTDI = TDISessionFactory.getInstance()
                .getSessionForServer(m_selectedServerId);

        // disable/enable appropriate buttons based on the server version

        if (sessionTDI != null) {
            // The server version decides which quick-create options are offered; without a session
            // only the OK button is disabled.
            String version = TDISessionFactory
                    .getInstance().getServerVersion(sessionTDI);
            this.enableDisableOptionButtons(version);
        } else {
            m_utm.setEnabled("OKButton", false);
            return;
        }

    }

    /**
     * Matches version string prefixes in order. "6.0.x" offers ALs only. "6.1" offers three
     * options without auto-update; note that "6.10" also matches it. "6.1.1" and any other
     * version, such as "7.0", reach the last branch.
     */
    private void enableDisableOptionButtons(String version) {
        // version 6.0
        if (version.startsWith("6.0")) { //$NON-NLS-1$

            // The 6.0 line allows only the assembly-lines option and forces it selected.
            m_utm.setEnabled("AutoUpdateCheckBox", false);//$NON-NLS-1$

            // Disable Option -- create from solution
            m_utm.setEnabled("createFromSolution", false);

            // ALS only
            m_utm.setEnabled("createWithOnlyALs", true);

            // Disable other options
            m_utm.setEnabled("createWithALsAndProperties", false);
            m_utm.setEnabled("createWithALsAndUserProperties", false);
            //select only als
            m_utm.setSelected("createWithOnlyALs",true);
            setQuickCreateGroupSelection(new String[] { "createWithOnlyALs" });
            // version 6.1 but not 6.1.1 (disables auto update checkbox)
        } else if (version.startsWith("6.1") //$NON-NLS-1$
                && !version.startsWith("6.1.1")) { //$NON-NLS-1$

            // Properties options are enabled here, but auto-update and create-from-solution stay
            // disabled.
            m_utm.setEnabled("AutoUpdateCheckBox", false); //$NON-NLS-1$

            // Disable Option -- create from solution
            m_utm.setEnabled("createFromSolution", false);

            // ALS only
            m_utm.setEnabled("createWithOnlyALs", true);
            // ALs & Properties
            m_utm.setEnabled("createWithALsAndProperties", true);
            // ALs and user Properties
            m_utm.setEnabled("createWithALsAndUserProperties", true);
            //select only als
            m_utm.setSelected("createWithOnlyALs",true);
            setQuickCreateGroupSelection(new String[] { "createWithOnlyALs" });

        } else {// version is 6.1.1 or other
            // ALS only
            m_utm.setEnabled("createWithOnlyALs", true);
            //select only als
            m_utm.setSelected("createWithOnlyALs",true);
            // ALs-only is the default selection; it is replaced below only if a usable solution is
            // found.
            setQuickCreateGroupSelection(new String[] { "createWithOnlyALs" });
            // ALs & Properties
            m_utm.setEnabled("createWithALsAndProperties", true);
            // ALs and user Properties
            m_utm.setEnabled("createWithALsAndUserProperties", true);
            //disable auto-update
            m_utm.setEnabled("AutoUpdateCheckBox",false);
            // Auto-update is re-enabled for every version in this branch except 6.1.1.
            if (!version.startsWith("6.1.1")) { //$NON-NLS-1$
	            // Enable Auto Update
	            m_utm.setEnabled("AutoUpdateCheckBox",true);

            }
            // disable create from solution by default
            m_utm.setEnabled("createFromSolution", false);

            /**
             * There may not be any Solution exposed, then we
             * need to disable create from solution.
             */
            try {

                // Reading the solution may throw; the exception is logged and create-from-solution
                // stays disabled.
                MetamergeConfig meta = m_selectedConfigInstance.getConfiguration();
                SolutionInterface solution = meta.getSolutionInterface();

                if (solution != null) {
                	BaseConfiguration bc = solution;
                    // A disabled solution is only logged, so ALs-only remains selected.
                    if (bc.getEnabled()) {

                        this.m_containerConfig = solution.getExposedAssemblyLines();
                        if ((m_containerConfig != null)
                                && (m_containerConfig.size() > 0)) {
                            // Create-from-solution is enabled and selected only when the enabled
                            // solution exposes at least one assembly line.
                            m_utm.setEnabled("createFromSolution", true);
                            m_utm.setSelected("createFromSolution",true);
                            setQuickCreateGroupSelection(new String[] { "createFromSolution" });
                        }
                    } else {
                        logger
                                .log(Level.WARNING, AMCUtils
                                        .getTMSLogMessage(
                                                "SOLUTION.IS.DISABLED", //$NON-NLS-1$
                                                        m_selectedConfigInstance
                                                                .getConfigId()));
                    }

                }
            } catch (Exception e) {
                logger.log(Level.WARNING, AMCUtils.getTMSLogMessage("CREATE_CV.UNABLE_TO_READ_SOLUTION"), e); //$NON-NLS-1$

            }

        }

        // Redraws the option group so the enable and select changes made above become visible.
        m_utm.refreshElement("QuickCreateOptionGroup"); //$NON-NLS-1$


    }

    /**
     * Launch Load Reload Panel if needed.
     *
     */
    private void launchLoadReloadPanel() {
        // Stores the server dropdown so m_sTDIServers holds the currently shown server before it
        // is passed on.
        m_utm.storeElement("Servers"); //$NON-NLS-1$
        // This local variable hides the wizard field of the same name, so the wizard bean is not
        // affected.
        LoadReloadBean cBean = null;

        try {
            cBean = new LoadReloadBean();
            Properties myProperties = new Properties();
            myProperties.put("@Load_Reload_Panel", "HELPTYPE:eclipse;HELPPLUGIN:"	 //$NON-NLS-1$
                    + AMCConstants.AMC_HELP_PLUGIN_NAME);

            // The load/reload panel is created as a child of this panel's task manager.
            UserTaskManager utm = new UserTaskManager(
                    "com.ibm.di.amc.configadm.LoadReload", //$NON-NLS-1$
                    myProperties,
                    "Load_Reload_Panel", //$NON-NLS-1$
                    new DataBean[] { cBean }, null, m_utm);

            utm.addTaskActionListener(cBean);
            cBean.setUTM(utm);
            cBean.setUserContext(m_userContext);

            cBean.load();
            try {
                // Errors while preselecting the server are only logged, so the panel still opens.
                cBean.getServersList();
                cBean.setServers(this.m_sTDIServers);
            } catch (Exception  e) {
                logger.log(Level.WARNING, "", e); //$NON-NLS-1$
            }

            // After invoke, the loaded configs are re-read for the same server ID, and the
            // selection resets to the first config.
            utm.invoke();

            // refresh the loaded configs.
            m_vLoadedConfigInstances = TDISessionFactory
                    .getInstance().getLoadedConfigsForServer(
                            m_selectedServerId);
            if (m_vLoadedConfigInstances != null
                    && m_vLoadedConfigInstances.size() > 0) {
                m_selectedConfigInstance = (ConfigInstance) m_vLoadedConfigInstances
                        .elementAt(0);
                try {
                    m_sRunningConfigs = m_selectedConfigInstance
                            .getConfigId();
                } catch (Exception ex) {
                    logger.log(Level.WARNING, "", ex);//$NON-NLS-1$
                }
            } else {
                m_selectedConfigInstance = null;
            }

            // prepare the quick create options.
            prepareQuickCreateOptions();

            m_utm.refreshAllElements();

        } catch (Exception ex) {
            // Any other failure is logged and leaves the earlier config selection in place.
            cBean = null;
            logger.log(Level.WARNING, "", ex); //$NON-NLS-1$
        }
    }

    /**
     * Returns if the server is running.
     *
     * @return true if a session exists for the server
     */
    private boolean IsServerRunning(String serverID) {
        // A server counts as running when the session factory returns a session for its ID; only
        // the load-link enablement uses this check.
        boolean isRunning = false;
        Session session = TDISessionFactory.getInstance()
                .getSessionForServer(serverID);
        if (null != session)
            isRunning = true;
        return isRunning;
    }
}
