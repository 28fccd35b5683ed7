/*
 * Drives a virtual-view ad layout that switches between a web content view and a static
 * background, and fills in the rating, description, icon and end-card widgets. bindViews must run
 * first. It looks up children by name under the given root and keeps the matches in fields.
 * setAdData stores the ad and its reporting values, and may start loading a cover image. Most
 * public methods forward to those fields and do nothing when a lookup left a field null. The cover
 * path and showBackground share cachedBitmap: an asynchronous blur writes it, and showBackground
 * prefers it over cache or asset bitmaps.
 */
package com.vivo.mobilead.unified.base.view.webad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdVideoInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache2.FileCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.interaction.view.NativeTextView;
import com.vivo.mobilead.unified.base.interaction.view.RatingView;
import com.vivo.mobilead.unified.base.interaction.view.VirtualWebView;
import com.vivo.mobilead.unified.base.view.card.RewardVideoView;
import com.vivo.mobilead.util.AssetImageLoader;
import com.vivo.mobilead.util.BitmapBlurUtil;
import com.vivo.mobilead.util.DeviceUtil;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.image.load.ImageLoader;
import com.vivo.mobilead.util.image.load.callback.LoadCallback;

import app.crypto.StringDecoder;
import stringcodec.runtime.internal.text.decode.TextDecoder;

public class AdContentController {
    private Context context;
    private AdModel adModel;
    /**
     * Written only by the success callback in applyBlur and read only by showBackground, which
     * uses it only while it is not recycled.
     */
    private Bitmap cachedBitmap; // 缓存的模糊 bitmap

    private String traceId;
    private BackUrlInfo backUrlInfo;
    private int reportType;
    private int showStyle;


    private ViewBase backgroundView;
    private ViewBase mainView;
    public NativeText jumpButton;
    private VirtualWebView contentView;
    private NativeText titleText;

    private NativeImage thumbnailView;

    private NativeTextView endCardView;

    private RatingView scoreView;
    private NativeText scoreText;
    private NativeText descText;
    private NativeImage iconImage;
    private ViewBase bottomView;

    public AdContentController(Context context) {
        this.context = context;
    }


    /**
     * Loads the cover only when the ad has no icon URL. If there is an icon URL, cachedBitmap
     * stays unset and showBackground falls back to the file cache or the bundled asset.
     */
    private void prepareBackground() {
        if (TextUtils.isEmpty(adModel.getIconUrl())) {
            loadCoverImage(adModel);
        }
    }

    public void setContentPlaying(boolean playing) {
        if (contentView != null) {
            contentView.setPlaying(playing);
        }
    }

    /**
     * True only when the jump button was found and its visibility equals 1, the value that
     * showClickView and showJumpButton set.
     */
    public boolean isClickVisible() {
        return jumpButton != null
                && jumpButton.getVisibility() == 1;
    }

    public boolean isMainVisible() {
        return mainView != null
                && mainView.getVisibility() == 1;
    }

    public void pauseContent() {
        if (contentView != null) {
            contentView.pause();
        }
    }

    /**
     * Passes whatever adModel setAdData stored, so it must follow setAdData to bind a real ad.
     */
    public void notifyEndCard() {
        if (endCardView != null) {
            endCardView.bindAd(adModel);
        }
    }

    /**
     * Hands the web view every value stored by setAdData. Before setAdData runs, these fields are
     * still null or zero.
     */
    public void startContent() {
        if (contentView != null) {
            contentView.bindAd(adModel, traceId, backUrlInfo, reportType, showStyle);
        }
    }

    public void resumeContent() {
        if (contentView != null) {
            contentView.resume();
        }
    }

    public void showClickView() {
        if (jumpButton != null) {
            jumpButton.setVisibility(1);
        }
    }

