/*
 * Passes clicks on a view to the fragment of the current tab.
 */
package com.lorsaza.gphone.ap.wnd;

import android.view.View;

import androidx.fragment.app.Fragment;

import unnamed.ViewActionListener;

/** Forwards clicks on a visible view to the current tab's fragment. */
public final class TopWndClickListener implements View.OnClickListener {
    public final TopWnd wnd;

    public TopWndClickListener(TopWnd wnd) {
        this.wnd = wnd;
    }

    @Override
    public final void onClick(View view) {
        TopWnd wnd = this.wnd;
        // 0 is View.VISIBLE, so clicks on invisible or gone views are ignored.
        if (view.getVisibility() == 0) {
            // If there is no current fragment, the click is dropped. A non-null fragment must
            // implement ViewActionListener, or the cast fails.
            Fragment fragment = wnd.tabAdapter.fragment;
            if (fragment == null) {
                return;
            }
            ((ViewActionListener) fragment).onAttach(view);
        }
    }
}
