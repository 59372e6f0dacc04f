/*
 * Work that passes a fixed batch of events to an uploader's event store while holding a
 * synchronization guard.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class BatchUploadSection implements SynchronizationGuard.CriticalSection {
    public final Uploader uploader;

    public final Iterable events;

    public BatchUploadSection(Uploader uploader, Iterable events) {
        this.uploader = uploader;
        this.events = events;
    }

    /**
     * Calls the store's 麜 method with the held events and returns null, since the section gives no
     * result.
     */
    @Override
    public Object execute() {
        uploader.eventStore.麜(events);
        return null;
    }
}
