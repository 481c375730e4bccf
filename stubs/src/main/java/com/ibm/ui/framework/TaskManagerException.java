// Stand-in for the panel host: a panel definition that cannot be read.
package com.ibm.ui.framework;

public class TaskManagerException extends Exception {
    public TaskManagerException(String message, Throwable cause) { super(message, cause); }
}
