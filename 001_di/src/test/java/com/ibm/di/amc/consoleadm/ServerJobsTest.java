/*
 * Drives the console's server-management panels and checks both the printed output and the rows
 * left in the database. ConsoleFixture's admin and run helpers feed command lines to the console
 * and return its text. Each test seeds TDI_SERVER_MASTER rows directly with names starting "~C",
 * and the class-wide cleanup deletes them by that prefix. The helper one reads single values back.
 * The helper row turns a server name into the table index that "select TDIServerTable" needs.
 * ConsoleFixture.start must run before any test, because every helper uses its database, server
 * and web root.
 */
package com.ibm.di.amc.consoleadm;

import static com.ibm.di.amc.ConsoleFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.di.amc.ConsoleFixture;
import com.ibm.di.amc.util.DBConnectionFactory;
import com.ibm.di.amc.util.StringEncrDecr;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.tdi.IntegrationServer;

/** Jobs C1-C8: servers, console properties, Action Manager status. */
class ServerJobsTest {
    /**
     * Console command that opens the server list; every table action below begins from it.
     */
    private static final String LIST = "open ManageTDIServersPanel";

    @BeforeAll
    static void start() throws Exception {
        ConsoleFixture.start();
    }

    @AfterAll
    static void removeServers() throws Exception {
        // In LIKE only '%' is a wildcard here, so this removes every row whose name begins with
        // "~C", including rows renamed during the edit test.
        sql("DELETE FROM TDI_SERVER_MASTER WHERE NAME LIKE '~C%'");
    }

    /**
     * Binds values as positional parameters 1..n and returns the first column of the first row as
     * text, or null when the query finds no row; any further rows are ignored.
     */
    private static String one(String query, Object... values) throws Exception {
        try (Connection c = DBConnectionFactory.getInstance().getConnection(); PreparedStatement ps = c.prepareStatement(query)) {
            for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
            try (ResultSet rs = ps.executeQuery()) {
                String v = rs.next() ? rs.getString(1) : null;
                // Commits when the pooled connection is not in auto-commit mode, so the read does
                // not leave a transaction open on it.
                if (!c.getAutoCommit()) c.commit();
                return v;
            }
        }
    }

    /**
     * SERVER_ID is not supplied, so the database assigns it; the delete test reads it back by
     * name. Host is always localhost and AUTH_TYPE 'D'.
     */
    private static void addRow(String name, int port, String globalId) throws Exception {
        sql("INSERT INTO TDI_SERVER_MASTER (GLOBAL_ID, NAME, HOST, PORT, AUTH_TYPE) VALUES (?, ?, 'localhost', ?, 'D')", globalId, name, port);
    }

    /** Index of the server's row in the server table. */
    private static int row(String name) throws Exception {
        // Scans "show" output for "[n] name |". The name is quoted, so spaces and '~' match
        // literally. For example, "[3] ~C3 edit | localhost ..." yields 3, and a missing name
        // fails the assertion with the name as its message.
        Matcher m = Pattern.compile("\\[(\\d+)\\] " + Pattern.quote(name) + " \\|").matcher(admin(LIST, "show"));
        assertTrue(m.find(), name);
        return Integer.parseInt(m.group(1));
    }

