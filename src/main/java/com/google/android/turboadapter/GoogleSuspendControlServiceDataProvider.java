/*
 * Reads wakelock, wakeup-reason and suspend statistics from the system suspend control service
 * over binder and turns each into keyed power-data protos. getData fetches the service once, asks
 * the three readers in turn, and merges their results into one PowerDataResult, appending
 * wakelocks, then wakeup reasons, then suspend counters. Each reader takes its own
 * elapsed-realtime timestamp and stamps every entry it makes with it. A reader whose binder call
 * fails contributes nothing instead of failing the whole collection, and an empty result is
 * reported as an empty Optional.
 */
package com.google.android.turboadapter;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.sysprop.SuspendProperties;
import android.system.suspend.internal.ISuspendControlServiceInternal;
import android.system.suspend.internal.SuspendInfo;
import android.system.suspend.internal.WakeLockInfo;
import android.system.suspend.internal.WakeupInfo;
import android.util.Log;

import com.google.android.turboadapter.poweranomalyservice.proto.EntityType;
import com.google.android.turboadapter.poweranomalyservice.proto.Id;
import com.google.android.turboadapter.poweranomalyservice.proto.KeyedPowerData;
import com.google.android.turboadapter.poweranomalyservice.proto.PowerData;
import com.google.android.turboadapter.poweranomalyservice.proto.PowerDataResult;
import com.google.android.turboadapter.poweranomalyservice.proto.Residency;
import com.google.android.turboadapter.poweranomalyservice.proto.ResourceHolder;
import com.google.android.turboadapter.poweranomalyservice.proto.Scalar;

import java.util.Optional;

/**
 * Data provider which queries the system suspend control service via binder interface for residency
 * data as well as suspend related entities.
 */
class GoogleSuspendControlServiceDataProvider extends GooglePowerDataProvider {
    private static final String TAG = GoogleSuspendControlServiceDataProvider.class.getSimpleName();
    // Default short suspend cutoff threshold in milliseconds
    private static final Integer DEFAULT_SHORT_SUSPEND_THRESHOLD_MILLIS = 0;

    /**
     * Passes the class's simple name to the base provider, the same string used as the log tag.
     */
    public GoogleSuspendControlServiceDataProvider() {
        super(TAG);
    }

    /**
     * Returns empty if the service cannot be obtained or if no reader produced any entry; proto
     * builder mergeFrom appends repeated fields, so entries from the three readers accumulate and
     * do not overwrite each other.
     */
    @Override
    public Optional<PowerDataResult> getData() {
        Optional<ISuspendControlServiceInternal> suspendControlServiceInternal =
                getSuspendControlInternal();

        if (!suspendControlServiceInternal.isPresent()) {
            return Optional.empty();
        }

        PowerDataResult.Builder result = PowerDataResult.newBuilder();
        // Each reader returns empty on its own failure, so one failing call still leaves the other
        // readers' entries.
        getWakeLockData(suspendControlServiceInternal.get()).ifPresent(result::mergeFrom);
        getWakeupReasonData(suspendControlServiceInternal.get())
                .ifPresent(wakeupReasonResult -> result.mergeFrom(wakeupReasonResult));
        getSuspendData(suspendControlServiceInternal.get())
                .ifPresent(suspendDataResult -> result.mergeFrom(suspendDataResult));

        PowerDataResult r = result.build();
        // Suspend stats alone add twelve entries whenever their call succeeds, so this empty case
        // needs both the wakelock and the wakeup arrays to be empty and the suspend call to fail.
        if (r.getPowerDataCount() == 0) return Optional.empty();
        return Optional.of(r);
    }

