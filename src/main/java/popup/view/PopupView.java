package popup.view;

import android.view.View;

/**
 * A drawn ad view, as it is handed to the ad network for registration: its root. The builder takes
 * the ids of the views that play each part (media, bar, call to action, title, description, icon);
 * the network here registers the root and the click views, so the ids are not kept.
 */
public class PopupView {
    private final View view;

    PopupView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public static class PopupViewBuilder {
        private final View root;

        public PopupViewBuilder(View root) {
            this.root = root;
        }

        public PopupViewBuilder setMediaViewId(int id) {
            return this;
        }

        public PopupViewBuilder setBarLayoutId(int id) {
            return this;
        }

        public PopupViewBuilder setActionViewId(int id) {
            return this;
        }

        public PopupViewBuilder setTitleViewId(int id) {
            return this;
        }

        public PopupViewBuilder setDescViewId(int id) {
            return this;
        }

        public PopupViewBuilder setIconViewId(int id) {
            return this;
        }

        public PopupView build() {
            return new PopupView(root);
        }
    }
}
