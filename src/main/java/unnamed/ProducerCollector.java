/*
 * Collects the upstream flow through a FilterDropWhileFlow that wraps the downstream emitter and
 * the stored function.
 */
package unnamed;

import kotlin.Unit;

public final class ProducerCollector implements Flow {
    public final TakeWhileFlow upstream;
    public final TwoArgFunction function;

    public ProducerCollector(TakeWhileFlow takeWhileFlow, TwoArgFunction twoArgFunction) {
        this.upstream = takeWhileFlow;
        this.function = twoArgFunction;
    }

    @Override
    public final Object collect(FlowEmitter flowEmitter, Continuation3 continuation3) {
        // A new SerializableBoolean per collect keeps the state of separate collections apart.
        FilterDropWhileFlow filterDropWhileFlow = new FilterDropWhileFlow<>(new SerializableBoolean(), flowEmitter, this.function);
        Object result = this.upstream.collect(filterDropWhileFlow, continuation3);
        // COROUTINE_SUSPENDED is passed through so the caller suspends; any other result completes
        // with Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
