/*
 * Builds a full-screen ad view with a centered card. initViews inflates one of two layouts
 * according to the request's layout style, fills the title, description and button text, and keeps
 * the close button hidden. Next, either attachContentView (with a supplied view) or setBitmap
 * (with an image) stacks the card's layers into coverLayout: a cover image or background colour, a
 * shadow, the content itself, and a logo strip at the bottom right. bindData then shows the close
 * button after a timeout and starts a pulsing button animation, and dismiss recycles the cover
 * bitmap. initViews must run first, because the later methods use the views it looks up.
 */
package ad.splash.view;

import ad.sdk.app.util.view.ViewUtils;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.widget.RatioFrameLayout;
import com.yx.app.vivo.R;

import adsdk.base.lib.text.crypt.StringCipher;
import app.crypto.StringDecrypter;
import ad.adapter.base.AdCallback;
import popup.view.AdMeta;
import popup.view.PopupView;
import popup.view.TextPopup;
import ad.banner.view.BannerAdView;
import image.cache.disk.ImageLoader;
import app.util2.Logger;

/**
 * 悬浮窗开屏视图
 */
public class SplashAdView3 extends BannerAdView {
    /**
     * Style read from the request in inflateLayout, either 16 or 17 after that method runs;
     * formatButtonText depends on it.
     */
    public int layoutType;

    public ImageView closeView;
    public TextView titleView;
    public RatioFrameLayout coverLayout;
    /**
     * Bitmap owned by this view and recycled in dismiss: either the RGB_565 copy made in setBitmap
     * or the bitmap delivered by an asynchronous cover load.
     */
    public Bitmap coverBitmap;
    public LinearLayout logoLayout;
    public View contentRoot;
    public TextView descView;
    public TextView buttonView;
    /**
     * Layout resource chosen in inflateLayout from layoutType.
     */
    public int layoutRes;

    public SplashAdView3(@NonNull Context context, @NonNull TextPopup params) {
        super(context, params);
    }

