/*
 * Implements payment channel type 13. It charges nothing itself: it offers the user the agents
 * registered under pay types 11 and 10, or forwards the order straight to one of them when only
 * one is ready. pay() first binds both agents to a new MessageDialog. Each successful bind sets
 * the agent's finish listener to dismiss that dialog and wires one dialog button to send a
 * retagged order through reportPayEvent. reportPayEvent hands the order to PayManager2.orderPay,
 * then sends an analytics event built from PayManager2's order temp info, as the show, close and
 * finish paths also do.
 */
package com.o.O.payment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.device.DeviceInfoHelper;
import com.paybridge.NativeBridge;
import com.sdk.pay.base.BasePay;
import com.sdk.core.analytics.AnalyticsDispatcher;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.analytics.core2.SdkManager;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.dialog2.MessageDialog;
import app.dialog2.PayConfig;
import app.dialog2.PayManager;
import app.dialog2.PayManager2;
import app.util2.Logger;
import app.util2.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel subclass of BasePay. PAY_ATTRIBUTE (2) is what getPayAttribute returns. It is also the
 * mode set on retagged orders and the error code reported when the dialog is closed.
 */
public class PayChannel extends BasePay {
    public static final int PAY_ATTRIBUTE = 2;
    public static final int PAY_TYPE_ID = 13;
    public static final String TAG = null;

    /**
     * Static pass-through so the anonymous button listeners in the bind methods can reach
     * reportPayEvent; it adds no logic.
     */
    public static void trackPayEvent(PayConfig payConfig, int payType) {
        reportPayEvent(payConfig, payType);
    }

    /**
     * Static pass-through used by the dialog's close listeners to reach finishDialogPay on the
     * owning instance.
     */
    public static void handleDialogPay(PayChannel payChannel, PayConfig payConfig, MessageDialog messageDialog) {
        payChannel.finishDialogPay(payConfig, messageDialog);
    }

