package com.google.android.turboadapter;

import android.content.Context;
import android.util.Log;

import com.google.android.turboadapter.poweranomalyservice.proto.PowerDataResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * A mapper of TurboAdapter data provider calls.
 *
 * <p>This class's only method takes in a set of provider IDs then delegates the call to each of
 * the specified providers.
 */
class GooglePowerDataCollector {
  private static final String TAG = "GooglePowerDataCollector";

  private static GooglePowerDataProvider mPowerStatsHalDataProvider;
  private static GooglePowerDataProvider mSuspendControlProvider;
  private static GooglePowerDataProvider mCpuTimeProvider;
  private static GooglePowerDataProvider mBatteryPropertiesProvider;
  private static GooglePowerDataProvider mFrameworkWakelocksProvider;
  private static GooglePowerDataProvider mWifiProvider;
  /**
   * Keys are the numeric provider ids that callers pass to collectPowerData.
   */
  private final Map<Integer, GooglePowerDataProvider> mMajorProviders;

  public GooglePowerDataCollector(Context context) {
    Map<Integer, GooglePowerDataProvider> providers = new HashMap<>();

    // Initialize the major data providers here.
    mPowerStatsHalDataProvider = new GooglePowerStatsHalDataProvider();
    mSuspendControlProvider = new GoogleSuspendControlServiceDataProvider();
    mCpuTimeProvider = new GoogleCpuTimeProvider(context);
    mBatteryPropertiesProvider = new GoogleBatteryPropertiesDataProvider();
    mFrameworkWakelocksProvider = new GoogleBatteryStatsDataProvider();
    mWifiProvider = new GoogleWifiDataProvider(context);

    // Populate the map of major data providers. This is the list of the major data provider
    // instances packed into the final map. If adding new data sources, be sure to add the
    // corresponding data provider implementation to the list above and make an entry in the map.
    providers.put(0, mPowerStatsHalDataProvider);
    providers.put(1, mSuspendControlProvider);
    providers.put(2, mCpuTimeProvider);
    providers.put(3, mFrameworkWakelocksProvider);
    providers.put(4, mBatteryPropertiesProvider);
    providers.put(5, mWifiProvider);

    // Make the map unmodifiable to avoid unintentional additions.
    mMajorProviders = Collections.unmodifiableMap(providers);
  }

  /**
   * Collects power data from the requested providers.
   *
   * @param providerIds The set of data providers (by ID) to access data from. If this is
   *     <code>null</code>, the data will report as invalid.
   * @return The serialized poweranomalyservice.PowerDataResult protocol buffer. The format is
   *     dictated by the protocol buffer definition.
   */
  byte[] collectPowerData(int[] providerIds) {
    PowerDataResult.Builder outputProto = PowerDataResult.newBuilder();
    // Gracefully handle null input specifying provider IDs.
    int numFailedProviders = 0;
    // A null array yields a result holding only errorCount 1 and no power data.
    if (providerIds == null) {
      Log.e(TAG, "The provider ID array was null.");
      numFailedProviders++;
    } else {
      // Iterating the map rather than providerIds means unknown ids are ignored and duplicate ids
      // never merge a provider twice. Output order follows map iteration, not the order of
      // providerIds.
      for (Map.Entry<Integer, GooglePowerDataProvider> entry : mMajorProviders.entrySet()) {
        int id = entry.getKey();
        GooglePowerDataProvider provider = entry.getValue();

        // If the provider is not initialized, just log the error and move on.
        if (provider == null) {
          Log.e(TAG, "Uninitialized data provider for id " + id + ".");
          continue;
        }

        if (contains(providerIds, id)) {
          Optional<PowerDataResult> providerDataResult = provider.retrieveData();
          // If we got no data, don't crash—just report only the data we already have.
          if (!providerDataResult.isPresent()) {
            Log.e(TAG, "Got null from data provider (id: " + id + ").");
            // Increment the number of failed readouts.
            numFailedProviders++;
            continue;
          }
          // Merge returned power data:
          outputProto.mergeFrom(providerDataResult.get());
        }
      }
    }
    // Always set, even when zero, so the output states how many requested providers failed.
    outputProto.setErrorCount(numFailedProviders);

    // Return the byte representation of our results.
    return outputProto.build().toByteArray();
  }

  /**
   * Linear scan; cost is the number of providers times the length of targetArray.
   */
  private boolean contains(int[] targetArray, int element) {
    for (int i : targetArray) {
      if (i == element) {
        return true;
      }
    }
    return false;
  }
}
