/*
 * Critical section run under the datatransport synchronization guard. It records a batch of events
 * in the uploader's event store and schedules that context's next upload. Storing and scheduling
 * happen inside one guarded section.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploadCriticalSection2 implements SynchronizationGuard.CriticalSection {
    public final Uploader uploader;
    public final TransportContext transportContext;
    public final long delayMs;
    public final Iterable events;
    public UploadCriticalSection2(Uploader uploader, Iterable events, TransportContext transportContext, long delayMs) {
        this.uploader = uploader;
        this.events = events;
        this.transportContext = transportContext;
        this.delayMs = delayMs;
    }

    @Override
    public final Object execute() {
        Uploader uploader = this.uploader;

        EventStore store;
        store = uploader.eventStore;
        store.recordEvents(this.events);
        // The scheduled time is absolute: the uploader clock's current time plus delayMs. For
        // example, a clock of 1,000 ms and a delay of 30,000 ms schedule the upload at 31,000 ms.
        store.scheduleNextUpload(uploader.clock.getTime() + this.delayMs, this.transportContext);
        return null;
    }
}
