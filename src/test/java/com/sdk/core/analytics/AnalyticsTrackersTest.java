/*
 * Checks that the analytics layers reach their trackers, as seen in the log lines Robolectric
 * captures. Starting the activity named by SdkManager's summary key makes the agent logged under
 * MobclickAgent report the resume and the later events. The TrackingAdapter found among
 * ModuleManager's modules reports an attribution answer, registration, payment and plain events to
 * Tracking.
 */
package com.sdk.core.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evtelin.EventTracker;
import com.reyun.tracking.sdk.Tracking;
import com.talmetec.TrackingAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

import analytics.events.ModuleManager;
import app.analytics.core2.SdkManager;
import app.crypto.StringDecoder;
import app.util2.MmkvStore;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackersTest {

    /**
     * Fetches strings by index from StringDecoder, with an empty byte array.
     */
    static String s(int key) {
        return StringDecoder.decode(new byte[]{}, key);
    }

    /**
     * True when any line captured under the tag contains the text; it is a substring match, so
     * other content and order don't matter.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startLoadsTheUmengTrackerAndEventsReachIt() throws Exception {
        // The activity class is named by getSummaryKey and loaded by reflection; running it
        // through resume produces the agent's onResume log.
        Robolectric.buildActivity(Class.forName(SdkManager.getInstance().getSummaryKey()).asSubclass(Activity.class))
                .create().start().resume();
        assertTrue(logged("MobclickAgent", "onResume com.engine.player.PlayerActivity"));
        EventTracker.trackEvent("level_done");
        assertTrue(logged("MobclickAgent", "onEventObject level_done"));
        AnalyticsDispatcher.getInstance().startLevel("3");
        assertTrue(logged("MobclickAgent", "game.startLevel 3"));
    }

    @Test
    public void relayResultsGoToReyunAfterItsAttributionQuery() throws Exception {
        // Reads ModuleManager's private module list by reflection and keeps the last
        // TrackingAdapter in it; reyun stays null if there is none.
        Field modules = ModuleManager.class.getDeclaredField("modules");
        modules.setAccessible(true);
        TrackingAdapter reyun = null;
        for (Object module : (List<?>) modules.get(ModuleManager.getInstance())) {
            reyun = module instanceof TrackingAdapter ? (TrackingAdapter) module : reyun;
        }
        MmkvStore.putLong(s(211), 400000L);
        reyun.logEvent(s(34), null);
        // no attribution server: the query's empty answer is reported and kept
        assertTrue(logged("MobclickAgent", "onEventObject " + s(150)));
        // The kept answer shows up as an int of 1 under its key.
        assertEquals(1, MmkvStore.getInt(s(151), 0));
        assertTrue(logged("Tracking", "register " + Tracking.getDeviceId()));
        reyun.logEvent(s(1), null);
        // The payment is logged with an amount of 2.0.
        assertTrue(logged("Tracking", "payment") && logged("Tracking", " 2.0"));
        // A name with no special meaning goes through as a plain event.
        reyun.logEvent("level_up", null);
        assertTrue(logged("Tracking", "event level_up"));
    }
}
