/*
 * Runnable that makes one upload attempt for a transport context through an Uploader. It first
 * runs an event store operation inside the synchronization guard. It then uploads if the device
 * reports a connected network, and otherwise runs an UploadRunnable inside the guard. A
 * SynchronizationException reschedules the work with the attempt count raised by one, and the
 * callback runs at the end in every case.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploadTask implements Runnable {
    public final Uploader uploader;
    public final TransportContext transportContext;
    public final Runnable callback;
    public final int attempt;

    public UploadTask(
            Uploader uploader, TransportContext transportContext, int attempt, Runnable callback) {
        this.uploader = uploader;
        this.transportContext = transportContext;
        this.attempt = attempt;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Uploader uploader = this.uploader;
        TransportContext transportContext = this.transportContext;
        int attempt = this.attempt;
        Runnable callback = this.callback;
        SynchronizationGuard synchronizationGuard = uploader.guard;
        try {
            EventStore eventStore = uploader.eventStore;

            // If this critical section throws SynchronizationException, the upload is skipped and
            // control goes straight to rescheduling.
            synchronizationGuard.runCriticalSection(eventStore::驁);

            NetworkInfo activeNetworkInfo =
                    ((ConnectivityManager) uploader.context.getSystemService("connectivity"))
                            .getActiveNetworkInfo();
            // Connectivity comes from the active NetworkInfo; having none counts as offline.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                uploader.logAndUpdateState(transportContext, attempt);

            } else {
                synchronizationGuard.runCriticalSection(new UploadRunnable(uploader, transportContext, attempt));
            }
        } catch (SynchronizationException unused) {

            // The retry is scheduled as the next attempt, so attempt 2 is rescheduled as 3.
            uploader.workScheduler.schedule(transportContext, attempt + 1);
        } finally {
            // Runs after success, after rescheduling and after any other exception, so the caller
            // is always notified.
            callback.run();
        }
    }
}
