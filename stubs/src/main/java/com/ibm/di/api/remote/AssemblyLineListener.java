// Stand-in for the integration server API: callbacks of a run started with a listener.
package com.ibm.di.api.remote;

import com.ibm.di.api.DIException;
import com.ibm.di.entry.Entry;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface AssemblyLineListener extends Remote {
    void assemblyLineCycleDone(Entry work) throws DIException, RemoteException;
    void assemblyLineFinished() throws DIException, RemoteException;
    void messageLogged(String message) throws DIException, RemoteException;
}
