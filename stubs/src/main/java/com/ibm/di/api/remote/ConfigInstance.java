// Stand-in for the integration server API: a configuration loaded and running on the server.
package com.ibm.di.api.remote;

import com.ibm.di.api.DIException;
import com.ibm.di.config.interfaces.MetamergeConfig;
import com.ibm.di.server.TaskCallBlock;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ConfigInstance extends Remote {
    String getConfigId() throws RemoteException, DIException;
    MetamergeConfig getConfiguration() throws RemoteException, DIException;
    String[] getAssemblyLinesNames() throws RemoteException, DIException;
    /** The running assembly lines, named "AssemblyLines/<name>". */
    AssemblyLine[] getAssemblyLines() throws RemoteException, DIException;
    TDIProperties getTDIProperties() throws RemoteException, DIException;
    AssemblyLine startAssemblyLine(String name) throws RemoteException, DIException;
    AssemblyLine startAssemblyLine(String name, TaskCallBlock tcb) throws RemoteException, DIException;
    /** With synchronous set the call returns when the run has finished. */
    AssemblyLine startAssemblyLine(String name, TaskCallBlock tcb, AssemblyLineListener listener,
        boolean sendEntries, boolean synchronous) throws RemoteException, DIException;
    void reload() throws RemoteException, DIException;
    void stop() throws RemoteException, DIException;
}
