/*
 * Tests the console's small utilities against dynamic proxies instead of a servlet container.
 * Covered are locale parsing, OID and DN syntax checks, browser detection, redirect targets,
 * configuration folder paths and the console password file writer. fake routes every call on the
 * proxied interface to one lambda, so a lambda that ignores the method answers all of them with
 * the same value.
 */
package com.ibm.di.console.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import javax.naming.NameParser;
import javax.naming.ldap.LdapName;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilsTest {
    @SuppressWarnings("unchecked")
    static <T> T fake(Class<T> c, InvocationHandler h) {
        return (T) Proxy.newProxyInstance(c.getClassLoader(), new Class[] {c}, h);
    }

    @Test
    void localeFromTextOrRequest() {
        LocaleFinder f = new LocaleFinder();
        assertEquals(Locale.CANADA_FRENCH, f.createLocale("fr_CA"));
        // A hyphenated tag keeps only its language, while an underscore keeps the country; null
        // falls back to US.
        assertEquals(Locale.GERMAN, f.createLocale("de-AT"));
        assertEquals(Locale.US, f.createLocale(null));
        // Every call on this request returns JAPAN, whichever method the finder uses to get the
        // locale.
        assertEquals(Locale.JAPAN, f.getSupportedLocale(fake(HttpServletRequest.class, (p, m, a) -> Locale.JAPAN)));
        assertEquals("Hi Bob!", LocaleFinder.stringSubst("Hi %s!", "Bob"));
    }

    @Test
    void oidAndDnChecks() {
        assertTrue(Utils.isValidOID("2.5.4.3") && Utils.isValidOID("cn;binary"));
        // An empty string, a digit-led part holding a letter and a name starting with an
        // underscore are all rejected.
        for (String bad : new String[] {"", "1a.2", "_cn"}) assertFalse(Utils.isValidOID(bad), bad);
        // LdapName's String constructor serves as the parser passed to isValidDN.
        NameParser np = LdapName::new;
        assertTrue(Utils.isValidDN(" cn=a,o=b ", np));
        // A bare type, an empty value and an empty RDN between commas are refused.
        for (String bad : new String[] {"cn", "cn=", "cn=a,,o=b"}) assertFalse(Utils.isValidDN(bad, np), bad);
    }

    @Test
    void browserAndRedirects() throws Exception {
        Map<String, Object> seen = new HashMap<>();
        // Any request method other than getHeader and getContextPath returns a session proxy that
        // records each call as method name to second argument, so setAttribute(name, value) stores
        // the value.
        HttpServletRequest req = fake(HttpServletRequest.class, (p, m, a) -> switch (m.getName()) {
            case "getHeader" -> "Mozilla/4.0 (compatible; MSIE 6.0)";
            case "getContextPath" -> "/ctx";
            default -> fake(HttpSession.class, (q, n, b) -> seen.put(n.getName(), b[1]));
        });
        HttpServletResponse res = fake(HttpServletResponse.class,
            (p, m, a) -> m.getName().equals("encodeRedirectURL") ? a[0] : seen.put(m.getName(), a[0]));
        assertEquals(BrowserFinder.IE, BrowserFinder.getUserBrowser(req));
        // A request that answers null to everything falls back to NETSCAPE.
        assertEquals(BrowserFinder.NETSCAPE, BrowserFinder.getUserBrowser(fake(HttpServletRequest.class, (p, m, a) -> null)));
        HttpServletRedirect.sendToLoginError(req, res, 3);
        assertEquals("/ctx/jsp/LoginError.jsp?loginerror=3", seen.get("sendRedirect"));
        Exception e = new Exception();
        HttpServletRedirect.sendToGeneralException(req, res, e);
        // Map.of equality means seen holds exactly these two entries: the exception stored as an
        // attribute and the second redirect target, which replaced the first.
        assertEquals(Map.of("setAttribute", e, "sendRedirect", "/ctx/jsp/ServletGeneralException.jsp"), seen);
        assertEquals("http://h/x", HttpServletRedirect.encodeURL(req, res, "http://h/x"));
    }

    @Test
    void fileLocatorBuildsFolderPaths() {
        // The context answers "/opt/app" to every call, and the locator builds each path from it
        // under WEB-INF/classes, ending with a slash.
        FileLocator l = new FileLocator(fake(ServletContext.class, (p, m, a) -> "/opt/app"));
        assertEquals("/opt/app/WEB-INF/classes/IBMAppConfig/AppReg/", l.getAppRegFilePath());
        assertEquals("/opt/app/WEB-INF/classes/security/", l.getconsolePasswordFilePath());
    }

    @Test
    void passwordFileEndsWhereEncodingIsRefused(@TempDir Path dir) {
        UserSecurityWriter w = new UserSecurityWriter(dir.resolve("console_passwd").toString());
        assertFalse(w.write("admin", ""));
        // SecurityHelper's digest name is withheld: encode gives null and convertToASCI throws.
        assertThrows(NullPointerException.class, () -> w.write("admin", "secret"));
        // Neither failed write leaves a file in the directory.
        assertEquals(0, dir.toFile().list().length);
    }
}
