package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Callback that stores a Boolean result in one holder and then marks another holder as done. It
 * returns Unit so it fits Kotlin's Function1.
 */
public final class SetFlagsAction
        implements Function1<Object, Object> {
    public final SerializableBoolean valueHolder;
    public final SerializableBoolean doneHolder;

    public SetFlagsAction(SerializableBoolean valueHolder, SerializableBoolean doneHolder) {
        this.valueHolder = valueHolder;
        this.doneHolder = doneHolder;
    }

    @Override
    public Object invoke(Object o) {
        // The argument must be a non-null Boolean, or unboxing fails before either holder changes.
        boolean value = (Boolean) o;
        this.valueHolder.value = value;
        this.doneHolder.value = true;
        return Unit.INSTANCE;
    }
}
