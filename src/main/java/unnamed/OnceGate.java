/*
 * Lets one tryAcquire succeed: the first one swaps the null state for TAKEN, and every later call
 * fails.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class OnceGate extends Gate<Ticket<?>> {
    public final AtomicReference<Object> state = new AtomicReference<>(null);

    @Override
    public boolean tryAcquire(Ticket ticket) {
        return state.compareAndSet(null, GateMarkers.TAKEN);
    }
}
