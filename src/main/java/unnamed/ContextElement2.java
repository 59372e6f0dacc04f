package unnamed;

import kotlinx.coroutines.CancellableContinuation;

public interface ContextElement2 {

    void scheduleResume(long delayMs, CancellableContinuation handler);

    Action scheduleTimeout(long delayMs, Runnable handler, CoroutineContext context);
}
