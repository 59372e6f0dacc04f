/*
 * Delayed callback on WorkerHandler. schedule cancels any pending run and posts again after
 * delayMillis, so rapid calls collapse into one run. Through WeakTask, onTick then receives the
 * target only if it has not been garbage-collected.
 */
package unnamed;

public abstract class WeakDelayedTask<P> {
    public final long delayMillis;
    public final WeakTask weakTask;

    public abstract void onTick(P target);

    public WeakDelayedTask(long delayMillis, Object target) {
        super();
        this.delayMillis = delayMillis;
        this.weakTask = new WeakTask(target, (WeakDelayedTask<Object>) this);
    }

    public final void schedule() {
        WorkerHandler i = WorkerHandler.INSTANCE;
        WeakTask it = weakTask;
        i.removeCallbacks2(it);
        i.postDelayed2(it, delayMillis);
    }
}
