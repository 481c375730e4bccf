// Stand-in for the panel host: the task manager of one panel (its definition file, the state of its
// elements, the binding of the elements to the data beans, and the user's actions on them).
package com.ibm.ui.framework;

import com.ibm.aui.UserContext;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.logging.Logger;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Node;

/**
 * Reads the panel definition file named by the first constructor argument: for
 * "com.ibm.di.amc.area.Name" the resource com/ibm/di/amc/area/Name.auiml, found through the thread
 * context class loader or the beans' class loader. Its format:
 * <pre>
 * &lt;panels>
 *   &lt;panel name="AddPanel" caption="Add server">          a panel, or &lt;wizard> whose &lt;page>s are its steps
 *     &lt;text name="Hostname" caption="Host name"/>
 *     &lt;text name="Username" stem="UserName"/>
 *     &lt;radio name="AuthenticationMode">
 *       &lt;choice name="CertificateBasedOption" title="Certificate"/>
 *     &lt;/radio>
 *     &lt;button name="Button4" caption="Test connection"/>
 *   &lt;/panel>
 * &lt;/panels>
 * </pre>
 * The tag is the element's kind: text, number, date, checkbox, combo, list, radio (option group),
 * table, button, item (menu item), label, group, page (wizard step), menu, choice, column. group,
 * page and menu hold elements; combo, list and radio hold choices no bean supplies; a table holds
 * the columns its bean's row structure leaves out. Attributes: name (the qualified name the beans
 * use; buttons and items fire it as action command), caption (title for a choice), stem (bean
 * property when it is not the last segment of the name), bean (simple class name of the bean behind
 * the element and its children, where beans share property names), enabled="false", shown="false",
 * selected="true" (a radio's initial choice, kept until its bean is given one), notify="true" (a change by the user is stored into
 * the bean at once, as with setNotifyComplete or a listener for the element), editable="true" (a
 * table whose cells the user edits; its store also hands every row to setXRowAt(int,
 * ItemDescriptor[])), and does="ok" or "cancel" on a button that is the
 * panel's own OK or Cancel (OK is refused while such a button is disabled). Bean methods are found by stem, ignoring case: getX/isX/setX; getXList() for the
 * choices of combo and list (the setter receives the chosen title); getXSelection/setXSelection
 * (String[]) for a radio; getXRowStructure/getXRowCount/getXRowAt and getXSelection/setXSelection
 * (int[]) for a table, whose store sets only the selection.
 */
public class UserTaskManager {
    /** The console: shows an invoked panel until it closes, and asks the questions of TaskMessages. */
    public interface Host {
        void run(UserTaskManager utm);
        /** Index of the button chosen, or -1 for none. */
        int ask(TaskMessage message);
    }

    public static volatile Host host;
    private static final Logger LOG = Logger.getLogger(UserTaskManager.class.getName());
    private static final Object NONE = new Object();
    private static final List<String> CONTAINERS = List.of("panel", "wizard", "group", "page", "menu");

    /** One element of the panel with its state. */
    public static class Element {
        public final String name, kind;
        final String stem, bean;
        public final Element parent;
        public final List<Element> children = new ArrayList<>();
        public String value, caption, hint, image;
        String does;
        public boolean enabled, shown, selected;
        boolean notify, editable;
        /** A radio whose bean has been given a selection: from then on it shows the bean's, none included. */
        boolean held;
        ValueDescriptor[] beanChoices;
        public String[] selection = {};
        public ColumnDescriptor[] columns = {};
        public ItemDescriptor[][] rows = {};
        public int[] rowSelection = {};

        Element(org.w3c.dom.Element x, Element parent) {
            name = x.getAttribute("name");
            kind = x.getTagName();
            String s = x.getAttribute("stem");
            stem = s.isEmpty() ? name.substring(name.lastIndexOf('.') + 1) : s;
            bean = x.hasAttribute("bean") || parent == null ? x.getAttribute("bean") : parent.bean;
            this.parent = parent;
            caption = x.hasAttribute("caption") ? x.getAttribute("caption") : x.hasAttribute("title") ? x.getAttribute("title") : null;
            enabled = !"false".equals(x.getAttribute("enabled"));
            shown = !"false".equals(x.getAttribute("shown"));
            does = x.getAttribute("does");
            selected = "true".equals(x.getAttribute("selected"));
            notify = "true".equals(x.getAttribute("notify"));
            editable = "true".equals(x.getAttribute("editable"));
        }

