/*
 * Builds a small floating native image ad whose position, size and opacity come from request
 * parameters. initViews creates the container, media view and bottom bar in code, registers their
 * ids on a PopupView builder, and reads an alpha parameter that sets the view alpha and whether
 * the animated border appears. getContentView then reads four integer parameters, adds the media,
 * bar, optional border and close button to the container in that stacking order, and places the
 * view by margins. Media is added as a bitmap or a view and fills mediaView.
 */
package ad.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.widget.RatioFrameLayout;
import com.yx.kzhcr.vivo.R;

import ad.banner.view.BannerAdView;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.DensityUtils;
import app.util2.Logger;
import popup.view.PopupView;
import popup.view.TextPopup;

import pl.droidsonroids.gif.GifImageView;

public class NativeImageAdView extends BannerAdView {

    public RatioFrameLayout mediaView;
    public FrameLayout container;
    public LinearLayout bottomBar;
    public boolean showBorder;

    public NativeImageAdView(@NonNull Context context, @NonNull TextPopup viewHandler) {
        super(context, viewHandler);
    }

    @Override
    public boolean getContentView() {
        // A missing or non-numeric value makes Integer.parseInt throw NumberFormatException, which
        // is not caught here. w and h become the left and top margins, and ww and hh the width and
        // height.
        int w = Integer.parseInt(request.getParam(StringDecrypter.decryptString(new byte[]{}, 197)));
        int h = Integer.parseInt(request.getParam(StringDecoder.decode(new byte[]{}, 157)));
        int ww = Integer.parseInt(request.getParam(StringDecoder.decode(new byte[]{}, 50)));
        int hh = Integer.parseInt(request.getParam(StringDecoder.decode(new byte[]{}, 54)));
        int margin = DensityUtils.dpToPx(getContext(), 2);
        int closeSize = DensityUtils.dpToPx(getContext(), 15);
        // The media is ww wide and ww*6/5 tall, using integer math; for example, 300 px gives 360
        // px.
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(ww, ww * 6 / 5);
        mediaParams.gravity = Gravity.CENTER;
        mediaParams.setMargins(margin, margin, margin, margin);
        container.addView(mediaView, mediaParams);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        container.addView(bottomBar, barParams);
        addFooter(bottomBar);
        // showBorder is decided in initViews, so initViews must run before this.
        if (showBorder) {
            GifImageView borderOverlay = new GifImageView(getContext());
            borderOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
            // Added after the media and bar so it draws over them. The close button comes after it
            // so it stays on top and can be clicked.
            borderOverlay.setBackgroundResource(R.drawable.native_msg_gif_border);
            container.addView(borderOverlay, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ImageView closeBtn = new ImageView(getContext());
        closeBtn.setImageResource(R.drawable.native_close);
        // A 15 dp square in the top-right corner, inset by 2 dp.
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeParams.setMargins(margin, margin, margin, margin);
        container.addView(closeBtn, closeParams);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Places the view w px from the left and h px from the top of the parent, sized ww by hh.
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ww, hh);
        rootParams.topMargin = h;
        rootParams.leftMargin = w;
        setLayoutParams(rootParams);
        setBackgroundColor(Color.WHITE);
        return true;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Fills mediaView. Unlike the card version, there is no background, no copy, and the
        // bitmap is not kept.
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaView.addView(iv, params);
    }

    @Override
    public void initViews() {
        container = new FrameLayout(getContext());
        mediaView = new RatioFrameLayout(getContext());
        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        // Uses the same ids as the card layout, so the builder's media and bar ids resolve to
        // these views.
        container.setId(R.id.rwz);
        mediaView.setId(R.id.v30);
        bottomBar.setId(R.id.o7m);
        addView(container);
        views.add(container);
        PopupView.PopupViewBuilder builder = new PopupView.PopupViewBuilder(container);
        builder.setMediaViewId(R.id.v30);
        builder.setBarLayoutId(R.id.o7m);
        viewBuilder = builder;
        // Stays true when the alpha parameter is null or empty, or when parsing it throws, since
        // the throw happens before showBorder is reassigned.
        showBorder = true;
        try {
            String alpha = request.getParam(StringDecoder.decode(new byte[]{}, 200));
            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 187), StringDecrypter.decryptString(new byte[]{}, 125) + alpha);
            if (alpha != null && !alpha.isEmpty()) {
                // Value is a percentage; 0 means fully opaque
                float alphaValue = Float.parseFloat(alpha) / 100.0f;
                alphaValue = alphaValue == 0 ? 1.0f : alphaValue;
                // The animated border is only shown when the view is mostly opaque
                showBorder = alphaValue >= 0.5f;
                this.setAlpha(alphaValue);
            }
        } catch (Exception e) {
            // Any exception is only printed, and the defaults set above remain.
            e.printStackTrace();
        }
    }

    @Override
    public String getTitle() {
        return StringDecrypter.decryptString(new byte[]{}, 235);
    }

    @Override
    public void attachContentView(View view) {
        // The view fills mediaView. The footer is not added here because getContentView already
        // adds it to bottomBar.
        mediaView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

}
