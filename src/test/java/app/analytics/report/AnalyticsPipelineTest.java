/*
 * Tests the analytics pipeline that the start sets going, with events kept in the MmkvStore
 * key-value store. The first test points the upload URL at a loopback HTTP server, logs an event,
 * and runs the game activity to its stop. One upload must then carry that event and a second event
 * the stop adds. The second test uses a fresh AnalyticsManager: events logged before initialize
 * are stored, are moved to the queue when initialize runs, and names on the counted list are only
 * tallied, not reported.
 */
package app.analytics.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.analytics.core2.SdkManager;
import app.crypto.StringDecoder;
import app.sdk.analytics.core.upload.EventReporter;
import app.util2.MmkvStore;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsPipelineTest {

    @Test
    public void theStartSetsThePipelineGoingAndTheGamesStopUploadsItsEventsWithItsForegroundTime() throws Exception {
        // The handler pushes each request body into a blocking queue so the test thread can wait
        // for it with a timeout.
        LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes()));
            // A length of -1 sends the 200 headers with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Writes the upload URL setting before the manager is used, so uploads go to the loopback
        // server.
        MmkvStore.putString("device.analytics.upload_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
        try {
            AnalyticsManager analytics = AnalyticsManager.getInstance();
            analytics.processEvent("level_done", new HashMap<String, Object>());
            Class<? extends Activity> game = Class.forName(SdkManager.getInstance().getSummaryKey()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(game).setup();
            // A few milliseconds pass between resume and pause, so some foreground time elapses
            // before the stop.
            Thread.sleep(5);
            controller.pause().stop();
            // Waits up to 5 s for an upload; if none arrives, poll returns null and the test
            // fails.
            String body = received.poll(5, TimeUnit.SECONDS);
            assertTrue(body, body.contains("\"event\":\"level_done\"")
                    && body.contains("\"event\":\"" + StringDecoder.decryptString(new byte[]{}, 26) + "\""));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void eventsWaitForThePipelinesInitThenQueueOrAreOnlyCounted() {
        AnalyticsManager analytics = new AnalyticsManager(); // a pipeline the start has not yet set going
        HashMap<String, Object> params = new HashMap<>();
        params.put("k", "v");
        analytics.processEvent("early", params);
        // Before initialize, the event is held in storage under a key from the string helper; the
        // check only looks for its name.
        assertTrue(MmkvStore.getString(StringDecoder.decode(new byte[]{}, 135), "").contains("early"));

        // A comma-separated list of names to count only; "tock" follows a space, so each entry
        // must be trimmed before matching.
        MmkvStore.putString("device.analytics.counted", "tick, tock");
        // countEvents is a shared singleton total that other tests also raise, so only the change
        // from before is asserted.
        int before = EventReporter.getInstance().countEvents();
        analytics.initialize(RuntimeEnvironment.getApplication());
        // initialize sends the one early event through: the count rises by 1 and the event appears
        // in analytics.queue as JSON.
        assertEquals(before + 1, EventReporter.getInstance().countEvents()); // the early one
        assertTrue(MmkvStore.getString("analytics.queue", "").contains("\"event\":\"early\""));
        // "tick" is only tallied, so hits.tick becomes 1 and the count does not move, while
        // "later" is reported, bringing the total to before + 2.
        analytics.processEvent("tick", new HashMap<String, Object>());
        analytics.processEvent("later", new HashMap<String, Object>());
        assertEquals(before + 2, EventReporter.getInstance().countEvents());
        assertEquals(1, MmkvStore.getInt("analytics.hits.tick", 0));
        analytics.processEvent("tock", new HashMap<String, Object>()); // listed after a space
        // Still before + 2, so "tock", matched despite its leading space, was only tallied as
        // well.
        assertEquals(before + 2, EventReporter.getInstance().countEvents());
        assertEquals(1, MmkvStore.getInt("analytics.hits.tock", 0));
    }
}
