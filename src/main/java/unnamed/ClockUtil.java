/*
 * Helpers that store the current wall-clock time in a Bundle, append four values to a
 * StringBuilder, and add offsets to the byte length of an int written as an unsigned varint.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.util.DefaultClock;

public final class ClockUtil {

    public static void putCurrentTime(DefaultClock clock, Bundle bundle, String key) {
        clock.getClass();
        long now = System.currentTimeMillis();
        bundle.putLong(key, now);
    }

    public static String buildKey(StringBuilder sb, String s, int id, String s2, int type) {
        sb.append(s);
        sb.append(id);
        sb.append(s2);
        sb.append(type);
        return sb.toString();
    }

    public static int sumWithOffset(int total, int offset, int toAdd) {
        int compute = varintSize(total);
        return compute + offset + toAdd;
    }

    /** Bytes that value takes as an unsigned base-128 varint (1 to 5). */
    public static int varintSize(int value) {
        int size = 1;
        // Example: 300 has bits above the low seven, so it shifts to 2 and size becomes 2; any
        // negative value needs all 5.
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }
}
