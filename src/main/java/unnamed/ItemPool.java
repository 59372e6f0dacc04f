/*
 * Reference-counted pool. release drops one reference, rewinds index to zero when none remain and
 * clears the gate state, all under the pool's lock.
 */
package unnamed;

public abstract class ItemPool<S extends PoolEntry<?>> {
    public S[] items;
    public int index;
    public int refCount;

    public final void release(final OnceGate gate) {
        synchronized (this) {
            --refCount;
            if (0 == refCount) {
                index = 0;
            }
            gate.state.set(null);
        }
    }
}
