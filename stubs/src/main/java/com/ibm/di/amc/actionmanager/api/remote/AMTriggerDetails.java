// Stand-in for the Action Manager API: a trigger the Action Manager fired (the stand-in fires none).
package com.ibm.di.amc.actionmanager.api.remote;

public abstract class AMTriggerDetails {
    public abstract String getTriggerName();
    public abstract String getTriggerDescription();
    public abstract String getTriggerType();
    public abstract String getTriggerStatus();
    /** Time fired, in milliseconds since the epoch. */
    public abstract long getTriggeredTime();
}
