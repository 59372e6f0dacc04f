/*
 * Shows a Material date or date-range picker as a child fragment, configured from the fragment
 * arguments, and passes the chosen day to subclasses through onDateSet in local time. onCreate
 * either re-attaches listeners to a picker the child fragment manager already holds, or builds a
 * new picker from the start, end and constraint arguments and shows it under TAG. DateUtils2
 * converts between the picker's UTC-midnight values and local midnight. The positive-button
 * listener calls dismissPicker before it reads the selection, and dismissPicker clears the
 * listeners and removes this fragment.
 */
package unnamed;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import android.os.Bundle;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.datepicker.RangeDateSelector;
import com.google.android.material.datepicker.SingleDateSelector;

import java.util.TimeZone;

import java.util.Calendar;
import java.util.List;

/**
 * Hosts must set arguments, because onCreate and the positive-button listener both call
 * requireArguments and would throw without them.
 */
public abstract class BaseDatePickerFragment extends PendingSession {
    public final BundleHolder bundleHolder = new BundleHolder();
    public boolean isRange;
    public static final String TAG = BaseDatePickerFragment.class.getName();
    /**
     * Every key is prefixed with the class name so it cannot clash with other keys in the same
     * arguments bundle.
     */
    public static final String KEY_RANGE = BaseDatePickerFragment.class.getName() + ".dr";
    public static final String KEY_START = BaseDatePickerFragment.class.getName() + ".st";
    public static final String KEY_END = BaseDatePickerFragment.class.getName() + ".et";
    /**
     * The bundle stored under this key is not read here; it is handed to onDateSet as it is, or
     * null when absent.
     */
    public static final String KEY_BOUNDS = BaseDatePickerFragment.class.getName() + ".b";
    /**
     * Optional bundle holding "i" (earliest day), "a" (latest day) and "f" (first day of week);
     * zero bounds are ignored.
     */
    public static final String KEY_CONSTRAINTS = BaseDatePickerFragment.class.getName() + ".c";
    /**
     * dismissPicker looks for this tag in the activity's fragment manager to choose how to remove
     * this fragment.
     */
    public static final String KEY_WRAPPER = BaseDatePickerFragment.class.getName() + ".WrapperFrg";

    public static final class DateUtils2 {
        // converts a UTC day (as the picker reports it) to local midnight of the same day
        public static final long utcToLocal(long l) {
            String str = BaseDatePickerFragment.KEY_RANGE;
            // Zero stands for "no date" and passes through unchanged in both directions.
            if (l == 0L) {
                return 0L;
            }
            // The year, month and day fields (1, 2, 5) are read in UTC and written into a
            // default-zone calendar. Reading a UTC midnight directly in a zone west of UTC would
            // land on the previous local day.
            Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            utc.setTimeInMillis(l);
            Calendar local = Calendar.getInstance();
            local.set(1, utc.get(1));
            local.set(2, utc.get(2));
            local.set(5, utc.get(5));
            // Hour, minute, second and millisecond (11–14) are zeroed because getInstance starts
            // at the current moment. Without this, the result would carry the present time of day.
            local.set(11, 0);
            local.set(12, 0);
            local.set(13, 0);
            local.set(14, 0);
            return local.getTimeInMillis();
        }

        // converts a local time to UTC midnight of the same day, as the picker expects
        public static final long localToUtc(long l) {
            String str = BaseDatePickerFragment.KEY_RANGE;
            if (l == 0L) {
                return 0L;
            }
            // This is the mirror of utcToLocal: the local calendar day is copied into a UTC
            // calendar, so the picker highlights the same day the user sees locally.
            Calendar local = Calendar.getInstance();
            local.setTimeInMillis(l);
            Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            utc.set(1, local.get(1));
            utc.set(2, local.get(2));
            utc.set(5, local.get(5));
            utc.set(11, 0);
            utc.set(12, 0);
            utc.set(13, 0);
            utc.set(14, 0);
            return utc.getTimeInMillis();
        }
    }

    public static final class BundleHolder {
        public final Bundle bundle = new Bundle();
    }

    /**
     * All three listener sets are cleared first, so no callback on this picker can reach the
     * fragment while it is being removed.
     */
    public final void dismissPicker(MaterialDatePicker<?> picker) {
        picker.clearOnCancelListeners();
        picker.clearOnNegativeButtonClickListeners();
        picker.clearOnPositiveButtonClickListeners();
        // If a wrapper fragment with KEY_WRAPPER exists at activity level, removal goes through
        // removeFragment. Otherwise this fragment is removed from its parent's child manager.
        if (requireActivity().getSupportFragmentManager().findFragmentByTag(KEY_WRAPPER) != null) {
            removeFragment();
        } else {
            Fragment createWrapperFragment = requireParentFragment();
            FragmentActivity findActivity = getActivity();
            if (findActivity != null) {
                FragmentTransaction transactionMgrWrapper = createWrapperFragment.getChildFragmentManager().beginTransaction();
                transactionMgrWrapper.remove(this);
                // The commit is skipped when ActivityHelper reports the window invalid. Any
                // exception from commit, such as the IllegalStateException thrown after state is
                // saved, is swallowed.
                if (!ActivityHelper.isWndInvalid(findActivity)) {
                    try {
                        transactionMgrWrapper.commit();
                    } catch (Throwable th) {
                    }
                }
            }
        }
    }

    public abstract void onDateSet(Bundle bundle, long date);

