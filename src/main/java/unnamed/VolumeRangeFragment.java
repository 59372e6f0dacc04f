/*
 * Fragment that edits the volume ranges of the VolumeChangedCond held by its ConfigConditionWnd
 * host. onViewCreated copies the condition's ranges into a working list shown in a drag-sort list.
 * Tapping a row or the add button opens RangeEditDialog, which writes its result back into that
 * list by position through the target fragment. onPause always stores the checkbox into
 * condition.inverted. It copies the working list back into the condition only when the changed
 * flag is set.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.os.BundleCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.trigger.condition.VolumeChangedCond;
import com.lorsaza.gphone.ap.trigger.ui.ConfigConditionWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.google.android.material.slider.RangeSlider;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Locale;

public final class VolumeRangeFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {
    public CheckBox enabledBox;
    public VolumeChangedCond condition;
    /**
     * Working copy of the condition's ranges; the adapter and the dialog read and write this list,
     * not the condition's own.
     */
    public ArrayList<VolumeChangedCond.Range> ranges;
    /**
     * Set by adds and dialog edits, then cleared by onPause once the list has been copied back.
     */
    public boolean changed;
    public DragController dragSorter;
    public RangeAdapter adapter;
    public SortableAdapter floatManager;

    public static final class RangeEditDialog extends BaseDialogFragment2 {
        public static final String rangeArgKey = Intrinsics.stringPlus(RangeEditDialog.class.getName(), ".range");
        public static final String posArgKey = Intrinsics.stringPlus(RangeEditDialog.class.getName(), ".pos");
        public static final String dialogTag = RangeEditDialog.class.getName();

        /**
         * Parallel lists: index i in typeValues, minValues and maxValues, and spinner position i,
         * all describe the same audio stream type.
         */
        public final ArrayList<Integer> typeValues = new ArrayList<>();
        public final ArrayList<Integer> minValues = new ArrayList<>();
        public final ArrayList<Integer> maxValues = new ArrayList<>();
        public Spinner typeSpinner;
        public RangeSlider rangeSlider;
        public TextView rangeLabel;
        public VolumeChangedCond.Range range;
        public int originalPos;

        /**
         * Percentages are relative to the allowed span. Example: low 3, high 7, min 0, max 15
         * gives round(300/15)=20 and round(700/15)=47, so the label reads "3 - 7 (20% - 47%)".
         * When low equals high, it shows just "3 (20%)".
         */
        public static void formatRangeLabel(TextView textView, int low, int high, int minAllowed, int maxAllowed) {
            Locale locale = LocaleManager2.getAppLocale();
            int range = maxAllowed - minAllowed;
            int lowPct = DurationMath.roundToInt((float) ((low - minAllowed) * 100) / range);
            if (low == high) {
                textView.setText(String.format(locale, "%d (%d%%)", low, lowPct));
            } else {
                int highPct = DurationMath.roundToInt((float) ((high - minAllowed) * 100) / range);
                textView.setText(String.format(locale, "%d - %d (%d%% - %d%%)", low, high, lowPct, highPct));
            }
        }

        public int indexOfType(int streamType) {
            if (typeValues.isEmpty()) {
                return -1;
            }
            // Linear search; -1 means the stream type is not offered in this dialog.
            for (int i = 0; i < typeValues.size(); i++) {
                if (streamType == typeValues.get(i).intValue()) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Out-of-range indices, including -1 from indexOfType, leave the slider untouched.
         */
        public void updateSliderBounds(int typeIndex) {
            if (typeIndex < 0 || typeIndex >= typeValues.size()) {
                return;
            }
            int min = minValues.get(typeIndex).intValue();
            rangeSlider.setValueFrom(min);
            int max = maxValues.get(typeIndex).intValue();
            rangeSlider.setValueTo(max);
            // The handles are reset from the stored range, not the current slider values, clamped
            // into the new bounds. Example: bounds 1..7 with a range of 0..10 put the handles at 1
            // and 7.
            int rangeLow = Math.max(min, Math.min(range.low, max));
            int rangeHigh = Math.max(min, Math.min(range.high, max));
            SliderUtils.setRangeValuesSnapped(rangeSlider, rangeLow, rangeHigh);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Context context = requireContext();
            Bundle args = getArguments();
            range = (VolumeChangedCond.Range) BundleCompat.getParcelable(args, rangeArgKey, VolumeChangedCond.Range.class);
            originalPos = args.getInt(posArgKey);
            // Without a parcelled range no view is built and null is returned.
            if (range == null) {
                return null;
            }
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View root = layoutInflater.inflate(R.layout.edit_volume_range_dlg, null, false);
            typeSpinner = (Spinner) ViewUtils.findViewByIdSafe(root, R.id.type);
            VolumeSupport volumeSupport = VolumeSupport.getInstance();
            // Cleared so a re-created dialog does not append the stream types twice.
            typeValues.clear();
            boolean supportsExtended = volumeSupport.isVolumeSupported();
            boolean restricted = volumeSupport.showSupported;
            // The insertion order here fixes the spinner order. Types 4 and 3 are always offered.
            // 0 and 2 need isVolumeSupported. When showSupported is set, 5 needs hasSupport and 1
            // needs volumeChanged.
            if (supportsExtended) {
                typeValues.add(0);
                typeValues.add(2);
            }
            typeValues.add(4);
            typeValues.add(3);
            if (restricted ? volumeSupport.hasSupport : true) {
                typeValues.add(5);
            }
            boolean typeOneAllowed = restricted ? volumeSupport.volumeChanged : true;
            if (typeOneAllowed) {
                typeValues.add(1);
            }
            ArrayList<String> typeNames = new ArrayList<>();
            for (Integer type : typeValues) {
                typeNames.add(HeadsetState.getDescription(type.intValue()));
            }
            ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, typeNames);
            typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            typeSpinner.setAdapter(typeAdapter);
            // If the range's stream type is not offered, the spinner keeps its default first item.
            int typeIndex = indexOfType(range.streamType);
            if (typeIndex >= 0) {
                typeSpinner.setSelection(typeIndex);
            }
            typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position >= 0 && position < typeValues.size()) {
                        updateSliderBounds(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Min and max volumes are read per offered type, in typeValues order, so the
            // parallel-list indices stay aligned.
            AudioManager audioManager = CoreApp.InstanceHolder.getInstance().getAudioManager();
            minValues.clear();
            for (Integer type2 : typeValues) {
                minValues.add(Integer.valueOf(VolumeUtils.getMinVolume(audioManager, type2.intValue())));
            }
            maxValues.clear();
            for (Integer type3 : typeValues) {
                maxValues.add(Integer.valueOf(audioManager.getStreamMaxVolume(type3.intValue())));
            }
            rangeLabel = (TextView) ViewUtils.requireViewById(root, R.id.range_label);
            rangeSlider = (RangeSlider) ViewUtils.requireViewById(root, R.id.range_slider);
            // The label is rebuilt from the slider's own bounds and its first two values, so the
            // slider must hold exactly two thumbs.
            rangeSlider.addOnChangeListener(new RangeSlider.OnChangeListener() {
                @Override
                public void onValueChange(RangeSlider slider, float value, boolean fromUser) {
                    int minVal = (int) slider.getValueFrom();
                    int maxVal = (int) slider.getValueTo();
                    ArrayList<Integer> values = SliderUtils.getIntValues(slider);
                    int low = values.get(0).intValue();
                    int high = values.get(1).intValue();
                    TextView textView = RangeEditDialog.this.rangeLabel;
                    formatRangeLabel(textView, low, high, minVal, maxVal);
                }
            });
            // Initial bounds come from the range's stream type; an unoffered type leaves the
            // slider's layout bounds in place.
            updateSliderBounds(indexOfType(range.streamType));
            TextView textView = rangeLabel;
            // The first label uses the range's stored minAllowed/maxAllowed rather than the slider
            // bounds, so it can differ from later labels.
            formatRangeLabel(textView, range.low, range.high, range.minAllowed, range.maxAllowed);
            return DialogFactory.createDialogBuilder(context).setTitle(R.string.edit_volume_range).setView(root).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ArrayList<Integer> types = typeValues;
                    VolumeRangeFragment fragment = (VolumeRangeFragment) getTargetFragment();

                    // With no target fragment the edit is dropped.
                    if (fragment != null) {
                        int selectedIdx = typeSpinner.getSelectedItemPosition();
                        // An invalid spinner position falls back to STREAM_RING.
                        int streamType = (selectedIdx >= 0 && selectedIdx < types.size())
                                ? types.get(selectedIdx) : AudioManager.STREAM_RING;
                        ArrayList<Integer> values = SliderUtils.getIntValues(rangeSlider);
                        int pos = originalPos;
                        VolumeChangedCond.Range r = new VolumeChangedCond.Range(streamType, values.get(0), values.get(1));

                        int size = fragment.ranges.size();
                        // The edit is applied only if the original position still exists. Remove
                        // then add at the same index keeps the entry's place in the order, and
                        // setting changed makes onPause persist it.
                        if (pos >= 0 && pos < size) {
                            fragment.changed = true;
                            fragment.ranges.remove(pos);
                            fragment.ranges.add(pos, r);
                            fragment.adapter.notifyDataSetChanged();
                        }
                    }
                }
            }).setNegativeButton(android.R.string.cancel, null).create();
        }
    }

    /**
     * Adapter reading the outer fragment's ranges live; before onViewCreated the list is null and
     * the count is 0.
     */
    public final class RangeAdapter extends BaseAdapter {
        public final LayoutInflater inflater;

        public RangeAdapter(FragmentActivity hostActivity) {
            inflater = LayoutInflater.from(hostActivity);
        }

        @Override
        public int getCount() {
            ArrayList<VolumeChangedCond.Range> rangeList = ranges;
            if (rangeList == null) {
                return 0;
            }
            return rangeList.size();
        }

        @Override
        public Object getItem(int position) {
            if (position < 0 || position >= getCount()) {
                return null;
            }
            return ranges.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids do not follow an entry when rows are
            // reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no view to recycle; a recycled row keeps its old text if
            // the position has no range.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cond_vol_range_item, parent, false);
            }
            View view = convertView;
            VolumeChangedCond.Range r = null;
            if (position >= 0 && position < getCount()) {
                r = ranges.get(position);
            }
            if (r != null) {
                TextView textView = (TextView) ViewUtils.requireViewById(view, R.id.text);
                textView.setText(r.getDescription());
            }
            return view;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        editRange(position);
    }

    /**
     * Opens the editor for one row, passing a copy of the range by parcel plus its position, with
     * this fragment as target for the result.
     */
    public void editRange(int position) {
        if (position < 0 || position >= ranges.size()) {
            return;
        }
        VolumeChangedCond.Range r = ranges.get(position);
        FragmentManager fm = getParentFragmentManager();
        // The tag lookup allows only one edit dialog at a time; a second tap while one is showing
        // does nothing.
        if (fm.findFragmentByTag(RangeEditDialog.dialogTag) == null) {
            if (!BaseFragmentWnd.IsWndInvalid(getActivity())) {
                RangeEditDialog dialog = new RangeEditDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable(RangeEditDialog.rangeArgKey, r);
                bundle.putInt(RangeEditDialog.posArgKey, position);
                dialog.setArguments(bundle);
                dialog.setTargetFragment(this, 0);
                ActivityDialogFragment.FragmentLauncher.showDialog(getActivity(), dialog, fm, RangeEditDialog.dialogTag);
            }
        }
    }

    @Override
    public void onPause() {
        // Written on every pause, independent of the changed flag.
        condition.inverted = enabledBox.isChecked();
        if (changed) {
            changed = false;
            VolumeChangedCond volumeChangedCond = condition;
            ArrayList<VolumeChangedCond.Range> rangeList = ranges;
            // The condition's list is replaced in place, keeping the same list object and taking
            // the working list's order.
            volumeChangedCond.ranges.clear();
            volumeChangedCond.ranges.addAll(rangeList);
        }
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.volume_range_ggl_frg, container, false);
        enabledBox = (CheckBox) ViewUtils.findViewByIdSafe(root, R.id.enabled);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The host activity must be a ConfigConditionWnd whose condition is a VolumeChangedCond,
        // otherwise these casts throw.
        condition = (VolumeChangedCond) ((ConfigConditionWnd) activity).condition;
        enabledBox.setChecked(condition.inverted);
        // Copied so edits stay local until onPause decides whether to commit them.
        ranges = new ArrayList<>(condition.ranges);

        DragSortListView listView = (DragSortListView) findView(R.id.list);
        listView.setFloatAlpha(0.8F);
        listView.setDivider(null);
        listView.setEmptyView(ViewUtils.findViewByIdSafe(getView(), R.id.empty_view));
        blBaseGgFrgWnd.AddFooterViewForFab(activity, listView);
        adapter = new RangeAdapter(activity);
        listView.setAdapter(adapter);
        // The drop listener, drag controller, scroll listener and touch dispatcher are wired to
        // the same list. The scroll listener and the remove listener share dragSorter.
        floatManager = new SortableAdapter(activity, listView, adapter);
        listView.setFloatViewManager(floatManager);
        listView.setDropListener(new RangeDropListener(this));
        dragSorter = new DragController(listView, new RangeRemoveListener(this));
        ScrollStateListener2 scrollStateListener = new ScrollStateListener2(dragSorter);
        listView.setOnScrollListener(scrollStateListener);
        listView.setOnTouchListener(new TouchDispatcher3(this));
        listView.setOnItemClickListener(this);
        findView(R.id.add_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appends a default range and opens the editor on it. Cancelling the dialog still
                // leaves the default range in the list, marked as changed.
                changed = true;
                ranges.add(new VolumeChangedCond.Range());
                int pos = ranges.size() - 1;
                adapter.notifyDataSetChanged();
                editRange(pos);
            }
        });
    }
}
