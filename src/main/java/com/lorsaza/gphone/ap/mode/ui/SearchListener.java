/*
 * Passes search view events to the owning actions list fragment's adapter filter: a changed query
 * filters by its text, while closing or clearing the search both filter with null. Each call first
 * checks that the fragment still has a view and that an adapter exists, dropping events that
 * arrive before the list is set up or after its view is gone.
 */
package com.lorsaza.gphone.ap.mode.ui;

import unnamed.CheckableItemAdapter;
import unnamed.SearchViewListener;

public final class SearchListener implements SearchViewListener {

    public final AddActionsWnd.ActionsListFragment owner;

    public SearchListener(AddActionsWnd.ActionsListFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onQueryChanged(String query) {
        AddActionsWnd.ActionsListFragment fragment = owner;
        if (fragment.getView() != null) {
            CheckableItemAdapter adapter = fragment.adapter;
            if (adapter != null) {
                // Filtering through an android.widget.Filter runs asynchronously, so the list
                // updates after this returns.
                adapter.getFilter().filter(query);
            }
        }
    }

    @Override
    public final void onSearchClosed() {
        AddActionsWnd.ActionsListFragment fragment = owner;
        if (fragment.getView() != null) {
            CheckableItemAdapter adapter = fragment.adapter;
            if (adapter != null) {
                adapter.getFilter().filter(null);
            }
        }
    }

    @Override
    public final void onSearchCleared() {
        AddActionsWnd.ActionsListFragment fragment = owner;
        if (fragment.getView() != null) {
            CheckableItemAdapter adapter = fragment.adapter;
            if (adapter != null) {
                adapter.getFilter().filter(null);
            }
        }
    }

    @Override
    public final boolean isSearchActive() {
        // Search is offered only while the menu has its search view.
        return owner.actionMode.searchView != null;
    }

}
