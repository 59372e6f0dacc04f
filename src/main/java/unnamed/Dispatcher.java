package unnamed;

public class Dispatcher<T> {
    public final ResultHolder<T> holder = new ResultHolder<>();
    public final Object fallback;

    public Dispatcher() {
        fallback = null;
    }

    public Dispatcher(Object fallback) {
        this.fallback = fallback;
    }

    /**
     * The default resolve ignores the holder and returns the fallback, or null when none was
     * given.
     */
    public T resolve(ResultHolder<T> holder) {
        return (T) fallback;
    }

    /** Stores both values in the shared holder and resolves the result from it. */
    public final T dispatch(Object first, Object second) {
        holder.first = first;
        holder.second = second;
        return resolve(holder);
    }
}
