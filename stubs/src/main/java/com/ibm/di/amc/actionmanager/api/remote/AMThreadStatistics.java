// Stand-in for the Action Manager API: one thread of the Action Manager.
package com.ibm.di.amc.actionmanager.api.remote;

import java.io.Serializable;

public class AMThreadStatistics implements Serializable {
    private final String name, group, priority, state;

    public AMThreadStatistics(String name, String group, String priority, String state) {
        this.name = name;
        this.group = group;
        this.priority = priority;
        this.state = state;
    }

    public String getThreadName() { return name; }
    public String getThreadGroupName() { return group; }
    public String getThreadPriority() { return priority; }
    public String getThreadState() { return state; }
}
