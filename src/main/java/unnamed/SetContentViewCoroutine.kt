/*
 * Inflates the window's content view and hands the root to the callback.
 */
package unnamed

import android.view.View
import com.lorsaza.gphone.ap.main.MainWnd

internal suspend fun setContentViewAsync(callback: ContentViewCallback, wnd: MainWnd) {
        val root: View = ContentViewInflater.inflate(wnd)
        callback.onInflated(root)
    }
