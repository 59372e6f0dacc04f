package unnamed;

/**
 * A two-argument function that also carries a result type.
 */
public interface TwoArgFunction<P1, P2, R> extends ResultCarrier<R> {
    R invoke2(P1 p1, P2 p2);
}
