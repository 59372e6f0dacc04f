/*
 * Drop handler for a DragSortListView that moves a place within the host's list and then refreshes
 * the host's adapter.
 */
package unnamed;

import com.lorsaza.gphone.ap.loc.Place;
import com.mobeta.android.dslv.DragSortListView;

public final class ListReorderListener implements DragSortListView.DropListener {
    public final PlaceListHost host;

    public ListReorderListener(PlaceListHost host) {
        this.host = host;
    }

    @Override // com.mobeta.android.dslv.DragSortListView.DropListener
    public final void drop(int i, int j) {
        if (i != j) {
            PlaceListHost host = this.host;
            if (host.adapter != null) {
                int c = host.places.size();
                if (i >= 0 && i < c && j >= 0 && j < c && i != j) {
                    this.host.changed = true;
                    // Removing first and then inserting at j moves the item; for example, with
                    // five places, drop(1, 3) moves the second place to index 3. Out-of-range
                    // indexes leave the list and the changed flag untouched, but the adapter is
                    // still refreshed.
                    this.host.places.add(j, this.host.places.remove(i));
                }
                this.host.adapter.notifyDataSetChanged();
            }
        }
    }
}
