package unnamed;

/**
 * The pair of values a Dispatcher resolves its result from.
 */
public final class ResultHolder<T> {
    public Object first;
    public Object second;
}
