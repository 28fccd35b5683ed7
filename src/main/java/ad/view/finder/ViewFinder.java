package ad.view.finder;

import android.app.Dialog;
import android.view.View;

/** AdDialog hands its close button here; nothing in the tree says what the binding does or reads it, so it binds nothing. */
public class ViewFinder {

    public static void bindActionButton(View button, Dialog dialog) {
    }
}
