/*
 * Ties a search action view in an options menu to a SearchViewListener. Expanding the search item
 * notifies the listener and hides the other visible items. Each query change is forwarded, and
 * collapsing clears the query, notifies the listener and restores the hidden items. The listeners
 * are registered only when the menu, the search item and its action view are all present; callback
 * is then called without null checks.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.collection.MutableScatterSet;

public final class SearchMenuHelper implements MenuItem.OnActionExpandListener, SearchView.OnQueryTextListener {
    public final SearchViewListener callback;
    /**
     * Holds exactly the items this helper hid, so items that were already hidden stay hidden on
     * restore; it is null outside a search.
     */
    public MutableScatterSet<MenuItem> hiddenItems;
    public final Menu menu;
    public SearchView searchView;
    public final MenuItem searchItem;

    public SearchMenuHelper(Menu menu, MenuItem searchItem, SearchViewListener callback) {
        this.menu = menu;
        this.searchItem = searchItem;
        this.callback = callback;
        if (menu != null && searchItem != null) {
            SearchView searchView = (SearchView) searchItem.getActionView();
            this.searchView = searchView;
            if (searchView != null) {
                searchItem.setOnActionExpandListener(this);
                searchView.setOnQueryTextListener(this);
            }
        }
    }

    @Override // android.view.MenuItem.OnActionExpandListener
    public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
        SearchViewListener listener = this.callback;
        // Returning false here vetoes the collapse, so the action view stays expanded while the
        // listener reports search as inactive.
        if (!listener.isSearchActive()) {
            return false;
        }
        if (this.searchView != null) {
            // Clears the text without submitting it.
            this.searchView.setQuery(null, false);
        }
        listener.onSearchClosed();
        setOtherItemsVisible(true);
        return true;
    }

    @Override // android.view.MenuItem.OnActionExpandListener
    public final boolean onMenuItemActionExpand(MenuItem menuItem) {
        this.callback.onSearchCleared();
        setOtherItemsVisible(false);
        return true;
    }

    @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
    public final boolean onQueryTextChange(String query) {
        this.callback.onQueryChanged(query);
        return true;
    }

    @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
    public final boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to SearchView's default behaviour.
        return false;
    }

    // Hides every other visible item while searching and restores them afterwards
    public final void setOtherItemsVisible(boolean visible) {
        if (!visible) {
            // A fresh set on every hide, so a second expand replaces the record of the first.
            this.hiddenItems = new MutableScatterSet<>();
            for (int i = 0; i < this.menu.size(); i++) {
                Menu menu = this.menu;
                MenuItem menuItem = menu.getItem(i);
                if (menuItem != null && menuItem != this.searchItem && menuItem.isVisible()) {
                    this.hiddenItems.add(menuItem);
                    menuItem.setVisible(false);
                }
            }
            return;
        }
        // A restore with no prior hide does nothing, and clearing the set afterwards makes a
        // repeated restore a no-op too.
        if (this.hiddenItems != null) {
            for (int i2 = 0; i2 < this.menu.size(); i2++) {
                Menu menu2 = this.menu;
                MenuItem menuItem2 = menu2.getItem(i2);
                if (menuItem2 != null && this.hiddenItems.contains(menuItem2)) {
                    menuItem2.setVisible(true);
                }
            }
            this.hiddenItems = null;
        }
    }
}
