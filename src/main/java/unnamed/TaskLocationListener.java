/*
 * One listener object serving two unrelated callbacks, depending on what the constructor was
 * given. As a radio-group listener it expects a PickAppsOptionFragment; as a task completion
 * listener it expects a LocationForwarder. Each callback casts forward to its own type, so
 * registering the object for the other role throws ClassCastException. The radio callback reports
 * the pick to the fragment's target and dismisses the fragment. The task callback passes on the
 * location, or null on failure.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.location.Location;

import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.base.widget.constraint.blRadioGroup;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskLocationListener implements OnCompleteListener, blRadioGroup.OnCheckedChangeListener {
    public final Object forward;

    @Override
    public void onCheckedChanged(blRadioGroup group, int checkedId, boolean isSelected) {
        final PickAppsOptionFragment pickFragment = (PickAppsOptionFragment) forward;
        // Events with isSelected false are ignored.
        if (!isSelected) {
            return;
        }
        final int selectId = checkedId;
        boolean shouldDismiss = false;

        // item_1 always reports empty strings for package and label and then dismisses, even when
        // there is no listener.
        if (selectId == R.id.item_1) {
            shouldDismiss = true;
            final Fragment targetFragment = pickFragment.getTargetFragment();
            // The target fragment is used only if it implements OnAppsPickedListener. Otherwise
            // nothing is reported, but the fragment is still dismissed.
            final PickAppsOptionFragment.OnAppsPickedListener pickListener =
                    (PickAppsOptionFragment.OnAppsPickedListener) (targetFragment instanceof PickAppsOptionFragment.OnAppsPickedListener ? targetFragment : null);
            if (pickListener != null) {
                pickListener.onAppsPicked("", "");
            }
        }
        // item_3 acts only once a package has been picked. With an empty pickedPackage nothing is
        // reported and the fragment stays open.
        if (selectId == R.id.item_3 && pickFragment.pickedPackage.length() > 0) {
            shouldDismiss = true;
            final Fragment targetFragment = pickFragment.getTargetFragment();
            final PickAppsOptionFragment.OnAppsPickedListener pickListener =
                    (PickAppsOptionFragment.OnAppsPickedListener) (targetFragment instanceof PickAppsOptionFragment.OnAppsPickedListener ? targetFragment : null);
            if (pickListener != null) {
                pickListener.onAppsPicked(pickFragment.pickedPackage, pickFragment.pickedLabel);
            }
        }
        if (!shouldDismiss) {
            return;
        }
        pickFragment.dismissSafely();
    }

    @Override
    public void onComplete(Task tasks) {
        final LocationForwarder forwarder = (LocationForwarder) forward;

        if (tasks.isSuccessful()) {
            forwarder.onLocation((Location) tasks.getResult());
        } else {
            Exception error = tasks.getException();
            // A failed task may carry no exception, so a placeholder is created and the error log
            // always gets one.
            if (error == null) {
                error = new Exception("get plc last loc");
            }
            PlayServicesUtil.logError("get plc last loc", error, true);
            // Failure is passed on as a null location, so the forwarder must accept null.
            forwarder.onLocation(null);
        }
    }

    public TaskLocationListener(Object fragment) {
        forward = fragment;
    }
}
