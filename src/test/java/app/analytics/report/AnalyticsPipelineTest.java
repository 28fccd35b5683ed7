package app.analytics.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.sdk.analytics.core.upload.EventReporter;
import app.util2.MmkvStore;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsPipelineTest {

    @Test
    public void eventsWaitForTheStartThenQueueOrAreOnlyCounted() {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("k", "v");
        analytics.processEvent("early", params);
        assertTrue(MmkvStore.getString(StringDecoder.decode(new byte[]{}, 135), "").contains("early"));

        MmkvStore.putString("device.analytics.counted", "tick");
        int before = EventReporter.getInstance().countEvents();
        analytics.initialize(RuntimeEnvironment.getApplication());
        assertEquals(before + 1, EventReporter.getInstance().countEvents()); // the early one
        assertTrue(MmkvStore.getString("analytics.queue", "").contains("\"event\":\"early\""));
        analytics.processEvent("tick", new HashMap<String, Object>());
        analytics.processEvent("later", new HashMap<String, Object>());
        assertEquals(before + 2, EventReporter.getInstance().countEvents());
        assertEquals(1, MmkvStore.getInt("analytics.hits.tick", 0));
    }
}
