/*
 * Handles drops from a DragSortListView by moving one keyword to a new index in the window's
 * keyword list and then refreshing the list's adapter.
 */
package com.lorsaza.gphone.ap.wnd;

import com.mobeta.android.dslv.DragSortListView;

public final class KeywordReorderListener implements DragSortListView.DropListener {
    public final EditKeywordListWnd wnd;

    public KeywordReorderListener(EditKeywordListWnd wnd) {
        this.wnd = wnd;
    }

    @Override
    public final void drop(int from, int to) {
        if (from != to) {
            EditKeywordListWnd editKeywordListWnd = this.wnd;
            // Until the window has an adapter, a drop leaves the list unchanged.
            if (editKeywordListWnd.adapter != null) {
                int size = editKeywordListWnd.keywords.size();
                if (from >= 0 && from < size && to >= 0 && to < size && from != to) {
                    // The item is removed first and then inserted at the target index of the
                    // shorter list, so moving 0 to 2 in [a,b,c] gives [b,c,a].
                    String remove = editKeywordListWnd.keywords.remove(from);
                    editKeywordListWnd.keywords.add(to, remove);
                }
                // The adapter is notified even when an index was out of range and nothing moved.
                editKeywordListWnd.adapter.notifyDataSetChanged();
            }
        }
    }
}
