/*
 * Mirrors list scroll state into the drag controller, so touchScrolling is true only while the
 * user is scrolling the list by touch.
 */
package unnamed;

import android.widget.AbsListView;

public final class ScrollStateListener2 implements AbsListView.OnScrollListener {
    public final DragController dragController;

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public ScrollStateListener2(final DragController state) {
        this.dragController = state;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL; the idle and fling states clear the flag.
        final boolean touchScrolling = !(scrollState != 1);
        this.dragController.touchScrolling = touchScrolling;
    }
}
