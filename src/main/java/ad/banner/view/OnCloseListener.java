package ad.banner.view;

/** Told when an ad view is closed. */
public interface OnCloseListener {
    void onClose();
}
