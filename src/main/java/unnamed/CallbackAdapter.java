/*
 * Serves as a listener for two unrelated callbacks, casting target to whatever each one expects: a
 * ModeOptionsFragment for radio-group changes, or a PlayLocationClient.LocationCallback for a
 * finished location Task. A target of the wrong type makes the matching callback fail with
 * ClassCastException.
 */
package unnamed;

import android.location.Location;
import android.widget.Button;
import android.widget.RadioButton;

import com.lorsaza.gphone.ap.mode.ui.ModeOptionsFragment;
import com.lorsaza.gphone.base.widget.constraint.blRadioGroup;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class CallbackAdapter implements blRadioGroup.OnCheckedChangeListener, OnCompleteListener {
    public final Object target;

    public CallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void onCheckedChanged(blRadioGroup group, int checkedId, boolean checked) {
        // Option A's button is enabled only while option A's radio is checked, and both sub-option
        // radios plus the sub-option view only while option B's radio is checked; any other
        // checked id disables all of them.
        ModeOptionsFragment fragment = (ModeOptionsFragment) this.target;
        boolean tmp = checkedId == ((RadioButton) fragment.optionARadio.getValue(fragment, ModeOptionsFragment.delegatedProperties[1])).getId();
        ((Button) fragment.optionAButton.getValue(fragment, ModeOptionsFragment.delegatedProperties[2])).setEnabled(tmp);

        tmp = checkedId == ((RadioButton) fragment.optionBRadio.getValue(fragment, ModeOptionsFragment.delegatedProperties[3])).getId();
        ((RadioButton) fragment.subOption1Radio.getValue(fragment, ModeOptionsFragment.delegatedProperties[5])).setEnabled(tmp);
        fragment.getSubOptionView().setEnabled(tmp);
        ((RadioButton) fragment.subOption2Radio.getValue(fragment, ModeOptionsFragment.delegatedProperties[7])).setEnabled(tmp);
    }

    @Override
    public void onComplete(Task task) {
        Location location = null;
        PlayLocationClient.LocationCallback locationCallback = (PlayLocationClient.LocationCallback) this.target;
        if (task.isSuccessful()) {
            locationCallback.onLocation((Location) task.getResult());
            return;
        }
        // On failure the callback still receives exactly one call, with null. When the task holds
        // no exception, one is created from the tag so the log always has one.
        String tag = "get plc cur loc";
        Exception exception = task.getException();
        if (exception == null) {
            exception = new Exception(tag);
        }
        PlayServicesUtil.logError(tag, exception, true);
        locationCallback.onLocation(location);
    }
}
