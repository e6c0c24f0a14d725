package com.google.android.turboadapter;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.ServiceManager;
import android.os.ServiceSpecificException;
import android.util.Log;

import com.google.android.systemui.googlebattery.AdaptiveChargingManager;

import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vendor.google.google_battery.ChargingStage;
import vendor.google.google_battery.IGoogleBattery;

/**
 * Bound service that forwards adaptive charging and battery property calls to the Google Battery
 * HAL for approved callers.
 */
public class GoogleBatteryService extends Service {
    private static final String TAG = "GoogleBatteryService";
    private static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    private final String VERSION = "3";

    private final Object mLock = new Object();
    /**
     * A single worker runs the get requests one at a time in submission order, away from the
     * binder thread that received them.
     */
    ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    private GoogleBatteryProxy mBinder;
    /**
     * Written only under mLock. Readers copy it under the lock into a local, so a concurrent null
     * from binderDied or unbind cannot land between the check and the use.
     */
    volatile IGoogleBattery mGoogleBattery;

    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (DEBUG) Log.d(TAG, "binderDied");
            synchronized (mLock) {
                // Only the next onBind reconnects; until then every HAL call fails fast.
                mGoogleBattery = null;  // Wait until we re-connect to Google Battery HAL.
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (DEBUG) Log.d(TAG, "onBind");
        initHalInterface();
        // A failed HAL connection still returns the proxy, and its calls then report failure.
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
        // Queued requests still run, but no new tasks are accepted afterwards.
        mSingleThreadExecutor.shutdown();
    }

    IBinder bindToGoogleBatteryProxy() {
        if (mBinder == null) {
            mBinder = new GoogleBatteryProxy();
        }
        return mBinder;
    }

    private void runOnBackgroundThread(Runnable task) {
        mSingleThreadExecutor.execute(task);
    }

    class GoogleBatteryProxy extends IGoogleBatteryService.Stub {
        @Override
        public boolean isAdaptiveChargingEnabled() {
            if (DEBUG) Log.d(TAG, "isAdaptiveChargingEnabled");
            boolean isAdaptiveChargingEnabled = false;
            if (!allowToAccessService()) {
                return false;
            }
            // The AdaptiveChargingManager checks run under this service's identity, not the
            // client's; the finally block restores the client's identity even if they throw.
            long origId = Binder.clearCallingIdentity();
            try {
                AdaptiveChargingManager adaptiveChargingManager =
                        new AdaptiveChargingManager(getBaseContext());
                // True only when the feature is both available and enabled.
                isAdaptiveChargingEnabled = adaptiveChargingManager.isAvailable()
                        && adaptiveChargingManager.isEnabled();
            } finally {
                Binder.restoreCallingIdentity(origId);
            }
            return isAdaptiveChargingEnabled;
        }

        @Override
        public boolean setChargingDeadline(int seconds) {
            if (DEBUG) Log.d(TAG, "setChargingDeadline");
            if (!allowToAccessService()) {
                return false;
            }

            IGoogleBattery googleBatteryTemp;
            synchronized (mLock) {
                googleBatteryTemp = mGoogleBattery;
            }
            if (googleBatteryTemp == null) {
                Log.e(TAG, "Google Battery connection no longer available.");
                return false;
            }

            try {
                // HAL errors of the three caught kinds map to false, while other runtime
                // exceptions propagate to the binder caller.
                googleBatteryTemp.setChargingDeadline(seconds);
                return true;
            } catch (ServiceSpecificException | RemoteException | IllegalArgumentException e) {
                Log.e(TAG, "Setting charging deadline failed", e);
            }
            return false;
        }

        @Override
        public void getChargingStageAndDeadline(ResultReceiver resultCallback) {
            if (DEBUG) Log.d(TAG, "getChargingStageAndDeadline");
            if (!allowToAccessService()) {
                return;
            }
            // A null callback drops the request, since results can only be delivered through it,
            // and the HAL is not queried.
            if (resultCallback != null) {
                // The result arrives later on the worker thread. If the HAL is missing or fails,
                // the callback is never sent, so clients must not wait on it forever.
                runOnBackgroundThread(new GetChargingStageAndDeadlineRunnable(resultCallback));
            }
        }

        @Override
        public boolean setProperty(int feature, int property, int value) {
            if (DEBUG) Log.d(TAG, "setProperty");
            if (!allowToAccessService()) {
                return false;
            }

            IGoogleBattery googleBatteryTemp;
            synchronized (mLock) {
                googleBatteryTemp = mGoogleBattery;
            }
            if (googleBatteryTemp == null) {
                Log.e(TAG, "Google Battery connection no longer available.");
                return false;
            }

            try {
                googleBatteryTemp.setProperty(feature, property, value);
                return true;
            } catch (ServiceSpecificException | RemoteException | IllegalArgumentException e) {
                Log.e(TAG, "setting battery property failed", e);
            }
            return false;
        }

