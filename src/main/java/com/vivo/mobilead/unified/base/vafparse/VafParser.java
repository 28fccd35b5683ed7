/*
 * Static helpers for virtual-view ad layouts. They parse a bracketed four-value frame string into
 * AdDimensions, convert values with the view manager's rp2px, read one field from a view's JSON
 * action parameter, and size native express ads. getSizeForType gives each style a default width
 * and height. computeScale uses that width as a lower bound on the requested width before dividing
 * it by the available screen width.
 */
package com.vivo.mobilead.unified.base.vafparse;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdDimensions;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import app.util2.DensityUtils;
import com.vivo.mobilead.util.DeviceUtil;

import app.crypto.StringDecoder;

import org.json.JSONObject;

public final class VafParser {

    public static AdDimensions parseFrameRect(VafContext context, String frameRect) {
        if (frameRect != null) {
            String frameString = frameRect.trim();
            // The string must start and end with its delimiter strings; the substring below then
            // drops exactly one character from each end.
            if (frameString.startsWith(StringDecoder.decode(new byte[]{}, 191)) && frameString.endsWith(StringDecoder.decode(new byte[]{}, 117))) {
                String[] sizes = frameString.substring(1, frameString.length() - 1).split(StringDecoder.decode(new byte[]{}, 82));
                // Exactly four parts are required; any other count is logged and null is returned.
                if (sizes.length == 4) {
                    float[] frameRe = new float[sizes.length];
                    int i = 0;
                    try {
                        // i counts parts parsed so far; a parse exception ends the loop early with
                        // i below 4, which makes the method return null.
                        while (i < sizes.length) {
                            // Suffix picks the unit: the first suffix keeps the number as-is, the
                            // second converts it through toPixels, and no suffix treats it as dp
                            // via dp2px.
                            if (sizes[i].endsWith(StringDecoder.decode(new byte[]{}, 75))) {
                                frameRe[i] =
                                        Float.parseFloat(sizes[i].substring(0, sizes[i].length() - StringDecoder.decode(new byte[]{}, 75).length()));
                            } else if (sizes[i].endsWith(StringDecoder.decode(new byte[]{}, 21))) {
                                frameRe[i] = toPixels(context, Float.parseFloat(sizes[i].substring(0, sizes[i].length() - StringDecoder.decode(new byte[]{}, 21).length())));
                            } else {
                                frameRe[i] = Utils.dp2px(Float.parseFloat(sizes[i]));
                            }
                            i++;
                        }
                    } catch (Exception e) {
                    }
                    if (i == sizes.length) {
                        AdDimensions vClickAdDimension = new AdDimensions();
                        // Part order is original width, original height, display width, display
                        // height.
                        vClickAdDimension.setOriginalWidth(frameRe[0]);
                        vClickAdDimension.setOriginalHeight(frameRe[1]);
                        vClickAdDimension.setDisplayWidth(frameRe[2]);
                        vClickAdDimension.setDisplayHeight(frameRe[3]);
                        return vClickAdDimension;
                    }
                } else {
                    String logMsg = StringDecoder.decode(new byte[]{}, 170) + sizes.length;
                    VVLog.e(StringDecoder.decode(new byte[]{}, 152), logMsg);
                }
            } else {
                VVLog.e(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 55));
            }
        }
        return null;
    }

    /**
     * Without a context or view manager the value is just truncated toward zero, e.g. 12.7 becomes
     * 12.
     */
    public static int toPixels(VafContext vafContext, double value) {
        if (vafContext == null) {
            return (int) value;
        }
        ViewManager vafViewManager = vafContext.getViewManager();
        if (vafViewManager != null) {
            return vafViewManager.rp2px(value);
        }
        return (int) value;
    }

    public static String getActionString(ViewBase view) {
        if (view == null) {
            return "";
        }
        String action = view.getActionParam();
        // The action must be non-empty by both Android's TextUtils and the framework's own
        // TextUtils.
        if (TextUtils.isEmpty(action) || com.vivo.advv.TextUtils.isEmpty(action)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(action);
            // Malformed JSON is caught below and yields an empty string.
            String s = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 101), json);
            return s;
        } catch (Exception e) {
        }
        return "";
    }

    // 获取样式对应的默认宽高
    public static int[] getSizeForType(int style) {
        // Each array is {width, height}; styles 3 and 4 share a size, and styles 5 and 6 share the
        // same size as the default.
        int[] sizes; //宽高
        switch (style) {
            case 1:
                sizes = new int[] {240, 173};
                break;
            case 2:
                sizes = new int[] {240, 125};
                break;
            case 3:
            case 4:
                sizes = new int[] {240, 100};
                break;
            case 5:
            case 6:
                sizes = new int[] {240, 210};
                break;
            case 7:
                sizes = new int[] {131, 292};
                break;
            default:
                sizes = new int[] {240, 210};
                break;
        }
        return sizes;
    }

    /**
     * 计算缩放比例
     * @param adParams 开发者的请求设置信息，需要获取宽度信息
     * @param context 上下文
     * @param style 广告样式
     * @return 缩放比例
     */
    public static float computeScale (AdParams adParams, Context context, int style) {
        // With nothing to measure against, 1 means no scaling.
        if (adParams == null || context == null) {
            return 1f;
        }
        //当前应用可用的宽度
        int windowWidth = DensityUtils.convertWidth(context, DeviceUtil.getScreenWidth(context));
        if (windowWidth == 0) {
            return 1f;
        }
        int[] widthHeight = getSizeForType(style);
        int expectedWidth = 360;//期望宽度
        // -1 means no width was requested, leaving the default of 360.
        if (adParams != null && adParams.getNativeExpressWidth() != -1) {
            expectedWidth = adParams.getNativeExpressWidth();
        }
        // Caps the width at the window width, or else raises it to the style's default width. With
        // a 392 window and style 1 (240 wide), a request of 200 becomes 240 and a request of 500
        // becomes 392.
        if (expectedWidth > windowWidth) {
            expectedWidth = windowWidth;
        } else if (expectedWidth < widthHeight[0]) {
            expectedWidth = widthHeight[0];
        }
        // Usually at most 1, but it can exceed 1. With a 230 window and a request of 100, the
        // width is raised to 240, giving about 1.043.
        return (float)expectedWidth / windowWidth;
    }
}
