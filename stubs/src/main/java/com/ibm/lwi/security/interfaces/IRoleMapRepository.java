// Stand-in for the lightweight container's role map: users to roles.
package com.ibm.lwi.security.interfaces;

import com.ibm.lwi.security.exceptions.RoleMappingException;

public interface IRoleMapRepository {
    String[] getRolesByUser(String user) throws RoleMappingException;

    String[] getUsersByRole(String role) throws RoleMappingException;
}
