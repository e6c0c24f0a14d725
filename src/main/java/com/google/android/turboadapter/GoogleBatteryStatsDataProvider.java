package com.google.android.turboadapter;

import android.os.BluetoothBatteryStats;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.os.WakeLockStats;
import android.util.Log;

import com.android.internal.app.IBatteryStats;
import com.google.android.turboadapter.poweranomalyservice.proto.EntityType;
import com.google.android.turboadapter.poweranomalyservice.proto.Id;
import com.google.android.turboadapter.poweranomalyservice.proto.KeyedPowerData;
import com.google.android.turboadapter.poweranomalyservice.proto.PowerData;
import com.google.android.turboadapter.poweranomalyservice.proto.PowerDataResult;
import com.google.android.turboadapter.poweranomalyservice.proto.Residency;
import com.google.android.turboadapter.poweranomalyservice.proto.ResourceHolder;

import java.util.List;
import java.util.Optional;

/**
 * A data provider that obtains and translates "framework wakelock" and "Bluetooth" data from the
 * Android BatteryStats service.
 */
class GoogleBatteryStatsDataProvider extends GooglePowerDataProvider {
  private static final String TAG = "GoogleBatteryStatsDataProvider";

  public GoogleBatteryStatsDataProvider() {
    super(TAG);
  }

  /**
   * Retrieves and returns the framework wakelock data and Bluetooth data.
   *
   * @return A {@link PowerDataResult} containing the data, or an empty field in the event of an
   *     error.
   */
  @Override
  public Optional<PowerDataResult> getData() {
    Optional<IBatteryStats> maybeBatteryStats = getBatteryStatsService();
    if (!maybeBatteryStats.isPresent()) {
      return Optional.empty();
    }
    PowerDataResult.Builder result = PowerDataResult.newBuilder();
    // Each source is merged independently, so a failed wakelock query still lets Bluetooth data
    // through; wakelock entries come first in the merged list.
    getWakeLockData(maybeBatteryStats.get()).ifPresent(result::mergeFrom);
    getBluetoothData(maybeBatteryStats.get()).ifPresent(result::mergeFrom);
    // An empty result is reported as an empty Optional, which the collector counts as a failed
    // provider even when both queries succeeded but returned no entries.
    return result.build().getPowerDataCount() == 0 ? Optional.empty() : Optional.of(result.build());
  }

