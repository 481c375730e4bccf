// Stand-in for the integration server API: the record the server keeps of a finished assembly line run.
package com.ibm.di.api;

import com.ibm.di.entry.Entry;
import java.io.Serializable;
import java.util.Date;

public class Tombstone implements Serializable {
    private final String guid, component, configId, errorDescription, userMessage;
    private final Date startTime, createTime = new Date();
    private final int exitCode;
    private final Entry statistics;

    public Tombstone(String guid, String component, String configId, Date startTime, int exitCode,
            String errorDescription, String userMessage, Entry statistics) {
        this.guid = guid; this.component = component; this.configId = configId; this.startTime = startTime;
        this.exitCode = exitCode; this.errorDescription = errorDescription; this.userMessage = userMessage;
        this.statistics = statistics;
    }

    public String getGUID() { return guid; }
    public String getComponentName() { return component; }
    public String getConfigInstanceId() { return configId; }
    public Date getStartTime() { return startTime; }
    public Date getTombstoneCreateTime() { return createTime; }
    public int getExitCode() { return exitCode; }
    public String getErrorDescription() { return errorDescription; }
    public String getUserMessage() { return userMessage; }
    public Entry getStatistics() { return statistics; }
}
