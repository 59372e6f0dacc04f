/*
 * A Kotlin function object that stores the received Boolean in the delegate holder and sets the
 * touched holder to true on every call, even when the value is unchanged. It returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ToggleSetter implements Function1<Object, Object> {
    public final SerializableBoolean $delegate;
    public final SerializableBoolean $touched;

    public ToggleSetter(SerializableBoolean delegate, SerializableBoolean touched) {
        this.$delegate = delegate;
        this.$touched = touched;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Boolean argument throws ClassCastException and null throws NullPointerException,
        // both before either holder changes.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        this.$delegate.value = booleanValue;
        this.$touched.value = true;
        return Unit.INSTANCE;
    }
}
