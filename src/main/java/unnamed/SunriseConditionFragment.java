/*
 * Edits a SunriseCond taken from the hosting ConfigConditionWnd: its inverted flag through a
 * checkbox and its schedulers through a drag-sortable list. onActivityCreated copies the
 * condition's schedulers into a working list that backs SchedulerAdapter, and wires the drag,
 * drop, scroll and touch helpers. Tapping or adding a row opens EditSunriseWnd with request code
 * 100, and onActivityResult puts the edited entry back at the returned index. The working list is
 * copied into the condition only in onPause and only when modified is set; the checkbox is written
 * on every pause.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.Activity;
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

import com.lorsaza.gphone.ap.trigger.condition.SunriseCond;
import com.lorsaza.gphone.ap.trigger.ui.ConfigConditionWnd;
import com.lorsaza.gphone.ap.trigger.ui.EditSunriseWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Calendar;

public final class SunriseConditionFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {
    /**
     * Gates the write-back in onPause and is cleared there after copying.
     */
    public boolean modified;
    public SunriseCond condition;
    /**
     * Working copy; the condition's own list stays unchanged until onPause.
     */
    public ArrayList<SunriseCond.Scheduler> schedulers;
    public SchedulerAdapter adapter;
    public CheckBox enabledCheck;
    public SortableAdapter floatManager;
    public DragController dragController;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        editScheduler(position);
    }

    /**
     * Out-of-range positions are ignored. The index travels with the item so the result can be
     * matched back to its slot; 100 is the request code onActivityResult looks for.
     */
    public void editScheduler(int position) {
        if(position >= 0 && position < schedulers.size()) {
            SunriseCond.Scheduler item = schedulers.get(position);
            Intent intent = new Intent(getActivity(), EditSunriseWnd.class);
            intent.putExtra(EditSunriseWnd.SCHEDULER_KEY, item);
            intent.putExtra(EditSunriseWnd.INDEX_KEY, position);
            startActivityForResult(intent, 100, null);
        }
    }

    /**
     * Reads the fragment's schedulers field on each call, so changes to that list show only after
     * notifyDataSetChanged; the count is 0 while the list is still null.
     */
    public final class SchedulerAdapter extends BaseAdapter {
        public final LayoutInflater inflater;

        public SchedulerAdapter(FragmentActivity context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return schedulers == null ? 0 : schedulers.size();
        }

        @Override
        public Object getItem(int position) {
            if(position >= 0 && position < getCount()) {
                return schedulers.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position, so ids shift when rows move.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled row view is reused; only the two text fields are rewritten.
            if(v == null) {
                v = inflater.inflate(R.layout.formated_scheduler, parent, false);
            }
            FragmentActivity context = getActivity();
            SunriseCond.Scheduler item = (SunriseCond.Scheduler) getItem(position);
            if(item != null) {
                TextView tv = (TextView) ViewUtils.findViewByIdSafe(v, R.id.sched);
                tv.setText(item.formatRange(context, Calendar.getInstance(), LocaleManager2.getAppLocale()));
                tv = (TextView) ViewUtils.findViewByIdSafe(v, R.id.repeat);
                tv.setText(item.formatRepeat(context));
            }
            return v;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sunrise_condition, container, false);
        enabledCheck = (CheckBox) ViewUtils.findViewByIdSafe(v, R.id.enabled);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = requireActivity();
        condition = (SunriseCond) ((ConfigConditionWnd) activity).condition;
        // The checkbox shows and sets the inverted flag.
        enabledCheck.setChecked(condition.inverted);
        schedulers = new ArrayList<>(condition.schedulers);
        DragSortListView listView = (DragSortListView) ViewUtils.findViewByIdSafe(getView(), R.id.schedulers);
        listView.setFloatAlpha(0.8f);
        listView.setDivider(null);
        listView.setEmptyView(ViewUtils.findViewByIdSafe(getView(), 2131296640));
        blBaseGgFrgWnd.AddFooterViewForFab(activity, listView);
        listView.setAdapter(adapter = new SchedulerAdapter(activity));
        listView.setFloatViewManager(floatManager = new SortableAdapter(activity, listView, adapter));
        listView.setDropListener(new ProfileDragListener(this));
        dragController = new DragController(
                listView,
                new ListChangeHandler(this)
        );
        listView.setOnScrollListener(new ScrollStateListener2(dragController));
        listView.setOnTouchListener(new TouchRouter(this));
        listView.setOnItemClickListener(this);

        // A new default scheduler is appended and its editor opened at once; modified is set
        // first, so even if the editor returns no result the default entry is saved at pause.
        ViewUtils.findViewByIdSafe(getView(), R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modified = true;
                SunriseCond.Scheduler s = new SunriseCond.Scheduler();
                schedulers.add(s);
                int pos = schedulers.size() - 1;
                adapter.notifyDataSetChanged();
                editScheduler(pos);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case 100:
                if(resultCode == Activity.RESULT_OK && data != null) {
                    // A missing index gives -1; an out-of-range index drops the result, though the
                    // list is still refreshed.
                    int pos = data.getIntExtra(EditSunriseWnd.INDEX_KEY, -1);
                    SunriseCond.Scheduler s = IntentCompat.getParcelableExtra(data, EditSunriseWnd.SCHEDULER_KEY, SunriseCond.Scheduler.class);
                    if(s != null) {
                        int size = schedulers.size();
                        if(pos >= 0 && pos < size) {
                            modified = true;
                            // Remove then add at the same index replaces the entry in place.
                            schedulers.remove(pos);
                            schedulers.add(pos, s);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onPause() {
        condition.inverted = enabledCheck.isChecked();
        if(modified) {
            modified = false;
            // Cleared and refilled in place, so holders of the condition's list object see the new
            // entries.
            ArrayList<SunriseCond.Scheduler> saved = condition.schedulers;
            saved.clear();
            saved.addAll(schedulers);
        }
        super.onPause();
    }
}
