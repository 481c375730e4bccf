// Stand-in for the panel host: a table column (name, heading).
package com.ibm.ui.framework;

public class ColumnDescriptor {
    private final String title;

    public ColumnDescriptor(String name, String title) { this.title = title; }
    public String getTitle() { return title; }
}
