/*
 * Accepts tasks and silently drops them, so nothing submitted ever runs.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class NoOpExecutor implements Executor {

    @Override
    public final void execute(Runnable command) {
        // Discards the task
    }

}
