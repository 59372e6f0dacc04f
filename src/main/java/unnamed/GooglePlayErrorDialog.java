/*
 * Dialog fragment that shows Google Play services' own error dialog for the current availability
 * status and finishes its host activity once dismissed. onCreateDialog asks GoogleApiAvailability
 * for the status, and any exception is treated as services missing, so a dialog still appears.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

public final class GooglePlayErrorDialog extends ActivityDialogFragment {

    public static final int DEFAULT_REQUEST_CODE = 0;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissal finishes the host activity before the superclass handles it. When the fragment
        // is already detached, only the superclass runs.
        Activity ctx = getActivity();
        if (ctx != null) {
            ctx.finish();
        }
        super.onDismiss(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity ctx = requireActivity();
        int errorCode = ConnectionResult.SERVICE_MISSING;
        try {
            errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx,
                    GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        } catch (Throwable e) {
            // keep SERVICE_MISSING
        }
        // Success yields no dialog. Any other code gets the library's resolution dialog with
        // request code -1 and no cancel listener.
        if (errorCode != ConnectionResult.SUCCESS) {
            return GoogleApiAvailability.getInstance().getErrorDialog(ctx, errorCode, -1, null);
        }
        return null;
    }
}
