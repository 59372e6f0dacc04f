package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;

/**
 * Dispatchers a location client runs its blocking work on.
 */
public final class DispatcherSet {
    public final CoroutineContext io = Dispatchers.getIO();
}
