/*
 * Builds a card-style ad view: a rounded container stacking an app icon, a one-line row of name,
 * info and size text, a colored bold title, a call-to-action button and a permission view. Touch
 * coordinates recorded when a finger lifts are reused by the icon and container click handlers to
 * build request params for the listener set through setBtnClick, while the button reports its own
 * params through its callback. setAdData fills every child from the model and attaches the
 * permission view once. A pre-draw listener registered on attach reports an exposure on the first
 * frame and then removes itself, and setLayoutOrientation switches the container between full
 * width and a fixed width.
 */
package com.vivo.mobilead.unified.base.view.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdAsset;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.ui.drawable.DrawableFactory;
import com.vivo.ad.view.AdClickListener;
import com.vivo.ad.view.PermissionDialog.PermissionDialogListener;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.NativeManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.base.view.AdPermissionView;
import com.vivo.mobilead.unified.base.view.clickable.AdClickableOverlayView;
import com.vivo.mobilead.unified.base.view.clickable.ClickLinearLayout;
import com.vivo.mobilead.unified.base.view.clickable.NativeClickView;
import com.vivo.mobilead.util.AdCheckUtils;
import com.vivo.mobilead.util.AdEventTracker;
import com.vivo.mobilead.util.AdInfoUtils2;
import com.vivo.mobilead.util.AdIntentUtil;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AdViewUtils;
import app.util2.DensityUtils;
import com.vivo.mobilead.util.ResourceUtil;
import com.vivo.mobilead.util.image.load.callback.LoadCallback;
import com.vivo.mobilead.util.image.load.ImageLoader;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class AdCardView extends LinearLayout {

    /**
     * Null until setAdData runs; the icon and container click handlers gate on
     * AdTypeUtils.checkBit1(adData), and the button callback checks it for null.
     */
    private AdModel adData = null;
    private NativeClickView iconView;
    private TextView titleView;
    private TextView nameView;
    private TextView infoView;
    private TextView sizeView;
    private LinearLayout infoLayout;
    private AdClickableOverlayView adButton;
    private ClickLinearLayout container = null;
    private AdPermissionView permissionView;
    /**
     * Title text: starts from a built-in string, may be replaced in setAdData by the first
     * strategy asset's text, and is rewritten by refreshDescription, which appends the separator
     * when it is missing.
     */
    private String description = StringDecrypter.decryptString(new byte[]{}, 182);
    /**
     * Marks where the title switches color; refreshDescription colors the two characters starting
     * at its first occurrence with a middle color.
     */
    private String separator = StringDecoder.decode(new byte[]{}, 52);
    private AdClickListener clickListener;
    private PermissionDialogListener permissionListener;
    // 手指抬起时的坐标
    public int rawX, rawY, localX, localY;
    /**
     * Read in onLayout: 0 gives a full-width container with an 18sp title, 1 gives a 233dp
     * container with a 16sp title, and any other value leaves both as they were.
     */
    private int orientation = 0;

    public AdCardView(@NonNull Context context) {
        this(context, null);
    }

    public AdCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every child is created here, so the views already exist when setAdData or the listener
     * setters are called.
     */
    public AdCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Must run after initViews has created container, because the icon is added into it: a 50dp
     * square, centered, with a 15dp top margin and a 12dp value passed to NativeClickView.
     */
    private void initIconView(){
        //图标
        iconView = new NativeClickView(getContext(), DensityUtils.dp2px(getContext(), 12));
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        int pSize = DensityUtils.dp2px(getContext(), 50);
        LayoutParams imageLP =
                new LayoutParams(pSize, pSize);
        imageLP.gravity = Gravity.CENTER;
        imageLP.topMargin = DensityUtils.dp2px(getContext(), 15);
        if(container != null) {
            container.addView(iconView, imageLP);
        }

        //图标的点击事件
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click is reported only when a listener is set and the model passes checkBit1;
                // the source code passed is 4, the same as for the container.
                if(clickListener != null && AdTypeUtils.checkBit1(adData)) {
                    AdRequestParams adRequestParams = new AdRequestParams();
                    // If building the params throws, the empty AdRequestParams created above is
                    // kept, so the click is still reported, just without coordinates, jump or
                    // area.
                    try {
                        adRequestParams = AdRequestParams.create(rawX, rawY, localX, localY,
                                false, ModelConstants.AdEventCallback.CLICK)
                                .setJump(NativeManager.getInstance().handlerJump(view))
                                .setArea(NativeManager.getInstance().getArea(view));
                    }catch (Exception e) {

                    }
                    clickListener.onViewClick(adData, adRequestParams, 4);
                }
            }
        });
    }

    /**
     * Call order sets the vertical order inside the container: icon, info row, title, then button.
     * The permission view is only created here and gets attached in setAdData, so it ends up last.
     */
    private void initViews(){
        setId(AdViewUtils.nextViewId());

        container = new ClickLinearLayout(getContext());
        int height = DensityUtils.dp2px(getContext(), 199.33333f);
        LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER;
        int padding = DensityUtils.dp2px(getContext(), 15);
        // Padding on this outer layout leaves a 15dp margin around the rounded container.
        setPadding(padding, padding, padding, padding);
        container.setLayoutParams(linearLayoutParams);
        container.setOrientation(VERTICAL);

        //背景
        container.setBackground(DrawableFactory.createCardBackground(getContext(), 16f, StringDecoder.decode(new byte[]{}, 136)));

        addView(container);
        initIconView();
        initInfoViews(getContext());
        initTitleView();
        initAdButton();

        //container点击事件
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener != null && AdTypeUtils.checkBit1(adData)) {
                    AdRequestParams adRequestParams = new AdRequestParams();
                    try {
                        adRequestParams = AdRequestParams.create(rawX, rawY, localX, localY,
                                false, ModelConstants.AdEventCallback.CLICK)
                                .setJump(NativeManager.getInstance().handlerJump(view))
                                .setArea(NativeManager.getInstance().getArea(view));
                    }catch (Exception e) {

                    }
                    clickListener.onViewClick(adData, adRequestParams, 4);
                }
            }
        });
        permissionView = new AdPermissionView(getContext());

    }

    /**
     * refreshDescription runs before adData is set, so at this point it only applies the separator
     * and color spans to the default description.
     */
    private void initTitleView(){
        titleView = new TextView(getContext());
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.gravity = Gravity.CENTER;
        titleLp.topMargin = DensityUtils.dp2px(getContext(), 10);
        titleView.setLayoutParams(titleLp);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(DensityUtils.dp2px(getContext(), 10), 0, DensityUtils.dp2px(getContext(), 10), 0);
        refreshDescription();
        container.addView(titleView, titleLp);

    }

    /**
     * Name and info each stay on one line, capped at 5 and 9 ems with a trailing ellipsis, while
     * the size text has no width limit, so the centered row stays short.
     */
    private void initInfoViews(Context context){
        nameView = new TextView(context);
        infoView = new TextView(context);
        sizeView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        nameView.setMaxLines(1);
        nameView.setMaxEms(5);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        infoView.setMaxLines(1);
        infoView.setMaxEms(9);
        infoView.setEllipsize(TextUtils.TruncateAt.END);

        nameView.setTextColor(Color.parseColor(StringDecrypter.decryptString(new byte[]{}, 70)));
        infoView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 2)));
        sizeView.setTextColor(Color.parseColor(StringDecrypter.decryptString(new byte[]{}, 7)));

        LayoutParams nameViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameViewLp.rightMargin = DensityUtils.dp2px(context, 5);
        LayoutParams infoViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoViewLp.rightMargin = DensityUtils.dp2px(context, 5);

        infoLayout = new LinearLayout(context);
        infoLayout.addView(nameView, nameViewLp);
        infoLayout.addView(infoView, nameViewLp);
        infoLayout.addView(sizeView);
        infoLayout.setOrientation(HORIZONTAL);
        infoLayout.setGravity(Gravity.CENTER);

        LayoutParams infoLayoutLP =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoLayoutLP.gravity = Gravity.CENTER;
        infoLayoutLP.topMargin = DensityUtils.dp2px(getContext(), 10);
        if(container != null) {
            container.addView(infoLayout, infoLayoutLP);
        }
    }

    /**
     * The height is converted from sp rather than dp, so the button grows with the user's font
     * scale; margins are 10dp above and below and 15dp at the sides.
     */
    private void initAdButton(){
        //按钮
        adButton = new AdClickableOverlayView(getContext());
        int height = DensityUtils.sp2px(getContext(), 41.33f);
        LayoutParams buttonLP =
                new LayoutParams(LayoutParams.MATCH_PARENT, height);
        int adBtnTopPadding = DensityUtils.dp2px(getContext(), 10);
        int adBtnWidthPadding = DensityUtils.dp2px(getContext(), 15);
        buttonLP.topMargin = adBtnTopPadding;
        buttonLP.leftMargin = adBtnWidthPadding;
        buttonLP.rightMargin = adBtnWidthPadding;
        buttonLP.bottomMargin = adBtnTopPadding;
        container.addView(adButton, buttonLP);
        adButton.setOnADWidgetClickListener(new ClickCallback() {
            @Override
            public void onClick(View view, AdRequestParams adRequestParams) {
                // Unlike the view clicks, the button forwards only when the params it supplies are
                // non-null, and it uses source code 3.
                if(clickListener != null && adData != null && adRequestParams != null) {
                    clickListener.onButtonClick(adData, adRequestParams, 3);
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach registers the listener again, so exposure can be reported once per
        // attachment.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    /**
     * Reports the exposure with nameView's text as it stands at the first draw, together with the
     * button and container views.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removed before reporting so the exposure is not sent again on later frames;
            // returning true lets the frame draw.
            getViewTreeObserver().removeOnPreDrawListener(this);
            AdEventTracker.reportExposure(getContext(), adData, nameView, nameView.getText() + "", adButton, container);
            return true;
        }
    };

    /**
     * Only ACTION_UP is recorded: raw values are screen coordinates and the local ones are
     * relative to this view. Returning the superclass result leaves event delivery to the
     * children, so their click handlers still fire and read these fields.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(MotionEvent.ACTION_UP == ev.getAction()) {
            rawX = (int) ev.getRawX();
            rawY = (int) ev.getRawY();
            localX = (int) ev.getX();
            localY = (int) ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The container's layout params are adjusted after super.onLayout has already placed the
        // children.
        if (container != null && container.getLayoutParams() instanceof LayoutParams) {
            LayoutParams containerLp = (LayoutParams) container.getLayoutParams();
            if (orientation == 0) {
                containerLp.width = LayoutParams.MATCH_PARENT;
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else if (orientation == 1) {
                // Example: at a density of 2 this gives a 466px container.
                containerLp.width = DensityUtils.dp2px(getContext(), 233);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void setAdData(AdModel adData){
        this.adData = adData;
        if(iconView != null) {
            ImageLoader.getInstance().load(AdInfoUtils2.getPackageName(this.adData), new LoadCallback() {
                @Override
                public void onBitmap(String url, final Bitmap bitmap) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (bitmap != null) {
                                iconView.setImageBitmap(bitmap);
                            }
                        };
                    });
                }

                @Override
                public void onData(String url, final byte[] data, final File file) {
                    super.onData(url, data, file);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // Either bytes or a file is enough to switch the icon to animated
                            // content with rounded corners and an overlay color.
                            if (data != null || file != null) {
                                iconView.setGifRoundWithOverlayColor(ResourceUtil.parseColor(StringDecoder.decode(new byte[]{}, 210)));
                                iconView.setGifData(data, file);
                            }
                        };
                    });
                }
            });
        }
            // Fills the info row from the app info: name from the title, info from a fixed prefix
            // plus getTrackUrl, size from getTimestamp divided by 1024 plus a suffix (e.g. 2048000
            // gives 2000). Any exception leaves the earlier text in place.
            if (AdCheckUtils.hasAppInfo(adData)) {
                try {
                    AdAppInfo videoInfo = adData.getVideoInfo();
                    if (videoInfo != null) {
                        nameView.setText(videoInfo.getTitle());
                        infoView.setText(StringDecrypter.decryptString(new byte[]{}, 110) + videoInfo.getTrackUrl());
                        sizeView.setText((videoInfo.getTimestamp()/1024L) + StringDecrypter.decryptString(new byte[]{}, 57));
                    }
                } catch (Exception e) {

                }
            }

            // Text and state come from the model; the background is a fixed two-color gradient
            // when getVideoUrl is empty, otherwise a solid background built from the returned
            // string.
            adButton.setText(adData);
            adButton.updateState();
            adButton.setTextColor(Color.parseColor(StringDecrypter.decryptString(new byte[]{}, 169)));
            if(TextUtils.isEmpty(AdInfoUtils2.getVideoUrl(adData))) {
                adButton.setBackground(DrawableFactory.createGradientBackground(getContext(), 30f, StringDecrypter.decryptString(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 142)));
            } else {
                adButton.setBackground(DrawableFactory.createSolidBackground(getContext(), 30f, AdInfoUtils2.getVideoUrl(adData)));
            }
            adButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            adButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            // When the first strategy asset has non-empty text, it replaces the title, and
            // refreshDescription recolors it.
            if(adData != null && adData.getStrategy() !=null && adData.getStrategy().getItems() !=null){
                List<AdAsset> list = adData.getStrategy().getItems();
                if(list !=null && list.size()>0 &&list.get(0) !=null
                        && list.get(0).getText()!=null
                        && !list.get(0).getText().isEmpty()){
                    AdAsset asset =  list.get(0);
                    description = asset.getText();
                    refreshDescription();
                }
            }

            // The permission view gets true only when DensityUtils.getOrientation returns 1.
            if(DensityUtils.getOrientation(getContext()) == 1) {
                permissionView.bindData(adData, true, "");
            } else {
                permissionView.bindData(adData, false, "");
            }


        LayoutParams permissionViewLP =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        permissionViewLP.gravity = Gravity.CENTER;
        permissionViewLP.bottomMargin = DensityUtils.dp2px(getContext(), 13);
        // Repeated setAdData calls reuse the attached permission view; adding a view that already
        // has a parent would throw.
        if (permissionView.getParent() == null) {
            container.addView(permissionView, permissionViewLP);
        }
    }

    /**
     * If the app package is installed, the title becomes a fixed string and the first strategy
     * asset is changed in place to type 10 with new text, which later reads of the model will see.
     * The title is then split into three colored spans: before the separator, the two characters
     * from it, and the rest. Example: with the separator at index 3 of a 10-character title, the
     * spans cover [0,3), [3,5) and [5,10).
     */
    private void refreshDescription(){
        if(adData != null && adData.getVideoInfo() != null && adData.getStrategy() != null) {
            if(AdIntentUtil.isPackageInstalled(getContext(), adData.getVideoInfo().getPackageName2())) {
                description = StringDecoder.decode(new byte[]{}, 123);
                List<AdAsset> list = adData.getStrategy().getItems();
                if(list !=null && list.size()>0 &&list.get(0)!=null
                        && list.get(0).getText()!=null
                        && !list.get(0).getText().isEmpty()){
                    AdAsset asset =  list.get(0);
                    asset.setType(10);
                    asset.setText(StringDecrypter.decryptString(new byte[]{}, 110));
                }

            }
        }
        // Ensures the separator occurs in the text, so the indexOf search below can find it.
        if(!description.contains(separator)) {
            description = description + separator;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(description);
        int adIndex = description.indexOf(separator);
        if(adIndex != -1) {
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecrypter.decryptString(new byte[]{}, 85))), 0, adIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 21))), adIndex, adIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecrypter.decryptString(new byte[]{}, 46))), adIndex + 2, description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(ssb);
        }
    }

    /**
     * One listener serves all three click paths; while it is null, the icon and container ignore
     * clicks and the button does not forward.
     */
    public void setBtnClick(AdClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * A layout is requested only when the value actually changes; onLayout then applies the width
     * and title size.
     */
    public void setLayoutOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    /**
     * Stored and also passed straight to the permission view, which the constructor has already
     * created.
     */
    public void setPermissionDialogListener(PermissionDialogListener listener) {
        permissionListener = listener;
        if(permissionView != null) {
            permissionView.setPermissionDialogListener(listener);
        }
    }
}
