package com.google.android.turboadapter.stubs;

import android.os.Binder;
import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.shadows.ShadowServiceManager;

import vendor.google.google_battery.ChargingStage;
import vendor.google.google_battery.IGoogleBattery;

/**
 * Stand-in for the Google Battery HAL (a device). It answers the transactions that
 * IGoogleBatteryProxy sends, in the same argument order, and keeps the deadline it was given, a
 * charging stage, and int and string properties per (feature, property).
 */
public final class GoogleBatteryHalStandIn extends Binder {
    public static final String NAME = "vendor.google.google_battery.IGoogleBattery/default";

    public int deadlineSecs;
    /** The stage the HAL reports; null reports none. */
    public ChargingStage stage;
    public final Map<String, Integer> intProperties = new HashMap<>();
    public final Map<String, String> stringProperties = new HashMap<>();

    /** Registers a new stand-in where GoogleBatteryService looks the HAL up. */
    public static GoogleBatteryHalStandIn install() {
        GoogleBatteryHalStandIn hal = new GoogleBatteryHalStandIn();
        // A proxy is registered, so the service's calls cross IGoogleBatteryProxy and the parcels.
        ShadowServiceManager.addBinderService(
                NAME, IGoogleBattery.class, IGoogleBattery.Stub.asInterface(hal));
        ShadowServiceManager.setServiceDeclaredOrNot(NAME, true);
        return hal;
    }

    public static String key(int feature, int property) {
        return feature + "/" + property;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(IGoogleBattery.DESCRIPTOR);
        switch (code) {
            case 2:
                deadlineSecs = data.readInt();
                reply.writeNoException();
                return true;
            case 3:
                reply.writeNoException();
                reply.writeTypedObject(stage, 0);
                return true;
            case 5: {
                String key = key(data.readInt(), data.readInt());
                reply.writeNoException();
                reply.writeInt(intProperties.getOrDefault(key, 0));
                return true;
            }
            case 6:
                intProperties.put(key(data.readInt(), data.readInt()), data.readInt());
                reply.writeNoException();
                return true;
            case 21:
                stringProperties.put(key(data.readInt(), data.readInt()), data.readString());
                reply.writeNoException();
                return true;
            case 24:
                reply.writeNoException();
                reply.writeString(stringProperties.get(key(data.readInt(), data.readInt())));
                return true;
            default:
                return false;
        }
    }
}
