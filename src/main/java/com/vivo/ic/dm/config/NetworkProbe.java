/*
 * Checks whether the current network really reaches the internet by fetching a probe URL and
 * matching the response body against known patterns, then caches the verdict for each network.
 * start runs a probe and moves state from running to failed or success, records the network it ran
 * on, and wakes waiters on lock. On the main looper start posts the probe to a handler; on any
 * other thread it runs it inline. waitForResult reuses a success only while the network identifier
 * is unchanged; otherwise it starts a new probe and blocks briefly for it. probeUrl drives the
 * HTTP loop: handleResponse judges each reply, and handleRedirect steers the loop to a new URL by
 * throwing RedirectException.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.HttpConnector;
import com.vivo.ic.dm.thread.HandlerManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * There is one instance per mode, and each instance's state, ssid and portalUrl are shared between
 * the calling thread and the probe task.
 */
public class NetworkProbe {
    /**
     * Elsewhere the code compares state against the literals 0 to 3 directly, so these values must
     * stay in step with those comparisons.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCESS = 3;
    public static final int TYPE_MOBILE = 0;
    private static final int TIMEOUT_MS = 6000;
    private static final int MAX_RETRIES = 3;
    private static final int MAX_OPERATOR_DIGITS = 6;
    private static final String[] PATTERNS = {};
    public static final String PORTAL_KEY = StringDecrypter.decryptString(
            new byte[]{}, 25);
    public static final int MAX_REDIRECTS = 7;
    private static final String PROBE_SCHEME = StringDecoder.decodeString(new byte[]{}, 116);
    private static final String PROBE_AGENT = StringDecrypter.decryptString(new byte[]{}, 94);
    private static NetworkProbe sPrimaryInstance;
    private static NetworkProbe sSecondaryInstance;
    /**
     * The probe task notifies this monitor when it finishes, and waitForResult waits on it.
     */
    private final Object lock = new Object();
    /**
     * The value is 1 for the primary instance and 2 for the secondary one. It is passed as the
     * flag to checkConnectivity, where 2 skips the network-type checks.
     */
    private int mode;
    /**
     * null means not yet resolved. An empty string means no URL is configured, and every later
     * probe reports false without repeating the lookup.
     */
    public String portalUrl = null;
    /**
     * Volatile, so readers outside lock still see the task's update: 0 idle, 1 running, 2 failed,
     * 3 success.
     */
    private volatile int state = 0;
    /**
     * Holds the network identifier captured when the last probe finished: a Wi-Fi SSID, or a SIM
     * operator code when no SSID is available.
     */
    private String ssid = null;

    private NetworkProbe(int mode) {
        this.mode = mode;
        // If the property read differs from the expected value, portalUrl is fixed here. Otherwise
        // it stays null and checkConnectivity fills it from configuration on first use.
        String probe_url = readProperty(StringDecrypter.decryptString(new byte[]{}, 241),
                StringDecrypter.decryptString(new byte[]{}, 255));
        if (!probe_url.equals(StringDecrypter.decryptString(new byte[]{}, 116))) {
            this.portalUrl = StringDecrypter.decryptString(
                    new byte[]{}, 201);
        }
    }

    public void startIfNeeded(Context context) {
        // Only an idle instance starts here. Once a probe has failed or succeeded this does
        // nothing, so a recheck has to go through start or waitForResult.
        if (this.state == 0) {
            start(context);
        }
    }

