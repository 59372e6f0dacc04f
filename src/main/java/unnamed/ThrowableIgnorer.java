package unnamed;

import kotlin.Unit;

/**
 * Callback that discards its argument and always returns Unit.
 */
public final class ThrowableIgnorer implements kotlin.jvm.functions.Function1 {
    public static final ThrowableIgnorer INSTANCE = new ThrowableIgnorer();

    @Override
    public final Object invoke(Object obj) {
        return Unit.INSTANCE;
    }
}
