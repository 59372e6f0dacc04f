/*
 * A final generic subclass of SlotBase that adds no members.
 */
package unnamed;

public final class TypedSlot<T> extends SlotBase<T> {
}
