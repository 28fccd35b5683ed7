/*
 * Shows the given text at once as a short toast.
 */
package app.display;

import android.content.Context;
import android.widget.Toast;

/** Shows a short toast. */
public class ToastHelper {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
