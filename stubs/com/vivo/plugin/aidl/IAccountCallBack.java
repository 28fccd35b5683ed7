/*
 * Stand-in for the binder callback IAccountCallBack that the SDK hands the phone maker's game-service app
 * (sign-in results).
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IAccountCallBack extends IInterface {

    void updateCancel();

    void loginResult(String openId, String token, String userName);

    void loginCancel();

    abstract class Stub extends Binder implements IAccountCallBack {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
