/*
 * A text node whose native view is a RoundedImageTextView, supporting an image or colour
 * background, rounded corners, and text chosen from several template slots according to the ad's
 * state. Attributes arrive through the setAttribute and setRPAttribute overloads. These either
 * store values in fields or, for expression values, defer them to the view cache.
 * onParseValueFinished then applies the stored styling to the delegate and shows the stored text.
 * bindAd relies on the slot texts having been set: it picks one slot from the ad's action type,
 * starts the background load and shows the chosen text.
 */
package com.vivo.mobilead.unified.base.interaction.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSettings;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdInfoUtils2;
import com.vivo.mobilead.util.ResourceUtil;
import com.vivo.mobilead.util.image.load.ImageLoader;
import com.vivo.mobilead.util.image.load.callback.LoadCallback;

import java.io.File;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * 自定义组件-文本
 */
public class NativeTextView extends NativeViewBase {

    /**
     * Every style and text setting ends up on this view. The anonymous image callbacks in bindAd
     * reach it through getDelegate.
     */
    private RoundedImageTextView nativeDelegate;


    //背景
    private int bgUrlAttrId;
    /**
     * The attribute ids in this group are resolved by name in the constructor, unlike the fixed
     * numeric keys matched directly in setAttribute.
     */
    private int bgColorAttrId;
    private String bgUrl;
    /**
     * Zero counts as unset; in that case bindAd substitutes a parsed default colour.
     */
    private int bgColor;
    //点击事件
    private int clickAttrId;
    //icon地址
    private int iconAttrId;
    //插槽1文本
    private int stateOneAttrId;
    private String stateOneText;
    //插槽2文本
    private int stateTwoAttrId;
    private String stateTwoText;
    //兜底文本
    private int fallbackAttrId;
    //错误文本
    private int errorAttrId;

    //默认NORMAL, Typeface
    private int styleFlags;

    //最大行
    private int maxLines;

    /**
     * Index into TextUtils.TruncateAt.values(), applied whenever it is non-negative. Its default
     * of 0 therefore selects START, and an index beyond the enum's length throws when parsing
     * finishes.
     */
    private int ellipsizeIndex;

    //html代码处理为文本
    private boolean useHtml = false;

    private int textColor = Color.BLACK;
    /**
     * Pixel size before scaling; onParseValueFinished multiplies it by mScaleFactor.
     */
    private int textSize;
    private String text;
    private String fallbackText;
    private String errorText;
    private float lineSpacingMult = 1.0f;
    private float lineSpacingExtra = 0.0f;
    /**
     * NaN means no fixed line height, in which case setRealText hands the text to the delegate
     * directly instead of going through lineHeightBuilder.
     */
    private float lineHeight = Float.NaN;
    /**
     * MAX_VALUE marks both limits as unset, and the limits are applied only while maxEms is still
     * -1.
     */
    private int maxWidthPx = Integer.MAX_VALUE;
    private int maxHeightPx = Integer.MAX_VALUE;
    /**
     * -1 means unset; any other value takes precedence over the maximum width and height.
     */
    private int maxEms = -1;
    public NativeText.VVLineHeightSpannableStringBuilder lineHeightBuilder;
    /**
     * Index passed to ImageBase.IMAGE_SCALE_TYPE.get when parsing finishes.
     */
    public int scaleType = 1;

