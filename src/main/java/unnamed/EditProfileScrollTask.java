/*
 * Finds the visible row of the drag-sort list that shows the action whose key equals the window's
 * lastAddedAction, selects it through EditProfileWnd.selectAction, and then clears
 * lastAddedAction. It implements Kotlin's Function1 so it can be run as a callback. The argument
 * is ignored and Unit is returned. The rows are scanned from the last visible child to the first,
 * and the scan stops at the first match.
 */
package unnamed;

import android.view.View;

import com.lorsaza.gphone.ap.mode.ui.EditProfileWnd;
import com.mobeta.android.dslv.DragSortListView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EditProfileScrollTask implements Function1 {
    /**
     * The window whose adapter, list and lastAddedAction are read, and whose lastAddedAction is
     * cleared at the end.
     */
    public final EditProfileWnd wnd;

    public EditProfileScrollTask(EditProfileWnd listener) {
        this.wnd = listener;

    }

    @Override
    public final Object invoke(final Object o) {
        final EditProfileWnd editProfileWnd = this.wnd;
        final EditProfileWnd.ActionListAdapter actionListAdapter = editProfileWnd.actionAdapter;
        final DragSortListView dragList = editProfileWnd.dragList;
        final String str = editProfileWnd.lastAddedAction;
        // Adapter position = first visible position + child index − header count. For example,
        // with first visible 5, child index 2 and 1 header, the position is 6.
        final int headerViewsCount = dragList.getHeaderViewsCount();
        final int firstVisiblePosition = dragList.getFirstVisiblePosition();
        int childCount = dragList.getChildCount();
        // Counts childCount down. i is the child index being checked, and the loop ends when
        // childCount reaches 0 or on a match.
        while (true) {
            final int i = childCount - 1;
            if (childCount <= 0) {
                break;
            }
            final int i2 = (firstVisiblePosition + i) - headerViewsCount;
            // A negative position means the child is a header row, which has no adapter item.
            if (i2 >= 0) {
                final BaseAction baseAction = actionListAdapter.getItem(i2);
                if (null != baseAction) {
                    final BaseAction baseAction2 = baseAction;
                    if (baseAction2.getKey().equals(str)) {
                        View childAt = dragList.getChildAt(i);
                        // A row wrapped in a DragSortItemView is unwrapped to its first child
                        // before it is selected.
                        if (childAt instanceof com.mobeta.android.dslv.DragSortItemView) {
                            childAt = ((com.mobeta.android.dslv.DragSortItemView) childAt).getChildAt(0);
                        }
                        final View view2 = childAt;
                        if (null != view2) {
                            EditProfileWnd.selectAction(actionListAdapter.owner, baseAction, view2, i2);
                        }
                        // Stops at the first matching key, even when no view could be found to
                        // select.
                        break;
                    }
                }
            }
            childCount = i;
        }
        final EditProfileWnd editProfileWnd2 = this.wnd;
        // Cleared whether or not a row matched, so a later run won't select it again.
        editProfileWnd2.lastAddedAction = null;

        return Unit.INSTANCE;
    }
}