    public boolean waitForResult(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }
        // A cached success is reused only if it was recorded on the same network. A null
        // identifier, or any state other than 3, triggers a fresh probe.
        String networkId = getNetworkIdentifier(context);
        if (this.ssid == null || !this.ssid.equals(networkId) || this.state != 3) {
            start(context);
            // When start ran the task inline, state is already 2 or 3 here and no wait happens.
            // When the task was posted, or another probe was already running, this waits at most 5
            // seconds for notifyAll.
            synchronized (this.lock) {
                if (!(this.state == 2 || this.state == 3)) {
                    try {
                        this.lock.wait(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // After a timeout or an interruption state is still 1, so the caller gets false.
        return this.state == 3;
    }

    private boolean checkConnectivity(Context context, int flag) {
        // Resolved once: a configured value is wrapped in a fixed prefix and suffix, and a missing
        // value is stored as an empty string so the lookup is not repeated.
        if (this.portalUrl == null) {
            String url = ConfigManager.getInstance().getValue(StringDecrypter.decryptString
                    (new byte[]{}, 106), null);
            if (url == null) {
                this.portalUrl = "";
            } else {
                this.portalUrl = StringDecrypter.decryptString(new byte[]{}, 129) + url
                        + StringDecoder.decodeString(new byte[]{}, 62);
            }
        }
        boolean ok = false;
        if (TextUtils.isEmpty(this.portalUrl)) {
            return false;
        }
        // Mode 2 probes whatever network is active. Every other mode first requires an active,
        // connected Wi-Fi network.
        if (flag == 2) {
            ok = probeUrl(flag);
        } else {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(
                    StringDecoder.decodeString(new byte[]{}, 93)))
                    .getActiveNetworkInfo();
            // Type 0 is ConnectivityManager.TYPE_MOBILE, so a mobile network is never probed in
            // this mode.
            if (info != null && info.getType() == 0) {
                return false;
            }
            // Type 1 is ConnectivityManager.TYPE_WIFI. With no active network, or with Wi-Fi not
            // yet connected, ok stays false.
            if (info != null && info.getState() == NetworkInfo.State.CONNECTED && info.getType() == 1) {
                ok = probeUrl(flag);
            }
        }
        return ok;
    }

    private String getNetworkIdentifier(Context context) {
        // Falls back to the SIM operator code when there is no SSID, so cellular networks can
        // still be told apart. The result may be null.
        String ssid = getWifiSsid(context);
        if (TextUtils.isEmpty(ssid)) {
            return getOperatorCode(context);
        }
        return ssid;
    }

    /**
     * Returns null for a null context or an unexpected failure, and "0" when no usable operator
     * string exists. Otherwise it returns the first run of digits within the first six characters.
     */
    private String getOperatorCode(Context context) {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecrypter.decryptString(
                    new byte[]{77, 70, 103, 51, 87, 84, 119, 61, 10}, 64));
            if (manager == null) {
                return String.valueOf(0);
            }
            String operator = manager.getSimOperator();
            if (operator == null) {
                return String.valueOf(0);
            }
            // Operator strings shorter than five characters are treated as unusable.
            if (operator.length() < 5) {
                return String.valueOf(0);
            }
            StringBuilder code = new StringBuilder();
            try {
                // Leading non-digits are skipped, and the first non-digit after a digit ends the
                // run. For example, "A46001X" is cut to "A46001" and yields "46001", while
                // "12-345" yields "12".
                int max = Math.min(operator.length(), MAX_OPERATOR_DIGITS);
                for (int i = 0; i < max; i++) {
                    if (Character.isDigit(operator.charAt(i))) {
                        code.append(operator.charAt(i));
                    } else if (code.length() > 0) {
                        break;
                    }
                }
                return code.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return String.valueOf(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the SSID only when the active network is Wi-Fi. Any missing service, missing network
     * info or exception gives null.
     */
    private String getWifiSsid(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 171));
            if (conn == null) {
                return null;
            }
            NetworkInfo info = conn.getActiveNetworkInfo();
            if (info == null) {
                return null;
            }
            if (ConnectivityManager.TYPE_WIFI != info.getType()) {
                return null;
            }
            // The Wi-Fi service is fetched from the application context rather than from the given
            // context.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(StringDecrypter.decryptString(new byte[]{}, 89));
            if (wifi == null) {
                return null;
            }
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            if (wifiInfo == null) {
                return null;
            }
            return wifiInfo.getSSID();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses reflection to call a static one-argument String method on a class looked up by name,
     * passing key. Any Throwable, a null result or an empty result falls back to def.
     */
    private static String readProperty(String key, String def) {
        String ret;
        try {
            ret = (String) Class.forName(StringDecoder.decodeString(new byte[]{}, 118)).getMethod(StringDecrypter.decryptString(new byte[]{}, 133), new Class[]{String.class}).invoke(null, new Object[]{key});
        } catch (Throwable th) {
            th.printStackTrace();
            ret = def;
        }
        if (ret == null || ret.length() == 0) {
            return def;
        }
        return ret;
    }

    private boolean probeUrl(int flags) {
        // retries counts both followed redirects and socket timeouts, and the loop stops after 10
        // of them in total.
        HttpURLConnection urlc = null;
        int retries = 0;
        boolean isConnected = false;
        // originalUrl stays fixed as the base for resolving redirects, while currentUrl moves to
        // each new target.
        RedirectState redirect = new RedirectState();
        redirect.originalUrl = this.portalUrl;
        redirect.currentUrl = this.portalUrl;
        boolean finished = false;
        while (!finished && retries < 10) {
            try {
                try {
                    urlc = openConnection(redirect.currentUrl, flags);
                    // A null connection from HttpConnector ends the probe as not connected, with
                    // no retry.
                    if (urlc == null) {
                        if (urlc != null) {
                            urlc.disconnect();
                        }
                        return false;
                    }
                    isConnected = handleResponse(redirect, urlc);
                } catch (RedirectException e) {
                    VLog.i(StringDecoder.decodeString(new byte[]{}, 182)
                            , StringDecoder.decodeString(new byte[]{}, 235) + retries);
                    retries++;
                    if (urlc != null) {
                        urlc.disconnect();
                    }
                    continue;
                } catch (SocketTimeoutException e2) {
                    VLog.i(StringDecoder.decodeString(new byte[]{}, 125)
                            , StringDecrypter.decryptString(new byte[]{}, 102) + retries);
                    retries++;
                    if (retries >= 3) {
                        finished = true;
                        isConnected = false;
                    }
                    if (urlc != null) {
                        urlc.disconnect();
                    }
                    continue;
                } catch (Throwable th) {
                    if (urlc != null) {
                        urlc.disconnect();
                    }
                    throw th;
                }
                // A normal return from handleResponse, true or false, is final and is not retried.
                urlc.disconnect();
                finished = true;
            } catch (Exception e3) {
                VLog.i(StringDecrypter.decryptString(new byte[]{}, 213)
                        , StringDecrypter.decryptString(new byte[]{}, 193) + e3);
                e3.printStackTrace();
                isConnected = false;
                break;
            }
        }

        VLog.i(StringDecoder.decodeString(new byte[]{}, 243)
                , StringDecoder.decodeString(new byte[]{}, 5) + isConnected + StringDecoder.decodeString(new byte[]{}, 185) + this.mode);

        return isConnected;
    }

    /**
     * HttpConnector builds the connection for the given flags. This method then sets 6-second
     * connect and read timeouts and two fixed request headers.
     */
    private HttpURLConnection openConnection(String url, int flags) throws IOException {
        HttpURLConnection urlc = (HttpURLConnection) HttpConnector.getInstance().connect(
                new URL(url), null, flags);
        if (urlc == null) {
            return null;
        }
        urlc.setConnectTimeout(TIMEOUT_MS);
        urlc.setReadTimeout(TIMEOUT_MS);
        urlc.setRequestProperty(StringDecoder.decodeString(new byte[]{}, 60), StringDecrypter.decryptString(
                new byte[]{}, 173));
        urlc.setRequestProperty(StringDecoder.decodeString(new byte[]{}, 148)
                , StringDecoder.decodeString(new byte[]{}, 245));
        urlc.setDoOutput(true);
        urlc.setDoInput(true);
        return urlc;
    }

    // True only when a 200/204 body matches one of PATTERNS; an unverified TLS peer yields false.
    private boolean handleResponse(RedirectState redirect, HttpURLConnection urlc) throws RedirectException {
        InputStream in = null;
        boolean isConnected = true;
        BufferedReader reader = null;
        try {
            // Only 200 and 204 can produce true, and only when the body is non-empty and matches.
            // A 204 with no body therefore yields false.
            int responseCode = urlc.getResponseCode();
            VLog.d(StringDecrypter.decryptString(new byte[]{}, 97)
                    , StringDecoder.decodeString(new byte[]{}, 99) + responseCode);
            if (responseCode == 204 || responseCode == 200) {
                in = urlc.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in, StringDecrypter.decryptString(new byte[]{}, 160)));

                // Lines are joined without separators, so a pattern cannot rely on line breaks.
                StringBuilder result = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    result.append(line);
                }
                String bodyStr = result.toString();
                VLog.d(StringDecoder.decodeString(new byte[]{}, 75)
                        , StringDecrypter.decryptString(new byte[]{}, 172) + bodyStr);
                boolean find = false;
                if (!TextUtils.isEmpty(bodyStr)) {
                    Matcher matcher = null;
                    for (String patternString : PATTERNS) {
                        // Flag 2 is Pattern.CASE_INSENSITIVE. Patterns are tried in order and the
                        // first match wins.
                        matcher = Pattern.compile(patternString, 2).matcher(bodyStr);
                        if (matcher.find()) {
                            find = true;
                            break;
                        }
                    }
                    if (find) {
                        VLog.d(StringDecoder.decodeString(new byte[]{}, 177)
                                , StringDecoder.decodeString(new byte[]{}, 208) + matcher.group());
                    }
                }
                isConnected = find;
            } else {
                // Only 301, 302, 303 and 307 are followed. Any other status, and any redirect that
                // handleRedirect declines, counts as not connected.
                if (responseCode == 301 || responseCode == 302 || responseCode == 303 || responseCode == 307) {
                    // This call can throw RedirectException, which is a Throwable rather than an
                    // IOException. It passes through the catch-all below, which closes the streams
                    // and rethrows it to probeUrl.
                    handleRedirect(redirect, urlc, responseCode);
                }
                isConnected = false;
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (SSLPeerUnverifiedException e3) {
            VLog.i(StringDecoder.decodeString(new byte[]{}, 245)
                    , StringDecrypter.decryptString(new byte[]{}, 96) + e3);
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e22) {
                    e22.printStackTrace();
                }
            }
            isConnected = false;
        } catch (IOException e5) {
            VLog.i(StringDecrypter.decryptString(new byte[]{}, 226)
                    , StringDecoder.decodeString(new byte[]{}, 82) + e5);
            e5.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e222) {
                    e222.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e2222) {
                    e2222.printStackTrace();
                }
            }
            isConnected = false;
        } catch (Throwable th) {
            // Reached by RedirectException and by unchecked failures. The streams are closed
            // before the throwable propagates.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e22222) {
                    e22222.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e222222) {
                    e222222.printStackTrace();
                }
            }
            throw th;
        }
        return isConnected;
    }

    /**
     * Follows a redirect only while fewer than 7 have been taken and the response carries a
     * non-empty header value. Otherwise, or if either URI fails to parse, it returns normally and
     * the caller reports not connected.
     */
    private void handleRedirect(RedirectState redirect, HttpURLConnection urlc, int responseCode) throws RedirectException {
        VLog.i(StringDecrypter.decryptString(new byte[]{}, 245)
                , StringDecrypter.decryptString(new byte[]{}, 57) + responseCode);

        if (redirect.redirectCount < 7) {
            String location = urlc.getHeaderField(StringDecrypter.decryptString(new byte[]{}, 252));
            if (!TextUtils.isEmpty(location)) {
                VLog.d(StringDecoder.decodeString(new byte[]{}, 52)
                        , StringDecrypter.decryptString(new byte[]{}, 157) + location);
                String absolute;
                try {
                    // The target is resolved against originalUrl, not currentUrl, so a relative
                    // location on a later hop is taken relative to the first URL. An absolute
                    // location replaces it outright.
                    absolute = new URI(redirect.originalUrl).resolve(new URI(location)).toString();
                } catch (URISyntaxException e) {
                    VLog.d(StringDecrypter.decryptString(new byte[]{}, 124)
                            , StringDecrypter.decryptString(new byte[]{}, 81) + location + StringDecrypter.decryptString(new byte[]{}, 202) + redirect.originalUrl);
                    return;
                }
                // The count and the new URL are stored before throwing, because the exception is
                // the only signal probeUrl receives.
                redirect.redirectCount++;
                redirect.currentUrl = absolute;
                throw new RedirectException();
            }
        }
    }

    public void start(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }
        // A probe that is already running is left alone, and its waiters are woken when it
        // finishes.
        if (this.state == 1) {
            VLog.i(StringDecrypter.decryptString(new byte[]{}, 28), StringDecoder.decodeString(new byte[]{}, 251) + this.mode);
            return;
        }
        // Marked running before the task is built, so a second call arriving after this point
        // returns early.
        this.state = 1;

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // runProbe and getNetworkId reach this instance's private methods through the
                // static accessors.
                boolean isSuccess = NetworkProbe.this.runProbe(NetworkProbe.this, context, NetworkProbe.this.mode);
                synchronized (NetworkProbe.this.lock) {
                    // state and ssid are set together under lock before notifyAll, so a woken
                    // waiter sees both the verdict and the network it belongs to. The network is
                    // read after the probe, so it reflects the network at the end of the check.
                    NetworkProbe.this.state = isSuccess ? 3 : 2;
                    NetworkProbe.this.ssid = NetworkProbe.this.getNetworkId(NetworkProbe.this, context);
                    VLog.i(StringDecrypter.decryptString(new byte[]{}, 189)
                            , StringDecrypter.decryptString(new byte[]{}, 58) + NetworkProbe.this.ssid + StringDecrypter.decryptString(new byte[]{}, 99) + NetworkProbe.this.state);
                    NetworkProbe.this.lock.notifyAll();
                }
            }
        };
        // On the main looper the work is posted through HandlerManager with a fixed string as the
        // second argument. On any other thread it runs inline, and start returns only after the
        // probe completes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            HandlerManager.getInstance().post(task, StringDecrypter.decryptString(new byte[]{}, 70));
        } else {
            task.run();
        }
    }

    // Thrown to make the probe loop follow a redirect.
    public static class RedirectException extends Throwable {
        private RedirectException() {
        }
    }

    /**
     * Carries one probe's redirect progress between probeUrl, handleResponse and handleRedirect.
     * probeUrl makes a new one on each call, so redirect counts never carry over between probes.
     */
    public static class RedirectState {
        public String currentUrl;
        public String originalUrl;
        public int redirectCount;


        private RedirectState() {
        }
    }

    /**
     * These static accessors give the anonymous task in start access to the instance's fields and
     * methods. The setters return the value they store.
     */
    public static int getMode(NetworkProbe networkProbe) {
        return networkProbe.mode;
    }

    public static Object getLock(NetworkProbe networkProbe) {
        return networkProbe.lock;
    }

    public static int getState(NetworkProbe networkProbe) {
        return networkProbe.state;
    }

    public static String getSsid(NetworkProbe networkProbe) {
        return networkProbe.ssid;
    }

    /**
     * Passes type as the flag to checkConnectivity, and start supplies mode.
     */
    public static boolean runProbe(NetworkProbe networkProbe, Context context, int type) {
        return networkProbe.checkConnectivity(context, type);
    }

    public static int setState(NetworkProbe networkProbe, int state) {
        networkProbe.state = state;
        return state;
    }

    public static String setSsid(NetworkProbe networkProbe, String ssid) {
        networkProbe.ssid = ssid;
        return ssid;
    }

    public static String getNetworkId(NetworkProbe networkProbe, Context context) {
        return networkProbe.getNetworkIdentifier(context);
    }


    /**
     * Created lazily, once, under the class lock with mode 2, which probes without the Wi-Fi
     * checks.
     */
    public static NetworkProbe getSecondaryInstance() {
        if (sSecondaryInstance == null) {
            synchronized (NetworkProbe.class) {
                if (sSecondaryInstance == null) {
                    sSecondaryInstance = new NetworkProbe(2);
                }
            }
        }
        return sSecondaryInstance;
    }

    /**
     * The primary instance, mode 1, is created the same way and only probes over a connected Wi-Fi
     * network.
     */
    public static NetworkProbe getInstance() {
        if (sPrimaryInstance == null) {
            synchronized (NetworkProbe.class) {
                if (sPrimaryInstance == null) {
                    sPrimaryInstance = new NetworkProbe(1);
                }
            }
        }
        return sPrimaryInstance;
    }
}
