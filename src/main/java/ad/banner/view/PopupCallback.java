package ad.banner.view;

import ad.adapter.base.AdCallback;

/** An ad view as the native ad controller drives it. */
public interface PopupCallback {
    void show(AdCallback callback);

    void onClick();

    void dismiss();

    void setCloseListener(OnCloseListener listener);
}