    /**
     * Sets the main and background views to 1 and the web view to 2, the exact inverse of
     * showContent, so the two methods flip between the same pair of views. adModel is read without
     * a null check, so setAdData must have run first.
     */
    public void showBackground() {
        if (mainView != null) {
            mainView.setVisibility(1);
        }

        if (backgroundView != null) {
            backgroundView.setVisibility(1);
        }

        if (contentView != null) {
            contentView.setVisibility(2);
        }

        // Cache key for the cover. It stays empty when the ad has no install info, which skips the
        // file-cache lookup below.
        String image = "";
        AdVideoInfo installInfo = adModel.getInstallInfo();
        if (installInfo != null) {
            image = installInfo.getButtonText();
        }


        Bitmap bitmap;
        // Preference order is the blurred bitmap from applyBlur if it is still usable, then the
        // file-cache bitmap for the key above, then a bundled asset.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            bitmap = cachedBitmap;
        } else {
            bitmap = null;
            if (!TextUtils.isEmpty(image)) {
                bitmap = FileCache.getInstance().getBitmap(image);
            }
            if (bitmap == null) {
                bitmap = AssetImageLoader.loadBitmap(context, StringDecoder.decode(new byte[]{}, 67));
            }
        }


        // A repeating shader is built only when the bitmap's shape does not match the screen, the
        // same test applyBlur uses to decide on blurring. For example, in portrait a 1280x720
        // bitmap gets the shader, while a 720x1280 one is set directly. A square bitmap gets the
        // shader in either orientation.
        Paint paint = null;
        if (bitmap != null) {
            if (DeviceUtil.isLandscape(context)) {
                if (bitmap.getHeight() >= bitmap.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            } else {
                if (bitmap.getHeight() <= bitmap.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            }
        }

        // The shader takes priority over setBackgroundImg. With no bitmap at all, the background
        // is left unchanged.
        if (backgroundView != null) {
            if (paint != null) {
                backgroundView.setShaderPaint(paint);
            } else {
                if (bitmap != null) {
                    backgroundView.setBackgroundImg(bitmap);
                }
            }
        }
    }

    /**
     * Each call resets the preload flag to 0 and calls startLoading again. The visibility changes
     * mirror showBackground.
     */
    public void showContent() {
        if (mainView != null) {
            mainView.setVisibility(1);
        }

        if (backgroundView != null) {
            backgroundView.setVisibility(2);
        }

        if (contentView != null) {
            contentView.setVisibility(1);
            contentView.setPreloadFlag(0);
            contentView.startLoading();
        }
    }

    /**
     * With app info, it fills only widgets that are still empty, so text or images supplied by the
     * template are kept. Without app info, it hides the rating, score, bottom, description and
     * icon views with visibility 2. The icon asset is loaded with the context parameter, not the
     * field.
     */
    public void bindAppInfo(Context context) {
        if (adModel == null) {
            return;
        }
        AdAppInfo appInfo = adModel.getVideoInfo();
        if (appInfo != null) {
            // Score is kept between 4 and 5
            float score = appInfo.getScore();
            // For example, a score of 3.2 becomes 4.0 and 5.6 becomes 5.0, so the score text below
            // shows "4.0" or "5.0".
            if (score < 4.0F) {
                score = 4.0F;
            }
            if (score > 5.0F) {
                score = 5.0F;
            }

            if (scoreView != null) {
                scoreView.setScore(score);
            }

            if (scoreText != null && com.vivo.advv.TextUtils.isEmpty(scoreText.getText())) {
                scoreText.setText(String.valueOf(score));
            }

            if (descText != null && com.vivo.advv.TextUtils.isEmpty(descText.getText())) {
                String desc = appInfo.getDescription();
                if (!com.vivo.advv.TextUtils.isEmpty(desc)) {
                    // A fixed suffix is appended only to a non-empty description. Otherwise the
                    // description field stays empty.
                    descText.setText(desc + StringDecoder.decode(new byte[]{}, 113));
                }
            }

            // The icon is a bundled asset rather than an image from the ad, and it is set only
            // when the template gave no src.
            if (iconImage != null && com.vivo.advv.TextUtils.isEmpty(iconImage.getSrc())) {
                Drawable drawable = AssetImageLoader.loadDrawable(context, StringDecoder.decode(new byte[]{}, 155));
                iconImage.setImageDrawable(drawable, true);
            }
        } else {
            if (scoreView != null) {
                scoreView.setVisibility(2);
            }
            if (scoreText != null) {
                scoreText.setVisibility(2);
            }
            if (bottomView != null) {
                bottomView.setVisibility(2);
            }
            if (descText != null) {
                descText.setVisibility(2);
            }
            if (iconImage != null) {
                iconImage.setVisibility(2);
            }
        }
    }

    public void showJumpButton() {
        if (jumpButton != null) {
            jumpButton.setVisibility(1);
        }
    }


    /**
     * mainView, backgroundView and bottomView take whatever the lookup returns, even null. The
     * other fields are set only when the child has the expected runtime type, so a mistyped child
     * leaves them as before. Call this before the show, content and app-info methods, which depend
     * on these fields.
     */
    public void bindViews(final RewardVideoView rewardVideoView, ViewBase root) {
        if (root == null) {
            return;
        }

        ViewBase viewBase = root.findViewBaseByName(TextDecoder.decode(new byte[]{}, 187));
        mainView = viewBase;

        ViewBase bgView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 255));
        backgroundView = bgView;

