/*
 * Tests the configuration-view jobs end to end through console commands, on a second registered
 * integration server named ~E server with HRSync.xml started and a shared view E-base made by
 * quick create. The tests cover the view list, quick create, the wizard, modify, delete, refresh,
 * the load panel, access rights, local variables, inspecting a server on port 1099, and the
 * report. Helpers build command lists for ConsoleFixture.run, find table rows in printed output by
 * text, and read results straight from the database. Each test creates views under its own names,
 * and E-base, base and folder are set once in setUp.
 */
package com.ibm.di.amc.configadm;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.di.amc.ConsoleFixture;
import com.ibm.di.amc.util.DBConnectionFactory;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.tdi.IntegrationServer;

/**
 * Jobs E1-E12 on a stand-in server of their own ("~E server", version 7.0, HRSync.xml loaded) and
 * the view E-base (all lines of HRSync.xml) made by quick create.
 */
class ConfigViewJobsTest {
    /**
     * SRV is the server name chosen in Servers combos and inserted as the server's NAME. The role
     * strings come from the fixture.
     */
    static final String SRV = "~E server", ADMIN = ConsoleFixture.ADMIN, USER = ConsoleFixture.USER;
    static IntegrationServer server;
    static Path folder;
    /**
     * CV_ID of E-base as read back by one(), held as a string and parsed with Integer.valueOf
     * where SQL needs a number.
     */
    static String base;

    @BeforeAll
    static void setUp() throws Exception {
        // The shared fixture must run first, because start() copies its configs folder and writes
        // into its database.
        ConsoleFixture.start();
        server = start(free());
        // HRSync.xml is started before quick create, because E-base is built from it. AMC0183I is
        // the created message checked below.
        server.startConfigInstance("HRSync.xml");
        // The group ~E-group is granted a role in accessForUsersAndGroups.
        ConsoleFixture.sql("INSERT INTO GROUP_MASTER (GROUP_ID) VALUES (?)", "~E-group");
        assertTrue(quick("E-base", "createWithOnlyALs").contains("AMC0183I"));
        base = one("SELECT CV_ID FROM CONFIG_VIEW_MASTER WHERE CV_NAME = 'E-base'");
    }

    /**
     * Binding port 0 makes the OS pick a free port, which is read and then released when the
     * socket closes.
     */
    static int free() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** A stand-in server on a copy of the sample configurations, registered as ~E server (port 1099: ~E local). */
    static IntegrationServer start(int port) throws Exception {
        Path f = Files.createTempDirectory("e-server");
        // Copies the regular files of the fixture's configs except server.properties. That file is
        // written afresh below with a random id and version 7.0.
        for (File c : ConsoleFixture.configs.toFile().listFiles())
            if (c.isFile() && !c.getName().equals("server.properties")) Files.copy(c.toPath(), f.resolve(c.getName()));
        String id = UUID.randomUUID().toString();
        Files.writeString(f.resolve("server.properties"), "server.id=" + id + "\nserver.version=7.0\n");
        IntegrationServer s = IntegrationServer.start(port, f.toFile());
        // folder is kept only for ~E server, since tests write a property file into it and read
        // its logs. The port-1099 server leaves folder unchanged.
        if (port != 1099) folder = f;
        // Registers the server under the same id written to server.properties. Port 1099 gets the
        // name "~E local", and any other port gets SRV.
        ConsoleFixture.sql("INSERT INTO TDI_SERVER_MASTER (GLOBAL_ID, NAME, HOST, PORT, AUTH_TYPE) VALUES (?,?,?,?,?)",
                id, port == 1099 ? "~E local" : SRV, "localhost", port, "D");
        return s;
    }

    static String admin(String... commands) throws Exception {
        return ConsoleFixture.admin(commands);
    }

    /**
     * Builds one quick-create run: open the panel, choose ~E server, set the name and the
     * description "about " plus the name, choose the option, run the extra commands, then ok,
     * answer 0 and cancel. Example: quick("E-M1", "createWithOnlyALs", "set AutoUpdateCheckBox
     * true") sets the check box just before ok.
     */
    static String quick(String name, String option, String... more) throws Exception {
        List<String> c = new ArrayList<>(List.of("open QuickCreatePanel", "choose Servers " + SRV, "set ConfigViewName " + name,
                "set ConfigViewDesc about " + name, "choose QuickCreateOptionGroup " + option));
        c.addAll(List.of(more));
        c.addAll(List.of("ok", "answer 0", "cancel"));
        return admin(c.toArray(new String[0]));
    }

