// Stand-in for com.google.android.gms.awareness.SnapshotClient: the location is the platform's
// last known one (what Robolectric's LocationManager gives), no activity is detected.
package com.google.android.gms.awareness;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.awareness.snapshot.DetectedActivityResponse;
import com.google.android.gms.awareness.snapshot.LocationResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SnapshotClient {
    private final Context context;

    SnapshotClient(Context context) {
        this.context = context.getApplicationContext();
    }

    @SuppressLint("MissingPermission")
    public Task<LocationResponse> getLocation() {
        // Only the GPS provider's cached fix is read, so the result may hold null.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            location = lm == null ? null : lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new LocationResponse(location));
    }

    public Task<DetectedActivityResponse> getDetectedActivity() {
        return Tasks.forResult(new DetectedActivityResponse(null));
    }
}
