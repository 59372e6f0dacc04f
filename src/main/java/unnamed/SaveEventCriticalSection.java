/*
 * Runs inside a SynchronizationGuard critical section to store one event for its transport
 * context, then calls the scheduler's 蠲 member with that context and 1. The store write comes
 * first, so the second call happens only after the event is persisted.
 */
package unnamed;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class SaveEventCriticalSection implements SynchronizationGuard.CriticalSection {
    public final DefaultScheduler scheduler;
    public final TransportContext transportContext;
    public final EventInternal event;

    public SaveEventCriticalSection(DefaultScheduler defaultScheduler, TransportContext transportContext, EventInternal eventInternal) {
        this.scheduler = defaultScheduler;
        this.transportContext = transportContext;
        this.event = eventInternal;
    }

    @Override
    public final Object execute() {
        EventInternal eventInternal = this.event;
        DefaultScheduler defaultScheduler = this.scheduler;
        EventStore eventStore = defaultScheduler.eventStore;
        TransportContext context = this.transportContext;
        eventStore.persist(context, eventInternal);
        defaultScheduler.蠲.蠲(context, 1);
        // The critical section yields no result.
        return null;
    }
}
