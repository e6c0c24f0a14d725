/*
 * Copies adaptive CPU tuning values from a Bundle into debug system properties, then switches the
 * ADAPTIVE_CPU mode on the Pixel power HAL extension. propagateConfig writes all four properties
 * through propagateLongProperty before it calls setMode. If setMode then throws a RemoteException,
 * the properties stay changed and the exception reaches the caller.
 */
package com.google.android.turboadapter;

import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.util.Log;

import com.android.internal.annotations.VisibleForTesting;

import google.hardware.power.extension.pixel.IPowerExt;

final class AdaptiveCpuConfig {
    private static final String TAG = "AdaptiveCpuConfig";

    @VisibleForTesting
    static final String HINT_NAME = "ADAPTIVE_CPU";

    @VisibleForTesting
    static final String ITERATION_SLEEP_DURATION_MS_PROPERTY =
            "debug.adaptivecpu.iteration_sleep_duration_ms";
    @VisibleForTesting
    static final String HINT_TIMEOUT_MS_PROPERTY =
            "debug.adaptivecpu.hint_timeout_ms";
    @VisibleForTesting
    static final String RANDOM_THROTTLE_DECISION_PERCENT_PROPERTY =
            "debug.adaptivecpu.random_throttle_decision_percent";
    @VisibleForTesting
    static final String ENABLED_HINT_TIMEOUT_MS_PROPERTY =
            "debug.adaptivecpu.enabled_hint_timeout_ms";

    static void propagateConfig(boolean enableHint, Bundle bundle, IPowerExt pixelPowerExt)
            throws RemoteException {

        propagateLongProperty(bundle, "iteration_sleep_duration_ms",
                ITERATION_SLEEP_DURATION_MS_PROPERTY);
        propagateLongProperty(bundle, "hint_timeout_ms", HINT_TIMEOUT_MS_PROPERTY);
        propagateLongProperty(bundle, "random_throttle_decision_percent",
                RANDOM_THROTTLE_DECISION_PERCENT_PROPERTY);
        propagateLongProperty(bundle, "enabled_hint_timeout_ms",
                ENABLED_HINT_TIMEOUT_MS_PROPERTY);
        pixelPowerExt.setMode(HINT_NAME, enableHint);
    }

    // Propagate the config in bundle to sysprops map by reading value as long.
    private static void propagateLongProperty(Bundle bundle, String bundleKey,
            String sysprop) {
        Object value = bundle.get(bundleKey);
        // Only a boxed Long passes. An Integer 500 or a String "500" counts as the wrong type and
        // clears the property, as does a missing key, for which Bundle.get returns null.
        if (value instanceof Long) {
            Log.d(TAG, "Propagating " + bundleKey + ", value=" + value);
            SystemProperties.set(sysprop, value.toString());
            return;
        }

        // Erases the current sysprop.
        Log.d(TAG, "Clearing " + bundleKey + " as incorrect type found, value="
                + value);
        SystemProperties.set(sysprop, "");
    }
}
