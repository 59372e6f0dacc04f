/*
 * Adapts a ValueSink to FlowEmitter: emit passes the continuation and value to send. It returns
 * the suspension marker unchanged if send suspends, and Unit otherwise.
 */
package unnamed;

import kotlin.Unit;

/**
 * Forwards each emitted value to the wrapped sink.
 */
public final class ForwardingCollector<T> implements FlowEmitter<T> {
    public final ValueSink<T> source;
    
    public ForwardingCollector(Pipe pipe) {
        this.source = pipe;
    }

    @Override
    public final Object emit(T object, Continuation3<? super Unit> continuation) {
        Object result = source.send(continuation, object);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
