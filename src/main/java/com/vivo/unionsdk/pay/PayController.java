/*
 * Builds a payment web page address from a VivoPayInfo, the stored order info and the sandbox
 * flag, opens it through AccountSessionManager, and later hands the outcome to the caller's
 * VivoPayCallback. One process-wide instance holds the state of the current payment: the callback,
 * pay info, page address, recorded result and a resume counter. The expected order is to set the
 * order info, then call startPay or startPayForType, then optionally resumePay and setPayResult,
 * and finally finishPay. finishPay fires the callback and clears the per-payment state.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.report.AdReportRequest;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.cookie.CookieUtils;
import com.vivo.unionsdk.session.AccountSessionManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class PayController {
    /**
     * Created lazily in getInstance under the class lock, so every caller shares one payment
     * state.
     */
    private static PayController instance;

    private VivoPayCallback callback;
    /**
     * True from the moment a pay page is opened until reset runs; exposed through isPaying.
     */
    private boolean paying;

    /**
     * Filled by setPayResult; if it is still null when finishPay runs, a result with code -1 is
     * built instead.
     */
    private OrderResultInfo orderResult;
    /**
     * Kept so resumePay can reopen exactly the page that the last start call built.
     */
    private String payUrl;
    private int pendingResumes;
    private VivoPayInfo payInfo;

    /**
     * Not cleared by reset, only by release or replacement, so one stored order info feeds every
     * later payment.
     */
    private OrderInfo orderInfo;

    /**
     * Selects one of two values for a single request parameter in both start methods; neither
     * reset nor release touches it.
     */
    private boolean sandboxMode;

    public static synchronized PayController getInstance() {
        if (instance == null) {
            instance = new PayController();
        }
        return instance;
    }

    /**
     * Clears only per-payment fields; callback, orderInfo and sandboxMode keep their values.
     */
    private void reset() {
        paying = false;
        orderResult = null;
        this.payUrl = null;
        this.payInfo = null;
        this.pendingResumes = 0;
    }

    public boolean isPaying() {
        return paying;
    }

    /**
     * Unlike reset, this also drops orderInfo, so later payments get no order fields until it is
     * set again.
     */
    public void release() {
        reset();
        this.orderInfo = null;
    }

    private void reportStart(Context ctx) {
        StatReporter.reportEvent(ctx, StringDecoder.decode(new byte[]{}, 149),
                new String[]{StringDecoder.decode(new byte[]{}, 73)});
    }

    /**
     * Replaces any earlier order info with whatever CookieUtils parses from the token.
     */
    public void parseOrderInfo(String token) {
        OrderInfo orderInfo = CookieUtils.parseLoginInfo(token);
        this.orderInfo = orderInfo;
    }

    public void setOrderInfo(AdReportRequest adReport) {
        // A null request leaves both the previous order info and the session login result
        // untouched.
        if (adReport == null) return;
        this.orderInfo = new OrderInfo(adReport.getAppId(), adReport.getAppId(), adReport.getRegion());
        AccountSessionManager.getInstance().setLoginResult(adReport);
    }

    /**
     * Resets first, so starting while another payment is pending discards that payment's recorded
     * result and resume count and replaces its callback; payInfo must be non-null because it is
     * read at once.
     */
    public void startPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        reset();
        this.callback = callback;
        this.payInfo = payInfo;

        StatReporter.reportPayStart(activity, payInfo);

        // Fixed parameters are layered onto the pay info's own map, and a later put overwrites any
        // earlier value under the same key.
        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecoder.decode(new byte[]{}, 160), StringDecrypter.decode(new byte[]{}, 159));
        
        String price = payInfo.getOrderAmount();
        params.put(StringDecrypter.decode(new byte[]{}, 191), price);
        String productName = payInfo.getProductDesc();
        params.put(StringDecoder.decode(new byte[]{}, 184), productName);
        params.put(StringDecrypter.decode(new byte[]{}, 60), StringDecrypter.decode(new byte[]{}, 189));
        // Exactly one of two key/value pairs is added, depending on whether the caller supplied a
        // transaction number.
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(StringDecrypter.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 143));
        } else {
            params.put(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 191));
        }

        // Adds nothing if no order info has been set.
        appendOrderInfo(params);

        String version = Helpers.formatPackageVersion(activity);
        params.put(StringDecoder.decode(new byte[]{}, 38), version);
        params.put(StringDecrypter.decode(new byte[]{}, 96), StringDecrypter.decode(new byte[]{}, 113));
        params.put(StringDecoder.decode(new byte[]{}, 209),
                sandboxMode ? StringDecoder.decode(new byte[]{}, 91) : StringDecoder.decode(new byte[]{}, 125));

        Map<String, String> extraParams = payInfo.getExtraMap();
        // The signature is copied into the request only when the caller's extra map contains this
        // key.
        if (extraParams != null && extraParams.containsKey(StringDecrypter.decode(new byte[]{}, 120))) {
            String sign = extraParams.get(StringDecoder.decode(new byte[]{}, 230));
            params.put(StringDecoder.decode(new byte[]{}, 69), sign);
        }

        String url = StringDecoder.decode(new byte[]{}, 5);
        url = UrlHelpers.appendParams(url, params);
        this.payUrl = url;

        // Set just before the page opens, so isPaying is already true while the page is showing.
        paying = true;
        AccountSessionManager.getInstance().openWebUrl(activity, url, 1);
        reportStart(activity.getApplicationContext());
    }

    /**
     * Copies three fields from the stored order info into the request, overwriting same-named
     * entries.
     */
    private void appendOrderInfo(Map<String, String> params) {
        if (params == null || this.orderInfo == null) return;

        OrderInfo orderInfo = this.orderInfo;
        String orderNo = orderInfo.getCpOrderNo();
        params.put(StringDecoder.decode(new byte[]{}, 214), orderNo);

        String pkgName = orderInfo.getAppId();
        params.put(StringDecoder.decode(new byte[]{}, 57), pkgName);

        String region = orderInfo.getRegion();
        params.put(StringDecrypter.decode(new byte[]{}, 77), region);
    }

    /**
     * Same flow as startPay, with three differences: the type goes in as its decimal string (type
     * 2 becomes "2"), the base address differs and the extra-map signature step is skipped.
     */
    public void startPayForType(Activity activity, VivoPayInfo payInfo,
                                VivoPayCallback callback, final int type) {
        reset();
        this.callback = callback;
        this.payInfo = payInfo;

        StatReporter.reportPayStart(activity, payInfo);

        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecrypter.decode(new byte[]{}, 21), StringDecrypter.decode(new byte[]{}, 13));
        String iapTypeVal = String.valueOf(type);
        params.put(StringDecoder.decode(new byte[]{}, 79), iapTypeVal);
        String price = payInfo.getOrderAmount();
        params.put(StringDecrypter.decode(new byte[]{}, 88), price);
        String productName = payInfo.getProductDesc();
        params.put(StringDecoder.decode(new byte[]{}, 92), productName);
        params.put(StringDecrypter.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 94));
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(StringDecrypter.decode(new byte[]{}, 90),
                    StringDecrypter.decode(new byte[]{}, 2));
        } else {
            params.put(StringDecrypter.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 226));
        }

        appendOrderInfo(params);

        String version = Helpers.formatPackageVersion(activity);
        params.put(StringDecrypter.decode(new byte[]{}, 118), version);
        params.put(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 112));
        params.put(StringDecoder.decode(new byte[]{}, 130),
                sandboxMode ? StringDecrypter.decode(new byte[]{}, 2) : StringDecoder.decode(new byte[]{}, 185));

        String url = StringDecoder.decode(new byte[]{}, 89);
        url = UrlHelpers.appendParams(url, params);
        this.payUrl = url;

        paying = true;
        AccountSessionManager.getInstance().openWebUrl(activity, url, 1);
        reportStart(activity.getApplicationContext());
    }

    public void resumePay(Activity activity) {
        // Does nothing unless a payment has been started and not yet finished.
        if (TextUtils.isEmpty(this.payUrl) || this.payInfo == null) return;

        // For example, two resumes make the next two finishPay calls return early, and the third
        // call delivers the result.
        pendingResumes++;
        AccountSessionManager.getInstance().openWebUrl(activity, this.payUrl, 1);
    }

    public void setPayResult(int code, String cpOrder, String order) {
        // Ignored when no payment is in progress; it only records the result, and a second call
        // overwrites the first.
        if (payInfo == null || this.callback == null) return;

        String msg = StringDecrypter.decode(new byte[]{}, 38) + code
                + StringDecoder.decode(new byte[]{}, 218) + cpOrder
                + StringDecoder.decode(new byte[]{}, 237) + order;
        LOG.d(StringDecrypter.decode(new byte[]{}, 212), msg);

        orderResult = new OrderResultInfo.Builder()
                .transNo(order)
                .cpOrderNumber(cpOrder)
                .productPrice(payInfo.getOrderAmount())
                .resultCode(code)
                .build();
    }

    public void finishPay(Context ctx) {
        // each reopened pay page consumes one finish call before the result is delivered
        if(pendingResumes > 0) {
            pendingResumes--;
            return;
        }

        // With no recorded result, the callback gets code -1 and the transaction, order number and
        // amount from the original pay info.
        if (orderResult == null)
            orderResult = new OrderResultInfo.Builder()
                    .transNo(payInfo.getTransNo())
                    .cpOrderNumber(payInfo.getCpOrderNo())
                    .productPrice(payInfo.getOrderAmount())
                    .resultCode(-1)
                    .build();
        // The code is passed both as the first argument and inside the result object.
        callback.onVivoPayResult(orderResult.getResultCode(), orderResult);

        reportResult(ctx, orderResult.getResultCode(), payInfo.getTransNo());
        String msg = StringDecrypter.decode(new byte[]{}, 63) + orderResult.getResultCode()
                + StringDecrypter.decode(new byte[]{}, 16) + orderResult.getTransNo();
        LOG.d(StringDecoder.decode(new byte[]{}, 9), msg);

        // Runs after the callback and the report, so both still see the payment's data.
        reset();
    }

    private void reportResult(Context ctx, int result, String transNo) {
        StatReporter.reportEvent(ctx, StringDecoder.decode(new byte[]{}, 189),
                new String[]{StringDecrypter.decode(new byte[]{}, 137),
                        String.valueOf(result),
                        transNo});
    }

    /** Nothing in the tree reads whether a miss-order handler is registered, so it is not kept. */
    public void setMissOrderHandlerRegistered(boolean registered) {
    }

    /**
     * Persists across payments; it is read by each later start call.
     */
    public void setSandboxMode(boolean sandboxMode) {
        this.sandboxMode = sandboxMode;
    }
}
