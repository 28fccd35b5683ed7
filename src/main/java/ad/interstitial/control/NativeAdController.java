/*
 * Loads native ads through the ad SDK and wraps each rendered popup view in the SDK's ad container
 * so that impressions and clicks are registered against it. loadAD delays only the first load
 * until three seconds after SDK initialisation. loadNativeAD then starts a request whose
 * NativeAdLoadListener builds a TextPopup, and when that popup's view is registered,
 * ViewRegisterCallback calls registerView. Popups, views and ad infos are kept in SparseArrays
 * keyed by ad id. The video view most recently registered is held so that activity resume, pause,
 * destroy and close can drive its playback.
 */
package ad.interstitial.control;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.yx.kzhcr.vivo.R;

import java.util.ArrayList;
import java.util.List;

import ad.view.finder.AdSdkInitializer;
import app.analytics.core2.SdkManager;
import app.util2.Logger;
import app.util2.MainThread;
import ad.sdk.app.util.view.ViewUtils;
import ad.adapter.base.AdInfo2;
import ad.adapter.base.AdManager;
import popup.view.TextPopup;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class NativeAdController {
    private static final String TAG = null;

    /**
     * Popups keyed by ad id; NativeAdLoadListener adds one after a successful load, and close or
     * timeout removes it.
     */
    SparseArray<TextPopup> mNativeBeans = new SparseArray<>();
    /**
     * Views keyed by ad id; a close removes the entry, and a timeout detaches the view from its
     * parent before removing it.
     */
    SparseArray<View> mNativeViews = new SparseArray<>();
    /**
     * Ad infos keyed by id, added only when a popup is registered with a video view and removed on
     * timeout.
     */
    private SparseArray<AdInfo2> msgParams = new SparseArray<>();
    /**
     * Set after layout from the class name of the ad container's first child; onResume reads it to
     * decide whether to pause before starting the video, and close or destroy resets it to false.
     */
    public boolean isQQVideo;
    /**
     * Cleared by the first loadAD call, so the start-up delay is applied at most once per
     * controller.
     */
    private boolean isFirstTime = true;
    private int plaqueWidth = -1;
    /**
     * Video view from the latest video registration; each registration replaces it, and closeMsg
     * releases it and sets it back to null.
     */
    private NativeVideoView tVideoView;
    /**
     * Activity that was current when a view was last registered; only a resume of this activity
     * triggers onResume.
     */
    private Activity currentActivity;

    /**
     * Registers one application-wide lifecycle callback per controller; only resumes of the
     * activity recorded in registerView are forwarded, and every other event does nothing.
     */
    public NativeAdController() {
        SdkManager.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (currentActivity != null && currentActivity == activity) {
                    NativeAdController.this.onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * Wraps the popup's view in an SDK ad container and registers the response held in the popup
     * payload on it. A null payload is reported as an error and nothing changes. If the view has a
     * parent, the container takes the view's place and holds the view. Otherwise the view's
     * children move into the container, which is then added, centred, inside the view.
     */
    final void registerView(ViewGroup container, List<View> clickList, AdInfo2 msg, ViewGroup.LayoutParams params, TextPopup popup) {
        NativeResponse bean = (NativeResponse) popup.getPayload();
        if (bean == null) {
            msg.reportError(StringDecoder.decode(new byte[]{}, 128), StringDecrypter.decode(new byte[]{}, 57), "", "");
            return;
        }
        // Recorded before registering, so the lifecycle callback resumes video only when this
        // activity comes back.
        currentActivity = AdManager.getInstance().getCurrentActivity();
        VivoNativeAdContainer adContainer = new VivoNativeAdContainer(SdkManager.getInstance().getApplication());
        ViewGroup parentView = (ViewGroup) container.getParent();
        if (parentView != null) {
            // Put the ad container in the place of the given view and wrap the view inside it
            if(params == null){
                // With no params from the caller, the container takes over the slot the view had
                // in its parent.
                params = container.getLayoutParams();
            }
            // The view must leave its old parent before it can be added to the container, since
            // Android refuses to add a view that already has a parent.
            parentView.removeView(container);
            parentView.addView(adContainer, params);
            adContainer.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // No parent: move the children into the ad container and add it to the given view
        	List<View> childViews = new ArrayList<>();
        	List<ViewGroup.LayoutParams> childLayoutParamsList = new ArrayList<>();
            // Children are collected in a first pass because removing them inside this loop would
            // shift the indices and skip every other child.
            for (int i = 0; i < container.getChildCount(); ++i) {
                childViews.add(container.getChildAt(i));
                ViewGroup.LayoutParams p = container.getChildAt(i).getLayoutParams();
                childLayoutParamsList.add(p);
            }
            for (int i = 0; i < childViews.size(); ++i) {
                try {
                    View view = childViews.get(i);
                    container.removeView(view);
                    // Each child keeps the layout params it had in the view; a failure is logged,
                    // that child is left out and the rest continue.
                    adContainer.addView(view, childLayoutParamsList.get(i));
                } catch (Exception e) {
                    Logger.logDebug(StringDecrypter.decode(new byte[]{}, 150), StringDecrypter.decode(new byte[]{}, 63) + e.getMessage());
                }
            }
            // The container fills the view's width, wraps its content in height and is centred.
            FrameLayout.LayoutParams adContainerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adContainerParams.gravity = Gravity.CENTER;
            container.addView(adContainer, adContainerParams);
        }

        // The popup hint picks between registering with a video view and the plain two-argument
        // registration.
        if (StringDecoder.decode(new byte[]{}, 97).equals(popup.getHint())) {
            NativeVideoView currentVideoView = (NativeVideoView) popup.getContentView();
            if (currentVideoView != null) {
                tVideoView = currentVideoView;
                // The check runs once, after the first layout, when the container's children
                // exist; the listener removes itself so later layouts do not repeat it.
                currentVideoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        currentVideoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View imageView = adContainer.findViewById(R.id.qjc);
                        // The flag changes only when a view with this id is inside the container
                        // and the container has a child; otherwise it keeps its previous value.
                        if (adContainer.getChildCount() > 0 && imageView != null) {
                        	Class<?> childClass = ((ViewGroup) adContainer.getChildAt(0)).getClass();
                        	String className = childClass.getName();
                        	if(className.contains(StringDecrypter.decode(new byte[]{}, 205)))isQQVideo = true;
                            else isQQVideo = false;
                        }
                    }
                });
                // Only ads registered with a video view are remembered here.
                msgParams.put(msg.getId(), msg);
                bean.registerView(adContainer, adContainer, currentVideoView);
            } else {
                bean.registerView(adContainer, adContainer);
            }
        } else {
            bean.registerView(adContainer, adContainer);
        }
    }


    /**
     * Drops every table entry for the ad's id and detaches its stored view; removing an id a
     * SparseArray does not hold does nothing.
     */
    public void clearTimeOutAd(AdInfo2 params) {
        int id = params.getId();
        mNativeBeans.remove(id);
        msgParams.remove(id);
        ViewUtils.detach(mNativeViews.get(id));
        mNativeViews.remove(params.getId());
    }

    /**
     * Pauses and releases the held video, then clears the reference so later pause or resume calls
     * skip it; the flag is reset even when no video was held.
     */
    public void closeMsg(AdInfo2 params) {
        if (tVideoView != null) {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            Logger.logDebugTagged(StringDecrypter.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 177));
        }
        isQQVideo = false;
    }

    /**
     * Applies the start-up delay on the first call only. Example: if the SDK was initialised 1200
     * ms ago, the load runs after 3000 - 1200 = 1800 ms; at 3000 ms or more, or with a difference
     * of zero or less, it runs at once.
     */
    public void loadAD(final AdInfo2 msgParams) {
        Logger.logDebugTagged(StringDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 233) + msgParams.getId() + StringDecrypter.decode(new byte[]{}, 86) + msgParams.getPlacement());
        if (isFirstTime) {
            Logger.logDebugMessage(StringDecrypter.decode(new byte[]{}, 114), StringDecrypter.decode(new byte[]{}, 106));
            isFirstTime = false;
            // The first load waits until three seconds have passed since the SDK was initialised
            long time = System.currentTimeMillis() - AdSdkInitializer.getInstance().getInitTime();
            if (time < 3000 && time > 0) {
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logDebugMessage(StringDecrypter.decode(new byte[]{}, 70), StringDecrypter.decode(new byte[]{}, 98));
                        loadNativeAD(msgParams);
                    }
                }, 3000 - time);
            } else {
                loadNativeAD(msgParams);
            }
        } else {
            loadNativeAD(msgParams);
        }
    }

    /**
     * Returns without loading when the ad's extra under a fixed key equals a fixed value.
     * Otherwise it builds params from the slot id and loads with a new NativeAdLoadListener, which
     * carries this controller and the ad info into the SDK callbacks.
     */
    public void loadNativeAD(final AdInfo2 msgParams) {
        String priority = msgParams.getExtra(StringDecoder.decode(new byte[]{}, 228));
        if (TextUtils.equals(priority, StringDecoder.decode(new byte[]{}, 197))) {
            return;
        }
        Logger.logDebugTagged(StringDecoder.decode(new byte[]{}, 61), StringDecrypter.decode(new byte[]{}, 56) + msgParams.getId() + StringDecoder.decode(new byte[]{}, 62) + msgParams.getPlacement());
        final NativeAdParams.Builder builder = new NativeAdParams.Builder(msgParams.getSlotId());
        // The request uses the SDK manager's display activity, not the activity recorded in
        // registerView.
        new VivoNativeAd(SdkManager.getInstance().getDisplayActivity(), builder.build(), new NativeAdLoadListener(NativeAdController.this, msgParams)).loadAd();
    }

    /**
     * Releases the held video and resets the flag; the reference itself stays set.
     */
    public void onDestroy() {
        if (tVideoView != null) {
            tVideoView.release();
            isQQVideo = false;
        }
    }

    public void onPause() {
        if (tVideoView != null) {
            Logger.logDebugTagged(StringDecrypter.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 145));
            tVideoView.pause();
        }
    }

    /**
     * Runs on resumes of the recorded activity. When isQQVideo is false the video is paused just
     * before start; any error from the player is printed and ignored.
     */
    public void onResume() {
        if (tVideoView != null) {
            Logger.logDebugTagged(StringDecoder.decode(new byte[]{}, 9), StringDecrypter.decode(new byte[]{}, 253) + isQQVideo);
            try {
                if (!isQQVideo) {
                    tVideoView.pause();
                }
                tVideoView.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
    
}
