// Stand-in integration server: the log files and tombstones left by assembly line runs.
package stubs.tdi;

import com.ibm.di.api.DIException;
import com.ibm.di.api.Tombstone;
import com.ibm.di.api.remote.SystemLog;
import com.ibm.di.api.remote.TombstoneManager;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Predicate;

/** Logs live in logs/CONFIGID/LINE/LINE_yyyy-MM-ddTHH.mm.ss.SSSZ.log; tombstones in memory. */
class Records implements SystemLog, TombstoneManager {
    private final File logDir;
    /**
     * Tombstones are held only in this list, so they are lost when the process ends, whereas the
     * real server keeps them in its system store.
     */
    private final List<Tombstone> tombstones = new ArrayList<>();

    Records(File logDir) { this.logDir = logDir; }

    private File dir(String configId, String al) { return new File(new File(logDir, configId), al); }

    /** A new log file for a run starting now. */
    File newLog(String configId, String al) {
        SimpleDateFormat f = new SimpleDateFormat("'_'yyyy-MM-dd'T'HH.mm.ss.SSS'Z.log'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        File d = dir(configId, al);
        d.mkdirs();
        return new File(d, al + f.format(new Date()));
    }

    /** Names of the line's logs passing the test, oldest first. */
    private List<String> logs(String configId, String al, Predicate<File> test) {
        List<String> l = new ArrayList<>();
        File[] fs = dir(configId, al).listFiles();
        if (fs != null) for (File f : fs) if (test.test(f)) l.add(f.getName());
        l.sort(null);
        return l;
    }

    public String[] getALLogFileNames(String configId, String al) {
        return logs(configId, al, f -> true).toArray(new String[0]);
    }

    public String[] getALLogFileNames(String configId, String al, Date olderThan) {
        return logs(configId, al, f -> f.lastModified() < olderThan.getTime()).toArray(new String[0]);
    }

    public String[] getALLogFileNames(String configId, String al, Date from, Date to) {
        return logs(configId, al, f -> f.lastModified() >= from.getTime() && f.lastModified() < to.getTime())
            .toArray(new String[0]);
    }

    public String[] getALLogFileNames(String configId, String al, int count) {
        List<String> l = logs(configId, al, f -> true);
        return l.subList(Math.max(0, l.size() - count), l.size()).toArray(new String[0]);
    }

    public String getALLog(String configId, String al, String fileName) throws DIException {
        try {
            return new String(Files.readAllBytes(new File(dir(configId, al), fileName).toPath()));
        } catch (IOException e) {
            throw new DIException("Cannot read log " + fileName + ": " + e);
        }
    }

    public void cleanOldALLogs(String configId, String al, Date olderThan) {
        cleanALLogs(configId, al, getALLogFileNames(configId, al, olderThan));
    }

    public void cleanOldALLogs(String configId, String al, int keepRecent) {
        List<String> l = logs(configId, al, f -> true);
        cleanALLogs(configId, al, l.subList(0, Math.max(0, l.size() - keepRecent)).toArray(new String[0]));
    }

    public String cleanALLogs(String configId, String al, String[] fileNames) {
        StringBuilder notDeleted = new StringBuilder();
        for (String n : fileNames)
            if (!new File(dir(configId, al), n).delete())
                notDeleted.append(notDeleted.length() > 0 ? "," : "").append(n);
        return notDeleted.toString();
    }

    synchronized void add(Tombstone t) { tombstones.add(0, t); }

    /** The tombstones of that component in that config instance, most recent first. */
    private synchronized List<Tombstone> of(String component, String configId, Predicate<Tombstone> test) {
        List<Tombstone> l = new ArrayList<>();
        for (Tombstone t : tombstones)
            if (t.getComponentName().equals(component) && t.getConfigInstanceId().equals(configId) && test.test(t))
                l.add(t);
        return l;
    }

    public Tombstone[] getAssemblyLineTombstones(String component, String configId) {
        return of(component, configId, t -> true).toArray(new Tombstone[0]);
    }

    public Tombstone[] getAssemblyLineTombstones(String component, String configId, int max) {
        List<Tombstone> l = of(component, configId, t -> true);
        return l.subList(0, Math.min(max, l.size())).toArray(new Tombstone[0]);
    }

    public synchronized Tombstone getTombstone(String guid) {
        for (Tombstone t : tombstones) if (t.getGUID().equals(guid)) return t;
        return null;
    }

    public synchronized boolean deleteTombstone(String guid) { return tombstones.remove(getTombstone(guid)); }

    private synchronized int delete(List<Tombstone> l) {
        tombstones.removeAll(l);
        return l.size();
    }

    public int deleteALTombstones(String component, String configId) {
        return delete(of(component, configId, t -> true));
    }

    /** Deletes those made between from and to. */
    public int deleteALTombstones(String component, String configId, Date from, Date to) {
        return delete(of(component, configId, t -> !t.getTombstoneCreateTime().before(from)
            && !t.getTombstoneCreateTime().after(to)));
    }

    public int keepMostRecentALTombstones(String component, String configId, int keep) {
        List<Tombstone> l = of(component, configId, t -> true);
        return delete(l.subList(Math.min(keep, l.size()), l.size()));
    }
}
