/*
 * Small float and point helpers: floor modulo on truncated values, clamping, linear interpolation
 * through Interpolator2, and point addition. It also holds one shared, mutable PointF.
 */
package unnamed;

import android.graphics.PointF;


public final class GeometryUtils {
    public static final PointF SHARED_POINT = new PointF();

    // Remainder whose sign follows the divisor (floor modulo).
    public static int floorMod(final float paramFloat1, final float paramFloat2) {
        // Both arguments are truncated toward zero first, so floorMod(7.9f, 3f) works on 7 and 3
        // and returns 1. A divisor below 1 in magnitude truncates to 0, and the division then
        // throws ArithmeticException.
        final int i1 = (int)paramFloat1;
        final int i2 = (int)paramFloat2;
        final int i3 = i1 / i2;
        // The XOR is negative exactly when the signs differ. In that case a nonzero remainder
        // means i3 was truncated upward, so it is lowered by one. For -7 and 3, i3 is -2, becomes
        // -3, and the result is -7 - 3*(-3) = 2.
        final int i0 = i1 ^ i2;
        int i4 = 1;
        if (i0 < 0) {
            i4 = 0;
        }
        int i5 = i3;
        if ((i4 == 0) && (i1 % i2 != 0)) {
            i5 = i3 - 1;
        }
        return i1 - i2 * i5;
    }
    
    public static float clamp(final float paramFloat1, final float paramFloat2, final float paramFloat3) {
        // Bounds paramFloat1 to the range paramFloat2..paramFloat3. If the lower bound exceeds the
        // upper, the lower bound is returned.
        return Math.max(paramFloat2, Math.min(paramFloat3, paramFloat1));
    }
    
    public static float lerp(final float paramFloat1, final float paramFloat2, final float paramFloat3) {
        return Interpolator2.interpolate(paramFloat2, paramFloat1, paramFloat3, paramFloat1);
    }

    public static PointF add(final PointF first, final PointF second) {
        return new PointF(first.x + second.x, first.y + second.y);
    }
}
