/*
 * Tests the rules panel reached through AMConfigPanelLauncher by sending console scripts through
 * ConsoleFixture.admin, then checking the printed output and the database rows. setUp starts the
 * fixture, inserts the server row named SERVER and gets or starts the HRSync.xml instance held in
 * hr. Each test first calls view to build its own config view, so rules from different tests never
 * share a rules table. It then runs a script that rules assembles from the command lists made by
 * rule and action. one reads single values back over JDBC to check what the panel stored.
 */
package com.ibm.di.amc.opstatus;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.di.amc.ConsoleFixture;
import com.ibm.di.amc.configadm.AMCConfigManager;
import com.ibm.di.amc.util.ConfigValueHolder;
import com.ibm.di.amc.util.DBConnectionFactory;
import com.ibm.di.amc.util.ValueHolder;
import com.ibm.di.api.remote.ConfigInstance;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs G1-G4 through AMConfigPanelLauncher, each on a view of its own made by the quick create of
 * job E2 (HRSync with its lines and properties, plus a local variable "counter").
 */
class RulesJobsTest {
    /**
     * SERVER is the name of the row that setUp inserts; view looks the server id up by this name,
     * so the two must stay equal.
     */
    static final String HR = "HRSync.xml", SERVER = "G rules server";
    /**
     * Shared by every test; view puts it into each ConfigValueHolder it builds.
     */
    static ConfigInstance hr;

    @BeforeAll
    static void setUp() throws Exception {
        ConsoleFixture.start();
        // Inserted once per class, with the fixture server's id and port, so quick create has a
        // server to point the view at.
        ConsoleFixture.sql("INSERT INTO TDI_SERVER_MASTER (GLOBAL_ID, NAME, HOST, PORT, AUTH_TYPE) VALUES (?,?,?,?,?)",
            ConsoleFixture.server.getServerID(), SERVER, "localhost", ConsoleFixture.serverPort, "D");
        // A running instance is reused; one is started only when getConfigInstance returns null.
        hr = ConsoleFixture.server.getConfigInstance(HR);
        if (hr == null) hr = ConsoleFixture.server.startConfigInstance(HR);
    }

    /** A view of HRSync as quick create makes it, with the local variable "counter". */
    static void view(String name) throws Exception {
        // Builds the quick create request with every assembly line and property exposed.
        ConfigValueHolder v = new ConfigValueHolder();
        v.setConfigID(HR);
        v.setConfigInstance(hr);
        v.setConfigViewName(name);
        v.setConfigViewDesc("");
        // The id comes from the row inserted in setUp, so view can only run after setUp.
        v.setServerId(one("SELECT SERVER_ID FROM TDI_SERVER_MASTER WHERE NAME = ?", SERVER));
        v.setQuickCreateOption("P");
        v.setExposeAllAssemblyLines(true);
        v.setExposeAllProperties(true);
        // The test stops here if quick create returns false, before the local variable is
        // inserted.
        assertTrue(AMCConfigManager.getInstance().createConfigViewQuickDefaults(v));
        // INSERT ... SELECT gives "counter" the value 0 on the CV_ID of the view just made; G2's
        // R12 and G3's step 6 summaries name this variable.
        ConsoleFixture.sql("INSERT INTO LOCAL_AM_VARIABLES_DETAILS (CV_ID, NAME, VALUE) SELECT CV_ID, 'counter', 0 "
            + "FROM CONFIG_VIEW_MASTER WHERE CV_NAME = ?", name);
    }

