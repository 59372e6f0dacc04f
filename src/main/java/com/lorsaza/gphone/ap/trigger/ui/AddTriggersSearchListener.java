/*
 * Forwards search-view events from the triggers list fragment to its adapter's filter. A changed
 * query filters by that text, while clearing or closing the search filters with null. Every call
 * is dropped while the fragment has no view or no adapter yet.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import unnamed.SearchViewListener;

public final class AddTriggersSearchListener implements SearchViewListener {
    public final AddTriggersWnd.TriggersListFragment host;

    public AddTriggersSearchListener(AddTriggersWnd.TriggersListFragment host) {
        this.host = host;
    }

    @Override
    public void onQueryChanged(String query) {
        final AddTriggersWnd.TriggersListFragment host = this.host;
        if (host.getView() == null || host.adapter == null)
            return;
        host.adapter.getFilter().filter(query);
    }

    @Override
    public void onSearchCleared() {
        final AddTriggersWnd.TriggersListFragment host = this.host;
        if (host.getView() != null && host.adapter != null)
            host.adapter.getFilter().filter(null);
    }

    @Override
    public void onSearchClosed() {
        final AddTriggersWnd.TriggersListFragment host = this.host;
        if (host.getView() != null && host.adapter != null)
            host.adapter.getFilter().filter(null);
    }

    @Override
    public boolean isSearchActive() {
        // Search counts as active only while the host's action mode holds a callback.
        return host.actionMode.callback != null;
    }
}
