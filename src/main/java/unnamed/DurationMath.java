package unnamed;

import java.util.concurrent.TimeUnit;

import kotlin.time.DurationUnit;

public final class DurationMath {
    /**
     * Encodes a value as a tagged long: nanoseconds when they fit the nanosecond range, otherwise
     * milliseconds clamped to the millisecond range.
     */
    public static final long longToDuration(long longValue, DurationUnit durationUnit) {
        DurationUnit nanoseconds = DurationUnit.NANOSECONDS;
        TimeUnit timeUnit = durationUnit.getTimeUnit$kotlin_stdlib();
        // largest nanosecond count that still fits, expressed in the given unit
        long convert = timeUnit.convert(4611686018426999999L, nanoseconds.getTimeUnit$kotlin_stdlib());
        if (-convert <= longValue && longValue <= convert) {
            // In range, for example 5 seconds becomes 5,000,000,000 ns, stored shifted left with
            // the low bit clear.
            return packNanosRange(nanoseconds.getTimeUnit$kotlin_stdlib().convert(longValue, timeUnit));
        }
        return packMillisRange(RangeUtils.coerceInLongRange(DurationUnit.MILLISECONDS.getTimeUnit$kotlin_stdlib().convert(longValue, timeUnit), -4611686018427387903L, 4611686018427387903L));
    }

    public static final long intToDuration(int intValue, DurationUnit durationUnit) {
        // For seconds and smaller units any int fits in nanoseconds, so the range check is
        // skipped.
        if (durationUnit.compareTo(DurationUnit.SECONDS) <= 0) {
            return packNanosRange(DurationUnit.NANOSECONDS.getTimeUnit$kotlin_stdlib().convert((long) intValue, durationUnit.getTimeUnit$kotlin_stdlib()));
        }
        return longToDuration((long) intValue, durationUnit);
    }

    public static int roundToInt(float f) {
        // Rounds half away from zero: 2.5 gives 3 and -2.5 gives -3.
        return (int) (f >= 0.0f ? Float.valueOf(f).floatValue() + 0.5f : Float.valueOf(f).floatValue() - 0.5f);
    }

    /**
     * Returns a float value clamped to be in the range specified.
     */
    public static float clamp(float f, float f2, float f3) {
        if (f < f2) {
            f = f2;
        } else if (f > f3) {
            f = f3;
        }
        return f;
    }

    public static float lerp(float f, float f2, float f3) {
        // Arguments are passed on in a different order; check Interpolator2 before changing them.
        return Interpolator2.interpolate(f2, f, f3, f);
    }

    public static float inverseLerp(float f, float f2, float f3) {
        // Returns where f3 sits between f and f2; f equal to f2 divides by zero.
        return (f3 - f) / (f2 - f);
    }

    // shifted value with the low bit set
    public static final long packMillisRange(long j) {
        return ((long) 1) + (j << 1);
    }

    // shifted value with the low bit clear
    public static final long packNanosRange(long j) {
        return j << 1;
    }
}
