package com.google.android.turboadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BluetoothBatteryStats;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.os.WakeLockStats;
import android.os.health.UidHealthStats;
import android.system.suspend.internal.SuspendInfo;
import android.system.suspend.internal.WakeLockInfo;
import android.system.suspend.internal.WakeupInfo;

import com.android.internal.os.Clock;
import com.android.internal.os.KernelCpuProcStringReader;
import com.android.internal.os.KernelCpuUidTimeReader.KernelCpuUidUserSysTimeReader;
import com.google.android.turboadapter.stubs.ActivityManagerStandIn;
import com.google.android.turboadapter.stubs.BatteryPropertiesStandIn;
import com.google.android.turboadapter.stubs.BatteryStatsStandIn;
import com.google.android.turboadapter.stubs.SuspendControlStandIn;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivityManagerStandIn.Shadow.class)
public class GoogleAnomalyServiceTest {
    /** The service as the Turbo app meets it once the access check has let it in. */
    public static class AllowedService extends GoogleAnomalyService {
        /**
         * Answering true skips the access check so the tests reach the data paths;
         * unknownCaller_isRefusedButReadsTheVersion binds the plain GoogleAnomalyService to see
         * the refusal.
         */
        @Override
        boolean isCallerAllowed() {
            return true;
        }
    }

    /** The PowerStats HAL stand-in's readings file (stubs/powerstatshaldataprovider.c). */
    private static final File HAL_READINGS = new File(System.getenv("POWERSTATS_HAL_READINGS"));

    /**
     * Binder of a fresh AllowedService, rebuilt in setUp before every test.
     */
    private IBinder mBinder;
    /**
     * Robolectric's elapsed-realtime clock at setUp. The assertions expect the service to report
     * this same value, and no test here moves the clock between setUp and collect.
     */
    private long mNow;

    @Before
    public void setUp() {
        // Clears any instance a previous test set, so each test begins without one.
        BatteryStatsServiceHelper.setInstanceForTesting(null);
        // INSTANCE is static and outlives a single test, so reports left from an earlier test
        // would break the empty-list and exact-list assertions.
        ActivityManagerStandIn.INSTANCE.bugReports.clear();
        mBinder = bind(AllowedService.class);
        mNow = SystemClock.elapsedRealtime();
    }

    @After
    public void tearDown() {
        // Removes the readings a test wrote, so powerStatsHal_withoutReadingsCountsAnError finds
        // no file whatever order JUnit runs the tests in; delete just returns false when there is
        // no file.
        HAL_READINGS.delete();
    }

    private static IBinder bind(Class<? extends GoogleAnomalyService> serviceClass) {
        // create() runs onCreate before onBind hands back the Binder that the client-side calls go
        // through.
        return Robolectric.buildService(serviceClass).create().get().onBind(new Intent());
    }

    private static Parcel call(IBinder binder, int index, Consumer<Parcel> arguments)
            throws RemoteException {
        // ClientCall adds the index to FIRST_CALL_TRANSACTION, so 0, 1 and 2 select the collect,
        // reaction and version transactions. An exception from the service comes back out of
        // readException.
        return ClientCall.call(binder, IGoogleAnomalyService.DESCRIPTOR, index, arguments);
    }

    private List<String> collect(int... providerIds) throws Exception {
        // The reply holds one byte array of encoded PowerDataResult. decode turns it into
        // "errors=N" first, then one line per reading.
        return PowerDataLines.decode(
                call(mBinder, 0, d -> d.writeIntArray(providerIds)).createByteArray());
    }

    private boolean triggerReaction(String name, String parameter) throws RemoteException {
        // Writes the name before the parameter, the order the service reads them, and returns the
        // boolean the service answers.
        return call(mBinder, 1, d -> { d.writeString(name); d.writeString(parameter); })
                .readBoolean();
    }

