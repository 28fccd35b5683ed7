/*
 * Runs a full-screen rewarded video ad card built from a virtual-view template: bindAd stores the
 * ad model and its settings, initViews finds the template's named views and starts the player, and
 * videoListener then drives playback, reward and reporting. Progress callbacks grant the reward
 * once the played seconds reach rewardDuration, switch the skip and countdown views once a set
 * share of the video has played, and treat a stalled position as an error. Template events arrive
 * through process and through the ClickListener callbacks, and both routes end in AdClickHelper
 * followed by click reports. When playback ends, fails or the user backs out, processEndAction
 * either opens the landing page or shows the end card, and closeAd finishes the host Activity.
 * Flags such as rewardVerified, startTracked, eventSent and videoCompleted are shared by these
 * paths and keep the reward callback and several reports from firing twice.
 */
package com.vivo.mobilead.unified.base.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.adapter.FeedbackDialog;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdAsset;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdRegion;
import com.vivo.ad.model.AdSettings;
import com.vivo.ad.model.AdVideoInfo;
import com.vivo.ad.view.PermissionDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache2.FileCache;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.NativeHelper;
import com.vivo.mobilead.response.AdStatus;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.interaction.ClickListener;
import com.vivo.mobilead.unified.base.vafparse.VafParser;
import com.vivo.mobilead.unified.base.interaction.view.AdProgressView;
import com.vivo.mobilead.unified.base.interaction.view.InteractiveNativeView;
import com.vivo.mobilead.unified.base.interaction.view.NativeFrameImage;
import com.vivo.mobilead.unified.base.interaction.view.NativeTextView;
import com.vivo.mobilead.unified.base.interaction.view.StarRatingView;
import com.vivo.mobilead.unified.base.status.StatusMessages;
import com.vivo.mobilead.unified.base.view.CountdownView;
import com.vivo.mobilead.unified.base.view.SimplePopupView;
import com.vivo.mobilead.unified.base.view.TimedPopupView;
import com.vivo.mobilead.unified.base.view.webad.AdContentController;
import com.vivo.mobilead.unified.base.view.webad.WebCallback;
import com.vivo.mobilead.unified.base.view.popup.PopupView;
import com.vivo.mobilead.unified.base.view.popup.callback.PopupCallback;
import com.vivo.mobilead.unified.base.view.popup.item.PopupItem;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdCheckUtils;
import com.vivo.mobilead.util.AdClickHelper;
import com.vivo.mobilead.util.AdFlags;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdInfoUtils2;
import com.vivo.mobilead.util.AdIntentUtil;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdSubmitUtil;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AssetImageLoader;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.MiscUtils;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.TimerScheduler;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoStateListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

/**
 * Implements IEventProcessor so template events reach process, and ClickListener so the
 * interactive view's click, slide and region callbacks reach handleRewardClick.
 */
public class RewardVideoView extends BaseCardView implements IEventProcessor, ClickListener {
    /*
     * 广告数据模型
     */
    public AdModel adModel;
    /**
     * Holds the video URL that bindLandingInfo reads from the model's install info. It is reset to
     * empty on every bind, and an empty value both skips starting the player and resets endType to
     * 0. It is also passed with the load report in onVideoLoaded.
     */
    private String landingUrl;
    //广告跳转后回调地址信息
    public BackUrlInfo backUrlInfo;
    /**
     * Filled from the model's getViewType in bindAd and passed with most reports and click
     * parameters.
     */
    public String adId;
    /**
     * Set in bindAd and passed to nearly every report. initViews only overwrites it when given
     * non-null params, and bindAd passes null, so the bound value is kept.
     */
    public String sourceAppend;
    //上下文
    private Context context;
    /*
     * 视频播放器
     */
    public AdProgressView videoPlayer;
    /**
     * Cover view from the template. initViews makes it visible, and it is hidden whenever end
     * content is shown and shown again when onSkipOrExit returns to the video.
     */
    public ViewBase videoCoverBase;
    public NativeTextView adInfoView;
    /**
     * Created in the constructor and never reassigned, so the methods that call it without a null
     * check depend on the constructor having run.
     */
    public AdContentController endCard;
    /**
     * Interactive view found in the template. Its getUrl supplies reportId, its animations are
     * paused or stopped when end content appears, and its shake and touch values are reported in
     * onDestroy.
     */
    public InteractiveNativeView controlView;
    /**
     * Two-frame icon: the first frame is shown while muted and the second while sound is on, both
     * in initViews and in the mute action of process.
     */
    public NativeFrameImage muteImage;
    /**
     * Found by bindEndViews and hidden there. showEndViews and showAdViews set it to 1, and
     * isEndCardShown treats that state as the end card being shown.
     */
    private NativeText countdownText;
    /*
     * 展示广告标题文字
     */
    private NativeText titleText;
    /*
     * 展示广告标题logo
     */
    private NativeImage titleImage;
    /**
     * The feedback action in process opens the feedback dialog only while this logo has visibility
     * 1.
     */
    private NativeImage logoImage;
    /**
     * Shows the remaining seconds through updateSkipText, and its visibility is switched by
     * showEndViews and showAdViews.
     */
    private NativeText skipText;
    private NativeLine dividerLine;
    /**
     * 视频播放时长
     */
    public long duration;
    /*
     * 模版类型
     */
    private int templateType;
    /**
     * True only when the template type is 45. In that case a loaded end page merely clears
     * videoClicked, and end-card clicks are reported from this class.
     */
    private boolean landscape;
    /*
     * 已播放的时长
     */
    public long currentPosition;
    // 是否播放完成
    public boolean videoCompleted;
    /**
     * Updated from the result of AdClickHelper in handleRewardClick and then passed in later click
     * and report parameters.
     */
    public int downloadId;
    public int adChannel;
    /*
     * 视频播放状态回调
     */
    public MediaListener playListener;
    /**
     * Set from AdInfoUtils2.isH5Ad in bindAd. When true, clicks show the end content through
     * applyPlayState instead of opening a page, and onSkipOrExit may return to the video instead
     * of closing.
     */
    private boolean isDownloadAd = false;
    /*
     * 是否静音
     */
    public boolean muted = false;

    /**
     * Supplies the template view and its VafContext in initViews, and is released in onDestroy.
     */
    private AdContainer containerHolder;
    /**
     * Read from settings.getExtraFlag and used to pick when exposure is reported. With 0,
     * reportVideoStart runs at the first positive position; with 1, reportShow runs there; with 2,
     * reportShow runs at video start; with 3, it runs on the first pre-draw. bindLandingInfo
     * forces 0 when the ad type is not 9 or there is no video URL.
     */
    private int endType;
    /**
     * Keeps the VIDEO_START submission to the first onVideoStart call.
     */
    private boolean startTracked = false;
    /**
     * From settings.isHasCache. When false, initViews hides the player's progress display.
     */
    private boolean showCountdown = true;
    /**
     * Gate for the mute action in process; stopAllTimers sets it back to true.
     */
    private boolean interactionEnabled = true;
    /*
     * 倒计时多少秒
     */
    private int countdownSeconds = 0;
    /**
     * Set by applyPlayState: false after a click shows the end content, true after
     * processEndAction shows it. onSkipOrExit goes back to the video only while this is false.
     */
    private boolean isPaused = false;
    /**
     * Set by processEndAction. Once true, showHintText no longer shows the back-key hint.
     */
    private boolean interacted = false;
    /*
     * 广告展示时间
     */
    public long startTime = 0;
    /**
     * While true, onResume returns at once, so a showing popup or dialog keeps playback paused.
     */
    public boolean dialogShowing;
    /**
     * Set when the video reports an error. It blocks onResume, makes a back press show the popup
     * instead of ending, and selects the message variants in closeAd and showFullScreenAd.
     */
    private boolean isCompleted;
    /**
     * Set when the end page finishes loading outside landscape mode.
     */
    private boolean skipEnabled = false;
    /**
     * Set when the end page starts loading.
     */
    private boolean playAllowed = false;
    /**
     * Set when playback fails while offline, or when the network returns without window focus.
     * onWindowFocusChanged then prepares the player, and onResume seeks back to playedMs.
     */
    private boolean pendingResume;
    private PermissionDialog rewardDialog;
    /*
     * 是否已发放奖励
     */
    public volatile boolean rewardVerified = false;

    /**
     * Counts onProgress calls, and every progressInterval-th call runs the stall check.
     */
    private int progressTick = 0;
    private long lastCheckPosition = 0;// 上次防卡顿检查进度
    /**
     * Single-thread poller created by startProgressTimer. It shuts itself down at the first
     * positive position, and stopAllTimers also shuts it down.
     */
    private ScheduledExecutorService progressExecutor;

    /**
     * Bound to the main looper so the delayed end-card click view in applyPlayState is shown on
     * the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    public UnifiedVivoRewardVideoAdListener rewardListener;
    /**
     * Last raw touch coordinates recorded by dispatchTouchEvent, used by handleAdClick because its
     * callers only pass view-local coordinates.
     */
    private int rawTouchX;
    private int rawTouchY;

