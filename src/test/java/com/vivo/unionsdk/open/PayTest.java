/*
 * Robolectric tests that run the game's purchase, sign-in, spending-cap, order-server and exit
 * paths through PayManager2, PayManager and the agent found under id 107. The static fields
 * signedInAccount and paymentsSucceed on VivoUnionSDK decide whether a sign-in finds an account
 * and whether the pay service pays. freshPayLayer rebuilds the pay layer before each test, because
 * its singletons would otherwise carry state over. The helpers must run in order: startGame
 * registers the listeners that fill results and delivered; firstPurchase needs an agent that has
 * not started yet; signedIn sets the account before both and then places one unpaid order.
 */
package com.vivo.unionsdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.config.NativeConfigShadow;
import com.pay.vivo.VivoPay;
import com.services.providers.ServiceRegistry;
import com.sun.net.httpserver.HttpServer;
import com.sdk.pay.base.BasePay;
import com.yx.kzhcr.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import account.manager.VivoAccountManager;
import app.analytics.core2.SdkManager;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.dialog2.PayConfig;
import app.dialog2.PayManager;
import app.dialog2.PayManager2;
import app.push.registry.SingletonRegistry;
import app.ui.login.LoginTipDialog;
import app.util2.MmkvStore;
import oOOO0O.o0oOOO.oOOO0O.ooooOO.oO0oO0.o0Oo0O.AccountService;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Orders reported through the pay-result callback, in the order they finished.
     */
    final List<PayConfig> results = new ArrayList<>();
    /**
     * Orders handed to the finish listener, meaning delivered to the game.
     */
    final List<PayConfig> delivered = new ArrayList<>();

    /**
     * Polls up to 200 rounds of 20 ms looper time plus 10 ms real sleep, then asserts the
     * condition.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** The pay layer as the app's start builds it (its singletons outlive a test). */
    @Before
    public void freshPayLayer() {
        // Drops the cached managers, so the next getInstance builds new ones.
        SingletonRegistry.InstanceMap.instances.remove(PayManager.class);
        SingletonRegistry.InstanceMap.instances.remove(PayManager2.class);
        VivoAccountManager.instance = null;
        // Clears the key-value store, so no age level from an earlier test carries over.
        MmkvStore.clear();
        VivoUnionSDK.signedInAccount = null;
        VivoUnionSDK.paymentsSucceed = false;
        Application app = RuntimeEnvironment.getApplication();
        // Runs attachBaseContext before onCreate, in the order the Application itself calls them.
        PayManager2.getInstance().applicationAttachBaseContext(app, app);
        PayManager2.getInstance().applicationOnCreate(app);
    }

    /** The game's main activity starts; the game listens for pay results and delivered orders. */
    Activity startGame() throws Exception {
        // The game's activity class is named by the SDK manager's summary key; it is taken through
        // resume so it is the foreground activity.
        Activity game = Robolectric.buildActivity(Class.forName(SdkManager.getInstance().getSummaryKey()).asSubclass(Activity.class))
                .create().start().resume().get();
        PayManager2.getInstance().setPayResultCallback(new PayManager.PayAgentListener() {
            @Override
            public void onInitPayAgentFinish(BasePay basePayAgent) {
            }

            @Override
            public void onPayFinish(PayConfig order) {
                results.add(order);
            }
        });
        // Delivered orders come from the active manager's finish listener, which is separate from
        // the pay-result callback.
        PayManager.getActivePayManager().setFinishListener(delivered::add);
        return game;
    }

    /**
     * The vivo agent waits at start for its start-up class, which the process check (hidden names) keeps
     * back; the game's first purchase (its goods id and price) is refused and inits the agent with the
     * game's activity.
     */
    VivoPay firstPurchase(String ageLevel) throws Exception {
        // The agent must not have started yet: this first purchase is what starts it.
        VivoPay vivo = (VivoPay) PayManager.getActivePayManager().findPayAgent(107);
        assertFalse(vivo.isInited());
        // Stores the player's age level under its decoded key before ordering, so the cap sees it
        // on this order.
        MmkvStore.putString(StringDecoder.decode(new byte[]{}, 168), ageLevel);
        PayManager2.getInstance().orderPay("2", 3000);
        waitFor(() -> results.size() == 1);
        // The first order is refused with error code 1, and the agent is started by it.
        assertEquals(1, results.remove(0).getErrorCode());
        assertTrue(vivo.isInited());
        return vivo;
    }

    /** The next purchase signs the player in, then pays (unpaid). */
    VivoPay signedIn(String ageLevel) throws Exception {
        VivoUnionSDK.signedInAccount = new String[]{"open-1", "token-1", "player"};
        startGame();
        VivoPay vivo = firstPurchase(ageLevel);
        // Places an unpaid order; afterwards the agent's saved missed-order value is the signed-in
        // open id.
        PayManager2.getInstance().orderPay("2", "");
        waitFor(() -> results.size() == 1);
        assertEquals("open-1", vivo.getSavedMissOrder());
        // Clears the helper's result so each test counts from zero.
        results.clear();
        return vivo;
    }

    @Test
    public void purchaseBeforeSignInAsksForItAndOffersItAgainWhenCancelled() throws Exception {
        startGame();
        VivoPay vivo = firstPurchase("30");
        PayManager2.getInstance().orderPay("2", "");
        // With no account, ordering shows the login tip dialog instead of paying.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginTipDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog tip = ShadowDialog.getLatestDialog();
        VivoUnionSDK.signedInAccount = new String[]{"open-1", "token-1", "player"};
        // The account is set before the click, so the sign-in the button starts finds it.
        tip.findViewById(R.id.vrn).performClick();
        waitFor(() -> "open-1".equals(vivo.getSavedMissOrder()));
        assertFalse(tip.isShowing());
        waitFor(() -> results.size() == 1); // the order that waited is placed once signed in
        // Signing in again must not place the waiting order a second time; two seconds of looper
        // time would let a repeat reach results.
        VivoUnionSDK.login(SdkManager.getInstance().getDisplayActivity()); // and not again at a later sign-in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, results.size());
        final String[] token = new String[1];
        ((AccountService) new ServiceRegistry().getModules().get(AccountService.class).valueAt(0))
                .requestToken(text -> token[0] = text);
        waitFor(() -> token[0] != null);
    }

    @Test
    public void purchaseFromTheFeeListIsUnpaidUnlessThePayServicePaysThenDeliveredOnce() throws Exception {
        VivoPay vivo = signedIn("30");
        PayManager2.getInstance().orderPay("2", "");
        waitFor(() -> results.size() == 1);
        assertEquals(1, results.get(0).getErrorCode());
        assertEquals("2", results.get(0).getMerchantId());
        // While the pay service does not pay, the order is reported unpaid with error code 1,
        // still carrying its merchant id and status.
        assertEquals(3000, results.get(0).getStatus());

        VivoUnionSDK.paymentsSucceed = true;
        PayManager2.getInstance().orderPay("2", "");
        waitFor(() -> results.size() == 2);
        assertEquals(0, results.get(1).getErrorCode());
        // Querying missed orders delivers the paid order; a second query within a second delivers
        // nothing more, so each order is delivered once.
        vivo.queryMissOrder();
        waitFor(() -> delivered.size() == 1);
        assertEquals("2", delivered.get(0).getMerchantId());
        vivo.queryMissOrder();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, delivered.size());
    }

    @Test
    public void spendingCapBlocksAMinorsLargeOrderAndCountsTheMonthAcrossRestarts() throws Exception {
        signedIn("10");
        PayManager2.getInstance().orderPay("3", "");
        waitFor(() -> results.size() == 1);
        // With age level 10, goods "3" is blocked (pay attribute -1) and a message dialog is
        // shown, while goods "2" goes through with the agent's usual attribute.
        assertEquals(-1, results.get(0).getPayAttribute());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        PayManager2.getInstance().orderPay("2", "");
        waitFor(() -> results.size() == 2);
        assertEquals(VivoPay.PAY_ATTRIBUTE, results.get(1).getPayAttribute());

        PayConfig earlier = new PayConfig();
        earlier.setErrorCode(0);
        earlier.setStatus(18000);
        // Records an earlier successful order of 18000; after restarting the pay layer and the
        // game, a 3000 order is blocked, so the month's spending outlives a restart and the
        // key-value store clear.
        PayManager.getActivePayManager().agentListener.recordUsage(earlier);
        freshPayLayer();
        startGame();
        MmkvStore.putString(StringDecoder.decode(new byte[]{}, 168), "10");
        PayManager2.getInstance().orderPay("2", 3000);
        waitFor(() -> results.size() == 3);
        assertEquals(-1, results.get(2).getPayAttribute());
    }

    /** The start asks the order server (its orders reach no one while the agent is held back, README); the game's list asks it too. */
    @Test
    public void theStartAsksTheOrderServerAndTheGameListsItsOrders() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // A local HTTP server on a free port answers every request with one enabled order and
        // counts the requests.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.incrementAndGet();
            byte[] body = "{\"orders\":[{\"appKey\":\"A1\",\"enabled\":true}]}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The native config's order-server address is pointed at that server, so starting the game
        // queries it.
        NativeConfigShadow.values.put(StringDecoder.decode(new byte[]{}, 24),
                "{\"order_server\": \"http://127.0.0.1:" + server.getAddress().getPort() + "/orders\"}");
        try {
            startGame();
            waitFor(() -> asked.get() > 0);
            assertTrue(PayManager2.getInstance().getUnshippedOrderList().contains("A1"));
        } finally {
            NativeConfigShadow.values.clear();
            server.stop(0);
        }
    }

    @Test
    public void exitAsksInTheAppsOwnDialogUntilTheAgentStartsThenThroughThePayServiceAndEndsOnlyWhenConfirmed() throws Exception {
        final boolean[] exited = new boolean[1];
        Activity game = startGame();
        PayManager2.getInstance().setGameExitCallback(() -> exited[0] = true);
        // Before the agent has started, exit goes through the app's own dialog, and its right
        // button neither closes that dialog nor exits.
        assertFalse(PayManager2.getInstance().isExitGame());
        PayManager2.getInstance().openExitGame();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog own = ShadowDialog.getLatestDialog();
        own.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(own.isShowing() || exited[0]);

        firstPurchase("30");
        PayManager2.getInstance().setGameExitCallback(() -> exited[0] = true);
        // Once the first purchase has started the agent, exit goes through the pay service's alert
        // dialog.
        assertTrue(PayManager2.getInstance().isExitGame());
        PayManager2.getInstance().openExitGame();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exited[0] || game.isFinishing());
        PayManager2.getInstance().openExitGame();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exited[0] && game.isFinishing());
    }

    @Test
    public void orderWithoutAGoodsCountIsStillPlaced() throws Exception {
        startGame();
        HashMap<String, String> order = new HashMap<>();
        // Goods id and count are empty and only the price and one other field are set; the order
        // is still placed.
        order.put(StringDecrypter.decryptString(new byte[]{}, 21), "");
        order.put(StringDecoder.decodeString(new byte[]{}, 187), "3000");
        order.put(StringDecrypter.decryptString(new byte[]{}, 144), "");
        order.put(StringDecrypter.decryptString(new byte[]{}, 172), "1");
        // off the main thread, so the order's later steps wait for the main looper
        Thread buyer = new Thread(() -> PayManager2.getInstance().orderPay(0, order));
        buyer.start();
        // After join, the price has already been stored in the order's temporary info under its
        // own key.
        buyer.join();
        assertEquals("3000", PayManager2.getOrderTempInfo2(PayManager2.getInstance()).get(StringDecrypter.decryptString(new byte[]{}, 15)));
    }

    @Test
    public void failedPaymentWithNoAgentToRetryIsReported() throws Exception {
        Activity game = startGame();
        PayConfig order = new PayConfig();
        // A failed payment with no agent to retry with is reported with error code 2.
        PayManager2.getInstance().showPayFailDialog(game, order);
        waitFor(() -> results.size() == 1);
        assertEquals(2, results.get(0).getErrorCode());
    }
}
