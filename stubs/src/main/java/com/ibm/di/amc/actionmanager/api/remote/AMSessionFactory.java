// Stand-in for the Action Manager API: the remote factory bound as AM_Session_Factory.
package com.ibm.di.amc.actionmanager.api.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface AMSessionFactory extends Remote {
    AMSession createSession(String clientInfo) throws RemoteException;
}
