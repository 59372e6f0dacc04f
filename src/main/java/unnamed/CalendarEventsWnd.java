/*
 * Lets the user edit the calendar events of the `CalendarEventCond` owned by the hosting
 * `ConfigConditionWnd`, working on a copy of its list. `onCreateView` inflates the layout and
 * finds the check box. `onActivityCreated` reads the condition, copies its events and wires the
 * drag-sort list to the adapter, float manager, drop, removal, scroll and touch handlers, so
 * `onCreateView` must run first. Tapping a row or the add button opens `EditCalendarEventWnd` with
 * request code 100, and `onActivityResult` puts the returned event back into its slot. `onPause`
 * always stores the check box in `condition.negated`, but copies the event list back only when
 * `dirty` is set.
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

import com.lorsaza.gphone.ap.trigger.condition.CalendarEventCond;
import com.lorsaza.gphone.ap.trigger.ui.ConfigConditionWnd;
import com.lorsaza.gphone.ap.trigger.ui.EditCalendarEventWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public final class CalendarEventsWnd extends BaseFragment2 implements AdapterView.OnItemClickListener {
    public CalendarEventCond condition;
    public CheckBox enabledCheck;
    /**
     * Working copy of `condition.events`, so edits leave the condition untouched until `onPause`
     * copies them back.
     */
    public ArrayList<CalendarEventCond.CalEvent> events;
    /**
     * Set in this class when an event is added or replaced; cleared by `onPause` once the copy is
     * written back.
     */
    public boolean dirty;
    public EventAdapter adapter;
    public DragController dragController;
    public SortableAdapter floatManager;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.frag_cond_calendar_events, container, false);
        enabledCheck = (CheckBox) ViewUtils.findViewByIdSafe(rootView, R.id.enabled_check);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        editEvent(position);
    }

        /**
         * Out-of-range indexes do nothing. The index goes into the intent with the event so the
         * result can name the slot to replace, and request code 100 must match the case in
         * `onActivityResult`.
         */
        public final void editEvent(final int index) {
        if (index < 0 || index >= events.size())
            return;
        final CalendarEventCond.CalEvent event = events.get(index);
        final Intent intent = new Intent(getActivity(), EditCalendarEventWnd.class);
        intent.putExtra(EditCalendarEventWnd.eventKey, event);
        intent.putExtra(EditCalendarEventWnd.indexKey, index);
        startActivityForResult(intent, 100, null);
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final FragmentActivity self = getActivity();
        // The host must be a `ConfigConditionWnd` whose condition is a `CalendarEventCond`, or
        // these casts throw `ClassCastException`.
        condition = (CalendarEventCond) ((ConfigConditionWnd) getActivity()).
                condition;
        enabledCheck.setChecked(condition.negated);
        events = new ArrayList<>(condition.events);
        final DragSortListView dslv = (DragSortListView) ViewUtils.findViewByIdSafe(getView(), R.id.list);
        dslv.setFloatAlpha(0.8f);
        dslv.setDivider(null);
        dslv.setEmptyView(ViewUtils.findViewByIdSafe(getView(), R.id.no_events));
        blBaseGgFrgWnd.AddFooterViewForFab(self, dslv);
        // The adapter is created before the float manager and the drag controller, because both
        // are built around this list and adapter.
        dslv.setAdapter(adapter = new EventAdapter(self));
        dslv.setFloatViewManager(floatManager = new SortableAdapter(self, dslv, adapter));
        dslv.setDropListener(new DragReorderListener2(this));
        dragController = new DragController(dslv, new ItemRemovalCallback(this));
        dslv.setOnScrollListener(new ScrollStateListener2(dragController));
        dslv.setOnTouchListener(new TouchDispatcher4(this));
        dslv.setOnItemClickListener(this);
        ViewUtils.findViewByIdSafe(getView(), R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank event is appended, then opened at the last index: with 3 events it lands
                // at index 3. If the editor is cancelled, the blank event stays in the list and is
                // still saved, since `dirty` is already set.
                dirty = true;
                final CalendarEventCond.CalEvent event = new CalendarEventCond.CalEvent();
                events.add(event);
                final int index = events.size() - 1;
                adapter.notifyDataSetChanged();
                editEvent(index);
            }
        });
    }

    @Override
    public final void onPause() {
        // The check box is written on every pause, whether or not the events changed.
        condition.negated = enabledCheck.isChecked();
        if (dirty) {
            dirty = false;
            // The condition's own list is cleared and refilled rather than replaced, so every
            // holder of that list object sees the new events.
            final ArrayList<CalendarEventCond.CalEvent> target = condition.events;
            target.clear();
            target.addAll(events);
        }
        super.onPause();
    }

        @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100: {
                // A cancelled or data-less result leaves the list as it was.
                if (resultCode != Activity.RESULT_OK || null == data)
                    break;
                // A missing index yields -1, which fails the range check below, so nothing is
                // replaced but the list is still refreshed.
                final int index = data.getIntExtra(EditCalendarEventWnd.indexKey, -1);
                final CalendarEventCond.CalEvent event = IntentCompat.getParcelableExtra(data,
                        EditCalendarEventWnd.eventKey, CalendarEventCond.CalEvent.class);
                if (null != event) {
                    final int total = events.size();
                    if (index >= 0 && index < total) {
                        dirty = true;
                        // Remove-then-insert at the same index keeps the order: replacing index 1
                        // of [A, B, C] gives [A, B', C].
                        events.remove(index);
                        events.add(index, event);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    public final class EventAdapter extends BaseAdapter {
        public final LayoutInflater inflater;

        public EventAdapter(final FragmentActivity self) {
            inflater = LayoutInflater.from(self);
        }

        @Override
        public int getCount() {
            // `events` is null until `onActivityCreated` runs, so the list shows as empty before
            // then.
            return null == events ? 0 : events.size();
        }

        @Override
        public Object getItem(final int index) {
            return index < 0 || index >= getCount() ? null : events.get(index);
        }

        @Override
        public long getItemId(final int index) {
            // The position doubles as the item id, so ids change whenever rows are reordered or
            // removed.
            return index;
        }

        /**
         * Recycled rows are reused as they are; text is set only for an in-range position.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            if (null == convertView)
                convertView = inflater.inflate(R.layout.cal_event_item, parent, false);
            CalendarEventCond.CalEvent event = null;
            if (position >= 0 && position < getCount())
                event = events.get(position);
            if (null != event) {
                final TextView head = (TextView) ViewUtils.findViewByIdSafe(convertView, R.id.event_desc);
                head.setText(event.describe());
                final TextView calendar = (TextView) ViewUtils.findViewByIdSafe(convertView, R.id.selected_items);
                calendar.setText(event.calendarsSummary());
            }
            return convertView;
        }
    }
}
