// Stand-in for the panel host's console: starts the web application in embedded Jetty, signs a user in,
// and shows the panels as text, driven by typed commands (from a terminal, a piped file or a test).
package stubs.console;

import com.ibm.aui.UserContext;
import com.ibm.ui.application.WebApplicationAdapter;
import com.ibm.ui.framework.ActionDescriptor;
import com.ibm.ui.framework.ColumnDescriptor;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.TaskInformation;
import com.ibm.ui.framework.TaskMessage;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.UserTaskManager.Element;
import com.ibm.ui.framework.ValueDescriptor;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Principal;
import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.servlet.http.HttpServletRequest;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Usage: Console &lt;web root> &lt;user> &lt;roles, comma separated>; port from -Dconsole.port (default 0 =
 * a free one). Commands, one a line ('#' starts a comment): list | open &lt;panel class> | show |
 * set &lt;element> &lt;value> | set &lt;editable table> &lt;row> &lt;column> &lt;value> |
 * choose &lt;element> &lt;title or name> | select &lt;table> [row ...] |
 * press &lt;button, menu item or row action> | ok | cancel | next | back | answer &lt;button index> | quit.
 * An opened panel runs modally: commands go to the innermost open panel until it closes; a question
 * waits for its answer. Rows and columns count from 0.
 */
public class Console implements UserTaskManager.Host {
    private final UserContext user;
    private final BufferedReader in;
    private final PrintStream out;
    private boolean quit;

