package unnamed

import kotlinx.coroutines.delay

/**
 * The parent is not used; callers only get a fixed 250 ms pause.
 */
internal suspend fun colorPrefDelay(parent: ContrastPreferenceBinder) {
    delay(250)
}