        ColumnDescriptor[] staticColumns() {
            List<ColumnDescriptor> l = new ArrayList<>();
            for (Element c : children) if (c.kind.equals("column")) l.add(new ColumnDescriptor(c.name, c.caption));
            return l.toArray(new ColumnDescriptor[0]);
        }

        /** Choices of a combo, list or radio: the bean's when it supplies any, else the static ones. */
        public List<ValueDescriptor> choices() {
            List<ValueDescriptor> l = new ArrayList<>();
            if (beanChoices == null || beanChoices.length == 0) {
                for (Element c : children) if (c.kind.equals("choice")) l.add(new ValueDescriptor(c.name, c.caption));
            } else for (ValueDescriptor v : beanChoices) if (v != null) l.add(v);
            return l;
        }
    }

    private final String panelName;
    private final DataBean[] beans;
    private final UserContext userContext;
    private final Element root;
    private final List<Element> all = new ArrayList<>(), pages = new ArrayList<>();
    private final List<TaskInformation> messages = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final List<TaskActionListener> actionListeners = new ArrayList<>(), cancelListeners = new ArrayList<>();
    private final Map<String, List<TaskNotifyCompleteListener>> notifyListeners = new HashMap<>();
    private final Map<String, List<TaskSelectionListener>> selectionListeners = new HashMap<>();
    private final Deque<Integer> history = new ArrayDeque<>();
    private StateMachine stateMachine;
    private int page;
    private boolean closed, storing, stale;

    public UserTaskManager(String file, Properties properties, String panelName, DataBean[] beans, Locale locale,
            UserContext userContext) throws TaskManagerException {
        this.panelName = panelName;
        this.beans = beans;
        this.userContext = userContext;
        String res = file.replace('.', '/') + ".auiml";
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        InputStream in = cl == null ? null : cl.getResourceAsStream(res);
        for (int i = 0; in == null && i < beans.length; i++) in = beans[i].getClass().getClassLoader().getResourceAsStream(res);
        if (in == null) throw new TaskManagerException("No panel definition " + res, null);
        Element found = null;
        try (InputStream is = in) {
            for (Node n = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement()
                    .getFirstChild(); n != null && found == null; n = n.getNextSibling())
                if (n instanceof org.w3c.dom.Element && panelName.equals(((org.w3c.dom.Element) n).getAttribute("name")))
                    found = read((org.w3c.dom.Element) n, null);
        } catch (Exception x) {
            throw new TaskManagerException("Cannot read " + res + ": " + x, x);
        }
        if (found == null) throw new TaskManagerException("No panel " + panelName + " in " + res, null);
        root = found;
        for (Element e : root.children) if (e.kind.equals("page")) pages.add(e);
    }

    public UserTaskManager(String file, Properties properties, String panelName, DataBean[] beans, Locale locale,
            UserTaskManager parent) throws TaskManagerException {
        this(file, properties, panelName, beans, locale, parent == null ? null : parent.userContext);
    }

    private Element read(org.w3c.dom.Element x, Element parent) {
        Element e = new Element(x, parent);
        if (parent != null) all.add(e);
        for (Node n = x.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof org.w3c.dom.Element) e.children.add(read((org.w3c.dom.Element) n, e));
        for (Element c : e.children) if (c.kind.equals("choice") && c.selected) e.selection = new String[] { c.name };
        e.columns = e.staticColumns();
        return e;
    }

    // ---- what the beans and panels call

    public void addTaskActionListener(TaskActionListener l) { actionListeners.add(l); }
    public void addCancelListener(TaskActionListener l) { cancelListeners.add(l); }
    public void addTaskNotifyCompleteListener(TaskNotifyCompleteListener l, String name) {
        notifyListeners.computeIfAbsent(key(name), k -> new ArrayList<>()).add(l);
    }
    public void addTaskSelectionListener(TaskSelectionListener l, String name) {
        selectionListeners.computeIfAbsent(key(name), k -> new ArrayList<>()).add(l);
    }
    public void setNotifyComplete(String name, boolean notify) { Element e = need(name); if (e != null) e.notify = notify; }
    public void setStateMachine(StateMachine sm) { stateMachine = sm; }
    public void addTaskInformation(TaskInformation info) { messages.add(info); }
    public Locale getLocale() { return userContext == null ? Locale.getDefault() : userContext.getLocale(); }