        // Both start at visibility 0 until showBackground or showContent sets them to 1.
        if (mainView != null) {
            mainView.setVisibility(0);
        }

        if (backgroundView != null) {
            backgroundView.setVisibility(0);
        }

        ViewBase contentBase = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 228));
        if (contentBase instanceof VirtualWebView) {
            this.contentView = (VirtualWebView) contentBase;
        }

        ViewBase endCardParent = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 200));
        if (endCardParent != null) {
            // The title and thumbnail are searched only inside the end-card parent, not the whole
            // tree. updateTitleAndImage later writes to them.
            ViewBase endCardBaseTitle = endCardParent.findViewBaseByName(TextDecoder.decode(new byte[]{}, 233));
            if (endCardBaseTitle instanceof NativeText) {
                titleText = (NativeText) endCardBaseTitle;
            }

            ViewBase endCardBaseImage = endCardParent.findViewBaseByName(TextDecoder.decode(new byte[]{}, 186));
            if (endCardBaseImage instanceof NativeImage) {
                thumbnailView = (NativeImage) endCardBaseImage;
            }


            // This end-card child is only hidden and is not kept in a field.
            ViewBase endCardBaseSkip = endCardParent.findViewBaseByName(StringDecoder.decode(new byte[]{}, 141));
            if (endCardBaseSkip != null) {
                endCardBaseSkip.setVisibility(2);
            }
        }

        ViewBase viewBaseText = root.findViewBaseByName(TextDecoder.decode(new byte[]{}, 241));
        if (viewBaseText instanceof NativeText) {
            final NativeText nativeTextView = (NativeText) viewBaseText;
            jumpButton = nativeTextView;
            View nativeView = jumpButton.getNativeView();
            if (nativeView != null) {
                // When clickable, the listener consumes DOWN so that the matching UP is delivered,
                // and UP then calls onSkipOrExit. When neither flag is set, it returns false so
                // the view handles events normally.
                nativeView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Evaluated on each event, so clickability changes made after binding take
                        // effect.
                        boolean isClick = nativeTextView.isClickable() || nativeTextView.isClick2();

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (isClick) {
                                return true;
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (isClick) {
                                if (rewardVideoView != null) {
                                    rewardVideoView.onSkipOrExit();
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }

            // The default label is used only when the template left the button text empty.
            if (com.vivo.advv.TextUtils.isEmpty(nativeTextView.getText())) {
                nativeTextView.setText(StringDecoder.decode(new byte[]{}, 235));
            }
        }

        final ViewBase viewBaseView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 85));
        if (viewBaseView instanceof NativeTextView) {
            endCardView = (NativeTextView) viewBaseView;
        }

        ViewBase gView = root.findViewBaseByName(TextDecoder.decode(new byte[]{}, 243));
        if (gView instanceof RatingView) {
            scoreView = (RatingView) gView;
        }

        ViewBase scoreTextView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 11));
        if (scoreTextView instanceof NativeText) {
            scoreText = (NativeText) scoreTextView;
        }

        ViewBase descTextView = root.findViewBaseByName(TextDecoder.decode(new byte[]{}, 182));
        if (descTextView instanceof NativeText) {
            descText = (NativeText) descTextView;
        }

        ViewBase iconImageView = root.findViewBaseByName(TextDecoder.decode(new byte[]{}, 217));
        if (iconImageView instanceof NativeImage) {
            iconImage = (NativeImage) iconImageView;
        }

        // Assigned without a type check. Only its visibility is used, in bindAppInfo.
        bottomView = root.findViewBaseByName(StringDecoder.decode(new byte[]{}, 218));
    }

    public void hideMainView() {
        if (mainView != null) {
            mainView.setVisibility(2);
        }
    }

    public void setContentMuted(boolean muted) {
        if (contentView != null) {
            contentView.setMuted(muted);
        }
    }

    public void setContentAutoPlay(boolean autoPlay) {
        if (contentView != null) {
            contentView.setAutoPlay(autoPlay);
        }
    }

    public void setContentProgress(int progress) {
        if (contentView != null) {
            contentView.setProgress(progress);
        }
    }

    /**
     * adModel is dereferenced here and in prepareBackground, so a null ad throws. The stored
     * values feed startContent, and prepareBackground may start the cover load.
     */
    public void setAdData(AdModel adModel, String traceId, BackUrlInfo backUrlInfo, int reportType, int style) {
        this.adModel = adModel;
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.traceId = traceId;
        adModel.getViewType();
        this.reportType = reportType;
        this.showStyle = style;

        prepareBackground();
    }

    /**
     * A null image hides the thumbnail instead of clearing it. An empty or null text keeps the
     * current title.
     */
    public void updateTitleAndImage(String text, Bitmap image) {
        if (image != null) {
            if (thumbnailView != null) {
                thumbnailView.setBitmap(image);
            }
        } else {
            if (thumbnailView != null) {
                thumbnailView.setVisibility(2);
            }
        }

        if (titleText != null
                && !TextUtils.isEmpty(text)) {
            titleText.setText(text);
        }
    }

    public void setCallback(WebCallback callback) {
        if (contentView != null) {
            contentView.setWebCallback(callback);
        }
    }

    public void destroy() {
        if (contentView != null) {
            contentView.destroy();
        }
    }


    /**
     * Loads the cover image for templates 2, 8 and 12; it is blurred when its
     * orientation does not match the screen orientation.
     */
    private void loadCoverImage(AdModel adModel) {
        int templateType = adModel.getTemplateType();
        AdVideoInfo video = adModel.getInstallInfo();
        // Without install info there is no URL, so nothing loads and cachedBitmap stays null.
        if (video == null) {
            return;
        }
        String url = video.getButtonText();
        // Other template types skip the cover. isEnabled chooses between an asynchronous
        // ImageLoader fetch and a synchronous file-cache read, and both paths end in applyBlur.
        if (templateType == 2 || templateType == 8 || templateType == 12) {
            if (adModel.isEnabled()) {
                ImageLoader.getInstance().load(url, new LoadCallback() {
                    @Override
                    public void onBitmap(final String id, Bitmap bg) {
                        applyBlur(bg);
                    }
                });
            } else {
                Bitmap bitmap = FileCache.getInstance().getBitmap(url);
                applyBlur(bitmap);
            }
        }
    }

    /**
     * Returns early without video info or when its sort order is 0. Otherwise it blurs only a
     * cover whose shape does not match the screen, such as a 1280x720 cover in portrait or any
     * square cover. A matching cover is dropped and never cached.
     */
    private void applyBlur(Bitmap bg) {
        if (bg == null) {
            return;
        }
        if (bg.isRecycled()) {
            return;
        }

        if (adModel.getVideoInfo() == null) {
            return;
        }
        if (adModel.getVideoInfo().getSortOrder() == 0) {
            return;
        }

        boolean blur = false;
        final Bitmap cover = bg;

        if (DeviceUtil.isLandscape(context)) {
            if (bg.getWidth() <= bg.getHeight()) {
                blur = true;
            }
        } else { //竖屏
            if (bg.getWidth() >= bg.getHeight()) {
                blur = true;
            }
        }

        if (blur) {
            // The result is cached only if the activity is not finishing and the bitmap is usable.
            // showBackground reads it only when called, so a blur that completes after
            // showBackground has no visible effect until the next call.
            BitmapBlurUtil.blurAsync(cover, 1.0f, 20, new BitmapBlurUtil.BlurCallback() {

                @Override
                public void onSuccess(final Bitmap bitmap) {
                    if (!isActivityFinishing(context)) {
                        if (bitmap == null || bitmap.isRecycled()) {
                            return;
                        }
                        cachedBitmap = bitmap;
                    }
                }

                @Override
                public void onError() {
                    LogUtil.logError(TextDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 52));
                }
            });
        }
    }

    /**
     * A context that is not an Activity counts as not finishing, so the blur result is kept.
     */
    private boolean isActivityFinishing(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing();
        }
        return false;
    }
}
