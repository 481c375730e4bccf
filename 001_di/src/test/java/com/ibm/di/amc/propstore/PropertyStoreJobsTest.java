/*
 * Tests the console's property store sheet and ManagePropertiesPanel by running admin scripts and
 * checking both the printed tables and the backing stores. setUp starts two HRSync.xml instances
 * and registers the server named RUN through the console. It then creates two views: VIEW, with
 * properties, and DOWN, whose instance is stopped afterwards so its configuration is unloaded. The
 * ids in server, cv and down are shared by all tests and removed in tearDown. session builds each
 * script as open, actions, again, then show. cycle uses it to add, edit and delete one key. It
 * checks the last table printed and the store, which is either a file under ConsoleFixture.configs
 * or, when the file is null, System.getProperty.
 */
package com.ibm.di.amc.propstore;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.di.amc.ConsoleFixture;
import com.ibm.di.amc.configadm.AMCConfigManager;
import com.ibm.di.amc.util.DBConnectionFactory;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.tdi.IntegrationServer;

/** Jobs H1-H8: the property stores of a config view, listed and changed through the console. */
class PropertyStoreJobsTest {
    /**
     * RUN names both the server row and the first instance; RUN + "Down" is the second instance.
     */
    static final String RUN = "PropStoreJobs", VIEW = "PS view", DOWN = "PS view down";
    /**
     * Opens the sheet and sets VIEW as its config view; every sheet script starts with these
     * commands.
     */
    static final String[] SHEET = { "open ManagePropertyStorePanel", "choose Select_Config.ConfigViewList " + VIEW,
        "press Select_Config.Set_Button" };
    static int server, cv, down;

    /**
     * Returns column 1 of the first row as an int, or -1 when the query finds no row. It commits
     * only when auto-commit is off.
     */
    static int id(String sql, Object... values) throws Exception {
        try (Connection c = DBConnectionFactory.getInstance().getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
            try (ResultSet rs = ps.executeQuery()) {
                int n = rs.next() ? rs.getInt(1) : -1;
                if (!c.getAutoCommit()) c.commit();
                return n;
            }
        }
    }

    /** Creates a config view on a running config instance through the quick create panel; returns its id. */
    static int view(String name, String instance, String expose) throws Exception {
        // "answer 0" replies to the question that the quick create panel asks after "ok". expose
        // is the option chosen in QuickCreateOptionGroup.
        ConsoleFixture.admin("open QuickCreatePanel", "choose Servers " + RUN, "choose RunningConfigs " + instance,
                "set ConfigViewName " + name, "choose QuickCreateOptionGroup " + expose, "ok", "answer 0");
        return id("SELECT CV_ID FROM CONFIG_VIEW_MASTER WHERE CV_NAME = ?", name);
    }

    @BeforeAll
    static void setUp() throws Exception {
        ConsoleFixture.start();
        ConsoleFixture.server.startConfigInstance("HRSync.xml", true, null, RUN, null);
        // A second instance lets DOWN be created while its configuration is running.
        ConsoleFixture.server.startConfigInstance("HRSync.xml", true, null, RUN + "Down", null);
        ConsoleFixture.admin("open ManageTDIServersPanel", "press ContextMenu1.AddMenuOption", "set TDIServerName " + RUN,
                "set Hostname localhost", "set Port " + ConsoleFixture.serverPort, "ok");
        server = id("SELECT SERVER_ID FROM TDI_SERVER_MASTER WHERE NAME = ?", RUN);
        cv = view(VIEW, RUN, "createWithALsAndProperties");
        down = view(DOWN, RUN + "Down", "createWithOnlyALs");
        // The instance is stopped only after DOWN exists, so the view remains with its
        // configuration unloaded, as h1 and the refusal tests expect.
        ConsoleFixture.server.getConfigInstance(RUN + "Down").stop();
    }

    @AfterAll
    static void tearDown() throws Exception {
        AMCConfigManager.getInstance().deleteConfigView(String.valueOf(cv));
        AMCConfigManager.getInstance().deleteConfigView(String.valueOf(down));
        ConsoleFixture.sql("DELETE FROM TDI_SERVER_MASTER WHERE SERVER_ID = ?", server);
        ConsoleFixture.server.getConfigInstance(RUN).stop();
    }

