/*
 * A ChannelFlow stage that forwards items from an upstream flow. collectTo drains upstream into a
 * channel pipe. When capacity is -3, collect first tries to avoid a channel: it collects upstream
 * directly if the merged context equals the collector's, or runs collection in the merged context
 * without a dispatch switch if the interceptor is unchanged. Otherwise ChannelFlow's own collect
 * applies. Both paths cast this to TransformingFlowImpl to reach upstream.
 */
package unnamed;

public abstract class TransformingFlow<S, T> extends ChannelFlow<T> {

    public final Flow<S> upstream;

    @Override
    public final String toString() {
        return upstream + " -> " + super.toString();
    }

    public TransformingFlow(Flow<? extends S> flow, CoroutineContext coroutineContext, int i, Options bufferOverflow) {
        super(coroutineContext, i, bufferOverflow);
        this.upstream = (Flow<S>) flow;
    }

    @Override
    public final Object collectTo(Pipe<? super T> pipe, Continuation3<? super Unit> continuation) {
        // Requires this to be a TransformingFlowImpl; the ForwardingCollector passes each item
        // into pipe. A suspended result is returned as is, and any other result becomes Unit.UNIT.
        Object collect = ((TransformingFlowImpl) this).upstream.collect(new ForwardingCollector(pipe), continuation);
        Object obj = collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.UNIT;
        if (obj == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return obj;
        }
        return Unit.UNIT;
    }

    @Override
    public final Object collect(FlowEmitter<? super T> flowEmitter, Continuation3<? super Unit> continuation) {
        if (capacity == -3) {
            CoroutineContext context = continuation.getContext();
            CoroutineContext flowContext = this.context;
            // When folding the flow context with OrPurchaseReducer yields true, the contexts are
            // merged by foldCopies; otherwise the flow context is simply added onto the
            // collector's context.
            CoroutineContext newContext = ((Boolean) flowContext.fold(Boolean.FALSE, new OrPurchaseReducer())).booleanValue() ?
                    CoroutineUtils3.foldCopies(context, flowContext, false) : context.plus(flowContext);
            // An unchanged merged context needs neither a channel nor a context switch.
            if (ValueUtils.equalsNullSafe(newContext, context)) {
                Object collect = ((TransformingFlowImpl) this).upstream.collect(flowEmitter, continuation);
                Object obj = collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.UNIT;
                if (obj == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return obj;
                }
                return Unit.UNIT;
            }
            ContinuationInterceptor.Key key = ContinuationInterceptor.Key.instance;
            // With the same interceptor but other differing elements, the emitter is wrapped in
            // UndispatchedCollector unless it is already a ForwardingCollector or NoOpCollector.
            // Collection then runs under newContext via invokeInContext, which is passed the count
            // of elements folded by ThreadContextUtils.elementCounter.
            if (ValueUtils.equalsNullSafe(newContext.get(key), context.get(key))) {
                CoroutineContext context2 = continuation.getContext();
                FlowEmitter flowEmitter2 = flowEmitter;
                if (!(flowEmitter instanceof ForwardingCollector) && !(flowEmitter instanceof NoOpCollector)) {
                    flowEmitter2 = new UndispatchedCollector<>(flowEmitter, context2);
                }
                CollectUndispatchedLambda collect2 = new CollectUndispatchedLambda((TransformingFlow<Object, Object>) this, null);
                Object invokeInContext = ActivityHelper.invokeInContext(newContext, flowEmitter2, newContext.fold(0, ThreadContextUtils.elementCounter), collect2, continuation);
                return invokeInContext == CoroutineSingletons.COROUTINE_SUSPENDED ? invokeInContext : Unit.UNIT;
            }
        }
        // Any other capacity, or a changed interceptor, goes through ChannelFlow's collect, with a
        // non-suspended result normalized to Unit.UNIT.
        Object flow = super.collect(flowEmitter, continuation);
        return flow == CoroutineSingletons.COROUTINE_SUSPENDED ? flow : Unit.UNIT;
    }
}
