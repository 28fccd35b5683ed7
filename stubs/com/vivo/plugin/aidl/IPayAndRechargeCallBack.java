/*
 * Stand-in for the binder callback IPayAndRechargeCallBack that the SDK hands the phone maker's game-service app
 * (payment and recharge results).
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IPayAndRechargeCallBack extends IInterface {

    void payResult(String transNo, boolean success, String code, String data, String paySource);

    void rechargeResult(String orderSerial, boolean success, String code, String consumeStatus, String type);

    abstract class Stub extends Binder implements IPayAndRechargeCallBack {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
