/*
 * Delayed task that, when it fires, starts CheckCellInfoCoroutine for its PhoneStateWatcher
 * through IoDispatchers.INSTANCE.
 */
package unnamed;

public final class LoadDataTask extends WeakDelayedTask {
    @Override
    public final void onTick(Object o) {
        // The ticked object must be a PhoneStateWatcher, or the cast fails.
        PhoneStateWatcher watcher = (PhoneStateWatcher) o;
        CoroutineUtils2.startAsyncDefault(IoDispatchers.INSTANCE, CoroutineContexts.mainNowContext, null, new CheckCellInfoCoroutine(watcher, null), 2);
    }

    public LoadDataTask(long delay, Object owner) {
        super(delay, owner);
    }
}
