/*
 * A gate whose first acquire succeeds by storing the TAKEN marker in state; every later call sees
 * a non-null state and fails.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class OnceGate extends Gate<Ticket<?>> {
    public final AtomicReference<Object> state = new AtomicReference<>(null);

    @Override
    public boolean tryAcquire(Ticket ticket) {
        if (state.get() != null) {
            return false;
        }
        state.set(GateMarkers.TAKEN);
        return true;
    }
}
