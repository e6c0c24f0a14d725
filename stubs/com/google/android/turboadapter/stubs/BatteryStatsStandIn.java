package com.google.android.turboadapter.stubs;

import android.os.BluetoothBatteryStats;
import android.os.WakeLockStats;
import android.os.health.HealthKeys;
import android.os.health.HealthStatsParceler;
import android.os.health.HealthStatsWriter;
import android.os.health.UidHealthStats;

import com.android.internal.app.IBatteryStats;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowServiceManager;

/**
 * Stand-in for the batterystats system service. It answers the members the data providers call
 * with the values a test gives it: wakelocks, Bluetooth per uid, and per-uid health stats (a uid
 * with none gets an empty snapshot).
 */
public final class BatteryStatsStandIn extends IBatteryStats.Default {
    public WakeLockStats wakeLockStats = new WakeLockStats(List.of(), List.of());
    public BluetoothBatteryStats bluetoothStats = new BluetoothBatteryStats(List.of());
    private final Map<Integer, HealthStatsWriter> mUidStats = new HashMap<>();

    public static BatteryStatsStandIn install() {
        BatteryStatsStandIn service = new BatteryStatsStandIn();
        ShadowServiceManager.addBinderService("batterystats", IBatteryStats.class, service);
        return service;
    }

    /** The health stats writer for uid, made on first use; tests add UidHealthStats keys to it. */
    public HealthStatsWriter uidStats(int uid) {
        return mUidStats.computeIfAbsent(
                uid, u -> new HealthStatsWriter(new HealthKeys.Constants(UidHealthStats.class)));
    }

    @Override
    public WakeLockStats getWakeLockStats() {
        return wakeLockStats;
    }

    @Override
    public BluetoothBatteryStats getBluetoothBatteryStats() {
        return bluetoothStats;
    }

    @Override
    public HealthStatsParceler[] takeUidSnapshots(int[] uids) {
        HealthStatsParceler[] snapshots = new HealthStatsParceler[uids.length];
        for (int i = 0; i < uids.length; i++) {
            snapshots[i] = new HealthStatsParceler(uidStats(uids[i]));
        }
        return snapshots;
    }
}
