// Stand-in for the integration server API: a named attribute with its values.
package com.ibm.di.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Attribute implements Serializable {
    private final String name;
    final List<Object> values = new ArrayList<>();

    public Attribute(String name) { this.name = name; }

    public String getName() { return name; }
    public int size() { return values.size(); }
    public Object getValue(int i) { return values.get(i); }
}
