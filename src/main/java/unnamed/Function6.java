/*
 * Generic six-parameter function type; adds nothing beyond ResultCarrier of R.
 */
package unnamed;

public interface Function6<P1, P2, P3, P4, P5, P6, R> extends ResultCarrier<R> {
}
