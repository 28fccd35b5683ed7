/*
 * Fetches an identifier string from another app's bound service. getIdentifier binds with an
 * explicit intent, then blocks until the connection callback passes it the binder through a
 * one-slot queue. It then sends a raw binder transaction and reads the reply string. binderQueue
 * is the only state that the callback and getIdentifier share. An interrupted wait or any error
 * during the transaction returns an empty string.
 */
package com.vivo.mobilead.antifraud.deviceinfo.identifier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public final class BoundServiceIdProvider extends IdentifierSource {
    /**
     * Capacity one, so the queue holds at most one binder between onServiceConnected and take(); a
     * second put waits until the first binder is taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private final Context context;

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // If the thread is interrupted while waiting for space, this binder is dropped and
                // never queued.
                binderQueue.put(iBinder);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
        }
    };

    public BoundServiceIdProvider(Context context) {
        this.context = context;
    }

    // Binds to the remote service, waits for its binder and reads the identifier via a raw transaction.
    @Override
    public final String getIdentifier() {
        Intent intent = new Intent();
        intent.setClassName(StringDecoder.decode(new byte[0], 251), StringDecoder.decode(new byte[0], 159));
        intent.setAction(StringDecoder.decode(new byte[0], 29));
        String packageName = this.context.getPackageName();
        intent.putExtra(StringDecrypter.decode(new byte[0], 194), packageName);
        // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if needed. A false return
        // skips straight to the empty result.
        if (this.context.bindService(intent, this.connection, 1)) {
            try {
                // Blocks with no timeout until onServiceConnected queues the binder. An interrupt
                // lands in the outer catch, which yields an empty string.
                IBinder iBinder = this.binderQueue.take();
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                String result;
                try {
                    parcelObtain.writeInterfaceToken(StringDecrypter.decode(new byte[0], 176));
                    // Flags 0 make this a synchronous call. readException rethrows an exception
                    // sent back by the remote side, so the catch below returns an empty string
                    // instead of a partial reply.
                    iBinder.transact(3, parcelObtain, parcelObtain2, 0);
                    parcelObtain2.readException();
                    result = parcelObtain2.readString();
                } catch (Throwable e) {
                    // The parcels are recycled and the service unbound on both the error and the
                    // success exit of the transaction.
                    parcelObtain.recycle();
                    parcelObtain2.recycle();
                    this.context.unbindService(this.connection);
                    return "";
                }
                parcelObtain.recycle();
                parcelObtain2.recycle();
                this.context.unbindService(this.connection);
                return result;
            } catch (Exception e) {
            }
        }
        return "";
    }
}
