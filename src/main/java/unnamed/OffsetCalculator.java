/*
 * Flat index: the value of zzlk.曫(index) multiplied by total, plus index2.
 */
package unnamed;

import com.google.android.gms.internal.contextmanager.zzlk;

public final class OffsetCalculator {
    public static int computeIndex(int index, int total, int index2) {
        return (zzlk.曫(index) * total) + index2;
    }
}
