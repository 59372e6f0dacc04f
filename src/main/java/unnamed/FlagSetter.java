/*
 * A no-argument callback that sets the shared flag's value to true and returns Unit; repeated
 * calls leave it true.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagSetter implements Function0 {
    public final SerializableBoolean flag;

    public FlagSetter(final SerializableBoolean serializableBoolean) {
        this.flag = serializableBoolean;
    }

    @Override
    public final Object invoke() {
        this.flag.value = true;
        return Unit.INSTANCE;
    }
}
