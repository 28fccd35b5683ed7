package com.vivo.ad.model;

import org.json.JSONObject;

/** Stand-in for the ad SDK's permission that an app asks for: the permission as the ad gives it. */
public class Permission {
    private final JSONObject json;

    public Permission(JSONObject json) {
        this.json = json;
    }
}
