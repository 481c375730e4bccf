// Stand-in for the integration server API: tombstones of finished runs, most recent first.
package com.ibm.di.api.remote;

import com.ibm.di.api.DIException;
import com.ibm.di.api.Tombstone;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;

public interface TombstoneManager extends Remote {
    Tombstone[] getAssemblyLineTombstones(String component, String configId) throws RemoteException, DIException;
    Tombstone[] getAssemblyLineTombstones(String component, String configId, int max)
        throws RemoteException, DIException;
    Tombstone getTombstone(String guid) throws RemoteException, DIException;
    boolean deleteTombstone(String guid) throws RemoteException, DIException;
    /** The delete calls return how many were deleted. */
    int deleteALTombstones(String component, String configId) throws RemoteException, DIException;
    int deleteALTombstones(String component, String configId, Date from, Date to) throws RemoteException, DIException;
    int keepMostRecentALTombstones(String component, String configId, int keep) throws RemoteException, DIException;
}
