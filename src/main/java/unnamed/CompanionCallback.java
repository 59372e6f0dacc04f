/*
 * Passes a companion device association request on to an activity result launcher. When the system
 * finds a device, the IntentSender it hands over is launched so the user can pick the device. A
 * failure is forwarded to the listener only if no device was found before it.
 */
package unnamed;

import android.companion.AssociationInfo;
import android.companion.CompanionDeviceManager;
import android.content.IntentSender;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

/** @noinspection deprecation*/
public final class CompanionCallback extends CompanionDeviceManager.Callback {
    public final ActivityResultLauncher<IntentSenderRequest> launcher;
    public final CompanionDeviceHelper.DeviceFailureListener resultListener;

    /**
     * Set on the first found device and never cleared, so any failure reported later on this
     * callback is not passed on.
     */
    public boolean deviceFound;

    public CompanionCallback(ActivityResultLauncher activityResultLauncher, CompanionDeviceHelper.DeviceFailureListener deviceFailureListener) {
        this.launcher = activityResultLauncher;
        this.resultListener = deviceFailureListener;
    }

    @Override
    public final void onAssociationCreated(AssociationInfo associationInfo) {
        //not implemented
    }

    @Override
    public final void onDeviceFound(IntentSender chooserLauncher) {
        deviceFound = true;
        launcher.launch(new IntentSenderRequest.Builder(chooserLauncher).build());
    }

    @Override
    public final void onFailure(CharSequence charSequence) {
        if (!deviceFound) {
            resultListener.onFailure(charSequence);
        }
    }
}
