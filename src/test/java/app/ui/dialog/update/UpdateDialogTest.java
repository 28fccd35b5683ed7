/*
 * Tests UpdateDialog's manager against a local HttpServer that records each request's d(220)
 * header in ranges. The server answers missing.apk with 404, full.apk with 200, and any other path
 * with 206 carrying four bytes. show passes the map built by update to handleUpdateMap, waits one
 * second of looper time and returns the dialog, whose description must read notes. waitFor pumps
 * the looper until a condition holds. The cases cover starting a download, a map without its
 * d(179) entry, a failed download, a whole-file answer, mode 2, and a file that is already
 * downloaded.
 */
package app.ui.dialog.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.impl.WorkManagerImpl;

import com.sun.net.httpserver.HttpServer;
import com.yx.kzhcr.vivo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.config2.SplashConfig;
import app.crypto.StringDecoder;
import app.download.task.WorkScheduler;
import app.push.notify.PushNotifier;
import app.util2.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    /**
     * The server's handler thread adds entries while the test thread reads them, so a thread-safe
     * list is used.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String url;
    private Activity activity;

    static String d(int key) {
        return StringDecoder.decode(new byte[0], key);
    }

    @Before
    public void setUp() throws Exception {
        // WorkManager and the download singletons outlive a test's application: start them afresh
        Field field = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        // The delegate is cleared along with the default instance, so neither is left over from an
        // earlier test.
        WorkManagerImpl.setDelegate(null);
        WorkScheduler.instance = null;
        PushNotifier.instance = null;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // String.valueOf turns a missing header into the text "null", so a request without it
            // is still recorded.
            ranges.add(String.valueOf(exchange.getRequestHeaders().getFirst(d(220))));
            if (exchange.getRequestURI().getPath().endsWith("missing.apk")) {
                // -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // The declared length 4 matches the four bytes written.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("full.apk") ? 200 : 206, 4);
            exchange.getResponseBody().write(new byte[]{1, 2, 3, 4});
            exchange.close();
        });
        server.start();
        // Tests may rewrite url before calling show, because update reads the field when it builds
        // the map.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The host's update map (keys under their placeholder names); mode 1 = dialog, 2 = notification. */
    private HashMap<String, String> update(String mode) {
        HashMap<String, String> map = new HashMap<>();
        map.put(d(179), "1");
        map.put(d(225), "2.0");
        map.put(d(60), url);
        map.put(d(244), "notes");
        map.put(d(117), mode);
        map.put(d(50), "sum");
        map.put(d(80), "2");
        map.put(d(135), "4");
        map.put(d(231), "0");
        return map;
    }

    private Dialog show(String mode) {
        // Reset first, so getLatestDialog can only return a dialog shown by this call.
        ShadowDialog.reset();
        UpdateDialog.getManager().handleUpdateMap(update(mode), activity, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("notes", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        return dialog;
    }

    /**
     * Tries up to 250 times with 20 ms sleeps, about 5 s, idling the looper each time so
     * main-thread callbacks from the download run; the final assert fails the test if the
     * condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void dialogStartsTheDownloadFromTheFirstByte() throws Exception {
        Dialog dialog = show("1");
        TextView button = dialog.findViewById(R.id.tv_left_btn);
        button.performClick();
        assertFalse(button.isClickable());
        waitFor(() -> !ranges.isEmpty());
        // The first request's header must be d(88), then 0, then d(25).
        assertEquals(d(88) + 0 + d(25), ranges.get(0));
    }

    @Test
    public void updateWithoutATypeIsOfferedWhenSkippingIsAllowed() {
        // Reset in finally because SplashConfig is a singleton shared with later tests.
        SplashConfig.getInstance().setSkipAllowed(true);
        try {
            HashMap<String, String> map = update("1");
            map.remove(d(179));
            UpdateDialog.getManager().handleUpdateMap(map, activity, true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            SplashConfig.getInstance().setSkipAllowed(false);
        }
    }

    @Test
    public void failedDownloadLetsTheButtonTryAgain() throws Exception {
        // Pointing at missing.apk makes the server answer 404; the button becomes clickable again
        // and shows the d(253) label.
        url = url.replace("game.apk", "missing.apk");
        TextView button = show("1").findViewById(R.id.tv_left_btn);
        button.performClick();
        waitFor(button::isClickable);
        assertEquals(d(253), button.getText().toString());
    }

    @Test
    public void wholeFileFromAServerThatIgnoresTheRangeIsNoFailure() throws Exception {
        // full.apk is answered with 200 instead of 206; after about 1 s of idling the button is
        // still not clickable, unlike after the failed download.
        url = url.replace("game.apk", "full.apk");
        TextView button = show("1").findViewById(R.id.tv_left_btn);
        button.performClick();
        waitFor(() -> !ranges.isEmpty());
        // A fixed 50 × 20 ms wait, since no change is expected for waitFor to watch.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(button.isClickable());
    }

    @Test
    public void notificationDownloadClosesTheDialogAndDownloadsBehindIt() throws Exception {
        Dialog dialog = show("2");
        // In mode 2 the click closes the dialog, and the download still reaches the server.
        dialog.findViewById(R.id.tv_left_btn).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> !ranges.isEmpty());
    }

    @Test
    public void downloadedFileIsInstalledWithoutDownloading() throws Exception {
        // An empty file is created in the external cache and recorded in PrefsStore under d(236)
        // for this url.
        File apk = new File(activity.getExternalCacheDir(), "game.apk");
        apk.createNewFile();
        PrefsStore.putString(d(236), url, apk.getPath());
        show("2").findViewById(R.id.tv_left_btn).performClick();
        // The next started activity must be an install intent with the package-archive MIME type,
        // and the server must have had no request.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(ranges.isEmpty());
    }
}
