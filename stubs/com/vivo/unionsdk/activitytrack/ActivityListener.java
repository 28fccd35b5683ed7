/*
 * Stand-in for the union SDK's listener of its activity-tracking state (1 initial, 2 client ready,
 * 3 first page, 4 main page resumed, 5 main page paused, 6 no page, 7 main page stopped).
 */
package com.vivo.unionsdk.activitytrack;

public interface ActivityListener {

    void onStateChanged(int state);
}
