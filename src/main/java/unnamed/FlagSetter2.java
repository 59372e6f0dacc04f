/*
 * Producer that sets the shared SerializableBoolean to true each time it is invoked and returns
 * Unit.
 */
package unnamed;

import kotlin.Unit;

public final class FlagSetter2 implements Producer {
    public final SerializableBoolean state;

    public FlagSetter2(SerializableBoolean state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        this.state.value = true;
        return Unit.INSTANCE;
    }
}
