package unnamed;

/**
 * Events of a list window's search box (see SearchMenuHelper): the query text, clearing and
 * closing of the search, and whether search is active.
 */
public interface SearchViewListener {
    void onQueryChanged(String query);

    void onSearchCleared();

    void onSearchClosed();

    boolean isSearchActive();
}
