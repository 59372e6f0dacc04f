/*
 * Abstract base whose subclasses report through isAvailable whether something is available.
 */
package unnamed;

public abstract class Availability {
    public abstract boolean isAvailable();
}
