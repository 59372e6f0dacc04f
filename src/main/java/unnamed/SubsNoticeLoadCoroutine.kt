/*
 * After a 300 ms pause, loads subs_notice.htm relative to the about URL into the view.
 */
package unnamed

import com.lorsaza.gphone.ap.wnd.AboutWnd
import com.lorsaza.gphone.ap.wnd.SubsNoticeWebView
import kotlinx.coroutines.delay

suspend fun subsNoticeLoadCoroutine(view: SubsNoticeWebView) {
    delay(300)
    view.loadUrl(AboutWnd.getAboutUrl(view.context) + "subs_notice.htm")
}
