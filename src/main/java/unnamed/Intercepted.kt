/*
 * Helpers for collecting flows, reading files and intercepting continuations. collectSafely wraps
 * the collector in CatchFlowCollector so it can tell a collector error from a flow error. single2
 * and toList3 collect into a sink that may end collection by throwing ReporterHolder, and each
 * swallows only the one that names its own sink.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.NoSuchElementException
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.intercepted as interceptedByContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector as FlowEmitter
import kotlinx.coroutines.flow.internal.AbortFlowException as ReporterHolder

/**
 * MutableValue and DistinctFlow are returned as they are, so a flow is never wrapped twice.
 */
fun <T> asSafeFlow(flow: Flow<T>): Flow<T> {
    return when (flow) {
        is MutableValue<*> -> flow
        is DistinctFlow<*> -> flow
        else -> DistinctFlow(flow)
    }
}

suspend fun collectSafely(flow: Flow<Any?>, collector: FlowEmitter<Any?>): Throwable? {
    var cause: Throwable? = null
    val errorCell = Box<Throwable?>()

    try {
        flow.collect(CatchFlowCollector(collector, errorCell))
    } catch (e: Throwable) {
        cause = e
    }

    // The flow finished normally.
    if (cause == null) return null

    val localError = errorCell.value

    // Errors from the downstream collector and cancellation of this coroutine are rethrown as they are
    if (localError == null || localError != cause) {
        var cancellation: CancellationException? = null
        val job = coroutineContext[Job]
        if (job != null && job.isCancelled) {
            cancellation = job.getCancellationException()
        }

        // Example: the flow throws an IOException while the collector threw nothing, so the
        // IOException is returned. If the collector threw X and the flow then threw some other Y,
        // Y is thrown with X suppressed.
        if (cancellation == null || cancellation != cause) {
            if (localError == null) {
                return cause
            }
            if (cause is CancellationException) {
                localError.addSuppressed(cause)
                throw localError
            }
            cause.addSuppressed(localError)
            throw cause
        }
    }
    throw cause
}


suspend fun Flow<Any?>.single2(): Any? {
    val result = Box<Any?>()
    // ObjectUtils.UNINITIALIZED marks that nothing was collected, so a collected null is still returned as a
    // result.
    result.value = ObjectUtils.UNINITIALIZED
    val sink = ResultSink(result)

    try {
        this.collect(sink)
    } catch (e: ReporterHolder) {
        // A ReporterHolder owned by another sink belongs to an outer collection and must keep
        // propagating.
        if (e.owner !== sink) {
            throw e
        }
        // If the coroutine was cancelled in the meantime, this rethrows that cancellation instead
        // of returning a value.
        coroutineContext.ensureActive()
    }

    val value = result.value
    if (value === ObjectUtils.UNINITIALIZED) {
        throw NoSuchElementException("Expected at least one element")
    }
    return value
}


/**
 * Returns the file's text decoded as UTF-8, or null if the file does not exist or any read fails.
 * Both streams are closed on either path, and errors from closing are ignored.
 */
fun File.readFile(): StringBuilder? {
    val file = this

    if (!file.exists()) return null

    var reader: InputStreamReader? = null
    var stream: FileInputStream? = null

    val result = try {

        stream = FileInputStream(file)
        reader = InputStreamReader(stream, "UTF-8")

        val result0 = StringBuilder(1024)
        // This buffer holds 2048 chars, so a 5000-char file is read in at least three chunks.
        val buf = CharArray(512 * 4)

        do {
            val count = reader.read(buf)
            if (count < 0) break

            if (count > 0) {
                result0.append(buf, 0, count)
            }
        } while (true)

        result0

    } catch (t: Throwable) {
        null
    }

    if (result != null) {
        try {
            reader?.close()
        } catch (ignore: Throwable) {
        }

        try {
            stream?.close()
        } catch (ignore: Throwable) {
        }

        return result
    }

    try {
        reader?.close()
    } catch (ignore: Throwable) {
    }

    try {
        stream?.close()
    } catch (ignore: Throwable) {
    }
    return null
}


suspend inline fun Flow<Any?>.toList3(): Any? {
    val result = Box<Any?>()
    val collector = StopCollector(result)

    try {
        collect(collector)
    } catch (e: ReporterHolder) {
        // Same ownership check as in single2.
        if (e.owner !== collector) {
            throw e
        }
        coroutineContext.ensureActive()
    }
    // Unlike single2, this returns whatever the Box holds and has no check for an empty flow.
    return result.value
}


// The intercepted continuation is cached on the continuation itself
fun <T> Continuation<T>.intercepted(): Continuation<T> {
    // The standard-library intercepted asks the context's ContinuationInterceptor for a wrapping
    // continuation. If the context has no interceptor, it returns this continuation.
    return this.interceptedByContext()
}
