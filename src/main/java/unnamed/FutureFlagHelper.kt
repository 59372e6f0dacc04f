/*
 * Reads the unused-app restriction status for a context through PackageManagerCompat, suspending
 * on the returned future until it completes.
 */
package unnamed

import android.content.Context
import androidx.concurrent.futures.await
import androidx.core.content.PackageManagerCompat
import kotlin.coroutines.cancellation.CancellationException

class FutureFlagHelper {
    companion object FutureFlagReader {
        /**
         * Any failure while awaiting the restriction status yields 0 instead of propagating;
         * cancellation is rethrown.
         */
        suspend fun fetchFlag(context: Context): Int {
            val future = PackageManagerCompat.getUnusedAppRestrictionsStatus(context)
            try {
                // await suspends the coroutine without blocking the thread while the future is
                // pending.
                val result = future.await()
                return result
            } catch (e: CancellationException) {
                // CancellationException is itself an Exception, so without this clause the generic
                // catch below would swallow cancellation and return 0.
                throw e
            } catch (e: Exception) {
                return 0
            }
        }
    }
}
