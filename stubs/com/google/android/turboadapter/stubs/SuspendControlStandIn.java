/*
 * Each getter returns the field a test set, not live kernel data; suspendInfo starts as a
 * SuspendInfo with default fields.
 */
package com.google.android.turboadapter.stubs;

import android.system.suspend.internal.ISuspendControlServiceInternal;
import android.system.suspend.internal.SuspendInfo;
import android.system.suspend.internal.WakeLockInfo;
import android.system.suspend.internal.WakeupInfo;

import org.robolectric.shadows.ShadowServiceManager;

/**
 * Stand-in for the suspend_control_internal system service: native and kernel wakelocks, wakeup
 * reasons and suspend statistics, as a test gives them.
 */
public final class SuspendControlStandIn extends ISuspendControlServiceInternal.Default {
    public WakeLockInfo[] wakeLocks = new WakeLockInfo[0];
    public WakeupInfo[] wakeups = new WakeupInfo[0];
    public SuspendInfo suspendInfo = new SuspendInfo();

    public static SuspendControlStandIn install() {
        SuspendControlStandIn service = new SuspendControlStandIn();
        ShadowServiceManager.addBinderService(
                "suspend_control_internal", ISuspendControlServiceInternal.class, service);
        return service;
    }

    @Override
    public WakeLockInfo[] getWakeLockStats() {
        return wakeLocks;
    }

    @Override
    public WakeupInfo[] getWakeupStats() {
        return wakeups;
    }

    @Override
    public SuspendInfo getSuspendStats() {
        return suspendInfo;
    }
}
