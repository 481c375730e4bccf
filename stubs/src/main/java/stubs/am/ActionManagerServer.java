// Stand-in for the Action Manager server: binds AM_Session_Factory in an RMI registry on localhost
// and answers its own boot time, its own live threads and the triggers it has fired.
package stubs.am;

import com.ibm.di.amc.actionmanager.api.remote.AMInfo;
import com.ibm.di.amc.actionmanager.api.remote.AMSession;
import com.ibm.di.amc.actionmanager.api.remote.AMSessionFactory;
import com.ibm.di.amc.actionmanager.api.remote.AMThreadStatistics;
import com.ibm.di.amc.actionmanager.api.remote.AMTriggerDetails;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Comparator;
import stubs.tdi.Loopback;

/** Usage: ActionManagerServer [port] (default 10000). One object serves as factory, session and info. */
public class ActionManagerServer implements AMSessionFactory, AMSession, AMInfo {
    /** Held so that neither is collected while exported. */
    private static Registry registry;
    private static ActionManagerServer server;

    private final long bootTime = System.currentTimeMillis();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 10000;
        start(port);
        System.out.println("Action Manager stand-in at rmi://localhost:" + port + "/AM_Session_Factory");
    }

    public static synchronized void start(int port) throws RemoteException {
        registry = LocateRegistry.createRegistry(port, Loopback.FACTORY, Loopback.FACTORY);
        server = new ActionManagerServer();
        registry.rebind("AM_Session_Factory", UnicastRemoteObject.exportObject(server, 0, Loopback.FACTORY, Loopback.FACTORY));
    }

    public AMSession createSession(String clientInfo) {
        return this;
    }

    public AMInfo getAMInfo() {
        return this;
    }

    public long getAMBootTime() {
        return bootTime;
    }

    public AMThreadStatistics[] getAMThreadStatistics() {
        return Thread.getAllStackTraces().keySet().stream()
                .sorted(Comparator.comparingLong(Thread::getId))
                .map(t -> new AMThreadStatistics(t.getName(),
                        t.getThreadGroup() == null ? "" : t.getThreadGroup().getName(),
                        String.valueOf(t.getPriority()), t.getState().name()))
                .toArray(AMThreadStatistics[]::new);
    }

    /** This stand-in runs no rules, so it has fired no triggers. */
    public AMTriggerDetails[] getAMTriggeredTriggers(long seconds) {
        return new AMTriggerDetails[0];
    }
}
