/*
 * Critical section run under a SynchronizationGuard; it passes the transport context and the next
 * attempt number to a member of the uploader.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploadCriticalSection4 implements SynchronizationGuard.CriticalSection {
    public final Uploader uploader;

    public UploadCriticalSection4(Uploader uploader, TransportContext transportContext, int i) {
        this.uploader = uploader;
        this.transportContext = transportContext;
        this.attemptNumber = i;
    }

    @Override
    public final Object execute() {
        // Passes attemptNumber + 1, so the call receives the following attempt; for example 1
        // becomes 2.
        this.uploader.羻.蠲(this.transportContext, this.attemptNumber + 1);
        return null;
    }

    public final TransportContext transportContext;
    public final int attemptNumber;
}
