package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.image.load.ImageLoader;
import com.vivo.mobilead.util.image.load.callback.LoadCallback;

/**
 * Stand-in for the ad SDK's ad tag: the ad source's logo (a bitmap, or else loaded from its URL) beside the
 * ad's label, on the background and in the text style it is given.
 */
public class AdTagView extends LinearLayout {
    private final ImageView logo;
    private final TextView label;

    public AdTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        logo = new ImageView(context);
        label = new TextView(context);
        addView(logo);
        addView(label);
    }

    public void setTagBackground(Drawable background) {
        setBackground(background);
    }

    public void setTagTextStyle(int sizeSp, int color) {
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        label.setTextColor(color);
    }

    public void setContent(Bitmap logoBitmap, String logoUrl, String text) {
        label.setText(text);
        if (logoBitmap != null) {
            logo.setImageBitmap(logoBitmap);
        } else if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoader.getInstance().load(logoUrl, new LoadCallback() {
                @Override
                public void onBitmap(String url, Bitmap bitmap) {
                    logo.setImageBitmap(bitmap);
                }
            });
        }
    }

    public void setContentWithTags(Bitmap logoBitmap, String logoUrl, String text, boolean withTags) {
        setContent(logoBitmap, logoUrl, text);
    }
}
