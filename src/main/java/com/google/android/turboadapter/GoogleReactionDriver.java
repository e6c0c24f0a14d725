/*
 * Routes named reaction commands to handler functions and, for the one registered command, asks
 * the activity manager for an interactive bug report. The constructor fills a name-to-function
 * map, and triggerReaction looks up the name and passes the parameter string through. The
 * one-argument bug-report handler supplies a default share description, and the two-argument
 * method then checks the build type and text lengths.
 */
package com.google.android.turboadapter;

import android.app.ActivityManager;
import android.app.IActivityManager;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Helper that take string commands from Turbo and drive corresponding reactions.
 */
class GoogleReactionDriver {
    private static final String TAG = GoogleReactionDriver.class.getSimpleName();

    /**
     * Keyed by exact action name. Each function receives the raw parameter string and returns
     * whether the reaction was carried out.
     */
    Map<String, Function<String, Boolean>> mReactions;

    GoogleReactionDriver() {
        mReactions = new HashMap<>();
        mReactions.put("generatePasBugReport", this::generatePasBugReport);
    }

    /**
     * Returns false when either argument is null or the name has no handler; otherwise returns the
     * handler's result unchanged, so a caller cannot tell an unknown name from a rejected one.
     */
    public boolean triggerReaction(String actionName, String parameters) {
        if (actionName == null || parameters == null) {
            Log.e(TAG, "Unable to trigger reaction ( " + actionName + " ) due to incomplete parameters.");
            return false;
        }

        Function<String, Boolean> reaction = mReactions.get(actionName);
        if (reaction == null) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Unsupported reaction '" + actionName + "' was skipped.");
            }
            return false;
        }
        return reaction.apply(parameters);
    }

    private boolean generatePasBugReport(String bugTitle) {
        // Default shareDescription string for AnomalyDetect actions.
        String kDefaultShareDescription = "Potential power anomaly; tap to share bugreport";

        return generatePasBugReport(bugTitle, kDefaultShareDescription);
    }

    private boolean generatePasBugReport(String bugTitle, String shareDescription) {
        String type = Build.TYPE;
        // Bugreports are only generated on debug builds.
        if (!"eng".equals(type) && !"userdebug".equals(type)) {
            Log.e(TAG, "We should never generate a bugreport on a not debug build. (build type: " + type + ").");
            return false;
        }

        if (bugTitle == null || shareDescription == null) {
            Log.e(TAG, "Unable to trigger bugreport due to incomplete parameters.");
            return false;
        }

        if (TextUtils.isEmpty(bugTitle) || TextUtils.isEmpty(shareDescription)) {
            Log.e(TAG, "Unable to trigger bugreport due to empty Title or shareDescription.");
            return false;
        }

        // Lengths are counted in chars: a 50-char title passes and 51 fails; the description
        // likewise may be up to 150.
        if (bugTitle.length() > 50) {
            Log.e(TAG, "BugTitle should be less than 50 characters.");
            return false;
        }

        if (shareDescription.length() > 150) {
            Log.e(TAG, "ShareDescription should be less than 150 characters");
            return false;
        }

        try {
            // The request goes to the system activity manager over binder; a remote failure or a
            // rejected argument is logged and reported as false instead of being thrown.
            IActivityManager am = ActivityManager.getService();
            am.requestInteractiveBugReportWithDescription(bugTitle, shareDescription);
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "GeneratePasBugReport done");
            }
        } catch (RemoteException | IllegalArgumentException e) {
            Log.e(TAG, "RequestInteractiveBugReportWithDescription failed.", e);
            return false;
        }
        return true;
    }
}