    /**
     * Runs a query with parameters and joins column 1 of every row with ";". Rows A, P and S give
     * "A;P;S", and no rows give an empty string.
     */
    static String one(String sql, Object... values) throws Exception {
        try (Connection c = DBConnectionFactory.getInstance().getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
            try (ResultSet rs = ps.executeQuery()) {
                StringBuilder b = new StringBuilder();
                while (rs.next()) b.append(b.length() > 0 ? ";" : "").append(rs.getString(1));
                if (!c.getAutoCommit()) c.commit();
                return b.toString();
            }
        }
    }

    /** Index of the last table row shown in out that contains text. */
    static int row(String out, String text) {
        int r = -1;
        // Matches "[n] text" lines, and each later match replaces r. Searching "[0] E-base |" and
        // "[3] E-base2 |" for "E-base" gives 3, and no match gives -1.
        for (Matcher m = Pattern.compile("\\[(\\d+)\\] (.*)").matcher(out); m.find();) if (m.group(2).contains(text)) r = Integer.parseInt(m.group(1));
        return r;
    }

    /** Opens the view list as admin, selects the row of view and runs the commands (a trailing _i: that row). */
    static String onView(String view, String... commands) throws Exception {
        // Appending " |" keeps the name from matching a longer view name that starts with it. A
        // first run prints the list to learn the row, and a second run selects that row.
        int r = row(admin("open ManageConfigViewsPanel", "show"), view + " |");
        List<String> c = new ArrayList<>(List.of("open ManageConfigViewsPanel", "select ConfigViewTable " + r));
        // The trailing i is replaced by the row, so row 4 turns "press Refresh_Config_View_i" into
        // "press Refresh_Config_View_4".
        for (String s : commands) c.add(s.endsWith("_i") ? s.substring(0, s.length() - 1) + r : s);
        return admin(c.toArray(new String[0]));
    }

    @Test
    void listShowsViewsAndMenusByRights() throws Exception {
        // The admin sees E-base with its description and server, and Add is not disabled.
        String out = admin("open ManageConfigViewsPanel", "show");
        assertTrue(out.contains("E-base | about E-base | " + SRV));
        assertFalse(out.contains("ContextMenu1.Add \"Add\" [disabled]"));
        // A user with no rights on any view sees no E-base row, and both Add and Delete are
        // disabled.
        out = ConsoleFixture.run("e-plain", USER, "open ManageConfigViewsPanel", "show");
        assertFalse(out.contains("E-base"));
        assertTrue(out.contains("ContextMenu1.Add \"Add\" [disabled]") && out.contains("ContextMenu1.Delete \"Delete\" [disabled]"));
        // Grants e-reader the role READ on E-base. The last column is the group flag, which is N
        // for a user.
        ConsoleFixture.sql("INSERT INTO CONFIG_VIEW_ACL VALUES (?,?,?,?)", Integer.valueOf(base), "e-reader", "READ", "N");
        // a reader with no config-admin role keeps no row command once the table is filled
        out = ConsoleFixture.run("e-reader", USER, "open ManageConfigViewsPanel", "show", "select ConfigViewTable 0", "press ContextMenu1.Modify", "press ContextMenu1.Delete");
        assertTrue(out.contains("E-base") && out.contains("ContextMenu1.Add \"Add\" [disabled]"), out);
        for (String item : new String[] { "Modify \"Modify", "Delete \"Delete", "ACL \"Access", "Variables \"Local variables" })
            assertTrue(out.contains("item ContextMenu1." + item + "\" [disabled]"), out);
        // Pressing the disabled Delete item is refused by the console, and AMC0171E must not
        // appear.
        assertTrue(out.contains("! ContextMenu1.Delete is disabled") && !out.contains("AMC0171E"), out);
    }

