package com.ibm.di.amc.configadm;

import com.ibm.di.amc.util.AMCConstants;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.di.amc.util.AMCWebApplicationAdapter;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.UserTaskManager;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class QuickCreatePanel extends AMCWebApplicationAdapter implements
        TaskActionListener {
    /**
     * Initialize loggers
     */
    private static final Logger logger = Logger
            .getLogger(QuickCreatePanel.class.getName());

    /**
     * Auiml file that need to be loaded
     */
    private static final String AUIML_FILE_NAME = "com.ibm.di.amc.configadm.QuickCreate"; //$NON-NLS-1$

    /**
     * Panel to be used for loading elements
     */
    private static final String AUIML_MAIN_PANEL = "QuickCreatePanel"; //$NON-NLS-1$

    /**
     * Creating a local reference for UserTasManager so as to use the access the
     * framework API's.
     */
    private UserTaskManager m_utm = null;

    /**
     * Creating a local reference for UserTasManager so as to use the access the
     * parent framework API's.
     */
    private UserTaskManager parentUTM = null;

    /**
     * Referene for bean class .
     */
    private QuickCreateBean cBean;

    /**
     * Rendering always rebuilds the bean and the task manager from scratch.
     */
    @Override
	public void render(String arg0) {
    	init();
    }

    /**
     *
     * This method gets all the attributes from the previous portlet as a
     * UserContext Loads the bean object which in turns creates the required
     * user task manager
     */
    public void init() {
        // The user must be initialised first, because the bean below receives m_userContext.
        initUser(getUserContext());
        try {
            // create a new latest bean
            cBean = new QuickCreateBean();
            // Properties passed for Help feature for eclipse
            Properties myProperties = new Properties();

            myProperties.put("@QuickCreatePanel", //$NON-NLS-1$
                    "HELPTYPE:eclipse;HELPPLUGIN:" //$NON-NLS-1$
                            + AMCConstants.AMC_HELP_PLUGIN_NAME);
            // parentUTM must be set through setParentUTM before rendering, otherwise the panel is
            // created with a null parent.
            m_utm = new UserTaskManager(AUIML_FILE_NAME,
                    myProperties, AUIML_MAIN_PANEL,
                    new DataBean[] { cBean }, null, parentUTM);
            // Add a task Action Listener the Primary bean
            m_utm.addTaskActionListener(cBean);
            // The bean needs the task manager and user context before load(), which enables and
            // disables elements through them.
            cBean.setM_utm(m_utm);
            cBean.setM_userContext(m_userContext);

            // Load the initial parameters for the panel elements onto the panel
            cBean.load();

            // invoke usertaskmanager.
            m_utm.invoke();

        } catch (Exception ex) {
            logger.log(
                            Level.SEVERE,
                            AMCUtils
                                    .getTMSLogMessage(
                                            "CONFIGVIEWREPORTBEAN.ERROR_INITIALIZING_BEAN", //$NON-NLS-1$
                                            new String[] { ex.getMessage(),
                                                    QuickCreateBean.class.getName() }),
                            ex);

            // If setup fails, the panel is torn down instead of being shown half-built.
            destroy();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.ui.framework.TaskActionListener#actionPerformed(com.ibm.ui.framework.TaskActionEvent)
     */
    public void actionPerformed(TaskActionEvent event) {
        String actionCommand = event.getActionCommand();
        // CANCEL and COMPLETE both close the panel; other commands are ignored here. The
        // comparison is case-sensitive.
        if (actionCommand.compareTo("CANCEL") == 0) {
            destroy();
            return;
        } else if (actionCommand.compareTo("COMPLETE") == 0) {
            destroy();
            return;
        }
    }

    public void setParentUTM(UserTaskManager parentUTM) {
        this.parentUTM = parentUTM;
    }
}
