/*
 * Holds a value computed on first demand by a Producer; FinishActivityHandler.instance in the
 * value field means the value is not yet computed.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class LazyValue3<T> implements ValueSource<T>, Serializable {

    /**
     * Updater for the volatile value field, looked up by its declared name; compareAndSet through
     * it stores a computed value at most once.
     */
    public static final AtomicReferenceFieldUpdater VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LazyValue3.class, Object.class, "\u9c4e");

    public volatile Producer<? extends T> initializer;

    public volatile Object \u9c4e;


    @Override
    public final T getValue() {

        Object value = \u9c4e;
        FinishActivityHandler FinishActivityHandler_instance = FinishActivityHandler.instance;
        if (value != FinishActivityHandler_instance) {
            return (T) value;
        }
        Producer<? extends T> producer = initializer;
        if (producer != null) {
            // Several threads may run the producer at once. Only the first compareAndSet wins,
            // after which initializer is dropped; the other threads leave the loop and return the
            // stored winner.
            T newValue = producer.invoke();

            do {
                if (VALUE_UPDATER.compareAndSet(this, FinishActivityHandler_instance, newValue)) {
                    initializer = null;
                    return newValue;
                }
            } while (VALUE_UPDATER.get(this) == FinishActivityHandler_instance);
        }
        return (T) \u9c4e;
    }

    @Override
    public final String toString() {

        // Does not trigger computation; getValue is called only once a value is stored.
        if (\u9c4e != FinishActivityHandler.instance) {
            return String.valueOf(getValue());
        } else {
            return "Lazy value not initialized yet.";
        }
    }

    public LazyValue3() {
        throw null;
    }

    public LazyValue3(int i) {}
}
