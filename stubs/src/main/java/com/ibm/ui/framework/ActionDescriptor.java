// Stand-in for the panel host: a row action of a table cell; its name is the action command fired.
package com.ibm.ui.framework;

public class ActionDescriptor {
    private String name, title;
    private ActionDescriptor[] subactions;

    public ActionDescriptor() {}
    public ActionDescriptor(String name, String title) { this.name = name; this.title = title; }
    public String getName() { return name; }
    public String getTitle() { return title; }
    public void setSubactions(ActionDescriptor[] subactions) { this.subactions = subactions; }
    public ActionDescriptor[] getSubactions() { return subactions; }
    /** The console fires a row action by its name only; a pressed row action selects its row. */
    public void setDefault(boolean b) {}
    public void setSelectionPolicy(int policy) {}
}
