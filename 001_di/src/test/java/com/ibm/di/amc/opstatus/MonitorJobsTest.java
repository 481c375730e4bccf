/*
 * Checks the operational monitor panels against a server started by this class that reports
 * version 7.0. setUp registers it and builds views F-HR, F-Mon and F-Spare through direct inserts.
 * console runs command lines as a given user, with an optional callback at "#mark", and details
 * opens the details panel of a monitor row. runLine starts an HRSync line on a server and waits,
 * through await, until its tombstone count grows. Tests share the server, its tombstones and logs,
 * and the hr view id, so counts are read before each action instead of assumed.
 */
package com.ibm.di.amc.opstatus;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.di.amc.ConsoleFixture;
import com.ibm.di.amc.util.DBConnectionFactory;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.registry.LocateRegistry;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Callable;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.console.Console;
import stubs.tdi.IntegrationServer;

/**
 * Jobs F1-F20 on a stand-in server of their own reporting 7.0 (the version whose tombstone and log
 * deletion the beans offer): views F-HR (HRSync, preferred, monitor row 0), F-Mon (Monitoring,
 * preferred, row 1) and F-Spare (not preferred).
 */
class MonitorJobsTest {
    /**
     * fadmin is the user whose preferred views are F-HR and F-Mon; details always runs as fadmin
     * with ADMIN roles.
     */
    static final String USER = "fadmin", ADMIN = ConsoleFixture.ADMIN, HR = "HRSync.xml";
    /**
     * ISO date of tomorrow, so "older than" this date covers every tombstone and log made today.
     */
    static final String TOMORROW = LocalDate.now().plusDays(1).toString();
    /**
     * Ports of the servers made by start, since serverRow needs a server's port and only start
     * knows it.
     */
    static final java.util.Map<IntegrationServer, Integer> PORTS = new java.util.HashMap<>();
    static IntegrationServer server;
    static String hr;

    @BeforeAll
    static void setUp() throws Exception {
        ConsoleFixture.start();
        server = start("7.0");
        server.startConfigInstance(HR);
        server.startConfigInstance("Monitoring.xml", true, "secret");
        String sid = serverRow(server);
        // The order of the lines fixes their detail rows: SyncChanges 1, RemoveLeavers 2 and
        // HealthCheck 3, matching StopAL_1, ViewTombstones_2 and ViewTombstones_3 below.
        hr = view("F-HR", sid, HR, "ImportEmployees", "SyncChanges", "RemoveLeavers", "HealthCheck");
        prefer(USER, hr);
        // This health row is the "OK | Directory answers" text expected on the monitor and on the
        // details panel.
        ConsoleFixture.sql("INSERT INTO CONFIG_VIEW_HEALTH_STATUS (CV_ID, HEALTH_AL_RESULT, HEALTH_AL_STATUS_DESC) VALUES (?,?,?)", Integer.valueOf(hr), "OK", "Directory answers");
        // Preferred second, F-Mon is monitor row 1; "Retired" is listed as a line but is later
        // expected as "Not found".
        prefer(USER, view("F-Mon", sid, "Monitoring.xml", "CollectMetrics", "SendAlerts", "Retired"));
        // Not preferred, so F-Spare appears only after the preference toggle.
        view("F-Spare", sid, HR, "HealthCheck");
    }

    /** A stand-in server on a copy of the sample configurations, reporting version (null: its own). */
    static IntegrationServer start(String version) throws Exception {
        Path f = Files.createTempDirectory("f-server");
        // Copies every sample file except server.properties, then writes a new one with a random
        // id so each server gets its own GLOBAL_ID. For example, start("7.0") writes
        // "server.id=<uuid>\nserver.version=7.0".
        for (File c : ConsoleFixture.configs.toFile().listFiles())
            if (c.isFile() && !c.getName().equals("server.properties")) Files.copy(c.toPath(), f.resolve(c.getName()));
        Files.writeString(f.resolve("server.properties"), "server.id=" + UUID.randomUUID() + (version == null ? "" : "\nserver.version=" + version));
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        IntegrationServer s = IntegrationServer.start(port, f.toFile());
        PORTS.put(s, port);
        return s;
    }

