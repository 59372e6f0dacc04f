/*
 * Used as a one-argument function, it walks the list's visible child views, maps each to an
 * adapter position and calls that row holder's click listener. The effect is to fire the listener
 * for every visible row backed by an item. The view argument is not used.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.view.View;

import com.lorsaza.gphone.ap.trigger.ui.EditTriggersWnd;
import com.mobeta.android.dslv.DragSortItemView;
import com.mobeta.android.dslv.DragSortListView;

// Notifies the click listener of each visible selectable row when the trigger type is "pod"
public final class TriggerRowRefresher implements Function1<Object, Object> {
    public final EditTriggersWnd wnd;
    public final String triggerType;

    public TriggerRowRefresher(EditTriggersWnd wnd, String triggerType) {
        this.wnd = wnd;
        this.triggerType = triggerType;
    }

    @Override
    public Object invoke(Object arg) {
        View view = (View) arg;
        EditTriggersWnd wnd = this.wnd;
        EditTriggersWnd.TriggerListAdapter adapter = wnd.adapter;
        DragSortListView listView = wnd.listView;
        int headerViewsCount = listView.getHeaderViewsCount();
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int childCount = listView.getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            // Child indexes count from the first visible row and include header views. For
            // example, first visible position 3, one header and child 0 give position 2. Negative
            // positions belong to headers and are skipped.
            int position = firstVisiblePosition + i2 - headerViewsCount;
            if (position >= 0 && adapter.getItem(position) != null && "pod".equals(triggerType)) {
                View childAt = listView.getChildAt(i2);
                // A DragSortItemView wraps the real row view, whose tag holds the holder.
                if (childAt instanceof DragSortItemView) {
                    childAt = ((DragSortItemView) childAt).getChildAt(0);
                }
                // A missing child ends the whole loop, not just this row.
                if (childAt == null) {
                    break;
                }
                ListItemViewHolder tag = (ListItemViewHolder) childAt.getTag();
                // Rows with a null tag are skipped, while a tag of any other type makes the cast
                // above throw.
                if (tag instanceof ListItemViewHolder) {
                    ListItemViewHolder holder = (ListItemViewHolder) tag;
                    ListItemViewHolder.OnItemClickListener onItemClickListener = holder.clickListener;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder);
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
