// Stand-in for the application server's user registry, found under the JNDI name "UserRegistry".
package com.ibm.websphere.security;

import java.rmi.RemoteException;
import java.util.List;

public interface UserRegistry {
    /** Users matching the pattern ('*' matches any run of characters); limit 0 means all. */
    Result getUsers(String pattern, int limit) throws CustomRegistryException, RemoteException;

    List<String> getGroupsForUser(String userName)
            throws EntryNotFoundException, CustomRegistryException, RemoteException;
}
