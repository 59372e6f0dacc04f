/*
 * Forwards a view click to the item click listener of the ChipPicker it was built with, passing
 * that holder as the clicked item.
 */
package unnamed;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    public final ChipPicker target;

    public ClickForwarder(ChipPicker chipPicker) {
        this.target = chipPicker;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ListItemViewHolder listItemViewHolder = this.target;
        ListItemViewHolder.OnItemClickListener onItemClickListener = listItemViewHolder.clickListener;
        // With no listener set, the click is dropped.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(listItemViewHolder);
        }
    }
}
