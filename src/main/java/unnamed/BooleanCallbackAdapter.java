/*
 * Adapts a FlagPairSetter to Kotlin's one-argument function type: invoke casts its argument to
 * Boolean, forwards it and returns Unit.
 */
package unnamed;

import kotlin.Unit;

public final class BooleanCallbackAdapter implements kotlin.jvm.functions.Function1 {
    public final FlagPairSetter callback;

    public BooleanCallbackAdapter(final FlagPairSetter callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke(final Object o) {
        final Boolean value = (Boolean)o;
        this.callback.invoke(value);
        return Unit.INSTANCE;
    }
}
