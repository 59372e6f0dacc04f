/*
 * Work item that holds its target through a WeakReference, so a pending post does not keep the
 * target alive. doWork passes the target to the owning WeakDelayedTask's onTick, and only while
 * the target can still be reached.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakTask extends BaseComponent {
    public final WeakDelayedTask<Object> delayedTask;
    public final WeakReference<Object> targetRef;

    public WeakTask(Object target, WeakDelayedTask<Object> delayedTask) {
        this.delayedTask = delayedTask;
        this.targetRef = new WeakReference<Object>(target);
    }

    @Override
    public final void doWork() {
        Object target = this.targetRef.get();
        if (target != null) {
            this.delayedTask.onTick(target);
        }
    }
}
