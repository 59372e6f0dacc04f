package unnamed;

import java.util.function.Consumer;

/**
 * Accepts an Integer and discards it; a non-Integer fails the cast.
 */
public final class IntegerConsumer implements Consumer {
    @Override
    public void accept(Object t) {
        // the value is not used
        Integer value = (Integer) t;
    }
}
