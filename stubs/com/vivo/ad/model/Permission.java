package com.vivo.ad.model;

import org.json.JSONObject;

/** Stand-in for the ad SDK's permission that an app asks for: it is given the permission as the ad gives it, and keeps nothing. */
public class Permission {
    public Permission(JSONObject json) {
    }
}
