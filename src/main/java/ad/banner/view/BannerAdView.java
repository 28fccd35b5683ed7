/*
 * Builds an image banner on top of the inherited popup base. applyHeader picks what to show, and
 * sets the inherited showing flag once something is ready: a ready content view, a bitmap already
 * held by content, or an image URL fetched through the shared ImageLoader. display and the
 * loader's success path then build the popup view from viewBuilder, attach content to it, and call
 * bindData, which records show and exposure events and hands this view to the callback or to
 * AdManager's container. The inherited request, content, views and showing fields are shared by
 * these steps, so request and content must be set before applyHeader runs. Load failures are
 * reported through the request or AdInfo2.reportEvent, and attach errors are logged rather than
 * thrown.
 */
package ad.banner.view;

import ad.sdk.app.util.view.ViewUtils;
import static app.crypto.StringDecoder.decode;
import static app.crypto.StringDecrypter.decryptString;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yx.kzhcr.vivo.R;

import java.util.List;

import app.util2.DensityUtils;
import app.util2.Logger;
import ad.adapter.base.AdCallback;
import ad.adapter.base.AdInfo2;
import ad.adapter.base.AdManager;
import image.cache.disk.ImageLoader;
import popup.view.AdMeta;
import popup.view.PopupView;
import popup.view.TextPopup;

public abstract class BannerAdView extends BasePopup {
    public BannerAdView(@NonNull Context context, TextPopup content) {
        this(context, null, content);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, TextPopup content) {
        this(context, attrs, 0, content);
    }

