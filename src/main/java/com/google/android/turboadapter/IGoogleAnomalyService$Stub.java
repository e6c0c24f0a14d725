package com.google.android.turboadapter;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of IGoogleAnomalyService. Codes are numbered by declaration order from
 * FIRST_CALL_TRANSACTION, so the calling side must use the same numbering.
 */
public abstract class IGoogleAnomalyService$Stub extends Binder implements IGoogleAnomalyService {
  private static final String DESCRIPTOR = "com.google.android.turboadapter.IGoogleAnomalyService";
  private static final int TRANSACTION_collectPowerData = IBinder.FIRST_CALL_TRANSACTION;
  private static final int TRANSACTION_triggerReaction = IBinder.FIRST_CALL_TRANSACTION + 1;
  private static final int TRANSACTION_getTurboAdapterVersion = IBinder.FIRST_CALL_TRANSACTION + 2;

  public IGoogleAnomalyService$Stub() {
    this.attachInterface(this, DESCRIPTOR);
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
    try {
      // Only user call codes carry the interface token. System codes such as INTERFACE_TRANSACTION
      // have none, so checking them would fail.
      if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(DESCRIPTOR);
      }
      switch (code) {
        case IBinder.INTERFACE_TRANSACTION:
          reply.writeString(DESCRIPTOR);
          return true;
        case TRANSACTION_collectPowerData:
          int[] providers = data.createIntArray();
          // Rejects a parcel that has unread trailing data after the arguments.
          data.enforceNoDataAvail();
          byte[] result = collectPowerData(providers);
          // The success header must be written before the result, because the caller reads the
          // exception status first.
          reply.writeNoException();
          reply.writeByteArray(result);
          break;
        case TRANSACTION_triggerReaction:
          String reaction = data.readString();
          String sw = data.readString();
          data.enforceNoDataAvail();
          boolean success = triggerReaction(reaction, sw);
          reply.writeNoException();
          reply.writeBoolean(success);
          break;
        case TRANSACTION_getTurboAdapterVersion:
          int version = getTurboAdapterVersion();
          reply.writeNoException();
          reply.writeInt(version);
          break;
        default:
          // Unknown codes go to Binder, which handles its built-in ones and returns false for the
          // rest.
          return super.onTransact(code, data, reply, flags);
      }
      return true;
    } catch (RemoteException e) {
      // A RemoteException from an implementation is rethrown unchecked instead of being written
      // into the reply.
      throw sneakyThrow(e);
    }
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  // Rethrows the given exception unchanged without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
