// Stand-in for the panel host: a table column (name, heading).
package com.ibm.ui.framework;

public class ColumnDescriptor {
    private final String name, title;

    public ColumnDescriptor(String name, String title) { this.name = name; this.title = title; }
    public String getName() { return name; }
    public String getTitle() { return title; }
}
