/*
 * Moves an entry in the window's parallel package and label lists together, so indexes stay
 * matched, then refreshes the window's adapter.
 */
package unnamed;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

// Rearranges the picked items when a list item is moved to a new position.
public final class ReorderListener3 implements DragSortListView.DropListener
{
    public final AppPickerWnd state;

    public ReorderListener3(AppPickerWnd wnd)
    {
        state = wnd;
    }

    @Override
    public final void drop(int from, int to)
    {
        // Ignores drops onto the same row and drops before the adapter exists.
        if (from != to && state.adapter != null)
        {
            ArrayList<String> luLabels = state.selectedLabels;
            ArrayList<String> luPkgNames = state.selectedPackages;
            int count = luPkgNames.size();

            if (from >= 0 && from < count && to >= 0 && to < count && from != to)
            {
                // Removing first shifts later items down. Example: moving 0 to 2 in [a,b,c,d]
                // gives [b,c,a,d].
                luPkgNames.add(to, luPkgNames.remove(from));
                luLabels.add(to, luLabels.remove(from));
            }
            state.adapter.notifyDataSetChanged();
        }
    }
}
