/*
 * Builds a fixed-height native ad card on top of BannerAdView. initViews inflates a layout, fills
 * the title, description and action text, adds an action bar in the bottom-right corner, and
 * registers the view ids on a PopupView builder. getContentView gives the card its height. Media
 * then arrives either as a bitmap through setBitmap or as a view through attachContentView; both
 * call loadBackground first to put a background image and overlay behind the media, then add the
 * footer to the action bar. cachedBitmap holds the latest bitmap and is recycled on dismiss, and
 * bindData starts an endless animation on the action text.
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

import androidx.annotation.NonNull;

import com.widget.RatioFrameLayout;
import com.yx.kzhcr.vivo.R;

import ad.adapter.base.AdCallback;
import ad.banner.view.BannerAdView;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.DensityUtils;
import app.util2.Logger;
import image.cache.disk.ImageLoader;
import popup.view.AdMeta;
import popup.view.PopupView;
import popup.view.TextPopup;

public class NativeCardAdView extends BannerAdView {

    /**
     * Set by setBitmap (an RGB_565 copy) or by the async load in loadBackground; dismiss recycles
     * it and sets it to null, so it must not be used after dismissal.
     */
    public Bitmap cachedBitmap;
    public ViewGroup contentView;
    public RelativeLayout rootLayout;
    public RatioFrameLayout mediaView;
    public LinearLayout actionBar;
    public TextView titleText;
    /**
     * Read by getContentView for the card height and by initViews for the media width, so changing
     * it rescales both. Example: 100 dp at density 2 gives a 200 px card and a 200*16/9 = 355 px
     * media width (integer division).
     */
    public static int defaultHeightDp = 100;
    static { StringDecrypter.decryptString(new byte[]{}, 2); }

    public NativeCardAdView(@NonNull Context context, TextPopup viewHandler) {
        super(context, viewHandler);
    }

    /**
     * Three cases. A non-null bitmap adds the image and then an overlay drawable, both filling the
     * container; later children draw above earlier ones, so the overlay sits on top. With no
     * bitmap but a non-empty string from resolveMessage, an empty image and the overlay are added
     * at once and the image is filled when the load finishes. Otherwise only a background color is
     * set.
     */
    public final void loadBackground(final FrameLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView backgroundImage = createImageView(getContext(), bitmap);
            container.addView(backgroundImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView overlay = new ImageView(getContext());
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            overlay.setImageResource(R.drawable.jfr);
            container.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = resolveMessage();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView backgroundImage = createImageView(getContext(), null);
                container.addView(backgroundImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView overlay = new ImageView(getContext());
                overlay.setScaleType(ImageView.ScaleType.FIT_XY);
                overlay.setImageResource(R.drawable.jfr);
                container.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // With no request the callback only logs and leaves the container as it
                        // is.
                        if (request == null) {
                            Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 85), StringDecrypter.decryptString(new byte[]{}, 16));
                            return;
                        }
                        // A null bitmap in the success callback falls back to a solid background
                        // color, the same way onLoadFailed does.
                        if (bitmap == null) {
                            Logger.logDebugTagged(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 105));
                            container.setBackgroundColor(ViewUtils.parseColor(getContext(), StringDecrypter.decryptString(new byte[]{}, 81)));
                            return;
                        }
                        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 3), StringDecrypter.decryptString(new byte[]{}, 122));
                        cachedBitmap = bitmap;
                        backgroundImage.setImageBitmap(cachedBitmap);
                    }

                    @Override
                    public void onLoadFailed(String url, String error) {
                        if (request == null) {
                            Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 125), StringDecrypter.decryptString(new byte[]{}, 132));
                            return;
                        }
                        Logger.logDebugTagged(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 30) + error);
                        container.setBackgroundColor(ViewUtils.parseColor(getContext(), StringDecrypter.decryptString(new byte[]{}, 74)));
                    }
                });
            } else {
                container.setBackgroundColor(ViewUtils.parseColor(getContext(), StringDecrypter.decryptString(new byte[]{}, 1)));
            }
        }
        // Runs on every path, before any async load has finished.
        Logger.logDebugTagged(StringDecoder.decode(new byte[]{}, 182), StringDecrypter.decryptString(new byte[]{}, 170));
    }

    @Override
    public boolean getContentView() {
        // Width follows the parent, and the height is defaultHeightDp converted to pixels.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), defaultHeightDp)));
        return true;
    }

    @Override
    public void bindData(AdCallback callback, String message) {
        // Base binding runs first, then the animation starts.
        super.bindData(callback, message);
        // Endless shake of the action text
        AnimatorSet set = new AnimatorSet();
        // Each cycle swings the value 0, 15, 0, -15 three times before ending at 0. setDuration on
        // the set applies to this child, so each cycle lasts one second.
        ObjectAnimator tz = ObjectAnimator.ofFloat(titleText, StringDecrypter.decryptString(new byte[]{}, 82), 0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
        tz.setRepeatCount(ValueAnimator.INFINITE);
        set.setDuration(1000).play(tz);
        // Kept in the inherited animator field, so the infinite animation is still reachable after
        // this method returns.
        this.animator=set;
        set.start();
    }

    @Override
    public void setupFooter(TextView title) {
        // The AdMetaCallback overrides nothing, so only the interface's defaults apply.
        this.content.setCallback(new AdMeta.AdMetaCallback() {});
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // The image is centered with FIT_CENTER and tagged R.id.ult.
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageBitmap(bitmap);
        iv.setId(R.id.ult);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Small square images keep their own size instead of being stretched
        if (w == h && (w < 150 || h < 150)) {
            params.width = w;
            params.height = h;
        }
        // The RGB_565 copy becomes cachedBitmap and the background. The ImageView keeps showing
        // the original bitmap, so recycling cachedBitmap does not touch the displayed image.
        bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        this.cachedBitmap = bitmap;
        // The background is added before iv, so the image draws above the background and its
        // overlay.
        loadBackground(mediaView, bitmap);
        mediaView.addView(iv, params);
        addFooter(actionBar);
    }

    @Override
    public void initViews() {
        // Inflated without a parent and then added with bottom gravity. The findViewById calls
        // below search this view's children, so they must come after addView.
        this.contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.mhq, null);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.BOTTOM;
        addView(contentView, fl);
        this.rootLayout = (RelativeLayout) findViewById(R.id.rwz);
        this.titleText = (TextView) findViewById(R.id.qv2);

        TextView titleTextView = (TextView) findViewById(R.id.title_text);
        TextView tv_content = (TextView) findViewById(R.id.bpz);
        this.mediaView = (RatioFrameLayout) findViewById(R.id.v30);


        ImageView close = (ImageView) findViewById(R.id.bk1);
        // Built in code and given R.id.o7m so the builder's bar id resolves to it. It is pinned to
        // the bottom-right of rootLayout.
        this.actionBar = new LinearLayout(getContext());
        actionBar.setOrientation(LinearLayout.HORIZONTAL);
        actionBar.setId(R.id.o7m);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.rootLayout.addView(actionBar, rl);
        // Maps ids inside contentView: the action view is titleText (R.id.qv2), followed by the
        // media, bar, title and description ids.
        PopupView.PopupViewBuilder builder = new PopupView.PopupViewBuilder(contentView);
        builder.setActionViewId(R.id.qv2);
        builder.setMediaViewId(R.id.v30);
        builder.setBarLayoutId(R.id.o7m);
        builder.setTitleViewId(R.id.title_text);
        builder.setDescViewId(R.id.bpz);
        this.viewBuilder = builder;
        // Media area keeps a 16:9 ratio to the card height
        ViewGroup.LayoutParams p = mediaView.getLayoutParams();
        // Depends on the inflated layout having given mediaView layout params; a null value here
        // would throw.
        p.width = DensityUtils.dpToPx(getContext(), defaultHeightDp) * 16 / 9;
        mediaView.setLayoutParams(p);
        // Root, media, action text and title go into views; the description and close button are
        // not added.
        this.views.add(rootLayout);
        this.views.add(mediaView);
        this.views.add(titleText);
        this.views.add(titleTextView);
        // An empty or null message hides the description with INVISIBLE, which keeps its space in
        // the layout.
        String mc = this.content.getMessage();
        if (!TextUtils.isEmpty(mc)) {
            mc = this.content.getMessage();
        } else {
            mc = "";
        }
        if (!TextUtils.isEmpty(mc)) {
            tv_content.setText(mc);
        } else {
            tv_content.setVisibility(View.INVISIBLE);
        }
        // The footer becomes the action text. When it is empty, a fixed string from
        // StringDecrypter is used instead.
        mc = this.content.getFooter();
        if (!TextUtils.isEmpty(mc)) {
            titleText.setText(mc);
        } else {
            mc = StringDecrypter.decryptString(new byte[]{}, 2);
            titleText.setText(mc);
        }
        // The label fills the title view, with a different fixed fallback string.
        String title = this.content.getLabel();
        if (!TextUtils.isEmpty(title)) {
            title = this.content.getLabel();
        } else {
            title = StringDecrypter.decryptString(new byte[]{}, 156);
        }
        titleTextView.setText(title);
        // Swallows clicks on the card itself
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss also recycles cachedBitmap.
                dismiss();
            }
        });
        // Called last, after titleText has its text.
        setupFooter(titleText);
    }

    @Override
    public String getTitle() {
        return StringDecrypter.decryptString(new byte[]{}, 119);
    }

    @Override
    public void attachContentView(View view) {
        // The view variant of setBitmap. The background comes from content.getImage; a null value
        // falls through to the URL path in loadBackground. The view then fills the media area
        // above it, and the footer is added afterwards.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Bitmap bitmap = this.content.getImage();
        loadBackground(this.mediaView, bitmap);
        mediaView.addView(view, fl);
        addFooter(actionBar);
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first. The null and isRecycled checks make a repeated dismiss do
        // nothing here.
        super.dismiss();
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

}
