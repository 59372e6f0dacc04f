/*
 * Receiver of emitted values: emit takes each value together with a continuation typed over Unit.
 */
package unnamed;

public interface FlowEmitter<T> {
    Object emit(T value, Continuation3<? super Unit> continuation3);
}
