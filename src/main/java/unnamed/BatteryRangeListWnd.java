/*
 * Edits a battery-level condition's list of percentage ranges in a drag-sortable list.
 * onActivityCreated takes the condition from the hosting ConfigConditionWnd, copies its ranges
 * into a working list and wires the adapter, drag-and-drop and click listeners. A tap on a row, or
 * the add button, opens EditRangeDialog, whose OK button replaces the range at its stored position
 * in that working list. Edits only touch the copy and set modified. onPause always stores the
 * checkbox state, but copies the ranges back into the condition only when modified is set.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.os.BundleCompat;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.ap.trigger.condition.BatteryLevelCond;
import com.lorsaza.gphone.ap.trigger.ui.ConfigConditionWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.google.android.material.slider.BaseOnChangeListener;
import com.google.android.material.slider.RangeSlider;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public final class BatteryRangeListWnd extends BaseFragment2 implements AdapterView.OnItemClickListener {
    /**
     * Owned by the hosting activity; this fragment writes back into it only in onPause.
     */
    public BatteryLevelCond condition;
    public CheckBox enabledCheckBox;
    /**
     * Set by every add, removal and dialog edit, and cleared in onPause once the ranges have been
     * written back, so an untouched list never overwrites the condition's ranges.
     */
    public boolean modified;
    /**
     * Working copy that the adapter reads directly, so any change to it needs notifyDataSetChanged
     * before the list shows it.
     */
    public ArrayList<BatteryLevelCond.Range> ranges;
    public RangeAdapter adapter;
    public SortableAdapter floatViewManager;
    public DragController dragController;

    /** Drops the range at the position (swiped away); out-of-range positions are ignored. */
    public final void removeAt(int position) {
        if (position >= 0 && position < ranges.size()) {
            modified = true;
            ranges.remove(position);
        }
    }

    /**
     * Ignores positions outside the working list. A second dialog is not opened while one with
     * EditRangeDialog.TAG is still attached, so quick double taps don't stack editors. The range
     * and its index travel in the arguments, so the dialog can rebuild itself after recreation.
     */
    public final void editRange(int position) {
        if (position < 0 || position >= ranges.size()) {
            return;
        }
        final BatteryLevelCond.Range range = ranges.get(position);
        if ((getParentFragmentManager().findFragmentByTag(EditRangeDialog.TAG) == null) && (!BaseFragmentWnd.IsWndInvalid(getActivity()))) {
            final EditRangeDialog dialog = new EditRangeDialog();
            final Bundle args = new Bundle();
            args.putParcelable(EditRangeDialog.EXTRA_RANGE, range);
            args.putInt(EditRangeDialog.EXTRA_POS, position);
            dialog.setArguments(args);
            // The dialog's OK handler reaches ranges, modified and adapter through this target
            // link.
            dialog.setTargetFragment(this, 0);
            ActivityDialogFragment.FragmentLauncher.showDialog(getActivity(), dialog, getParentFragmentManager(), EditRangeDialog.TAG);
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        editRange(position);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(2131492945, container, false);
        enabledCheckBox = (CheckBox) ViewUtils.findViewByIdSafe(v, R.id.cb_not_logic);
        return v;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final FragmentActivity activity = getActivity();
        // Assumes the host activity is a ConfigConditionWnd holding a BatteryLevelCond; any other
        // host fails on one of these casts.
        condition = (BatteryLevelCond) ((ConfigConditionWnd) getActivity()).condition;
        enabledCheckBox.setChecked(condition.enabled);
        // A copy, so the condition's own list stays unchanged until onPause commits the edits.
        ranges = new ArrayList<>(condition.ranges);
        final DragSortListView listView = (DragSortListView) findView(R.id.item_list);
        listView.setFloatAlpha(0.8f);
        listView.setDivider(null);
        listView.setEmptyView(ViewUtils.findViewByIdSafe(getView(), 2131296640));
        blBaseGgFrgWnd.AddFooterViewForFab(activity, listView);
        listView.setAdapter(adapter = new RangeAdapter(activity));
        floatViewManager = new SortableAdapter(activity, listView, adapter);
        listView.setFloatViewManager(floatViewManager);
        listView.setDropListener(new DragMoveListener(this));
        dragController = new DragController(listView, new RangeReorderListener(this));
        listView.setOnScrollListener(new ScrollStateListener2(dragController));
        listView.setOnTouchListener(new TouchForwarder2(this));
        listView.setOnItemClickListener(this);
        findView(R.id.btn_add_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                modified = true;
                // The new default range goes at the end: with three ranges it lands at index 3.
                // The adapter is notified before the editor opens, so the row already exists
                // behind the dialog.
                ranges.add(new BatteryLevelCond.Range());
                final int position = ranges.size() - 1;
                adapter.notifyDataSetChanged();
                editRange(position);
            }
        });
    }

    @Override
    public final void onPause() {
        // Written on every pause, even when the ranges were not touched.
        condition.enabled = enabledCheckBox.isChecked();
        if (modified) {
            modified = false;
            // Clears and refills the condition's existing list in place rather than swapping in
            // the working list, so later edits to the working copy can't leak into the condition
            // before the next pause.
            final ArrayList<BatteryLevelCond.Range> stored = condition.ranges;
            stored.clear();
            stored.addAll(ranges);
        }
        super.onPause();
    }

    /**
     * Edits a single range with a two-thumb slider. OK writes the result straight into the target
     * fragment's working list.
     */
    public static final class EditRangeDialog extends BaseDialogFragment2 {
        public static final String EXTRA_RANGE = EditRangeDialog.class.getName() + ".range";
        public static final String EXTRA_POS = EditRangeDialog.class.getName() + ".pos";
        public static final String TAG = EditRangeDialog.class.getName();
        /**
         * Read from the arguments in onCreateDialog and used later by the OK handler to locate the
         * entry it replaces.
         */
        public int position;
        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            final Context context = requireContext();
            final BatteryLevelCond.Range range = (BatteryLevelCond.Range) BundleCompat.getParcelable(requireArguments(), EXTRA_RANGE, BatteryLevelCond.Range.class);
            position = requireArguments().getInt(EXTRA_POS);
            // Without a range argument no dialog is built.
            if (range == null) {
                return null;
            }
            final int high = range.high;
            final int low = range.low;
            final View v = LayoutInflater.from(context).inflate(2131492937, null, false);
            final TextView label = (TextView) ViewUtils.requireViewById(v, R.id.label);
            // Shows the bounds as percentages, e.g. low 20 and high 80 give "20% - 80%". The
            // change listener below rewrites the label the same way as the thumbs move.
            label.setText(String.format(LocaleManager2.getAppLocale(), "%d%% - %d%%", low, high));
            final RangeSlider slider = (RangeSlider) ViewUtils.requireViewById(v, R.id.slider);
            SliderUtils.setRangeValuesSnapped(slider, low, high);
            slider.addOnChangeListener(new RangeSlider.OnChangeListener() {
                @Override
                public final void onValueChange(RangeSlider source, float value, boolean fromUser) {
                    final ArrayList<Integer> values = SliderUtils.getIntValues(source);
                    final int lower = values.get(0), upper = values.get(1);
                    final String text = String.format(LocaleManager2.getAppLocale(), "%d%% - %d%%", lower, upper);
                    label.setText(text);
                }
            });
            return DialogFactory.createDialogBuilder(context).setTitle(2131886445).setView(v).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            final ArrayList<Integer> values = SliderUtils.getIntValues(slider);
                            final int lower = values.get(0), upper = values.get(1);
                            final BatteryRangeListWnd target = (BatteryRangeListWnd) getTargetFragment();
                            if (target != null) {
                                final int pos = position;
                                final BatteryLevelCond.Range newRange = new BatteryLevelCond.Range(lower, upper);
                                final ArrayList<BatteryLevelCond.Range> items = target.ranges;
                                final int size = items.size();
                                // The position is checked again because the working list may have
                                // shrunk while the dialog was open. In that case the edit is
                                // dropped.
                                if ((pos >= 0) && (pos < size)) {
                                    target.modified = true;
                                    // Remove and then insert at the same index replaces the entry
                                    // and keeps the list size, e.g. pos 1 in a list of three still
                                    // leaves three ranges.
                                    items.remove(pos);
                                    items.add(pos, newRange);
                                    target.adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }

    /**
     * Reads the enclosing fragment's ranges field directly instead of holding its own copy.
     */
    public final class RangeAdapter extends BaseAdapter {
        public final LayoutInflater inflater;

        public RangeAdapter(FragmentActivity activity) {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public final int getCount() {
            // Reports no rows while ranges is still null, before onActivityCreated has filled it.
            return ranges == null ? 0 : ranges.size();
        }

        @Override
        public final Object getItem(int position) {
            return ((position >= 0) && (position < getCount())) ? ranges.get(position) : null;
        }

        @Override
        public final long getItemId(int position) {
            // Ids are just positions, so they don't stay with a range when the rows are reordered.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(2131493196, parent, false);
            }
            BatteryLevelCond.Range range = (position >= 0) && (position < getCount()) ? ranges.get(position) : null;
            if (range != null) {
                TextView txt = (TextView) ViewUtils.requireViewById(convertView, R.id.name);
                txt.setText(range.getDescription());
            }
            return convertView;
        }
    }
}