    @Test
    void quickCreateEachOptionAndRefusals() throws Exception {
        assertTrue(quick("E-QA", "createWithOnlyALs").contains("AMC0183I The configuration view E-QA was created."));
        assertTrue(quick("E-QP", "createWithALsAndProperties").contains("AMC0183I"));
        assertTrue(quick("E-QU", "createWithALsAndUserProperties").contains("AMC0183I"));
        assertTrue(quick("E-QS", "createFromSolution").contains("AMC0183I"));
        // Each option stores its own code. Ordered by name, E-QA, E-QP, E-QS and E-QU give
        // A;P;S;U. The LIKE pattern matches exactly one character after "E-Q".
        assertEquals("A;P;S;U", one("SELECT QUICK_CREATE_OPTION FROM CONFIG_VIEW_MASTER WHERE CV_NAME LIKE 'E-Q_' ORDER BY CV_NAME"));
        assertEquals("about E-QS", one("SELECT CV_DESC FROM CONFIG_VIEW_MASTER WHERE CV_NAME = 'E-QS'"));
        assertEquals("HealthCheck;ImportEmployees;SyncChanges", one("SELECT AL_NAME FROM CONFIG_VIEW_AL_DETAILS A, CONFIG_VIEW_MASTER M WHERE A.CV_ID = M.CV_ID AND CV_NAME = 'E-QS' ORDER BY AL_NAME"));
        assertEquals("HR-Settings", one("SELECT DISTINCT PROP_STORE FROM CONFIG_VIEW_PROP_DETAILS P, CONFIG_VIEW_MASTER M WHERE P.CV_ID = M.CV_ID AND CV_NAME = 'E-QU'"));
        assertTrue(one("SELECT PROP_STORE FROM CONFIG_VIEW_PROP_DETAILS P, CONFIG_VIEW_MASTER M WHERE P.CV_ID = M.CV_ID AND CV_NAME = 'E-QP'").contains("Global-Properties"));
        // A second quick create with the existing name E-QA is refused with AMC0182E, and the
        // panel is closed.
        String out = quick("E-QA", "createWithOnlyALs");
        assertTrue(out.contains("AMC0182E The configuration view E-QA already exists.") && out.contains("[closed QuickCreatePanel]"));
        // A blank name makes quick create generate a name that starts with "HRSync.xml_".
        assertTrue(quick(" ", "createWithOnlyALs").contains("AMC0183I The configuration view HRSync.xml_"));
        // Adds a view from the list, follows the load-config link and cancels back to the form,
        // then creates E-QL and checks that it is listed.
        out = admin("open ManageConfigViewsPanel", "press ContextMenu1.Add", "choose Servers " + SRV, "press LoadConfigScreenLink", "cancel",
                "set ConfigViewName E-QL", "ok", "answer 0", "show");
        assertTrue(out.contains("[open Load_Reload_Panel]") && out.contains("E-QL |"), out);
    }

    @Test
    void wizardCreatesViewWithLinesPropertiesAndHealthLine() throws Exception {
        // The first next comes before any assembly line is selected, and the test expects AMC0192E
        // for it. Rows 0 and 3, store HR-Settings with rows 0 and 1, and health line row 1 at 30
        // minutes are then chosen.
        String out = admin("open QuickCreatePanel", "choose Servers " + SRV, "set ConfigViewName E-W1", "choose SimpleAdvacnedGroup AdvancedRadioButton",
                "ok", "next", "select Include3.AssemblyLineTable 0 3", "next", "choose Include4.PropertyStores HR-Settings",
                "select Include4.PropertyValuesTable 0 1", "next", "show", "select Include5.ALTable 1", "set Include5.healthALInterval 30",
                "choose Include5.healthALIntervalUnits minutes", "ok", "answer 0");
        assertTrue(out.contains("AMC0192E Select at least one assembly line."), out);
        assertTrue(out.contains("[1] HealthCheck") && out.contains("AMC0190I The configuration view E-W1 was created."), out);
        String cv = one("SELECT CV_ID FROM CONFIG_VIEW_MASTER WHERE CV_NAME = 'E-W1'");
        assertEquals("HealthCheck;ImportEmployees", one("SELECT AL_NAME FROM CONFIG_VIEW_AL_DETAILS WHERE CV_ID = ? ORDER BY AL_NAME", cv));
        assertEquals("batch.size;directory.base", one("SELECT PROP_KEY FROM CONFIG_VIEW_PROP_DETAILS WHERE CV_ID = ? AND PROP_STORE = 'HR-Settings' ORDER BY PROP_KEY", cv));
        // Joins the health line, interval and unit. CAST to CHAR(5) pads "30" to five characters,
        // and replaceAll collapses the spaces, so the result is "HealthCheck 30 m".
        assertEquals("HealthCheck 30 m", one("SELECT HEALTH_AL || ' ' || CAST(POLLING_INTERVAL AS CHAR(5)) || ' ' || UNIT FROM CONFIG_VIEW_HEALTH_AL_DETAILS WHERE CV_ID = ?", cv).replaceAll(" +", " "));
    }

