package unnamed;

/**
 * Combines a value future and a two-type function with an onBind hook.
 */
public interface BoundCallback<T, V> extends ValueFuture<V>, Function2<T, V> {
    void onBind();
}
