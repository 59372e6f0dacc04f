package unnamed;

import kotlin.Unit;

public final class ThrowableResultMapper implements OneArgFunction {

    public final ActionHandler2 continuation;

    public ThrowableResultMapper(ActionHandler2 continuation) {
        this.continuation = continuation;
    }

    /**
     * The throwable is ignored. The continuation always receives Unit, and Unit is also returned.
     */
    @Override
    public Object apply(Object input) {

        Throwable e = (Throwable) input;
        Unit res = Unit.INSTANCE;
        this.continuation.handle(res);
        return res;
    }
}
