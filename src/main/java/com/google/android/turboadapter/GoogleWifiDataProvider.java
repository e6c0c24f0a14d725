/*
 * Collects per-UID Wi-Fi activity for installed applications and turns it into a PowerDataResult.
 * getData gets the shared battery stats service. getPerUidWifiData lists the distinct UIDs of
 * installed apps through the Context's PackageManager and requests a HealthStats snapshot for each
 * one in a single remote call. Snapshot i is paired with UID i, and the code reads multicast time,
 * rx/tx bytes and packets, and the scan timer. It emits an entry of six residencies only for UIDs
 * with at least one nonzero value. A missing context, a failed lookup, no service, a
 * RemoteException, no snapshots, or all-zero data each give an empty Optional.
 */
package com.google.android.turboadapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.health.HealthStats;
import android.os.health.HealthStatsParceler;
import android.os.health.TimerStat;
import android.os.health.UidHealthStats;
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

/** Provides WiFi {@link PowerData}. */
class GoogleWifiDataProvider extends GooglePowerDataProvider {
  /**
   * Passed to the superclass constructor and used as the log tag for every message in this class.
   */
  private static final String TAG = "GoogleWifiDataProvider";
  private final BatteryStatsServiceHelper mBatteryStatsServiceHelper;
  /**
   * May be null, in which case getInstalledAppUids returns an empty array and getPerUidWifiData
   * always returns empty.
   */
  private final Context mContext;

  /** Creates a new {@link GoogleWifiDataProvider} using the shared {@link BatteryStatsServiceHelper}. */
  GoogleWifiDataProvider(Context context) {
    // Shares the singleton helper, and with it the cached service reference, with the other
    // providers.
    this(context, BatteryStatsServiceHelper.getInstance());
  }

  public GoogleWifiDataProvider(Context context, BatteryStatsServiceHelper batteryStatsService) {
    super(TAG);
    mContext = context;
    mBatteryStatsServiceHelper = batteryStatsService;
  }

  /**
   * Returns empty without any package lookup when the helper cannot supply the service.
   */
  @Override
  public Optional<PowerDataResult> getData() {
    // Obtain a BatteryStats instance and fetch the per-uid data.
    Optional<IBatteryStats> batteryStats = getBatteryStatsService();
    if (!batteryStats.isPresent()) {
      // Data unavailable; job's done.
      return Optional.empty();
    }

    return getPerUidWifiData(batteryStats.get());
  }

  /**
   * Non-private so a subclass can supply the service without going through the helper.
   */
  Optional<IBatteryStats> getBatteryStatsService() {
    return mBatteryStatsServiceHelper.getService();
  }

  /**
   * Several packages can share one UID, so distinct() removes repeats while keeping first-seen
   * order; for example, app UIDs [10050, 10050, 10051] become [10050, 10051], so each UID is
   * requested only once.
   */
  int[] getInstalledAppUids() {
    if (mContext != null) {
      // Get the distinct UIDs of all installed applications on the system.
      try {
        List<ApplicationInfo> installedApplications =
            mContext.getPackageManager().getInstalledApplications(0);
        return installedApplications
            .stream()
            .mapToInt(app -> app.uid)
            .distinct()
            .toArray();
      } catch (Exception e) {
        // Any exception from the package query, not just a specific type, is logged as a warning
        // and leads to the empty-array fallback below.
        Log.w(TAG, "Failed to get installed application UIDs", e);
      }
    }

    // No context or lookup failed; return an empty array.
    return new int[0];
  }

