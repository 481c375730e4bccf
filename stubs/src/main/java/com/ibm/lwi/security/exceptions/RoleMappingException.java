// Stand-in for the lightweight container's role map: the roles could not be read.
package com.ibm.lwi.security.exceptions;

public class RoleMappingException extends Exception {
    public RoleMappingException(String message, Throwable cause) {
        super(message, cause);
    }
}
