package unnamed;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * {@link SynchronizationGuard.CriticalSection} handler that
 * loads the current client-health metrics.
 */
public final class HealthMetricsSection implements SynchronizationGuard.CriticalSection {

    /** The {@link ClientHealthMetricsStore} to load from. */
    public final Object store;

    public HealthMetricsSection(Object store) {
        this.store = store;
    }

    @Override
    public Object execute() {
        // The store is held as Object and cast here, so a wrong type fails only at execute time.
        return ((ClientHealthMetricsStore) store).loadClientMetrics();
    }
}