    @Test
    public void powerStatsHal_reportsResidenciesAndRails() throws Exception {
        // Each "state name duration count" line belongs to the "entity name id" line above it, and
        // a "rail name id value" line stands alone. The trailing empty string ends the file with a
        // newline. So "state SLEEP 1200 3" shows up as SLEEP:1200/3 under CPU@5000.
        Files.writeString(HAL_READINGS.toPath(), String.join("\n",
                "entity CPU 5000", "state SLEEP 1200 3", "state ACTIVE 800 5",
                "entity GPU 5001", "state OFF 4000 1",
                "rail VDD_MEM 5002 987654", ""));

        assertEquals(List.of("errors=0",
                "SUBSYSTEM_RESIDENCY CPU@5000 SLEEP:1200/3 ACTIVE:800/5",
                "SUBSYSTEM_RESIDENCY GPU@5001 OFF:4000/1",
                "POWER_RAIL VDD_MEM@5002 987654"), collect(0));
    }

    @Test
    public void powerStatsHal_withoutReadingsCountsAnError() throws Exception {
        // With no readings file, provider 0 adds one to the error count and reports no lines.
        assertEquals(List.of("errors=1"), collect(0));
    }

    @Test
    public void suspendControl_reportsWakelocksWakeupsAndSuspendFigures() throws Exception {
        SuspendControlStandIn suspend = SuspendControlStandIn.install();
        WakeLockInfo nativeLock = new WakeLockInfo();
        nativeLock.name = "audio";
        nativeLock.pid = 321;
        // A native wakelock reports totalTime and activeCount as Acquired:500/3, with its pid as
        // the holder.
        nativeLock.totalTime = 500;
        nativeLock.activeCount = 3;
        WakeLockInfo kernelLock = new WakeLockInfo();
        // An empty name is reported as "(empty)", and a kernel wakelock carries no holder.
        kernelLock.name = "";
        kernelLock.isKernelWakelock = true;
        kernelLock.totalTime = 70;
        kernelLock.activeCount = 2;
        suspend.wakeLocks = new WakeLockInfo[] {nativeLock, kernelLock};
        WakeupInfo wakeup = new WakeupInfo();
        wakeup.name = "irq_rtc";
        wakeup.count = 4;
        suspend.wakeups = new WakeupInfo[] {wakeup};
        SuspendInfo info = suspend.suspendInfo;
        info.suspendAttemptCount = 10;
        info.failedSuspendCount = 1;
        info.shortSuspendCount = 2;
        // GoodSuspendTimeMillis is derived: suspendTimeMillis 10000 minus shortSuspendTimeMillis
        // 1500 gives the 8500 expected below.
        info.suspendTimeMillis = 10000;
        info.shortSuspendTimeMillis = 1500;
        info.suspendOverheadTimeMillis = 30;
        info.failedSuspendOverheadTimeMillis = 5;
        info.newBackoffCount = 6;
        info.backoffContinueCount = 7;
        info.sleepTimeMillis = 9000;
        // The threshold comes from this system property, not from suspendInfo, and is reported as
        // the last suspend line.
        SystemProperties.set("suspend.short_suspend_threshold_millis", "250");

        String t = "@" + mNow + " ";
        assertEquals(List.of("errors=0",
                "NATIVE_WAKELOCK audio" + t + "Acquired:500/3 holder=321",
                "KERNEL_WAKESOURCE (empty)" + t + "Acquired:70/2",
                "KERNEL_WAKE_REASON irq_rtc" + t + "4",
                "KERNEL_SUSPEND SuspendAttemptCount" + t + "10",
                "KERNEL_SUSPEND FailedSuspendCount" + t + "1",
                "KERNEL_SUSPEND ShortSuspendCount" + t + "2",
                "KERNEL_SUSPEND TotalSuspendTimeMillis" + t + "10000",
                "KERNEL_SUSPEND GoodSuspendTimeMillis" + t + "8500",
                "KERNEL_SUSPEND ShortSuspendTimeMillis" + t + "1500",
                "KERNEL_SUSPEND SuspendOverheadTimeMillis" + t + "30",
                "KERNEL_SUSPEND FailedSuspendOverheadTimeMillis" + t + "5",
                "KERNEL_SUSPEND NewBackoffCount" + t + "6",
                "KERNEL_SUSPEND BackoffContinueCount" + t + "7",
                "KERNEL_SUSPEND SleepTimeMillis" + t + "9000",
                "KERNEL_SUSPEND ShortSuspendThresholdMillis" + t + "250"), collect(1));
    }

