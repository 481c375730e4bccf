// Stand-in for the application server's user registry: the registry could not answer.
package com.ibm.websphere.security;

public class CustomRegistryException extends Exception {
    public CustomRegistryException(String message, Throwable cause) {
        super(message, cause);
    }
}
