package ad.view.finder;

import android.app.Dialog;
import android.view.View;

/** Finds the views the ad layer acts on: a dialog's action button is tagged with its dialog. */
public class ViewFinder {

    public static void bindActionButton(View button, Dialog dialog) {
        button.setTag(dialog);
    }
}