    /**
     * onCreate calls this on both the new-picker and the found-picker path, so a picker restored
     * by the fragment manager gets its listeners back.
     */
    public final void setupPicker(final MaterialDatePicker<?> picker) {
        picker.addOnCancelListener(new DatePickerCancelListener(this, picker));
        picker.addOnNegativeButtonClickListener(new DatePickerClickListener(this, picker));
        MaterialPickerOnPositiveButtonClickListener okAction = new MaterialPickerOnPositiveButtonClickListener() {
            @Override
            public final void onPositiveButtonClick(Object o) {
                BaseDatePickerFragment fragment = BaseDatePickerFragment.this;
                // Clicks arriving after state was saved are ignored, since the fragment
                // transaction in dismissPicker could not be committed then.
                if (!fragment.isStateSaved()) {
                    fragment.dismissPicker(picker);
                    Object obj = picker.getSelection();
                    long selectedDate;
                    // A range selection is a Pair of UTC milliseconds and a single selection is a
                    // Long. Only the start day, converted to local midnight, reaches onDateSet; a
                    // selection of any other type yields 0.
                    if (fragment.isRange) {
                        if (obj instanceof Pair) {
                            String str = BaseDatePickerFragment.KEY_RANGE;
                            Pair pair = (Pair) obj;
                            selectedDate = BaseDatePickerFragment.DateUtils2.utcToLocal((Long) pair.first);
                            BaseDatePickerFragment.DateUtils2.utcToLocal((Long) pair.second);
                        } else {
                            selectedDate = 0L;
                        }
                    } else if (obj instanceof Long) {
                        String str2 = BaseDatePickerFragment.KEY_RANGE;
                        selectedDate = BaseDatePickerFragment.DateUtils2.utcToLocal(((Number) obj).longValue());
                    } else {
                        selectedDate = 0L;
                    }
                    fragment.onDateSet(fragment.requireArguments().getBundle(BaseDatePickerFragment.KEY_BOUNDS), selectedDate);
                }
            }
        };
        picker.addOnPositiveButtonClickListener(okAction);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        this.isRange = args.getBoolean(KEY_RANGE, false);
        FragmentManager fm = getChildFragmentManager();
        // A picker already under TAG means this fragment was recreated with its dialog. It only
        // needs listeners, and building another would show a second dialog.
        MaterialDatePicker inst = (MaterialDatePicker) fm.findFragmentByTag(TAG);
        if (inst != null) {
            setupPicker(inst);
            return;
        }
        long start = args.getLong(KEY_START, 0);
        // A missing or zero start falls back to today, converted to UTC midnight as the picker
        // expects.
        if (start == 0) {
            start = DateUtils2.localToUtc(System.currentTimeMillis());
        }
        long end = args.getLong(KEY_END, 0);
        if (end != 0) {
            int order = end < start ? -1 : end == start ? 0 : 1;
        }
        Bundle bndConstraints = args.getBundle(KEY_CONSTRAINTS);
        CalendarConstraints.Builder builder = new CalendarConstraints.Builder();
        CalendarConstraints.DateValidator dvStart = null;
        // A null or empty constraints bundle leaves the default CalendarConstraints, with no
        // bounds and no validator.
        if (bndConstraints != null && !bndConstraints.isEmpty()) {
            if (bndConstraints.containsKey("i")) {
                long startDate = bndConstraints.getLong("i");
                // A nonzero "i" both limits the calendar's visible start and adds a forward
                // validator, so earlier days are shown disabled.
                if (startDate != 0) {
                    builder.setStart(startDate);
                    dvStart = DateValidatorPointForward.from(startDate);
                }
            }
            if (bndConstraints.containsKey("a")) {
                long endDate = bndConstraints.getLong("a");
                if (endDate != 0) {
                    builder.setEnd(endDate);
                    CalendarConstraints.DateValidator dvEnd = DateValidatorPointBackward.before(endDate);
                    // When both bounds are set, allOf combines the forward and backward validators
                    // so a day must pass both. dvStart then holds whichever single or combined
                    // validator applies.
                    if (dvStart != null) {
                        List validators = CollectionsKt.listOf(new CalendarConstraints.DateValidator[]{dvStart, dvEnd});
                        dvEnd = CompositeDateValidator.allOf(validators);
                    }
                    dvStart = dvEnd;
                }
            }
            if (dvStart != null) {
                builder.setValidator(dvStart);
            }
            if (bndConstraints.containsKey("f")) {
                int firstDayOfWeek = bndConstraints.getInt("f");
                builder.setFirstDayOfWeek(firstDayOfWeek);
            }
        }
        CalendarConstraints constraints = builder.build();
        MaterialDatePicker.Builder pickerBuilder;
        // Range pickers take a Pair of (start, end) as their selection; single pickers take the
        // start alone.
        if (this.isRange) {
            pickerBuilder = MaterialDatePicker.Builder.dateRangePicker();
            pickerBuilder.setSelection(new Pair<>(start, end));
            pickerBuilder.setCalendarConstraints(constraints);
        } else {
            pickerBuilder = MaterialDatePicker.Builder.datePicker();
            pickerBuilder.setSelection(start);
            pickerBuilder.setCalendarConstraints(constraints);
        }
        MaterialDatePicker picker = pickerBuilder.build();
        setupPicker(picker);
        // The picker is shown in the child fragment manager under TAG, which is what the lookup at
        // the top of onCreate finds after recreation.
        picker.show(fm, TAG);
    }
}
