package unnamed;

/**
 * Shared converters, each built by its factory on first access and then reused.
 * Screen brightness on the settings scale: listConverter the usable maximum (device limits applied),
 * mapConverter the device maximum, floatConverter the default, intConverter the minimum.
 */
public final class Converters {
    public static final LazyValue listConverter = new LazyValue<>(new DeviceRateLimit());

    public static final LazyValue mapConverter = new LazyValue<>(new BrightnessLevelReader());

    public static final LazyValue floatConverter = new LazyValue<>(new ValueSupplier3(1));

    public static final LazyValue intConverter = new LazyValue<>(new ValueSupplier(1));
}
