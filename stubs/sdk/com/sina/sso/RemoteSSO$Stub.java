/*
 * Stand-in for the Weibo client's single-sign-on service binding (com.sina.sso, referred to as
 * RemoteSSO$Stub): a(binder) gives the RemoteSSO behind a bound service's binder, the local
 * object when the service runs in this process, else a proxy that asks it over the binder.
 */
package com.sina.sso;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteSSO$Stub {

    public static final String DESCRIPTOR = "com.sina.sso.RemoteSSO";

    public static RemoteSSO a(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof RemoteSSO) {
            return (RemoteSSO) local;
        }
        return new RemoteSSO() {
            @Override
            public String a() throws RemoteException {
                return ask(binder, IBinder.FIRST_CALL_TRANSACTION);
            }

            @Override
            public String b() throws RemoteException {
                return ask(binder, IBinder.FIRST_CALL_TRANSACTION + 1);
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }

    private static String ask(IBinder binder, int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
