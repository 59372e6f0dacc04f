/*
 * Runnable that scrolls the host's NestedScrollView to the bottom, and does nothing while the host
 * has no scroll view.
 */
package unnamed;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.lorsaza.gphone.base.gab.wnd.helper.ScrollHost;

public final class ScrollToBottomTask implements Runnable {
    public final ScrollHost host;

    public ScrollToBottomTask(ScrollHost host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // The view is read when the task runs, not when it is created.
        NestedScrollView nestedScrollView = this.host.scrollView;
        if (nestedScrollView != null) {
            nestedScrollView.fullScroll(View.FOCUS_DOWN);
        }
    }
}
