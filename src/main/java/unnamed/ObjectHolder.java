/*
 * Box for one mutable Object reference, null until assigned.
 */
package unnamed;

public final class ObjectHolder {
    public Object value;
}
