/*
 * Stand-in for the binder callback ISinglePayCallBack that the SDK hands the phone maker's game-service app
 * (single payment results).
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ISinglePayCallBack extends IInterface {

    void payResult(String transNo, boolean success, String code, String data, String paySign);

    abstract class Stub extends Binder implements ISinglePayCallBack {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
