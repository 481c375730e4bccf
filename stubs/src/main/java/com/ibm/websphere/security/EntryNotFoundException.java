// Stand-in for the application server's user registry: no such user.
package com.ibm.websphere.security;

public class EntryNotFoundException extends Exception {
    public EntryNotFoundException(String message) {
        super(message);
    }
}
