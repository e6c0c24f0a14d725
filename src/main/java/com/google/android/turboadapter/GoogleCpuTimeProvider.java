/*
 * Reads per-UID user and system CPU times through a kernel CPU time reader and turns each UID into
 * one CPU-time entity with user, system and total residencies in milliseconds. The entity name is
 * the PackageManager name for the UID when a context was given and the lookup returns one;
 * otherwise it is built by createUidName. All reader access happens under one lock object. getData
 * returns empty when the reader reports no UIDs.
 */
package com.google.android.turboadapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.android.internal.os.KernelCpuUidTimeReader;
import com.google.android.turboadapter.poweranomalyservice.proto.EntityType;
import com.google.android.turboadapter.poweranomalyservice.proto.PowerDataResult;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

/** A data provider for CPU time statistics sorted by UID. */
class GoogleCpuTimeProvider extends GooglePowerDataProvider {
  /**
   * Built in the constructor with throttling enabled; getData only uses it while holding
   * mCpuTimePerUidLock.
   */
  KernelCpuUidTimeReader.KernelCpuUidUserSysTimeReader mCpuUidUserSysTimeReader;
  private final Object mCpuTimePerUidLock = new Object();
  private final Context mContext;

  /**
   * Stays null when the constructor gets a null context, so every entity name then falls back to
   * createUidName.
   */
  private PackageManager mPackageManager;

  GoogleCpuTimeProvider(Context context) {
    super("GoogleCpuTimeProvider");
    synchronized (mCpuTimePerUidLock) {
      mContext = context;
      if (mContext != null) {
        mPackageManager = mContext.getPackageManager();
      }
      mCpuUidUserSysTimeReader =
          new KernelCpuUidTimeReader.KernelCpuUidUserSysTimeReader(/*throttle*/ true);
    }
  }

  @Override
  public Optional<PowerDataResult> getData() {
    PowerDataResult.Builder result = PowerDataResult.newBuilder();

    // Hold the lock so that other users of the shared mCpuUidUserSysTimeReader do not
    // interfere.
    synchronized (mCpuTimePerUidLock) {
      // The callback runs for each UID the reader reports; index 0 of the array is taken as user
      // time and index 1 as system time, both in microseconds.
      mCpuUidUserSysTimeReader.readAbsolute(
          (uid, user_sys_times) -> {
            // Convert from micro seconds to milliseconds.
            long userTimeMs =
                TimeUnit.MILLISECONDS.convert(
                    /*sourceDuration=*/ user_sys_times[0], TimeUnit.MICROSECONDS);
            // The conversion truncates, so 1,999 microseconds become 1 millisecond.
            long sysTimeMs =
                TimeUnit.MILLISECONDS.convert(
                    /*sourceDuration=*/ user_sys_times[1], TimeUnit.MICROSECONDS);
            String name = null;
            if (mPackageManager != null) {
              name = mPackageManager.getNameForUid(uid);
            }
            if (name == null) {
              name = createUidName(uid);
            }

            GoogleResidencyDataBuilder residencyBuilder =
                GoogleResidencyDataBuilder.newBuilder(
                    EntityType.PWR_ENT_CPU_TIME, name, SystemClock::elapsedRealtime);
            residencyBuilder.addResidencyData(StateName.USER_TIME.toString(), userTimeMs, 0L);
            residencyBuilder.addResidencyData(StateName.SYSTEM_TIME.toString(), sysTimeMs, 0L);
            // The total adds the already truncated values: 1,500 µs user plus 1,500 µs system give
            // 1 + 1 = 2 ms, not 3.
            residencyBuilder.addResidencyData(
                StateName.TOTAL_TIME.toString(), userTimeMs + sysTimeMs, 0L);
            result.addPowerData(residencyBuilder.build());
          });
    }

    return result.build().getPowerDataCount() == 0 ? Optional.empty() : Optional.of(result.build());
  }
}
