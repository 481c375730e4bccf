package com.ibm.di.amc.consoleadm;

import com.ibm.di.amc.ConsoleFixture;
import org.junit.jupiter.api.Test;

class ScratchTest {
    @Test
    void run() throws Exception {
        ConsoleFixture.start();
        int p; try (java.net.ServerSocket s = new java.net.ServerSocket(0)) { p = s.getLocalPort(); }
        stubs.tdi.IntegrationServer.start(p, java.nio.file.Files.createTempDirectory("own").toFile());
        java.nio.file.Path f = ConsoleFixture.webRoot.resolve("amc.properties");
        java.util.List<String> before = java.nio.file.Files.readAllLines(f);
        System.out.println(ConsoleFixture.admin(java.nio.file.Files.readString(java.nio.file.Paths.get("/tmp/c7cmds.txt")).replace("PORT", "" + ConsoleFixture.serverPort).replace("OWN", "" + p).split("\n")));
        java.util.List<String> after = java.nio.file.Files.readAllLines(f);
        for (int i = 0; i < after.size(); i++) if (!after.get(i).equals(before.get(i))) System.out.println("FILE " + before.get(i) + "  ->  " + after.get(i));
        String old = System.getProperty("am.api.port");
        System.setProperty("am.api.port", "" + p);
        System.out.println(ConsoleFixture.admin("open AMStatusPanel", "show", "cancel"));
        System.setProperty("am.api.port", old);
    }
}
