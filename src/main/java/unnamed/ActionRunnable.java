package unnamed;

import kotlin.Unit;

/**
 * Runs an action on a continuation with Unit as its argument.
 */
public final class ActionRunnable implements Runnable {
    public final Continuation $completion;
    public final Function2 $action;

    public ActionRunnable(Continuation continuation, Function2 function2) {
        this.$completion = continuation;
        this.$action = function2;
    }

    @Override
    public final void run() {
        Function2 function2 = this.$action;
        Unit unit = Unit.INSTANCE;
        this.$completion.dispatch(function2, unit);
    }
}
