/*
 * Acts as a singleton facade over in-app payments. Lifecycle and feature calls are forwarded to
 * the manager returned by PayManager.getActivePayManager(), and order submissions go to
 * NativeBridge. The map-based orderPay records the current order in orderTempInfo, sends an
 * analytics event through AnalyticsDispatcher, registers a trade-id listener and only then
 * submits, so the listener can save a snapshot of that order into payMaps. payMaps is loaded
 * lazily from PrefsStore and written back whole after each change, so saved orders survive
 * restarts until getPayGiftParam consumes them. Server lookups (order checks, account reports,
 * unshipped-order lists) run on new threads, and two of them block the caller on a CountDownLatch
 * until the worker finishes.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.push.AdClickHelper;
import app.push.AdClickHelper.ApproveDialog;
import app.analytics.core2.SdkManager;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.net.http.HttpHelper;
import app.push.registry.SingletonRegistry;
import app.settings.model.ConfigRecord;
import app.settings.model.ExtraInfo;
import app.util2.Logger;
import app.util2.MainThread;
import app.util2.PrefsStore;
import app.util2.StringCodec;

import com.sdk.core.analytics.AnalyticsDispatcher;
import com.device.DeviceInfoHelper;
import com.sdk.pay.base.BasePay;
import com.paybridge.NativeBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance is obtained through getInstance, which asks SingletonRegistry for the one keyed by
 * this class, so every caller shares the same payMaps and orderTempInfo.
 */
public class PayManager2 extends SingletonRegistry {
    /**
     * Saved order snapshots keyed by the extra info a trade-id callback reported; each inner map
     * is a copy of orderTempInfo at that moment. It starts empty and is refilled from PrefsStore
     * whenever it is found null or empty.
     */
    private HashMap<String, HashMap<String, String>> payMaps = new HashMap<>();
    /**
     * Parameters of the order currently being paid. It is replaced wholesale by the map-based and
     * ten-argument orderPay, cleared by getPayGiftParam and clearOrderTempInfo, and handed out by
     * reference, so readers see later changes.
     */
    private HashMap<String, String> orderTempInfo = new HashMap<>();
    /**
     * Receives the result of getUnshippedOrderListInThread; while it is null, those results are
     * silently dropped.
     */
    private PayResultCallback unshippedCallback = null;

