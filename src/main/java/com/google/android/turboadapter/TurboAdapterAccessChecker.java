/*
 * Decides whether a binder caller uid belongs to one specific app signed with an expected key.
 * isCallerAllowed requires the uid's packages to include that package name and loads that
 * package's signing certificates. It hashes each entry of the certificate history with SHA-256 and
 * accepts on the first digest matching the production digest or, where the build permits, the
 * development digest. Every failed step logs a reason and returns false.
 */
package com.google.android.turboadapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Grants access to only Turbo app.
 */
public class TurboAdapterAccessChecker {
    private static final String TURBO_ADAPTER_ACCESS_CHECKER_TAG = "TurboAdapterAccessChecker";

    static final String TURBO_PACKAGE_NAME = "com.google.android.apps.turbo";

    static final String TURBO_PROD_KEY_DIGEST =
            "c91e8c545ff5f8ba6371bd88ba19fc26841d9ba5f4aea47b8f381df2b4d1ea41";

    static final String TURBO_DEV_KEY_DIGEST =
            "ad8492cd5a8899a35a9147f9e5d3b005ab8fdcef93b48c3b59df8c2296364784";

    /**
     * A uid shared by several packages passes the name check if one of them is the expected
     * package; the signature check then inspects only that package.
     */
    public static boolean isCallerAllowed(Context context, int callerUid) {
        PackageManager packageManager = context.getPackageManager();
        String[] packages = packageManager.getPackagesForUid(callerUid);
        if (packages == null || packages.length == 0) {
            Log.e(TURBO_ADAPTER_ACCESS_CHECKER_TAG,
                    "No packages found for caller; denying access");
            return false;
        }
        if (!Arrays.asList(packages).contains(TURBO_PACKAGE_NAME)) {
            Log.e(TURBO_ADAPTER_ACCESS_CHECKER_TAG,
                    "Denying access to unknown package: " + Arrays.toString(packages));
            return false;
        }

        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(TURBO_PACKAGE_NAME,
                    PackageManager.GET_SIGNING_CERTIFICATES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TURBO_ADAPTER_ACCESS_CHECKER_TAG,
                    "Unable to find package information for client; denying access", e);
            return false;
        }
        SigningInfo signingInfo = packageInfo.signingInfo;
        if (signingInfo.hasMultipleSigners()) {
            Log.e(TURBO_ADAPTER_ACCESS_CHECKER_TAG,
                    "Packages with multiple signers are not supported; denying access");
            return false;
        }

        // Get the signing certificate history from the signing info.
        Signature[] signatures = signingInfo.getSigningCertificateHistory();

        if (signatures == null || signatures.length < 1) {
            Log.e(TURBO_ADAPTER_ACCESS_CHECKER_TAG,
                    "Unable to get signing certificate history; denying access");
            return false;
        }

        List<String> signatureDigests = new ArrayList<>();
        // Any certificate in the rotation history counts, not only the current one; digests that
        // do not match are collected only for the denial log.
        for (Signature signature : signatures) {
            String digest = signatureToSha256(signature);
            if (TURBO_PROD_KEY_DIGEST.equals(digest)) {
                return true;
            } else if (allowDevSigned() && TURBO_DEV_KEY_DIGEST.equals(digest)) {
                return true;
            }
            signatureDigests.add(digest);
        }

        Log.e(TURBO_ADAPTER_ACCESS_CHECKER_TAG,
                "Denying access to package with unknown signature(s): " + signatureDigests);
        return false;
    }


    private static String signatureToSha256(Signature signature) {
        byte[] cert = signature.toByteArray();
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // A missing SHA-256 implementation is rethrown unchecked, so isCallerAllowed fails
            // with an exception instead of returning false.
            throw new RuntimeException(e);
        }
        digest.update(cert);
        return bytesToHex(digest.digest());
    }

    private static String bytesToHex(byte[] bytes) {
        // Each byte is masked to 0..255 and written as two lowercase hex digits, high nibble
        // first: for example, byte -91 becomes 165, giving 'a' then '5'. A SHA-256 digest yields
        // 64 characters.
        final char[] hexArray = "0123456789abcdef".toCharArray();
        StringBuilder hexChars = new StringBuilder();
        for (byte b : bytes) {
            int v = b & 0xFF;
            hexChars.append(hexArray[v >>> 4]);
            hexChars.append(hexArray[v & 0x0F]);
        }
        return new String(hexChars);
    }

    /**
     * Dev-signed copies are accepted unless the build is both of type user and tagged
     * release-keys; a userdebug build, or a user build tagged test-keys, allows them.
     */
    private static boolean allowDevSigned() {
        // Allow dev-signed versions unless this is a 'user' build with release keys
        return !"user".equals(Build.TYPE) || !isReleaseKeysBuild();
    }

    private static boolean isReleaseKeysBuild() {
        String tags = Build.TAGS;
        // Tags are split on commas and trimmed, so "test-keys, release-keys" still matches; a tag
        // must equal release-keys exactly, not merely contain it.
        return Arrays.asList(tags.split(","))
                .stream()
                .anyMatch(t -> "release-keys".equals(t.trim()));
    }
}
