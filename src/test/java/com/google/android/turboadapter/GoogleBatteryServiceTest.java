/*
 * Drives GoogleBatteryService through its Binder as a client would, with GoogleBatteryHalStandIn
 * as the battery HAL when a test installs it. Transactions 0 to 7 set the charging deadline, send
 * the charging stage and deadline, report whether adaptive charging is on, return the version, and
 * set or get int and string properties. Transactions 1 and 5 answer through a ResultReceiver from
 * the service's worker thread. Receiver waits for such a result with a latch, and drainWorker lets
 * a test confirm that none was sent by waiting until earlier worker tasks have finished.
 */
package com.google.android.turboadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.provider.DeviceConfig;
import android.provider.Settings;

import com.google.android.turboadapter.stubs.GoogleBatteryHalStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;

import vendor.google.google_battery.ChargingStage;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoogleBatteryServiceTest.RealResultReceiver.class)
public class GoogleBatteryServiceTest {
    /**
     * Robolectric's own ResultReceiver shadow calls onReceiveResult on the copy the service read
     * from the parcel, which never reaches the client; without it the real send runs.
     */
    @Implements(ResultReceiver.class)
    public static class RealResultReceiver {}

    /** The service as the Turbo app meets it once the access check has let it in. */
    public static class AllowedService extends GoogleBatteryService {
        /**
         * Answering true skips the access check; unknownCaller_isRefusedButReadsTheVersion binds
         * the plain service to see the refusal.
         */
        @Override
        boolean allowToAccessService() {
            return true;
        }
    }

    /**
     * Set by bind. Tests reach the service's content resolver and worker thread through it, so
     * bind must run first.
     */
    private GoogleBatteryService mService;

    private IBinder bind(Class<? extends GoogleBatteryService> serviceClass) {
        mService = Robolectric.buildService(serviceClass).create().get();
        return mService.onBind(new Intent());
    }

    /** Calls FIRST_CALL_TRANSACTION + index as the client app does and returns the reply. */
    private static Parcel call(IBinder binder, int index, Consumer<Parcel> arguments)
            throws RemoteException {
        return ClientCall.call(binder, IGoogleBatteryService.DESCRIPTOR, index, arguments);
    }

    /** Collects what the service sends back on its worker thread. */
    private static final class Receiver extends ResultReceiver {
        /**
         * Keeps every result received, so a test can check that none arrived as well as read the
         * first.
         */
        final List<Bundle> results = new ArrayList<>();
        /**
         * Opens on the first result only; later results are still added to the list.
         */
        final CountDownLatch received = new CountDownLatch(1);

        Receiver() {
            // With no Handler, ResultReceiver runs onReceiveResult on whichever thread delivers
            // the result, so nothing has to be posted to a looper for the latch to open.
            super(null);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Every result from these transactions is expected with code 0.
            assertEquals(0, resultCode);
            results.add(resultData);
            received.countDown();
        }

        Bundle await() throws InterruptedException {
            // A bounded wait turns a result that never comes into a failure instead of a hang.
            assertTrue(received.await(5, TimeUnit.SECONDS));
            return results.get(0);
        }
    }

