/*
 * Keeps cookie strings per account in encrypted form through CookieEncryptUtil and replays them
 * into the WebView CookieManager. saveCookies encrypts the string under the request's account and
 * records that account as the last one. syncCookies picks an account from order info, or from the
 * last saved account when the order has an empty id. It decrypts that account's string, splits it
 * into name/value pairs and sets each pair for one fixed URL. It flushes on API 21 and above, then
 * signals the callback. The context is static and is replaced on every getInstance(Context) call.
 */
package com.vivo.unionsdk.session;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.report.AdReportRequest;
import com.vivo.unionsdk.cookie.CookieUtils;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class CookieSyncManager {

    /**
     * Overwritten on each getInstance(Context); every instance method reads it, so
     * getInstance(Context) must have been called first.
     */
    private static Context context;

    public static final class SingletonHolder {
        private static final CookieSyncManager INSTANCE = new CookieSyncManager();

        public static CookieSyncManager getInstance() {
            return INSTANCE;
        }
    }

    public static CookieSyncManager getInstance(Context context) {
        CookieSyncManager.context = context.getApplicationContext();
        return CookieSyncManager.SingletonHolder.getInstance();
    }

    private CookieSyncManager() {
    }

    /**
     * Empty input gives an empty map. A part that does not split into exactly two pieces is
     * skipped. Because split drops trailing empty strings, a part ending in the separator yields
     * one piece and is skipped too. Keys are trimmed and values are not. A repeated key keeps its
     * last value.
     */
    private static Map<String, String> parseCookies(String cookieString) {
        Map<String, String> cookieMap = new HashMap<>();
        if (TextUtils.isEmpty(cookieString)) {
            return cookieMap;
        }
        String[] cookieParts = cookieString.split(StringDecrypter.decryptString(new byte[]{}, 19));
        for (String part : cookieParts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            String[] keyValue = part.split(StringDecrypter.decryptString(new byte[]{}, 45));
            if (keyValue.length == 2) {
                cookieMap.put(keyValue[0].trim(), keyValue[1]);
            }
        }
        return cookieMap;
    }

    /**
     * 保存cookies
     */
    public boolean saveCookies(AdReportRequest adReportRequest, String cookies) {
        // A null request or an empty account or cookie string returns false without touching
        // storage.
        String account = adReportRequest != null ? adReportRequest.getPreferredId() : null;
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(cookies)) {
            return false;
        }
        try {
            boolean result = CookieEncryptUtil.encrypt(context, account, cookies);
            // The last account is updated even when encrypt returns false; only an exception skips
            // this step.
            CookieEncryptUtil.updateLastAccount(context, account);
            return result;
        } catch (Exception e) {
            LOG.i(StringDecrypter.decryptString(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 207) + e.toString());
            return false;
        }
    }

    /**
     * 同步Cookies，结束时回调callback
     */
    public void syncCookies(final CookieSyncCallback callback) {
        if (callback == null) {
            // A null callback makes the whole call a no-op.
            return;
        }
        String account = null;
        String key = StringDecoder.decode(new byte[]{}, 23);
        AdReportRequest adReportRequest = CookieUtils.parseOrderInfo(key);
        // When parseOrderInfo returns null, the last-account fallback is not tried: account stays
        // null and the flow ends below.
        if (adReportRequest != null) {
            account = adReportRequest.getPreferredId();
            if (TextUtils.isEmpty(account)) {
                // 账号为空时取最后一次保存的账号
                account = CookieEncryptUtil.getLastAccount(context);
                LOG.i(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 177) + account);
                AccountSessionManager.getInstance().reportError(account);
            }
        }
        if (TextUtils.isEmpty(account)) {
            // 无账号，结束流程
            LOG.i(StringDecrypter.decryptString(new byte[]{}, 19), StringDecrypter.decryptString(new byte[]{}, 235));
            callback.onComplete();
            return;
        }
        try {
            String decryptedData = CookieEncryptUtil.decrypt(context, account);
            // This return is inside the try, so the finally block still calls onComplete.
            if (TextUtils.isEmpty(decryptedData)) {
                return;
            }
            CookieManager.getInstance().setAcceptCookie(true);

            Map<String, String> cookieMap = parseCookies(decryptedData);
            Iterator<Map.Entry<String, String>> iterator = cookieMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // Every pair goes to the same URL as key, separator and value. With no stored
                // pairs, nothing is set.
                CookieManager.getInstance().setCookie(StringDecoder.decode(new byte[]{}, 60), entry.getKey() + StringDecrypter.decryptString(new byte[]{}, 235) + entry.getValue());
            }
            // CookieManager.flush exists only from API 21, so on older systems the cookies are set
            // but not flushed here.
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 75) + e.toString());
        } finally {
            // Together with the early return above, a non-null callback gets onComplete exactly
            // once on every path, including empty data and exceptions.
            callback.onComplete();
        }
    }

    /**
     * 获取最后一次保存cookies的登录账号
     */
    public String getLastAccount() {
        return CookieEncryptUtil.getLastAccount(context);
    }

}
