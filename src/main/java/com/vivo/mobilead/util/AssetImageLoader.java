/*
 * Loads images from the app's assets as Bitmaps or Drawables and builds two-image state drawables.
 * loadDrawable calls loadBitmap, which opens the asset through openAsset, decodes it with
 * BitmapFactory and closes the stream on every path. openAsset uses one AssetManager cached from
 * the first non-null Context's application context. A bitmap with a nine-patch chunk becomes a
 * NinePatchDrawable and any other becomes a BitmapDrawable. Failures are logged and give null
 * instead of an exception.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import java.io.InputStream;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class AssetImageLoader {
    /**
     * Set once and never replaced, so Contexts passed on later calls do not change which
     * AssetManager is used.
     */
    private static AssetManager assetManager;

    private static AssetManager getAssetManager(Context context) {
        // With a null context and an empty cache this returns null.
        if (assetManager == null && context != null) {
            assetManager = context.getApplicationContext().getAssets();
        }

        return assetManager;
    }

    public static Drawable loadDrawable(Context context, String name) {
        Bitmap bitmap = loadBitmap(context, name);
        if (bitmap != null) {
            byte[] chunk;
            String msg;
            // A non-empty chunk holds the stretch and padding data, so the bitmap is wrapped as a
            // nine-patch; a missing or empty chunk falls to the plain bitmap branch.
            if ((chunk = bitmap.getNinePatchChunk()) != null && chunk.length > 0) {
                msg = StringDecoder.decode(new byte[]{}, 176) + chunk.length + StringDecoder.decode(new byte[]{}, 228) + name;
                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 105), msg);
                // The empty Rect gives zero padding and the null name leaves the patch unnamed.
                return new NinePatchDrawable(bitmap, chunk, new Rect(), null);
            } else {
                msg = StringDecoder.decode(new byte[]{}, 122) + bitmap.getWidth() + StringDecrypter.decryptString(new byte[]{}, 65) + bitmap.getHeight() + StringDecoder.decode(new byte[]{}, 5) + name;
                LogUtil.logInfo(StringDecrypter.decryptString(new byte[]{}, 158), msg);
                return new BitmapDrawable(bitmap);
            }
        } else {
            // Reached when the name is empty or opening or decoding failed, so callers must handle
            // a missing image.
            return null;
        }
    }

    private static InputStream openAsset(Context context, String name) {
        if (context != null && !TextUtils.isEmpty(name)) {
            try {
                return getAssetManager(context).open(name);
            } catch (Exception e) {
                // A missing asset or I/O error is logged and turned into a null stream.
                LogUtil.logErrorWithThrowable(StringDecrypter.decryptString(new byte[]{}, 171), StringDecrypter.decryptString(new byte[]{}, 151), e);
            }
        }

        return null;
    }

    public static Bitmap loadBitmap(Context context, String name) {
        if (context != null && !TextUtils.isEmpty(name)) {
            InputStream stream = null;
            Bitmap bitmap;
            try {
                // Names carrying the 8-character prefix are opened without it
                stream = openAsset(context, name.startsWith(StringDecrypter.decryptString(new byte[]{}, 69)) ? name.substring(8) : name);
                bitmap = BitmapFactory.decodeStream(stream);
            } catch (Exception e) {
                // A failed decode is logged, then the stream is closed and null returned; the
                // inner catch runs only if logging itself throws, and it closes the stream before
                // rethrowing.
                try {
                    LogUtil.logErrorWithThrowable(StringDecrypter.decryptString(new byte[]{}, 45), StringDecrypter.decryptString(new byte[]{}, 255), e);
                } catch (Throwable t) {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Exception closeError) {
                            LogUtil.logError(StringDecoder.decode(new byte[]{}, 101), StringDecrypter.decryptString(new byte[]{}, 188) + closeError.getMessage());
                        }
                    }
                    throw t;
                }

                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception closeError) {
                        LogUtil.logError(StringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 89) + closeError.getMessage());
                    }
                }
                return null;
            } catch (Throwable t) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception closeError) {
                        LogUtil.logError(StringDecoder.decode(new byte[]{}, 101), StringDecrypter.decryptString(new byte[]{}, 188) + closeError.getMessage());
                    }
                }
                throw t;
            }

            // A null stream means openAsset failed, so there is nothing to close.
            if (stream == null) {
                return bitmap;
            }
            try {
                stream.close();
            } catch (Exception closeError) {
                LogUtil.logError(StringDecrypter.decryptString(new byte[]{}, 187), StringDecrypter.decryptString(new byte[]{}, 196) + closeError.getMessage());
            }
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * StateListDrawable uses the first entry whose states match, so order matters: selected or
     * pressed shows pressed, then enabled shows normal, and the empty set at the end matches
     * everything else, such as a disabled view. An enabled, pressed button hits the second entry
     * before the enabled one.
     */
    public static StateListDrawable createStateDrawable(Context context, Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, pressed);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{android.R.attr.state_enabled}, normal);
        drawable.addState(new int[0], normal);
        return drawable;
    }
}
