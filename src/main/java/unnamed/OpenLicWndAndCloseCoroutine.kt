package unnamed

import com.lorsaza.gphone.ap.QsTiles.ConfigWnd
import kotlinx.coroutines.delay

suspend fun openLicWndAndCloseCoroutine(qsTile: ConfigWnd)
{
    // short pause before closing the window
    delay(500)
    // If the coroutine is cancelled during the delay, finish is never called.
    qsTile.finish()
}
