// Stand-in for the integration server API: parameters handed to an assembly line run.
package com.ibm.di.server;

import com.ibm.di.entry.Entry;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TaskCallBlock implements Serializable {
    private String operation;
    private Entry initialWorkEntry, operationInitParams;
    private final Map<String, Object> props = new HashMap<>();

    public void setALOperation(String op) { operation = op; }
    public String getALOperation() { return operation; }
    public void setInitialWorkEntry(Entry e) { initialWorkEntry = e; }
    public Entry getInitialWorkEntry() { return initialWorkEntry; }
    public void setOperationInitParams(Entry e) { operationInitParams = e; }
    public Entry getOperationInitParams() { return operationInitParams; }
    public void setProperty(String name, Object value) { props.put(name, value); }
    public Object getProperty(String name) { return props.get(name); }
}
