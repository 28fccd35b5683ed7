/*
 * Robolectric tests that drive AdManager through load, open and close for each kind of ad,
 * checking the AdInfo2 state after each step and where the ad's view or screen ends up. Before
 * each test the player activity is set up; each test builds an AdInfo2 from an id, type and slot,
 * loads it and advances the main looper's clock so timed work runs. Native ad tests also serve a
 * generated PNG from a loopback HTTP server, whose URL is passed through a system property. They
 * wait for the image, then overwrite the ad's type, view type and open type before opening. After
 * each test the server is stopped and the property cleared.
 */
package ad.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralatro.ad.provider.VivoAdProvider;
import com.engine.player.PlayerActivity;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.PlainAdView;
import com.vivo.mobilead.unified.interstitial.InterstitialVideoActivity;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;

import com.sun.net.httpserver.HttpServer;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.yx.kzhcr.vivo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;

import ad.splash.view.NativeCardAdView;
import ad.splash.view.NativeImageAdView;
import ad.splash.view.SplashAdView3;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    /**
     * Ad type strings passed into ad(...) and loaded(...); the string helpers compute them once at
     * class load, and the tests use them only as inputs, never comparing them.
     */
    static final String SPLASH = StringDecrypter.decryptString(new byte[]{}, 129);
    static final String BANNER = StringDecrypter.decryptString(new byte[]{}, 242);
    static final String NATIVE = StringDecoder.decodeString(new byte[]{}, 35);
    static final String INTERSTITIAL = StringDecrypter.decryptString(new byte[]{}, 75);
    static final String REWARD = StringDecoder.decodeString(new byte[]{}, 109);
    static final String ICON = StringDecrypter.decryptString(new byte[]{}, 29);
    /**
     * main and host are set in startMainActivity before every test; server stays null unless
     * serveMaterial runs, which is what stopServer checks.
     */
    Activity main;
    AdManager host;
    HttpServer server;

    /**
     * Builds an AdInfo2 from a params map holding the id as a decimal string (9 becomes "9"), the
     * slot id and the ad type; nothing is loaded here, so the state is whatever a new AdInfo2
     * starts with.
     */
    static AdInfo2 ad(int id, String type, String position) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdInfo2.KEY_ID, "" + id);
        params.put(AdInfo2.KEY_SLOT_ID, position);
        params.put(AdInfo2.KEY_AD_TYPE, type);
        return new AdInfo2(params);
    }

    /**
     * Moves the main looper's clock forward by the given seconds and runs every task that falls
     * due, so delayed loads, timers and posts finish synchronously inside the test.
     */
    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Runs before every test: setupActivity takes the player activity through create, start and
     * resume, then 4 s of looper time let the work it posted at start-up run before any ad is
     * loaded.
     */
    @Before
    public void startMainActivity() {
        main = Robolectric.setupActivity(PlayerActivity.class);
        host = AdManager.getInstance();
        idle(4);
    }

    /**
     * Uses slot "pos" plus the id (id 5 gives "pos5") and lets 4 s pass after loadAD so the load's
     * callbacks have landed; callers then read getState().
     */
    AdInfo2 loaded(int id, String type) {
        AdInfo2 adInfo = ad(id, type, "pos" + id);
        host.loadAD(adInfo);
        idle(4);
        return adInfo;
    }

    /**
     * Takes the container's last child, so the ad view must be the most recently added one; on an
     * empty container getChildAt(-1) yields null and the cast passes null on.
     */
    static PlainAdView plainAd(ViewGroup container) {
        return (PlainAdView) container.getChildAt(container.getChildCount() - 1);
    }

    /** Taps the network's close (or skip) button, the plain ad's second child. */
    static void close(PlainAdView view) {
        // performClick runs the button's listener synchronously, so callers assert the closed
        // state right after without idling.
        view.getChildAt(1).performClick();
    }

    /**
     * Splash path: load to READY, open, give it 4 s to appear, then check where the container
     * hangs and that the ad is SHOWN; tapping close must give CLOSED and an empty container.
     */
    @Test
    public void splashShowsInItsContainerAndSkipTakesItAway() {
        AdInfo2 splash = loaded(2, SPLASH);
        assertEquals(AdInfo2.STATE_READY, splash.getState());
        host.openAD(splash);
        idle(4);
        ViewGroup container = host.getContainer(StringDecoder.decode(new byte[]{}, 145));
        // The container's direct parent must be the activity's android.R.id.content frame, not a
        // view nested deeper.
        assertSame(main.findViewById(android.R.id.content), container.getParent());
        assertEquals(AdInfo2.STATE_SHOWN, splash.getState());
        close(plainAd(container));
        assertEquals(AdInfo2.STATE_CLOSED, splash.getState());
        // Zero children shows closing removed the ad view from the container rather than only
        // hiding it.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void iconShowsAtItsPlaceOnceAndClosing() {
        AdInfo2 icon = loaded(3, ICON);
        assertEquals(AdInfo2.STATE_READY, icon.getState());
        // Position extras set after loading and before opening; the test expects them as
        // leftMargin 20 and topMargin 30 on the view's FrameLayout params.
        icon.putExtra(StringDecoder.decode(new byte[]{}, 146), "20");
        icon.putExtra(StringDecrypter.decryptString(new byte[]{}, 203), "30");
        host.openAD(icon);
        idle(1);
        ViewGroup content = main.findViewById(android.R.id.content);
        // The icon is added straight to the activity's content frame rather than a named
        // container, so it is found as that frame's last child.
        PlainAdView view = plainAd(content);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(20, params.leftMargin);
        assertEquals(30, params.topMargin);
        assertEquals(AdInfo2.STATE_SHOWN, icon.getState());
        close(view);
        // A null parent shows closing detached the view itself.
        assertNull(view.getParent());
        assertEquals(AdInfo2.STATE_CLOSED, icon.getState());
        // the icon ad is had once only
        AdInfo2 again = loaded(4, ICON);
        // Even a fresh id 4 with slot "pos4", given the same 4 s, stays NEW rather than turning
        // READY or FAILED, so the refusal raises no failure state.
        assertEquals(AdInfo2.STATE_NEW, again.getState());
    }

    /**
     * The banner must be the first child of the "banner" container with bottom gravity; closeAD is
     * followed by checks with no idling, so removal and CLOSED must happen synchronously.
     */
    @Test
    public void bannerGoesToTheBottomAndClosingTheAdTakesItAway() {
        AdInfo2 banner = loaded(5, BANNER);
        host.openAD(banner);
        idle(1);
        ViewGroup container = host.getContainer("banner");
        View view = container.getChildAt(0);
        assertEquals(android.view.Gravity.BOTTOM, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        assertEquals(AdInfo2.STATE_SHOWN, banner.getState());
        host.closeAD(banner);
        assertEquals(0, container.getChildCount());
        assertEquals(AdInfo2.STATE_CLOSED, banner.getState());
    }

    /**
     * Opening records an Intent for the network's interstitial screen on the main activity;
     * Robolectric does not launch it, so the test builds that activity from the same Intent and
     * runs setup, after which the ad must be SHOWN.
     */
    @Test
    public void interstitialOpensTheNetworksScreenAndClosingItEndsTheAd() {
        AdInfo2 interstitial = loaded(6, INTERSTITIAL);
        host.openAD(interstitial);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(InterstitialVideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<InterstitialVideoActivity> screen = Robolectric.buildActivity(InterstitialVideoActivity.class, intent).setup();
        assertEquals(AdInfo2.STATE_SHOWN, interstitial.getState());
        // The provider's static plaqueActivity must refer to this very screen once it is set up;
        // closeAD is then expected to finish that screen.
        assertSame(screen.get(), VivoAdProvider.plaqueActivity.get());
        host.closeAD(interstitial);
        // isFinishing must be true right after closeAD; the CLOSED state is checked only after
        // destroy() has run the screen's teardown.
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        assertEquals(AdInfo2.STATE_CLOSED, interstitial.getState());
    }

    /**
     * The reward screen is built from the recorded Intent as for the interstitial; 16 s of looper
     * time pass before COMPLETED is expected, and finishing plus destroying the screen must then
     * give CLOSED.
     */
    @Test
    public void rewardVideoEarnsTheRewardWhenPlayed() {
        AdInfo2 reward = loaded(7, REWARD);
        host.openAD(reward);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<RewardVideoActivity> screen = Robolectric.buildActivity(RewardVideoActivity.class, intent).setup();
        idle(16);
        assertEquals(AdInfo2.STATE_COMPLETED, reward.getState());
        screen.get().finish();
        screen.destroy();
        assertEquals(AdInfo2.STATE_CLOSED, reward.getState());
    }

    /** Runs what is due on the main looper, without moving its clock, until the condition holds (images load on a pool thread). */
    static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep, so roughly 5 s at most; each round runs only
        // tasks already due, which lets the pool thread's result, once posted, reach the main
        // looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a timeout fails here rather than later on a missing
        // image.
        assertTrue(condition.getAsBoolean());
    }

    /** Serves the native material's image from a loopback server, as the network's material setting names it. */
    void serveMaterial() throws Exception {
        // Binds to loopback on port 0 so the system picks a free port, read back through
        // getAddress().getPort() when the URL is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A 40 by 30 ARGB bitmap encoded as PNG; its 40 px width is the value the native test
        // later expects the host to have recorded.
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.createContext("/ad.png", exchange -> {
            // The content length is the PNG's exact byte count, and the exchange is closed after
            // writing so the client sees a complete response.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        // Publishes the image URL under the material property; stopServer clears it so later tests
        // start without it.
        System.setProperty(VivoNativeAd.MATERIAL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png");
    }

    /**
     * Runs after every test; server is null unless serveMaterial ran, hence the check, while
     * clearing an unset property changes nothing.
     */
    @After
    public void stopServer() {
        System.clearProperty(VivoNativeAd.MATERIAL_SETTING);
        if (server != null) {
            server.stop(0);
        }
    }

    /** A loaded native ad, to be opened under the type and view names the drawing side compares (hidden under other keys than the load's). */
    AdInfo2 nativeAd(int id, String viewType, int openType) throws Exception {
        AdInfo2 nativeAd = loaded(id, NATIVE);
        // Waits, up to about 5 s, until the ad object the manager builds for this ad has an image,
        // meaning the PNG from the loopback server has arrived.
        idleUntil(() -> host.createAdObject(nativeAd).getImage() != null);
        // These extras are written only after loading, so the load ran under NATIVE while opening
        // reads the new type, view type and open type; the open type is stored as a decimal
        // string, e.g. 16 becomes "16".
        nativeAd.putExtra(AdInfo2.KEY_AD_TYPE, StringDecrypter.decryptString(new byte[]{}, 71));
        nativeAd.putExtra(AdInfo2.KEY_VIEW_TYPE, viewType);
        nativeAd.putExtra(AdInfo2.KEY_OPEN_TYPE, "" + openType);
        return nativeAd;
    }

    /**
     * Native image ad drawn by the app: four extras place and size it, 40 % opacity keeps the
     * animated border off, then the test checks position, registration in the network's container,
     * click, close and a reopen that draws nothing.
     */
    @Test
    public void nativeAdIsDrawnByTheAppWhereItsSettingsSayAndRegisteredWithTheNetwork() throws Exception {
        serveMaterial();
        AdInfo2 nativeAd = nativeAd(11, StringDecoder.decodeString(new byte[]{}, 213), 0);
        // The test expects these as leftMargin 15, topMargin 25 and width 300; the fourth value,
        // 360, is set but not asserted.
        nativeAd.putExtra(StringDecrypter.decryptString(new byte[]{}, 197), "15");
        nativeAd.putExtra(StringDecoder.decode(new byte[]{}, 157), "25");
        nativeAd.putExtra(StringDecoder.decode(new byte[]{}, 50), "300");
        nativeAd.putExtra(StringDecoder.decode(new byte[]{}, 54), "360");
        // 40 % opaque: no animated border (the GIF library's native part can't load on a JVM)
        nativeAd.putExtra(StringDecoder.decode(new byte[]{}, 200), "40");
        host.openAD(nativeAd);
        idle(1);
        ViewGroup container = host.getContainer(StringDecrypter.decryptString(new byte[]{}, 235));
        assertEquals(AdInfo2.STATE_SHOWN, nativeAd.getState());
        NativeImageAdView view = (NativeImageAdView) container.getChildAt(0);
        // the host fetched the image as the material came, and noted its size
        assertEquals("40", nativeAd.getParam(StringDecrypter.decryptString(new byte[]{}, 90)));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(15, params.leftMargin);
        assertEquals(25, params.topMargin);
        assertEquals(300, params.width);
        // the drawn frame sits in the network's container, which takes the taps
        View registered = (View) view.findViewById(R.id.rwz).getParent();
        assertTrue(registered instanceof VivoNativeAdContainer);
        registered.performClick();
        assertEquals(AdInfo2.STATE_CLICKED, nativeAd.getState());
        host.closeAD(nativeAd);
        // closeAD detaches the drawn view synchronously, with no idling before the check.
        assertNull(view.getParent());
        assertEquals(AdInfo2.STATE_CLOSED, nativeAd.getState());
        // the closed ad's material is spent: opening the id again draws nothing
        host.openAD(nativeAd);
        idle(1);
        assertEquals(0, container.getChildCount());
    }

    /**
     * Three native ads opened together with different view and open types; after a second the
     * controller is queried by id: 12 must be a SplashAdView3, 13 a NativeCardAdView, and 14, with
     * view type "none", has no view and ends FAILED.
     */
    @Test
    public void theNativeViewIsChosenByViewAndOpenTypeAndAnUnknownOneIsAFailure() throws Exception {
        serveMaterial();
        AdInfo2 floatSplash = nativeAd(12, StringDecoder.decodeString(new byte[]{}, 22), 16);
        AdInfo2 card = nativeAd(13, StringDecrypter.decryptString(new byte[]{}, 68), 5);
        AdInfo2 unknown = nativeAd(14, "none", 0);
        host.openAD(floatSplash);
        host.openAD(card);
        host.openAD(unknown);
        idle(1);
        // The cast itself checks that id 12 got a SplashAdView3; a different view class would
        // throw ClassCastException here.
        SplashAdView3 splash = (SplashAdView3) host.getNativeAdController().getBaseNativeViewById(12);
        assertTrue(host.getNativeAdController().getBaseNativeViewById(13) instanceof NativeCardAdView);
        assertNull(host.getNativeAdController().getBaseNativeViewById(14));
        assertEquals(AdInfo2.STATE_FAILED, unknown.getState());
        // the floating splash's close button shows after its delay (1 s when none is set)
        assertEquals(View.VISIBLE, splash.closeView.getVisibility());
        splash.closeView.performClick();
        assertNull(splash.getParent());
        assertEquals(AdInfo2.STATE_CLOSED, floatSplash.getState());
        // closed by its own button, its material is spent too
        host.openAD(floatSplash);
        idle(1);
        // A null lookup for id 12 after reopening shows no new view was made for the spent
        // material.
        assertNull(host.getNativeAdController().getBaseNativeViewById(12));
    }

    /**
     * Two failure paths: a load with an empty slot id ends FAILED after a second of looper time,
     * and an open of an ad never loaded must be FAILED at once, checked without idling.
     */
    @Test
    public void aLoadTheNetworkCantServeAndAnOpenOfNothingLoadedAreReportedAsFailures() {
        AdInfo2 noPosition = ad(9, INTERSTITIAL, "");
        host.loadAD(noPosition);
        idle(1);
        assertEquals(AdInfo2.STATE_FAILED, noPosition.getState());
        AdInfo2 notLoaded = ad(10, REWARD, "pos10");
        host.openAD(notLoaded);
        assertEquals(AdInfo2.STATE_FAILED, notLoaded.getState());
    }
}