    private Console(UserContext user, BufferedReader in, PrintStream out) {
        this.user = user;
        this.in = in;
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: Console <web root> <user> <roles, comma separated>");
            System.exit(2);
        }
        Server server = startWeb(args[0], Integer.getInteger("console.port", 0));
        System.out.println("web application at " + server.getURI());
        try {
            run(signIn(args[1], args[2]), new BufferedReader(new InputStreamReader(System.in)), System.out);
        } finally {
            server.stop();
        }
        System.exit(0);
    }

    /** Starts the web application of the web root on localhost; its classes are the console's own. */
    public static Server startWeb(String webRoot, int port) throws Exception {
        Server server = new Server(new InetSocketAddress("localhost", port));
        WebAppContext ctx = new WebAppContext(webRoot, "/");
        ctx.setParentLoaderPriority(true);
        server.setHandler(ctx);
        server.start();
        return server;
    }

    /** The signed-in user: its request answers isUserInRole from the given roles. */
    public static UserContext signIn(String name, String roles) {
        Set<String> rs = new HashSet<>(Arrays.asList(roles.trim().split("\\s*,\\s*")));
        Principal principal = () -> name;
        Object request = Proxy.newProxyInstance(Console.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
                (o, m, a) -> {
                    switch (m.getName()) {
                    case "isUserInRole": return rs.contains(a[0]);
                    case "getRemoteUser": return name;
                    case "getUserPrincipal": return principal;
                    case "getLocale": return Locale.getDefault();
                    case "hashCode": return System.identityHashCode(o);
                    case "equals": return o == a[0];
                    case "toString": return "request of " + name + " " + rs;
                    }
                    // Any other request method answers false, 0 or null by its return type, so
                    // calls such as getMethod, getRequestURI or getSession give null here, where a
                    // servlet container would supply a real value.
                    Class<?> t = m.getReturnType();
                    return t == boolean.class ? false : t == int.class ? 0 : t == long.class ? 0L : null;
                });
        return new UserContext(name, Locale.getDefault(), request);
    }

    /** Reads and runs commands until quit or the end of the input. */
    public static void run(UserContext user, BufferedReader in, PrintStream out) {
        Console c = new Console(user, in, out);
        UserTaskManager.host = c;
        try {
            c.loop(null);
        } finally {
            UserTaskManager.host = null;
        }
    }

    @Override
    public void run(UserTaskManager utm) {
        out.println("[open " + utm.getPanelName() + "]");
        messages(utm);
        loop(utm);
        if (utm.isClosed()) out.println("[closed " + utm.getPanelName() + "]");
    }

    @Override
    public int ask(TaskMessage m) {
        String[] b = m.getButtons();
        out.println("[question] " + m.getTitle() + ": " + m.getMessage());
        for (int i = 0; i < b.length; i++) out.println("  answer " + i + " = " + b[i]);
        while (!quit) {
            String line = read();
            if (line == null || line.equals("quit")) quit = true;
            else if (line.matches("answer\\s+\\d+") && Integer.parseInt(line.substring(6).trim()) < b.length)
                return Integer.parseInt(line.substring(6).trim());
            else out.println("! answer 0.." + (b.length - 1) + " first");
        }
        return -1;
    }

    private void loop(UserTaskManager utm) {
        while (!quit && (utm == null || !utm.isClosed())) {
            String line = read();
            if (line == null) quit = true;
            else command(utm, line);
        }
    }

    private String read() {
        try {
            for (String line; (line = in.readLine()) != null;) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                out.println("> " + line);
                return line;
            }
        } catch (IOException x) {
            out.println("! " + x);
        }
        return null;
    }

    private void command(UserTaskManager utm, String line) {
        String[] w = line.split("\\s+", 3);
        String a = w.length > 1 ? w[1] : "", rest = w.length > 2 ? w[2] : "";
        try {
            switch (w[0]) {
            case "quit": quit = true; return;
            case "list": panels().forEach(c -> out.println("  " + c.getSimpleName() + "  (" + c.getName() + ")")); return;
            case "show": show(utm); return;
            case "open": open(a); return;
            case "answer": out.println("! no question is open"); return;
            }
            if (utm == null) {
                out.println("! no panel is open: list, open <panel>, quit");
                return;
            }
            utm.getMessages().clear();
            switch (w[0]) {
            case "set": case "choose": utm.change(a, rest); break;
            case "select": utm.select(a, rest.isBlank() ? new int[0] : Arrays.stream(rest.trim().split("\\s+")).mapToInt(Integer::parseInt).toArray()); break;
            case "press": utm.press(a); break;
            case "ok": utm.ok(); break;
            case "cancel": utm.cancel(); break;
            case "next": utm.next(); break;
            case "back": utm.back(); break;
            default: out.println("! unknown command " + w[0]); return;
            }
            messages(utm);
        } catch (IllegalArgumentException x) {
            out.println("! " + x.getMessage());
        } catch (RuntimeException | ReflectiveOperationException | LinkageError x) {
            out.println("! failed: " + x);
            x.printStackTrace();
        }
    }

    private void open(String name) throws ReflectiveOperationException {
        Class<?> cls = null;
        for (Class<?> c : panels()) if (c.getSimpleName().equals(name) || c.getName().equals(name)) cls = c;
        if (cls == null && name.contains(".")) cls = Class.forName(name);
        if (cls == null) throw new IllegalArgumentException("No panel " + name + " (see list)");
        WebApplicationAdapter p = (WebApplicationAdapter) cls.getDeclaredConstructor().newInstance();
        p.setUserContext(user);
        p.render("view");
        out.println("[" + cls.getSimpleName() + " done]");
    }

    /** The panels: the classes on the class path that extend WebApplicationAdapter and no other panel extends. */
    private static List<Class<?>> panels() {
        ClassLoader cl = Console.class.getClassLoader();
        List<Class<?>> found = new ArrayList<>();
        try {
            for (URL u : Collections.list(cl.getResources(""))) {
                if (!u.getProtocol().equals("file")) continue;
                Path root = Paths.get(u.toURI());
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path f : files.filter(f -> f.toString().endsWith(".class") && !f.toString().contains("$")).collect(Collectors.toList())) {
                        String n = root.relativize(f).toString().replace(f.getFileSystem().getSeparator(), ".");
                        try {
                            Class<?> c = Class.forName(n.substring(0, n.length() - 6), false, cl);
                            if (WebApplicationAdapter.class.isAssignableFrom(c) && c != WebApplicationAdapter.class
                                    && !Modifier.isAbstract(c.getModifiers())) found.add(c);
                        } catch (ClassNotFoundException | LinkageError x) {
                            // not loadable here: no panel
                        }
                    }
                }
            }
        } catch (Exception x) {
            throw new IllegalStateException(x);
        }
        found.removeIf(c -> found.stream().anyMatch(d -> d != c && c.isAssignableFrom(d)));
        found.sort(Comparator.comparing(Class::getSimpleName));
        return found;
    }

    private void show(UserTaskManager utm) {
        if (utm == null) {
            out.println("no panel is open");
            return;
        }
        Element r = utm.getRoot();
        out.println("== " + r.kind + " " + utm.getPanelName() + caption(r) + (utm.getPage() < 0 ? "" : " step " + (utm.getPage() + 1) + "/" + utm.getPageCount()));
        for (Element e : r.children) show(utm, e, "  ");
        messages(utm);
    }

    private void show(UserTaskManager utm, Element e, String ind) {
        if (e.kind.equals("page") && !utm.isVisible(e) || e.kind.equals("column") || e.kind.equals("choice") && !e.parent.kind.equals("radio")) return;
        StringBuilder b = new StringBuilder(ind + e.kind + " " + e.name + caption(e));
        if (e.kind.equals("radio")) b.append(" = ").append(String.join(", ", e.selection));
        else if (e.value != null) b.append(" = ").append(e.value);
        if (e.kind.equals("combo") || e.kind.equals("list"))
            b.append("  {").append(e.choices().stream().map(ValueDescriptor::getTitle).collect(Collectors.joining(" | "))).append("}");
        if (!e.enabled) b.append(" [disabled]");
        if (!e.shown) b.append(" [hidden]");
        if (e.kind.equals("choice") ? Arrays.asList(e.parent.selection).contains(e.name) : e.selected) b.append(" [selected]");
        if (e.hint != null) b.append(" (").append(e.hint).append(")");
        if (e.image != null) b.append(" <").append(e.image).append(">");
        out.println(b);
        if (e.kind.equals("table")) {
            out.println(ind + "       " + Arrays.stream(e.columns).map(ColumnDescriptor::getTitle).collect(Collectors.joining(" | ")));
            Set<Integer> sel = Arrays.stream(e.rowSelection).boxed().collect(Collectors.toSet());
            for (int i = 0; i < e.rows.length; i++) {
                List<String> actions = new ArrayList<>();
                for (ItemDescriptor c : e.rows[i]) if (c != null) actions(c.getAction(), actions);
                out.println(ind + "  " + (sel.contains(i) ? "*" : " ") + "[" + i + "] "
                        + Arrays.stream(e.rows[i]).map(c -> c == null ? "" : String.valueOf(c.getTitle())).collect(Collectors.joining(" | "))
                        + (actions.isEmpty() ? "" : "   actions: " + String.join(", ", actions)));
            }
        }
        for (Element c : e.children) show(utm, c, ind + "  ");
    }

    private static void actions(ActionDescriptor a, List<String> l) {
        if (a == null) return;
        if (a.getName() != null) l.add(a.getName() + (a.getTitle() == null ? "" : " \"" + a.getTitle() + "\""));
        if (a.getSubactions() != null) for (ActionDescriptor s : a.getSubactions()) actions(s, l);
    }

    private static String caption(Element e) {
        return e.caption == null ? "" : " \"" + e.caption + "\"";
    }

    private void messages(UserTaskManager utm) {
        for (TaskInformation i : utm.getMessages()) out.println("  " + i);
    }
}
