package com.google.android.turboadapter;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Server side of IGooglePower, with code 1 for setPowerHints and code 2 for setAdaptiveCpuConfig.
 * Neither call returns a value, so each reply carries only the exception header.
 */
public abstract class IGooglePower$Stub extends Binder implements IGooglePower {

    public IGooglePower$Stub() {
        attachInterface(this, "com.google.android.turboadapter.IGooglePower");
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) {
        try {
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface("com.google.android.turboadapter.IGooglePower");
            }
            // Interface descriptor query
            if (i == 1598968902) {
                parcel2.writeString("com.google.android.turboadapter.IGooglePower");
                return true;
            }
            if (i == 1) {
                // This is null if the caller sent a null array.
                String[] createStringArray = parcel.createStringArray();
                int readInt = parcel.readInt();
                parcel.enforceNoDataAvail();
                setPowerHints(createStringArray, readInt);
                parcel2.writeNoException();
            } else if (i != 2) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                boolean readBoolean = parcel.readBoolean();
                // This may be null when the caller sent no bundle.
                Bundle bundle = (Bundle) parcel.readTypedObject(Bundle.CREATOR);
                parcel.enforceNoDataAvail();
                setAdaptiveCpuConfig(readBoolean, bundle);
                parcel2.writeNoException();
            }
            return true;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    // Rethrows any throwable without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
