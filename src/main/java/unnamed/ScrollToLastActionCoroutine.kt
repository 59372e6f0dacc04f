/*
 * After 50 ms, selects the last added position in the drag list, shifted past the header views,
 * when that position is within the list's count.
 */
package unnamed

import com.lorsaza.gphone.ap.mode.ui.EditProfileWnd
import kotlinx.coroutines.delay

private suspend fun EditProfileWnd.scrollToLastActionItemClickedPos() {
    delay(50)
    val dlv = dragList ?: return
    val p = lastAddedPosition
    if (p >= 0 && p < dlv.count) {
        dlv.setSelection(dlv.headerViewsCount + p)
    }
}