  /**
   * waitForService blocks until the service is registered. A null binder makes asInterface return
   * null and Optional.of throw, so the broad catch turns that into an empty result as well.
   */
  Optional<IBatteryStats> getBatteryStatsService() {
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      Log.d(TAG, "Attempt to get service...");
    }
    try {
      return Optional.of(
          IBatteryStats.Stub.asInterface(ServiceManager.waitForService("batterystats")));
    } catch (Exception e) {
      Log.e(TAG, "Failed to access battery stats service; unable to get data.", e);
      return Optional.empty();
    }
  }

  /**
   * Translates data from BatteryStats' {@link WakeLockStats WakeLockStats} data to the
   * TurboAdapter wakelock data model.
   *
   * <p>Only the total held time and the acquire count of each wakelock are exported.
   *
   * @param batteryStats The battery stats service instance for getting BatteryStats data.
   * @return A {@link PowerDataResult} containing the wakelock data, or an empty field on error.
   */
  private Optional<PowerDataResult> getWakeLockData(IBatteryStats batteryStats) {
    WakeLockStats wls;
    try {
      wls = batteryStats.getWakeLockStats();
    } catch (RemoteException e) {
      Log.e(TAG, "Failed to obtain wakelock stats from battery stats service.", e);
      return Optional.empty();
    }
    List<WakeLockStats.WakeLock> wakelocks = wls.getWakeLocks();
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      Log.d(TAG, "Obtained stats for " + wakelocks.size() + " wakelocks.");
    }
    // No wakelocks means no entries, so the caller gets an empty result rather than an empty
    // message.
    if (wakelocks.size() == 0) {
      return Optional.empty();
    }
    PowerDataResult.Builder result = PowerDataResult.newBuilder();
    // One timestamp is read per batch and shared by every wakelock entry, so all entries from one
    // call line up exactly.
    long timestampMs = getCurrentElapsedRealtimeMillis();
    for (WakeLockStats.WakeLock wl : wakelocks) {
      String id = wl.name;
      // Without these placeholders, uid 1000 with a null name would become "1000:null" and an
      // empty name "1000:"; with them they become "1000:(null)" and "1000:(empty)".
      if (id == null) {
        // Substitute a placeholder for a missing name.
        id = EntityName.NULL.toString();
      } else if (id.isEmpty()) {
        // Substitute a placeholder for an empty name.
        id = EntityName.EMPTY.toString();
      }
      // Each wakelock yields one residency: duration is total held time, count is times acquired.
      // The resource holder carries only the UID, with no name.
      result.addPowerData(
          KeyedPowerData.newBuilder()
              .setId(
                  Id.newBuilder()
                      .setEntityType(EntityType.PWR_ENT_FRAMEWORK_WAKELOCK)
                      .setEntityName(createWakeLockName(id, wl.uid))
                      .setTimestamp(timestampMs))
              .setData(
                  PowerData.newBuilder()
                      .addResidency(
                          Residency.newBuilder()
                              .setStateName(StateName.WAKELOCK_ACQUIRED.toString())
                              .setDuration(wl.totalWakeLockData.totalTimeHeldMs)
                              .setCount(wl.totalWakeLockData.timesAcquired)))
              .setResourceHolder(ResourceHolder.newBuilder().setId(wl.uid)));
    }
    return result.build().getPowerDataCount() == 0 ? Optional.empty() : Optional.of(result.build());
  }

  /**
   * Returns the concatenated name of a wakelock by combining its numerical UID and its name field.
   *
   * @param name Wakelock name.
   * @param uid Wakelock owner UID.
   * @return Concatenated UID + name string.
   */
  private static String createWakeLockName(String name, int uid) {
    // Example: uid 10123 and name "sync" give "10123:sync". The prefix keeps same-named wakelocks
    // from different UIDs apart.
    return String.format("%d:%s", uid, name);
  }

  /**
   * Obtains and translates Bluetooth stats data from BatteryStats.
   *
   * @param batteryStats The battery stats service instance.
   * @return A {@link PowerDataResult} containing the Bluetooth stats data, or an empty field on
   *     error.
   */
  private Optional<PowerDataResult> getBluetoothData(IBatteryStats batteryStats) {
    BluetoothBatteryStats bbs;
    try {
      bbs = batteryStats.getBluetoothBatteryStats();
    } catch (RemoteException e) {
      Log.e(TAG, "Failed to obtain bluetooth stats from battery stats service.", e);
      return Optional.empty();
    }
    List<BluetoothBatteryStats.UidStats> btUidStats = bbs.getUidStats();
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      Log.d(TAG, "Obtained bluetooth stats for " + btUidStats.size() + " UIDs.");
    }
    if (btUidStats.size() == 0) {
      return Optional.empty();
    }
    PowerDataResult.Builder result = PowerDataResult.newBuilder();
    // As with wakelocks, every Bluetooth entry in this batch shares this one timestamp.
    long timestampMs = getCurrentElapsedRealtimeMillis();
    for (BluetoothBatteryStats.UidStats uidStat : btUidStats) {
      // Entity name is "UID_<uid>", e.g. "UID_10123". Five residencies per UID: time states carry
      // count 0, and ScanResultCount carries duration 0, so consumers must read the field that
      // matches the state name.
      result.addPowerData(
          KeyedPowerData.newBuilder()
              .setId(
                  Id.newBuilder()
                      .setEntityType(EntityType.PWR_ENT_BLUETOOTH)
                      .setEntityName(createUidName(uidStat.uid))
                      .setTimestamp(timestampMs))
              .setData(
                  PowerData.newBuilder()
                      .addResidency(
                          Residency.newBuilder()
                              .setStateName(StateName.SCAN_TIME_ALL.toString())
                              .setDuration(uidStat.scanTimeMs)
                              .setCount(0L))
                      .addResidency(
                          Residency.newBuilder()
                              .setStateName(StateName.SCAN_TIME_UNFILTERED.toString())
                              .setDuration(uidStat.unoptimizedScanTimeMs)
                              .setCount(0L))
                      .addResidency(
                          Residency.newBuilder()
                              .setStateName(StateName.SCAN_RESULT_COUNT.toString())
                              .setDuration(0L)
                              .setCount(uidStat.scanResultCount))
                      .addResidency(
                          Residency.newBuilder()
                              .setStateName(StateName.RX_TIME.toString())
                              .setDuration(uidStat.rxTimeMs)
                              .setCount(0L))
                      .addResidency(
                          Residency.newBuilder()
                              .setStateName(StateName.TX_TIME.toString())
                              .setDuration(uidStat.txTimeMs)
                              .setCount(0L)))
              .setResourceHolder(ResourceHolder.newBuilder().setId(uidStat.uid)));
    }
    return result.build().getPowerDataCount() == 0
        ? Optional.empty()
        : Optional.of(result.build());
  }

  /**
   * Gets the elapsed real time since boot in milliseconds. Called once per batch of
   * {@link KeyedPowerData} instances.
   *
   * @return Timestamp value.
   */
  long getCurrentElapsedRealtimeMillis() {
    // Elapsed realtime counts time spent in deep sleep and does not jump when the wall clock is
    // changed.
    return SystemClock.elapsedRealtime();
  }
}
