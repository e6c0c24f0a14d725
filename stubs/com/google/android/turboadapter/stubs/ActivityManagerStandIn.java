package com.google.android.turboadapter.stubs;

import android.app.ActivityManager;
import android.app.IActivityManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Stand-in for the activity system service: it records the interactive bug reports asked of it,
 * as "title|description". Robolectric hands ActivityManager.getService() out from its shadow, so
 * a test that uses this adds {@link Shadow} to its shadows.
 */
public final class ActivityManagerStandIn extends IActivityManager.Default {
    public static final ActivityManagerStandIn INSTANCE = new ActivityManagerStandIn();

    public final List<String> bugReports = new ArrayList<>();

    @Override
    public void requestInteractiveBugReportWithDescription(String title, String description) {
        bugReports.add(title + "|" + description);
    }

    @Implements(ActivityManager.class)
    public static class Shadow extends ShadowActivityManager {
        @Implementation
        protected static IActivityManager getService() {
            return INSTANCE;
        }
    }
}
