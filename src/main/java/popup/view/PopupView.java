package popup.view;

import android.view.View;

/** A drawn ad view, as it is handed to the ad network for registration. */
public class PopupView {
    private final View view;

    public PopupView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
