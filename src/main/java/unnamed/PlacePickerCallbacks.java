/*
 * Handles location-client connection events for a PlacePickerWnd. On connect with a tracker, and
 * only when the picker has no place fix yet, it requests the current location. A location that
 * arrives is stored as pending and, if the map exists, applied before the camera is updated.
 * Location settings are checked on every connect that has a tracker. On a failure of type 1 that
 * carries a resolution, the resolution's intent sender is launched with request code 100; if that
 * launch throws, a message dialog reports that the current position cannot be obtained.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.PendingIntent;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorsaza.gphone.ap.loc.ui.PlacePickerWnd;

public final class PlacePickerCallbacks implements PlayLocationClient.ConnectionListener {
    @NonNull
    public final PlacePickerWnd placePicker;

    public PlacePickerCallbacks(@NonNull PlacePickerWnd picker) {
        placePicker = picker;
    }

    @Override
    public void onConnected() {
        final PlacePickerWnd picker = placePicker;
        if (picker.locationTracker != null) {
            if (!picker.hasPlaceFix) {
                // Request to get current location.
                picker.locationTracker.requestCurrentLocation(new PlayLocationClient.LocationCallback() {
                    @Override
                    public final void onLocation(Location location) {
                        final PlacePickerCallbacks callbacks = PlacePickerCallbacks.this;
                        final PlacePickerWnd wnd = callbacks.placePicker;
                        // The location is stored before the map check, so a location that arrives
                        // before the map exists, or a null one, still replaces pendingLocation.
                        wnd.pendingLocation = location;
                        if (wnd.googleMap != null && null != location) {
                            wnd.applyPendingLocation();
                            callbacks.placePicker.updateCamera();
                        }
                    }
                });
            }
            picker.locationTracker.checkLocationSettings(picker);
        }
    }

    @Override
    public void onConnectionFailed(int type, @Nullable PendingIntent resolution) {
        final PlacePickerWnd picker = placePicker;
        // Failures of any other type, or without a resolution, are ignored.
        if (type == 1
                && resolution != null) {
            try {
                picker.startIntentSenderForResult(resolution.getIntentSender(),
                        100,
                        null, 0, 0, 0);
            } catch (Exception e) {
                MessageDialogFragment.showFrom(picker,
                        picker.getString(R.string.team_up_place),
                        picker.getString(R.string.cannot_get_current_position));
            }
        }
    }
}
