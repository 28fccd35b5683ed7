/*
 * Builds a vertically stacked, centered app card: a 60dp clickable icon, a single-line title, a
 * two-line description, a hidden text row and a horizontal row holding a rating, download count
 * and size. initView creates and adds every child once, from the constructor, so all setters can
 * be called right after construction. Callers fill the card through the setters, and these only
 * change text, image or visibility on views that already exist. setButtonText swaps the
 * description for the hidden text row. hideScore and setLlScoreState toggle the score row without
 * removing its space.
 */
package com.vivo.ad.appcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.view.AdFrameBaseView;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.base.view.clickable.NativeClickView;
import app.util2.DensityUtils;
import com.vivo.mobilead.util.AssetImageLoader;
import com.vivo.mobilead.util.ResourceUtil;

import java.io.File;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * Each field holds a child view built in initView, so no field is null once a constructor returns.
 */
public class AppInfoView extends LinearLayout {
    private NativeClickView icon;
    private TextView title;
    private LinearLayout.LayoutParams titleParams;
    private TextView desc;
    private LinearLayout.LayoutParams descParams;
    private LinearLayout scoreLayout;
    private LinearLayout.LayoutParams scoreParams;
    private ScoreView ratingBar;
    private TextView downloadCount;
    private TextView appSize;
    private LinearLayout.LayoutParams buttonParams;
    private TextView buttonText;

    public AppInfoView(Context context) {
        this(context, null);
    }

