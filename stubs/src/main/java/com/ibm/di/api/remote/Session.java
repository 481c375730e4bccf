// Stand-in for the integration server API: a client's session with the server.
package com.ibm.di.api.remote;

import com.ibm.di.api.DIException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

public interface Session extends Remote {
    ServerInfo getServerInfo() throws RemoteException, DIException;
    String getConfigFolderPath() throws RemoteException, DIException;
    /** Configuration files under the config folder, as paths relative to it. */
    ArrayList<String> listAllConfigurations() throws RemoteException, DIException;
    ConfigInstance[] getConfigInstances() throws RemoteException, DIException;
    /** The running instance with this id, or null. */
    ConfigInstance getConfigInstance(String configId) throws RemoteException, DIException;
    ConfigInstance startConfigInstance(String path) throws RemoteException, DIException;
    /**
     * Starts the configuration file (absolute or relative to the config folder). A missing or
     * wrong password of a protected configuration throws PasswordException; the flag is not used.
     */
    ConfigInstance startConfigInstance(String path, boolean flag, String password)
        throws RemoteException, DIException;
    /**
     * Starts under a run name (the instance id; else the path relative to the folder) with store
     * file overrides "Store=file,Store2=file2" (null for none).
     */
    ConfigInstance startConfigInstance(String path, boolean flag, String password, String runName,
        String storeOverrides) throws RemoteException, DIException;
    SystemLog getSystemLog() throws RemoteException, DIException;
    TombstoneManager getTombstoneManager() throws RemoteException, DIException;
    void shutDownServer() throws RemoteException, DIException;
}
