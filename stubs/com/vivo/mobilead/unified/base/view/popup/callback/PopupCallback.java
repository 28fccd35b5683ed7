package com.vivo.mobilead.unified.base.view.popup.callback;

import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.unified.base.view.popup.item.PopupItem;

/** Stand-in for the ad SDK's callback of a popup's actions. */
public interface PopupCallback {
    void onAction(int type, PopupItem item, ModelConstants.AdEventCallback callback);
}
