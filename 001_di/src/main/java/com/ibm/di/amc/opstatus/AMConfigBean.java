package com.ibm.di.amc.opstatus;

import com.ibm.aui.UserContext;
import com.ibm.ui.framework.Capabilities;
import com.ibm.ui.framework.DataBean;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TaskActionListener;
import com.ibm.ui.framework.TaskNotifyCompleteEvent;
import com.ibm.ui.framework.TaskNotifyCompleteListener;
import com.ibm.ui.framework.UserTaskManager;

/**
 * Lists the Action Manager rules of a config view with their status.
 */
public class AMConfigBean implements DataBean, TaskActionListener, TaskNotifyCompleteListener {
    private UserTaskManager m_utm;
    private UserContext m_userContext;

    public void setUTM(UserTaskManager utm) { m_utm = utm; }
    public void setUserContext(UserContext uc) { m_userContext = uc; }
    public void load() { }
    public void verifyChanges() throws IllegalUserDataException { }
    public void save() { }
    public Capabilities getCapabilities() { return null; }
    public void actionPerformed(TaskActionEvent event) { }
    public void taskCompleted(TaskNotifyCompleteEvent event) { }
}
