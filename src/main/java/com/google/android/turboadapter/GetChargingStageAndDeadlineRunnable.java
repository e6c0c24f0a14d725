/*
 * Fetches the current charging stage and its deadline from the Google Battery HAL on a background
 * thread and hands both to a ResultReceiver. run() copies the service's HAL handle under the
 * service lock, calls the HAL without the lock, checks the reply and trims the stage. It then
 * sends "charging_stage" and "deadline_seconds" together with result code 0. A missing handle, a
 * null reply, a null stage or a caught exception ends the run after logging, and the receiver is
 * never called.
 */
package com.google.android.turboadapter;

import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.ServiceSpecificException;
import android.util.Log;

import vendor.google.google_battery.ChargingStage;
import vendor.google.google_battery.IGoogleBattery;

/** A runnable to be run to get the charging stage and deadline in background thread. */
final class GetChargingStageAndDeadlineRunnable implements Runnable {
    private static final String TAG = "GoogleBatteryService";
    private static final int RESULT_CODE_SUCCESS = 0;

    final GoogleBatteryService batteryService;

    /** The {@link ResultReceiver} to receive the data. */
    final ResultReceiver mResultReceiver;

    GetChargingStageAndDeadlineRunnable(
            GoogleBatteryService batteryService, ResultReceiver resultReceiver) {
        this.batteryService = batteryService;
        mResultReceiver = resultReceiver;
    }

    @Override
    public void run() {
        IGoogleBattery googleBattery;
        // The lock guards only the copy of the handle; the remote call below runs without it.
        synchronized (batteryService.mLock) {
            googleBattery = batteryService.mGoogleBattery;
        }
        if (googleBattery == null) {
            Log.e(TAG, "Google Battery connection no longer available.");
            return;
        }
        try {
            ChargingStage chargingStageAndDeadline = googleBattery.getChargingStageAndDeadline();
            // A null reply or null stage is treated as no result: it is logged at debug level
            // without the DEBUG check, and nothing is sent.
            if (chargingStageAndDeadline == null || chargingStageAndDeadline.stage == null) {
                Log.d(TAG, "getChargingStageAndDeadline stage is invalid");
                return;
            }

            // Surrounding whitespace is dropped before sending, e.g. a stage of "  fast " is
            // delivered as "fast"; the deadline is passed on unchanged with no range check.
            String stage = chargingStageAndDeadline.stage.trim();
            int seconds = chargingStageAndDeadline.deadlineSecs;

            if (GoogleBatteryService.DEBUG)
                Log.d(
                        TAG,
                        "getChargingStageAndDeadline stage: \"" + stage + "\", seconds: " + seconds);

            // Both keys go in one Bundle, so a receiver always gets the stage and the deadline
            // together or not at all.
            Bundle bundle = new Bundle();
            bundle.putString("charging_stage", stage);
            bundle.putInt("deadline_seconds", seconds);
            mResultReceiver.send(RESULT_CODE_SUCCESS, bundle);

        } catch (ServiceSpecificException | RemoteException | IllegalArgumentException e) {
            Log.e(TAG, "getChargingStageAndDeadline failed", e);
        }
    }
}
