/*
 * Declares collect, which takes a FlowEmitter for T values and a continuation and returns an
 * Object.
 */
package unnamed;

public interface Flow<T> {
    Object collect(FlowEmitter<? super T> collector, Continuation3<? super Unit> continuation);
}
