/*
 * Drives the ad SDK's views, dialogs and services on Robolectric's main looper. until polls a
 * condition while idling the looper, and startSdk initialises the SDK through AdSdkInitializer.
 * appAd builds an AdModel with two dislike reasons, one of which holds a child reason, and
 * findView and findText search view trees. Each test then checks one piece: tap coordinates from a
 * widget, an install hint popup, the dislike dialog, the ad dialog's option and close buttons, the
 * app info card, location fallback, thread typing, video progress, and reading an id from a bound
 * service.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.engine.player.PlayerActivity;
import com.vivo.ad.adapter.FeedbackDialog;
import com.vivo.ad.appcard.AppInfoView;
import com.vivo.ad.dialog.AdDialog;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdNode;
import com.vivo.mobilead.antifraud.deviceinfo.identifier.BoundServiceIdProvider;
import com.vivo.mobilead.antifraud.threads.HandlerThreadPool;
import com.vivo.mobilead.appstate.ActivityTracker;
import com.vivo.mobilead.appstate.PackageChangeReceiver;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.unified.base.view.clickable.NativeClickView;
import com.vivo.mobilead.unified.base.view.clickable.TouchTrackingAdView;
import com.vivo.mobilead.util.LocationHelper;
import com.vivo.mobilead.video.VideoPlayerView;
import com.vivo.mobilead.video.VideoStateListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import ad.view.finder.AdSdkInitializer;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/** The ad SDK's own views, dialogs and receivers, driven as the SDK drives them. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkViewsTest {

    /**
     * Fails after five seconds. Each pass runs pending main-looper tasks before sleeping 10 ms, so
     * work posted to the main thread can finish while the test waits.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The SDK started as the app's ad layer starts it. */
    static Application startSdk() {
        Application app = RuntimeEnvironment.getApplication();
        // Initialises with the string "media", then idles the looper so any work that init posted
        // runs before the test goes on.
        AdSdkInitializer.getInstance().init(app, "media");
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    @Test
    public void widgetHandsTheTapOnWithWhereItWasLifted() {
        Activity activity = Robolectric.setupActivity(PlayerActivity.class);
        // The view is added to the decor view so that it is attached to the window and receives
        // dispatched touches.
        NativeClickView icon = new NativeClickView(activity, 8);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(icon, new ViewGroup.LayoutParams(100, 100));
        final View[] clicked = new View[1];
        final AdRequestParams[] where = new AdRequestParams[1];
        icon.setOnADWidgetClickListener((view, params) -> {
            clicked[0] = view;
            where[0] = params;
        });
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap.
        for (MotionEvent event : new MotionEvent[]{MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12, 34, 0),
                MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 12, 34, 0)}) {
            event.offsetLocation(-2, -4); // on the screen at (12, 34), in the view at (10, 30)
            icon.dispatchTouchEvent(event);
        }
        // Runs any posted click handling before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(icon, clicked[0]);
        // rawX and rawY keep the screen point, while x and y take the offset location inside the
        // view.
        assertEquals(12, where[0].rawX);
        assertEquals(34, where[0].rawY);
        assertEquals(10, where[0].x);
        assertEquals(30, where[0].y);
        assertEquals(1, where[0].clickArea);
    }

    @Test
    public void installedAppIsOfferedInAHint() throws Exception {
        Application app = startSdk();
        Robolectric.setupActivity(PlayerActivity.class);
        // A package is built by hand with a label, so that the hint text can be matched.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "Example Game";

        // what the SDK does once it opened the app's store page
        ActivityTracker.getInstance().registerReceiver();
        ActivityTracker.getInstance().cachePage(game.packageName);
        // Registration may happen in a posted task, so the test waits until the app lists the
        // receiver.
        until(() -> shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof PackageChangeReceiver));

        // Installing the package first means the package manager knows the label when the
        // broadcast arrives.
        shadowOf(app.getPackageManager()).installPackage(game);
        // The action and the data scheme come from the decoders by index, and the data has the
        // form scheme:packageName.
        app.sendBroadcast(new Intent(StringDecoder.decryptString(new byte[]{}, 116),
                Uri.parse(StringDecoder.decryptString(new byte[]{}, 194) + ":" + game.packageName)));
        // The hint is a popup window that appears after the receiver handles the broadcast, so the
        // test waits for it.
        until(() -> shadowOf(app).getLatestPopupWindow() != null);

        PopupWindow hint = shadowOf(app).getLatestPopupWindow();
        assertTrue(hint.isShowing());
        ViewGroup content = (ViewGroup) hint.getContentView();
        // The first child of the popup's content holds the text naming the app's label.
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("Example Game"));
    }

    /**
     * Builds a reason node in which the title is what the listener and the report receive, the url
     * holds the text shown in the row, and the children form a second level.
     */
    static AdNode reason(String title, String text, AdNode... children) {
        AdNode node = new AdNode();
        node.setTitle(title);
        node.setUrl(text);
        // Children are set only when some are given, so a leaf node keeps whatever AdNode starts
        // with.
        if (children.length > 0) {
            node.setChildren(new ArrayList<>(Arrays.asList(children)));
        }
        return node;
    }

    /** An ad of an app, parsed from the server's answer as the SDK parses it (keys under their placeholder names). */
    static AdModel appAd() throws Exception {
        // The inner object carries the name "Example Game", which the details dialog later shows.
        JSONObject app = new JSONObject().put(StringDecrypter.decryptString(new byte[]{}, 186), "Example Game");
        // The id ad-7 appears in the report log lines that the tests look for.
        AdModel ad = new AdModel(new JSONObject().put(StringDecoder.decode(new byte[]{}, 212), "ad-7")
                .put(StringDecrypter.decode(new byte[]{}, 103), app));
        ArrayList<AdNode> reasons = new ArrayList<>();
        reasons.add(reason("dull", "Not interested"));
        reasons.add(reason("other", "Other reasons", reason("seen", "Seen it before")));
        // Two reasons, one a leaf and one with a single child, so tapping the second leaves a list
        // of one row.
        ad.setTagList(reasons);
        return ad;
    }

    static void tapRow(ListView list, int position) {
        // Nothing lays the list out in this test, so it is measured and laid out by hand at 600 by
        // up to 1000 pixels; without this, getChildAt would have no row to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, 1000);
        // The position is passed as both the position and the id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void dislikeDialogReportsTheReasonAndCloses() throws Exception {
        startSdk();
        Activity activity = Robolectric.setupActivity(PlayerActivity.class);
        AdModel ad = appAd();
        final String[] chosen = new String[1];
        // Clears earlier logs so that the report line found below comes from this dialog.
        ShadowLog.clear();
        new FeedbackDialog.Builder(activity).setData(ad).setAdId("pos-1").setListener(reason -> chosen[0] = reason).showCenter();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first ListView in the dialog's tree holds the reasons.
        ListView list = findView(dialog.getWindow().getDecorView(), ListView.class, view -> true);
        // Each row view puts the reason text in its first child.
        assertEquals("Not interested", ((TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0)).getText().toString());

        // Tapping the reason that has a child keeps the dialog open and swaps the list for that
        // child alone, hence a count of 1.
        tapRow(list, 1);
        assertTrue(dialog.isShowing());
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the leaf closes the dialog, passes its title to the listener, marks the ad
        // disliked and logs a report with the ad id, the reason and the position id.
        tapRow(list, 0);

        assertFalse(dialog.isShowing());
        assertEquals("seen", chosen[0]);
        assertTrue(ad.getExtras().isDisliked());
        assertTrue(ShadowLog.getLogsForTag("AdReportUtils").stream().anyMatch(l -> l.msg.startsWith("reportAdAction ad-7 [seen, pos-1]")));
    }

    /** The first view of the type under root (root included) that matches. */
    static <T extends View> T findView(View root, Class<T> type, Predicate<T> match) {
        // Depth-first in preorder: a matching root wins before any child, and children are
        // searched in index order.
        if (type.isInstance(root) && match.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing in the tree matches.
        return null;
    }

    /** The first text view whose text begins with the given text. */
    static TextView findText(View root, String text) {
        // A prefix match, so text with extra trailing content still matches.
        return findView(root, TextView.class, view -> view.getText().toString().startsWith(text));
    }

    @Test
    public void adDialogButtonsOpenTheAppsDetailsAndClose() throws Exception {
        startSdk();
        Activity activity = Robolectric.setupActivity(PlayerActivity.class);
        // the SDK's own dialogs fill in the content; this one only holds the ad's view
        AdDialog dialog = new AdDialog(activity, appAd(), null, null, "pos-1", null, null, 0) {
            @Override
            public void initContentViews() {
                targetView = new TouchTrackingAdView(getContext());
                contentLayout.addView(targetView);
                // Setting rootLayout as the content puts the SDK-built layout, with the ad view
                // inside it, on screen.
                setContentView(rootLayout);
            }

            // Left empty, so nothing beyond the layout is loaded.
            @Override
            public void initData() {
            }
        };
        dialog.show();
        // The log is cleared after show, so only the click's report is checked.
        ShadowLog.clear();

        // The option is found by the prefix of its label. Clicking it sets selectedOption to 1,
        // logs an option-click report with the ad id, and opens a details dialog that names the
        // app.
        findText(dialog.getWindow().getDecorView(), StringDecrypter.decryptString(new byte[]{}, 70)).performClick();
        assertEquals(1, dialog.selectedOption);
        assertTrue(ShadowLog.getLogsForTag("AdReportUtils").stream().anyMatch(l -> l.msg.startsWith("reportOptionClick ad-7")));
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        assertNotNull(findText(details.getWindow().getDecorView(), "Example Game"));

        // The close button dismisses the ad dialog.
        dialog.closeButton.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void appInfoCardShowsTheAppAndHandsOnItsIconTap() {
        startSdk();
        Activity activity = Robolectric.setupActivity(PlayerActivity.class);
        AppInfoView card = new AppInfoView(activity);
        activity.setContentView(card);
        card.setTitle("Example Game");
        card.setDesc("A game");
        card.setAppSize(4096);
        card.setScore(4.5f);
        assertEquals("Example Game", card.getTvTitle().getText().toString());
        assertEquals("A game", card.getDescView().getText().toString());
        assertNotNull(findText(card, "4" + StringDecrypter.decrypt(new byte[]{}, 156)));

        final AdRequestParams[] tapped = new AdRequestParams[1];
        card.setIconClick((view, params) -> tapped[0] = params);
        // The icon is the card's first child, and its click reaches the listener set above with
        // clickArea 1.
        card.getChildAt(0).performClick();
        assertNotNull(tapped[0]);
        assertEquals(1, tapped[0].clickArea);
    }

    @Test
    public void locationRequestIsAnsweredWhenTheLookupFails() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(StringDecoder.decode(new byte[0], 167));
        Settings.Secure.putInt(app.getContentResolver(), StringDecrypter.decode(new byte[0], 67), 1);
        final boolean[] answered = new boolean[1];
        // the location service's name is hidden, so the provider lookup fails here
        LocationHelper.getDefault().requestLocation(app, location -> answered[0] = true);
        // Checked right after the call without idling the looper, so the failure answer is given
        // before requestLocation returns.
        assertTrue(answered[0]);
    }

    @Test
    public void threadOutsideTheAntiFraudPoolHasNoType() throws Exception {
        final int[] type = {0};
        // The type is read on a plain new thread, not on one of HandlerThreadPool's threads.
        Thread thread = new Thread(() -> type[0] = HandlerThreadPool.getInstance().currentThreadType());
        thread.start();
        thread.join();
        // -1 means the current thread does not belong to the pool.
        assertEquals(-1, type[0]);
    }

    @Test
    public void adWithoutAStrategyPlaysItsFifteenSecondsBeforeItCompletes() throws Exception {
        VideoPlayerView player = new VideoPlayerView(Robolectric.setupActivity(PlayerActivity.class));
        final ArrayList<String> events = new ArrayList<>();
        player.setMediaCallback(new VideoStateListener() {
            @Override
            public void onVideoCompletion() {
                events.add("completed");
            }

            @Override
            public void onProgressUpdate(int position, int duration) {
                events.add(position + "/" + duration);
            }
        });
        // A bare AdModel with no strategy set, so the player uses a duration of 15000 ms.
        player.bindAd(new AdModel());
        player.startProgressTimer();
        // The first report comes at position 0 of the 15000 ms duration.
        until(() -> !events.isEmpty());
        // The timer is stopped so that it does not keep posting after the test.
        player.stopProgressTimer();
        assertEquals("0/15000", events.get(0));
    }

    @Test
    public void identifierReadFromTheBoundServiceLetsTheServiceGo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands this binder to the app's bindService calls; every transaction is
        // answered with no exception and the string id-1.
        shadowOf(app).setComponentNameAndServiceForBindService(null, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString("id-1");
                return true;
            }
        });
        final String[] id = new String[1];
        // The identifier is read on its own thread, so that the test thread stays free to idle the
        // main looper, where Robolectric delivers service connections.
        Thread reader = new Thread(() -> id[0] = new BoundServiceIdProvider(app).getIdentifier());
        reader.start();
        until(() -> !reader.isAlive());
        assertEquals("id-1", id[0]);
        // One unbind after the read shows that the provider released its connection.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