    /**
     * When the inherited getContentView() check is true, the header is applied at once with a null
     * callback. A later successful image load then calls bindData with that null callback, so the
     * view goes to AdManager's container.
     */
    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, TextPopup content) {
        super(context, attrs, defStyleAttr, content);
        if (getContentView())
            applyHeader(null);
    }

    /**
     * Builds a tagged, CENTER_CROP image view. With a null bitmap it shows a plain colour parsed
     * through ViewUtils instead, so callers still get a view to lay out.
     */
    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView img = new ImageView(context);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setTag(decode(new byte[]{}, 136));
        if (bitmap != null) {
            img.setImageBitmap(bitmap);
        } else {
            img.setBackgroundColor(ViewUtils.parseColor(getContext(), decryptString(new byte[]{}, 61)));
        }
        return img;
    }

    /**
     * Reads the timeout from the request's int parameter. A negative value such as -1 falls back
     * to 1000 ms, while 0 and positive values pass through unchanged.
     */
    public int getTimeout(AdInfo2 request) {
        int timeoutMillis = request.getIntParam(decode(new byte[]{}, 30));
        return timeoutMillis < 0 ? 1000 : timeoutMillis;
    }
    /**
     * Marks the request shown and exposed, reports the show, and then attaches this view. It is
     * reached from display and from the image-load success path.
     */
    @Override
    public void bindData(AdCallback callback, String id) {
        if (request != null) {
            request.markShown();
            request.markExposed();

            // A slot index of -1 sends the event through the static AdInfo2.reportEvent with a
            // target read from the request's parameters; any other index lets the request report
            // itself.
            if (request.getSlotIndex() != -1) {
                // When one of four request parameters matches its expected value
                // case-insensitively, no show report is sent here. reportShow runs only when none
                // of them match.
                if (decryptString(new byte[]{}, 102).equalsIgnoreCase(request.getParam(decryptString(new byte[]{}, 141)))) {
                } else if (decode(new byte[]{}, 17).equalsIgnoreCase(request.getParam(decode(new byte[]{}, 22)))) {
                } else if (decryptString(new byte[]{}, 194).equalsIgnoreCase(request.getParam(decode(new byte[]{}, 223)))) {
                } else if (decode(new byte[]{}, 221).equalsIgnoreCase(request.getParam(decode(new byte[]{}, 30)))) {
                } else {
                    request.reportShow();
                }


            } else {
                AdInfo2.reportEvent(request.getParam(decode(new byte[]{}, 107)), AdInfo2.AdEventType.SHOWN, request.getReportData());
            }
        }
        // With a callback, the callback adds the view under id; without one, AdManager's shared
        // instance puts it in its container. Any exception is logged so a failed attach does not
        // reach the caller.
        try {
            if (callback != null) {
                callback.addADView(this, id);
            } else {
                AdManager.getInstance().addViewToContainer(this, id);
            }
        } catch (Exception e) {
            Logger.logDebugWithThrowable(decode(new byte[]{}, 217), decryptString(new byte[]{}, 68), e);
        }


    }

    /**
     * Tries the sources in priority order: an existing content view, then a bitmap already in
     * content, then the first usable image URL. The first two set showing synchronously so display
     * can proceed. The URL path sets it only after the bitmap arrives, and then builds and binds
     * by itself.
     */
    @Override
    public void applyHeader(AdCallback callback) {

        View contentView = content.getContentView();
        if (contentView != null) {

            // An Android view can have only one parent, so it is detached from any earlier parent
            // first; otherwise adding it would throw.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }

            showing = true;
            attachContentView(contentView);
        } else {
            // The URL is resolved before the cached-image check but is used only when content
            // holds no image.
            String imgUrl = resolveMessage();
            if (content.getImage() != null) {
                showing = true;
                setBitmap(content.getImage());
            } else {


                // An empty URL is reported as a failure instead of starting a load, and showing is
                // left unchanged.
                if (TextUtils.isEmpty(imgUrl)) {
                    //解析图片地址失败
                    if (request.getSlotIndex() != -1) {
                        request.reportError(decryptString(new byte[]{}, 177), decode(new byte[]{}, 61), "", "");
                    } else {
                        AdInfo2.reportEvent(request.getParam(decryptString(new byte[]{}, 214)), AdInfo2.AdEventType.FAILED, request.getReportData());
                    }
                } else {
                    loadImage(imgUrl, new ImageLoader.LoadListener() {
                        @Override
                        public void onBitmapLoaded(String url, Bitmap bitmap) {

                            // The request may be null by the time the asynchronous load returns;
                            // the result is then only logged.
                            if (request == null) {
                                Logger.logDebug(decryptString(new byte[]{}, 17), decryptString(new byte[]{}, 166));
                                return;
                            }

                            if (bitmap == null) {
                                request.reportError(decode(new byte[]{}, 96), decryptString(new byte[]{}, 246), "", "");
                            } else {
                                // A recycled bitmap cannot be drawn, so it is reported as an error
                                // just like a null one.
                                if (bitmap.isRecycled()) {
                                    request.reportError(decryptString(new byte[]{}, 213), decryptString(new byte[]{}, 90), "", "");
                                } else {
                                    // Storing the bitmap in content lets a later applyHeader take
                                    // the synchronous cached-image branch instead of loading
                                    // again.
                                    content.setImage(bitmap);
                                    showing = true;
                                    setBitmap(bitmap);
                                    if (viewBuilder != null) {
                                        applyPopupView(viewBuilder.build());
                                    }
                                    bindData(callback, getTitle());
                                }

                            }
                        }

                        @Override
                        public void onLoadFailed(String url, String error) {

                            if (request == null) {
                                Logger.logDebug(decode(new byte[]{}, 84), decode(new byte[]{}, 46));
                                return;
                            }


                            // Uses the same slot-index split as bindData to choose how the failure
                            // is reported.
                            if (request.getSlotIndex() != -1) {
                                request.reportError(decode(new byte[]{}, 169), error, "", "");
                            } else {
                                AdInfo2.reportEvent(request.getParam(decryptString(new byte[]{}, 182)), AdInfo2.AdEventType.FAILED, request.getReportData());

                            }
                        }
                    });
                }

            }

        }


    }

    /**
     * Delegates to the shared loader with this view's context. The method is public and non-final,
     * so subclasses may replace the fetch.
     */
    public void loadImage(String imgUrl, ImageLoader.LoadListener listener) {
        ImageLoader.getShared().fetchImage(getContext(), imgUrl, listener);
    }

    /**
     * Appends an optional source label and then an ad icon to footerContainer; nothing is added
     * when content is null.
     */
    public void addFooter(LinearLayout footerContainer) {
        if (content == null) {
            return;
        }
        if (!TextUtils.isEmpty(content.getSource())) {
            TextView tvSource = new TextView(getContext());
            tvSource.setId(R.id.tv_source);
            tvSource.setBackgroundColor(ViewUtils.parseColor(getContext(), decode(new byte[]{}, 230)));
            tvSource.setText(content.getSource());
            tvSource.setPadding(DensityUtils.dip2px(getContext(), 5), 0, DensityUtils.dip2px(getContext(), 5), 0);
            tvSource.setGravity(Gravity.CENTER);
            tvSource.setTextColor(Color.WHITE);
            tvSource.setTextSize(10f);
            tvSource.setText(content.getSource());

            LinearLayout.LayoutParams lpSource = new LinearLayout.LayoutParams(
                    -2, -2);
            footerContainer.addView(tvSource, lpSource);
        }
        // The icon is 15 dp tall. A supplied icon keeps its aspect ratio: for a 60x20 bitmap, with
        // 15 dp = 45 px, the width is 60*45/20 = 135 px using integer division. The default
        // drawable gets a fixed 30 dp width.
        int adIconHeight = DensityUtils.dip2px(getContext(), 15);
        int adIconWidth;
        ImageView mAdIvIcon = new ImageView(getContext());
        if (content.getAdIcon() != null) {
            adIconWidth = content.getAdIcon().getWidth() * adIconHeight / content.getAdIcon().getHeight();
            mAdIvIcon.setImageBitmap(content.getAdIcon());
        } else {
            adIconWidth = DensityUtils.dip2px(getContext(), 30);
            mAdIvIcon.setImageResource(R.drawable.oz3);
        }
        mAdIvIcon.setId(R.id.qjc);

        // The 10 dp left margin separates the icon from the source label when one is present.
        LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(
                adIconWidth, DensityUtils.dip2px(getContext(), 15));
        lpIcon.leftMargin = DensityUtils.dip2px(getContext(), 10);
        footerContainer.addView(mAdIvIcon, lpIcon);
    }

    /**
     * Acts only once applyHeader has made content available and does nothing before that. The
     * image-load success path performs the same build-and-bind steps itself.
     */
    @Override
    public void display(AdCallback callback) {
        if (showing) {

            if (viewBuilder != null) {
                applyPopupView(viewBuilder.build());
            }
            bindData(callback, getTitle());
        }

    }

    public void setupFooter(TextView tvSource) {
        content.setCallback(new AdMeta.AdMetaCallback() {

        });
    }

    /**
     * The two attach steps are tried separately. A failure attaching to the popup, including the
     * cast of its layout params to FrameLayout.LayoutParams, is logged without skipping the
     * container attach.
     */
    @Override
    public void applyPopupView(PopupView popupView) {
        try {
            content.attachToPopup(popupView, views, (FrameLayout.LayoutParams) popupView.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.logDebugWithThrowable(decode(new byte[]{}, 93), decode(new byte[]{}, 7), e);
        }
        try {
            content.attachToContainer((ViewGroup) popupView.getView(), views, popupView.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.logDebugWithThrowable(decryptString(new byte[]{}, 94), decode(new byte[]{}, 216), e);
        }
    }

    /**
     * Returns the first non-empty entry of content's image URL list. If the list is null, empty or
     * holds only empty strings, it falls back to the single image URL, which may itself be empty.
     * It returns null only when content is null.
     */
    public String resolveMessage() {
        if (content != null) {
            List<String> list = content.getImageUrls();
            if (list != null && list.size() > 0) {
                for (String imageUrl : list) {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        return imageUrl;
                    }
                }
            }
            return content.getImageUrl();
        }
        return null;
    }
}
