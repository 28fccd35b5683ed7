package ad.adapter.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.ad.nativead.ui.NativeAdController;
import app.analytics.core2.SdkManager;
import app.lifecycle.Plugin;
import app.lifecycle.PluginManager;
import app.util2.AssetUtils;
import app.util2.Logger;
import popup.view.AdMeta;
import popup.view.TextPopup;

/**
 * The host side of the ads. The start loads it as a plugin (listed in the assets); it creates the ad
 * adapters named in the asset CONFIG_ASSET, hands them the app's and the main activity's lifecycle
 * and their ad source, passes the requests on to them, keeps the requests and their native
 * material by id, and gives the ad views named containers over the main activity.
 */
public class AdManager extends Plugin {

    private static final String TAG = "AdManager";
    static final String CONFIG_ASSET = "ad_config.json";

    private static AdManager instance;

    private final List<BaseAdAdapter> adapters = new ArrayList<>();
    private final List<ConfigParser> sources = new ArrayList<>();
    private final SparseArray<AdInfo2> ads = new SparseArray<>();
    private final HashMap<String, FrameLayout> containers = new HashMap<>();
    private final NativeAdController nativeAdController = new NativeAdController();
    private Application application;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        getInstance().start((Application) context.getApplicationContext());
    }

    @Override
    public void reInit(Context context) {
    }

    private void start(Application application) {
        if (this.application != null) {
            return;
        }
        this.application = application;
        try {
            JSONArray list = new JSONObject(AssetUtils.readTextFile(application, CONFIG_ASSET)).getJSONArray("adapters");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                BaseAdAdapter adapter = (BaseAdAdapter) Class.forName(item.getString("class")).newInstance();
                ConfigParser source = new ConfigParser();
                source.parse(item.optString("source"));
                adapter.applicationOnCreate(application);
                adapters.add(adapter);
                sources.add(source);
            }
        } catch (Exception e) {
            Logger.logDebugWithThrowable(TAG, "ad config", e);
        }
        PluginManager.getInstance().addLifeCycleListener(new PluginManager.LifecycleListener() {
            @Override
            public void onApplicationCreate(Application application) {
                AdManager.this.application = application;
                for (BaseAdAdapter adapter : adapters) {
                    adapter.applicationOnCreate(application);
                }
            }

            @Override
            public void onApplicationAttachBaseContext(Application application) {
            }

            @Override
            public void onActivityCreate(Activity activity) {
                for (int i = 0; i < adapters.size(); i++) {
                    adapters.get(i).init(activity);
                    adapters.get(i).loadAdSource(sources.get(i));
                }
            }

            @Override
            public void onActivityPause(Activity activity) {
                for (BaseAdAdapter adapter : adapters) {
                    adapter.onPause();
                }
            }

            @Override
            public void onActivityResume(Activity activity) {
                for (BaseAdAdapter adapter : adapters) {
                    adapter.onResume();
                }
            }
        });
    }

    public NativeAdController getNativeAdController() {
        return nativeAdController;
    }

    public Application getApplication() {
        return application != null ? application : SdkManager.getInstance().getApplication();
    }

    /** The main activity the ads show over. */
    public Activity getCurrentActivity() {
        return SdkManager.getInstance().getDisplayActivity();
    }

    // requests, as the game makes them

    public void loadAD(AdInfo2 adInfo) {
        ads.put(adInfo.getId(), adInfo);
        for (BaseAdAdapter adapter : adapters) {
            adapter.loadAD(adInfo);
        }
    }

    /**
     * Opens the ad through the adapters; native material they leave unopened (the kinds the app
     * draws itself) goes to the native ad controller.
     */
    public void openAD(AdInfo2 adInfo) {
        String state = adInfo.getState();
        for (BaseAdAdapter adapter : adapters) {
            adapter.openAD(adInfo, createAdListener(adInfo));
        }
        if (createAdObject(adInfo) != null && state.equals(adInfo.getState())) {
            nativeAdController.dispatchNativeAd(adInfo, createAdListener(adInfo));
        }
    }

    public void closeAD(AdInfo2 adInfo) {
        if (createAdObject(adInfo) != null) {
            nativeAdController.removeNativeData(adInfo.getId());
            nativeAdController.closeNativeAdById(adInfo.getId());
        }
        for (BaseAdAdapter adapter : adapters) {
            adapter.closeAD(adInfo);
        }
    }

    /** Reads a list of requests (a JSON array of objects of parameters) and keeps them by id. */
    public List<AdInfo2> parseAdList(String json) {
        List<AdInfo2> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                HashMap<String, String> params = new HashMap<>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, object.getString(key));
                }
                AdInfo2 adInfo = new AdInfo2(params);
                ads.put(adInfo.getId(), adInfo);
                list.add(adInfo);
            }
        } catch (Exception e) {
            Logger.logDebugWithThrowable(TAG, "ad list", e);
        }
        return list;
    }

    public AdInfo2 getAdById(int id) {
        return ads.get(id);
    }

    /** Keeps the native material loaded for a request until the ad is closed. */
    public void putNativeData(AdInfo2 adInfo, TextPopup popup) {
        ads.put(adInfo.getId(), adInfo);
        nativeAdController.putNativeData(adInfo.getId(), popup);
    }

    /** The native material kept for the request, or null. */
    public AdMeta createAdObject(AdInfo2 adInfo) {
        return (AdMeta) nativeAdController.getNativeDataById(adInfo.getId());
    }

    /** Where the request's ad views go: over the main activity. */
    public AdCallback createAdListener(AdInfo2 adInfo) {
        return new AdCallback() {
            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }

            @Override
            public void addADView(View view, String name) {
                addViewToContainer(view, name);
            }
        };
    }

    // containers

    /** The container of this name, laid over the main activity's content. */
    public ViewGroup getContainer(String name) {
        FrameLayout container = containers.get(name);
        if (container == null) {
            container = new FrameLayout(getApplication());
            containers.put(name, container);
        }
        Activity activity = getCurrentActivity();
        ViewGroup content = activity != null ? (ViewGroup) activity.findViewById(android.R.id.content) : null;
        if (content != null && container.getParent() != content) {
            if (container.getParent() != null) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            content.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return container;
    }

    public void addViewToContainer(View view, String name) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        getContainer(name).addView(view, params);
    }
}
