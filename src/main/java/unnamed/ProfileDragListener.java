/*
 * Drop listener that moves a scheduler within the fragment's list when a drag ends, marks the
 * fragment modified and refreshes its adapter.
 */
package unnamed;

import com.lorsaza.gphone.ap.trigger.condition.SunriseCond;
import com.mobeta.android.dslv.DragSortListView;

public final class ProfileDragListener
    implements DragSortListView.DropListener
{

    public final SunriseConditionFragment owner;

    public ProfileDragListener(SunriseConditionFragment sunrisefrg)
    {
        owner = sunrisefrg;
    }

    @Override
    public final void drop(int from, int to)
    {
        if(from != to)
        {
            SunriseConditionFragment sunrisefrg = owner;
            if(sunrisefrg.adapter != null)
            {
                int i = sunrisefrg.schedulers.size();
                // Out-of-range positions leave the list untouched, though the adapter is still
                // refreshed. Example: [A, B, C] with drop(0, 2) removes A to give [B, C], then
                // inserts at 2 for [B, C, A].
                if(from >= 0 && from < i && to >= 0 && to < i && from != to)
                {
                    sunrisefrg.modified = true;
                    SunriseCond.Scheduler scheduler = sunrisefrg.schedulers.remove(from);
                    sunrisefrg.schedulers.add(to, scheduler);
                }
                sunrisefrg.adapter.notifyDataSetChanged();
            }
        }
    }
}
