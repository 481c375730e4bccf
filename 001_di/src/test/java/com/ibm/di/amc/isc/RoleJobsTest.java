/*
 * Checks who counts as a console administrator, using users signed in through the console stub.
 * isAdmin wraps a sign-in in a WebApplicationAdapter user context and asks AMCUtils.isUserAdmin.
 * Setting the "Server Type" property to the Expeditor value switches the answer from the roles
 * passed at sign-in to the user's name. The registry test checks the user lists, the role arrays
 * and the administrator flags of WASUserManager and LWIUserManager.
 */
package com.ibm.di.amc.isc;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.di.amc.ConsoleFixture;
import com.ibm.di.amc.util.AMCUtils;
import com.ibm.ui.application.WebApplicationAdapter;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.console.Console;

/** Job A6: role checks through the request and the sign-in registries of stubs/users.properties. */
class RoleJobsTest {
    @BeforeAll
    static void start() throws Exception {
        ConsoleFixture.start();
    }

    static boolean isAdmin(String user, String roles) {
        // A fresh adapter per call, so no user context carries over between checks.
        WebApplicationAdapter panel = new WebApplicationAdapter();
        panel.setUserContext(Console.signIn(user, roles));
        return AMCUtils.isUserAdmin(panel);
    }

    @Test
    void isUserAdminAsksTheRequestOrTheRoleMapByServerType() {
        assertTrue(isAdmin("admin", ConsoleFixture.ADMIN));
        assertFalse(isAdmin("operator", ConsoleFixture.USER));
        // Under this server type "admin" with USER roles is an administrator and "operator" with
        // ADMIN roles is not. The property is cleared in finally so other tests see the default.
        System.setProperty("Server Type", "Lotus Expeditor Web Container");
        try {
            assertTrue(isAdmin("admin", ConsoleFixture.USER));
            assertFalse(isAdmin("operator", ConsoleFixture.ADMIN));
        } finally {
            System.clearProperty("Server Type");
        }
    }

    @Test
    void registryUsersRolesAndAdministrators() {
        assertEquals(List.of("admin", "guest", "operator"), WASUserManager.getTDIUsers());
        assertEquals(List.of("admin", "operator"), LWIUserManager.getTDIUsers());
        assertArrayEquals(new String[] { "TDI AMC User", "Operators" }, WASUserManager.getISCRole("operator"));
        assertArrayEquals(new String[] { "TDI AMC User", "Operators" }, LWIUserManager.getISCRole("operator"));
        // For an unknown user WASUserManager returns null while LWIUserManager returns an empty
        // array.
        assertNull(WASUserManager.getISCRole("nobody"));
        assertEquals(0, LWIUserManager.getISCRole("nobody").length);
        assertTrue(new WASUserManager().isUserAdministrator("admin") && new LWIUserManager().isUserAdministrator("admin"));
        assertFalse(new WASUserManager().isUserAdministrator("operator") || new LWIUserManager().isUserAdministrator("operator"));
    }
}
