/*
 * Remote binder interface for the anomaly service: it hands power-data collection and reaction
 * triggering to the service's collector and reaction driver, but only after the service's caller
 * check passes.
 */
package com.google.android.turboadapter;

import android.util.Log;

class GoogleAnomalyServiceBinder extends IGoogleAnomalyService.Stub {
    final GoogleAnomalyService service;

    GoogleAnomalyServiceBinder(GoogleAnomalyService service) {
        super();
        this.service = service;
    }

    public byte[] collectPowerData(int[] ids) {
        // A refused caller gets a SecurityException, never a null or empty result.
        if (service.isCallerAllowed()) {
            return service.mPowerDataCollector.collectPowerData(ids);
        }
        throw new SecurityException("Access denied.");
    }

    public boolean triggerReaction(String reaction, String parameters) {
        // This logging runs before the access check, so input from refused callers is logged too.
        if (Log.isLoggable("GoogleAnomalyService", Log.DEBUG)) {
            Log.d("GoogleAnomalyService", "Triggering reaction " + reaction
                    + " with the parameter " + parameters + ".");
        }
        if (service.isCallerAllowed()) {
            return service.mReactionDriver.triggerReaction(reaction, parameters);
        }
        throw new SecurityException("Access denied.");
    }

    /**
     * Unlike the other two calls, this returns the service's version constant to any caller
     * without an access check.
     */
    public int getTurboAdapterVersion() {
        return GoogleAnomalyService.VERSION;
    }
}
