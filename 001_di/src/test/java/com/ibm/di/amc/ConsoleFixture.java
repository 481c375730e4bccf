package com.ibm.di.amc;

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
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.stream.Stream;
import org.eclipse.jetty.server.Server;
import stubs.am.ActionManagerServer;
import stubs.console.Console;
import stubs.tdi.IntegrationServer;

/**
 * Starts, once per test JVM, what the console needs: a copy of the web root whose amc.properties
 * points at a free Action Manager port and whose Derby database lives in a temporary folder, the
 * web application in embedded Jetty (so AppInit runs for real), the integration server stand-in on
 * a free port serving a copy of stubs/configs (the local server row is pointed at it), and the
 * Action Manager stand-in. run() feeds console commands and returns what the console printed.
 */
public final class ConsoleFixture {
    public static final String ADMIN = "TDI AMC Admin", USER = "TDI AMC User";
    public static Path webRoot, configs;
    public static int serverPort, amPort;
    public static IntegrationServer server;
    private static Server web;

    private ConsoleFixture() {
    }

    public static synchronized void start() throws Exception {
        if (web != null) return;
        Path tmp = Files.createTempDirectory("amc-test");
        System.setProperty("derby.system.home", tmp.toString());
        System.setProperty("java.naming.factory.initial", "stubs.security.UsersFile");
        System.setProperty("stubs.users.file", Paths.get("../stubs/users.properties").toAbsolutePath().toString());
        webRoot = copy(Paths.get("src/main/webapp"), tmp.resolve("webapp"));
        configs = copy(Paths.get("../stubs/configs"), tmp.resolve("configs"));
        serverPort = freePort();
        amPort = freePort();
        Path props = webRoot.resolve("amc.properties");
        Files.writeString(props, Files.readString(props).replace("am.api.port=10000", "am.api.port=" + amPort));
        server = IntegrationServer.start(serverPort, configs.toFile());
        ActionManagerServer.start(amPort);
        web = Console.startWeb(webRoot.toString(), 0);
        sql("UPDATE TDI_SERVER_MASTER SET PORT = ? WHERE PORT = 1099", serverPort);
    }

    /** Runs console commands (one a line) as the user with the roles; returns the console's output. */
    public static String run(String user, String roles, String... commands) throws Exception {
        return run(user, roles, new BufferedReader(new StringReader(String.join("\n", commands))));
    }

    /** Runs the commands that the reader gives as the user with the roles; returns the console's output. */
    public static String run(String user, String roles, BufferedReader in) throws Exception {
        start();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Console.run(Console.signIn(user, roles), in, new PrintStream(bytes, true, "UTF-8"));
        return bytes.toString("UTF-8");
    }

    /** Runs commands as the user "admin" with the admin role. */
    public static String admin(String... commands) throws Exception {
        return run("admin", ADMIN, commands);
    }

    /** The address of a path of the running web application. */
    public static java.net.URL url(String path) throws Exception {
        start();
        return web.getURI().resolve(path).toURL();
    }

    /** Runs an update with parameters on the console's database. */
    public static int sql(String statement, Object... values) throws Exception {
        start();
        try (Connection c = DBConnectionFactory.getInstance().getConnection();
                PreparedStatement ps = c.prepareStatement(statement)) {
            for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
            int n = ps.executeUpdate();
            if (!c.getAutoCommit()) c.commit();
            return n;
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static Path copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t);
            }
        }
        return to;
    }
}
