package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.push.registry.SingletonRegistry;
import app.util2.AssetUtils;
import app.util2.Logger;
import app.analytics.core.ConfigHelper;
import app.analytics.core2.SdkManager;

import org.json.JSONObject;

public final class PluginManager extends SingletonRegistry {

    public static PluginManager getInstance() {
        return (PluginManager) SingletonRegistry.getInstance(PluginManager.class);
    }

    private boolean initDone = false;
    private boolean reInitDone = false;
    private HashMap<String, Plugin> loadedExts = new HashMap<>();
    private final ArrayList<String> extClassNames = new ArrayList<>();
    private final ArrayList<LifecycleListener> lifecycleListeners = new ArrayList<>();

    private PayResultListener payResultListener = null;

    public interface LifecycleListener {
        void onApplicationCreate(Application application);

        void onApplicationAttachBaseContext(Application application);

        void onActivityCreate(Activity activity);

        void onActivityPause(Activity activity);

        void onActivityResume(Activity activity);
    }

    public interface PayResultListener {
        void onResult(int orderId, long amountFen);
    }

    public void loadExtNames(Context context) {
        this.extClassNames.clear();
        try {
            final List<String> extJsonList = AssetUtils.listFiles(context, ConfigHelper.shared().getString(StringDecrypter.decryptString(new byte[]{}, 241)));
            Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 38), StringDecrypter.decryptString(new byte[]{}, 8) + extJsonList.size());
            for (int i = 0; i < extJsonList.size(); i++) {
                String extJson = extJsonList.get(i);
                if (!TextUtils.isEmpty(extJson)) {
                    JSONObject jsonObject = new JSONObject(extJson);
                    if (jsonObject.has(StringDecoder.decodeString(new byte[]{}, 106))) {
                        extClassNames.add(jsonObject.getString(StringDecrypter.decryptString(new byte[]{}, 253)));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 242), StringDecoder.decodeString(new byte[]{}, 6) + extClassNames.size());
    }

    public void init() {
        Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 35), StringDecoder.decodeString(new byte[]{}, 11) + extClassNames.toString());
        if (!this.initDone) {
            this.initDone = true;
            for (String extClassName : this.extClassNames) {
                this.initExts(extClassName);
            }
        }
    }

    public void reInit() {
        if (!this.reInitDone) {
            this.reInitDone = true;
            for (String extClassName : this.extClassNames) {
                ClassLoader loader = PluginManager.class.getClassLoader();
                try {
                    if (loadedExts.containsKey(extClassName)) {
                        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 92), StringDecoder.decodeString(new byte[]{}, 13) + extClassName);
                        Plugin preExt = loadedExts.get(extClassName);
                        if (preExt != null && !preExt.isExecReInit) {
                            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 17), StringDecoder.decodeString(new byte[]{}, 206));
                            preExt.reInit(SdkManager.getInstance().getApplication());
                        }

                        // An already loaded ext ends the whole pass
                        return;
                    }
                    Class<?> clazz = loader.loadClass(extClassName);
                    Object object = clazz.newInstance();
                    if (object == null) {
                        continue;
                    }

                    if (object instanceof Plugin) {
                        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 111), StringDecrypter.decryptString(new byte[]{}, 145));
                        Plugin ext = (Plugin) object;
                        ext.isExecReInit = true;
                        ext.reInit(SdkManager.getInstance().getApplication());
                        loadedExts.put(extClassName, ext);
                        continue;
                    }

                    // Other classes are re-initialised through a reflective method taking a Context
                    String RE_INIT_METHOD_NAME = StringDecrypter.decryptString(new byte[]{}, 202);
                    Method reInitMethod = clazz.getDeclaredMethod(RE_INIT_METHOD_NAME, Context.class);
                    if (reInitMethod != null) {
                        reInitMethod.invoke(object, SdkManager.getInstance().getContext());
                    }
                } catch (Exception e) {
                    // Failing exts are skipped silently
                }
            }
        }
    }

    public void applicationAttachBaseContext(Application application) {
        Logger.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 20), StringDecoder.decodeString(new byte[]{}, 171));

        this.loadExtNames(application);
        this.reInit();
        for (LifecycleListener listener : lifecycleListeners) {
            if (listener != null) {
                listener.onApplicationAttachBaseContext(application);
            }
        }
    }

    public void applicationOnCreate(Application application) {
        Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 41), StringDecrypter.decryptString(new byte[]{}, 235));
        for (LifecycleListener listener : lifecycleListeners) {
            if (listener != null) {
                listener.onApplicationCreate(application);
            }
        }
    }

    public void activityOnCreate(Activity activity) {
        for (LifecycleListener listener : lifecycleListeners) {
            if (listener != null) {
                listener.onActivityCreate(activity);
            }
        }
    }

    public void activityOnResume(Activity activity) {
        for (LifecycleListener listener : lifecycleListeners) {
            if (listener != null) {
                listener.onActivityResume(activity);
            }
        }
    }

    public void activityOnPause(Activity activity) {
        for (LifecycleListener listener : lifecycleListeners) {
            if (listener != null) {
                listener.onActivityPause(activity);
            }
        }
    }

    public void addLifeCycleListener(LifecycleListener listener) {
        this.lifecycleListeners.add(listener);
    }

    public void initExts(String extClassName) {
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 25), StringDecrypter.decryptString(new byte[]{}, 132) + extClassName);

        ClassLoader loader = PluginManager.class.getClassLoader();
        try {
            if (loadedExts.containsKey(extClassName)) {
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 89), StringDecrypter.decryptString(new byte[]{}, 123) + extClassName);
                Plugin preExt = loadedExts.get(extClassName);
                if (preExt != null && !preExt.isExecInit) {
                    Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 61), StringDecoder.decodeString(new byte[]{}, 69));
                    preExt.init(SdkManager.getInstance().getApplication());
                }

                return;
            }
            Class<?> clazz = loader.loadClass(extClassName);
            Object object = clazz.newInstance();
            if (object == null) {
                return;
            }

            if (object instanceof Plugin) {
                Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 4), StringDecoder.decodeString(new byte[]{}, 147));
                Plugin ext = (Plugin) object;
                ext.isExecInit = true;
                ext.init(SdkManager.getInstance().getApplication());
                loadedExts.put(extClassName, ext);
                return;
            }

            // Other classes are initialised through a reflective method taking a Context
            String INIT_METHOD_NAME = StringDecoder.decodeString(new byte[]{}, 209);
            Method initMethod = clazz.getDeclaredMethod(INIT_METHOD_NAME, Context.class);
            if (initMethod != null) {
                initMethod.invoke(object, SdkManager.getInstance().getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnPayResult(PayResultListener listener) {
        this.payResultListener = listener;
    }

    public void onPayResult(int orderId, long amountFen) {
        PayResultListener listener = this.payResultListener;
        if (listener != null) {
            listener.onResult(orderId, amountFen);
        }
    }


}
