/*
 * Defines the binder interface for battery charging control and vendor battery properties, with a
 * server-side stub that unpacks incoming parcels and calls the abstract methods an implementation
 * provides. onTransact checks the interface token on user call codes and answers the descriptor
 * query itself. It then reads each method's arguments in the order the caller wrote them and
 * writes a no-exception header followed by any return value. getChargingStageAndDeadline and
 * getProperty put nothing in the reply and deliver their answer through a ResultReceiver the
 * caller passes in.
 */
package com.google.android.turboadapter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;

public interface IGoogleBatteryService extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IGoogleBatteryService {
        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION in declaration order; a client
         * must send the same numbers, so reordering or renumbering breaks existing callers.
         */
        static final int TRANSACTION_setChargingDeadline = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getChargingStageAndDeadline =
                (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_isAdaptiveChargingEnabled =
                (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getVersion = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setProperty = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getProperty = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_setStringProperty = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getStringProperty = (IBinder.FIRST_CALL_TRANSACTION + 7);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process, so those calls skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // enforceInterface throws a SecurityException when the parcel's token differs from
            // DESCRIPTOR, which stops calls meant for another interface before any argument is
            // read.
            if (code >= IBinder.FIRST_CALL_TRANSACTION
                    && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            // Answers the descriptor query directly so a client can identify the interface.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }

            switch(code) {
                case TRANSACTION_setChargingDeadline: {
                    // Arguments must be read in the exact order and types the client wrote.
                    // enforceNoDataAvail then throws if unread bytes remain, which exposes a
                    // mismatched client.
                    int timeStampInSec = data.readInt();
                    data.enforceNoDataAvail();
                    boolean result = setChargingDeadline(timeStampInSec);
                    reply.writeNoException();
                    reply.writeBoolean(result);
                    return true;
                }
                case TRANSACTION_getChargingStageAndDeadline: {
                    // A null receiver written by the caller comes back as null and is passed on
                    // unchecked.
                    ResultReceiver cb = data.readTypedObject(ResultReceiver.CREATOR);
                    data.enforceNoDataAvail();
                    this.getChargingStageAndDeadline(cb);
                    // The reply carries only the no-exception header; the stage and deadline come
                    // through the receiver.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isAdaptiveChargingEnabled: {
                    boolean result = isAdaptiveChargingEnabled();
                    reply.writeNoException();
                    reply.writeBoolean(result);
                    return true;
                }
                case TRANSACTION_getVersion: {
                    String result = getVersion();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_setProperty: {
                    int propId = data.readInt();
                    int propArgIndex = data.readInt();
                    int value =  data.readInt();
                    data.enforceNoDataAvail();
                    boolean result = setProperty(propId, propArgIndex, value);
                    reply.writeNoException();
                    reply.writeBoolean(result);
                    return true;
                }
                case TRANSACTION_getProperty: {
                    int propId = data.readInt();
                    int propArgIndex = data.readInt();
                    // As with getChargingStageAndDeadline, the property value is returned only
                    // through the receiver, not in the reply.
                    ResultReceiver cb = data.readTypedObject(ResultReceiver.CREATOR);
                    data.enforceNoDataAvail();
                    this.getProperty(propId, propArgIndex, cb);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setStringProperty: {
                    int propId = data.readInt();
                    int propArgIndex = data.readInt();
                    // readString may yield null, which is passed through to the implementation.
                    String value = data.readString();
                    data.enforceNoDataAvail();
                    boolean result = setStringProperty(propId, propArgIndex, value);
                    reply.writeNoException();
                    reply.writeBoolean(result);
                    return true;
                }
                case TRANSACTION_getStringProperty: {
                    int propId = data.readInt();
                    int propArgIndex = data.readInt();
                    data.enforceNoDataAvail();
                    String result = getStringProperty(propId, propArgIndex);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                // Unknown codes fall through to Binder's handling, which covers system
                // transactions such as dumps and returns false for anything else.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

    }
    /**
     * Set the timestamp when battery needs to be fully charged.
     */
    boolean setChargingDeadline(int timeStampInSec) throws RemoteException;

    /**
     * Get charging stage and timestamp when battery is expected to be fully charged; the result
     * is delivered to the given receiver.
     */
    void getChargingStageAndDeadline(ResultReceiver cb) throws RemoteException;

    /**
     * Return true if battery adaptive charging is (or capable of) enabled.
     */
    boolean isAdaptiveChargingEnabled() throws RemoteException;

    /**
     * Get battery service interface version.
     */
    String getVersion() throws RemoteException;

    /**
     * Set the battery vendor property.
     */
    boolean setProperty(int propId, int propArgIndex, int value) throws RemoteException;

    /**
     * Get the battery vendor property.
     */
    void getProperty(int propId, int propArgIndex, ResultReceiver cb) throws RemoteException;

    /**
     * Set the battery vendor string property.
     */
    boolean setStringProperty(int propId, int propArgIndex, String value) throws RemoteException;

    /**
     * Get the battery vendor string property.
     */
    String getStringProperty(int propId, int propArgIndex) throws RemoteException;

    /**
     * Must match the descriptor the client writes as its interface token, or enforceInterface
     * rejects every call.
     */
    String DESCRIPTOR = "com.google.android.turboadapter.IGoogleBatteryService";
}
