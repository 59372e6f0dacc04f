/*
 * Declares a single yes-or-no availability query for implementers to answer.
 */
package unnamed;

public interface Availability2 {
    boolean isAvailable();
}
