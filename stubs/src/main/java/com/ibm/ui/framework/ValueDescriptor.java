// Stand-in for the panel host: one choice of a combo or list (name = value id, title = shown text).
package com.ibm.ui.framework;

public class ValueDescriptor {
    private final String name, title;

    public ValueDescriptor(String name, String title) { this.name = name; this.title = title; }
    public String getName() { return name; }
    public String getTitle() { return title; }
}
