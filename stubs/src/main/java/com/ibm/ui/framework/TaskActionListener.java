// Stand-in for the panel host: receives button, menu item and row action commands.
package com.ibm.ui.framework;

public interface TaskActionListener extends java.util.EventListener {
    void actionPerformed(TaskActionEvent event);
}
