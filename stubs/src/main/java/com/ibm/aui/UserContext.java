// Stand-in for the panel host: the signed-in user (name, locale, the object panels keep for it, and
// the request the host hands to the web application adapters).
package com.ibm.aui;

import java.util.Locale;

public class UserContext {
    private final String name;
    private final Locale locale;
    private final Object request;
    private Object userObject;

    public UserContext(String name, Locale locale, Object request) {
        this.name = name;
        this.locale = locale;
        this.request = request;
    }

    public String getName() { return name; }
    public Locale getLocale() { return locale; }
    public Object getRequest() { return request; }
    public Object getUserObject() { return userObject; }
    public void setUserObject(Object o) { userObject = o; }
}
