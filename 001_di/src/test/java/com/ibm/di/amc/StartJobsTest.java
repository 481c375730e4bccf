/*
 * Tests console start-up and its web entry points against the shared fixture, which is started
 * once in @BeforeAll. The tests cover the server rows after start and after a repeated initialize,
 * AppInit with the help plugin key removed, the content-type check of REST init, the export
 * servlet mapping, the welcome portlet include, and property encryption. Servlet and portlet
 * objects are dynamic proxies that answer by method name through Answer and return null for any
 * unmatched call.
 */
package com.ibm.di.amc;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.di.amc.isc.WelcomePage;
import com.ibm.di.amc.util.DBConnectionFactory;
import com.ibm.di.amc.util.StringEncrDecr;
import com.ibm.di.console.servlet.AppInit;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import javax.portlet.PortletConfig;
import javax.portlet.PortletContext;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs A1-A5: start, REST resource, export servlet, welcome portlet, property protection. */
class StartJobsTest {
    @BeforeAll
    static void start() throws Exception {
        ConsoleFixture.start();
    }

    /**
     * Runs a one-value query and returns column 1 of the first row. It commits when auto-commit is
     * off, so no transaction stays open on the shared database.
     */
    private static int count(String sql) throws Exception {
        try (Connection c = DBConnectionFactory.getInstance().getConnection();
                ResultSet rs = c.createStatement().executeQuery(sql)) {
            rs.next();
            int n = rs.getInt(1);
            if (!c.getAutoCommit()) c.commit();
            return n;
        }
    }

    @Test
    void startCreatesTablesAndLocalServerAndStartsAgain() throws Exception {
        int servers = count("SELECT COUNT(*) FROM TDI_SERVER_MASTER");
        assertTrue(count("SELECT COUNT(*) FROM TDI_SERVER_MASTER WHERE HOST = 'localhost'") >= 1);
        // Initializing again from the same properties must not add a server row: the count before
        // and after must match.
        DBConnectionFactory.getInstance().initialize(ConsoleFixture.webRoot.resolve("amc.properties").toString());
        assertEquals(servers, count("SELECT COUNT(*) FROM TDI_SERVER_MASTER"));
    }

    @Test
    void startWithoutTheHelpPluginKeyStillSetsUpTheStores() throws Exception {
        Path props = ConsoleFixture.webRoot.resolve("amc.properties");
        String saved = Files.readString(props);
        // Removes the help plugin line from amc.properties. The (?m) flag makes ^ and $ match at
        // each line.
        Files.writeString(props, saved.replaceAll("(?m)^amc\\.help\\.eclipse\\.plugin=.*$", ""));
        // Cleared so the assertion below shows that init set the property again.
        System.clearProperty("api.truststore");
        // getServerInfo answers from the system property "Server Type". getRealPath resolves into
        // the copied web root, so "/amc.properties" becomes webRoot/amc.properties.
        ServletContext context = proxy(ServletContext.class, (m, a) -> m.equals("getServerInfo") ? System.getProperty("Server Type")
            : m.equals("getRealPath") ? ConsoleFixture.webRoot.resolve(((String) a[0]).replaceFirst("^/", "")).toString() : null);
        try {
            new AppInit().init(proxy(ServletConfig.class, (m, a) -> m.equals("getServletContext") ? context : null));
        } finally {
            // The file is restored even if init throws, because the other tests read the same web
            // root.
            Files.writeString(props, saved);
        }
        assertNotNull(System.getProperty("api.truststore"));
    }

    private static int get(String path, String contentType) throws Exception {
        HttpURLConnection c = (HttpURLConnection) ConsoleFixture.url(path).openConnection();
        // Content-Type is set only when one is given. getResponseCode sends the request.
        if (contentType != null) c.setRequestProperty("Content-Type", contentType);
        return c.getResponseCode();
    }

    @Test
    void restInitAnswersOnlyItsContentType() throws Exception {
        // rest/init answers 200 for its own type "tdi/init" and 415 for any other type.
        assertEquals(200, get("rest/init", "tdi/init"));
        assertEquals(415, get("rest/init", "text/plain"));
    }

    @Test
    void exportServletIsMapped() throws Exception {
        // Any status except 404 shows that the servlet is mapped.
        assertNotEquals(404, get("AMCExportData", null));
    }

    @Test
    void welcomePortletIncludesItsPage() throws Exception {
        StringWriter included = new StringWriter();
        String[] type = new String[1];
        // The dispatcher records the path it includes. The context returns it only for the welcome
        // page path and returns null for any other path.
        PortletRequestDispatcher dispatcher = proxy(PortletRequestDispatcher.class,
                (m, a) -> m.equals("include") ? included.append("/jsp/WelcomePanel.jsp") : null);
        PortletContext context = proxy(PortletContext.class, (m, a) ->
                m.equals("getRequestDispatcher") && a[0].equals("/jsp/WelcomePanel.jsp") ? dispatcher : null);
        PortletConfig config = proxy(PortletConfig.class, (m, a) -> m.equals("getPortletContext") ? context : null);
        // the portal's part: the portlet named in the web application's portlet.xml
        org.w3c.dom.Document xml = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(ConsoleFixture.webRoot.resolve("WEB-INF/portlet.xml").toFile());
        // The class is taken from the first portlet-class element of portlet.xml and created by
        // reflection.
        String portletClass = xml.getElementsByTagName("portlet-class").item(0).getTextContent().trim();
        WelcomePage page = (WelcomePage) Class.forName(portletClass).getDeclaredConstructor().newInstance();
        page.init(config);
        // Every request method returns "text/html". The response keeps the value passed to
        // setContentType in type[0].
        page.doView(proxy(RenderRequest.class, (m, a) -> "text/html"),
                proxy(RenderResponse.class, (m, a) -> m.equals("setContentType") ? type[0] = (String) a[0] : null));
        assertEquals("text/html", type[0]);
        assertEquals("/jsp/WelcomePanel.jsp", included.toString());
    }

    @Test
    void propertyProtectionRoundTrips() {
        String secret = StringEncrDecr.encryptProperty("s3cret");
        assertTrue(secret.startsWith("{encr}"));
        assertEquals("s3cret", StringEncrDecr.decryptProperty(secret));
        // A value without the {encr} prefix comes back unchanged, and an empty string is returned
        // as is rather than encrypted.
        assertEquals("plain", StringEncrDecr.decryptProperty("plain"));
        assertEquals("", StringEncrDecr.encryptProperty(""));
    }

    interface Answer {
        Object answer(String method, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Answer answer) {
        // Each call on the proxy goes to answer with the method name and its arguments. The proxy
        // instance itself is ignored.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                (o, m, a) -> answer.answer(m.getName(), a));
    }
}
