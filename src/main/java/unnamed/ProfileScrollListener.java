/*
 * Tracks list scrolling for an EditProfileWnd: the window's drag controller learns whether the
 * user is scrolling by touch, and any scroll movement clears the window's last added position.
 */
package unnamed;

import android.widget.AbsListView;

import com.lorsaza.gphone.ap.mode.ui.EditProfileWnd;

public final class ProfileScrollListener implements AbsListView.OnScrollListener {
    public final EditProfileWnd wnd;

    public ProfileScrollListener(EditProfileWnd editProfileWnd) {
        wnd = editProfileWnd;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        EditProfileWnd editProfileWnd = wnd;
        // True only in SCROLL_STATE_TOUCH_SCROLL; a fling or a return to idle sets it false.
        editProfileWnd.dragController.touchScrolling = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Any state other than idle, touch or fling, resets the position to -1.
            editProfileWnd.lastAddedPosition = -1;
        }
    }
}