    @Test
    public void cpuTime_reportsEachUidInMilliseconds() throws Exception {
        File uidCpuTime = File.createTempFile("uid_cputime", null);
        uidCpuTime.deleteOnExit();
        // Each line is "uid: user system". The service reports each value divided by 1000 and
        // truncated, so 5000999 and 2000999 become 5000 and 2000. TotalTime is 7000, the sum of
        // the truncated values rather than 7001. For uid 10002, 1000 becomes 1 and 0 stays 0.
        Files.writeString(uidCpuTime.toPath(), "10001: 5000999 2000999\n10002: 1000 0\n");
        // mCpuTimeProvider is read with field.get(null), so it is static and shared by every
        // service instance. Swapping its reader makes the provider parse the temp file, and the
        // swap stays in place for later tests in the same process.
        Field field = GooglePowerDataCollector.class.getDeclaredField("mCpuTimeProvider");
        field.setAccessible(true);
        ((GoogleCpuTimeProvider) field.get(null)).mCpuUidUserSysTimeReader =
                new KernelCpuUidUserSysTimeReader(
                        new KernelCpuProcStringReader(uidCpuTime.getPath()), false,
                        Clock.SYSTEM_CLOCK);
        // A uid with a package name is reported by that name; 10002 has none and appears as
        // UID_10002.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setNameForUid(10001, "com.example.maps");

        String t = "@" + mNow + " ";
        assertEquals(List.of("errors=0",
                "CPU_TIME com.example.maps" + t + "UserTime:5000/0 SystemTime:2000/0 TotalTime:7000/0",
                "CPU_TIME UID_10002" + t + "UserTime:1/0 SystemTime:0/0 TotalTime:1/0"),
                collect(2));
    }

    @Test
    public void batteryStats_reportsFrameworkWakelocksAndBluetooth() throws Exception {
        BatteryStatsStandIn batteryStats = BatteryStatsStandIn.install();
        // This WakeLockData gives count 4 and time 900, which appear as Acquired:900/4.
        WakeLockStats.WakeLockData held = new WakeLockStats.WakeLockData(4, 900, 0);
        // Names print after the uid and a colon. A null name prints "(null)" and an empty one
        // "(empty)", and the uid is also the holder.
        batteryStats.wakeLockStats = new WakeLockStats(List.of(
                new WakeLockStats.WakeLock(10005, "sync", false, held, held),
                new WakeLockStats.WakeLock(10006, null, false, held, held),
                new WakeLockStats.WakeLock(10007, "", false, held, held)), List.of());
        // The uid stats map to ScanTimeAll 100, ScanTimeUnfiltered 40, ScanResultCount 12, RxTime
        // 300 and TxTime 200. The result count, being a count, sits after the slash.
        batteryStats.bluetoothStats = new BluetoothBatteryStats(List.of(
                new BluetoothBatteryStats.UidStats(10008, 100, 40, 12, 300, 200)));

        String t = "@" + mNow + " ";
        assertEquals(List.of("errors=0",
                "FRAMEWORK_WAKELOCK 10005:sync" + t + "Acquired:900/4 holder=10005",
                "FRAMEWORK_WAKELOCK 10006:(null)" + t + "Acquired:900/4 holder=10006",
                "FRAMEWORK_WAKELOCK 10007:(empty)" + t + "Acquired:900/4 holder=10007",
                "BLUETOOTH UID_10008" + t + "ScanTimeAll:100/0 ScanTimeUnfiltered:40/0 "
                        + "ScanResultCount:0/12 RxTime:300/0 TxTime:200/0 holder=10008"),
                collect(3));
    }

    @Test
    public void batteryProperties_reportsTheChargeCounter() throws Exception {
        BatteryPropertiesStandIn.install().chargeCounterUah = 2_345_678L;

        assertEquals(List.of("errors=0", "COULOMB_COUNTER ChargeCounter (uAh)@" + mNow + " 2345678"),
                collect(4));
    }

