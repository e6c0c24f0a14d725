/*
 * A bound service that connects to the Google Battery HAL on bind, gives clients a
 * GoogleBatteryProxy and drops the HAL connection on unbind. The HAL handle is held in
 * mGoogleBattery under mLock. It is cleared either by unbind or by the death recipient when the
 * HAL process dies. getIGoogleBattery hands the handle only to callers that pass
 * TurboAdapterAccessChecker. Queued work runs in submission order on one background thread, which
 * is shut down on destroy.
 */
package com.google.android.turboadapter;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vendor.google.google_battery.IGoogleBattery;

public class GoogleBatteryService extends Service {
    private static final String TAG = "GoogleBatteryService";
    /**
     * Evaluated once when the class loads, so a later change to the log level has no effect on
     * this flag.
     */
    static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    final Object mLock = new Object();
    ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    private GoogleBatteryProxy mBinder;
    /**
     * Volatile and also accessed under mLock. Null means there is no HAL connection: none was made
     * yet, the service was unbound, or the HAL died.
     */
    volatile IGoogleBattery mGoogleBattery;

    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (DEBUG) Log.d(TAG, "binderDied");
            synchronized (mLock) {
                mGoogleBattery = null;  // Wait until we re-connect to Google Battery HAL.
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (DEBUG) Log.d(TAG, "onBind");
        // The connection is made before the proxy is returned, so the proxy can see the HAL handle
        // if one was obtained.
        initHalInterface();
        return bindToGoogleBatteryProxy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (DEBUG) Log.d(TAG, "onUnbind");
        destroyHalInterface();
        mBinder = null;
        return false;
    }

    @Override
    public void onDestroy() {
        if (DEBUG) Log.d(TAG, "onDestroy");
        super.onDestroy();
        mSingleThreadExecutor.shutdown();
    }

    IBinder bindToGoogleBatteryProxy() {
        if (mBinder == null) {
            mBinder = new GoogleBatteryProxy(this);
        }
        return mBinder;
    }

    void runOnBackgroundThread(Runnable task) {
        // Tasks run one at a time in order. After onDestroy shuts the executor down, execute
        // throws RejectedExecutionException.
        mSingleThreadExecutor.execute(task);
    }

    /** The HAL connection for an allowed caller, or null for a refused one or no connection. */
    IGoogleBattery getIGoogleBattery() {
        // On a thread that is not serving a binder call, getCallingUid returns this process's own
        // UID. This check must therefore run on the incoming binder thread, not inside a task
        // passed to runOnBackgroundThread.
        if (!allowToAccessService()) {
            return null;
        }
        synchronized (mLock) {
            return mGoogleBattery;
        }
    }

    boolean allowToAccessService() {
        if (DEBUG) Log.d(TAG, "allowToAccessService");
        return TurboAdapterAccessChecker.isCallerAllowed(
                getApplicationContext(), Binder.getCallingUid());
    }

    private IGoogleBattery getGoogleBatteryHAL() {
        try {
            // waitForDeclaredService blocks until the declared HAL is available. allowBlocking
            // permits synchronous calls on the binder it returns.
            IBinder binder = Binder.allowBlocking(ServiceManager.waitForDeclaredService(
                    "vendor.google.google_battery.IGoogleBattery/default"));
            if (binder != null) {
                IGoogleBattery googleBattery = IGoogleBattery.Stub.asInterface(binder);
                if (googleBattery != null) {
                    // Linking lets binderDied clear mGoogleBattery if the HAL dies. If the binder
                    // is already dead, linkToDeath throws RemoteException, which the catch turns
                    // into a null result.
                    binder.linkToDeath(mDeathRecipient, /* flags= */ 0);
                }
                return googleBattery;
            }
        } catch (NoSuchElementException | RemoteException e) {
            Log.e(TAG, "Failed to get Google Battery HAL: ", e);
        }
        return null;
    }

    private void initHalInterface() {
        if (DEBUG) Log.d(TAG, "initHalInterface");
        synchronized (mLock) {
            if (mGoogleBattery == null) {
                // This runs under mLock, so concurrent binds make at most one connection attempt,
                // and an existing handle is kept.
                mGoogleBattery = getGoogleBatteryHAL();
            } // else this instance is already connected to the hw.
        }
    }

    private void destroyHalInterface() {
        if (DEBUG) Log.d(TAG, "destroyHalInterface");
        IGoogleBattery googleBatteryTemp;
        synchronized (mLock) {
            // The handle is swapped out under the lock but unlinked outside it, which keeps the
            // binder call out of the critical section.
            googleBatteryTemp = mGoogleBattery;
            mGoogleBattery = null;
        }
        if (googleBatteryTemp != null) {
            final IBinder token = googleBatteryTemp.asBinder();
            if (token != null) {
                token.unlinkToDeath(mDeathRecipient, 0);
            }
        }
    }
}
