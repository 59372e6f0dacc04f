package unnamed;

/**
 * The lowest and highest screen_brightness setting values, looked up on first use: the minimum
 * from PowerManager (ValueSupplier kind 1, 10 when unknown), the maximum the constraint value.
 */
public final class BrightnessRanges {
    public static final LazyValue minLevel = new LazyValue<>(new ValueSupplier(1));
    public static final LazyValue maxLevel = new LazyValue<>(new Producer<Integer>() {
        @Override
        public final Integer invoke() {
            return ScreenBrightnessHelper.getConstraintValue();
        }
    });
}
