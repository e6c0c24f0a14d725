/*
 * Declares the binder interface for sending power hints and adaptive CPU settings, with a stub
 * that unpacks each call and invokes the matching abstract method. Both methods return nothing, so
 * each reply holds only the no-exception header written after the call returns.
 */
package com.google.android.turboadapter;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGooglePower extends IInterface {
    public static abstract class Stub extends Binder implements IGooglePower {
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION and must match what clients
         * send.
         */
        static final int TRANSACTION_setPowerHints = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_setAdaptiveCpuConfig = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Rejects user calls whose token differs from DESCRIPTOR before any argument is read.
            if (code >= IBinder.FIRST_CALL_TRANSACTION
                    && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }

            switch(code) {
                case TRANSACTION_setPowerHints: {
                    // Reads the hint array, then the duration. The array may be null if the caller
                    // wrote a null one.
                    String[] hints = data.createStringArray();
                    // Read after the array because the caller writes the array first; swapping the
                    // order would misread both values.
                    int durationMs = data.readInt();
                    data.enforceNoDataAvail();

                    this.setPowerHints(hints, durationMs);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAdaptiveCpuConfig: {
                    boolean enable = data.readBoolean();
                    // A null Bundle written by the caller arrives as null and reaches
                    // setAdaptiveCpuConfig unchanged.
                    Bundle config = data.readTypedObject(Bundle.CREATOR);
                    data.enforceNoDataAvail();

                    this.setAdaptiveCpuConfig(enable, config);
                    reply.writeNoException();
                    return true;
                }
                // Other codes go to Binder's default handling.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override public IBinder asBinder() {
            return this;
        }
    }

    /** Set power hints. */
    void setPowerHints(String[] hints, int durationMs) throws RemoteException;

    /**
     * Change adaptive CPU configuration.
     */
    void setAdaptiveCpuConfig(boolean enable, Bundle config) throws RemoteException;

    String DESCRIPTOR = "com.google.android.turboadapter.IGooglePower";
}
