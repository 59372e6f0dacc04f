/*
 * Fragment that edits the events of a TimeEventCond taken from its ConfigConditionWnd host.
 * onCreateView finds the checkbox. onActivityCreated copies the condition's events into a working
 * list and wires a DragSortListView for dragging, a deletion callback and taps. Each tap or add
 * opens EditTimeEventWnd with request code 100, and onActivityResult puts the edited event back at
 * its index. onPause writes the checkbox to the condition and, only when dirty, replaces the
 * condition's events with the working list.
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

import com.lorsaza.gphone.ap.trigger.condition.TimeEventCond;
import com.lorsaza.gphone.ap.trigger.ui.ConfigConditionWnd;
import com.lorsaza.gphone.ap.trigger.ui.EditTimeEventWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public final class TimeEventListWnd extends BaseFragment2 implements AdapterView.OnItemClickListener {

    public CheckBox enabledCheckBox;
    /**
     * Set by adding an event or accepting an edit. onPause copies the working list back only while
     * it is true, then clears it.
     */
    public boolean dirty;
    public TimeEventCond condition;
    /**
     * Working copy of the condition's events, read by the adapter, the editor round trip and
     * onPause. It is null until onActivityCreated runs.
     */
    public ArrayList<TimeEventCond.Event> events;
    public TimeEventListWnd.EventListAdapter eventAdapter;
    public DragController dragController;
    public SortableAdapter floatViewManager;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        editEvent(position);
    }

    public final void editEvent(int position) {
        // Positions outside the event list start nothing.
        if (position >= 0 && position < this.events.size()) {
            TimeEventCond.Event event = this.events.get(position);
            String extraKey = EditTimeEventWnd.EVENT_EXTRA_KEY;
            Intent intent = new Intent(this.getActivity(), EditTimeEventWnd.class);
            intent.putExtra(EditTimeEventWnd.EVENT_EXTRA_KEY, event);
            // The index travels with the event, so onActivityResult knows which slot to replace.
            intent.putExtra(EditTimeEventWnd.INDEX_EXTRA_KEY, position);
            this.startActivityForResult(intent, 100, null);
        }

    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = this.getActivity();

        // The host must be a ConfigConditionWnd holding a TimeEventCond; otherwise these casts
        // throw ClassCastException.
        ConfigConditionWnd configWnd = (ConfigConditionWnd)this.getActivity();
        TimeEventCond cond = condition = (TimeEventCond)configWnd.condition;
        // The checkbox mirrors cond.negated, and onPause writes it back on every pause.
        this.enabledCheckBox.setChecked(cond.negated);
        // Copying keeps edits away from the condition until onPause commits them.
        ArrayList<TimeEventCond.Event> copiedEvents = new ArrayList<>(condition.events);
        this.events = copiedEvents;

        View fragView = this.getView();
        int eventListIds = 2131296790;
        DragSortListView eventListView = (DragSortListView) ViewUtils.findViewByIdSafe(fragView, eventListIds);
        eventListView.setFloatAlpha(0.8f);
        eventListView.setDivider(null);

        View emptyView = ViewUtils.findViewByIdSafe(this.getView(), 2131296640);
        eventListView.setEmptyView(emptyView);
        blBaseGgFrgWnd.AddFooterViewForFab(activity, eventListView);

        EventListAdapter mEventAdapter = new EventListAdapter(activity);
        eventAdapter = mEventAdapter;
        eventListView.setAdapter(mEventAdapter);

        SortableAdapter mFloatViewManager = new SortableAdapter(activity, eventListView, eventAdapter);
        eventListView.setFloatViewManager(floatViewManager = mFloatViewManager);

        eventListView.setDropListener(new DragReorderListener(this));
        eventListView.setOnScrollListener(new ScrollStateListener2(dragController = new DragController(eventListView, new ItemDeleteCallback(this))));

        eventListView.setOnTouchListener(new TouchDispatcher5(this));
        eventListView.setOnItemClickListener(this);

        int addButtonId = 2131296343;
        View addBtn = ViewUtils.findViewByIdSafe(this.getView(), addButtonId);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TimeEventListWnd fragment = TimeEventListWnd.this;
                // The blank event is appended and shown before the editor opens, so with three
                // existing events it gets index 3. A cancelled editor leaves it in the list.
                fragment.dirty = true;
                TimeEventCond.Event newEvent = new TimeEventCond.Event();
                fragment.events.add(newEvent);
                int newIndex = fragment.events.size() - 1;
                fragment.eventAdapter.notifyDataSetChanged();
                fragment.editEvent(newIndex);
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 100) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // -1 is Activity.RESULT_OK; a cancelled editor or missing data changes nothing.
            if (resultCode == -1 && data != null) {
                int updateIndex = data.getIntExtra(EditTimeEventWnd.INDEX_EXTRA_KEY, -1);
                TimeEventCond.Event updateEvent = IntentCompat.getParcelableExtra(data, EditTimeEventWnd.EVENT_EXTRA_KEY, TimeEventCond.Event.class);
                if (updateEvent != null) {
                    int size = this.events.size();
                    // An index outside the list, including the -1 default for a missing extra,
                    // drops the event, though the adapter is still refreshed.
                    if (updateIndex >= 0 && updateIndex < size) {
                        this.dirty = true;
                        this.events.remove(updateIndex);
                        this.events.add(updateIndex, updateEvent);
                    }

                    eventAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public final void onPause() {
        // Events are copied into the list object the condition already holds, so anything
        // referencing cond.events sees the change.
        condition.negated = enabledCheckBox.isChecked();
        if (dirty) {
            dirty = false;
            TimeEventCond cond = condition;
            ArrayList<TimeEventCond.Event> editedEvents = events;
            ArrayList<TimeEventCond.Event> condEvents = cond.events;
            condEvents.clear();
            condEvents.addAll(editedEvents);
        }
        super.onPause();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentFragView = inflater.inflate(2131492945, container, false);

        View enabledBtn = ViewUtils.findViewByIdSafe(parentFragView, 2131296960);
        this.enabledCheckBox = (CheckBox)enabledBtn;
        return parentFragView;
    }

    public final class EventListAdapter extends BaseAdapter {

        public final LayoutInflater inflater;

        public EventListAdapter(FragmentActivity activity) {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public final int getCount() {
            // Zero until onActivityCreated creates the working list.
            return events == null ? 0 : events.size();
        }

        @Override
        public final Object getItem(int position) {
            TimeEventCond.Event event;
            if (position >= 0 && position < getCount()) {
                event = events.get(position);
            } else {
                event = null;
            }

            return event;
        }

        @Override
        public final long getItemId(int position) {
            // Ids are positions, so they shift when items move or are deleted.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then reused. A null event leaves a recycled row's old
            // text in place.
            if (convertView == null) {
                convertView = inflater.inflate(2131493196, parent, false);
            }

            FragmentActivity activity = TimeEventListWnd.this.getActivity();
            TimeEventCond.Event event = (TimeEventCond.Event)this.getItem(position);
            if (event != null) {
                TextView eventRange = (TextView) ViewUtils.findViewByIdSafe(convertView, 2131297266);
                eventRange.setText(event.formatRange(activity));
            }

            return convertView;
        }
    }
}
