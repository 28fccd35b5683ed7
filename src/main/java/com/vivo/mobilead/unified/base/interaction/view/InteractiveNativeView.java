/*
 * Hosts an animation as a template-driven native view that detects touch slides, clicks and
 * optional shake gestures and reports them to a ClickListener. The setAttribute overloads run
 * first: they store literal values in fields or register expression values in the view cache.
 * onParseValueFinished then turns the stored values into a fresh AdInfo and TouchConfig,
 * prefetches the animation file once on a worker thread and, for one group of ad types, creates a
 * ShakeManager. bind must come after it: it loads the cached animation bytes, wires the shake
 * handler, installs the touch listener and, for deep-link types, a TouchTracker on the partner
 * view.
 */
package com.vivo.mobilead.unified.base.interaction.view;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdDimensions;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.TouchConfig;
import com.vivo.ad.view.AnimationView;
import com.vivo.ad.view.ShakeEventHandler;
import com.vivo.ad.view.ShakeManager;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.cache2.FileCache;
import com.vivo.mobilead.http.HttpRequestTask;
import com.vivo.mobilead.http.RequestException;
import com.vivo.mobilead.http.ResourceRequest;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.unified.base.interaction.ClickListener;
import com.vivo.mobilead.unified.base.interaction.TouchTracker;
import com.vivo.mobilead.unified.base.vafparse.VafParser;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import com.vivo.mobilead.util.thread.SafeRunnable;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class InteractiveNativeView extends NativeViewBase {

    /**
     * Created in the constructor and used as this component's native view, so every animation,
     * loop and touch call in this class goes through it.
     */
    private AnimationView animationView;

    public InteractiveNativeView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        animationView = new AnimationView(context.forViewConstruction());
        // Makes the animation view the native view that NativeViewBase works with.
        __mNative = animationView;
        StringLoader sl = context.getStringLoader();
        // Each attribute name is decoded and turned into an integer id by the StringLoader; the
        // setAttribute overloads later compare incoming keys against these ids.
        typeAttr = sl.getStringId(StringDecoder.decode(new byte[]{}, 131), false);
        urlAttr = sl.getStringId(StringDecoder.decode(new byte[]{}, 4), false);
        durationAttr = sl.getStringId(StringDecoder.decode(new byte[]{}, 16), false);
        delayAttr = sl.getStringId(StringDecoder.decode(new byte[]{}, 45), false);
        sensitivityAttr = sl.getStringId(StringDecoder.decode(new byte[]{}, 22), false);
        actionAttr = sl.getStringId(StringDecrypter.decrypt(new byte[]{}, 201), false);
        distanceAttr = sl.getStringId(StringDecoder.decode(new byte[]{}, 242), false);
        modelAttr = sl.getStringId(StringDecrypter.decrypt(new byte[]{}, 48), false);
        ratioAttr = sl.getStringId(StringDecrypter.decrypt(new byte[]{}, 193), false);
        scaleAttr = sl.getStringId(StringDecrypter.decrypt(new byte[]{}, 85), false);
    }

    /**
     * Stays -1 until an integer type attribute arrives; the type helpers and the touch listener
     * all read this value.
     */
    private int adType = -1;
    private String dataUrl;
    private int typeAttr;
    private int urlAttr;
    /**
     * The defaults below stay in force for any attribute the template leaves out; they are copied
     * into TouchConfig in onParseValueFinished.
     */
    private long duration = 500;
    private long delay = 500;
    private float sensitivity = 10;
    private float shakeThreshold = 15;
    private int durationAttr;
    private int delayAttr;
    private int sensitivityAttr;
    private int actionAttr;
    private int distanceAttr;
    private int modelAttr;
    /**
     * Overwritten in pixels by the px, rp or dp setters, whichever the template uses; becomes the
     * config's base height and, scaled again in bind, the tracker's slide threshold.
     */
    private float maxDistance = 10;
    /**
     * Both bounds start at 5.0; ratio sets minScale and scale sets maxScale in the float setter.
     */
    private float minScale = 5.0f;
    private float maxScale = 5.0f;
    private int ratioAttr;
    private int scaleAttr;
    private ShakeManager shakeManager;
    /**
     * Rebuilt on every onParseValueFinished call and read by the prefetch task and by bind.
     */
    private AdInfo adModel;
    private TouchTracker touchTracker;
    private ClickListener clickListener;
    private AdDimensions dimensions;
    /**
     * Guards the prefetch so it is submitted at most once per instance, even if parsing finishes
     * several times.
     */
    private boolean initialized;

    /**
     * Parses the raw model attribute string into a frame rectangle with the current context; used
     * to limit where clicks count.
     */
    private AdDimensions resolveAction(String data) {
        return VafParser.parseFrameRect(mContext, data);
    }

    public String getUrl() {
        return dataUrl;
    }

    /**
     * Decided by AdInfo.isVideoType; when true, onParseValueFinished builds a ShakeManager, and
     * the shake getters return real values instead of 0.
     */
    public boolean isStaticType() {
        return AdInfo.isVideoType(adType);
    }

    /**
     * Decided by AdInfo.isInterstitialType; it gates slide reporting in the touch listener and
     * TouchTracker creation in bind.
     */
    public boolean isDeepLinkType() {
        return AdInfo.isInterstitialType(adType);
    }

    public void pauseAnimation() {
        animationView.pauseAnimation();
    }

    public void stopAnimation() {
        animationView.stop();
    }

    public void resumeAnimation() {
        animationView.resumeAnimation();
    }

    /**
     * Combines the parsed fields into a new AdInfo and TouchConfig, so values set after this call
     * take effect only when it runs again.
     */
    @Override
    public void onParseValueFinished(float containerScale) {
        super.onParseValueFinished(containerScale);
        AdInfo adInfo = new AdInfo();
        adInfo.setType(adType);
        adInfo.setName(dataUrl);

        // Same object as dimensions, so setScale changes the frame that the click hit test reads
        // later through getAdAction.
        AdDimensions videoInfo = dimensions;
        if (videoInfo != null) {
            videoInfo.setScale(mScaleFactor);
            adInfo.setVideoInfo(videoInfo);
        }
        // Field-to-config mapping: shakeThreshold goes to max width, duration to show delay,
        // sensitivity to base width, delay to click interval, maxDistance to base height and
        // minScale and maxScale to the left and right paddings.
        TouchConfig touchConfig = new TouchConfig();
        touchConfig.setScaleRatio(mScaleFactor);
        touchConfig.setMaxWidth(shakeThreshold);
        touchConfig.setShowDelay(duration);
        touchConfig.setBaseWidth(sensitivity);

        touchConfig.setClickInterval(delay);

        touchConfig.setBaseHeight(maxDistance);

        touchConfig.setLeftPadding(minScale);
        touchConfig.setRightPadding(maxScale);
        adInfo.setConfig(touchConfig);
        adModel = adInfo;

        if (!initialized) {
            initialized = true;
            // Prefetch the animation file once if it is not cached yet
            ThreadUtils2.executeOnWorkPool(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Reads adModel when the task runs, not when it is queued, so it sees the most
                    // recent model built on this instance.
                    AdInfo adInfo = getAdModel(InteractiveNativeView.this);
                    if (adInfo == null) {
                        return;
                    }
                    String url = adInfo.getName();
                    boolean enable = false;
                    if (adInfo != null && !TextUtils.isEmpty(url)) {
                        // Downloads only when a non-empty URL is not already held in FileCache,
                        // which is where bind later reads the bytes.
                        enable = !FileCache.getInstance().hasImage(url);
                    }
                    if (enable) {
                        ResourceRequest request = new ResourceRequest(url, null);
                        HttpRequestTask task = new HttpRequestTask(request);
                        try {
                            task.execute();
                        } catch (RequestException e) {
                            // a failed prefetch is ignored
                        }
                    }
                }
            });
        }
        animationView.setType(adInfo.getType());
        // A new ShakeManager replaces any earlier one on each call; for other types the field
        // keeps whatever value it already had.
        if(isStaticType()){
            shakeManager = new ShakeManager(mContext.forViewConstruction());
            // Values come back out of touchConfig, so the shake manager and AdInfo share the same
            // timing and padding settings.
            shakeManager.setShowDelay(touchConfig.getShowDelay());
            shakeManager.setClickInterval(touchConfig.getClickInterval());
            shakeManager.setSensitivity(touchConfig.getBaseWidth());
            shakeManager.setMaxWidth(touchConfig.getMaxWidth());
            shakeManager.setLeftPadding(touchConfig.getLeftPadding());
            shakeManager.setRightPadding(touchConfig.getRightPadding());
            animationView.setShakeManager(shakeManager);
        }

    }

    /**
     * After the base class declines a key, expression values are put in the view cache with a code
     * per attribute: 0 for type, duration and delay, 1 for sensitivity, action, ratio and scale, 2
     * for url. Literal values are dropped except url, which is stored directly.
     */
    @Override

    public boolean setAttribute(int key, String value) {
        boolean result = super.setAttribute(key, value);
        if (!result) {
            if (key == typeAttr) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, typeAttr, value, 0);
                }
                result = true;
            } else if (key == urlAttr) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, urlAttr, value, 2);
                } else {
                    dataUrl = value;
                }
                result = true;
            } else if (key == durationAttr) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, durationAttr, value, 0);
                }
                result = true;
            } else if (key == delayAttr) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, delayAttr, value, 0);
                }
                result = true;
            } else if (key == sensitivityAttr) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, sensitivityAttr, value, 1);
                }
                result = true;
            } else if (key == actionAttr) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, actionAttr, value, 1);
                }
                result = true;
            } else if (key == modelAttr) {
                // Parsed at once, whether or not the value is an expression.
                dimensions = resolveAction(value);
            } else if (key == ratioAttr) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, ratioAttr, value, 1);
                }
                result = true;
            } else if (key == scaleAttr) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, scaleAttr, value, 1);
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Distance given in pixels is stored unchanged.
     */
    @Override
    public boolean setPXAttribute(int key, int value) {
        boolean result = super.setPXAttribute(key, value);
        if (!result) {
            if (key == distanceAttr) {
                maxDistance = value;
                result = true;
            }
        }
        return result;
    }

    /**
     * Distance given in rp units is converted to pixels by rp2px before storing; the float
     * overload below does the same.
     */
    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean result = super.setRPAttribute(key, value);
        if (!result) {
            if (key == distanceAttr) {
                maxDistance = rp2px(value);
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean result = super.setRPAttribute(key, value);
        if (!result) {
            if (key == distanceAttr) {
                maxDistance = rp2px(value);
                result = true;
            }
        }
        return result;
    }

    /**
     * Integer literals for type, duration and delay land here; the string overload only registers
     * their expression forms.
     */
    @Override
    public boolean setAttribute(int key, int value) {
        boolean result = super.setAttribute(key, value);
        if (!result) {
            if (key == typeAttr) {
                adType = value;
                result = true;
            } else if (key == durationAttr) {
                duration = value;
                result = true;
            } else if (key == delayAttr) {
                delay = value;
                result = true;
            }
        }
        return result;
    }

    /**
     * Float literals: sensitivity is stored as given, distance goes through Utils.dp2px, scale
     * sets maxScale and ratio sets minScale.
     */
    @Override
    public boolean setAttribute(int key, float value) {
        boolean result = super.setAttribute(key, value);
        if (!result) {
            if (key == sensitivityAttr) {
                sensitivity = value;
                result = true;
            } else if (key == shakeThreshold) {
                shakeThreshold = value;
                result = true;
            } else if (key == distanceAttr) {
                maxDistance = Utils.dp2px(value);
                result = true;
            } else if (key == scaleAttr) {
                maxScale = value;
                result = true;
            } else if (key == ratioAttr) {
                minScale = value;
                result = true;
            }
        }
        return result;
    }


    /**
     * Factory the template engine can call; each build returns a new, unparsed instance.
     */
    public static class ViewBuilder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new InteractiveNativeView(context, viewCache);
        }
    }

    /**
     * The static accessors below let the anonymous classes read this instance's fields at the
     * moment they run rather than capturing them earlier.
     */
    private static AdInfo getAdModel(InteractiveNativeView view) {
        return view.adModel;
    }

    private static int getAdTypeOf(InteractiveNativeView view) {
        return view.getAdType();
    }

    private static TouchTracker getTouchTracker(InteractiveNativeView view) {
        return view.touchTracker;
    }

    private static ClickListener getClickListener(InteractiveNativeView view) {
        return view.clickListener;
    }

    private static AdDimensions getAdAction(InteractiveNativeView view) {
        return view.dimensions;
    }


    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Returns 0 while no shake manager exists, that is before parsing or for types where
     * isStaticType is false.
     */
    public int getShakeStatus() {
        if (shakeManager != null) {
            return shakeManager.updateStatus();
        }
        return 0;
    }

    /**
     * Returns 0 until bind has created a tracker, which happens only for deep-link types.
     */
    public double getTouchScore() {
        if (touchTracker != null) {
            return touchTracker.getScore();
        }
        return 0;
    }

    public int getShakeDirection() {
        if (shakeManager != null) {
            return shakeManager.updateDirection();
        }
        return 0;
    }


    /**
     * Expects onParseValueFinished to have run, since adModel and shakeManager come from it. It
     * returns quietly on a null model, and any exception inside sets visibility 2 on both views.
     */
    public void bind(AdModel model, ViewBase view) {
        if (model == null) return;
        try {
            // Relies on the prefetch or an earlier download having put the file in FileCache under
            // dataUrl.
            animationView.setAnimationSource(FileCache.getInstance().getBytes(dataUrl), dataUrl);
            // Type 7 plays once; every other type, and a missing adModel, loops.
            if (adModel != null && adModel.getType() == 7) {
                animationView.loop(false);
            } else {
                animationView.loop(true);
            }

            if (shakeManager != null) {
                // Takes clickListener as it is now, so setClickListener must be called before bind
                // for shake events and the tracker to reach it.
                ShakeEventHandler shakeEventHandler = new ShakeEventHandler(mContext.forViewConstruction(), shakeManager, animationView, null, InteractiveNativeView.this, clickListener, false);
                shakeManager.setEventHandler(shakeEventHandler);
            }

            final TextDelegate textDelegate = new TextDelegate(animationView);
            animationView.setTextDelegate(textDelegate);
            textDelegate.setCacheText(true);

            animationView.setOnTouchListener(new View.OnTouchListener() {
                // Down coordinates persist in the listener between events, so the up handler can
                // measure the gesture distance.
                private float downX;
                private float downY;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Types 5, and type 3 unless the model's channel is 2, return false, which
                    // leaves the event unconsumed for other handlers.
                    if (getAdTypeOf(InteractiveNativeView.this) == 5
                            || (getAdTypeOf(InteractiveNativeView.this) == 3
                            && model.getAdChannel() != 2)) {
                        return false;
                    }
                    // Each press resets the tracker and seeds it with the starting point, so one
                    // gesture's path never mixes with the previous one.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getRawX();
                        downY = event.getRawY();
                        if (getTouchTracker(InteractiveNativeView.this) != null) {
                            getTouchTracker(InteractiveNativeView.this).reset();
                            getTouchTracker(InteractiveNativeView.this)
                                    .addPoint(new Pair<Float, Float>(downX, downY));
                        }
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float upX = event.getRawX();
                        float upY = event.getRawY();
                        if (getTouchTracker(InteractiveNativeView.this) != null) {
                            getTouchTracker(InteractiveNativeView.this)
                                    .addPoint(new Pair<Float, Float>(upX, upY));
                        }
                        // A move of more than 24 px is treated as a slide, otherwise as a click
                        if (Math.sqrt(Math.pow(upX - downX, 2) + Math.pow(upY - downY, 2)) > 24) {
                            // Slides on non-deep-link types are consumed without any callback.
                            if (!isDeepLinkType()) {
                                return true;
                            }
                            if (getTouchTracker(InteractiveNativeView.this) != null) {
                                double score = getTouchTracker(InteractiveNativeView.this).getScore();
                                // Only a score the tracker accepts is reported; otherwise the
                                // event falls through to the final return and is consumed
                                // silently.
                                if (getTouchTracker(InteractiveNativeView.this).isSlideValid(score)) {
                                    int type;
                                    // Types 1 and 2 report slide type 1; all others report -1.
                                    if (getAdTypeOf(InteractiveNativeView.this) == 1
                                            || getAdTypeOf(InteractiveNativeView.this) == 2) {
                                        type = 1;
                                    } else {
                                        type = -1;
                                    }
                                    if (getClickListener(InteractiveNativeView.this) != null) {
                                        getClickListener(InteractiveNativeView.this).onVafSlide(InteractiveNativeView.this, isAutoDL(),
                                                VafParser.getActionString(InteractiveNativeView.this),
                                                type, score,
                                                (int) event.getRawX(), (int) event.getRawY(),
                                                (int) event.getX(), (int) event.getY()
                                        );
                                    }
                                    return true;
                                }
                            }
                        } else {
                            // Clicks are reported only when isDownloadType is true; other types
                            // swallow them.
                            if (isDownloadType()) {
                                // With a frame, local x and y must each lie from the scaled origin
                                // to origin plus scaled display size and inside the measured size.
                                // Example: origin height 20, display 100, measured 110: y=50
                                // passes, y=115 fails. Without a frame, every click is reported.
                                if (getAdAction(InteractiveNativeView.this) != null) {
                                    float x = event.getX();
                                    float y = event.getY();
                                    // Only clicks inside the configured frame are handled
                                    if (y >= getAdAction(InteractiveNativeView.this).getScaledOriginalHeight()
                                            && y <= getComMeasuredHeight()
                                            && y <= getAdAction(InteractiveNativeView.this).getScaledDisplayHeight()
                                            + getAdAction(InteractiveNativeView.this).getScaledOriginalHeight()
                                            && x >= getAdAction(InteractiveNativeView.this).getScaledOriginalWidth()
                                            && x <= getComMeasuredWidth()
                                            && x <= getAdAction(InteractiveNativeView.this).getScaledDisplayWidth()
                                            + getAdAction(InteractiveNativeView.this).getScaledOriginalWidth()) {
                                    } else {
                                        return true;
                                    }
                                }
                                if (getClickListener(InteractiveNativeView.this) != null) {
                                    getClickListener(InteractiveNativeView.this).onVafClick(InteractiveNativeView.this, isAutoDL(),
                                            VafParser.getActionString(InteractiveNativeView.this),
                                            (int) event.getRawX(), (int) event.getRawY(),
                                            (int) event.getX(), (int) event.getY());
                                }
                            } else {
                                return true;
                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        float moveX = event.getRawX();
                        float moveY = event.getRawY();
                        if (getTouchTracker(InteractiveNativeView.this) != null) {
                            getTouchTracker(InteractiveNativeView.this)
                                    .addPoint(new Pair<Float, Float>(moveX, moveY));
                        }
                    }
                    // Every event that gets past the type check is consumed.
                    return true;
                }
            });

            // The tracker goes on the partner view's native view with a slide threshold of base
            // height times mScaleFactor, for example 10 × 2 = 20; without a partner view, this
            // component's visibility is set to 2 instead.
            if (isDeepLinkType()) {
                if(view != null){
                    View v = view.getNativeView();
                    TouchTracker tracker = new TouchTracker(InteractiveNativeView.this, v, model);
                    tracker.setAutoDownload(isAutoDL());
                    tracker.setAction(VafParser.getActionString(this));
                    tracker.setType(adType);
                    if(adModel != null){
                        TouchConfig config = adModel.getConfig();
                        if(config != null){
                            tracker.setSlideThreshold(config.getBaseHeight() * mScaleFactor);
                        }
                    }
                    if(v != null)
                        v.setOnTouchListener(tracker);
                    tracker.setClickListener(clickListener);
                    touchTracker = tracker;
                }else{
                    setVisibility(2);
                }
            }

            // For other types the partner view is not used, and its visibility is set to 2.
            if(!isDeepLinkType() && view != null){
                view.setVisibility(2);
            }

            // Reached only if every earlier step finished without throwing.
            model.setCached(true);

        } catch (Exception e) {
            if (view != null)
                view.setVisibility(2);
            setVisibility(2);
        }

    }

    private int getAdType() {
        return adType;
    }

    /**
     * Decided by AdInfo.isNativeType; the touch listener reports clicks only when this is true.
     */
    public boolean isDownloadType() {
        return AdInfo.isNativeType(adType);
    }

}
