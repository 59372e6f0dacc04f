/*
 * Routes search-view events to the filter of the owning conditions fragment's adapter. A new query
 * filters by its text, and closing or clearing the search filters with null.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import unnamed.SearchViewListener;

public final class AddConditionsSearchListener implements SearchViewListener {

    public final AddConditionsWnd.ConditionsListFragment owner;

    public AddConditionsSearchListener(AddConditionsWnd.ConditionsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onQueryChanged(String newFilter) {
        // Does nothing while the fragment has no view or no adapter, for example before its view
        // is created.
        if ((null != owner.getView()) && (null != owner.adapter)) {
            owner.adapter.getFilter().filter(newFilter);
        }
    }

    @Override
    public void onSearchClosed() {
        if ((null != owner.getView()) && (null != owner.adapter)) {
            owner.adapter.getFilter().filter(null);
        }
    }

    @Override
    public void onSearchCleared() {
        if ((null != owner.getView()) && (null != owner.adapter)) {
            owner.adapter.getFilter().filter(null);
        }
    }

    @Override
    public boolean isSearchActive() {
        // Search counts as active only while the owner's action mode holds a non-null callback.
        return owner.actionMode.callback != null;
    }
}
