/*
 * Function of four arguments returning R, also typed as a ResultCarrier of R.
 */
package unnamed;

public interface QuadFunction<P1, P2, P3, P4, R> extends ResultCarrier<R> {

  R invoke(P1 p1, P2 p2, P3 p3, P4 p4);
}
