/*
 * Folds context elements into a comma-separated string: starting from "", element A gives "A",
 * then B gives "A, B".
 */
package unnamed;

public final class ListJoiner implements TwoArgFunction {
    @Override
    public final Object invoke(Object acc, Object elem) {
        String str = (String) acc;
        CoroutineContext.Element element = (CoroutineContext.Element) elem;
        if (str.length() == 0) {
            return element.toString();
        }
        return str + ", " + element;
    }
}
