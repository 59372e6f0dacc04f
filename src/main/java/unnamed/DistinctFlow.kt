package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DistinctFlow<T>(val upstream: Flow<T>) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        val prev = Box<Any?>()
        prev.value = ObjectUtils.UNINITIALIZED
        val localCollector = DistinctCollector(prev, collector)
        upstream.collect(localCollector)
    }

    class DistinctCollector<T> (val box: Box<Any?>, val collector: FlowCollector<T>)  : FlowCollector<T> {
        override suspend fun emit(value: T) {
            val prev = box.value
            // The sentinel makes the first value always pass, even a null; after that a value
            // equal to the last emitted one is dropped.
            if (prev !== ObjectUtils.UNINITIALIZED && ValueUtils.equalsNullSafe(prev, value)) return
            box.value = value
            collector.emit(value)
        }
    }
}
