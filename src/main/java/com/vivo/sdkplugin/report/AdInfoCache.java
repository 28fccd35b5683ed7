/*
 * Process-wide singleton that remembers ad report requests registered for the host app's own
 * package, keyed by appId, and maps each registered package name to the appId of its main request.
 * init must run before register, which dereferences the stored application context.
 */
package com.vivo.sdkplugin.report;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class AdInfoCache {

    private Context appContext;
    private HashMap<String, String> packageToKey;
    private HashMap<String, AdReportRequest> keyToInfo;
    private String activePackage;

    private static AdInfoCache instance;

    private AdInfoCache() {
        this.packageToKey = new HashMap<String, String>();
        this.keyToInfo = new HashMap<String, AdReportRequest>();
    }

    public static synchronized AdInfoCache getInstance() {
        if (null == instance) {
            instance = new AdInfoCache();
        }
        return instance;
    }

    public AdReportRequest getInfoByKey(String sourceKey) {
        return this.keyToInfo.get(sourceKey);
    }

    public void setActivePackage(String activePackage) {
        this.activePackage = activePackage;
    }

    public String getActivePackage() {
        return this.activePackage;
    }

    /**
     * Only the first call counts; later calls keep the context already stored, and the application
     * context is held so no activity is retained.
     */
    public void init(Context context) {
        if (this.appContext != null) {
            return;
        }

        this.appContext = context.getApplicationContext();
    }

    public void register(String packageName, AdReportRequest reportInfo, AdReportRequest splashReportInfo) {

        String info = StringDecrypter.decryptString(new byte[]{}, 245) + packageName + StringDecrypter.decryptString(new byte[]{}, 210)
                + this.appContext.getPackageName();

        LOG.i(StringDecoder.decode(new byte[]{}, 34), info);

        // 只缓存同名插件广告数据
        if (!this.appContext.getPackageName().equals(packageName)) {
            return;
        }

        // Each request goes in under its own appId; a later registration with the same appId
        // replaces the earlier request.
        synchronized (this.keyToInfo) {
            this.keyToInfo.put(reportInfo.getAppId(), reportInfo);

            if (null != splashReportInfo) {
                this.keyToInfo.put(splashReportInfo.getAppId(), splashReportInfo);
            }
        }

        this.packageToKey.put(packageName, reportInfo.getAppId());
    }

    /**
     * Drops only the package-to-appId link; the requests stay in keyToInfo, so getInfoByKey still
     * finds them while getInfoByPackage returns null.
     */
    public void unregister(String packageName, int sdkCode) {
        this.packageToKey.remove(packageName);
    }

    /**
     * Two lookups, package name to appId and then appId to request; an empty name, an empty map or
     * a missing appId yields null.
     */
    public AdReportRequest getInfoByPackage(String packageName) {

        if (TextUtils.isEmpty(packageName) || packageToKey.size() <= 0) {
            return null;
        }

        String appId = this.packageToKey.get(packageName);
        if (TextUtils.isEmpty(appId)) {
            return null;
        }

        return this.keyToInfo.get(appId);
    }

}