        @Override
        public void getProperty(int feature, int property, ResultReceiver resultCallback) {
            if (DEBUG) Log.d(TAG, "getProperty");
            if (!allowToAccessService()) {
                return;
            }
            if (resultCallback != null) {
                runOnBackgroundThread(new GetBatteryPropertyRunnable(
                        feature, property, resultCallback));
            }
        }

        @Override
        public String getVersion() {
            // This operates independently of HAL connection.
            return VERSION;
        }
    }

    boolean allowToAccessService() {
        if (DEBUG) Log.d(TAG, "allowToAccessService");
        // Must run on the incoming binder thread, before any handoff to the executor, or the UID
        // is not the client's.
        return TurboAdapterAccessChecker.isCallerAllowed(
                getApplicationContext(), Binder.getCallingUid());
    }

    private IGoogleBattery getGoogleBatteryHAL() {
        try {
            // allowBlocking marks the binder so synchronous HAL calls from this process are not
            // flagged as blocking.
            IBinder byteIBinder = Binder.allowBlocking(ServiceManager.waitForDeclaredService(
                    "vendor.google.google_battery.IGoogleBattery/default"));
            if (byteIBinder != null) {
                IGoogleBattery googleBattery = IGoogleBattery.Stub.asInterface(byteIBinder);
                if (googleBattery != null) {
                    // Linked only when a usable interface exists, so the death recipient can clear
                    // mGoogleBattery if the HAL process dies.
                    byteIBinder.linkToDeath(mDeathRecipient, /* flags= */ 0);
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
            // Repeated binds keep the existing connection instead of adding another death link.
            if (mGoogleBattery == null) {
                mGoogleBattery = getGoogleBatteryHAL();
            } // else this instance is already connected to the hw.
        }
    }

    private void destroyHalInterface() {
        if (DEBUG) Log.d(TAG, "destroyHalInterface");
        IGoogleBattery googleBatteryTemp;
        synchronized (mLock) {
            // The field is cleared under the lock, and unlinking happens outside it.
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

    private final class GetChargingStageAndDeadlineRunnable implements Runnable {
        final ResultReceiver mResultReceiver;

        GetChargingStageAndDeadlineRunnable(ResultReceiver resultReceiver) {
            mResultReceiver = resultReceiver;
        }

        @Override
        public void run() {
            IGoogleBattery googleBatteryTemp;
            synchronized (mLock) {
                googleBatteryTemp = mGoogleBattery;
            }
            if (googleBatteryTemp == null) {
                Log.e(TAG, "Google Battery connection no longer available.");
                return;
            }

            try {
                ChargingStage value = googleBatteryTemp.getChargingStageAndDeadline();
                // A null result or stage is logged and the callback gets nothing.
                if (value != null && value.stage != null) {
                    // Surrounding whitespace from the HAL never reaches the client.
                    String stage = value.stage.trim();
                    int seconds = value.deadlineSecs;
                    if (DEBUG) {
                        Log.d(TAG, "getChargingStageAndDeadline stage: \"" + stage + "\", seconds: "
                                + seconds);
                    }
                    Bundle outputBundle = new Bundle();
                    outputBundle.putString("charging_stage", stage);
                    outputBundle.putInt("deadline_seconds", seconds);
                    // Success always uses code 0, and failures send nothing rather than a
                    // different code.
                    mResultReceiver.send(/* resultCode= */ 0, outputBundle);
                } else {
                    Log.d(TAG, "getChargingStageAndDeadline stage is invalid");
                }
            } catch (ServiceSpecificException | RemoteException | IllegalArgumentException e) {
                Log.e(TAG, "getChargingStageAndDeadline failed", e);
            }
        }
    }

    private final class GetBatteryPropertyRunnable implements Runnable {
        final int mFeature;
        final int mProperty;
        final ResultReceiver mResultReceiver;

        GetBatteryPropertyRunnable(int feature, int property,
                ResultReceiver resultReceiver) {
            mFeature = feature;
            mProperty = property;
            mResultReceiver = resultReceiver;
        }

        @Override
        public void run() {
            IGoogleBattery googleBatteryTemp;
            synchronized (mLock) {
                googleBatteryTemp = mGoogleBattery;
            }
            if (googleBatteryTemp == null) {
                Log.e(TAG, "Google Battery connection no longer available.");
                return;
            }

            try {
                int value = googleBatteryTemp.getProperty(mFeature, mProperty);
                if (DEBUG) Log.d(TAG, "getBatteryPropertyCallback value: " + value);
                Bundle outputBundle = new Bundle();
                // The HAL value is passed through unchanged.
                outputBundle.putInt("feature_property", value);
                mResultReceiver.send(/* resultCode= */ 0, outputBundle);
            } catch (ServiceSpecificException | RemoteException | IllegalArgumentException e) {
                Log.e(TAG, "getProperty failed", e);
            }
        }
    }
}
