// Stand-in for the Action Manager API: a trigger the Action Manager fired.
package com.ibm.di.amc.actionmanager.api.remote;

import java.io.Serializable;

public class AMTriggerDetails implements Serializable {
    private final String name, description, type, status;
    private final long time;

    public AMTriggerDetails(String name, String description, String type, String status, long time) {
        this.name = name;
        this.description = description;
        this.type = type;
        this.status = status;
        this.time = time;
    }

    public String getTriggerName() { return name; }
    public String getTriggerDescription() { return description; }
    public String getTriggerType() { return type; }
    public String getTriggerStatus() { return status; }
    /** Time fired, in milliseconds since the epoch. */
    public long getTriggeredTime() { return time; }
}
