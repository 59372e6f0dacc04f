/*
 * Delayed task that, when it fires, starts VoiceRoamingCheckCoroutine for its PhoneStateWatcher
 * through IoDispatchers.INSTANCE.
 */
package unnamed;

public final class LoadCellsTask extends WeakDelayedTask {
    @Override
    public final void onTick(Object o) {
        // The ticked object must be a PhoneStateWatcher, or the cast fails.
        PhoneStateWatcher watcher = (PhoneStateWatcher) o;
        CoroutineUtils2.startAsyncDefault(IoDispatchers.INSTANCE, CoroutineContexts.mainNowContext, null, new VoiceRoamingCheckCoroutine(watcher, null), 2);
    }

    public LoadCellsTask(long delay, Object owner) {
        super(delay, owner);
    }
}
