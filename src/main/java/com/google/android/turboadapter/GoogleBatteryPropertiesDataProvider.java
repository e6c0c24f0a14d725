/*
 * Produces one power data sample: the battery charge counter from the battery properties service.
 * It is wrapped in a PowerDataResult proto, keyed as a coulomb counter entity and stamped with the
 * current elapsed-realtime time. getData returns empty in three cases: the service interface is
 * null, the property read returns a nonzero status, or the binder call throws. Callers therefore
 * get either a complete sample or nothing.
 */
package com.google.android.turboadapter;

import android.os.BatteryManager;
import android.os.BatteryProperty;
import android.os.IBatteryPropertiesRegistrar;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.turboadapter.poweranomalyservice.proto.EntityType;
import com.google.android.turboadapter.poweranomalyservice.proto.Id;
import com.google.android.turboadapter.poweranomalyservice.proto.KeyedPowerData;
import com.google.android.turboadapter.poweranomalyservice.proto.PowerData;
import com.google.android.turboadapter.poweranomalyservice.proto.PowerDataResult;
import com.google.android.turboadapter.poweranomalyservice.proto.Scalar;

import java.util.Optional;

class GoogleBatteryPropertiesDataProvider extends GooglePowerDataProvider {
    private static final String TAG = "GoogleBatteryPropertiesDataProvider";

    GoogleBatteryPropertiesDataProvider() {
        super("GoogleBatteryPropertiesDataProvider");
    }

    @Override
    public Optional<PowerDataResult> getData() {
        long coulombCounter = 0;
        try {
            // waitForService blocks until the service is registered, so this call can stall the
            // calling thread.
            IBatteryPropertiesRegistrar batteryPropertiesRegistrar =
                    IBatteryPropertiesRegistrar.Stub.asInterface(
                            ServiceManager.waitForService("batteryproperties"));

            if (batteryPropertiesRegistrar == null) {
                Log.e(TAG, "IBatteryPropertiesRegistrar is not supported!");
                return Optional.empty();
            }

            BatteryProperty prop = new BatteryProperty();
            // A nonzero status means the read failed, and the contents of prop are ignored.
            if (batteryPropertiesRegistrar.getProperty(
                        BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, prop) != 0) {
                Log.e(TAG, "Failed to read ChargeCounter from BatteryProperties.");
                return Optional.empty();
            }

            // BATTERY_PROPERTY_CHARGE_COUNTER is reported in microampere-hours, which matches the
            // COULOMB_COUNT_UAH entity name.
            coulombCounter = prop.getLong();
        } catch (RemoteException e) {
            Log.e(TAG, "Failed to read data from BatteryPropertiesRegistrar:", e);
            return Optional.empty();
        }

        // Elapsed realtime keeps counting through deep sleep, so timestamps of successive samples
        // stay comparable across suspend.
        long currentTime = SystemClock.elapsedRealtime();  // In ms
        PowerDataResult proto =
        PowerDataResult.newBuilder()
            .addPowerData(
                KeyedPowerData.newBuilder()
                    .setId(
                        Id.newBuilder()
                            .setEntityType(EntityType.PWR_ENT_COULOMB_COUNTER)
                            .setEntityName(EntityName.COULOMB_COUNT_UAH.toString())
                            .setTimestamp(currentTime))
                    .setData(
                        PowerData.newBuilder()
                            .setScalar(
                                Scalar.newBuilder().setValue(coulombCounter))))
            .build();
        return Optional.of(proto);
    }
}
