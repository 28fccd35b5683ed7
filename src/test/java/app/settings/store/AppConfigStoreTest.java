/*
 * Checks what AppConfigManager and EventReporter keep in storage. Local params and remote config
 * written by the shared instance are read back by a new instance. Events handed on for upload are
 * gone from the stored event string. A failed event saved by EventReporter is posted to a local
 * server and then removed from the stored queue.
 */
package app.settings.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.sdk.analytics.core.upload.EventReporter;
import app.util2.MmkvStore;

@RunWith(RobolectricTestRunner.class)
public class AppConfigStoreTest {

    @Test
    public void paramsAndRemoteConfigAreThereAtTheNextLaunch() {
        AppConfigManager.getInstance().setLocalParams(Collections.singletonMap("level", (Object) 7));
        AppConfigManager.getInstance().updateRemoteConfig("{\"ab\":\"b\"}");

        // A new instance stands for the next launch; its values come from the two load calls.
        AppConfigManager nextLaunch = new AppConfigManager();
        nextLaunch.loadLocalParams();
        nextLaunch.loadRemoteConfig();
        // The value reads back as an Integer equal to 7; a Long would not equal the boxed int.
        assertEquals(7, nextLaunch.localParams.get("level"));
        assertEquals("b", nextLaunch.remoteConfig.get("ab"));
    }

    @Test
    public void eventsHandedOnForUploadAreNotKeptAgainWithTheNextEvent() {
        AppConfigManager.getInstance().storeEvent("first_event", Collections.singletonMap("n", (Object) 1));
        AppConfigManager.getInstance().uploadPendingEvents();
        AppConfigManager.getInstance().storeEvent("second_event", Collections.singletonMap("n", (Object) 2));
        // The assert's message is the stored string itself, so a failure shows what was kept.
        String kept = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 135), "");
        assertTrue(kept, kept.contains("second_event") && !kept.contains("first_event"));
    }

    @Test
    public void keptEventsAreUploadedToTheServerAndThenDropped() throws Exception {
        LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes()));
            // Length -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // The upload URL is pointed at the local server before upload is called.
        MmkvStore.putString("device.analytics.upload_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/upload");

        EventReporter.getInstance().saveFailedEvent("level_done", "{\"level\":3}");
        EventReporter.getInstance().upload();
        // Waits up to 5 s for the posted body, since the upload need not finish on the test
        // thread.
        String body = received.poll(5, TimeUnit.SECONDS);
        // The event may be removed after the request is answered, so the queue is checked up to 50
        // × 20 ms = 1 s.
        for (int i = 0; i < 50 && MmkvStore.getString("analytics.queue", "").contains("level_done"); i++) {
            Thread.sleep(20);
        }
        server.stop(0);

        assertTrue(body, body.contains("level_done") && body.contains("\"level\":3"));
        assertFalse(MmkvStore.getString("analytics.queue", "").contains("level_done"));
    }
}