    @Test
    public void wifi_reportsInstalledUidsWithTrafficAndSkipsIdleOnes() throws Exception {
        // Both uids get an installed package, so the only difference between them is traffic.
        installApp("com.example.busy", 10020);
        installApp("com.example.idle", 10021);
        BatteryStatsStandIn batteryStats = BatteryStatsStandIn.install();
        // Times go before the slash and counts after it. The scan timer's count 3 and 450 ms give
        // ScanTimeAll:450/3, and byte and packet measurements appear as 0/n.
        batteryStats.uidStats(10020).addMeasurement(UidHealthStats.MEASUREMENT_WIFI_MULTICAST_MS, 15);
        batteryStats.uidStats(10020).addTimer(UidHealthStats.TIMER_WIFI_SCAN, 3, 450);
        batteryStats.uidStats(10020).addMeasurement(UidHealthStats.MEASUREMENT_WIFI_RX_BYTES, 4096);
        batteryStats.uidStats(10020).addMeasurement(UidHealthStats.MEASUREMENT_WIFI_TX_BYTES, 1024);
        batteryStats.uidStats(10020).addMeasurement(UidHealthStats.MEASUREMENT_WIFI_RX_PACKETS, 8);
        batteryStats.uidStats(10020).addMeasurement(UidHealthStats.MEASUREMENT_WIFI_TX_PACKETS, 2);
        // Uid 10021 has only a zero measurement and produces no line.
        batteryStats.uidStats(10021).addMeasurement(UidHealthStats.MEASUREMENT_WIFI_RX_BYTES, 0);

        assertEquals(List.of("errors=0", "WIFI UID_10020@" + mNow + " WifiMulticastLock:15/0 "
                + "ScanTimeAll:450/3 RxBytes:0/4096 TxBytes:0/1024 RxPackets:0/8 TxPackets:0/2 "
                + "holder=10020"), collect(5));
    }

    private static void installApp(String packageName, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        // The ApplicationInfo carries the uid, so the shadow package manager links the package to
        // that uid.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void failingProvidersAreCountedAndUnknownIdsIgnored() throws Exception {
        BatteryPropertiesStandIn.install().chargeCounterUah = 1000L;
        BatteryStatsStandIn.install();

        // 0 has no readings and 3 no wakelocks or Bluetooth data; 99 is no provider.
        assertEquals(List.of("errors=2", "COULOMB_COUNTER ChargeCounter (uAh)@" + mNow + " 1000"),
                collect(99, 4, 0, 3));
        // A null id array still gets a reply, counted as one error with no lines.
        assertEquals(List.of("errors=1"), PowerDataLines.decode(
                call(mBinder, 0, d -> d.writeIntArray(null)).createByteArray()));
    }

    @Test
    public void triggerReaction_requestsABugReportOnDebugBuilds() throws Exception {
        ShadowBuild.setType("userdebug");

        assertTrue(triggerReaction("generatePasBugReport", "Battery drain"));
        assertEquals(List.of("Battery drain|Potential power anomaly; tap to share bugreport"),
                ActivityManagerStandIn.INSTANCE.bugReports);
    }

    @Test
    public void triggerReaction_refusesBadRequests() throws Exception {
        ShadowBuild.setType("eng");
        // All of these refusals run on eng: an empty, 51-character or null parameter, and a null
        // or unknown reaction name.
        assertFalse(triggerReaction("generatePasBugReport", ""));
        assertFalse(triggerReaction("generatePasBugReport", "x".repeat(51)));
        assertFalse(triggerReaction("generatePasBugReport", null));
        assertFalse(triggerReaction(null, "Battery drain"));
        assertFalse(triggerReaction("reboot", "Battery drain"));
        // A user build refuses even the request that succeeds on userdebug.
        ShadowBuild.setType("user");
        assertFalse(triggerReaction("generatePasBugReport", "Battery drain"));

        // None of the refused calls may reach the activity manager.
        assertTrue(ActivityManagerStandIn.INSTANCE.bugReports.isEmpty());
    }

    @Test
    public void unknownCaller_isRefusedButReadsTheVersion() throws Exception {
        // Binds the base class, whose own access check refuses this test caller.
        IBinder binder = bind(GoogleAnomalyService.class);

        // Transaction 2 still answers, with version 1, for a caller the other transactions refuse.
        assertEquals(1, call(binder, 2, d -> {}).readInt());
        // The service writes the SecurityException to the reply, and readException in ClientCall
        // rethrows it.
        SecurityException e = assertThrows(SecurityException.class,
                () -> call(binder, 0, d -> d.writeIntArray(new int[] {4})));
        assertEquals("Access denied.", e.getMessage());
        assertThrows(SecurityException.class,
                () -> call(binder, 1, d -> { d.writeString("generatePasBugReport"); d.writeString("t"); }));
    }
}
