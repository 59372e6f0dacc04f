/*
 * Suspends the caller for 250 ms and ignores the binder argument.
 */
package unnamed

import kotlinx.coroutines.delay

internal suspend fun colorPrefDelay(parent: ContrastPreferences.ContrastPreferenceBinder) {
    delay(250)
}
