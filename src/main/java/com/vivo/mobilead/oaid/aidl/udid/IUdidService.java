/*
 * Declares a single-call Binder interface that fetches an OAID string from another process, with
 * its client side. UdidStub.asInterface returns a same-process implementation directly or wraps
 * the binder in a UdidProxy. The proxy sends transaction 1 and reads the string back, falling back
 * to the static sDefaultImpl when the remote side reports the call as unhandled.
 */
package com.vivo.mobilead.oaid.aidl.udid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.StringDecoder;

public interface IUdidService extends IInterface {
    abstract class UdidStub extends Binder implements IUdidService {
        /**
         * Returns null for a null binder; otherwise returns a local IUdidService if
         * queryLocalInterface finds one, or a new UdidProxy.
         */
        public static IUdidService asInterface(IBinder binder){
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(StringDecoder.decryptString(new byte[]{}, 214));
                return iInterface != null && iInterface instanceof IUdidService ? (IUdidService)iInterface : new UdidProxy(binder);
            }
        }

        public static IUdidService getDefaultImpl(){
            return UdidProxy.sDefaultImpl;
        }

        // Client-side proxy; falls back to the default implementation when the remote call is not handled.
        public static class UdidProxy implements IUdidService {
            private IBinder mRemote;
            /**
             * Shared fallback for all UdidProxy instances; it stays unused while null.
             */
            public static IUdidService sDefaultImpl;

            public UdidProxy(IBinder binder){
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _status;

                try {
                    _data.writeInterfaceToken(StringDecoder.decryptString(new byte[]{}, 239));
                    // Only a false result from transact, meaning the call was not handled,
                    // together with a non-null default, sends the call to the default
                    // implementation.
                    if(!this.mRemote.transact(1, _data, _reply, 0) && UdidStub.getDefaultImpl() != null) {
                        return UdidStub.getDefaultImpl().getOAID();
                    } else {
                        // Rethrows any exception the remote side wrote; after that the reply holds
                        // the OAID string.
                        _reply.readException();
                        _status = _reply.readString();
                        return _status;
                    }
                } finally {
                    // Both parcels return to the pool on every path, including the delegated
                    // return and exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    String getOAID() throws RemoteException;
}
