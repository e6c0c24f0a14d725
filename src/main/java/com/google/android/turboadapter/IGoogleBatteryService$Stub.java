package com.google.android.turboadapter;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ResultReceiver;

/**
 * Server side of IGoogleBatteryService. Each call reads its arguments from the request parcel,
 * calls the abstract method and writes the reply. The transaction codes and the order of the reads
 * must match what the client proxy writes, or the arguments will be misread.
 */
public abstract class IGoogleBatteryService$Stub extends Binder implements IGoogleBatteryService {

    public IGoogleBatteryService$Stub() {
        attachInterface(this, "com.google.android.turboadapter.IGoogleBatteryService");
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) {
        try {
            // Only codes 1 to 16777215 are user calls, and only they carry the interface token.
            // Checking it here rejects a caller with another descriptor before any argument is
            // read.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface("com.google.android.turboadapter.IGoogleBatteryService");
            }
            // Interface descriptor query
            if (i == 1598968902) {
                parcel2.writeString("com.google.android.turboadapter.IGoogleBatteryService");
                return true;
            }
            switch (i) {
                case 1:
                    int readInt = parcel.readInt();
                    // Throws if the request has bytes left over, so a request laid out differently
                    // from these reads is refused instead of half-parsed.
                    parcel.enforceNoDataAvail();
                    boolean chargingDeadline = setChargingDeadline(readInt);
                    // The exception header goes before the result because the proxy reads it
                    // first.
                    parcel2.writeNoException();
                    parcel2.writeBoolean(chargingDeadline);
                    break;
                case 2:
                    // This may be null when the caller sent no receiver.
                    ResultReceiver resultReceiver = (ResultReceiver) parcel.readTypedObject(ResultReceiver.CREATOR);
                    parcel.enforceNoDataAvail();
                    // Nothing follows the header in the reply, because the result goes back
                    // through the receiver.
                    getChargingStageAndDeadline(resultReceiver);
                    parcel2.writeNoException();
                    break;
                case 3:
                    boolean isAdaptiveChargingEnabled = isAdaptiveChargingEnabled();
                    parcel2.writeNoException();
                    parcel2.writeBoolean(isAdaptiveChargingEnabled);
                    break;
                case 4:
                    String version = getVersion();
                    parcel2.writeNoException();
                    parcel2.writeString(version);
                    break;
                case 5:
                    int readInt2 = parcel.readInt();
                    int readInt3 = parcel.readInt();
                    int readInt4 = parcel.readInt();
                    parcel.enforceNoDataAvail();
                    boolean property = setProperty(readInt2, readInt3, readInt4);
                    parcel2.writeNoException();
                    parcel2.writeBoolean(property);
                    break;
                case 6:
                    int readInt5 = parcel.readInt();
                    int readInt6 = parcel.readInt();
                    // The two ints come before the receiver, matching the order the client writes
                    // them.
                    ResultReceiver resultReceiver2 = (ResultReceiver) parcel.readTypedObject(ResultReceiver.CREATOR);
                    parcel.enforceNoDataAvail();
                    getProperty(readInt5, readInt6, resultReceiver2);
                    parcel2.writeNoException();
                    break;
                case 7:
                    int readInt7 = parcel.readInt();
                    int readInt8 = parcel.readInt();
                    String readString = parcel.readString();
                    parcel.enforceNoDataAvail();
                    boolean stringProperty = setStringProperty(readInt7, readInt8, readString);
                    parcel2.writeNoException();
                    parcel2.writeBoolean(stringProperty);
                    break;
                case 8:
                    int readInt9 = parcel.readInt();
                    int readInt10 = parcel.readInt();
                    parcel.enforceNoDataAvail();
                    String stringProperty2 = getStringProperty(readInt9, readInt10);
                    parcel2.writeNoException();
                    parcel2.writeString(stringProperty2);
                    break;
                default:
                    // Unknown codes and the system codes are passed on to Binder.
                    return super.onTransact(i, parcel, parcel2, i2);
            }
            return true;
        } catch (Throwable th) {
            // Checked exceptions escape unwrapped, so Binder sees the original throwable.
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
