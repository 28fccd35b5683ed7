/*
 * Provides the client side of a Binder interface that returns an OAID string and a support flag
 * from another process. OaidInfoStub.asInterface picks between a same-process object and a new
 * OaidInfoProxy around the binder. The proxy marshals each call, sends it with transact and parses
 * the reply. When a transaction goes unhandled it delegates to the static sDefaultImpl, if set.
 */
package com.vivo.mobilead.oaid.aidl.udid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public interface IOaidInfo extends IInterface {
    abstract class OaidInfoStub extends Binder implements IOaidInfo {
        /**
         * Null in, null out. A local object that implements IOaidInfo is reused directly; any
         * other binder is wrapped in a new OaidInfoProxy.
         */
        public static IOaidInfo asInterface(IBinder binder){
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(StringDecrypter.decryptString(new byte[]{}, 155));
                return iInterface != null && iInterface instanceof IOaidInfo ? (IOaidInfo)iInterface : new OaidInfoProxy(binder);
            }
        }

        public static IOaidInfo getDefaultImpl(){
            return OaidInfoProxy.sDefaultImpl;
        }

        // Client-side proxy; falls back to the default implementation when the remote call is not handled.
        public static class OaidInfoProxy implements IOaidInfo {
            private IBinder mRemote;
            /**
             * Static, so one value serves every OaidInfoProxy; it is consulted only when transact
             * returns false.
             */
            public static IOaidInfo sDefaultImpl;

            public OaidInfoProxy(IBinder binder){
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
                    _data.writeInterfaceToken(StringDecrypter.decryptString(new byte[]{}, 238));
                    // Code 1 selects getOAID in this interface. The default implementation is used
                    // only if the remote side did not handle the call and one has been set.
                    if(!this.mRemote.transact(1, _data, _reply, 0) && OaidInfoStub.getDefaultImpl() != null) {
                        return OaidInfoStub.getDefaultImpl().getOAID();
                    } else {
                        // Any exception the remote side recorded is rethrown here before the
                        // result string is read.
                        _reply.readException();
                        _status = _reply.readString();
                        return _status;
                    }
                } finally {
                    // Both parcels are recycled on every exit path and must not be used
                    // afterwards.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSupport() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _status;

                try {
                    _data.writeInterfaceToken(StringDecoder.decryptString(new byte[]{76, 35, 78, 96, 26, 111, 6, 40, 76, 41, 95, 54, 85, 48, 89, 61, 78, 43, 89, 47, 70, 37, 64, 110, 39, 99, 6, 112, 25, 122, 31, 118, 18, 91, 53, 65, 36, 86, 48, 81, 50, 87}, 47));
                    // Code 3 selects isSupport here, with the same fallback rule as getOAID.
                    if(!this.mRemote.transact(3, _data, _reply, 0) && OaidInfoStub.getDefaultImpl() != null) {
                        return OaidInfoStub.getDefaultImpl().isSupport();
                    } else {
                        _reply.readException();
                        // Reads the flag as an int; any non-zero value such as 1 means true, 0
                        // means false.
                        _status = 0 != _reply.readInt();
                        return _status;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;
}
