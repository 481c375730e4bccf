package com.ibm.di.amc.opstatus;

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
import java.util.UUID;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.tdi.IntegrationServer;

/** Jobs F1-F20: monitor, details, assembly lines, tombstones, logs, log cleanup, on a stand-in server reporting 7.0. */
class MonitorJobsTest {
    static final String USER = "fadmin";
    static IntegrationServer server;
    static Path folder;
    static String cv;

    @BeforeAll
    static void setUp() throws Exception {
        ConsoleFixture.start();
        folder = Files.createTempDirectory("f-server");
        for (String f : new String[] { "HRSync.xml", "Monitoring.xml", "global.properties", "solution.properties", "system.properties" })
            Files.copy(ConsoleFixture.configs.resolve(f), folder.resolve(f));
        String id = UUID.randomUUID().toString();
        Files.writeString(folder.resolve("server.properties"), "server.id=" + id + "\nserver.version=7.0\n");
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = IntegrationServer.start(port, folder.toFile());
        server.startConfigInstance("HRSync.xml");
        ConsoleFixture.sql("INSERT INTO TDI_SERVER_MASTER (GLOBAL_ID, NAME, HOST, PORT, AUTH_TYPE) VALUES (?,?,?,?,?)", id, "F server", "localhost", port, "D");
        String sid = one("SELECT SERVER_ID FROM TDI_SERVER_MASTER WHERE GLOBAL_ID = ?", id);
        ConsoleFixture.sql("INSERT INTO CONFIG_VIEW_MASTER (CV_NAME, CV_DESC, SERVER_ID, CONFIG_ID, AUTO_UPDATE) VALUES (?,?,?,?,?)", "F-HR", "", Integer.valueOf(sid), "HRSync.xml", "N");
        cv = one("SELECT CV_ID FROM CONFIG_VIEW_MASTER WHERE CV_NAME = ?", "F-HR");
        for (String al : new String[] { "ImportEmployees", "SyncChanges", "RemoveLeavers", "HealthCheck" })
            ConsoleFixture.sql("INSERT INTO CONFIG_VIEW_AL_DETAILS (CV_ID, AL_NAME) VALUES (?,?)", Integer.valueOf(cv), al);
        ConsoleFixture.sql("INSERT INTO CONFIG_VIEW_MASTER (CV_NAME, CV_DESC, SERVER_ID, CONFIG_ID, AUTO_UPDATE) VALUES (?,?,?,?,?)", "F-Other", "", Integer.valueOf(sid), "Monitoring.xml", "N");
        ConsoleFixture.sql("INSERT INTO PREFERRED_CONFIG_VIEW (CV_ID, USER_ID) VALUES (?,?)", Integer.valueOf(cv), USER);
    }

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

    static String run(String... commands) throws Exception {
        return ConsoleFixture.run(USER, ConsoleFixture.ADMIN, commands);
    }

    @Test
    void scratch() throws Exception {
        System.out.println(run("open ViewMonitorPanel", "press CONFIG_VIEW_DETAILS_MENU_0",
            "press StartAL_XX_importOne_YY_0", "show", "set InitAttrTable 0 1 hr.csv", "set OpAttrTable 0 1 u9", "ok", "show",
            "press StartAL_Simulate_Mode_2", "press StartAL_Synchronously_3", "show", "press Refresh", "show", "press btn_Return",
            "press ViewComponents_0", "show", "cancel", "press ContextMenu1.ManagePropOption", "show", "cancel", "show"));
        Thread.sleep(3000);
        System.out.println(run("open ViewMonitorPanel", "press CONFIG_VIEW_DETAILS_MENU_0", "show", "press ViewTombstones_0", "show", "press ContextMenu1.Item1", "show", "cancel", "cancel", "press ViewLogs_0", "show", "press action0", "show"));
    }
}
