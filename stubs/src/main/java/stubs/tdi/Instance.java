// Stand-in integration server: a configuration loaded from its file, with its lines and property stores.
package stubs.tdi;

import com.ibm.di.api.DIException;
import com.ibm.di.api.exceptions.PasswordException;
import com.ibm.di.api.remote.AssemblyLine;
import com.ibm.di.api.remote.AssemblyLineListener;
import com.ibm.di.api.remote.ConfigInstance;
import com.ibm.di.api.remote.TDIProperties;
import com.ibm.di.config.interfaces.BaseConfiguration;
import com.ibm.di.config.interfaces.MetamergeConfig;
import com.ibm.di.server.TaskCallBlock;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stores: Global-, Solution- and System-Properties are global/solution/system.properties of the
 * folder, Java-Properties the server's JVM properties, and each Store node of the configuration
 * (name, file, passwords="true" for the password store) its own file. Encrypted values are kept
 * as {protect} and their Base64 form.
 */
class Instance implements ConfigInstance, TDIProperties {
    private static final String PROTECT = "{protect}";
    final IntegrationServer server;
    final String id;
    private final File file;
    private final String password;
    private final Map<String, String> overrides = new HashMap<>();
    private ConfigNode config;
    final List<Run> runs = new CopyOnWriteArrayList<>();
    private final Map<String, Properties> stores = new HashMap<>();
    private final Set<String> changed = new HashSet<>();
    private volatile boolean stopped;

    Instance(IntegrationServer server, String id, File file, String password, String storeOverrides)
            throws DIException {
        this.server = server;
        this.id = id;
        this.file = file;
        this.password = password;
        if (storeOverrides != null)
            for (String o : storeOverrides.split(","))
                if (o.contains("=")) overrides.put(o.split("=", 2)[0], o.split("=", 2)[1]);
        reload();
    }

    public String getConfigId() { return id; }
    public MetamergeConfig getConfiguration() { return config; }

    public synchronized void reload() throws DIException {
        ConfigNode c;
        try {
            c = ConfigNode.read(file);
        } catch (Exception e) {
            throw new DIException("Cannot read " + file + ": " + e);
        }
        String pw = c.attrs.get("password");
        if (pw != null && !pw.equals(password))
            throw new PasswordException("Wrong or missing password for " + file.getName());
        c.attrs.put("name", file.getName());
        if (c.child("Solution", null) != null) c.child("Solution", null).attrs.putIfAbsent("id", id);
        config = c;
        stores.clear();
    }

    public String[] getAssemblyLinesNames() {
        List<String> l = new ArrayList<>();
        for (ConfigNode al : config.all("AssemblyLine")) l.add(al.getName());
        return l.toArray(new String[0]);
    }

    public AssemblyLine[] getAssemblyLines() { return runs.toArray(new AssemblyLine[0]); }

    public AssemblyLine startAssemblyLine(String name) throws RemoteException, DIException {
        return startAssemblyLine(name, null, null, false, false);
    }

    public AssemblyLine startAssemblyLine(String name, TaskCallBlock tcb) throws RemoteException, DIException {
        return startAssemblyLine(name, tcb, null, false, false);
    }

    public AssemblyLine startAssemblyLine(String name, TaskCallBlock tcb, AssemblyLineListener listener,
            boolean sendEntries, boolean synchronous) throws RemoteException, DIException {
        ConfigNode al = config.child("AssemblyLine", name);
        if (al == null || stopped) throw new DIException("No AssemblyLine " + name + " in " + id);
        String op = tcb == null ? null : tcb.getALOperation();
        if (op != null && al.getOperation(op) == null)
            throw new DIException("AssemblyLine " + name + " exposes no operation " + op);
        Run r = new Run(this, al, tcb, listener, sendEntries);
        runs.add(r);
        server.export(r);
        r.thread.start();
        if (synchronous) try { r.thread.join(); } catch (InterruptedException e) { r.stop(); }
        return r;
    }

    public void stop() {
        stopped = true;
        server.removed(this);
        for (Run r : runs) r.stop();
    }

    /** A fresh view of the stores: uncommitted changes are dropped. */
    public synchronized TDIProperties getTDIProperties() {
        stores.clear();
        changed.clear();
        return this;
    }

    private ConfigNode storeNode(String name) {
        return config.child("Store", name);
    }

    private File storeFile(String name) throws DIException {
        String f = overrides.get(name);
        if (f == null && storeNode(name) != null) f = storeNode(name).attrs.get("file");
        if (f == null && name.matches("(Global|Solution|System)-Properties"))
            f = name.substring(0, name.indexOf('-')).toLowerCase() + ".properties";
        if (f == null) throw new DIException("No property store " + name);
        return new File(server.folder, f);
    }

    private synchronized Properties store(String name) throws DIException {
        if (name.equals("Java-Properties")) return System.getProperties();
        Properties p = stores.get(name);
        if (p == null) {
            File f = storeFile(name);
            p = new Properties();
            if (f.exists()) try (Reader r = new FileReader(f)) {
                p.load(r);
            } catch (IOException e) {
                throw new DIException(e.toString());
            }
            stores.put(name, p);
        }
        return p;
    }

    public List<String> getPropertyStoreNames() {
        List<String> l = new ArrayList<>(
            List.of("Global-Properties", "Java-Properties", "Solution-Properties", "System-Properties"));
        for (ConfigNode s : config.all("Store")) l.add(s.getName());
        return l;
    }

    public BaseConfiguration getPasswordStore() {
        for (ConfigNode s : config.all("Store")) if ("true".equals(s.attrs.get("passwords"))) return s;
        return null;
    }

    public String[] getPropertyStoreKeys(String store) throws DIException {
        return store(store).stringPropertyNames().stream().sorted().toArray(String[]::new);
    }

    public Object getProperty(String store, String key) throws DIException {
        String v = store(store).getProperty(key);
        // Encrypting here only adds the {protect} prefix and Base64, which this line reverses
        // without any key; the real server encrypts property values with its own key, so stored
        // values do not carry over between the two.
        return v != null && v.startsWith(PROTECT)
            ? new String(Base64.getDecoder().decode(v.substring(PROTECT.length()))) : v;
    }

    public boolean isPropertyEncrypted(String store, String key) throws DIException {
        String v = store(store).getProperty(key);
        return v != null && v.startsWith(PROTECT);
    }

    /** Values of the password store are always encrypted. */
    public synchronized void setProperty(String store, String key, String value, boolean encrypt) throws DIException {
        BaseConfiguration pw = getPasswordStore();
        if (encrypt || pw != null && pw.getName().equals(store))
            value = PROTECT + Base64.getEncoder().encodeToString(value.getBytes());
        store(store).setProperty(key, value);
        changed.add(store);
    }

    public synchronized void removeProperty(String store, String key) throws DIException {
        store(store).remove(key);
        changed.add(store);
    }

    public synchronized void commit() throws DIException {
        for (String s : changed) {
            if (s.equals("Java-Properties")) continue;
            try (Writer w = new FileWriter(storeFile(s))) {
                store(s).store(w, s);
            } catch (IOException e) {
                throw new DIException("Cannot write " + s + ": " + e);
            }
        }
        changed.clear();
    }
}
