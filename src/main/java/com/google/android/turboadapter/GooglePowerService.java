/*
 * A bound service that exposes IGooglePower through a binder created lazily on bind. Each binder
 * call first checks the calling UID with TurboAdapterAccessChecker. It then forwards the request
 * to the Pixel extension of the declared Power HAL service. setPowerHints clamps the duration and
 * sends each hint as a boost. setAdaptiveCpuConfig hands its settings to AdaptiveCpuConfig. A
 * missing HAL or extension reaches the client as a RemoteException.
 */
package com.google.android.turboadapter;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import google.hardware.power.extension.pixel.IPowerExt;

import java.util.Arrays;

/** An Android service that provides the {@link IGooglePower} interface. */
public class GooglePowerService extends Service {
  private static final String TAG = "GooglePowerService";

  private GooglePowerBinder mBinder;

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public IBinder onBind(Intent intent) {
    // onUnbind clears this field, so the first bind after an unbind gets a new binder.
    if (mBinder == null) {
      mBinder = new GooglePowerBinder();
    }
    return mBinder;
  }

  @Override
  public boolean onUnbind(Intent intent) {
    mBinder = null;
    // Returning false asks for no onRebind callback.
    return false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /** Wrapper method for making the access check testable. */
  boolean isCallerAllowed() {
    // Binder.getCallingUid reports the remote caller only during a binder transaction, which is
    // why this is called from inside the binder methods.
    return TurboAdapterAccessChecker.isCallerAllowed(
        getApplicationContext(), Binder.getCallingUid());
  }

  /** Wrapper method for getting the Power HAL service, which can be mocked out in tests. */
  IBinder getPowerServiceBinder() {
    return ServiceManager.waitForDeclaredService("android.hardware.power.IPower/default");
  }

  /** Returns an interface for accessing the Power HAL extension. */
  private IPowerExt getPowerExt() throws RemoteException {
    IBinder pwr = getPowerServiceBinder();
    if (pwr == null) {
      throw new RemoteException("Unable to find the Power service.");
    }

    IPowerExt pwrExt = IPowerExt.Stub.asInterface(pwr.getExtension());
    if (pwrExt == null) {
      throw new RemoteException("Unable to get the Power extension.");
    }
    return pwrExt;
  }

  private class GooglePowerBinder extends IGooglePower.Stub {
    @Override
    public void setPowerHints(String[] hints, int durationMs) throws RemoteException {
      Log.i(TAG, String.format("setPowerHints(%s, %d)", Arrays.toString(hints), durationMs));

      if (!isCallerAllowed()) {
        throw new SecurityException("Access denied.");
      }

      // Cap at 4 hours; zero also means the maximum duration.
      final int MAX_DURATION_MS = 4 * 60 * 60 * 1000;
      // For example, 20,000,000 ms exceeds 14,400,000 and becomes 14,400,000, and 0 also becomes
      // 14,400,000; other values pass through unchanged.
      if (durationMs > MAX_DURATION_MS || durationMs == 0) {
        durationMs = MAX_DURATION_MS;
      }

      // Looked up only after the access check and the clamp, so a denied caller never reaches the
      // HAL.
      IPowerExt pwrExt = getPowerExt();
      for (String hint : hints) {
        try {
          // A failure on one hint ends the loop; hints already sent stay applied, and the client
          // gets a RemoteException.
          pwrExt.setBoost(hint, durationMs);
        } catch (RuntimeException e) {
          Log.e(TAG, "setPowerHints: failed to set hints", e);
          throw new RemoteException("Unable to set hints.");
        }
      }
    }

    @Override
    public void setAdaptiveCpuConfig(boolean enabled, Bundle bundle) throws RemoteException {
      Log.i(
          TAG, String.format("setAdaptiveCpuConfig(enabled=%s, bundle=%s)", enabled, bundle));

      if (!isCallerAllowed()) {
        throw new SecurityException("Access denied.");
      }

      // getPowerExt runs before propagateConfig, so if the HAL is missing the call throws before
      // any settings are passed on.
      AdaptiveCpuConfig.propagateConfig(enabled, bundle, getPowerExt());
    }
  }
}
