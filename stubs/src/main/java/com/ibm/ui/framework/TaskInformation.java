// Stand-in for the panel host: a message shown on a panel (type 1 error, 2 warning, 3 information).
package com.ibm.ui.framework;

public class TaskInformation {
    private final int type;
    private final String title, message;

    public TaskInformation(int type, String title, String message, Object a, Object b, Object c, Object d) {
        this.type = type;
        this.title = title;
        this.message = message;
    }

    @Override
    public String toString() {
        return (type == 1 ? "ERROR" : type == 2 ? "WARNING" : "INFO") + (title == null ? "" : " " + title) + ": " + message;
    }
}