    static String serverRow(IntegrationServer s) throws Exception {
        // The row name is "~F " plus the id; the generated SERVER_ID is read back through the
        // unique GLOBAL_ID.
        ConsoleFixture.sql("INSERT INTO TDI_SERVER_MASTER (GLOBAL_ID, NAME, HOST, PORT, AUTH_TYPE) VALUES (?,?,?,?,?)",
            s.getServerID(), "~F " + s.getServerID(), "localhost", PORTS.get(s), "D");
        return one("SELECT SERVER_ID FROM TDI_SERVER_MASTER WHERE GLOBAL_ID = ?", s.getServerID());
    }

    static String view(String name, String sid, String config, String... lines) throws Exception {
        ConsoleFixture.sql("INSERT INTO CONFIG_VIEW_MASTER (CV_NAME, CV_DESC, SERVER_ID, CONFIG_ID, AUTO_UPDATE) VALUES (?,?,?,?,?)",
            name, "", Integer.valueOf(sid), config, "N");
        // The new CV_ID is looked up by name, and one returns only the first match, so view names
        // must be unique.
        String cv = one("SELECT CV_ID FROM CONFIG_VIEW_MASTER WHERE CV_NAME = ?", name);
        // One detail row per line, inserted in the order given.
        for (String al : lines) ConsoleFixture.sql("INSERT INTO CONFIG_VIEW_AL_DETAILS (CV_ID, AL_NAME) VALUES (?,?)", Integer.valueOf(cv), al);
        return cv;
    }

    static void prefer(String user, String cv) throws Exception {
        ConsoleFixture.sql("INSERT INTO PREFERRED_CONFIG_VIEW (CV_ID, USER_ID) VALUES (?,?)", Integer.valueOf(cv), user);
    }

    /**
     * Runs the query with positional parameters and returns the first column of the first row, or
     * null when there is none. It commits when auto-commit is off.
     */
    static String one(String sql, Object... values) throws Exception {
        try (Connection c = DBConnectionFactory.getInstance().getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
            try (ResultSet rs = ps.executeQuery()) {
                String v = rs.next() ? rs.getString(1) : null;
                if (!c.getAutoCommit()) c.commit();
                return v;
            }
        }
    }

    /** Console commands as the user; the line "#mark" runs mark first (the console skips it as a comment). */
    static String console(String user, String roles, Callable<?> mark, String... commands) throws Exception {
        // The commands are joined with newlines and read back one line at a time. When a "#mark"
        // line is read, mark runs before the line is handed on, and its exceptions come back as
        // IOException. mark may be null only when no "#mark" line is sent.
        ConsoleFixture.start();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        Console.run(Console.signIn(user, roles), new BufferedReader(new StringReader(String.join("\n", commands))) {
            @Override
            public String readLine() throws IOException {
                String l = super.readLine();
                try {
                    if ("#mark".equals(l)) mark.call();
                } catch (Exception x) {
                    throw new IOException(x);
                }
                return l;
            }
        }, new PrintStream(b, true, "UTF-8"));
        return b.toString("UTF-8");
    }

    /** Commands on the details panel of F-HR (or the view at that monitor row). */
    static String details(int row, String... commands) throws Exception {
        // Prepends opening the monitor and pressing the details menu of the given row; row 0 is
        // F-HR and row 1 is F-Mon.
        String[] c = new String[commands.length + 2];
        c[0] = "open ViewMonitorPanel";
        c[1] = "press CONFIG_VIEW_DETAILS_MENU_" + row;
        System.arraycopy(commands, 0, c, 2, commands.length);
        return console(USER, ADMIN, null, c);
    }

