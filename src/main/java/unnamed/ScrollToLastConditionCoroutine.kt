package unnamed

import com.lorsaza.gphone.ap.trigger.ui.EditRuleWnd
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

suspend fun EditRuleWnd.scrollToLastConditionItemClickedPos() {
    // wait briefly before scrolling the list
    delay(50)
    val listView = listView ?: return
    val selIdx = selectedIndex
    // Skips the scroll when the saved index is negative or past the item count.
    if (selIdx in 0 until listView.count) {
        // Header rows come before the items, so their count offsets the position.
        listView.setSelection(listView.headerViewsCount + selIdx)
    }
}

/**
 * The block EditRuleWnd launches once resumed (LifecycleScopes.launchInLifecycle): invoked with
 * the scope and the continuation, it runs scrollToLastConditionItemClickedPos.
 */
class ScrollToLastConditionCoroutine(private val wnd: EditRuleWnd, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    TwoArgFunction<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (suspend { wnd.scrollToLastConditionItemClickedPos() }).startCoroutineUninterceptedOrReturn(p2 as Continuation<kotlin.Unit>)
}
