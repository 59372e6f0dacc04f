/*
 * Runs a task after a delay by starting a daemon thread that sleeps and then calls it; with no
 * positive delay the task runs right away on the invoking thread. invoke returns Unit at once in
 * both cases, without waiting for the task.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine block that runs the task after the given delay (ms), off the caller's thread.
 */
public final class DelayedRun implements Function2<Object, Object, Object> {
    public final long delayMs;
    public final Runnable task;

    public DelayedRun(long delayMs, Runnable task, Object completion) {
        this.delayMs = delayMs;
        this.task = task;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        if (delayMs <= 0L) {
            task.run();
            return Unit.INSTANCE;
        }
        Thread waiter = new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    Thread.sleep(delayMs);
                } catch (InterruptedException e) {
                    return;
                }
                task.run();
            }
        }, "delayed-run");
        // A daemon thread, so a pending wait does not keep the JVM running.
        waiter.setDaemon(true);
        waiter.start();
        return Unit.INSTANCE;
    }
}
