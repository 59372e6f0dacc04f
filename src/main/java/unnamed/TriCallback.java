/*
 * Joins a value future and a two-argument function, and adds a no-argument execute.
 */
package unnamed;

public interface TriCallback<D, E, V> extends ValueFuture<V>, TwoArgFunction<D, E, V> {

    public void execute();
}
