package unnamed;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CopyableThreadContextElement;

/**
 * ORs the accumulated flag with whether the element is a CopyableThreadContextElement.
 */
public final class OrPurchaseReducer implements Function2<Object, Object, Object> {
    /**
     * Reducer step: once the accumulator is true it stays true, so the fold reports whether any
     * element is a CopyableThreadContextElement.
     */
    @Override
    public final Object invoke(Object acc, Object element) {
        return ((Boolean) acc).booleanValue() || (element instanceof CopyableThreadContextElement);
    }
}
