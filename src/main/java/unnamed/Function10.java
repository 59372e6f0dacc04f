/*
 * Ten-argument function type whose result type R comes from ResultCarrier.
 */
package unnamed;

public interface Function10<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> extends ResultCarrier<R> {
}
