// Stand-in for the integration server API: error raised by the server.
package com.ibm.di.api;

public class DIException extends Exception {
    public DIException(String msg) { super(msg); }
}
