// Stand-in for the panel host: told when an element set to notify has been stored.
package com.ibm.ui.framework;

public interface TaskNotifyCompleteListener extends java.util.EventListener {
    void taskCompleted(TaskNotifyCompleteEvent event);
}
