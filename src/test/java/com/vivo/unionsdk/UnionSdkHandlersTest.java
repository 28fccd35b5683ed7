/*
 * Robolectric tests that drive the union SDK's server-command handlers, its local call API, the
 * activity tracker, the channel reader and the manifest check, then assert what reaches the
 * listeners. Every piece is reached through its process-wide getInstance singleton, so a listener
 * registered earlier in a test is the one a later command or read reaches. Asynchronous answers
 * are awaited with waitFor, which keeps running the main looper. JSON keys and expected texts come
 * from s, so they always match what the code under test decodes for the same key.
 */
package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.SparseArray;

import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.callback.PayStatusListener;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.sdkplugin.request.RequestParams;
import com.vivo.unionsdk.activitytrack.ActivityTracker;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.client.base.LocalSdkApi;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.manifest.ManifestCheckTask;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.session.UnionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.crypto.StringDecoder;

/** The union SDK's handlers: the service app's replies, the real-name call, the activity trackers, channel info. */
@RunWith(RobolectricTestRunner.class)
public class UnionSdkHandlersTest {

    /**
     * Decodes the given key with an empty byte array; results are used only as JSON or map keys
     * and as expected texts, never read on their own.
     */
    static String s(int key) {
        return StringDecoder.decode(new byte[0], key);
    }

