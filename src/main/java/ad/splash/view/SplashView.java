/*
 * Shows a full-screen splash ad with an app info bar and a four-second countdown. initViews
 * inflates one of two layouts chosen by SplashConfig's getIconRes value, registers child ids with
 * a PopupView builder, fills the title, description and button texts, and attaches the root
 * layout. bindData starts the countdown, whose ticks update countdownText and whose end calls
 * dismiss, which cancels the timer before the parent's dismiss runs. The media area adContainer is
 * filled either by setBitmap, from a decoded image, or by attachContentView, from a URL-loaded
 * splash image plus a given content view. Both paths end by placing footerLayout at the
 * bottom-right and passing it to addFooter, and both use fields that only initViews sets, so
 * initViews must run first.
 */
package ad.splash.view;

import ad.sdk.app.util.view.ViewUtils;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.button.ActionButton;
import com.widget.RatioFrameLayout;
import com.yx.kzhcr.vivo.R;

import app.config2.SplashConfig;
import image.cache.disk.ImageLoader;
import app.util2.Logger;
import ad.adapter.base.AdCallback;
import ad.adapter.base.AdInfo2;
import ad.banner.view.BannerAdView;
import popup.view.PopupView;
import popup.view.TextPopup;
import adsdk.shared.lib.security.strings.StringCipher;
import app.crypto.StringDecrypter;

/**
 * 开屏广告视图
 * 负责加载或显示开屏图片、应用信息栏与倒计时。
 */
public class SplashView extends BannerAdView {

    /**
     * Looked up in initViews. The countdown writes the remaining seconds here, and bindButtons
     * makes a tap on it dismiss the splash.
     */
    public TextView countdownText;
    /**
     * Media area that setBitmap and attachContentView fill. Its mode comes from the layout style,
     * and its ratio comes from the bitmap shape or is fixed at 4:3.
     */
    public RatioFrameLayout adContainer;
    /**
     * Created in initViews with id o7m, so the PopupView builder can find it as the bar layout.
     * setBitmap and attachContentView add it at the bottom-right of adContainer.
     */
    public LinearLayout footerLayout;
    /**
     * Built in initViews, started by bindData and cancelled by dismiss. It is still null if
     * bindData runs before initViews, and then no countdown starts.
     */
    public CountDownTimer countDownTimer;
    /**
     * Root of whichever layout initViews inflates. showAppInfo and every findViewById here depend
     * on it being set first.
     */
    public ViewGroup rootView;

    public SplashView(Context context, TextPopup params) {
        super(context, params);
    }

    /**
     * Decoded by StringCipher on each call and never cached.
     */
    @Override
    public String getTitle() {
        return StringCipher.decrypt(
                new byte[]{},
                176
        );
    }

    /**
     * Builds the view in a fixed order: inflate, look up children, register ids with the builder,
     * create the timer, style the white bar, then fill texts and attach rootView.
     */
    @Override
    public void initViews() {
        // 根据样式选择布局
        int style = SplashConfig.getInstance().getIconRes();
        // A style of 0 picks layout rui and media mode 0. Any other value picks layout exw and
        // mode 1, so both layouts must contain every id looked up below.
        if (style == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.rui, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.exw, null);
        }

        // 获取布局中的各个控件
        countdownText = rootView.findViewById(R.id.bk1);
        adContainer = rootView.findViewById(R.id.v30);
        TextView contentView = rootView.findViewById(R.id.bpz);
        TextView titleText = rootView.findViewById(R.id.title_text);
        ActionButton customBtn = rootView.findViewById(R.id.edp);
        // Gives the button's inner text view id qv2, so setActionViewId(R.id.qv2) below refers to
        // it. Without this step, the builder's action id would match nothing in rootView.
        customBtn.getTextView().setId(R.id.qv2);
        // 创建底部浮层容器
        footerLayout = new LinearLayout(getContext());
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerLayout.setId(R.id.o7m);

        // 绑定各视图的 id
        PopupView.PopupViewBuilder popupConfig = new PopupView.PopupViewBuilder(rootView);
        popupConfig.setActionViewId(R.id.qv2);
        popupConfig.setTitleViewId(R.id.title_text);
        popupConfig.setDescViewId(R.id.bpz);
        popupConfig.setMediaViewId(R.id.v30);
        popupConfig.setBarLayoutId(R.id.o7m);
        // Stored in the inherited viewBuilder field. The ids passed above must match ids actually
        // present in rootView and footerLayout.
        viewBuilder = popupConfig;

