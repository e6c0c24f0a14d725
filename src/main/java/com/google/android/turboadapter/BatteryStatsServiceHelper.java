package com.google.android.turboadapter;

import android.os.IBinder;
import android.os.ServiceManager;
import android.util.Log;

import com.android.internal.app.IBatteryStats;

import java.util.Optional;

/**
 * Helper class used to fetch and provide {@link IBatteryStats} instances.
 *
 * <p>Using this class ensures that only one instance of the service is requested for all data
 * providers.
 */
class BatteryStatsServiceHelper {
  private static final String TAG = "BatteryStatsHelper";
  private IBatteryStats mBatteryStatsService;

  private static BatteryStatsServiceHelper sInstance;

  private BatteryStatsServiceHelper() {}

  BatteryStatsServiceHelper(IBatteryStats batteryStatsService) {
    mBatteryStatsService = batteryStatsService;
  }

  /** Gets the singleton instance of this class, creating it if necessary. */
  public static synchronized BatteryStatsServiceHelper getInstance() {
    if (sInstance == null) {
      sInstance = new BatteryStatsServiceHelper();
    }
    return sInstance;
  }

  /** Sets the singleton instance for testing purposes. */
  public static synchronized void setInstanceForTesting(BatteryStatsServiceHelper helper) {
    sInstance = helper;
  }

  /**
   * Gets the underlying instance of {@link IBatteryStats}, acquiring it if necessary.
   *
   * @return An {@link IBatteryStats}, or <code>Optional.empty()</code> if an instance could not be
   *     obtained.
   */
  public synchronized Optional<IBatteryStats> getService() {
    IBinder serviceBinder = null;
    if (mBatteryStatsService != null) {
      serviceBinder = mBatteryStatsService.asBinder();
    }

    // Check if the reference is valid.
    if (serviceBinder == null || !serviceBinder.isBinderAlive()) {
      // Try to get the service from the service manager.
      mBatteryStatsService = null;
      if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, "Attempting to connect to BatteryStatsService...");
      }

      // The stale reference was cleared above, so a failed fetch leaves it null and the next call
      // tries again.
      try {
        mBatteryStatsService = fetchService();
      } catch (Exception exception) {
        Log.e(TAG, "Failed to access battery stats service; unable to get data.", exception);
        mBatteryStatsService = null;
      }
    }

    // Empty if the service could not be obtained.
    return Optional.ofNullable(mBatteryStatsService);
  }

  /**
   * This is package-private so tests can replace the lookup. It runs while getService holds the
   * instance lock.
   */
  IBatteryStats fetchService() {
    return IBatteryStats.Stub.asInterface(ServiceManager.waitForService("batterystats"));
  }
}
