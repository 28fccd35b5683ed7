/*
 * Builds one vertical ad tile: a square icon, a one-line title and an action button, stacked and
 * centered. Taps on the tile body, the icon or the button all go to the single ClickCallback set
 * through setOnADWidgetItemClickListener, each tagged with this tile's position. The tile body
 * builds its own AdRequestParams from the coordinates onTouchEvent saved at the last ACTION_UP.
 * The icon and the button hand over params their own views produced. bindData fills the three
 * children from an AdModel, loading the icon either asynchronously through ImageLoader or
 * synchronously from FileCache, with a bundled asset image as fallback.
 */
package com.vivo.mobilead.unified.base.view.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.ui.drawable.DrawableFactory;
import com.vivo.mobilead.cache2.FileCache;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.base.view.clickable.NativeSizedClickAdView;
import com.vivo.mobilead.unified.base.view.clickable.NativeConditionalClickView;
import com.vivo.mobilead.util.AdInfoUtils2;
import com.vivo.mobilead.util.AssetImageLoader;
import com.vivo.mobilead.util.DeviceUtil;
import app.util2.DensityUtils;
import com.vivo.mobilead.util.image.load.ImageLoader;
import com.vivo.mobilead.util.image.load.callback.LoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class AdItemView extends LinearLayout implements S8View {
    /**
     * Coordinates of the last ACTION_UP, both view-relative and screen-relative; they stay 0 until
     * the first release and are read only by the tile's own click handler.
     */
    private float touchX;
    private float touchY;
    private float touchRawX;
    private float touchRawY;
    /**
     * Index of this tile, stamped on every forwarded AdRequestParams; it is assigned after
     * initView, which works because the handlers read it only at click time.
     */
    private int position;
    private boolean landscape;
    /**
     * Single receiver for all three click sources; every click is dropped while it is null.
     */
    private ClickCallback clickListener;
    private NativeSizedClickAdView icon;
    private TextView title;
    private NativeConditionalClickView actionButton;

    private String textOne = StringDecoder.decode(new byte[]{}, 50);
    private String textTwo = StringDecoder.decode(new byte[]{}, 149);
    private String textThree = StringDecoder.decode(new byte[]{}, 62);

    /**
     * Chains to the two-argument constructor first, so the children and listeners exist before
     * position is assigned.
     */
    public AdItemView(Context context, int p) {
        this(context, null);
        this.position = p;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Saved before calling super because the framework fires the click for this release inside
        // super.onTouchEvent, so onClick reads the coordinates of the same tap.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = event.getX();
            touchY = event.getY();
            touchRawX = event.getRawX();
            touchRawY = event.getRawY();
        }

        return super.onTouchEvent(event);
    }


    public void setOnADWidgetItemClickListener(ClickCallback l) {
        this.clickListener = l;
    }


    private void initView(Context context) {
        // Orientation is sampled once here, so icon size and button margin do not follow later
        // rotations of an existing tile.
        landscape = DeviceUtil.isLandscape(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The default object is the fallback: if create or the NativeManager lookups
                    // throw, the callback still fires with these params, which carry no
                    // coordinates or position.
                    AdRequestParams adRequestParams = new AdRequestParams();
                    try {
                        adRequestParams = AdRequestParams.create(
                                (int) touchRawX,
                                (int) touchRawY,
                                (int) touchX,
                                (int) touchY,
                                false,
                                ModelConstants.AdEventCallback.CLICK)
                                .setPosition(position)
                                .setJump(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance().getArea(v));
                    } catch (Throwable th) {
                    }

                    clickListener.onClick(v, adRequestParams);
                }

            }
        });
        icon = new NativeSizedClickAdView(context, DensityUtils.dp2px(context, 13f));
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        int iconWidth;
        // Square icon, for example 58.3dp on each side in landscape and 48.6dp in portrait,
        // converted to pixels for the current density.
        if (landscape) {
            iconWidth = DensityUtils.dp2px(context, 58.3f);
        } else {
            iconWidth = DensityUtils.dp2px(context, 48.6f);
        }
        LayoutParams iconParams = new LayoutParams(iconWidth, iconWidth);

        icon.setOnADWidgetClickListener(new ClickCallback() {
            @Override
            public void onClick(View v, AdRequestParams adRequestParams) {
                // The params come from NativeSizedClickAdView; only the position is added before
                // forwarding.
                if (clickListener != null) {
                    adRequestParams.setPosition(position);
                    clickListener.onClick(v, adRequestParams);
                }

            }
        });

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        // Together with one max line and END ellipsize, a long title is cut to a single line
        // ending in an ellipsis.
        title.setMaxEms(5);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 238)));
        LayoutParams titleParams = new LayoutParams(-2, -2);
        titleParams.topMargin = DensityUtils.dp2px(context, 6f);

        actionButton = new NativeConditionalClickView(context);
        Drawable background = DrawableFactory.createSolidBackground(context, 12f, StringDecoder.decode(new byte[]{}, 24));
        actionButton.setBackground(background);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        actionButton.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 193)));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setIncludeFontPadding(false);
        LayoutParams buttonParams = new LayoutParams(DensityUtils.dp2px(context, 67f), DensityUtils.dp2px(context, 24f));
        buttonParams.topMargin = DensityUtils.dp2px(context, 6f);
        // Final spacing above the button: 8dp in landscape, 6dp in portrait.
        if (landscape) {
            buttonParams.topMargin = DensityUtils.dp2px(context, 8f);
        } else {
            buttonParams.topMargin = DensityUtils.dp2px(context, 6f);
        }


        actionButton.setOnADWidgetClickListener(new ClickCallback() {
            @Override
            public void onClick(View v, AdRequestParams adRequestParams) {
                // Unlike the icon handler, this one also skips forwarding when the button supplies
                // null params.
                if (clickListener != null && adRequestParams != null) {
                    adRequestParams.setPosition(position);
                    clickListener.onClick(v, adRequestParams);
                }
            }
        });

        // The addView order sets the vertical order: icon on top, then title, then button.
        addView(icon, iconParams);
        addView(title, titleParams);
        addView(actionButton, buttonParams);
    }

    public AdItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Orientation and gravity are set before initView so the three children stack vertically
        // and center horizontally.
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initView(context);
    }


    /**
     * 数据绑定
     */
    public void bindData(AdModel adModel) {
        // A null model leaves the current icon and texts as they were.
        if (adModel == null) {
            return;
        }

        String packageName = AdInfoUtils2.getPackageName(adModel);
        String titleStr = AdInfoUtils2.getTargetUrl(adModel);
        String button = AdInfoUtils2.getDownloadHint(getContext(), adModel);
        // A null or empty packageName never takes the ImageLoader branch; otherwise the suffix
        // test chooses between the asynchronous loader and the synchronous cache lookup.
        final boolean useImageLoader = TextUtils.isEmpty(packageName)
                ? false
                : packageName.endsWith(StringDecoder.decode(new byte[]{}, 161));
        if (useImageLoader) {
            ImageLoader.getInstance().load(packageName, new LoadCallback() {

                @Override
                public void onData(String url, final byte[] data, final File file) {
                    // post queues the update on the view's UI thread, so the icon is touched there
                    // whichever thread delivers the data.
                    AdItemView.this.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // Both the raw bytes and the file are handed over; the icon view
                            // decides how to render them.
                            icon.setGifData(data, file);
                        }
                    });
                }

                @Override
                public void onError(VivoAdError vivoAdError) {
                    // On a load failure the icon falls back to a bundled asset image, also applied
                    // through post.
                    AdItemView.this.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            Bitmap drawableBitmap = AssetImageLoader.loadBitmap(getContext(), StringDecrypter.decode(new byte[]{}, 111));
                            icon.setImageBitmap(drawableBitmap);
                        }
                    });
                }
            });
        } else {
            // Synchronous path: a cache hit is shown directly, and a miss shows a bundled asset
            // image instead.
            Bitmap bitmap = FileCache.getInstance().getBitmap(packageName);
            if (bitmap == null) {
                Bitmap drawableBitmap = AssetImageLoader.loadBitmap(getContext(), StringDecoder.decode(new byte[]{}, 199));
                icon.setImageBitmap(drawableBitmap);
            } else {
                icon.setImageBitmap(bitmap);
            }
        }

        // The texts are set right away, whether or not the asynchronous icon load has finished.
        title.setText(titleStr);
        actionButton.setText(button);

    }

}