    /**
     * Places a supplied content view over the cover and shadow, then adds the logo strip on top,
     * so the logo draws last and stays visible.
     */
    @Override
    public void attachContentView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        params.gravity = Gravity.CENTER;
        // Only this path sets the 1.6 ratio; setBitmap keeps whatever ratio the inflated layout
        // gives.
        coverLayout.setRatio(1.6f);
        Logger.d(StringDecrypter.decrypt(new byte[]{}, 0), StringCipher.decrypt(new byte[]{}, 190) + 1.6f);
        addCover(coverLayout, content.getImage());
        // A ConstraintLayout is added without explicit params, so it keeps its own or the
        // container's default; any other view is forced to fill the cover and be centered.
        if(view instanceof ConstraintLayout) {
            coverLayout.addView(view);
        } else {
            coverLayout.addView(view, params);
        }

        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        coverLayout.addView(logoLayout, llp);
        addFooter(logoLayout);
    }

    /**
     * Recycling happens after the base dismiss, and the field is cleared so a second dismiss does
     * nothing.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(null != coverBitmap && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
    }

    /**
     * Makes this view fill its parent and always reports success.
     */
    @Override
    public boolean getContentView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        params.gravity = Gravity.CENTER;
        setLayoutParams(params);

        return true;
    }

    /**
     * The original bitmap is shown fitted in front, while a converted copy serves as the cover
     * behind it.
     */
    @Override
    public void setBitmap(Bitmap originBitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(originBitmap);
        imageView.setId(R.id.ad_image);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Bitmap.copy can return null; addCover then falls back to loading the cover from the URL,
        // or to a plain colour.
        coverBitmap = originBitmap.copy(Bitmap.Config.RGB_565, true);
        addCover(coverLayout, coverBitmap);
        coverLayout.addView(imageView, params);

        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        coverLayout.addView(logoLayout, llp);
        addFooter(logoLayout);
    }

    /**
     * Adds a cover image plus a full-size shadow, or only sets a background colour when neither a
     * bitmap nor a URL is available.
     */
    public final void addCover(RatioFrameLayout actionCover, Bitmap coverBitmap) {
        if(null != coverBitmap) {
            ImageView cover = createImageView(getContext(), coverBitmap);
            actionCover.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView shadow = new ImageView(getContext());
            shadow.setScaleType(ImageView.ScaleType.FIT_XY);
            shadow.setImageResource(R.drawable.cover_shadow);
            actionCover.addView(shadow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // With no bitmap, the cover URL comes from resolveMessage; an empty result skips
            // loading.
            String url = resolveMessage();

            if(!TextUtils.isEmpty(url)) {
                final ImageView cover = createImageView(getContext(), null);
                actionCover.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                final ImageView shadow = new ImageView(getContext());
                shadow.setScaleType(ImageView.ScaleType.FIT_XY);
                shadow.setImageResource(R.drawable.cover_shadow);
                actionCover.addView(shadow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(url, new ImageLoader.LoadListener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // If request is null when the load finishes, the cover is left untouched
                        // and only an error is logged.
                        if(null == request) {
                            Logger.e(StringCipher.decrypt(new byte[]{}, 54), StringDecrypter.decrypt(new byte[]{}, 142));

                            return ;
                        }
                        // A null bitmap on a successful callback is treated like a failure and
                        // gets the fallback colour.
                        if(null == bitmap) {
                            Logger.d(StringCipher.decrypt(new byte[]{}, 22), StringDecrypter.decrypt(new byte[]{}, 206));
                            actionCover.setBackgroundColor(ViewUtils.parseColor(getContext(), StringDecrypter.decrypt(new byte[]{}, 243)));
                        } else {
                            Logger.d(StringCipher.decrypt(new byte[]{}, 97), StringDecrypter.decrypt(new byte[]{}, 167));
                            // Stored in the field so dismiss recycles the loaded bitmap as well.
                            SplashAdView3.this.coverBitmap = bitmap;
                            cover.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, String message) {
                        if(null == request) {
                            Logger.e(StringCipher.decrypt(new byte[]{}, 174), StringDecrypter.decrypt(new byte[]{}, 214));

                            return ;
                        }
                        Logger.d(StringDecrypter.decrypt(new byte[]{}, 59), StringDecrypter.decrypt(new byte[]{}, 61) + message);
                        actionCover.setBackgroundColor(ViewUtils.parseColor(getContext(), StringCipher.decrypt(new byte[]{}, 183)));
                    }
                });
            } else {
                // No bitmap and no URL, so only a fixed background colour is set.
                actionCover.setBackgroundColor(ViewUtils.parseColor(getContext(), StringDecrypter.decrypt(new byte[]{}, 50)));
            }
        }

        // Logged on every path, even before an asynchronous load has completed.
        Logger.d(StringCipher.decrypt(new byte[]{}, 41), StringDecrypter.decrypt(new byte[]{}, 210));
    }

    /**
     * Returns a fixed string, not one taken from the ad content.
     */
    @Override
    public String getTitle() {
        return StringCipher.decrypt(new byte[]{}, 32);
    }

    /**
     * Looks up the card's views, registers the clickable and trackable ones in the inherited views
     * list, and fills the text fields from content.
     */
    @Override
    public void initViews() {
        inflateLayout();

        // Maps the layout's view ids to their roles for the inherited viewBuilder.
        PopupView.PopupViewBuilder ids = new PopupView.PopupViewBuilder(contentRoot);
        ids.setActionViewId(R.id.btn_text);
        ids.setMediaViewId(R.id.cover_layout);
        ids.setBarLayoutId(R.id.logo_layout);
        ids.setTitleViewId(R.id.title_text);
        ids.setDescViewId(R.id.desc_text);
        viewBuilder = ids;

        closeView = findViewById(R.id.close_btn);
        // The logo strip is created here rather than inflated; it is added to coverLayout later by
        // attachContentView or setBitmap.
        logoLayout = new LinearLayout(getContext());
        titleView = findViewById(R.id.title_text);
        coverLayout = findViewById(R.id.cover_layout);
        descView = findViewById(R.id.desc_text);
        buttonView = findViewById(R.id.btn_text);


        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.logo_layout);
        views.add(contentRoot);
        views.add(coverLayout);
        views.add(buttonView);
        String desc = "";
        if(!TextUtils.isEmpty(content.getMessage())) {
            desc = content.getMessage();
        }
        if(!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        } else {
            // An empty message makes the description INVISIBLE rather than GONE, so it still takes
            // up its space.
            descView.setVisibility(View.INVISIBLE);
        }

        String btnText = content.getFooter();

        if(!TextUtils.isEmpty(btnText)) {
            btnText = formatButtonText(btnText);
        } else {
            // A missing footer is replaced by a fixed default, which also goes through
            // formatButtonText.
            btnText = formatButtonText(StringCipher.decrypt(new byte[]{}, 251));
        }
        buttonView.setText(btnText);

        // Only the title is checked for null; the close, description and button views are used
        // directly, so both layouts must contain them.
        if(null != titleView) {
            String title = content.getLabel();
            if (!TextUtils.isEmpty(title)) {
                title = content.getLabel();
            } else {
                title = StringCipher.decrypt(new byte[]{}, 72);
            }
            titleView.setText(title);
            views.add(titleView);
        }

        bindListeners(buttonView);
        // Kept hidden until bindData shows it.
        closeView.setVisibility(INVISIBLE);
    }

    /**
     * Chooses the layout from the request style. Any value other than 16 or 17 reports an event
     * and is rewritten to 16, so formatButtonText also treats it as 16.
     */
    public final void inflateLayout() {
        layoutType = request.getLayoutStyle();

        if (layoutType == 16) {
            layoutRes = R.layout.float_splash_layout;
        } else if (layoutType == 17) {
            layoutRes = R.layout.float_splash_layout_alt;
        } else {
            layoutType = 16;
            request.reportEvent(StringDecrypter.decrypt(new byte[]{}, 60), StringDecrypter.decrypt(new byte[]{}, 121), "", "");

            layoutRes = R.layout.float_splash_layout;
        }
        // The layout is inflated without a parent, so its root params are given here: full width,
        // wrap height, centered.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(LayoutInflater.from(getContext()).inflate(layoutRes, null), params);

        setBackgroundColor(ViewUtils.parseColor(getContext(), StringDecrypter.decrypt(new byte[]{}, 246)));
        // contentRoot is only available after inflation, so initViews must call this method first.
        contentRoot = findViewById(R.id.splash_root);

    }

    /**
     * For example, "ABCD" with layoutType 16 becomes "AB", a fixed separator, then "CD". Text of
     * three or five characters, or any text under type 17, is returned unchanged.
     */
    public final String formatButtonText(String text) {
        // A four-character button text is split in the middle for layout type 16
        if(!TextUtils.isEmpty(text) && text.length() == 4 && layoutType == 16) {
            String str1 = text.substring(0, 2);
            String str2 = text.substring(2);

            text = str1 + StringCipher.decrypt(new byte[]{}, 127) + str2;
        }

        return text;
    }

    public final void bindListeners(TextView textView) {
        // Setting a listener makes this view clickable, so taps on the backdrop are absorbed and
        // do not reach views underneath.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Replaces the content's callback with an anonymous one that overrides nothing.
        content.setCallback(new AdMeta.AdMetaCallback() {});


        // On each layout pass, if ad_container is smaller than contentRoot in either dimension, it
        // is resized to contentRoot's size. For example, a 600x400 root with a 600x380 container
        // resizes the container to 600x400; the next pass finds them matching and removes the
        // listener.
        contentRoot.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The cast requires contentRoot's parent to give it FrameLayout params,
                        // which holds because inflateLayout adds it to this FrameLayout.
                        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) contentRoot.getLayoutParams();
                        int pw = contentRoot.getWidth();
                        int ph = contentRoot.getHeight();
                        View adsContainer = contentRoot.findViewById(R.id.ad_container);
                        int cw = adsContainer.getWidth();
                        int ch = adsContainer.getHeight();

                        if(cw < pw || ch < ph) {
                            flp.width = pw;
                            flp.height = ph;
                            adsContainer.setLayoutParams(flp);
                        } else {
                            contentRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Starts the close-button timer and the pulsing button animation once the base class has bound
     * the data.
     */
    @Override
    public void bindData(AdCallback callback, String redirectUrl) {
        super.bindData(callback, redirectUrl);

        // The timeout is used in milliseconds: 3000 shows the close button after 3 s, and zero or
        // a negative value shows it at once. The no-argument Handler posts to the current thread's
        // looper.
        int offset = getTimeout(request);
        if(offset > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, offset);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }

        View btnLayout = contentRoot.findViewById(R.id.btn_layout);
        AnimatorSet animSet = new AnimatorSet();
        // Both animators scale btn_layout from 1.0 down to 0.8 and back on two properties. The
        // set's 1000 ms duration applies to each of them.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(btnLayout, StringCipher.decrypt(new byte[]{}, 26), new float[]{1.0f, 0.8f, 1.0f});
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(btnLayout, StringCipher.decrypt(new byte[]{}, 61), new float[]{1.0f, 0.8f, 1.0f});

        // Both repeat indefinitely, so the pulse runs until something cancels the animator.
        oa1.setRepeatCount(ValueAnimator.INFINITE);
        oa2.setRepeatCount(ValueAnimator.INFINITE);
        animSet.setDuration(1000);
        animSet.play(oa1).with(oa2);

        // Stored in the inherited animator field so code outside this method can reach the running
        // set.
        animator = animSet;
        animSet.start();
    }
}
