/*
 * Drop listener that moves one entry inside the fragment's items list and marks the fragment
 * dirty.
 */
package unnamed;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

/**
 * 拖拽放下时移动列表项
 */
public final class ListDropHandler implements DragSortListView.DropListener {
    public final ProfileStateFragment fragment;

    public ListDropHandler(ProfileStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void drop(int from, int to) {
        // A drop onto the same position returns early, without marking dirty or refreshing.
        if (from == to) {
            ProfileStateFragment.Companion companion = ProfileStateFragment.Companion;
            return;
        }
        var fragment = this.fragment;
        ArrayList list = fragment.items;
        int size = list.size();
        // Indices out of range change nothing, but the adapter is still told to refresh.
        if (from >= 0 && from < size && to >= 0 && to < size && from != to) {
            fragment.dirty = true;
            // The insert uses the index after removal. For example, on [A,B,C], drop(0,2) removes
            // A to give [B,C], then inserts it to give [B,C,A].
            list.add(to, list.remove(from));
        }
        fragment.getAdapter().notifyDataSetChanged();
    }
}
