package unnamed;

/**
 * Linear step shared by the animation code: the distance from start to end, scaled by the
 * fraction, added to the base (usually start again).
 */
public final class Interpolator2 {
    public static float interpolate(float end, float start, float fraction, float base) {
        // For example end 30, start 10, fraction 0.25 and base 10 give 15.
        return (end - start) * fraction + base;
    }
}