    /** Shows the panel; returns when it has closed (OK, Cancel, dispose). */
    public void invoke() {
        if (closed) return;
        page = 0;
        history.clear();
        refreshAllElements();
        if (host != null) host.run(this);
    }

    public void dispose() { closed = true; }

    public void setEnabled(String name, boolean b) { Element e = need(name); if (e != null) e.enabled = b; }
    public void setShown(String name, boolean b) { Element e = need(name); if (e != null) e.shown = b; }
    public void setCaptionText(String name, String s) { Element e = need(name); if (e != null) e.caption = s; }
    public String getCaptionText(String name) { Element e = need(name); return e == null ? null : e.caption; }
    public void setHintText(String name, String s) { Element e = need(name); if (e != null) e.hint = s; }
    public void setCaptionImageSrc(String name, String s) { Element e = need(name); if (e != null) e.image = s; }
    public void setValue(String name, String s) { Element e = need(name); if (e != null) e.value = s; }
    /** The console lists every row, so every row is visible. */
    public void ensureIndexIsVisible(String name, int index) { need(name); }

    /** Value of an element, or title of a choice (static or bean-supplied) of that name. */
    public String getValue(String name) {
        Element e = find(name);
        if (e != null) return e.kind.equals("choice") ? e.caption : e.value;
        for (Element c : all) for (ValueDescriptor v : c.choices()) if (v.getName().equals(name)) return v.getTitle();
        return null;
    }

    public void setSelected(String name, boolean b) {
        Element e = need(name);
        if (e == null) return;
        Element p = e.parent;
        if (e.kind.equals("choice") && p.kind.equals("radio"))
            p.selection = b ? new String[] { e.name } : Arrays.stream(p.selection).filter(n -> !n.equals(e.name)).toArray(String[]::new);
        else if (e.kind.equals("choice")) {
            if (b) p.value = e.caption;
        } else if (e.kind.equals("checkbox")) e.value = String.valueOf(b);
        else e.selected = b;
    }

    /** Names of the chosen choices of a radio, combo or list (of a checked checkbox: its own). */
    public String[] getSelectedElementNames(String name) {
        Element e = need(name);
        if (e == null) return new String[0];
        if (e.kind.equals("radio")) return e.selection.clone();
        if (e.kind.equals("checkbox")) return "true".equals(e.value) ? new String[] { e.name } : new String[0];
        for (ValueDescriptor v : e.choices()) if (v.getTitle() != null && v.getTitle().equals(e.value)) return new String[] { v.getName() };
        return new String[0];
    }

    public void storeElement(String name) { Element e = need(name); if (e != null) store(e); }
    public void refreshElement(String name) { Element e = need(name); if (e != null && !deferred()) refresh(e); }

    /** Stores every element as the user left it (like a submitted form); refreshes asked for meanwhile run after. */
    public void storeAllElements() {
        boolean was = storing;
        storing = true;
        try {
            store(root);
        } finally {
            storing = was;
            if (!was && stale) refreshAllElements();
        }
    }

    private boolean deferred() { stale |= storing; return storing; }

    /** Reads every element from the beans; a getter that fails leaves its element as it was. */
    public void refreshAllElements() {
        if (deferred()) return;
        stale = false;
        for (Element e : all) if (!CONTAINERS.contains(e.kind)) tryRefresh(e);
    }

    private void tryRefresh(Element e) {
        try {
            refresh(e);
        } catch (RuntimeException x) {
            LOG.warning(panelName + ": cannot refresh " + e.name + ": " + x);
        }
    }

    // ---- what the console calls

    public String getPanelName() { return panelName; }
    public Element getRoot() { return root; }
    public List<TaskInformation> getMessages() { return messages; }
    public boolean isClosed() { return closed; }
    /** Current wizard step (from 0), or -1 for a plain panel. */
    public int getPage() { return pages.isEmpty() ? -1 : page; }
    public int getPageCount() { return pages.size(); }

    public boolean isVisible(Element e) {
        for (; e != null; e = e.parent) {
            if (!e.shown || e.kind.equals("page") && pages.indexOf(e) != page) return false;
        }
        return true;
    }

    private Element find(String name) {
        if (root.name.equals(name)) return root;
        for (Element e : all) if (e.name.equals(name)) return e;
        for (Element e : all) if (e.name.endsWith("." + name)) return e;
        return null;
    }

