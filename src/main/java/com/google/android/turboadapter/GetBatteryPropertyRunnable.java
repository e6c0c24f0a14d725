/*
 * Reads one integer battery property from the Google Battery HAL on a background thread and
 * reports it to a ResultReceiver. The feature id, property id and receiver are fixed at
 * construction. run() copies the service's HAL handle while holding the service lock, then queries
 * the HAL outside it. A value that is read is sent with result code 0 under "feature_property". A
 * missing handle or a caught failure is only logged.
 */
package com.google.android.turboadapter;

import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.ServiceSpecificException;
import android.util.Log;

import vendor.google.google_battery.IGoogleBattery;

/** A runnable to be run to get the battery property in background thread. */
final class GetBatteryPropertyRunnable implements Runnable {
    private static final String TAG = "GoogleBatteryService";
    /**
     * The only code this class sends; failure paths send nothing, so the receiver gets no callback
     * at all.
     */
    private static final int RESULT_CODE_SUCCESS = 0;

    final GoogleBatteryService batteryService;

    /** The feature id. */
    final int mFeature;

    /** The property id. */
    final int mProperty;

    /** The {@link ResultReceiver} to receive the property value. */
    final ResultReceiver mResultReceiver;

    GetBatteryPropertyRunnable(
            GoogleBatteryService batteryService,
            int feature,
            int property,
            ResultReceiver resultReceiver) {
        this.batteryService = batteryService;
        mFeature = feature;
        mProperty = property;
        mResultReceiver = resultReceiver;
    }

    @Override
    public void run() {
        IGoogleBattery googleBattery;
        // Only the read of the shared handle is under the lock, so the lock is not held across the
        // remote getProperty call below.
        synchronized (batteryService.mLock) {
            googleBattery = batteryService.mGoogleBattery;
        }
        if (googleBattery == null) {
            Log.e(TAG, "Google Battery connection no longer available.");
            return;
        }
        try {
            int value = googleBattery.getProperty(mFeature, mProperty);
            if (GoogleBatteryService.DEBUG) Log.d(TAG, "getBatteryPropertyCallback value: " + value);

            Bundle bundle = new Bundle();
            bundle.putInt("feature_property", value);
            mResultReceiver.send(RESULT_CODE_SUCCESS, bundle);
        } catch (ServiceSpecificException | RemoteException | IllegalArgumentException e) {
            // Only these three exception types are caught; anything else propagates out of run().
            Log.e(TAG, "getProperty failed", e);
        }
    }
}
