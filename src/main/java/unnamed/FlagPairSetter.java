/*
 * Stores a delivered Boolean into one holder and sets the second holder true, recording that a
 * value has arrived.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FlagPairSetter implements Function1<Object, Object> {
    public final SerializableBoolean enabledRef;
    public final SerializableBoolean completedRef;
    public FlagPairSetter(SerializableBoolean enabledRef, SerializableBoolean completedRef) {
        this.enabledRef = enabledRef;
        this.completedRef = completedRef;
    }
    @Override
    public final Object invoke(Object obj) {
        // A non-Boolean argument fails the cast.
        boolean enabled = ((Boolean) obj).booleanValue();
        this.enabledRef.value = enabled;
        this.completedRef.value = true;
        return Unit.INSTANCE;
    }
}