    /** Presses a button or menu item, or a row action (which selects its row first). */
    public void press(String name) {
        Element e = find(name);
        String command = null, source = null;
        if (e != null && (e.kind.equals("button") || e.kind.equals("item"))) {
            usable(e);
            if (e.does.equals("ok") || e.does.equals("cancel")) {
                if (e.does.equals("ok")) ok();
                else cancel();
                return;
            }
            command = source = e.name;
        } else {
            for (Element t : all) {
                for (int r = 0; command == null && t.kind.equals("table") && r < t.rows.length; r++)
                    for (ItemDescriptor c : t.rows[r]) {
                        if (c == null || !hasAction(c.getAction(), name)) continue;
                        usable(t);
                        t.rowSelection = new int[] { r };
                        if (!guard(() -> store(t))) return;
                        command = name;
                        source = t.name;
                        break;
                    }
            }
        }
        if (command == null) throw new IllegalArgumentException("No button, menu item or row action " + name);
        TaskActionEvent ev = new TaskActionEvent(this, command, source);
        for (TaskActionListener l : new ArrayList<>(actionListeners)) if (!guard(() -> l.actionPerformed(ev))) return;
    }

    /** Types a value into a field or an editable table cell ("row column value"), or chooses a choice (by title or name) of a combo, list or radio. */
    public void change(String name, String text) {
        Element e = usable(name);
        if (e.kind.equals("choice")) {
            text = e.name;
            e = e.parent;
        }
        switch (e.kind) {
        case "text": case "number": case "date":
            e.value = text;
            break;
        case "table":
            String[] w = text.split("\\s+", 3);
            if (!e.editable || w.length < 2) throw new IllegalArgumentException(e.name + " takes no value");
            ItemDescriptor[] row = e.rows[Integer.parseInt(w[0])].clone();
            int col = Integer.parseInt(w[1]);
            row[col] = new ItemDescriptor(row[col] == null ? e.name + "_" + w[0] + "_" + col : row[col].getName(), w.length > 2 ? w[2] : "");
            e.rows[Integer.parseInt(w[0])] = row;
            break;
        case "checkbox":
            if (!text.equals("true") && !text.equals("false")) throw new IllegalArgumentException("true or false");
            e.value = text;
            break;
        case "combo": case "list": case "radio":
            ValueDescriptor v = null;
            for (ValueDescriptor c : e.choices()) if (text.equals(c.getTitle()) || text.equals(c.getName())) v = c;
            if (v == null) throw new IllegalArgumentException("No choice " + text + " in " + e.name);
            if (e.kind.equals("radio")) e.selection = new String[] { v.getName() };
            else e.value = v.getTitle();
            break;
        default:
            throw new IllegalArgumentException(e.name + " takes no value");
        }
        changed(e);
    }

    /** Selects table rows (indexes from 0). */
    public void select(String name, int[] rows) {
        Element e = usable(name);
        if (!e.kind.equals("table")) throw new IllegalArgumentException(name + " is no table");
        for (int r : rows) if (r < 0 || r >= e.rows.length) throw new IllegalArgumentException("No row " + r);
        e.rowSelection = rows;
        changed(e);
    }

    /** OK / Finish: stores every element, verifies and saves every bean, closes. */
    public void ok() {
        if (page < pages.size() - 1) throw new IllegalArgumentException("Finish is on the last step");
        for (Element e : all) if (e.does.equals("ok")) usable(e);
        if (!guard(this::storeAllElements)) return;
        for (DataBean b : beans) if (!guard(b::verifyChanges)) return;
        for (DataBean b : beans) if (!guard(b::save)) return;
        closed = true;
    }

    public void cancel() {
        TaskActionEvent ev = new TaskActionEvent(this, "CANCEL", "CANCEL");
        for (TaskActionListener l : new ArrayList<>(cancelListeners)) guard(() -> l.actionPerformed(ev));
        closed = true;
    }

    /** Next wizard step: stores this step, then asks the state machine (else takes the following step). */
    public void next() {
        if (page >= pages.size() - 1) throw new IllegalArgumentException("No next step");
        int[] to = { page + 1 };
        if (!guard(() -> store(pages.get(page)))) return;
        if (stateMachine != null && !guard(() -> to[0] = stateMachine.getNextGroup(page))) return;
        if (to[0] == page || to[0] < 0 || to[0] >= pages.size()) return;
        history.push(page);
        page = to[0];
        for (Element e : all) if (!CONTAINERS.contains(e.kind) && isVisible(e)) tryRefresh(e);
    }

