/*
 * Stand-in for the union SDK's record of an activity and its lifecycle state (1 created, 2 started,
 * 3 resumed, 4 paused, 5 stopped).
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;

public class ActivityInfo {

    public final Activity mActivity;
    public int mState;

    public ActivityInfo(Activity activity, int state) {
        this.mActivity = activity;
        this.mState = state;
    }

    @Override
    public String toString() {
        return mActivity + " state " + mState;
    }
}
