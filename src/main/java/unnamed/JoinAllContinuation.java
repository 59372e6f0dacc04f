/*
 * Holds the suspended state of the joinAll coroutine; on resumption it stores the result, marks
 * label and re-enters AwaitKt.joinAll with itself, which reads label, result and iterator to
 * continue where it stopped.
 */
package unnamed;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.AwaitKt;
import java.util.Collection;

@DebugMetadata(c = "kotlinx.coroutines.AwaitKt", f = "Await.kt", l = 58, m = "joinAll")
public final class JoinAllContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public Iterator iterator;

    public JoinAllContinuation(Continuation continuation3) {
        super(continuation3);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the call as a resumption rather than a fresh start.
        this.label |= Integer.MIN_VALUE;
        return AwaitKt.joinAll((Collection) null, this);
    }
}
