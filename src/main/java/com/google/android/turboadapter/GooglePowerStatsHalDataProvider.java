package com.google.android.turboadapter;

import android.util.Log;

import com.google.android.turboadapter.poweranomalyservice.proto.PowerDataResult;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * A data provider for data from the PowerStats HAL, which can provide residency and energy
 * consumption data.
 *
 * <p>The {@link getData} method calls the native methods {@link getResidenciesNative} and
 * {@link getRailEnergyNative} and provides the merged data to the caller.
 */
class GooglePowerStatsHalDataProvider extends GooglePowerDataProvider {
  /**
   * Set once during class initialisation. While false, getData returns empty on every call without
   * touching the native methods.
   */
  static boolean sIsJniLoaded;
  Map<String, Supplier<byte[]>> mMethodMap;

  /** Attempts to load the native library. */
  static {
    try {
      // A load failure is logged rather than thrown, so the class still constructs and the
      // collector keeps working with the other providers.
      System.loadLibrary("powerstatshaldataprovider");
      sIsJniLoaded = true;
    } catch (UnsatisfiedLinkError e) {
      Log.e(
          "GooglePowerStatsHalDataProvider",
          "Failed to load powerstatshaldataprovider library: " + e.getMessage());
    }
  }

  public GooglePowerStatsHalDataProvider() {
    super("GooglePowerStatsHalDataProvider");
    // Map each method name to its native call; the keys are used in error logs.
    mMethodMap = new HashMap<String, Supplier<byte[]>>();
    // Keys are used only in error logs.
    mMethodMap.put("getResidencies", () -> getResidenciesNative());
    mMethodMap.put("getRailEnergy", () -> getRailEnergyNative());
  }

  /**
   * An override that calls each native method and sends the merged returned data.
   *
   * @return empty Optional if error, the data otherwise.
   */
  @Override
  public Optional<PowerDataResult> getData() {
    if (!sIsJniLoaded) {
      return Optional.empty();
    }

    PowerDataResult.Builder accumulatedPowerDataResult = PowerDataResult.newBuilder();

    // Merge the data of each native call here. Wrap this in a try-catch block because the
    // mergeFrom operation can throw an InvalidProtocolBufferException.
    try {
      // HashMap order is not fixed, so the order in which the two results are appended can vary.
      for (Map.Entry<String, Supplier<byte[]>> mapEntry : mMethodMap.entrySet()) {
        byte[] nativeResult = mapEntry.getValue().get();
        // A null from one native call is logged and skipped; data from the other call is still
        // merged, and this does not count as an error.
        if (nativeResult != null) {
          accumulatedPowerDataResult.mergeFrom(nativeResult);
        } else {
          Log.e("GooglePowerStatsHalDataProvider",
              "Error getting data via native call: "
              + mapEntry.getKey());
        }
      }
    } catch (InvalidProtocolBufferException ive) {
      // Return an empty Optional in the event of an error in protocol buffer merge operation.
      Log.e("GooglePowerStatsHalDataProvider", "Failed to parse protobuf", ive);
      return Optional.empty();
    }
    // No entries from either call yields an empty Optional, which the collector counts as a
    // failure.
    return accumulatedPowerDataResult.build().getPowerDataCount() == 0
        ? Optional.empty()
        : Optional.of(accumulatedPowerDataResult.build());
  }

  /**
   * Calls the JNI to get the serialized protocol buffer data from the PowerStats HAL.
   *
   * @return The serialized PowerDataResult.
   */
  private static native byte[] getResidenciesNative();

  private static native byte[] getRailEnergyNative();
}
