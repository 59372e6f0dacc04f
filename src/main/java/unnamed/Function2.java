/*
 * One-argument function from P1 to R that is also a ResultCarrier of R.
 */
package unnamed;

public interface Function2<P1, R> extends ResultCarrier<R> {
    R apply(P1 p1);
}
