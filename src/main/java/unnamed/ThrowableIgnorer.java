package unnamed;

/**
 * Callback that discards its argument and always returns UnitValue.
 */
public final class ThrowableIgnorer implements UnaryCallback {
    public static final ThrowableIgnorer INSTANCE = new ThrowableIgnorer();

    @Override
    public final Object invoke(Object obj) {
        return UnitValue.INSTANCE;
    }
}
