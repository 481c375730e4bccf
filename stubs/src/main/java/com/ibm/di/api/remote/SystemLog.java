// Stand-in for the integration server API: the log files written by assembly line runs.
package com.ibm.di.api.remote;

import com.ibm.di.api.DIException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;

/** Log file names are the line name and a 29-character time suffix; lists run oldest first. */
public interface SystemLog extends Remote {
    String[] getALLogFileNames(String configId, String al) throws RemoteException, DIException;
    /** Logs written before the date. */
    String[] getALLogFileNames(String configId, String al, Date olderThan) throws RemoteException, DIException;
    String[] getALLogFileNames(String configId, String al, Date from, Date to) throws RemoteException, DIException;
    /** The most recent count logs. */
    String[] getALLogFileNames(String configId, String al, int count) throws RemoteException, DIException;
    String getALLog(String configId, String al, String fileName) throws RemoteException, DIException;
    void cleanOldALLogs(String configId, String al, Date olderThan) throws RemoteException, DIException;
    void cleanOldALLogs(String configId, String al, int keepRecent) throws RemoteException, DIException;
    /** Deletes the named logs; returns the names not deleted, comma separated ("" when none). */
    String cleanALLogs(String configId, String al, String[] fileNames) throws RemoteException, DIException;
}
