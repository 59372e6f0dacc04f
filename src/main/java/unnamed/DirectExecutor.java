package unnamed;

import java.util.concurrent.Executor;

/** An executor that runs tasks directly on the current thread. */
public final class DirectExecutor implements Executor {
    @Override
    public final void execute(Runnable command) {
        // Runs synchronously on the calling thread; exceptions from the command reach the caller
        // of execute.
        command.run();
    }
}
