/*
 * Binds to a service named by a decoded action and component, then makes one raw Binder
 * transaction to read an identifier string. The ServiceConnection callback hands the binder over
 * through a one-slot queue, and getIdentifier blocks on that queue until it arrives. Because
 * Android delivers onServiceConnected on the main thread, calling getIdentifier there would wait
 * forever. The service is unbound only after a successful reply.
 */
package com.vivo.mobilead.antifraud.deviceinfo;

import com.vivo.mobilead.antifraud.deviceinfo.identifier.IdentifierSource;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public final class ServiceBinderProvider
        extends IdentifierSource {
    /**
     * Capacity 1 means put blocks if an earlier binder was never taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    // Hands the bound service's binder over to the waiting caller
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (Exception e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    };
    private Context context;

    public ServiceBinderProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        String identifier = "";
        Intent intent = new Intent();
        intent.setAction(StringDecrypter.decryptString(new byte[]{}, 151));
        intent.setComponent(new ComponentName(StringDecrypter.decryptString(new byte[]{}, 78),
                StringDecrypter.decryptString(new byte[]{}, 254)));
        // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not already
        // running. A false result skips straight to returning "".
        boolean bindServiceSuc = this.context.bindService(intent, this.connection, 1);
        if (bindServiceSuc) {
            try {
                // Blocks until the service is connected
                IBinder binder = this.binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The remote stub checks this interface token before handling the transaction.
                    data.writeInterfaceToken(StringDecoder.decodeString(new byte[]{}, 9));
                    binder.transact(3, data, reply, 0);
                    // readException rethrows an exception written by the remote side. That skips
                    // the string read and the unbind, and leaves identifier as "".
                    reply.readException();
                    identifier = reply.readString();
                    this.context.unbindService(this.connection);
                } catch (Throwable th) {
                }
                // Both parcels are recycled whether or not the transaction succeeded, since the
                // inner catch absorbs every Throwable.
                data.recycle();
                reply.recycle();
            } catch (Exception e) {
            }
        }
        // "" is returned if binding failed, the wait was interrupted, or the transaction failed.
        return identifier;
    }
}
