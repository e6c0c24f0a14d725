/*
 * Implements the IGoogleBatteryService binder stub by forwarding calls to the Google Battery HAL
 * handle held by the owning service. The setters and getStringProperty call the HAL directly on
 * the calling binder thread and report a missing handle or a caught failure as false or null.
 * getProperty and getChargingStageAndDeadline check caller access, then queue a runnable on the
 * service's background thread and return at once, so their results arrive later through the
 * ResultReceiver. isAdaptiveChargingEnabled checks access and then asks AdaptiveChargingManager
 * with the caller's binder identity cleared.
 */
package com.google.android.turboadapter;

import android.os.Binder;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.ServiceSpecificException;
import android.util.Log;

import com.google.android.systemui.googlebattery.AdaptiveChargingManager;

import vendor.google.google_battery.IGoogleBattery;

/** IGoogleBatteryService implementation. This is used to expose Google Battery HAL APIs. */
class GoogleBatteryProxy extends IGoogleBatteryService.Stub {
    private static final String TAG = "GoogleBatteryService";

    /** Current service version. */
    private static final String VERSION = "4";

    final GoogleBatteryService batteryService;

    GoogleBatteryProxy(GoogleBatteryService batteryService) {
        this.batteryService = batteryService;
    }

    @Override
    public boolean isAdaptiveChargingEnabled() {
        if (GoogleBatteryService.DEBUG) Log.d(TAG, "isAdaptiveChargingEnabled");
        // A caller that is refused gets false, the same answer as when the feature is off.
        if (!batteryService.allowToAccessService()) {
            return false;
        }
        boolean enabled = false;
        // While the identity is cleared, calls run as this process, not the binder caller; the
        // finally block restores it even if the manager throws.
        long token = Binder.clearCallingIdentity();
        try {
            AdaptiveChargingManager manager = new AdaptiveChargingManager(batteryService.getBaseContext());
            // True only if the feature is both available and enabled; isEnabled is not called when
            // isAvailable is false.
            enabled = manager.isAvailable() && manager.isEnabled();
        } finally {
            Binder.restoreCallingIdentity(token);
        }
        return enabled;
    }

    @Override
    public boolean setChargingDeadline(int seconds) {
        if (GoogleBatteryService.DEBUG) Log.d(TAG, "setChargingDeadline");
        IGoogleBattery googleBattery = batteryService.getIGoogleBattery();
        if (googleBattery == null) {
            Log.e(TAG, "Google Battery connection no longer available.");
            return false;
        }
        try {
            // True means only that the HAL call returned without one of the caught exceptions.
            googleBattery.setChargingDeadline(seconds);
            return true;
        } catch (ServiceSpecificException | RemoteException | IllegalArgumentException e) {
            Log.e(TAG, "Setting charging deadline failed", e);
            return false;
        }
    }

    @Override
    public void getChargingStageAndDeadline(ResultReceiver resultReceiver) {
        if (GoogleBatteryService.DEBUG) Log.d(TAG, "getChargingStageAndDeadline");

        // A refused caller gets no callback at all, because nothing is queued.
        if (!batteryService.allowToAccessService()) {
            return;
        }

        // A null receiver means nothing is queued, since there would be nowhere to deliver the
        // result.
        if (resultReceiver != null) {
            Runnable runnable = new GetChargingStageAndDeadlineRunnable(batteryService, resultReceiver);
            // The call returns before the HAL is queried; the stage and deadline arrive later
            // through the receiver.
            batteryService.runOnBackgroundThread(runnable);
        }
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public boolean setProperty(int feature, int id, int value) {
        if (GoogleBatteryService.DEBUG)
            Log.d(TAG, "setProperty, Feature : " + feature + ", Property : " + id + ", Value : " + value);
        IGoogleBattery googleBattery = batteryService.getIGoogleBattery();
        if (googleBattery == null) {
            Log.e(TAG, "Google Battery connection no longer available.");
            return false;
        }
        try {
            // Arguments go to the HAL unchanged; any range checking happens there, and a rejection
            // shows up here as a caught exception and false.
            googleBattery.setProperty(feature, id, value);
            return true;
        } catch (ServiceSpecificException | RemoteException | IllegalArgumentException e) {
            Log.e(TAG, "setting battery property failed", e);
            return false;
        }
    }

    @Override
    public void getProperty(int feature, int id, ResultReceiver resultReceiver) {
        if (GoogleBatteryService.DEBUG) Log.d(TAG, "getProperty");
        if (!batteryService.allowToAccessService()) {
            return;
        }
        if (resultReceiver != null) {
            Runnable runnable =
                    new GetBatteryPropertyRunnable(batteryService, feature, id, resultReceiver);
            batteryService.runOnBackgroundThread(runnable);
        }
    }

    @Override
    public boolean setStringProperty(int feature, int id, String value) {
        if (GoogleBatteryService.DEBUG) Log.d(TAG, "setStringProperty");
        IGoogleBattery googleBattery = batteryService.getIGoogleBattery();
        if (googleBattery == null) {
            Log.e(TAG, "Google Battery connection no longer available.");
            return false;
        }
        try {
            googleBattery.setStringProperty(feature, id, value);
            return true;
        } catch (ServiceSpecificException | RemoteException | IllegalArgumentException e) {
            Log.e(TAG, "setting battery property failed", e);
            return false;
        }
    }

    @Override
    public String getStringProperty(int feature, int id) {
        if (GoogleBatteryService.DEBUG) Log.d(TAG, "getStringProperty, Feature : " + feature + ", Property : " + id);
        IGoogleBattery googleBattery = batteryService.getIGoogleBattery();
        if (googleBattery == null) {
            Log.e(TAG, "Google Battery connection no longer available.");
            return null;
        }
        try {
            // Runs on the binder thread; null is returned both when there is no handle and when
            // the call fails with a caught exception.
            return googleBattery.getStringProperty(feature, id);
        } catch (ServiceSpecificException | RemoteException | IllegalArgumentException e) {
            Log.e(TAG, "getting battery property failed", e);
            return null;
        }
    }
}
