/*
 * Value holder that joins flow reading and emitting with a plain get and set of the current value.
 */
package unnamed;

public interface MutableValue<T> extends ValueFlow, FlowEmitter {
    T getValue();

    void setValue(T value);
}
