/*
 * Holds up to arity values, a matching slot array of context elements, a fill count and the
 * dispatcher context.
 */
package unnamed;

public final class ArgBuffer {
    public final CoroutineContext dispatcher;
    public int count;
    public final Object[] values;
    public final ContextElement<Object>[] callbacks;

    public ArgBuffer(int arity, CoroutineContext dispatcher) {
        this.dispatcher = dispatcher;
        this.values = new Object[arity];
        this.callbacks = new ContextElement[arity];
    }
}