    @Test
    void modifyRefusesAutoUpdatedViewAndEditsOthers() throws Exception {
        // A view created with auto update on is refused by modify with AMC0177E.
        quick("E-M1", "createWithOnlyALs", "set AutoUpdateCheckBox true");
        assertTrue(onView("E-M1", "press ContextMenu1.Modify").contains("AMC0177E"));
        quick("E-M2", "createWithOnlyALs");
        // The edit wizard keeps only line row 1, chooses row 0 of the global properties and picks
        // Include3.Group9. Afterwards only SyncChanges and hr.source remain.
        String out = onView("E-M2", "press ContextMenu1.Modify", "select Include1.AssemblyLines 1", "next", "choose Include2.PropertyStores Global properties",
                "select Include2.PropertyList 0", "next", "choose Include3.ButtonGroup2 Include3.Group9", "ok", "answer 0");
        assertTrue(out.contains("[open Edit_Wizard]") && out.contains("AMC0196I The configuration view was modified."), out);
        String cv = one("SELECT CV_ID FROM CONFIG_VIEW_MASTER WHERE CV_NAME = 'E-M2'");
        assertEquals("SyncChanges", one("SELECT AL_NAME FROM CONFIG_VIEW_AL_DETAILS WHERE CV_ID = ?", cv));
        assertEquals("Global-Properties hr.source", one("SELECT PROP_STORE || ' ' || PROP_KEY FROM CONFIG_VIEW_PROP_DETAILS WHERE CV_ID = ?", cv));
    }

    @Test
    void deleteAsksFirst() throws Exception {
        quick("E-D1", "createWithOnlyALs");
        // Answer 1 declines the confirmation, so the view must still exist. Answer 0 below
        // confirms the delete.
        onView("E-D1", "press ContextMenu1.Delete", "answer 1");
        assertEquals("1", one("SELECT COUNT(*) FROM CONFIG_VIEW_MASTER WHERE CV_NAME = 'E-D1'"));
        String out = onView("E-D1", "press ContextMenu1.Delete", "answer 0", "show");
        assertTrue(out.contains("AMC0179W Do you want to delete the configuration view E-D1?"));
        assertFalse(out.contains("E-D1 |"));
        assertEquals("0", one("SELECT COUNT(*) FROM CONFIG_VIEW_MASTER WHERE CV_NAME = 'E-D1'"));
    }

    @Test
    void refreshAndDisableAutoUpdate() throws Exception {
        quick("E-R1", "createWithALsAndProperties", "set AutoUpdateCheckBox true");
        // The _i suffix becomes E-R1's row index, so that row's own refresh button is pressed.
        String out = onView("E-R1", "press Refresh_Config_View_i");
        assertTrue(out.contains("AMC0174I The configuration view was refreshed."), out);
        onView("E-R1", "press Disable_Auto_Update_i");
        assertEquals("N", one("SELECT AUTO_UPDATE FROM CONFIG_VIEW_MASTER WHERE CV_NAME = 'E-R1'"));
        // Once auto update is off, modify opens the edit wizard instead of refusing with AMC0177E.
        assertTrue(onView("E-R1", "press ContextMenu1.Modify", "cancel").contains("[open Edit_Wizard]"));
    }

