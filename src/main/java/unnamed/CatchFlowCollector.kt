package unnamed

import kotlinx.coroutines.flow.FlowCollector as FlowEmitter

// Remembers an exception thrown downstream so it can be told apart from upstream failures
class CatchFlowCollector<T>(
    private val downstream: FlowEmitter<T>,
    private val errorCell: Box<Throwable?>
): FlowEmitter<T> {

    override suspend fun emit(value: T) {
        try {
            downstream.emit(value)
        } catch (e: Throwable) {
            // Records the exact instance that is rethrown, so collectSafely can match it against
            // the cause it catches.
            this.errorCell.value = e
            throw e
        }
    }
}
