/*
 * Wraps the Play review flow in two suspend calls. requestReviewInfo fetches a ReviewInfo and
 * stores it, and launchReview only proceeds once that value is set and no request is pending, so
 * the request must run and succeed first. Each call turns its task's completion listener into a
 * suspended Boolean, and any exception yields false.
 */
package unnamed

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal object ReviewLauncher {
    @JvmField
    val reviewManager: ReviewManager
    var isRequesting = false
    var reviewInfo: ReviewInfo? = null

    init {
        val context = BaseApp.AppAccess.getInstance().let { it.applicationContext ?: it }
        reviewManager = ReviewManagerFactory.create(context)
    }

    suspend fun requestReviewInfo(): Boolean {
        reviewInfo = null
        // Clearing the old info first means a failed request leaves launchReview returning false
        // instead of reusing a stale value.
        isRequesting = true

        return runCatching {
            val req = reviewManager.requestReviewFlow()
            suspendCancellableCoroutine<Boolean> { cont ->
                req.addOnCompleteListener { task ->
                    if (task.isSuccessful) reviewInfo = task.result
                    isRequesting = false
                    cont.resume(task.isSuccessful)
                }
            }
        }.getOrElse {
            isRequesting = false
            false
        }
    }

    suspend fun launchReview(activity: MenuActivity): Boolean {
        val info = reviewInfo
        if (info == null || isRequesting) return false
        return runCatching {
            val flow = reviewManager.launchReviewFlow(activity, info)
            suspendCancellableCoroutine<Boolean> { cont ->
                flow.addOnCompleteListener { task -> cont.resume(task.isSuccessful) }
            }
        }.getOrDefault(false)
    }
}
