/*
 * Runnable that completes its stored job with a null value when run, and does nothing if it was
 * built without a job.
 */
package unnamed;

public final class CallbackRunner2 implements Runnable {
    public final CoroutineJob2 callback;

    public CallbackRunner2(CoroutineJob2 callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        CoroutineJob2 job = callback;
        if (job != null) {
            job.complete(null);
        }
    }
}