    public AppInfoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * All constructors end here, so the child views exist no matter how the view is created.
     */
    public AppInfoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    /**
     * Children are added in order: icon, title, description, the hidden text row, then the score
     * row. That order fixes the vertical stacking, so moving an addView call moves that view on
     * screen.
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // The 16dp value goes to the NativeClickView constructor. The icon itself is sized 60dp by
        // 60dp below.
        this.icon = new NativeClickView(context, DensityUtils.dp2px(context, 16.0f));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 60.0f), DensityUtils.dp2px(context, 60.0f));
        this.icon.setLayoutParams(layoutParams);
        this.title = new TextView(context);
        this.titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.titleParams.topMargin = DensityUtils.dp2px(context, 17.0f);
        this.title.setLayoutParams(this.titleParams);
        // The 181dp width cap, together with single-line mode and END ellipsizing, cuts long
        // titles with an ellipsis instead of wrapping them.
        this.title.setMaxWidth(DensityUtils.dp2px(context, 181.0f));
        this.title.setEllipsize(TextUtils.TruncateAt.END);
        this.title.setSingleLine();
        this.title.setIncludeFontPadding(false);
        // The typeface family name comes from a decoded string, with normal style.
        this.title.setTypeface(Typeface.create(StringDecoder.decode(new byte[]{}, 146), Typeface.NORMAL));
        this.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f);
        this.title.setTextColor(ResourceUtil.parseColor(StringDecrypter.decrypt(new byte[]{}, 81)));
        this.desc = new TextView(context);
        this.descParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.descParams.topMargin = DensityUtils.dp2px(context, 10.0f);
        this.desc.setLayoutParams(this.descParams);
        // The dp value is turned into pixels first, so the size is set in PX units. For 15dp this
        // matches setting 15 in DIP units.
        this.desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, 15.0f));
        this.desc.setMaxLines(2);
        this.desc.setMaxWidth(DensityUtils.dp2px(context, 260.0f));
        this.desc.setAlpha(0.7f);
        this.desc.setGravity(Gravity.CENTER);
        this.desc.setIncludeFontPadding(false);
        this.desc.setTextColor(ResourceUtil.parseColor(StringDecrypter.decrypt(new byte[]{}, 106)));
        this.scoreLayout = new LinearLayout(context);
        this.scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        this.scoreParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.scoreParams.topMargin = DensityUtils.dp2px(context, 10.0f);
        this.scoreLayout.setLayoutParams(this.scoreParams);
        this.ratingBar = new ScoreView(context);
        View firstDivider = new View(context);
        View secondDivider = new View(context);
        // Both dividers share this one LayoutParams instance, so changing it resizes both: 1dp
        // wide, 8dp tall, 8dp margin on each side.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1.0f), DensityUtils.dp2px(context, 8.0f));
        dividerParams.leftMargin = DensityUtils.dp2px(context, 8.0f);
        dividerParams.rightMargin = DensityUtils.dp2px(context, 8.0f);
        firstDivider.setLayoutParams(dividerParams);
        firstDivider.setBackgroundColor(ResourceUtil.parseColor(StringDecrypter.decrypt(new byte[]{}, 156)));
        secondDivider.setLayoutParams(dividerParams);
        secondDivider.setBackgroundColor(ResourceUtil.parseColor(StringDecoder.decode(new byte[]{}, 190)));
        this.downloadCount = new TextView(context);
        this.downloadCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, 15.0f));
        this.downloadCount.setTextColor(ResourceUtil.parseColor(StringDecrypter.decrypt(new byte[]{}, 143)));
        Drawable drawable = AssetImageLoader.loadDrawable(context, StringDecrypter.decrypt(new byte[]{}, 127));
        // If the asset fails to load, the download count shows as text alone, with no trailing
        // icon and no extra padding.
        if (drawable != null) {
            // setCompoundDrawables does not size the drawable, so bounds must be set here. Both
            // sides go through dp2px.
            drawable.setBounds(0, 0, DensityUtils.dp2px(context, (float) drawable.getMinimumWidth()), DensityUtils.dp2px(context, (float) drawable.getIntrinsicHeight()));
            this.downloadCount.setCompoundDrawables(null, null, drawable, null);
            this.downloadCount.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4.0f));
        }
        this.appSize = new TextView(context);
        this.appSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, 15.0f));
        this.appSize.setTextColor(ResourceUtil.parseColor(StringDecrypter.decrypt(new byte[]{}, 207)));
        this.scoreLayout.addView(this.ratingBar);
        this.scoreLayout.addView(firstDivider);
        this.scoreLayout.addView(this.downloadCount);
        this.scoreLayout.addView(secondDivider);
        this.scoreLayout.addView(this.appSize);
        // buttonParams gets a 200dp by 41dp size and a 20dp top margin.
        this.buttonParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 200.0f), DensityUtils.dp2px(context, 41.0f));
        this.buttonParams.topMargin = DensityUtils.dp2px(context, 20.0f);
        addView(this.icon);
        addView(this.title);
        addView(this.desc);
        // Called between the description and the score row so the text row sits between them in
        // the stack.
        initButton();
        addView(this.scoreLayout);
    }

    public void loadIcon(byte[] bytes, File file) {
        this.icon.setGifData(bytes, file);
    }

    /**
     * Creates the text row that setButtonText reveals. It starts GONE, so it takes no space until
     * text is set.
     */
    private void initButton() {
        this.buttonText = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 10.0f);
        this.buttonText.setLayoutParams(layoutParams);
        this.buttonText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        this.buttonText.setLines(1);
        this.buttonText.setEllipsize(TextUtils.TruncateAt.END);
        this.buttonText.setTypeface(Typeface.DEFAULT_BOLD);
        this.buttonText.setPadding(DensityUtils.dp2px(getContext(), 10.0f), 0, DensityUtils.dp2px(getContext(), 10.0f), 0);
        // GONE rather than INVISIBLE, so the layout has no gap where this row sits until it is
        // shown.
        this.buttonText.setVisibility(View.GONE);
        addView(this.buttonText, layoutParams);
    }

    // Shows the given text in place of the description.
    public void setButtonText(SpannableStringBuilder spannableStringBuilder) {
        this.buttonText.setText(spannableStringBuilder);
        // The description is set to GONE in the same call, so it stays hidden until its visibility
        // is set back elsewhere.
        this.buttonText.setVisibility(View.VISIBLE);
        this.desc.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setScore(float score) {
        this.ratingBar.setRating(score);
    }

    /**
     * INVISIBLE keeps the row's height, so the rows above it do not shift.
     */
    public void hideScore() {
        this.scoreLayout.setVisibility(View.INVISIBLE);
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount.setText(downloadCount);
    }

    /**
     * Integer division truncates, and a decoded suffix is appended. For example, 5,242,880 gives
     * 5120, and 1500 gives 1. Any exception is swallowed, which leaves the previous text in place.
     */
    public void setAppSize(long size) {
        try {
            this.appSize.setText((size / 1024) + StringDecrypter.decrypt(new byte[]{}, 156));
        } catch (Exception unused) {
        }
    }

    public void setDesc(String desc) {
        this.desc.setText(desc);
    }

    public TextView getTvTitle() {
        return this.title;
    }

    public TextView getDescView() {
        return this.desc;
    }

    public void setIcon(Bitmap bitmap) {
        this.icon.setImageBitmap(bitmap);
    }

    /**
     * If the listener is null, nothing changes and any earlier click listener on the icon stays in
     * place. The icon is assigned to an AdFrameBaseView variable, so NativeClickView is a subtype
     * of it.
     */
    public void setIconClick(final ClickCallback listener) {
        AdFrameBaseView widget;
        if (listener != null && (widget = this.icon) != null) {
            widget.setOnADWidgetClickListener(new ClickCallback() {
                @Override
                public void onClick(View view, AdRequestParams clickInfo) {
                    // Passes the clicked view and click info straight through to the caller's
                    // callback.
                    listener.onClick(view, clickInfo);
                }
            });
        }
    }

    /**
     * Hiding uses INVISIBLE, as hideScore does, so the score row keeps its space whether it is
     * shown or not.
     */
    public void setLlScoreState(boolean show) {
        if (show) {
            this.scoreLayout.setVisibility(View.VISIBLE);
        } else {
            this.scoreLayout.setVisibility(View.INVISIBLE);
        }
    }
}