    /**
     * Polls the condition up to 200 times, each round advancing the main looper by 20 ms and
     * sleeping 10 ms of real time, so background work gets about 2 s of real time and 4 s of
     * looper time; the final assertTrue fails the test if the condition still does not hold.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    @Test
    public void serviceRepliesHandPayResultAndPayOrderOn() throws Exception {
        // Copy-on-write lists, because the callbacks may add from a thread other than the test's.
        final List<Integer> statuses = new CopyOnWriteArrayList<>();
        final List<VivoPayInfo> orders = new CopyOnWriteArrayList<>();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Both listeners are registered under the app's own package name, so replies for that
        // package are routed back to them.
        UnionManager.getInstance().sendCommandWithMessageListener(new RequestParams(), new PayStatusListener() {
            @Override
            public void onPayStatus(int status) {
                statuses.add(status);
            }
        }, pkg);
        UnionManager.getInstance().requestPayInfo(new PayRequest(), new PayInfoCallback() {
            @Override
            public void onPayInfo(VivoPayInfo payInfo) {
                orders.add(payInfo);
            }
        }, pkg);

        // Command 50202 carries the status as the string "-500"; the listener receives the int
        // -500, so the handler parses it before handing it on.
        CommandClient.getInstance().onReceiveServerCommand(50202, new JSONObject().put(s(216), "0").put(s(83), "-500").toString(), true);
        assertEquals(Arrays.asList(-500), statuses);

        JSONObject order = new JSONObject().put(s(200), s(108)).put(s(58), "app-1").put(s(126), "order-1")
                .put(s(92), "600").put(s(172), "ext");
        // Command 50203 turns the order JSON into a VivoPayInfo for the pay-info callback; the
        // three plain fields are copied as strings.
        CommandClient.getInstance().onReceiveServerCommand(50203, order.toString(), true);
        VivoPayInfo payInfo = orders.get(0);
        assertEquals("app-1", payInfo.getAppId());
        assertEquals("order-1", payInfo.getCpOrderNo());
        assertEquals("600", payInfo.getOrderAmount());
        // The value sent under one key reappears in the extra map under another key, and the
        // handler also adds a fixed value of its own.
        assertEquals("ext", payInfo.getExtraMap().get(s(154)));
        assertEquals(s(57), payInfo.getExtraMap().get(s(187)));
    }

    @Test
    public void realNameCallAnswersThroughItsCallback() throws Exception {
        final List<Map<String, String>> answers = new CopyOnWriteArrayList<>();
        // The real-name call needs a created, resumed activity as its context.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        new LocalSdkApi().doCall(SdkCall.newCall(s(229)).withContext(game).setCallback(new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> result) {
                answers.add(result);
            }
        }));
        // The answer arrives asynchronously, so the test polls instead of asserting straight after
        // doCall.
        waitFor(() -> !answers.isEmpty());
        assertEquals("true", answers.get(0).get(s(192)));
        assertNull(answers.get(0).get(s(208)));
    }

    @Test
    public void trackersFollowTheActivityInFront() {
        ActivityTracker tracker = ActivityTracker.getInstance();
        // Attaching registers the tracker for the application's activity callbacks; from then on
        // each activity built here changes its current activity and state.
        tracker.attach(RuntimeEnvironment.getApplication(), new SparseArray<>());
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertSame(first.get(), tracker.getCurrentActivity());
        assertEquals(1, tracker.getState());

        // Setting state 2 and idling yields 4, so the tracker turns the set value into another one
        // on a posted step, not at once.
        tracker.setState(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, tracker.getState());
        first.pause();
        assertEquals(5, tracker.getState());

        // A second activity coming to the front replaces the first as current and brings the state
        // back to 4, as the first did.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), tracker.getCurrentActivity());
        assertEquals(4, tracker.getState());
        second.pause().stop();
        assertEquals(7, tracker.getState());
        second.destroy();
        // Once the second activity is destroyed, resuming the first makes it current again.
        first.resume();
        assertSame(first.get(), tracker.getCurrentActivity());
        assertEquals(4, tracker.getState());
        first.pause().stop().destroy();
        assertEquals(6, tracker.getState());
    }

    @Test
    public void channelFromTheApkIsHandedOnOnlyOnceTheServerConfirmedIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "game.apk");
        // Builds a minimal zip whose only content is one empty entry and whose archive comment
        // holds the channel text.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            zip.setComment("channel-7");
        }
        // Points the package's source path at that zip, so the channel reader opens it as the
        // installed APK.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = apk.getPath();
        final List<String> channels = new CopyOnWriteArrayList<>();
        ChannelInfoCallback game = new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelInfo) {
                channels.add(channelInfo);
            }
        };

        ChannelInfoManager.getInstance().initialize(app);
        ChannelInfoManager.getInstance().addCallback(game);
        waitFor(() -> !channels.isEmpty());
        // On the first read the callback gets an empty string although getChannelInfo already
        // holds the comment: the read channel is held back until the stored read status says the
        // server confirmed it.
        assertEquals(Arrays.asList(""), channels);
        assertEquals("channel-7", ChannelInfoManager.getInstance().getChannelInfo());

        // Marks the read as confirmed; initializing again then hands the channel to the callback
        // as its second answer.
        ChannelPrefs.getInstance(app).setReadStatus(1);
        ChannelInfoManager.getInstance().initialize(app);
        ChannelInfoManager.getInstance().addCallback(game);
        waitFor(() -> channels.size() == 2);
        assertEquals("channel-7", channels.get(1));
    }

    @Test
    public void manifestCheckWithoutItsAssetReportsTheProblem() {
        ManifestCheckTask check = new ManifestCheckTask(RuntimeEnvironment.getApplication());
        // Without the asset it checks against, doTask fails with IllegalArgumentException rather
        // than passing.
        assertThrows(IllegalArgumentException.class, check::doTask);
    }

    @Test
    public void installedFilterBesideTheExpectedOneIsAProblem() {
        ManifestCheckTask check = new ManifestCheckTask(RuntimeEnvironment.getApplication());
        ArrayList<IntentFilter> expected = new ArrayList<>(Arrays.asList(new IntentFilter(Intent.ACTION_MAIN)));
        ArrayList<IntentFilter> installed = new ArrayList<>(Arrays.asList(new IntentFilter(Intent.ACTION_MAIN), new IntentFilter(Intent.ACTION_VIEW)));
        // The conflict check is private, so it is called by reflection; the expected list has only
        // the main-action filter while the installed list adds a view-action filter, and that one
        // extra filter gives exactly one recorded problem.
        ReflectionHelpers.callInstanceMethod(check, "checkIntentFilterConflicts", ClassParameter.from(ArrayList.class, expected),
                ClassParameter.from(ArrayList.class, installed), ClassParameter.from(String.class, "Main"));
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(check, "problems")).size());
    }
}
