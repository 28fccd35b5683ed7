/*
 * Caches device and environment values in one shared DeviceInfoModel owned by a lazily built
 * singleton. Each public getter returns the stored value. When that value is empty (for IMEI,
 * invalid; for UDID, -1), the getter calls the matching private fetch method on the caller's
 * thread; the user agent is the exception and is read on a background handler thread. Each fetch
 * is limited by its own AtomicInteger counter and lock, so a value is read at most three times
 * (location once) over the object's life. The handler thread also takes message 1, which
 * prefetches every value in one pass, and message 4, which fetches only the VAID.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.identifier.OaidHelper;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.model.DeviceInfoModel;
import com.vivo.mobilead.model.VLocation;
import androidx.annotation.RequiresApi;

import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class DeviceInfoCache {

    /**
     * There is one counter per value; none is ever reset, so once a value's attempts are used up
     * an empty value stays empty for as long as the singleton lives.
     */
    private final AtomicInteger androidIdAttempts = new AtomicInteger(0);
    private final AtomicInteger settingsAttempts = new AtomicInteger(0);
    private final AtomicInteger locationAttempts = new AtomicInteger(0);
    private final AtomicInteger oaidAttempts = new AtomicInteger(0);
    private final AtomicInteger gaidAttempts = new AtomicInteger(0);
    private final AtomicInteger udidAttempts = new AtomicInteger(0);
    private final AtomicInteger userAgentAttempts = new AtomicInteger(0);
    private final AtomicInteger imeiAttempts = new AtomicInteger(0);
    private final AtomicInteger simAttempts = new AtomicInteger(0);
    private final AtomicInteger operatorAttempts = new AtomicInteger(0);

    /**
     * Zero-length arrays serve only as monitors, one per value, so fetches of different values
     * never wait on each other.
     */
    private final byte[] androidIdLock = new byte[0];
    private final byte[] settingsLock = new byte[0];
    private final byte[] locationLock = new byte[0];
    private final byte[] oaidLock = new byte[0];
    private final byte[] gaidLock = new byte[0];
    private final byte[] udidLock = new byte[0];
    private final byte[] userAgentLock = new byte[0];
    private final byte[] imeiLock = new byte[0];
    private final byte[] simLock = new byte[0];
    private final byte[] operatorLock = new byte[0];

    /**
     * The context comes from the SDK manager when the singleton is built; init can later replace
     * it with a non-null one.
     */
    private Context appContext = AdSdkManager.getInstance().getContext();
    private Handler handler;
    /**
     * The JVM runs the holder's static initializer once, so the first getInstance call builds the
     * instance and every later call returns that same object.
     */
    public static class SingletonHolder {

        private final static DeviceInfoCache instance = new DeviceInfoCache();

        public static DeviceInfoCache getInstance() {
            return instance;
        }
    }

    public static DeviceInfoCache getInstance() {
        return SingletonHolder.getInstance();
    }

    private DeviceInfoCache() {
        try {
            // The background thread is started once in the constructor and this code never quits
            // its looper; it serves the messages handled below.
            HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 194));
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public boolean handleMessage(Message msg) {
                    // Code 1 prefetches all values in the order listed, 4 fetches only the VAID
                    // and 7 only the user agent; any other code does nothing.
                    switch (msg.what) {
                        case 1:
                            fetchImei();
                            fetchAndroidId();
                            fetchOperator();
                            fetchSimOperator();
                            requestLocationPermission();
                            fetchSettings();
                            fetchOaid();
                            fetchGaid();
                            fetchUdid();
                            fetchUserAgent();
                            break;
                        case 4:
                            fetchGaid();
                            break;
                        case 7:
                            fetchUserAgent();
                            break;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
        }
    }
    /**
     * Every getter and fetch method reads and writes this single model.
     */
    private DeviceInfoModel deviceInfo = new DeviceInfoModel();

    private boolean isInvalidValue(String value) {
        // A value counts as missing when it is empty or equals one decoded placeholder; only the
        // IMEI getter uses this check.
        return TextUtils.isEmpty(value) || StringDecoder.decode(new byte[]{}, 195).equals(value);
    }

    public String getSettings() {
        // The getter tries again whenever the value is empty, so a null result from Settings still
        // uses up one of the three attempts.
        if (TextUtils.isEmpty(deviceInfo.getSystemSetting())) {
            fetchSettings();
        }
        return deviceInfo.getSystemSetting() == null ? "" : deviceInfo.getSystemSetting();
    }

    private void fetchSettings() {
        if (appContext == null) {
            return;
        }
        // The get() check skips the lock once the attempts are used up, and incrementAndGet inside
        // the lock makes the final decision. Example: the counter is 2 and two threads pass the
        // get() check; the first increments to 3 and reads, and the second increments to 4 and
        // skips the read.
        if (settingsAttempts.get() < 3) {
            synchronized (settingsLock) {
                if (settingsAttempts.incrementAndGet() <= 3) {
                    deviceInfo.setSystemSetting(Settings.System.getString(appContext.getContentResolver(), StringDecoder.decode(new byte[]{}, 144)));
                }
            }
        }
    }

    public String getOperator() {
        if (TextUtils.isEmpty(deviceInfo.getOperator())) {
            fetchOperator();
        }
        return deviceInfo.getOperator() == null ? "" : deviceInfo.getOperator();
    }

    private void fetchOperator() {
        if (appContext == null) {
            return;
        }
        if (operatorAttempts.get() < 3) {
            synchronized (operatorLock) {
                if (operatorAttempts.incrementAndGet() <= 3) {
                    try {
                        // If the service lookup returns null, the method returns while still
                        // holding the lock, and the attempt has already been counted.
                        TelephonyManager manager = (TelephonyManager) this.appContext.getSystemService(StringDecrypter.decryptString(new byte[]{}, 178));
                        if (manager == null)
                            return;
                        String ope = manager.getSimOperator();

                        // A decoded default is kept when the SIM operator code matches none of the
                        // prefixes, and an empty code gets its own decoded label; the first two
                        // prefixes map to the same label.
                        String operator = StringDecrypter.decryptString(new byte[]{}, 32);
                        if (TextUtils.isEmpty(ope)) {
                            operator = StringDecoder.decode(new byte[]{}, 188);
                        } else if (ope.startsWith(StringDecoder.decode(new byte[]{}, 182)) || ope.startsWith(StringDecrypter.decryptString(new byte[]{}, 102))) {
                            operator = StringDecrypter.decryptString(new byte[]{}, 38);
                        } else if (ope.startsWith(StringDecrypter.decryptString(new byte[]{}, 70))) {
                            operator = StringDecoder.decode(new byte[]{}, 122);
                        } else if (ope.startsWith(StringDecoder.decode(new byte[]{}, 26))) {
                            operator = StringDecoder.decode(new byte[]{}, 59);
                        }
                        // This stores a label derived from the code; fetchSimOperator stores the
                        // raw code in a separate slot.
                        deviceInfo.setOperator(operator);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    public String getImei() {
        // From API 29 onward the IMEI is never read, and the getter returns empty without touching
        // the cache.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }

        if (isInvalidValue(deviceInfo.getImei())) {
            fetchImei();
        }
        return deviceInfo.getImei() != null ? deviceInfo.getImei() : "";
    }

    private void fetchImei() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later a denied permission returns before the counter moves, so the
            // attempt is still available for a call made after the permission is granted.
            if (appContext != null && appContext.checkSelfPermission(StringDecrypter.decryptString(new byte[]{}, 173)) == PackageManager.PERMISSION_DENIED) {
                return;
            }
        }
        if (imeiAttempts.get() < 3) {
            synchronized (imeiLock) {
                if (imeiAttempts.incrementAndGet() <= 3) {
                    deviceInfo.setImei(SystemUtils.getImei(appContext));
                }
            }
        }
    }

    public String getLocation() {
        if (TextUtils.isEmpty(deviceInfo.getLocation())) {
            requestLocationPermission();
        }
        // The location arrives later through a callback, so this call can return empty even after
        // it starts a request.
        return deviceInfo.getLocation() == null ? "" : deviceInfo.getLocation();
    }

    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later a request is made if either of two decoded permissions is
            // granted; below API 23 the request is always made.
            if (appContext != null && (appContext.checkSelfPermission(StringDecoder.decode(new byte[]{}, 168)) == PackageManager.PERMISSION_GRANTED || appContext.checkSelfPermission(StringDecrypter.decryptString(new byte[]{}, 131)) == PackageManager.PERMISSION_GRANTED)) {
                requestLocationUpdate();
            }
        } else {
            requestLocationUpdate();
        }
    }

    /**
     * 获取 AndroidId
     */
    public String getAndroidId() {
        if (TextUtils.isEmpty(deviceInfo.getAndroidId())) {
            fetchAndroidId();
        }
        return deviceInfo.getAndroidId() == null ? "" : deviceInfo.getAndroidId();
    }

    private void fetchAndroidId() {
        if ((androidIdAttempts.get() < 3) && appContext != null) {
            synchronized (androidIdLock) {
                if (androidIdAttempts.incrementAndGet() <= 3) {
                    // The Android ID slot is filled from MacAddressHelper.getMacAddress.
                    deviceInfo.setAndroidId(MacAddressHelper.getMacAddress(appContext));
                }
            }
        }
    }

    public String getSimOperator() {
        if (TextUtils.isEmpty(deviceInfo.getSimOperator())) {
            fetchSimOperator();
        }
        return deviceInfo.getSimOperator() == null ? "" : deviceInfo.getSimOperator();
    }

    private void fetchSimOperator() {
        if (appContext == null) {
            return;
        }
        if (simAttempts.get() < 3) {
            synchronized (simLock) {
                if (simAttempts.incrementAndGet() <= 3) {
                    try {
                        TelephonyManager manager = (TelephonyManager) this.appContext.getSystemService(StringDecrypter.decryptString(new byte[]{}, 227));
                        if (manager != null) {
                            deviceInfo.setSimOperator(manager.getSimOperator());
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * 获取 OAID
     */
    public String getOaid() {
        if (TextUtils.isEmpty(deviceInfo.getOaid())) {
            fetchOaid();
        }
        return deviceInfo.getOaid() == null ? "" : deviceInfo.getOaid();
    }

    private void fetchOaid() {
        if (oaidAttempts.get() < 3) {
            synchronized (oaidLock) {
                if (oaidAttempts.incrementAndGet() <= 3) {
                    deviceInfo.setOaid(OaidHelper.getInstance().getOaid());
                }
            }
        }
    }

    /**
     * 获取 UDID
     */
    public int getUdid() {
        // Only -1 means unset; any other stored number is returned without a new fetch.
        if (deviceInfo.getUdid() == -1) {
            fetchUdid();
        }

        return deviceInfo.getUdid();
    }

    private void fetchUdid() {
        if (udidAttempts.get() < 3) {
            synchronized (udidLock) {
                if (udidAttempts.incrementAndGet() <= 3) {
                    // The UDID slot holds the integer support state reported by OaidHelper.
                    deviceInfo.setUdid(OaidHelper.getInstance().getSupportState());
                }
            }
        }
    }

    /**
     * 获取 useragent
     */
    public String getUserAgent() {
        if (TextUtils.isEmpty(deviceInfo.getUserAgent())) {
            // This never reads on the caller's thread. It posts message 7 and returns whatever is
            // stored now, so an early call returns empty. Repeated calls while the value is empty
            // post more messages, but the counter still limits real reads to three.
            handler.sendEmptyMessage(7);
        }
        return deviceInfo.getUserAgent() == null ? "" : deviceInfo.getUserAgent();
    }

    private void fetchUserAgent() {
        if ((userAgentAttempts.get() < 3) && appContext != null) {
            synchronized (userAgentLock) {
                if (userAgentAttempts.incrementAndGet() <= 3) {
                    deviceInfo.setUserAgent(WebSettings.getDefaultUserAgent(appContext));
                }
            }
        }
    }

    /**
     * This is the time of the last VAID fetch. getGaid uses it to allow at most one fetch per 260
     * ms while the value is empty. Because it starts at 0, the first call always fetches.
     */
    private long lastRefreshTime = 0;

    /**
     * 获取 VAID
     */
    public String getGaid() {
        if (TextUtils.isEmpty(deviceInfo.getVaid())) {
            // Example: a fetch at time t, a call at t+100 ms skips the fetch, and a call at t+300
            // ms fetches again if the value is still empty and attempts remain.
            if (System.currentTimeMillis() - lastRefreshTime > 260L) {
                fetchGaid();
                lastRefreshTime = System.currentTimeMillis();
            }
        }
        return deviceInfo.getVaid() == null ? "" : deviceInfo.getVaid();
    }

    private void fetchGaid() {
        if (gaidAttempts.get() < 3) {
            synchronized (gaidLock) {
                if (gaidAttempts.incrementAndGet() <= 3) {
                    deviceInfo.setVaid(OaidHelper.getInstance().getVaid());
                }
            }
        }
    }

    /**
     * A null context keeps the current one but is still passed on to OaidHelper.
     */
    public void init(Context context) {
        if (context != null) {
            this.appContext = context;
        }
        OaidHelper.getInstance().setContext(context);
    }

    private void requestLocationUpdate() {
        // Location gets a single attempt in total, unlike the three for other values, and that
        // attempt is used up even if the callback never fires.
        if (locationAttempts.get() < 1 && appContext != null) {
            synchronized (locationLock) {
                if (locationAttempts.incrementAndGet() <= 1) {
                    LocationHelper.getDefault().requestLocation(appContext, new LocationCallback() {
                        @Override
                        public void onLocationResult(VLocation vLocation) {
                            // A null location stores a decoded placeholder; the stored value is
                            // then non-empty, so getLocation does not request again.
                            deviceInfo.setLocation(vLocation == null ? StringDecoder.decode(new byte[]{}, 203) : vLocation.getLocationInfo());
                        }
                    });
                }
            }
        }
    }
}
