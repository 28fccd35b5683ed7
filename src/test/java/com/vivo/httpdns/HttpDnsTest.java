/*
 * Tests the HTTP DNS SDK end to end, plus two of its helpers. A local HTTP server serves a config
 * answer and a resolve answer, and ConfigManager.SERVER_PROPERTY points the SDK at that server.
 * getIpsByHostSync is then polled until resolution completes. The asked list records each request
 * path with one query parameter, so the order of calls can be checked. Two more tests check that
 * two LogWriter instances keep their entries apart and that PreferenceBinder saves and reloads a
 * short field.
 */
package com.vivo.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.vivo.httpdns.cache.PreferenceBinder;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.log.LogWriter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.crypto.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsTest {

    private static final String HOST = "api.game.test";
    /**
     * Filled on the server's handler thread and read on the test thread, so it must be
     * thread-safe.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private HttpServer server;

    static String d(int key) {
        return StringDecoder.decode(new byte[0], key);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        // System properties are global to the JVM, so this one is cleared after each test.
        System.clearProperty(ConfigManager.SERVER_PROPERTY);
    }

    private void serve(String path, String body) {
        server.createContext(path, exchange -> {
            // Logs the path together with the value of one query parameter, or null when it is
            // absent, as in the /config entry.
            asked.add(path + " " + Uri.parse(exchange.getRequestURI().toString()).getQueryParameter(d(96)));
            byte[] bytes = body.getBytes();
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    @Test
    public void resolvesWhiteListedHostsThroughTheServerAndItsFallbackIps() throws Exception {
        // Port 0 picks a free port; the address is needed before start so it can be written into
        // the config.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String address = "127.0.0.1:" + server.getAddress().getPort();
        // the server config (keys under their placeholder names): white list, answer format 2, fallback IPs
        JSONObject data = new JSONObject().put(d(235), new JSONArray().put(HOST)).put(d(36), 2).put(d(22), 60)
                .put(d(210), 1).put(d(188), new JSONArray().put(new JSONObject().put(HOST, "10.0.0.9")))
                .put(d(100), new JSONObject().put(d(125), address));
        // The config answer wraps the data object in an array under its field.
        serve("/config", new JSONObject().put(d(185), 0).put(d(152), new JSONArray().put(data)).toString());
        serve("/resolve", new JSONObject().put(d(49), new JSONArray().put("10.0.0.7")).put(d(80), 60).put(d(38), HOST).toString());
        server.start();
        // Set before init, so the SDK fetches its config from this server.
        System.setProperty(ConfigManager.SERVER_PROPERTY, address);

        // Before init nothing is resolved, and an empty array comes back.
        assertEquals(0, HttpDnsSDKService.getIpsByHostSync("ads", HOST).length);
        assertTrue(HttpDnsSDKService.init(RuntimeEnvironment.getApplication(),
                new ConfigOptions.Builder().setPackageName("ads").build()));
        String[] ips = new String[0];
        // Polls up to 100 times at 50 ms, about five seconds, while resolution runs in the
        // background.
        for (int i = 0; i < 100 && ips.length == 0; i++) {
            Thread.sleep(50);
            ips = HttpDnsSDKService.getIpsByHostSync("ads", HOST);
        }
        // the server's answer is asked for; its IP fails the (hidden) IPv4 pattern, so the configured IP is used
        assertArrayEquals(new String[]{"10.0.0.9"}, ips);
        // Only the first two requests are compared: the config is asked for with no parameter,
        // then the resolve is asked for the host.
        assertEquals("[/config null, /resolve " + HOST + "]", asked.subList(0, 2).toString());

        asked.clear();
        // Hosts outside the white list return an empty array, and no request reaches the server.
        assertEquals(0, HttpDnsSDKService.getIpsByHostSync("ads", "other.game.test").length);
        assertEquals(0, HttpDnsSDKService.getIpsByHostSync("ads", "localhost").length);
        assertTrue(asked.isEmpty());
    }

    @Test
    public void twoLogWritersEachWriteOnlyTheirOwnEntries() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File first = new File(dir, "first.log");
        File second = new File(dir, "second.log");
        // Each writer has its own file and its own name.
        LogWriter firstWriter = new LogWriter(first, "first");
        LogWriter secondWriter = new LogWriter(second, "second");
        firstWriter.info("dns", "entry-of-first");
        secondWriter.info("dns", "entry-of-second");
        // A half-second pause before flushPending, then polling for up to about five seconds until
        // both files hold their entries.
        Thread.sleep(500);
        firstWriter.flushPending();
        secondWriter.flushPending();
        for (int i = 0; i < 100 && !(read(first).contains("entry-of-first") && read(second).contains("entry-of-second")); i++) {
            Thread.sleep(50);
        }
        assertTrue(read(first).contains("entry-of-first"));
        // Neither writer may write the other's entry.
        assertFalse(read(first).contains("entry-of-second"));
        assertTrue(read(second).contains("entry-of-second"));
    }

    private static String read(File file) throws Exception {
        // A missing file reads as empty, so the polling loop can run before the first write lands.
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
    }

    /**
     * The class annotation names the preference file and the field annotation names the key; 3 is
     * the field's starting value.
     */
    @PreferenceBinder.PrefFile("retries")
    static class RetryPrefs extends PreferenceBinder {
        @PrefField("count")
        short count = 3;

        RetryPrefs() {
            super(RuntimeEnvironment.getApplication(), "");
        }
    }

    @Test
    public void shortPreferenceIsSavedAndReadBack() {
        RetryPrefs prefs = new RetryPrefs();
        // With nothing saved yet, readAll leaves the starting value of 3.
        prefs.readAll();
        assertEquals(3, prefs.count);
        prefs.count = 5;
        // commit reports success, and a new instance reading the same file sees 5, so the short
        // survives the round trip.
        assertTrue(prefs.commit());
        RetryPrefs again = new RetryPrefs();
        again.readAll();
        assertEquals(5, again.count);
    }
}
