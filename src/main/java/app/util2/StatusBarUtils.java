/*
 * Looks up the status bar's pixel height from a dimension resource found by name, type and
 * package, each given as a decoded string.
 */
package app.util2;

import android.content.Context;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class StatusBarUtils {
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId =
                context.getResources()
                        .getIdentifier(StringDecoder.decodeString(new byte[]{
                                         }, 50),
                                       StringDecoder.decodeString(new byte[]{
                                               }, 132),
                                       StringDecrypter.decryptString(new byte[]{
                                               }, 7));
        // getIdentifier returns 0 when no such resource exists, which leaves the height at 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
