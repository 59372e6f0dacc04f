/*
 * Touch listener for the keyword list window. Each event goes to the drag helper first; the
 * window's own touch listener gets it only while no drag has started.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorsaza.gphone.ap.wnd.EditKeywordListWnd;

public final class KeywordListTouchListener implements View.OnTouchListener {
    public final EditKeywordListWnd wnd;

    public KeywordListTouchListener(EditKeywordListWnd wnd) {
        this.wnd = wnd;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        EditKeywordListWnd wnd = this.wnd;
        wnd.mDragHelper.onTouch(v, event);
        // Short-circuits, so once a drag starts the second listener is not called and the event
        // reports as not consumed.
        return !wnd.mDragHelper.dragStarted && wnd.mTouchListener.onTouch(v, event);
    }
}
