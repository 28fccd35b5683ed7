/*
 * Builds a native ad view on top of BannerAdView, with a layout chosen by the request's style
 * number. initViews picks one of two layouts: styles 9, 10 and 11 get a FrameLayout built in code
 * around the ad's own content view, and any other style inflates a layout with title, description,
 * media area, action button and an optional app-info block. It then wires the close, action and
 * info-link clicks. show() refuses a view that already has a parent, sizes it through
 * getContentView and then either hands off to display() or builds the popup view and binds data
 * directly. Media arrives through attachContentView or setBitmap, which both draw a background
 * into ratioLayout and then add the footer. Any bitmap kept in cachedBitmap is recycled by
 * dismiss().
 */
package ad.splash.view;

import ad.sdk.app.util.view.ViewUtils;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.widget.RatioFrameLayout;
import com.yx.kzhcr.vivo.R;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import ad.adapter.base.AdCallback;
import popup.view.AdMeta;
import popup.view.PopupView;
import popup.view.TextPopup;
import ad.banner.view.BannerAdView;
import app.util2.DensityUtils;
import image.cache.disk.ImageLoader;
import app.util2.Logger;

/**
 * 原生广告视图
 */
public class NativeAdView2 extends BannerAdView {

    //原生布局根控件
    public ViewGroup rootLayout;

    //高度布局
    public RatioFrameLayout ratioLayout;

    //标题
    public TextView titleView;

    //描述
    public TextView descView;

    //关闭按钮
    public ImageView closeButton;

    //按钮容器
    public LinearLayout buttonContainer;

    //高度
    public int heightPx;

    //广告样式
    public int adStyle;

    //行动按钮
    public TextView actionView;

    //公司名
    public TextView companyView;

    /**
     * Text views of the app-info block; only populateAdInfo assigns them, and only when the ad has
     * an app name.
     */
    public TextView versionView;

    public TextView appNameView;

    public TextView privacyView;

    public TextView permissionView;

    public TextView introduceView;

    /**
     * Bitmap this view owns, either a copy made in setBitmap or one delivered by the image loader;
     * dismiss() recycles it.
     */
    public Bitmap cachedBitmap;


    public NativeAdView2(Context context, TextPopup popup) {
        super(context, popup);
        StringDecoder.decode(new byte[]{}, 36);
    }

    @Override
    public void attachContentView(View contentView) {
        // Starts at a 1.6 width-to-height ratio. Relies on ratioLayout, which only initLayout
        // assigns, so this path belongs to the inflated styles.
        ratioLayout.setRatio(1.6f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtils.dpToPx(getContext(), 4.0f);
        params.gravity = Gravity.CENTER;
        // The background goes in before contentView, so the content is drawn above the background
        // image and its corner overlay.
        applyBackground(ratioLayout, content.getImage());
        ratioLayout.addView(contentView, params);

        Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 102));

