/*
 * Provides an abstract dialog, untitled and on a transparent window, that hosts an ad banner
 * beside a body the subclass defines. The constructor stores its arguments and calls initViews,
 * which builds an optional left column of three option tabs, a corner close control, the subclass
 * content and a bottom close button. It then calls initData, and last loadAdView, which puts an
 * AdBannerView into targetView. An option tap records selectedOption, reports the click and opens
 * a PermissionDialog on that tab. setLayoutMode picks the visible close control;
 * setPositionListener enables reporting targetView's screen rectangle on show.
 */
package com.vivo.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.adapter.AdBannerView;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.PermissionDialog;
import com.vivo.mobilead.data.AdInfo;
import com.vivo.mobilead.wrapper.ShowListenerWrapper;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.base.view.clickable.TouchTrackingAdView;
import com.vivo.mobilead.util.AdCheckUtils;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AssetImageLoader;
import com.vivo.mobilead.util.ResourceUtil;
import app.util2.DensityUtils;
import com.vivo.mobilead.util.DeviceUtil;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import ad.view.finder.ViewFinder;

public abstract class AdDialog extends Dialog implements DialogInterface.OnShowListener {
    private LinearLayout optionsLayout;
    public int adStyle;
    public AdBannerView adView;
    public ClickHandler clickHandler;
    public LinearLayout contentLayout;
    public ClickCallback callback;
    /**
     * Index of the last option tab tapped: 0, 1 or 2 for the first, second and third tab. It is
     * passed to PermissionDialog.showTab.
     */
    public int selectedOption;
    public TextView tipText;
    /**
     * Container the banner is added to. The subclass must assign it in initContentViews or
     * initData, because loadAdView uses it at the end of the constructor.
     */
    public TouchTrackingAdView targetView;
    public RelativeLayout rootLayout;
    public PositionListener positionListener;
    public AdModel adModel;
    public AdAppInfo adItem;
    public AdInfo adInfo;
    public TextView nameText, descText, buttonText, priceText, sourceText, ratingText, tagText, infoText;
    public Button closeButton;
    private Button cornerButton;
    private FrameLayout closeContainer;
    public String sourceId;
    /**
     * Static bridge the option listeners use to reach the private showOptionsDialog.
     */
    public static void openOptions(AdDialog dialog) {
        dialog.showOptionsDialog();
    }

    public AdDialog(
        Context context,
        AdModel model,
        AdAppInfo item,
        ClickHandler handler,
        String posId,
        ClickCallback callback,
        AdInfo info, int style
    ) {
        // super() returns before this class's field initializers run, so closeListener, layoutMode
        // and the margins are set by the time initViews runs. Fields declared in subclasses are
        // still unset while the abstract hooks run.
        super(context, android.R.style.Theme_Dialog);
        this.adStyle = style;
        this.adInfo = info;
        adModel = model;
        sourceId = posId;
        adItem = item;
        clickHandler = handler;
        this.callback = callback;
        // Outside touches do not dismiss the dialog; closing goes through closeListener.
        setCanceledOnTouchOutside(false);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        // The window is made transparent with no title bar, so only the built views show.
        // requestWindowFeature has to come before any content is set.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setFeatureDrawableAlpha(0, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Order matters: initViews creates the containers subclasses fill, initData runs once
        // views exist, and loadAdView needs targetView. showListener and dismissListener are still
        // null here, since their setters can only run after construction, so the first banner is
        // built without them.
        initViews();
        initData();
        loadAdView(model, context);
    }

