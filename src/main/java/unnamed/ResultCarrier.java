/*
 * Generic interface with no members; R serves only as a type tag.
 */
package unnamed;

public interface ResultCarrier<R> {
}
