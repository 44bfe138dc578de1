/*
 * End-to-end check of Controller.main. It drives Configuration through a missing file, a bad key
 * and a valid file, then runs main on a real loopback port, plays one pod and captures standard
 * output to check the printed events and their order.
 */
package controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import master.message.Message;
import master.proxy.ProxyMasterTest;
import org.junit.Test;
import util.Configuration;

public class ControllerTest {
    /** In one test, as Configuration loads once per JVM. */
    @Test
    public void loadsTheConfigurationAndStartsTheProxyMaster() throws Exception {
        File file = File.createTempFile("benchmark", ".config");
        // A path that does not exist makes getInstance return null instead of throwing.
        Configuration.setConfigurationFilePath(file + ".missing");
        assertNull(Configuration.getInstance());
        Files.writeString(file.toPath(), "unknown.key=1\n");
        Configuration.setConfigurationFilePath(file.getPath());
        // An unrecognised key makes getInstance throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, Configuration::getInstance);

        int port = ProxyMasterTest.freePort();
        // The comment line and the line without an equals sign must load without error, and "5 10
        // 20" under master.rounds must come back as the int array checked below.
        Files.writeString(file.toPath(), "# a comment\nno equals sign\nmaster.listening.ip=127.0.0.1\n"
                + "master.listening.port.proxy=" + port + "\nmaster.proxy=1\nmaster.rounds=5 10 20\n");
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush sends each println to the buffer immediately.
        System.setOut(new PrintStream(printed, true));
        try {
            Controller.main(new String[] {file.getPath()});
            ProxyMasterTest.pod(port, new Message(Message.Type.READY, "pod-1"),
                    new Message(Message.Type.RESULT, new ProxyMasterTest.Result("line")));
            // Events print on other threads after main returns, so this polls up to 50 times at
            // 100 ms intervals, about 5 seconds, for the last expected line.
            for (int i = 0; i < 50 && !printed.toString().contains("Result[text=line]"); i++)
                Thread.sleep(100);
        } finally {
            // Restoring standard output in finally keeps a failure from leaving it redirected.
            System.setOut(stdout);
        }
        assertArrayEquals(new int[] {5, 10, 20}, Configuration.getInstance().getClientsPerRound());
        // With master.proxy=1, the line for all workers connected is expected before the pod's
        // ready event.
        assertTrue(printed.toString(), printed.toString().contains("Waiting for 1 proxy pods on port " + port + "\n"
                + "All proxy workers connected\nProxy ready event: READY pod-1\nProxy processing result: Result[text=line]"));
    }
}