    /**
     * Seconds from settings.getDelayTime. A positive value makes applyPlayState show the end-card
     * click view again after that many seconds, for example 3 gives 3000 ms.
     */
    private long delaySeconds = 0;
    /**
     * process consumes template events without acting on them until this is true. It is set when
     * the video is prepared or fails, cleared when 500 ms or less remain, and set again 500 ms
     * later.
     */
    private boolean ready = false;
    /**
     * Taken from the interactive view's getUrl in initViews and passed to click and exposure
     * reports.
     */
    private String reportId;

    /**
     * Percent of the video, default 80 and overwritten by settings.getRefreshInterval, after which
     * onProgress sets thresholdReached and shows the skip or end views.
     */
    private int closeThresholdPercent = 80;
    /**
     * From settings.getCloseDelay, default 5: the stall check runs on every N-th progress
     * callback, and 0 or a negative value turns it off.
     */
    private int progressInterval = 5;
    /**
     * Set once the played share passes closeThresholdPercent, or on a video error. After that the
     * threshold test in onProgress stops, and a back press without reward shows the popup.
     */
    private boolean thresholdReached = false;
    /**
     * Bit 3 of the strategy's loop count. When set, a back press closes directly once rewarded and
     * otherwise always pauses and shows the popup.
     */
    public boolean policyEnabled;
    /**
     * Keeps the load report in onVideoLoaded to one send.
     */
    private boolean eventSent;
    public boolean videoClicked = false;
    /**
     * Player position captured when playback fails. onResume seeks back to it once pendingResume
     * is set.
     */
    private long playedMs;

