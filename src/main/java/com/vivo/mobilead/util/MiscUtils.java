/*
 * Groups SDK helpers: process-name lookup, releasing ad views and ads held in SparseArrays,
 * view-id generation with a counter fallback for old API levels, and screen orientation. It also
 * covers daily-refresh and ad-source decisions from AntiFraudManager's smid data, copying strategy
 * sub-items into the model's tag list, byte-width text checks, package version lookup and
 * type-name mapping. The only shared state is idCounter, which backs nextId and is updated
 * atomically. Many helpers return "" or a default on null input or exceptions rather than
 * throwing.
 */
package com.vivo.mobilead.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;

import com.vivo.ad.model.AdMediaUrls;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdNode;
import com.vivo.ad.model.AdSettings;
import com.vivo.mobilead.callback.AdCallback;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.unified.banner.UnifiedBannerAdImpl;
import com.vivo.mobilead.unified.base.BaseAdView;
import com.vivo.mobilead.unified.interstitial.UnifiedInterstitialAdImpl;
import com.vivo.mobilead.unified.reward.UnifiedRewardAdImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class MiscUtils {
    /**
     * Starts at 1 and only nextId changes it, by compare-and-set, so concurrent callers get
     * distinct ids until the counter wraps.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);

    public static boolean isDebugMode() {
        return false;
    }

    public static String getCurrentProcessName(Context aContext) {
        if (aContext == null) {
            return "";
        }
        // Matches this process's pid against the running app processes. A null list, no match or
        // any exception yields "".
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) aContext.getSystemService(StringDecrypter.decryptString(new byte[]{}, 171));
            List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static <T extends BaseAdView> void releaseViewsExcept(Integer nullAllowViewId, SparseArray<T> viewArray) {
        if (viewArray != null && viewArray.size() != 0) {
            for (int index = 0; index < viewArray.size(); index++) {
                // Every entry except the one keyed nullAllowViewId is released and loses its
                // callback; when nullAllowViewId is null, every entry is. The whole array is
                // cleared afterwards, so the kept view is dropped without release. Example: with
                // keys {1,2,3} and keep 2, views 1 and 3 are released and the array ends empty.
                if (nullAllowViewId == null || viewArray.keyAt(index) != nullAllowViewId.intValue()) {
                    T view = viewArray.valueAt(index);
                    if (view != null) {
                        view.release();
                        view.setCallback((AdCallback) null);
                    }
                }
            }
            viewArray.clear();
        }
    }

    public static int generateViewId() {
        // Below API 17 View.generateViewId is unavailable, so the local counter is used.
        if (Build.VERSION.SDK_INT < 17) {
            return nextId();
        }
        return View.generateViewId();
    }

    public static int getOrientationType() {
        try {
            if (AdSdkManager.getInstance().getContext() == null) {
                return 1;
            }
            // Returns 2 only for configuration orientation 2; a missing context or an exception
            // gives 1.
            return AdSdkManager.getInstance().getContext().getResources().getConfiguration().orientation == 2 ? 2 : 1;
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(StringDecoder.decodeString(new byte[]{}, 253), e.getMessage(), e);
            return 1;
        }
    }

    public static boolean isDailyRefreshDue() {
        long lastSmidTime = AntiFraudManager.getInstance().getSmidTime();
        // True when no smid time was recorded (0) or at least one whole day (86,400,000 ms) has
        // passed. Integer division means 23 hours gives 0 and so false.
        return lastSmidTime == 0 || (System.currentTimeMillis() - lastSmidTime) / 86400000 >= 1;
    }

    // Fallback id generator for API levels without View.generateViewId(); wraps after 0x00FFFFFF.
    private static int nextId() {
        int oldValue;
        int newValue;
        do {
            oldValue = idCounter.get();
            // The old value is returned and the next one stored; for example, a counter at
            // 16777215 returns 16777215 and stores 1. The loop retries if another thread changed
            // the counter in between.
            newValue = oldValue + 1;
            if (newValue > 16777215) {
                newValue = 1;
            }
        } while (!idCounter.compareAndSet(oldValue, newValue));
        return oldValue;
    }

    public static String base64Encode(String originalInput) {
        String strResult = "";
        try {
            // The input is wrapped between two fixed strings and logged, then encoded. Flag 2 is
            // Base64.NO_WRAP, so no line breaks appear. Any failure is logged and "" is returned.
            String encodeInput = StringDecrypter.decryptString(new byte[]{}, 171) + originalInput + StringDecrypter.decryptString(new byte[]{}, 154);
            LogUtil.logInfo(StringDecoder.decodeString(new byte[]{}, 254), StringDecrypter.decryptString(new byte[]{}, 167) + encodeInput);
            byte[] byteResult = Base64.encode(encodeInput.getBytes(), 2);
            strResult = new String(byteResult, StringDecrypter.decryptString(new byte[]{}, 47));
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(StringDecrypter.decryptString(new byte[]{}, 31), StringDecrypter.decryptString(new byte[]{}, 168), e);
        }
        return strResult;
    }

    public static <T extends BaseUnifiedAd> void destroyAdsExcept(Integer nullAllowViewId, SparseArray<T> viewArray) {
        if (viewArray != null && viewArray.size() != 0) {
            for (int index = 0; index < viewArray.size(); index++) {
                // Same key rule as releaseViewsExcept, but ads are destroyed. Callbacks are
                // cleared only for interstitial, reward and banner implementations.
                if (nullAllowViewId == null || viewArray.keyAt(index) != nullAllowViewId.intValue()) {
                    T ad = viewArray.valueAt(index);
                    if (ad != null) {
                        ad.destroy();
                        if (ad instanceof UnifiedInterstitialAdImpl) {
                            ((UnifiedInterstitialAdImpl) ad).setCallback((AdCallback) null);
                        }
                        if (ad instanceof UnifiedRewardAdImpl) {
                            ((UnifiedRewardAdImpl) ad).setCallback((AdCallback) null);
                        }
                        if (ad instanceof UnifiedBannerAdImpl) {
                            ((UnifiedBannerAdImpl) ad).setCallback((AdCallback) null);
                        }
                    }
                }
            }
            viewArray.clear();
        }
    }

    public static String getAdSource() {
        String adSource = StringDecoder.decodeString(new byte[]{}, 35);
        String smid = AntiFraudManager.getInstance().getSmid();
        if (TextUtils.isEmpty(smid)) {
            smid = AntiFraudManager.getInstance().getSmid();
        }
        // Starts from a default value. An smid with one prefix is used as is, and an smid with the
        // other prefix maps to a fixed string; anything else, or an empty smid, keeps the default.
        if (!TextUtils.isEmpty(smid)) {
            if (smid.startsWith(StringDecrypter.decryptString(new byte[]{}, 97))) {
                adSource = smid;
            } else if (smid.startsWith(StringDecrypter.decryptString(new byte[]{}, 117))) {
                adSource = StringDecoder.decodeString(new byte[]{}, 126);
            }
        }
        return adSource;
    }

    public static void filterAdItems(AdModel adModel) {
        AdSettings adSettings;
        if (adModel == null) {
            return;
        }
        // Only channels 3, 4 and 9 that have a strategy are rewritten; other models keep their tag
        // list untouched.
        if ((adModel.getAdChannel() == 3 || adModel.getAdChannel() == 9 || adModel.getAdChannel() == 4) && (adSettings = adModel.getStrategy()) != null) {
            List<AdMediaUrls> items = adSettings.getSubItems();
            ArrayList<AdNode> nodeElements = null;
            if (items != null && items.size() > 0) {
                nodeElements = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    AdMediaUrls elementContent = items.get(i);
                    // A null sub-item is skipped, and so is index 1 when
                    // AdCheckUtils.allowsSecondItem is false. Example: with 3 items and the second
                    // disallowed, only items 0 and 2 produce nodes.
                    if (elementContent != null && !(!AdCheckUtils.allowsSecondItem(adModel) && i == 1)) {
                        AdNode node = new AdNode();
                        node.setTitle(elementContent.getImageUrl());
                        node.setUrl(elementContent.getVideoUrl());
                        node.setType(elementContent.getLandingUrl());
                        node.setDescription(elementContent.getAppIcon());
                        if (i == items.size() - 1) {
                            if (adModel.getTagList() != null) {
                                // The children are a copy of the current tag list, taken before
                                // the list is cleared below, so the old tags survive under the
                                // node from the last item. If that last item was skipped, no node
                                // carries them.
                                node.setChildren(new ArrayList<AdNode>(adModel.getTagList()));
                            }
                        } else {
                            node.setChildren((ArrayList<AdNode>) null);
                        }
                        nodeElements.add(node);
                    }
                }
            }
            // The tag list is replaced by the new nodes; when none were built, an existing list is
            // just emptied.
            if (nodeElements != null && nodeElements.size() > 0) {
                if (adModel.getTagList() == null) {
                    adModel.setTagList(new ArrayList<AdNode>());
                }
                adModel.getTagList().clear();
                adModel.getTagList().addAll(nodeElements);
            } else if (adModel.getTagList() != null) {
                adModel.getTagList().clear();
            }
        }
    }

    public static boolean isSingleByte(char ch) {
        String str = ch + "";
        // Encodes with the default charset, which is UTF-8 on Android: 'a' is 1 byte and a CJK
        // character is 3, giving false.
        return str.getBytes().length == 1;
    }

    public static boolean containsMultiByte(String text) {
        // Stops at the first character wider than one byte; null or empty text gives false.
        if (!TextUtils.isEmpty(text)) {
            for (int i = 0; i < text.length(); i++) {
                if (!isSingleByte(text.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getVersionCode(Context aContext, String aPkgName) {
        // A null context throws NullPointerException; an uninstalled package is logged and gives
        // 0.
        PackageManager packageManager = aContext.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo pi = packageManager.getPackageInfo(aPkgName, 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logErrorWithThrowable(StringDecrypter.decryptString(new byte[]{}, 107), "", e);
        }
        return versionCode;
    }

    public static String getTypeName(int value) {
        // Maps 2, 3, 4, 5 and 9 to fixed strings; every other value gives "".
        if (value == 3) {
            return StringDecrypter.decryptString(new byte[]{}, 8);
        }
        if (value == 4) {
            return StringDecrypter.decryptString(new byte[]{}, 109);
        }
        if (value == 5) {
            return StringDecrypter.decryptString(new byte[]{}, 227);
        }
        if (value == 9) {
            return StringDecrypter.decryptString(new byte[]{}, 139);
        }
        if (value == 2) {
            return StringDecrypter.decryptString(new byte[]{}, 25);
        }
        return "";
    }
}
