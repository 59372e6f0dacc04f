/*
 * Static helpers that build a case-insensitive regex from literal strings, launch a block behind a
 * GC request, decide whether an activity may still be used, forward a channel into a flow
 * collector, format latitude and longitude, and start a suspend block under a thread context. The
 * two activity checks work together: isActivityUsable requires both "state not saved" and "window
 * not invalid". Both checks treat window classes they do not recognise as unusable. For
 * blBaseGgFrgWnd windows that are not BaseFragmentWnd instances, they read the state by
 * reflection.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.app.Activity
import android.text.TextUtils
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector as FlowEmitter
import kotlinx.coroutines.flow.ThrowingCollector
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

internal object ActivityHelper {
    @JvmStatic
    fun compileAlternation(array: ArrayList<String>): Pattern {
        val list = ArrayList<String>(array.size)
        for (str in array) list.add(Pattern.quote(str))
        // Flag 2 is Pattern.CASE_INSENSITIVE, and quoting makes each entry literal, so ["a.b",
        // "c"] becomes \Qa.b\E|\Qc\E and matches "A.B" but not "axb"; an empty list gives an empty
        // pattern that matches the empty string.
        return Pattern.compile(TextUtils.join("|", list), 2)
    }

    @JvmStatic
    fun launchInScope(block: Producer<*>) {
        IoDispatchers.INSTANCE.launch { runGcAsync { block.invoke() } }
    }

    @JvmStatic
    fun isActivityUsable(activity: Activity?): Boolean {
        // A null activity counts as usable.
        if (activity == null) return true
        val isStateSaved = when {
            activity is BaseFragmentWnd -> activity.stateSaved
            // Other window classes are queried reflectively.
            BaseFragmentWnd.isBaseGgFrgWnd(activity) -> {
                try {
                    blBaseGgFrgWnd::class.java.getMethod("IsInstanceStateSaved").invoke(activity) as Boolean
                } catch (e: Throwable) {
                    // If the reflective call fails, the state is treated as saved, so the activity
                    // counts as unusable.
                    true
                }
            }
            else -> true
        }
        // Usable only when the state is not saved and the window is not invalid.
        return !(isStateSaved || isWndInvalid(activity))
    }

    // Emits every element of the channel; with close set, the channel is cancelled when done or on failure.
    @JvmStatic
    suspend fun <T> forwardAll(collector: FlowEmitter<T>, channel: Channel<T>, close: Boolean) {
        (collector as? ThrowingCollector)?.e?.let { throw it }
        // An error already stored in a ThrowingCollector is rethrown above, before any element is
        // received.
        try {
            for (t in channel) collector.emit(t)
        } catch (finalErr: Throwable) {
            if (close) {
                // An existing CancellationException is reused; any other failure is wrapped so
                // that the channel's cancellation carries the original error as its cause.
                val cce = finalErr as? CancellationException
                    ?: CancellationException("Channel was consumed, " +
                    "consumer had failed").apply { initCause(finalErr) }
                channel.cancel(cce)
            }
            // The original failure propagates whether or not the channel was cancelled.
            throw finalErr
        }
        if (close) channel.cancel(null)
    }

    @JvmStatic
    fun formatCoordinates(d: Double, d2: Double): String {
        // The first value is checked as a latitude and the second as a longitude, e.g. (12.5,
        // -45.25) gives "12.500000°, -45.250000°" with the app locale's decimal separator.
        val s = formatCoordinate(d, true) + ", " + formatCoordinate(d2, false)
        return s
    }

    @JvmStatic
    fun formatCoordinate(d: Double, z: Boolean): String {
        // Out-of-range values give "NV"; NaN fails both comparisons and is passed on to
        // formatting.
        if (z && (d < -90.0 || d > 90.0)) return "NV"
        if (!z && (d < -180.0 || d > 180.0)) return "NV"

        var sgn = ""
        // The sign is kept apart and only the magnitude is formatted.
        val coord = if (d < 0) {
            sgn = "-"
            -d
        }
        else d
        val locale = LocaleManager2.getAppLocale()
        val unit = "\u00b0"
        val _s = String.format(locale, "%s%.6f$unit", sgn, coord)
        return _s
    }

    @JvmStatic
    fun isWndInvalid(activity: Activity): Boolean {
        // Any class other than these two is reported invalid, and so is a failed reflective call.
        if (activity is BaseFragmentWnd) return BaseFragmentWnd.IsWndInvalid(activity)
        if (BaseFragmentWnd.isBaseGgFrgWnd(activity)) {
            return try {
                blBaseGgFrgWnd::class.java.getMethod("IsWndInvalid").invoke(activity) as Boolean
            } catch (th: Throwable) {
                true
            }
        }
        return true
    }

    // Starts block without dispatching, with the thread context of the given context installed.
    @JvmStatic
    fun <T, R> invokeInContext(
        context: CoroutineContext,
        value: R,
        countOrElement: Any?,
        block: suspend (R) -> T,
        continuation: Continuation<T>
    ): Any? {
        // The saved previous state is restored in finally whether the block completes, suspends or
        // throws.
        val updateThreadContext = updateThreadContext(context, countOrElement)
        try {
            // Blocks that are not base continuations are wrapped by the start call in a
            // continuation that carries the given context.
            return block.startCoroutineUninterceptedOrReturn(value, StackFrameContinuation(continuation, context))
        }
        finally {
            restoreThreadContext(context, updateThreadContext)
        }
    }

    suspend fun runAndClose(producer: Producer<*>?) {
        // The GC request runs on the IO dispatcher, and the optional producer runs only after it
        // returns.
        return withContext(Dispatchers.IO) {
            System.gc()
        }
        .also {
            if (producer != null) {
                // When a producer is given, it runs on the main thread only after the collection
                // request on the IO dispatcher.
                withContext(Dispatchers.Main) { producer.invoke() }
            }
        }
    }

    // The caller's continuation with the given context, kept as a stack frame for debuggers.
    private class StackFrameContinuation<T>(
        private val uCont: Continuation<T>,
        override val context: CoroutineContext
    ) : Continuation<T>, CoroutineStackFrame {
        /**
         * Exposing the caller's frame lets debuggers chain this frame to the suspended caller.
         */
        override val callerFrame: CoroutineStackFrame? get() = uCont as? CoroutineStackFrame
        override fun resumeWith(result: kotlin.Result<T>) = uCont.resumeWith(result)
        /**
         * Returning null means this frame adds no element of its own to the stack trace.
         */
        override fun getStackTraceElement(): StackTraceElement? = null
    }
}
