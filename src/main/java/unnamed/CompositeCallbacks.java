/*
 * Combines Callbacks and Content into one interface type and adds no members.
 */
package unnamed;

public interface CompositeCallbacks extends Callbacks, Content {
}
