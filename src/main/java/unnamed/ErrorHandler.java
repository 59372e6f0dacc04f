/*
 * Adapts an ErrorListener to a three-argument Kotlin function: each call notifies the owner and
 * returns Unit, ignoring its throwable, value and context.
 */
package unnamed;

import kotlin.Unit;

public final class ErrorHandler implements kotlin.jvm.functions.Function3 {

    public final ErrorListener owner;

    public ErrorHandler(ErrorListener listener) {
        this.owner = listener;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Throwable th = (Throwable) obj;
        Unit kotlin = (Unit) obj2;
        CoroutineContext coroutineContext = (CoroutineContext) obj3;
        owner.onError();
        return Unit.INSTANCE;
    }
}
