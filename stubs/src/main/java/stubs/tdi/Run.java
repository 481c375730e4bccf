// Stand-in integration server: one run of an assembly line, cycling over its entries on a thread.
package stubs.tdi;

import com.ibm.di.api.Tombstone;
import com.ibm.di.api.remote.AssemblyLine;
import com.ibm.di.api.remote.AssemblyLineListener;
import com.ibm.di.entry.Entry;
import com.ibm.di.server.TaskCallBlock;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

/**
 * Each pass goes over the line's Entry nodes (the work entry: the caller's initial work entry,
 * then the node's attributes it lacks); the line's attributes give the passes (repeat, 0 = until
 * stopped), the pause after each cycle in ms (delay) and an error to end with (error). Each
 * enabled connector counts a cycle by its mode; in simulation, writes count as skipped.
 */
class Run implements AssemblyLine, Runnable {
    private final Instance instance;
    private final ConfigNode al;
    private final TaskCallBlock tcb;
    private final AssemblyLineListener listener;
    private final boolean sendEntries;
    private final Statistics stats = new Statistics();
    final Thread thread = new Thread(this);
    private volatile boolean stopped;
    private PrintWriter log;
    private String error;

    Run(Instance instance, ConfigNode al, TaskCallBlock tcb, AssemblyLineListener listener, boolean sendEntries) {
        this.instance = instance;
        this.al = al;
        this.tcb = tcb == null ? new TaskCallBlock() : tcb;
        this.listener = listener;
        this.sendEntries = sendEntries;
        stats.start = System.currentTimeMillis();
    }

    public String getName() { return "AssemblyLines/" + al.getName(); }
    public Statistics getStatistics() { return stats; }

    /** Returns once the run has ended (its tombstone made), as callers read the status right after. */
    public void stop() {
        stopped = true;
        thread.interrupt();
        if (Thread.currentThread() != thread) try { thread.join(5000); } catch (InterruptedException e) { /* stop now */ }
    }

    private void log(String msg) {
        log.println(new Date() + " " + msg);
        log.flush();
        if (listener != null) try { listener.messageLogged(msg); } catch (Exception e) { /* listener gone */ }
    }

    public void run() {
        boolean simulate = Boolean.TRUE.equals(tcb.getProperty("assemblyline.simulate"));
        File logFile = instance.server.records.newLog(instance.id, al.getName());
        try (PrintWriter w = new PrintWriter(new FileWriter(logFile))) {
            log = w;
            log("Starting " + getName() + " of " + instance.id + (tcb.getALOperation() == null ? "" : ", operation "
                + tcb.getALOperation()) + (simulate ? ", simulating" : ""));
            if (tcb.getOperationInitParams() != null) log("Operation parameters " + text(tcb.getOperationInitParams()));
            int repeat = al.intAttr("repeat", 1), delay = al.intAttr("delay", 1000);
            for (int pass = 0; !stopped && (repeat == 0 || pass < repeat); pass++)
                for (ConfigNode n : al.all("Entry")) {
                    if (stopped) break;
                    cycle(n, simulate);
                    try { Thread.sleep(delay); } catch (InterruptedException e) { break; }
                }
            if (al.attrs.get("error") != null && !stopped) fail(al.attrs.get("error"));
            log(getName() + " finished: " + stats.getMsg());
        } catch (IOException e) {
            fail(e.toString());
        } finally {
            finish();
        }
    }

    private void fail(String msg) {
        error = msg;
        stats.err++;
        if (log != null) log("Error: " + msg);
    }

    private void cycle(ConfigNode n, boolean simulate) {
        Entry work = new Entry();
        Entry init = tcb.getInitialWorkEntry();
        if (init != null) for (String a : init.getAttributeNames()) work.addAttributeValue(a, init.getObject(a));
        for (Map.Entry<String, String> a : n.attrs.entrySet())
            if (work.getAttribute(a.getKey()) == null) work.addAttributeValue(a.getKey(), a.getValue());
        stats.cycles++;
        // No connector is actually run: each enabled one only adds one to the counter for its
        // mode, whereas a real assembly line has its connectors read from and write to their data
        // sources.
        for (ConfigNode c : al.all("Connector")) {
            if (!c.getEnabled()) continue;
            String m = c.attr("mode", "");
            if (m.equals("Iterator")) stats.get++;
            else if (m.equals("Lookup")) stats.lookup++;
            else if (simulate && m.matches("AddOnly|Update|Delete")) stats.skip++;
            else if (m.equals("AddOnly")) stats.add++;
            else if (m.equals("Update")) stats.mod++;
            else if (m.equals("Delete")) stats.del++;
        }
        log("Cycle " + stats.cycles + " " + text(work));
        if (sendEntries && listener != null)
            try { listener.assemblyLineCycleDone(work); } catch (Exception e) { /* listener gone */ }
    }

    private static String text(Entry e) {
        StringBuilder b = new StringBuilder();
        for (String a : e.getAttributeNames())
            b.append(b.length() == 0 ? "" : ", ").append(a).append('=').append(e.getObject(a));
        return "{" + b + "}";
    }

    private void finish() {
        instance.runs.remove(this);
        Entry s = new Entry();
        s.addAttributeValue("get", "" + stats.get);
        s.addAttributeValue("add", "" + stats.add);
        s.addAttributeValue("mod", "" + stats.mod);
        s.addAttributeValue("del", "" + stats.del);
        s.addAttributeValue("lookup", "" + stats.lookup);
        s.addAttributeValue("skip", "" + stats.skip);
        s.addAttributeValue("err", "" + stats.err);
        instance.server.records.add(new Tombstone(UUID.randomUUID().toString(), getName(), instance.id,
            new Date(stats.start), error == null ? 0 : 1, error, stopped ? "Stopped on request" : null, s));
        if (listener != null) try { listener.assemblyLineFinished(); } catch (Exception e) { /* listener gone */ }
    }
}
