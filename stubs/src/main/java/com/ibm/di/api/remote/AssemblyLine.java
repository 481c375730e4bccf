// Stand-in for the integration server API: a running assembly line.
package com.ibm.di.api.remote;

import com.ibm.di.api.DIException;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface AssemblyLine extends Remote {
    String getName() throws RemoteException, DIException;
    Statistics getStatistics() throws RemoteException, DIException;
    void stop() throws RemoteException, DIException;

    /** Counts of a run so far. */
    class Statistics implements Serializable {
        public long start;
        public int cycles, get, add, mod, del, lookup, skip, err;

        public String getMsg() {
            return "cycles=" + cycles + " get=" + get + " add=" + add + " mod=" + mod + " del=" + del
                + " lookup=" + lookup + " skip=" + skip + " err=" + err;
        }
    }
}