    static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 100 times at 100 ms, about ten seconds, then fails if the condition still
        // does not hold.
        for (int i = 0; i < 100 && !done.call(); i++) Thread.sleep(100);
        assertTrue(done.call());
    }

    static int tombstones(IntegrationServer s, String al) throws Exception {
        // Counts tombstones of the line in HRSync.xml only, so runLine and await work only for
        // HRSync lines.
        return s.getTombstoneManager().getAssemblyLineTombstones("AssemblyLines/" + al, HR).length;
    }

    /** Runs a line of HRSync to its end on the server, as the Action Manager or another console would. */
    static void runLine(IntegrationServer s, String al) throws Exception {
        // The count taken before the start is the baseline; a higher count means the run has ended
        // and left its tombstone.
        int n = tombstones(s, al);
        s.getConfigInstance(HR).startAssemblyLine(al);
        await(() -> tombstones(s, al) > n);
    }

    static Path logs(IntegrationServer s, String al) {
        return Paths.get(s.getConfigFolderPath(), "logs", HR, al);
    }

    static String[] logNames(IntegrationServer s, String al) {
        // list gives null when the folder does not exist yet, which becomes an empty array. Names
        // are sorted, and the tests take the last name as the newest run.
        String[] l = logs(s, al).toFile().list();
        if (l == null) return new String[0];
        Arrays.sort(l);
        return l;
    }

    @Test
    void monitorShowsPreferredViewsUntilToggledAndClearsAmStatus() throws Exception {
        // A TIMER rule on F-HR with a run-history row from now, so F-HR shows as Triggered.
        ConsoleFixture.sql("INSERT INTO AM_RULES_MASTER (NAME, DESCRIPTION, TRIGGER_TYPE, STATUS, CV_ID) VALUES (?,?,?,?,?)", "F-Rule1", "", "TIMER", "E", Integer.valueOf(hr));
        String rule = one("SELECT AM_RULE_ID FROM AM_RULES_MASTER WHERE NAME = ?", "F-Rule1");
        ConsoleFixture.sql("INSERT INTO AM_RUN_HISTORY (AM_RULE_ID, TRIGGERED_TIME) VALUES (?,?)", Integer.valueOf(rule), new Timestamp(System.currentTimeMillis()));
        // Splitting on "> show" puts each show's output in s[1], s[2] and s[3]; s[0] holds what
        // came before the first show.
        String[] s = console(USER, ADMIN, null, "open ViewMonitorPanel", "show", "press AM_TRIGGERED_0", "show",
            "press ContextMenu1.PreferenceCVToggle", "show").split("> show");
        assertTrue(s[1].contains("amStatus \"Action Manager is running\""), s[1]);
        assertTrue(s[1].contains("[0] F-HR | Triggered | OK | Directory answers") && s[1].contains("AM_TRIGGERED_0") && s[1].contains("[1] F-Mon"), s[1]);
        assertFalse(s[1].contains("F-Spare"), s[1]);
        // Pressing AM_TRIGGERED_0 clears the history: the view reads Not triggered and no
        // run-history row is left for the rule.
        assertTrue(s[2].contains("[0] F-HR | Not triggered"), s[2]);
        assertEquals("0", one("SELECT COUNT(*) FROM AM_RUN_HISTORY WHERE AM_RULE_ID = ?", Integer.valueOf(rule)));
        // After the toggle, all views are listed, including F-Spare.
        assertTrue(s[3].contains("F-Spare") && s[3].contains("Show preferred configuration views"), s[3]);
    }

    @Test
    void serverInfoShowsTheServerAndOnlyAdminsShutItDown() throws Exception {
        // Started without a version line, this server reports its own version, which the panel
        // shows as 7.1.
        IntegrationServer down = start(null);
        int port = PORTS.get(down);
        String cv = view("F-Down", serverRow(down), HR, "HealthCheck");
        prefer("fdown", cv);
        ConsoleFixture.sql("INSERT INTO CONFIG_VIEW_ACL (CV_ID, USER_GROUP_ID, ROLE, IS_GROUP) VALUES (?,?,?,?)", Integer.valueOf(cv), "fdown", "READ", "N");
        String user = console("fdown", ConsoleFixture.USER, null, "open ViewMonitorPanel", "press TDI_SERVER_INFO_MENU_0", "show");
        assertTrue(user.contains("Version \"Version\" = 7.1") && user.contains("ServerId \"Server ID\" = " + down.getServerID()), user);
        // With USER roles the shutdown button is both disabled and hidden.
        assertTrue(user.contains("shutdownBtn \"Shut down\" [disabled] [hidden]"), user);
        String admin = console("fdown", ADMIN, null, "open ViewMonitorPanel", "press TDI_SERVER_INFO_MENU_0", "press shutdownBtn", "answer 0");
        assertTrue(admin.contains("AMC0099W") && admin.contains("AMC0112I"), admin);
        // Gives the shutdown a second before the registry lookup is expected to fail.
        Thread.sleep(1000);
        assertThrows(Exception.class, () -> LocateRegistry.getRegistry("localhost", port).lookup("SessionFactory"));
    }

    @Test
    void detailsStartAndStopALineRefusingRepeatsAndRefresh() throws Exception {
        // Starts row 1, tries to start it again, stops it through StopAL_1 after confirming, and
        // then presses Stop on the stopped line; the repeats must give warnings.
        String[] s = details(0, "select ALDetailsTable 1", "press ContextMenu1.StartALOption", "show", "press ContextMenu1.StartALOption",
            "press StopAL_1", "answer 0", "show", "press ContextMenu1.StopALOption").split("> show");
        assertTrue(s[1].contains("[1] SyncChanges | Running") && s[1].contains("StopAL_1") && s[1].contains("[0] OK | Directory answers"), s[1]);
        assertTrue(s[1].contains("AMC0315W"), s[1]);
        assertTrue(s[1].contains("AMC0310W") && s[2].contains("AMC0313W"), s[2]);
        // After the stop, no assembly line of HRSync.xml is still running.
        assertEquals(0, server.getConfigInstance(HR).getAssemblyLines().length);
        // the refresh thread shows what happened meanwhile
        String out = console(USER, ADMIN, () -> {
            server.getConfigInstance(HR).startAssemblyLine("SyncChanges");
            Thread.sleep(11000);
            return null;
        }, "open ViewMonitorPanel", "press CONFIG_VIEW_DETAILS_MENU_0", "#mark", "show", "cancel");
        // Stops the run the callback started, so it does not carry into later tests.
        server.getConfigInstance(HR).getAssemblyLines()[0].stop();
        assertTrue(out.contains("[1] SyncChanges | Running"), out);
    }

    @Test
    void startWithOperationHandsTheParametersToTheLine() throws Exception {
        int n = tombstones(server, "ImportEmployees");
        // Sets row 0, column 1 of each attribute table: hr.csv becomes the source and u9 the uid
        // handed to operation importOne.
        String out = details(0, "press StartAL_XX_importOne_YY_0", "show", "set InitAttrTable 0 1 hr.csv", "set OpAttrTable 0 1 u9", "ok");
        assertTrue(out.contains("[0] source |") && out.contains("[1] cn |"), out);
        await(() -> tombstones(server, "ImportEmployees") > n);
        String[] l = logNames(server, "ImportEmployees");
        // The last sorted log name is this run's log.
        String log = Files.readString(logs(server, "ImportEmployees").resolve(l[l.length - 1]));
        assertTrue(log.contains("operation importOne") && log.contains("source=hr.csv") && log.contains("uid=u9, cn="), log);
    }

    @Test
    void simulateRunLeavesATombstoneWithItsStatistics() throws Exception {
        int n = tombstones(server, "RemoveLeavers");
        // Runs RemoveLeavers (row 2) in simulate mode, then waits for its tombstone.
        details(0, "press StartAL_Simulate_Mode_2");
        await(() -> tombstones(server, "RemoveLeavers") > n);
        String out = details(0, "press ViewTombstones_2", "show", "press action0", "show");
        assertTrue(out.contains("Tombstones of assembly line RemoveLeavers") && out.contains("| 1 | null   actions: action0"), out);
        assertTrue(out.contains("skip \"Skipped\" = 1") && out.contains("del \"Deleted\" = 0") && out.contains("get \"Read\" = 1"), out);
        assertTrue(out.contains("ErrorDescription \"Error\" = Directory refused to delete uid=old1"), out);
    }

    @Test
    void synchronousRunShowsWorkEntriesAndTerminates() throws Exception {
        // s[1] is F-Mon before the run. copyOfRange then drops s[0], so the new s[1] and s[2] are
        // the shows after the start and after terminate.
        String[] s = details(1, "show", "press StartAL_Synchronously_0", "show", "press btn_TerminateAL", "answer 0", "show").split("> show");
        assertTrue(s[1].contains("[2] Retired | Not found | - | - | -") && !s[1].contains("ALAction2"), s[1]);
        s = Arrays.copyOfRange(s, 1, s.length);
        assertTrue(s[1].contains("CollectMetrics:Running") && s[1].contains("host") && s[1].contains("app1"), s[1]);
        assertTrue(s[1].contains("AMC0310W"), s[1]);
        assertTrue(s[2].contains("CollectMetrics:Stopped") && s[2].contains("btn_TerminateAL \"Terminate\" [disabled]"), s[2]);
        assertEquals(0, server.getConfigInstance("Monitoring.xml").getAssemblyLines().length);
    }

    @Test
    void tombstonesDeletedOneByOneAndByEachCriterion() throws Exception {
        String al = "HealthCheck";
        while (tombstones(server, al) < 5) runLine(server, al);
        int n = tombstones(server, al);
        // Deleting the selected tombstone and then using Delete_Tombstones_1 removes two, leaving
        // n-2.
        details(0, "press ViewTombstones_3", "select TombTable 0", "press ContextMenu1.Item2", "answer 0", "press Delete_Tombstones_1", "answer 0");
        assertEquals(n - 2, tombstones(server, al));
        // Keeping the most recent one out of n-2 deletes n-3. For example, with n=5 three remain,
        // two go, and the message reads "AMC0403I 2 tombstones were deleted.".
        String kept = details(0, "press Delete_Tombstones_3", "choose DeleteCriteria RecentMostOptoin", "set KeepCountRecent 1", "ok", "answer 0");
        assertEquals(1, tombstones(server, al));
        assertTrue(kept.contains("AMC0403I " + (n - 3) + " tombstones were deleted."), kept);
        details(0, "press Delete_Tombstones_3", "choose DeleteCriteria OlderThanOption", "set olderThanDate " + TOMORROW, "ok", "answer 0");
        assertEquals(0, tombstones(server, al));
        runLine(server, al);
        runLine(server, al);
        // Two new runs are deleted with "all tombstones". Then the dialog is fed invalid values
        // (keep count 1.5, a start date of tomorrow), which must give errors before cancel.
        String out = details(0, "press Delete_Tombstones_3", "choose DeleteCriteria allTombStones", "ok", "answer 0",
            "press Delete_Tombstones_3", "ok", "set KeepCountRecent 1.5", "ok", "set KeepCountRecent 1", "set startDate " + TOMORROW, "ok", "cancel");
        assertEquals(0, tombstones(server, al));
        assertTrue(out.contains("AMC0405I") && out.contains("AMC0128E") && out.contains("AMC0495E"), out);
    }

    @Test
    void lineLogsListedNewestFirstViewedAndDeleted() throws Exception {
        runLine(server, "HealthCheck");
        runLine(server, "HealthCheck");
        String[] before = logNames(server, "HealthCheck");
        String newest = before[before.length - 1];
        // The list is newest first, so row 0 is the newest file; it is viewed and then deleted
        // after confirming.
        String out = details(0, "press ViewLogs_3", "show", "press action0", "show", "cancel", "select LogFileList 0", "press ContextMenu1.Item1", "answer 0");
        assertTrue(out.contains("[0] " + newest) && out.contains("[1] " + before[before.length - 2]), out);
        assertTrue(out.contains("LogFileName \"Log file\" = " + newest) && out.contains("Starting AssemblyLines/HealthCheck of HRSync.xml"), out);
        assertTrue(out.contains("AMC0515W") && !out.contains("AMC0516W"), out);
        assertFalse(Files.exists(logs(server, "HealthCheck").resolve(newest)));
        // a file gone before the delete is reported with the bundle's text
        runLine(server, "HealthCheck");
        String[] now = logNames(server, "HealthCheck");
        // The callback deletes the newest file after the log list opens, so the later delete of
        // row 0 finds it gone and reports AMC0516W.
        out = console(USER, ADMIN, () -> Files.deleteIfExists(logs(server, "HealthCheck").resolve(now[now.length - 1])),
            "open ViewMonitorPanel", "press CONFIG_VIEW_DETAILS_MENU_0", "press ViewLogs_3", "#mark", "select LogFileList 0", "press ContextMenu1.Item1", "answer 0");
        assertTrue(out.contains("AMC0516W Some log files could not be deleted."), out);
    }

    @Test
    void amLogRowsDeletedWhenSelected() throws Exception {
        ConsoleFixture.sql("INSERT INTO AM_RULES_MASTER (NAME, DESCRIPTION, TRIGGER_TYPE, STATUS, CV_ID) VALUES (?,?,?,?,?)", "F-Rule2", "", "TIMER", "E", Integer.valueOf(hr));
        Integer rule = Integer.valueOf(one("SELECT AM_RULE_ID FROM AM_RULES_MASTER WHERE NAME = ?", "F-Rule2"));
        // "newer" is logged one second after "older", so it sorts first as row 0. The first
        // Delete, with no row selected, only gives a warning.
        for (String m : new String[] { "older", "newer" })
            ConsoleFixture.sql("INSERT INTO AM_LOGS (AM_RULE_ID, SEVERITY, MESSAGE, DESCRIPTION, LOG_TIME) VALUES (?,?,?,?,?)", rule, "WARNING", m, "Timer",
                new Timestamp(System.currentTimeMillis() + (m.equals("older") ? 0 : 1000)));
        String out = details(0, "show", "press ContextMenu2.DeleteOption", "select AMResultsTable 0", "press ContextMenu2.DeleteOption", "show");
        assertTrue(out.contains("[0] F-Rule2 | Warning | newer | Timer") && out.contains("AMC0374W"), out);
        String after = out.substring(out.lastIndexOf("> show"));
        assertTrue(after.contains("[0] F-Rule2 | Warning | older | Timer") && !after.contains("newer"), after);
        assertEquals("older", one("SELECT MESSAGE FROM AM_LOGS WHERE AM_RULE_ID = ?", rule));
        assertEquals("1", one("SELECT COUNT(*) FROM AM_LOGS WHERE AM_RULE_ID = ?", rule));
    }

    @Test
    void componentsAndPropertiesOpenFromDetails() throws Exception {
        String out = details(0, "press ViewComponents_0", "show", "cancel", "press ContextMenu1.ManagePropOption");
        assertTrue(out.contains("[0] ReadHR | Enabled | system:/Connectors/FileSystem | Iterator | system:/Parsers/CSV"), out);
        assertTrue(out.contains("[2] AuditLog | Passive") && out.contains("[open Manage_Properties]"), out);
    }

    @Test
    void readRoleSeesNoStartStopOrDelete() throws Exception {
        // A READ-only user on F-HR. The run makes sure tombstones and logs exist, so their delete
        // controls would show if the role allowed them.
        ConsoleFixture.sql("INSERT INTO CONFIG_VIEW_ACL (CV_ID, USER_GROUP_ID, ROLE, IS_GROUP) VALUES (?,?,?,?)", Integer.valueOf(hr), "fread", "READ", "N");
        prefer("fread", hr);
        runLine(server, "HealthCheck");
        String out = console("fread", ConsoleFixture.USER, null, "open ViewMonitorPanel", "press CONFIG_VIEW_DETAILS_MENU_0", "show",
            "select ALDetailsTable 3", "press ContextMenu1.StartALOption", "press ViewTombstones_3", "show", "cancel", "press ViewLogs_3", "show");
        // Start and tombstone-delete actions are absent, the other deletes are disabled, and
        // pressing Start runs nothing.
        assertFalse(out.contains("StartAL_") || out.contains("Delete_Tombstones"), out);
        assertTrue(out.contains("ContextMenu2.DeleteOption \"Delete\" [disabled]") && out.contains("Item2 \"Delete\" [disabled]"), out);
        assertTrue(out.contains("ContextMenu1.Item1 \"Delete\" [disabled]"), out);
        assertEquals(0, server.getConfigInstance(HR).getAssemblyLines().length);
    }

    @Test
    void logCleanupListsByEachCriterionViewsAndDeletes() throws Exception {
        // One run of each line, so both have at least one log.
        runLine(server, "HealthCheck");
        runLine(server, "RemoveLeavers");
        String[] hc = logNames(server, "HealthCheck"), rl = logNames(server, "RemoveLeavers");
        // s[1] lists all logs of F-HR, s[2] only the newest per line, s[3] HealthCheck logs older
        // than tomorrow, and s[4] the viewed file. Row 0 is then deleted.
        String[] s = console(USER, ADMIN, null, "open LogFileCleanupPanel", "choose ConfigViews F-HR", "choose DeleteCriteria AllLogsOption",
            "press RefreshButton", "show", "choose DeleteCriteria DisplayFirstOption", "set KeepCountRecent 1", "press RefreshButton", "show",
            "choose ComponentType OneAssemblyOption", "choose AssemblyLines HealthCheck", "choose DeleteCriteria OlderThanOption",
            "set olderThanDate " + TOMORROW, "press RefreshButton", "show", "press action0", "show", "cancel",
            "select LogFileListingTable 0", "press ContextMenu1.DeleteMenuItem", "answer 0").split("> show");
        assertTrue(s[1].contains(hc[0]) && s[1].contains(rl[0]) && s[1].contains(hc[hc.length - 1]), s[1]);
        // Keeping one per line leaves the newest of each line and drops the second-newest
        // HealthCheck log.
        assertTrue(s[2].contains(hc[hc.length - 1]) && s[2].contains(rl[rl.length - 1]) && !s[2].contains(hc[hc.length - 2]), s[2]);
        assertTrue(s[3].contains("[0] " + hc[0]) && !s[3].contains(rl[0]), s[3]);
        assertTrue(s[4].contains("Starting AssemblyLines/HealthCheck"), s[4]);
        assertTrue(s[4].contains("AMC0501W"), s[4]);
        assertFalse(Files.exists(logs(server, "HealthCheck").resolve(hc[0])));
    }

    @Test
    void olderServerCleansUpLogsWithTheDeleteButton() throws Exception {
        // A server reporting its own version gets no log table: the cleanup panel hides it, and
        // Delete cleans up every log older than the date.
        IntegrationServer old = start(null);
        old.startConfigInstance(HR);
        view("F-Old", serverRow(old), HR, "HealthCheck");
        runLine(old, "HealthCheck");
        runLine(old, "HealthCheck");
        String out = console(USER, ADMIN, null, "open LogFileCleanupPanel", "choose ConfigViews F-Old", "show",
            "set olderThanDate " + TOMORROW, "press DeleteButton", "answer 0");
        assertTrue(out.contains("AMC0509I") && out.contains("LogFileListingTable \"Log files\" [hidden]"), out);
        assertTrue(out.contains("AMC0499I The logs of configuration view F-Old were cleaned up."), out);
        assertEquals(0, logNames(old, "HealthCheck").length);
        // Stops the extra server so it does not outlive the test.
        old.stop();
    }

    @Test
    void fosConfigurationShowsItsTable() throws Exception {
        String out = console(USER, ADMIN, null, "open FOSConfigPanel", "show");
        // The configuration panel lists entries from configuration0 through configuration2.
        assertTrue(out.contains("[0] configuration0") && out.contains("[2] configuration2"), out);
    }
}
