// Stand-in for the Action Manager API: a client's session.
package com.ibm.di.amc.actionmanager.api.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface AMSession extends Remote {
    AMInfo getAMInfo() throws RemoteException;
}
