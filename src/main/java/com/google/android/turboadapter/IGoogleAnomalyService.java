package com.google.android.turboadapter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGoogleAnomalyService extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IGoogleAnomalyService {
        /**
         * These codes are the wire contract. Renumbering or reordering them breaks callers built
         * against the current numbers.
         */
        static final int TRANSACTION_collectPowerData = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_triggerReaction = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getTurboAdapterVersion = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Every user call must start with DESCRIPTOR; enforceInterface throws a
            // SecurityException otherwise.
            if (code >= IBinder.FIRST_CALL_TRANSACTION
                    && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            // INTERFACE_TRANSACTION lies outside the user call range, so it is answered without a
            // header check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }

            switch(code) {
                case TRANSACTION_getTurboAdapterVersion: {
                    int result = getTurboAdapterVersion();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Arguments must be read in the order the caller wrote them. enforceNoDataAvail
                // rejects a parcel that still holds unread bytes.
                case TRANSACTION_collectPowerData: {
                    int[] entityTypes = data.createIntArray();
                    data.enforceNoDataAvail();
                    byte[] result = this.collectPowerData(entityTypes);
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_triggerReaction: {
                    // Either string may arrive null; triggerReaction implementations must handle
                    // that.
                    String reactionName = data.readString();
                    String parameters = data.readString();
                    data.enforceNoDataAvail();
                    boolean result = this.triggerReaction(reactionName, parameters);
                    reply.writeNoException();
                    reply.writeBoolean(result);
                    return true;
                }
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
     * Gets proto bytes of
     * {@link com.google.android.turboadapter.poweranomalyservice.proto.PowerDataResult}.
     * Client can pass the entity types it want to collect, via int array which values are
     * equivalent to
     * {@link com.google.android.turboadapter.poweranomalyservice.proto.EntityType}.
     * @param entityTypes, the int array interprets the
     * {@link com.google.android.turboadapter.poweranomalyservice.proto.EntityType}.
     *
     * @return PowerDataResult bytes.
     */
    byte[] collectPowerData(int[] entityTypes) throws RemoteException;

    /**
     * Sends action information to a remote implementation of TurboAdapter for it to take action.
     * @param reactionName: the name of reaction to drive.
     * @param parameters: the data to use to drive the reaction.
     * @return Whether TurboAdapter escalates the action.
     */
    boolean triggerReaction(String reactionName, String parameters) throws RemoteException;

    /**
     * Returns the version integer value of Turbo Adapter Interface.
     * @return The version number value.
     */
    int getTurboAdapterVersion() throws RemoteException;

    /**
     * Must match the client's descriptor exactly, or every call fails in enforceInterface.
     */
    String DESCRIPTOR = "com.google.android.turboadapter.IGoogleAnomalyService";
}
