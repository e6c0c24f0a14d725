/*
 * A bound service that lets permitted callers collect power data and trigger reactions over a
 * binder interface. onCreate builds the power data collector and the reaction driver that the
 * binder's methods delegate to. onBind creates a single binder lazily and onUnbind drops it. The
 * data and reaction calls first check the calling UID through TurboAdapterAccessChecker and throw
 * SecurityException when it is refused, while the version query skips the check.
 */
package com.google.android.turboadapter;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class GoogleAnomalyService extends Service {
    private static final String TAG = "GoogleAnomalyService";

    /**
     * Written to the creation log and returned by getTurboAdapterVersion.
     */
    static final int VERSION = 1;

    private GoogleAnomalyServiceBinder mBinder;

    GooglePowerDataCollector mPowerDataCollector;
    GoogleReactionDriver mReactionDriver;

    @Override
    public void onCreate() {
        super.onCreate();

        mPowerDataCollector = new GooglePowerDataCollector(this);
        mReactionDriver = new GoogleReactionDriver();
        Log.i(TAG, "Created...");
        Log.i(TAG, "Version: " + VERSION);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Binded...");
        }

        // The same binder is reused across binds until onUnbind clears it.
        if (mBinder == null) {
            mBinder = new GoogleAnomalyServiceBinder();
        }
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Unbinded...");
        }

        mBinder = null;
        return false; // We don't need the service to be re-bindable.
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "Destroyed...");
        super.onDestroy();
    }

    boolean isCallerAllowed() {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "isCallerAllowed");
        }

        // Binder.getCallingUid gives the client's UID only inside an incoming binder transaction,
        // so this must run on the thread serving that call.
        return TurboAdapterAccessChecker.isCallerAllowed(
                getApplicationContext(), Binder.getCallingUid());
    }

    private class GoogleAnomalyServiceBinder extends IGoogleAnomalyService.Stub {
        /** Expose API to client to call collectPowerData method. */
        @Override
        public byte[] collectPowerData(int[] excludeCategoryIds) {
            if (!isCallerAllowed()) {
                throw new SecurityException("Access denied.");
            }

            return mPowerDataCollector.collectPowerData(excludeCategoryIds);
        }

        /** Expose API to client to call triggerReaction method. */
        @Override
        public boolean triggerReaction(String reactionIdentifier, String reactionParameter) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Triggering reaction " + reactionIdentifier
                        + " with the parameter " + reactionParameter + ".");
            }

            // The debug log above runs before this check, so refused calls are still logged along
            // with their arguments.
            if (!isCallerAllowed()) {
                throw new SecurityException("Access denied.");
            }

            return mReactionDriver.triggerReaction(reactionIdentifier, reactionParameter);
        }

        /** Expose API to client to call getTurboAdapterVersion method. */
        @Override
        public int getTurboAdapterVersion() {
            // No access check here, so any bound client can read the version.
            return VERSION;
        }
    }
}
