// Stand-in for the lightweight container's role map, answering from the users file (stubs.security.UsersFile).
package com.ibm.lwi.security.rolemap;

import com.ibm.lwi.security.exceptions.RoleMappingException;
import com.ibm.lwi.security.interfaces.IRoleMapRepository;
import stubs.security.UsersFile;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class RoleMapRepository implements IRoleMapRepository {
    public static IRoleMapRepository getDefaultImpl() {
        return new RoleMapRepository();
    }

    /** Roles of the user; none for a user not in the file. */
    public String[] getRolesByUser(String user) throws RoleMappingException {
        return read().getOrDefault(user, List.of()).toArray(new String[0]);
    }

    public String[] getUsersByRole(String role) throws RoleMappingException {
        return read().entrySet().stream().filter(e -> e.getValue().contains(role))
                .map(Map.Entry::getKey).toArray(String[]::new);
    }

    private static Map<String, List<String>> read() throws RoleMappingException {
        try {
            return UsersFile.read();
        } catch (IOException e) {
            throw new RoleMappingException(e.getMessage(), e);
        }
    }
}
