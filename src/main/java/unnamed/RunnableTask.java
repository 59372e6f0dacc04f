/*
 * Wraps a plain Runnable as a DelayedRunnable with a delay and a repeating flag, and runs it
 * unchanged.
 */
package unnamed;

public final class RunnableTask extends DelayedRunnable {
    public final Runnable runnable;

    public RunnableTask(Runnable runnable, long delayMillis, boolean repeating) {
        super(delayMillis, repeating);
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        this.runnable.run();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Task[");
        // Example: a runnable of class Job, with delay 500 and repeating true, prints as
        // Task[Job@…, 500, Blocking]; with repeating false it ends in Non-blocking.
        sb.append(this.runnable.getClass().getSimpleName()).append('@').append(FinishActivityHandler.identityHex(this.runnable)).append(", ").append(this.delayMillis).append(", ");
        return TextBuilderUtils.appendCharToString(sb, repeating ? "Blocking" : "Non-blocking", ']');
    }
}
