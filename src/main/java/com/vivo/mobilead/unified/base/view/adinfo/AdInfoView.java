/*
 * Builds a horizontal row of an icon image and a framed two-line name label, and turns taps on the
 * row into click events for a ClickCallback. onTouchEvent stores the coordinates of each touch
 * release, and the click listener set in the three-argument constructor later reads them into an
 * AdRequestParams. bindAdName decides from the device, the ad's template, whether the advertised
 * app is installed and the ad settings whether a name is shown; in every other case it hides the
 * label and its frame.
 */
package com.vivo.mobilead.unified.base.view.adinfo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSettings;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.util.AdInfoUtils2;
import com.vivo.mobilead.util.AdIntentUtil;
import com.vivo.mobilead.util.AssetImageLoader;
import app.util2.DensityUtils;
import com.vivo.mobilead.util.ResourceUtil;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class AdInfoView extends LinearLayout implements S4View {

    private ImageView iconView;
    private ViewGroup container;
    private TextView nameView;
    /**
     * Set through setDownloadListener; while it is null, taps on the row do nothing.
     */
    private ClickCallback downloadListener;
    /**
     * Screen (raw) and view-local coordinates of the most recent touch release, kept until the
     * next release replaces them.
     */
    private float rawX;
    private float rawY;
    private float localX;
    private float localY;
    private String firstPreset = StringDecoder.decodeString(new byte[]{}, 70);
    private String secondPreset = StringDecrypter.decryptString(new byte[]{}, 27);
    private String thirdPreset = StringDecoder.decodeString(new byte[]{}, 174);

    public AdInfoView(Context context) {
        this(context, null);
    }

    /**
     * The child views are built here, after the chained three-argument constructor has set the
     * click listener, so both the one- and two-argument constructors get the same layout.
     */
    public AdInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        setOrientation(LinearLayout.HORIZONTAL);
        iconView = new ImageView(context);
        // The icon background is a bitmap read from the app's assets; the icon is fixed at 52 by
        // 60 dp.
        iconView.setBackground(new BitmapDrawable(context.getResources(), AssetImageLoader.loadBitmap(context, StringDecoder.decodeString(new byte[]{}, 122))));
        LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 52), DensityUtils.dip2px(context, 60));
        addView(iconView, layoutParams);

        container = new FrameLayout(context);
        container.setPadding(0, 0, DensityUtils.dp2px(context, 6), 0);
        container.setBackground(new BitmapDrawable(context.getResources(), AssetImageLoader.loadBitmap(context, StringDecrypter.decryptString(new byte[]{}, 72))));
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context, 60));
        addView(container, containerParams);
        nameView = new TextView(context);
        nameView.setTextColor(ResourceUtil.parseColor(StringDecrypter.decryptString(new byte[]{}, 114)));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        // Width is capped at 36 dp and the height fixed at two lines, so a longer name wraps once
        // and the rest does not show.
        nameView.setMaxWidth(DensityUtils.dp2px(context, 36));
        nameView.setLines(2);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.CENTER;
        container.addView(nameView, frameParams);
    }

    public AdInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The listener reads the coordinates that onTouchEvent stored for the release that
        // triggered this click.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadListener != null) {
                    // The float coordinates are truncated to int, e.g. a rawX of 120.7 is sent as
                    // 120.
                    AdRequestParams adRequestParams = AdRequestParams.create((int) rawX, (int) rawY, (int) localX, (int) localY, true, ModelConstants.AdEventCallback.CLICK).setView(v);
                    downloadListener.onClick(v, adRequestParams);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The coordinates are stored before calling super, because the superclass handles
        // ACTION_UP by dispatching the click, and the listener must see this release's values.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = event.getRawX();
            rawY = event.getRawY();
            localX = event.getX();
            localY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    public void setDownloadListener(ClickCallback downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * 设置ScaleType
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        this.iconView.setScaleType(scaleType);
    }

    /**
     * 显示广告名称
     */
    public void bindAdName(AdModel adModel, Context context) {
        // The name shows only on a vivo phone, for a non-null model whose template is not normal,
        // eight or feed, whose app is not installed and whose settings pass isVivoDeviceSupported
        // with a non-empty extra value; otherwise uname stays empty.
        boolean nameVisibility = false;
        String uname = "";
        if (SystemUtils.isVivoPhone()) {
            if (adModel != null) {
                if (adModel.isNormalTemplate() || adModel.isTemplateEight()) {
                    nameVisibility = false;
                } else {
                    AdDetailInfo videoResourceAsset = adModel.getVideoInfo();
                    String packageName = "";
                    if (videoResourceAsset != null) {
                        packageName = videoResourceAsset.getPackageName();
                    }
                    // When there is no video info, the package name passed here is the empty
                    // string.
                    boolean installedShow = AdIntentUtil.isPackageInstalled(context, packageName);
                    nameVisibility = installedShow;
                }
                // For example, a template that is none of normal, eight or feed, with its app not
                // installed and a supported device whose settings give the extra value "X", ends
                // with the label text set to "X".
                if (!nameVisibility && !adModel.isNormalTemplate() && !adModel.isTemplateEight() && !adModel.isFeedTemplate()) {
                    AdSettings strategy = adModel.getStrategy();
                    if (AdInfoUtils2.isVivoDeviceSupported(strategy)) {
                        if (null != strategy) {
                            uname = strategy.getExtraValue();
                        }
                    }
                }
            }
        }
        // Once the label and frame are set to GONE, nothing in this class makes them visible
        // again, so a later call that finds a name sets the text on a hidden view.
        if (!TextUtils.isEmpty(uname)) {
            nameView.setText(uname);
        } else {
            container.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
        }
    }
}