    /** The property store sheet with the view set, then the commands; ends with show. */
    static String sheet(String... commands) throws Exception {
        // again is empty here, so show follows the commands directly.
        return session(SHEET, new String[0], commands);
    }

    /** What the last show printed. */
    static String shown(String out) {
        // Relies on session's trailing show; without one, lastIndexOf gives -1 and substring
        // throws.
        return out.substring(out.lastIndexOf("> show"));
    }

    static Properties file(String name) throws Exception {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(ConsoleFixture.configs.resolve(name))) {
            p.load(r);
        }
        return p;
    }

    static String stored(String file, String key) throws Exception {
        return file == null ? System.getProperty(key) : file(file).getProperty(key);
    }

    /** Runs open, then the actions, then again (which brings back the store the table shows), then show. */
    static String session(String[] open, String[] again, String... actions) throws Exception {
        // again runs after the actions, so the final show prints the store the table should be on,
        // not whatever an action left selected.
        List<String> l = new ArrayList<>(Arrays.asList(open));
        l.addAll(Arrays.asList(actions));
        l.addAll(Arrays.asList(again));
        l.add("show");
        return ConsoleFixture.admin(l.toArray(new String[0]));
    }

    /**
     * Adds, edits and deletes key with the menu items add/edit/delete over table, checking the table
     * and the store (its file, or for null the server's Java properties).
     */
    static void cycle(String[] open, String[] again, String table, String add, String edit, String delete, String file, String key)
            throws Exception {
        // Adds the key with value v1. The regex escapes only dots in the key, which is enough for
        // the keys used here. For ps.global it matches a line like "[3] ps.global | v1" and
        // captures "3".
        String out = shown(session(open, again, "press " + add, "set PropertyName " + key, "set PropertyValue v1", "ok"));
        Matcher m = Pattern.compile("\\[(\\d+)] " + key.replace(".", "\\.") + " \\| v1").matcher(out);
        assertTrue(m.find(), out);
        assertEquals("v1", stored(file, key));
        // Each session reopens the panel, and the captured row index is reused for the edit and
        // delete sessions.
        String select = "select " + table + " " + m.group(1);
        assertTrue(shown(session(open, again, select, "press " + edit, "set PropertyValue v2", "ok")).contains("] " + key + " | v2"));
        assertEquals("v2", stored(file, key));
        // The first delete is declined with answer 1 and the second confirmed with answer 0. The
        // regex therefore needs a question line with the AMC03..W delete text followed by a second
        // question line.
        out = session(open, again, select, "press " + delete, "answer 1", "press " + delete, "answer 0");
        assertTrue(out.matches("(?s).*\\[question] .*: AMC03\\d\\dW Do you want to delete the .*property " + key.replace(".", "\\.")
                + "\\?.*\\[question] .*"), out);
        assertFalse(shown(out).contains(key));
        assertNull(stored(file, key));
    }

    /** cycle on a pane of the property store sheet, after the commands pre. */
    static void pane(String pane, String menu, String add, String edit, String delete, String file, String key, String... pre)
            throws Exception {
        // open is SHEET followed by pre; h6 uses pre to choose the user store before the cycle.
        String[] open = Arrays.copyOf(SHEET, SHEET.length + pre.length);
        System.arraycopy(pre, 0, open, SHEET.length, pre.length);
        // Builds the menu prefix, for example "Global_Properties.ContextMenu1.", to which the add,
        // edit and delete item names are appended.
        menu = pane + "." + menu + ".";
        cycle(open, new String[0], pane + ".PropertyListTable", menu + add, menu + edit, menu + delete, file, key);
    }

    @Test
    void h1ViewIsChosenOrRefused() throws Exception {
        // Show once before any view is set, expecting Add to be disabled. DOWN is then refused
        // because its configuration is not loaded, and VIEW is accepted. The final show must have
        // no disabled item.
        String out = ConsoleFixture.admin("open ManagePropertyStorePanel", "show", "choose Select_Config.ConfigViewList " + DOWN,
                "press Select_Config.Set_Button", "choose Select_Config.ConfigViewList " + VIEW, "press Select_Config.Set_Button", "show");
        assertTrue(out.contains("item Global_Properties.ContextMenu1.AddMenuOption \"Add\" [disabled]"));
        assertTrue(out.contains("AMC0337E The configuration of the configuration view PS view down is not loaded."));
        assertTrue(out.contains("AMC0336I The property stores of the configuration view PS view are shown."));
        out = shown(out);
        assertTrue(out.contains("\"Property stores of configuration view PS view\""));
        assertTrue(out.contains("] hr.source | /data/hr/employees.csv | No | Yes"));
        assertTrue(out.contains("] sync.interval | 300"));
        assertTrue(out.contains("] server.log.level | INFO"));
        assertFalse(out.contains("[disabled]"));
    }

    @Test
    void h2GlobalProperties() throws Exception {
        pane("Global_Properties", "ContextMenu1", "AddMenuOption", "EditMenuOption", "DeleteMenuOption", "global.properties", "ps.global");
    }

    @Test
    void h3JavaProperties() throws Exception {
        pane("Java_Properties", "ContextMenu2", "AddMenuOption", "EditMenuOption", "DeleteMenuOption", null, "ps.java");
    }

    @Test
    void h4SolutionProperties() throws Exception {
        pane("Solution_Properties", "ContextMenu4", "AddMenuOption", "EditMenuOption", "DeleteMenuOption", "solution.properties",
                "ps.solution");
    }

    @Test
    void h5SystemProperties() throws Exception {
        pane("System_Properties", "ContextMenu5", "AddMenuOption", "EditMenuOption", "DeleteMenuOption", "system.properties", "ps.system");
    }

    @Test
    void h6UserStore() throws Exception {
        pane("User_Property_Stores", "ContextMenu6", "Item1", "Item2", "Item3", "hrsync-settings.properties", "ps.user",
                "choose User_Property_Stores.PropertyStoreList HR-Settings");
    }

    @Test
    void h7PasswordStore() throws Exception {
        // The password pane's ContextMenu3 items 1, 2 and 3 serve as add, edit and delete.
        String menu = "press Password.ContextMenu3.Item", file = "hrsync-passwords.properties";
        String out = shown(sheet(menu + 1, "set PropertyName ps.pw", "set PropertyValue pw1", "ok"));
        Matcher m = Pattern.compile("\\[(\\d+)] ps\\.pw\n").matcher(out);
        // The row lists the name with nothing after it, and the plain value never appears in the
        // output.
        assertTrue(m.find() && out.contains("] mail.password\n") && !out.contains("pw1"), out);
        // The file holds "{protect}" followed by the Base64 form of the plain value; the test
        // builds the same string to compare.
        assertEquals("{protect}" + Base64.getEncoder().encodeToString("pw1".getBytes()), stored(file, "ps.pw"));
        String select = "select Password.PropertyListTable " + m.group(1);
        assertFalse(shown(sheet(select, menu + 2, "set PropertyValue pw2", "ok")).contains("pw2"));
        assertEquals("{protect}" + Base64.getEncoder().encodeToString("pw2".getBytes()), stored(file, "ps.pw"));
        assertFalse(shown(sheet(select, menu + 3, "answer 0")).contains("ps.pw"));
        assertNull(stored(file, "ps.pw"));
    }

    @Test
    void h8ManagePropertiesPanel() throws Exception {
        // opened from the details of the view (F17), found on the monitor
        Matcher m = Pattern.compile("\\[(\\d+)] " + VIEW + " \\|").matcher(ConsoleFixture.admin("open ViewMonitorPanel", "show"));
        assertTrue(m.find());
        String store = "choose SelectPropertyStore HR-Settings";
        // The store choice is also passed as again, so it is chosen once more before each show.
        String[] open = { "open ViewMonitorPanel", "press CONFIG_VIEW_DETAILS_MENU_" + m.group(1), "press ContextMenu1.ManagePropOption",
            store };
        cycle(open, new String[] { store }, "Manage_Properties_Table", "ContextMenu7.AddMenuOption", "ContextMenu7.EditMenuOption",
                "ContextMenu7.DeleteMenuOption", "hrsync-settings.properties", "ps.manage");
    }

    @Test
    void oldServerAndUnloadedViewAreRefused() throws Exception {
        Path folder = Files.createTempDirectory("ps-old");
        // A folder whose server.properties gives version 6.0; the console is expected to refuse
        // property stores for it.
        Files.writeString(folder.resolve("server.properties"), "server.version=6.0\n");
        Files.writeString(folder.resolve("Old.xml"), "<Config/>");
        int port;
        // Binding port 0 picks a free port, which is released before the stub server starts on it.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        IntegrationServer old = IntegrationServer.start(port, folder.toFile());
        int oldServer = -1, oldView = -1;
        try {
            old.startConfigInstance("Old.xml");
            // The server and view rows are inserted directly, bypassing the console panels.
            ConsoleFixture.sql("INSERT INTO TDI_SERVER_MASTER (GLOBAL_ID, NAME, HOST, PORT, AUTH_TYPE) VALUES (?, ?, ?, ?, ?)",
                    "DEFAULT_ID", "PS old", "localhost", port, "D");
            oldServer = id("SELECT SERVER_ID FROM TDI_SERVER_MASTER WHERE NAME = ?", "PS old");
            ConsoleFixture.sql("INSERT INTO CONFIG_VIEW_MASTER (CV_NAME, SERVER_ID, CONFIG_ID) VALUES (?, ?, ?)", "PS view old", oldServer,
                    "Old.xml");
            oldView = id("SELECT CV_ID FROM CONFIG_VIEW_MASTER WHERE CV_NAME = ?", "PS view old");
            // Both panels are tried on the old view, and ManagePropertiesPanel also on DOWN.
            String out = ConsoleFixture.admin("open ManagePropertyStorePanel", "choose Select_Config.ConfigViewList PS view old",
                    "press Select_Config.Set_Button", "cancel", "open ManagePropertiesPanel", "choose SelectConfigView PS view old",
                    "choose SelectConfigView " + DOWN, "show");
            // A split limit of -1 keeps trailing empty pieces, so the count is exactly two
            // refusals even if the message ends the output.
            assertEquals(2, out.split("AMC0338E Property stores are not supported by servers of version 6.0.", -1).length - 1, out);
            assertTrue(out.contains("AMC0337E The configuration of the configuration view PS view down is not loaded."));
            assertTrue(shown(out).contains("item ContextMenu7.AddMenuOption \"Add\" [disabled]"));
        } finally {
            // If a row id was never read, -1 stays as the id in these deletes.
            ConsoleFixture.sql("DELETE FROM CONFIG_VIEW_MASTER WHERE CV_ID = ?", oldView);
            ConsoleFixture.sql("DELETE FROM TDI_SERVER_MASTER WHERE SERVER_ID = ?", oldServer);
            old.stop();
        }
    }

    @Test
    void nothingSelectedIsRefused() throws Exception {
        // Each item is pressed with no row selected, expecting a warning instead of a panel.
        String out = sheet("press Global_Properties.ContextMenu1.EditMenuOption", "press Global_Properties.ContextMenu1.DeleteMenuOption",
                "press User_Property_Stores.ContextMenu6.Item3");
        assertTrue(out.contains("AMC0344W Select a global property to edit."));
        assertTrue(out.contains("AMC0345W Select a global property to delete."));
        assertTrue(out.contains("AMC0360W Select a property to delete."));
        out = ConsoleFixture.admin("open ManagePropertiesPanel", "choose SelectConfigView " + VIEW, "press ContextMenu7.EditMenuOption",
                "press ContextMenu7.DeleteMenuOption");
        assertTrue(out.contains("AMC0339W Select a property to edit."));
        assertTrue(out.contains("AMC0341W Select a property to delete."));
    }

    @Test
    void protectedValuesAreMaskedAndStoredEncrypted() throws Exception {
        // The HR-Passwords store is chosen, and a protected global property is added.
        String out = shown(sheet("choose User_Property_Stores.PropertyStoreList HR-Passwords",
                "press Global_Properties.ContextMenu1.AddMenuOption", "set PropertyName ps.hidden", "set PropertyValue h1dden",
                "set Protect true", "ok"));
        assertTrue(out.contains("] mail.password | ********* | Yes"));
        assertTrue(out.contains("] ps.hidden | ******** | Yes"));
        assertFalse(out.contains("h1dden"));
        assertTrue(file("global.properties").getProperty("ps.hidden").startsWith("{protect}"));
        // Cleanup goes through the remote TDIProperties of the running instance and the view's
        // property detail row, since this test does not delete the key through the sheet.
        com.ibm.di.api.remote.TDIProperties tdip = ConsoleFixture.server.getConfigInstance(RUN).getTDIProperties();
        tdip.removeProperty("Global-Properties", "ps.hidden");
        tdip.commit();
        ConsoleFixture.sql("DELETE FROM CONFIG_VIEW_PROP_DETAILS WHERE CV_ID = ? AND PROP_KEY = ?", cv, "ps.hidden");
    }

    @Test
    void readOnlyUserCannotChange() throws Exception {
        // Grants operator only READ on VIEW. The user still sees the rows, but each listed change
        // item is expected to be disabled.
        ConsoleFixture.sql("INSERT INTO CONFIG_VIEW_ACL VALUES (?, ?, ?, ?)", cv, "operator", "READ", "N");
        String out = ConsoleFixture.run("operator", ConsoleFixture.USER, "open ManagePropertyStorePanel",
                "choose Select_Config.ConfigViewList " + VIEW, "press Select_Config.Set_Button", "show");
        out = shown(out);
        assertTrue(out.contains("] hr.source"));
        for (String item : new String[] { "Global_Properties.ContextMenu1.AddMenuOption", "Java_Properties.ContextMenu2.DeleteMenuOption",
                "Solution_Properties.ContextMenu4.EditMenuOption", "System_Properties.ContextMenu5.AddMenuOption",
                "User_Property_Stores.ContextMenu6.Item1", "Password.ContextMenu3.Item3" })
            assertTrue(out.matches("(?s).*item " + item + " \"\\w+\" \\[disabled].*"), item);
    }

    @Test
    void eachViewTakesTheUsersOwnRoleForIt() throws Exception {
        // clerk gets READ on VIEW and ADM on a second view. Add must be disabled only on VIEW, so
        // each view uses its own role.
        int adm = view("PS view adm", RUN, "createWithALsAndProperties");
        ConsoleFixture.sql("INSERT INTO CONFIG_VIEW_ACL VALUES (?, ?, ?, ?)", cv, "clerk", "READ", "N");
        ConsoleFixture.sql("INSERT INTO CONFIG_VIEW_ACL VALUES (?, ?, ?, ?)", adm, "clerk", "ADM", "N");
        try {
            for (String view : new String[] { VIEW, "PS view adm" }) {
                String out = shown(ConsoleFixture.run("clerk", ConsoleFixture.USER, "open ManagePropertiesPanel",
                        "choose SelectConfigView " + view, "show"));
                assertEquals(view.equals(VIEW), out.contains("item ContextMenu7.AddMenuOption \"Add\" [disabled]"), out);
            }
        } finally {
            ConsoleFixture.sql("DELETE FROM CONFIG_VIEW_ACL WHERE USER_GROUP_ID = ?", "clerk");
            AMCConfigManager.getInstance().deleteConfigView(String.valueOf(adm));
        }
    }

    @Test
    void failedAddKeepsTheValueOfAnExistingKey() throws Exception {
        // A key of more than 1100 characters is written into global.properties with the value
        // "old". The add through the sheet is expected to fail and leave "old". The original file
        // is restored in finally.
        String key = "ps.long." + "k".repeat(1100);
        Path global = ConsoleFixture.configs.resolve("global.properties");
        String before = Files.readString(global);
        Files.writeString(global, before + key + "=old\n");
        try {
            sheet("press Global_Properties.ContextMenu1.AddMenuOption", "set PropertyName " + key, "set PropertyValue new", "ok");
            assertEquals("old", file("global.properties").getProperty(key));
        } finally {
            Files.writeString(global, before);
        }
    }
}
