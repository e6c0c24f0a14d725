/*
 * Sends a boost request, made of a type string and a duration in milliseconds, to a remote power
 * extension service over binder. The request goes as a one-way transaction, so the caller does not
 * wait for the service. Any failure, including a checked RemoteException, leaves through rethrow
 * as an unchecked throw.
 */
package google.hardware.power.extension.pixel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IPowerExtProxy implements IPowerExt {
    private IBinder mRemote;
    private int mCachedVersion = -1;
    private String mCachedHash = "-1";

    IPowerExtProxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    @Override public void setBoost(String type, int durationMs)
    {
        try {
            Parcel _data = Parcel.obtain(asBinder());
            try {
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(type);
                _data.writeInt(durationMs);
                // FLAG_ONEWAY with a null reply parcel returns without waiting for the service, so
                // no service-side exception can come back. A false result means the remote does
                // not handle code 3.
                boolean _status = mRemote.transact(3, _data, null, IBinder.FLAG_ONEWAY);
                if (!_status) {
                    throw new RemoteException("Method setBoost is unimplemented.");
                }
            }
            finally {
                _data.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
