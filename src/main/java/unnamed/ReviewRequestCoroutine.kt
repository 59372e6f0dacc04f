/*
 * Suspending wrapper that returns ReviewLauncher.launchReview's result for activity.
 */
package unnamed

internal suspend fun requestReview(activity: MenuActivity): Boolean {
        return ReviewLauncher.launchReview(activity)
    }
