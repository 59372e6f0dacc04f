package unnamed

import com.lorsaza.gphone.ap.main.CoreApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Waits a delay derived from delayBase, then runs the class check off the main thread.
internal suspend fun legalPackageCheck(delayBase: Int, app: CoreApp) {
    // The wait ranges from 10 to 29 seconds for non-negative delayBase, e.g. 47 gives (7 + 10) =
    // 17 seconds; a negative base can go down to 10 - 19 = -9, which delay treats as no wait.
    delay(((delayBase % 20) + 10) * 1000L)

    @Suppress("UNCHECKED_CAST")
    val checker = TriArgAction(app) as Function3<Int, Int, Int, kotlin.Unit>
    withContext(Dispatchers.IO) {
        Dex3ClassCheckCoroutine(app, checker).run()
    }
}
