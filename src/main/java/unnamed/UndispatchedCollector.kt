package unnamed

class UndispatchedCollector<T>(
    collector: FlowEmitter<T>,
    private val context: ViewHolders
) : FlowEmitter<T> {

    /**
     * The context fold is computed once at construction and reused for every emit.
     */
    private val contextValue = context.fold(0, ThreadContextUtils.countAccumulator)

    private val emitCoroutine: suspend (T) -> Unit = { value ->
        collector.emit(value)
    }

    /**
     * Each value is forwarded to the wrapped collector inside the stored context.
     */
    public override suspend fun emit(value: T) {
        invokeInContext(context, value, contextValue, emitCoroutine)
    }
}
