package unnamed;

import java.io.Serializable;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Base of the compiled-coroutine copies that run on Continuation3 (the copy of kotlin's
 * BaseContinuationImpl): resumeWith runs invokeSuspend and hands each outcome up the chain of
 * completions in a loop, so deep chains do not recurse.
 */
public abstract class BaseContinuation implements Continuation3<Object>, Serializable {
    public final Continuation3<Object> completion;

    public BaseContinuation(Continuation3<Object> completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    public void releaseIntercepted() {
    }

    public Continuation3 create(Continuation3 completion, Object value) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    @Override
    public final void resumeWith(Object result) {
        BaseContinuation current = this;
        Object param = result;
        while (true) {
            Continuation3<Object> completion = current.completion;
            Object outcome;
            try {
                outcome = current.invokeSuspend(param);
                if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return;
                }
            } catch (Throwable e) {
                outcome = new Result.Failure(e);
            }
            current.releaseIntercepted();
            if (completion instanceof BaseContinuation) {
                // Unrolls the recursion: the completion continues with this outcome.
                current = (BaseContinuation) completion;
                param = outcome;
            } else {
                completion.resumeWith(outcome);
                return;
            }
        }
    }

    @Override
    public String toString() {
        return "Continuation at " + getClass().getName();
    }
}
