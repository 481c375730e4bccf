// Stand-in for the panel host: one table cell (name, shown text, optional row action menu).
package com.ibm.ui.framework;

public class ItemDescriptor {
    private final String name, title;
    private ActionDescriptor action;

    public ItemDescriptor(String name, String title) { this.name = name; this.title = title; }
    public String getName() { return name; }
    public String getTitle() { return title; }
    public void setAction(ActionDescriptor action) { this.action = action; }
    public ActionDescriptor getAction() { return action; }
    /** The console shows neither hints nor images of cells. */
    public void setHintText(String hint) {}
    public void setImageSrc(String image) {}
}
