/*
 * Abstract Runnable that carries a delay in milliseconds and a repeating flag. The no-argument
 * constructor sets a delay of zero and repeating to false.
 */
package unnamed;

public
abstract class DelayedRunnable implements Runnable {
    public long delayMillis;
    public boolean repeating;

    public DelayedRunnable(long delay, boolean repeat) {
        delayMillis = delay;
        repeating = repeat;
    }

    public DelayedRunnable() {
        this(0L, false);
    }
}
