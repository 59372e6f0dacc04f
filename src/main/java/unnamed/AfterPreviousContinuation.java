/*
 * Stores the state of a suspended SingleRunner.afterPrevious call across resumptions: an item, the
 * latest result, the state label and a Mutex reference.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.sync.Mutex;

@DebugMetadata(c = "com.lorsaza.gphone.base.coroutines.blSingleRunner", f = "blConcurrencyHelper.kt", l = {269, 253}, m = "AfterPrevious")
public final class AfterPreviousContinuation<T> extends ContinuationImpl {
    public Object item;
    public Object result;
    public int label;
    public final SingleRunner runner;

    public Mutex lock;

    public AfterPreviousContinuation(SingleRunner runner, Continuation completion) {
        super(completion);
        this.runner = runner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label while keeping its lower bits, then re-enters afterPrevious
        // with this continuation and a null item argument.
        label |= Integer.MIN_VALUE;
        return runner.afterPrevious(null, this);
    }
}
