/*
 * Plays a per-scene queue of interactive float-layer configs taken from an ad model, one config at
 * a time. bind stores the queues and callbacks, and obtainView is then polled with a timestamp and
 * a scene. While idle, obtainView takes the head of that scene's queue, drops it if it is not
 * ready, waits until its start time, then hides the caller's view, builds a FloatLayerController
 * and returns its layer. While a config plays, obtainView ends it after its end time and removes
 * it from the queue. startTimer drives this polling for scene 2 once per second on the main
 * thread, using the tick count as the timestamp. onShown and clearQueue stop playback through the
 * shared shown, playing and configInfo state.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdInteractiveInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AnimationView;
import com.vivo.ad.widget.appcard.AppCard;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.util.image.load.ImageLoader;
import com.vivo.mobilead.util.DeviceUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class FloatLayer extends FrameLayout {

    private AdModel adModel;
    private ClickCallback downloadListener;
    private FloatLayerController motion;
    private AdInteractiveInfo configInfo;
    private int scene;
    /**
     * Keyed by scene number; in each list, index 0 is the config that is playing or waiting to
     * play, and it is removed only when it finishes or turns out not ready.
     */
    private LinkedHashMap<Integer, LinkedList<AdInteractiveInfo>> sceneQueues;
    private ScheduledExecutorService scheduler;
    /**
     * Set by onShown and cleared by clearQueue; while true, obtainView returns null and stops the
     * timer.
     */
    private boolean shown;
    /**
     * True from the moment a config starts until finish runs; it decides whether obtainView checks
     * the end time or tries to start the head of the queue.
     */
    private boolean playing;
    private Handler mainHandler;
    /**
     * Tick counter for the timer, used as the timestamp in seconds since startTimer.
     */
    private int frameCount;
    /**
     * Number of configs started since the last reset, passed to onReportWithCode.
     */
    private int showCount;
    private Callback2 callback;
    private ImageLoader imageLoader;
    private RelativeLayout floatLayer;
    /**
     * Set when the config started was the only one left, so the view hidden at its start is made
     * visible again when the queue empties or onShown runs.
     */
    private boolean pendingShow;

    public FloatLayer(Context context) {
        super(context);
    }

    /**
     * Each motion getter returns 0 while no controller exists, that is, between configs or after
     * reset.
     */
    public double getAngel() {
        return motion != null ? motion.getAngle() : 0;
    }

    public RelativeLayout getCurrentFloatLayer() {
        return floatLayer;
    }

    public double getDistance() {
        return motion != null ? motion.getDistance() : 0;
    }

    public AdInteractiveInfo getFloatLayerConfigInfo() {
        return configInfo;
    }

    public double getSpeed() {
        return motion != null ? motion.getSpeed() : 0;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing window focus during the ending scene drops any remaining configs for that scene.
        if (scene == 2 && !hasWindowFocus) {
            clearQueue();
        }
    }

    /**
     * Releases the controller and clears playing and configInfo, so the next obtainView call
     * treats the queue head as a new candidate; the queue item itself is removed by the callers,
     * not here.
     */
    private void finish() {
        if (motion != null) {
            motion.release();
            motion = null;
        }
        if (callback != null) {
            callback.onStateChanged(scene);
        }
        playing = false;
        configInfo = null;
    }


    private void pauseVideo() {
        View child = this.view;
        if (child instanceof AnimationView) {
            ((AnimationView) child).pauseAnimation();
        }
    }

    private void stopScheduler() {
        if (scheduler != null) {
            // shutdownNow also cancels any ticks not yet run; the field is nulled so a later
            // startTimer creates a fresh executor.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    /**
     * If the model has no grouped bids, or the map is empty, the queues from an earlier bind are
     * kept.
     */
    public void bind(AdModel adModel, ImageLoader imageLoader, ClickCallback downloadListener, Callback2 callback) {
        this.adModel = adModel;
        LinkedHashMap<Integer, LinkedList<AdInteractiveInfo>> groupedBids = adModel.getGroupedBids();
        if (groupedBids != null && groupedBids.size() > 0) {
            sceneQueues = groupedBids;
        }
        this.imageLoader = imageLoader;
        this.downloadListener = downloadListener;
        this.callback = callback;
    }

    public void reset() {
        finish();
        stopScheduler();
    }

    public void clearQueue() {
        shown = false;
        if (sceneQueues != null) {
            LinkedList<AdInteractiveInfo> currentQueue = sceneQueues.get(scene);
            // The queue is emptied and reported only while a config is playing; in every case
            // shown is still reset, which lets obtainView run again.
            if (currentQueue != null && currentQueue.size() > 0 && playing) {
                currentQueue.clear();
                // The event is reported before reset, because finish nulls configInfo and its name
                // would then be lost.
                reportEvent(StringDecrypter.decryptString(new byte[]{}, 41), configInfo != null ? configInfo.getName() : "");
                reset();
            }
        }
    }

    public void onShown() {
        showCount = 0;
        shown = true;
        // If the view was hidden for the last config, it is shown again right away.
        if (playing && pendingShow) {
            if (view != null){
                view.setVisibility(View.VISIBLE);
                pendingShow = false;
            }
        }
        reportEvent(StringDecoder.decodeString(new byte[]{-79}, 128), configInfo != null ? configInfo.getName() : "");
        // Ends the current config and stops the timer; together with shown being true, no further
        // layer is produced until clearQueue.
        reset();
    }

    private void reportEvent(String key, String value) {
        if (this.callback != null) {
            callback.onEvent(key, value);
        }
    }

    public interface Callback2 {
        void onReportWithCode(int showCount, int code, String msg);

        void onStateChanged(int scene);

        void onEvent(String key, String value);
    }

    private View view;

    /**
     * 获取浮层
     */
    public View obtainView(long timestamp, int scene, View view) {
        // The view is stored even when nothing is produced, so pauseVideo and onShown act on the
        // latest caller's view.
        this.view = view;
        if (!shown) {
            this.scene = scene;
            LinkedList<AdInteractiveInfo> currentQueue = sceneQueues.get(scene);
            if (currentQueue != null) {
                int currentQueueSize = currentQueue.size();
                if (playing) {
                    // The end check is strict: with an end time of 5, the config still plays at
                    // timestamp 5 and finishes at 6.
                    if (configInfo != null && configInfo.getEndTime() < timestamp) {
                        reportEvent(StringDecoder.decodeString(new byte[]{-15}, 195), configInfo.getName());
                        finish();
                        currentQueue.remove(0);
                        shown = false;
                    }
                    // Also reached after the finish above when that was the last config; if others
                    // remain, the next call finds playing false and tries the new head.
                    if (currentQueue.size() == 0) {//浮层播完最后一个元素，恢复显示被隐藏的View
                        if (pendingShow) {
                            if (view != null){
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                        stopScheduler();
                        showCount = 0;
                    }
                } else {
                    if (currentQueueSize > 0) {
                        // A non-null configInfo while idle means an earlier call already picked
                        // this head, but its start time had not been reached.
                        if (configInfo != null) {//准备播放
                            if (!configInfo.isReady()) {
                                currentQueue.remove(0);
                                configInfo = null;
                                return null;
                            }
                            // With a start time of 3, timer calls with timestamps 0, 1 and 2
                            // return null, and the config starts at 3.
                            if (configInfo.getStartTime() > timestamp) {
                                return null;
                            }
                        } else {
                            configInfo = currentQueue.get(0);
                            if (configInfo == null){
                                return null;
                            }
                            if (!configInfo.isReady()) {
                                currentQueue.remove(0);
                                configInfo = null;
                                return null;
                            }
                            if (configInfo.getStartTime() > timestamp) {
                                return null;
                            }
                        }
                        playing = true;
                        // The size was read before any removal in this call: when more configs
                        // follow, the view's animation is paused; when this is the last, the view
                        // is marked to be shown again afterwards.
                        if (currentQueueSize > 1) {
                            pauseVideo();
                        } else {
                            pendingShow = true;
                        }
                        if (view != null){
                            view.setVisibility(View.GONE);
                        }
                        motion = new FloatLayerController(getContext(), adModel, DeviceUtil.getScreenWidth(getContext()), downloadListener, configInfo, imageLoader);
                        showCount++;
                        // If the controller gives no layer view, playing stays true and null is
                        // returned, so the config still ends once its end time passes.
                        if (motion.getFloatLayerView() != null) {
                            floatLayer = motion.getFloatLayerView();
                            // The start is reported once, just before the layer is first drawn;
                            // the listener removes itself so later redraws do not report again.
                            floatLayer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    floatLayer.getViewTreeObserver().removeOnPreDrawListener(this);
                                    if (callback != null) {
                                        callback.onReportWithCode(showCount, configInfo.getType(), configInfo.getName());
                                    }
                                    return true;
                                }
                            });
                            return floatLayer;
                        }
                    } else {
                        // With nothing playing and the ending scene's queue empty, there is
                        // nothing left to poll for, so the timer stops.
                        if (this.scene == getFloatlayerEndingScene()) {
                            stopScheduler();
                        }
                    }
                }
            }
        } else {
            stopScheduler();
        }
        return null;
    }


    public static int getFloatlayerEndingScene() {
        return 2;
    }

    /**
     * Does nothing unless scene 2 has queued configs; it first clears the current scene's queue if
     * one is playing, and resets the counters so the timestamps start at 0.
     */
    public void startTimer(final AppCard appCard) {
        if (sceneQueues != null) {
            LinkedList<AdInteractiveInfo> currentQueue = sceneQueues.get(getFloatlayerEndingScene());
            if (currentQueue != null && currentQueue.size() > 0) {
                clearQueue();
                frameCount = 0;
                showCount = 0;
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                scheduler = Executors.newScheduledThreadPool(1);
                // Ticks run every second starting at once on a background thread, and each posts
                // its work to the main thread because obtainView changes views.
                scheduler.scheduleAtFixedRate(new SafeRunnable() {

                    @Override
                    public void safelyRun() {
                        mainHandler.post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                // A layer returned for a tick is added to the AppCard's view only
                                // when that view is a ViewGroup, and the AppCard is then told that
                                // it was added.
                                View view = obtainView(frameCount++, getFloatlayerEndingScene(), null);
                                if (view != null && appCard != null) {
                                    View appcardView = appCard.getView();
                                    if (appcardView instanceof ViewGroup) {
                                        ((ViewGroup) appcardView).addView(view);
                                        appCard.onFloatLayerAdded();
                                    }
                                }
                            }
                        });
                    }
                }, 0, 1, TimeUnit.SECONDS);
            }
        }
    }
}
