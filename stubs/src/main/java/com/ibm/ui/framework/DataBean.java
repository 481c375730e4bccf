// Stand-in for the panel host: a bean whose properties back a panel's elements.
package com.ibm.ui.framework;

public interface DataBean {
    void load();
    void verifyChanges() throws IllegalUserDataException;
    void save();
    Capabilities getCapabilities();
}
