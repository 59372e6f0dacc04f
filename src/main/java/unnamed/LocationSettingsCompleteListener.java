/*
 * Turns the result of a location-settings check into a call to the owner's listener. Success
 * reports code 0, and a failure status reports code 1 with the resolution or code 2.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class LocationSettingsCompleteListener implements OnCompleteListener {

    public final PlayLocationClient owner;

    public LocationSettingsCompleteListener(PlayLocationClient playLocationClient) {
        this.owner = playLocationClient;
    }

    @Override
    public final void onComplete(Task task) {
        PlayLocationClient.ConnectionListener connectionListener = this.owner.listener;
        try {
            // the task rethrows its ApiException without declaring it; this lets the handler below compile
            if (false) {
                throw (ApiException) null;
            }
            LocationSettingsResponse response = ((Task<LocationSettingsResponse>) task).getResult(ApiException.class);
            // onConnectionFailed is called with code 0 on success as well, so callers tell success
            // from failure by the code.
            connectionListener.onConnectionFailed(0, null);
        } catch (ApiException e) {
            // Status 6 is cast to ResolvableApiException to pass its resolution on; statuses other
            // than 6 and 8502 are dropped without notifying the listener.
            int i = e.getStatusCode();
            if (i == 6) {
                connectionListener.onConnectionFailed(1, ((ResolvableApiException) e).getResolution());
            } else if (i == 8502) {
                connectionListener.onConnectionFailed(2, null);
            }
        }
    }
}
