/*
 * Holds one console user's name, password, locale, IP address, role string and admin flag as plain
 * mutable properties. The constructor sets only the name through setUserName, so every other
 * string stays null and the admin flag stays false until its setter is called. No setter checks
 * its argument.
 */
package com.ibm.di.console.UserManagement;

public class User {
    
    private String userName;
    private String userPasswd;
    private String userLocale;
    private String userIPAddress;
    private String userRole;
    /**
     * Kept apart from userRole: setting one never changes the other, so callers must keep the two
     * consistent.
     */
    private boolean isAdmin;
    
    public boolean isAdmin() {
        return this.isAdmin;
    }
    
    public void setAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }
    
    public User( String name) {
        this.setUserName(name);
    }
    public void setUserName( String name) {
        this.userName = name;
    }
    public String getUserName() {
        return (this.userName);
    }
    
    public void setUserPasswd(String passwd) {
        this.userPasswd = passwd;
    }
    public String getUserPasswd() {
        return (this.userPasswd);
    }
    
    public void setUserLocale(String locale) {
        this.userLocale = locale;
    }
    public String getUserLocale() {
        return (this.userLocale);
    }
    
    public void setUserIPAddress( String ipAddress) {
        this.userIPAddress = ipAddress;
    }
    public String getUserIPAddress() {
        return (this.userIPAddress);
    }
    
    public String getUserRole() {
        return (this.userRole);
    }
    
    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
    
}
