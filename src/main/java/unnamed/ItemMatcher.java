/*
 * Generic predicate interface that tests an item against an observer object.
 */
package unnamed;

public interface ItemMatcher<R> {
	boolean matches(Object observer, Object item);
}
