/*
 * Headless wrapper fragment that hosts a MaterialTimePicker. showDialog stores hour, minute, clock
 * format and an extra Bundle in the arguments and adds the wrapper under TAG_WRAPPER. onCreate
 * then shows the picker in the wrapper's child manager under TAG_PICKER. After recreation,
 * onCreate only reattaches listeners to the picker that survived. Each listener is given this
 * wrapper and the picker, and dismissPicker detaches them before removing the wrapper.
 */
package unnamed;

import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class TimePickerFragment extends PendingSession{
    public static final String TAG_PICKER = TimePickerFragment.class.getName();
    public static final String TAG_WRAPPER = TAG_PICKER + ".WrapperFrg";
    public static final String KEY_HOUR = TAG_PICKER + ".h";
    public static final String KEY_MINUTE = TAG_PICKER + ".m";
    public static final String KEY_IS24HOUR = TAG_PICKER + ".t";
    public static final String KEY_EXTRA = TAG_PICKER + ".b";

    // Bit 0x10 drops the extra bundle, bit 0x20 takes the 24-hour setting from the system
    public static void show(TimePickerFragment host, FragmentActivity activity, @NonNull FragmentManager fragmentManager, int hour, int minute, @Nullable Bundle extra, int flags){
        // Without bit 0x20 the picker is always 24-hour. Example: flags 0x30 drops extra and
        // follows the system setting, while flags 0 keeps extra and forces 24-hour.
        boolean is24Hour = (flags & 0x20) != 0 ? DateFormat.is24HourFormat(activity) : true;
        if((flags & 0x10) != 0) extra = null;
        host.showDialog(activity, fragmentManager, hour, minute, extra, is24Hour);
    }

    public final void showDialog(FragmentActivity activity, @NonNull FragmentManager fragmentManager, int hour, int minute, @Nullable Bundle extra, boolean is24Hour){
        // Keeps at most one wrapper per manager: the call is ignored while a fragment tagged
        // TAG_WRAPPER is present.
        if(Util.isShowing(fragmentManager)) return;
        final Bundle args = new Bundle();
        args.putInt(KEY_HOUR, hour);
        args.putInt(KEY_MINUTE, minute);
        args.putBoolean(KEY_IS24HOUR, is24Hour);
        final Bundle ext;
        // A null extra is stored as Bundle.EMPTY, so KEY_EXTRA always holds a non-null Bundle.
        if(extra == null) ext = Bundle.EMPTY;
        else ext = extra;
        args.putBundle(KEY_EXTRA, ext);
        setArguments(args);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(this, TAG_WRAPPER);
        FragmentTransactions.commitSafelyForResult(activity, fragmentTransaction);
    }

    @Override
    public final void onCreate(@Nullable Bundle bundle){
        super.onCreate(bundle);
        var fm = getChildFragmentManager();
        var picker = (MaterialTimePicker) fm.findFragmentByTag(TAG_PICKER);
        // Picker listeners live only in memory and are not restored with saved state, so they are
        // reattached here instead of showing a second picker.
        if(picker != null){ // Fragment still alive
            attachListeners(picker);
            return;
        }

        Bundle args = requireArguments();
        int hour = args.getInt(KEY_HOUR, 0);
        int minute = args.getInt(KEY_MINUTE, 0);
        // Missing arguments fall back to 00:00 on a 24-hour clock.
        boolean is24Hour = args.getBoolean(KEY_IS24HOUR, true);
        int timeFormat;
        if(is24Hour) timeFormat = TimeFormat.CLOCK_24H;
        else timeFormat = TimeFormat.CLOCK_12H;

        var builder = new MaterialTimePicker.Builder();
        builder.setTimeFormat(timeFormat);
        builder.setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK);
        builder.setHour(hour);
        builder.setMinute(minute);
        var newPicker = builder.build();
        attachListeners(newPicker);
        newPicker.show(fm, TAG_PICKER);
    }

    public final void showAtSeconds(FragmentActivity activity, @NonNull FragmentManager fragmentManager, int seconds, @Nullable Bundle extra){
        boolean is24Hour = DateFormat.is24HourFormat(activity);
        // Seconds since midnight are split into hour and minute, with the hour clamped to 0..23.
        // Example: 45296 gives 12:34, while 90000 gives hour 25, clamped to 23, with minute 0.
        int hour = seconds / 3600;
        if(hour < 0 || hour > 23) hour = hour < 0 ? 0 : 23;
        int minute = seconds % 3600 / 60;
        showDialog(activity, fragmentManager, hour, minute, extra, is24Hour);
    }

    public final void attachListeners(@NonNull MaterialTimePicker picker){
        var dismissListener = new CancelListener(this, picker);
        picker.addOnCancelListener(dismissListener);
        var mListener = new TimePickerClickListener(this, picker);
        picker.addOnNegativeButtonClickListener(mListener);
        var outListener = new TimePickerConfirmListener2(this, picker);
        picker.addOnPositiveButtonClickListener(outListener);
    }

    public final void dismissPicker(MaterialTimePicker picker){
        // Listeners are cleared first, so no further button or cancel events reach this wrapper
        // while it is being removed.
        picker.clearOnCancelListeners();
        picker.clearOnNegativeButtonClickListeners();
        picker.clearOnPositiveButtonClickListeners();

        FragmentManager fragmentManager;
        boolean preservedState;
        fragmentManager = requireActivity().getSupportFragmentManager();
        // When the activity's own manager holds a wrapper, removal is left to removeFragment;
        // otherwise this fragment is removed from its parent fragment's child manager, and
        // requireParentFragment throws if there is no parent.
        preservedState = Util.isShowing(fragmentManager);
        if(preservedState){
            removeFragment();
            return;
        }

        Fragment fragment = requireParentFragment();
        FragmentActivity activity = getActivity();
        if(activity == null) return;
        fragmentManager = fragment.getChildFragmentManager();
        var fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(this);

        // The commit is skipped when the activity is gone or isWndInvalid rejects it, and any
        // exception from commit is swallowed.
        boolean invalid = ActivityHelper.isWndInvalid(activity);
        if(invalid) return;

        try{
            fragmentTransaction.commit();
        } catch(Throwable ignored){
        }
    }

    public abstract void onTimeSet(int hourOfDay, int minute, Bundle extra);

    public static final class Util{
        public static boolean isShowing(@NonNull FragmentManager fragmentManager){
            return fragmentManager.findFragmentByTag(TAG_WRAPPER) != null;
        }
    }
}
