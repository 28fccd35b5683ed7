/*
 * Robolectric tests that build the SDK's pages inside plain activities, run their lifecycle
 * methods by hand and press their buttons as a player would. The genuine-copy test chains the auth
 * manager, its account cache and the pay page: each refused step appends a failure code, and the
 * pay page ends by finishing its host. The page type, the notice text and the web address all come
 * in through the params map. Dialogs are fetched afterwards with ShadowDialog.getLatestDialog, so
 * each assertion reads the dialog the previous step showed.
 */
package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.vivo.sdkplugin.dialog.BaseDialog;
import com.vivo.sdkplugin.dialog.NoticeDialog;
import com.vivo.sdkplugin.dialog.PayDialog;
import com.vivo.sdkplugin.report.AdInfoCache;
import com.vivo.sdkplugin.report.AdReportRequest;
import com.vivo.unionsdk.client.base.LocalSdkApi;
import com.vivo.unionsdk.cookie.WebPageDialog;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.session.AuthManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.StringDecoder;

/** The union SDK's pages (genuine-copy pay pages, fatal notice, web page) as its page host runs them. */
@RunWith(RobolectricTestRunner.class)
public class UnionSdkPagesTest {

    static String s(int key) {
        return StringDecoder.decode(new byte[0], key);
    }

