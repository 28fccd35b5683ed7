/*
 * Ad player that shows a still image in place of video while firing the listener callbacks a video
 * player would. bindAd loads the first image URL from the ad's click info. On success it reports
 * ready and start, and a one-second scheduled timer advances a simulated position until it equals
 * getDuration, which comes from the strategy's minimum length. pause, resume, focus changes and
 * completion move playState between the state constants. Most view and listener work is posted to
 * a main-thread handler because the timer ticks on its own thread.
 */
package com.vivo.mobilead.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSettings;
import com.vivo.ad.model.AppInfo;
import com.vivo.ad.view.AdImageView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.util.AdReportUtils;
import app.util2.DensityUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.image.load.ImageLoader;
import com.vivo.mobilead.util.image.load.callback.LoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class VideoPlayerView extends AdVideoBase {
    private static final String TAG = VideoPlayerView.class.getSimpleName();

    // 播放状态
    private static final int STATE_INIT = 1;
    /**
     * isPlaying counts both PLAYING and RESUMED as active. pause acts only from those two states,
     * and resume acts only from PAUSED.
     */
    private static final int STATE_PLAYING = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_RESUMED = 6;
    private static final int STATE_COMPLETED = 10;
    private static final int STATE_STOPPED = 11;

    private AdImageView imageView;
    private Handler mainHandler;
    private ScheduledExecutorService progressTimer; // 进度回调Timer
    private AdModel adModel;
    private VideoStateListener mediaCallback;
    private VideoReportInfo reportInfo;

    private long lastPosition;
    /**
     * Simulated position in ms. It is advanced by 1000 on the main thread per timer update and
     * compared with getDuration to detect the end.
     */
    private int currentPosition;
    /**
     * Set in bindAd to the strategy minimum length times 1000, and endPosition is raised to at
     * least this value.
     */
    private int durationMillis;
    private int endPosition;
    /**
     * Fallback length in seconds, used by getDuration when no strategy is bound. Otherwise it is
     * overwritten with the strategy minimum.
     */
    private int durationSeconds = 15;
    private int playState = STATE_INIT;
    private float touchDownY;


    public VideoPlayerView(Context context) {
        super(context);
        VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;
        // Runnables posted here run on the UI thread, which the timer thread depends on for view
        // and listener updates.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setNeedLooper(boolean isLooper) {
    }

    @Override
    public void bindAd(AdModel adModel) {
        this.adModel = adModel;

        AppInfo clickInfo = adModel.getClickInfo();
        String imageUrl = "";
        // Only the first image URL is used. With null click info or an empty list nothing is
        // loaded, so neither the ready nor the start callback fires.
        if (clickInfo != null && clickInfo.getImageUrls() != null && clickInfo.getImageUrls().size() > 0) {
            imageUrl = clickInfo.getImageUrls().get(0);
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().load(imageUrl, new LoadCallback() {
                @Override
                public void onBitmap(String imgName, Bitmap bitmap) {
                    // imageView is created in initViews, which must therefore run before the image
                    // arrives.
                    imageView.setImageBitmap(bitmap);
                    if (mediaCallback != null) {
                        mediaCallback.onVideoReady();
                    }
                    // onVideoStarted also calls startProgressTimer, but that call returns early
                    // once progressTimer is set, so only one timer runs.
                    onVideoStarted();
                    startProgressTimer();
                }

                @Override
                public void onError(VivoAdError error) {
                    String message = StringDecrypter.decode(new byte[]{}, 63) + error.getMsg();
                    LogUtil.logError(StringDecrypter.decode(new byte[]{}, 177), message);
                    if (mediaCallback != null) {
                        // Reports the load failure with fixed code 40214, and no timer is started.
                        mediaCallback.onVideoError(40214, 0, error.getMsg());
                    }
                }
            });
        }

        AdSettings strategy = adModel.getStrategy();
        if (strategy != null) {
            // Example: a minimum length of 15 gives durationMillis 15000. If getMaxLength returned
            // 10, endPosition is raised to 15000.
            durationMillis = strategy.getMinLength() * 1000;
            endPosition = strategy.getMaxLength();
            if (endPosition < durationMillis) {
                endPosition = durationMillis;
            }
        }
    }

    @Override
    public void initViews() {
        // Full-size image in place of a video surface. Its click listener forwards to performClick
        // so the view's own click handling runs.
        imageView = new AdImageView(getContext());
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        imageView.setOnADWidgetClickListener(new ClickCallback() {
            @Override
            public void onClick(View view, AdRequestParams adRequestParams) {
                performClick();
            }
        });
        addView(imageView);
        setBackgroundColor(Color.BLACK);
        // reportInfo is created here, so onPlaybackCompleted depends on initViews having run.
        reportInfo = new VideoReportInfo();
        initData();
    }

    public void startProgressTimer() {
        // The guard keeps a single timer. stopProgressTimer nulls the field, so a later call
        // creates a new executor.
        if (progressTimer != null) {
            return;
        }
        progressTimer = Executors.newSingleThreadScheduledExecutor();
        // The first tick runs immediately, then one every 1000 ms on the executor's thread.
        progressTimer.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (progressTimer == null || progressTimer.isShutdown()) {
                    reset();
                }
                // 是否播放完毕
                if (currentPosition == getDuration()) {
                    // The end is reached only when currentPosition exactly equals getDuration.
                    // Starting at 0 and growing by 1000 per update, a 15-second minimum gives
                    // 15000 after 15 updates, and onPlaybackCompleted then resets and stops the
                    // timer.
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            onPlaybackCompleted();
                            mainHandler.removeCallbacks(this);
                        }
                    });
                } else {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (mediaCallback != null) {
                                mediaCallback.onProgressUpdate(currentPosition, getDuration());
                                // The position advances only while a listener is set, and the
                                // listener sees the value before the increment, so the first
                                // update reports 0.
                                currentPosition += 1000;
                            }
                        }
                    });
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public void stopProgressTimer() {
        try {
            if (progressTimer != null) {
                // shutdownNow interrupts a running tick and drops pending ones. Exceptions are
                // swallowed so stopping never throws.
                progressTimer.shutdownNow();
                progressTimer = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Records whether playback was active when focus was lost, and regaining focus resumes only in
     * that case. Starting true means the first focus gain calls resume, which does nothing unless
     * playState is PAUSED.
     */
    private boolean resumeFocus = true;

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (hasWindowFocus) {
            if (resumeFocus) {
                resume();
            }
        } else {
            // Read before pause(), because pause only posts its state change, which lands later on
            // the main thread.
            resumeFocus = isPlaying();
            pause();
        }
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING
                || playState == STATE_RESUMED;
    }

    public void onVideoStarted() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (mediaCallback != null) {
                        mediaCallback.onVideoStart();
                    }

                    // Marks playing and starts the timer. If bindAd already started one, the guard
                    // keeps it.
                    playState = STATE_PLAYING;
                    coverView.setVisibility(GONE);
                    setKeepScreenOn(true);
                    startProgressTimer();
                } catch (Exception e) {
                    LogUtil.logError(StringDecoder.decode(new byte[]{}, 152), "" + e.getMessage());
                }
            }
        });
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getDuration() {
        // Without a strategy this returns the 15-second fallback as 15000. With one, it caches the
        // minimum length in durationSeconds, so 20 gives 20000.
        if (adModel == null || adModel.getStrategy() == null) {
            return durationSeconds * 1000;
        } else {
            durationSeconds = adModel.getStrategy().getMinLength();
            return durationSeconds * 1000;
        }
    }

    @Override
    public int getLastCurrentPosition() {
        return (int) lastPosition;
    }

    @Override
    public void setMediaCallback(VideoStateListener mediaCallback) {
        this.mediaCallback = mediaCallback;
    }

    @Override
    public void setOnTouchListenerIntercept(boolean isIntercept) {
        // Replaces any earlier touch listener. On ACTION_UP, when not intercepting, a vertical
        // move of more than 5 dp since ACTION_DOWN consumes the event so the release is not
        // handled as a tap. All other events return false and pass through.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float y = event.getY();
                        if (!isIntercept && Math.abs(y - touchDownY) > DensityUtils.dip2px(getContext(), 5.0F)) {
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void resume() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Acts only from PAUSED, so a resume after completion or stop is ignored. The
                    // timer restarts from the existing currentPosition because pause does not
                    // clear it.
                    if (playState == STATE_PAUSED) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoResume();
                        }
                        coverView.setVisibility(GONE);
                        playState = STATE_RESUMED;
                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                } catch (Exception e) {
                    LogUtil.logError(StringDecrypter.decode(new byte[]{}, 193), "" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void pause() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Stopping the timer here freezes currentPosition, so a later resume continues
                    // from the same value.
                    if (playState == STATE_PLAYING || playState == STATE_RESUMED) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoPause();
                        }
                        coverView.setVisibility(GONE);
                        playState = STATE_PAUSED;
                        setKeepScreenOn(false);
                        stopProgressTimer();
                    }
                } catch (Exception e) {
                    LogUtil.logError(StringDecrypter.decode(new byte[]{}, 230), "" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void reset() {
        lastPosition = 0L;
        stopProgressTimer();
        resetView();
    }

    private void resetView() {
        try {
            // playState is set on the calling thread, which can be the timer thread, while the
            // view changes are posted to the main thread.
            playState = STATE_STOPPED;
            mainHandler.post(new SafeRunnable() {

                @Override
                public void safelyRun() {
                    coverView.setVisibility(GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            LogUtil.logError(TAG, "" + e.getMessage());
        }
    }

    public void onPlaybackCompleted() {
        // Marks completed, notifies the listener, sends the report with playResult 1, and then
        // resets. reset sets STOPPED right away, so COMPLETED is visible only during the listener
        // callback and the report.
        playState = STATE_COMPLETED;
        if (mediaCallback != null) {
            mediaCallback.onVideoCompletion();
        }
        reportInfo.playResult = 1;
        AdReportUtils.reportLoadDuration(reportInfo.sourceType, reportInfo.adId, reportInfo.positionId, reportInfo.token,
                reportInfo.playResult, reportInfo.materialId, reportInfo.requestId, reportInfo.scene, null);
        reset();
    }
}
