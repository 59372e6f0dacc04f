/*
 * Function that ignores its throwable argument, resumes the held continuation with Unit and also
 * returns Unit.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuation;

import kotlin.Unit;

public final class ThrowableResultMapper implements kotlin.jvm.functions.Function1 {

    public final CancellableContinuation continuation;

    public ThrowableResultMapper(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public Object invoke(Object input) {

        // The cast means an input that is not a Throwable throws ClassCastException before the
        // continuation resumes.
        Throwable e = (Throwable) input;
        Unit res = Unit.INSTANCE;
        this.continuation.resumeWith(res);
        return res;
    }
}
