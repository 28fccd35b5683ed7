/*
 * Keeps the last measured ad container width and two key hashes in static fields shared across the
 * app. waitForWidth captures a view's width after its next layout pass, converts it and saves it
 * to preferences; isCachedKey checks a key's MD5 against both stored hashes.
 */
package ad.cache;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import ad.adapter.base.AdManager;
import app.crypto.StringDecoder;
import app.util2.DensityUtils;
import app.util2.HashUtils;
import app.util2.PrefsStore;

public class LayoutWidthHelper {
    //view的宽度
    public static int viewWidth = 320;
    /**
     * Both keys hold MD5 hex strings compared in isCachedKey; they start empty and are not set in
     * this class.
     */
    public static String lastKey = "";
    public static String currentKey = "";

    public static void waitForWidth(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first means each call captures and saves the width only
                // once.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int wpx = view.getWidth();
                viewWidth = DensityUtils.convertWidth(AdManager.getInstance().getCurrentActivity(), wpx);
                PrefsStore.putInt(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 189), viewWidth);
            }
        });
    }

    /**
     * Null or empty keys return false before any hashing.
     */
    public static boolean isCachedKey(String key) {
        if(TextUtils.isEmpty(key)) return false;
        String md5 = HashUtils.md5Hex(key);
        if(currentKey.equals(md5) || lastKey.equals(md5)) {
            return true;
        }
        return false;
    }
}