        // The footer is added only once media is in place, the same as at the end of setBitmap.
        addFooter(buttonContainer);
    }

    /**
     * Sizes the view from adStyle and reports which show path to take. It returns true for text
     * styles and false for image-only styles. Example: style 3 gives three description lines and a
     * 120 dp height, while style 10 gives 80 dp and false.
     */
    @Override
    public boolean getContentView() {
        boolean hasDescription = true;
        int layoutHeight;

        switch (adStyle) {
            case 1:
                descView.setLines(2);
                layoutHeight = 80;
                break;
            case 2:
                descView.setLines(2);
                layoutHeight = 100;
                break;
            case 3:
                descView.setLines(3);
                layoutHeight = 120;
                break;
            case 4:
                descView.setLines(3);
                layoutHeight = 150;
                break;
            // Styles 9 to 11 never touch titleView or descView, because setupImageLayout does not
            // assign them.
            case 9:
                layoutHeight = 50;
                hasDescription = false;
                break;
            case 10:
                layoutHeight = 80;
                hasDescription = false;
                break;
            case 11:
                layoutHeight = 100;
                hasDescription = false;
                break;

            // Any unlisted style, including 0, gets a compact 50 dp one-line title and
            // description.
            default:
                titleView.setLines(1);
                descView.setLines(1);
                layoutHeight = 50;
        }

        // The dp height is turned into pixels and kept in heightPx, and the same value becomes
        // this view's fixed layout height.
        heightPx = DensityUtils.dpToPx(getContext(), layoutHeight);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        return hasDescription;
    }

    @Override
    public void show(AdCallback callback) {
        // A view that is already attached is not shown a second time. The attempt is logged and
        // tracked, and nothing else changes.
        if (getParent() != null) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 167), StringDecrypter.decryptString(new byte[]{}, 96) + this);
            request.trackEvent(StringDecoder.decode(new byte[]{}, 90),
                    StringDecoder.decode(new byte[]{}, 90), "", "");
            return;
        }
        // Must run before either branch, since it sets the layout height that both paths rely on.
        boolean hasDescription = getContentView();
        if (hasDescription) {
            display(callback);
        } else {
            // Image-only styles skip display() and do its work inline: they mark the view as
            // showing, build the popup view from the builder set up in initViews, and bind data
            // with getTitle().
            showing = true;
            if (viewBuilder != null) {
                applyPopupView(viewBuilder.build());
            }
            bindData(callback, getTitle());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // The isRecycled check and the reset to null keep a second dismiss() from recycling the
        // same bitmap again.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    public void bindData(AdCallback callback, String message) {
        // Image-only styles have no action button, so they stop after the inherited binding.
        super.bindData(callback, message);
        if (actionView == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes pulse 1.0 to 0.8 to 1.0. An AnimatorSet cannot repeat by itself, so each child
        // animator gets the infinite repeat count.
        ObjectAnimator scaleXAnim =
                ObjectAnimator.ofFloat(actionView, StringDecoder.decode(new byte[]{}, 100), 1.0f, 0.8f, 1.0f);

        ObjectAnimator scaleYAnim =
                ObjectAnimator.ofFloat(actionView, StringDecoder.decode(new byte[]{}, 223), 1.0f, 0.8f, 1.0f);

        scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);

        // Applied to both children, so each pulse cycle lasts 1000 ms.
        animatorSet.setDuration(1000);

        animatorSet.play(scaleXAnim).with(scaleYAnim);

        // Kept in the inherited animator field before it starts, so the running set is reachable
        // outside this method.
        this.animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public void initViews() {

        // Styles 9 to 11 use the image-only layout; every other value uses the inflated layout
        // plus the app-info block.
        adStyle = request.getLayoutStyle();
        if (adStyle == 9 || adStyle == 10 || adStyle == 11) {
            setupImageLayout();
        } else {
            initLayout();
            populateAdInfo();
        }
        // Registers this whole view in the inherited views list.
        views.add(this);

        // Runs last because it needs closeButton and actionView, which the layout methods assign.
        setupClickListeners();
    }

    /**
     * Inflates the text-style layout, looks up its views and fills them from content. The popup
     * builder is given the ids of the media area and the button bar so it can locate them in
     * rootLayout.
     */
    public final void initLayout() {
        // Inflated with no parent, so the root's layout params come only from the addView call
        // below.
        rootLayout = (ViewGroup) LayoutInflater.from(getContext()).
                inflate(R.layout.l4_, null);

        addView(rootLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        titleView = findViewById(R.id.pzo);
        descView = findViewById(R.id.a5r);
        closeButton = findViewById(R.id.u3a);
        buttonContainer = findViewById(R.id.o7m);
        ratioLayout = findViewById(R.id.v30);

        View buttonView = findViewById(R.id.xmo);

        PopupView.PopupViewBuilder builder = new PopupView.PopupViewBuilder(rootLayout);
        builder.setMediaViewId(R.id.v30);
        builder.setBarLayoutId(R.id.o7m);
        viewBuilder = builder;

        // Default action text, replaced by the ad's footer text when that is non-empty.
        String actionText = StringDecoder.decode(new byte[]{}, 71);

        if (!TextUtils.isEmpty(content.getFooter())) {
            actionText = content.getFooter();
        }

        if (!TextUtils.isEmpty(content.getLabel())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(content.getLabel());
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content.getMessage())) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(content.getMessage());
        } else {
            descView.setVisibility(View.GONE);
        }

        // An empty label still ends up with a visible title showing fallback text, which overrides
        // the GONE set above.
        if (TextUtils.isEmpty(content.getLabel())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringDecoder.decode(new byte[]{}, 239));
        }

        ViewGroup.LayoutParams params = buttonView.getLayoutParams();

        // Style 4 uses a separate action view, and its button row is widened to MATCH_PARENT (-1).
        // Every other style keeps WRAP_CONTENT (-2). The chosen id is also passed to the builder
        // as the action view.
        if (adStyle == 4) {
            actionView = findViewById(R.id.ub6);
            viewBuilder.setActionViewId(R.id.ub6);
            params.width = -1;
        } else {
            actionView = findViewById(R.id.qv2);
            viewBuilder.setActionViewId(R.id.qv2);
            params.width = -2;
        }

        actionView.setVisibility(View.VISIBLE);
        actionView.setText(actionText);

        buttonView.setLayoutParams(params);


        String requestSourceType = request.getSourceType();

        // The close button is moved to the parent's right edge only for one particular request
        // source type. Otherwise it keeps the position from the layout file.
        if (!TextUtils.isEmpty(requestSourceType)) {
            if (StringDecrypter.decryptString(new byte[]{}, 49).equals(requestSourceType)) {
                ((RelativeLayout.LayoutParams) closeButton.getLayoutParams()).
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
            }
        }

    }

    /**
     * Builds the image-only layout in code: a root FrameLayout holding the ad's own content view
     * plus a close icon.
     */
    public final void setupImageLayout() {
        FrameLayout layout = new FrameLayout(getContext());
        rootLayout = layout;
        FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(layout, rlp);

        // Only the media id is set here. There is no button bar in this layout.
        PopupView.PopupViewBuilder builder = new PopupView.PopupViewBuilder(rootLayout);
        builder.setMediaViewId(R.id.v30);
        viewBuilder = builder;

        // 18 dp is used both as the close icon's size and, halved to 9 dp, as the margin of the
        // media wrapper.
        int padding = DensityUtils.dpToPx(getContext(), 18.0f);

        if (content.getContentView() != null) {
            View view = content.getContentView();
            // A View can have only one parent, so the content view is detached from any earlier
            // parent before it is re-added. Errors here are printed and do not stop the setup.
            try {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            FrameLayout frameLayout = new FrameLayout(getContext());
            // The wrapper gets the same id the builder was given as its media view id.
            frameLayout.setId(R.id.v30);
            int dotSize = DensityUtils.dpToPx(getContext(), 2.0f);
            // The wrapper is a 2 dp square placed 9 dp from the top-left corner.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dotSize, dotSize);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.leftMargin =
                    layoutParams.topMargin = padding / 2;
            frameLayout.addView(view);
            layout.addView(frameLayout, layoutParams);
        }

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(padding, padding);
        closeParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The close icon is added last, so it sits above the media wrapper in the top-left corner.
        layout.addView(imageView, closeParams);

        closeButton = imageView;
    }

    /**
     * Fills and shows the app-info block only when the ad has an app name. Any Throwable, such as
     * a view missing from the inflated layout, is caught and logged, so initViews still goes on to
     * set up clicks.
     */
    public final void populateAdInfo() {
        try {
            String appName = content.getAppName();

            if (!TextUtils.isEmpty(appName)) {

                RelativeLayout appInfoLayout = findViewById(R.id.dl3);
                appNameView = findViewById(R.id.ad_app_name);
                companyView = findViewById(R.id.ad_company);
                versionView = findViewById(R.id.ad_app_version);
                privacyView = findViewById(R.id.ad_privacy);
                permissionView = findViewById(R.id.ad_permission);
                introduceView = findViewById(R.id.ad_introduce);

                appInfoLayout.setVisibility(View.VISIBLE);

                String company = content.getCompany();
                String version = content.getVersion();

                appNameView.setText(appName);
                companyView.setText(company);
                versionView.setText(version);

                Logger.logDebug(StringDecoder.decode(new byte[]{}, 184),
                        StringDecrypter.decryptString(new byte[]{}, 192) + appName
                                + StringDecrypter.decryptString(new byte[]{}, 1) + company
                                + StringDecrypter.decryptString(new byte[]{}, 149) + version);


                privacyView.setText(StringDecoder.decode(new byte[]{}, 93));
                // Each of the three links reports its own click area to the ad content through the
                // handlers below.
                privacyView.setOnClickListener(this::onPrivacyClick);

                permissionView.setText(StringDecrypter.decryptString(new byte[]{}, 154));
                permissionView.setOnClickListener(this::onPermissionClick);

                introduceView.setText(StringDecrypter.decryptString(new byte[]{}, 37));
                introduceView.setOnClickListener(this::onIntroduceClick);

            } else {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 218));
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 15),
                    StringDecoder.decode(new byte[]{}, 239) + th);
        }

    }

    public final void setupClickListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // 消费点击事件
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        if (actionView != null) {
            // Only the inflated layouts have an action view to hand to the inherited footer setup.
            setupFooter(actionView);
        }
    }

    /**
     * The permission, introduce and privacy handlers differ only in the click area they pass to
     * content.handleClick.
     */
    private void onPermissionClick(View view) {
        content.handleClick(AdMeta.Click.Area.PERMISSION, view);
    }

    private void onIntroduceClick(View view) {
        content.handleClick(AdMeta.Click.Area.INTRODUCE, view);
    }

    private void onPrivacyClick(View view) {
        content.handleClick(AdMeta.Click.Area.PRIVACY, view);
    }

    /**
     * Shows a ready bitmap in ratioLayout and matches the layout's ratio to the bitmap. For
     * example, a 1200×750 bitmap gives a ratio of 1.6.
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.ult);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float ratio = (float) bitmapWidth / bitmapHeight;
        ratioLayout.setRatio(ratio);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        Bitmap originalBitmap = bitmap;
        // The background is drawn from an RGB_565 copy, which is kept in cachedBitmap so dismiss()
        // can recycle it. The foreground image shows the bitmap that was passed in.
        Bitmap compressedBitmap = cachedBitmap = originalBitmap.copy(Bitmap.Config.RGB_565, true);
        applyBackground(ratioLayout, compressedBitmap);
        // Added after applyBackground, so the center-cropped image is drawn above the background
        // layers.
        ratioLayout.addView(imageView, params);

        final int childCount = ratioLayout.getChildCount();

        Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 70) + childCount);

        addFooter(buttonContainer);
    }

    /**
     * Fills a RatioFrameLayout's background in one of three ways. A given bitmap is shown at once.
     * Without a bitmap, an image from resolveMessage() is loaded asynchronously. If neither is
     * available, the layout falls back to a solid color.
     */
    public final void applyBackground(final RatioFrameLayout layout, Bitmap bitmap) {

        if (bitmap != null) {
            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 128));

            bitmap.getWidth();
            bitmap.getHeight();

            ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // In both image branches, a corner drawable stretched over the whole area is added
            // after the image so it draws on top.
            ImageView ivCorner = new ImageView(getContext());
            ivCorner.setScaleType(ImageView.ScaleType.FIT_XY);
            ivCorner.setImageResource(R.drawable.jfr);

            layout.addView(ivCorner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = resolveMessage();

            if (!TextUtils.isEmpty(imageUrl)) {
                Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 117));

                // This ImageView starts empty and is filled only when the load succeeds.
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                layout.addView(imageView, layoutParams);

                ImageView ivCorner = new ImageView(getContext());
                ivCorner.setScaleType(ImageView.ScaleType.FIT_XY);
                ivCorner.setImageResource(R.drawable.jfr);

                layout.addView(ivCorner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onBitmapLoaded(String imageUrl, Bitmap loadedBitmap) {
                        // If request has been cleared by the time the load finishes, the result is
                        // ignored and the view is left as it is.
                        if (request == null) {
                            Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 105));
                            return;
                        }
                        // A successful callback with no bitmap is handled like a failure: the
                        // layout gets a fallback background color.
                        if (loadedBitmap == null) {
                            Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 33),
                                    StringDecrypter.decryptString(new byte[]{}, 29));
                            layout.setBackgroundColor(ViewUtils.parseColor(getContext(), StringDecrypter.decryptString(new byte[]{}, 21)));
                        } else {
                            Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 245),
                                    StringDecoder.decode(new byte[]{}, 87));
                            // The loaded bitmap becomes owned by this view, so dismiss() will
                            // recycle it.
                            cachedBitmap = loadedBitmap;
                            imageView.setImageBitmap(cachedBitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(String imageUrl, String error) {
                        if (request == null) {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 49));
                            return;
                        }
                        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 4),
                                StringDecrypter.decryptString(new byte[]{}, 226) + error);
                        layout.setBackgroundColor(ViewUtils.parseColor(getContext(), StringDecrypter.decryptString(new byte[]{}, 254)));
                    }
                });
            } else {
                Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 169),
                        StringDecrypter.decryptString(new byte[]{}, 104));
                layout.setBackgroundColor(ViewUtils.parseColor(getContext(), StringDecrypter.decryptString(new byte[]{}, 212)));
            }
        }
        // Logged on every branch, including before any asynchronous load has finished.
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 70), StringDecrypter.decryptString(new byte[]{}, 78));
    }

    /**
     * Supplies the fixed message that show() passes to bindData for image-only styles.
     */
    @Override
    public String getTitle() {
        return StringDecoder.decode(new byte[]{}, 156);
    }
}
