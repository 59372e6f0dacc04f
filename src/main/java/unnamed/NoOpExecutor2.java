/*
 * An Executor whose execute discards every command without running it.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class NoOpExecutor2 implements Executor {
    @Override public void execute(Runnable command) { }
}
