/*
 * Keeps an EditRuleWnd's drag controller and selection in step with the list's scroll state.
 */
package unnamed;

import android.widget.AbsListView;

import com.lorsaza.gphone.ap.trigger.ui.EditRuleWnd;

public final class EditRuleScrollListener implements AbsListView.OnScrollListener {
    public final EditRuleWnd ruleWnd;

    public EditRuleScrollListener(EditRuleWnd wnd) {
        ruleWnd = wnd;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int i) {
        final EditRuleWnd wnd = ruleWnd;
        // touchScrolling is true only while the user's finger drives the scroll; fling and idle
        // both set it false.
        wnd.dragController.touchScrolling = (i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        if (i != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // any non-idle scroll clears the selection
            wnd.selectedIndex = -1;
        }
    }

    /**
     * Per-frame scroll positions are not needed.
     */
    @Override
    public void onScroll(AbsListView view, int i, int i1, int i2) {
    }
}
