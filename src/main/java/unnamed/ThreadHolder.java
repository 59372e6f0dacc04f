/*
 * A HandlerBase whose getThread returns the Thread given at construction.
 */
package unnamed;

public final class ThreadHolder extends HandlerBase {
    public final Thread thread;

    public ThreadHolder(Thread thread) {
        this.thread = thread;
    }

    @Override
    public final Thread getThread() {
        return this.thread;
    }
}
