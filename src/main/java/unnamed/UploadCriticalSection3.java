/*
 * Critical section run under a SynchronizationGuard. It adds the stored delay to the value of
 * uploader.鷐.蠲() and passes the sum, with the transport context, to uploader.屭.鰣.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Records the next call time for the transport context: the current clock time plus the given delay.
 */
public final class UploadCriticalSection3 implements SynchronizationGuard.CriticalSection {
    public final Uploader uploader;
    public final TransportContext transportContext;
    /**
     * Delay added to that value; 0 passes the value unchanged.
     */
    public final long timestamp;

    public UploadCriticalSection3(
            final Uploader uploader, final TransportContext transportContext, final long timestamp) {
        this.uploader = uploader;
        this.transportContext = transportContext;
        this.timestamp = timestamp;
    }

    @Override
    public final Object execute() {
        final Uploader uploader = this.uploader;
        final long nextCallTime = uploader.鷐.蠲() + timestamp;
        uploader.屭.鰣(nextCallTime, transportContext);
        // The section produces no result, so it returns null.
        return null;
    }
}
