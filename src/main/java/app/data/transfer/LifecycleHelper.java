/*
 * Mirrors an activity's lifecycle into its own LifecycleRegistry, and forwards create, resume,
 * pause, new-intent and activity-result calls to SdkInitializer. The host activity has to call
 * each method from its matching callback, passing itself where asked, so that observers of
 * getLifecycle see the same events. On resume and on a new intent, handleDeepLink turns the
 * intent's extras and URI query parameters into a string map and stores it in PayCallbackHolder.
 * checkHideAd reads a flag from that same holder to decide whether AdManager2 checks a background
 * timeout.
 */
package app.data.transfer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Set;

import app.analytics.core2.SdkInitializer;
import app.analytics.core2.StatsLogger;
import ad.adapter.base.AdManager2;
import app.config2.SplashConfig;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.Logger;

public class LifecycleHelper {

    /**
     * This registry belongs to the helper; its state moves only through the handleLifecycleEvent
     * calls below.
     */
    public LifecycleRegistry registry;

    public LifecycleHelper(LifecycleOwner lifecycleOwner) {
        this.registry= new LifecycleRegistry(lifecycleOwner);
    }

    public void release() {
    }

    /**
     * The SDK receives the intent first, then deep-link parameters are taken from this new intent;
     * the activity's stored intent is not replaced here.
     */
    public void onNewIntent(Activity activity, Intent intent) {
        SdkInitializer.dispatchNewIntent(activity, intent);
        Logger.logDebugMessage(
                StringDecoder.decode(new byte[]{}, 176),
                StringDecrypter.decryptString(new byte[]{}, 189) + intent
        );
        handleDeepLink(intent);
    }

    public void onStop() {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * The timeout check runs only when isBackground is true and the hide-ad flag is anything other
     * than 1; for example, flag 0 triggers it, while flag 1 never does.
     */
    public void checkHideAd(boolean isBackground) {
        // 检查广告隐藏逻辑
        int flag = PayCallbackHolder.getInstance().getHideAdFlag();
        if (isBackground && flag != 1) {
            AdManager2.getManager().checkBackgroundTimeout();
        }
    }

    public void onStart() {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger.logDebugMessage(
                StringDecrypter.decryptString(new byte[]{}, 28),
                StringDecoder.decode(new byte[]{}, 116)
        );
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkInitializer.dispatchActivityResult(activity,requestCode,resultCode, data);

    }

    /**
     * The registry enters RESUMED before the SDK is told. Deep-link handling reads
     * activity.getIntent(), so the same launch intent is parsed and its parameters are stored
     * again on every resume.
     */
    public void onResume(Activity activity) {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);

        SdkInitializer.onActivityResume(activity);
        Logger.logDebugMessage(
                StringDecrypter.decryptString(new byte[]{}, 144),
                StringDecrypter.decryptString(new byte[]{}, 230)
        );

        handleDeepLink(activity.getIntent());

    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        // ON_CREATE is dispatched before SDK setup and full-screen styling.
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);

        // 初始化SDK
        SdkInitializer.onActivityCreate(activity);
        // The stats log level is set to Log.INFO on each create.
        StatsLogger.setLogLevel(Log.INFO);

        SplashConfig.getInstance().applyFullScreen(activity);
    }

    public void onPause(Activity activity) {
        this.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);

        SdkInitializer.onActivityPause(activity);

    }

    /**
     * 处理深度链接
     */
    public final void handleDeepLink(Intent intent) {
        if(intent==null) {
            return;
        }
        ComponentName component = intent.getComponent();
        // Only intents whose explicit component class name contains SplashConfig's summary key are
        // parsed. Intents with no component are ignored, and a missing extras bundle ends handling
        // before the URI is read.
        if (component != null
            && component.getClassName().contains(SplashConfig.getInstance().getSummaryKey())) {
            Bundle bundle=intent.getExtras();
            if(bundle==null){
                return;
            }

            HashMap<String, String> params = new HashMap<>();
            for(String key:bundle.keySet()){
                Logger.logDebugMessage(
                        StringDecrypter.decryptString(new byte[]{}, 103),
                        StringDecrypter.decryptString(new byte[]{}, 205) + key
                                + StringDecoder.decode(new byte[]{}, 187) + bundle.get(key)
                );
                Object value=bundle.get(key);
                // Null values are skipped. Long, Integer and Boolean values go through their typed
                // getters and anything else through String.valueOf, so an extra "level" = 3 is
                // stored as "3".
                if(value!=null) {
                    if(value instanceof String) {
                        params.put(key,bundle.getString(key));
                    }else if (value instanceof Long) {
                        params.put(key,String.valueOf(bundle.getLong(key)));
                    } else if (value instanceof  Integer) {
                        params.put(key,String.valueOf(bundle.getInt(key)));
                    } else if (value instanceof Boolean) {
                        params.put(key,String.valueOf(bundle.getBoolean(key)));
                    }else {
                        params.put(key,String.valueOf(bundle.get(key)));
                    }
                }
            }

            // Query parameters are added after the extras, so a name present in both keeps the
            // query value; for a repeated name, getQueryParameter returns the first value.
            Uri uri=intent.getData();
            if(uri!=null){
                Set<String> names=uri.getQueryParameterNames();
                for(String name:names){
                    String value=uri.getQueryParameter(name);
                    params.put(name,value);
                    Logger.logDebugMessage(
                            StringDecoder.decode(new byte[]{}, 95),
                            StringDecoder.decode(new byte[]{}, 45) + name
                                    + StringDecoder.decode(new byte[]{}, 186) + value
                    );
                }
            }

            // The holder is updated only when at least one entry was collected, so an intent with
            // no usable values leaves earlier parameters in place.
            if (params.size()>0) {
                // 设置参数
                PayCallbackHolder.getInstance().setDeeplinkParams(params);
            }
        }
    }

    /**
     * Exposes the registry that the methods above drive.
     */
    public Lifecycle getLifecycle() {
        return this.registry;
    }



}