    /**
     * Seconds of playback needed for the reward, default 30, overwritten by settings.getWidthDp. A
     * value of 0 grants the reward as soon as the video starts.
     */
    private int rewardDuration = 30;
    private boolean rewardEnabled;
    private CountdownView countdownView;
    /**
     * End popup. The constructor starts with a SimplePopupView, and bindAd replaces it with a
     * TimedPopupView when the strategy sequence is 1 and the layout type is not 1.
     */
    private PopupView<AdModel> endPage;
    /*
     * 点击监听
     */
    private AdClickHelper.ClickListener clickCallback = new AdClickHelper.ClickListener() {
        @Override
        public void onAdClick(AdModel ad) {
            if (isDownloadAd) {
                applyPlayState(false, 1);
            } else {
                showFullScreenAd(false, 1);
            }
        }

        @Override
        public boolean shouldIntercept(AdModel ad) {
            // Returns true after handling the click here, and false when none of the cases apply.
            // The download-type case shows the end content with status 1 and leaves reward
            // callbacks off.
            if (isDownloadAd) {
                applyPlayState(false, 1);
                return true;
            }
            // Full-screen ads open the page with allowRewardCallbacks false, so the page is
            // flagged as rewarded only when the video already ended or failed.
            if (ad.isFullScreenType()) {
                rewardEnabled = true;

                showFullScreenAd(false, 1);
                return true;
            }
            AdAppInfo adAppInfo = ad.getVideoInfo();
            if (isDownloadAd && adAppInfo != null && adAppInfo.getVersionCode() == 1) {
                applyPlayState(false, 1);
                return true;
            }

            if (adAppInfo != null && adAppInfo.getVersionCode() == 1 && ad.isFullScreenType()) {
                if (!AdIntentUtil.isPackageInstalled(context, adAppInfo.getPackageName())) {
                    rewardEnabled = true;

                    showFullScreenAd(false, 1);
                    return true;
                }
            }

            return false;
        }
    };
    /**
     * Shared by the end popup and the feedback dialog, so any of them pauses playback on show and
     * resumes it on dismiss.
     */
    private DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            onDialogShow();
        }
    };
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            onDialogDismiss();
        }
    };

    // 视频播放状态回调
    public VideoStateListener videoListener = new VideoStateListener() {
        // Keeps the delayed markReady near the end of the video to a single post.
        private boolean posted = false;
        public Runnable postRunnable = new Runnable() {
            @Override
            public void run() {
                markReady();
            }
        };

        @Override
        public void onVideoError(int code, int errType, String errMsg) {
            // An error counts as both threshold reached and completed, so a back press shows the
            // popup instead of ending, and onResume stays idle. It also re-enables events and
            // shows the end views.
            thresholdReached = true;
            isCompleted = true;
            markReady();
            showEndViews();
            if (playListener != null) playListener.onVideoError(new VivoAdError(StatusMessages.parseLevelCode(code), errMsg));
            AdProgressView pv = videoPlayer;
            if (pv != null) playedMs = pv.getCurrentPosition();
            boolean online = NetworkUtils.isOnline(getContext());
            // Without a network, the player is prepared again on the next focus gain or resume and
            // seeks back to playedMs.
            if (!online) pendingResume = true;
            AdReportUtils.reportBasic(adModel, 1, sourceAppend, adId);
        }

        @Override
        public void onVideoCompletion() {
            onVideoComplete();
        }

        @Override
        public void onVideoPause() {
            if (playListener != null) playListener.onVideoPause();
        }

        @Override
        public void onVideoResume() {
            if (playListener != null) playListener.onVideoPlay();
        }

        @Override
        public void onVideoPrepared() {
            // Computes countdownSeconds first so the skip text starts from the full count with 0
            // elapsed; for example, a 15 s video with rewardDuration 30 shows 15.
            updateCountdown();
            updateSkipText(countdownSeconds, 0L);
            markReady();
        }

        @Override
        public void onNetworkStateChanged(int state) {
            // State 0 is ignored. Any other state re-prepares the player at once if the window has
            // focus, and otherwise defers that to onWindowFocusChanged.
            AdProgressView vp = videoPlayer;
            if (vp == null) return;
            if (state == 0) return;
            if (windowFocused) {
                vp.prepare();
            } else {
                pendingResume = true;
            }
        }

        @Override
        public void onVideoLoaded() {
            // Sends the load report only once, with the player's load time, or 0 if the player was
            // already released.
            if (!eventSent) {
                eventSent = true;
                long loadDurationMs = 0;
                AdProgressView vp = videoPlayer;
                if (vp != null) {
                    loadDurationMs = vp.getLoadTime();
                }
                AdReportUtils.reportAdLoad(adModel, sourceAppend,
                        adId, String.valueOf(AdStatus.SdkInfo.mode), loadDurationMs, landingUrl);
            }
        }

        @Override
        public void onProgress(long currentMs, long totalMs) {
            // Stores position and length so later code can still read them after releaseVideoView
            // drops the player.
            currentPosition = currentMs;
            duration = totalMs;
            long remaining = totalMs - currentMs;
            // In the last 500 ms events are blocked and one delayed markReady is posted; for
            // example, total 30000 and current 29600 leave 400 ms, which triggers it.
            if (remaining <= 500) {
                resetReady();
                if (!posted) {
                    posted = true;
                    postDelayed(postRunnable, 500);
                }
            }
            progressTick++;

            // 每隔若干次进度回调检查一次，进度基本未变化时视为卡顿
            if (progressInterval > 0 && progressTick % progressInterval == 0) {
                if (Math.abs(lastCheckPosition - currentMs) < 1000) {
                    stopAllTimers();
                    if (playListener != null)
                        playListener.onVideoError(new VivoAdError(40221, StringDecrypter.decryptString(new byte[]{}, 169)));
                    AdProgressView vp = videoPlayer;
                    if (vp != null) vp.showError();
                    processEndAction(adModel);
                    return;
                } else {
                    lastCheckPosition = currentMs;
                }
            }

            // Reward uses whole played seconds; for example, 30999 ms gives 30, which meets
            // rewardDuration 30.
            if (!rewardVerified && (currentMs / 1000) >= rewardDuration) {
                rewardVerified = true;
                if (rewardListener != null) rewardListener.onRewardVerify();
                showEndViews();
            }

            // Until the reward is granted, the skip text counts down, for example countdownSeconds
            // 15 at 4 s played shows 11.
            if (!rewardVerified) updateSkipText(countdownSeconds, currentMs / 1000);
            if (!thresholdReached) {
                // The test runs one second ahead of the real position. For example, with total
                // 20000 and threshold 80, a position of 15100 gives 16100/20000 = 0.805 > 0.8. A
                // total of 0 gives an infinite ratio and also counts as reached.
                float progress = (float) (currentMs + 1000) / totalMs;
                if (progress > closeThresholdPercent / 100f) {
                    thresholdReached = true;

                    if (rewardVerified) {
                        showEndViews();
                    } else {
                        showAdViews();
                    }
                }
            }

        }

        @Override
        public void onVideoStart() {
            // Notifies listeners and grants an immediate reward when rewardDuration is 0.
            // reportAdClick is sent on every call, while VIDEO_START is sent only the first time.
            // It then reports exposure when endType is 2, and starts the countdown message and the
            // exposure poller.
            AdProgressView vp = videoPlayer;
            if (vp != null) vp.onPlayStarted();
            if (playListener != null) {
                playListener.onVideoStart();
                playListener.onVideoPlay();
            }
            if (endType == 0 && rewardListener != null) {
                rewardListener.onAdShow();
            }

            if (!rewardVerified && rewardDuration == 0) {
                rewardVerified = true;

                if (rewardListener != null) rewardListener.onRewardVerify();

                showEndViews();
            }
            AdReportUtils.reportAdClick(adModel, sourceAppend,
                    adId, String.valueOf(AdStatus.SdkInfo.mode));
            if (!startTracked) {
                startTracked = true;
                AdSubmitUtil.reportAd(adModel, ModelConstants.AdData.VIDEO_START, sourceAppend);
            }
            if (endType == 2) reportShow();
            showCountdownMessage();
            startProgressTimer();
        }
    };


    /**
     * Sets up default helpers. The landscape flag and templateType are fixed here, while the ad,
     * settings and views come later through bindAd.
     */
    public RewardVideoView(Context context, AdContainer containerHolder, int templateType) {
        super(context);
        this.context = context;
        this.containerHolder = containerHolder;
        this.templateType = templateType;
        this.landscape = templateType == 45;

        countdownView = new CountdownView(context);
        endPage = new SimplePopupView(context);
        endCard = new AdContentController(context);
    }


    @Override
    public void setMediaListener(MediaListener listener) {
        this.playListener = listener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardListener = listener;
    }

    // 上报曝光：记录展示时间，上报曝光与位置信息
    private void reportShow() {
        if (rewardListener != null) rewardListener.onAdShow();
        startTime = System.currentTimeMillis();
        setTag(538120228, startTime);
        adModel.setSendTime(startTime);
        adModel.setLastShowTime(startTime);
        AdReportUtils.reportAdWithCode(adModel, sourceAppend, adId, String.valueOf(AdStatus.SdkInfo.mode), 1, reportId, endType);
        int[] positions = AdViewUtils.getGlobalRect(this);
        AdSubmitUtil.reportAd(adModel, ModelConstants.AdData.SHOW, positions[0], positions[1], positions[2], positions[3], sourceAppend);
        NativeHelper.onAdShown();
    }

    /**
     * Runs on the back key only until an end action has happened. It picks one of two messages
     * depending on whether the end card looks shown.
     */
    public void showHintText() {
        if (!interacted && getContext() != null) {
            String text = isEndCardShown() ? StringDecoder.decode(new byte[]{}, 29) : StringDecrypter.decryptString(new byte[]{}, 204);
            showCountdownText(text);
        }
    }

    /**
     * Sets skip text and divider to visibility 2 and the countdown text to 1. Each view is only
     * touched when its state differs.
     */
    public void showEndViews() {
        if (skipText != null && skipText.getVisibility() != 2) {
            skipText.setVisibility(2);
        }
        if (dividerLine != null && dividerLine.getVisibility() != 2) {
            dividerLine.setVisibility(2);
        }
        if (countdownText != null && countdownText.getVisibility() != 1) {
            countdownText.setVisibility(1);
        }
    }

    public void showCoverView() {
        if (videoCoverBase != null) videoCoverBase.setVisibility(1);

    }

    /**
     * Wires the popup's action codes: 501 closes without a click report, 502 resumes, 503 handles
     * a card click and grants the reward, 504 closes, and 505 handles a button click and grants
     * the reward. The show and dismiss listeners pause and resume playback around it.
     */
    public void showDialog() {
        endPage.setPopupCallback(new PopupCallback() {
            @Override
            public void onAction(int type, PopupItem model, ModelConstants.AdEventCallback callback) {
                AdModel adData = adModel;
                switch (type) {
                    case 501: {
                        RewardVideoView.this.closeAdSilently();
                        break;
                    }
                    case 502: {
                        RewardVideoView.this.onResume();
                        break;
                    }
                    case 503: {
                        if (adData != null && model != null) {
                            RewardVideoView.this.handleCardClick(model.getX(), model.getY(), type, adModel, callback);
                        }
                        break;
                    }
                    case 504: {
                        if (adData != null) RewardVideoView.this.onCloseClicked();
                        break;
                    }
                    case 505: {
                        if (adData != null)
                            RewardVideoView.this.handleButtonClick(model.getX(), model.getY(), type, adData, callback);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        endPage.setOnDismissListener(onDismissListener);
        endPage.setOnShowListener(onShowListener);
        endPage.show();
    }

    /**
     * Sets skip text, divider and countdown text all to visibility 1, the state used before the
     * reward is granted.
     */
    public void showAdViews() {
        if (skipText != null && skipText.getVisibility() != 1) {
            skipText.setVisibility(1);
        }
        if (dividerLine != null && dividerLine.getVisibility() != 1) {
            dividerLine.setVisibility(1);
        }
        if (countdownText != null && countdownText.getVisibility() != 1) {
            countdownText.setVisibility(1);
        }
    }

    public void showCountdownMessage() {
        if (countdownView == null) return;
        countdownView.showMessage(StringDecrypter.decryptString(new byte[]{}, 150));
    }

    /**
     * Records raw coordinates after normal dispatch, for every touch event including ones consumed
     * by children.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        rawTouchX = (int) ev.getRawX();
        rawTouchY = (int) ev.getRawY();
        return result;
    }

    /**
     * The pre-draw listener is added on attach and removed on detach. It also removes itself on
     * its first call, so endType 3 exposure is reported once per attach.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);

    }
    /**
     * PermissionDialog uses its own listener interface, mapped here onto the same show and dismiss
     * handling as the other dialogs.
     */
    private PermissionDialog.PermissionDialogListener dialogListener = new PermissionDialog.PermissionDialogListener() {
        @Override
        public void dismiss() {
            onDialogDismiss();
        }

        @Override
        public void onShow() {
            onDialogShow();
        }
    };
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(this);
            if (endType == 3) reportShow();
            return true;
        }
    };

    /**
     * Stores focus for onNetworkStateChanged. On regaining focus, it prepares the player if a
     * resume was deferred.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        this.windowFocused = hasWindowFocus;
        if (hasWindowFocus) {
            AdProgressView vp = videoPlayer;
            if (pendingResume && vp != null) {
                vp.prepare();
                pendingResume = false;
            }
        }
    }

    /**
     * Pauses playback; onDialogDismiss clears the flag and calls onResume, which still does
     * nothing after an error.
     */
    public void onDialogShow() {
        dialogShowing = true;
        onPause();
    }

    public void onDialogDismiss() {
        dialogShowing = false;
        onResume();
    }

    private boolean windowFocused;

    /**
     * Returns false only for an incomplete event, and true while not ready, so such events are
     * consumed without action. After that, the action name is matched against fixed names.
     */
    @Override
    public boolean process(EventData eventData) {
        if (eventData == null || eventData.mVB == null || eventData.mContainer == null) return false;
        if (!ready) return true;
        String action = eventData.mVB.getAction();
        int rawX = eventData.rawX;
        int rawY = eventData.rawY;
        int x = eventData.x;
        int y = eventData.y;
        String msg = StringDecoder.decode(new byte[]{}, 173) + action + StringDecoder.decode(new byte[]{}, 230) + eventData.mView.getVisibility()
                + StringDecrypter.decryptString(new byte[]{}, 128) + eventData.mVB.decideFinalVisibility();

        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 138), msg);

        // Click action: reads one string from the JSON action parameter, falling back to empty and
        // logging a parse failure, and uses it as the click scene string for handleRewardClick.
        if (StringDecoder.decode(new byte[]{}, 130).equals(action)) {
            boolean isAutoDl = eventData.mVB.isAutoDL();

            String p = "";
            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                String params = eventData.mVB.getActionParam();
                if (!com.vivo.advv.TextUtils.isEmpty(params)) {
                    try {
                        JSONObject jo = new JSONObject(params);
                        p = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{0x36, 0x34, 0x66, 0x75, 0x6a, 0x65, 0x61, 0x6e, 0x31, 0x62, 0x44, 0x52, 0x0a}, 136), jo);

                    } catch (Exception e) {
                        String msgNew = "" + e.getMessage();
                        LogUtil.logError(StringDecrypter.decryptString(new byte[]{}, 94), msgNew);
                    }
                }
            }
            handleRewardClick(null, new AdRequestParams().setAutoDownload(isAutoDl).setRawX(rawX).setRawY(rawY).setX(x).setY(y).setEventCallback(ModelConstants.AdEventCallback.CLICK), p, reportId, clickCallback);

        } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
            eventData.mVB.isAutoDL();


            String p = "";
            if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                try {
                    JSONObject jo = new JSONObject(eventData.mVB.getActionParam());
                    p = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{0x57, 0x54, 0x56, 0x63, 0x50, 0x31, 0x51, 0x56, 0x5a, 0x77, 0x4a, 0x6a, 0x0a}, 58), jo);
                } catch (Exception e) {
                    String msgNew = StringDecoder.decode(new byte[]{}, 110) + e.getMessage();
                    LogUtil.logError(StringDecoder.decode(new byte[]{}, 95), msgNew);
                }
            }
            AdRequestParams adRequestParams = new AdRequestParams()
                    .setRawX(rawX).setRawY(rawY).setX(x).setY(y)
                    .setDownloadId(downloadId).setSourceAppend(sourceAppend).setAdId(adId).setScene(1).setEventCallback(ModelConstants.AdEventCallback.CLICK);

            AdReportUtils.reportFull(adModel, adRequestParams, p, String.valueOf(AdStatus.SdkInfo.mode), "", -1, reportId);
        }
        // Feedback action: opens the feedback dialog only while the logo is visible. Position 2
        // places it at the bottom, 3 at the top, and anything else in the center, with a float
        // read from the same JSON. It returns at once, skipping the later checks.
        if (StringDecoder.decode(new byte[]{}, 185).equals(action)) {
            if (logoImage != null && logoImage.getVisibility() == 1) {

                int gravity = Gravity.CENTER;
                float shaking = 0.0f;
                if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                    String params = eventData.mVB.getActionParam();
                    try {
                        JSONObject jo = new JSONObject(params);
                        int position = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 73), jo);
                        if (position == 2) {
                            gravity = Gravity.BOTTOM;
                        } else if (position == 3) {
                            gravity = Gravity.TOP;
                        }
                        shaking = JsonParserUtil.getFloat(StringDecrypter.decryptString(new byte[]{}, 220), jo);

                    } catch (Exception e) {
                        String msgNew = StringDecoder.decode(new byte[]{}, 60) + e.getMessage();
                        LogUtil.logError(StringDecoder.decode(new byte[]{}, 83), msgNew);
                    }

                }
                new FeedbackDialog.Builder(context)
                        .setData(adModel)
                        .setAdId(sourceAppend)

                        .setOnShowListener(onShowListener)
                        .setOnDismissListener(onDismissListener)
                        .showAt(gravity, shaking);
            }
            return true;
        }
        // Play and pause actions look up the named video view in the container and start or pause
        // it when it is an AdProgressView.
        if (StringDecrypter.decryptString(new byte[]{}, 31).equals(action)) {
            ViewBase viewBase = eventData.mContainer.getVirtualView();
            if (viewBase != null) {
                ViewBase video = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 34));
                if (video instanceof AdProgressView) {
                    AdProgressView adVideo = (AdProgressView) video;
                    adVideo.start();
                }
            }
        } else if (StringDecrypter.decryptString(new byte[]{}, 81).equals(action)) {
            ViewBase viewBase = eventData.mContainer.getVirtualView();
            if (viewBase != null) {
                ViewBase video = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 204));
                if (video instanceof AdProgressView) {
                    AdProgressView adVideo = (AdProgressView) video;
                    adVideo.pause();
                }
            }
        }


        // Mute toggle is skipped while interactionEnabled is false. Otherwise it flips muted,
        // applies it to the named video view, and shows the first icon frame when muted and the
        // second when not.
        if (StringDecrypter.decryptString(new byte[]{}, 151).equals(action)) {
            if (!interactionEnabled) return true;
            ViewBase viewBase = eventData.mContainer.getVirtualView();
            if (viewBase != null) {

                ViewBase video = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 233));
                if (video instanceof AdProgressView) {
                    AdProgressView adVideo = (AdProgressView) video;
                    muted = !muted;
                    adVideo.setMute(muted);
                    ViewBase vbMute = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 29));
                    if (vbMute instanceof NativeFrameImage) {
                        NativeFrameImage volumeImage = (NativeFrameImage) vbMute;

                        if (muted) {
                            volumeImage.showFirstFrame();
                        } else {
                            volumeImage.showSecondFrame();
                        }
                    }
                }
            }
        } else if (StringDecoder.decode(new byte[]{}, 98).equals(action)) {
            // These two actions send a summary report and open the permission dialog on tab 1 or
            // tab 0.
            AdReportUtils.reportAdSummary(adModel, sourceAppend);
            showRewardDialog(1);
        } else if (StringDecrypter.decryptString(new byte[]{}, 72).equals(action)) {
            AdReportUtils.reportAdSummary(adModel, sourceAppend);
            showRewardDialog(0);
        } else if (StringDecrypter.decryptString(new byte[]{}, 8).equals(action)) {
            LogUtil.logWarn(StringDecrypter.decryptString(new byte[]{}, 93), StringDecrypter.decryptString(new byte[]{}, 10));
            onBackPressed();
        } else if (StringDecrypter.decryptString(new byte[]{}, 34).equals(action)) {
            LogUtil.logWarn(StringDecrypter.decryptString(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 18));
            onSkipOrExit();
        }
        return true;
    }

    /**
     * With policyEnabled, a rewarded user closes directly, and an unrewarded one gets the paused
     * popup. Otherwise the popup shows only when there is no reward yet but the threshold was
     * passed or the video failed. Every other case stops playback and runs the end action.
     */
    private void handleBackPress() {
        if (policyEnabled) {
            if (rewardVerified) {
                closeAdSilently();
            } else {
                AdProgressView vp = videoPlayer;
                if (vp != null) vp.pause();
                showDialog();
            }
        } else {
            if (!rewardVerified) {
                if (thresholdReached || isCompleted) {
                    AdProgressView vp = videoPlayer;
                    if (vp != null) vp.pause();
                    showDialog();
                } else {
                    stopAllTimers();
                    processEndAction(adModel);
                }
            } else {
                stopAllTimers();
                processEndAction(adModel);
            }
        }
    }

    /**
     * With a nonzero tag type, exposure is scheduled through TimerScheduler, keyed by startTime,
     * with a timeout of tag type minus 100. For example, 500 gives 400, and 100 or less gives 0.
     * closeAd and onDestroy cancel that key, and clicks mark it. Otherwise exposure is reported at
     * once.
     */
    private void reportVideoStart() {
        AdSettings settings = adModel.getStrategy();
        AdReportUtils.reportAdEvent(adModel, sourceAppend,
                adId, String.valueOf(AdStatus.SdkInfo.mode), 1, reportId);
        if (settings != null && settings.getTagType() != 0) {
            long showDelay = settings.getTagType();
            long timeout = 0;
            if (showDelay != 0 && showDelay - 100 > 0) {
                timeout = showDelay - 100;
            }
            startTime = System.currentTimeMillis();
            setTag(538120228, startTime);

            adModel.setSendTime(startTime);
            adModel.setLastShowTime(startTime);
            if (endPage instanceof TimedPopupView) {
                ((TimedPopupView) endPage).setShowTime(startTime);
            }
            TimerScheduler.getInstance().schedule(startTime,
                    new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            AdReportUtils.reportAdShow(adModel, sourceAppend,
                                    adId, String.valueOf(AdStatus.SdkInfo.mode), 1, reportId, -1);
                            int[] positions = AdViewUtils.getGlobalRect(RewardVideoView.this);
                            AdSubmitUtil.reportAd(adModel, ModelConstants.AdData.SHOW, positions[0], positions[1], positions[2], positions[3], sourceAppend);
                        }
                    }, timeout, adModel);
            return;
        }
        AdReportUtils.reportAdShow(adModel, sourceAppend,
                adId, String.valueOf(AdStatus.SdkInfo.mode), 1, reportId, -1);
        int[] positions = AdViewUtils.getGlobalRect(RewardVideoView.this);
        AdSubmitUtil.reportAd(adModel, ModelConstants.AdData.SHOW, positions[0], positions[1], positions[2], positions[3], sourceAppend);
    }

    // 播放开始后轮询进度，进度大于0时按 endType 上报曝光
    private void startProgressTimer() {
        progressExecutor = new ScheduledThreadPoolExecutor(1);
        progressExecutor.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                AdProgressView vp = videoPlayer;
                int position = vp == null ? (int) currentPosition : vp.getCurrentPosition();
                if (position > 0) {
                    if (endType == 0) reportVideoStart();
                    if (endType == 1) reportShow();
                    progressExecutor.shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    /**
     * Grants the reward if progress had not already done so, then reports the final position and
     * length, using the stored values if the player is gone. VIDEO_COMPLETE is submitted only
     * once, after which playback stops and the end action runs.
     */
    public void onVideoComplete() {
        if (!rewardVerified) {
            rewardVerified = true;
            if (rewardListener != null) rewardListener.onRewardVerify();
            showEndViews();
        }
        if (playListener != null) playListener.onVideoCompletion();

        AdProgressView vp = videoPlayer;
        int position = vp == null ? (int) currentPosition : vp.getCurrentPosition();
        int duration1 = vp == null ? (int) duration : vp.getDuration();

        AdReportUtils.reportAdAction(adModel, position, duration1, 1,
                sourceAppend, adId);
        if (!videoCompleted) {
            videoCompleted = true;
            AdSubmitUtil.reportAd(adModel, ModelConstants.AdData.VIDEO_COMPLETE, sourceAppend);
        }
        stopAllTimers();
        processEndAction(adModel);

    }

    public void onBackPressed() {
        handleBackPress();
    }

    public void onCloseClicked() {
        closeAdSilently();
    }

    /**
     * True when the countdown text has visibility 1, or when the end card reports its click view
     * as visible.
     */
    private boolean isEndCardShown() {

        if (countdownText != null && countdownText.getVisibility() == 1) {
            return true;
        }
        return endCard.isClickVisible();
    }

    public void hideCountdown() {
        if (countdownView != null) countdownView.hideMessage();
    }

    /*
     * 关闭广告
     */
    public void closeAd(boolean click) {
        if (rewardListener != null) {
            rewardListener.onAdClose();
        }
        AdProgressView vp = videoPlayer;
        int duration1 = vp == null ? 0 : vp.getCurrentPosition();
        if (!click) {
            AdReportUtils.reportAdEventSimple(adModel, sourceAppend,
                    adId, 1, duration1, 7);
        } else {
            String msg = StringDecoder.decode(new byte[]{}, 170);
            if (videoCompleted && !isCompleted) {
                msg = StringDecoder.decode(new byte[]{}, 188);
            }
            AdReportUtils.reportAdEventWithTimes(adModel, sourceAppend,
                    adId, -1, duration1, 16, msg, -1, null);
        }
        TimerScheduler.getInstance().cancel(startTime);
        stopAllTimers();
        Context context = getContext();
        if (context instanceof Activity) ((Activity) context).finish();
    }

    /**
     * isReward is true only when reward callbacks are off and the video already ended or failed.
     * The position comes from the player, or from the last progress value once the player is
     * released.
     */
    private void showFullScreenAd(boolean allowRewardCallbacks, int downloadStatus) {
        String msg = StringDecrypter.decryptString(new byte[]{}, 63);
        boolean isReward = !allowRewardCallbacks && (isCompleted || videoCompleted);
        if (videoCompleted && !isCompleted) msg = StringDecoder.decode(new byte[]{}, 66);
        AdProgressView vp = videoPlayer;
        int position = vp == null ? (int) currentPosition : vp.getCurrentPosition();
        AdIntentUtil.openWebViewPage(context, adModel, false,
                false, backUrlInfo, sourceAppend, -1, 1, adChannel, isReward, msg, position, allowRewardCallbacks, downloadStatus);
    }

    /**
     * Playback is stopped but the player reference is kept; only releaseVideoView drops it. Any
     * exception from shutting down the poller is ignored.
     */
    public void stopAllTimers() {
        interactionEnabled = true;
        hideCountdown();
        AdProgressView vp = videoPlayer;
        if (vp != null) vp.stop();
        try {
            if (progressExecutor != null) progressExecutor.shutdown();
        } catch (Exception ignored) {
        }
    }

    private void markReady() {
        ready = true;
    }

    private void resetReady() {
        ready = false;
    }

    /*
     * 移出VideoView
     */
    public void releaseVideoView() {
        AdProgressView vp = videoPlayer;
        if (vp != null) {
            vp.stop();
            vp.setVisibility(2);
            videoPlayer = null;
        }
    }

    public void showCountdownText(String text) {
        if (countdownView != null) countdownView.showMessage(text);
    }

    /**
     * Negative inputs or a missing view leave the text unchanged. Otherwise the text shows total
     * minus elapsed between two fixed fragments, for example 15 and 4 give 11.
     */
    public void updateSkipText(long total, long currentMs) {
        if (total < 0 || currentMs < 0 || skipText == null) return;
        if (skipText.getVisibility() != 1) {
            skipText.setVisibility(1);
        }
        skipText.setText(StringDecoder.decode(new byte[]{}, 96) + (total - currentMs) + StringDecoder.decode(new byte[]{}, 36));
    }

    /**
     * For example, a 45000 ms video with rewardDuration 30 gives min(45, 30) = 30, and a 12000 ms
     * video gives 12. Without a player the value stays as it was.
     */
    private void updateCountdown() {
        AdProgressView vp = videoPlayer;
        if (vp != null) {
            countdownSeconds = Math.min(vp.getDuration() / 1000, rewardDuration);
        }
    }

    /**
     * Returns true only when this call granted the reward and a listener was notified. It returns
     * false if the reward was already given or no listener is set, though the flag and views still
     * change in the latter case.
     */
    private boolean grantRewardOnce() {
        if (rewardVerified) return false;
        rewardVerified = true;
        boolean called = false;
        if (rewardListener != null) {
            rewardListener.onRewardVerify();
            called = true;
        }
        showEndViews();
        return called;
    }

    /**
     * Reports the interactive view's shake status, touch score and shake direction, or zeros
     * without it. It then stops playback, cancels scheduled exposure, destroys the end card and
     * releases the container.
     */
    @Override
    public void onDestroy() {

        double shakeValue = 0;
        double touchPressure = 0;
        double zeroValue = 0;
        if (controlView != null) {
            shakeValue = controlView.getShakeStatus();
            touchPressure = controlView.getTouchScore();
            zeroValue = controlView.getShakeDirection();
        }

        AdReportUtils.reportAdLocation(adModel, sourceAppend, shakeValue, touchPressure, zeroValue);
        stopAllTimers();
        TimerScheduler.getInstance().cancel(startTime);
        endCard.destroy();
        if (containerHolder != null) {
            containerHolder.release();
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onBackKey() {
        showHintText();
    }

    /**
     * Also pauses and mutes the end card content, so audio stops whichever of the two is on
     * screen.
     */
    @Override
    public void onPause() {
        AdProgressView vp = videoPlayer;
        if (vp != null) vp.pause();
        endCard.pauseContent();
        endCard.setContentMuted(true);
    }

    /**
     * After a network failure, it restarts from playedMs. It then resumes the video unless the end
     * card's main view is showing, in which case it resumes the end content with the current mute
     * state.
     */
    @Override
    public void onResume() {
        if (dialogShowing || isCompleted) return;

        AdProgressView vp = videoPlayer;
        // 断网后恢复时，从出错前的播放位置继续播放
        if (pendingResume && vp != null) {
            pendingResume = false;
            vp.stop();
            vp.seekTo(playedMs);
        }
        if (!endCard.isMainVisible()) {
            if (vp != null) vp.resume();
        } else {
            endCard.resumeContent();
            endCard.setContentMuted(muted);
        }
    }

    /**
     * paused false (click path) pauses the player; paused true (end of playback) leaves the player
     * as it is. Both show the end content with the given download status, and a positive
     * delaySeconds shows the click view again after the delay. Any exception is logged.
     */
    private void applyPlayState(boolean paused, int downloadStatus) {
        try {
            isPaused = paused;
            if (!paused) {
                AdProgressView vp = videoPlayer;
                if (vp != null) vp.pause();
            }
            if (controlView != null) controlView.pauseAnimation();
            if (endCard != null) {
                if (delaySeconds > 0) {
                    if (skipEnabled || !playAllowed) {
                        endCard.showClickView();
                    } else {
                        endCard.showClickView();
                    }
                    hideCoverView();

                    endCard.showContent();
                    endCard.setContentProgress(downloadStatus);

                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            endCard.showClickView();
                        }
                    }, delaySeconds * 1000);
                } else {
                    hideCoverView();

                    endCard.showContent();
                    endCard.setContentProgress(downloadStatus);

                    endCard.showClickView();

                }
            }


        } catch (Exception e) {
            String msg = StringDecrypter.decryptString(new byte[]{}, 134) + e.getMessage();
            LogUtil.logError(StringDecrypter.decryptString(new byte[]{}, 170), msg);
        }
    }

    /**
     * After a click brought up the end content of a download-type ad, this returns to the video
     * and resumes it. Otherwise it closes with a click report and sends a material report.
     */
    public void onSkipOrExit() {
        try {
            if (!isPaused && isDownloadAd) {
                if (controlView != null) controlView.resumeAnimation();
                AdProgressView vp = videoPlayer;
                if (vp != null) vp.resume();
                showCoverView();
                endCard.hideMainView();
            } else {
                if (controlView != null) controlView.stopAnimation();
                closeAd(true);
                AdReportUtils.reportAdMaterial(adModel, sourceAppend);
            }
        } catch (Exception e) {
            String msg = StringDecoder.decode(new byte[]{}, 233) + e.getMessage();
            LogUtil.logError(StringDecrypter.decryptString(new byte[]{}, 192), msg);
        }
    }

    public void hideCoverView() {
        if (videoCoverBase != null) {
            videoCoverBase.setVisibility(2);
        }
    }

    /**
     * Marks that an end action happened, then releases the player. Without a landing URL it shows
     * the end content, or opens the full-screen page with reward callbacks on and closes. With a
     * landing URL it opens that page and closes without a click report.
     */
    private void processEndAction(AdModel model) {
        if (controlView != null) controlView.stopAnimation();
        interacted = true;
        if (TextUtils.isEmpty(model.getLandingUrl())) {
            releaseVideoView();
            if (isDownloadAd) {
                applyPlayState(true, 2);
            } else if (model.isFullScreenType()) {
                showFullScreenAd(true, 2);
                closeAd(true);
            } else {
                if (videoCoverBase != null) {
                    videoCoverBase.setVisibility(2);
                }
                endCard.showContent();
                String source = this.sourceAppend;
                AdReportUtils.reportAdDetail(model, StringDecoder.decode(new byte[]{}, 232), source, "");
            }
        } else {
            releaseVideoView();
            AdIntentUtil.openWebViewPage(getContext(), model, false, false, backUrlInfo, this.sourceAppend, -1, 1, adChannel, false, "", -1, false);
            closeAdSilently();
        }
    }

    /**
     * Attaches videoListener and starts playback only when a video URL and a player both exist, so
     * all the listener-driven flow depends on this step.
     */
    private void bindLandingInfo(AdModel adModel) {
        AdVideoInfo installInfo = adModel.getInstallInfo();
        landingUrl = "";
        if (installInfo != null) {
            landingUrl = installInfo.getVideoUrl();
            AdProgressView videoView = videoPlayer;
            if (!TextUtils.isEmpty(landingUrl) && videoView != null) {
                videoView.setVideoWidth(installInfo.getWidth());
                videoView.setVideoHeight(installInfo.getHeight());
                videoView.setPositionId(adModel.getSourceId());
                videoView.setRequestId(adModel.getRequestId());
                videoView.setMute(muted);
                videoView.setVideoStateListener(videoListener);
                videoView.prepare();
                videoView.start();
            }
        }
        // Forces endType 0 after bindAd has set it, which is why bindAd must read the settings
        // before calling initViews.
        if (adModel.getAdType() != 9 || TextUtils.isEmpty(landingUrl)) {
            endType = 0;
        }
    }

    /**
     * The rating is clamped to the range 4 to 5, for example 3.2 becomes 4, 4.6 stays, and 5.8
     * becomes 5. Fields are only filled while the template left them empty, and without app info
     * all five views are hidden.
     */
    private void bindRatingViews(ViewBase cardView, AdModel model, Context context) {
        AdAppInfo appInfo = model.getVideoInfo();

        ViewBase starRating = cardView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 58));
        ViewBase downloadCountText = cardView.findViewBaseByName(StringDecrypter.decryptString(new byte[]{}, 114));
        ViewBase downloadCountTitle = cardView.findViewBaseByName(StringDecrypter.decryptString(new byte[]{}, 166));
        ViewBase brandText = cardView.findViewBaseByName(StringDecrypter.decryptString(new byte[]{}, 118));
        ViewBase downloadIconImage = cardView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 194));
        if (appInfo != null) {
            float rating = 4.0f;
            if (appInfo != null) {
                float score = appInfo.getScore();
                rating = score < 4.0f ? 4.0f : score;
                if (rating > 5.0f) rating = 5.0f;
            }
            if (starRating instanceof StarRatingView) ((StarRatingView) starRating).setRating(rating);
            if (downloadCountText instanceof NativeText) {
                NativeText tv = (NativeText) downloadCountText;
                if (com.vivo.advv.TextUtils.isEmpty(tv.getText())) tv.setText(String.valueOf(rating));
            }
            if (brandText instanceof NativeText) {
                NativeText tv = (NativeText) brandText;
                if (com.vivo.advv.TextUtils.isEmpty(tv.getText())) {
                    String downloadCountsText = appInfo.getTrackUrl();
                    if (!com.vivo.advv.TextUtils.isEmpty(downloadCountsText)) {
                        tv.setText(downloadCountsText + StringDecoder.decode(new byte[]{}, 184));
                    }
                }
            }
            if (downloadIconImage instanceof NativeImage) {
                NativeImage img = (NativeImage) downloadIconImage;
                if (com.vivo.advv.TextUtils.isEmpty(img.getSrc())) {
                    img.setImageDrawable(AssetImageLoader.loadDrawable(context, StringDecoder.decode(new byte[]{}, 4)), true);
                }
            }
        } else {
            if (starRating != null) starRating.setVisibility(2);
            if (downloadCountText != null) downloadCountText.setVisibility(2);
            if (downloadCountTitle != null) downloadCountTitle.setVisibility(2);
            if (brandText != null) brandText.setVisibility(2);
            if (downloadIconImage != null) downloadIconImage.setVisibility(2);
        }
    }

    /**
     * Keeps references for showEndViews, showAdViews and updateSkipText. All three views start
     * hidden, and the countdown text gets a default only when the template has none.
     */
    private void bindEndViews(ViewBase cardView) {
        ViewBase countdownView = cardView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 250));
        if (countdownView instanceof NativeText) {
            countdownView.setVisibility(2);
            countdownText = (NativeText) countdownView;
            if (com.vivo.advv.TextUtils.isEmpty(countdownText.getText())) {
                countdownText.setText(StringDecoder.decode(new byte[]{}, 42));
            }
        }
        ViewBase dividerView = cardView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 19));
        if (dividerView instanceof NativeLine) {
            dividerView.setVisibility(2);
            dividerLine = (NativeLine) dividerView;
        }
        ViewBase skipTextView = cardView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 141));
        if (skipTextView instanceof NativeText) {
            skipTextView.setVisibility(2);
            skipText = (NativeText) skipTextView;
        }
    }

    /**
     * Without app info all six views are hidden. Otherwise only empty fields are filled; for
     * example, the version view shows getTimestamp integer-divided by 1024, so 5120 gives 5,
     * followed by a fixed suffix.
     */
    private void bindInfoTexts(ViewBase cardView, AdModel model) {
        ViewBase appNameText = cardView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 122));
        ViewBase fileSizeText = cardView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 151));
        ViewBase appVersionText = cardView.findViewBaseByName(StringDecrypter.decryptString(new byte[]{}, 100));
        ViewBase authorNameText = cardView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 231));
        ViewBase permissionText = cardView.findViewBaseByName(StringDecrypter.decryptString(new byte[]{}, 150));
        ViewBase developerNameText = cardView.findViewBaseByName(StringDecrypter.decryptString(new byte[]{}, 191));

        if (!AdCheckUtils.hasAppInfo(model)) {
            if (appNameText != null) appNameText.setVisibility(2);
            if (fileSizeText != null) fileSizeText.setVisibility(2);
            if (appVersionText != null) appVersionText.setVisibility(2);
            if (authorNameText != null) authorNameText.setVisibility(2);
            if (permissionText != null) permissionText.setVisibility(2);
            if (developerNameText != null) developerNameText.setVisibility(2);

        } else {
            AdAppInfo appInfo = model.getVideoInfo();
            if (appNameText instanceof NativeText) {
                NativeText tv = (NativeText) appNameText;
                if (com.vivo.advv.TextUtils.isEmpty(tv.getText())) {
                    tv.setText(appInfo.getTitle());
                }
            }
            if (fileSizeText instanceof NativeText) {
                NativeText tv = (NativeText) fileSizeText;
                if (com.vivo.advv.TextUtils.isEmpty(tv.getText())) {
                    tv.setText(StringDecoder.decode(new byte[]{}, 68) + appInfo.getVersionName());
                }
            }
            if (appVersionText instanceof NativeText) {
                NativeText tv = (NativeText) appVersionText;
                if (com.vivo.advv.TextUtils.isEmpty(tv.getText())) {
                    String versionNameText = appInfo.getTimestamp() / 1024L + StringDecoder.decode(new byte[]{}, 125);
                    tv.setText(versionNameText);
                }
            }
            if (authorNameText instanceof NativeText) {
                NativeText tv = (NativeText) authorNameText;
                if (com.vivo.advv.TextUtils.isEmpty(tv.getText())) {
                    tv.setText(StringDecrypter.decryptString(new byte[]{}, 205));
                }
            }
            if (permissionText instanceof NativeText) {
                NativeText tv = (NativeText) permissionText;
                if (com.vivo.advv.TextUtils.isEmpty(tv.getText())) {
                    tv.setText(StringDecrypter.decryptString(new byte[]{}, 90));
                }
            }
            if (developerNameText instanceof NativeText) {
                NativeText tv = (NativeText) developerNameText;
                if (com.vivo.advv.TextUtils.isEmpty(tv.getText())) {
                    tv.setText(appInfo.getDeveloper());
                }
            }
        }
    }

    /**
     * A missing bitmap or title view hides the image; a null or empty title leaves the text as it
     * is.
     */
    public void setAdTitle(String titleText, Bitmap adLogo) {
        if (adLogo != null && titleImage != null) {
            titleImage.setBitmap(adLogo);
        } else {
            if (titleImage != null) titleImage.setVisibility(2);
        }
        if (this.titleText != null && !TextUtils.isEmpty(titleText)) {
            this.titleText.setText(titleText);
        }
    }


    /*
     * 填充标题、图标
     */
    private void bindViews(ViewBase cardView, AdModel model, Context ctx) {
        ViewBase titleContainer = cardView.findViewBaseByName(StringDecrypter.decryptString(new byte[]{}, 198));
        if (titleContainer != null) {
            ViewBase titleTextView = titleContainer.findViewBaseByName(StringDecrypter.decryptString(new byte[]{}, 199));
            if (titleTextView instanceof NativeText) {
                titleText = (NativeText) titleTextView;
            }
            ViewBase adImageView = titleContainer.findViewBaseByName(StringDecrypter.decryptString(new byte[]{}, 38));
            if (adImageView instanceof NativeImage) {
                titleImage = (NativeImage) adImageView;
            }
        }
        String title = model.getBrandName();
        String name = model.getAdName();
        if (name == null) name = "";
        Bitmap ad = FileCache.getInstance().getBitmap(model.getIconUrl());
        if (ad == null && !TextUtils.isEmpty(title)) {
            if (MiscUtils.containsMultiByte(title)) {
                if (title.length() > 4) title = title.substring(0, 4);
            } else {
                if (title.length() > 8) title = title.substring(0, 8);
            }
            name = title + name;
        }
        setAdTitle(name, ad);
        ViewBase logoView = titleContainer != null
                ? titleContainer.findViewBaseByName(StringDecrypter.decryptString(new byte[]{}, 41))
                : null;
        if (logoView instanceof NativeImage) {
            logoImage = (NativeImage) logoView;
            if (com.vivo.advv.TextUtils.isEmpty(logoImage.getSrc())) {
                logoImage.setImageDrawable(AssetImageLoader.loadDrawable(ctx, StringDecoder.decode(new byte[]{}, 86)), true);
            }
        }
        endCard.updateTitleAndImage(name, ad);
    }

    /**
     * Order matters: the end card binds to the template before the named views are collected.
     * Event registration and adding the view come before bindLandingInfo, so without a VafContext
     * the video is never started.
     */
    private void initViews(AdModel model, AdParams params, Context ctx) {
        if (params != null) {
            sourceAppend = params.getSourceAppend();
        }
        if (params != null) {
            params.getVideoPolicy();
        }
        View view = containerHolder.getView();
        if (view instanceof IContainer) {
            ViewBase virtualView = ((IContainer) view).getVirtualView();
            if (virtualView != null) {
                ViewBase cover = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 243));
                videoCoverBase = cover;
                if (cover != null) {
                    cover.setVisibility(1);
                }
                endCard.bindViews(this, virtualView);
                ViewBase videoBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 45));
                if (videoBase instanceof AdProgressView) {
                    AdProgressView videoView = (AdProgressView) videoBase;
                    videoPlayer = videoView;
                    videoView.setAutoPlay(true);
                    AdVideoInfo videoInfo = model.getInstallInfo();
                    if (videoInfo != null) {
                        videoView.setVideoWidth(videoInfo.getWidth());
                        videoView.setVideoHeight(videoInfo.getHeight());
                    }
                    videoView.setPositionId(model.getSourceId());
                    videoView.setRequestId(model.getRequestId());
                    if (!showCountdown) {
                        videoView.setProgressVisible(false);
                    }
                    videoView.setControlsEnabled(true);
                    videoView.setMute(muted);
                }
                // The mute icon is shown only for creative type 4. If either frame name is
                // missing, both fall back to built-in asset names, and frames are set only when
                // both bitmaps load.
                boolean showMuteIcon = AdInfoUtils.getCreativeType(model) == 4;
                ViewBase muteBase = virtualView.findViewBaseByName(StringDecrypter.decryptString(new byte[]{}, 186));
                if (muteBase instanceof NativeFrameImage) {
                    NativeFrameImage frameImage = muteImage = (NativeFrameImage) muteBase;
                    if (showMuteIcon) {
                        String firstName = frameImage.getPrimarySrc();
                        String secondName = muteImage.getSecondarySrc();
                        if (com.vivo.advv.TextUtils.isEmpty(firstName) || com.vivo.advv.TextUtils.isEmpty(secondName)) {
                            firstName = StringDecoder.decode(new byte[]{}, 145);
                            secondName = StringDecoder.decode(new byte[]{}, 64);
                        }
                        Bitmap firstFrame = AssetImageLoader.loadBitmap(ctx, firstName);
                        Bitmap secondFrame = AssetImageLoader.loadBitmap(ctx, secondName);
                        if (firstFrame != null && secondFrame != null) {
                            muteImage.setFrames(new Bitmap[]{firstFrame, secondFrame});
                        }
                        if (muted) {
                            muteImage.showFirstFrame();
                        } else {
                            muteImage.showSecondFrame();
                        }
                    } else {
                        muteBase.setVisibility(2);
                    }
                }
                bindViews(virtualView, model, ctx);
                bindEndViews(virtualView);
                bindInfoTexts(virtualView, model);
                bindRatingViews(virtualView, model, ctx);
                endCard.bindAppInfo(ctx);
                ViewBase infoBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 235));
                if (infoBase instanceof NativeTextView) {
                    adInfoView = (NativeTextView) infoBase;
                    adInfoView.bindAd(model);
                }
                endCard.notifyEndCard();
                ViewBase interactiveBase = virtualView.findViewBaseByName(StringDecrypter.decryptString(new byte[]{}, 147));
                if (interactiveBase instanceof InteractiveNativeView) {
                    controlView = (InteractiveNativeView) interactiveBase;
                    reportId = controlView.getUrl();
                    controlView.setClickListener(this);
                    ViewBase hintBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 53));
                    controlView.bind(adModel, hintBase);
                }
            }
            AdContainer holder = containerHolder;
            if (holder != null) {
                VafContext vafContext = holder.getVafContext();
                if (vafContext != null) {
                    vafContext.getEventManager().register(0, this);
                    addView(view);
                    bindLandingInfo(model);
                }
            }
        }
    }

    /**
     * Closes without the click-close report, used when the user leaves after a reward or after a
     * landing page opens.
     */
    private void closeAdSilently() {
        closeAd(false);
    }


    /**
     * Builds the region from the model's feedback info, submits the click, and sends the flagged
     * report with scene 1. It then marks the click against the exposure entry keyed by startTime.
     */
    public void reportEvent(AdRequestParams adRequestParams, boolean z, String scene, int videoPosition) {
        AdRegion region = new AdRegion(adModel.getFeedbackInfo());
        region.setX(adRequestParams.regionX);
        region.setY(adRequestParams.regionY);
        AdSubmitUtil.reportAdWithConfig(adModel, ModelConstants.AdData.CLICK, adRequestParams.rawX, adRequestParams.rawY, adRequestParams.x, adRequestParams.y, -999, -999, -999, -999, region, sourceAppend, adRequestParams.eventCallback);
        AdModel ad = adModel;
        Map<String, String> extraParams = new HashMap<>();
        if ((videoPosition == 3 || videoPosition == 4 || videoPosition == 505 || videoPosition == 503) && ad != null && ad.getStrategy() != null && ad.getStrategy().getSequence() == 1) {
            List<AdAsset> items = ad.getStrategy().getItems();
            if (items != null && items.size() > 0) {
                AdAsset item1 = items.get(0);
                if (item1 != null) {
                    int goldPrice = item1.getPrice();

                    if (videoPosition != 505 && videoPosition != 503) {
                        if (goldPrice > 0) {
                            String param = String.valueOf(goldPrice);
                            extraParams.put(StringDecoder.decode(new byte[]{}, 165), param);
                        }
                    } else if (goldPrice >= 10) {
                        String param = String.valueOf(10);
                        extraParams.put(StringDecrypter.decryptString(new byte[]{}, 254), param);
                    }
                }
            }
        }
        if (videoPosition == 505) {
            String param = String.valueOf(0);
            extraParams.put(StringDecoder.decode(new byte[]{}, 44), param);
        } else if (videoPosition == 503) {
            String param = String.valueOf(1);
            extraParams.put(StringDecoder.decode(new byte[]{}, 66), param);
        }
        adRequestParams.setDownloadId(downloadId).setSourceAppend(sourceAppend).setAdId(adId).setScene(1);
        AdReportUtils.reportWithFlags(adModel, -1, adRequestParams, String.valueOf(AdStatus.SdkInfo.mode), z, scene, -999);

        TimerScheduler.getInstance().markClicked(startTime);

    }

    /**
     * Same submission as reportEvent but with the caller's region, and the full report carries the
     * given scene string and reportId.
     */
    public void reportClick(AdRegion region0, AdRequestParams adRequestParams, String scene, String extra, int extra2, String reportId) {
        AdSubmitUtil.reportAdWithConfig(adModel, ModelConstants.AdData.CLICK, adRequestParams.rawX, adRequestParams.rawY, adRequestParams.x, adRequestParams.y, -999, -999, -999, -999, region0, sourceAppend, adRequestParams.eventCallback);
        adRequestParams.setSourceAppend(sourceAppend).setDownloadId(downloadId).setAdId(adId).setScene(1);
        AdReportUtils.reportFull(adModel, adRequestParams, scene, String.valueOf(AdStatus.SdkInfo.mode), extra, extra2, reportId);
        TimerScheduler.getInstance().markClicked(startTime);
    }

    @Override
    public void onVafClick(ViewBase view, boolean autoDownload, String scene, int rawX, int rawY, int x, int y) {
        AdRequestParams adRequestParams = new AdRequestParams();
        adRequestParams.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setEventCallback(ModelConstants.AdEventCallback.CLICK);
        handleRewardClick(null, adRequestParams, scene, reportId, clickCallback);
    }



    @Override
    public void onVafSlide(ViewBase view, boolean autoDownload, String scene, int type, double distance, int rawX, int rawY, int x, int y) {
        AdRequestParams adRequestParams = new AdRequestParams();
        adRequestParams.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setEventCallback(ModelConstants.AdEventCallback.GESTURE);
        handleRewardClick(null, adRequestParams, scene, reportId, clickCallback);
    }

    @Override
    public void onVafRegionClick(ViewBase view, AdRegion region, boolean autoDownload) {
        String act = VafParser.getActionString(view);
        AdRequestParams adRequestParams = new AdRequestParams();
        adRequestParams.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setEventCallback(ModelConstants.AdEventCallback.GESTURE);
        handleRewardClick(region, adRequestParams, act, reportId, clickCallback);
    }


    /**
     * The ad-click callback fires even when the host Activity is finishing. The click itself is
     * only handled for a live Activity, and downloadId then takes the helper's result before the
     * click report.
     */
    private void handleRewardClick(AdRegion region, AdRequestParams adRequestParams, String rewardFlag, String reportId, AdClickHelper.ClickListener clickListener) {
        if (rewardListener != null) rewardListener.onAdClick();
        Context hostContext = getContext();
        if (hostContext instanceof Activity && !((Activity) hostContext).isFinishing()) {
            adRequestParams.setClickScene(-1).setTriggerType(-1).setSourceAppend(sourceAppend).setAdId(adId).setBackUrlInfo(backUrlInfo).setScene(1).setAdChannel(adChannel).setFallback(false);
            downloadId = AdClickHelper.handleClickWithListener(hostContext, adModel, adRequestParams, clickListener);

            reportClick(region, adRequestParams, rewardFlag, "", -1, reportId);

        }
    }

    /**
     * Uses the raw touch stored by dispatchTouchEvent, and enables fallback only when actionType
     * is 2. The report passes -2 as its position code.
     */
    private void handleAdClick(AdRequestParams adRequestParams) {
        Context hostContext = getContext();
        if (hostContext instanceof Activity && !((Activity) hostContext).isFinishing()) {
            boolean downloadFallback = adRequestParams.actionType == 2;
            adRequestParams.setSourceAppend(sourceAppend).setAdId(adId).setBackUrlInfo(backUrlInfo).setScene(1).setAdChannel(adChannel)
                    .setRawX(rawTouchX).setRawY(rawTouchY).setAngle(0.0).setDistance(0.0).setFallback(downloadFallback);


            AdClickHelper.handleClickDefault(hostContext, adModel, adRequestParams);
            reportEvent(adRequestParams, false, StringDecoder.decode(new byte[]{}, 145), -2);

        }
    }

    /**
     * A new dialog is built on every call and replaces rewardDialog, so the isShowing check
     * applies to the new instance.
     */
    private void showRewardDialog(int type) {
        if (adModel == null) {
            return;
        }
        PermissionDialog dialog = rewardDialog = new PermissionDialog(getContext(), adModel, sourceAppend);
        if (dialogListener != null) {
            dialog.setDialogListener(dialogListener);
        }
        if (rewardDialog != null && !rewardDialog.isShowing()) {
            rewardDialog.showTab(type);
        }
    }


    /**
     * Code 505 comes from the end popup: it handles the click with the shared callback and grants
     * the reward. Any other code uses the default handler. The ad-click callback fires in both
     * cases.
     */
    public void handleButtonClick(int x, int y, int type, AdModel model, ModelConstants.AdEventCallback callback) {
        boolean autoDownload = AdFlags.isButtonAutoDownload(model);
        if (type == 505) {
            handleAdClickWithCallback(new AdRequestParams().setAutoDownload(autoDownload).setClickScene(4).setTriggerType(1).setButtonType(1).setX(x).setY(y).setEventCallback(callback), false, type, clickCallback);
            grantRewardOnce();
        } else {
            handleAdClick(new AdRequestParams().setAutoDownload(autoDownload).setClickScene(4).setTriggerType(1).setButtonType(1).setX(x).setY(y).setEventCallback(callback));
        }
        if (rewardListener != null) rewardListener.onAdClick();
    }

    /**
     * Code 503 mirrors 505 for the card area and grants the reward. Other codes use trigger and
     * button type 2 instead of 1.
     */
    public void handleCardClick(int x, int y, int type, AdModel model, ModelConstants.AdEventCallback callback) {
        boolean autoDownload = AdFlags.isCardAutoDownload(model);
        if (type == 503) {
            handleAdClickWithCallback(new AdRequestParams().setX(x).setY(y).setClickScene(4).setTriggerType(1).setButtonType(1).setEventCallback(callback).setAutoDownload(autoDownload), false, type, clickCallback);
            grantRewardOnce();
        } else {
            handleAdClick(new AdRequestParams().setX(x).setY(y).setClickScene(4).setTriggerType(2).setButtonType(2).setEventCallback(callback).setAutoDownload(autoDownload));
        }
        if (rewardListener != null) rewardListener.onAdClick();

    }

    /**
     * Does nothing unless the host is an Activity that is not finishing. The type is passed on to
     * reportEvent as its position code.
     */
    private void handleAdClickWithCallback(AdRequestParams params, boolean z, int type, AdClickHelper.ClickListener listener) {
        Context hostContext = getContext();
        if (hostContext instanceof Activity) {
            if (((Activity) hostContext).isFinishing()) {
                return;
            }

            boolean downloadFallback = params.actionType == 2;
            params.setSourceAppend(sourceAppend).setAdId(adId).setBackUrlInfo(backUrlInfo).setScene(1).setAdChannel(adChannel).setFallback(downloadFallback);
            AdClickHelper.handleClickWithListener(hostContext, adModel, params, listener);
            reportEvent(params, z, "", type);
        }

    }

    /**
     * Settings are read before initViews because initViews uses muted and showCountdown, and
     * bindLandingInfo may then reset endType. The mute state is applied again afterwards to the
     * end card and the player.
     */
    @Override
    public void bindAd(AdModel ad, BackUrlInfo backUrl, String source, int channel, int extra) {
        adModel = ad;
        backUrlInfo = backUrl;
        sourceAppend = source;
        adId = ad.getViewType();
        adChannel = channel;
        isDownloadAd = AdInfoUtils2.isH5Ad(ad);
        if (ad != null) {
            if (ad.getStrategy() != null && context != null) {
                if (ad.getStrategy().getSequence() == 1 && ad.getStrategy().getLayoutType() != 1) {
                    // Timed popup sized by the strategy's cache count; any other strategy keeps a
                    // plain popup.
                    endPage = new TimedPopupView(context, ad.getStrategy().getCacheCount());
                } else {
                    endPage = new SimplePopupView(context);
                }

                muted = ad.getStrategy().isNoFallback();
            }

            if (endPage != null) {
                endPage.setAdModel(ad);
            }
        }
        resetReady();
        AdSettings settings = ad.getStrategy();
        if (settings != null) {
            // Extracts bit 3 of the loop count, which is either 0 or 1.
            policyEnabled = 1 == AdIntentUtil.getBit(settings.getLoopCount(), 3);
            closeThresholdPercent = settings.getRefreshInterval();
            progressInterval = settings.getCloseDelay();
            settings.getRetryLimit();
            rewardDuration = settings.getWidthDp();
            delaySeconds = settings.getDelayTime();
            showCountdown = settings.isHasCache();
            endType = settings.getExtraFlag();
            muted = settings.isNoFallback();
        }
        endCard.setAdData(ad, source, backUrlInfo, adChannel, extra);
        initViews(ad, null, context);
        endCard.setContentPlaying(isDownloadAd);
        endCard.setContentAutoPlay(landscape);
        endCard.setContentMuted(muted);
        if (videoPlayer != null) {
            videoPlayer.setMute(muted);
        }
        endCard.setCallback(new WebCallback() {
            private boolean reported = false;
            @Override
            public void onPageLoaded(String url) {
                if (landscape) {
                    videoClicked = false;
                    return;
                }
                skipEnabled = true;
                if (!reported) {
                    AdModel model = adModel;
                    AdReportUtils.reportAdDetail(model, StringDecoder.decode(new byte[]{}, 236), source, "");
                    this.reported = true;
                }

            }

            @Override
            public void onPageClosed() {
            }

            @Override
            public void onPageStarted() {
                 videoClicked = true;
                 playAllowed = true;
            }

            @Override
            public void onClick(int type, boolean flag, ModelConstants.AdEventCallback callback) {
                if (landscape) {
                    AdRequestParams params = (new AdRequestParams()).setRawX(-999).setRawY(-999).setX(-999).setY(-999).setDistance(0.0).setAngle(0.0).setClickScene(6).setButtonType(1).setEventCallback(callback);
                    reportEvent(params, false, "", -1);
                    if (rewardListener != null) rewardListener.onAdClick();
                }

            }
        });
        endCard.startContent();
    }
}
