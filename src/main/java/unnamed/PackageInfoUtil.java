/*
 * Reads package data through PackageHelper: the app's own signing certificate, a package's
 * requested permissions, which of those the PackageManager reports as not granted, and a version
 * code. Each permission helper returns null instead of an empty array, and getDeniedPermissions
 * builds on getRequestedPermissions. API-level checks choose between the older and newer
 * PackageInfo fields.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

/**
 * Utility for package info access
 */
public final class PackageInfoUtil {

    /**
     * Get signing certificate
     *
     * @param context Context instance
     * @return X.509 certificate encapsulated in the Signature object. Null if failed
     */
    public static Signature getSigningCertificate(Context context) {
        final PackageManager pm = PackageHelper.getPackageManager(context);
        final String thisPkg = context.getPackageName();
        try {
            Signature[] signatures = null;
            // Below Android P the certificates come from the signatures field; from P on they come
            // from SigningInfo, and a null PackageInfo or SigningInfo returns null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                PackageInfo pi = PackageHelper.getPackageInfo(pm, thisPkg, PackageManager.GET_SIGNATURES);
                if (null == pi) {
                    return null;
                }
                signatures = pi.signatures;
            } else {
                PackageInfo pi = PackageHelper.getPackageInfo(pm, thisPkg, PackageManager.GET_SIGNING_CERTIFICATES | PackageHelper.PACKAGE_FLAGS);
                if (null == pi) {
                    return null;
                }
                final SigningInfo si = pi.signingInfo;
                if (null == si) {
                    return null;
                }
                // The history lists past and current certificates when the signing key has been
                // rotated.
                signatures = si.getSigningCertificateHistory();
            }
            // Only a single certificate is returned; none, or several, as after key rotation or
            // with multiple signers, yields null.
            if ((null == signatures) || (signatures.length != 1) ) {
                return null;
            }
            return signatures[0];
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Returns requested permissions
     *
     * @param context Context instance
     * @return List of requested permissions. Null if none requested
     */
    public static String[] getRequestedPermissions(Context context, String packageName) {
        final PackageManager pm = PackageHelper.getPackageManager(context);
        PackageInfo pi = PackageHelper.getPackageInfo(pm, packageName, PackageManager.GET_PERMISSIONS | PackageHelper.PACKAGE_FLAGS);
        if (null != pi) {
            final String[] rp = pi.requestedPermissions;
            // An empty array is reported as null, so callers only need to test for null.
            if (null != rp && rp.length > 0) {
                return rp;
            }
        }
        return null;
    }

    /**
     * Get version code
     *
     * @param pi PackageInfo object
     * @return The version code
     */
    public static long getVersionCode(PackageInfo pi) {
        // getLongVersionCode exists from P on; earlier levels fall back to the int versionCode
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return pi.getLongVersionCode();
        } else {
            return pi.versionCode;
        }
    }

    /**
     * Requested permissions of the package that are not granted to it; null if there are none.
     */
    public static String[] getDeniedPermissions(Context context, String packageName) {
        String[] requested = getRequestedPermissions(context, packageName);
        if (requested == null) {
            return null;
        }
        PackageManager pm = PackageHelper.getPackageManager(context);
        java.util.ArrayList<String> denied = new java.util.ArrayList<>();
        for (String permission : requested) {
            // Each requested permission is checked against packageName, so the result describes
            // that package, not the caller.
            if (pm.checkPermission(permission, packageName) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Returns null when every permission is granted, matching the null-for-empty rule of
        // getRequestedPermissions.
        return denied.isEmpty() ? null : denied.toArray(new String[0]);
    }

    /**
     * Looks up the calling app's own package name.
     */
    public static String[] getOwnRequestedPermissions(Context context) {
        return getRequestedPermissions(context, context.getPackageName());
    }
}
