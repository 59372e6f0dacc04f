/*
 * Waits for any pending review request to finish and gives up if none produced review info. After
 * five more seconds it starts the review on the main thread if the window is still valid.
 */
package unnamed

import kotlin.Unit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.launchReviewFlow(activity: MenuActivity) {
        while (ReviewLauncher.isRequesting && isActive) {
            delay(50)
        }

        // Also reached when cancelled mid-wait with the request still pending.
        if (ReviewLauncher.isRequesting || null == ReviewLauncher.reviewInfo) {
            return
        }

        if (isActive) {
            delay(5000L)
        }

        if (isActive) {
            withContext(CoroutineContexts.mainContext) {
                withActivity(activity) { requestReview(activity) }
            }
        }
    }

/**
 * Runs the block only while the window is still usable.
 */
private inline fun withActivity(activity: MenuActivity, block: () -> kotlin.Unit) {
    if (!BaseFragmentWnd.IsWndInvalid(activity)) {
        block()
    }
}
