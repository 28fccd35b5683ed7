/*
 * Runs the report pipeline against a local HTTP server that serves a section list.
 * ReportManager.onLaunch has SectionLoader fetch the list from the URL kept in MmkvStore, and
 * CacheSyncChecker marks when that fetch has settled. Events passed to recordEvent are matched
 * against the sections, and any result goes to the listeners. The first test checks that several
 * matching events give exactly one result and that the answer body is kept in MmkvStore. The
 * second test feeds an unreadable answer, an empty one and a partly broken one in turn, resetting
 * the singletons each round, and checks that only the readable section fires.
 */
package app.usage.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cache.sync.CacheSyncChecker;
import app.cache.sync.SectionLoader;
import app.crypto.StringDecoder;
import app.util2.MmkvStore;

@RunWith(RobolectricTestRunner.class)
public class SectionsRelayTest {

    /**
     * Every JSON field name and store key in these tests is fetched through here by index from
     * StringDecoder, with an empty byte array, rather than written out.
     */
    private static String key(int n) {
        return StringDecoder.decode(new byte[0], n);
    }

    @Test
    public void sectionsFetchedAtLaunchTurnGameEventsIntoOneResult() throws Exception {
        JSONObject item = new JSONObject().put(key(43), "level_up").put(key(150), 2);
        JSONObject section = new JSONObject().put(key(27), 1).put(key(39), 1).put(key(176), "reached_level")
                .put(key(159), new JSONArray().put(item));
        String body = new JSONObject().put(key(227), 1).put(key(33), new JSONArray().put(section)).toString();
        // Port 0 lets the system pick a free port, and the real port is read back through
        // getAddress when the URL is built below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sections", exchange -> {
            // The length given is the string's char count, which equals its byte count only while
            // the JSON body stays ASCII.
            exchange.sendResponseHeaders(200, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        server.start();
        // The fetch URL must be stored before onLaunch, because the launch reads it to reach this
        // server.
        MmkvStore.putString("device." + key(210), "http://127.0.0.1:" + server.getAddress().getPort() + "/sections?d=");

        // A thread-safe list, because results may be added from the loader's thread while the test
        // thread reads them.
        List<String> results = new CopyOnWriteArrayList<>();
        ReportManager.getInstance().addListener(results::add);
        // the app's own start launched with no server in reach; this launch reaches the local one
        ReportManager.getInstance().onLaunch();
        // Polls up to 100 times at 50 ms each, about five seconds, until the loader holds
        // sections.
        for (int i = 0; i < 100 && SectionLoader.getInstance().sections.isEmpty(); i++) {
            Thread.sleep(50);
        }
        ReportManager.getInstance().recordEvent("level_up", new HashMap<>());
        // An event that matches no section must add nothing.
        ReportManager.getInstance().recordEvent("other", new HashMap<>());
        ReportManager.getInstance().recordEvent("level_up", new HashMap<>());
        ReportManager.getInstance().recordEvent("level_up", new HashMap<>());
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50); // events that came before the sections settled go through once they settle
        }
        server.stop(0);

        // Exactly one result, even though level_up was recorded three times.
        assertEquals(Collections.singletonList("reached_level"), results);
        assertEquals(body, MmkvStore.getString(key(36), "")); // kept for the next launch
    }

    @Test
    public void answerThatCannotBeReadStillLetsTheGameEventsThrough() throws Exception {
        JSONObject item = new JSONObject().put(key(43), "level_up").put(key(150), 1);
        JSONObject section = new JSONObject().put(key(27), 1).put(key(39), 1).put(key(176), "reached_level")
                .put(key(159), new JSONArray().put(item));
        JSONObject broken = new JSONObject().put(key(176), "broken"); // no level, type or items
        // A one-element array lets the handler lambda see each new answer the loop writes, since a
        // lambda may only capture effectively final variables.
        String[] body = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sections", exchange -> {
            exchange.sendResponseHeaders(200, body[0].length());
            exchange.getResponseBody().write(body[0].getBytes());
            exchange.close();
        });
        server.start();
        List<String> results = new CopyOnWriteArrayList<>();
        // Three rounds: text that is not JSON, an empty object, and then a list whose second
        // section lacks its fields.
        for (String answer : new String[]{"not json", "{}", new JSONObject().put(key(227), 1)
                .put(key(33), new JSONArray().put(section).put(broken)).toString()}) {
            body[0] = answer;
            // Clearing the store and nulling both singleton instances makes each round start
            // without the previous round's stored data or objects.
            MmkvStore.clear();
            MmkvStore.putString("device." + key(210), "http://127.0.0.1:" + server.getAddress().getPort() + "/sections?d=");
            SectionLoader.instance = null;
            ReflectionHelpers.setStaticField(CacheSyncChecker.class, "instance", null);
            // A listener is added every round, and all rounds add to the same results list.
            ReportManager.getInstance().addListener(results::add);
            ReportManager.getInstance().onLaunch();
            // Waits up to 40 polls of 50 ms, about two seconds, for the checker's private settled
            // flag, which is read by reflection.
            for (int i = 0; i < 40 && !(boolean) ReflectionHelpers.getField(CacheSyncChecker.getInstance(), "settled"); i++) {
                Thread.sleep(50);
            }
            // The answer text is the failure message, so a failure names the body that never
            // settled.
            assertTrue(answer, ReflectionHelpers.getField(CacheSyncChecker.getInstance(), "settled"));
            // One level_up per round, three in all, yet only the third round has a usable section.
            ReportManager.getInstance().recordEvent("level_up", new HashMap<>());
        }
        server.stop(0);

        assertEquals(Collections.singletonList("reached_level"), results); // the sections read before the broken one
    }
}
