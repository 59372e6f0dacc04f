/*
 * After a 50 ms delay, scrolls EditProfileWnd's drag list to its last added position; a
 * two-argument function starts this on the given continuation.
 */
package unnamed

import com.lorsaza.gphone.ap.mode.ui.EditProfileWnd
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

private suspend fun EditProfileWnd.scrollToLastActionItemClickedPos() {
    delay(50)
    val dlv = dragList ?: return
    val p = lastAddedPosition
    // Out-of-range positions are ignored; position 3 with 2 header views selects row 5.
    if (p >= 0 && p < dlv.count) {
        dlv.setSelection(dlv.headerViewsCount + p)
    }
}

/**
 * The block EditProfileWnd launches once resumed (LifecycleScopes.launchInLifecycle): invoked with
 * the scope and the continuation, it runs scrollToLastActionItemClickedPos.
 */
class ScrollToLastActionCoroutine(private val wnd: EditProfileWnd, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    TwoArgFunction<Any?, Any?, Any?> {
    /**
     * p2 must be a Continuation; returns COROUTINE_SUSPENDED during the delay.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (suspend { wnd.scrollToLastActionItemClickedPos() }).startCoroutineUninterceptedOrReturn(p2 as Continuation<kotlin.Unit>)
}