    /**
     * Builds a 16 dp wide vertical column of three tabs, adds it to rootLayout and returns it so
     * initViews can place the content to its right. The initial top margin is 20 dp, or 10 dp in
     * landscape.
     */
    private View createOptionsView() {
        int optionsMargin = DensityUtils.dpToPx(getContext(), 20);
        if (DensityUtils.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE) {
            optionsMargin = DensityUtils.dpToPx(getContext(), 10);
        }
        optionsLayout = new LinearLayout(getContext());
        optionsLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            DensityUtils.dpToPx(getContext(), 16),
            RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.topMargin = optionsMargin;
        optionsLayout.setLayoutParams(params);
        optionsLayout.setId(AdViewUtils.nextViewId());
        float corner = DensityUtils.dpToPx(getContext(), 3);
        // GradientDrawable radii go top-left, top-right, bottom-right, bottom-left, each as x then
        // y. Only the two left corners get the 3 dp rounding.
        float[] floatArray = new float[]{
            corner, corner,
            0, 0,
            0, 0,
            corner, corner
        };

        int padding = DensityUtils.dpToPx(getContext(), 3);
        TextView button1 = new TextView(getContext());
        button1.setText(StringDecrypter.decryptString(new byte[]{}, 115));
        button1.setId(AdViewUtils.nextViewId());
        button1.setTextColor(ResourceUtil.parseColor(
            StringDecoder.decode(new byte[]{}, 228))
        );
        button1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        button1.setPadding(padding, padding, padding, padding);
        button1.setBackground(createCornerDrawable(
            ResourceUtil.parseColor(StringDecrypter.decryptString(new byte[]{}, 226)),
            floatArray
        ));
        // The first tab has no top margin; each of the next two sits 4 dp below the one before.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        TextView button2 = new TextView(getContext());
        button2.setText(StringDecrypter.decryptString(new byte[]{}, 70));
        button2.setTextColor(ResourceUtil.parseColor(StringDecrypter.decryptString(new byte[]{}, 100)));
        button2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        button2.setPadding(padding, padding, padding, padding);
        button2.setBackground(createCornerDrawable(
            ResourceUtil.parseColor(StringDecrypter.decryptString(new byte[]{}, 77)),
            floatArray
        ));
        LinearLayout.LayoutParams button2Params = new LinearLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        button2Params.topMargin = DensityUtils.dpToPx(getContext(), 4);

        TextView button3 = new TextView(getContext());
        button3.setText(StringDecrypter.decryptString(new byte[]{}, 50));
        button3.setTextColor(ResourceUtil.parseColor(StringDecoder.decode(new byte[]{}, 171)));
        button3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        button3.setPadding(padding, padding, padding, padding);
        button3.setBackground(createCornerDrawable(
            ResourceUtil.parseColor(StringDecrypter.decryptString(new byte[]{}, 153)),
            floatArray
        ));
        LinearLayout.LayoutParams button3Params = new LinearLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        button3Params.topMargin = DensityUtils.dpToPx(getContext(), 4);
        optionsLayout.addView(button1, buttonParams);
        optionsLayout.addView(button2, button2Params);
        optionsLayout.addView(button3, button3Params);
        rootLayout.addView(optionsLayout);
        // Each tab sets its index before reporting and opening, because showOptionsDialog reads
        // selectedOption.
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdDialog.this.selectedOption = 1;
                AdReportUtils.reportOptionClick(AdDialog.this.adModel, AdDialog.this.sourceId);
                openOptions(AdDialog.this);
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdDialog.this.selectedOption = 0;
                AdReportUtils.reportOptionClick(AdDialog.this.adModel, AdDialog.this.sourceId);
                openOptions(AdDialog.this);
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdDialog.this.selectedOption = 2;
                AdReportUtils.reportOptionClick(AdDialog.this.adModel, AdDialog.this.sourceId);
                openOptions(AdDialog.this);
            }
        });
        return optionsLayout;
    }

    public abstract void initContentViews();

    public abstract void initData();

    /**
     * contentLayout is 266.67 dp wide with wrap-content height. With options enabled, RIGHT_OF the
     * column's id places it to the right of the tabs. Its children stack top to bottom: the corner
     * close container, the subclass content, then the bottom close button.
     */
    private void initViews() {
        rootLayout = new RelativeLayout(getContext());
        float width = 266.67f;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            DensityUtils.dpToPx(getContext(), width),
            RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        if (AdCheckUtils.isOptionsEnabled(adModel)) {
            View view = createOptionsView();
            params.addRule(RelativeLayout.ALIGN_LEFT);
            params.addRule(RelativeLayout.ALIGN_TOP);
            params.addRule(RelativeLayout.RIGHT_OF, view.getId());
        }
        rootLayout.addView(contentLayout, params);
        initCornerButton();
        initContentViews();
        initCloseButton();
    }

    /**
     * Forwards the PermissionDialog's show and dismiss to onDialogStateChanged as true and false,
     * then opens it on the tab in selectedOption.
     */
    private void showOptionsDialog() {
        PermissionDialog dialog = new PermissionDialog(getContext(), adModel, sourceId);
        dialog.setDialogListener(new PermissionDialog.PermissionDialogListener() {
            public void dismiss() {
                AdDialog.this.onDialogStateChanged(false);
            }

            public void onShow() {
                AdDialog.this.onDialogStateChanged(true);
            }
        });
        dialog.showTab(selectedOption);
    }

    /**
     * A 33 dp square button centered under the content with a 27 dp gap. It shares closeListener,
     * which dismisses the dialog, with the corner container.
     */
    public void initCloseButton() {
        closeButton = new Button(getContext());
        closeButton.setBackgroundDrawable(
            AssetImageLoader.loadDrawable(getContext(), StringDecoder.decode(new byte[]{}, 74))
        );
        int width = DensityUtils.dpToPx(getContext(), 33);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
        lp.topMargin = DensityUtils.dpToPx(getContext(), 27);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        closeButton.setLayoutParams(lp);
        contentLayout.addView(closeButton);
        ViewFinder.bindActionButton(closeButton, this);
        closeButton.setOnClickListener(closeListener);
    }

    public void initCornerButton() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            DensityUtils.dpToPx(getContext(), 15.33f),
            DensityUtils.dpToPx(getContext(), 15.33f)
        );
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        cornerButton = new Button(getContext());
        // The 15.33 dp icon is not clickable, so taps go to its 25 dp container, which holds the
        // close listener and gives a larger target.
        cornerButton.setClickable(false);
        cornerButton.setBackgroundDrawable(
            AssetImageLoader.loadDrawable(getContext(), StringDecoder.decode(new byte[]{}, 192))
        );
        cornerButton.setLayoutParams(lp);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
            DensityUtils.dpToPx(getContext(), 25),
            DensityUtils.dpToPx(getContext(), 25)
        );
        containerParams.gravity = Gravity.RIGHT;
        closeContainer = new FrameLayout(getContext());
        closeContainer.setLayoutParams(containerParams);
        closeContainer.addView(cornerButton);
        contentLayout.addView(closeContainer);
        closeContainer.setOnClickListener(closeListener);
    }

    /**
     * Selector read by updateCloseButton. Values 0 and 1 are handled; any other value leaves the
     * close controls unchanged.
     */
    private int layoutMode = 0;

    /**
     * For modes 0 and 1, shows one close control and moves the options column to match. Mode 0
     * uses the bottom button with a 20 dp options margin in portrait, and the corner control with
     * 45 dp in landscape. Mode 1 always uses the bottom button, 27 dp below in portrait and 13 dp
     * in landscape, with a 20 dp margin.
     */
    public void updateCloseButton() {
        int width = DensityUtils.dpToPx(getContext(), 33);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
        int orientation = DensityUtils.getOrientation(getContext());
        if (layoutMode == 0) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.topMargin = DensityUtils.dpToPx(getContext(), 27);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                closeButton.setLayoutParams(lp);
                closeButton.setVisibility(View.VISIBLE);
                closeContainer.setVisibility(View.GONE);
                setOptionsMargin(smallMargin);
            } else {
                closeContainer.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                setOptionsMargin(largeMargin);
            }
        } else if (layoutMode == 1) {
            closeButton.setVisibility(View.VISIBLE);
            closeContainer.setVisibility(View.GONE);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.topMargin = DensityUtils.dpToPx(getContext(), 27);
            } else {
                lp.topMargin = DensityUtils.dpToPx(getContext(), 13);
            }
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            closeButton.setLayoutParams(lp);
            setOptionsMargin(smallMargin);
        }
    }

    /**
     * These reach the banner only when loadAdView builds or updates it. Setting them afterwards
     * has no effect on the banner until loadAdView runs again.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;
    public View.OnClickListener closeListener = new View.OnClickListener() {
        public void onClick(View v) {
            AdDialog.this.dismiss();
        }
    };

    /**
     * Empty hooks for subclasses. onDialogStateChanged receives true when the permission dialog
     * shows and false when it is dismissed.
     */
    public void setExpanded(boolean expand) {}

    public void onDialogStateChanged(boolean show) {}

    @Override
        public void onShow(DialogInterface dialog) {
            // Both arrays must hold at least two values, or nothing is reported. right and bottom
            // are the location plus the values from getViewVisibleRightBottom: location (100, 200)
            // with (300, 150) gives (100, 200, 400, 350).
            if (positionListener != null && targetView != null) {
                int[] position = DeviceUtil.getViewScreenLocation(targetView);
                int[] bottomRight = DeviceUtil.getViewVisibleRightBottom(targetView);
                if (position != null && position.length > 1 && bottomRight != null && bottomRight.length > 1) {
                    positionListener.onPosition(
                        dialog, position[0], position[1],
                        bottomRight[0] + position[0], bottomRight[1] + position[1]
                    );
                }
            }
        }

    /**
     * The first call builds the banner, gives it a fresh id and adds it to targetView aligned
     * right. Later calls pass a new builder carrying the current listeners to update the existing
     * banner.
     */
    public void loadAdView(AdModel adModel, Context context) {
        AdBannerView.Builder builder = new AdBannerView.Builder(context, adModel, sourceId);
        builder.setOnShowListener(showListener);
        builder.setOnDismissListener(dismissListener);
        if (adView == null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            adView = builder.build();
            adView.setId(AdViewUtils.nextViewId());
            targetView.addView(adView, lp);
        } else {
            adView.update(builder);
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setShowListener(DialogInterface.OnShowListener listener) {
        showListener = listener;
    }

    /**
     * Applies the mode at once. closeButton and closeContainer exist from construction, so this
     * works on any built dialog.
     */
    public void setLayoutMode(int mode) {
        layoutMode = mode;
        updateCloseButton();
    }

    /**
     * Registers a ShowListenerWrapper built from this dialog as the dialog's show listener. This
     * class hooks up the position report in onShow only through this call.
     */
    public void setPositionListener(PositionListener listener) {
        positionListener = listener;
        setOnShowListener(new ShowListenerWrapper<>(this));
    }

    public interface PositionListener {
        void onPosition(DialogInterface dialog, int left, int top, int right, int bottom);
    }

    /**
     * Solid-color shape with per-corner radii, in GradientDrawable's eight-value order.
     */
    public Drawable createCornerDrawable(int color, float[] radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radius);
        return drawable;
    }

    /**
     * Options top margins in dp used by updateCloseButton: 20 with the bottom button, 45 when the
     * corner control shows in landscape.
     */
    private float smallMargin = 20;
    private float largeMargin = 45;

    /**
     * Does nothing when options are disabled for the model or the column was never built.
     * Otherwise it replaces only the top margin, converted from dp to pixels.
     */
    public void setOptionsMargin(float dp) {
        if (!AdCheckUtils.isOptionsEnabled(adModel)) {
            return;
        }
        if (optionsLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) optionsLayout.getLayoutParams();
            params.topMargin = DensityUtils.dpToPx(getContext(), dp);
            optionsLayout.setLayoutParams(params);
        }
    }
}
