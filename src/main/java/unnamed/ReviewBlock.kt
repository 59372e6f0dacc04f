package unnamed

import kotlin.Unit

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Block run once the window is resumed: asks Play for review info, then shows the review flow.
 */
class ReviewBlock(private val activity: MenuActivity, continuation: Any?) : TwoArgFunction<Any?, Any?, Any?> {
    override fun invoke2(scope: Any?, continuation: Any?): Any? {
        activity.lifecycleScope.launch {
            if (ReviewLauncher.requestReviewInfo()) ReviewLauncher.launchReview(activity)
        }
        return Unit
    }
}
