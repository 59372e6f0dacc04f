/*
 * Action that cancels a DelayedTask by removing its pending posts from the handler of the given
 * Job2 host.
 */
package unnamed;

public final class RunnableCanceller
        implements Action {
    public final Job2 host;
    public final DelayedTask task;

    public RunnableCanceller(Job2 host, DelayedTask task) {
        this.host = host;
        this.task = task;
    }

    @Override
    public final void perform() {
        DelayedTask runnable = this.task;
        host.handler.removeCallbacks(runnable);
    }
}
