/*
 * Gets a list of config sections and passes it to SectionLoader. It uses a stored flag, a cached
 * response body or a network request, in that order of preference. start runs init, which picks
 * the first source that is available. The network path runs on the thread pool. It makes up to
 * three GET attempts, and if none returns 200 it falls back to fetchConfig. A successful response
 * body is saved under the same key that tryRestoreCache and loadFromCache read. Every failure path
 * ends in markReady, so SectionLoader's listener is still notified when no sections are loaded.
 */
package app.report;

import android.text.TextUtils;

import com.device.DeviceInfoHelper;
import com.evtelin.EventTracker;

import app.util2.MmkvStore;
import app.util2.Logger;
import app.util2.StringCodec;
import app.cache.sync.SectionLoader;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.settings.store.ThreadPoolManager;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigFetcher {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    public static ConfigFetcher instance;

    public static ConfigFetcher getInstance() {
        if (instance == null) {
            instance = new ConfigFetcher();
        }
        return instance;
    }

    /**
     * When init takes the network path, the work is handed to the thread pool, so the log below
     * runs before any response arrives.
     */
    public void start() {
        init();
        Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 190), StringDecrypter.decrypt(new byte[]{}, 179));
    }

    /**
     * Each catch block and each "nothing to load" branch in this class calls this, so the listener
     * gets a result even when loadSections is never reached.
     */
    public final void markReady() {
        SectionLoader.getInstance().notifyListener(true);
    }

    /**
     * Returns false when the flag has never been written.
     */
    public final boolean hasSavedConfig() {
        return MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 5), false);
    }

    /**
     * Only checks that the stored text is non-empty and does not parse it. A malformed cached
     * value therefore still sends init to loadFromCache, whose catch then calls markReady.
     */
    public final boolean tryRestoreCache() {
        String cachedContent = MmkvStore.getString(StringDecrypter.decrypt(new byte[]{}, 36), "");
        if (!TextUtils.isEmpty(cachedContent)) {
            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 181), StringDecrypter.decrypt(new byte[]{}, 30) + cachedContent);
            return true;
        }
        return false;
    }

    /**
     * The saved flag takes priority over the cached body, and the network is used only when both
     * are absent.
     */
    public void init() {
        if (hasSavedConfig()) {
            Logger.logDebugMessage(StringDecrypter.decrypt(new byte[]{}, 212), StringDecrypter.decrypt(new byte[]{}, 8));
            markReady();
        } else {
            if (tryRestoreCache()) {
                loadFromCache();
            } else {
                startRetryLoop();
            }
        }
    }

    /**
     * The string returned by buildKeyedHash is parsed as JSON. An empty result or a parse error
     * ends in markReady. JSON without the expected key calls neither loadSections nor markReady.
     */
    public final void fetchConfig() {
        try {
            String suffix = StringDecoder.decode(new byte[]{}, 219);
            String token = DeviceInfoHelper.buildKeyedHash(StringDecrypter.decrypt(new byte[]{}, 243) + suffix, StringDecrypter.decrypt(new byte[]{}, 225));
            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 36), StringDecrypter.decrypt(new byte[]{}, 127) + token);

            if (!TextUtils.isEmpty(token)) {
                JSONObject response = new JSONObject(token);
                if (response.has(StringDecrypter.decrypt(new byte[]{}, 135))) {
                    JSONArray sections = response.optJSONArray(StringDecoder.decode(new byte[]{}, 145));
                    SectionLoader.getInstance().loadSections(sections, 1);
                }
            } else {
                Logger.logDebugMessage(StringDecrypter.decrypt(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 13));
                markReady();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            markReady();
        }
    }

    /**
     * Replays a body that handleResponse saved after an earlier successful request, so no network
     * call is made.
     */
    public final void loadFromCache() {
        try {
            String cachedContent = MmkvStore.getString(StringDecrypter.decrypt(new byte[]{}, 36), "");
            Logger.logDebugMessage(StringDecrypter.decrypt(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 223) + cachedContent);
            JSONObject response = new JSONObject(cachedContent);
            if (response.has(StringDecrypter.decrypt(new byte[]{}, 227))) {
                JSONArray sections = response.optJSONArray(StringDecoder.decode(new byte[]{}, 33));
                SectionLoader.getInstance().loadSections(sections, 1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            markReady();
        }
    }

    /**
     * Puts five device identifiers into one JSON object and encodes its text with StringCodec.
     * That text is appended to the prefix from encryptText, and the joined string is what the GET
     * receives. Any exception returns an empty string, and that empty string is still sent.
     */
    public final String buildRequestBody() {
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put(StringDecrypter.decrypt(new byte[]{}, 33), DeviceInfoHelper.getLibraryAdId());
            requestBody.put(StringDecoder.decode(new byte[]{}, 203), DeviceInfoHelper.getOaidHash());
            requestBody.put(StringDecrypter.decrypt(new byte[]{}, 242), DeviceInfoHelper.getOverrideDeviceId());
            requestBody.put(StringDecoder.decode(new byte[]{}, 166), DeviceInfoHelper.getStoredStringK());
            requestBody.put(StringDecoder.decode(new byte[]{}, 46), DeviceInfoHelper.getStoredHashId());
            String encrypted = DeviceInfoHelper.encryptText(StringDecoder.decode(new byte[]{}, 210), StringDecrypter.decrypt(new byte[]{}, 244));
            return encrypted + StringCodec.encode(requestBody.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public final void startRetryLoop() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    // Up to three attempts, two seconds apart; falls back to fetchConfig if none returns 200
                    for (int attempt = 3; attempt > 0; attempt--) {
                        // Each attempt rebuilds the request body and records an event before
                        // sending.
                        EventTracker.trackEvent(StringDecrypter.decrypt(new byte[]{}, 203));
                        String requestBody = buildRequestBody();
                        HttpResponse response = HttpClientManager.getInstance().get(requestBody);
                        int code = response.getCode();
                        String body = response.getBody();
                        Logger.logDebugMessage(StringDecrypter.decrypt(new byte[]{}, 168), StringDecrypter.decrypt(new byte[]{}, 33) + requestBody + StringDecrypter.decrypt(new byte[]{}, 88) + code + StringDecrypter.decrypt(new byte[]{}, 237) + body);
                        // Only status 200 counts as success. Any other code, such as 404 or 500,
                        // records a failure event and waits two seconds. All three attempts sleep,
                        // so three failures cost about six seconds before fetchConfig runs.
                        if (code == 200) {
                            EventTracker.trackEvent(StringDecoder.decode(new byte[]{}, 17));
                            handleResponse(response);
                            success = true;
                            break;
                        }
                        EventTracker.trackEvent(StringDecoder.decode(new byte[]{}, 113));
                        Thread.sleep(2000);
                    }
                    if (!success) {
                        fetchConfig();
                    }
                } catch (Throwable e) {
                    // An exception from the request or from an interrupted sleep drops the
                    // remaining attempts and skips fetchConfig.
                    Logger.logErrorMessage(StringDecoder.decode(new byte[]{}, 126), StringDecrypter.decrypt(new byte[]{}, 223) + e);
                    markReady();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A 200 response whose body lacks the expected key is neither stored nor loaded. markReady is
     * called instead.
     */
    public final void handleResponse(HttpResponse response) {
        try {
            String body = response.getBody();
            JSONObject json = new JSONObject(body);
            if (json.has(StringDecrypter.decrypt(new byte[]{}, 227))) {
                EventTracker.trackEvent(StringDecrypter.decrypt(new byte[]{}, 249));
                // Saving before loading means loadFromCache can replay this body on the next init
                // even if loadSections throws here.
                MmkvStore.putString(StringDecrypter.decrypt(new byte[]{}, 36), body);
                JSONArray sections = json.optJSONArray(StringDecoder.decode(new byte[]{}, 33));
                SectionLoader.getInstance().loadSections(sections, 1);
            } else {
                markReady();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            markReady();
        }
    }
}
