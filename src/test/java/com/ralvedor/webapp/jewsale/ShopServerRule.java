/*
 * Test rule that runs a local ShopServer for each test and sends the app's HTTPS traffic to it.
 * before() starts the server on a free port, sets the HTTPS proxy properties to its port and
 * installs a default SSL socket factory that trusts the server's key store, and after() stops the
 * server and clears the proxy properties. Everything the server prints goes into an in-memory
 * buffer, which printedLines() and printed() search by prefix. waitFor() is the polling loop the
 * tests use while requests run on other threads.
 */
package com.ralvedor.webapp.jewsale;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import shopserver.ShopServer;

/** Starts the shop server's stand-in on a free port, points the app's host at it and trusts its certificate. */
public class ShopServerRule extends ExternalResource {
    /**
     * Passed to the server as the newest version it reports.
     */
    private final String newestVersion;
    /**
     * Receives all server output; it grows for the whole test and is never cleared.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    ShopServer server;

    ShopServerRule(String newestVersion) {
        this.newestVersion = newestVersion;
    }

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the server choose a free port; the PrintStream flushes on each println and
        // writes UTF-8 so the buffer decodes the Chinese text correctly.
        server = new ShopServer(0, newestVersion, new PrintStream(output, true, StandardCharsets.UTF_8));
        System.setProperty("https.proxyHost", "127.0.0.1");
        // Both HTTPS proxy properties point at the local server, so requests for the app's host
        // reach it.
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The trust managers accept only certificates from the server's key store, so the TLS
        // handshake with it succeeds.
        trust.init(ShopServer.keyStore());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        // This is a process-wide default that after() does not restore.
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    @Override
    protected void after() {
        // The server must be stopped before the next test's rule starts a new one.
        server.stop();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** The lines the server printed that start with the prefix, less the prefix. */
    List<String> printedLines(String prefix) {
        List<String> found = new ArrayList<>();
        // The whole buffer is decoded and split on each call, so the results count every line
        // printed since before().
        for (String line : output.toString(StandardCharsets.UTF_8).split("\n")) {
            if (line.startsWith(prefix)) {
                // trim() drops surrounding spaces and any trailing carriage return; a line "sms A
                // B" with prefix "sms " becomes "A B".
                found.add(line.substring(prefix.length()).trim());
            }
        }
        return found;
    }

    /** The last line the server printed that starts with the prefix, less the prefix. */
    String printed(String prefix) {
        List<String> found = printedLines(prefix);
        // Returns null when no line has the prefix, which the tests use to prove nothing was sent.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Runs the main looper until the condition holds, while requests run on their own threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 15 seconds, and the AssertionError fails the test.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling the main looper runs the callbacks that background requests post back.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives request threads time to make progress between checks.
            Thread.sleep(10);
        }
    }
}
