/*
 * Suspends on PackageManagerCompat's unused-app-restrictions status future and returns its integer
 * status, or 0 if awaiting throws.
 */
package unnamed

import android.content.Context
import androidx.concurrent.futures.await
import androidx.core.content.PackageManagerCompat

class FutureFlagHelper {
    companion object FutureFlagReader {
        suspend fun fetchFlag(context: Context): Int {
            val future = PackageManagerCompat.getUnusedAppRestrictionsStatus(context)
            try {
                val result = future.await()
                return result
            } catch (e: Exception) {
                // Cancellation of the awaiting coroutine is also an Exception, so it yields 0 here
                // too.
                return 0
            }
        }
    }
}
