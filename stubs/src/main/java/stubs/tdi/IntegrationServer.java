// Stand-in integration server: RMI registry with "SessionFactory", serving the configurations of a folder.
package stubs.tdi;

import com.ibm.di.api.DIException;
import com.ibm.di.api.remote.*;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.stream.Stream;

/**
 * Usage: IntegrationServer [port] [configFolder] (defaults 1099, stubs/configs); listens on
 * localhost only. The folder holds server.properties (server.id, server.version (default 7.1),
 * user.NAME=password for signed-in sessions), the shared stores global/solution/system.properties,
 * the configuration files (*.xml) and, once lines have run, their logs under logs/CONFIGID/LINE/.
 */
public class IntegrationServer implements SessionFactory, Session, ServerInfo {
    final File folder, logDir;
    final Records records;
    private final Date boot = new Date();
    private final Properties settings = new Properties();
    private final Map<String, Instance> instances = new LinkedHashMap<>();
    private final List<Remote> exported = new ArrayList<>();
    private Registry registry;
    /** The server of main: held so that RMI does not collect it while no client holds it. */
    private static IntegrationServer running;

    private IntegrationServer(File folder) throws IOException {
        this.folder = folder.getAbsoluteFile();
        logDir = new File(this.folder, "logs");
        records = new Records(logDir);
        File f = new File(this.folder, "server.properties");
        if (f.exists()) try (Reader r = new FileReader(f)) { settings.load(r); }
        if (settings.getProperty("server.id") == null) {
            settings.setProperty("server.id", UUID.randomUUID().toString());
            try (Writer w = new FileWriter(f)) { settings.store(w, null); }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1099;
        File folder = new File(args.length > 1 ? args[1] : "stubs/configs");
        running = start(port, folder);
        System.out.println("Integration server stand-in on localhost:" + port + ", configurations in " + folder);
    }

    /** Creates the registry on port, binds SessionFactory and serves the configurations in folder. */
    public static IntegrationServer start(int port, File folder) throws Exception {
        if (!folder.isDirectory()) throw new IOException("No configuration folder " + folder);
        IntegrationServer s = new IntegrationServer(folder);
        s.registry = LocateRegistry.createRegistry(port, Loopback.FACTORY, Loopback.FACTORY);
        s.export(s.records);
        s.registry.bind("SessionFactory", s.export(s));
        return s;
    }

    /** Stops every config instance, unbinds and unexports everything. */
    public synchronized void stop() {
        for (Instance i : instances.values().toArray(new Instance[0])) i.stop();
        try { registry.unbind("SessionFactory"); } catch (Exception e) { /* already gone */ }
        for (Remote r : exported) unexport(r);
        unexport(registry);
    }

    synchronized Remote export(Remote o) throws RemoteException {
        exported.add(o);
        return UnicastRemoteObject.exportObject(o, 0, Loopback.FACTORY, Loopback.FACTORY);
    }

    private static void unexport(Remote o) {
        try { UnicastRemoteObject.unexportObject(o, true); } catch (Exception e) { /* not exported */ }
    }

    public Session createSession() { return this; }

    public Session createSession(String user, String password) throws DIException {
        if (user == null || password == null || !password.equals(settings.getProperty("user." + user)))
            throw new DIException("Invalid user name or password");
        return this;
    }

    public ServerInfo getServerInfo() { return this; }
    public String getServerID() { return settings.getProperty("server.id"); }
    /**
     * Without server.version in server.properties, the stub always reports the fixed 7.1; the real
     * server reports the version it actually runs.
     */
    public String getServerVersion() { return settings.getProperty("server.version", "7.1"); }
    public String getOperatingSystem() { return System.getProperty("os.name"); }
    public Date getServerBootTime() { return boot; }
    public String getHostName() { return localHost().getHostName(); }
    public String getIPAddress() { return localHost().getHostAddress(); }

    private static InetAddress localHost() {
        try { return InetAddress.getLocalHost(); } catch (IOException e) { return InetAddress.getLoopbackAddress(); }
    }

    public String getConfigFolderPath() { return folder.getPath(); }

    public ArrayList<String> listAllConfigurations() throws DIException {
        ArrayList<String> l = new ArrayList<>();
        try (Stream<Path> s = Files.walk(folder.toPath())) {
            s.filter(p -> p.toString().endsWith(".xml") && !p.startsWith(logDir.toPath()))
                .forEach(p -> l.add(folder.toPath().relativize(p).toString()));
        } catch (IOException e) {
            throw new DIException(e.toString());
        }
        l.sort(null);
        return l;
    }

    public synchronized ConfigInstance[] getConfigInstances() {
        return instances.values().toArray(new ConfigInstance[0]);
    }

    public synchronized ConfigInstance getConfigInstance(String configId) { return instances.get(configId); }

    public ConfigInstance startConfigInstance(String path) throws RemoteException, DIException {
        return startConfigInstance(path, true, null, null, null);
    }

    public ConfigInstance startConfigInstance(String path, boolean flag, String password)
            throws RemoteException, DIException {
        return startConfigInstance(path, flag, password, null, null);
    }

    /** The instance id is the run name, else the file's path relative to the folder. */
    public synchronized ConfigInstance startConfigInstance(String path, boolean flag, String password,
            String runName, String storeOverrides) throws RemoteException, DIException {
        File f = path == null ? null : new File(path);
        if (f != null && !f.isAbsolute()) f = new File(folder, path);
        if (f == null || !f.isFile()) throw new DIException("No configuration file " + path);
        String id = runName != null && runName.length() > 0 ? runName
            : folder.toPath().relativize(f.toPath().toAbsolutePath().normalize()).toString();
        if (instances.containsKey(id)) throw new DIException("Config instance " + id + " is already running");
        Instance i = new Instance(this, id, f, password, storeOverrides);
        export(i);
        instances.put(id, i);
        return i;
    }

    synchronized void removed(Instance i) { instances.remove(i.id); }

    public SystemLog getSystemLog() { return records; }
    public TombstoneManager getTombstoneManager() { return records; }

    /** Answers first, then stops the server. */
    public void shutDownServer() {
        new Thread(() -> {
            try { Thread.sleep(200); } catch (InterruptedException e) { /* stop now */ }
            stop();
        }).start();
    }
}
