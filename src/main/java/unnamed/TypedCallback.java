package unnamed;

/**
 * Adds nothing to ResultRunnable; only narrows the type.
 */
public abstract class TypedCallback<T> extends ResultRunnable<T>
{
    // no methods - just a type here
}