    public void back() {
        if (history.isEmpty()) throw new IllegalArgumentException("No previous step");
        page = history.pop();
    }

    // ---- inside

    private String key(String name) { Element e = need(name); return e == null ? name : e.name; }

    private Element need(String name) {
        Element e = find(name);
        if (e == null) LOG.warning(panelName + ": no element " + name);
        return e;
    }

    private Element usable(String name) {
        Element e = find(name);
        if (e == null) throw new IllegalArgumentException("No element " + name);
        return usable(e);
    }

    private Element usable(Element e) {
        if (!isVisible(e)) throw new IllegalArgumentException(e.name + " is not shown");
        for (Element p = e; p != null; p = p.parent) if (!p.enabled) throw new IllegalArgumentException(e.name + " is disabled");
        return e;
    }

    private static boolean hasAction(ActionDescriptor a, String name) {
        if (a == null) return false;
        if (name.equals(a.getName())) return true;
        if (a.getSubactions() != null) for (ActionDescriptor s : a.getSubactions()) if (hasAction(s, name)) return true;
        return false;
    }

    /** Runs a step of the user's action; bean data refused by IllegalUserDataException keeps the panel open with its message. */
    private boolean guard(Runnable r) {
        try {
            r.run();
            return true;
        } catch (IllegalUserDataException x) {
            if (x.getMessage() != null) messages.add(new TaskInformation(1, null, x.getMessage(), null, null, null, null));
            return false;
        }
    }

    /** After the user changed an element that notifies or has listeners: stores it and tells its selection and notify-complete listeners. */
    private void changed(Element e) {
        List<TaskSelectionListener> s = selectionListeners.getOrDefault(e.name, List.of());
        List<TaskNotifyCompleteListener> n = notifyListeners.getOrDefault(e.name, List.of());
        if (!e.notify && s.isEmpty() && n.isEmpty() || !guard(() -> store(e))) return;
        for (TaskSelectionListener l : new ArrayList<>(s)) if (!guard(() -> l.selectionChanged(new TaskSelectionEvent(this, e.name)))) return;
        String v = e.kind.equals("radio") ? (e.selection.length > 0 ? e.selection[0] : null) : e.value;
        for (TaskNotifyCompleteListener l : new ArrayList<>(n)) if (!guard(() -> l.taskCompleted(new TaskNotifyCompleteEvent(this, e.name, v)))) return;
    }

    /** A bean method found by name (ignoring case). */
    private record Bound(DataBean bean, Method m) {
        Object call(Object... args) {
            try {
                return m.invoke(bean, args);
            } catch (InvocationTargetException x) {
                if (x.getCause() instanceof RuntimeException) throw (RuntimeException) x.getCause();
                if (x.getCause() instanceof Error) throw (Error) x.getCause();
                throw new IllegalStateException(x.getCause());
            } catch (IllegalAccessException x) {
                throw new IllegalStateException(x);
            }
        }
    }

    private Bound method(Element e, String name, int params) {
        for (DataBean b : beans)
            if (e.bean.isEmpty() || b.getClass().getSimpleName().equals(e.bean))
            for (Method m : b.getClass().getMethods())
                if (m.getParameterCount() == params && m.getName().equalsIgnoreCase(name)) {
                    m.setAccessible(true);
                    return new Bound(b, m);
                }
        return null;
    }

    private Object get(Element e, String name, Object... args) {
        Bound b = method(e, name, args.length);
        return b == null ? NONE : b.call(args);
    }

    private Object getter(Element e) {
        Object v = get(e, (e.kind.equals("checkbox") ? "is" : "get") + e.stem);
        return v != NONE ? v : get(e, (e.kind.equals("checkbox") ? "get" : "is") + e.stem);
    }

