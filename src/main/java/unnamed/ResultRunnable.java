/*
 * Abstract callback holder. run does nothing, so subclasses only need to implement onResult.
 */
package unnamed;

public abstract class ResultRunnable<T> implements Runnable {

    public abstract void onResult(T result);

    @Override
    public final void run() {
    }
}
