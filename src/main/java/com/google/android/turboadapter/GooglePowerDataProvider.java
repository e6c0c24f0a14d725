package com.google.android.turboadapter;

import android.util.Log;

import com.google.android.turboadapter.poweranomalyservice.proto.PowerDataResult;

import java.util.Optional;

/**
 * A data provider base class to implement providers for retrieving data from a particular source.
 */
abstract class GooglePowerDataProvider {
  private final String tag;

  /**
   * Provider constructor.
   *
   * @param tag The log message tag for the provider.
   */
  GooglePowerDataProvider(String tag) {
    this.tag = tag;
  }

  /**
   * Retrieves data from the provider.
   *
   * @return An empty {@link Optional} if an error occurred during data collection, or the
   *     collected results if the operation succeeds.
   */
  abstract Optional<PowerDataResult> getData();

  /**
   * Gets the data and optionally logs debug messages, including the number of data points retrieved
   * in this collection operation.
   */
  Optional<PowerDataResult> retrieveData() {
    // The collector calls this wrapper, not getData directly.
    if (Log.isLoggable(tag, Log.DEBUG)) {
      Log.d(tag, "Retrieving data begin");
    }
    Optional<PowerDataResult> providerDataResult = getData();
    if (Log.isLoggable(tag, Log.DEBUG)) {
      // An empty result is logged as count=0, the same as a result with no entries.
      int numDps = 0;
      if (providerDataResult.isPresent()) {
        numDps = providerDataResult.get().getPowerDataCount();
      }
      Log.d(tag, "Retrieving data end: count=" + numDps);
    }
    return providerDataResult;
  }

  /**
   * A static utility method to generate a UID name consistent with the conventions established in
   * this class.
   *
   * @param uid The UID to convert into a name.
   * @return The name of the UID.
   */
  static String createUidName(int uid) {
    // EntityName.toString returns the label, so %s inserts "UID_": uid 10123 gives "UID_10123".
    // The Bluetooth and CPU providers share this form, so their UID names agree.
    return String.format("%s%d", EntityName.UID_PREFIX, uid);
  }

  /** An enumeration of the entity names used in this set of data providers. */
  enum EntityName {
    NULL("(null)"),
    EMPTY("(empty)"),
    UID_PREFIX("UID_"),
    // Battery charge and suspend statistics entity names:
    COULOMB_COUNT_UAH("ChargeCounter (uAh)"),
    SUSPEND_ATTEMPT_COUNT("SuspendAttemptCount"),
    FAILED_SUSPEND_COUNT("FailedSuspendCount"),
    SHORT_SUSPEND_COUNT("ShortSuspendCount"),
    TOTAL_SUSPEND_TIME("TotalSuspendTimeMillis"),
    GOOD_SUSPEND_TIME("GoodSuspendTimeMillis"),
    SHORT_SUSPEND_TIME("ShortSuspendTimeMillis"),
    SUSPEND_OVERHEAD_TIME("SuspendOverheadTimeMillis"),
    FAILED_SUSPEND_OVERHEAD_TIME("FailedSuspendOverheadTimeMillis"),
    NEW_BACKOFF_COUNT("NewBackoffCount"),
    BACKOFF_CONTINUE_COUNT("BackoffContinueCount"),
    SLEEP_TIME("SleepTimeMillis"),
    SHORT_SUSPEND_THRESHOLD_TIME("ShortSuspendThresholdMillis");

    private final String name;

    EntityName(String name) {
      this.name = name;
    }

    /**
     * Callers rely on toString returning the label; name() would return the constant name, such as
     * "UID_PREFIX".
     */
    @Override
    public String toString() {
      return name;
    }
  }

  /** An enumeration of the residency state names used in this set of data providers. */
  enum StateName {
    // Framework/AMS-level wakelock state names:
    WAKELOCK_ACQUIRED("Acquired"),
    // Bluetooth state/metric names:
    SCAN_TIME_ALL("ScanTimeAll"),
    SCAN_TIME_UNFILTERED("ScanTimeUnfiltered"),
    SCAN_RESULT_COUNT("ScanResultCount"),
    RX_TIME("RxTime"),
    TX_TIME("TxTime"),
    // WiFi state/metric names:
    RX_BYTES("RxBytes"),
    TX_BYTES("TxBytes"),
    RX_PACKETS("RxPackets"),
    TX_PACKETS("TxPackets"),
    BG_RX_BYTES("BgRxBytes"),
    BG_TX_BYTES("BgTxBytes"),
    BG_RX_PACKETS("BgRxPackets"),
    BG_TX_PACKETS("BgTxPackets"),
    WAKEUP_COUNT("WakeupCount"),
    WIFI_MULTICAST_LOCK("WifiMulticastLock"),
    // CPU time reporting metric names:
    USER_TIME("UserTime"),
    SYSTEM_TIME("SystemTime"),
    TOTAL_TIME("TotalTime");

    private final String name;

    StateName(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return name;
    }
  }
}
