/*
 * Shared one-argument callback that ignores its argument and returns Unit, for callers needing an
 * error handler that does nothing.
 */
package unnamed;

public final class NoOpErrorHandler implements kotlin.jvm.functions.Function1 {
    public static final NoOpErrorHandler INSTANCE = new NoOpErrorHandler();

    @Override
    public final Object invoke(Object throwable) {
        return kotlin.Unit.INSTANCE;
    }
}