    /** Waits until every task queued on the service's worker before this call has run. */
    private void drainWorker() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        mService.runOnBackgroundThread(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private static ChargingStage stage(String stage, int deadlineSecs) {
        ChargingStage value = new ChargingStage();
        value.stage = stage;
        value.deadlineSecs = deadlineSecs;
        return value;
    }

    @Test
    public void setChargingDeadline_reachesTheHal() throws Exception {
        GoogleBatteryHalStandIn hal = GoogleBatteryHalStandIn.install();
        IBinder binder = bind(AllowedService.class);

        // Transaction 0 answers true once the HAL has taken the 3600-second deadline.
        assertTrue(call(binder, 0, d -> d.writeInt(3600)).readBoolean());
        assertEquals(3600, hal.deadlineSecs);
    }

    @Test
    public void callsFail_whenTheHalIsMissing() throws Exception {
        IBinder binder = bind(AllowedService.class);

        // With no HAL installed, the setters answer false and the string getter answers null
        // instead of throwing.
        assertFalse(call(binder, 0, d -> d.writeInt(3600)).readBoolean());
        assertFalse(call(binder, 4, d -> { d.writeInt(1); d.writeInt(2); d.writeInt(3); })
                .readBoolean());
        assertNull(call(binder, 7, d -> { d.writeInt(1); d.writeInt(2); }).readString());
    }

    @Test
    public void getChargingStageAndDeadline_sendsTheTrimmedStage() throws Exception {
        GoogleBatteryHalStandIn hal = GoogleBatteryHalStandIn.install();
        // The surrounding spaces and newline are trimmed before sending, so the client sees
        // "Active".
        hal.stage = stage("  Active\n", 7200);
        Receiver receiver = new Receiver();

        // The reply carries nothing; the result comes later from the worker, and await waits for
        // it.
        call(bind(AllowedService.class), 1, d -> d.writeTypedObject(receiver, 0));

        Bundle result = receiver.await();
        assertEquals("Active", result.getString("charging_stage"));
        assertEquals(7200, result.getInt("deadline_seconds"));
    }

    @Test
    public void getChargingStageAndDeadline_sendsNothingForANullStage() throws Exception {
        GoogleBatteryHalStandIn hal = GoogleBatteryHalStandIn.install();
        hal.stage = stage(null, 7200);
        Receiver receiver = new Receiver();

        call(bind(AllowedService.class), 1, d -> d.writeTypedObject(receiver, 0));
        // Sending happens on the worker, so the empty check means something only after the worker
        // has run the queued task.
        drainWorker();

        assertTrue(receiver.results.isEmpty());
    }

    @Test
    public void isAdaptiveChargingEnabled_needsFeatureFlagAndSetting() throws Exception {
        IBinder binder = bind(AllowedService.class);
        // Without the system feature the answer is false.
        assertFalse("no feature", call(binder, 2, d -> {}).readBoolean());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("com.google.android.feature.ADAPTIVE_CHARGING", true);
        // With the feature and neither the setting nor the flag set, the answer is true, so unset
        // counts as enabled.
        assertTrue(call(binder, 2, d -> {}).readBoolean());

        Settings.Secure.putInt(mService.getContentResolver(), "adaptive_charging_enabled", 0);
        // A setting of 0 turns it off.
        assertFalse("setting 0", call(binder, 2, d -> {}).readBoolean());

        Settings.Secure.putInt(mService.getContentResolver(), "adaptive_charging_enabled", 1);
        // With the setting back at 1, a DeviceConfig flag of "false" in the adaptive_charging
        // namespace still turns it off.
        DeviceConfig.setProperty(
                "adaptive_charging", "adaptive_charging_enabled", "false", false);
        assertFalse("flag off", call(binder, 2, d -> {}).readBoolean());
    }

    @Test
    public void intProperties_setAndGetThroughTheHal() throws Exception {
        GoogleBatteryHalStandIn hal = GoogleBatteryHalStandIn.install();
        IBinder binder = bind(AllowedService.class);
        Receiver receiver = new Receiver();

        assertTrue(call(binder, 4, d -> { d.writeInt(3); d.writeInt(5); d.writeInt(80); })
                .readBoolean());
        // Transaction 5 reads the same pair back through the receiver under "feature_property"; it
        // runs after the set, so it sees 80.
        call(binder, 5, d -> { d.writeInt(3); d.writeInt(5); d.writeTypedObject(receiver, 0); });

        assertEquals(80, (int) hal.intProperties.get(GoogleBatteryHalStandIn.key(3, 5)));
        assertEquals(80, receiver.await().getInt("feature_property"));
    }

    @Test
    public void stringProperties_setAndGetThroughTheHal() throws Exception {
        GoogleBatteryHalStandIn hal = GoogleBatteryHalStandIn.install();
        IBinder binder = bind(AllowedService.class);

        // Transaction 6 stores "fast" for the pair (2, 1), and transaction 7 returns it directly
        // in the reply.
        assertTrue(call(binder, 6, d -> { d.writeInt(2); d.writeInt(1); d.writeString("fast"); })
                .readBoolean());

        assertEquals("fast", hal.stringProperties.get(GoogleBatteryHalStandIn.key(2, 1)));
        assertEquals("fast", call(binder, 7, d -> { d.writeInt(2); d.writeInt(1); }).readString());
    }

    @Test
    public void unknownCaller_isRefusedButReadsTheVersion() throws Exception {
        GoogleBatteryHalStandIn hal = GoogleBatteryHalStandIn.install();
        hal.stage = stage("Active", 60);
        IBinder binder = bind(GoogleBatteryService.class);
        Receiver receiver = new Receiver();

        // The version, "4", is still answered for a refused caller.
        assertEquals("4", call(binder, 3, d -> {}).readString());
        // A refused setter answers false rather than throwing, and the HAL keeps its default
        // deadline of 0.
        assertFalse(call(binder, 0, d -> d.writeInt(3600)).readBoolean());
        call(binder, 1, d -> d.writeTypedObject(receiver, 0));
        // Lets a refused stage request have its chance to send before the check that the receiver
        // is empty.
        drainWorker();

        assertEquals(0, hal.deadlineSecs);
        assertTrue(receiver.results.isEmpty());
    }
}
