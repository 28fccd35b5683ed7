/*
 * Sends payment-start and login-result statistics, plus generic numbered events, to reporting
 * endpoints. reportPayStart posts a map of identifiers and order data through DataLoader, and its
 * callbacks turn the server reply into a login-result report. Login results become an event with
 * four numbered parameters through reportEvent. reportWithDefaults fills package and cached ad
 * values before handing off to DeviceInfoReporter, and the other reportWith methods are thin
 * wrappers over the same call.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.sdkplugin.report.AdInfoCache;
import com.vivo.sdkplugin.report.AdReportRequest;
import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.request.DataLoadCallback;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.request.ResponseData;
import com.vivo.unionsdk.session.UnionManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONException;
import org.json.JSONObject;

public class StatReporter {

    /**
     * Transaction and order numbers are added only when non-empty. The app id is put as returned,
     * so vivoPayInfo must be non-null.
     */
    public static void reportPayStart(Context context, VivoPayInfo vivoPayInfo) {
        HashMap<String, String> hashMap = new HashMap<>();
        DeviceInfoReporter.fillIdentifiers(hashMap, context);
        String productName = SystemUtils.getProductName();
        hashMap.put(StringDecoder.decode(new byte[]{}, 225), productName);
        hashMap.put(StringDecrypter.decryptString(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 157));
        String appId = vivoPayInfo.getAppId();
        hashMap.put(StringDecrypter.decryptString(new byte[]{}, 180), appId);
        if (!TextUtils.isEmpty(vivoPayInfo.getTransNo())) {
            String transNo = vivoPayInfo.getTransNo();
            hashMap.put(StringDecoder.decode(new byte[]{}, 198), transNo);
        }
        if (!TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            String cpOrderNo = vivoPayInfo.getCpOrderNo();
            hashMap.put(StringDecoder.decode(new byte[]{}, 75), cpOrderNo);
        }
        String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
        hashMap.put(StringDecoder.decode(new byte[]{}, 41), channelInfo);
        hashMap.put(StringDecrypter.decryptString(new byte[]{}, 51), StringDecrypter.decryptString(new byte[]{}, 102));
        DataLoader.load(ResourceStrings.REPORT_URL, hashMap, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError loadError) {
                // A load failure is reported as a failed login result carrying the error's
                // message.
                StatReporter.reportLoginResult(context, false, loadError.getMessage());
            }

            @Override
            public void onDataLoadSucceeded(ResponseData responseData) {
                // Only a parsed reply with code 200 counts as success, and its reported message is
                // the current channel info rather than the server's message; a null reply is
                // reported as a failure with an empty message.
                if (responseData != null && responseData.getCode() == 200) {
                    StatReporter.reportLoginResult(context, true, ChannelInfoManager.getInstance().getChannelInfo());
                } else {
                    StatReporter.reportLoginResult(context, false, responseData == null ? "" : responseData.getMessage());
                }
            }
        }, new DataParser() {
            @Override
            public ResponseData parseData(JSONObject jsonObject) throws JSONException {
                ResponseData responseData = null;
                if (jsonObject != null) {
                    responseData = new ResponseData();
                    if (jsonObject.has(StringDecrypter.decryptString(new byte[]{}, 101))) {
                        responseData.setMessage(jsonObject.getString(StringDecoder.decode(new byte[]{}, 249)));
                    }
                    if (jsonObject.has(StringDecrypter.decryptString(new byte[]{}, 242))) {
                        responseData.setCode(jsonObject.getInt(StringDecoder.decode(new byte[]{}, 182)));
                    }
                }
                return responseData;
            }
        });
    }


    /**
     * If the app version name cannot be read, nothing is reported at all. The event always has
     * four parameters in this order: version name, a marker that depends on success or failure,
     * the message, and the connection type; any exception while building or sending it is
     * swallowed.
     */
    private static void buildLoginReport(Context context, boolean loginSuccess, String message) {
        String[] paramValues;
        String eventId = StringDecoder.decode(new byte[0], 225);
        String versionCode;
        try {
            versionCode = Helpers.getAppVersionName(context, context.getPackageName());
        } catch (Exception e) {
            return;
        }

        try {
            if (loginSuccess) {
                paramValues = new String[]{versionCode, StringDecrypter.decryptString(new byte[0], 236), message, NetworkUnit.getConnectionType(context)};
            } else {
                paramValues = new String[]{versionCode, StringDecrypter.decryptString(new byte[0], 49), message, NetworkUnit.getConnectionType(context)};
            }

            reportEvent(context, eventId, paramValues);
        } catch (Exception e) {
            // reporting failures are ignored
        }
    }


    /**
     * The body is empty, so calling this has no effect.
     */
    public static void reportPlaceholder(Context context, String message) {
        // placeholder report - not performed
    }

    public static void reportLoginResult(Context context, boolean loginSuccess, String message) {
        buildLoginReport(context, loginSuccess, message);
    }

    public static void clearCookies(Context context) {
        DeviceInfoReporter.clearCookies(context);
    }

    /**
     * Nothing is sent for an empty event id or a null context. With three parameters, for example,
     * the map gets the event id plus the prefix key suffixed with 1, 2 and 3, holding params[0],
     * params[1] and params[2].
     */
    public static void reportEvent(Context context, String eventId, String... params) {
        if (!TextUtils.isEmpty(eventId) && context != null) {
            HashMap<String, String> reportData = new HashMap<>();
            reportData.put(StringDecrypter.decryptString(new byte[0], 241), eventId);
            // parameter keys are numbered starting at 1
            for (int index = 1; index <= params.length; index++) {
                reportData.put(StringDecrypter.decryptString(new byte[0], 48) + index, params[index - 1]);
            }
            reportWithDefaults(reportData, context);
        }
    }

    /**
     * Context must be non-null because the package name is read first. When AdInfoCache has an
     * entry for the package, its preferred id and auth token are forwarded in the
     * packageVersionName and errCode slots; otherwise both are null. The default-channel flag is
     * always true here.
     */
    public static void reportWithDefaults(HashMap<String, String> data, Context context) {
        String packageName = context.getPackageName();
        String packageVersionName = null;
        String errCode = null;
        AdReportRequest adReportRequest = AdInfoCache.getInstance().getInfoByPackage(packageName);
        if (adReportRequest != null) {
            packageVersionName = adReportRequest.getPreferredId();
            errCode = adReportRequest.getAuthToken();
        }

        int appType = UnionManager.getAppTypeFor(context, packageName);
        reportWithChannelExtraFlag(data, context, appType, packageName, packageVersionName, errCode, true);
    }

    /**
     * Forwards with the default-channel flag set to true and no error code.
     */
    public static void reportWithChannel(HashMap<String, String> data, Context context, int appType, String packageName, String packageVersionName) {
        reportWithChannelFlag(data, context, appType, packageName, packageVersionName, true);
    }

    /**
     * Forwards every argument unchanged, with the default-channel flag set to true.
     */
    public static void reportWithChannelExtra(HashMap<String, String> data, Context context, int appType, String packageName, String packageVersionName, String errCode) {
        reportWithChannelExtraFlag(data, context, appType, packageName, packageVersionName, errCode, true);
    }

    public static void reportWithChannelExtraFlag(HashMap<String, String> data, Context context, int appType, String packageName, String packageVersionName, String errCode, boolean isDefaultChannel) {
        DeviceInfoReporter.reportDeviceInfo(data, context, appType, packageName, packageVersionName, errCode, isDefaultChannel);
    }

    /**
     * Same as reportWithChannelExtraFlag but always passes a null error code to
     * DeviceInfoReporter.
     */
    public static void reportWithChannelFlag(HashMap<String, String> data, Context context, int appType, String packageName, String packageVersionName, boolean isDefaultChannel) {
        DeviceInfoReporter.reportDeviceInfo(data, context, appType, packageName, packageVersionName, null, isDefaultChannel);
    }
}
