/*
 * Lets a DragController remove rows from a SortableList, refusing while any item is selected.
 */
package unnamed;

public final class RemoveItemsCallback implements DragController.RemoveListener {
  public final SortableList host;

  public RemoveItemsCallback(SortableList host) {
    this.host = host;
  }

  @Override
  public final void onRemove(int[] items) {
    if (items.length > 0) {
      // Positions are removed in the given order and each removal shifts later rows: [1, 2] on
      // a,b,c,d removes b, then d.
      for (int pos : items) {
        if (pos >= 0 && pos < host.items.size()) {
          host.modified = true;
          host.items.remove(pos);
        }
      }
      host.adapter.notifyDataSetChanged();
    }
  }

  @Override
  public final boolean canRemove(int pos) {
    if (host.selection.count > 0) {
      return false;
    } else if (pos < host.adapter.getCount()) {
      return true;
    } else {
      return false;
    }
  }

}