  Optional<PowerDataResult> getPerUidWifiData(IBatteryStats batteryStats) {
    // Collect the data for the UIDs of all installed applications on the system.
    final int[] installedAppUids = getInstalledAppUids();
    // An empty UID array skips the remote snapshot call entirely.
    if (installedAppUids == null || installedAppUids.length == 0) {
      // Either the list of installed applications is null, or the device contains
      // no applications. Data unavailable; job's done.
      return Optional.empty();
    }

    // Fetch WiFi data specifically for each and every UID.
    HealthStatsParceler[] uidHealthStats;
    try {
      // The returned array is read by position, so element i is treated as the snapshot for
      // installedAppUids[i].
      uidHealthStats = batteryStats.takeUidSnapshots(installedAppUids);
    } catch (RemoteException e) {
      Log.e(TAG, "Failed to obtain HealthStats snapshots from battery stats service.", e);
      return Optional.empty();
    }

    final int statsCount;
    // The assignment inside the condition sets statsCount only when the array is non-null, and a
    // zero length falls through to the final empty return.
    if (uidHealthStats != null && (statsCount = uidHealthStats.length) != 0) {
      // We have data available! Create entries for each entity. Snapshots are matched to the
      // UIDs by index.
      PowerDataResult.Builder data = PowerDataResult.newBuilder();
      final long timestamp = getCurrentElapsedRealtimeMillis();
      // The loop index walks both arrays together, so a skipped element must not shift the index.
      for (int i = 0; i < statsCount; ++i) {
        final HealthStatsParceler statsParceler = uidHealthStats[i];
        // A null snapshot is skipped without an entry, and the next index still pairs with the
        // next UID.
        if (statsParceler == null) {
          continue;
        }

        final int uid = installedAppUids[i];
        final HealthStats stats = statsParceler.getHealthStats();
        if (stats == null) {
          continue;
        }

        // Query the wifi multicast time and the wifi traffic counters.
        final long wifiMulticastMs =
            getMeasurementOrDefault(stats, UidHealthStats.MEASUREMENT_WIFI_MULTICAST_MS, 0);
        // A measurement missing from the snapshot counts as 0, so one absent counter does not drop
        // the whole UID.
        final long rxBytes =
            getMeasurementOrDefault(stats, UidHealthStats.MEASUREMENT_WIFI_RX_BYTES, 0);
        final long txBytes =
            getMeasurementOrDefault(stats, UidHealthStats.MEASUREMENT_WIFI_TX_BYTES, 0);
        final long rxPackets =
            getMeasurementOrDefault(stats, UidHealthStats.MEASUREMENT_WIFI_RX_PACKETS, 0);
        final long txPackets =
            getMeasurementOrDefault(stats, UidHealthStats.MEASUREMENT_WIFI_TX_PACKETS, 0);

        // Query the wifi scan timer, extracting its "all scans" data.
        long scanDurationAll = 0;
        // Both stay 0 when the snapshot has no Wi-Fi scan timer, which is why getTimer is called
        // only after hasTimer.
        int scanCountAll = 0;

        final TimerStat scanStats = stats.hasTimer(UidHealthStats.TIMER_WIFI_SCAN)
            ? stats.getTimer(UidHealthStats.TIMER_WIFI_SCAN)
            : null;
        if (scanStats != null) {
          scanDurationAll = scanStats.getTime();
          scanCountAll = scanStats.getCount();
        }

        // Don't create power data if all of these parameters are empty.
        if (wifiMulticastMs != 0
            || rxBytes != 0
            || txBytes != 0
            || rxPackets != 0
            || txPackets != 0
            || scanDurationAll != 0
            || scanCountAll != 0) {
          // Reached only when at least one value is nonzero, so a UID with no Wi-Fi activity adds
          // nothing. Times go in the duration field and counters in the count field. SCAN_TIME_ALL
          // is the only residency that uses both; for example, a timer of 3000 ms over 4 scans
          // gives duration 3000 and count 4.
          final KeyedPowerData.Builder uidEntry =
              KeyedPowerData.newBuilder()
                  .setId(
                      Id.newBuilder()
                          .setEntityType(EntityType.PWR_ENT_WIFI)
                          .setEntityName(createUidName(uid))
                          .setTimestamp(timestamp))
                  .setData(
                      PowerData.newBuilder()
                          .addResidency(
                              Residency.newBuilder()
                                  .setStateName(StateName.WIFI_MULTICAST_LOCK.toString())
                                  .setDuration(wifiMulticastMs)
                                  .setCount(0))
                          .addResidency(
                              Residency.newBuilder()
                                  .setStateName(StateName.SCAN_TIME_ALL.toString())
                                  .setDuration(scanDurationAll)
                                  .setCount(scanCountAll))
                          .addResidency(
                              Residency.newBuilder()
                                  .setStateName(StateName.RX_BYTES.toString())
                                  .setDuration(0)
                                  .setCount(rxBytes))
                          .addResidency(
                              Residency.newBuilder()
                                  .setStateName(StateName.TX_BYTES.toString())
                                  .setDuration(0)
                                  .setCount(txBytes))
                          .addResidency(
                              Residency.newBuilder()
                                  .setStateName(StateName.RX_PACKETS.toString())
                                  .setDuration(0)
                                  .setCount(rxPackets))
                          .addResidency(
                              Residency.newBuilder()
                                  .setStateName(StateName.TX_PACKETS.toString())
                                  .setDuration(0)
                                  .setCount(txPackets)))
                  .setResourceHolder(ResourceHolder.newBuilder().setId(uid));

          // Entries are added in snapshot order, skipping UIDs that had null or empty stats.
          data.addPowerData(uidEntry);
        }
      }

      PowerDataResult result = data.build();
      // Every UID can be filtered out above, so a result with no entries is reported as empty
      // rather than returned.
      return result.getPowerDataCount() == 0 ? Optional.empty() : Optional.of(result);
    }

    // No data available; job's done.
    return Optional.empty();
  }

  /** Shortcut method for parsing {@link HealthStats}. */
  private static long getMeasurementOrDefault(HealthStats stats, int statCode, long defaultValue) {
    // getMeasurement is called only for a key the snapshot reports having, and every caller here
    // passes 0 as the fallback.
    return stats.hasMeasurement(statCode) ? stats.getMeasurement(statCode) : defaultValue;
  }

  /** Returns {@link SystemClock#elapsedRealtime()}. */
  long getCurrentElapsedRealtimeMillis() {
    // Monotonic milliseconds since boot that include deep sleep; one reading is shared by every
    // entry of a result.
    return SystemClock.elapsedRealtime();
  }
}
