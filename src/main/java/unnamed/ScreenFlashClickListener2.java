/*
 * Click handler for a ScreenFlashWnd. It clears the static current app name, removes the entries
 * of the static flashTasks list that a FlashCloseAction predicate selects, and then finishes the
 * window.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import android.view.View;

import com.lorsaza.gphone.ap.wnd.ScreenFlashWnd;

public final class ScreenFlashClickListener2 implements View.OnClickListener {
    public final ScreenFlashWnd wnd;

    public ScreenFlashClickListener2(ScreenFlashWnd screenFlashWnd) {
        this.wnd = screenFlashWnd;
    }

    @Override
    public final void onClick(View v) {
        ScreenFlashWnd.currentAppName = null;
        CollectionsKt.removeAll(ScreenFlashWnd.flashTasks, new FlashCloseAction());
        this.wnd.finish();
    }
}
