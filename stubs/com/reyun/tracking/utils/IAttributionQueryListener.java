package com.reyun.tracking.utils;

/**
 * Stand-in for Reyun TrackingIO's attribution callback (vendor SDK): told the query's code and its
 * JSON result. Only the member the app implements.
 */
public interface IAttributionQueryListener {
    void onComplete(int code, String result);
}
