/*
 * Kotlin-style range helpers: an exclusive-end IntRange builder and a clamp for longs.
 */
package unnamed;

import kotlin.ranges.IntRange;

public class RangeUtils
        extends ColorUtils2 {

    public static IntRange createIntRange(int start, int endExclusive) {
        // Subtracting 1 from Integer.MIN_VALUE would wrap to MAX_VALUE, so that end maps to the
        // empty range instead. Example: (3, 7) gives 3..6.
        if (endExclusive <= Integer.MIN_VALUE) {
            return IntRange.Companion.getEMPTY();
        }

        return new IntRange(start, endExclusive - 1);
    }

    public static long coerceInLongRange(long value, long minimum, long maximum) {
        if (minimum > maximum)
            throw new IllegalArgumentException
                    ("Cannot coerce value to an empty range: maximum " + maximum +
                            " is less than minimum " + minimum + ".");

        // Example: value 15 in [0, 10] gives 10, and -2 gives 0. An inverted range throws before
        // any comparison.
        if (value < minimum) {
            return minimum;
        } else return ((value > maximum) ? maximum : value);
    }
}
