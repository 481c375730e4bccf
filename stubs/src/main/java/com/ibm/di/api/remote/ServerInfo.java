// Stand-in for the integration server API: facts about the running server.
package com.ibm.di.api.remote;

import com.ibm.di.api.DIException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;

public interface ServerInfo extends Remote {
    String getServerID() throws RemoteException, DIException;
    String getServerVersion() throws RemoteException, DIException;
    String getHostName() throws RemoteException, DIException;
    String getIPAddress() throws RemoteException, DIException;
    String getOperatingSystem() throws RemoteException, DIException;
    Date getServerBootTime() throws RemoteException, DIException;
}
