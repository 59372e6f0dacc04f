/*
 * Two static helpers: an unchecked cast of an object to ApkChecksum, and a sum of i2, i3 and i4
 * with what zzlm.艫 returns for i.
 */
package unnamed;

import android.content.pm.ApkChecksum;

import com.google.android.gms.internal.measurement.zzlm;

public final class ApkChecksums {
    public static ApkChecksum asApkChecksum(Object protoChecksum) {
        // Throws ClassCastException if the object is not an ApkChecksum.
        return (ApkChecksum) protoChecksum;
    }

    public static int computeSerializedSize(int i, int i2, int i3, int i4) {
        return zzlm.艫(i) + i2 + i3 + i4;
    }
}
