/*
 * Turns per-UID Bluetooth usage from the battery stats service into a PowerDataResult. getData
 * gets the shared service through getBatteryStatsService and passes it to getBluetoothData.
 * getBluetoothData makes one remote call and then builds one KeyedPowerData per UID, each with
 * five residencies and the same elapsed-realtime timestamp. An empty Optional comes back when the
 * service cannot be obtained, the remote call throws RemoteException, or no UIDs are reported.
 */
package com.google.android.turboadapter;

import android.os.BluetoothBatteryStats;
import android.os.BluetoothBatteryStats.UidStats;
import android.os.RemoteException;
import android.os.SystemClock;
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

/** Provides Bluetooth {@link PowerData}. */
class GoogleBluetoothDataProvider extends GooglePowerDataProvider {
  /**
   * Passed to the superclass constructor and used as the log tag, so debug output is controlled by
   * Log.isLoggable for this tag.
   */
  private static final String TAG = "GoogleBtDataProvider";
  private final BatteryStatsServiceHelper mBatteryStatsServiceHelper;

  /** Creates a new {@link GoogleBluetoothDataProvider} using the shared {@link BatteryStatsServiceHelper}. */
  GoogleBluetoothDataProvider() {
    // Uses the process-wide singleton helper, so every provider built this way shares one cached
    // service reference.
    this(BatteryStatsServiceHelper.getInstance());
  }

  /**
   * Accepts any helper, including one built with the IBatteryStats-taking constructor, in place of
   * the singleton.
   */
  public GoogleBluetoothDataProvider(BatteryStatsServiceHelper batteryStatsService) {
    super(TAG);
    mBatteryStatsServiceHelper = batteryStatsService;
  }

  @Override
  public Optional<PowerDataResult> getData() {
    // Obtain a BatteryStats instance and fetch the per-uid data.
    Optional<IBatteryStats> batteryStats = getBatteryStatsService();
    // The helper returns empty when the lookup failed or the service is unavailable, and that
    // emptiness is passed straight to the caller.
    if (!batteryStats.isPresent()) {
      // Data unavailable; job's done.
      return Optional.empty();
    }

    return getBluetoothData(batteryStats.get());
  }

  /**
   * Kept as a separate non-private method so a subclass can change where the service comes from
   * without touching getData.
   */
  Optional<IBatteryStats> getBatteryStatsService() {
    return mBatteryStatsServiceHelper.getService();
  }

  /**
   * Returns one entry per reported UID, or empty if the remote call throws RemoteException or no
   * UIDs come back.
   */
  Optional<PowerDataResult> getBluetoothData(IBatteryStats batteryStats) {
    BluetoothBatteryStats bluetoothStats;
    try {
      // Only RemoteException is caught here; any other exception from the call reaches the caller
      // of getData.
      bluetoothStats = batteryStats.getBluetoothBatteryStats();
    } catch (RemoteException e) {
      Log.e(TAG, "Failed to obtain bluetooth stats from battery stats service.", e);
      return Optional.empty();
    }

    List<UidStats> allUids = bluetoothStats.getUidStats();
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      Log.d(TAG, "Obtained bluetooth stats for " + allUids.size() + " UIDs.");
    }
    // An empty UID list gives Optional.empty() rather than a result with zero entries.
    if (allUids.size() == 0) {
      return Optional.empty();
    }

    // We have data available! Create entries for each entity.
    PowerDataResult.Builder data = PowerDataResult.newBuilder();
    // Read once before the loop, so every entry in a single result carries the same timestamp.
    final long timestamp = getCurrentElapsedRealtimeMillis();
    for (UidStats uidStats : allUids) {
      // Each residency holds either a duration or a count, and the other field is set to 0; for
      // example, a UID with scanResultCount 12 gives a SCAN_RESULT_COUNT residency with duration 0
      // and count 12. The UID is used both for the entity name and for the resource holder id.
      final KeyedPowerData.Builder uidEntry =
          KeyedPowerData.newBuilder()
              .setId(
                  Id.newBuilder()
                      .setEntityType(EntityType.PWR_ENT_BLUETOOTH)
                      .setEntityName(createUidName(uidStats.uid))
                      .setTimestamp(timestamp))
              .setData(
                  PowerData.newBuilder()
                      .addResidency(
                          Residency.newBuilder()
                              .setStateName(StateName.SCAN_TIME_ALL.toString())
                              .setDuration(uidStats.scanTimeMs)
                              .setCount(0))
                      .addResidency(
                          Residency.newBuilder()
                              .setStateName(StateName.SCAN_TIME_UNFILTERED.toString())
                              .setDuration(uidStats.unoptimizedScanTimeMs)
                              .setCount(0))
                      .addResidency(
                          Residency.newBuilder()
                              .setStateName(StateName.SCAN_RESULT_COUNT.toString())
                              .setDuration(0)
                              .setCount(uidStats.scanResultCount))
                      .addResidency(
                          Residency.newBuilder()
                              .setStateName(StateName.RX_TIME.toString())
                              .setDuration(uidStats.rxTimeMs)
                              .setCount(0))
                      .addResidency(
                          Residency.newBuilder()
                              .setStateName(StateName.TX_TIME.toString())
                              .setDuration(uidStats.txTimeMs)
                              .setCount(0)))
              .setResourceHolder(ResourceHolder.newBuilder().setId(uidStats.uid));

      data.addPowerData(uidEntry);
    }

    PowerDataResult result = data.build();
    // The loop adds one entry per UID and the list was checked to be non-empty, so this check only
    // guards against an empty built result.
    return result.getPowerDataCount() == 0 ? Optional.empty() : Optional.of(result);
  }

  /** Returns {@link SystemClock#elapsedRealtime()}. */
  long getCurrentElapsedRealtimeMillis() {
    // Monotonic milliseconds since boot that include deep sleep, unaffected by wall-clock changes.
    return SystemClock.elapsedRealtime();
  }
}
