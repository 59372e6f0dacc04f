package unnamed;

/**
 * ORs the accumulated flag with whether the element is a MarkerElement.
 */
public final class OrPurchaseReducer implements TwoArgFunction {
    /**
     * Reducer step: once the accumulator is true it stays true, so the fold reports whether any
     * element is a MarkerElement.
     */
    @Override
    public final Object invoke(Object acc, Object element) {
        return ((Boolean) acc).booleanValue() || (element instanceof MarkerElement);
    }
}
