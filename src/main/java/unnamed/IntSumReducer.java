/*
 * A counting reducer: it returns the count plus one and ignores the element.
 */
package unnamed;

public final class IntSumReducer implements TwoArgFunction {

    @Override
    public final Object invoke(Object count, Object element) {
        int value = (Integer) count;
        return value + 1;
    }
}
