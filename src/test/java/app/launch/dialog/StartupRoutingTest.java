/*
 * Checks StartupDialogManager's timing. A scheduled check shows its dialog only once 20 seconds of
 * looper time have passed, and confirming it while polling leads to a toast. The launcher activity
 * also routes once after the same wait. start sets up a host activity and clears PrefsStore. It
 * then writes one value into NativeBridge's static values object through reflection.
 */
package app.launch.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.sdkbridge.NativeBridge;
import com.yx.kzhcr.vivo.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import app.analytics.core2.SdkManager;
import app.crypto.StringDecoder;
import app.util2.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class StartupRoutingTest {

    Activity host;

    @Before
    public void start() throws Exception {
        host = Robolectric.setupActivity(Activity.class);
        PrefsStore.prefs.edit().clear().commit(); // the store outlives one test's app
        // the native config allows the start-up check
        Field values = NativeBridge.class.getDeclaredField("values");
        // setAccessible lets get(null) read the static field even if it is not public; the
        // JSONObject is changed in place, so the new value is there for anything that reads that
        // object.
        values.setAccessible(true);
        ((JSONObject) values.get(null)).put(StringDecoder.decodeString(new byte[]{}, 165), StringDecoder.decodeString(new byte[]{}, 97));
    }

    /**
     * Advances the main looper's clock by the given seconds and runs the messages due by then; 0
     * runs only what is already due.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void dialogComesAfterTheReadySignalAndItsAnswerEndsThePolling() throws Exception {
        StartupDialogManager manager = new StartupDialogManager();
        manager.scheduleCheck(false);
        // No dialog after 19 seconds, but one after the 20th, so the delay lies between 19 and 20
        // seconds.
        idle(19);
        assertNull(ShadowDialog.getLatestDialog());
        idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.ui_startup_tip), ((TextView) dialog.findViewById(R.id.ui_tip)).getText().toString());

        manager.startPolling();
        dialog.findViewById(R.id.ui_confirm).performClick();
        assertFalse(dialog.isShowing());
        // The toast may be produced off the main thread, so the loop sleeps in real time, up to 50
        // × 100 ms = 5 s, and idles the looper after each pause to run whatever was posted.
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            idle(0);
        }
        assertEquals(host.getString(R.string.tt5), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLauncherRoutesOnceAfterTheReadySignal() throws Exception {
        Class<? extends Activity> launcher = Class.forName(SdkManager.getInstance().getSummaryKey()).asSubclass(Activity.class);
        // INSTANCE is replaced so each launch starts from a fresh manager rather than one left by
        // earlier code.
        StartupDialogManager.INSTANCE = new StartupDialogManager();
        Robolectric.buildActivity(launcher).setup();
        idle(20);
        assertTrue(StartupDialogManager.getInstance().launched);
        StartupDialogManager.INSTANCE = new StartupDialogManager();
        Robolectric.buildActivity(launcher).setup();
        idle(20);
        // A second launch with a fresh manager must leave no retry scheduled.
        assertFalse(StartupDialogManager.isRetryScheduled(StartupDialogManager.getInstance()));
    }
}
