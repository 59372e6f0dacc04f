/*
 * Applies a drag-and-drop move from the sortable list view to the owning fragment's rule list,
 * then refreshes its adapter.
 */
package unnamed;

import com.mobeta.android.dslv.DragSortListView;

public final class DragReorderListener3 implements DragSortListView.DropListener {
    public final RuleEditorFragment owner;

    public DragReorderListener3(RuleEditorFragment owner) {
        this.owner = owner;
    }
    @Override
    public final void drop(int from, int to) {
        if (from == to) {
            return;
        }
        var fragment = owner;

        var list = fragment.ruleStates;
        final int size = list.size();
        // Out-of-range indices skip the move, but the adapter is still refreshed.
        if (0 <= from && from < size && 0 <= to && to < size && from != to) {
            fragment.notLogicChanged = true;
            // remove shifts later items down: from 1 to 3 on [a,b,c,d] gives [a,c,d,b].
            list.add(to, list.remove(from));
        }
        fragment.getAdapter().notifyDataSetChanged();
    }
}
