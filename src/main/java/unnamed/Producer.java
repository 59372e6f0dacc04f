/*
 * Result carrier whose value comes from a no-argument invoke call.
 */
package unnamed;

public interface Producer<R> extends ResultCarrier<R> {
    R invoke();
}
