// Stand-in for the panel host: an element the user changed has been stored into its bean.
package com.ibm.ui.framework;

public class TaskNotifyCompleteEvent extends java.util.EventObject {
    private final String elementName, value;

    public TaskNotifyCompleteEvent(Object source, String elementName, String value) {
        super(source);
        this.elementName = elementName;
        this.value = value;
    }
    public String getElementName() { return elementName; }
    public String getValue() { return value; }
}
