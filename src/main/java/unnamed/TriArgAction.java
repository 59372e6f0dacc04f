/*
 * Function3 that refreshes the held BaseApp through AppRefresher unless all three arguments equal
 * 1.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** Represents action with 3 integer arguments. */
public final class TriArgAction implements Function3 {

    public final BaseApp function;

    public TriArgAction(BaseApp function) {
        this.function = function;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        // Each argument must be an Integer: null throws NullPointerException on unboxing, and
        // other types throw ClassCastException.
        int value1 = (Integer) arg1;
        int value2 = (Integer) arg2;
        int value3 = (Integer) arg3;
        // E.g. (1, 1, 2) refreshes; only (1, 1, 1) skips.
        if (!(value1 == 1 && value2 == 1 && value3 == 1)) {
            AppRefresher.refresh(function);
        }
        return Unit.INSTANCE;
    }
}