    private void refresh(Element e) {
        if (CONTAINERS.contains(e.kind)) {
            for (Element c : e.children) refresh(c);
            return;
        }
        switch (e.kind) {
        case "table":
            Object n = get(e, "get" + e.stem + "RowCount");
            if (n == NONE) return;
            Object cols = get(e, "get" + e.stem + "RowStructure");
            e.columns = cols instanceof ColumnDescriptor[] && ((ColumnDescriptor[]) cols).length > 0 ? (ColumnDescriptor[]) cols : e.staticColumns();
            ItemDescriptor[][] rows = new ItemDescriptor[(Integer) n][];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = (ItemDescriptor[]) get(e, "get" + e.stem + "RowAt", i);
                if (rows[i] == null) rows[i] = new ItemDescriptor[0];
            }
            e.rows = rows;
            Object rs = get(e, "get" + e.stem + "Selection");
            if (rs != NONE) e.rowSelection = rs == null ? new int[0] : (int[]) rs;
            e.rowSelection = Arrays.stream(e.rowSelection).filter(i -> i < rows.length).toArray();
            return;
        case "radio":
            Object sel = get(e, "get" + e.stem + "Selection");
            if (sel == NONE) return;
            List<String> l = new ArrayList<>();
            if (sel instanceof String[]) for (String c : (String[]) sel) for (ValueDescriptor v : e.choices()) if (v.getName().equals(c)) l.add(c);
            if (!l.isEmpty() || e.held) e.selection = l.toArray(new String[0]);
            return;
        case "combo": case "list":
            Object list = get(e, "get" + e.stem + "List");
            if (list != NONE) e.beanChoices = list == null ? new ValueDescriptor[0] : (ValueDescriptor[]) list;
            Object v = getter(e);
            if (v != NONE) e.value = v == null ? null : v.toString();
            List<ValueDescriptor> cs = e.choices();
            boolean known = false;
            for (ValueDescriptor c : cs) known |= c.getTitle() != null && c.getTitle().equals(e.value);
            if (!known && !cs.isEmpty()) e.value = cs.get(0).getTitle();
            return;
        case "button": case "item": case "choice": case "column":
            return;
        default:
            Object o = getter(e);
            if (o != NONE) e.value = format(o);
        }
    }

    private void store(Element e) {
        if (CONTAINERS.contains(e.kind)) {
            for (Element c : e.children) store(c);
            return;
        }
        switch (e.kind) {
        case "table":
            set(e, "Selection", e.rowSelection);
            Bound b = e.editable ? method(e, "set" + e.stem + "RowAt", 2) : null;
            for (int i = 0; b != null && i < e.rows.length; i++) b.call(i, e.rows[i]);
            return;
        case "radio":
            set(e, "Selection", e.selection);
            e.held = true;
            return;
        case "label": case "button": case "item": case "choice": case "column":
            return;
        default:
            Bound s = method(e, "set" + e.stem, 1);
            if (s == null) return;
            Object arg = convert(e, s.m.getParameterTypes()[0]);
            if (arg != NONE) s.call(arg);
        }
    }

    private void set(Element e, String suffix, Object arg) {
        Bound b = method(e, "set" + e.stem + suffix, 1);
        if (b != null && b.m.getParameterTypes()[0].isInstance(arg)) b.call(arg);
    }

    private Object convert(Element e, Class<?> t) {
        String v = e.value;
        if (t == String.class) return v != null ? v : e.kind.equals("combo") || e.kind.equals("list") ? NONE : "";
        if (t == boolean.class || t == Boolean.class) return Boolean.parseBoolean(v);
        if (v == null || v.isBlank()) return NONE;
        try {
            if (t == int.class || t == Integer.class) return Integer.parseInt(v.trim());
            if (t == long.class || t == Long.class) return Long.parseLong(v.trim());
            if (t == double.class || t == Double.class) return Double.parseDouble(v.trim());
            if (t == Calendar.class || t == Date.class) {
                Date d = new SimpleDateFormat(v.trim().length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(v.trim());
                if (t == Date.class) return d;
                Calendar c = Calendar.getInstance();
                c.setTime(d);
                return c;
            }
        } catch (NumberFormatException | ParseException x) {
            throw new IllegalUserDataException((e.caption != null ? e.caption : e.name) + ": " + v + " is not valid here");
        }
        return NONE;
    }

    private static String format(Object o) {
        if (o instanceof Double || o instanceof Float) {
            double d = ((Number) o).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        if (o instanceof Calendar) o = ((Calendar) o).getTime();
        if (o instanceof Date) return new SimpleDateFormat("yyyy-MM-dd HH:mm").format((Date) o);
        return o == null ? null : o.toString();
    }
}
