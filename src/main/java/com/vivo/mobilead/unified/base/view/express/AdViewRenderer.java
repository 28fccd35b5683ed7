/*
 * Builds the Android views shared by express ad layouts: an ad tag with an optional close button,
 * a close button, a footer row of company text and three underlined links, an app info bar, and
 * image or GIF loading. Concrete subclasses get their layout from these builders. applyDimens must
 * run first, because several builders read the static spacing fields it fills. The footer links
 * store a style in dialogStyle and then call showDialog, which opens a fresh PermissionDialog on
 * that tab. Click handling goes through listeners inherited from BaseExpressView (clickListener,
 * widgetClickListener, dismissListener, showListener).
 */
package com.vivo.mobilead.unified.base.view.express;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.adapter.FeedbackDialog;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdBaseView;
import com.vivo.ad.view.AdFrameBaseView;
import com.vivo.mobilead.cache.MaterialCache;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.clickable.ClickableAdLayerView;
import com.vivo.mobilead.unified.base.view.clickable.SimpleClickAdView;
import com.vivo.mobilead.util.AdCheckUtils;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AssetImageLoader;
import app.util2.DensityUtils;
import com.vivo.mobilead.util.image.load.ImageLoader;
import com.vivo.mobilead.util.image.load.callback.LoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public abstract class AdViewRenderer extends BaseExpressView {

    /************** 长度定义（乘以density） Starting ******************/
    public static int size783Dp;

    /**
     * Like every sizeNNDp and spacingNDp field here, this is static, so all renderer instances
     * share it. Each applyDimens call overwrites it, so it holds the pixel value for the most
     * recent density, and it stays 0 until the first call.
     */
    public static int size212Dp;

    public static int size144Dp;

    public static int size100Dp;

    public static int size98Dp;

    public static int size71Dp;

    public static int size66Dp;

    public static int size60Dp;

    public static int size53Dp;

    public static int size50Dp;

    public static int size44Dp;

    public static int size37Dp;

    public static int spacing13Dp;

    public static int spacing12Dp;

    public static int spacing10Dp;

    public static int spacing8p67Dp;

    public static int spacing8Dp;

    public static int spacing6Dp;

    public static int spacing5Dp;

    public static int spacing4Dp;

    public static int spacing3Dp;

    /**
     * Replaced by a new dialog on each showDialog call; only the latest one is referenced.
     */
    private com.vivo.ad.view.PermissionDialog adDialog;
    /**
     * Tab index passed to showTab; the footer links set it to 0, 1 or 2 just before calling
     * showDialog.
     */
    private int dialogStyle;

    public AdViewRenderer(Context context) {
        super(context);
    }

    public AdViewRenderer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing without the inherited adModel. Otherwise it builds a new dialog and opens it on
     * the tab held in dialogStyle, so callers must set dialogStyle first. The source append falls
     * back to "" when params is null.
     */
    private void showDialog() {
        if (adModel == null) {
            return;
        }

        adDialog = new com.vivo.ad.view.PermissionDialog(getContext(), adModel, params == null ? "" : params.getSourceAppend());
        if (!adDialog.isShowing()) {
            adDialog.showTab(dialogStyle);
        }
    }

    /**
     * Passing null radii makes createAdLayout fall back to the default tag view, which has 4 dp
     * corners on every side.
     */
    public LinearLayout createTagLayout(AdModel adModel, AdParams params, boolean showClose) {
        return createAdLayout(adModel, params, showClose, null);
    }


    /**
     * Each field receives DensityUtils.dp2px of the base size times the view's density factor. For
     * example, with density 1.5 spacing4Dp gets dp2px(context, 6) and size100Dp gets
     * dp2px(context, 150). Both arguments are ignored.
     */
    @Override
    public void applyDimens(AdModel adModel, AdParams adParams) {
        spacing3Dp = DensityUtils.dp2px(context, 3 * density);
        spacing4Dp = DensityUtils.dp2px(context, 4 * density);
        spacing5Dp = DensityUtils.dp2px(context, 5 * density);
        spacing6Dp = DensityUtils.dp2px(context, 6 * density);
        spacing8Dp = DensityUtils.dp2px(context, 8 * density);
        spacing8p67Dp = DensityUtils.dp2px(context, 8.67f * density);
        spacing10Dp = DensityUtils.dp2px(context, 10 * density);
        spacing12Dp = DensityUtils.dp2px(context, 12 * density);
        spacing13Dp = DensityUtils.dp2px(context, 13 * density);

        DensityUtils.dp2px(context, 16 * density);

        size37Dp = DensityUtils.dp2px(context, 37 * density);
        size44Dp = DensityUtils.dp2px(context, 44 * density);
        size50Dp = DensityUtils.dp2px(context, 50 * density);
        size53Dp = DensityUtils.dp2px(context, 53 * density);
        size60Dp = DensityUtils.dp2px(context, 60 * density);
        size66Dp = DensityUtils.dp2px(context, 66 * density);
        size71Dp = DensityUtils.dp2px(context, 71 * density);
        size98Dp = DensityUtils.dp2px(context, 98 * density);
        size100Dp = DensityUtils.dp2px(context, 100 * density);
        size144Dp = DensityUtils.dp2px(context, 144 * density);
        size212Dp = DensityUtils.dp2px(context, 212 * density);
        size783Dp = DensityUtils.dp2px(context, 783 * density);
    }

    /**
     * Returns null when the model or its video info is missing. Children are added left to right:
     * an optional first label and divider, an optional second label and divider, then three
     * underlined links with a divider between each. twoLine only chooses the container class.
     * Every link reports the ad summary and then opens the dialog on its own tab (0, 1 or 2).
     */
    public LinearLayout createFooterLinks(final AdModel adModel, boolean twoLine, final String sourceAppend, int firstWidth, int secondWidth, int textColor, boolean isShadow) {
        if (adModel == null || adModel.getVideoInfo() == null) {
            return null;
        }

        AdBaseView bottomLayer;
        if (twoLine) {
            bottomLayer = new ClickableAdLayerView(context);
        } else {
            bottomLayer = new SimpleClickAdView(context);
        }

        bottomLayer.setOrientation(LinearLayout.HORIZONTAL);

        final AdAppInfo companyInfo = adModel.getVideoInfo();

        TextView textView;
        View lineView;
        // One LayoutParams instance serves every divider: 0.5 dp wide, 10 dp tall, with spacing4Dp
        // on each side. That margin is 0 if applyDimens has not run.
        LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lineLp.height = DensityUtils.dp2px(context, 10);
        lineLp.width = DensityUtils.dp2px(context, 0.5F);

        // params for text view
        lineLp.leftMargin = spacing4Dp;
        lineLp.rightMargin = spacing4Dp;

        // The first label is shown only when the video info's image-URL value is non-empty; its
        // width is capped at firstWidth and long text ends with an ellipsis.
        if (!TextUtils.isEmpty(companyInfo.getImageUrl())) {
            // title
            textView = new TextView(context);
            textView.setIncludeFontPadding(false);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            textView.setTextColor(textColor);
            textView.setMaxWidth(firstWidth);
            textView.setText(companyInfo.getImageUrl());
            bottomLayer.addView(textView);

            if (isShadow) {
                // Shadow with a 4 px blur, offset 4 px downward, in black at alpha 0x4D (about 30%
                // opacity).
                textView.setShadowLayer(4, 0, 4, 0x4D000000);
            }

            lineView = new View(context);
            lineView.setBackgroundColor(textColor);
            bottomLayer.addView(lineView, lineLp);
        }


        // The second label shows a decoded prefix followed by the track-URL value, and its width
        // is capped at secondWidth. Like the first label, it is skipped when the value is empty.
        if (!TextUtils.isEmpty(companyInfo.getTrackUrl())) {
            // sub title
            textView = new TextView(context);
            textView.setIncludeFontPadding(false);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            textView.setTextColor(textColor);
            textView.setMaxWidth(secondWidth);
            textView.setText(StringDecrypter.decryptString(new byte[]{}, 1) + companyInfo.getTrackUrl());
            bottomLayer.addView(textView);

            if (isShadow) {
                textView.setShadowLayer(4, 0, 4, 0x4D000000);
            }

            lineView = new View(context);
            lineView.setBackgroundColor(textColor);
            bottomLayer.addView(lineView, lineLp);
        }

        // The first link opens tab 0. Unlike the labels, the links have no maximum width.
        textView = new TextView(context);
        textView.setIncludeFontPadding(false);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        textView.setTextColor(textColor);
        textView.setText(StringDecoder.decode(new byte[]{}, 230));
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before showDialog because showDialog reads it to choose the tab.
                dialogStyle = 0;
                AdReportUtils.reportAdSummary(adModel, sourceAppend);
                showDialog();
            }
        });

        bottomLayer.addView(textView);

        if (isShadow) {
            textView.setShadowLayer(4, 0, 4, 0x4D000000);
        }

        lineView = new View(context);
        lineView.setBackgroundColor(textColor);
        bottomLayer.addView(lineView, lineLp);

        textView = new TextView(context);
        textView.setIncludeFontPadding(false);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        textView.setTextColor(textColor);
        textView.setText(StringDecrypter.decryptString(new byte[]{}, 249));
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogStyle = 1;
                AdReportUtils.reportAdSummary(adModel, sourceAppend);
                showDialog();
            }
        });
        bottomLayer.addView(textView);

        if (isShadow) {
            textView.setShadowLayer(4, 0, 4, 0x4D000000);
        }

        lineView = new View(context);
        lineView.setBackgroundColor(textColor);
        bottomLayer.addView(lineView, lineLp);

        textView = new TextView(context);
        textView.setIncludeFontPadding(false);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        textView.setTextColor(textColor);
        textView.setText(StringDecrypter.decryptString(new byte[]{}, 127));
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogStyle = 2;
                AdReportUtils.reportAdSummary(adModel, sourceAppend);
                showDialog();
            }
        });
        bottomLayer.addView(textView);
        // The widget click listener is attached to the container, not to the individual text
        // views.
        bottomLayer.setOnADWidgetClickListener(widgetClickListener);

        if (isShadow) {
            textView.setShadowLayer(4, 0, 4, 0x4D000000);
        }

        return bottomLayer;
    }

    /**
     * Picks the first name source that exists: the video info title when AdCheckUtils reports app
     * info, then the install info's ad title, then the click info's name. Returns "" for a null
     * model or when none are present.
     */
    public String getBrandName(AdModel adModel) {
        if (adModel != null) {
            if (AdCheckUtils.hasAppInfo(adModel)) {
                return adModel.getVideoInfo().getTitle();
            } else if (adModel.getInstallInfo() != null) {
                return adModel.getInstallInfo().getAdTitle();
            } else if (adModel.getClickInfo() != null) {
                return adModel.getClickInfo().getName();
            }
        }
        return "";
    }

    /**
     * 创建关闭按钮
     *
     * @param circle true--圆角背景； false--无背景
     */
    public RelativeLayout createCloseButton(boolean circle) {
        // Circle mode uses 2 dp padding, a filled background with 4 dp corners and an 11.3 dp
        // icon. Plain mode uses 6 dp padding, no background and an 8 dp icon. The two modes also
        // load different asset images.
        int adCloseBtnPadding = DensityUtils.dp2px(getContext(), circle ? 2 : 6);

        RelativeLayout closeButton = new RelativeLayout(getContext());
        if (circle) {
            float radius = DensityUtils.dp2px(getContext(), 4);
            // GradientDrawable takes eight values, an x/y pair for each corner, so all four
            // corners get the same 4 dp radius.
            float radiusArray[] = {radius, radius, radius, radius, radius, radius, radius, radius};

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 128)));
            drawable.setCornerRadii(radiusArray);
            closeButton.setBackgroundDrawable(drawable);
        }
        closeButton.setPadding(
                adCloseBtnPadding,
                adCloseBtnPadding,
                adCloseBtnPadding,
                adCloseBtnPadding
        );
        closeButton.setContentDescription(StringDecrypter.decryptString(new byte[]{}, 170));

        ImageView closePic = new ImageView(getContext());
        Drawable closePicDrawable = AssetImageLoader.loadDrawable(
                getContext(),
                circle ? StringDecrypter.decryptString(new byte[]{}, 67) : StringDecrypter.decryptString(new byte[]{}, 11)
        );
        closePic.setImageDrawable(closePicDrawable);

        int adCloseDp = DensityUtils.dip2px(getContext(), circle ? 11.3f : 8);

        RelativeLayout.LayoutParams picLayoutParams = new RelativeLayout.LayoutParams(adCloseDp, adCloseDp);

        closeButton.addView(closePic, picLayoutParams);

        closeButton.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                // Clicks are forwarded to the inherited clickListener with the button as the
                // source view.
                clickListener.onClick(view);
            }
        });

        return closeButton;
    }


    /**
     * Returns null for null video info. Whether the icon, score, info text and two dividers appear
     * depends on the inherited adModel field, not on the argument. The final text view is always
     * added.
     */
    @Override
    public LinearLayout createInfoBar(AdAppInfo videoInfo) {
        if (videoInfo == null) {
            return null;
        }

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        View divider;

        // This branch dereferences the inherited adModel, so that field must be set whenever
        // videoInfo is non-null.
        if (adModel.isInteractiveType() && videoInfo != null) {

            Bitmap iconBitmap = AssetImageLoader.loadBitmap(context, StringDecrypter.decryptString(
                    new byte[]{}, 31
            ));

            int iconSize = DensityUtils.dip2px(context, 9 * density);
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconSize, iconSize);

            ImageView icon = new ImageView(context);
            icon.setImageBitmap(iconBitmap);
            layout.addView(icon, iconLp);

            // rating number
            TextView scoreTv = new TextView(getContext());
            scoreTv.setTextColor(Color.parseColor(
                    StringDecrypter.decryptString(new byte[]{}, 132)
            ));
            scoreTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * density);
            // Rounds the score to one decimal place: 4.36 becomes round(43.6) = 44, then 44 / 10f
            // = 4.4.
            scoreTv.setText(String.valueOf(Math.round(videoInfo.getScore() * 10f) / 10f));

            LinearLayout.LayoutParams scoreLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            scoreLp.setMargins(DensityUtils.dp2px(getContext(), 1 * density), 0, 0, 0);
            layout.addView(scoreTv, scoreLp);

            // divider
            divider = new View(getContext());
            divider.setBackgroundColor(
                    Color.parseColor(
                            StringDecrypter.decryptString(new byte[]{}, 171)
                    )
            );
            LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(
                    DensityUtils.dp2px(getContext(), 1), spacing6Dp);
            dividerLp.setMargins(spacing6Dp, 0, spacing6Dp, 0);
            layout.addView(divider, dividerLp);


            TextView tv = new TextView(getContext());
            tv.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 177)));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * density);
            tv.setText(getInfoText(videoInfo));
            tv.setLines(1);
            Drawable drawable = AssetImageLoader.loadDrawable(context, StringDecoder.decode(new byte[]{}, 239));
            if (drawable != null) {
                // The bounds pass the drawable's minimum width and intrinsic height through dp2px,
                // so the icon is sized from those numbers treated as dp.
                drawable.setBounds(0, 0, DensityUtils.dp2px(getContext(), drawable.getMinimumWidth()), DensityUtils.dp2px(getContext(), drawable.getIntrinsicHeight()));
                tv.setCompoundDrawables(drawable, null, null, null);
                tv.setCompoundDrawablePadding(spacing4Dp);
            }

            layout.addView(tv);
            // divider
            divider = new View(getContext());
            divider.setBackgroundColor(
                    Color.parseColor(StringDecoder.decode(new byte[]{}, 98))
            );
            LinearLayout.LayoutParams dividerLp2 = new LinearLayout.LayoutParams(
                    DensityUtils.dp2px(getContext(), 1),
                    spacing6Dp
            );
            dividerLp2.setMargins(spacing6Dp, 0, spacing6Dp, 0);
            layout.addView(divider, dividerLp2);
        }
        TextView tv = new TextView(context);
        tv.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 172)));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * density);
        // Long integer division, so the remainder is dropped: a timestamp of 5000 shows as 4, and
        // anything below 1024 shows as 0, each followed by the decoded suffix.
        tv.setText(videoInfo.getTimestamp() / 1024L + StringDecoder.decode(new byte[]{}, 116));
        tv.setLines(1);
        layout.addView(tv);

        return layout;
    }

    /**
     * The tag is 15 dp tall and centered. A non-empty radii array gives it custom corners; null or
     * empty radii give the default 4 dp corners. When showClose is set, a circle-style close
     * button follows with left margin 7 × density and right margin 13.67 × density, both converted
     * to px.
     */
    public LinearLayout createAdLayout(AdModel adModel, AdParams adParams, boolean showClose, float[] radii) {
        LinearLayout adLayout = new LinearLayout(getContext());
        adLayout.setOrientation(LinearLayout.HORIZONTAL);
        adLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams layoutParams;

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 15));
        layoutParams.gravity = Gravity.CENTER;

        if (radii != null && radii.length != 0) {
            adLayout.addView(createTagView(adModel, adParams, radii), layoutParams);
        } else {
            adLayout.addView(createDefaultTagView(adModel, adParams), layoutParams);
        }


        // close button
        if (showClose) {

            int defaultAdCloseBtnPaddingLeftRight = DensityUtils.dp2px(getContext(), 13.67f * density);
            int defaultAdCloseBtnPaddingLeft = DensityUtils.dp2px(getContext(), 7 * density);

            RelativeLayout closeButton = createCloseButton(true);

            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(defaultAdCloseBtnPaddingLeft, 0, defaultAdCloseBtnPaddingLeftRight, 0);
            adLayout.addView(closeButton, layoutParams);
        }

        return adLayout;
    }

    /**
     * radii is used as-is for setCornerRadii, so callers should pass eight values. With a model,
     * the tag shows cached subtitle material, the image URL and a placeholder, using the tag-aware
     * setter when the tag list is non-empty. A click opens a centered FeedbackDialog that carries
     * the inherited dismiss and show listeners. With a null model, the tag shows decoded
     * placeholder text and gets no click listener.
     */
    public LinearLayout createTagView(final AdModel adModel, final AdParams adParams, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(StringDecrypter.decryptString(new byte[]{}, 97)));
        drawable.setCornerRadii(radii);

        com.vivo.ad.view.AdTagView tagView = new com.vivo.ad.view.AdTagView(getContext());
        tagView.setTagTextStyle(10, Color.WHITE);

        int paddingLeftRight = DensityUtils.dp2px(getContext(), 4 * density);
        tagView.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
        tagView.setTagBackground(drawable);
        if (adModel != null) {
            if (adModel.getTagList() != null && !adModel.getTagList().isEmpty()) {
                tagView.setContentWithTags(MaterialCache.getInstance().get(adModel.getSubtitle()), adModel.getImageUrl(), adModel.getPlaceholder(), true);
            } else {
                tagView.setContent(MaterialCache.getInstance().get(adModel.getSubtitle()), adModel.getImageUrl(), adModel.getPlaceholder());
            }
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new FeedbackDialog.Builder(getContext())
                            .setData(adModel)
                            .setAdId(adParams == null ? "" : adParams.getSourceAppend())
                            .setOnDismissListener(dismissListener)
                            .setOnShowListener(showListener)
                            .showCenter();
                }
            });
        } else {
            tagView.setContent(null, "", StringDecoder.decode(new byte[]{}, 129));
        }
        return tagView;
    }

    /**
     * Supplies uniform 4 dp corner radii to createTagView.
     */
    @Override
    public LinearLayout createDefaultTagView(final AdModel adModel, final AdParams adParams) {
        float radius = DensityUtils.dp2px(getContext(), 4);
        return createTagView(adModel, adParams, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});

    }

    /**
     * 加载图片
     */
    public void loadImageInto(AdFrameBaseView view, String url) {

        // The loader can return either a decoded bitmap or raw bytes with a file. The bitmap path
        // sets a still image, and the data path feeds the bytes to the view's GIF support with an
        // overlay color. Both results are posted to this view's UI thread before touching the
        // target view, and a null target is ignored.
        ImageLoader.getInstance().load(url, new LoadCallback() {
            @Override
            public void onBitmap(String key, final Bitmap bitmap) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                            if (view != null) {
                                view.setImageBitmap(bitmap);
                            }
                    }
                });
            }

            @Override
            public void onData(String key, final byte[] data, final File file) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (view != null) {
                            view.setGifRoundWithOverlayColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 56)));
                            view.setGifData(data, file);
                        }
                    }
                });
            }
        });
    }
}
