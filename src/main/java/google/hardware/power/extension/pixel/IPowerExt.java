/*
 * Defines a Binder interface with two one-way calls, setMode and setBoost, plus the client-side
 * code that reaches it. Stub.asInterface hands back the local object when the binder lives in this
 * process and otherwise wraps it in a Proxy. Each Proxy method writes the interface token and its
 * arguments into a Parcel, sends it as a one-way transaction and recycles the parcel afterwards.
 */
package google.hardware.power.extension.pixel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPowerExt extends IInterface {
    String DESCRIPTOR = "google$hardware$power$extension$pixel$IPowerExt".replace('$', '.');

    void setMode(String type, boolean enabled) throws RemoteException;

    void setBoost(String type, int durationMs) throws RemoteException;

    abstract class Stub extends Binder implements IPowerExt {
        public static IPowerExt asInterface(IBinder obj) {
            // A null binder gives null rather than a proxy, so callers must check the result.
            if (obj == null) return null;
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            // For a same-process binder the implementation is returned directly, which skips all
            // parcel marshalling.
            if (iface != null && iface instanceof IPowerExt) {
                return (IPowerExt) iface;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements IPowerExt {
            private int mCachedVersion = -1;
            private String mCachedHash = "-1";
            private IBinder mRemote;

            Proxy(IBinder remote) { mRemote = remote; }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public void setMode(String type, boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain(asBinder());
                try {
                    // The token goes first so the receiver can check the interface before it reads
                    // the arguments; argument order must match the receiver's reads.
                    data.writeInterfaceToken(IPowerExt.DESCRIPTOR);
                    data.writeString(type);
                    data.writeBoolean(enabled);
                    // A false return means the remote object did not handle this transaction code;
                    // with FLAG_ONEWAY the call returns without waiting for the work to run.
                    if (!mRemote.transact(1, data, null, android.os.IBinder.FLAG_ONEWAY)) {
                        throw new RemoteException("Method setMode is unimplemented.");
                    }
                } finally {
                    // Recycling in finally returns the pooled parcel even when transact throws.
                    data.recycle();
                }
            }

            @Override
            public void setBoost(String type, int durationMs) throws RemoteException {
                Parcel data = Parcel.obtain(asBinder());
                try {
                    data.writeInterfaceToken(IPowerExt.DESCRIPTOR);
                    data.writeString(type);
                    data.writeInt(durationMs);
                    // One-way call: no reply parcel is read.
                    if (!mRemote.transact(3, data, null, android.os.IBinder.FLAG_ONEWAY)) {
                        throw new RemoteException("Method setBoost is unimplemented.");
                    }
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
