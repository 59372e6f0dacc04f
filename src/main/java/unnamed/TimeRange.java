/*
 * Holds a start time and an end time as two mutable longs, with a shared static INSTANCE slot.
 */
package unnamed;

public final class TimeRange {
    public long startTime;
    public long endTime;
    public static TimeRange INSTANCE;
}
