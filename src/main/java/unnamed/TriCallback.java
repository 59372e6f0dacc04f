/*
 * Combines a value property and a two-argument function with a no-argument execute action.
 */
package unnamed;

public interface TriCallback<D, E, V> extends ValueProperty<V>, TwoArgFunction<D, E, V> {

    public void execute();
}