    /**
     * Builds the order map from six PayConfig fields and submits it with orderPay. If order temp
     * info is then non-empty, it also sends one analytics event. payType goes into that event as
     * text, so 11 becomes "11".
     */
    public static void reportPayEvent(PayConfig payConfig, int payType) {
        Map hashMap = new HashMap();
        hashMap.put(StringDecrypter.decryptString(new byte[0], 106), payConfig.getMerchantId());
        hashMap.put(StringDecoder.decodeString(new byte[0], 246), payConfig.getStatus());
        hashMap.put(StringDecoder.decodeString(new byte[0], 210), payConfig.getOrderNumber());
        hashMap.put(StringDecoder.decodeString(new byte[0], 254), payConfig.getPayType());
        hashMap.put(StringDecrypter.decryptString(new byte[0], 182), payConfig.getTitle());
        hashMap.put(StringDecoder.decodeString(new byte[0], 86), payConfig.getRemark());
        HashMap extras = payConfig.getExtras();
        // Extras are copied after the six fixed fields, so an extra whose key matches a fixed key
        // replaces that field's value. Null or empty extras add nothing.
        if (extras != null && !extras.isEmpty()) {
            for (String key : (Set<String>) extras.keySet()) {
                hashMap.put(key, extras.get(key));
            }
        }
        // Temp info is read only after orderPay returns, so the event sees whatever state that
        // call leaves.
        PayManager2.getInstance().orderPay(hashMap);
        HashMap orderTempInfo = PayManager2.getInstance().getOrderTempInfo();
        // With null or empty temp info no event is sent, but the order above has still been
        // submitted.
        if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
            HashMap hashMap2 = new HashMap();
            // The event map starts with the device tracking id and channel, then copies selected
            // temp info values across under different keys.
            String value = DeviceInfoHelper.getTrackingId();
            hashMap2.put(StringDecoder.decodeString(new byte[0], 222), value);
            value = DeviceInfoHelper.getTrackingChannel();
            hashMap2.put(StringDecrypter.decryptString(new byte[0], 103), value);
            Object obj = orderTempInfo.get(StringDecoder.decodeString(new byte[0], 233));
            hashMap2.put(StringDecoder.decodeString(new byte[0], 62), obj);
            obj = orderTempInfo.get(StringDecrypter.decryptString(new byte[0], 44));
            hashMap2.put(StringDecoder.decodeString(new byte[0], 208), obj);
            obj = orderTempInfo.get(StringDecrypter.decryptString(new byte[0], 101));
            hashMap2.put(StringDecoder.decodeString(new byte[0], 222), obj);
            obj = orderTempInfo.get(StringDecrypter.decryptString(new byte[0], 244));
            hashMap2.put(StringDecoder.decodeString(new byte[0], 110), obj);
            obj = orderTempInfo.get(StringDecoder.decodeString(new byte[0], 224));
            hashMap2.put(StringDecoder.decodeString(new byte[0], 83), obj);
            value = String.valueOf(payType);
            hashMap2.put(StringDecoder.decodeString(new byte[0], 130), value);
            // This temp info value is read as a JSON string. Its parsed entries are merged last,
            // so they overwrite any earlier key of the same name. A parse failure is only logged,
            // and the event still goes out without those entries.
            String str2 = (String) orderTempInfo.get(StringDecrypter.decryptString(new byte[0], 206));
            if (str2 != null && str2.length() > 0) {
                try {
                    hashMap2.putAll(PrefsStore.parseJsonMap(str2));
                } catch (Exception e) {
                    value = StringDecrypter.decryptString(new byte[0], 173) + e.toString();
                    Logger.logDebugMessage(StringDecoder.decodeString(new byte[0], 32), value);
                }
            }
            // The event uses the SDK-wide context from SdkManager, not an Activity, so it does not
            // depend on the caller's screen.
            AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecrypter.decryptString(new byte[0], 219), hashMap2);
        }
    }

    @Override
    public String getFeeInfoFileName() {
        return StringDecrypter.decryptString(new byte[0], 100);
    }

    @Override
    public int getPayType() {
        return PAY_TYPE_ID;
    }

    @Override
    public int getPayAttribute() {
        return PAY_ATTRIBUTE;
    }

    /**
     * Idempotent: once inited it returns true at once. A failed fee info load returns false before
     * the active PayManager is told anything. Notification comes before onInitFinish, so the
     * manager hears of this agent first.
     */
    @Override
    public boolean init(Context context) {
        if (isInited()) {
            return true;
        }
        if (!initFeeInfo(context)) {
            return false;
        }
        PayManager.getActivePayManager().notifyAgentInited(this);
        onInitFinish();
        return true;
    }

    /**
     * There are three outcomes. If both agents bind, the dialog is shown and the result arrives
     * later through its buttons or the agents' listeners. If exactly one binds, the order goes
     * straight to NativeBridge with that agent's type. If not inited, or if neither binds, the
     * result is error -2 via onPayFinish.
     */
    @Override
    public void pay(Activity activity, final PayConfig payConfig) {
        if (isInited()) {
            // Both bind calls always run before the decision below. An agent that is ready still
            // gets its dismiss listener and button wiring even when the dialog is never shown.
            final MessageDialog createPayDialog = createPayDialog(payConfig);
            boolean bindPayMethodEleven = bindPayMethodEleven(createPayDialog, payConfig);
            boolean bindPayMethodTen = bindPayMethodTen(createPayDialog, payConfig);
            StringBuilder stringBuilder = new StringBuilder();
            // Debug log recording whether each of the two binds succeeded.
            stringBuilder = stringBuilder.append(StringDecoder.decodeString(new byte[0], 108)).append(bindPayMethodEleven);
            stringBuilder = stringBuilder.append(StringDecrypter.decryptString(new byte[0], 65)).append(bindPayMethodTen);
            Logger.logDebugMessage(StringDecrypter.decryptString(new byte[0], 49), stringBuilder.toString());
            // Only this branch shows the dialog. It returns without calling onPayFinish, leaving
            // completion to the dialog and agent listeners.
            if (bindPayMethodEleven && bindPayMethodTen) {
                createPayDialog.show();
                // The show event is sent only for non-empty temp info. Both paths then return, so
                // neither reaches the -2 failure below.
                HashMap orderTempInfo = PayManager2.getInstance().getOrderTempInfo();
                if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                    HashMap hashMap = new HashMap();
                    String value = DeviceInfoHelper.getTrackingId();
                    hashMap.put(StringDecrypter.decryptString(new byte[0], 20), value);
                    value = DeviceInfoHelper.getTrackingChannel();
                    hashMap.put(StringDecrypter.decryptString(new byte[0], 92), value);
                    Object obj = orderTempInfo.get(StringDecoder.decodeString(new byte[0], 249));
                    hashMap.put(StringDecrypter.decryptString(new byte[0], 142), obj);
                    obj = orderTempInfo.get(StringDecrypter.decryptString(new byte[0], 12));
                    hashMap.put(StringDecrypter.decryptString(new byte[0], 155), obj);
                    obj = orderTempInfo.get(StringDecrypter.decryptString(new byte[0], 37));
                    hashMap.put(StringDecoder.decodeString(new byte[0], 48), obj);
                    obj = orderTempInfo.get(StringDecoder.decodeString(new byte[0], 93));
                    hashMap.put(StringDecrypter.decryptString(new byte[0], 56), obj);
                    obj = orderTempInfo.get(StringDecrypter.decryptString(new byte[0], 110));
                    hashMap.put(StringDecrypter.decryptString(new byte[0], 10), obj);
                    // Same JSON merge rule as in reportPayEvent: parsed entries win over earlier
                    // keys, and a parse failure is logged and skipped.
                    value = (String) orderTempInfo.get(StringDecoder.decodeString(new byte[0], 42));
                    if (value != null && value.length() > 0) {
                        try {
                            hashMap.putAll(PrefsStore.parseJsonMap(value));
                        } catch (Exception e) {
                            value = StringDecrypter.decryptString(new byte[0], 187) + e.toString();
                            Logger.logDebugMessage(StringDecoder.decodeString(new byte[0], 46), value);
                        }
                    }
                    AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecrypter.decryptString(new byte[0], 5), hashMap);
                    return;
                }
                return;
            } else if (!bindPayMethodEleven && !bindPayMethodTen) {
                // Neither agent is available: the failure below is reported.
            } else {
                // Only one of the two agents is available: hand the order over directly.
                int payType;
                // Agent 11 is checked first. For example, with 11 ready and 10 absent, the first
                // bind returns true and the second false, so payType is 11 and the JSON carries
                // 11.
                if (bindPayMethodEleven) {
                    payType = 11;
                } else {
                    payType = 10;
                }
                NativeBridge.submitPayJson(buildPayJson(payConfig, payType));
                return;
            }
        }
        // Reached when the channel is not inited, or when neither agent bound because that branch
        // only falls through to here.
        payConfig.setErrorCode(-2);
        onPayFinish(payConfig);
    }

    /**
     * Builds a non-cancelable dialog from the SDK context, status and order number. Close views
     * are found by runtime resource lookup using the package name from DeviceInfoHelper. If the
     * first lookup yields a view, its click is handled inline; otherwise two other views, if
     * present, both route to finishDialogPay.
     */
    public final MessageDialog createPayDialog(final PayConfig payConfig) {
        final MessageDialog messageDialog = new MessageDialog(SdkManager.getInstance().getContext(), payConfig.getStatus(), payConfig.getOrderNumber());
        messageDialog.setCancelable(false);
        messageDialog.setTitle(StringDecrypter.decryptString(new byte[0], 185));
        // With no window the method returns null before any listener or progress is set.
        if (messageDialog.getWindow() == null) {
            return null;
        }
        Window dialog = messageDialog.getWindow();
        Resources resources = SdkManager.getInstance().getContext().getResources();
        // The id is resolved by name at runtime through getIdentifier rather than a compiled
        // constant, so the view must exist in the package DeviceInfoHelper names.
        ImageView imageView2 = (ImageView) dialog.findViewById(resources.getIdentifier(StringDecrypter.decryptString(new byte[0], 110), StringDecoder.decodeString(new byte[0], 235), DeviceInfoHelper.getPackageName()));
        if (imageView2 != null) {
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap orderTempInfo = PayManager2.getInstance().getOrderTempInfo();
                    // Sends the close event only when temp info is non-empty, with the same JSON
                    // merge rule as elsewhere. The error code and finish below run either way.
                    if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                        HashMap hashMap = new HashMap();
                        String value = DeviceInfoHelper.getTrackingId();
                        hashMap.put(StringDecrypter.decryptString(new byte[0], 223), value);
                        value = DeviceInfoHelper.getTrackingChannel();
                        hashMap.put(StringDecoder.decodeString(new byte[0], 104), value);
                        Object obj = orderTempInfo.get(StringDecrypter.decryptString(new byte[0], 210));
                        hashMap.put(StringDecrypter.decryptString(new byte[0], 96), obj);
                        obj = orderTempInfo.get(StringDecoder.decodeString(new byte[0], 48));
                        hashMap.put(StringDecrypter.decryptString(new byte[0], 162), obj);
                        obj = orderTempInfo.get(StringDecoder.decodeString(new byte[0], 172));
                        hashMap.put(StringDecrypter.decryptString(new byte[0], 83), obj);
                        obj = orderTempInfo.get(StringDecrypter.decryptString(new byte[0], 72));
                        hashMap.put(StringDecoder.decodeString(new byte[0], 82), obj);
                        obj = orderTempInfo.get(StringDecrypter.decryptString(new byte[0], 44));
                        hashMap.put(StringDecrypter.decryptString(new byte[0], 54), obj);
                        obj = orderTempInfo.get(StringDecoder.decodeString(new byte[0], 215));
                        hashMap.put(StringDecoder.decodeString(new byte[0], 182), obj);
                        value = (String) orderTempInfo.get(StringDecrypter.decryptString(new byte[0], 153));
                        if (value != null && value.length() > 0) {
                            try {
                                hashMap.putAll(PrefsStore.parseJsonMap(value));
                            } catch (Exception e) {
                                value = StringDecoder.decodeString(new byte[0], 173) + e.toString();
                                Logger.logDebugMessage(StringDecoder.decodeString(new byte[0], 133), value);
                            }
                        }
                        AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decodeString(new byte[0], 189), hashMap);
                    }
                    // Error code 2, the same value finishDialogPay sets, so both close routes
                    // report the same result to listeners.
                    payConfig.setErrorCode(PayChannel.PAY_ATTRIBUTE);
                    // onPayFinish runs before dismiss, so listeners are told the result while the
                    // dialog is still up.
                    PayChannel.this.onPayFinish(payConfig);
                    messageDialog.dismiss();
                }
            });
        } else {
            // Fallback when the first view is absent: two other views are looked up, and each may
            // independently be null.
            Window dialog2 = messageDialog.getWindow();
            resources = SdkManager.getInstance().getContext().getResources();
            ImageView imageView3 = (ImageView) dialog2.findViewById(resources.getIdentifier(StringDecoder.decodeString(new byte[0], 52), StringDecoder.decodeString(new byte[0], 75), DeviceInfoHelper.getPackageName()));
            dialog = messageDialog.getWindow();
            resources = SdkManager.getInstance().getContext().getResources();
            imageView2 = (ImageView) dialog.findViewById(resources.getIdentifier(StringDecoder.decodeString(new byte[0], 103), StringDecoder.decodeString(new byte[0], 116), DeviceInfoHelper.getPackageName()));
            Logger.logDebug(StringDecoder.decodeString(new byte[0], 191), StringDecrypter.decryptString(new byte[0], 185));
            // Either view, when present, ends the dialog through finishDialogPay exactly as the
            // other does.
            if (imageView3 != null) {
                imageView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PayChannel.handleDialogPay(PayChannel.this, payConfig, messageDialog);
                    }
                });
            }
            if (imageView2 != null) {
                imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PayChannel.handleDialogPay(PayChannel.this, payConfig, messageDialog);
                    }
                });
            }
        }
        // Progress from getRate is applied on both branches; only the null-window return skips it.
        messageDialog.setProgress(payConfig.getRate());
        return messageDialog;
    }

    /**
     * Close path shared by the fallback views. It sends an event when temp info is non-empty, then
     * reports error code 2, then dismisses, the same order the inline handler in createPayDialog
     * uses.
     */
    public final void finishDialogPay(PayConfig payConfig, MessageDialog messageDialog) {
        Logger.logDebug(StringDecrypter.decryptString(new byte[0], 190), StringDecrypter.decryptString(new byte[0], 248));
        HashMap orderTempInfo = PayManager2.getInstance().getOrderTempInfo();
        if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
            HashMap hashMap = new HashMap();
            String value = DeviceInfoHelper.getTrackingId();
            hashMap.put(StringDecrypter.decryptString(new byte[0], 145), value);
            value = DeviceInfoHelper.getTrackingChannel();
            hashMap.put(StringDecrypter.decryptString(new byte[0], 120), value);
            Object obj = orderTempInfo.get(StringDecoder.decodeString(new byte[0], 104));
            hashMap.put(StringDecrypter.decryptString(new byte[0], 232), obj);
            obj = orderTempInfo.get(StringDecoder.decodeString(new byte[0], 95));
            hashMap.put(StringDecrypter.decryptString(new byte[0], 10), obj);
            obj = orderTempInfo.get(StringDecoder.decodeString(new byte[0], 170));
            hashMap.put(StringDecrypter.decryptString(new byte[0], 93), obj);
            obj = orderTempInfo.get(StringDecoder.decodeString(new byte[0], 168));
            hashMap.put(StringDecrypter.decryptString(new byte[0], 119), obj);
            obj = orderTempInfo.get(StringDecoder.decodeString(new byte[0], 190));
            hashMap.put(StringDecrypter.decryptString(new byte[0], 166), obj);
            obj = orderTempInfo.get(StringDecoder.decodeString(new byte[0], 92));
            hashMap.put(StringDecrypter.decryptString(new byte[0], 69), obj);
            value = (String) orderTempInfo.get(StringDecoder.decodeString(new byte[0], 35));
            if (value != null && value.length() > 0) {
                try {
                    hashMap.putAll(PrefsStore.parseJsonMap(value));
                } catch (Exception e) {
                    value = StringDecoder.decodeString(new byte[0], 79) + e.toString();
                    Logger.logDebugMessage(StringDecoder.decodeString(new byte[0], 243), value);
                }
            }
            AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decodeString(new byte[0], 125), hashMap);
        }
        // A literal 2, equal to PAY_ATTRIBUTE, so this result matches the inline close handler's.
        payConfig.setErrorCode(2);
        onPayFinish(payConfig);
        messageDialog.dismiss();
    }

    /**
     * Binds agent type 10 to the dialog's secondary button. When the agent is missing or not
     * inited it returns false without touching the agent or the dialog. Otherwise the agent's
     * finish listener is replaced, not added to, by one that only dismisses this dialog.
     */
    public final boolean bindPayMethodTen(final MessageDialog messageDialog, PayConfig payConfig) {
        BasePay findPayAgent = PayManager.getActivePayManager().findPayAgent(10);
        if (findPayAgent == null) {
            return false;
        }
        if (findPayAgent.isInited()) {
            findPayAgent.setOnBasePayFinish(new OnPayFinishListener() {
                @Override
                public void onPayFinish(PayConfig payConfig) {
                    // The null check matters because pay passes the result of createPayDialog,
                    // which can be null.
                    if (messageDialog != null) {
                        messageDialog.dismiss();
                    }
                }
            });
            // A second PayConfig is built from the map form of the order and retagged with mode 2
            // and type 10. The button then sends that one, not the caller's config.
            HashMap<String, String> map = PayConfig.toMap(payConfig);
            final PayConfig payConfig2 = new PayConfig(map);
            payConfig2.setMode(PAY_ATTRIBUTE);
            payConfig2.setPayType(10);
            messageDialog.setSecondaryListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This button only submits the order through reportPayEvent. It neither
                    // dismisses the dialog nor finishes the pay; the agent's listener above does
                    // the dismissal.
                    PayChannel.trackPayEvent(payConfig2, 10);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Mirror of bindPayMethodTen for agent type 11: the same null and not-inited rules apply, the
     * order is retagged to type 11, and it is wired to the primary button instead of the
     * secondary.
     */
    public final boolean bindPayMethodEleven(final MessageDialog messageDialog, PayConfig payConfig) {
        BasePay findPayAgent = PayManager.getActivePayManager().findPayAgent(11);
        if (findPayAgent == null) {
            return false;
        }
        if (findPayAgent.isInited()) {
            findPayAgent.setOnBasePayFinish(new OnPayFinishListener() {
                @Override
                public void onPayFinish(PayConfig payConfig) {
                    if (messageDialog != null) {
                        messageDialog.dismiss();
                    }
                }
            });
            // Same map-based rebuild as the type 10 bind, so each button sends its own order
            // tagged with its own type.
            HashMap<String, String> map = PayConfig.toMap(payConfig);
            final PayConfig payConfig2 = new PayConfig(map);
            payConfig2.setMode(PAY_ATTRIBUTE);
            payConfig2.setPayType(11);
            messageDialog.setPrimaryListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayChannel.trackPayEvent(payConfig2, 11);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Builds the JSON handed to NativeBridge when only one agent is ready. It takes the pay type
     * from the argument rather than from payConfig, and adds the pay URL, which reportPayEvent
     * does not send.
     */
    public final String buildPayJson(PayConfig payConfig, int payType) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecoder.decodeString(new byte[0], 76), payConfig.getMerchantId());
            jSONObject.put(StringDecoder.decodeString(new byte[0], 79), payConfig.getStatus());
            jSONObject.put(StringDecoder.decodeString(new byte[0], 23), payConfig.getOrderNumber());
            jSONObject.put(StringDecoder.decodeString(new byte[0], 219), payType);
            jSONObject.put(StringDecoder.decodeString(new byte[0], 35), payConfig.getPayUrl());
            jSONObject.put(StringDecrypter.decryptString(new byte[0], 107), payConfig.getTitle());
            jSONObject.put(StringDecoder.decodeString(new byte[0], 232), payConfig.getRemark());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }
}
