package unnamed;

import com.mobeta.android.dslv.DragSortListView;

/**
 * Moves a shortcut when a drag ends in the shortcut list.
 */
public final class DropListener implements DragSortListView.DropListener {
    public final ShortcutListFragment owner;

    public DropListener(ShortcutListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void drop(int from, int to) {
        if (from != to) {
            int count = owner.shortcuts.size();
            // Out-of-range positions are ignored; the adapter is still refreshed.
            if (from >= 0 && from < count && to >= 0 && to < count) {
                Deeplink shortcut = owner.shortcuts.remove(from);
                owner.shortcuts.add(to, shortcut);
            }
            owner.adapter.notifyDataSetChanged();
        }
    }
}
