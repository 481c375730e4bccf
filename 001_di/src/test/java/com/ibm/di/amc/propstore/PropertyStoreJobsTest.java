package com.ibm.di.amc.propstore;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.di.amc.ConsoleFixture;
import com.ibm.di.amc.util.DBConnectionFactory;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs H1-H8: the property stores of a config view, listed and changed through the console. */
class PropertyStoreJobsTest {
    static final String RUN = "PropStoreJobs", VIEW = "PS view", DOWN = "PS view down";
    static int server, cv, down;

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

    /** A config view on the running instance RUN with the (store, key) pairs it shows. */
    static int view(String name, String config, String... storeKeys) throws Exception {
        ConsoleFixture.sql("INSERT INTO CONFIG_VIEW_MASTER (CV_NAME, CV_DESC, SERVER_ID, CONFIG_ID, AUTO_UPDATE, QUICK_CREATE_OPTION)"
                + " VALUES (?, ?, ?, ?, 'N', 'W')", name, name, server, config);
        int id = id("SELECT CV_ID FROM CONFIG_VIEW_MASTER WHERE CV_NAME = ?", name);
        for (int i = 0; i < storeKeys.length; i += 2)
            ConsoleFixture.sql("INSERT INTO CONFIG_VIEW_PROP_DETAILS VALUES (?, ?, ?)", id, storeKeys[i + 1], storeKeys[i]);
        return id;
    }

    @BeforeAll
    static void setUp() throws Exception {
        ConsoleFixture.start();
        ConsoleFixture.server.startConfigInstance("HRSync.xml", true, null, RUN, null);
        ConsoleFixture.sql("INSERT INTO TDI_SERVER_MASTER (GLOBAL_ID, NAME, HOST, PORT, AUTH_TYPE) VALUES (?, ?, 'localhost', ?, 'D')",
                ConsoleFixture.server.getServerID(), RUN, ConsoleFixture.serverPort);
        server = id("SELECT SERVER_ID FROM TDI_SERVER_MASTER WHERE NAME = ?", RUN);
        cv = view(VIEW, RUN, "Global-Properties", "hr.source", "Solution-Properties", "sync.interval",
                "System-Properties", "server.log.level", "HR-Settings", "directory.base", "HR-Passwords", "mail.password");
        down = view(DOWN, "NotRunning");
    }

    @AfterAll
    static void tearDown() throws Exception {
        for (int id : new int[] { cv, down }) {
            ConsoleFixture.sql("DELETE FROM CONFIG_VIEW_PROP_DETAILS WHERE CV_ID = ?", id);
            ConsoleFixture.sql("DELETE FROM CONFIG_VIEW_ACL WHERE CV_ID = ?", id);
            ConsoleFixture.sql("DELETE FROM CONFIG_VIEW_MASTER WHERE CV_ID = ?", id);
        }
        ConsoleFixture.sql("DELETE FROM TDI_SERVER_MASTER WHERE SERVER_ID = ?", server);
        ConsoleFixture.server.getConfigInstance(RUN).stop();
    }

    /** The property store sheet with the view set, then the commands; ends with show. */
    static String sheet(String... commands) throws Exception {
        List<String> l = new ArrayList<>(List.of("open ManagePropertyStorePanel", "choose Select_Config.ConfigViewList " + VIEW,
                "press Select_Config.Set_Button"));
        l.addAll(Arrays.asList(commands));
        l.add("show");
        return ConsoleFixture.admin(l.toArray(new String[0]));
    }

