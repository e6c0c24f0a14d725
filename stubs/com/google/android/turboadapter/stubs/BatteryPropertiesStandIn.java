package com.google.android.turboadapter.stubs;

import android.os.BatteryManager;
import android.os.BatteryProperty;
import android.os.IBatteryPropertiesRegistrar;

import org.robolectric.shadows.ShadowServiceManager;

/**
 * Stand-in for the batteryproperties system service (the battery HAL's properties). It answers
 * only the charge counter, with the value a test gives it; unset, the read fails.
 */
public final class BatteryPropertiesStandIn extends IBatteryPropertiesRegistrar.Default {
    public Long chargeCounterUah;

    public static BatteryPropertiesStandIn install() {
        BatteryPropertiesStandIn service = new BatteryPropertiesStandIn();
        ShadowServiceManager.addBinderService(
                "batteryproperties", IBatteryPropertiesRegistrar.class, service);
        return service;
    }

    @Override
    public int getProperty(int id, BatteryProperty prop) {
        if (id != BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER || chargeCounterUah == null) {
            return -1;
        }
        prop.setLong(chargeCounterUah);
        return 0;
    }
}
