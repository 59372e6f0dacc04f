/*
 * Drag-sort controller bound to the row_drag_handle view with swiping turned off. The dragged
 * float view is a newly built adapter row painted with a theme color at fixed partial alpha.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.android.material.color.MaterialColors;
import com.lorsaza.gphone.ap.R;
import com.mobeta.android.dslv.DragSortListView;

public final class SortableAdapter extends DragSortController {
    public final DragSortListView listView;
    public final int tintColor;

    public SortableAdapter(Context context, DragSortListView dragListView, BaseAdapter adapter) {
        super(dragListView, R.id.row_drag_handle, 0, 0, 0, 0);
        this.listView = dragListView;
        this.adapter = adapter;
        swipeEnabled = false;
        // Keeps the RGB of the resolved theme color (or the given fallback) and replaces its alpha
        // byte with 0xC0.
        this.tintColor = MaterialColors.getColor(context, 2130968911, -8355712)
                & 0xffffff | 0xc0000000;
    }

    @Override
    public View onCreateFloatView(int position) {
        View row = adapter.getView(position, null, listView);
        row.setBackgroundColor(tintColor);
        return row;
    }

    @Override
    public int getDragPosition(MotionEvent ev) {
        // Uses the drag handle id as the hit target for deciding the drag position.
        return hitTestItem(ev, dragHandleId);
    }

    @Override
    public void onDestroyFloatView(View row) {
    }

    public final BaseAdapter adapter;
}
