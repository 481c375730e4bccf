// Stand-in for the integration server API: a work entry, attributes by name in insertion order.
package com.ibm.di.entry;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class Entry implements Serializable {
    private final Map<String, Attribute> attrs = new LinkedHashMap<>();

    public void addAttributeValue(String name, Object value) {
        attrs.computeIfAbsent(name, Attribute::new).values.add(value);
    }

    public Attribute getAttribute(String name) { return attrs.get(name); }
    public String[] getAttributeNames() { return attrs.keySet().toArray(new String[0]); }
    /** The attribute names. */
    public Collection<String> getAttributeCollection() { return attrs.keySet(); }
    public int size() { return attrs.size(); }

    public Object getObject(String name) {
        Attribute a = attrs.get(name);
        return a == null || a.size() == 0 ? null : a.getValue(0);
    }

    public String getString(String name) {
        Object o = getObject(name);
        return o == null ? null : o.toString();
    }

}