    /**
     * Builds a fresh map of order fields, all stored as strings; numbers are turned to text with
     * string concatenation, and a null String argument is stored as a null value.
     */
    private HashMap<String, String> buildOrderParams(String goodsId, int amount, int payType, String orderNo, String description, int quantity, String extraInfo, String payToken) {
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 10), StringDecoder.decodeString(new byte[]{}, 247) + goodsId);
        HashMap<String, String> orderInfo = new HashMap<>();
        orderInfo.put(StringDecoder.decodeString(new byte[]{}, 26), goodsId);
        orderInfo.put(StringDecrypter.decryptString(new byte[]{}, 15), "" + amount);
        orderInfo.put(StringDecoder.decodeString(new byte[]{}, 241), extraInfo);
        orderInfo.put(StringDecrypter.decryptString(new byte[]{}, 31), "" + payType);
        orderInfo.put(StringDecoder.decodeString(new byte[]{}, 197), orderNo);
        orderInfo.put(StringDecoder.decodeString(new byte[]{}, 109), description);
        // unit price when a quantity is given, otherwise the whole amount
        if (quantity != 0) {
            // Integer division gives the unit price and drops any remainder: amount 1000 with
            // quantity 3 stores 333, and amount 600 with quantity 3 stores 200. The zero branch
            // exists so a missing quantity never divides by zero.
            orderInfo.put(StringDecrypter.decryptString(new byte[]{}, 93), "" + (amount / quantity));
        } else {
            orderInfo.put(StringDecoder.decodeString(new byte[]{}, 145), "" + amount);
        }
        orderInfo.put(StringDecoder.decodeString(new byte[]{}, 26), "" + quantity);
        // Concatenation with "" turns a null token into the four-letter text "null" rather than a
        // null value.
        orderInfo.put(StringDecoder.decodeString(new byte[]{}, 230), "" + payToken);
        Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 249), StringDecrypter.decryptString(new byte[]{}, 136) + goodsId);
        return orderInfo;
    }

    /**
     * Static accessor used by the anonymous listeners below to reach the live map; it returns the
     * field itself, so puts through it change orderTempInfo directly.
     */
    public static HashMap getOrderTempInfo2(PayManager2 payManager2) {
        return payManager2.orderTempInfo;
    }

    /**
     * Static accessor for the anonymous worker in getUnshippedOrderListInThread; the callback is
     * read at the moment of each result, not captured when the thread starts.
     */
    public static PayResultCallback getUnshippedCallback(PayManager2 payManager2) {
        return payManager2.unshippedCallback;
    }

    public static PayManager2 getInstance() {
        return (PayManager2) SingletonRegistry.getInstance(PayManager2.class);
    }

    /**
     * Turns a server check into a PayConfig for submitOrder: result 0 becomes error code 0, and
     * every other value, for example 1, 2 or -1, becomes error code 1. A legacy task stored under
     * extraInfo is reused when one exists; otherwise a new config with a fixed order number is
     * built.
     */
    public void recordOrderResult(String extraInfo, int result) {
        PayConfig payConfig;
        if (result == 0) {
            // Reusing the stored task keeps its original order details, so only the error code
            // changes before it is submitted.
            payConfig = RequestManager.getInstance().getLegacyTask(extraInfo);
            if (payConfig != null) {
                payConfig.setErrorCode(0);
                PayManager.getActivePayManager().submitOrder(payConfig);
                return;
            }
            // No stored task for this extra info: a minimal config is built carrying just the
            // fixed order number, the extra info and the success code.
            payConfig = new PayConfig();
            payConfig.setOrderNumber(StringDecoder.decodeString(new byte[]{}, 215));
            payConfig.setExtraInfo(extraInfo);
            payConfig.setErrorCode(0);
            PayManager.getActivePayManager().submitOrder(payConfig);
            Logger.logInfoTagged(StringDecoder.decodeString(new byte[]{}, 29), StringDecrypter.decryptString(new byte[]{}, 225));
            return;
        }
        // The failure path mirrors the success path above, differing only in error code 1 and the
        // logged text.
        payConfig = RequestManager.getInstance().getLegacyTask(extraInfo);
        if (payConfig != null) {
            payConfig.setErrorCode(1);
            PayManager.getActivePayManager().submitOrder(payConfig);
            return;
        }
        payConfig = new PayConfig();
        payConfig.setOrderNumber(StringDecrypter.decryptString(new byte[]{}, 1));
        payConfig.setExtraInfo(extraInfo);
        payConfig.setErrorCode(1);
        PayManager.getActivePayManager().submitOrder(payConfig);
        Logger.logInfoTagged(StringDecrypter.decryptString(new byte[]{}, 49), StringDecoder.decodeString(new byte[]{}, 190));
    }

    /**
     * This and the following lifecycle hooks look up the active manager at every call and forward
     * unchanged; nothing is cached here, so a change of active manager takes effect on the next
     * callback.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayManager.getActivePayManager().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public void activityOnCreate(Activity activity) {
        PayManager.getActivePayManager().activityOnCreate(activity);
    }

    public void activityOnDestroy(Activity activity) {
        PayManager.getActivePayManager().activityOnDestroy(activity);
    }

    public void activityOnNewIntent(Intent intent) {
        PayManager.getActivePayManager().activityOnNewIntent(intent);
    }

    public void activityOnPause(Activity activity) {
        PayManager.getActivePayManager().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        PayManager.getActivePayManager().activityOnResume(activity);
    }

    public void activityOnStart(Activity activity) {
        PayManager.getActivePayManager().activityOnStart(activity);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        PayManager.getActivePayManager().applicationAttachBaseContext(application, context);
    }

    public void applicationOnCreate(Application application) {
        PayManager.getActivePayManager().applicationOnCreate(application);
    }

    /**
     * Reports an account-linked analytics event: a null or empty id only logs and returns. The
     * device ids and fixed pairs are gathered on the caller's thread, and the lookup and the event
     * are done on a new thread.
     */
    public void checkAndReportPayOnAccount(final String aruduid) {
        if (aruduid == null || aruduid.length() <= 0) {
            Logger.logInfoTagged(StringDecrypter.decryptString(new byte[]{}, 70), StringDecrypter.decryptString(new byte[]{}, 248));
            return;
        }
        // Raw map shared with the worker thread: filled here before start(), then extended and
        // sent by the worker, so it is not touched by two threads at once.
        final HashMap payMap = new HashMap<>();
        String androidId = DeviceInfoHelper.getAndroidId();
        payMap.put(StringDecrypter.decryptString(new byte[]{}, 198), androidId);
        String oaid = DeviceInfoHelper.getOaid();
        payMap.put(StringDecrypter.decryptString(new byte[]{}, 69), oaid);
        payMap.put(StringDecoder.decodeString(new byte[]{}, 127), StringDecoder.decodeString(new byte[]{}, 82));
        payMap.put(StringDecoder.decodeString(new byte[]{}, 235), StringDecoder.decodeString(new byte[]{}, 111));
        payMap.put(StringDecrypter.decryptString(new byte[]{}, 206), aruduid);
        new Thread() {
            @Override
            public void run() {
                // Network lookup keyed by the account id; an empty or null reply skips parsing but
                // still sends the event below with the device fields only.
                String retJson = RequestManager.getInstance().fetchValue(aruduid);
                try {
                    if (!TextUtils.isEmpty(retJson)) {
                        Logger.logInfoTagged(StringDecoder.decodeString(new byte[]{}, 207), StringDecrypter.decryptString(new byte[]{}, 236) + retJson);
                        JSONObject obj = new JSONObject(retJson);
                        // Each getString on a missing key throws JSONException, and so does
                        // parsing a nested value that is not JSON; either way control jumps to the
                        // catch branch, which still sends an event with what the map holds.
                        if (obj.has(StringDecoder.decodeString(new byte[]{}, 240))
                                && obj.getString(StringDecrypter.decryptString(new byte[]{}, 122)).equalsIgnoreCase(StringDecrypter.decryptString(new byte[]{}, 154))
                                && obj.has(StringDecoder.decodeString(new byte[]{}, 150))
                                && new JSONObject(obj.getString(StringDecrypter.decryptString(new byte[]{}, 242))).has(StringDecrypter.decryptString(new byte[]{}, 166))) {
                            payMap.put(StringDecoder.decodeString(new byte[]{}, 119), obj.getString(StringDecrypter.decryptString(new byte[]{}, 79)));
                            payMap.put(StringDecrypter.decryptString(new byte[]{}, 112), obj.getString(StringDecrypter.decryptString(new byte[]{}, 41)));
                        }
                    }
                    // Sent whether or not the two reply fields were added, so a reply that fails
                    // the checks still produces an event without them.
                    AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 198), payMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                    AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecrypter.decryptString(new byte[]{}, 204), payMap);
                }
            }
        }.start();
    }

    /**
     * orderId must be non-null, since its length is read before any check; an empty id starts no
     * thread and records nothing.
     */
    public void checkOrderId(final String orderId) {
        if (orderId.length() > 0) {
            new Thread() {
                @Override
                public void run() {
                    // The base URL comes from device config, and the order id is sent as a JSON
                    // object encoded by StringCodec and appended to it as a query fragment.
                    String mUrl = DeviceInfoHelper.getConfigValue(StringDecoder.decodeString(new byte[]{}, 250), StringDecrypter.decryptString(new byte[]{}, 143));
                    JSONObject obj = new JSONObject();
                    JSONException e;
                    try {
                        obj.put(StringDecrypter.decryptString(new byte[]{}, 73), orderId);
                        String url = mUrl + StringCodec.encode(obj.toString());
                        String msg = new HttpHelper().get(url).getBody();
                        // An empty body returns without calling recordOrderResult, so the order
                        // keeps whatever state it had.
                        if (!TextUtils.isEmpty(msg)) {
                            JSONObject obj2 = new JSONObject(msg);
                            if (obj2.has(StringDecoder.decodeString(new byte[]{}, 242)) && obj2.getString(StringDecoder.decodeString(new byte[]{}, 176)).equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 37)) && obj2.has(StringDecoder.decodeString(new byte[]{}, 140))) {
                                JSONObject retObj = new JSONObject(obj2.getString(StringDecrypter.decryptString(new byte[]{}, 243)));
                                // Success is recorded only when the envelope check passes and the
                                // nested object's status field matches as well; an envelope that
                                // passes with a non-matching nested status records failure 1.
                                if (retObj.has(StringDecrypter.decryptString(new byte[]{}, 19)) && retObj.getString(StringDecrypter.decryptString(new byte[]{}, 66)).equalsIgnoreCase(StringDecrypter.decryptString(new byte[]{}, 132))) {
                                    PayManager2.this.recordOrderResult(orderId, 0);
                                    return;
                                }
                                PayManager2.this.recordOrderResult(orderId, 1);
                                return;
                            }
                            // The envelope itself failed the checks: the raw body is logged and
                            // the order is recorded as failed.
                            Logger.logInfoTagged(StringDecrypter.decryptString(new byte[]{}, 147), msg);
                            PayManager2.this.recordOrderResult(orderId, 1);
                            return;
                        }
                        return;
                    } catch (JSONException ex) {
                        e = ex;
                    }
                    // Reached only from the catch branch, because every successful path returns
                    // inside the try; after a parse error no result is recorded at all.
                    e.printStackTrace();
                }
            }.start();
        }
    }

    /**
     * Empties the shared order map in place, so anyone holding the reference from getOrderTempInfo
     * also sees it empty, and the trade-id listeners then skip saving.
     */
    public void clearOrderTempInfo() {
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 245), StringDecrypter.decryptString(new byte[]{}, 129));
        this.orderTempInfo.clear();
    }

    /**
     * Runs the lookup on a worker thread but blocks the caller until it finishes, so it must not
     * be called where blocking is unacceptable. It returns JSON of the record's five fields, ""
     * when no record exists, or null if JSON building failed.
     */
    public String consumeOrderLocked(final String extraInfo) {
        final CountDownLatch counter = new CountDownLatch(1);
        final String[] res = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ConfigRecord record = RequestManager.getInstance().fetchAndNotify(extraInfo);
                    if (record == null) {
                        // The latch is still released by the finally block, so returning early
                        // here cannot leave the caller waiting.
                        res[0] = "";
                        return;
                    }
                    JSONObject obj = new JSONObject();
                    obj.put(StringDecrypter.decryptString(new byte[]{}, 176), record.getLabel());
                    obj.put(StringDecoder.decodeString(new byte[]{}, 220), record.getTarget());
                    obj.put(StringDecoder.decodeString(new byte[]{}, 119), record.isEnabled());
                    obj.put(StringDecoder.decodeString(new byte[]{}, 168), record.getSource());
                    obj.put(StringDecrypter.decryptString(new byte[]{}, 183), record.getPriority());
                    res[0] = obj.toString();
                } catch (JSONException e) {
                    // res[0] is never set on this path, so the caller receives null rather than
                    // "".
                    e.printStackTrace();
                } finally {
                    counter.countDown();
                }
            }
        }).start();
        try {
            // Waits with no timeout; if the caller is interrupted it stops waiting and returns
            // whatever res[0] holds, possibly null while the worker still runs.
            counter.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 202), StringDecoder.decodeString(new byte[]{}, 15) + res[0]);
        return res[0];
    }

    public XmlConfigLoader getDefaultFeeInfo() {
        // Fee info of the agent for the default pay type; null when NativeBridge reports a type
        // for which no agent is registered.
        return getFeeInfo(getDefaultPayType());
    }

    public int getDefaultPayType() {
        return NativeBridge.getDefaultPayType();
    }

    /**
     * Returns null when the active manager has no agent for payType, so callers must check before
     * calling findItem.
     */
    public XmlConfigLoader getFeeInfo(int payType) {
        BasePay pay = PayManager.getActivePayManager().findPayAgent(payType);
        if (pay != null) {
            return pay.getFeeInfo();
        }
        return null;
    }

    public int getMarketType() {
        return NativeBridge.getMarketType();
    }

    public HashMap<String, String> getOrderTempInfo() {
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 116), StringDecoder.decodeString(new byte[]{}, 9));
        return this.orderTempInfo;
    }

    /**
     * Looks up the saved order snapshot for merchantId. When needExtraInfo is true the entry is
     * removed and the remaining map persisted, so a second call for the same id returns null. The
     * current order's temp info is cleared first, on every path.
     */
    public HashMap<String, String> getPayGiftParam(String merchantId, boolean needExtraInfo) {
        Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 189), StringDecoder.decodeString(new byte[]{}, 231) + merchantId);
        this.orderTempInfo.clear();
        // Lazy load: an empty in-memory map is treated as not yet loaded, so storage is read again
        // on each call while nothing is saved.
        if (this.payMaps == null || this.payMaps.isEmpty()) {
            this.payMaps = PrefsStore.getNestedMap(StringDecrypter.decryptString(new byte[]{}, 136));
            Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 73), StringDecrypter.decryptString(new byte[]{}, 45));
            if (this.payMaps == null) {
                // Nothing stored at all; getPayGiftParam returns null, leaving payMaps null until
                // putPayMap or a later load sets it.
                return null;
            }
        }
        // Null when no order was saved under this id; with needExtraInfo the removal and rewrite
        // still happen.
        HashMap<String, String> retMap = this.payMaps.get(merchantId);
        if (needExtraInfo) {
            Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 18), StringDecrypter.decryptString(new byte[]{}, 233) + merchantId);
            this.payMaps.remove(merchantId);
            // Inner maps are wrapped as JSONObject for PrefsStore. The rewrite happens even when
            // the map has become empty, which stores an empty map and so drops every saved order.
            HashMap map = new HashMap<>();
            for (String key : this.payMaps.keySet()) {
                map.put(key, new JSONObject(this.payMaps.get(key)));
            }
            PrefsStore.putMap(StringDecrypter.decryptString(new byte[]{}, 136), map);
        }
        Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 12), StringDecrypter.decryptString(new byte[]{}, 80) + this.payMaps.size());
        return retMap;
    }

    public int getPayOperator() {
        return NativeBridge.getPayOperator();
    }

    /**
     * Blocking variant: fetches the remote list on a worker thread and waits for it. It returns
     * JSON whose status is -1 with an empty array for a null or empty list, or 200 with one object
     * per entry; it returns null if JSON building failed.
     */
    public String getUnshippedOrderList() {
        final CountDownLatch counter = new CountDownLatch(1);
        final String[] res = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                List<ExtraInfo> extraInfoList = RequestManager.getInstance().fetchRemoteList();
                try {
                    if (extraInfoList == null || extraInfoList.size() == 0) {
                        obj.put(StringDecrypter.decryptString(new byte[]{}, 42), -1);
                        obj.put(StringDecoder.decodeString(new byte[]{}, 110), new JSONArray());
                    } else {
                        JSONArray jsonArray = new JSONArray();
                        int i = 0;
                        // Entries keep the list order because each object is placed at index i; a
                        // list of three yields array positions 0, 1 and 2.
                        while (i < extraInfoList.size()) {
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put(StringDecrypter.decryptString(new byte[]{}, 29), extraInfoList.get(i).getAppKey());
                            jsonObject1.put(StringDecrypter.decryptString(new byte[]{}, 229), extraInfoList.get(i).getChannel());
                            jsonObject1.put(StringDecoder.decodeString(new byte[]{}, 145), extraInfoList.get(i).getDeviceId());
                            jsonObject1.put(StringDecoder.decodeString(new byte[]{}, 41), extraInfoList.get(i).getLanguage());
                            jsonObject1.put(StringDecrypter.decryptString(new byte[]{}, 142), extraInfoList.get(i).getVersionName());
                            jsonObject1.put(StringDecrypter.decryptString(new byte[]{}, 118), extraInfoList.get(i).getPackageName());
                            jsonObject1.put(StringDecoder.decodeString(new byte[]{}, 187), extraInfoList.get(i).getCountry());
                            jsonArray.put(i, jsonObject1);
                            i++;
                        }
                        obj.put(StringDecrypter.decryptString(new byte[]{}, 79), 200);
                        obj.put(StringDecoder.decodeString(new byte[]{}, 19), jsonArray);
                    }
                    res[0] = obj.toString();
                } catch (JSONException e) {
                    // Only logged: res[0] stays null and the finally block still releases the
                    // waiting caller.
                    Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 238), StringDecoder.decodeString(new byte[]{}, 100) + e.toString());
                } finally {
                    counter.countDown();
                }
            }
        }).start();
        try {
            // No timeout; an interrupt ends the wait early and returns whatever res[0] holds at
            // that moment.
            counter.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 209), StringDecrypter.decryptString(new byte[]{}, 190) + res[0]);
        return res[0];
    }

    /**
     * Non-blocking variant that returns at once and delivers the same JSON to unshippedCallback on
     * the worker thread. The code is 0 for an empty list, 1 for a filled list, and -1 with an
     * empty array after a JSON error; callers must move to the UI thread themselves.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                int requestCode;
                List<ExtraInfo> extraInfoList = RequestManager.getInstance().fetchRemoteList();
                try {
                    if (extraInfoList == null || extraInfoList.size() == 0) {
                        obj.put(StringDecoder.decodeString(new byte[]{}, 186), -1);
                        obj.put(StringDecoder.decodeString(new byte[]{}, 217), new JSONArray());
                        requestCode = 0;
                    } else {
                        JSONArray jsonArray = new JSONArray();
                        int i = 0;
                        while (i < extraInfoList.size()) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 35), extraInfoList.get(i).getAppKey());
                            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 80), extraInfoList.get(i).getChannel());
                            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 19), extraInfoList.get(i).getDeviceId());
                            jsonObject.put(StringDecrypter.decryptString(new byte[]{}, 254), extraInfoList.get(i).getLanguage());
                            jsonObject.put(StringDecrypter.decryptString(new byte[]{}, 76), extraInfoList.get(i).getVersionName());
                            jsonObject.put(StringDecrypter.decryptString(new byte[]{}, 160), extraInfoList.get(i).getPackageName());
                            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 170), extraInfoList.get(i).getCountry());
                            jsonArray.put(i, jsonObject);
                            i++;
                        }
                        obj.put(StringDecoder.decodeString(new byte[]{}, 57), 200);
                        obj.put(StringDecrypter.decryptString(new byte[]{}, 212), jsonArray);
                        requestCode = 1;
                    }
                    Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 237), StringDecoder.decodeString(new byte[]{}, 193) + obj.toString());
                    // The callback is read twice, so clearing it between the check and the call
                    // would leave a null to call; setting it once before starting avoids that.
                    if (PayManager2.getUnshippedCallback(PayManager2.this) != null) {
                        PayManager2.getUnshippedCallback(PayManager2.this).onResult(requestCode, obj.toString());
                    }
                } catch (JSONException e) {
                    // report an empty failure result instead
                    try {
                        JSONObject obj2 = new JSONObject();
                        obj2.put(StringDecrypter.decryptString(new byte[]{}, 204), -1);
                        obj2.put(StringDecoder.decodeString(new byte[]{}, 223), new JSONArray());
                        if (PayManager2.getUnshippedCallback(PayManager2.this) != null) {
                            PayManager2.getUnshippedCallback(PayManager2.this).onResult(-1, obj2.toString());
                        }
                    } catch (JSONException e2) {
                        // nothing more to report
                    }
                }
            }
        }).start();
    }

    public void init(Context context) {
        PayManager.getActivePayManager().init(context);
    }

    /**
     * This and the following feature calls forward to whichever manager is active at the time of
     * the call and return its answer unchanged.
     */
    public boolean isCertificationed() {
        return PayManager.getActivePayManager().isCertificationed();
    }

    public boolean isExitGame() {
        return PayManager.getActivePayManager().isExitGame();
    }

    public boolean isMoreGame() {
        return PayManager.getActivePayManager().isMoreGame();
    }

    public boolean openAppraise() {
        return PayManager.getActivePayManager().openAppraise();
    }

    public void openCertification(PayManager.CertificationListener listener) {
        PayManager.getActivePayManager().openCertification(listener);
    }

    public void openExitGame() {
        PayManager.getActivePayManager().openExitGame();
    }

    public boolean openMarket(String packageName) {
        return PayManager.getActivePayManager().openMarket(packageName);
    }

    public void openMoreGame() {
        PayManager.getActivePayManager().openMoreGame();
    }

    /**
     * Main order entry from a parameter map. It reads each field with a default, may replace the
     * price from fee config, records orderTempInfo and the analytics event, registers the trade-id
     * listener, and only then submits a copy of the map. Numeric fields that are present but not
     * integers make Integer.parseInt throw NumberFormatException before anything is recorded.
     */
    public void orderPay(int payType, HashMap<String, String> paramHashMap) {
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 53), StringDecrypter.decryptString(new byte[]{}, 141));
        String goodsId = paramHashMap.get(StringDecoder.decodeString(new byte[]{}, 14)) == null
                ? StringDecrypter.decryptString(new byte[]{}, 230)
                : paramHashMap.get(StringDecoder.decodeString(new byte[]{}, 32));
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 148), StringDecrypter.decryptString(new byte[]{}, 138) + goodsId);
        int amount = Integer.parseInt(paramHashMap.get(StringDecrypter.decryptString(new byte[]{}, 21)) == null
                ? StringDecoder.decodeString(new byte[]{}, 178)
                : paramHashMap.get(StringDecoder.decodeString(new byte[]{}, 187)));
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 160), StringDecrypter.decryptString(new byte[]{}, 229) + amount);
        // A missing count parses as 0.
        int goodsCount = Integer.parseInt(paramHashMap.get(StringDecoder.decodeString(new byte[]{}, 98)) == null ? "0"
                : paramHashMap.get(StringDecoder.decodeString(new byte[]{}, 189)));
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 116), StringDecoder.decodeString(new byte[]{}, 138) + goodsCount);
        String orderNo;
        if (paramHashMap.get(StringDecrypter.decryptString(new byte[]{}, 100)) == null) {
            orderNo = "";
        } else {
            orderNo = paramHashMap.get(StringDecoder.decodeString(new byte[]{}, 99));
        }
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 205), StringDecrypter.decryptString(new byte[]{}, 253) + orderNo);
        String description;
        if (paramHashMap.get(StringDecoder.decodeString(new byte[]{}, 78)) == null) {
            description = "";
        } else {
            description = paramHashMap.get(StringDecoder.decodeString(new byte[]{}, 203));
        }
        int quantity = Integer.parseInt(paramHashMap.get(StringDecrypter.decryptString(new byte[]{}, 144)) == null
                ? StringDecoder.decodeString(new byte[]{}, 217)
                : paramHashMap.get(StringDecrypter.decryptString(new byte[]{}, 172)));
        Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 98), StringDecoder.decodeString(new byte[]{}, 14) + quantity);
        String extraInfo;
        if (paramHashMap.get(StringDecrypter.decryptString(new byte[]{}, 200)) == null) {
            extraInfo = "";
        } else {
            extraInfo = paramHashMap.get(StringDecrypter.decryptString(new byte[]{}, 61));
        }
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 154), StringDecoder.decodeString(new byte[]{}, 134) + extraInfo);
        String payToken;
        if (paramHashMap.get(StringDecoder.decodeString(new byte[]{}, 10)) == null) {
            payToken = "";
        } else {
            payToken = paramHashMap.get(StringDecrypter.decryptString(new byte[]{}, 139));
        }
        Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 201), StringDecoder.decodeString(new byte[]{}, 75) + payToken);
        String attach = paramHashMap.get(StringDecrypter.decryptString(new byte[]{}, 94)) == null ? ""
                : paramHashMap.get(StringDecrypter.decryptString(new byte[]{}, 198));
        Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 165), StringDecrypter.decryptString(new byte[]{}, 24) + attach);
        String goodsDesc;
        if (paramHashMap.get(StringDecoder.decodeString(new byte[]{}, 88)) == null) {
            goodsDesc = "";
        } else {
            goodsDesc = paramHashMap.get(StringDecrypter.decryptString(new byte[]{}, 211));
        }
        Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 102), StringDecrypter.decryptString(new byte[]{}, 77) + goodsDesc);
        String remark = paramHashMap.get(StringDecrypter.decryptString(new byte[]{}, 125)) == null ? ""
                : paramHashMap.get(StringDecrypter.decryptString(new byte[]{}, 173));
        Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 208), StringDecoder.decodeString(new byte[]{}, 248) + remark);
        String memo = paramHashMap.get(StringDecoder.decodeString(new byte[]{}, 77)) == null ? ""
                : paramHashMap.get(StringDecoder.decodeString(new byte[]{}, 17));
        Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 28), StringDecrypter.decryptString(new byte[]{}, 79) + memo);
        String channel = paramHashMap.get(StringDecrypter.decryptString(new byte[]{}, 109)) == null
                ? StringDecrypter.decryptString(new byte[]{}, 213)
                : paramHashMap.get(StringDecrypter.decryptString(new byte[]{}, 16));
        Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 76), StringDecoder.decodeString(new byte[]{}, 104) + channel);
        String extJson;
        if (paramHashMap.get(StringDecrypter.decryptString(new byte[]{}, 36)) == null) {
            extJson = "";
        } else {
            extJson = paramHashMap.get(StringDecrypter.decryptString(new byte[]{}, 118));
        }
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 240), StringDecrypter.decryptString(new byte[]{}, 67) + extJson);
        // Pay type 0 keeps the caller's amount; any other type takes price and name from the
        // default type's fee config, not from payType's own agent.
        if (payType == 0) {
            Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 168), StringDecrypter.decryptString(new byte[]{}, 51) + payType);
        } else {
            Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 65), StringDecoder.decodeString(new byte[]{}, 38) + payType);
            XmlConfigLoader feeInfo = getDefaultFeeInfo();
            if (feeInfo != null) {
                XmlConfigLoader.ConfigItem configItem = feeInfo.findItem(goodsId);
                // The goods id is unknown to the fee config, so the method returns without
                // submitting; orderTempInfo still holds the previous order. When no fee info
                // exists at all, the order goes ahead with the caller's amount.
                if (configItem == null) {
                    Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 233), StringDecrypter.decryptString(new byte[]{}, 26));
                    return;
                }
                // The configured rate overrides the caller's amount. The rate and item name are
                // written back into paramHashMap so the copy submitted below carries them, and the
                // config description is added only when the caller gave none.
                amount = configItem.getRate();
                String itemName = configItem.getName();
                paramHashMap.put(StringDecoder.decodeString(new byte[]{}, 172), Integer.toString(amount));
                paramHashMap.put(StringDecoder.decodeString(new byte[]{}, 22), itemName);
                if (goodsDesc == null || goodsDesc.length() <= 0) {
                    paramHashMap.put(StringDecoder.decodeString(new byte[]{}, 137), configItem.getDescription());
                }
            }
        }
        // Replaces orderTempInfo with a new map, so keys added for an earlier order, such as its
        // extension JSON or saved extra info, do not carry over.
        this.orderTempInfo = buildOrderParams(goodsId, amount, goodsCount, orderNo, description, quantity, extraInfo, payToken);
        HashMap<String, String> stringParams = new HashMap<>();
        String androidId = DeviceInfoHelper.getAndroidId();
        stringParams.put(StringDecoder.decodeString(new byte[]{}, 204), androidId);
        String oaid = DeviceInfoHelper.getOaid();
        stringParams.put(StringDecrypter.decryptString(new byte[]{}, 68), oaid);
        stringParams.put(StringDecoder.decodeString(new byte[]{}, 33), orderNo);
        stringParams.put(StringDecoder.decodeString(new byte[]{}, 131), description);
        stringParams.put(StringDecoder.decodeString(new byte[]{}, 179), "" + amount);
        stringParams.put(StringDecoder.decodeString(new byte[]{}, 68), "" + quantity);
        stringParams.put(StringDecrypter.decryptString(new byte[]{}, 210), payToken);
        stringParams.put(StringDecoder.decodeString(new byte[]{}, 35), "" + goodsCount);
        stringParams.put(StringDecrypter.decryptString(new byte[]{}, 70), extraInfo);
        stringParams.put(StringDecoder.decodeString(new byte[]{}, 1), channel);
        if (extJson != null && extJson.length() > 0) {
            try {
                // Extension JSON is merged into the analytics fields and kept raw in
                // orderTempInfo; showPayFailDialog parses it again from there. A parse failure is
                // only logged and the order continues without these fields.
                stringParams.putAll(PrefsStore.parseJsonMap(extJson));
                this.orderTempInfo.put(StringDecrypter.decryptString(new byte[]{}, 169), extJson);
            } catch (Exception e) {
                Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 196), StringDecoder.decodeString(new byte[]{}, 121) + e.toString());
            }
        }
        long currentTime = System.currentTimeMillis();
        // Order start time in epoch milliseconds, kept with the temp info so that it is saved in
        // the snapshot.
        this.orderTempInfo.put(StringDecrypter.decryptString(new byte[]{}, 163), String.valueOf(currentTime));
        AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 239), stringParams);
        // Registered before the submit call below so the trade-id result of this order reaches
        // this listener; each order call registers a new listener through setTradeIdListener.
        setTradeIdListener(new PayManager.PayCallback() {
            @Override
            public void onOrderResult(PayConfig payConfig) {
                String s = payConfig.getExtraInfo();
                // Extra info of length 0 or 1 is ignored. An empty temp map, for example after
                // clearOrderTempInfo or getPayGiftParam, is also not saved, so a callback arriving
                // after a clear stores nothing.
                if (s != null && s.length() > 1 && PayManager2.getOrderTempInfo2(PayManager2.this) != null && !PayManager2.getOrderTempInfo2(PayManager2.this).isEmpty()) {
                    PayManager2.getOrderTempInfo2(PayManager2.this).put(StringDecoder.decodeString(new byte[]{}, 90), s);
                    // putPayMap stores a clone, so later changes to orderTempInfo do not alter the
                    // saved snapshot.
                    PayManager2.this.putPayMap(s, PayManager2.getOrderTempInfo2(PayManager2.this));
                }
            }

            @Override
            public void onCancel() {
            }
        });
        // A raw copy is passed so orderPay(Map) can add its default pay-type key to the copy and
        // never to the caller's map.
        orderPay(new HashMap(paramHashMap));
    }

    /**
     * Shorthand that goes through the fee-config lookup with empty extension text.
     */
    public void orderPay(String order_id) {
        orderPay(order_id, "");
    }

    public void orderPay(String pay_id, int payID) {
        orderPay(pay_id, payID, getDefaultPayType(), "");
    }

    /**
     * Submits directly to NativeBridge with an empty token; no temp info, analytics or listener is
     * set up on this path.
     */
    public void orderPay(String appid, int payID, int payType, String ext) {
        NativeBridge.payOrder(appid, payID, payType, ext, "");
    }

    public void orderPay(String appid, int payID, int payType, String ext, String token) {
        NativeBridge.payOrder(appid, payID, payType, ext, token);
    }

    /**
     * Ten-argument order entry: it records temp info and an analytics event and registers the
     * trade-id listener like the map version, then submits through the fee-config path keyed by
     * merchantId.
     */
    public void orderPay(String merchantId, int payID, int payType, String id, String token, int payNo, String description, String paySource, String payChannel, String videoNo) {
        Log.d(StringDecrypter.decryptString(new byte[]{}, 93), StringDecrypter.decryptString(new byte[]{}, 49));
        // Argument positions map as follows: merchantId to goods id, payID to amount, id to order
        // number, token to description, payNo to quantity, description to extra info and paySource
        // to token. For example, payID 600 with payNo 3 stores a unit price of 200.
        this.orderTempInfo = buildOrderParams(merchantId, payID, payType, id, token, payNo, description, paySource);
        HashMap<String, String> stringParams = new HashMap<>();
        String androidId = DeviceInfoHelper.getAndroidId();
        stringParams.put(StringDecoder.decodeString(new byte[]{}, 130), androidId);
        String oaid = DeviceInfoHelper.getOaid();
        stringParams.put(StringDecoder.decodeString(new byte[]{}, 7), oaid);
        stringParams.put(StringDecrypter.decryptString(new byte[]{}, 94), id);
        stringParams.put(StringDecrypter.decryptString(new byte[]{}, 93), token);
        stringParams.put(StringDecrypter.decryptString(new byte[]{}, 223), "" + payID);
        stringParams.put(StringDecoder.decodeString(new byte[]{}, 20), "" + payNo);
        stringParams.put(StringDecrypter.decryptString(new byte[]{}, 127), paySource);
        stringParams.put(StringDecoder.decodeString(new byte[]{}, 182), "" + payType);
        stringParams.put(StringDecrypter.decryptString(new byte[]{}, 182), description);
        stringParams.put(StringDecoder.decodeString(new byte[]{}, 163), videoNo);
        String now = String.valueOf(System.currentTimeMillis());
        this.orderTempInfo.put(StringDecoder.decodeString(new byte[]{}, 27), now);
        AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecrypter.decryptString(new byte[]{}, 101), stringParams);
        setTradeIdListener(new PayManager.PayCallback() {
            @Override
            public void onOrderResult(PayConfig payConfig) {
                String s = payConfig.getExtraInfo();
                Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 185), StringDecoder.decodeString(new byte[]{}, 254) + s);
                if (s != null && s.length() > 1) {
                    Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 7), StringDecoder.decodeString(new byte[]{}, 248));
                    if (PayManager2.getOrderTempInfo2(PayManager2.this) != null && !PayManager2.getOrderTempInfo2(PayManager2.this).isEmpty()) {
                        PayManager2.getOrderTempInfo2(PayManager2.this).put(StringDecrypter.decryptString(new byte[]{}, 200), s);
                        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 80), StringDecoder.decodeString(new byte[]{}, 68) + s);
                        PayManager2.this.putPayMap(s, PayManager2.getOrderTempInfo2(PayManager2.this));
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 38), StringDecrypter.decryptString(new byte[]{}, 36));
        // Submission goes through orderPay(String, String): if merchantId is not found in the
        // default fee config, nothing is submitted, although temp info, analytics and the listener
        // are already in place.
        orderPay(merchantId, payChannel);
    }

    public void orderPay(String order_id, int pay_id, String from) {
        orderPay(order_id, pay_id, getDefaultPayType(), from);
    }

    /**
     * Submits only when default fee info exists and contains this id, using the configured rate as
     * amount; otherwise the call does nothing and reports nothing.
     */
    public void orderPay(String out_trade_no, String ext) {
        XmlConfigLoader feeInfo = getDefaultFeeInfo();
        if (feeInfo != null) {
            XmlConfigLoader.ConfigItem configItem = feeInfo.findItem(out_trade_no);
            if (configItem != null) {
                orderPay(out_trade_no, configItem.getRate(), getDefaultPayType(), ext);
            }
        }
    }

    /**
     * A null map is ignored. When the pay-type key is absent, the default type is added into the
     * given map itself, and the whole map is then sent as one JSON string.
     */
    public void orderPay(Map<String, Object> param) {
        if (param != null) {
            if (!param.containsKey(StringDecoder.decodeString(new byte[]{}, 196))) {
                param.put(StringDecoder.decodeString(new byte[]{}, 117), Integer.valueOf(getDefaultPayType()));
            }
            JSONObject jsonObject = new JSONObject(param);
            Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 160), StringDecoder.decodeString(new byte[]{}, 154) + jsonObject.toString());
            NativeBridge.submitPayJson(jsonObject.toString());
        }
    }

    /**
     * Saves a snapshot of tmp under extraInfo and rewrites the full map to PrefsStore. A later
     * snapshot with the same extraInfo replaces the earlier one.
     */
    public void putPayMap(final String extraInfo, final HashMap<String, String> tmp) {
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 35), StringDecoder.decodeString(new byte[]{}, 43));
        // Same lazy load as getPayGiftParam, but a missing stored map becomes a new empty map, so
        // the put below always has a target.
        if (this.payMaps == null || this.payMaps.isEmpty()) {
            Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 61), StringDecoder.decodeString(new byte[]{}, 147));
            this.payMaps = PrefsStore.getNestedMap(StringDecrypter.decryptString(new byte[]{}, 136));
            if (this.payMaps == null) {
                Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 179), StringDecoder.decodeString(new byte[]{}, 67));
                this.payMaps = new HashMap<>();
            } else {
                Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 65), StringDecrypter.decryptString(new byte[]{}, 103));
            }
        }
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 127), StringDecoder.decodeString(new byte[]{}, 228));
        // Shallow clone; the values are immutable Strings, so the snapshot stays fixed when tmp
        // changes later.
        HashMap<String, String> temp = (HashMap) tmp.clone();
        this.payMaps.put(extraInfo, temp);
        HashMap map = new HashMap<>();
        for (String key : this.payMaps.keySet()) {
            // Each inner map is wrapped as JSONObject because that is the form PrefsStore.putMap
            // stores and getNestedMap reads back.
            map.put(key, new JSONObject(this.payMaps.get(key)));
        }
        if (!map.isEmpty()) {
            PrefsStore.putMap(StringDecrypter.decryptString(new byte[]{}, 136), map);
        }
    }

    public void setCCertificationListener(PayManager.CertificationListener listener) {
        PayManager.getActivePayManager().setCCertificationListener(listener);
    }

    public void setGameExitCallback(Runnable callback) {
        // The exit callback is stored through the manager's setPendingCallback.
        PayManager.getActivePayManager().setPendingCallback(callback);
    }

    public void setOpenExitGameCallback(Runnable callback) {
        PayManager.getActivePayManager().setOpenExitGameCallback(callback);
    }

    /**
     * The listener is held by NativeBridge, not by this class or the active manager.
     */
    public void setPayResultCallback(PayManager.PayAgentListener listener) {
        NativeBridge.setPayResultListener(listener);
    }

    public void setTradeIdListener(PayManager.PayCallback callback) {
        NativeBridge.setTradeIdListener(callback);
    }

    /**
     * Must be set before getUnshippedOrderListInThread produces a result, because the worker reads
     * the field only when it reports.
     */
    public void setUnshippedCallback(PayResultCallback callback) {
        this.unshippedCallback = callback;
    }

    /**
     * Posts the forward to the main thread and returns before it runs, so the callback is never
     * invoked synchronously from this method.
     */
    public void setvivoPrivilegeGame(final Runnable callback) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayManager.getActivePayManager().setvivoPrivilegeGame(callback);
            }
        });
    }

    /**
     * The approve dialog is a static field of AdClickHelper and may be unset; in that case nothing
     * is shown.
     */
    public void showApproveCommonDialog() {
        ApproveDialog approveDialog = AdClickHelper.approveDialog;
        if (approveDialog != null) {
            approveDialog.show();
        }
    }

    /**
     * Offers another payment after a failure. Agents 11 and 10 are checked, and each one that is
     * inited gets a button that resubmits the order with its type. When both are available the
     * dialog is shown, with one the order is paid directly with it, and with none the failure is
     * reported with code 2.
     */
    public void showPayFailDialog(Context context, final PayConfig payConfig) {
        final ActionDialog dialog = new ActionDialog(context);
        // Type used when agent 10 is unavailable: it stays 11 if agent 11 is inited, otherwise it
        // is set to 0 below.
        int fallbackPayType = 11;
        BasePay unionPay = PayManager.getActivePayManager().findPayAgent(11);
        int payType = 10;
        BasePay aliPay = PayManager.getActivePayManager().findPayAgent(10);
        final String orderNumber = payConfig.getOrderNumber();
        // The order is turned into a map once, so each retry button builds its own PayConfig from
        // the same values without changing the original payConfig.
        final HashMap<String, String> payMap = PayConfig.toMap(payConfig);
        dialog.setTertiaryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel-style button: if temp info is present it sends an analytics event from
                // it, then reports the original order as failed with code 2 and closes the dialog.
                HashMap<String, String> temp = PayManager2.this.getOrderTempInfo();
                //埋点
                if (temp != null && !temp.isEmpty()) {
                    HashMap map = new HashMap<>();
                    String androidId = DeviceInfoHelper.getAndroidId();
                    map.put(StringDecoder.decodeString(new byte[]{}, 55), androidId);
                    String oaid = DeviceInfoHelper.getOaid();
                    map.put(StringDecoder.decodeString(new byte[]{}, 51), oaid);
                    // Fields are copied from temp info by key; keys absent there put null values
                    // into the event map.
                    map.put(StringDecrypter.decryptString(new byte[]{}, 226), temp.get(StringDecoder.decodeString(new byte[]{}, 67)));
                    map.put(StringDecoder.decodeString(new byte[]{}, 79), temp.get(StringDecoder.decodeString(new byte[]{}, 205)));
                    map.put(StringDecoder.decodeString(new byte[]{}, 167), temp.get(StringDecoder.decodeString(new byte[]{}, 12)));
                    map.put(StringDecrypter.decryptString(new byte[]{}, 84), temp.get(StringDecoder.decodeString(new byte[]{}, 236)));
                    map.put(StringDecrypter.decryptString(new byte[]{}, 168), temp.get(StringDecrypter.decryptString(new byte[]{}, 59)));
                    map.put(StringDecrypter.decryptString(new byte[]{}, 186), temp.get(StringDecoder.decodeString(new byte[]{}, 7)));
                    String temp2 = temp.get(StringDecrypter.decryptString(new byte[]{}, 142));
                    if (temp2 != null && temp2.length() > 0) {
                        try {
                            // Re-parses the extension JSON stored by orderPay; a parse failure
                            // only drops these fields from the event.
                            map.putAll(PrefsStore.parseJsonMap(temp2));
                        } catch (Exception e) {
                            Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 77), StringDecrypter.decryptString(new byte[]{}, 144) + e.toString());
                        }
                    }
                    AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 159), map);
                }
                payConfig.setErrorCode(2);
                PayManager.getActivePayManager().notifyPayResult(payConfig);
                dialog.dismiss();
            }
        });
        int mode = 0;
        if (unionPay != null && unionPay.isInited()) {
            // Copy of the failed order with mode 2 and pay type 11; the button below resubmits it
            // through orderPay(Map).
            final PayConfig payConfig2 = new PayConfig(payMap);
            payConfig2.setMode(2);
            payConfig2.setPayType(11);
            dialog.setPrimaryListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Map<String, Object> map = new HashMap<>();
                    String merchantId = payConfig2.getMerchantId();
                    map.put(StringDecrypter.decryptString(new byte[]{}, 234), merchantId);
                    Integer status = payConfig2.getStatus();
                    map.put(StringDecrypter.decryptString(new byte[]{}, 63), status);
                    String s = orderNumber;
                    map.put(StringDecoder.decodeString(new byte[]{}, 121), s);
                    Integer payType = payConfig2.getPayType();
                    map.put(StringDecrypter.decryptString(new byte[]{}, 252), payType);
                    String title = payConfig2.getTitle();
                    map.put(StringDecrypter.decryptString(new byte[]{}, 182), title);
                    // The map already has a pay-type key, so orderPay(Map) keeps type 11 rather
                    // than adding the default.
                    PayManager2.this.orderPay(map);
                }
            });
            // mode counts the usable agents: 1 after this branch, raised to 2 if agent 10 is
            // usable too.
            mode = 1;
        } else {
            fallbackPayType = 0;
        }
        if (aliPay != null && aliPay.isInited()) {
            // Same as the type-11 retry but with pay type 10, wired to the secondary button.
            final PayConfig payConfig3 = new PayConfig(payMap);
            payConfig3.setMode(2);
            payConfig3.setPayType(10);
            dialog.setSecondaryListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Map<String, Object> map = new HashMap<>();
                    String merchantId = payConfig3.getMerchantId();
                    map.put(StringDecrypter.decryptString(new byte[]{}, 152), merchantId);
                    Integer status = payConfig3.getStatus();
                    map.put(StringDecrypter.decryptString(new byte[]{}, 172), status);
                    String s = orderNumber;
                    map.put(StringDecrypter.decryptString(new byte[]{}, 74), s);
                    Integer payType = payConfig3.getPayType();
                    map.put(StringDecoder.decodeString(new byte[]{}, 247), payType);
                    String title = payConfig3.getTitle();
                    map.put(StringDecoder.decodeString(new byte[]{}, 209), title);
                    PayManager2.this.orderPay(map);
                }
            });
            mode++;
        } else {
            // With agent 10 unusable, payType falls back: only 11 usable gives mode 1 and payType
            // 11, and neither usable gives mode 0 with payType 0. With only 10 usable, payType
            // keeps its initial 10.
            payType = fallbackPayType;
        }
        // mode 2 shows the dialog with both retry buttons; with mode 1 no dialog is shown and no
        // buttons take effect.
        if (mode > 1) {
            dialog.show();
        } else if (mode == 1) {
            // only one agent is available: pay with it directly
            NativeBridge.payOrder(payConfig.getMerchantId(), payConfig.getStatus(), payType, payConfig.getTitle(), payConfig.getRemark());
        } else {
            // no agent to pay with: the payment stays failed
            payConfig.setErrorCode(2);
            PayManager.getActivePayManager().notifyPayResult(payConfig);
        }
    }

    /**
     * Receives unshipped-order results: code 0 for empty, 1 for entries and -1 for a JSON error,
     * with the JSON text as result.
     */
    public interface PayResultCallback {
        void onResult(int code, String result);
    }
}
