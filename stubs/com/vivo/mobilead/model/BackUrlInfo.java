package com.vivo.mobilead.model;

import java.io.Serializable;

/** Stand-in for the ad SDK's way back to the media app after an ad's page or app was opened: the back link and its button's name. */
public class BackUrlInfo implements Serializable {
    private String backUrl;
    private String btnName;

    public String getBackUrl() {
        return backUrl;
    }

    public String getBtnName() {
        return btnName;
    }
}