    /** What the last show printed. */
    static String shown(String out) {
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

    /** Adds, edits and deletes key in one pane (menu items add/edit/delete, new row at row), checking the store and the table. */
    static void cycle(String pane, String add, String edit, String delete, int row, String file, String key, String... pre)
            throws Exception {
        String table = pane + ".PropertyListTable ";
        List<String> l = new ArrayList<>(Arrays.asList(pre));
        l.addAll(List.of("press " + add, "set PropertyName " + key, "set PropertyValue v1", "ok"));
        assertTrue(shown(sheet(l.toArray(new String[0]))).contains("] " + key + " | v1"));
        assertEquals("v1", stored(file, key));
        l = new ArrayList<>(Arrays.asList(pre));
        l.addAll(List.of("select " + table + row, "press " + edit, "set PropertyValue v2", "ok"));
        assertTrue(shown(sheet(l.toArray(new String[0]))).contains("] " + key + " | v2"));
        assertEquals("v2", stored(file, key));
        l = new ArrayList<>(Arrays.asList(pre));
        l.addAll(List.of("select " + table + row, "press " + delete, "answer 1", "press " + delete, "answer 0"));
        String out = sheet(l.toArray(new String[0]));
        assertTrue(out.matches("(?s).*\\[question] .*: AMC03\\d\\dW Do you want to delete the .*property " + key.replace(".", "\\.") + "\\?.*"
                + "\\[question] .*"), out);
        assertFalse(shown(out).contains(key));
        assertNull(stored(file, key));
    }

    @Test
    void h1ViewIsChosenOrRefused() throws Exception {
        String out = ConsoleFixture.admin("open ManagePropertyStorePanel", "show", "choose Select_Config.ConfigViewList " + DOWN,
                "press Select_Config.Set_Button", "choose Select_Config.ConfigViewList " + VIEW, "press Select_Config.Set_Button", "show");
        assertTrue(out.contains("item Global_Properties.ContextMenu1.AddMenuOption \"Add\" [disabled]"));
        assertTrue(out.contains("AMC0337E The configuration of the configuration view PS view down is not loaded."));
        assertTrue(out.contains("AMC0336I The property stores of the configuration view PS view are shown."));
        out = shown(out);
        assertTrue(out.contains("\"Property stores of configuration view PS view\""));
        assertTrue(out.contains("[0] hr.source | /data/hr/employees.csv | No | Yes"));
        assertTrue(out.contains("[0] sync.interval | 300"));
        assertTrue(out.contains("[0] server.log.level | INFO"));
        assertFalse(out.contains("[disabled]"));
    }

    @Test
    void h2GlobalProperties() throws Exception {
        cycle("Global_Properties", "Global_Properties.ContextMenu1.AddMenuOption", "Global_Properties.ContextMenu1.EditMenuOption",
                "Global_Properties.ContextMenu1.DeleteMenuOption", 1, "global.properties", "ps.global");
    }

    @Test
    void h3JavaProperties() throws Exception {
        cycle("Java_Properties", "Java_Properties.ContextMenu2.AddMenuOption", "Java_Properties.ContextMenu2.EditMenuOption",
                "Java_Properties.ContextMenu2.DeleteMenuOption", 0, null, "ps.java");
    }

    @Test
    void h4SolutionProperties() throws Exception {
        cycle("Solution_Properties", "Solution_Properties.ContextMenu4.AddMenuOption", "Solution_Properties.ContextMenu4.EditMenuOption",
                "Solution_Properties.ContextMenu4.DeleteMenuOption", 1, "solution.properties", "ps.solution");
    }

    @Test
    void h5SystemProperties() throws Exception {
        cycle("System_Properties", "System_Properties.ContextMenu5.AddMenuOption", "System_Properties.ContextMenu5.EditMenuOption",
                "System_Properties.ContextMenu5.DeleteMenuOption", 1, "system.properties", "ps.system");
    }

    @Test
    void h6UserStore() throws Exception {
        cycle("User_Property_Stores", "User_Property_Stores.ContextMenu6.Item1", "User_Property_Stores.ContextMenu6.Item2",
                "User_Property_Stores.ContextMenu6.Item3", 1, "hrsync-settings.properties", "ps.user",
                "choose User_Property_Stores.PropertyStoreList HR-Settings");
    }

    @Test
    void h8ManagePropertiesPanel() throws Exception {
        String[] pick = { "open ManagePropertiesPanel", "choose SelectConfigView " + VIEW, "choose SelectPropertyStore HR-Settings" };
        String out = ConsoleFixture.admin(pick[0], pick[1], pick[2], "press ContextMenu7.AddMenuOption", "set PropertyName ps.manage",
                "set PropertyValue v1", "ok", pick[2], "select Manage_Properties_Table 1", "press ContextMenu7.EditMenuOption",
                "set PropertyValue v2", "ok", pick[2], "show");
        assertTrue(shown(out).contains("[1] ps.manage | v2 | No"));
        assertEquals("v2", file("hrsync-settings.properties").getProperty("ps.manage"));
        out = ConsoleFixture.admin(pick[0], pick[1], pick[2], "select Manage_Properties_Table 1", "press ContextMenu7.DeleteMenuOption",
                "answer 0", pick[2], "show");
        assertTrue(out.contains("AMC0340W Do you want to delete the property ps.manage?"));
        assertFalse(shown(out).contains("ps.manage"));
        assertNull(file("hrsync-settings.properties").getProperty("ps.manage"));
    }

    @Test
    void nothingSelectedIsRefused() throws Exception {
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
        String out = sheet("choose User_Property_Stores.PropertyStoreList HR-Passwords", "press User_Property_Stores.ContextMenu6.Item1",
                "set PropertyName ps.secret", "set PropertyValue s3cret", "ok", "press Global_Properties.ContextMenu1.AddMenuOption",
                "set PropertyName ps.hidden", "set PropertyValue h1dden", "set Protect true", "ok");
        out = shown(out);
        assertTrue(out.contains("] mail.password | ********* | Yes"));
        assertTrue(out.contains("] ps.secret | ********* | Yes"));
        assertTrue(out.contains("] ps.hidden | ******** | Yes"));
        assertFalse(out.contains("s3cret") || out.contains("h1dden"));
        assertTrue(file("hrsync-passwords.properties").getProperty("ps.secret").startsWith("{protect}"));
        assertTrue(file("global.properties").getProperty("ps.hidden").startsWith("{protect}"));
        com.ibm.di.api.remote.TDIProperties tdip = ConsoleFixture.server.getConfigInstance(RUN).getTDIProperties();
        tdip.removeProperty("HR-Passwords", "ps.secret");
        tdip.removeProperty("Global-Properties", "ps.hidden");
        tdip.commit();
    }

    @Test
    void readOnlyUserCannotChange() throws Exception {
        ConsoleFixture.sql("INSERT INTO CONFIG_VIEW_ACL VALUES (?, 'operator', 'READ', 'N')", cv);
        String out = ConsoleFixture.run("operator", ConsoleFixture.USER, "open ManagePropertyStorePanel",
                "choose Select_Config.ConfigViewList " + VIEW, "press Select_Config.Set_Button", "show");
        out = shown(out);
        assertTrue(out.contains("[0] hr.source"));
        for (String item : new String[] { "Global_Properties.ContextMenu1.AddMenuOption", "Java_Properties.ContextMenu2.DeleteMenuOption",
                "Solution_Properties.ContextMenu4.EditMenuOption", "System_Properties.ContextMenu5.AddMenuOption",
                "User_Property_Stores.ContextMenu6.Item1", "Password.ContextMenu3.Item3" })
            assertTrue(out.matches("(?s).*item " + item + " \"\\w+\" \\[disabled].*"), item);
    }

    @Test
    void failedAddKeepsTheValueOfAnExistingKey() throws Exception {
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
