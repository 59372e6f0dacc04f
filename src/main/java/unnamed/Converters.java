/*
 * Holds four static LazyValue holders for list, map, float and int converters. Each wraps its own
 * factory instance, and the list and int factories are created with the argument 1.
 */
package unnamed;

public final class Converters {
    public static final LazyValue listConverter = new LazyValue<>(new ListConverterFactory(1));

    public static final LazyValue mapConverter = new LazyValue<>(new MapConverterFactory());

    public static final LazyValue floatConverter = new LazyValue<>(new FloatConverterFactory());

    public static final LazyValue intConverter = new LazyValue<>(new IntConverterFactory(1));
}
