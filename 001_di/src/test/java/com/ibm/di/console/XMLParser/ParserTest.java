/*
 * Parses XML resources and small inline documents with the console's SAX content handlers and
 * checks the objects they fill. These are the application registry, one management component with
 * its tasks and roles, its navigation tree before and after pruning by a role, and the session and
 * web application settings. The navigation handler needs a component already filled from
 * Servers.xml, so nav parses that file first on every call.
 */
package com.ibm.di.console.XMLParser;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.di.console.Configuration.SessionMgmt;
import com.ibm.di.console.Container.Container;
import com.ibm.di.console.Container.FolderContainer;
import com.ibm.di.console.MgmtComponent.MgmtComponent;
import com.ibm.di.console.MgmtComponent.MgmtComponentTask;
import com.ibm.di.console.MgmtComponent.SecurityRoles;
import java.io.StringReader;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import javax.xml.parsers.SAXParserFactory;
import org.junit.jupiter.api.Test;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

class ParserTest {
    /** Parses a resource path, or the document itself when it starts with '<'. */
    static void parse(String doc, ContentHandler h) throws Exception {
        XMLReader r = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        r.setContentHandler(h);
        // Resource paths are read from the classpath root, so "console/Servers.xml" becomes
        // "/console/Servers.xml".
        r.parse(doc.startsWith("<") ? new InputSource(new StringReader(doc))
            : new InputSource(ParserTest.class.getResourceAsStream("/" + doc)));
    }

    static MgmtComponent servers() throws Exception {
        // Starts with an empty name; the parse fills in the name and the rest, as the next tests
        // check.
        MgmtComponent c = new MgmtComponent("");
        parse("console/Servers.xml", new MgmtComponentContentHandler(c));
        return c;
    }

    static MgmtComponentNavContentHandler nav(String role) throws Exception {
        MgmtComponentNavContentHandler h = new MgmtComponentNavContentHandler(servers(), Locale.ENGLISH);
        parse("console/ServersNav.xml", h);
        // A null role keeps the full tree; otherwise a role set holding just that role prunes it.
        if (role != null) {
            SecurityRoles r = new SecurityRoles();
            r.addSecurityRole(role);
            h.updateByRoles(r);
        }
        return h;
    }

    static String tree(Container c) {
        // Tasks print their display name; folders add their children in brackets, comma-separated,
        // e.g. "Servers[Manage[List servers]]".
        return !(c instanceof FolderContainer) ? c.getDisplayName() : c.getDisplayName() + ((FolderContainer) c)
            .getContainerList().stream().map(o -> tree((Container) o)).collect(Collectors.joining(",", "[", "]"));
    }

    @Test
    void registryListsComponentsEnabledOnlyByOn() throws Exception {
        ApplicationContentHandler h = new ApplicationContentHandler();
        parse("console/AppReg.xml", h);
        // Components keep file order: index 0 is servers and index 1 is logs.
        MgmtComponent s = (MgmtComponent) h.getMgmtComponents().get(0), l = (MgmtComponent) h.getMgmtComponents().get(1);
        assertEquals(List.of("servers", "console/Servers.xml", "console/ServersNav.xml", true),
            List.of(s.getComponentName(), s.getComponentFile(), s.getNavigationFile(), s.isEnabled()));
        assertEquals(List.of(2, "logs", false), List.of(h.getMgmtComponents().size(), l.getComponentName(), l.isEnabled()));
    }

    @Test
    void componentRenamesProviderTaskAndMergesRoles() throws Exception {
        MgmtComponent c = servers();
        assertEquals("servers console.nav SERVERS example.ServerRoles [admin, user]", c.getComponentName() + " "
            + c.getResourceFile() + " " + c.getDisplayNameKey() + " " + c.getRoleInterface() + " " + c.getSecurityRoles().getRolesList());
        // The task is found only as listservers, and its roles come out as [user, admin], in a
        // different order from the component's [admin, user].
        MgmtComponentTask t = c.getTask("listservers");
        assertNull(c.getTask("list"));
        assertEquals("LIST example.ListServers [user, admin]", t.getDisplayNameKey() + " " + t.getImplClassName() + " " + t.getSecurityRoles().getRolesList());
        assertEquals("[admin]", c.getTask("add").getSecurityRoles().getRolesList().toString());
    }

    @Test
    void taskNeedsEarlierProvider() {
        // The document starts with '<', so it is parsed directly; task t refers to provider p,
        // which was never declared before it.
        assertThrows(SAXException.class, () -> parse("<mgmt-component><task name='t' task-provider-ref='p'/></mgmt-component>",
            new MgmtComponentContentHandler(new MgmtComponent(""))));
    }

    @Test
    void navigationTreeIsPrunedByRoles() throws Exception {
        // Without a role the whole tree is kept. The user role drops the Administration folder,
        // and the guest role leaves nothing, so the root is null.
        assertEquals("Servers[Manage[List servers,Administration[Add server]]]", tree(nav(null).getFolderContainer()));
        assertEquals("Servers[Manage[List servers]]", tree(nav("user").getFolderContainer()));
        assertNull(nav("guest").getFolderContainer());
    }

    @Test
    void navigationRejectsUnknownTask() throws Exception {
        MgmtComponent c = servers();
        // Referring to task x, which the component does not define, makes the parse fail.
        assertThrows(SAXException.class, () -> parse("<mgmt-component-nav><mgmt-component-task ref='x'/></mgmt-component-nav>",
            new MgmtComponentNavContentHandler(c, Locale.ENGLISH)));
    }

    @Test
    void sessionAndWebAppSettings() throws Exception {
        SessionMgmt s = new SessionMgmt();
        parse("console/SessionMgmt.xml", new SessionMgmtContentHandler(s));
        // SessionMgmt.xml gives timeout 30, 3 reauth chances and invalidation on.
        assertEquals(List.of(30, 3, true), List.of(s.getSessionTimeout(), s.getReauthChances(), s.shouldInvalidateSession()));
        WebAppInfoContentHandler w = new WebAppInfoContentHandler();
        parse("console/WebAppInfo.xml", w);
        assertEquals(1.5, w.getWebAppInfo().getAppVersion());
        assertTrue(w.getWebAppInfo().isSSLPackage());
    }
}
