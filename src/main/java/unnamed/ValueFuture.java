/*
 * Marker interface that adds nothing to FunctionBase beyond fixing its value type.
 */
package unnamed;

public interface ValueFuture<V> extends FunctionBase<V> {}
