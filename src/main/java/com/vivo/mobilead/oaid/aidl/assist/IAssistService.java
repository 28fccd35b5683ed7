/*
 * Declares a Binder interface for asking another process for an OAID string and whether it is
 * supported, plus the client code to call it. AssistStub.asInterface turns a raw IBinder into an
 * IAssistService. AssistProxy packs each call into a Parcel, sends it with transact and reads the
 * reply. If the remote side reports a call as unhandled, the proxy passes it to the static
 * sDefaultImpl, when one is set.
 */
package com.vivo.mobilead.oaid.aidl.assist;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public interface IAssistService extends IInterface {
    abstract class AssistStub extends Binder implements IAssistService {
        /**
         * Returns null for a null binder. A binder in this process that already implements
         * IAssistService is returned as is, so no IPC happens; any other binder gets a new
         * AssistProxy on each call.
         */
        public static IAssistService asInterface(IBinder binder){
            if (binder == null){
                return null;
            }else {
                IInterface iInterface = binder.queryLocalInterface(StringDecoder.decryptString(new byte[]{}, 103));
                return iInterface != null && iInterface instanceof IAssistService?(IAssistService)iInterface:new AssistProxy(binder);
            }
        }

        public static IAssistService getDefaultImpl(){
            return AssistProxy.sDefaultImpl;
        }

        // Client-side proxy; falls back to the default implementation when the remote call is not handled.
        public static class AssistProxy implements IAssistService {
            private IBinder mRemote;
            /**
             * Shared by every AssistProxy and read through getDefaultImpl; while it is null the
             * fallback branch in each method is never taken.
             */
            public static IAssistService sDefaultImpl;

            public AssistProxy(IBinder binder){
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _status;

                try {
                    _data.writeInterfaceToken(StringDecrypter.decryptString(new byte[]{}, 15));
                    // Code 1 selects getOaid on the remote side. A false result from transact
                    // means the call was not handled, and only then, with a default set, is the
                    // call delegated.
                    if(!this.mRemote.transact(1, _data, _reply, 0) && AssistStub.getDefaultImpl() != null) {
                        return AssistStub.getDefaultImpl().getOaid();
                    } else {
                        // Rethrows any exception the remote side wrote before its result, so the
                        // string is read only after a normal reply.
                        _reply.readException();
                        _status = _reply.readString();
                        return _status;
                    }
                } finally {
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
                    _data.writeInterfaceToken(StringDecrypter.decryptString(new byte[]{87, 106, 86, 89, 100, 103, 78, 115, 67, 71, 69, 83, 80, 70, 77, 106, 82, 105, 104, 77, 75, 86, 56, 50, 86, 84, 65, 101, 102, 120, 90, 121, 72, 106, 66, 47, 68, 50, 111, 69, 81, 67, 86, 84, 79, 108, 107, 56, 100, 82, 70, 48, 71, 109, 52, 72, 89, 81, 104, 116, 72, 48, 119, 112, 87, 121, 49, 69, 74, 48, 73, 61, 10}, 57));
                    // Code 2 selects isSupport here; the delegation rule matches getOaid.
                    if(!this.mRemote.transact(2, _data, _reply, 0) && AssistStub.getDefaultImpl() != null) {
                        return AssistStub.getDefaultImpl().isSupport();
                    } else {
                        _reply.readException();
                        // The flag travels as an int: 1 or any other non-zero value gives true, 0
                        // gives false.
                        _status = 0 != _reply.readInt();
                        return _status;
                    }
                } finally {
                    // Both parcels go back to the pool on every path, including the early return
                    // and thrown exceptions, so they must not be touched after this.
                    _reply.recycle();
                    _data.recycle();
                }
            }


        }
    }

    String getOaid() throws RemoteException;

    boolean isSupport() throws RemoteException;
}
