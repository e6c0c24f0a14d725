/*
 * Client proxy for a battery service. Each method writes the interface token and its arguments
 * into a data Parcel, then sends a blocking transaction with a fixed code (2, 3, 5, 6, 21 or 24).
 * It then lets readException raise any error the service reported and reads the typed result from
 * the reply. Both Parcels are recycled in finally on every path. Failures, including checked
 * RemoteException, escape through rethrow unchecked, so no method declares an exception.
 */
package vendor.google.google_battery;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IGoogleBatteryProxy implements IGoogleBattery {
    private IBinder mRemote;
    private int mCachedVersion = -1;
    private String mCachedHash = "-1";

    /**
     * Every transaction goes through this binder, and asBinder returns it. Passing asBinder() to
     * Parcel.obtain ties each data parcel to this binder.
     */
    IGoogleBatteryProxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    @Override public void setChargingDeadline(int seconds)
    {
        try {
            Parcel _data = Parcel.obtain(asBinder());
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeInt(seconds);
                // Flag 0 makes the call synchronous: transact blocks until the service has filled
                // _reply. A false result means the remote has no handler for code 2.
                boolean _status = mRemote.transact(2, _data, _reply, 0);
                if (!_status) {
                    throw new RemoteException("Method setChargingDeadline is unimplemented.");
                }
                // Reading the reply starts here, because the reply opens with the exception
                // status. This call throws whatever the service reported before any result is
                // read.
                _reply.readException();
            }
            finally {
                _reply.recycle();
                _data.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override public ChargingStage getChargingStageAndDeadline()
    {
        try {
            Parcel _data = Parcel.obtain(asBinder());
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                boolean _status = mRemote.transact(3, _data, _reply, 0);
                if (!_status) {
                    throw new RemoteException("Method getChargingStageAndDeadline is unimplemented.");
                }
                _reply.readException();
                ChargingStage _result;
                // readTypedObject first reads a presence marker, so _result is null when the
                // service wrote no object.
                _result = _reply.readTypedObject(ChargingStage.CREATOR);
                return _result;
            }
            finally {
                _reply.recycle();
                _data.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override public int getProperty(int id, int bucket)
    {
        try {
            Parcel _data = Parcel.obtain(asBinder());
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeInt(id);
                _data.writeInt(bucket);
                // The order id, then bucket, must match the order in which the service reads code
                // 5. Swapping them would ask for a different property without any error.
                boolean _status = mRemote.transact(5, _data, _reply, 0);
                if (!_status) {
                    throw new RemoteException("Method getProperty is unimplemented.");
                }
                _reply.readException();
                int _result;
                _result = _reply.readInt();
                return _result;
            }
            finally {
                _reply.recycle();
                _data.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override public void setProperty(int id, int bucket, int value)
    {
        try {
            Parcel _data = Parcel.obtain(asBinder());
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeInt(id);
                _data.writeInt(bucket);
                _data.writeInt(value);
                boolean _status = mRemote.transact(6, _data, _reply, 0);
                if (!_status) {
                    throw new RemoteException("Method setProperty is unimplemented.");
                }
                _reply.readException();
            }
            finally {
                _reply.recycle();
                _data.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override public void setStringProperty(int id, int bucket, String value)
    {
        try {
            Parcel _data = Parcel.obtain(asBinder());
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeInt(id);
                _data.writeInt(bucket);
                // writeString accepts null, and the service receives it as a null string.
                _data.writeString(value);
                boolean _status = mRemote.transact(21, _data, _reply, 0);
                if (!_status) {
                    throw new RemoteException("Method setStringProperty is unimplemented.");
                }
                _reply.readException();
            }
            finally {
                _reply.recycle();
                _data.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    @Override public String getStringProperty(int id, int bucket)
    {
        try {
            Parcel _data = Parcel.obtain(asBinder());
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeInt(id);
                _data.writeInt(bucket);
                boolean _status = mRemote.transact(24, _data, _reply, 0);
                if (!_status) {
                    throw new RemoteException("Method getStringProperty is unimplemented.");
                }
                _reply.readException();
                String _result;
                // The result can be null if the service wrote a null string.
                _result = _reply.readString();
                return _result;
            }
            finally {
                _reply.recycle();
                _data.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the compiler accepts throwing a checked
        // exception here. The RuntimeException return type lets callers write throw rethrow(e),
        // which ends their catch block for the compiler.
        throw (T) thrown;
    }
}
