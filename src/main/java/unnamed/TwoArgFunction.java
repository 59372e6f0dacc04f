package unnamed;

/**
 * A two-argument function that also carries a result type.
 */
public interface TwoArgFunction<P1, P2, R> extends ResultCarrier<R> {
    // The function is written under either name; each implementation overrides one of the two.
    default R invoke2(P1 p1, P2 p2) {
        return invoke(p1, p2);
    }

    default R invoke(P1 p1, P2 p2) {
        return invoke2(p1, p2);
    }
}
