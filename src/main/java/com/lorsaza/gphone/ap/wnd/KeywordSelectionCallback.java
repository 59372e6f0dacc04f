/*
 * Controls swipe removal in the keyword list: it blocks removal while touches are active and
 * deletes the given positions from the window's keywords.
 */
package com.lorsaza.gphone.ap.wnd;

import unnamed.DragController;

public final class KeywordSelectionCallback implements DragController.RemoveListener {
    public final EditKeywordListWnd wnd;

    public KeywordSelectionCallback(EditKeywordListWnd wnd) {
        this.wnd = wnd;
    }

    @Override
    public final boolean canRemove(int i) {
        EditKeywordListWnd editKeywordListWnd = this.wnd;
        // While the touch listener reports any active touches, removal is refused.
        if (editKeywordListWnd.mTouchListener.activeCount > 0) {
            return false;
        }
        return i < editKeywordListWnd.adapter.getCount();
    }

    @Override
    public final void onRemove(int[] positions) {
        if (positions.length > 0) {
            // Positions are removed one at a time in array order, and each removal shifts the
            // later items, so [1,2] on [a,b,c,d] gives [a,c] rather than [a,d].
            for (int position : positions) {
                int size = this.wnd.keywords.size();
                if (position >= 0 && position < size) {
                    this.wnd.keywords.remove(position);
                }
            }
            this.wnd.adapter.notifyDataSetChanged();
        }
    }
}
