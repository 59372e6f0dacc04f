/*
 * Critical section, run under a SynchronizationGuard, that hands every transport context the store
 * reports as active to the scheduler, passing 1 as the second argument each time.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.List;

public final class WorkInitializerTask implements SynchronizationGuard.CriticalSection {
    public final WorkInitializer initializer;

    public WorkInitializerTask(WorkInitializer workInitializer) {
        this.initializer = workInitializer;
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        final WorkInitializer workInitializer = this.initializer;
        // Reads store and scheduler straight from the initializer's fields; an empty list
        // schedules nothing, and the method always returns null.
        for (TransportContext transportContext : workInitializer.store.loadActiveContexts()) {
            workInitializer.scheduler.schedule(transportContext, 1);
        }
        return null;
    }
}
