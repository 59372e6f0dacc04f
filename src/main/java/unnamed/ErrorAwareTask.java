/*
 * A coroutine that passes its job failures, with its own context, to
 * CoroutineExceptionHandlerKt.handleCoroutineException. Returning true from handleJobException
 * marks the exception as handled. The constructor always passes true for initParentJob and passes
 * the atomic argument as AbstractCoroutine's active flag.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

public class ErrorAwareTask extends AbstractCoroutine<Unit> {
    public ErrorAwareTask(CoroutineContext taskContext, boolean atomic) {
        super(taskContext, true, atomic);
    }

    @Override
    public final boolean handleJobException(Throwable th) {
        CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), th);
        return true;
    }
}