        // 根据样式设置图片缩放模式
        if (style == 0) {
            adContainer.setMode(0);
        } else {
            adContainer.setMode(1);
        }

        // Counts 4000 ms, ticking every 100 ms. Each tick takes whole seconds by integer division
        // and shows one more: 2350 ms gives sec 2 and displays 3 between two decoded strings. A
        // tick at exactly 4000 ms gives sec 4, which the sec < 4 check skips.
        countDownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                long sec = millisUntilFinished / 1000;
                if (countdownText != null && sec < 4) {
                    countdownText.setVisibility(View.VISIBLE);
                    countdownText.setText(
                            StringDecrypter.decryptString(
                                    new byte[]{},
                                    41
                            ) + (sec + 1) + StringDecrypter.decryptString(
                                    new byte[]{},
                                    188
                            )
                    );
                }
            }

            // When the count reaches zero, the splash closes itself through this class's dismiss.
            @Override
            public void onFinish() {
                dismiss();
            }
        };
        // 背景设为白色并清除内外边距
        View whiteBar = rootView.findViewById(R.id.rwz);
        // 0xFFFFFFFF is opaque white. Padding and margins are then zeroed so the bar sits flush
        // with its parent.
        whiteBar.setBackgroundColor(0xFFFFFFFF);
        // 清除填充
        whiteBar.setPadding(0, 0, 0, 0);
        // 将边距设置为0
        FrameLayout.LayoutParams bparams = (FrameLayout.LayoutParams) whiteBar.getLayoutParams();
        // The cast requires the bar's parent in both layouts to be a FrameLayout; otherwise
        // getLayoutParams returns another type and the cast throws.
        bparams.setMargins(0, 0, 0, 0);
        whiteBar.setLayoutParams(bparams);

        // Registered before the content check, so the white bar is in views even when content is
        // null.
        views.add(whiteBar);

        // 无配置则直接返回
        if (content == null) {
            // With content null, the method stops here. The colours, texts, view registrations,
            // app info bar, button binding and the addView of rootView below are all skipped.
            return;
        }

        // 设置按钮颜色
        if (customBtn != null) {
            customBtn.setFillColor(ViewUtils.parseColor(getContext(),
                    StringDecrypter.decryptString(
                            new byte[]{},
                            59
                    )
            ));

            customBtn.setLabelColor(ViewUtils.parseColor(getContext(),
                    StringDecrypter.decryptString(
                            new byte[]{},
                            49
                    )
            ));
        }
        // Each empty field falls back: the message to an empty string, and the label and footer to
        // decoded default texts.
        String mainText = TextUtils.isEmpty(content.getMessage()) ? "" : content.getMessage();
        String title = TextUtils.isEmpty(content.getLabel()) ? StringDecrypter.decryptString(
                new byte[]{},
                15
        ) : content.getLabel();
        String btnTextValue = TextUtils.isEmpty(content.getFooter()) ? StringCipher.decrypt(
                new byte[]{},
                25
        ) : content.getFooter();
        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        // The description shows the message, or the title when the message is empty. For example,
        // message "" and label "Sale" puts "Sale" in both titleText and contentView.
        if (!TextUtils.isEmpty(mainText) || !TextUtils.isEmpty(title)) {
            // This local content hides the field of the same name only inside this block.
            String content = TextUtils.isEmpty(mainText) ? title : mainText;
            contentView.setVisibility(VISIBLE);
            contentView.setText(content);
        }

        // 登记可点击的视图
        views.add(adContainer);
        views.add(customBtn);
        customBtn.getTextView().setText(btnTextValue);

        // 显示应用信息栏
        showAppInfo();
        // bindButtons relies on countdownText from the lookup above.
        bindButtons(customBtn);

        Logger.logDebugTagged(StringCipher.decrypt(
                new byte[]{},
                206
        ), StringDecrypter.decryptString(
                new byte[]{},
                205
        ));

        // 将根布局铺满添加到当前视图
        android.widget.FrameLayout.LayoutParams rootParams = new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT
        );
        // rootView is added last and fills this view, so every child is configured before it is
        // shown.
        addView(rootView, rootParams);
    }

    /**
     * 向容器添加开屏图片及遮罩层；没有 Bitmap 时按图片地址加载。
     */
    public final void addSplashImage(RatioFrameLayout container, Bitmap currentBitmap) {
        // With a bitmap, the image and the jfr overlay are added at once. With null, an empty
        // image view and the overlay are added first and the bitmap from resolveMessage's URL
        // fills in later. The overlay is added after the image because a FrameLayout draws later
        // children above earlier ones.
        if (currentBitmap != null) {
            // 直接使用已加载好的Bitmap
            container.addView(
                    createImageView(
                            getContext(),
                            currentBitmap
                    ),
                    new FrameLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT
                    )
            );
            ImageView splashOverlay = new ImageView(getContext());
            splashOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
            splashOverlay.setImageResource(
                    R.drawable.jfr
            );
            container.addView(
                    splashOverlay, new FrameLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT
                    )
            );
        } else {
            // 按地址加载图片
            String imageUrl = resolveMessage();
            // An empty URL adds nothing to the container; only the closing log line runs.
            if (!TextUtils.isEmpty(imageUrl)) {
                // 先添加空图片与遮罩
                ImageView iv = createImageView(
                        getContext(),
                        null
                );
                container.addView(
                        iv,
                        new FrameLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT
                        )
                );
                ImageView splashOverlay = new ImageView(getContext());
                splashOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
                splashOverlay.setImageResource(
                        R.drawable.jfr
                );
                container.addView(
                        splashOverlay, new FrameLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT
                        )
                );

                loadImage(
                        imageUrl,
                        new ImageLoader.LoadListener() {
                            @Override
                            public void onBitmapLoaded(String url, Bitmap bitmap) {
                                // 广告对象为空时不再处理
                                if (request == null) {
                                    // request is checked when the load completes, not when it
                                    // starts, so the bitmap is dropped if request is null by then.
                                    Logger.logDebug(
                                            StringDecrypter.decryptString(
                                                    new byte[]{},
                                                    119
                                            ),
                                            StringDecrypter.decryptString(
                                                    new byte[]{},
                                                    174
                                            )
                                    );
                                    return;
                                }

                                // A null bitmap leaves the placeholder image empty; only a log
                                // line is written.
                                if (bitmap == null) {
                                    Logger.logDebugTagged(
                                            StringDecrypter.decryptString(
                                                    new byte[]{},
                                                    123
                                            ),
                                            StringDecrypter.decryptString(
                                                    new byte[]{},
                                                    97
                                            )
                                    );
                                    return;
                                }
                                Logger.logDebugTagged(
                                        StringDecrypter.decryptString(
                                                new byte[]{},
                                                254
                                        ),
                                        StringCipher.decrypt(
                                                new byte[]{},
                                                184
                                        )
                                );
                                // iv is the placeholder added above, so the loaded image appears
                                // beneath the overlay that is already in place.
                                iv.setImageBitmap(
                                        bitmap
                                );
                            }

                            @Override
                            public void onLoadFailed(String url, String error) {
                                // A failed load is only logged with the error appended. The
                                // placeholder stays empty and the splash is not dismissed.
                                Logger.logDebugTagged(
                                        StringCipher.decrypt(
                                                new byte[]{},
                                                134
                                        ),
                                        StringCipher.decrypt(
                                                new byte[]{},
                                                152
                                        ) + error
                                );
                            }
                        }
                );
            }
        }
        // This log runs on every path, including when no image was added.
        Logger.logDebugTagged(StringCipher.decrypt(
                new byte[]{},
                188
        ), StringDecrypter.decryptString(
                new byte[]{},
                255
        ));
    }

    /**
     * Makes this view fill its parent, centred, and always returns true.
     */
    @Override
    public boolean getContentView() {
        // 让视图在父布局中居中填充
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        flp.gravity = Gravity.CENTER;
        setLayoutParams(flp);
        return true;
    }

    /**
     * 显示应用信息栏（名称、版本、图标）。
     */
    public final void showAppInfo() {
        // 更新应用信息
        TextView appName = rootView.findViewById(R.id.app_name);
        // Reads this app's own package entry with flags 0 and fills in the label-resource name,
        // version name and icon. NameNotFoundException is only printed, so views set before the
        // failure keep their new values and the rest keep the layout's defaults.
        TextView appVersion = rootView.findViewById(R.id.app_version);
        ImageView appIcon = rootView.findViewById(R.id.app_icon);
        PackageManager pm;
        try {
            pm = getContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getContext().getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            String displayName = getContext().getResources().getString(labelRes);
            appName.setText(displayName);
            String versionName = packageInfo.versionName;
            appVersion.setText(versionName);
            Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
            appIcon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The parent's binding runs first, so the countdown begins only after the data is bound.
     */
    @Override
    public void bindData(AdCallback adInfo,
                                String content) {
        super.bindData(adInfo, content);
        // 启动倒计时
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * The empty listener makes this view consume taps on its background so they do not reach views
     * beneath it. The countdown text then acts as a close control.
     */
    public final void bindButtons(ActionButton customBtn) {
        // 拦截背景上的点击
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        countdownText.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );
        // The button's text view is registered in views in addition to the button itself.
        views.add(customBtn.getTextView());
    }

    /**
     * 设置开屏图片Bitmap。
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        // A null bitmap ends the attempt. With a slot index other than -1 the error goes to
        // request.onError; otherwise a FAILED event is reported through AdInfo2 with the request's
        // report data. showing is then set false, and nothing is added to adContainer.
        if (bitmap == null) {
            Logger.logDebugTagged(
                    StringDecrypter.decryptString(
                            new byte[]{},
                            130
                    ),
                    StringCipher.decrypt(
                            new byte[]{},
                            162
                    )
            );
            if (request.getSlotIndex() != -1) {
                request.onError(
                        StringCipher.decrypt(new byte[]{}, 11),
                        ""
                );
            } else {
                AdInfo2.reportEvent(
                        request.getParam(
                                StringCipher.decrypt(new byte[]{}, 218)
                        ),
                        AdInfo2.AdEventType.FAILED,
                        request.getReportData()
                );
            }
            showing = false;
            return;
        }
        // The image is centred and scaled to fit inside the container, with id ult.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.ult);
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layoutparams.gravity = Gravity.CENTER;
        // 图片宽或高小于150时，按图片原始尺寸显示
        if (imageWidth < 150 || imageHeight < 150) {
            layoutparams.width = imageWidth;
            layoutparams.height = imageHeight;
        }
        // Only landscape bitmaps change the container ratio: 1200×600 sets 2.0, while square or
        // portrait ones keep the current ratio.
        if (imageWidth > imageHeight) {
            adContainer.setRatio(1.0f * imageWidth / imageHeight);
        }
        adContainer.addView(
                imageView,
                layoutparams
        );
        FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        footerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Added last so the footer draws above the image at the bottom-right corner before
        // addFooter fills it.
        adContainer.addView(footerLayout, footerParams);

        addFooter(footerLayout);
    }

    @Override
    public void dismiss() {
        // Cancelling first stops further ticks and keeps onFinish from calling dismiss again after
        // a tap on the countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }

    /**
     * 将广告内容视图添加到Splash容器。
     */
    @Override
    public void attachContentView(View contentView) {
        // 广告内容横向铺满并居中显示
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        // 4:3
        float ratio = 1.3333334f;
        // The ratio is fixed whatever the content, then the container is filled in draw order:
        // splash image and overlay, the given content view (full width, wrapped height, centred),
        // and finally the footer on top.
        adContainer.setRatio(ratio);
        Logger.logDebugTagged(
                StringDecrypter.decryptString(
                        new byte[]{},
                        47
                ),
                StringDecrypter.decryptString(
                        new byte[]{},
                        148
                ) + ratio
        );
        // Passing null makes addSplashImage load the image from the URL returned by
        // resolveMessage.
        addSplashImage(
                adContainer,
                null
        );
        adContainer.addView(
                contentView,
                layoutParams
        );
        FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        footerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adContainer.addView(footerLayout, footerParams);

        // Same footer step as in setBitmap: addFooter receives footerLayout after it is attached.
        addFooter(footerLayout);
    }
}
