/*
 * Reads the short-suspend threshold system property and returns it as an optional unsigned
 * integer, which is empty when the value cannot be parsed.
 */
package android.sysprop;

import android.os.SystemProperties;

import java.util.Optional;

public final class SuspendProperties {

    // Property missing or not a uint32: null
    private static Integer tryParseUInt(String value) {
        try {
            // Values above Integer.MAX_VALUE wrap to negative ints, so "4294967295" yields -1; an
            // empty string throws and yields null.
            return Integer.parseUnsignedInt(value);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    public static Optional<Integer> short_suspend_threshold_millis() {
        return Optional.ofNullable(tryParseUInt(
            SystemProperties.get("suspend.short_suspend_threshold_millis")));
    }
}
