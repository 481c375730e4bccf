// Stand-in for the panel host: told when the selection of a watched element has changed and been stored.
package com.ibm.ui.framework;

public interface TaskSelectionListener extends java.util.EventListener {
    void selectionChanged(TaskSelectionEvent event);
}