    /**
     * Binds values as 1-based parameters and returns column 1 of the first row as a string, or
     * null when the query finds no row.
     */
    static String one(String sql, Object... values) throws Exception {
        try (Connection c = DBConnectionFactory.getInstance().getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            } finally {
                // The finally block runs after the result set has been closed, so the connection
                // is committed whether or not reading the row succeeded.
                c.commit();
            }
        }
    }

    /** Opens the rules panel on the view and runs the commands; returns what the console printed. */
    static String rules(String view, Object... commands) throws Exception {
        // Every script first opens the panel and chooses the view by name. Each command is then
        // either a single string or a List from rule or action, flattened in order. Any other
        // element type fails the String cast.
        List<String> l = new ArrayList<>(List.of("open AMConfigPanelLauncher", "choose ConfigViews " + view));
        for (Object c : commands) {
            if (c instanceof List) for (Object o : (List<?>) c) l.add((String) o);
            else l.add((String) c);
        }
        return ConsoleFixture.admin(l.toArray(new String[0]));
    }

    /** Adds the action of the type on the open rule panel, filling its panel with the commands. */
    static List<String> action(String type, String... fields) {
        // ContextMenu2.Item1 opens the action type chooser, and the first "ok" confirms the type.
        // The fields then fill the action panel, and the last "ok" closes it. For example,
        // action("Send an event", "set EventType ev_X") yields five commands.
        List<String> l = new ArrayList<>(List.of("press ContextMenu2.Item1", "choose ListOfActionTypes " + type, "ok"));
        l.addAll(Arrays.asList(fields));
        l.add("ok");
        return l;
    }

    /** Adds a rule with the trigger (fields filled by the commands) and an event action, then OK. */
    static List<String> rule(String name, String trigger, String... fields) {
        // Each rule gets exactly one "Send an event" action named ev_ plus the rule name, and the
        // final "ok" closes the rule panel. The list is a mutable ArrayList, which lets G4 insert
        // a command before that last "ok".
        List<String> l = new ArrayList<>(List.of("press ContextMenu1.Item1", "set RuleName " + name,
            "choose TriggerType " + trigger));
        l.addAll(Arrays.asList(fields));
        l.addAll(action("Send an event", "set EventType ev_" + name));
        l.add("ok");
        return l;
    }

    @Test
    void g1ListsRulesAndRunsTheirCommands() throws Exception {
        view("G1");
        // The first show runs on an empty table. Nightly is then added, and Item5 is pressed once
        // with nothing selected and once with the row selected. Item4 and Item6 come before the
        // second show. Finally the rule is deleted with Item3, and the question is answered 0.
        String out = rules("G1", "show", rule("Nightly", "Timer", "set Timer_Interval 5", "choose Timer_Unit minutes"),
            "press ContextMenu1.Item5", "select RulesTable 0", "press ContextMenu1.Item5", "show",
            "select RulesTable 0", "press ContextMenu1.Item4", "press ContextMenu1.Item6", "show", "cancel",
            "select RulesTable 0", "press ContextMenu1.Item3", "answer 0", "show");
        // The Delete item is expected to be disabled while no rule exists.
        assertTrue(out.contains("item ContextMenu1.Item3 \"Delete\" [disabled]"), out);
        assertTrue(out.contains("AMC0540W Select a rule."), out);
        assertTrue(out.contains("[0] Nightly | Disabled"), out);
        assertTrue(out.contains("[0] Nightly | Every 5 m | 1. Send event ev_Nightly"), out);
        assertTrue(out.contains("Do you want to delete the rule Nightly"), out);
        // The deletion is checked both in AM_RULES_MASTER and in the text after the last show.
        assertNull(one("SELECT NAME FROM AM_RULES_MASTER WHERE NAME = 'Nightly'"));
        assertFalse(out.substring(out.lastIndexOf("> show")).contains("Nightly"), out);
    }

    @Test
    void g2AddsARuleWithEachTrigger() throws Exception {
        view("G2");
        // One rule per trigger type. R5 and R5b both use the exit entry trigger, R5 on an
        // attribute and R5b on the error object.
        String out = rules("G2", rule("R1", "Assembly line ends", "choose ALName SyncChanges"),
            rule("R2", "Event received", "set EventType t2", "set EventSource s2"),
            rule("R3", "Property value", "choose PropertyName HR-Settings[directory.base]", "choose Condition2 does not equal",
                "set Value_Prop x", "set Polling_Interval 30"),
            rule("R4", "Assembly line result", "choose ALName HealthCheck", "set AttributeName status",
                "choose Condition1 greater than", "set Value_Attr 3", "set Polling_Interval 2"),
            rule("R5", "Assembly line exit entry", "set Inspect_Attribute rc", "choose Inspect_ConditionALResult less than",
                "set Inspect_Value_AlResult 9"),
            rule("R5b", "Assembly line exit entry", "set InspectErrorObject true", "set Inspect_Value_AlResult boom"),
            rule("R6", "Server call fails", "set Polling_Interval 15"),
            rule("R7", "Assembly line not run for", "set NotRunSince 3", "choose Unit days"),
            rule("R8", "Configuration loaded"), rule("R9", "Configuration unloaded", "set UnloadConfigName other.xml"),
            rule("R10", "Assembly line starts", "choose OnAlStartName HealthCheck"),
            rule("R11", "Timer", "set Timer_Interval 7", "choose Timer_Unit hours"),
            rule("R12", "Local variable value", "set LocalAMVarValue 4"), rule("R13", "No trigger"),
            "press ContextMenu1.Item6", "show");
        // The expected summaries name ImportEmployees for R5, R5b and R7, where the script chooses
        // no assembly line.
        for (String s : new String[] { "R1 | When assembly line SyncChanges ends", "R2 | When event t2 is received from s2",
            "R3 | When property directory.base does not equal x",
            "R4 | When attribute status in the result of assembly line HealthCheck is greater than 3",
            "R5 | When attribute rc in the exit entry of assembly line ImportEmployees is less than 9",
            "R5b | When attribute ErrorObject in the exit entry of assembly line ImportEmployees equals boom",
            "R6 | When a call to the server fails", "R7 | When assembly line ImportEmployees has not run for 3 days",
            "R8 | When configuration HRSync.xml is loaded", "R9 | When configuration other.xml is unloaded",
            "R10 | When assembly line HealthCheck starts", "R11 | Every 7 h", "R12 | When local variable counter reaches 4",
            "R13 | No trigger | 1. Send event ev_R13" })
            assertTrue(out.contains(s), s + "\n" + out);
    }

    @Test
    void g2ChecksTheTriggerFields() throws Exception {
        view("G2c");
        // After A is saved, a second rule is first named A and then renamed B. The script then
        // switches B through several trigger types with invalid or missing fields, pressing "ok"
        // after each change. Each of these ok presses is expected to be refused with one of the
        // listed messages. Renaming B back to A is refused again, and B is finally saved as row
        // [1].
        String out = rules("G2c", rule("A", "Timer", "set Timer_Interval 1"),
            "press ContextMenu1.Item1", "set RuleName A", "choose TriggerType Timer", "set RuleName B",
            "choose TriggerType Assembly line result", action("Send an event", "set EventType e"), "ok",
            "set AttributeName status", "set Value_Attr 1", "ok", "set Polling_Interval 2.5", "ok",
            "choose TriggerType Event received", "ok", "choose TriggerType Timer", "set Timer_Interval 0.5", "ok",
            "choose TriggerType Assembly line not run for", "set NotRunSince 0", "ok",
            "choose TriggerType Configuration loaded", "set LoadConfigName", "ok",
            "set RuleName A", "choose TriggerType Timer", "set Timer_Interval 2", "ok", "set RuleName B", "ok", "show");
        for (String s : new String[] { "AMC0422E A rule named A already", "AMC0428E", "AMC0429E",
            "AMC0128E Check every must be a whole", "AMC0425E", "AMC0430E", "AMC0431E", "[1] B | Enabled" })
            assertTrue(out.contains(s), s + "\n" + out);
        // split yields one more piece than there are matches, so this counts exactly two
        // duplicate-name refusals: the first attempt and the later rename back to A.
        assertEquals(2, out.split("AMC0422E").length - 1, out);
    }

    @Test
    void g3AddsEditsAndOrdersEachActionType() throws Exception {
        view("G3");
        // Other exists so the enable/disable and run actions have a rule to name. Item1 followed
        // by cancel adds no action. The e-mail action is first given an invalid recipient list,
        // and a valid one is set after the question is answered. The rows are then edited, moved
        // with Item5, and row 2 is deleted. Row 3 is flagged TRUE, which is expected to show as
        // "runs when the previous action fails".
        String out = rules("G3", rule("Other", "Timer", "set Timer_Interval 1"),
            "press ContextMenu1.Item1", "set RuleName Main", "choose TriggerType Timer", "set Timer_Interval 1",
            "press ContextMenu2.Item1", "cancel", action("Start an assembly line", "choose ServerName " + SERVER, "set AssemblyLine ImportEmployees",
                "press ConfigureALOperationLink", "choose AvailableOperations importOne", "ok",
                "set InitTable 0 1 /tmp/hr.csv", "set OpTable 0 1 jdoe", "ok"),
            action("Stop an assembly line", "choose ServerList " + SERVER, "set AssemblyLine SyncChanges"),
            action("Enable or disable a rule", "choose RuleName Other - G3", "choose StateName Disable"),
            action("Run a rule", "choose RuleName Other - G3"),
            action("Change a property", "choose Operation Increment", "set Value 2"),
            action("Copy a property value", "ok", "choose ToProperty HR-Settings[directory.base]"),
            action("Change a local variable", "choose Operation Increment", "set AMLocalVarValue 3"),
            action("Send an e-mail", "set To a@b.c, bad;addr", "set From ops@b.c", "set Subject alert", "set Content hi", "ok",
                "answer 0", "set To a@b.c, x-ops@y.z"),
            action("Run a command", "set hostName localhost", "set port 22", "set command ls -l"),
            "select ActionTable 6", "press ContextMenu2.Item2", "set AMLocalVarValue 5", "ok",
            "select ActionTable 7", "press ContextMenu2.Item2", "show", "cancel",
            "select ActionTable 0", "press ContextMenu2.Item5", "select ActionTable 8", "press ContextMenu2.Item5",
            "press ContextMenu2.Item5", "select ActionTable 1", "press ContextMenu2.Item2", "press ConfigureALOperationLink",
            "ok", "show", "cancel", "cancel", "select ActionTable 2", "press ContextMenu2.Item3", "answer 0",
            "set ActionTable 3 1 TRUE", "ok", "press ContextMenu1.Item6", "show");
        // An error message from the action steps is expected somewhere in the output.
        assertTrue(out.contains("AMC0457E"), out);
        assertTrue(out.contains("AMC0469E Enter a valid recipient"), out);
        assertTrue(out.contains("text Content \"Content\" = hi"), out);
        // The init and operation table values set in the assembly line operation panel are
        // expected to show when the action is edited again.
        assertTrue(out.contains("[0] source | /tmp/hr.csv") && out.contains("[0] uid | jdoe"), out);
        assertFalse(out.contains("! failed"), out);
        // Only the plan after the last Main row is checked, so earlier shows cannot satisfy the
        // step assertions. The enable/disable action is absent from the expected steps because it
        // is the row deleted earlier.
        String plan = out.substring(out.lastIndexOf("] Main |"));
        String[] steps = { "1. Stop assembly line SyncChanges",
            "2. Start assembly line ImportEmployees with operation importOne",
            "3. Run rule Other", "4. Increase property sync.interval by 2 (runs when the previous action fails)",
            "5. Copy property sync.interval to directory.base", "6. Increase local variable counter by 5",
            "7. Send e-mail to a@b.c, x-ops@y.z: alert", "8. Run command ls -l" };
        for (String s : steps) assertTrue(plan.contains(s), s + "\n" + plan);
    }

    @Test
    void g3StoresACommandActionGivenAsSeparateValues() throws Exception {
        view("G3c");
        rules("G3c", rule("C", "Timer", "set Timer_Interval 1"));
        String id = one("SELECT AM_RULE_ID FROM AM_RULES_MASTER WHERE NAME = 'C'");
        // Calls ActionManager directly with the command action's values as separate arguments
        // instead of going through the panel.
        assertTrue(ActionManager.createAction(id, "EXECUTE_COMMAND", "localhost", "22", "u", "pw", "ls -l", "ssh", null, null));
        // The highest action id of rule C is taken as the action just created.
        ActionInfoHolder a = ActionManager.getActionDetails(id, one("SELECT MAX(ACTION_ID) FROM AM_ACTION_DETAILS WHERE AM_RULE_ID = ?", id));
        assertEquals("ls -l", a.getCommand());
        assertEquals("pw", a.getPassword());
        // The port given as the string "22" is expected back as the int 22.
        assertEquals(22, a.getPort());
        // The stored password must begin with "{encr}", while getActionDetails is expected to
        // return the plain value.
        assertTrue(one("SELECT PASSWORD FROM AM_EXECUTE_COMMAND WHERE AM_RULE_ID = ?", id).startsWith("{encr}"));
    }

    @Test
    void g4EditRestoresTheRuleAndCancelKeepsItButDropsANewOne() throws Exception {
        view("G4");
        List<String> add = rule("E", "Server call fails", "set Polling_Interval 15", "choose Polling_Unit days");
        // Placed before the rule's final "ok", so the event action's flag is set while the rule
        // panel is still open.
        add.add(add.size() - 1, "set ActionTable 0 1 TRUE");
        // Edit and show, then change the description and interval and save. Edit and show again,
        // then cancel. Edit to switch the trigger to a 3-unit Timer and save. Edit, show and
        // cancel once more. Finally start a new rule, Dropped, cancel it, and show.
        String out = rules("G4", add, "select RulesTable 0", "press ContextMenu1.Item2", "show",
            "set RuleDescription changed", "set Polling_Interval 20", "ok",
            "select RulesTable 0", "press ContextMenu1.Item2", "show", "cancel",
            "select RulesTable 0", "press ContextMenu1.Item2", "choose TriggerType Timer", "set Timer_Interval 3", "ok",
            "select RulesTable 0", "press ContextMenu1.Item2", "show", "cancel",
            "press ContextMenu1.Item1", "set RuleName Dropped", "choose TriggerType Timer", "cancel", "show");
        // The script shows three times inside the edit panel, so splitting on its header gives
        // four pieces. edits[1] is the first edit, edits[2] follows the saved changes, and
        // edits[3] follows the switch to Timer.
        String[] edits = out.split("== panel Add_Rule \"Edit rule E\"");
        assertEquals(4, edits.length, out);
        assertTrue(edits[1].contains("combo TriggerType \"Trigger\" = Server call fails"), edits[1]);
        assertTrue(edits[1].contains("number Polling_Interval \"Check every\" = 15\n"), edits[1]);
        assertTrue(edits[1].contains("combo Polling_Unit \"Unit\" = days"), edits[1]);
        assertTrue(edits[2].contains("text RuleDescription \"Description\" = changed"), edits[2]);
        assertTrue(edits[2].contains("\"Check every\" = 20\n"), edits[2]);
        assertTrue(edits[3].contains("number Timer_Interval \"Every\" = 3\n"), edits[3]);
        assertTrue(edits[1].contains("[0] Send event ev_E | TRUE"), edits[1]);
        // The action flag set when the rule was added must never show as FALSE in any edit.
        for (String e : edits) assertFalse(e.contains("[0] Send event ev_E | FALSE"), e);
        // The trigger change replaced the stored trigger with a TIMER row holding 3.
        assertEquals("TIMER", one("SELECT TRIGGER_TYPE FROM AM_RULES_MASTER WHERE NAME = 'E'"));
        assertEquals("3", one("SELECT TIME_VALUE FROM AM_TRG_TIMER T, AM_RULES_MASTER R "
            + "WHERE T.AM_RULE_ID = R.AM_RULE_ID AND R.NAME = 'E'"));
        // Cancel on a new rule drops only that rule
        String list = out.substring(out.lastIndexOf("> show"));
        // Only rule E is left, with no second row.
        assertTrue(list.contains("[0] E | Enabled") && !list.contains("[1]"), list);
        assertNull(one("SELECT NAME FROM AM_RULES_MASTER WHERE NAME = 'Dropped'"));
    }

    @Test
    void g4FailedUpdatesAreRolledBackAndShown() throws Exception {
        view("G4f");
        rules("G4f", rule("T", "Timer", "set Timer_Interval 1"), rule("D", "Timer", "set Timer_Interval 1"));
        ValueHolder timer = new ValueHolder();
        timer.setID(one("SELECT AM_RULE_ID FROM AM_RULES_MASTER WHERE NAME = 'T'"));
        timer.setName("T");
        timer.setType("TIMER");
        timer.setAttr1("soon");
        // A non-numeric timer value makes updateRuleAndTrigger return false. TIME_VALUE staying
        // "1" shows that the update did not persist.
        assertFalse(ActionManager.updateRuleAndTrigger(timer));
        assertEquals("1", one("SELECT TIME_VALUE FROM AM_TRG_TIMER WHERE AM_RULE_ID = ?", timer.getID()));
        // another administrator deletes rule D while it is being edited
        String script = String.join("\n", "open AMConfigPanelLauncher", "choose ConfigViews G4f", "select RulesTable 1",
            "press ContextMenu1.Item2", "ok");
        // Deletes rule D when the reader hands over the "ok" line, which is after the edit panel
        // opened and before its save is processed. The delete fires only on that one line, because
        // the script contains just one "ok".
        BufferedReader in = new BufferedReader(new StringReader(script)) {
            @Override
            public String readLine() throws IOException {
                String line = super.readLine();
                try {
                    if ("ok".equals(line)) ConsoleFixture.sql("DELETE FROM AM_RULES_MASTER WHERE NAME = 'D'");
                } catch (Exception e) {
                    throw new IOException(e);
                }
                return line;
            }
        };
        // Runs as "admin" with the ADMIN role, reading commands from the wrapping reader rather
        // than from an array.
        String out = ConsoleFixture.run("admin", ConsoleFixture.ADMIN, in);
        assertTrue(out.contains("AMC0424E The rule could not be updated."), out);
    }
}
