package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import kotlinx.coroutines.flow.internal.AbortFlowException;

// Stores the emitted value in the box, then stops the collection by throwing.
public final class  StopCollector implements FlowCollector<Object> {
    public final Box owner;

    public StopCollector(Box owner) {
        this.owner = owner;
    }

    @Override
    public final Object emit(Object obj, Continuation<? super Unit> continuation) {
        // The value is stored before the throw, so the caller can read the box after catching.
        owner.value = obj;
        // emit never returns normally. The exception carries this collector.
        throw new AbortFlowException(this);
    }
}
