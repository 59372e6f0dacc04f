package unnamed;

/**
 * Joins the callback and future interfaces under one type.
 */
public interface ValueMapper<T, V> extends BoundCallback<T, V>, ValueFuture<V> {
}
