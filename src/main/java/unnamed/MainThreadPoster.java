package unnamed;

/**
 * Declares posting an ActivityTask at once or after a given delay.
 */
public interface MainThreadPoster {
    public abstract void Post(ActivityTask runnable);
    public abstract void PostDelayed(ActivityTask runnable, long miliseconds);
}
