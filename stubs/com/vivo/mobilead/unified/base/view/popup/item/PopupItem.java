package com.vivo.mobilead.unified.base.view.popup.item;

/** Stand-in for the ad SDK's item of a popup: where on the popup it was acted on. */
public class PopupItem {
    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
