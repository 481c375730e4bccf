// Stand-in for the integration server API: bound as "SessionFactory" in the server's RMI registry.
package com.ibm.di.api.remote;

import com.ibm.di.api.DIException;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface SessionFactory extends Remote {
    Session createSession() throws RemoteException, DIException;
    /** Signs in with a server user; a wrong name or password throws DIException. */
    Session createSession(String user, String password) throws RemoteException, DIException;
}
