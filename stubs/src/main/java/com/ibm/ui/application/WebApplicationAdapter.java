// Stand-in for the panel host: base of the panels the console opens.
package com.ibm.ui.application;

import com.ibm.aui.UserContext;

public class WebApplicationAdapter {
    protected UserContext m_userContext;

    public void render(String mode) {}
    public void destroy() {}
    public UserContext getUserContext() { return m_userContext; }
    public void setUserContext(UserContext uc) { m_userContext = uc; }

    /** The request of the signed-in user: its isUserInRole answers from the user's roles. */
    public Object getRequest() {
        UserContext uc = getUserContext();
        return uc == null ? null : uc.getRequest();
    }
}
