/*
 * Tracks orders whose payment result the app may have missed and reconciles them with the server.
 * reportOrderStatus posts device and account parameters to ORDER_STATUS_URL, and its parser passes
 * the returned JSON array to handleMissOrders. handleMissOrders turns that array into
 * OrderResultInfo objects, records a stat event, replaces pendingOrderIds and hands the results to
 * the MissOrderEventHandler. hasAnyPendingOrder later checks IDs against that pending list.
 * reportOrders, sendCompleteOrders and queryOrders pass order IDs to the server, either over HTTP
 * or as commands through the CommandClient singleton.
 */
package com.vivo.sdkplugin.missorder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.sdkplugin.report.AdReportRequest;
import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.session.AccountSessionManager;
import com.vivo.unionsdk.request.DataLoadCallback;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.request.ResponseData;
import com.vivo.unionsdk.report.DeviceInfoReporter;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.cookie.CookieUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissOrderManager {
    /**
     * Only updatePendingOrders changes this list, always replacing its contents;
     * hasAnyPendingOrder reads it.
     */
    private final List<String> pendingOrderIds = new ArrayList();
    private MissOrderEventHandler handler;
    private Context context;

    public MissOrderManager(Context context, MissOrderEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Joins at most the first 100 IDs, skipping null or empty entries and putting the separator
     * only between kept ones. For example, ["a", "", "b"] gives "a", the separator, then "b". A
     * null or empty list returns null, while a list holding only empty strings returns "", which
     * callers also treat as nothing to send.
     */
    private String joinOrderIds(List<String> orderIds) {
        if (orderIds != null && !orderIds.isEmpty()) {
            // With 150 IDs, only indices 0 to 99 are looked at, and the other 50 are dropped
            // without notice.
            int size = Math.min(orderIds.size(), 100);
            StringBuffer orders = new StringBuffer();

            for(int i = 0; i < size; ++i) {
                if (!TextUtils.isEmpty(orderIds.get(i))) {
                    // The separator is added only once something has been appended, so empty
                    // entries at the front never produce a leading separator.
                    if (orders.length() > 0) {
                        orders.append(StringDecoder.decode(new byte[]{}, 61));
                    }

                    orders.append(orderIds.get(i));
                }
            }

            return orders.toString();
        } else {
            return null;
        }
    }

    /**
     * Returns true when at least one ID appears in both lists. It returns false when either list
     * is null or empty, and also when the comparison throws, which is logged.
     */
    public boolean hasAnyPendingOrder(List<String> missingOrderIds) {
        if (this.pendingOrderIds.size() != 0 && missingOrderIds != null && missingOrderIds.size() != 0) {
            try {
                return !Collections.disjoint(missingOrderIds, this.pendingOrderIds);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 102), e);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Sends a complete-order command for up to 100 IDs, tagged with this app's package name. A
     * null, empty or all-blank list sends nothing.
     */
    public void sendCompleteOrders(List<String> transNos) {
        String orders = this.joinOrderIds(transNos);
        if (!TextUtils.isEmpty(orders)) {
            SendCompleteOrderCommand command = new SendCompleteOrderCommand();
            command.setParams(orders);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
        }

    }

    /**
     * A null argument leaves the pending list as it was, whereas an empty list clears it. Clearing
     * before addAll replaces the old IDs instead of adding to them.
     */
    public void updatePendingOrders(List<String> orders) {
        if (orders != null) {
            try {
                this.pendingOrderIds.clear();
                this.pendingOrderIds.addAll(orders);
            } catch (Exception e) {
                LOG.e(StringDecrypter.decryptString(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 247), e);
            }

        }
    }

    /**
     * Posts the joined missing IDs together with device and account identifiers. Its parser
     * returns an empty ResponseData, and both callbacks only log, so the result never reaches the
     * caller.
     */
    public void reportOrders(List<String> missingOrderIds, String packageName) {
        String orderNumbers = this.joinOrderIds(missingOrderIds);
        if (!TextUtils.isEmpty(orderNumbers)) {
            HashMap<String, String> paramsMap = new HashMap();
            DeviceInfoReporter.fillIdentifiers(paramsMap, this.context);
            String version = Helpers.formatPackageVersion(this.context);
            paramsMap.put(StringDecoder.decode(new byte[]{}, 66), version);
            paramsMap.put(StringDecrypter.decryptString(new byte[]{}, 153), StringDecrypter.decryptString(new byte[]{}, 210));
            String pkgName = this.context.getPackageName();
            paramsMap.put(StringDecoder.decode(new byte[]{}, 8), pkgName);
            // The IMEI is read only below API level 29; on newer devices that parameter is left
            // out.
            if (Build.VERSION.SDK_INT < 29) {
                String imei = SystemUtils.getImei(this.context);
                paramsMap.put(StringDecoder.decode(new byte[]{}, 175), imei);
            }

            String brand = SystemUtils.getProductName();
            paramsMap.put(StringDecoder.decode(new byte[]{}, 140), brand);
            paramsMap.put(StringDecoder.decode(new byte[]{}, 223), orderNumbers);
            // Here the account comes from cookie data, while reportOrderStatus reads it from the
            // login session instead.
            AdReportRequest accountInfo = CookieUtils.parseOrderInfo(ResourceStrings.COOKIE_KEY);
            if (accountInfo != null) {
                String openId = accountInfo.getPreferredId();
                paramsMap.put(StringDecoder.decode(new byte[]{}, 139), openId);
            }

            // The caller's packageName goes under its own key, apart from the context's package
            // name set above.
            paramsMap.put(StringDecoder.decode(new byte[]{}, 158), packageName);
            // The request is asynchronous, so this method returns before the load succeeds or
            // fails.
            DataLoader.load(ResourceStrings.REPORT_ORDERS_URL, paramsMap, new DataLoadCallback() {
                @Override
                public void onDataLoadFailed(LoadError error) {
                    LOG.d(StringDecrypter.decryptString(new byte[]{}, 59), StringDecrypter.decryptString(new byte[]{}, 223));
                }

                @Override
                public void onDataLoadSucceeded(ResponseData responseData) {
                    LOG.d(StringDecrypter.decryptString(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 153));
                }
            }, new DataParser() {
                @Override
                public ResponseData parseData(JSONObject json) {
                    ResponseData data = new ResponseData();
                    return data;
                }
            });
        }

    }

    public void queryOrders() {
        QueryOrderCommand command = new QueryOrderCommand();
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
    }

    /**
     * Builds the same kind of device parameters as reportOrders, but reads the account from
     * AccountSessionManager and attaches the caller's data string. The response is what drives
     * handleMissOrders.
     */
    public void reportOrderStatus(String type, String data) {
        HashMap<String, String> paramsMap = new HashMap();
        DeviceInfoReporter.fillIdentifiers(paramsMap, this.context);
        String version = Helpers.formatPackageVersion(this.context);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 130), version);
        paramsMap.put(StringDecrypter.decryptString(new byte[]{}, 132), StringDecrypter.decryptString(new byte[]{}, 53));
        String pkgName = this.context.getPackageName();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 212), pkgName);
        if (Build.VERSION.SDK_INT < 29) {
            String imei = SystemUtils.getImei(this.context);
            paramsMap.put(StringDecrypter.decryptString(new byte[]{}, 89), imei);
        }

        String brand = SystemUtils.getProductName();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 215), brand);
        AdReportRequest accountInfo = AccountSessionManager.getInstance().getLoginResult();
        if (accountInfo != null) {
            String openId = accountInfo.getPreferredId();
            paramsMap.put(StringDecrypter.decryptString(new byte[]{}, 243), openId);
        }

        paramsMap.put(StringDecrypter.decryptString(new byte[]{}, 129), data);
        DataLoader.load(ResourceStrings.ORDER_STATUS_URL, paramsMap, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.d(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 202));
            }

            @Override
            public void onDataLoadSucceeded(ResponseData responseData) {
                LOG.d(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 225));
            }
        }, new DataParser() {
            // Passes the response array, as a string, into handleMissOrders and returns null on
            // both branches. The success callback therefore gets no parsed data and only logs.
            @Override
            public ResponseData parseData(JSONObject json) throws JSONException {
                JSONArray array = json.getJSONArray(StringDecrypter.decryptString(new byte[]{}, 250));
                if (array == null) {
                    LOG.e(StringDecrypter.decryptString(new byte[]{}, 136), StringDecrypter.decryptString(new byte[]{}, 130));
                    return null;
                } else {
                    MissOrderManager.this.handleMissOrders(array.toString());
                    return null;
                }
            }
        });
    }

    /**
     * Does nothing unless the string is non-empty and a handler is set. Each array element needs
     * all three string keys, because a missing key throws JSONException. That exception stops the
     * whole batch before the stat event, the pending update or the handler call, and is only
     * logged.
     */
    public void handleMissOrders(String orders) {
        if (!TextUtils.isEmpty(orders) && this.handler != null) {
            try {
                List<OrderResultInfo> orderResults = new ArrayList();
                List<String> orderTransNos = new ArrayList();
                JSONArray array = new JSONArray(orders);
                StringBuilder builder = new StringBuilder();

                for(int i = 0; i < array.length(); ++i) {
                    JSONObject object = (JSONObject)array.get(i);
                    OrderResultInfo result = (new OrderResultInfo.Builder()).cpOrderNumber(object.getString(StringDecoder.decode(new byte[]{}, 131))).transNo(object.getString(StringDecoder.decode(new byte[]{}, 97))).build();
                    orderResults.add(result);
                    orderTransNos.add(result.getTransNo());
                    // Gathers a third field from each order, joined by a separator that is skipped
                    // after the last element. For example, two orders give "x", the separator,
                    // then "y".
                    builder.append(object.getString(StringDecoder.decode(new byte[]{}, 79)));
                    if (i < array.length() - 1) {
                        builder.append(StringDecoder.decode(new byte[]{}, 29));
                    }
                }

                // An empty array returns here, so no event is reported, the old pending list stays
                // and the handler is not called.
                if (orderResults.isEmpty()) {
                    return;
                }

                StatReporter.reportEvent(this.context, StringDecrypter.decryptString(new byte[]{}, 81), new String[]{builder.toString()});
                // The pending list is updated before handler.process, so it already holds these
                // transNos while the handler runs.
                this.updatePendingOrders(orderTransNos);
                this.handler.process(orderResults);
            } catch (JSONException e) {
                String msg = e.getMessage();
                LOG.e(StringDecrypter.decryptString(new byte[]{}, 222), msg);
                return;
            }
        }

    }
}
