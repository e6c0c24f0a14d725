package com.google.android.turboadapter;

import android.util.Log;

/**
 * AIDL stub that forwards to the service's collector and driver. Both calls throw
 * SecurityException for refused callers.
 */
class GoogleAnomalyServiceBinder extends IGoogleAnomalyService.Stub {
    final GoogleAnomalyService service;

    GoogleAnomalyServiceBinder(GoogleAnomalyService service) {
        super();
        this.service = service;
    }

    public byte[] collectPowerData(int[] ids) {
        if (service.isCallerAllowed()) {
            return service.mPowerDataCollector.collectPowerData(ids);
        }
        throw new SecurityException("Access denied.");
    }

    public boolean triggerReaction(String reaction, String parameters) {
        // Level 3 is Log.DEBUG. This logging runs before the access check, so input from refused
        // callers is logged too.
        if (Log.isLoggable("GoogleAnomalyService", 3)) {
            StringBuilder m = new StringBuilder();
            m.append("Triggering reaction ");
            m.append(reaction);
            m.append(" with the parameter ");
            m.append(parameters);
            m.append(".");
            Log.d("GoogleAnomalyService", m.toString());
        }
        if (service.isCallerAllowed()) {
            return service.mReactionDriver.triggerReaction(reaction, parameters);
        }
        throw new SecurityException("Access denied.");
    }

    /**
     * No caller check here; returns the same constant as GoogleAnomalyService.VERSION.
     */
    public int getTurboAdapterVersion() {
        return GoogleAnomalyService.VERSION;
    }
}