    /** The load panel on ~E server: the row of config, then the commands with {r} for that row. */
    static String load(String user, String roles, String config, String... commands) throws Exception {
        // A first run finds the row of config on ~E server. A second run replaces {r} in each
        // command and ends with show. Row 2 turns "select ConfigTable {r}" into "select
        // ConfigTable 2".
        int r = row(ConsoleFixture.run(user, roles, "open LoadReloadPanel", "choose Servers " + SRV, "show"), config);
        List<String> c = new ArrayList<>(List.of("open LoadReloadPanel", "choose Servers " + SRV));
        for (String s : commands) c.add(s.replace("{r}", "" + r));
        c.add("show");
        return ConsoleFixture.run(user, roles, c.toArray(new String[0]));
    }

    @Test
    void loadPanelStartsWithPasswordStopsReloadsAndChecksRights() throws Exception {
        // Starts with no password, then types "wrong" in column 2 of the row and starts again.
        // Both attempts must give AMC0288E, and nothing is loaded.
        String out = load("admin", ADMIN, "Monitoring.xml", "select ConfigTable {r}", "press ContextMenu1.StartMenuOptoin",
                "set ConfigTable {r} 2 wrong", "press ContextMenu1.StartMenuOptoin");
        // AMC0288E must appear both before and after the point where "2 wrong" is printed.
        assertTrue(out.indexOf("AMC0288E") < out.indexOf("2 wrong") && out.substring(out.indexOf("2 wrong")).contains("AMC0288E"), out);
        assertNull(server.getConfigInstance("Monitoring.xml"));
        // With the password "secret" typed before the press, the start loads Monitoring.xml.
        out = load("admin", ADMIN, "Monitoring.xml", "set ConfigTable {r} 2 secret", "select ConfigTable {r}", "press ContextMenu1.StartMenuOptoin");
        assertNotNull(server.getConfigInstance("Monitoring.xml"));
        // The row is now found by "Monitoring.xml | Loaded", and reload answers AMC0280I.
        assertTrue(load("admin", ADMIN, "Monitoring.xml | Loaded", "select ConfigTable {r}", "press ContextMenu1.ReloadMenuOption").contains("AMC0280I"));
        // e-cadm gets role C_ADM on E-base only. Stopping Monitoring.xml as that user must be
        // refused with AMC0282E.
        ConsoleFixture.sql("INSERT INTO CONFIG_VIEW_ACL VALUES (?,?,?,?)", Integer.valueOf(base), "e-cadm", "C_ADM", "N");
        out = load("e-cadm", USER, "Monitoring.xml", "select ConfigTable {r}", "press ContextMenu1.StopMenuOption");
        assertTrue(out.contains("AMC0282E You do not have the rights to administer the configuration Monitoring.xml."), out);
        // A user with no role sees Stop disabled.
        assertTrue(ConsoleFixture.run("e-plain", USER, "open LoadReloadPanel", "choose Servers " + SRV, "show").contains("StopMenuOption \"Stop\" [disabled]"));
        // The admin stops the instance, and the server must then hold no Monitoring.xml instance.
        load("admin", ADMIN, "Monitoring.xml | Loaded", "select ConfigTable {r}", "press ContextMenu1.StopMenuOption");
        assertNull(server.getConfigInstance("Monitoring.xml"));
    }

    @Test
    void loadWithRunNameAndPropertyStoreFile() throws Exception {
        // A property file in ~E server's folder, later named as the store file for the run.
        Files.writeString(folder.resolve("e-settings.properties"), "e.key=from run\n");
        // No command uses {r}, so the row lookup for "x" does not matter. The run is named e-run,
        // and SetPropertyStore is pressed for ConfigName1 before and after a password is typed.
        // Splitting on AMC0294E into two parts means that the message appears exactly once.
        // ConfigName0 then gets e-settings.properties in its store table.
        String out = load("admin", ADMIN, "x", "press ContextMenu1.Load_Runname", "set configRunName e-run", "choose RemoteConfigs ConfigName1",
                "press SetPropertyStore", "set configPassword secret", "press SetPropertyStore", "show",
                "choose RemoteConfigs ConfigName0", "press SetPropertyStore", "show", "set RunPropStore 0 1 e-settings.properties", "ok");
        // the typed password reaches the first press that follows it
        assertTrue(out.contains("[0] Monitor-Settings | ") && out.split("AMC0294E").length == 2, out);
        // ConfigName0 lists HR-Settings, and the run loads under the name e-run.
        assertTrue(out.contains("[0] HR-Settings | ") && out.contains("e-run | Loaded"), out);
        // e.key reached store HR-Settings from the file set for the run.
        assertEquals("from run", server.getConfigInstance("e-run").getTDIProperties().getProperty("HR-Settings", "e.key"));
        // Stops the run instance on the shared server before the test ends.
        server.getConfigInstance("e-run").stop();
    }

