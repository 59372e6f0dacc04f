package unnamed;

/**
 * Provides a condition for filtering items.
 */
public abstract class Condition2<F> {

    /**
     * Indicates whether an item matches a condition.
     *
     * @param i Item to test
     * @return True if the item matches
     */
    public abstract boolean matches(F i);
}
