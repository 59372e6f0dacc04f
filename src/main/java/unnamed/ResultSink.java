/*
 * Stores the first value a flow emits into the shared Box, then throws AbortFlowException so the
 * flow stops after that single value.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.AbortFlowException;

public final class ResultSink implements FlowCollector<Object> {
    public final Box holder;

    public ResultSink(Box h) {
        this.holder = h;
    }

    @Override
    public Object emit(Object value, Continuation<? super Unit> frame) {
        holder.value = value;
        throw new AbortFlowException(this);
    }
}
