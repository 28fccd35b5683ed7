/*
 * Builds one ad-list request in the constructor and runs it when the task is called. The
 * constructor fills a string map with the app key, version, source, module and layout values,
 * privacy data and device data, some of them only when their inputs are set. It wraps the map in
 * an EncryptedRequest that uses an AdListParser built from the ad type and width. call() executes
 * that request through HttpRequestTask, passes the parsed list or the failure to the optional
 * listener, and also returns the list.
 */
package com.vivo.mobilead.http;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.helper.VivoInfoHelper;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.ScreenSpec;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.manager.ScreenSpecManager;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.response.AdListParser;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.MiscUtils;
import com.vivo.mobilead.util.PrivacyPolicyManager;
import com.vivo.mobilead.util.ProviderConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class AdListTask implements Callable<List<AdModel>> {

    private AdListener2 listener;
    private EncryptedRequest request;
    private String adType;
    private String appToken;
    private String appKey;

    public AdListTask(String appKey, String source, int type, int imgSize, int version, int position, int offset, String appToken, Map<String, String> params,
                      HashMap<String, String> advParams, AdListener2 listener, int width, int moduleId, String quickAppVer, String quickAppPkg, int innerModule, int rurlsubType) {
        this.listener = listener;
        this.appToken = appToken;
        this.appKey = appKey;
        // The type name derived here is passed to HttpRequestTask in call().
        this.adType = MiscUtils.getTypeName(type);

        HashMap<String, String> dataParams = new HashMap<>();
        dataParams.put(StringDecrypter.decryptString(new byte[]{}, 148), appKey);
        final byte[] secret1 = new byte[]{};
        dataParams.put(

                StringDecrypter.decryptString(secret1, 254),
                quickAppVer);
        // Caller params are merged after the two fixed entries, so they can replace them, while
        // every later put replaces any params value with the same key.
        if (params != null) {
            dataParams.putAll(params);
        }
        // -1 means there is no module id, and the entry is then left out.
        if (moduleId != -1) {
            String modId =

                            String.valueOf(moduleId);
            final byte[] secret = new byte[]{};
            dataParams.put(StringDecrypter.decryptString(secret, 154),
                    modId);
        }
        if (!TextUtils.isEmpty(quickAppPkg)) {
            final byte[] secret = new byte[]{};
            dataParams.put(StringDecoder.decode(
                    secret, 126), quickAppPkg);
        }
        // 0 means there is no inner module, and the entry is then left out.
        if (innerModule != 0) {
            String innerModuleStr =
                    String.valueOf(innerModule);
            final byte[] secret = new byte[]{};
            dataParams.put(StringDecoder.decode(
                    secret, 184), innerModuleStr);
        }
        // Always added, even when rurlsubType is 0.
        String aggregateAd = String.valueOf(rurlsubType);
        final byte[] secret = new byte[]{};
        dataParams.put(StringDecrypter.decryptString(secret, 218),
                aggregateAd);
        // A null or empty source becomes "", so the later put stores an empty string rather than
        // null.
        String trueSource = TextUtils.isEmpty(source) ? "" : source;
        // Exactly one layout value is added per type. For 2 it is a config int and a fixed pair,
        // for 4 the image size, for 5 the width, and for any other type the orientation. For
        // example, type 3 gets only the orientation entry.
        switch (type) {
            case 2:
                // Falls back to 1 when the config has no value for this key.
                String configValue =

                                String.valueOf(AdConfigManager.getInstance().getInt(StringDecrypter.decryptString(new byte[]{}, 227), 1));
                final byte[] secret2 = new byte[]{};
                dataParams.put(

                                StringDecrypter.decryptString(secret2, 21),
                        configValue);
                final byte[] secret9 = new byte[]{};
                dataParams.put(StringDecoder.decode(
                        secret9, 229), StringDecoder.decode(
                        new byte[]{}, 128));
                break;
            case 4:
                String bannerImageSize =

                                String.valueOf(imgSize);
                final byte[] secret6 = new byte[]{};
                dataParams.put(StringDecrypter.decryptString(secret6, 215),
                        bannerImageSize);
                break;
            default:
                String framePos =

                                String.valueOf(MiscUtils.getOrientationType());
                final byte[] secret4 = new byte[]{};
                dataParams.put(StringDecrypter.decryptString(secret4, 110),
                        framePos);
                break;
            // Reached only when type is 5. Label order does not matter in a switch, and the
            // default branch breaks before it can fall through to here.
            case 5:
                String size =

                                String.valueOf(width);
                final byte[] secret5= new byte[]{};
                dataParams.put(

                                StringDecrypter.decryptString(secret5, 161),
                        size);
            }

        String versionValue = String.valueOf(version);
        final byte[] secret10 = new byte[]{};
        dataParams.put(StringDecrypter.decryptString(secret10, 159),
                versionValue);
        final byte[] secret8 = new byte[]{};
        dataParams.put(

                StringDecrypter.decryptString(secret8, 46),
                trueSource);
        // Extra ad params go out as Base64 of their JSON form, and only when that JSON text is not
        // empty.
        String eventInfo = NetUtils.mapToJson(advParams);
        if (!TextUtils.isEmpty(eventInfo)) {
            String advKey = NetUtils.base64Encode(eventInfo);
            final byte[] secret4 = new byte[]{};
            dataParams.put(StringDecoder.decode(
                    secret4, 191), advKey);
        }
        // Privacy info is added on every request.
        String privacyInfo = PrivacyPolicyManager.getInstance().getPrivacyInfo();
        final byte[] secret7 = new byte[]{};
        dataParams.put(StringDecoder.decode(
                secret7, 36), privacyInfo);

        // The provider config value for this type is sent only on vivo phones where the privacy
        // policy allows app list use.
        if (SystemUtils.isVivoPhone() && PrivacyPolicyManager.getInstance().canUseAppList()) {
            String pc = ProviderConfig.getInstance().getValue(type);
            final byte[] secret3 = new byte[]{};
            dataParams.put(StringDecoder.decode(
                    secret3, 162), pc);
        }
        // Screen size needs both the SDK context and a screen spec. Vivo info needs the context
        // and a vivo phone, but it does not depend on the screen spec.
        Context context = AdSdkManager.getInstance().getContext();
        if (context != null) {
            ScreenSpec screenSpec = ScreenSpecManager.getInstance().getScreenSpec(context);
            if (screenSpec != null) {
                int devW = screenSpec.getWidth();
                int devH = screenSpec.getHeight();
                String dw =
                        String.valueOf(devW);
                final byte[] secret2 = new byte[]{};
                dataParams.put(StringDecoder.decode(
                        secret2, 132), dw);
                String dh =
                        String.valueOf(devH);
                final byte[] secret3 = new byte[]{};
                dataParams.put(StringDecrypter.decryptString(secret3, 24),
                        dh);
            }
            if (SystemUtils.isVivoPhone()) {
                String vivoInfo = VivoInfoHelper.getVivoInfo(context);
                final byte[] secret2 = new byte[]{};
                dataParams.put(StringDecoder.decode(
                        secret2, 1), vivoInfo);
            }
        }

        // The position is sent only when version is 2 and type is 5.
        if (2 == version
                && 5 == type) {
            String adIndex =
                    String.valueOf(position);
            final byte[] secret2 = new byte[]{};
            dataParams.put(StringDecoder.decode(
                    secret2, 10), adIndex);
        }

        // The offset is always sent as a string.
        String adCount =

                        String.valueOf(offset);
        final byte[] secret3 = new byte[]{};
        dataParams.put(StringDecoder.decode(
                secret3, 49), adCount);
        // The map is fixed here, so every call() sends the same parameters. The request uses
        // method code 2, the ad request URL and null as its fourth argument.
        request = new EncryptedRequest(2, ModelConstants.AD_REQUEST_URL, dataParams, null,
                new AdListParser(type, width
                ));

    }


    /**
     * Builds a new HttpRequestTask on each call. Only RequestException is caught: it is reported
     * to the listener with its code and message, and null is returned. Any other exception reaches
     * the caller and the listener is not told.
     */
    @Override
    public List<AdModel> call() throws Exception {
        HttpRequestTask task = new HttpRequestTask(request, true, adType, DeviceUtils.getPackageName(), appToken, appKey);
        try {
            List<AdModel> result = (List<AdModel>) task.execute();
            if (listener != null) {
                listener.onSuccess(result);
            }
            return result;
        } catch (RequestException e) {
            if (listener != null) {
                listener.onFailure(e.getErrorCode(), e.getErrorMessage());
            }
            return null;
        }
    }
}
