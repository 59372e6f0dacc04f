package unnamed;

/**
 * Function type with seven parameters {@code P1}..{@code P7} and result {@code R}.
 */
public interface SevenArgFunction<P1, P2, P3, P4, P5, P6, P7, R>
        extends ResultCarrier<R> {
}
