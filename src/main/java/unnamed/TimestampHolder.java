/*
 * Mutable box for one long value that can be updated in place.
 */
package unnamed;

public final class TimestampHolder {
    public long value;
}
