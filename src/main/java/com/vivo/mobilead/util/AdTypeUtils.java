/*
 * Decides whether an ad type is filtered by reading single bits of the orientation value in the
 * model's strategy settings. Each checkBitN reads bit N, 1-based, through isBitSet. When the model
 * or its strategy is missing, the answer is a default: normally true, but false for some ad
 * channels. filterTouch gets the type from an Integer view tag and pass gets it from the request's
 * adTypeCode. Both return true only when the type is 1, 3, 7 or 8 and that bit is clear.
 */
package com.vivo.mobilead.util;

import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSettings;
import com.vivo.mobilead.model.AdRequestParams;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import compat.logging.LogcatWriter;

public class AdTypeUtils {
    public static boolean checkBit1(AdModel adModel) {
         return AdTypeUtils.isBitSet(adModel, 1);
    }

    public static boolean checkBit3(AdModel adModel) {
        return AdTypeUtils.isBitSet(adModel, 3);
    }

    public static boolean checkBit7(AdModel adModel) {
        if (adModel != null) {
            // Channel 4 with install info, or channel 9, treats a missing strategy as bit clear;
            // every other case treats it as set.
            boolean isTan = adModel.getAdChannel() == 4 && adModel.getInstallInfo() != null;
            boolean isChannel9 = adModel.getAdChannel() == 9;
            if (isTan || isChannel9) {
                return AdTypeUtils.isBitSet(adModel, 7, false);
            }
        }
        return AdTypeUtils.isBitSet(adModel, 7);
    }

    public static boolean checkBit8(AdModel adModel) {
        // Only channel 2 treats a missing strategy as bit clear.
        return (adModel == null || adModel.getAdChannel() != 2) ? AdTypeUtils.isBitSet(adModel, 8) : AdTypeUtils.isBitSet(adModel, 8, false);
    }

    private static boolean isBitSet(AdModel adModel, int type, boolean defaultValue) {
        AdSettings adSettings;
        if (adModel == null || (adSettings = adModel.getStrategy()) == null) {
            return defaultValue;
        }
        // A present strategy always decides by its orientation bits, whatever the default.
        return isBitSet(adSettings.getOrientation(), type);
    }

    public static boolean isBitSet(int orientation, int orderOrientationBitType) {
        return getValueOfOrientationType(orientation, orderOrientationBitType) != 0;
    }

    private static boolean isBitSet(AdModel adModel, int type) {
        return AdTypeUtils.isBitSet(adModel, type, true);
    }

    // Returns the bit at the 1-based position orderOrientationBitType.
    private static int getValueOfOrientationType(int orientation, int orderOrientationBitType) {
        // The built string only feeds the debug log; the result comes from the shift.
        String bitInfo = Integer.toBinaryString(orientation) + StringDecoder.decodeString(new byte[]{}, 244) + orderOrientationBitType;
        LogcatWriter.debug(StringDecrypter.decryptString(new byte[]{}, 79), bitInfo);
        // Example: orientation 5 (binary 101) gives 1 for type 3, since 5>>2 is 1, and 0 for type
        // 2, since (5>>1)&1 is 0.
        return (orientation >> (orderOrientationBitType + (-1))) & 1;
    }

    public static boolean filterTouch(View view, AdModel adModel) {
        // A missing view or a non-Integer tag never filters.
        if (view != null && (view.getTag() instanceof Integer)) {
            int intValue = ((Integer) view.getTag()).intValue();
            if (intValue == 8) {
                return !AdTypeUtils.checkBit8(adModel);
            }
            if (intValue == 7) {
                return !AdTypeUtils.checkBit7(adModel);
            }
            if (intValue == 1) {
                return !AdTypeUtils.checkBit1(adModel);
            }
            if (intValue == 3) {
                return !AdTypeUtils.checkBit3(adModel);
            }
            return false;
        }
        return false;
    }

    public static boolean pass(AdRequestParams adRequestParams, AdModel adModel) {
        if (adRequestParams != null) {
            int i = adRequestParams.adTypeCode;
            if (i == 8) {
                return !AdTypeUtils.checkBit8(adModel);
            }
            if (i == 7) {
                return !AdTypeUtils.checkBit7(adModel);
            }
            if (i == 1) {
                return !AdTypeUtils.checkBit1(adModel);
            }
            if (i == 3) {
                return !AdTypeUtils.checkBit3(adModel);
            }
            return false;
        }
        return false;
    }
}
