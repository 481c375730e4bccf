// Stand-in for the Action Manager API: live status of the Action Manager.
package com.ibm.di.amc.actionmanager.api.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface AMInfo extends Remote {
    /** Boot time in milliseconds since the epoch. */
    long getAMBootTime() throws RemoteException;

    AMThreadStatistics[] getAMThreadStatistics() throws RemoteException;

    /** Triggers fired within the last given number of seconds. */
    AMTriggerDetails[] getAMTriggeredTriggers(long seconds) throws RemoteException;
}
