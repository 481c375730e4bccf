// Stand-in for the panel host: a pressed button, menu item or row action, or CANCEL.
package com.ibm.ui.framework;

public class TaskActionEvent extends java.util.EventObject {
    private final String command, elementName;

    public TaskActionEvent(Object source, String command, String elementName) {
        super(source);
        this.command = command;
        this.elementName = elementName;
    }
    public String getActionCommand() { return command; }
    /** The button or menu item pressed, or the table of a row action. */
    public String getElementName() { return elementName; }
}
