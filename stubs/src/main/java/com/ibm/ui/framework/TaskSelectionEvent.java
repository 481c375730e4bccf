// Stand-in for the panel host: the selection of an element has changed and been stored into its bean.
package com.ibm.ui.framework;

public class TaskSelectionEvent extends java.util.EventObject {
    private final String elementName;

    public TaskSelectionEvent(Object source, String elementName) { super(source); this.elementName = elementName; }
    public String getElementName() { return elementName; }
}
