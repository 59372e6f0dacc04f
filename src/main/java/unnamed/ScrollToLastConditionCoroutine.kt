/*
 * Waits 50 ms, then selects the clicked condition item, offset past the list headers, if its index
 * lies within the list.
 */
package unnamed

import com.lorsaza.gphone.ap.trigger.ui.EditRuleWnd
import kotlinx.coroutines.delay

suspend fun EditRuleWnd.scrollToLastConditionItemClickedPos() {
    // wait briefly before scrolling the list
    delay(50)
    val listView = listView ?: return
    val selIdx = selectedIndex
    if (selIdx in 0 until listView.count) {
        listView.setSelection(listView.headerViewsCount + selIdx)
    }
}
