// Stand-in for the integration server API: the property stores of a config instance.
package com.ibm.di.api.remote;

import com.ibm.di.api.DIException;
import com.ibm.di.config.interfaces.BaseConfiguration;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

public interface TDIProperties extends Remote {
    List<String> getPropertyStoreNames() throws RemoteException, DIException;
    /** The store holding passwords, or null. */
    BaseConfiguration getPasswordStore() throws RemoteException, DIException;
    String[] getPropertyStoreKeys(String store) throws RemoteException, DIException;
    Object getProperty(String store, String key) throws RemoteException, DIException;
    boolean isPropertyEncrypted(String store, String key) throws RemoteException, DIException;
    void setProperty(String store, String key, String value, boolean encrypt) throws RemoteException, DIException;
    void removeProperty(String store, String key) throws RemoteException, DIException;
    /** Writes changed stores to their files. */
    void commit() throws RemoteException, DIException;
}
