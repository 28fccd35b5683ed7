/*
 * Builds and lays out a native ad card on top of the banner view base class. initViews picks one
 * of seven layouts from the request's style, reads the screen size, inflates the layout, fills the
 * title, body, action and app info texts, records view ids in a PopupView builder and hides the
 * close button. getContentView then sizes and places the card from request properties, scales text
 * and buttons per style, and writes the final geometry back to the request. It reads the screen
 * size and views that initViews sets, so it relies on initViews having run first. bindData shows
 * the close button, and setBitmap or attachContentView fill the media area over a background.
 */
package ad.splash.view;

import ad.sdk.app.util.view.ViewUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.widget.RatioFrameLayout;
import com.bumptech.glide.Glide;
import com.yx.kzhcr.vivo.R;

import app.util2.DensityUtils;
import image.cache.disk.ImageLoader;
import app.util2.Logger;
import ad.adapter.base.AdCallback;
import ad.adapter.base.AdInfo2;
import popup.view.AdMeta;
import popup.view.TextPopup;
import popup.view.PopupView;
import ad.banner.view.BannerAdView;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class NativeAdView extends BannerAdView {
    public ImageView iconView;

    /**
     * Either a mutable RGB_565 copy of the media bitmap or a bitmap loaded from a URL, drawn
     * behind the media. dismiss recycles it and sets it to null.
     */
    public Bitmap backgroundBitmap;
    /**
     * Card size in pixels. adHeight equals adWidth except in style 3, where it is three quarters
     * of the width, and style 1, where it is the screen height.
     */
    public int adWidth;
    public int adHeight;
    public int screenWidth;
    public TextView actionText;
    public ImageView closeView;
    /**
     * Set by chooseLayout and inflated by initViews.
     */
    public int layoutResId;
    /**
     * Always 0 to 6 once chooseLayout has run. getContentView branches on it.
     */
    public int layoutStyle;
    public int screenHeight;
    /**
     * Left and top margins of the card inside its FrameLayout parent, in pixels.
     */
    public int leftOffset;
    public int topOffset;
    public RatioFrameLayout mediaContainer;
    public TextView bodyText;
    public TextView titleText;
    public LinearLayout contentContainer;
    public ViewGroup contentRoot;
    public TextView appNameText;
    public TextView companyText;
    public TextView versionText;
    public TextView privacyText;
    public TextView permissionText;
    public TextView introduceText;

    public NativeAdView(@NonNull Context context, @NonNull TextPopup content) {
        super(context, content);
    }

    // Picks the layout resource for the requested style; unknown styles fall back to style 0
    public final void chooseLayout() {
        layoutStyle = request.getLayoutStyle();

        switch (layoutStyle) {
            case 0:
                layoutResId = R.layout.native_ad_style_0;
                break;
            case 1:
                layoutResId = R.layout.native_ad_style_1;
                break;
            case 2:
                layoutResId = R.layout.native_ad_style_2;
                break;
            case 3:
                layoutResId = R.layout.native_ad_style_3;
                break;
            case 4:
                layoutResId = R.layout.native_ad_style_4;
                break;
            case 5:
                layoutResId = R.layout.native_ad_style_5;
                break;
            case 6:
                layoutResId = R.layout.native_ad_style_6;
                break;
            default:
                // Resetting the style as well as the layout makes getContentView size the card as
                // style 0, so the sizing matches the layout that is inflated.
                layoutStyle = 0;
                layoutResId = R.layout.native_ad_style_0;
        }
    }

    @Override
    public boolean getContentView() {
        try {
            Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 124), StringDecrypter.decryptString(new byte[]{}, 143) + request.getAdId());

            // A missing or non-numeric property throws NumberFormatException. The outer catch
            // handles it by reporting an error and returning false.
            adWidth = Integer.parseInt(request.getProperty(StringDecrypter.decryptString(new byte[]{}, 82)));
            leftOffset = Integer.parseInt(request.getProperty(StringDecoder.decodeString(new byte[]{}, 242)));
            topOffset = Integer.parseInt(request.getProperty(StringDecrypter.decryptString(new byte[]{}, 225)));
            // The card is square, so its width is checked against the space below topOffset. For
            // example, with a 1080x1920 screen, adWidth 900 and topOffset 1200, 2100 exceeds 1920,
            // so adWidth shrinks to 720 and leftOffset becomes (1080 - 720) / 2 = 180, centering
            // the card.
            if ((adWidth + topOffset) > screenHeight) {
                adWidth = screenHeight - topOffset;
                leftOffset = (screenWidth - adWidth) / 2;
            } else if (topOffset > screenHeight) {
                // Reports the error and marks the view as not showing. It then returns before any
                // layout params are applied.
                request.showError(StringDecrypter.decryptString(new byte[]{}, 106), StringDecrypter.decryptString(new byte[]{}, 250), "", "");
                showing = false;
                return false;
            }
            adHeight = adWidth;

            // The margins place the card at the offsets within a FrameLayout parent. Some branches
            // below override the size.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
            params.topMargin = topOffset;
            params.leftMargin = leftOffset;
            // Styles 4 to 6 size the action button relative to the card. They start from the width
            // and height set in the layout XML, so style 5 keeps the XML width.
            if (layoutStyle > 3 && layoutStyle < 7) {
                ViewGroup.LayoutParams lp = actionText.getLayoutParams();
                int width = lp.width;
                int height = lp.height;
                if (layoutStyle == 4) {
                    // For example, with adWidth 700 the button is 300 wide and 133 high.
                    width = adWidth * 3 / 7;
                    height = width * 4 / 9;
                } else if (layoutStyle == 5) {
                    height = adHeight / 6;
                } else if (layoutStyle == 6) {
                    try {
                        // This assumes the media container sits in a RelativeLayout. A failed cast
                        // is only printed, so the button sizing below still runs.
                        RelativeLayout.LayoutParams mediaParams = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
                        mediaParams.topMargin = adHeight / 20;
                        mediaContainer.setLayoutParams(mediaParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    width = adWidth * 3 / 7;
                    height = width * 4 / 9;
                }
                // The height can only shrink below the XML value, never grow past it, while the
                // width is always replaced.
                if (lp.height > height) {
                    lp.height = height;
                }
                lp.width = width;
                // The text size is two fifths of the final button height, converted by
                // DensityUtils.toPx and passed to setTextSize, which uses sp units. The action
                // text is capped at 18, the body takes the uncapped value and the title gets 5
                // more.
                float textSize = DensityUtils.toPx(getContext(), lp.height * 2 / 5);
                actionText.setTextSize((textSize > 18) ? 18 : textSize);
                actionText.setLayoutParams(lp);

                bodyText.setTextSize(textSize);
                TextView tvTitle = contentRoot.findViewById(R.id.title_text);
                if (tvTitle != null) {
                    tvTitle.setTextSize(textSize + 5);
                }
            } else if (layoutStyle != 1 && layoutStyle != 2 && layoutStyle != 3) {
                if (titleText != null) {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (adWidth * 30 / 720));
                }
                if (bodyText != null) {
                    bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (adWidth * 33 / 720));
                }
                if (iconView != null) {
                    ViewGroup.LayoutParams params1 = iconView.getLayoutParams();
                    params1.width = params1.height = (int) (adWidth * 18 * 3 / 720);
                    iconView.setLayoutParams(params1);
                }
                if (actionText != null) {
                    ViewGroup.LayoutParams lp = actionText.getLayoutParams();
                    lp.width = adWidth / 2;
                    lp.height = (int) (adWidth * 110 / 598);
                    actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 110.0F / 598.0F * 4 / 10);
                    actionText.setLayoutParams(lp);
                }
                ImageView borderView = contentRoot.findViewById(R.id.border_view);
                // Glide loads the animated border drawable into the layout's border view.
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(borderView);
            } else if (layoutStyle == 3) {
                // Style 3 makes the card a 4:3 landscape shape, so adWidth 720 gives adHeight 540.
                // Its title is larger, at 40/720 of the width.
                adHeight = params.height = adWidth * 3 / 4;
                if (titleText != null) {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (adWidth * 40 / 720));
                }
                if (bodyText != null) {
                    bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (adWidth * 33 / 720));
                }
                if (actionText != null) {
                    ViewGroup.LayoutParams lp = actionText.getLayoutParams();
                    lp.width = adWidth / 2;
                    lp.height = (int) (adWidth * 110 / 598);
                    actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 110.0F / 598.0F * 4 / 10);
                    actionText.setLayoutParams(lp);
                }
                ImageView borderView = contentRoot.findViewById(R.id.border_view);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(borderView);
            } else if (layoutStyle == 1) {
                // Full screen
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;

                // The offsets and size are reset, so the values written back to the request
                // describe the whole screen.
                leftOffset = topOffset = 0;
                adWidth = screenWidth;
                adHeight = screenHeight;
                params.topMargin = 0;
                params.leftMargin = 0;

                // Sets the media area to a 16:9 aspect ratio, about 1.78.
                mediaContainer.setRatio(16 / 9f);
            }
            setLayoutParams(params);
            // The adjusted width, height and offsets are written back as strings, so later readers
            // of these request properties see the clamped or style-specific geometry rather than
            // the requested one.
            request.setProperty(StringDecoder.decodeString(new byte[]{}, 131), adWidth + "");
            request.setProperty(StringDecrypter.decryptString(new byte[]{}, 144), adHeight + "");
            request.setProperty(StringDecoder.decodeString(new byte[]{}, 213), leftOffset + "");
            request.setProperty(StringDecoder.decodeString(new byte[]{}, 71), topOffset + "");
        } catch (Exception e) {
            // Any failure in the sizing lands here and is reported, logged with the ad id, and
            // returned as false. Possible failures include a parse error, a missing view or a bad
            // layout params cast outside the inner try.
            request.showError(StringDecoder.decodeString(new byte[]{}, 217), StringDecoder.decodeString(new byte[]{}, 8), "", "");
            Logger.logDebugWithThrowable(StringDecoder.decodeString(new byte[]{}, 103), StringDecrypter.decryptString(new byte[]{}, 230) + request.getAdId() + StringDecrypter.decryptString(new byte[]{}, 58), e);
            return false;
        }
        return true;
    }

    public final void bindClickListeners() {
        // Setting a listener makes the card clickable. Taps on its empty areas are consumed here
        // and do nothing.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through this class's dismiss, so the background bitmap is recycled too.
                NativeAdView.this.dismiss();
            }
        });

        if (actionText != null) {
            // setupFooter is only called for layouts that contain an action view.
            setupFooter(actionText);
        }
    }

    @Override
    public void bindData(AdCallback adCallback, String tag) {
        super.bindData(adCallback, tag);
        // initViews leaves the close button invisible. A positive delay shows it after that many
        // milliseconds on this thread's Looper, and zero or less shows it at once.
        int closeDelay = getTimeout(request);
        if (closeDelay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCloseView(NativeAdView.this).setVisibility(View.VISIBLE);
                }
            }, closeDelay);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stacks full-size layers in the container: a background image, then a border overlay. Callers
     * add the media view afterwards, so it draws on top of both.
     */
    public final void fillMediaBackground(RatioFrameLayout container, Bitmap bg) {
        if (bg != null) {
            bg.getWidth();
            bg.getHeight();
            ImageView bgView = createImageView(getContext(), bg);
            bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With a bitmap in hand, it is center-cropped to fill the container.
            container.addView(bgView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView borderView = new ImageView(getContext());
            borderView.setScaleType(ImageView.ScaleType.FIT_XY);
            borderView.setImageResource(R.drawable.media_border);
            container.addView(borderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // No bitmap yet: load the background from its URL
            String bgUrl = resolveMessage();
            boolean hasUrl = !TextUtils.isEmpty(bgUrl);
            if (hasUrl) {
                // The empty image view and the border are added before the load starts. Their
                // stacking order is then fixed, and the image only needs to be filled in when it
                // arrives.
                final ImageView bgView = createImageView(getContext(), null);
                FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                bgParams.gravity = Gravity.CENTER;
                container.addView(bgView, bgParams);
                ImageView borderView = new ImageView(getContext());
                borderView.setScaleType(ImageView.ScaleType.FIT_XY);
                borderView.setImageResource(R.drawable.media_border);
                container.addView(borderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(bgUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bmp) {
                        // If the request has been cleared by the time the load returns, nothing is
                        // drawn.
                        if (getAdData(NativeAdView.this) == null) {
                            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 117), StringDecrypter.decryptString(new byte[]{}, 108));
                            return;
                        }
                        if (bmp == null) {
                            Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 122), StringDecoder.decodeString(new byte[]{}, 45));
                            // A load that yields no bitmap falls back to a solid background color.
                            container.setBackgroundColor(ViewUtils.parseColor(getContext(), StringDecrypter.decryptString(new byte[]{}, 108)));
                        } else {
                            Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 66), StringDecoder.decodeString(new byte[]{}, 5));
                            // The loaded bitmap is stored as backgroundBitmap, so dismiss recycles
                            // it.
                            setBackgroundBitmap(NativeAdView.this, bmp);
                            bgView.setImageBitmap(getBackgroundBitmap(NativeAdView.this));
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, String error) {
                        if (getAdInfo(NativeAdView.this) == null) {
                            Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 221), StringDecoder.decodeString(new byte[]{}, 172));
                            return;
                        }
                        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 2), StringDecrypter.decryptString(new byte[]{}, 196) + error);
                        container.setBackgroundColor(ViewUtils.parseColor(getContext(), StringDecrypter.decryptString(new byte[]{}, 103)));
                    }
                });
            } else {
                // Without a URL, the container just gets a solid color.
                container.setBackgroundColor(ViewUtils.parseColor(getContext(), StringDecoder.decodeString(new byte[]{}, 80)));

            }
        }
        Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 205), StringDecrypter.decryptString(new byte[]{}, 63));
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.media_image);
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        // Small bitmaps are shown at their own size
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // A bitmap with either side under 150 pixels is drawn at its own size and centered rather
        // than scaled. For example, a 120x300 bitmap stays 120x300. Larger bitmaps fill the
        // container with FIT_CENTER.
        if (bmpWidth < 150 || bmpHeight < 150) {
            params.width = bmpWidth;
            params.height = bmpHeight;
        }
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 149), StringDecoder.decodeString(new byte[]{}, 18) + layoutStyle + StringDecoder.decodeString(new byte[]{}, 184) + mediaContainer.getRatio());
        // Bitmap.copy returns a new mutable RGB_565 bitmap. Recycling it in dismiss therefore
        // leaves the caller's bitmap untouched.
        Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.RGB_565, true);
        setBackgroundBitmap(NativeAdView.this, bitmapCopy);
        fillMediaBackground(mediaContainer, getBackgroundBitmap(NativeAdView.this));
        // The media image is added after the background layers so it draws above them, and then
        // the footer is attached.
        mediaContainer.addView(imageView, params);
        addFooter(contentContainer);
    }

    @Override
    public void initViews() {
        // The style must be resolved first, since it picks the layout inflated below.
        chooseLayout();
        // The service is cast to WindowManager to read the display metrics in pixels, which bound
        // the card in getContentView.
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecrypter.decryptString(new byte[]{}, 91));
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Inflated without a parent, so the root's XML layout params are ignored. The view is
        // added to this card at the end with centered MATCH_PARENT params.
        contentRoot = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutResId, null);
        closeView = contentRoot.findViewById(R.id.close_view);
        mediaContainer = contentRoot.findViewById(R.id.media_container);
        bodyText = contentRoot.findViewById(R.id.body_text);
        actionText = contentRoot.findViewById(R.id.action_text);
        iconView = contentRoot.findViewById(R.id.icon_view);
        titleText = contentRoot.findViewById(R.id.title_text);
        contentContainer = contentRoot.findViewById(R.id.content_container);
        View logoView = contentRoot.findViewById(R.id.logo_view);
        // bindAdInfo looks its views up in contentRoot, so it must follow the inflation.
        bindAdInfo();

        // Records the ids of the media, bar, icon, title, description and action views in the base
        // class's viewBuilder field.
        PopupView.PopupViewBuilder viewBuilder = new PopupView.PopupViewBuilder(contentRoot);
        viewBuilder.setMediaViewId(R.id.media_container);
        viewBuilder.setBarLayoutId(R.id.content_container);
        this.viewBuilder = viewBuilder;

        if (iconView != null) {
            viewBuilder.setIconViewId(iconView.getId());
        }


        mediaContainer.setMode(1);
        views.add(logoView);
        views.add(mediaContainer);

        if (iconView != null && !TextUtils.isEmpty(content.getIconUrl())) {
            // The icon loads asynchronously and is stored through setMediaBitmap in the base
            // bitmap field before display. A failed load is ignored, so the icon stays empty.
            loadImage(content.getIconUrl(), new ImageLoader.LoadListener() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bmp) {
                    if (getAdModel(NativeAdView.this) == null) {
                        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 126), StringDecrypter.decryptString(new byte[]{}, 53));
                        return;
                    }
                    setMediaBitmap(NativeAdView.this, bmp);
                    getIconView(NativeAdView.this).setImageBitmap(getMediaBitmap(NativeAdView.this));
                }

                @Override
                public void onLoadFailed(String url, String error) {
                }
            });
        }
        String titleStr;
        String bodyStr;
        String actionStr;
        // The title and action text fall back to default strings, and the body falls back to an
        // empty string.
        if (!TextUtils.isEmpty(content.getLabel())) {
            titleStr = content.getLabel();
        } else {
            titleStr = StringDecoder.decodeString(new byte[]{}, 237);
        }
        if (!TextUtils.isEmpty(content.getMessage())) {
            bodyStr = content.getMessage();
        } else {
            bodyStr = "";
        }
        if (!TextUtils.isEmpty(content.getFooter())) {
            actionStr = content.getFooter();
        } else {
            actionStr = StringDecrypter.decryptString(new byte[]{}, 247);
        }

        if (titleText != null) {
            titleText.setText(titleStr);
            viewBuilder.setTitleViewId(titleText.getId());
        }
        // The body shows the description, or the title when there is none
        if (!TextUtils.isEmpty(bodyStr) || !TextUtils.isEmpty(titleStr)) {
            if (!TextUtils.isEmpty(bodyStr)) {
                // The title variable is reused to hold whichever text the body will show.
                titleStr = bodyStr;
            }
            if (bodyText != null) {
                bodyText.setVisibility(View.VISIBLE);
                bodyText.setText(titleStr);
                viewBuilder.setDescViewId(bodyText.getId());
            }
        }
        if (actionText != null) {
            views.add(actionText);
            actionText.setText(actionStr);
            viewBuilder.setActionViewId(R.id.action_text);
        }

        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // bindData reveals it.
        closeView.setVisibility(View.INVISIBLE);
        bindClickListeners();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(contentRoot, params);
    }

    @Override
    public String getTitle() {
        return StringDecrypter.decryptString(new byte[]{}, 27);
    }

    public final void bindAdInfo() {
        try {
            // The app info panel is filled only when the ad has an app name.
            String appName = content.getAppName();
            if (!TextUtils.isEmpty(appName)) {
                RelativeLayout llAppMsg = contentRoot.findViewById(R.id.app_info_layout);
                appNameText = contentRoot.findViewById(R.id.ad_app_name);
                companyText = contentRoot.findViewById(R.id.ad_company);
                versionText = contentRoot.findViewById(R.id.ad_app_version);
                privacyText = contentRoot.findViewById(R.id.ad_privacy);
                permissionText = contentRoot.findViewById(R.id.ad_permission);
                introduceText = contentRoot.findViewById(R.id.ad_introduce);
                // If a layout lacks any of these views, the resulting NullPointerException is
                // caught below and logged, and the panel is left as inflated.
                llAppMsg.setVisibility(View.VISIBLE);

                String company = content.getCompany();
                String version = content.getVersion();
                appNameText.setText(appName);
                companyText.setText(company);
                versionText.setText(version);
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 213), StringDecrypter.decryptString(new byte[]{}, 59) + appName + StringDecoder.decodeString(new byte[]{}, 138) + company + StringDecoder.decodeString(new byte[]{}, 74) + version);

                privacyText.setText(StringDecoder.decodeString(new byte[]{}, 174));
                // Each of the three links reports its own click area through content.handleClick.
                privacyText.setOnClickListener((view) -> onPrivacyClick(view));

                permissionText.setText(StringDecrypter.decryptString(new byte[]{}, 56));
                permissionText.setOnClickListener((view) -> onPermissionClick(view));

                introduceText.setText(StringDecrypter.decryptString(new byte[]{}, 168));
                introduceText.setOnClickListener((view) -> onIntroduceClick(view));
            } else {
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 156), StringDecrypter.decryptString(new byte[]{}, 145));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 233), StringDecrypter.decryptString(new byte[]{}, 178) + e);
        }
    }

    private void onPermissionClick(View view) {
        // Reports a PERMISSION click with the tapped view.
        content.handleClick(AdMeta.Click.Area.PERMISSION, view);
    }

    private void onIntroduceClick(View view) {
        content.handleClick(AdMeta.Click.Area.INTRODUCE, view);
    }

    private void onPrivacyClick(View view) {
        content.handleClick(AdMeta.Click.Area.PRIVACY, view);
    }

    @Override
    public void attachContentView(View contentView) {
        // The supplied content view wraps its height and is centered over the background. If
        // content.getImage() is null, the background comes from a URL or falls back to a color.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        fillMediaBackground(mediaContainer, content.getImage());
        mediaContainer.addView(contentView, params);
        addFooter(contentContainer);
    }

    @Override
    public void dismiss() {
        Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 137), StringDecoder.decodeString(new byte[]{}, 198) + request.getAdId());
        // The base dismiss runs before the bitmap is freed.
        super.dismiss();
        // The isRecycled check avoids recycling twice. Setting the field to null also makes the
        // background accessor return null afterwards.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    /**
     * getAdData, getAdModel and getAdInfo all return the same request. The load listeners use them
     * to check that the request still exists.
     */
    public static AdInfo2 getAdData(NativeAdView nativeAdContent) {
        return nativeAdContent.request;
    }

    public static AdInfo2 getAdModel(NativeAdView nativeAdContent) {
        return nativeAdContent.request;
    }

    public static AdInfo2 getAdInfo(NativeAdView nativeAdContent) {
        return nativeAdContent.request;
    }

    /**
     * In this class the base bitmap field holds the loaded icon.
     */
    public static Bitmap getMediaBitmap(NativeAdView view) {
        return view.bitmap;
    }

    /**
     * Both setters store the bitmap and return it unchanged.
     */
    public static Bitmap setMediaBitmap(NativeAdView view, Bitmap bitmap) {
        view.bitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getBackgroundBitmap(NativeAdView view) {
        return view.backgroundBitmap;
    }

    public static Bitmap setBackgroundBitmap(NativeAdView view, Bitmap bitmap) {
        view.backgroundBitmap = bitmap;
        return bitmap;
    }

    public static ImageView getCloseView(NativeAdView view) {
        return view.closeView;
    }

    public static ImageView getIconView(NativeAdView view) {
        return view.iconView;
    }
}
