/*
 * Implements drop-while as a collector. Values are discarded while predicate holds. The first
 * value that fails it, and every later value, passes downstream.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector as FlowEmitter

// 剔除前缀条件的 Filter 流
class FilterDropWhileFlow<T>(
    private val scope: SerializableBoolean,
    private val downstream: FlowEmitter<T>,
    private val predicate: suspend (T) -> Boolean
) : FlowEmitter<T> {
    override suspend fun emit(value: T) {
        // scope.value is the flag that is flipped here once. While it stays true, predicate is
        // never consulted again.
        if (scope.value) {
            // 已跳过前缀，所有后续值直接透传
            downstream.emit(value)
            return
        }

        if (predicate.invoke(value)) {
            // 仍在前缀阶段，丢弃元素
            return
        }

        // 第一个不满足条件的值：标记跳过完成并下游发射
        scope.value = true
        downstream.emit(value)
    }
}
