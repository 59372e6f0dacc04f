package unnamed;

import com.google.android.gms.tasks.OnCanceledListener;

// Reports a null location when the task is canceled
public final class TaskCanceledListener implements OnCanceledListener {
    public final PlayLocationClient.LocationCallback completer;

    public TaskCanceledListener(PlayLocationClient.LocationCallback locationCallback) {
        this.completer = locationCallback;
    }

    @Override
    public void onCanceled() {
        // Cancellation is reported as a null location, so the callback must accept null.
        completer.onLocation(null);
    }
}
