/*
 * Keeps process-wide vivo account state: a token, a queue of pending token requests and a
 * privacy-consent flag. requestToken queues a callback and dispatches at once or after a
 * two-second main-thread delay, depending on a stored flag; dispatchToken then answers and drains
 * the queue. login registers an SDK account callback that forwards login, cancel and logout events
 * to the caller's listener and to the shared callback field. initPrivacy tells the SDK about
 * consent once the analytics manager reports it.
 */
package account.manager;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.concurrent.CopyOnWriteArrayList;

import app.analytics.core2.SdkManager;
import app.push.listener.account.ResultCallback;
import app.push.listener.account.VivoAccountListener;
import app.util2.MmkvStore;
import app.util2.Logger;
import app.util2.MainThread;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class VivoAccountManager {

    /**
     * Pending token requests, each answered by the next dispatchToken and then removed; iteration
     * works on a snapshot, so removing inside the loop is allowed.
     */
    public CopyOnWriteArrayList<ResultCallback> cacheCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Set in the shown code only by dispatchToken and setToken, so it stays null until one of them
     * runs.
     */
    public String token;

    public static VivoAccountManager instance;

    public static VivoAccountManager getInstance() {
        if (instance == null) {
            synchronized (VivoAccountManager.class) {
                instance = new VivoAccountManager();
            }
        }

        return instance;
    }

    /**
     * A second receiver, besides the listener passed to login, for every forwarded account event;
     * null means none.
     */
    public VivoAccountListener callback;

    /**
     * Stores t, or the locally cached string (empty if none is stored) when t is null or empty,
     * then hands that value to each queued callback. Example: two queued callbacks and t = ""
     * means both get the cached value and the queue ends empty.
     */
    public void dispatchToken(String t) {
        this.token = t;
        // 传入的 token 为空时使用本地缓存的值
        if (t == null || t.isEmpty()) {
            token = MmkvStore.getString(StringDecrypter.decryptString(new byte[]{},109), "");
        }
        CopyOnWriteArrayList<ResultCallback> cacheCallbacks = this.cacheCallbacks;
        if (cacheCallbacks == null) {
            return;
        }
        for (ResultCallback cacheCallback : cacheCallbacks) {
            if (cacheCallback != null) {
                cacheCallback.onResult(token);
            }
            // Removal also applies to null entries, so no entry survives a dispatch.
            this.cacheCallbacks.remove(cacheCallback);
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Becomes true once initPrivacy sees consent; later initPrivacy calls then return early.
     */
    public boolean privacyAgreed;

    public void login(Activity activity, VivoAccountListener listener) {
        Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{},47), StringDecrypter.decryptString(new byte[]{},126));
        // Each call registers a fresh SDK callback that captures this call's listener.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String authToken, String userName) {
                StringBuilder sb = new StringBuilder();
                // Logs only whether a token arrived, writing "***" in place of its value.
                sb.append(StringDecrypter.decryptString(new byte[]{},205))
                        .append(authToken == null ? "null" : "***");
                Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{},56),sb.toString());
                AccountInfo info = new AccountInfo();
                info.setAuthToken(authToken);
                info.setUserName(userName);
                info.setOpenId(openId);
                asAccountInfo(info);
                //呼叫用户设置的监听器回调
                if (listener != null) {
                    // The SDK supplies (openId, authToken, userName); both listeners receive them
                    // as (userName, openId, authToken).
                    listener.onVivoAccountLogin(userName, openId, authToken);
                }
                if (callback != null) {
                    callback.onVivoAccountLogin(userName, openId, authToken);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                Logger.logInfoTagged(StringDecrypter.decryptString(new byte[]{},34), StringDecrypter.decryptString(new byte[]{},14));
                if (listener != null) {
                    listener.onVivoAccountLoginCancel();
                }
                if (callback != null) {
                    callback.onVivoAccountLoginCancel();
                }
            }

            @Override
            public void onVivoAccountLogout(int code) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecrypter.decryptString(new byte[]{},221)).append(code);
                Logger.logInfoTagged(StringDecrypter.decryptString(new byte[]{},1),sb.toString());
                if (listener != null) {
                    listener.onVivoAccountLogout(code);
                }
                if (callback != null) {
                    callback.onVivoAccountLogout(code);
                }
            }
        });

    }

    public void requestToken(ResultCallback callback) {
        // A callback already queued is not added again, so it gets one answer per dispatch.
        if (!cacheCallbacks.contains(callback)) {
            cacheCallbacks.add(callback);
        }
        // If the stored flag is true, the current token goes out now; otherwise dispatch waits
        // 2000 ms on the main thread and reads the token field only then, picking up any value set
        // during the wait.
        boolean agreed = MmkvStore.getBoolean(StringDecoder.decodeString(new byte[]{},43), false);
        if (agreed) {
            dispatchToken(token);
        } else {
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dispatchToken(getToken(VivoAccountManager.this));
                }
            }, 2000L);
        }
    }

    public void initPrivacy(Context act) {
        if (privacyAgreed) {
            Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{},218), StringDecrypter.decryptString(new byte[]{},37));
            return;
        }
        // The consent answer comes from the analytics SdkManager, not from the stored flag that
        // requestToken reads.
        boolean agreed = SdkManager.getInstance().isPrivacyAgreed();
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecrypter.decryptString(new byte[]{},159))
                .append(agreed);
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{},31),sb.toString());
        //如果用户已同意，初始化VivoUnionSDK
        if (agreed) {
            Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{},229), StringDecrypter.decryptString(new byte[]{},197));
            privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(act);
        }
    }

    /**
     * Lets the delayed runnable read the live token field when it runs.
     */
    public static String getToken(VivoAccountManager manager) {
        return manager.token;
    }

    public static VivoAccountListener getCallback(VivoAccountManager manager) {
        return manager.callback;
    }

    public static AccountInfo asAccountInfo(AccountInfo info) {
        return info;
    }

}
