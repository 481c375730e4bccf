// Stand-in for the panel host: thrown by bean setters and verifyChanges() to keep the panel open.
package com.ibm.ui.framework;

public class IllegalUserDataException extends RuntimeException {
    public IllegalUserDataException() {}
    public IllegalUserDataException(String message) { super(message); }
}