    /**
     * Pairs arguments as key, value, key, value; an odd count throws
     * ArrayIndexOutOfBoundsException on the last missing value.
     */
    static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * A fully set-up activity, because the pages show dialogs on it and finish it.
     */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs the tasks already queued on the main looper, for page steps that post their work
     * instead of doing it in the click.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void genuineCopyCheckIsRefusedAndEndsOnThePayPage() {
        final List<Integer> failures = new ArrayList<>();
        // One-element array so the anonymous callback can set it.
        final boolean[] verified = {false};
        AuthenticCallback game = new AuthenticCallback() {
            @Override
            public void verifyOk() {
                verified[0] = true;
            }

            @Override
            public void verifyFailed(int code) {
                failures.add(code);
            }
        };
        Activity activity = host();
        AuthManager auth = AuthManager.getInstance();
        auth.setAppId("app-1");

        // With no account cached, the first check fails at once with code 100.
        auth.startAuth(game, activity, "order-1");
        assertEquals(Arrays.asList(100), failures);

        // Advances the looper by one second, so work posted by the first attempt runs before the
        // account is registered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AdReportRequest account = new AdReportRequest();
        account.setOpenId("open-1");
        account.setToken("token-1");
        AdInfoCache.getInstance().init(activity);
        AdInfoCache.getInstance().register(activity.getPackageName(), account, null);
        // With an account in the cache the check fails again with code 104, but only after idling,
        // and the auth params now carry the account's open id.
        auth.startAuth(game, activity, "order-1");
        idle();
        assertEquals(Arrays.asList(100, 104), failures);
        assertEquals("open-1", auth.getParams().get(s(89)));

        // The page type in the params chooses the confirm dialog; onResume is called because the
        // dialog is first found showing after it.
        PayDialog page = new PayDialog(activity, params(s(166), s(210)));
        page.onCreate();
        page.onResume();
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayDialog.PayConfirmDialog && dialog.isShowing());
        assertEquals(s(146), text(dialog.contentLayout.getTitleTextView()));
        assertEquals(s(177), text(dialog.getContentView()));
        assertEquals(s(49), text(dialog.contentLayout.getLeftButton()));
        assertEquals(s(94), text(dialog.contentLayout.getRightButton()));
        // The right button refuses: code 105 is added, the dialog is dismissed, the host is
        // finished, and verifyOk is never reached.
        dialog.contentLayout.getRightButton().performClick();
        idle();
        assertEquals(Arrays.asList(100, 104, 105), failures);
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertFalse(verified[0]);
    }

    @Test
    public void browserPayPageAndFatalNoticeShowTheirButtons() {
        Activity activity = host();
        // Another page type selects the browser pay dialog.
        PayDialog page = new PayDialog(activity, params(s(166), s(52)));
        page.onCreate();
        BaseDialog browser = (BaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(browser instanceof PayDialog.BrowserPayDialog);
        assertEquals(s(15), text(browser.contentLayout.getTitleTextView()));
        assertEquals(s(163), text(browser.contentLayout.getRightButton()));
        // The right button opens the pay address in a browser through an ACTION_VIEW intent and
        // leaves the host running; only the left button finishes it.
        browser.contentLayout.getRightButton().performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(s(252), opened.getDataString());
        assertFalse(activity.isFinishing());
        browser.contentLayout.getLeftButton().performClick();
        idle();
        assertTrue(activity.isFinishing());

        Activity other = host();
        // A page type with no matching dialog finishes the host during onCreate.
        new PayDialog(other, params(s(166), "3")).onCreate();
        assertTrue(other.isFinishing());

        Activity noticed = host();
        NoticeDialog notice = new NoticeDialog(noticed, params(s(162), "not a genuine copy"));
        notice.onCreate();
        BaseDialog fatal = (BaseDialog) ShadowDialog.getLatestDialog();
        assertEquals(s(75), text(fatal.contentLayout.getTitleTextView()));
        assertEquals("not a genuine copy", text(fatal.getContentView()));
        // The fatal notice hides its left button, so the right button is the only way out.
        assertEquals(View.GONE, fatal.contentLayout.getLeftButton().getVisibility());
        // The page reports the back press as handled, and the dialog's own back press does not
        // dismiss it either.
        assertTrue(notice.onBackPressed());
        fatal.onBackPressed();
        assertTrue(fatal.isShowing());
        fatal.contentLayout.getRightButton().performClick();
        // The remaining button kills the app's own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void webPageLoadsNoUntrustedAddressAndClosingItCancelsLoginOrPayment() {
        final List<String> answers = new ArrayList<>();
        Activity game = host();
        LocalSdkApi client = new LocalSdkApi();
        // The account callback is registered first, so a closed login page has a listener to hear
        // the cancel.
        client.registerAccountCallback(game, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String authToken, String userName) {
                answers.add("login " + openId);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                answers.add("login cancelled");
            }

            @Override
            public void onVivoAccountLogout(int code) {
                answers.add("logout");
            }
        });

        // The host is only created, not resumed, so the page is tested without a showing window.
        Activity pageHost = Robolectric.buildActivity(Activity.class).create().get();
        WebPageDialog login = new WebPageDialog(pageHost, params(s(133), "0", s(34), "https://localhost/login"));
        login.onCreate();
        WebView web = WebPageDialog.getWebView(login);
        // The WebView is placed in the host's own window rather than in a separate one.
        assertSame(web.getRootView(), pageHost.getWindow().getDecorView());
        assertNull(shadowOf(web).getLastLoadedUrl());
        // An outside address is claimed by the client's override, which returns true, and nothing
        // is loaded for it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/"));
        assertNull(shadowOf(web).getLastLoadedUrl());
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        shadowOf(web).getWebViewClient().onReceivedError(web, image, null); // a failed image keeps the page
        assertNull(shadowOf(web).getLastLoadedUrl());
        // Back is not consumed by the page.
        assertFalse(login.onBackPressed());
        // Destroying the page drops its WebView and reports the login as cancelled to the account
        // callback.
        login.onDestroy();
        assertNull(WebPageDialog.getWebView(login));
        assertEquals(Arrays.asList("login cancelled"), answers);

        final List<Integer> payResults = new ArrayList<>();
        final List<OrderResultInfo> orders = new ArrayList<>();
        VivoPayInfo payInfo = new VivoPayInfo.Builder().setCpOrderNo("order-1").setOrderAmount("600").build();
        // payV2 keeps the order and callback, so a pay page closed later can answer with them.
        client.payV2(game, payInfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, OrderResultInfo result) {
                payResults.add(code);
                orders.add(result);
            }
        });
        Activity payHost = Robolectric.buildActivity(Activity.class).create().get();
        WebPageDialog pay = new WebPageDialog(payHost, params(s(133), "1", s(34), "https://localhost/pay"));
        pay.onCreate();
        // Closing the pay page without paying reports code -1, with an OrderResultInfo that
        // carries the order number and amount from the VivoPayInfo.
        pay.onDestroy();
        assertEquals(Arrays.asList(-1), payResults);
        assertEquals("order-1", orders.get(0).getCpOrderNumber());
        assertEquals("600", orders.get(0).getProductPrice());
    }
}