    @Test
    void accessForUsersAndGroups() throws Exception {
        quick("E-A1", "createWithOnlyALs");
        // Grants operator Execute and tries guest with Read, then grants ~E-group Administrator.
        // It opens the group panel again and cancels, and finally deletes table row 0. Only guest
        // and ~E-group are left.
        String out = onView("E-A1", "press ContextMenu1.ACL", "press ContextMenu2.Item1", "choose UserID operator", "choose RoleGroup ExecuteRoleButton",
                "press Button4", "ok", "press ContextMenu2.Item1", "choose UserID guest", "choose RoleGroup ReadRoleButton", "ok", "answer 0",
                "press ContextMenu2.Item2", "choose GroupID ~E-group", "choose RoleGroup AdminRoleButton", "ok",
                "press ContextMenu2.Item2", "show", "cancel", "select RoleTable 0", "press ContextMenu2.Item3", "show");
        // after a grant the role choice is cleared: OK at once stores no role for the next user
        assertTrue(out.contains("AMC0270I The role of user operator was stored.") && out.contains("AMC0268W") && out.contains("[open SetGroupACLPanel]"), out);
        // The reopened group panel offers an empty group list.
        assertTrue(out.contains("combo GroupID \"Group\"  {}"), out);
        // After row 0 is deleted, guest is row 0 and the group is row 1.
        assertTrue(out.contains("[0] guest | Read") && out.contains("[1] ~E-group | Administrator"), out);
        String cv = one("SELECT CV_ID FROM CONFIG_VIEW_MASTER WHERE CV_NAME = 'E-A1'");
        // IS_GROUP is N for a user and Y for a group. Read is stored as READ and Administrator as
        // ADM.
        assertEquals("guest READ N;~E-group ADM Y", one("SELECT USER_GROUP_ID || ' ' || ROLE || ' ' || IS_GROUP FROM CONFIG_VIEW_ACL WHERE CV_ID = ? ORDER BY USER_GROUP_ID", cv));
    }

    @Test
    void localVariables() throws Exception {
        // Value x for e.threshold gives AMC0276E, and 5 is then stored. A second add with only a
        // value gives AMC0277E and is cancelled. Editing row 0 sets the value to 7.
        String out = onView("E-base", "press ContextMenu1.Variables", "press ContextMenu3.Add", "set AMVarName e.threshold", "set AMValue x", "ok",
                "set AMValue 5", "ok", "press ContextMenu3.Add", "set AMValue 6", "ok", "cancel", "select LocalAMVar 0", "press ContextMenu3.Edit",
                "set AMValue 7", "ok", "show");
        assertTrue(out.contains("AMC0276E") && out.contains("AMC0277E Enter a name and a value."), out);
        assertTrue(out.contains("[0] e.threshold | 7"), out);
        assertEquals("7", one("SELECT VALUE FROM LOCAL_AM_VARIABLES_DETAILS WHERE NAME = 'e.threshold'"));
        onView("E-base", "press ContextMenu1.Variables", "select LocalAMVar 0", "press ContextMenu3.Del");
        // Deleting row 0 leaves E-base with no local variables.
        assertEquals("0", one("SELECT COUNT(*) FROM LOCAL_AM_VARIABLES_DETAILS WHERE CV_ID = ?", Integer.valueOf(base)));
    }