    private static int freePort() throws Exception {
        // Port 0 lets the operating system pick an unused port. The socket closes on return, so
        // the port is free but not reserved.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Test
    void listShowsLiveStatusAndAdminOnlyMenus() throws Exception {
        // Both rows point at the fixture server's port, but only the row whose global id matches
        // the server reports a version and Running; the row with id "x" shows Unavailable and
        // dashes.
        addRow("~C1 live", serverPort, server.getServerID());
        addRow("~C1 other id", serverPort, "x");
        String out = admin(LIST, "show");
        assertTrue(out.contains("~C1 live | localhost | 7.1 | Running | " + server.getServerID() + " | "), out);
        assertTrue(out.contains(System.getProperty("os.name")), out);
        assertTrue(out.contains("~C1 other id | localhost | - | Unavailable | x | - | -"), out);
        // For a non-admin the Add and Shut down options are disabled, while Configurations stays
        // enabled (its line ends without "[disabled]").
        out = run("joe", USER, LIST, "show");
        assertTrue(out.contains("AddMenuOption \"Add\" [disabled]") && out.contains("ShutdownServerOption \"Shut down\" [disabled]"), out);
        assertTrue(out.contains("ConfigFilesMenuOption \"Configurations\"\n"), out);
    }

    @Test
    void addServerTestsTheConnectionAndNeedsTheServerId() throws Exception {
        // First Add tests a port with nothing listening, then the right port with custom
        // authentication and a wrong password, then the right password, and saves. A second Add
        // with the same name hits the duplicate key, so the dialog stays open showing the name
        // until cancel.
        String out = admin(LIST, "press ContextMenu1.AddMenuOption", "set TDIServerName ~C2 added", "set Port " + freePort(),
                "press Button4", "ok", "set Port " + serverPort, "choose AuthenticationMode CustomOption", "set Username admin",
                "set Password wrong", "press Button4", "set Password admin", "press Button4", "ok",
                "press ContextMenu1.AddMenuOption", "set TDIServerName ~C2 added", "set Port " + serverPort, "ok", "show", "cancel");
        // AMC0108E is expected exactly twice.
        assertTrue(out.contains("AMC0108E") && out.contains("AMC0104E") && out.contains("AMC0107I"), out);
        assertTrue(out.contains("duplicate key value") && out.contains("TDIServerName \"Server name\" = ~C2 added"), out);
        assertEquals("1", one("SELECT COUNT(*) FROM TDI_SERVER_MASTER WHERE NAME = '~C2 added'"));
        assertEquals(2, out.split("AMC0108E").length - 1, out);
        // The concatenation checks in one query that the server id was stored as GLOBAL_ID, that
        // CustomOption became AUTH_TYPE 'C', and that the username was kept.
        assertEquals(server.getServerID() + " C admin", one("SELECT GLOBAL_ID || ' ' || AUTH_TYPE || ' ' || USERNAME FROM TDI_SERVER_MASTER WHERE NAME = '~C2 added'"));
    }

    @Test
    void editServerStoresChangesAndTheNewServerId() throws Exception {
        // Pressing Edit with no row selected only gives a warning.
        assertTrue(admin(LIST, "select TDIServerTable", "press ContextMenu1.EditMenuOption").contains("AMC0097W"));
        addRow("~C3 edit", serverPort, "OLD");
        // The row starts with global id OLD; testing the connection and then answering 0 to
        // changeServerIdBtn replaces it with the live server's id before the rename is saved.
        String out = admin(LIST, "select TDIServerTable " + row("~C3 edit"), "press ContextMenu1.EditMenuOption", "press Button4",
                "press changeServerIdBtn", "answer 0", "set TDIServerName ~C3 edited", "ok", "show");
        assertTrue(out.contains("AMC0107I") && out.contains("changes from OLD to " + server.getServerID()), out);
        assertTrue(out.contains("~C3 edited | localhost | 7.1 | Running"), out);
        assertEquals(server.getServerID(), one("SELECT GLOBAL_ID FROM TDI_SERVER_MASTER WHERE NAME = '~C3 edited'"));
        // Renaming to a name another row already uses must fail: the last show still has the
        // dialog with "~C3 other", and the "~C3 edited" row still exists.
        addRow("~C3 other", serverPort, "OTHER");
        out = admin(LIST, "select TDIServerTable " + row("~C3 edited"), "press ContextMenu1.EditMenuOption",
                "set TDIServerName ~C3 other", "ok", "show");
        assertTrue(out.substring(out.lastIndexOf("> show")).contains("TDIServerName \"Server name\" = ~C3 other"), out);
        assertNotNull(one("SELECT SERVER_ID FROM TDI_SERVER_MASTER WHERE NAME = '~C3 edited'"));
    }

    @Test
    void deleteServerAsksAndRemovesItsConfigViews() throws Exception {
        addRow("~C4 delete", serverPort, server.getServerID());
        String id = one("SELECT SERVER_ID FROM TDI_SERVER_MASTER WHERE NAME = '~C4 delete'");
        sql("INSERT INTO CONFIG_VIEW_MASTER (CV_NAME, SERVER_ID, CONFIG_ID) VALUES ('~C4 view', ?, 'HRSync.xml')", Integer.valueOf(id));
        // Answer 1 declines the confirmation, so the server row must remain.
        admin(LIST, "select TDIServerTable " + row("~C4 delete"), "press ContextMenu1.DeleteMenuOption", "answer 1");
        assertNotNull(one("SELECT NAME FROM TDI_SERVER_MASTER WHERE SERVER_ID = ?", Integer.valueOf(id)));
        // Answer 0 confirms; both the server row and the config view pointing at its SERVER_ID
        // must be gone.
        String out = admin(LIST, "select TDIServerTable " + row("~C4 delete"), "press ContextMenu1.DeleteMenuOption", "answer 0", "show");
        assertTrue(out.contains("AMC0102W") && !out.contains("~C4 delete |"), out);
        assertNull(one("SELECT NAME FROM TDI_SERVER_MASTER WHERE SERVER_ID = ?", Integer.valueOf(id)));
        assertNull(one("SELECT CV_NAME FROM CONFIG_VIEW_MASTER WHERE SERVER_ID = ?", Integer.valueOf(id)));
    }

    @Test
    void shutdownStopsTheSelectedServer() throws Exception {
        // A separate server on its own port and temp folder, so the shutdown leaves the shared
        // fixture server running.
        int port = freePort();
        IntegrationServer own = IntegrationServer.start(port, Files.createTempDirectory("c5").toFile());
        addRow("~C5 own", port, own.getServerID());
        String out = admin(LIST, "select TDIServerTable " + row("~C5 own"), "press ContextMenu1.ShutdownServerOption", "answer 0", "show");
        assertTrue(out.contains("AMC0099W") && out.contains("~C5 own | localhost | - | Unavailable"), out);
        // Once shut down, nothing answers the RMI SessionFactory lookup on that port.
        assertThrows(Exception.class, () -> java.rmi.Naming.lookup("rmi://localhost:" + port + "/SessionFactory"));
    }

    @Test
    void configsOpenForTheSelectedServer() throws Exception {
        addRow("~C6 configs", serverPort, server.getServerID());
        String out = admin(LIST, "select TDIServerTable " + row("~C6 configs"), "press ContextMenu1.ConfigFilesMenuOption", "show");
        assertTrue(out.contains("[open Load_Reload_Panel]") && out.contains("= ~C6 configs"), out);
    }

    @Test
    void consolePropertiesValidateAndRoundTripThroughTheFile() throws Exception {
        // The file's text is kept and written back in finally, so later tests see the original
        // properties even when an assertion fails.
        Path file = webRoot.resolve("amc.properties");
        String saved = Files.readString(file);
        try {
            // Presses Apply on invalid settings (error messages expected), sets a Windows key
            // store path, answers 1 to decline one Apply, and then saves with answer 0.
            String out = admin("open WebAdminPropertiesPanel", "set SSL.String3 kspw", "press CustomButtons.Apply", "answer 0",
                    "set SSL.String2 C:\\ks\\my.jks", "set SSL.String5 tspw", "ok", "set SSL.String4 /ts.jks", "set General.Number2 0",
                    "press CustomButtons.Apply", "answer 0", "set General.Number2 10", "set Misc.String3 dbpw",
                    "press CustomButtons.Apply", "answer 1", "press CustomButtons.Apply", "answer 0", "cancel");
            assertTrue(out.contains("AMC0114E") && out.contains("AMC0115E") && out.contains("AMC0116E"), out);
            String text = Files.readString(file);
            // Backslashes in the key store path are written as forward slashes.
            assertTrue(text.contains("api.client.keystore=C:/ks/my.jks") && text.contains("api.truststore=/ts.jks"), text);
            Matcher m = Pattern.compile("com.ibm.di.amc.jdbc.password=(\\S+)").matcher(text);
            // The JDBC password is stored encrypted; decryptProperty must give back "dbpw".
            assertTrue(m.find() && "dbpw".equals(StringEncrDecr.decryptProperty(m.group(1))), text);
            // Reopening the panel reads the file back, and both passwords show in clear text.
            out = admin("open WebAdminPropertiesPanel", "ok", "open WebAdminPropertiesPanel", "show", "cancel");
            assertTrue(out.contains("\"JDBC password\" = dbpw\n") && out.contains("\"Key store password\" = kspw\n"), out);
            out = run("joe", USER, "open WebAdminPropertiesPanel", "show", "cancel");
            // A non-admin sees the values with the fields and Apply disabled.
            assertTrue(out.contains("= C:/ks/my.jks [disabled]") && out.contains("Apply\" [disabled]"), out);
        } finally {
            Files.writeString(file, saved);
        }
    }

    @Test
    void amStatusShowsTheRunningManagerAndWhenItIsDown() throws Exception {
        String out = admin("open AMStatusPanel", "choose unit Minutes", "set trigTimeDuration 5", "press REFRESH", "show");
        assertTrue(out.contains("lblAMStatus \"Running\"") && out.contains("| main | ") && out.contains("unit \"Unit\" = Minutes"), out);
        assertFalse(out.contains("ERROR"), out);
        String port = System.getProperty("am.api.port");
        // Points the status panel at a port where nothing listens, so it reports Stopped. The old
        // value is restored in finally before the assertion.
        System.setProperty("am.api.port", String.valueOf(freePort()));
        try {
            out = admin("open AMStatusPanel", "show");
        } finally {
            System.setProperty("am.api.port", port);
        }
        assertTrue(out.contains("AMC0131E") && out.contains("lblAMStatus \"Stopped\""), out);
    }
}
