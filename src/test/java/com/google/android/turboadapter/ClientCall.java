package com.google.android.turboadapter;

import static org.junit.Assert.assertTrue;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.function.Consumer;

/** Calls a bound service as the client app does: interface token, arguments, then the reply. */
final class ClientCall {
    static Parcel call(IBinder binder, String descriptor, int index, Consumer<Parcel> arguments)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        arguments.accept(data);
        assertTrue(binder.transact(IBinder.FIRST_CALL_TRANSACTION + index, data, reply, 0));
        reply.readException();
        return reply;
    }

    private ClientCall() {}
}