    public NativeTextView(VafContext context, ViewCache cache) {
        super(context, cache);
        nativeDelegate = new RoundedImageTextView(context.forViewConstruction());
        __mNative = nativeDelegate;
        // The named attribute ids are resolved once per node so that each setAttribute call only
        // compares integers.
        StringLoader stringLoader = context.getStringLoader();
        bgUrlAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 171), false);
        clickAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 31), false);
        bgColorAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 235), false);
        iconAttrId = stringLoader.getStringId(StringDecrypter.decrypt(new byte[]{}, 213), false);
        stateOneAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 90), false);
        stateTwoAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 159), false);
        fallbackAttrId = stringLoader.getStringId(StringDecrypter.decrypt(new byte[]{}, 95), false);
        errorAttrId = stringLoader.getStringId(StringDecrypter.decrypt(new byte[]{}, 34), false);
    }

    @Override
    public void onParseValueFinished(float fScale) {
        super.onParseValueFinished(fScale);
        // In right-to-left layouts the component gravity is mirrored first, so the conversion
        // below works on the resolved flags.
        if (this.isRtl()) {
            this.mGravity = RtlHelper.resolveRtlGravity(this.mGravity);
        }

        nativeDelegate.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleType));
        // maxEms and the pixel limits exclude each other. For example, maxEms 10 ignores
        // maxWidthPx, while with maxEms -1 a maxWidthPx of 200 at scale 1.5 gives a maximum width
        // of 300.
        if (maxEms != -1) {
            nativeDelegate.setMaxEms(maxEms);
        } else {
            if (maxWidthPx != Integer.MAX_VALUE) {
                nativeDelegate.setMaxWidth((int) (maxWidthPx * mScaleFactor));
            }
            if (maxHeightPx != Integer.MAX_VALUE) {
                nativeDelegate.setMaxHeight((int) (maxHeightPx * mScaleFactor));
            }
        }
        // Size and corner radii are scaled by the same factor and the radii are truncated to int.
        // For example, textSize 30 at scale 1.5 gives 45 px, and a radius of 5 gives 7.
        nativeDelegate.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * mScaleFactor);
        nativeDelegate.setBorderTopLeftRadius((int) (((float) this.mBorderTopLeftRadius) * this.mScaleFactor));
        nativeDelegate.setBorderTopRightRadius((int) (((float) this.mBorderTopRightRadius) * this.mScaleFactor));
        nativeDelegate.setBorderBottomLeftRadius((int) (((float) this.mBorderBottomLeftRadius) * this.mScaleFactor));
        nativeDelegate.setBorderBottomRightRadius((int) (((float) this.mBorderBottomRightRadius) * this.mScaleFactor));
        nativeDelegate.setTextColor(textColor);
        // styleFlags bits: 0x1 fake bold, 0x8 strike-through, 0x4 underline, 0x2 bold-italic
        // typeface, with anti-aliasing always on. For example, 0x5 yields anti-alias, fake bold
        // and underline.
        int paintFlags = (styleFlags & 0x1) != 0 ? Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG
                : Paint.ANTI_ALIAS_FLAG;
        if ((styleFlags & 0x8) != 0) {
            paintFlags |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        if ((styleFlags & 0x4) != 0) {
            paintFlags |= Paint.UNDERLINE_TEXT_FLAG;
        }
        nativeDelegate.setPaintFlags(paintFlags);
        if ((styleFlags & 0x2) != 0) {
            nativeDelegate.setTypeface(null, Typeface.BOLD_ITALIC);
        }

        // Zero or a negative value leaves the line count alone. setLines fixes both the minimum
        // and maximum lines, overriding any setMaxLines value set earlier.
        if (maxLines > 0) {
            nativeDelegate.setLines(maxLines);
        }

        if (ellipsizeIndex >= 0) {
            nativeDelegate.setEllipsize(TextUtils.TruncateAt.values()[ellipsizeIndex]);
        }

        // 将组件的对齐标志位转换为 Android Gravity
        int gravity = 0;
        // Horizontal bits are tested in the order left, right, centre, so only the first one set
        // counts; the vertical bits map in the same way to top, bottom and centre-vertical. For
        // example, mGravity 0x22 gives 0x5 | 0x10, which is right and vertically centred.
        if ((mGravity & 0x1) != 0) {
            gravity |= 0x3;
        } else if ((mGravity & 0x2) != 0) {
            gravity |= 0x5;
        } else if ((mGravity & 0x4) != 0) {
            gravity |= 0x1;
        }
        if ((mGravity & 0x8) != 0) {
            gravity |= 0x30;
        } else if ((mGravity & 0x10) != 0) {
            gravity |= 0x50;
        } else if ((mGravity & 0x20) != 0) {
            gravity |= 0x10;
        }
        nativeDelegate.setGravity(gravity);
        // Android's setLineSpacing takes the extra spacing first and the multiplier second.
        nativeDelegate.setLineSpacing(lineSpacingExtra, lineSpacingMult);

        // Null or empty text is shown as an empty string, which clears any earlier content.
        if (!TextUtils.isEmpty(text)) {
            setRealText(text);
        } else {
            setRealText("");
        }
    }

    /**
     * Static accessor that lets the anonymous image callbacks in bindAd reach the private
     * delegate.
     */
    public static RoundedImageTextView getDelegate(NativeTextView ntv) {
        return ntv.nativeDelegate;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return true;
        }
        // For the text key, an expression value is cached with type 2 for later resolution, while
        // a literal is stored until parsing finishes. The other fixed keys below are claimed and
        // mostly cached with their own type codes; their numeric values come through the int and
        // float overloads.
        if (key == 3556653) {
            ret = true;
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                text = value;
            }
        } else if (-675792745 == key) {
            ret = true;
        } else if (-1003668786 == key) {
            ret = true;
            mViewCache.put(this, key, value, 1);
        } else if (-1063571914 == key) {
            ret = true;
            mViewCache.put(this, key, value, 3);
        } else if (-1048634236 == key) {
            ret = true;
            mViewCache.put(this, key, value, 8);
        } else if (-515807685 == key) {
            mViewCache.put(this, key, value, 1);
            ret = true;
        } else if (key == bgUrlAttrId) {
            ret = true;
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                bgUrl = value;
            }
        } else if (key == clickAttrId) {
            ret = true;
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            }
        } else if (key == bgColorAttrId) {
            ret = true;
            mViewCache.put(this, key, value, 3);
        } else if (key == iconAttrId) {
            ret = true;
            mViewCache.put(this, key, value, 3);
        } else if (key == stateOneAttrId) {
            ret = true;
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                stateOneText = value;
            }
        } else if (key == stateTwoAttrId) {
            ret = true;
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                stateTwoText = value;
            }
        } else if (key == fallbackAttrId) {
            ret = true;
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                fallbackText = value;
            }
        } else if (key == errorAttrId) {
            ret = true;
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                errorText = value;
            }
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return true;
        }
        // ret starts true and is cleared only in the final else, so every key listed here counts
        // as handled.
        ret = true;
        if (key == -1003668786) {
            // Sizes given in dp are converted here, while the RP overloads use rp2px instead;
            // whichever setter runs last wins.
            textSize = Utils.dp2px(value);
        } else if (key == -1063571914) {
            textColor = value;
        } else if (key == -1048634236) {
            this.styleFlags = value;
        } else if (key == 102977279) {
            this.maxLines = value;
        } else if (key == 1554823821) {
            this.ellipsizeIndex = value;
        } else if (506010071 == key) {
            this.useHtml = value > 0;
        } else if (-667362093 == key) {
            // Integer values are widened to float here, so only whole-number multipliers and
            // spacings arrive through this path.
            this.lineSpacingMult = value;
        } else if (-1118334530 == key) {
            this.lineSpacingExtra = value;
        } else if (390232059 == key) {
            // Applied directly to the delegate rather than deferred. A positive maxLines later
            // makes setLines in onParseValueFinished override it.
            nativeDelegate.setMaxLines(value);
        } else if (key == -515807685) {
            lineHeight = Utils.dp2px(value);
        } else if (key == 400381634) {
            this.maxWidthPx = Utils.dp2px(value);
        } else if (key == -906066005) {
            this.maxHeightPx = Utils.dp2px(value);
        } else if (key == -1081163577) {
            this.maxEms = value;
        } else if (key == -1877911644) {
            this.scaleType = value;
        } else if (key == bgColorAttrId) {
            bgColor = value;
        } else if (key == iconAttrId) {
            // 仅标记为已处理
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return true;
        }
        ret = true;
        if (key == -1003668786) {
            // Float sizes are rounded before the dp conversion, so 14.6 becomes 15 dp.
            textSize = Utils.dp2px(Math.round(value));
        } else if (-1118334530 == key) {
            this.lineSpacingExtra = value;
        } else if (-667362093 == key) {
            this.lineSpacingMult = value;
        } else if (506010071 == key) {
            this.useHtml = value > 0;
        } else if (-515807685 == key) {
            lineHeight = Utils.dp2px(value);
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean ret = super.setRPAttribute(key, value);
        if (ret) {
            return true;
        }
        // These are the same size keys as in the dp setters, converted with rp2px instead. Keys
        // not listed here are left unhandled.
        if (key == -1003668786) {
            ret = true;
            textSize = rp2px(value);
        } else if (key == -906066005) {
            ret = true;
            this.maxHeightPx = rp2px(value);
        } else if (key == -515807685) {
            ret = true;
            lineHeight = rp2px(value);
        } else if (key == 400381634) {
            ret = true;
            this.maxWidthPx = rp2px(value);
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean ret = super.setRPAttribute(key, value);
        if (ret) {
            return true;
        }
        // Only text size and line height accept fractional RP values; the other sizes arrive only
        // through the int overload.
        if (key == -1003668786) {
            ret = true;
            textSize = rp2px(value);
        } else if (key == -515807685) {
            ret = true;
            lineHeight = rp2px(value);
        }
        return ret;
    }

    public void setRealText(String realText) {
        CharSequence tmpSeq;
        // With useHtml set, the string is parsed as HTML into styled text before any line-height
        // handling.
        if (useHtml) {
            tmpSeq = Html.fromHtml(realText);
        } else {
            tmpSeq = realText;
        }
        // A set lineHeight wraps the text in a builder that is reused across calls and applies the
        // scaled height; for example, lineHeight 20 at scale 2 gives 40.
        if (!Float.isNaN(lineHeight)) {
            if (lineHeightBuilder == null) {
                lineHeightBuilder = new NativeText.VVLineHeightSpannableStringBuilder();
            }
            lineHeightBuilder.setContent(tmpSeq, lineHeight * mScaleFactor);
            nativeDelegate.setText((lineHeightBuilder));
        } else {
            nativeDelegate.setText(tmpSeq);
        }
    }

    public void bindAd(AdModel ad) {
        if (ad == null) {
            return;
        }
        if (mContext == null) {
            return;
        }
        Context context = mContext.forViewConstruction();
        if (context == null) {
            return;
        }

        // The action type picks the slot. Types 1 and 2 use the two state texts. Type 3 prefers
        // the strategy's extra value when the device check passes and otherwise uses the fallback
        // text. Type 4 uses the error text, and any other type leaves an empty string.
        int textLocation = AdInfoUtils2.getActionType(context, ad);
        String realText = "";
        if (textLocation == 1) {
            realText = stateOneText;
        } else if (textLocation == 2) {
            realText = stateTwoText;
        } else if (textLocation == 3) {
            AdSettings adSettings = ad.getStrategy();
            if (AdInfoUtils2.isVivoDeviceSupported(adSettings)) {
                if (null != adSettings) {
                    String strategyText = adSettings.getExtraValue();
                    if (!TextUtils.isEmpty(strategyText)) {
                        realText = strategyText;
                    }
                }
            }
            if (com.vivo.advv.TextUtils.isEmpty(realText)) {
                realText = fallbackText;
            }
        } else if (textLocation == 4) {
            realText = errorText;
        }
        // Stored so that a later onParseValueFinished shows the same text.
        text = realText;

        //背景
        String bgUrlStr = bgUrl;
        // An unset colour of zero is replaced by a parsed default, which also serves as the colour
        // shown when the image load fails.
        int defaultBg = bgColor;
        if (defaultBg == 0) {
            defaultBg = ResourceUtil.parseColor(StringDecrypter.decrypt(new byte[]{}, 97));
        }
        // Without a URL only the colour is set. Otherwise no colour is applied until loading ends:
        // success clears it and shows the image, and failure shows the default colour.
        if (com.vivo.advv.TextUtils.isEmpty(bgUrlStr)) {
            nativeDelegate.setTvBg(defaultBg);
        } else {
            // Copied into an effectively final local so the anonymous callback can capture it.
            int finalDefaultBg = defaultBg;
            ImageLoader.getInstance().load(bgUrlStr, new LoadCallback() {
                @Override
                public void onBitmap(String url, Bitmap bitmap) {
                    super.onBitmap(url, bitmap);
                    getDelegate(NativeTextView.this).setTvBg(0);
                    getDelegate(NativeTextView.this).setPicBg(bitmap);
                }

                @Override
                public void onData(String url, byte[] mergeDrawable, File file) {
                    super.onData(url, mergeDrawable, file);
                    getDelegate(NativeTextView.this).setTvBg(0);
                    // The raw data and file are handed to the delegate to decode, after clearing
                    // the colour background just as onBitmap does.
                    getDelegate(NativeTextView.this).decodeImage(mergeDrawable, file);
                }

                @Override
                public void onError(VivoAdError error) {
                    getDelegate(NativeTextView.this).setTvBg(finalDefaultBg);
                }
            });
        }
        // The text is set immediately and does not wait for the background image to load.
        setRealText(realText);
    }


    public static class Builder implements ViewBase.IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new NativeTextView(context, cache);
        }

    }
}
