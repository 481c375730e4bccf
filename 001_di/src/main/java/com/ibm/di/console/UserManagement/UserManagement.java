/*
 * Stores objects in a synchronized Hashtable by string key. Adding under an existing key replaces
 * the old value, get or remove of an absent key returns null, and a null key or value throws
 * NullPointerException.
 */
package com.ibm.di.console.UserManagement;

import java.util.Hashtable;

public class UserManagement {
    
    private Hashtable objectList = new Hashtable();

    public void addObject(String key, Object userObject) {
        objectList.put(key, userObject);
    }
    
    public Object getObject(String key) {
        return(objectList.get(key));
    }
    
    public Object removeObject(String key) {
        return(objectList.remove(key));
    }
}
