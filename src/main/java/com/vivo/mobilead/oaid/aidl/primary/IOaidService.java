/*
 * Declares a Binder interface with two calls, a support check and an OAID lookup, and the client
 * side that reaches a remote implementation. OaidStub.asInterface either hands back a same-process
 * implementation directly or wraps the binder in an OaidProxy. Each proxy method writes the
 * interface token, sends a numbered transaction, then reads a possible exception and the result
 * from the reply. Calls the remote marks as unhandled go to the shared sDefaultImpl when it is
 * non-null.
 */
package com.vivo.mobilead.oaid.aidl.primary;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public interface IOaidService extends IInterface {
    abstract class OaidStub extends Binder implements IOaidService {

        /**
         * A null binder gives null. Only when queryLocalInterface finds a local object that is an
         * IOaidService is it returned without a proxy; otherwise a fresh OaidProxy wraps the
         * binder.
         */
        public static IOaidService asInterface(IBinder binder){
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(StringDecrypter.decryptString(new byte[]{}, 82));
                return iInterface != null && iInterface instanceof IOaidService ? (IOaidService) iInterface : new OaidProxy(binder);
            }
        }

        public static IOaidService getDefaultImpl() {
            return OaidProxy.sDefaultImpl;
        }

        // Client-side proxy; falls back to the default implementation when the remote call is not handled.
        public static class OaidProxy implements IOaidService {
            private IBinder mRemote;
            /**
             * One static fallback for all OaidProxy instances, exposed through
             * OaidStub.getDefaultImpl; null means no fallback is tried.
             */
            public static IOaidService sDefaultImpl;

            public OaidProxy(IBinder binder){
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public boolean isSupport() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _status;

                try {
                    _data.writeInterfaceToken(StringDecrypter.decryptString(new byte[]{117, 78, 101, 54, 108, 80, 87, 71, 56, 52, 67, 117, 119, 55, 68, 82, 47, 54, 122, 90, 113, 100, 109, 49, 48, 76, 51, 89, 116, 115, 75, 106, 48, 97, 106, 115, 112, 101, 72, 80, 104, 115, 75, 114, 122, 52, 55, 110, 103, 43, 43, 109, 121, 76, 122, 90, 113, 56, 50, 115, 122, 54, 111, 61, 10}, 219));
                    // Transaction code 1 maps to isSupport in this interface. Delegation happens
                    // only when transact returns false and a default implementation exists.
                    if (!this.mRemote.transact(1, _data, _reply, 0) && OaidStub.getDefaultImpl() != null) {
                        return OaidStub.getDefaultImpl().isSupport();
                    } else {
                        _reply.readException();
                        // Converts the int the remote side wrote into the result: non-zero, e.g.
                        // 1, is true and 0 is false.
                        _status = 0 != _reply.readInt();
                        return _status;
                    }
                } finally {
                    // Recycling in finally returns both parcels on the normal path, the delegated
                    // path and when an exception is thrown.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _status;

                try {
                    _data.writeInterfaceToken(StringDecoder.decryptString(new byte[]{}, 248));
                    // Code 3 selects getOAID; codes must match the numbering the remote
                    // implementation uses, or the wrong method would run.
                    if(!this.mRemote.transact(3, _data, _reply, 0) && OaidStub.getDefaultImpl() != null) {
                        return OaidStub.getDefaultImpl().getOAID();
                    } else {
                        // Rethrows an exception written by the remote side; otherwise the next
                        // value in the reply is the OAID string.
                        _reply.readException();
                        _status = _reply.readString();
                        return _status;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    boolean isSupport() throws RemoteException;

    String getOAID() throws RemoteException;
}
