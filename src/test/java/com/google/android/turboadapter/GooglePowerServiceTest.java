/*
 * Drives GooglePowerService through its Binder as a client would, against a PowerHalStandIn that
 * records each HAL call as text. Transaction 0 takes hint names and a duration and boosts each
 * hint. Transaction 1 takes an enable flag and a Bundle of adaptive CPU settings. bind stores the
 * HAL in AllowedService.sPowerHal before building the service, because getPowerServiceBinder reads
 * it from there.
 */
package com.google.android.turboadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemProperties;

import com.google.android.turboadapter.stubs.PowerHalStandIn;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePowerServiceTest {
    /** The service as the Turbo app meets it once let in, on the Power HAL the test gives it. */
    public static class AllowedService extends GooglePowerService {
        /**
         * Static because Robolectric constructs the service itself. Each bind overwrites it, and
         * binding the plain GooglePowerService ignores it.
         */
        static IBinder sPowerHal;

        @Override
        boolean isCallerAllowed() {
            return true;
        }

        @Override
        IBinder getPowerServiceBinder() {
            return sPowerHal;
        }
    }

    private static IBinder bind(Class<? extends GooglePowerService> serviceClass, IBinder hal) {
        AllowedService.sPowerHal = hal;
        return Robolectric.buildService(serviceClass).create().get().onBind(new Intent());
    }

    private static void call(IBinder binder, int index, Consumer<Parcel> arguments)
            throws RemoteException {
        ClientCall.call(binder, IGooglePower.DESCRIPTOR, index, arguments);
    }

    private static void setPowerHints(IBinder binder, int durationMs, String... hints)
            throws RemoteException {
        // Hints go first and the duration after them, the order the service reads.
        call(binder, 0, d -> { d.writeStringArray(hints); d.writeInt(durationMs); });
    }

    @Test
    public void setPowerHints_boostsEachHintInOrder() throws Exception {
        PowerHalStandIn hal = new PowerHalStandIn();

        setPowerHints(bind(AllowedService.class, hal), 2000, "LAUNCH", "INTERACTION");

        // Each hint becomes one setBoost with the same duration, in array order.
        assertEquals(List.of("setBoost LAUNCH 2000", "setBoost INTERACTION 2000"), hal.calls);
    }

    @Test
    public void setPowerHints_capsTheDurationAtFourHours() throws Exception {
        PowerHalStandIn hal = new PowerHalStandIn();
        IBinder binder = bind(AllowedService.class, hal);

        // Both a zero duration and five hours (18000000 ms) reach the HAL as 14400000 ms, which is
        // four hours.
        setPowerHints(binder, 0, "ZERO");
        setPowerHints(binder, 5 * 60 * 60 * 1000, "FIVE_HOURS");

        assertEquals(List.of("setBoost ZERO 14400000", "setBoost FIVE_HOURS 14400000"), hal.calls);
    }

    @Test
    public void setAdaptiveCpuConfig_writesLongsClearsTheRestThenSetsTheMode() throws Exception {
        PowerHalStandIn hal = new PowerHalStandIn();
        // A value set beforehand shows that keys missing from the Bundle are cleared rather than
        // left as they were.
        SystemProperties.set("debug.adaptivecpu.random_throttle_decision_percent", "7");
        Bundle config = new Bundle();
        config.putLong("iteration_sleep_duration_ms", 1000L);
        // An int, unlike a long, is not written, so its property ends up empty.
        config.putInt("hint_timeout_ms", 2000);

        call(bind(AllowedService.class, hal), 1, d -> {
            d.writeBoolean(true);
            d.writeTypedObject(config, 0);
        });

        assertEquals("1000", SystemProperties.get("debug.adaptivecpu.iteration_sleep_duration_ms"));
        assertEquals("", SystemProperties.get("debug.adaptivecpu.hint_timeout_ms"));
        assertEquals("", SystemProperties.get("debug.adaptivecpu.random_throttle_decision_percent"));
        assertEquals("", SystemProperties.get("debug.adaptivecpu.enabled_hint_timeout_ms"));
        // The only HAL call is setMode ADAPTIVE_CPU with the flag passed in.
        assertEquals(List.of("setMode ADAPTIVE_CPU true"), hal.calls);
    }

    @Test
    public void noPowerHal_givesRemoteException() {
        IBinder binder = bind(AllowedService.class, null);

        // A null HAL Binder reaches the client as a RemoteException.
        assertThrows(RemoteException.class, () -> setPowerHints(binder, 100, "LAUNCH"));
    }

    @Test
    public void unknownCaller_isRefused() {
        IBinder binder = bind(GooglePowerService.class, null);

        // Although no HAL is bound, the refusal comes as a SecurityException with "Access
        // denied.", not as a RemoteException.
        SecurityException e = assertThrows(
                SecurityException.class, () -> setPowerHints(binder, 100, "LAUNCH"));
        assertEquals("Access denied.", e.getMessage());
    }
}
