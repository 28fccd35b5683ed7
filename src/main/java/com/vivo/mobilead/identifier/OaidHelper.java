/*
 * Keeps one lazily created, process-wide instance that caches the device's OAID, VAID and a
 * support state. On devices that pass the manufacturer check, the getters read values
 * synchronously from DeviceInfo using the stored context. On other devices they call initOaidSdk,
 * which starts the identifier SDK and registers a DeviceIdRegistry callback; both fill the cached
 * fields later. setContext should run before any getter, since the getters pass the stored context
 * on and it stays null until set. Once an identifier is non-empty it is returned directly and no
 * lookup repeats.
 */
package com.vivo.mobilead.identifier;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.device.DeviceIdRegistry;
import com.vivo.mobilead.device.IdResultListener;
import com.vivo.mobilead.provider.DeviceInfo;
import com.vivo.mobilead.util.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class OaidHelper {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile OaidHelper instance = null;
    private String oaid;
    private String vaid;
    // -1 until queried; 2 when the reported value is not recognized
    private int supportState = -1;
    private Context context;
    private boolean initSuccess;
    /**
     * Stops initOaidSdk from starting twice; it is cleared when the SDK listener is invoked or
     * when SDK setup throws.
     */
    private volatile boolean initializing = false;

    /**
     * Handles the DeviceIdRegistry result: success stores the id in oaid and sets initSuccess,
     * while failure only clears initSuccess and keeps any earlier oaid.
     */
    private IdResultListener callback = new IdResultListener() {
        @Override
        public void onSuccess(String oaid) {
            initSuccess = true;
            OaidHelper.this.oaid = oaid;
        }

        @Override
        public void onFailure(Exception e) {
            initSuccess = false;
        }
    };

    private OaidHelper() {
    }


    /**
     * A null context, or one without an application context, is ignored, so the previously stored
     * context stays in place.
     */
    public void setContext(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        this.context = context;
    }

    public static OaidHelper getInstance() {
        if (instance == null) {
            synchronized (OaidHelper.class) {
                if (instance == null) {
                    instance = new OaidHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Lower-cases Build.MANUFACTURER and matches it against two decoded strings, one by
     * containment and one by prefix; a null or empty manufacturer counts as unsupported.
     */
    private static boolean isSupportedVendor() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        manufacturer = manufacturer.toLowerCase();
        return manufacturer.contains(StringDecoder.decode(new byte[]{}, 11))
                || manufacturer.startsWith(StringDecoder.decode(new byte[]{}, 192));
    }

    /**
     * querySupportState never returns -1, so on supported vendors the query runs once and is
     * cached; on other vendors the state stays -1 and every call repeats the vendor check.
     */
    public int getSupportState() {
        if (supportState == -1) {
            if (isSupportedVendor()) {
                supportState = querySupportState(context);
            }
        }
        return supportState;
    }


    /**
     * On unsupported vendors the SDK reports asynchronously, so the first call can return null and
     * a later call returns whatever the listener has stored.
     */
    public String getVaid() {
        if (!TextUtils.isEmpty(vaid)) {
            return vaid;
        }
        if (isSupportedVendor()) {
            vaid = DeviceInfo.getVaid(context);
        } else {
            initOaidSdk(context);
        }
        return vaid;
    }

    public String getOaid() {
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        if (isSupportedVendor()) {
            oaid = DeviceInfo.getOaid(context);
        } else {
            initOaidSdk(context);
        }
        return oaid;
    }

    /**
     * Initializes the identifier SDK once and registers for OAID/VAID results.
     */
    public void initOaidSdk(Context context) {
        if (initializing) {
            return;
        }
        try {
            initializing = true;
            try {
                // If the SDK is absent, these class lookups throw before InitSdk is reached, and
                // the catch below handles it.
                Class.forName(StringDecoder.decode(new byte[]{}, 8));
                Class.forName(StringDecoder.decode(new byte[]{}, 180));
                Class.forName(StringDecoder.decode(new byte[]{}, 74));
                // The listener is a dynamic proxy, so a call to any listener method ends
                // initialization; with one argument that argument is taken as the supplier, and
                // with two the second is.
                MdidSdkHelper.InitSdk(context, true, (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(), new Class[]{IIdentifierListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] options) throws Throwable {
                        if (options != null) {
                            if (options.length == 1) {
                                handleSupplier(options[0]);
                            } else if (options.length == 2) {
                                handleSupplier(options[1]);
                            }
                        }
                        initializing = false;
                        return null;
                    }

                    // Arguments that are not an IdSupplier are ignored; if getVAID throws, oaid is
                    // already updated while vaid keeps its old value.
                    private void handleSupplier(Object supplierObject) {
                        if (supplierObject instanceof IdSupplier) {
                            IdSupplier supplier = (IdSupplier) supplierObject;
                            try {
                                oaid = supplier.getOAID();
                                vaid = supplier.getVAID();
                            } catch (Throwable e) {

                            }
                        }
                    }
                }));
            } catch (Throwable e) {
                initializing = false;
                LogUtil.logError(StringDecrypter.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 224));
            }
            // Runs whether or not SDK setup succeeded, which gives a second path that can fill
            // oaid through callback.
            DeviceIdRegistry.register(context, callback);
        } catch (Exception e) {
        }
    }


    /**
     * Returns 1 or 0 when the provider value equals one of two decoded strings; any other value, a
     * null value or an exception gives 2.
     */
    private int querySupportState(Context context) {
        try {
            String supportValue = DeviceInfo.querySupportValue(context);
            if (StringDecoder.decode(new byte[]{}, 235).equals(supportValue)) {
                return 1;
            }
            if (StringDecrypter.decode(new byte[]{}, 210).equals(supportValue)) {
                return 0;
            }
        } catch (Exception e) {
        }
        return 2;
    }
}
