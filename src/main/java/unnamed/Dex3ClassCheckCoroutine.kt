package unnamed

import kotlinx.coroutines.withContext
import kotlin.Unit

import android.content.Context

internal class Dex3ClassCheckCoroutine(
    private val context: Context,
    private val callback: Function3<Int, Int, Int, Unit>,
) {
    suspend fun run() {
        val apiCounts: IntArray = ConfigUtils.getSignatureBits(context)
        // The three counts are read off the main context, then delivered to the callback on it.
        withContext(CoroutineContexts.mainContext) {
            callback(apiCounts[0], apiCounts[1], apiCounts[2])
        }
    }
}
