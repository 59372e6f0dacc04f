package unnamed;

/**
 * A yes/no check made on a subject; a null answer means the check could not tell.
 */
public abstract class StatusCheck<T> {
    public abstract Boolean check(T subject);
}
