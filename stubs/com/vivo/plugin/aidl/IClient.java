/*
 * Stand-in for the binder callback IClient that the SDK hands the phone maker's game-service app
 * (commands the service sends the SDK).
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IClient extends IInterface {

    void doCommandCallback(int commandId, String command);

    abstract class Stub extends Binder implements IClient {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
