package popup.view;

import android.util.SparseIntArray;
import android.view.View;

/**
 * A drawn ad view, as it is handed to the ad network for registration: its root and the ids of the
 * views that play each part (media, bar, call to action, title, description).
 */
public class PopupView {
    public static final int MEDIA = 1;
    public static final int BAR = 2;
    public static final int ACTION = 3;
    public static final int TITLE = 4;
    public static final int DESCRIPTION = 5;
    public static final int ICON = 6;

    private final View view;
    private final SparseIntArray viewIds;

    PopupView(View view, SparseIntArray viewIds) {
        this.view = view;
        this.viewIds = viewIds;
    }

    public View getView() {
        return view;
    }

    /** The view that plays the part, or null. */
    public View findPart(int part) {
        int id = viewIds.get(part);
        return id != 0 ? view.findViewById(id) : null;
    }

    public static class PopupViewBuilder {
        private final View root;
        private final SparseIntArray viewIds = new SparseIntArray();

        public PopupViewBuilder(View root) {
            this.root = root;
        }

        public PopupViewBuilder setMediaViewId(int id) {
            viewIds.put(MEDIA, id);
            return this;
        }

        public PopupViewBuilder setBarLayoutId(int id) {
            viewIds.put(BAR, id);
            return this;
        }

        public PopupViewBuilder setActionViewId(int id) {
            viewIds.put(ACTION, id);
            return this;
        }

        public PopupViewBuilder setTitleViewId(int id) {
            viewIds.put(TITLE, id);
            return this;
        }

        public PopupViewBuilder setDescViewId(int id) {
            viewIds.put(DESCRIPTION, id);
            return this;
        }

        public PopupViewBuilder setIconViewId(int id) {
            viewIds.put(ICON, id);
            return this;
        }

        public PopupView build() {
            return new PopupView(root, viewIds.clone());
        }
    }
}
