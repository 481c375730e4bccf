// Stand-in for the integration server API: exports a local listener so the server can call it back.
package com.ibm.di.api.remote.impl;

import com.ibm.di.api.DIException;
import com.ibm.di.api.remote.AssemblyLineListener;
import com.ibm.di.entry.Entry;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import stubs.tdi.Loopback;

public class AssemblyLineListenerBase implements AssemblyLineListener {
    private final AssemblyLineListener target;
    private final boolean unexportWhenFinished;

    private AssemblyLineListenerBase(AssemblyLineListener target, boolean unexportWhenFinished) {
        this.target = target;
        this.unexportWhenFinished = unexportWhenFinished;
    }

    /** An exported listener passing the calls on to target. */
    public static AssemblyLineListener createInstance(AssemblyLineListener target, boolean unexportWhenFinished)
            throws RemoteException {
        AssemblyLineListenerBase l = new AssemblyLineListenerBase(target, unexportWhenFinished);
        return (AssemblyLineListener) UnicastRemoteObject.exportObject(l, 0, Loopback.FACTORY, Loopback.FACTORY);
    }

    public void assemblyLineCycleDone(Entry work) throws DIException, RemoteException {
        target.assemblyLineCycleDone(work);
    }

    public void assemblyLineFinished() throws DIException, RemoteException {
        try {
            target.assemblyLineFinished();
        } finally {
            if (unexportWhenFinished) UnicastRemoteObject.unexportObject(this, false);
        }
    }

    public void messageLogged(String message) throws DIException, RemoteException {
        target.messageLogged(message);
    }
}
