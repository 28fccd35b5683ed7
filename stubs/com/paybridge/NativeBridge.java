/*
 * Stand-in for the game's native pay bridge (JNI into the game engine's library, which can't load
 * on a JVM); the pay code also calls it under the name com.bridge.NativeBridge. As the library does,
 * it turns the game's purchase requests into orders for PayManager.processOrder (telling the trade-id
 * listener the order's id first), hands the game's result listener to PayManager, answers the pay
 * types from PayManager, and takes the fee lists and finished orders that the Java side reports
 * (the game itself, which would deliver the goods, is not here: they are logged).
 */
package com.paybridge;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.core2.SdkManager;
import app.dialog2.PayConfig;
import app.dialog2.PayManager;
import app.dialog2.PayManager2;
import app.dialog2.SimCarrierDetector;
import app.dialog2.XmlConfigLoader;

public final class NativeBridge {

    private static final String TAG = "NativeBridge";

    private static PayManager.PayCallback tradeIdListener;
    private static int orderCount;

    private NativeBridge() {
    }

    public static int getDefaultPayType() {
        return PayManager.getActivePayManager().getDefaultPayType();
    }

    public static int getMarketType() {
        return PayManager.getActivePayManager().getMarketType();
    }

    public static int getPayOperator() {
        return SimCarrierDetector.getSimCarrierType(SdkManager.getInstance().getContext());
    }

    public static void setPayResultListener(PayManager.PayAgentListener listener) {
        PayManager.getActivePayManager().setPayAgentListener(listener);
    }

    public static void setTradeIdListener(PayManager.PayCallback listener) {
        tradeIdListener = listener;
    }

    public static void payOrder(String goodsId, int amount, int payType, String ext, String token) {
        PayConfig order = new PayConfig();
        order.setMerchantId(goodsId);
        order.setStatus(amount);
        order.setPayType(payType);
        order.setTitle(ext);
        order.setRemark(token);
        XmlConfigLoader feeInfo = PayManager2.getInstance().getFeeInfo(payType);
        XmlConfigLoader.ConfigItem item = feeInfo == null ? null : feeInfo.findItem(goodsId);
        if (item != null) {
            order.setOrderNumber(item.getLabel());
        }
        submit(order);
    }

    public static void submitPayJson(String json) {
        HashMap<String, String> values = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            Log.w(TAG, "pay json: " + e);
            return;
        }
        submit(new PayConfig(values));
    }

    private static void submit(PayConfig order) {
        order.setExtraInfo(System.currentTimeMillis() + "" + (++orderCount));
        if (tradeIdListener != null) {
            tradeIdListener.onOrderResult(order);
        }
        PayManager.getActivePayManager().processOrder(order);
    }

    public static void reportFeeInfo(int payType, String feeInfo) {
        Log.d(TAG, "fee info of pay type " + payType + ": " + feeInfo.length() + " chars");
    }

    public static void reportOrder(HashMap<String, String> order) {
        Log.d(TAG, "order finished: " + order);
    }
}
