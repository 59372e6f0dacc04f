package unnamed;

import android.view.View;

import com.lorsaza.gphone.ap.trigger.ui.EditRuleWnd;
import com.mobeta.android.dslv.DragSortItemView;
import com.mobeta.android.dslv.DragSortListView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Runs once EditRuleWnd's condition list is laid out: finds the visible row of the condition type
 * just added (EditRuleWnd.pendingCondition), opens it, and clears the marker.
 */
public final class PendingConditionScroller implements Function1 {
    public final EditRuleWnd wnd;

    public PendingConditionScroller(EditRuleWnd wnd) {
        this.wnd = wnd;
    }

    @Override
    public final Object invoke(final Object o) {
        final EditRuleWnd.RuleItemAdapter adapter = wnd.adapter;
        final DragSortListView listView = wnd.listView;
        final String type = wnd.pendingCondition;
        final int headerCount = listView.getHeaderViewsCount();
        final int firstVisible = listView.getFirstVisiblePosition();
        // Walks the visible rows from the last one up; header rows give a negative position.
        for (int i = listView.getChildCount() - 1; i >= 0; --i) {
            final int position = firstVisible + i - headerCount;
            if (position < 0) {
                continue;
            }
            final Condition condition = adapter.getItem(position);
            if (condition != null && condition.getTypeKey().equals(type)) {
                View row = listView.getChildAt(i);
                if (row instanceof DragSortItemView) {
                    row = ((DragSortItemView) row).getChildAt(0);
                }
                if (row != null) {
                    EditRuleWnd.selectRuleItem(adapter.wnd, condition, row, position);
                }
                break;
            }
        }
        wnd.pendingCondition = null;
        return Unit.INSTANCE;
    }
}
