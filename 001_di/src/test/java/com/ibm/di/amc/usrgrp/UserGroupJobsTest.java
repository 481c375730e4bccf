/*
 * Drives the user, group, change-password and preferred-config-view console panels with scripted
 * commands, then checks both the text each run prints and the rows left in the database. The panel
 * helpers open their panel, run the commands and end with show, so the final table is always in
 * the output. row reads a row index out of that text so that a later run can select the same
 * entry. The ids the tests create start with the prefix U, and count queries the tables directly
 * to confirm what the console stored or removed.
 */
package com.ibm.di.amc.usrgrp;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.di.amc.ConsoleFixture;
import com.ibm.di.amc.util.DBConnectionFactory;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs D1-D12: users, groups and members, change password, preferred config views. */
class UserGroupJobsTest {
    /**
     * Example: if nanoTime % 1000000 is 123456, base 36 gives "2n9c" and the prefix is "ug2n9c",
     * so a run against the same database uses fresh ids instead of hitting rows left by an earlier
     * run.
     */
    private static final String U = "ug" + Long.toString(System.nanoTime() % 1000000, 36);

    @BeforeAll
    static void start() throws Exception {
        ConsoleFixture.start();
    }

    /**
     * Binds the values to placeholders 1, 2, ... in order and returns the first column of the
     * first row, so the query must yield a row, as COUNT(*) always does.
     */
    static int count(String sql, Object... values) throws Exception {
        try (Connection c = DBConnectionFactory.getInstance().getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                int n = rs.getInt(1);
                // Ends the read transaction when auto-commit is off, before try-with-resources
                // closes the connection.
                if (!c.getAutoCommit()) c.commit();
                return n;
            }
        }
    }

    /** Index of the last table row shown whose first cell is the name. */
    static String row(String out, String name) {
        // The pattern is not anchored, so a selected row printed as "*[0] name |" also matches.
        // The last match wins, so the latest show decides, and the result is null when the name
        // never appears. Example: "[2] ug2n9ca | first |" gives "2".
        Matcher m = Pattern.compile("\\[(\\d+)] " + Pattern.quote(name) + " \\|").matcher(out);
        String r = null;
        while (m.find()) r = m.group(1);
        return r;
    }

    /**
     * The description is always "first", which the listing checks look for as "id | first |".
     */
    static String addUser(String id, String password, String confirm) {
        return String.join("\n", "press ContextMenu1.Item1", "set userID " + id, "set password " + password,
                "set confirmPassword " + confirm, "set description first", "ok");
    }

    static String users(String... commands) throws Exception {
        return ConsoleFixture.admin("open UserManagementPanel\n" + String.join("\n", commands) + "\nshow");
    }

    @Test
    void usersAreListedAddedEditedAndDeletedWithTheirChecks() throws Exception {
        // Only the first add should succeed. The duplicate, the id with a quote and the mismatched
        // confirmation are each cancelled so the next add starts from the panel, and Item2 is
        // pressed last with nothing selected.
        String a = U + "a", out = users(addUser(a, "pw", "pw"), addUser(a, "x", "x"),
                "cancel", addUser(U + "'q", "x", "x"), "cancel",
                addUser(U + "b", "x", "y"), "cancel", "press ContextMenu1.Item2");
        assertTrue(out.contains("AMC0137E The user " + a + " already exists.") && out.contains("AMC0135E")
                && out.contains("AMC0136E") && out.contains("AMC0139W") && out.contains(a + " | first |"), out);
        // Only a is stored; the quoted id and the mismatched b leave no row.
        assertEquals(1, count("SELECT COUNT(*) FROM USER_MASTER WHERE USER_ID IN (?, ?, ?)", a, U + "'q", U + "b"));
        // Later runs reopen the panel and select this same index, which relies on the listing
        // order staying the same between sessions.
        String r = row(out, a);
        // The first ok, with mismatched new and confirm passwords, must give AMC0143E; retyping
        // the confirmation lets the second ok save both changes.
        out = users("select Table1 " + r, "press ContextMenu1.Item2", "set Description changed", "set NewPassword n1",
                "set ConfirmPassword n2", "ok", "set ConfirmPassword n1", "ok");
        assertTrue(out.contains("AMC0143E") && out.contains(a + " | changed |"), out);
        // The column is compared with the typed value, so the edit stores exactly n1.
        assertEquals(1, count("SELECT COUNT(*) FROM USER_MASTER WHERE USER_ID = ? AND PASSWORD = 'n1'", a));
        // deleting cascades to preferences, config view access and group memberships
        ConsoleFixture.sql("INSERT INTO PREFERRED_CONFIG_VIEW VALUES (?, ?)", 999, a);
        ConsoleFixture.sql("INSERT INTO CONFIG_VIEW_ACL VALUES (?, ?, ?, ?)", 999, a, "READ", "N");
        ConsoleFixture.sql("INSERT INTO GROUP_DETAILS VALUES (?, ?)", U + "g", a);
        // answer 0 accepts the AMC0141W prompt, as the removed row below shows.
        out = users("select Table1 " + r, "press ContextMenu1.Item3", "answer 0");
        assertTrue(out.contains("AMC0141W Do you want to delete the user " + a + "?"), out);
        assertNull(row(out, a), out);
        // Summing the three counts lets one assertion cover every dependent table; any leftover
        // row makes it nonzero.
        assertEquals(0, count("SELECT COUNT(*) FROM PREFERRED_CONFIG_VIEW WHERE USER_ID = ?", a)
                + count("SELECT COUNT(*) FROM CONFIG_VIEW_ACL WHERE USER_GROUP_ID = ?", a)
                + count("SELECT COUNT(*) FROM GROUP_DETAILS WHERE USER_ID = ?", a));
    }

    @Test
    void directoryUsersAreNotAddedHere() throws Exception {
        // The property is cleared in finally, so a failed assertion cannot leave it set for later
        // tests in the same JVM.
        System.setProperty("AMC.auth.type.LDAP", "true");
        try {
            String out = users("press ContextMenu1.Item1", "set userID " + U + "l", "ok", "cancel");
            // With the property set, the add dialog shows AMC0147I and disables Button1, so ok
            // does nothing and cancel closes it.
            assertTrue(out.contains("AMC0147I") && out.contains("! Button1 is disabled"), out);
        } finally {
            System.clearProperty("AMC.auth.type.LDAP");
        }
        assertEquals(0, count("SELECT COUNT(*) FROM USER_MASTER WHERE USER_ID = ?", U + "l"));
    }

    static String groups(String... commands) throws Exception {
        return ConsoleFixture.admin("open GroupManagementPanel\n" + String.join("\n", commands) + "\nshow");
    }

    @Test
    void groupsAndTheirMembersAreManaged() throws Exception {
        String g = U + "g", m1 = U + "m1", m2 = U + "m2", m3 = U + "m3";
        users(addUser(m1, "p", "p"), addUser(m2, "p", "p"), addUser(m3, "p", "p"));
        String add = "press ContextMenu1.Item2\nset GroupName %s\nset GroupDescription team\nok";
        // The name with a leading quote is refused with AMC0146E and cancelled; g is then added,
        // and adding it again gives the duplicate error before cancel.
        String out = groups(String.format(add, "'" + g), "cancel", String.format(add, g), String.format(add, g), "cancel");
        assertTrue(out.contains("AMC0146E") && out.contains("AMC0148E The group " + g + " already exists."), out);
        assertEquals(0, count("SELECT COUNT(*) FROM GROUP_MASTER WHERE GROUP_ID = ?", "'" + g));
        String r = row(out, g);
        // ok with nothing selected must give AMC0150W; the show before it prints the non-member
        // rows whose indices the next run selects.
        out = groups("select Table1 " + r, "press ContextMenu1.Item1", "press MembersMenu.AddOption", "show", "ok");
        assertTrue(out.contains("Add members to group " + g) && out.contains("AMC0150W"), out);
        // The row lookups read indices printed by the previous run. Removing with nothing selected
        // then gives AMC0161W, and the final show prints the members table used by the next run.
        out = groups("select Table1 " + r, "press ContextMenu1.Item1", "press MembersMenu.AddOption",
                "select NonMembersTable " + row(out, m1) + " " + row(out, m2) + " " + row(out, m3), "ok",
                "press MembersMenu.RemoveOption", "show");
        assertTrue(out.contains("AMC0161W"), out);
        assertEquals(3, count("SELECT COUNT(*) FROM GROUP_DETAILS WHERE GROUP_ID = ?", g));
        // the selection keeps only the rows that are left: the remaining member is row 0, still selected
        out = groups("select Table1 " + r, "press ContextMenu1.Item1", "select MembersTable " + row(out, m1) + " " + row(out, m3),
                "press MembersMenu.RemoveOption", "answer 0", "show", "press MembersMenu.RemoveOption", "answer 0",
                "set GroupDescription renamed", "show", "ok");
        // "! failed" must not appear anywhere in the run, and the closing ok saves the new
        // description along with the member removals.
        assertTrue(out.contains("AMC0159W") && out.contains(g + " | renamed") && !out.contains("! failed"), out);
        // Only text after the first removal prompt is searched, since m1 and m3 were still listed
        // before it.
        String after = out.substring(out.indexOf("AMC0159W"));
        assertTrue(row(after, m1) == null && row(after, m3) == null && after.contains("*[0] " + m2 + " |"), out);
        // Zero members means the second removal also took m2.
        assertEquals(0, count("SELECT COUNT(*) FROM GROUP_DETAILS WHERE GROUP_ID = ?", g));
        out = groups("select Table1 " + r, "press ContextMenu1.Item3", "answer 0");
        assertTrue(out.contains("AMC0155W Do you want to delete the group " + g + "?"), out);
        assertEquals(0, count("SELECT COUNT(*) FROM GROUP_MASTER WHERE GROUP_ID = ?", g)
                + count("SELECT COUNT(*) FROM GROUP_DETAILS WHERE GROUP_ID = ?", g));
    }

    /** D11: the signed-in user's stored password is checked, then replaced; the old one is refused after. */
    @Test
    void changePasswordChecksTheStoredPasswordAndReplacesIt() throws Exception {
        String u = U + "pw", open = "open ChangePasswordPanel";
        ConsoleFixture.sql("INSERT INTO USER_MASTER (USER_ID, PASSWORD) VALUES (?, ?)", u, "old");
        // Runs as that user with the USER role. A mismatched confirmation gives AMC0164E, and the
        // retyped one saves new. Entering old again as the current password must then be refused.
        String out = ConsoleFixture.run(u, ConsoleFixture.USER, open, "set CurrentPassword old", "set NewPassword new",
                "set ConfirmPassword other", "ok", "set ConfirmPassword new", "ok", open, "set CurrentPassword old",
                "set NewPassword again", "set ConfirmPassword again", "ok", "cancel");
        assertTrue(out.contains("AMC0164E") && out.contains("AMC0167I The password of user " + u + " was changed.")
                && out.contains("AMC0163E The current password of user " + u + " is not correct."), out);
        assertEquals(1, count("SELECT COUNT(*) FROM USER_MASTER WHERE USER_ID = ? AND PASSWORD = 'new'", u));
    }

    @Test
    void preferredConfigViewsAreMarkedAndUnmarked() throws Exception {
        String a = U + "cvA", b = U + "cvB";
        for (String n : new String[] { a, b })
            ConsoleFixture.sql("INSERT INTO CONFIG_VIEW_MASTER (CV_NAME, CV_DESC) VALUES (?, ?)", n, "view " + n);
        String open = "open PreferredConfigViewsPanel", out = ConsoleFixture.admin(open, "show");
        // Both views are marked and saved; a second session presses unmark once with no selection
        // and once with b selected.
        out = ConsoleFixture.admin(open, "select ConfigViewTable " + row(out, a) + " " + row(out, b),
                "press ContextMenu1.enableAsPreferred", "answer 0", "cancel", open, "show",
                "press ContextMenu1.disableAsPreferred", "answer 0", "select ConfigViewTable " + row(out, b),
                "press ContextMenu1.disableAsPreferred", "answer 0", "show");
        assertTrue(out.contains("AMC0168I The preferred configuration views were saved."), out);
        // reopened: both marked and no row selected, so unmarking without a selection changes nothing
        String reopened = out.substring(out.indexOf("> " + open), out.indexOf("> press ContextMenu1.disableAsPreferred"));
        assertTrue(reopened.contains(a + " | Yes") && reopened.contains(b + " | Yes") && !reopened.contains("*["), out);
        // A session as "operator" with the USER role does not list view a.
        assertNull(row(ConsoleFixture.run("operator", ConsoleFixture.USER, open, "show"), a), "views of no role of the plain user");
        String last = out.substring(out.lastIndexOf("> show"));
        assertTrue(last.contains(a + " | Yes") && last.contains(b + " | No"), out);
        // Marks are stored per user id, here admin; the join matches on the view name, since the
        // test never reads CV_ID.
        String marked = "SELECT COUNT(*) FROM PREFERRED_CONFIG_VIEW P JOIN CONFIG_VIEW_MASTER C ON P.CV_ID = C.CV_ID"
                + " WHERE USER_ID = 'admin' AND CV_NAME = ?";
        assertEquals(1, count(marked, a));
        assertEquals(0, count(marked, b));
    }
}
