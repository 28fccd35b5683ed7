/*
 * Stand-in for the union SDK's dialog body: a white panel with a title, a text and a row of two
 * buttons (a grey one on the left, a blue one on the right), or the right button alone; a pressed
 * button darkens.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.DensityUtils;

public class DialogLayout extends LinearLayout {

    public enum Style {
        SINGLE_BUTTON
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public DialogLayout(Context context) {
        this(context, null);
    }

    public DialogLayout(Context context, Style style) {
        super(context);
        setOrientation(VERTICAL);
        int pad = DensityUtils.dpToPx(getContext(), 20);
        setPadding(pad, pad, pad, DensityUtils.dpToPx(getContext(), 12));
        GradientDrawable panel = new GradientDrawable();
        panel.setColor(Color.WHITE);
        panel.setCornerRadius(DensityUtils.dpToPx(getContext(), 12));
        setBackground(panel);

        titleView = new TextView(context);
        titleView.setTextColor(0xFF222222);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextColor(0xFF555555);
        contentView.setTextSize(15);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = DensityUtils.dpToPx(getContext(), 12);
        contentParams.bottomMargin = DensityUtils.dpToPx(getContext(), 16);
        addView(contentView, contentParams);

        LinearLayout buttons = new LinearLayout(context);
        leftButton = button(context, 0xFF333333, 0xFFEEEEEE, 0xFFCCCCCC);
        rightButton = button(context, Color.WHITE, 0xFF2F80ED, 0xFF1B5BB0);
        LayoutParams leftParams = new LayoutParams(0, DensityUtils.dpToPx(getContext(), 44), 1);
        leftParams.rightMargin = DensityUtils.dpToPx(getContext(), 8);
        buttons.addView(leftButton, leftParams);
        buttons.addView(rightButton, new LayoutParams(0, DensityUtils.dpToPx(getContext(), 44), 1));
        if (style == Style.SINGLE_BUTTON) {
            leftButton.setVisibility(View.GONE);
        }
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView button(Context context, int textColor, int color, int pressedColor) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(textColor);
        button.setTextSize(16);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        states.addState(new int[0], new ColorDrawable(color));
        button.setBackground(states);
        return button;
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(DensityUtils.dpToPx(getContext(), 300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