    @Test
    void inspectLocalServerOnPort1099() throws Exception {
        // Binding 1099 shows whether the port is free. If it is busy, the test is aborted instead
        // of failed.
        try (ServerSocket s = new ServerSocket(1099)) {
            // free: nothing answers there
        } catch (java.io.IOException busy) {
            org.junit.jupiter.api.Assumptions.abort("port 1099 is in use");
        }
        // With nothing on port 1099, inspecting opens ManTDISrvs with error AMC0096E.
        assertTrue(admin("open InspectLocalTDIServer").contains("[open ManTDISrvs]\n  ERROR Error: AMC0096E"));
        // Registers a server on 1099 under the name "~E local".
        IntegrationServer local = start(1099);
        try {
            // Before any config runs there, inspecting opens QuickCreatePanel.
            assertTrue(admin("open InspectLocalTDIServer", "cancel").contains("[open QuickCreatePanel]"));
            local.startConfigInstance("HRSync.xml", true, null, "E-inspect", null);
            String out = admin("open InspectLocalTDIServer", "show");
            assertTrue(out.contains("[open MonitorStatus]") && out.contains("AMC0302I The configuration view E-inspect was created"), out);
            assertEquals("I", one("SELECT QUICK_CREATE_OPTION FROM CONFIG_VIEW_MASTER WHERE CV_NAME = 'E-inspect'"));
        } finally {
            // Stopped in finally so that port 1099 is released even when an assertion fails.
            local.stop();
        }
    }

    @Test
    void reportStartsStopsSimulatesAndShowsConnectors() throws Exception {
        // Shows the E-base report and starts assembly lines by row: row 1 with operation
        // lookupUser, row 3 in simulate mode, and row 2 with no operation. It then stops row 1
        // with confirmation and opens the connectors of row 0. Button names end in the row index,
        // and a named operation sits between _XX_ and _YY_.
        String out = admin("open ConfigViewReportPanel", "choose ConfigViews E-base", "press ShowReportBtn", "show",
                "press StartAL_XX_lookupUser_YY_1", "ok", "press StartAL_Simulate_Mode_3", "press StartAL_XX_NO_OPERATION_YY_2",
                "show", "press StopAL_XX_1", "answer 0", "press ViewConnectors_0", "show", "cancel");
        assertTrue(out.contains("[0] ImportEmployees | Stopped") && out.contains("StartAL_XX_importOne_YY_0"), out);
        assertTrue(out.contains("[1] SyncChanges | Running") && out.contains("StopAL_XX_1"), out);
        assertTrue(out.contains("AMC0310W Do you want to stop the assembly line SyncChanges?") && out.contains("[0] ReadHR | Enabled | system:/Connectors/FileSystem | Iterator | system:/Parsers/CSV"), out);
        // Polls up to 50 times at 100 ms, about 5 s, for HRSync.xml to have no running assembly
        // line, then requires none.
        for (int i = 0; i < 50 && server.getConfigInstance("HRSync.xml").getAssemblyLines().length > 0; i++) Thread.sleep(100);
        assertEquals(0, server.getConfigInstance("HRSync.xml").getAssemblyLines().length);
        // Joins every log file under ~E server's folder as "path: content". A file that cannot be
        // read adds an empty string.
        try (Stream<Path> logs = Files.walk(folder.resolve("logs"))) {
            String all = String.join("\n", logs.filter(Files::isRegularFile).map(p -> {
                try {
                    return p + ": " + Files.readString(p);
                } catch (java.io.IOException x) {
                    return "";
                }
            }).toList());
            // Each of the three starts must have left its trace in the logs: the operation, the
            // simulation and RemoveLeavers.
            assertTrue(all.contains("SyncChanges of HRSync.xml, operation lookupUser"), all);
            assertTrue(all.contains("HealthCheck of HRSync.xml, simulating"), all);
            assertTrue(all.contains("RemoveLeavers"), all);
        }
        // Inserts a view on Monitoring.xml directly into the database. Its report must answer that
        // the configuration is not loaded (AMC0323E).
        ConsoleFixture.sql("INSERT INTO CONFIG_VIEW_MASTER (CV_NAME, SERVER_ID, CONFIG_ID, AUTO_UPDATE) VALUES (?,?,?,?)", "E-notloaded",
                Integer.valueOf(one("SELECT SERVER_ID FROM TDI_SERVER_MASTER WHERE NAME = ?", SRV)), "Monitoring.xml", "N");
        out = admin("open ConfigViewReportPanel", "choose ConfigViews E-notloaded", "press ShowReportBtn", "show");
        assertTrue(out.contains("AMC0323E The configuration of the configuration view E-notloaded is not loaded."), out);
    }
}
