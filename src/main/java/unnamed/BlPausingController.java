/*
 * Owns a coroutine scope and a pausing context built from a QueuedDispatcher, whose PauseState
 * gates queued work. resume() clears paused and drains the queue, but only while the state is
 * paused and not stopped. pause() marks the state stopped and paused, drops its listeners and
 * cancels the scope if it is active, so a later resume() returns early.
 */
package unnamed;

public class BlPausingController {
    public final FunctionBase scope = ShowcaseUtils.createScope(
            CoroutineContext.DefaultImpls.plus(
                    ColorMath.createDefaultInfo(), CoroutineContexts.mainNowContext));
    public final QueuedDispatcher dispatcher = new QueuedDispatcher();
    public final CoroutineContext pausingContext =
            ((dispatcher.plus(CoroutineContexts.exceptionHandler)).plus(new CoroutineNameContext("blPausing")));
    public final ObjectList<Callback> listeners = new ObjectList<>();
    /**
     * Example: 8 processors give min(6, 2) = 2, and 3 processors give 1.
     */
    public final int threadCount = Math.min(Runtime.getRuntime().availableProcessors() - 2, 2);
    public ErrorAwareTask pendingJob;

    public final void resume() {
        PauseState ps = dispatcher.state;
        if (!ps.paused || ps.stopped) return;
        ps.paused = false;
        ps.drain();
    }

    public final void pause() {
        if (!dispatcher.state.stopped) {
            PauseState ps = dispatcher.state;
            ps.stopped = true;
            ps.paused = true;
            ps.listeners.clear();
        }
        FunctionBase s = scope;
        if (ShowcaseUtils.isActive(s)) {
            ShowcaseUtils.cancel(s);
        }
    }
}
