/*
 * Builds a dialog with a transparent window around a DialogLayout, then caches that layout's
 * title, content and two button views so callers can fill them with text. The constructor runs in
 * a fixed order: initContentView creates and installs the layout, bindViews reads the views from
 * it, and clearDecorBackground makes a looked-up view's background transparent. A subclass may
 * override initContentView to pick another layout style, but it must still assign contentLayout,
 * because bindViews reads it right after.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.crypto.StringDecoder;

public class BaseDialog extends Dialog {
    public DialogLayout contentLayout;
    public Context context;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    /**
     * Click guard for subclasses. resetClicked clears it.
     */
    public boolean clicked = false;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
        // Runs before any subclass constructor body, so an override can rely only on context,
        // which is already assigned above.
        initContentView();
        bindViews();
        clearDecorBackground();
    }

    private void bindViews() {
        DialogLayout layout = this.contentLayout;
        if (layout != null) {
            this.titleView = layout.getTitleTextView();
            this.contentView = this.contentLayout.getContentView();
            this.leftButton = this.contentLayout.getLeftButton();
            this.rightButton = this.contentLayout.getRightButton();
        }
    }

    /**
     * Makes a view found by resource name transparent. Any failure, such as the lookup returning
     * no view, is swallowed.
     */
    private void clearDecorBackground() {
        try {
            findViewById(getContext().getResources()
                    .getIdentifier(StringDecoder.decode(new byte[]{}, 93), null, null)).setBackgroundColor(0);
        } catch (Exception ignored) {
        }
    }

    public View getContentView() {
        return this.contentView;
    }

    public Context getHostContext() {
        return this.context;
    }

    public void initContentView() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DialogLayout layout = new DialogLayout(this.context);
        setContentView(layout, layout.getDefaultLayoutParams());
        this.contentLayout = layout;
    }

    public void resetClicked() {
        this.clicked = false;
    }

    public void setContentText(String text) {
        TextView textView = this.contentView;
        if (textView != null) {
            textView.setText(Html.fromHtml(text));
        }
    }

    public TextView setLeftButton(String text) {
        // Unlike the text setters, this has no null check, so the layout must have supplied a left
        // button.
        this.leftButton.setText(text);
        return this.leftButton;
    }

    public void setTitleText(String text) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(Html.fromHtml(text));
        }
    }

    public TextView setRightButton(String text) {
        this.rightButton.setText(text);
        return this.rightButton;
    }
}
