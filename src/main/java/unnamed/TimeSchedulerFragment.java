/*
 * Edits the list of time schedulers of the TimeSchedulerCond held by the hosting
 * ConfigConditionWnd, shown in a drag-sortable list. onActivityCreated copies the condition's
 * schedulers into a working list, which the adapter displays and edits change. Only onPause writes
 * that list back, and only when isDirty is set. Tapping a row or the add button opens
 * EditTimeSchedulerWnd with the scheduler and its index under request code 100, and the returned
 * scheduler replaces the one at that index.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.IntentCompat;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.ap.trigger.condition.TimeSchedulerCond;
import com.lorsaza.gphone.ap.trigger.ui.ConfigConditionWnd;
import com.lorsaza.gphone.ap.trigger.ui.EditTimeSchedulerWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Calendar;

public final class TimeSchedulerFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {

    public TimeSchedulerCond condition;
    public CheckBox negateCheckBox;
    public SchedulerAdapter adapter;
    /**
     * Set by adds and by accepted edits; it gates the copy back into the condition in onPause.
     */
    public boolean isDirty;
    public ArrayList<TimeSchedulerCond.Scheduler> schedulers;
    public DragController sortTouch;
    public SortableAdapter floatManager;

    /**
     * Reads the fragment's working list directly, so any change to that list must be followed by
     * notifyDataSetChanged.
     */
    public final class SchedulerAdapter extends BaseAdapter {
        public final LayoutInflater inflater;

        public SchedulerAdapter(FragmentActivity activity) {
            this.inflater = LayoutInflater.from(activity);
        }

        @Override
        public final int getCount() {
            // The list is null until onActivityCreated sets it, and until then the adapter reports
            // no rows.
            ArrayList<TimeSchedulerCond.Scheduler> list = TimeSchedulerFragment.this.schedulers;
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        @Override
        public final Object getItem(int i) {
            if (i < 0 || i >= getCount()) {
                return null;
            }
            return TimeSchedulerFragment.this.schedulers.get(i);
        }

        @Override
        public final long getItemId(int i) {
            return (long) i;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled row views are reused, and a position outside the list leaves the view's
            // texts unchanged.
            if (view == null) {
                view = this.inflater.inflate(2131493197, viewGroup, false);
            }
            FragmentActivity activity = TimeSchedulerFragment.this.getActivity();
            TimeSchedulerCond.Scheduler scheduler = null;
            if (i >= 0 && i < getCount()) {
                scheduler = TimeSchedulerFragment.this.schedulers.get(i);
            }
            if (scheduler != null) {
                ((TextView) ViewUtils.findViewByIdSafe(view, 2131297266)).setText(scheduler.formatRange(activity, Calendar.getInstance(), LocaleManager2.getAppLocale()));
                ((TextView) ViewUtils.findViewByIdSafe(view, 2131296582)).setText(scheduler.describeDays(activity));
            }
            return view;
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        editScheduler(i);
    }

    public final void editScheduler(int i) {
        // Positions outside the working list are ignored.
        if (i >= 0 && i < this.schedulers.size()) {
            TimeSchedulerCond.Scheduler scheduler = this.schedulers.get(i);
            String str = EditTimeSchedulerWnd.SCHEDULER_EXTRA_KEY;
            Intent intent = new Intent(getActivity(), EditTimeSchedulerWnd.class);
            intent.putExtra(EditTimeSchedulerWnd.SCHEDULER_EXTRA_KEY, scheduler);
            intent.putExtra(EditTimeSchedulerWnd.INDEX_EXTRA_KEY, i);
            // The index travels with the scheduler so the result can be put back into the same
            // slot.
            startActivityForResult(intent, 100, null);
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        FragmentActivity activity = getActivity();
        this.condition = (TimeSchedulerCond) ((ConfigConditionWnd) getActivity()).condition;
        this.negateCheckBox.setChecked(this.condition.negated);
        // This is a copy, so edits stay out of the condition until onPause.
        this.schedulers = new ArrayList<>(this.condition.schedulers);
        DragSortListView findViewByIdSafe = (DragSortListView) ViewUtils.findViewByIdSafe(getView(), 2131296790);
        findViewByIdSafe.setFloatAlpha(0.8f);
        findViewByIdSafe.setDivider(null);
        findViewByIdSafe.setEmptyView(ViewUtils.findViewByIdSafe(getView(), 2131296640));
        blBaseGgFrgWnd.AddFooterViewForFab(activity, findViewByIdSafe);
        this.adapter = new SchedulerAdapter(activity);
        findViewByIdSafe.setAdapter(this.adapter);
        SortableAdapter floatViewManager = new SortableAdapter(activity, findViewByIdSafe, this.adapter);
        this.floatManager = floatViewManager;
        findViewByIdSafe.setFloatViewManager(floatViewManager);
        findViewByIdSafe.setDropListener(new DropHandler(this));
        this.sortTouch = new DragController(findViewByIdSafe, new RemovalListener(this));
        findViewByIdSafe.setOnScrollListener(new ScrollStateListener2(this.sortTouch));
        findViewByIdSafe.setOnTouchListener(new DelegatingTouchListener(this));
        findViewByIdSafe.setOnItemClickListener(this);
        // Appends a new scheduler and then edits the last index: with three schedulers, the new
        // one goes to index 3 and the editor opens for it. It stays in the list even when the
        // editor ends without RESULT_OK.
        ViewUtils.findViewByIdSafe(getView(), 2131296343).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TimeSchedulerFragment.this.isDirty = true;
                TimeSchedulerFragment.this.schedulers.add(new TimeSchedulerCond.Scheduler());
                int size = TimeSchedulerFragment.this.schedulers.size() - 1;
                TimeSchedulerFragment.this.adapter.notifyDataSetChanged();
                TimeSchedulerFragment.this.editScheduler(size);
            }
        });
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        if (i != 100) {
            super.onActivityResult(i, i2, intent);
        } else if (i2 == -1 && intent != null) {
            int intExtra = intent.getIntExtra(EditTimeSchedulerWnd.INDEX_EXTRA_KEY, -1);
            TimeSchedulerCond.Scheduler scheduler = IntentCompat.getParcelableExtra(intent, EditTimeSchedulerWnd.SCHEDULER_EXTRA_KEY, TimeSchedulerCond.Scheduler.class);
            if (scheduler != null) {
                int size = this.schedulers.size();
                // The slot is replaced by a remove followed by an add at the same index. An index
                // outside the list drops the result, though the adapter is still refreshed.
                if (intExtra >= 0 && intExtra < size) {
                    this.isDirty = true;
                    this.schedulers.remove(intExtra);
                    this.schedulers.add(intExtra, scheduler);
                }
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onPause() {
        // negated is saved on every pause, even when the list was not changed.
        this.condition.negated = this.negateCheckBox.isChecked();
        if (this.isDirty) {
            this.isDirty = false;
            TimeSchedulerCond cond = this.condition;
            ArrayList<TimeSchedulerCond.Scheduler> arrayList = this.schedulers;
            // The list is cleared and refilled in place, so the condition keeps its own list
            // object.
            cond.schedulers.clear();
            cond.schedulers.addAll(arrayList);
        }
        super.onPause();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Only the checkbox is bound here; the list is wired in onActivityCreated, once the
        // hosting window's condition can be read.
        View inflate = layoutInflater.inflate(2131492945, viewGroup, false);
        this.negateCheckBox = (CheckBox) ViewUtils.findViewByIdSafe(inflate, 2131296960);
        return inflate;
    }
}
