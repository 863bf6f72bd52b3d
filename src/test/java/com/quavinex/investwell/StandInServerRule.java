package com.quavinex.investwell;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.rules.ExternalResource;

/**
 * Runs stubs/server/StandInServer.java in a JVM of its own while a test class talks to the servers.
 * The test JVM reaches it through the hosts file and trust store that surefire's argLine names.
 */
public class StandInServerRule extends ExternalResource {

    private Process mProcess;

    @Override
    protected void before() throws Exception {
        mProcess = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StandInServer.java",
                "target/server.p12", "standin", "stubs/server/accounts.csv").redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(mProcess.getInputStream())).readLine();
        if (!"stand-in server ready".equals(line)) {
            mProcess.destroy();
            throw new IllegalStateException("stand-in server did not start: " + line);
        }
    }

    @Override
    protected void after() {
        mProcess.destroy();
        try {
            mProcess.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
