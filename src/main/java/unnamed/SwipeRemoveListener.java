/*
 * Removes swiped rows from an AppPickerWnd's parallel selectedPackages and selectedLabels lists,
 * then refreshes its adapter once. Removal is refused while any touch is active.
 */
package unnamed;

import java.util.ArrayList;

public final class SwipeRemoveListener implements DragController.RemoveListener {
    public final AppPickerWnd target;

    public SwipeRemoveListener(AppPickerWnd target) {
        this.target = target;
    }

    @Override
    public void onRemove(int[] positions) {
        if (positions.length > 0) {
            // Indices are removed in array order and each removal shifts later items, so positions
            // [1, 2] on [a, b, c, d] remove b and then d. An index beyond the current size is
            // skipped.
            for (int pos : positions) {
                ArrayList<String> selPacks = target.selectedPackages;
                int selSize = selPacks.size();
                if (pos >= 0 && pos < selSize) {
                    selPacks.remove(pos);
                    target.selectedLabels.remove(pos);
                }
            }
            target.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean canRemove(int pos) {
        return target.touchHandler.activeCount <= 0 && pos < target.adapter.getCount();
    }
}
