/*
 * Converts between a linear value range and a 0..100 tone scale, with the range bounds read from
 * lazily evaluated suppliers. toTone normalizes into the range, stretches to 0..12, applies a
 * square root below 1 and a logarithm above, quantizes to 16 bits and scales to 0..100; fromTone
 * inverts each step.
 */
package unnamed;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class AppHolder {
    /** The app, looked up on first use. */
    public static final LazyValue<CoreApp> app = new LazyValue<>(new Producer<CoreApp>() {
        @Override
        public final CoreApp invoke() {
            return CoreApp.InstanceHolder.getInstance();
        }
    });
    public static final LazyValue lowerBoundSpec;
    public static final LazyValue minToneSpec;
    public static final LazyValue maxToneSpec;
    public static final LazyValue upperBoundSpec;

    static {
        ContextSupplier floatSupplier = new ContextSupplier();
        lowerBoundSpec = new LazyValue<>(floatSupplier);
        DeferredProvider floatSupplier2 = new DeferredProvider(0);
        minToneSpec = new LazyValue<>(floatSupplier2);
        ScaleFactorProvider floatSupplier3 = new ScaleFactorProvider();
        maxToneSpec = new LazyValue<>(floatSupplier3);
        CoreAppSupplier floatSupplier4 = new CoreAppSupplier();
        upperBoundSpec = new LazyValue<>(floatSupplier4);
    }

    /**
     * Maps value from oldMin..oldMax onto newMin..newMax, clamped; values within 0.001 of -1 give
     * 0, NaN gives -1, equal old bounds give newMin. Example: 5 in 0..10 onto 0..100 gives 50.
     */
    public static float scaleWithSentinel(float value, float oldMin, float oldMax, float newMin, float newMax) {
        // -1 is a sentinel value
        if (value == -1.0F || Float.isNaN(value) && Float.isNaN(-1.0F) || !Float.isNaN(value) && !Float.isNaN(-1.0F) && Math.abs(value - -1.0F) < 0.001F) {
            return 0.0F;
        }
        if (Float.isNaN(value)) {
            return -1.0F;
        }
        return DurationMath.lerp(newMin, newMax, DurationMath.clamp(oldMin != oldMax ? (value - oldMin) / (oldMax - oldMin) : 0.0F, 0.0F, 1.0F));
    }

    public static final float toTone(float argb) {
        float min = getMinTone();
        float max = getMaxTone();
        // A value one twelfth of the way from min to max gives scaled 1 and a tone of about 50;
        // the max gives 12 and tone 100.
        float scaled = DurationMath.inverseLerp(min, max, DurationMath.clamp(argb, min, max)) * 12;
        // Log-gamma curve, quantized to 16 bits and mapped onto 0..100
        return DurationMath.clamp((float) FloatToIntConverter.roundToInt(DurationMath.lerp(0.0F, 65535.0F,
                scaled <= 1.0F ? (float) Math.sqrt(scaled) * 0.5F
                : (float) Math.log(scaled - 0.28466892F) * 0.17883277F + 0.5599107F)) / 65535 * 100.0F, 0.0F, 100.0F);
    }

    public static float getMaxTone() {
        return ((Number) maxToneSpec.getValue()).floatValue();
    }

    public static float getMinTone() {
        return ((Number) minToneSpec.getValue()).floatValue();
    }

    public static final float fromTone(float argb) {
        float min = getMinTone();
        float max = getMaxTone();
        float inverseLerped = DurationMath.inverseLerp(0.0F, 65535.0F, DurationMath.clamp(argb / 100.0F * 65535 + 0, 0.0F, 65535.0F));
        float Y;
        if (inverseLerped <= 0.5F) {
            float half = inverseLerped / 0.5F;
            Y = half * half;
        } else {
            Y = (float) Math.exp((inverseLerped - 0.5599107F) / 0.17883277F) + 0.28466892F;
        }

        // Tone 50 becomes 0.5, hence Y of 1 and a result one twelfth of the way from min to max.
        return DurationMath.clamp(DurationMath.lerp(min, max, DurationMath.clamp(Y, 0.0F, 12.0F) / 12), getMinTone(), getMaxTone());
    }
}
