// Stand-in for the integration server API: a configuration's password is missing or wrong.
package com.ibm.di.api.exceptions;

import com.ibm.di.api.DIException;

public class PasswordException extends DIException {
    public PasswordException(String msg) { super(msg); }
}