    /**
     * Waits in waitForService for the service; any exception on the way is logged and turned into
     * an empty Optional so getData skips collection.
     */
    Optional<ISuspendControlServiceInternal> getSuspendControlInternal() {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Attempt to get service...");
        }
        try {
            IBinder binder =
                    ServiceManager.waitForService("suspend_control_internal");
            return Optional.of(ISuspendControlServiceInternal.Stub.asInterface(binder));
        } catch (Exception e) {
            Log.e(TAG, "Failed to access suspend control service; unable to get data.", e);
            return Optional.empty();
        }
    }

    /**
     * Emits one entry per wakelock with a single residency state whose duration is the reported
     * total time and whose count is the reported active count. Kernel wakesources and native
     * wakelocks get different entity types.
     */
    Optional<PowerDataResult> getWakeLockData(
            ISuspendControlServiceInternal suspendControlServiceInternal) {
        WakeLockInfo[] wakeLockStats;
        try {
            wakeLockStats = suspendControlServiceInternal.getWakeLockStats();
        } catch (RemoteException e) {
            Log.e(TAG, "Failed to obtain wakelock stats from suspend HAL.", e);
            return Optional.empty();
        }

        PowerDataResult.Builder result = PowerDataResult.newBuilder();
        long timestamp = getCurrentElapsedRealtimeMillis();
        for (WakeLockInfo wlInfo : wakeLockStats) {
            // A wakelock reported with an empty name is keyed under EntityName.EMPTY instead, so
            // several empty-named wakelocks would share one name.
            KeyedPowerData.Builder keyed =
                    KeyedPowerData.newBuilder()
                            .setId(
                                    Id.newBuilder()
                                            .setEntityType(
                                                    wlInfo.isKernelWakelock
                                                            ? EntityType.PWR_ENT_KERNEL_WAKESOURCE
                                                            : EntityType.PWR_ENT_NATIVE_WAKELOCK)
                                            .setEntityName(
                                                    wlInfo.name.isEmpty()
                                                            ? EntityName.EMPTY.toString()
                                                            : wlInfo.name)
                                            .setTimestamp(timestamp))
                            .setData(
                                    PowerData.newBuilder()
                                            .addResidency(
                                                    Residency.newBuilder()
                                                            .setStateName(
                                                                    StateName.WAKELOCK_ACQUIRED
                                                                            .toString())
                                                            .setDuration(wlInfo.totalTime)
                                                            .setCount(wlInfo.activeCount)));
            // Only native wakelocks carry a resource holder, set to the pid the service reports;
            // kernel wakesources are left without one.
            if (!wlInfo.isKernelWakelock) {
                keyed.setResourceHolder(ResourceHolder.newBuilder().setId(wlInfo.pid));
            }
            result.addPowerData(keyed);
        }
        PowerDataResult r = result.build();
        // An empty stats array yields an empty Optional, not an empty result.
        if (r.getPowerDataCount() == 0) return Optional.empty();
        return Optional.of(r);
    }

    /**
     * Emits one entry per wakeup reason, named as reported and carrying its count as a scalar
     * instead of a residency.
     */
    Optional<PowerDataResult> getWakeupReasonData(
            ISuspendControlServiceInternal suspendControlServiceInternal) {
        WakeupInfo[] wakeupStats;
        try {
            wakeupStats = suspendControlServiceInternal.getWakeupStats();
        } catch (RemoteException e) {
            Log.e(TAG, "Failed to obtain wakeup reason stats from suspend HAL.", e);
            return Optional.empty();
        }

        PowerDataResult.Builder result = PowerDataResult.newBuilder();
        long timestamp = getCurrentElapsedRealtimeMillis();
        for (WakeupInfo wkInfo : wakeupStats) {
            result.addPowerData(
                    KeyedPowerData.newBuilder()
                            .setId(
                                    Id.newBuilder()
                                            .setEntityType(EntityType.PWR_ENT_KERNEL_WAKE_REASON)
                                            .setEntityName(wkInfo.name)
                                            .setTimestamp(timestamp))
                            .setData(
                                    PowerData.newBuilder()
                                            .setScalar(Scalar.newBuilder().setValue(wkInfo.count))));
        }
        PowerDataResult r = result.build();
        if (r.getPowerDataCount() == 0) return Optional.empty();
        return Optional.of(r);
    }

    /**
     * Shared shape for every suspend counter: a kernel-suspend entity with the given name, the
     * batch timestamp and one scalar value. Int inputs widen to long.
     */
    private void addSuspendPowerData(
            PowerDataResult.Builder result, long timestamp, String name, long value) {
        result.addPowerData(
                KeyedPowerData.newBuilder()
                        .setId(
                                Id.newBuilder()
                                        .setEntityType(EntityType.PWR_ENT_KERNEL_SUSPEND)
                                        .setEntityName(name)
                                        .setTimestamp(timestamp))
                        .setData(PowerData.newBuilder().setScalar(Scalar.newBuilder().setValue(value))));
    }

    /**
     * Returns a present result whenever the stats call succeeds, with twelve scalar entries in a
     * fixed order; the last is the configured short-suspend threshold, not a value from the
     * service.
     */
    Optional<PowerDataResult> getSuspendData(
            ISuspendControlServiceInternal suspendControlServiceInternal) {
        SuspendInfo info;
        try {
            info = suspendControlServiceInternal.getSuspendStats();
        } catch (RemoteException e) {
            Log.e(TAG, "Failed to obtain suspend stats from suspend HAL.", e);
            return Optional.empty();
        }

        // Falls back to the class default when the system property is unset.
        int sstThresholdMillis = getShortSuspendThresholdMillis();
        PowerDataResult.Builder result = PowerDataResult.newBuilder();

        long timestamp = getCurrentElapsedRealtimeMillis();
        addSuspendPowerData(result, timestamp, EntityName.SUSPEND_ATTEMPT_COUNT.toString(),
                info.suspendAttemptCount);
        addSuspendPowerData(result, timestamp, EntityName.FAILED_SUSPEND_COUNT.toString(),
                info.failedSuspendCount);
        addSuspendPowerData(result, timestamp, EntityName.SHORT_SUSPEND_COUNT.toString(),
                info.shortSuspendCount);
        addSuspendPowerData(result, timestamp, EntityName.TOTAL_SUSPEND_TIME.toString(),
                info.suspendTimeMillis);
        // Derived as total minus short suspend time: for example, 10000 ms total with 1500 ms
        // short gives 8500 ms.
        addSuspendPowerData(result, timestamp, EntityName.GOOD_SUSPEND_TIME.toString(),
                info.suspendTimeMillis - info.shortSuspendTimeMillis);
        addSuspendPowerData(result, timestamp, EntityName.SHORT_SUSPEND_TIME.toString(),
                info.shortSuspendTimeMillis);
        addSuspendPowerData(result, timestamp, EntityName.SUSPEND_OVERHEAD_TIME.toString(),
                info.suspendOverheadTimeMillis);
        addSuspendPowerData(result, timestamp, EntityName.FAILED_SUSPEND_OVERHEAD_TIME.toString(),
                info.failedSuspendOverheadTimeMillis);
        addSuspendPowerData(result, timestamp, EntityName.NEW_BACKOFF_COUNT.toString(),
                info.newBackoffCount);
        addSuspendPowerData(result, timestamp, EntityName.BACKOFF_CONTINUE_COUNT.toString(),
                info.backoffContinueCount);
        addSuspendPowerData(result, timestamp, EntityName.SLEEP_TIME.toString(),
                info.sleepTimeMillis);
        addSuspendPowerData(result, timestamp, EntityName.SHORT_SUSPEND_THRESHOLD_TIME.toString(),
                sstThresholdMillis);

        return Optional.of(result.build());
    }

    /**
     * All three readers take their timestamps through this method. SystemClock.elapsedRealtime
     * counts milliseconds since boot, including time spent in deep sleep.
     */
    long getCurrentElapsedRealtimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Reads the short-suspend threshold system property and falls back to the class default when
     * it is absent.
     */
    int getShortSuspendThresholdMillis() {
        return SuspendProperties.short_suspend_threshold_millis()
                .orElse(DEFAULT_SHORT_SUSPEND_THRESHOLD_MILLIS);
    }
}
