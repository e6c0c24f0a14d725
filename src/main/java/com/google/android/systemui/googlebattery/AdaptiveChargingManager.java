/*
 * Reports whether adaptive charging can be offered, from a system feature and a config flag, and
 * whether its secure setting is on.
 */
package com.google.android.systemui.googlebattery;

import android.content.Context;
import android.provider.DeviceConfig;
import android.provider.Settings;
import android.util.Log;

public class AdaptiveChargingManager {
    private static final boolean DEBUG = Log.isLoggable("AdaptiveChargingManager", Log.DEBUG);
    private final boolean mHasAdaptiveChargingFeature;
    Context mContext;

    public AdaptiveChargingManager(Context context) {
        this.mContext = context;
        // Read once and cached.
        mHasAdaptiveChargingFeature = context.getPackageManager().hasSystemFeature("com.google.android.feature.ADAPTIVE_CHARGING");
    }

    boolean hasAdaptiveChargingFeature() {
        return mHasAdaptiveChargingFeature;
    }

    public boolean isAvailable() {
        // An unset config flag counts as true.
        return hasAdaptiveChargingFeature() && DeviceConfig.getBoolean("adaptive_charging", "adaptive_charging_enabled", true);
    }

    public boolean isEnabled() {
        // An unset setting reads as 1, so enabled; availability is not checked.
        return Settings.Secure.getInt(this.mContext.getContentResolver(), "adaptive_charging_enabled", 1) == 1;
    }
}
